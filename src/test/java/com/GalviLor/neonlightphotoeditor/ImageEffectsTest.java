/*
 * Checks the whole-image operations by exact pixel values on small solid or two-part bitmaps.
 * applySat runs first wherever a later call depends on the canvas size it stores in
 * HVDYeffects.width and height.
 */
package com.GalviLor.neonlightphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

/** Saturation and canvas size, brightness, resizing, rotation, colour, layers. */
public class ImageEffectsTest extends EffectsBase {
    private static final int TONE = Color.rgb(200, 50, 50);

    @Test
    public void applySatSetsTheCanvasSizeAndTheSaturation() {
        Bitmap grey = HVDYeffects.applySat(solid(120, 80, TONE), 0);
        assertEquals(120, HVDYeffects.width);
        assertEquals(80, HVDYeffects.height);
        int p = grey.getPixel(60, 40);
        // Saturation 0 gives grey, so all three channels match; saturation 1 leaves the colour as
        // it was.
        assertEquals(Color.red(p), Color.green(p));
        assertEquals(Color.green(p), Color.blue(p));
        assertEquals(TONE, HVDYeffects.applySat(solid(120, 80, TONE), 1).getPixel(60, 40));
    }

    @Test
    public void changeBrightAddsTheOffsetToEachChannelAndKeepsAlpha() {
        HVDYeffects.applySat(solid(40, 40, TONE), 1);
        // Each channel of 200, 50, 50 rises by 45 to 245, 95, 95. An offset of 0 gives black, and
        // with 51 a half-transparent pixel keeps its alpha of 0x80.
        assertEquals(Color.rgb(245, 95, 95), HVDYeffects.changeBright(solid(40, 40, TONE), 30).getPixel(5, 5));
        assertEquals(Color.BLACK, HVDYeffects.changeBright(solid(40, 40, TONE), 0).getPixel(5, 5));
        assertEquals(0x80, alpha(HVDYeffects.changeBright(solid(40, 40, 0x80FFFFFF & TONE), 51), 5, 5));
    }

    @Test
    public void getResizedBitmapFitsTheLongerSide() {
        // The longer side becomes 100 and the other keeps the ratio: 400 x 300 scales by 1/4 to
        // 100 x 75.
        Bitmap landscape = HVDYeffects.getResizedBitmap(solid(400, 300, TONE), 100);
        assertEquals(100, landscape.getWidth());
        assertEquals(75, landscape.getHeight());
        Bitmap portrait = HVDYeffects.getResizedBitmap(solid(300, 400, TONE), 100);
        assertEquals(75, portrait.getWidth());
        assertEquals(100, portrait.getHeight());
        Bitmap square = HVDYeffects.getResizedBitmap(solid(300, 300, TONE), 100);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        Bitmap small = solid(60, 40, TONE);
        // A bitmap already within the limit comes back as the same object, and null gives null.
        assertSame(small, HVDYeffects.getResizedBitmap(small, 100));
        assertNull(HVDYeffects.getResizedBitmap(null, 100));
    }

    @Test
    public void rotateFixTurnsTheImage() {
        // A clockwise quarter turn: 40 x 20 becomes 20 x 40, and the red left half ends up on top.
        Bitmap turned = HVDYeffects.rotateFix(split(40, 20, 20, Color.RED, Color.BLUE), 90);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(10, 5));
        assertEquals(Color.BLUE, turned.getPixel(10, 35));
    }

    @Test
    public void applyColorDarkensOrScreensWithASolidColourOrAGradient() {
        Bitmap src = HVDYeffects.applySat(solid(100, 100, TONE), 1);
        // Mode 1 keeps the lower value per channel: min(200, 128) = 128 for red, while green and
        // blue stay at 50 because they are already below 128.
        assertEquals(Color.rgb(128, 50, 50), HVDYeffects.applyColor(src, 1, Color.rgb(128, 128, 128), 0, false, 0).getPixel(50, 50));
        int screened = HVDYeffects.applyColor(src, 0, Color.rgb(128, 128, 128), 0, false, 0).getPixel(50, 50);
        // Mode 0 screens: red is 255 - 55 x 127 / 255 ≈ 228, and green is 255 - 205 x 127 / 255 ≈
        // 153.
        assertTrue(Color.red(screened) > 200 && Color.green(screened) > 128);
        // rotation 5: the gradient runs from color at the left to color2 at the right.
        Bitmap gradient = HVDYeffects.applyColor(solid(100, 100, Color.WHITE), 1, Color.BLACK, Color.WHITE, true, 5);
        assertTrue(Color.red(gradient.getPixel(2, 50)) < 20);
        assertTrue(Color.red(gradient.getPixel(97, 50)) > 235);
    }

    @Test
    public void mergeLayersAddsOntoTheCurrentLayerAndMergeBitmapOverlays() {
        Bitmap src = canvas();
        HVDYeffects.bmpCurrentLayer = split(SIZE, SIZE, 50, Color.BLACK, 0);
        // The layer keeps x 0..50, and the circle of radius 20, moved 50 px right to (150, 100),
        // is added to it; (150, 20) and (100, 100) lie in neither.
        Bitmap result = HVDYeffects.applyMask(src, 50, 0, 20, 0, 0, 0, 0, 0, false, 0, 255);
        assertMask(result, at(20, 20, 150, 100), at(150, 20, 100, 100));
        Bitmap merged = HVDYeffects.mergeBitmap(src, split(SIZE, SIZE, 100, 0, Color.BLUE));
        // mergeBitmap draws the second bitmap over the first, so the red shows through wherever
        // the second is clear.
        assertEquals(Color.RED, merged.getPixel(50, 50));
        assertEquals(Color.BLUE, merged.getPixel(150, 50));
    }
}
