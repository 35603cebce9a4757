package com.brivovan.nkupnp.device;

import android.text.TextUtils;

import g.b.a.c.d.c_2;

/**
 * 设备显示对象
 */
public class DeviceItem implements base.core.data.api.DeviceItem {
	private c_2 device;

	public DeviceItem(c_2 device) {
		this.device = device;
	}

	public c_2 getDevice() {
		return device;
	}

	/**
	 * Key is d().d() and d().e().a() joined by a dash; this throws if d() returns null.
	 */
	public String getDeviceKey() {
		return device.d().d() + "-" + device.d().e().a();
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

		if (device.h() == null || device.h().b() == null || TextUtils.isEmpty(device.h().b().a())) {
			// With no STB value, d().d() is used, falling back to e().
			if(device.d() == null || device.d().d() == null) {
				name = device.e();
			}else{
				name = device.d().d();
			}
		}else{
			// Only the last six characters are kept, e.g. "ABCDEFGH12" becomes "STB:EFGH12".
			String stb = device.h().b().a().trim();
			int length = stb.length();
			if(length > 6){
				stb = stb.substring(length - 6);
			}
			name = "STB:"+stb;
		}
		
		// A trailing " *" marks devices whose q() is false.
		if(!device.q()){
			name += " *";
		}
		
		return name;
	}

}
