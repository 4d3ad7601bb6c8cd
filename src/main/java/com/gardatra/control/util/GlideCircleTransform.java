/*
 * Crops images to a circle through Glide's circleCrop, and identifies itself by a fixed ID so
 * Glide can reuse memory and disk cache entries across instances.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops the image to a centred circle (avatars).
 */
public class GlideCircleTransform extends BitmapTransformation {
    private static final String ID = "com.gardatra.control.util.GlideCircleTransform";

    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Every instance is equal because the crop has no settings, so requests made with separate
        // instances still share cached results.
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Changing ID changes the disk cache key, so images cached under the old key are no longer
        // found.
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
