/*
 * Bitmap helper that resizes an image by one factor.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 位图 工具
 */
public class BitmapUtils {

    /**
     * Scales both sides by the same factor; a null bitmap gives null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, Float scale) {
        if (bitmap == null) {
            return null;
        }
        // The matrix is applied during createBitmap, so 200x100 at 0.5 yields 100x50; the true
        // flag turns filtering on.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
