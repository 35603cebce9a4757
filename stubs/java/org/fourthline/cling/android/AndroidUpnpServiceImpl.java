// Stand-in for Cling's org.fourthline.cling.android.AndroidUpnpServiceImpl (not in jUPnP): an Android
// Service that starts org.jupnp.UpnpServiceImpl and hands it out through its Binder. jUPnP is kept off
// every network interface (it binds no socket and sends no SSDP), so only local devices take part.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;

public class AndroidUpnpServiceImpl extends Service {
    // No interface has this name, so jUPnP finds no network and leaves its router off.
    private static final String NO_INTERFACE = "none";

    protected UpnpService upnpService;
    protected Binder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        // The protected constructor skips jUPnP's refusal of an Android runtime.
        upnpService = new UpnpServiceImpl(new DefaultUpnpServiceConfiguration(false) {
            @Override
            protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
                return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort, NO_INTERFACE);
            }
        });
        upnpService.startup();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }

        @Override
        public ControlPoint getControlPoint() {
            return upnpService.getControlPoint();
        }
    }
}
