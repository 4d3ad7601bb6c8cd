/*
 * Centre-crops images to the requested size and rounds the corners by a radius fixed in pixels at
 * construction. equals, hashCode and the disk cache key all include that radius, so each radius
 * gets its own cache entries.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the image and rounds its corners, 4dp by default.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.gardatra.control.util.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        // Rounds dp to the nearest pixel: density 2.625 and 4dp give 10.5 + 0.5 = 11 px.
        radius = (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the rounded corners fall on the edges of the output size.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Four bytes of the radius follow the ID, so 11 px and 12 px keys differ on disk.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
