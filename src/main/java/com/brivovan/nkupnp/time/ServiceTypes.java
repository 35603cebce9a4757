/*
 * Holds the UPnP type constants behind one shared INSTANCE, and the private constructor blocks
 * other instances. Each getter returns the same static object on every call.
 */
package com.brivovan.nkupnp.time;

import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDAServiceType;

import org.jetbrains.annotations.NotNull;

public final class ServiceTypes {
    public static final ServiceTypes INSTANCE = new ServiceTypes();

    private static final UDADeviceType mediaRendererType = new UDADeviceType("MediaRenderer");
    private static final UDADeviceType mediaServerType = new UDADeviceType("MediaServer");

    private static final UDAServiceType avTransportType = new UDAServiceType("AVTransport");
    private static final UDAServiceType renderingControlType = new UDAServiceType("RenderingControl");

    private ServiceTypes() {}

    @NotNull
    public final UDADeviceType getMediaRenderer() { return mediaRendererType; }

    @NotNull
    public final UDADeviceType getMediaServer() {return mediaServerType;}

    @NotNull
    public final UDAServiceType getAvTransport() { return avTransportType; }
}
