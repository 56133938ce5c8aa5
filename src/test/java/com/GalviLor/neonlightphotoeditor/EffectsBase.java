/*
 * Runs each effects test under Robolectric with native graphics, so bitmaps hold real pixels.
 * Before every test it clears the static HVDYeffects fields, because they carry layers, brush
 * strokes and erased areas from one call to the next. The helpers build solid or two-part bitmaps
 * and read alpha. They check a mask by listing points that must be fully kept or fully cut.
 */
package com.GalviLor.neonlightphotoeditor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Real pixels (NATIVE graphics) and a fresh HVDYeffects state for each effects test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EffectsBase {
    static final int SIZE = 200;
    static final int MID = SIZE / 2;

    @Before
    public void resetState() {
        // The canvas size and the curve fields are not reset here: tests set the size through
        // applySat and the curve through their own helper.
        HVDYeffects.bmpNextLayer = HVDYeffects.bmpCurrentLayer = null;
        HVDYeffects.bmpCurrentBrush = HVDYeffects.bmpCurrentErase = HVDYeffects.bmpCurrentEraseApply = null;
        HVDYeffects.previewColor = Color.WHITE;
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A w x h bitmap whose left part, up to x = split, is left and the rest right. */
    static Bitmap split(int w, int h, int split, int left, int right) {
        Bitmap bitmap = solid(w, h, right);
        Paint paint = new Paint();
        paint.setColor(left);
        // SRC replaces pixels instead of blending, so a transparent left colour (0) really clears
        // that part; the default mode would leave the right colour showing there.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        new Canvas(bitmap).drawRect(0, 0, split, h, paint);
        return bitmap;
    }

    /** An opaque red source that also sets the SIZE x SIZE canvas through applySat. */
    static Bitmap canvas() {
        return HVDYeffects.applySat(solid(SIZE, SIZE, Color.RED), 1);
    }

    static int alpha(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    /** Asserts the image is kept (alpha 255) at each shown point and cut (alpha 0) at each hidden one. */
    static void assertMask(Bitmap result, int[][] shown, int[][] hidden) {
        for (int[] p : shown)
            assertEquals("alpha at " + p[0] + "," + p[1], 255, alpha(result, p[0], p[1]));
        for (int[] p : hidden)
            assertEquals("alpha at " + p[0] + "," + p[1], 0, alpha(result, p[0], p[1]));
    }

    /**
     * Pairs a flat x, y list into points: at(1, 2, 3, 4) gives {1, 2} and {3, 4}, and at() gives
     * no points.
     */
    static int[][] at(int... xy) {
        int[][] points = new int[xy.length / 2][];
        for (int i = 0; i < points.length; i++)
            points[i] = new int[]{xy[2 * i], xy[2 * i + 1]};
        return points;
    }
}
