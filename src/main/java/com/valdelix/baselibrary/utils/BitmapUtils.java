package com.valdelix.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turning and mirroring pictures.
 */
public class BitmapUtils {

    /**
     * @return a new bitmap: bitmap turned clockwise by degrees
     */
    public static Bitmap getRotatedBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * @return a new bitmap: bitmap mirrored left to right
     */
    public static Bitmap getFlipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
