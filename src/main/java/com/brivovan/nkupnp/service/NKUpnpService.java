package com.brivovan.nkupnp.service;

import android.content.Intent;
import android.os.IBinder;

import com.brivovan.nkupnp.time.ServiceTypes;
import com.brivovan.utils.MacAddressUtils;

import g.b.a.c.d.d_2;
import g.b.a.c.d.e_2;
import g.b.a.c.d.g_2;
import g.b.a.c.d.h;
import g.b.a.c.h.F;
import g.b.a.c.n;

import java.util.UUID;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.binding.annotations.AnnotationLocalServiceBinder;

/**
 * UPnP service that also registers a local media server device on creation.
 */
public class NKUpnpService extends AndroidUpnpServiceImpl {
    private g_2 server = null;

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The service description is read from the annotations on DidlConstants.
        h resource = new AnnotationLocalServiceBinder().read(DidlConstants.class);

        resource.a(new g.b.a.c.b_2(resource, DidlConstants.class));
        // The UDN is a name-based UUID of the wlan0 MAC string, so it is the same on every start
        // on one device.
        F macUdn = F.a(UUID.nameUUIDFromBytes(MacAddressUtils.getMacAddress("wlan0").getBytes()).toString());

        try {
            server = new g_2(new e_2(macUdn),
                    ServiceTypes.INSTANCE.getMediaServer(),
                    new d_2("Local Media Server"),
                    new h[]{resource});
        } catch (n e) {
            e.printStackTrace();
        }

        upnpService.c().a(server);

        // The binder is created only after the server is handed to the registry.
        this.binder = new NKUpnpService.LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class LocalBinder extends AndroidUpnpServiceImpl.Binder {
        public LocalBinder() {
            super();
        }
    }
}
