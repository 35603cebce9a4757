/*
 * Android UPnP service that also publishes a local media server device. onCreate runs the base
 * setup first, then builds a ContentDirectory service from annotations and wraps it in a
 * MediaServer LocalDevice. It registers that device in the UPnP registry, then replaces the binder
 * so onBind returns a LocalBinder.
 */
package com.brivovan.nkupnp.service;

import android.content.Intent;
import android.os.IBinder;

import com.brivovan.nkupnp.time.ServiceTypes;
import com.brivovan.utils.MacAddressUtils;

import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.ValidationException;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.types.UDN;

import java.util.UUID;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;

public class NKUpnpService extends AndroidUpnpServiceImpl {
    private LocalDevice server = null;

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The service description is read from the annotations on ContentDirectoryService.
        LocalService contentDirectory = new AnnotationLocalServiceBinder().read(ContentDirectoryService.class);

        // Without a manager the local service has no ContentDirectoryService instance to run its
        // actions on.
        contentDirectory.setManager(new DefaultServiceManager(contentDirectory, ContentDirectoryService.class));
        // A name-based UUID gives the same bytes the same UUID, so one wlan0 MAC yields the same
        // UDN on every start.
        UDN macUdn = UDN.valueOf(UUID.nameUUIDFromBytes(MacAddressUtils.getMacAddress("wlan0").getBytes()).toString());

        try {
            server = new LocalDevice(new DeviceIdentity(macUdn),
                    ServiceTypes.INSTANCE.getMediaServer(),
                    new DeviceDetails("Local Media Server"),
                    new LocalService[]{contentDirectory});
            upnpService.getRegistry().addDevice(server);
        } catch (ValidationException e) {
            e.printStackTrace();
        }

        // This runs after super.onCreate, so the base binder is replaced before onBind can return
        // it.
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
