// Stand-in for WispVod's update server (http://update.example/update, not to be had): a small HTTP
// server on loopback that answers UpdateManager's POST from the headers it is sent (command,
// client_version, package) and the version code it is given to offer. Runs and tests reach it as
// the JVM's HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the URL the code names
// comes here and nothing calls that host. Run alone: java stubs.update.UpdateServer PORT VERSION
package stubs.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpdateServer {
    private final HttpServer server;
    private final int offeredVersion;
    private final AtomicInteger answered = new AtomicInteger();

    public UpdateServer(int port, int offeredVersion) throws IOException {
        this.offeredVersion = offeredVersion;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** How many requests have been answered so far. */
    public int getAnswered() {
        return answered.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String command = exchange.getRequestHeaders().getFirst("command");
        String clientVersion = exchange.getRequestHeaders().getFirst("client_version");
        String pkg = exchange.getRequestHeaders().getFirst("package");
        int status = 200;
        String answer = "{}";
        if (!"POST".equals(exchange.getRequestMethod())
                || !exchange.getRequestURI().getPath().equals("/update")) {
            status = 404;
        } else if (!"update".equals(command) || clientVersion == null || pkg == null
                || !clientVersion.trim().matches("\\d+") || !pkg.matches("[\\w.]+")) {
            answer = "{\"result\":{\"code\":\"1\"}}";
        } else {
            // needupdate 1: a newer version is offered; 0: the client is up to date.
            boolean newer = offeredVersion > Long.parseLong(clientVersion.trim());
            answer = "{\"result\":{\"code\":\"0\"},\"body\":{"
                    + "\"needupdate\":" + (newer ? 1 : 0)
                    + ",\"updateurl\":\"" + (newer ? "http://update.example/" + pkg + "-" + offeredVersion + ".apk" : "")
                    + "\",\"updateversion\":\"" + offeredVersion
                    + "\",\"updateinfo\":\"" + (newer ? "Version " + offeredVersion : "")
                    + "\",\"directlink\":0,\"request_url\":\"\"}}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        answered.incrementAndGet();
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = new UpdateServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("update stand-in on 127.0.0.1:" + server.getPort() + ", offering version " + args[1]);
    }
}
