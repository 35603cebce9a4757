package com.brivovan.nkupnp.device;

import android.text.TextUtils;

import org.jupnp.model.meta.Device;

/**
 * 设备显示对象
 */
public class DeviceItem implements adapter.ItemMarker {
	private Device device;

	public DeviceItem(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * Key is the friendly name and the manufacturer joined by a dash; this throws if getDetails() returns null.
	 */
	public String getDeviceKey() {
		return device.getDetails().getFriendlyName() + "-" + device.getDetails().getManufacturerDetails().getManufacturer();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else {
			if (o != null && DeviceItem.class == o.getClass()) {
				DeviceItem that = (DeviceItem) o;
				// Equality and hashCode both delegate to the wrapped device, so they stay
				// consistent.
				return this.device.equals(that.device);
			} else {
				return false;
			}
		}
	}

	@Override
	public int hashCode() {
		return this.device.hashCode();
	}

	@Override
	public String toString() {
		String name = null;

		if (device.getIdentity() == null || device.getIdentity().getUdn() == null || TextUtils.isEmpty(device.getIdentity().getUdn().getIdentifierString())) {
			// With no STB value, the friendly name is used, falling back to the display string.
			if(device.getDetails() == null || device.getDetails().getFriendlyName() == null) {
				name = device.getDisplayString();
			}else{
				name = device.getDetails().getFriendlyName();
			}
		}else{
			// Only the last six characters are kept, e.g. "ABCDEFGH12" becomes "STB:EFGH12".
			String stb = device.getIdentity().getUdn().getIdentifierString().trim();
			int length = stb.length();
			if(length > 6){
				stb = stb.substring(length - 6);
			}
			name = "STB:"+stb;
		}
		
		// A trailing " *" marks devices that are not fully hydrated.
		if(!device.isFullyHydrated()){
			name += " *";
		}
		
		return name;
	}

}
