/*
 * Keeps videos in insertion order in an ArrayList, beside a current index that only the caller
 * sets. Duplicates are allowed.
 */
package com.velvalin.videoplayer.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表: the videos VDVideoView.open/setPlaylist plays, by index. model.PlaylistManager,
 * model.VideoListInfo and playlist.PlaylistManager are the same list under other names.
 */
public class VideoInfoList {
	private final List<VideoInfo> videos = new ArrayList<VideoInfo>();
	/**
	 * Starts at 0 and is never checked against size, so it can point past the list or into an
	 * empty one.
	 */
	private int currentIndex = 0;

	public void addVideo(VideoInfo video) {
		videos.add(video);
	}

	public VideoInfo getVideo(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0..size-1.
		return videos.get(index);
	}

	public int indexOf(VideoInfo video) {
		// VideoInfo does not override equals, so this matches by identity and returns -1 when the
		// object is absent.
		return videos.indexOf(video);
	}

	public int size() {
		return videos.size();
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}
}
