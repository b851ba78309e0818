/*
 * Crops a bitmap to a region given as fractions of its size. CutPositon holds x, y, width and
 * height as ratios. process scales them by the source dimensions, passes the integer rectangle to
 * bitmapFactory.a and returns that call's result.
 */
package com.cyvenor.imagelib.frescoProcessors;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.c.f;
import com.facebook.imagepipeline.request.a;

public class CutProcess extends a {

    private CutPositon mCutPositon;

    public CutProcess(CutPositon mCutPositon) {
        this.mCutPositon = mCutPositon;
    }

    @Override
    public com.facebook.common.references.a<Bitmap> process(Bitmap sourceBitmap,
                                              f bitmapFactory) {
        int width = sourceBitmap.getWidth();
        int heigth = sourceBitmap.getHeight();
        // The casts truncate: for a 1000x500 bitmap with x=0.25 and height=0.5, restX is 250 and
        // restHeight is 250.
        int restX = (int) (width * mCutPositon.x);
        int restY = (int) (heigth * mCutPositon.y);
        int restWidth = (int) (width * mCutPositon.width);
        int restHeight = (int) (heigth * mCutPositon.height);

        return bitmapFactory.a(sourceBitmap, restX, restY, restWidth,
                restHeight);
    }

    public static class CutPositon {

        private float x;
        private float y;
        private float width;
        private float height;

        public CutPositon(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

    }
}
