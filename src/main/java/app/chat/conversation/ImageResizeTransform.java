/*
 * Glide bitmap transformation that caps an image's longest side at 1920 pixels, scaling both sides
 * by the same factor; smaller images pass through unchanged.
 */
package app.chat.conversation;

import android.graphics.Bitmap;
import android.util.Log;

import app.util.LogUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class ImageResizeTransform extends BitmapTransformation {

    private final static float MAX_SIZE = 1920.0F;

    public ImageResizeTransform(ChatMessageViewModel repository) {
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int longestDimension = Math.max(toTransform.getWidth(), toTransform.getHeight());
        Log.d(ChatMessageViewModel.TAG, LogUtils.createBuilder("IMAGE ORIGINAL SIZE IS: ")
                .append(toTransform.getWidth()).append("x").append(toTransform.getHeight()).toString());
        // Example: 4000x3000 gives scale 1920/4000 = 0.48 and a 1920x1440 result, while a
        // 1920x1080 image is returned as is. outWidth and outHeight are not consulted.
        if (longestDimension > MAX_SIZE) {
            float scale = MAX_SIZE / longestDimension;
            return Bitmap.createScaledBitmap(toTransform, (int) (toTransform.getWidth() * scale), (int) (toTransform.getHeight() * scale), true);
        }
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
