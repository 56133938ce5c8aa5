/*
 * Builds photo-effect bitmaps from shared static state. Most apply methods draw a black shape,
 * line pattern, gradient or per-pixel test onto a transparent bitmap sized by the static width and
 * height. They pass it through mergeLayers and use the result as a DST_IN alpha mask on the
 * source. mergeLayers adds bmpCurrentLayer with DARKEN and cuts out bmpCurrentEraseApply, which
 * applyErase accumulates through mergeErase; applyBrush accumulates brush images through
 * mergeBrush the same way. applySat sets width and height, and both must be non-zero before the
 * rest run. The preview methods redraw the same shapes in previewColor, with no layers.
 */
package com.GalviLor.neonlightphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.util.ArrayList;
import java.util.Random;

/**
 * Has no instance state: every member is static, so all callers share one set of sizes, layer
 * bitmaps and random curve points, and any call that writes them changes what later calls produce.
 */
public class HVDYeffects {

    /**
     * Canvas size in pixels for almost every allocation below; applySat sets both from its source
     * bitmap. While either is 0, Bitmap.createBitmap throws IllegalArgumentException, and the
     * catch (Exception) blocks turn that into a null return or, in applyErase, an early return.
     */
    public static int width = 0;
    public static int height = 0;
    /**
     * Colour used by every preview method. The apply methods always draw their shapes in black
     * instead, because only the alpha of a mask matters to the DST_IN step.
     */
    public static int previewColor = Color.WHITE;
    /**
     * Holds the merged mask each masking apply method builds just before drawing it with DST_IN
     * over the source; each such call overwrites it, so it only reflects the latest effect.
     */
    public static Bitmap bmpNextLayer = null;
    /**
     * When non-null, drawn first and unscaled at the origin into every merged mask, so its opaque
     * pixels stay part of each new mask; a bitmap smaller than width by height covers only its
     * top-left part.
     */
    public static Bitmap bmpCurrentLayer = null;
    /**
     * Accumulated brush image at the last scaled brush size; mergeBrush combines it with each new
     * brush, and applyBrush stores the combination back here.
     */
    public static Bitmap bmpCurrentBrush = null;
    /**
     * Accumulated erase image at the last scaled erase size; mergeErase combines it with each new
     * erase image.
     */
    public static Bitmap bmpCurrentErase = null;
    /**
     * Canvas-sized, centred copy of the accumulated erase image, built by applyErase; mergeLayers
     * and mergeLayers4Brush cut it out of every merged mask with DST_OUT.
     */
    public static Bitmap bmpCurrentEraseApply = null;
    /**
     * h1m, w1m, h2m and w2m give the end coordinates of a cubic curve, and h1p, w1p, h2p and w2p
     * give its two control points. applyMaskZ, applyMaskWave and previewMaskZ share them and
     * change them only when makeRand is true, so a later call with makeRand false redraws through
     * the same points.
     */
    public static int h1m = 0, h2m = 0, h1p = 0, h2p = 0, w1m = 0, w2m = 0, w1p = 0, w2p = 0;
    /**
     * Size of bmpCurrentBrush as last recorded by mergeBrush; used to work out the shift that
     * re-centres the old accumulation when the next brush is scaled to a different size.
     */
    public static int oldBrushW = 0;
    public static int oldBrushH = 0;
    /**
     * The same size bookkeeping for bmpCurrentErase, kept up to date by mergeErase.
     */
    public static int oldBrushEW = 0;
    public static int oldBrushEH = 0;

    /**
     * Turns a freshly drawn black-on-transparent shape into the final mask: the shared layer goes
     * down first, the shape is added with DARKEN, then the erase mask is cut out. The result is a
     * new width by height bitmap, or null when allocation fails with an exception; the argument is
     * drawn at the origin and is not modified.
     */
    public static Bitmap mergeLayers(Bitmap bmpResult) {
        Bitmap bitmapResult = null;
        try {
            // On OutOfMemoryError the smaller RGB_565 format is used instead; unlike ARGB_8888
            // that format has no alpha channel.
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            // Any other exception, such as IllegalArgumentException for a width or height of 0,
            // ends the call with null.
            return bitmapResult;
        }
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmapResult);

        // With no current layer the new bitmap starts fully transparent, so the shape alone
        // decides the mask.
        if (bmpCurrentLayer != null) {
            canvas.drawBitmap(bmpCurrentLayer, 0, 0, null);
        }
        // DARKEN gives alpha Sa + Da - Sa*Da and the darker value of each colour channel, so black
        // shapes join the layer as a union of coverage: a pixel half-covered by each ends at 0.75
        // alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        canvas.drawBitmap(bmpResult, 0, 0, paint);

        if (bmpCurrentEraseApply != null) {
            // DST_OUT keeps the destination scaled by (1 - erase alpha), so fully opaque erase
            // pixels make the mask transparent there, and the source disappears at those spots
            // once the mask is applied with DST_IN.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(bmpCurrentEraseApply, 0, 0, paint);
            paint.reset();
        }

        return bitmapResult;
    }

    /**
     * Same merge as mergeLayers, but the brush bitmap is drawn at (sw, sh), the offsets applyBrush
     * computes to centre a scaled brush on the canvas; anything outside width by height is
     * clipped. The erase mask stays at the origin because it is already canvas-sized.
     */
    public static Bitmap mergeLayers4Brush(Bitmap bmpResult, int sw, int sh) {
        Bitmap bitmapResult = null;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmapResult);

        if (bmpCurrentLayer != null) {
            canvas.drawBitmap(bmpCurrentLayer, 0, 0, null);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        canvas.drawBitmap(bmpResult, sw, sh, paint);

        if (bmpCurrentEraseApply != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(bmpCurrentEraseApply, 0, 0, paint);
            paint.reset();
        }

        return bitmapResult;
    }

    /**
     * Draws secondImage over firstImage onto a new width by height bitmap with normal source-over
     * blending (null paint), so opaque pixels of the second image replace the first and its
     * transparent ones let the first show. Both are placed at the origin, so larger images are
     * cropped to the canvas.
     */
    public static Bitmap mergeBitmap(Bitmap firstImage, Bitmap secondImage) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstImage, 0, 0, null);
        canvas.drawBitmap(secondImage, 0, 0, null);
        return bitmap;
    }

    /**
     * Brightens or darkens by adding the same offset to red, green and blue while leaving alpha
     * alone; the colour filter clamps each channel to 0..255, so large offsets flatten to pure
     * white or black.
     */
    public static Bitmap changeBright(Bitmap bitmapSrc, int bright) {
        Bitmap bitmap = null;
        // Maps bright to a channel offset in steps of 10: 25 gives -5, 26 gives 5, 30 gives 45, 0
        // gives -255 and 50 gives 245. No integer value gives exactly 0.
        int offset = (bright - 25) * 10 - 5;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Row-major 4x5 colour matrix: each of the first three rows copies its own channel and
        // adds offset in the last column, and the alpha row is the identity.
        ColorMatrix cm = new ColorMatrix(new float[]
                {1, 0, 0, 0, offset,
                        0, 1, 0, 0, offset,
                        0, 0, 1, 0, offset,
                        0, 0, 0, 1, 0});
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bitmapSrc, 0, 0, paint);
        return bitmap;
    }

    /**
     * Returns a rotated copy, turned i degrees with bilinear filtering. createBitmap sizes the
     * result to the bounds of the rotated rectangle, so a 400x300 bitmap turned by 90 comes back
     * as 300x400.
     */
    public static Bitmap rotateFix(Bitmap bitmap, int i) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(i);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);

    }

    /**
     * Scales so the longer side equals size while keeping the aspect ratio, and returns the
     * original object when that side is already shorter than size; a null input gives null.
     */
    public static Bitmap getResizedBitmap(Bitmap bmp, int size) {
        Bitmap bm;
        if (bmp == null) {
            bm = null;
        } else {
            // These locals hide the static width and height, so resizing never changes the shared
            // canvas size.
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // Example: 4000x3000 with size 1000 gives a ratio of 1.333, width 1000 and height
            // (int)(1000 / 1.333) = 750. A portrait 3000x4000 gives height 1000 and width
            // (int)(1000 * 0.75) = 750.
            float bitmapRatio = (float) width / height;
            if (width > height) {
                // Because of >=, a side exactly equal to size still goes through
                // createScaledBitmap rather than returning bmp.
                if (width >= size) {
                    width = size;
                    height = (int) (width / bitmapRatio);
                    bm = Bitmap.createScaledBitmap(bmp, width, height, true);
                } else
                    bm = bmp;
            } else if (height > width) {
                if (height >= size) {
                    height = size;
                    width = (int) (height * bitmapRatio);
                    bm = Bitmap.createScaledBitmap(bmp, width, height, true);
                } else
                    bm = bmp;
            } else {
                // Square images larger than size are scaled to size by size; smaller or equal ones
                // go through createScaledBitmap at their own size instead of being returned as
                // they are.
                if (width > size || height > size)
                    bm = Bitmap.createScaledBitmap(bmp, size, size, true);
                else
                    bm = Bitmap.createScaledBitmap(bmp, width, height, true);
            }
        }
        return bm;
    }

    /**
     * Besides adjusting saturation, this is where the shared width and height are taken from the
     * source, so calling it first fixes the canvas size for every later effect and allocation.
     */
    public static Bitmap applySat(Bitmap bitmapSrc, int intSat) {
        width = bitmapSrc.getWidth();
        height = bitmapSrc.getHeight();
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Canvas canvasResult = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // setSaturation(0) gives grayscale, 1 leaves colours unchanged and larger values push
        // colours further from gray; since intSat is an int, only whole steps between these are
        // possible.
        colorMatrix.setSaturation(intSat);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvasResult.drawBitmap(bitmapSrc, 0, 0, paint);
        return bitmap;
    }

    /**
     * Tints the whole picture with one colour or with a two-colour linear gradient. The source is
     * copied first, then the tint is blended over every pixel: mode 1 uses DARKEN and any other
     * mode uses SCREEN.
     */
    public static Bitmap applyColor(Bitmap bitmapSrc, int mode, int color, int color2, boolean gradient, int rotation) {
        Bitmap bitmapResult = null;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(bitmapResult);
        canvas.drawBitmap(bitmapSrc, 0, 0, null);
        // The defaults run from the top-left to the bottom-right corner, so rotation values
        // without a case (6, 8 or anything above 9) behave like case 7.
        int wb = 0, we = width, hb = 0, he = height;
        if (gradient) {
            // The gradient runs from (wb, hb) in color to (we, he) in color2: 0 goes top to
            // bottom, 1 top-right to bottom-left, 2 bottom-right to top-left, 3 right to left, 4
            // bottom to top, 5 left to right, 7 top-left to bottom-right and 9 bottom-left to
            // top-right.
            switch (rotation) {
                case 0:
                    wb = 0;
                    hb = 0;
                    we = 0;
                    he = height;
                    break;
                case 1:
                    wb = width;
                    hb = 0;
                    we = 0;
                    he = height;
                    break;
                case 2:
                    wb = width;
                    hb = height;
                    we = 0;
                    he = 0;
                    break;
                case 3:
                    wb = width;
                    hb = 0;
                    we = 0;
                    he = 0;
                    break;
                case 4:
                    wb = 0;
                    hb = height;
                    we = 0;
                    he = 0;
                    break;
                case 5:
                    wb = 0;
                    hb = 0;
                    we = width;
                    he = 0;
                    break;
                case 7:
                    wb = 0;
                    hb = 0;
                    we = width;
                    he = height;
                    break;
                case 9:
                    wb = 0;
                    hb = height;
                    we = width;
                    he = 0;
                    break;
            }
            LinearGradient linearGradientShader = new LinearGradient(wb, hb, we, he,
                    color, color2,
                    Shader.TileMode.MIRROR);
            Paint paint = new Paint();
            paint.setShader(linearGradientShader);
            // DARKEN keeps the darker value of each channel, so the tint can only darken. SCREEN
            // computes 1 - (1 - S)(1 - D), which can only lighten: 0.5 over 0.5 gives 0.75.
            if (mode == 1)
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
            else
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            // drawPaint fills the entire canvas with the shader, so every pixel gets blended.
            canvas.drawPaint(paint);
        } else {
            // Without a gradient, the flat colour is blended with the same mode choice through
            // drawColor.
            if (mode == 1)
                canvas.drawColor(color, PorterDuff.Mode.DARKEN);
            else
                canvas.drawColor(color, PorterDuff.Mode.SCREEN);
        }
        return bitmapResult;
    }

    // Filters
    public static Bitmap applyFilterSolid(Bitmap bitmapSrc, int alpha) {
        // Uses a fully black mask, so only the shared layers shape the result. The source is kept
        // everywhere except where bmpCurrentEraseApply erases, and alpha scales the whole result:
        // 255 keeps full opacity, 128 gives about half.
        Bitmap bitmap = null, bitmapResult = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        // Opaque black over the whole canvas; only the alpha of this bitmap matters once it is
        // used as a mask.
        new Canvas(bitmap).drawColor(Color.BLACK);
        Paint paint = new Paint();
        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        // DST_IN keeps the pixels already on canvas2 and multiplies their alpha by the mask alpha
        // times alpha / 255, so transparent mask pixels clear the source at those spots.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Keeps a soft round area of the source. The mask is a radial gradient from opaque black at
     * the centre to transparent at radius size, and nothing at all is drawn outside that circle.
     */
    public static Bitmap applyFilterRadial(Bitmap bitmapSrc, int factorX, int factorY, int alpha, int size, boolean inversion) {
        Bitmap bitmap = null, bitmapResult = null;
        // factorX and factorY are pixel offsets that move the circle's centre away from the middle
        // of the canvas.
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        int color_in = Color.BLACK, color_out = Color.TRANSPARENT;
        // Inversion only swaps the gradient colours. The circle still bounds the drawing, so the
        // inverted mask is a disc that grows more opaque toward its rim, and everything outside
        // radius size stays transparent.
        if (inversion) {
            color_in = Color.TRANSPARENT;
            color_out = Color.BLACK;
        }
        // size must be positive, because RadialGradient rejects a radius of 0 or less with
        // IllegalArgumentException.
        paint.setShader(new RadialGradient(centerX, centerY, size,
                color_in, color_out, Shader.TileMode.MIRROR));
        canvas.drawCircle(centerX, centerY, size, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Fades the source along a line. The mask runs from transparent at (wb, hb) to opaque black at
     * (we, he), with the same rotation codes and endpoints as applyColor, so the source is hidden
     * at the start point and fully kept at the end point.
     */
    public static Bitmap applyFilterGradient(Bitmap bitmapSrc, int alpha, int rotation) {
        Bitmap bitmap = null, bitmapResult = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int wb = 0, we = width, hb = 0, he = height;
        switch (rotation) {
            case 0:
                wb = 0;
                hb = 0;
                we = 0;
                he = height;
                break;
            case 1:
                wb = width;
                hb = 0;
                we = 0;
                he = height;
                break;
            case 2:
                wb = width;
                hb = height;
                we = 0;
                he = 0;
                break;
            case 3:
                wb = width;
                hb = 0;
                we = 0;
                he = 0;
                break;
            case 4:
                wb = 0;
                hb = height;
                we = 0;
                he = 0;
                break;
            case 5:
                wb = 0;
                hb = 0;
                we = width;
                he = 0;
                break;
            case 7:
                wb = 0;
                hb = 0;
                we = width;
                he = height;
                break;
            case 9:
                wb = 0;
                hb = height;
                we = width;
                he = 0;
                break;
        }
        paint.setShader(new LinearGradient(wb, hb, we, he,
                Color.TRANSPARENT, Color.BLACK,
                Shader.TileMode.MIRROR));
        canvas.drawPaint(paint);
        paint.reset();
        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Makes a shifted colour copy: bitmapSrc is faded by alpha and then screened over bitmapOrg,
     * offset by 20 pixels. Unlike the mask filters it never calls mergeLayers, so the shared layer
     * and the erase mask have no effect and bmpNextLayer is left unchanged.
     */
    public static Bitmap applyFilterShift(Bitmap bitmapSrc, Bitmap bitmapOrg, int alpha, int rotation) {
        Bitmap bitmapMask = null, bitmap = null, bitmapResult = null;
        int x_shift = 0, y_shift = 0;
        try {
            bitmapMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapMask = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        // rotation 1 moves the copy 20 px left, 2 right, 3 up and 4 down; any other value leaves
        // both shifts at 0, so the copy lands exactly over bitmapOrg.
        switch (rotation) {
            case 1:
                x_shift = -20;
                break;
            case 2:
                x_shift = 20;
                break;
            case 3:
                y_shift = -20;
                break;
            case 4:
                y_shift = 20;
                break;
        }
        // A fully black mask with DST_IN only scales the source alpha by alpha / 255; with alpha
        // 255, bitmap ends up an unchanged copy of bitmapSrc.
        new Canvas(bitmapMask).drawColor(Color.BLACK);

        Paint paint = new Paint();
        Canvas canvas2 = new Canvas(bitmap);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bitmapMask, 0, 0, paint);
        paint.reset();

        Canvas canvas3 = new Canvas(bitmapResult);
        canvas3.drawBitmap(bitmapOrg, 0, 0, null);
        // SCREEN can only lighten, so the shifted copy brightens bitmapOrg where the two overlap,
        // while the 20 px strip the shift leaves uncovered keeps bitmapOrg unchanged.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        canvas3.drawBitmap(bitmap, x_shift, y_shift, paint);
        return bitmapResult;
    }

    /**
     * Keeps the source only along thin horizontal lines. The mask is 3 px black strokes every 15
     * px, so the bands between them become transparent.
     */
    public static Bitmap applyFilterTV(Bitmap bitmapSrc, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.BLACK);
        Path path = new Path();
        path.reset();
        // The loop runs height times, but only lines with i * 15 < height fall inside the bitmap;
        // for a height of 900 that is 60 lines at y = 0, 15, … 885, and the rest are clipped.
        for (int i = 0; i < height; i++) {
            path.moveTo(0, i * 15);
            path.lineTo(width, i * 15);
        }
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Same scheme as the TV filter but with a square grid of 3 px lines every 100 px in both
     * directions. Numbering starts at 1, so no line runs along the top or left edge.
     */
    public static Bitmap applyFilterGrid(Bitmap bitmapSrc, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.BLACK);
        Path path = new Path();
        path.reset();
        // As in the TV filter, the loops run height and width times and every line past the bitmap
        // is clipped; a 1000 px wide canvas shows vertical lines at x = 100, 200, … 900.
        for (int i = 1; i < height; i++) {
            path.moveTo(0, i * 100);
            path.lineTo(width, i * 100);
        }
        for (int i = 1; i < width; i++) {
            path.moveTo(i * 100, 0);
            path.lineTo(i * 100, height);
        }
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Builds a mask from brightness changes in bitmapOrg and applies it to bitmapSrc. Pixels are
     * scanned in row-major order and compared with the last pixel that started a run, so the test
     * is horizontal and carries over from the end of one row into the start of the next.
     */
    public static Bitmap applyFilterEdge(Bitmap bitmapOrg, Bitmap bitmapSrc, boolean inversion, int alpha) {
        Bitmap bitmap = null, bitmapTmp = null, bitmapResult = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapTmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapTmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }

        // color names the class of pixel that becomes transparent: white (change points) by
        // default, black (repeats) with inversion.
        int color = Color.WHITE;
        if (inversion)
            color = Color.BLACK;

        // The starting values lie outside the 0..255 range that Color.red, green and blue return,
        // so the first pixel never matches and is always marked white.
        int r = 0xFFFF0000, g = 0xFF00FF00, b = 0xFF0000FF, i;

        Canvas canvas = new Canvas(bitmap);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 makes R, G and B equal, so the later comparison of all three channels
        // amounts to a comparison of gray level.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmapOrg, 0, 0, paint);

        int[] allpixels = new int[height * width];
        bitmap.getPixels(allpixels, 0, width, 0, 0, width, height);
        bitmapTmp.setPixels(allpixels, 0, width, 0, 0, width, height);
        // A pixel equal in all three channels to the remembered colour turns black; any other
        // turns white and becomes the new remembered colour. Gray values 10, 10, 10, 12, 12 become
        // white, black, black, white, black.
        for (i = 0; i < height * width; i++) {
            if (r == Color.red(allpixels[i]) && g == Color.green(allpixels[i]) && b == Color.blue(allpixels[i]))
                allpixels[i] = Color.BLACK;
            else {
                r = Color.red(allpixels[i]);
                g = Color.green(allpixels[i]);
                b = Color.blue(allpixels[i]);
                allpixels[i] = Color.WHITE;
            }
        }
        bitmapTmp.setPixels(allpixels, 0, width, 0, 0, width, height);
        paint.reset();

        allpixels = new int[height * width];
        bitmapTmp.getPixels(allpixels, 0, width, 0, 0, width, height);
        bitmap.setPixels(allpixels, 0, width, 0, 0, width, height);
        // Color.BLACK and Color.WHITE are both opaque, and the comparison uses the full ARGB
        // value, so exactly one of the two classes written by the first pass is made transparent.
        for (i = 0; i < height * width; i++) {
            if (allpixels[i] == color) {
                allpixels[i] = Color.TRANSPARENT;
            }
        }
        bitmap.setPixels(allpixels, 0, width, 0, 0, width, bitmap.getHeight());
        paint.reset();

        // With the default setting the mask is opaque only on the repeated runs, so after DST_IN
        // the source stays where brightness repeats along the row and disappears at each change.
        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Thresholds bitmapOrg to pure black and white, makes one of the two transparent, and uses
     * what is left as the mask for bitmapSrc.
     */
    public static Bitmap applyFilterBinary(Bitmap bitmapOrg, Bitmap bitmapSrc, boolean inversion, int alpha) {
        Bitmap bitmap = null, bitmapResult = null, bitmapResult2 = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult2 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult2;
        }
        // By default black (dark areas) is removed, so the mask keeps the source where bitmapOrg
        // is bright; inversion removes white instead and keeps the dark areas.
        int color = Color.BLACK;
        if (inversion)
            color = Color.WHITE;
        int i;

        Canvas canvas = new Canvas(bitmap);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        // postConcat applies this matrix after the saturation step. For an opaque pixel with gray
        // value g, each channel becomes 255 * g + 255 - 32640 = 255 * (g - 127), clamped to
        // 0..255, so g up to 127 turns black and 128 or above turns white; alpha passes through
        // unchanged.
        matrix.postConcat(new ColorMatrix(new float[]{
                255, 0, 0, 1, -128 * 255,
                0, 255, 0, 1, -128 * 255,
                0, 0, 255, 1, -128 * 255,
                0, 0, 0, 1, 0}));
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmapOrg, 0, 0, paint);
        paint.reset();

        int[] allpixels = new int[height * width];
        bitmap.getPixels(allpixels, 0, width, 0, 0, width, height);
        bitmapResult.setPixels(allpixels, 0, width, 0, 0, width, height);
        // Opaque pixels come out of the threshold as exactly Color.BLACK or Color.WHITE, so
        // comparing the whole ARGB value with color catches every opaque pixel of the chosen
        // class.
        for (i = 0; i < height * width; i++) {
            if (allpixels[i] == color)
                allpixels[i] = Color.TRANSPARENT;
        }
        bitmapResult.setPixels(allpixels, 0, width, 0, 0, width, height);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmapResult);
        Canvas canvas2 = new Canvas(bitmapResult2);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult2;
    }

    // Erase
    public static void applyErase(Bitmap bitmapErase) {
        // Scales the erase image to the canvas and adds it to the accumulated erase mask. It then
        // stores a canvas-sized, centred copy in bmpCurrentEraseApply, which mergeLayers cuts out.
        // When the result bitmap cannot be allocated, nothing changes.
        Bitmap bitmapResult = null;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return;
        }
        int sw = 0, sh = 0;
        int hb = bitmapErase.getHeight(), wb = bitmapErase.getWidth();
        // A portrait canvas always fits the image to the canvas height and centres it
        // horizontally: a 1000x1500 canvas and a 500x500 image give wb = 1500, hb = 1500, sw =
        // -250 and sh = 0.
        if (width < height) {
            wb = (int) (wb * ((float) height / hb));
            hb = height;
            sw = -((wb - width) / 2);
        } else {
            if (hb > wb) {
                hb = (int) (hb * ((float) width / wb));
                wb = width;
            } else {
                wb = (int) (wb * ((float) height / hb));
                hb = height;
                sw = -((wb - width) / 2);
            }
            sh = -((hb - height) / 2);
        }
        // mergeErase gets the scaled image together with its new size so that it can re-centre the
        // previous accumulation before combining.
        bmpCurrentErase = mergeErase(Bitmap.createScaledBitmap(bitmapErase, wb, hb, true), wb, hb);
        Canvas canvas = new Canvas(bitmapResult);
        // Drawing at (sw, sh) centres the scaled mask on the canvas, and anything outside width by
        // height is clipped.
        canvas.drawBitmap(bmpCurrentErase, sw, sh, null);
        bmpCurrentEraseApply = bitmapResult;
    }

    /**
     * Combines a newly scaled erase image with the accumulated one. While bmpCurrentErase is still
     * null it only records the size and returns the argument itself. After that it returns a new
     * brushW by brushH bitmap with the old accumulation centred beneath the new image.
     */
    public static Bitmap mergeErase(Bitmap bmpResult, int brushW, int brushH) {
        Bitmap bitmapResult = null;
        try {
            bitmapResult = Bitmap.createBitmap(brushW, brushH, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(brushW, brushH, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return null;
        }

        if (bmpCurrentErase == null) {
            oldBrushEW = brushW;
            oldBrushEH = brushH;
        } else {
            int bsw = 0, bsh = 0;

            // The old accumulation is shifted by half the size difference so both share a centre:
            // old 1500x1500 and new 2000x1000 give bsw = 250 and bsh = -250.
            if (oldBrushEW != brushW || oldBrushEH != brushH) {
                bsw = -((oldBrushEW - brushW) / 2);
                bsh = -((oldBrushEH - brushH) / 2);
            }

            // The sizes are recorded before drawing, so the next call measures its shift from the
            // size of this result.
            oldBrushEW = brushW;
            oldBrushEH = brushH;

            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmapResult);
            canvas.drawBitmap(bmpCurrentErase, bsw, bsh, null);
            // DARKEN merges the coverage of the old and new erase shapes as a union, as in
            // mergeLayers.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
            canvas.drawBitmap(bmpResult, 0, 0, paint);

            return bitmapResult;
        }
        return bmpResult;
    }

    //Brush
    public static Bitmap applyBrush(Bitmap bitmapSrc, Bitmap bitmapBrush, int alpha) {
        // Works like applyErase, except that the accumulated brush image becomes the shape of the
        // mask. It is merged with the shared layer at its centring offset and erased areas are
        // removed. The source is then kept only where the brush covers, scaled by alpha.
        Bitmap bitmapResult = null;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        // Same fit-and-centre rules as applyErase, giving the same sizes and offsets for the same
        // canvas and image.
        int sw = 0, sh = 0;
        int hb = bitmapBrush.getHeight(), wb = bitmapBrush.getWidth();
        if (width < height) {
            wb = (int) (wb * ((float) height / hb));
            hb = height;
            sw = -((wb - width) / 2);
        } else {
            if (hb > wb) {
                hb = (int) (hb * ((float) width / wb));
                wb = width;
            } else {
                wb = (int) (wb * ((float) height / hb));
                hb = height;
                sw = -((wb - width) / 2);
            }
            sh = -((hb - height) / 2);
        }
        // The offsets go to mergeLayers4Brush rather than into bmpCurrentBrush, so the
        // accumulation stays at the scaled brush size and mergeBrush can re-centre it on the next
        // call.
        bmpCurrentBrush = mergeBrush(Bitmap.createScaledBitmap(bitmapBrush, wb, hb, true), wb, hb);
        bmpNextLayer = mergeLayers4Brush(bmpCurrentBrush, sw, sh);
        Paint paint = new Paint();
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Brush counterpart of mergeErase, working on bmpCurrentBrush, oldBrushW and oldBrushH. The
     * same half-difference shift and DARKEN union apply, and while no brush exists the argument is
     * returned unchanged.
     */
    public static Bitmap mergeBrush(Bitmap bmpResult, int brushW, int brushH) {
        Bitmap bitmapResult = null;
        try {
            bitmapResult = Bitmap.createBitmap(brushW, brushH, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(brushW, brushH, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return null;
        }

        if (bmpCurrentBrush == null) {
            oldBrushW = brushW;
            oldBrushH = brushH;
        } else {
            int bsw = 0, bsh = 0;

            if (oldBrushW != brushW || oldBrushH != brushH) {
                bsw = -((oldBrushW - brushW) / 2);
                bsh = -((oldBrushH - brushH) / 2);
            }

            oldBrushW = brushW;
            oldBrushH = brushH;

            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmapResult);
            canvas.drawBitmap(bmpCurrentBrush, bsw, bsh, null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
            canvas.drawBitmap(bmpResult, 0, 0, paint);
            return bitmapResult;
        }
        return bmpResult;
    }

    // Masks
    public static Bitmap applyMaskFrame(Bitmap bitmapSrc, int factorX, int factorY, int stroke, int size, int rotation, boolean inversion, int glow, int alpha, int cornerRadius) {
        // Masks with a rectangle inset size pixels from every edge, which can be rotated and
        // rounded at the corners. factorX and factorY only move the rotation pivot, not the
        // rectangle.
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Inversion fills the mask with opaque white and then draws the shape with CLEAR, punching
        // it out so the source is hidden inside the shape rather than outside. Because of the
        // else-if, glow only applies without inversion: a black shadow of radius glow adds a soft,
        // fading fringe that widens the kept area.
        if (inversion) {
            canvas.drawColor(Color.WHITE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        paint.setColor(Color.BLACK);
        // stroke 0 keeps the default FILL style, so the shape is solid; any other value draws only
        // its outline at that width.
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // CornerPathEffect rounds each corner with the given radius; 0 keeps the corners sharp.
        if (cornerRadius != 0)
            paint.setPathEffect(new CornerPathEffect(cornerRadius));

        Path path = new Path();
        path.reset();

        // The corners are (size, size) and (width - size, height - size): a 1000x800 canvas with
        // size 50 gives a 900x700 rectangle.
        path.moveTo(size, size);
        path.lineTo(width - size, size);
        path.lineTo(width - size, height - size);
        path.lineTo(size, height - size);

        path.close();
        // Matrix.setRotate takes degrees about (centerX, centerY); since canvas y grows downward,
        // positive angles turn clockwise on screen.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, centerX, centerY);
            path.transform(matrix);
        }
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Scatters number random black circles as the mask, each with its own random opacity, glow and
     * radius, so the source shows through in soft dots. Random is unseeded, so the pattern differs
     * on every call.
     */
    public static Bitmap applyMaskParticle(Bitmap bitmapSrc, int size, int number, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Random random = new Random();
        Paint paintPRTC = new Paint();
        paintPRTC.setColor(Color.BLACK);
        for (int i = 0; i < number; i++) {
            // nextInt(255) yields 0..254, so no dot is fully opaque; a shadow radius of 0 removes
            // the shadow layer for that dot.
            paintPRTC.setAlpha(random.nextInt(255));
            paintPRTC.setShadowLayer(random.nextInt(50), 0, 0, Color.BLACK);
            // Each centre lies anywhere inside the canvas with a radius of 0..size-1; size must be
            // at least 1, because Random.nextInt throws IllegalArgumentException for a bound of 0
            // or less.
            canvas.drawCircle(random.nextInt(width), random.nextInt(height), random.nextInt(size), paintPRTC);
        }
        paintPRTC.reset();
        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        // Here the transfer mode is set before the alpha. Both only configure the paint ahead of
        // the draw, so the order has no effect on the result.
        paintPRTC.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paintPRTC.setAlpha(alpha);
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paintPRTC);
        return bitmapResult;
    }

    /**
     * Draws a glasses-shaped mask for each detected face, sized and tilted from the eye landmarks
     * and centred horizontally on the nose base. Any case without usable face data hands the whole
     * job to applyMaskGlasses, which draws a single shape at the canvas centre plus the offsets
     * and returns its own result.
     */
    public static Bitmap applyMaskGlassesFace(Bitmap bitmapSrc, int factorX, int factorY, int stroke, int size, int rotation, boolean inversion, int glow, int alpha, SparseArray<Face> faces, boolean clip) {
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Paint setup matches applyMaskFrame. The bitmaps allocated above are dropped whenever one
        // of the fallbacks below returns.
        if (inversion) {
            canvas.drawColor(Color.WHITE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        paint.setColor(Color.BLACK);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);

        if (faces == null)
            return applyMaskGlasses(bitmapSrc, factorX, factorY, stroke, size, rotation, inversion, glow, alpha);

        // clip set to true forces the centred shape even when faces were found.
        if (faces.size() == 0 || clip)
            return applyMaskGlasses(bitmapSrc, factorX, factorY, stroke, size, rotation, inversion, glow, alpha);

        // sizeGiven keeps the caller's size, because size is overwritten by the eye distance for
        // tilted faces and level eyes need the original value back.
        int sizeGiven = size;
        for (int i = 0; i < faces.size(); i++) {
            // The eye positions are reset for every face.
            int leftEyeX = 0, rightEyeX = 0, leftEyeY = 0, rightEyeY = 0;
            Face face = faces.valueAt(i);
            // Only the nose base and the two eyes are read, and their positions are cast to int,
            // which drops fractional pixels.
            for (Landmark landmark : face.getLandmarks()) {
                switch (landmark.getType()) {
                    case Landmark.NOSE_BASE:
                        centerX = (int) landmark.getPosition().x;
                        break;
                    case Landmark.LEFT_EYE:
                        leftEyeX = (int) landmark.getPosition().x;
                        leftEyeY = (int) landmark.getPosition().y;
                        break;
                    case Landmark.RIGHT_EYE:
                        rightEyeX = (int) landmark.getPosition().x;
                        rightEyeY = (int) landmark.getPosition().y;
                        break;
                }
            }
            // A coordinate of exactly 0 counts as missing, so a landmark on the top or left edge
            // also triggers the fallback. Returning here discards any glasses already drawn for
            // earlier faces in this loop.
            if (centerX == 0 || leftEyeX == 0 || leftEyeY == 0 || rightEyeX == 0 || rightEyeY == 0)
                return applyMaskGlasses(bitmapSrc, factorX, factorY, stroke, size, rotation, inversion, glow, alpha);
            int x = leftEyeX - rightEyeX;
            if (leftEyeY > rightEyeY) {
                int y = leftEyeY - rightEyeY;
                double l = Math.sqrt(x * x + y * y);
                // The vertical centre and rotation pivot go to the eye with the smaller y, and
                // size becomes the straight-line distance between the eyes.
                centerY = rightEyeY;
                size = (int) l;
                // Since l * l equals x * x + y * y, the acos argument works out to x / l. The
                // angle is turned into degrees for setRotate. For example, eyes 100 px apart
                // horizontally and 10 px vertically give l ≈ 100.5, acos(0.995) ≈ 0.0997 and a
                // rotation of 5.
                rotation = (int) Math.toDegrees(Math.acos((x * x + l * l - y * y) / (2 * x * l)));
            }
            else if (leftEyeY < rightEyeY) {
                int y = rightEyeY - leftEyeY;
                double l = Math.sqrt(x * x + y * y);
                centerY = leftEyeY;
                size = (int) l;
                // Mirror case: the angle is negated so that the shape tilts the other way.
                rotation = (int) -Math.toDegrees(Math.acos((x * x + l * l - y * y) / (2 * x * l)));
            } else {
                // With level eyes there is no rotation, and size is the value passed in rather
                // than the eye distance.
                centerY = leftEyeY;
                size = sizeGiven;
                rotation = 0;
            }
            // Same 13-segment outline as applyMaskGlasses, placed at this face's centre. Each face
            // gets a fresh Path, but all are drawn onto the same mask, so several faces add up.
            Path path = new Path();
            path.reset();
            path.moveTo(centerX, centerY + 0.06f * size);
            path.quadTo(centerX - 0.13f * size, centerY + 0.06f * size, centerX - 0.2f * size, centerY + 0.3f * size);
            path.quadTo(centerX - 0.26f * size, centerY + 0.66f * size, centerX - 0.9f * size, centerY + 0.5f * size);
            path.quadTo(centerX - 1.1f * size, centerY + 0.4f * size, centerX - 1.1f * size, centerY);
            path.quadTo(centerX - 1.1f * size, centerY - 0.04f * size, centerX - 1.15f * size, centerY - 0.05f * size);
            path.quadTo(centerX - 1.17f * size, centerY - 0.1f * size, centerX - 1.15f * size, centerY - 0.15f * size);
            path.quadTo(centerX - 0.6f * size, centerY - 0.25f * size, centerX - 0.2f * size, centerY - 0.15f * size);
            path.quadTo(centerX, centerY - 0.1f * size, centerX + 0.2f * size, centerY - 0.15f * size);
            path.quadTo(centerX + 0.6f * size, centerY - 0.25f * size, centerX + 1.15f * size, centerY - 0.15f * size);
            path.quadTo(centerX + 1.17f * size, centerY - 0.1f * size, centerX + 1.15f * size, centerY - 0.05f * size);
            path.quadTo(centerX + 1.1f * size, centerY - 0.04f * size, centerX + 1.1f * size, centerY);
            path.quadTo(centerX + 1.1f * size, centerY + 0.4f * size, centerX + 0.9f * size, centerY + 0.5f * size);
            path.quadTo(centerX + 0.26f * size, centerY + 0.66f * size, centerX + 0.2f * size, centerY + 0.3f * size);
            path.quadTo(centerX + 0.13f * size, centerY + 0.06f * size, centerX, centerY + 0.06f * size);
            path.close();
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation, centerX, centerY);
                path.transform(matrix);
            }
            canvas.drawPath(path, paint);
        }
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Masks with a glasses outline centred at the canvas middle plus the offsets. The outline is
     * 13 quadratic segments, symmetric about centerX: it starts just below the bridge, goes round
     * the left lens, over the bridge, round the right lens and back to the start.
     */
    public static Bitmap applyMaskGlasses(Bitmap bitmapSrc, int factorX, int factorY, int stroke, int size, int rotation, boolean inversion, int glow, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (inversion) {
            canvas.drawColor(Color.WHITE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        paint.setColor(Color.BLACK);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);

        Path path = new Path();
        path.reset();

        // Every coordinate scales with size. For size 100 the end points reach x = centerX ± 115,
        // and the control points span y from centerY - 25 to centerY + 66.
        path.moveTo(centerX, centerY + 0.06f * size);
        path.quadTo(centerX - 0.13f * size, centerY + 0.06f * size, centerX - 0.2f * size, centerY + 0.3f * size);
        path.quadTo(centerX - 0.26f * size, centerY + 0.66f * size, centerX - 0.9f * size, centerY + 0.5f * size);
        path.quadTo(centerX - 1.1f * size, centerY + 0.4f * size, centerX - 1.1f * size, centerY);
        path.quadTo(centerX - 1.1f * size, centerY - 0.04f * size, centerX - 1.15f * size, centerY - 0.05f * size);
        path.quadTo(centerX - 1.17f * size, centerY - 0.1f * size, centerX - 1.15f * size, centerY - 0.15f * size);
        path.quadTo(centerX - 0.6f * size, centerY - 0.25f * size, centerX - 0.2f * size, centerY - 0.15f * size);
        path.quadTo(centerX, centerY - 0.1f * size, centerX + 0.2f * size, centerY - 0.15f * size);
        path.quadTo(centerX + 0.6f * size, centerY - 0.25f * size, centerX + 1.15f * size, centerY - 0.15f * size);
        path.quadTo(centerX + 1.17f * size, centerY - 0.1f * size, centerX + 1.15f * size, centerY - 0.05f * size);
        path.quadTo(centerX + 1.1f * size, centerY - 0.04f * size, centerX + 1.1f * size, centerY);
        path.quadTo(centerX + 1.1f * size, centerY + 0.4f * size, centerX + 0.9f * size, centerY + 0.5f * size);
        path.quadTo(centerX + 0.26f * size, centerY + 0.66f * size, centerX + 0.2f * size, centerY + 0.3f * size);
        path.quadTo(centerX + 0.13f * size, centerY + 0.06f * size, centerX, centerY + 0.06f * size);
        path.close();
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, centerX, centerY);
            path.transform(matrix);
        }
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Masks with a heart made of four quadratic curves around the offset centre, with the tip
     * pointing down; all coordinates scale with size.
     */
    public static Bitmap applyMaskHeart(Bitmap bitmapSrc, int factorX, int factorY, int stroke, int size, int rotation, boolean inversion, int glow, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (inversion) {
            canvas.drawColor(Color.WHITE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        paint.setColor(Color.BLACK);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);

        Path path = new Path();
        path.reset();

        // For size 50 the tip is at centerY + 100, the widest end points at centerX ± 100, centerY
        // - 40, and the top notch at centerY - 72.5; the side control points reach ± 110, so the
        // heart is about four times size wide.
        path.moveTo(centerX, centerY + size * 2);
        path.quadTo(centerX - size * 2.2f, centerY + size * 1, centerX - size * 2, centerY - size * 0.8f);
        path.quadTo(centerX - size * 1.6f, centerY - size * 2.5f, centerX, centerY - size * 1.45f);
        path.quadTo(centerX + size * 1.6f, centerY - size * 2.5f, centerX + size * 2, centerY - size * 0.8f);
        path.quadTo(centerX + size * 2.2f, centerY + size * 1, centerX, centerY + size * 2);
        path.close();
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, centerX, centerY);
            path.transform(matrix);
        }
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Masks with a rectangle of half-height size and half-width f_len / 10 * size around the
     * offset centre, which can be rotated and rounded. f_len 10 gives a square; f_len 15 with size
     * 100 gives 300 wide by 200 high.
     */
    public static Bitmap applyMaskRect(Bitmap bitmapSrc, int factorX, int factorY, int stroke, int size, int f_len, int rotation, boolean inversion, int glow, int alpha, int cornerRadius) {
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (inversion) {
            canvas.drawColor(Color.WHITE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        paint.setColor(Color.BLACK);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        if (cornerRadius != 0)
            paint.setPathEffect(new CornerPathEffect(cornerRadius));

        Path path = new Path();
        path.reset();

        // f_len / 10f is float division, so f_len 7 gives a factor of 0.7 rather than 0.
        path.moveTo(centerX - (f_len / 10f) * size, centerY - 1 * size);
        path.lineTo(centerX + (f_len / 10f) * size, centerY - 1 * size);
        path.lineTo(centerX + (f_len / 10f) * size, centerY + 1 * size);
        path.lineTo(centerX - (f_len / 10f) * size, centerY + 1 * size);
        path.close();
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, centerX, centerY);
            path.transform(matrix);
        }
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Masks with one jagged stroke across the canvas: a cubic from the top edge to the bottom
     * (rotationTo 0) or from the left edge to the right (rotationTo 1). Any other rotationTo
     * leaves the path empty, so the mask holds only what the shared layers contribute.
     */
    public static Bitmap applyMaskZ(Bitmap bitmapSrc, int stroke, int rotationTo, int fractLength, int fracture, boolean makeRand, int glow, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // DiscretePathEffect cuts the path into segments of fractLength pixels and moves their
        // points off the path by up to fracture pixels, which gives the jagged look.
        paint.setPathEffect(new DiscretePathEffect(fractLength, fracture));
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        // With makeRand false the points from the last randomising call are reused, so a preview
        // and the applied mask can match. All eight start at 0, so before any randomising call the
        // curve lies along the left edge (rotationTo 0) or the top edge (rotationTo 1).
        if (makeRand) {
            Random random = new Random();
            h1m = random.nextInt(height);
            w1m = random.nextInt(width);
            h2m = random.nextInt(height);
            w2m = random.nextInt(width);
            h1p = random.nextInt(height);
            w1p = random.nextInt(width);
            h2p = random.nextInt(height);
            w2p = random.nextInt(width);
        }
        Path path = new Path();
        path.reset();
        switch (rotationTo) {
            case 0:
                path.moveTo(w1m, 0);
                path.cubicTo(w1p, h1p, w2p, h2p, w2m, height);
                break;
            case 1:
                path.moveTo(0, h1m);
                path.cubicTo(w1p, h1p, w2p, h2p, width, h2m);
                break;
        }
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Masks with parallel stripes: one base line chosen by line, plus copies shifted outward on
     * alternating sides of it.
     */
    public static Bitmap applyMaskZebra(Bitmap bitmapSrc, int factorX, int factorY, int stroke, int line, int lines, int interval, boolean inversion, int glow, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2;
        int centerY = height / 2;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (inversion) {
            canvas.drawColor(Color.WHITE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        Path path = new Path();
        path.reset();
        // strokeInt is the step between stripes, stroke * (1 + interval / 10): stroke 10 and
        // interval 5 give 15 px, leaving a 5 px gap between 10 px stripes.
        float shiftX = 0, shiftY = 0, strokeInt = stroke * (interval / 10f + 1);
        if (line == 0) {
            path.moveTo(0, 0);
            path.lineTo(width, height);
            shiftX = -strokeInt;
            shiftY = strokeInt;
        }
        if (line == 1) {
            path.moveTo(centerX + factorX, 0);
            path.lineTo(centerX + factorX, height);
            shiftX = strokeInt;
        }
        if (line == 2) {
            path.moveTo(width, 0);
            path.lineTo(0, height);
            shiftX = strokeInt;
            shiftY = strokeInt;
        }
        if (line == 3) {
            path.moveTo(0, centerY + factorY);
            path.lineTo(width, centerY + factorY);
            shiftY = strokeInt;
        }
        canvas.drawPath(path, paint);
        if (lines != 1) {
            Matrix matrixPlus = new Matrix();
            matrixPlus.setTranslate(shiftX, shiftY);
            boolean forward = true;
            for (int i = 0; i < lines; i++) {
                if (forward) {
                    matrixPlus.setTranslate(i * shiftX, i * shiftY);
                    forward = false;
                } else {
                    matrixPlus.setTranslate(-i * shiftX, -i * shiftY);
                    forward = true;
                }
                path.transform(matrixPlus);
                canvas.drawPath(path, paint);
            }
        }
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Masks with the area on one side of a random cubic curve that crosses the canvas; the path is
     * closed along two canvas edges. rotationTo 0 keeps the area below a left-to-right curve and 3
     * the area above it, 1 keeps the area left of a top-to-bottom curve and 2 the area right of
     * it; other values draw nothing.
     */
    public static Bitmap applyMaskWave(Bitmap bitmapSrc, int rotationTo, boolean makeRand, int glow, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        if (glow != 0) paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        // Shares its random points with applyMaskZ and previewMaskZ, so with makeRand false the
        // most recently randomised curve is reused.
        if (makeRand) {
            Random random = new Random();
            h1m = random.nextInt(height);
            w1m = random.nextInt(width);
            h2m = random.nextInt(height);
            w2m = random.nextInt(width);
            h1p = random.nextInt(height);
            w1p = random.nextInt(width);
            h2p = random.nextInt(height);
            w2p = random.nextInt(width);
        }
        Path path = new Path();
        path.reset();
        switch (rotationTo) {
            case 0:
                path.moveTo(0, h1m);
                path.cubicTo(w1p, h1p, w2p, h2p, width, h2m);
                path.lineTo(width, height);
                path.lineTo(0, height);
                break;
            case 1:
                path.moveTo(w1m, 0);
                path.cubicTo(w1p, h1p, w2p, h2p, w2m, height);
                path.lineTo(0, height);
                path.lineTo(0, 0);
                break;
            case 2:
                path.moveTo(w1m, 0);
                path.cubicTo(w1p, h1p, w2p, h2p, w2m, height);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
            case 3:
                path.moveTo(0, h1m);
                path.cubicTo(w1p, h1p, w2p, h2p, width, h2m);
                path.lineTo(width, 0);
                path.lineTo(0, 0);
                break;
        }
        // close joins the last corner back to the curve's start; for an unhandled rotationTo the
        // path stays empty and nothing is drawn.
        path.close();
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Masks with parallel bars of random length growing from one canvas edge: bottom (0), left
     * (1), right (2) or top (3). Bars are stroke wide and spaced interval + stroke apart; other
     * rotationTo values draw nothing.
     */
    public static Bitmap applyMaskEQ(Bitmap bitmapSrc, int stroke, int rotationTo, int factorX, int factorY, int interval, boolean inversion, int glow, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2;
        int centerY = height / 2;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (inversion) {
            canvas.drawColor(Color.WHITE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Unseeded, so bar lengths change on every call; previewMaskEQ draws every bar at the
        // fixed maximum length instead.
        Random random = new Random();
        Path path = new Path();
        path.reset();
        switch (rotationTo) {
            case 0:
                // The loop runs width times, and bars past the right edge are clipped; with stroke
                // 10 and interval 20 the bars sit at x = 0, 30, 60 and so on. Each bar ends at
                // height - random(0..centerY-1) + factorY, so a positive factorY shortens every
                // bar.
                for (int i = 0; i < width; i++) {
                    path.moveTo((interval + stroke) * i, height);
                    path.lineTo((interval + stroke) * i, height - random.nextInt(centerY) + factorY);

                }
                break;
            case 1:
                // Left-edge bars end at random(0..centerX-1) + factorX, so a positive factorX
                // lengthens them. Right-edge bars end at width minus the random part plus factorX,
                // so there a positive factor shortens them; top bars behave like left ones with
                // factorY.
                for (int i = 0; i < height; i++) {
                    path.moveTo(0, (interval + stroke) * i);
                    path.lineTo(random.nextInt(centerX) + factorX, (interval + stroke) * i);
                }
                break;
            case 2:
                for (int i = 0; i < height; i++) {
                    path.moveTo(width, (interval + stroke) * i);
                    path.lineTo(width - random.nextInt(centerX) + factorX, (interval + stroke) * i);
                }
                break;
            case 3:
                for (int i = 0; i < width; i++) {
                    path.moveTo((interval + stroke) * i, 0);
                    path.lineTo((interval + stroke) * i, random.nextInt(centerY) + factorY);
                }
                break;
        }
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Masks with one part of the canvas split by a straight line through the centre plus an
     * offset. rotationTo 1 keeps the area left of x = centerX + factorX, 2 the area below y =
     * centerY + factorY, 7 the area above that line and 9 the area right of x; other values draw
     * nothing.
     */
    public static Bitmap applyMaskLevel(Bitmap bitmapSrc, int rotationTo, int factorX, int factorY, int glow, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2;
        int centerY = height / 2;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);

        Path path = new Path();
        path.reset();
        switch (rotationTo) {
            case 1:
                path.moveTo(0, 0);
                path.lineTo(centerX + factorX, 0);
                path.lineTo(centerX + factorX, height);
                path.lineTo(0, height);
                break;
            case 2:
                path.moveTo(0, centerY + factorY);
                path.lineTo(width, centerY + factorY);
                path.lineTo(width, height);
                path.lineTo(0, height);
                break;
            case 7:
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width, centerY + factorY);
                path.lineTo(0, centerY + factorY);
                break;
            case 9:
                path.moveTo(centerX + factorX, 0);
                path.lineTo(centerX + factorX, height);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Masks with the area on one side of a dividing line. The line is straight when factorX and
     * factorY are both 0; otherwise it is a quadratic curve pulled toward the absolute point
     * (factorX, factorY), not toward an offset from the centre.
     */
    public static Bitmap applyMaskHalf(Bitmap bitmapSrc, int rotationTo, int factorX, int factorY, int glow, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2;
        int centerY = height / 2;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        Path path = new Path();
        path.reset();
        // rotationTo 0 keeps the lower-left triangle under the top-left to bottom-right diagonal,
        // 1 the left half, 2 the top half, 3 the upper-left triangle above the opposite diagonal,
        // 4 the upper-right triangle, 5 the lower-right triangle, 7 the bottom half and 9 the
        // right half; other values draw nothing.
        switch (rotationTo) {
            case 0:
                path.moveTo(0, 0);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(width, height);
                else
                    path.quadTo(factorX, factorY, width, height);
                path.lineTo(0, height);
                break;
            case 1:
                path.moveTo(0, 0);
                path.lineTo(centerX, 0);
                // On a 1000x1000 canvas with factors (800, 500), the curve's midpoint is 0.25 *
                // 500 + 0.5 * 800 + 0.25 * 500 = 650, so the dividing line bows right to x = 650
                // at mid-height.
                if (factorX == 0 && factorY == 0)
                    path.lineTo(centerX, height);
                else
                    path.quadTo(factorX, factorY, centerX, height);
                path.lineTo(0, height);
                break;
            case 2:
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width, centerY);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(0, centerY);
                else
                    path.quadTo(factorX, factorY, 0, centerY);
                break;
            case 3:
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(0, height);
                else
                    path.quadTo(factorX, factorY, 0, height);
                break;
            case 4:
                path.moveTo(0, 0);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(width, height);
                else
                    path.quadTo(factorX, factorY, width, height);
                path.lineTo(width, 0);
                break;
            case 5:
                path.moveTo(width, 0);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(0, height);
                else
                    path.quadTo(factorX, factorY, 0, height);
                path.lineTo(width, height);
                break;
            case 7:
                path.moveTo(0, centerY);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(width, centerY);
                else
                    path.quadTo(factorX, factorY, width, centerY);
                path.lineTo(width, height);
                path.lineTo(0, height);
                break;
            case 9:
                path.moveTo(centerX, 0);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(centerX, height);
                else
                    path.quadTo(factorX, factorY, centerX, height);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    public static Bitmap applyMaskLine(Bitmap bitmapSrc, int stroke, int line, int rotation, boolean inversion, int glow, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2;
        int centerY = height / 2;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        if (inversion) {
            canvas.drawColor(Color.WHITE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);

        Path path = new Path();
        path.reset();

        // The combined codes draw several lines at once: 13 both diagonals, 24 the two centre
        // lines, 123 both diagonals plus the vertical, 134 both diagonals plus the horizontal, and
        // 1234 all four.
        if (line == 0 || line == 13 || line == 123 || line == 134 || line == 1234) {
            path.moveTo(0, 0);
            path.lineTo(width, height);
        }
        if (line == 1 || line == 24 || line == 123 || line == 1234) {
            path.moveTo(centerX, 0);
            path.lineTo(centerX, height);
        }
        if (line == 2 || line == 13 || line == 123 || line == 134 || line == 1234) {
            path.moveTo(width, 0);
            path.lineTo(0, height);
        }
        if (line == 3 || line == 24 || line == 134 || line == 1234) {
            path.moveTo(0, centerY);
            path.lineTo(width, centerY);
        }

        // && binds tighter than ||, so the path is rotated when line is 0 with a non-zero
        // rotation, or whenever line is 2. A rotation of 0 is the identity, so in effect only the
        // single diagonals 0 and 2 turn, about the canvas centre.
        if (rotation != 0 && line == 0 || line == 2) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, centerX, centerY);
            path.transform(matrix);
        }
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Masks with a circle (corners 0), a regular polygon, or a star with corners points, centred
     * at the canvas middle plus the offsets.
     */
    public static Bitmap applyMask(Bitmap bitmapSrc, int factorX, int factorY, int size, int stroke, int corners, int starSize, int cornerRadius, int rotation, boolean inversion, int glow, int alpha) {
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (inversion) {
            canvas.drawColor(Color.WHITE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        paint.setColor(Color.BLACK);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        Path path = new Path();

        // The circle ignores rotation and cornerRadius; both are applied only to polygons and
        // stars.
        if (corners == 0) {
            path.addCircle(centerX, centerY, size, Path.Direction.CCW);
        } else {
            if (cornerRadius != 0)
                paint.setPathEffect(new CornerPathEffect(cornerRadius));
            if (starSize != 0) {
                // section is the angle between neighbouring corners: 72 degrees for corners 5.
                // Outer points lie at radius size at 0, 72, 144 degrees and so on, with inner
                // points at radius starSize halfway between (36, 108 and so on), so a starSize
                // below size gives a star.
                double section = 2.0 * Math.PI / corners;
                path.reset();
                // Angle 0 puts the first corner straight to the right of the centre; since canvas
                // y grows downward, increasing angles run clockwise on screen.
                path.moveTo((float) (centerX + size * Math.cos(0)),
                        (float) (centerY + size * Math.sin(0)));
                path.lineTo((float) (centerX + starSize * Math.cos(0 + section / 2.0)),
                        (float) (centerY + starSize * Math.sin(0 + section / 2.0)));
                for (int cnt = 1; cnt < corners; cnt++) {
                    path.lineTo((float) (centerX + size * Math.cos(cnt * section)),
                            (float) (centerY + size * Math.sin(cnt * section)));
                    path.lineTo((float) (centerX + starSize * Math.cos(cnt * section + section / 2.0)),
                            (float) (centerY + starSize * Math.sin(cnt * section + section / 2.0)));
                }
                path.close();
            } else {
                // Without starSize the outline just joins the corner points on the circle of
                // radius size; corners 4 gives a diamond with points at the right, bottom, left
                // and top.
                double section = 2.0 * Math.PI / corners;
                path.reset();
                path.moveTo((float) (centerX + size * Math.cos(0)),
                        (float) (centerY + size * Math.sin(0)));
                for (int cnt = 1; cnt < corners; cnt++) {
                    path.lineTo((float) (centerX + size * Math.cos(cnt * section)),
                            (float) (centerY + size * Math.sin(cnt * section)));
                }
                path.close();
            }
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation, centerX, centerY);
                path.transform(matrix);
            }
        }
        canvas.drawPath(path, paint);
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    // Text
    public static Bitmap applyText(Bitmap bitmapSrc, String text, int factorX, int factorY, int size, Typeface typeface, int stroke, int rotation, int align, boolean inversion, int glow, int alpha) {
        // Masks with text drawn in black at the offset centre and rotated about the first baseline
        // point, so the source shows only through the letters, or everywhere except the letters
        // with inversion.
        Bitmap bitmap = null, bitmapResult = null;
        int centerX = width / 2 + factorX;
        String newline = System.getProperty("line.separator");
        int lineBreaks = 0;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (inversion) {
            canvas.drawColor(Color.WHITE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (glow != 0)
            paint.setShadowLayer(glow, 0, 0, Color.BLACK);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size);
        // align 0 is left and 3 is right; 1 and any other value mean centre. The x position is
        // centerX in every case, so alignment decides which part of each line sits at that point.
        switch (align) {
            case 0:
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case 1:
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            case 3:
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                paint.setTextAlign(Paint.Align.CENTER);
                break;
        }
        paint.setTypeface(typeface);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);

        ArrayList<String> texts = new ArrayList<>();
        // Splits on the platform line separator into lineBreaks + 1 lines. Text without a
        // separator is drawn directly below.
        if (text.contains(newline)) {
            while (text.contains(newline)) {
                texts.add(text.substring(0, text.indexOf(newline)));
                text = text.substring(text.indexOf(newline) + 1);
                lineBreaks++;
            }
            texts.add(text);
        }
        // ascent is negative and descent positive, so paintHeight is normally negative, and
        // subtracting half of it moves the baseline down to centre a single line. With an ascent
        // of -90 and a descent of 20, paintHeight is -70 and the baseline lands 35 px below the
        // middle, plus factorY.
        float paintHeight = paint.descent() + paint.ascent();
        int centerY = (int) (canvas.getHeight() / 2 + factorY - paintHeight / 2);
        canvas.save();
        // Rotation is about the first line's baseline point; save and restore keep it from
        // affecting anything drawn later on this canvas.
        canvas.rotate(rotation, centerX, centerY);
        if (lineBreaks != 0) {
            for (int i = 0; i <= lineBreaks; i++) {
                canvas.drawText(texts.get(i), centerX, centerY, paint);
                // Subtracting 2 * paintHeight moves each following baseline down, 140 px per line
                // when paintHeight is -70. Every extra line goes below the first, so multi-line
                // text is not re-centred vertically.
                centerY -= 2 * paintHeight;
            }
        } else
            canvas.drawText(text, centerX, centerY, paint);
        canvas.restore();
        paint.reset();

        bmpNextLayer = mergeLayers(bitmap);
        Canvas canvas2 = new Canvas(bitmapResult);
        canvas2.drawBitmap(bitmapSrc, 0, 0, null);
        paint.setAlpha(alpha);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas2.drawBitmap(bmpNextLayer, 0, 0, paint);
        return bitmapResult;
    }

    // Mask Preview
    public static Bitmap previewMask(int factorX, int factorY, int size, int stroke, int corners, int starSize, int cornerRadius, int rotation) {
        // Draws the same circle, polygon or star as applyMask, in previewColor on a transparent
        // canvas-sized bitmap. It has no glow, inversion, alpha or layer merging and writes none
        // of the shared fields.
        Bitmap bitmapResult = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();

        paint.setColor(previewColor);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        Path path = new Path();

        if (corners == 0) {
            path.addCircle(centerX, centerY, size, Path.Direction.CCW);
        } else {
            if (cornerRadius != 0)
                paint.setPathEffect(new CornerPathEffect(cornerRadius));
            if (starSize != 0) {
                double section = 2.0 * Math.PI / corners;
                path.reset();
                path.moveTo((float) (centerX + size * Math.cos(0)),
                        (float) (centerY + size * Math.sin(0)));
                path.lineTo((float) (centerX + starSize * Math.cos(0 + section / 2.0)),
                        (float) (centerY + starSize * Math.sin(0 + section / 2.0)));
                for (int cnt = 1; cnt < corners; cnt++) {
                    path.lineTo((float) (centerX + size * Math.cos(cnt * section)),
                            (float) (centerY + size * Math.sin(cnt * section)));
                    path.lineTo((float) (centerX + starSize * Math.cos(cnt * section + section / 2.0)),
                            (float) (centerY + starSize * Math.sin(cnt * section + section / 2.0)));
                }
                path.close();
            } else {
                double section = 2.0 * Math.PI / corners;
                path.reset();
                path.moveTo((float) (centerX + size * Math.cos(0)),
                        (float) (centerY + size * Math.sin(0)));
                for (int cnt = 1; cnt < corners; cnt++) {
                    path.lineTo((float) (centerX + size * Math.cos(cnt * section)),
                            (float) (centerY + size * Math.sin(cnt * section)));
                }
                path.close();
            }
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation, centerX, centerY);
                path.transform(matrix);
            }
        }
        canvas.drawPath(path, paint);
        return bitmapResult;
    }

    public static Bitmap previewText(String text, int factorX, int factorY, int size, Typeface typeface, int stroke, int rotation, int align) {
        // Lays out text exactly as applyText does, with the same alignment codes, baseline
        // centring and line spacing, so the preview lines up with the applied mask; it draws in
        // previewColor, with no glow or inversion.
        Bitmap bitmapResult = null;
        int centerX = width / 2 + factorX;
        String newline = System.getProperty("line.separator");
        int lineBreaks = 0;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();

        paint.setColor(previewColor);
        paint.setTextSize(size);
        switch (align) {
            case 0:
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case 1:
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            case 3:
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                paint.setTextAlign(Paint.Align.CENTER);
                break;
        }
        paint.setTypeface(typeface);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);

        ArrayList<String> texts = new ArrayList<>();
        if (text.contains(newline)) {
            while (text.contains(newline)) {
                texts.add(text.substring(0, text.indexOf(newline)));
                text = text.substring(text.indexOf(newline) + 1);
                lineBreaks++;
            }
            texts.add(text);
        }
        float paintHeight = paint.descent() + paint.ascent();
        int centerY = (int) (canvas.getHeight() / 2 + factorY - paintHeight / 2);
        canvas.save();
        canvas.rotate(rotation, centerX, centerY);
        if (lineBreaks != 0) {
            for (int i = 0; i <= lineBreaks; i++) {
                canvas.drawText(texts.get(i), centerX, centerY, paint);
                centerY -= 2 * paintHeight;
            }
        } else
            canvas.drawText(text, centerX, centerY, paint);
        canvas.restore();

        return bitmapResult;
    }

    public static Bitmap previewMaskFrame(int factorX, int factorY, int stroke, int size, int rotation, int cornerRadius) {
        // Preview of applyMaskFrame, with the same inset rectangle, rotation pivot and corner
        // rounding, drawn in previewColor.
        Bitmap bitmap = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(previewColor);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        if (cornerRadius != 0)
            paint.setPathEffect(new CornerPathEffect(cornerRadius));

        Path path = new Path();
        path.reset();

        path.moveTo(size, size);
        path.lineTo(width - size, size);
        path.lineTo(width - size, height - size);
        path.lineTo(size, height - size);

        path.close();
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, centerX, centerY);
            path.transform(matrix);
        }
        canvas.drawPath(path, paint);
        return bitmap;
    }

    public static Bitmap previewMaskGlassesFace(int factorX, int factorY, int stroke, int size, int rotation, SparseArray<Face> faces, boolean clip) {
        // Preview counterpart of applyMaskGlassesFace, with the same landmark handling, eye-based
        // size and angle, and fallbacks, which here go to previewMaskGlasses; every face's outline
        // is drawn in previewColor onto one bitmap.
        Bitmap bitmapResult = null;

        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        paint.setColor(previewColor);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);

        if (faces == null)
            return previewMaskGlasses(factorX, factorY, stroke, size, rotation);

        if (faces.size() == 0 || clip)
            return previewMaskGlasses(factorX, factorY, stroke, size, rotation);

        int sizeGiven = size;
        for (int i = 0; i < faces.size(); i++) {
            int leftEyeX = 0, rightEyeX = 0, leftEyeY = 0, rightEyeY = 0;
            Face face = faces.valueAt(i);
            for (Landmark landmark : face.getLandmarks()) {
                switch (landmark.getType()) {
                    case Landmark.NOSE_BASE:
                        centerX = (int) landmark.getPosition().x;
                        break;
                    case Landmark.LEFT_EYE:
                        leftEyeX = (int) landmark.getPosition().x;
                        leftEyeY = (int) landmark.getPosition().y;
                        break;
                    case Landmark.RIGHT_EYE:
                        rightEyeX = (int) landmark.getPosition().x;
                        rightEyeY = (int) landmark.getPosition().y;
                        break;
                }
            }
            // As in the apply version, a zero coordinate counts as missing and abandons the
            // outlines already drawn for earlier faces.
            if (centerX == 0 || leftEyeX == 0 || leftEyeY == 0 || rightEyeX == 0 || rightEyeY == 0)
                return previewMaskGlasses(factorX, factorY, stroke, size, rotation);
            int x = leftEyeX - rightEyeX;
            if (leftEyeY > rightEyeY) {
                int y = leftEyeY - rightEyeY;
                double l = Math.sqrt(x * x + y * y);
                centerY = rightEyeY;
                size = (int) l;
                rotation = (int) Math.toDegrees(Math.acos((x * x + l * l - y * y) / (2 * x * l)));
            }
            else if (leftEyeY < rightEyeY) {
                int y = rightEyeY - leftEyeY;
                double l = Math.sqrt(x * x + y * y);
                centerY = leftEyeY;
                size = (int) l;
                rotation = (int) -Math.toDegrees(Math.acos((x * x + l * l - y * y) / (2 * x * l)));
            } else {
                centerY = leftEyeY;
                size = sizeGiven;
                rotation = 0;
            }
            Path path = new Path();
            path.reset();
            path.moveTo(centerX, centerY + 0.06f * size);
            path.quadTo(centerX - 0.13f * size, centerY + 0.06f * size, centerX - 0.2f * size, centerY + 0.3f * size);
            path.quadTo(centerX - 0.26f * size, centerY + 0.66f * size, centerX - 0.9f * size, centerY + 0.5f * size);
            path.quadTo(centerX - 1.1f * size, centerY + 0.4f * size, centerX - 1.1f * size, centerY);
            path.quadTo(centerX - 1.1f * size, centerY - 0.04f * size, centerX - 1.15f * size, centerY - 0.05f * size);
            path.quadTo(centerX - 1.17f * size, centerY - 0.1f * size, centerX - 1.15f * size, centerY - 0.15f * size);
            path.quadTo(centerX - 0.6f * size, centerY - 0.25f * size, centerX - 0.2f * size, centerY - 0.15f * size);
            path.quadTo(centerX, centerY - 0.1f * size, centerX + 0.2f * size, centerY - 0.15f * size);
            path.quadTo(centerX + 0.6f * size, centerY - 0.25f * size, centerX + 1.15f * size, centerY - 0.15f * size);
            path.quadTo(centerX + 1.17f * size, centerY - 0.1f * size, centerX + 1.15f * size, centerY - 0.05f * size);
            path.quadTo(centerX + 1.1f * size, centerY - 0.04f * size, centerX + 1.1f * size, centerY);
            path.quadTo(centerX + 1.1f * size, centerY + 0.4f * size, centerX + 0.9f * size, centerY + 0.5f * size);
            path.quadTo(centerX + 0.26f * size, centerY + 0.66f * size, centerX + 0.2f * size, centerY + 0.3f * size);
            path.quadTo(centerX + 0.13f * size, centerY + 0.06f * size, centerX, centerY + 0.06f * size);
            path.close();
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation, centerX, centerY);
                path.transform(matrix);
            }
            canvas.drawPath(path, paint);
        }
        return bitmapResult;
    }

    public static Bitmap previewMaskGlasses(int factorX, int factorY, int stroke, int size, int rotation) {
        // Single glasses outline in previewColor at the canvas centre plus the offsets, with the
        // same 13 segments and rotation as applyMaskGlasses.
        Bitmap bitmap = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(previewColor);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        Path path = new Path();
        path.reset();

        path.moveTo(centerX, centerY + 0.06f * size);
        path.quadTo(centerX - 0.13f * size, centerY + 0.06f * size, centerX - 0.2f * size, centerY + 0.3f * size);
        path.quadTo(centerX - 0.26f * size, centerY + 0.66f * size, centerX - 0.9f * size, centerY + 0.5f * size);
        path.quadTo(centerX - 1.1f * size, centerY + 0.4f * size, centerX - 1.1f * size, centerY);
        path.quadTo(centerX - 1.1f * size, centerY - 0.04f * size, centerX - 1.15f * size, centerY - 0.05f * size);
        path.quadTo(centerX - 1.17f * size, centerY - 0.1f * size, centerX - 1.15f * size, centerY - 0.15f * size);
        path.quadTo(centerX - 0.6f * size, centerY - 0.25f * size, centerX - 0.2f * size, centerY - 0.15f * size);
        path.quadTo(centerX, centerY - 0.1f * size, centerX + 0.2f * size, centerY - 0.15f * size);
        path.quadTo(centerX + 0.6f * size, centerY - 0.25f * size, centerX + 1.15f * size, centerY - 0.15f * size);
        path.quadTo(centerX + 1.17f * size, centerY - 0.1f * size, centerX + 1.15f * size, centerY - 0.05f * size);
        path.quadTo(centerX + 1.1f * size, centerY - 0.04f * size, centerX + 1.1f * size, centerY);
        path.quadTo(centerX + 1.1f * size, centerY + 0.4f * size, centerX + 0.9f * size, centerY + 0.5f * size);
        path.quadTo(centerX + 0.26f * size, centerY + 0.66f * size, centerX + 0.2f * size, centerY + 0.3f * size);
        path.quadTo(centerX + 0.13f * size, centerY + 0.06f * size, centerX, centerY + 0.06f * size);
        path.close();

        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, centerX, centerY);
            path.transform(matrix);
        }
        canvas.drawPath(path, paint);
        return bitmap;
    }

    public static Bitmap previewMaskHeart(int factorX, int factorY, int stroke, int size, int rotation) {
        // Heart outline in previewColor, matching the curves and rotation of applyMaskHeart.
        Bitmap bitmap = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(previewColor);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        Path path = new Path();
        path.reset();

        path.moveTo(centerX, centerY + size * 2);
        path.quadTo(centerX - size * 2.2f, centerY + size * 1, centerX - size * 2, centerY - size * 0.8f);
        path.quadTo(centerX - size * 1.6f, centerY - size * 2.5f, centerX, centerY - size * 1.45f);
        path.quadTo(centerX + size * 1.6f, centerY - size * 2.5f, centerX + size * 2, centerY - size * 0.8f);
        path.quadTo(centerX + size * 2.2f, centerY + size * 1, centerX, centerY + size * 2);
        path.close();

        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, centerX, centerY);
            path.transform(matrix);
        }
        canvas.drawPath(path, paint);
        return bitmap;
    }

    public static Bitmap previewMaskRect(int factorX, int factorY, int stroke, int size, int f_len, int rotation, int cornerRadius) {
        // Rectangle in previewColor matching applyMaskRect, with half-width f_len / 10 * size,
        // half-height size, rotation and corner rounding.
        Bitmap bitmap = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(previewColor);
        if (stroke != 0)
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        if (cornerRadius != 0)
            paint.setPathEffect(new CornerPathEffect(cornerRadius));
        Path path = new Path();
        path.reset();
        path.moveTo(centerX - (f_len / 10f) * size, centerY - 1 * size);
        path.lineTo(centerX + (f_len / 10f) * size, centerY - 1 * size);
        path.lineTo(centerX + (f_len / 10f) * size, centerY + 1 * size);
        path.lineTo(centerX - (f_len / 10f) * size, centerY + 1 * size);
        path.close();
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, centerX, centerY);
            path.transform(matrix);
        }
        canvas.drawPath(path, paint);
        return bitmap;
    }

    public static Bitmap previewMaskZ(int stroke, int rotationTo, int fractLength, int fracture, boolean makeRand) {
        // Jagged curve matching applyMaskZ. With makeRand true it writes new points to the shared
        // fields, so a following applyMaskZ or applyMaskWave with makeRand false draws through the
        // same points.
        Bitmap bitmapResult = null;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        paint.setPathEffect(new DiscretePathEffect(fractLength, fracture));
        paint.setColor(previewColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);

        if (makeRand) {
            Random random = new Random();
            h1m = random.nextInt(height);
            w1m = random.nextInt(width);
            h2m = random.nextInt(height);
            w2m = random.nextInt(width);
            h1p = random.nextInt(height);
            w1p = random.nextInt(width);
            h2p = random.nextInt(height);
            w2p = random.nextInt(width);
        }
        Path path = new Path();
        path.reset();

        switch (rotationTo) {
            case 0:
                path.moveTo(w1m, 0);
                path.cubicTo(w1p, h1p, w2p, h2p, w2m, height);
                break;
            case 1:
                path.moveTo(0, h1m);
                path.cubicTo(w1p, h1p, w2p, h2p, width, h2m);
                break;
        }
        canvas.drawPath(path, paint);
        return bitmapResult;
    }

    public static Bitmap previewMaskZebra(int factorX, int factorY, int stroke, int line, int lines, int interval) {
        // Stripe pattern matching applyMaskZebra, with the same step of stroke * (1 + interval /
        // 10), in previewColor.
        Bitmap bitmapResult = null;
        int centerX = width / 2;
        int centerY = height / 2;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        paint.setColor(previewColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        Path path = new Path();
        path.reset();

        float shiftX = 0, shiftY = 0, strokeInt = stroke * (interval / 10f + 1);
        if (line == 0) {
            path.moveTo(0, 0);
            path.lineTo(width, height);
            shiftX = -strokeInt;
            shiftY = strokeInt;
        }
        if (line == 1) {
            path.moveTo(centerX + factorX, 0);
            path.lineTo(centerX + factorX, height);
            shiftX = strokeInt;
        }
        if (line == 2) {
            path.moveTo(width, 0);
            path.lineTo(0, height);
            shiftX = strokeInt;
            shiftY = strokeInt;
        }
        if (line == 3) {
            path.moveTo(0, centerY + factorY);
            path.lineTo(width, centerY + factorY);
            shiftY = strokeInt;
        }
        canvas.drawPath(path, paint);
        if (lines != 1) {
            Matrix matrixPlus = new Matrix();
            matrixPlus.setTranslate(shiftX, shiftY);
            boolean forward = true;
            // Same cumulative in-place translation as in applyMaskZebra, so the copies alternate
            // sides of the base line.
            for (int i = 0; i < lines; i++) {
                if (forward) {
                    matrixPlus.setTranslate(i * shiftX, i * shiftY);
                    forward = false;
                } else {
                    matrixPlus.setTranslate(-i * shiftX, -i * shiftY);
                    forward = true;
                }
                path.transform(matrixPlus);
                canvas.drawPath(path, paint);
            }
        }
        return bitmapResult;
    }

    public static Bitmap previewMaskEQ(int rotationTo, int factorX, int factorY, int interval, int stroke) {
        // Bars placed like those of applyMaskEQ, but each at the fixed length of half the canvas
        // adjusted by the factor instead of a random length, so every applied bar comes out
        // shorter than its preview bar. Note that stroke is the last parameter here.
        Bitmap bitmapResult = null;
        int centerX = width / 2;
        int centerY = height / 2;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        paint.setColor(previewColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        Path path = new Path();
        path.reset();
        switch (rotationTo) {
            case 0:
                for (int i = 0; i < width; i++) {
                    path.moveTo((interval + stroke) * i, height);
                    path.lineTo((interval + stroke) * i, height - centerY + factorY);

                }
                break;
            case 1:
                for (int i = 0; i < height; i++) {
                    path.moveTo(0, (interval + stroke) * i);
                    path.lineTo(centerX + factorX, (interval + stroke) * i);
                }
                break;
            case 2:
                for (int i = 0; i < height; i++) {
                    path.moveTo(width, (interval + stroke) * i);
                    path.lineTo(width - centerX + factorX, (interval + stroke) * i);
                }
                break;
            case 3:
                for (int i = 0; i < width; i++) {
                    path.moveTo((interval + stroke) * i, 0);
                    path.lineTo((interval + stroke) * i, centerY + factorY);
                }
                break;
        }
        canvas.drawPath(path, paint);
        return bitmapResult;
    }

    public static Bitmap previewMaskLevel(int rotationTo, int factorX, int factorY) {
        // Filled half in previewColor for the same rotationTo codes and offsets as applyMaskLevel.
        Bitmap bitmapResult = null;
        int centerX = width / 2;
        int centerY = height / 2;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        paint.setColor(previewColor);

        Path path = new Path();
        path.reset();
        switch (rotationTo) {
            case 1:
                path.moveTo(0, 0);
                path.lineTo(centerX + factorX, 0);
                path.lineTo(centerX + factorX, height);
                path.lineTo(0, height);
                break;
            case 2:
                path.moveTo(0, centerY + factorY);
                path.lineTo(width, centerY + factorY);
                path.lineTo(width, height);
                path.lineTo(0, height);
                break;
            case 7:
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width, centerY + factorY);
                path.lineTo(0, centerY + factorY);
                break;
            case 9:
                path.moveTo(centerX + factorX, 0);
                path.lineTo(centerX + factorX, height);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        return bitmapResult;
    }

    public static Bitmap previewMaskHalf(int rotationTo, int factorX, int factorY) {
        // Filled region in previewColor for the same rotationTo codes and curve control point as
        // applyMaskHalf.
        Bitmap bitmapResult = null;
        int centerX = width / 2;
        int centerY = height / 2;
        try {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmapResult;
        }
        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();
        paint.setColor(previewColor);

        Path path = new Path();
        path.reset();
        switch (rotationTo) {
            case 0:
                path.moveTo(0, 0);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(width, height);
                else
                    path.quadTo(factorX, factorY, width, height);
                path.lineTo(0, height);
                break;
            case 1:
                path.moveTo(0, 0);
                path.lineTo(centerX, 0);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(centerX, height);
                else
                    path.quadTo(factorX, factorY, centerX, height);
                path.lineTo(0, height);
                break;
            case 2:
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width, centerY);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(0, centerY);
                else
                    path.quadTo(factorX, factorY, 0, centerY);
                break;
            case 3:
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(0, height);
                else
                    path.quadTo(factorX, factorY, 0, height);
                break;
            case 4:
                path.moveTo(0, 0);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(width, height);
                else
                    path.quadTo(factorX, factorY, width, height);
                path.lineTo(width, 0);
                break;
            case 5:
                path.moveTo(width, 0);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(0, height);
                else
                    path.quadTo(factorX, factorY, 0, height);
                path.lineTo(width, height);
                break;
            case 7:
                path.moveTo(0, centerY);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(width, centerY);
                else
                    path.quadTo(factorX, factorY, width, centerY);
                path.lineTo(width, height);
                path.lineTo(0, height);
                break;
            case 9:
                path.moveTo(centerX, 0);
                if (factorX == 0 && factorY == 0)
                    path.lineTo(centerX, height);
                else
                    path.quadTo(factorX, factorY, centerX, height);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        return bitmapResult;
    }

    public static Bitmap previewMaskLine(int stroke, int line, int rotation) {
        // Lines in previewColor for the same single and combined line codes as applyMaskLine.
        Bitmap bitmap = null;
        int centerX = width / 2;
        int centerY = height / 2;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(previewColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);

        Path path = new Path();
        path.reset();

        if (line == 0 || line == 13 || line == 123 || line == 134 || line == 1234) {
            path.moveTo(0, 0);
            path.lineTo(width, height);
        }
        if (line == 1 || line == 24 || line == 123 || line == 1234) {
            path.moveTo(centerX, 0);
            path.lineTo(centerX, height);
        }
        if (line == 2 || line == 13 || line == 123 || line == 134 || line == 1234) {
            path.moveTo(width, 0);
            path.lineTo(0, height);
        }
        if (line == 3 || line == 24 || line == 134 || line == 1234) {
            path.moveTo(0, centerY);
            path.lineTo(width, centerY);
        }

        if (rotation != 0 && line == 0 || line == 2) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, centerX, centerY);
            path.transform(matrix);
        }
        canvas.drawPath(path, paint);
        return bitmap;
    }

    public static Bitmap previewFilterRadial(int factorX, int factorY, int size) {
        // Marks only the centre of the radial filter, as a filled dot of radius size / 5 in
        // previewColor. Integer division makes size 24 give radius 4, and any size below 5 gives
        // radius 0.
        Bitmap bitmap = null;
        int centerX = width / 2 + factorX;
        int centerY = height / 2 + factorY;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return bitmap;
        }
        Canvas canvas2 = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(previewColor);
        canvas2.drawCircle(centerX, centerY, size / 5, paint);
        return bitmap;
    }
}
