/*
 * Converts a bitmap to grayscale in place. It reads all pixels into one array, replaces each with
 * a weighted luminance written to red, green and blue, and writes the array back to the same
 * bitmap.
 */
package com.cyvenor.imagelib.frescoProcessors;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.a;

public class GrayscalePostProcessor extends a {

    @Override
    public void process(Bitmap bitmap) {
        int width, height;
        height = bitmap.getHeight();
        width = bitmap.getWidth();

        Bitmap bmpGrayscale = bitmap;

        int iPixel = 0;
        int iRed, iGreen, iBlue, iAlpha;
        int mLen = width * height;
        int[] pixels = new int[mLen];

        bmpGrayscale.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                iPixel = pixels[width * i + j];
                // Alpha is forced to fully opaque, so any transparency in the source does not
                // carry into the result.
                iAlpha = 0xFF000000;
                iRed = (iPixel & 0x00ff0000) >> 16;//取高两位  
                iGreen = (iPixel & 0x0000ff00) >> 8; //取中两位  
                iBlue = iPixel & 0x000000ff;   //取低两位  

                // The weights 0.3, 0.59 and 0.11 sum to 1, so the result stays within 0..255; for
                // example, white (255,255,255) gives 255.
                iPixel = (int) (iRed * 0.3 + iGreen * 0.59 + iBlue * 0.11);  //灰度计算公式  

                iPixel = iAlpha | (iPixel << 16) | (iPixel << 8) | iPixel;  //将灰度值写入高两位，中两位，地位，alpha  
                pixels[width * i + j] = iPixel;
            }
        }

        bmpGrayscale.setPixels(pixels, 0, width, 0, 0, width, height);


    }
}
