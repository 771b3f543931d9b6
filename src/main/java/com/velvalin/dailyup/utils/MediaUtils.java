/*
 * Classifies addresses by two string tests, an http(s) prefix and an .mp4 suffix; every other
 * method is an alias of one of them or of both together. Both tests are case-sensitive apart from
 * the two suffix spellings, and null gives false.
 */
package com.velvalin.dailyup.utils;

import android.text.TextUtils;

/**
 * Checks on video addresses. The players take only .mp4 files; an http(s) address is played as
 * it is, other addresses are first resolved through LocalResourceManager.
 */
public class MediaUtils {

    /** Whether the address starts with http:// or https://. */
    public static boolean isHttpUrl(String address) {
        return address != null && (address.startsWith("http://") || address.startsWith("https://"));
    }

    public static boolean isFullUrl(String address) {
        return isHttpUrl(address);
    }

    public static boolean isAbsoluteUrl(String address) {
        return isHttpUrl(address);
    }

    public static boolean isRemotePath(String address) {
        return isHttpUrl(address);
    }

    /** Whether the address names an .mp4 (or .MP4) file. */
    public static boolean isVideoFormat(String address) {
        // ".Mp4" and "video.mp4?t=1" are false: only the exact ending is checked.
        return !TextUtils.isEmpty(address) && (address.endsWith(".mp4") || address.endsWith(".MP4"));
    }

    public static boolean isVideoUrl(String address) {
        return isVideoFormat(address);
    }

    public static boolean isValidFormat(String address) {
        return isVideoFormat(address);
    }

    public static boolean isValidPath(String address) {
        return isVideoFormat(address);
    }

    /**
     * Also the .mp4 check: PlayVideoClickListener rejects a remote address for which this is false
     * ("format incorrect") and a local one for which it is true (a plain local .mp4 path is not a
     * resource of the server).
     */
    public static boolean isPathInvalid(String address) {
        return isVideoFormat(address);
    }

    /** An http(s) .mp4 address, playable without resolving. */
    public static boolean canPlayDirectly(String address) {
        // An https address ending in .mp4 gives true; a relative "v.mp4" or an https address
        // ending in .m3u8 gives false.
        return isHttpUrl(address) && isVideoFormat(address);
    }

    public static boolean isDirectPlayable(String address) {
        return canPlayDirectly(address);
    }
}
