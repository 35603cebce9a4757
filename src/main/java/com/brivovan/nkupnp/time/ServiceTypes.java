package com.brivovan.nkupnp.time;

import g.b.a.c.h.C;
import g.b.a.c.h.E;

import org.jetbrains.annotations.NotNull;

/**
 * Holds shared device and service type objects; the private constructor leaves INSTANCE as the
 * only instance.
 */
public final class ServiceTypes {
    public static final ServiceTypes INSTANCE = new ServiceTypes();

    private static final C mediaRendererType = new C("MediaRenderer");
    private static final C mediaServerType = new C("MediaServer");

    private static final E avTransportType = new E("AVTransport");
    private static final E renderingControlType = new E("RenderingControl");

    private ServiceTypes() {}

    @NotNull
    public final C getMediaRenderer() { return mediaRendererType; }

    @NotNull
    public final C getMediaServer() {return mediaServerType;}

    @NotNull
    public final E getAvTransport() { return avTransportType; }
}
