/*
 * Decodes, scales and re-encodes bitmaps for sharing and avatars. Every size limit goes through
 * compressToSize, which encodes to JPEG at falling quality and decodes the bytes back into a
 * bitmap. decodeSampledFile keeps large photos from being decoded at full size, while the
 * thumbnail helpers scale first and compress last. All bitmap helpers return null for a null
 * bitmap, and none of them recycles its input.
 */
package com.velvalin.dailyup.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for share images and avatars: decoding files, JPEG re-compression and size
 * limits (sizes in KB), thumbnails.
 */
public class BitmapUtils2 {

    /** Longest side a sampled decode keeps, in pixels. */
    private static final int SAMPLED_MAX_SIDE = 800;

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes a file scaled down by a power of two until its longest side is at most 800 px.
     */
    public static Bitmap decodeSampledFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight in options; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For example, 3000x2000: 3000/1 and 3000/2 exceed 800, and 3000/4 = 750 does not, so the
        // sample is 4 and the decode is 750x500.
        while (Math.max(options.outWidth, options.outHeight) / sample > SAMPLED_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Re-encodes the bitmap as JPEG at the given quality (0-100) and decodes it again.
     */
    public static Bitmap compress(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        // The result shows JPEG artifacts and loses any transparency, since JPEG has no alpha
        // channel.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Lowers the JPEG quality step by step until the encoded image is at most maxKb kilobytes.
     */
    public static Bitmap compressToSize(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 from 100 and never goes below 10; the check divides by 1024 as
        // integers, so 32.9 KB counts as 32. If quality 10 is still too large, that encoding is
        // returned anyway. For example, with maxKb 32 and sizes of 50, 36 and 30 KB, the loop
        // stops at quality 80.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Scales the bitmap to width x height, then limits it to maxKb kilobytes.
     */
    public static Bitmap compressAndSample(Bitmap bitmap, int width, int height, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        // Math.max keeps the width and height at least 1, which createScaledBitmap requires; the
        // aspect ratio is not kept.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
        return compressToSize(scaled, maxKb);
    }

    /**
     * A thumbnail of at most maxKb kilobytes.
     */
    public static Bitmap toThumbnail(Bitmap bitmap, int maxKb) {
        return compressToSize(bitmap, maxKb);
    }

    /**
     * Scales the bitmap to fit within maxWidth x maxHeight keeping its aspect ratio, then limits it
     * to maxKb kilobytes.
     */
    public static Bitmap toScaledThumbnail(Bitmap bitmap, int maxWidth, int maxHeight, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        // The scale is capped at 1, so small bitmaps are never enlarged. For example, 1000x500
        // into 200x200 gives min(0.2, 0.4) = 0.2, so the result is 200x100.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        // Rounding can reach 0 for very thin images; Math.max keeps at least 1 px.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return compressToSize(Bitmap.createScaledBitmap(bitmap, width, height, true), maxKb);
    }
}
