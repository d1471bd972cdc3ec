package com.android.uniplugin_lysdk_common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImgUtils {
    /**
     * Dots across the 58 mm print head.
     */
    public static final int PRINT_WIDTH = 384;

    /**
     * Loads a picture from an http(s) or file URL; null when it is not an image.
     */
    public static Bitmap getBitMap(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Scales a bitmap wider than the print head down to its width, keeping the aspect ratio.
     */
    public static Bitmap scaleBitMapForPrint(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= PRINT_WIDTH) return bitmap;
        int height = bitmap.getHeight() * PRINT_WIDTH / bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, PRINT_WIDTH, height, true);
    }
}
