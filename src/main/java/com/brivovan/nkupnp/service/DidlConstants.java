package com.brivovan.nkupnp.service;

import g.b.a.f.d.b_2;

import java.io.File;

public class DidlConstants extends g.b.a.f.b.a_2 {		
	public static final b_2.a_2 audioContainerClass = new b_2.a_2("object.container.audio");
	public static final b_2.a_2 videoContainerClass = new b_2.a_2("object.container.video");
	/**
	 * Root IDs join with the platform file separator, e.g. "0/10" on Android.
	 */
	public static final String audioRootId = "0" + File.separator + "10";
    public static final String videoRootId = "0" + File.separator + "20";
	public static final String imageRootId = "0" + File.separator + "30";
}
