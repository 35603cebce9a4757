/*
 * Formats a network interface's hardware address as colon-separated uppercase hex by scanning the
 * system's interfaces.
 */
package com.brivovan.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAddressUtils {
    /**
     *
     * @param interfaceName eth1、wlan0; null takes the first interface
     */
    public static String getMacAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            // Only the first interface matching the name, or the first overall when the name is
            // null, is examined; if it has no hardware address the result is empty and later
            // interfaces are not tried.
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                // Drops the trailing colon left after the last byte.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }
}
