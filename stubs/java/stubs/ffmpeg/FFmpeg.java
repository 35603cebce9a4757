// Stand-in for the FFmpeg library an Android build bundles (not to be had here): runs the command's
// arguments with Debian's ffmpeg program (/usr/bin/ffmpeg) on a worker thread where it is installed,
// and tells the listener on the main thread each output line, then failure or success, then finish.
package stubs.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FFmpeg {
    public interface Listener {
        void onProgress(String line);

        void onFailure(String message);

        void onSuccess(String message);

        void onFinish();
    }

    /** Runs ffmpeg with args; output lines are split at \r and \n as ffmpeg writes its progress. */
    public static void execute(String[] args, Listener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<String> command = new ArrayList<>();
            command.add("ffmpeg");
            command.addAll(Arrays.asList(args));
            StringBuilder line = new StringBuilder();
            boolean succeeded = false;
            try {
                // Unlike the bundled library, this needs an ffmpeg program on the PATH; if none
                // starts, the exception text becomes the message passed to onFailure.
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                for (int c = reader.read(); c >= 0; c = reader.read()) {
                    if (c == '\r' || c == '\n') {
                        String text = line.toString();
                        line.setLength(0);
                        main.post(() -> listener.onProgress(text));
                    } else {
                        line.append((char) c);
                    }
                }
                succeeded = process.waitFor() == 0;
            } catch (Exception e) {
                line.append(e);
            }
            String message = line.toString();
            boolean success = succeeded;
            main.post(() -> {
                if (success) {
                    listener.onSuccess(message);
                } else {
                    listener.onFailure(message);
                }
                listener.onFinish();
            });
        }).start();
    }
}
