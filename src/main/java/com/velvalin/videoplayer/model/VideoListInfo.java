package com.velvalin.videoplayer.model;

/**
 * The same play list as PlaylistManager under the name WorkRoomDetailFragment uses.
 */
public class VideoListInfo extends PlaylistManager {
}
