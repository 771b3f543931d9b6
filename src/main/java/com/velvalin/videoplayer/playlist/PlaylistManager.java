package com.velvalin.videoplayer.playlist;

import com.velvalin.videoplayer.info.VideoInfoList;

/**
 * The play list under the name the package-course screen imports; see info.VideoInfoList.
 */
public class PlaylistManager extends VideoInfoList {
}
