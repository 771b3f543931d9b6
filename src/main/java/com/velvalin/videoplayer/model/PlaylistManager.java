/*
 * Narrows getVideo of info.VideoInfoList to model.VideoInfo by a cast.
 */
package com.velvalin.videoplayer.model;

import com.velvalin.videoplayer.info.VideoInfoList;

/**
 * A play list of model.VideoInfo items; see info.VideoInfoList.
 */
public class PlaylistManager extends VideoInfoList {

	/**
	 * Screens using this list add only model.VideoInfo items, so they get them back as such.
	 */
	@Override
	public VideoInfo getVideo(int index) {
		// An item of another VideoInfo subclass at this index makes the cast throw
		// ClassCastException.
		return (VideoInfo) super.getVideo(index);
	}
}
