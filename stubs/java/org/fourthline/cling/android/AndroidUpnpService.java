// Stand-in for Cling's org.fourthline.cling.android.AndroidUpnpService (not in jUPnP): what the bound
// UPnP service's binder hands out, here jUPnP's registry and control point.
package org.fourthline.cling.android;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

public interface AndroidUpnpService {
    /**
     * Cling's version also offers get() and getConfiguration().
     */
    Registry getRegistry();

    ControlPoint getControlPoint();
}
