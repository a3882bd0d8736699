/*
 * Glide bitmap transformation that caps the longer side at 1920 pixels while keeping the aspect
 * ratio. The requested outWidth and outHeight are ignored, and images whose longer side is 1920 or
 * less come back unchanged.
 */
package app.chat.conversation;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class ImageResizeTransformation extends BitmapTransformation {

    public ImageResizeTransformation(ChatRoomViewModel viewModel) {
    }

    // Scales the bitmap down so that its longer side is at most 1920 pixels
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap img = toTransform;
        int maxSize = Math.max(img.getWidth(), img.getHeight());
        Log.d(ChatRoomViewModel.TAG, new StringBuilder("IMAGE ORIGINAL SIZE IS: ").append(img.getWidth()).append("x").append(img.getHeight()).toString());
        if(maxSize > 1920) {
            // Example: 4000x3000 gives ratio 0.48, which scales to 1920x1440.
            float ratio = 1920 / ((float)maxSize);
            // The scaled dimensions are truncated to ints, so a side can come out one pixel
            // smaller than the exact product.
            img = Bitmap.createScaledBitmap(img, (int)(img.getWidth() * ratio), (int)(img.getHeight() * ratio), true);
        }
        return img;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
