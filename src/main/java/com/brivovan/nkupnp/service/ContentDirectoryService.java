/*
 * UPnP ContentDirectory service whose browse gives the same empty answer for any object, filter,
 * range or order. It also publishes container classes for audio and video, and root object IDs for
 * audio, video and image.
 */
package com.brivovan.nkupnp.service;

import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.BrowseResult;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.SortCriterion;

import java.io.File;

public class ContentDirectoryService extends AbstractContentDirectoryService {		
	/**
	 * Standard UPnP class names that callers can attach to the containers they build.
	 */
	public static final DIDLObject.Class audioContainerClass = new DIDLObject.Class("object.container.audio");
	public static final DIDLObject.Class videoContainerClass = new DIDLObject.Class("object.container.video");
	/**
	 * Root IDs join with the platform file separator, e.g. "0/10" on Android.
	 */
	public static final String audioRootId = "0" + File.separator + "10";
    public static final String videoRootId = "0" + File.separator + "20";
	public static final String imageRootId = "0" + File.separator + "30";

	/**
	 * The server shares no content: every browse answers with an empty DIDL-Lite list.
	 */
	@Override
	public BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
			long maxResults, SortCriterion[] orderby) {
		try {
			// Zero returned and zero total matches, consistent with the empty list.
			return new BrowseResult(new DIDLParser().generate(new DIDLContent()), 0, 0);
		} catch (Exception e) {
			// The parser's checked exception is rethrown unchecked, since this override declares
			// no checked exception.
			throw new RuntimeException(e);
		}
	}
}
