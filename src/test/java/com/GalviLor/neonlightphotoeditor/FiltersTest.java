/*
 * Checks each filter by the alpha it leaves at chosen points of a 200 x 200 red canvas. It then
 * checks that brush strokes and erased areas, which HVDYeffects holds between calls, add up over
 * successive calls and are scaled to the canvas.
 */
package com.GalviLor.neonlightphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

/** The filters, the brush and the erase, each cutting the image by its mask. */
public class FiltersTest extends EffectsBase {

    @Test
    public void solidKeepsTheWholeImageAtTheGivenAlpha() {
        Bitmap result = HVDYeffects.applyFilterSolid(canvas(), 128);
        // A tolerance of 1 allows for rounding; the red channel stays 255 because getPixel returns
        // unpremultiplied colour.
        assertEquals(128, alpha(result, 10, 10), 1);
        assertEquals(128, alpha(result, 190, 190), 1);
        assertEquals(255, Color.red(result.getPixel(10, 10)));
    }

    @Test
    public void radialShowsTheDiscAndInversionItsRim() {
        Bitmap src = canvas();
        Bitmap disc = HVDYeffects.applyFilterRadial(src, 0, 0, 255, 50, false);
        assertTrue(alpha(disc, MID, MID) > 245);
        assertTrue(alpha(disc, MID + 40, MID) < alpha(disc, MID + 10, MID));
        assertEquals(0, alpha(disc, MID + 60, MID));
        // Inversion swaps alpha inside the disc only: the centre goes clear and the rim opaque,
        // while beyond radius 50 stays cut.
        Bitmap rim = HVDYeffects.applyFilterRadial(src, 0, 0, 255, 50, true);
        assertTrue(alpha(rim, MID, MID) < 10);
        assertTrue(alpha(rim, MID + 45, MID) > 200);
        assertEquals(0, alpha(rim, MID + 60, MID));
    }

    @Test
    public void gradientFadesTheImageOutTowardTheStart() {
        // rotation 5 runs from the left edge to the right.
        Bitmap result = HVDYeffects.applyFilterGradient(canvas(), 255, 5);
        assertTrue(alpha(result, 2, MID) < 10);
        assertTrue(alpha(result, 197, MID) > 245);
    }

    @Test
    public void shiftScreensTheFadedImageOverTheOriginalAtAnOffset() {
        // Called only so that applySat sets the 200 x 200 canvas size before the shift; its result
        // is dropped.
        canvas();
        Bitmap result = HVDYeffects.applyFilterShift(solid(SIZE, SIZE, Color.WHITE), solid(SIZE, SIZE, Color.BLACK), 255, 2);
        // Screening white over black gives white, so the shifted copy starts somewhere between x
        // 10 and 30, with black still showing to its left.
        assertEquals(Color.BLACK, result.getPixel(10, MID));
        assertEquals(Color.WHITE, result.getPixel(30, MID));
    }

    @Test
    public void tvKeepsTheImageOnlyUnderItsLines() {
        Bitmap result = HVDYeffects.applyFilterTV(canvas(), 255);
        // Lines pass through y 15 and 30 and leave y 7 and 22 uncovered.
        assertMask(result, at(MID, 15, MID, 30), at(MID, 7, MID, 22));
    }

    @Test
    public void gridKeepsTheImageOnlyUnderLinesEvery100Pixels() {
        Bitmap result = HVDYeffects.applyFilterGrid(canvas(), 255);
        // (100, 50) lies on the line x = 100 and (50, 100) on y = 100; (50, 50) lies between them,
        // and the edges x 0 and y 0 carry no line.
        assertMask(result, at(100, 50, 50, 100), at(50, 50, 0, 150, 150, 0));
    }

    @Test
    public void edgeHidesTheChangePointsOrWithInversionKeepsOnlyThem() {
        Bitmap src = canvas();
        Bitmap org = split(SIZE, SIZE, 100, Color.BLACK, Color.WHITE);
        assertMask(HVDYeffects.applyFilterEdge(org, src, false, 255), at(50, 50, 150, 50), at(100, 50));
        assertMask(HVDYeffects.applyFilterEdge(org, src, true, 255), at(100, 50), at(50, 50, 150, 50));
    }

    @Test
    public void binaryHidesTheDarkPartsOrWithInversionTheBrightOnes() {
        Bitmap src = canvas();
        // Grey 100 on the left and 200 on the right, so the cut-off lies between those two levels.
        Bitmap org = split(SIZE, SIZE, 100, Color.rgb(100, 100, 100), Color.rgb(200, 200, 200));
        assertMask(HVDYeffects.applyFilterBinary(org, src, false, 255), at(150, 50), at(50, 50));
        assertMask(HVDYeffects.applyFilterBinary(org, src, true, 255), at(50, 50), at(150, 50));
    }

    @Test
    public void brushStrokesAddUp() {
        Bitmap src = canvas();
        // A brush drawn at half the canvas size is scaled up to cover it.
        Bitmap first = HVDYeffects.applyBrush(src, split(100, 100, 50, Color.BLACK, 0), 255);
        assertMask(first, at(50, MID), at(150, MID));
        // The brush is kept in HVDYeffects, so this right-half stroke adds to the left-half one
        // and both halves show; at() lists no hidden point.
        Bitmap second = HVDYeffects.applyBrush(src, split(100, 100, 50, 0, Color.BLACK), 255);
        assertMask(second, at(50, MID, 150, MID), at());
    }

    @Test
    public void erasedAreasAddUpAndAreCutFromEveryMask() {
        Bitmap src = canvas();
        // A 25 px quarter of the 100 px mask scales to x 0..50 on the canvas, so x 20 is cut.
        HVDYeffects.applyErase(split(100, 100, 25, Color.BLACK, 0));
        assertMask(HVDYeffects.applyFilterSolid(src, 255), at(100, MID, 180, MID), at(20, MID));
        // This erase covers x 75..100, that is 150..200 on the canvas, and joins the first one, so
        // x 20 and x 180 are both cut.
        HVDYeffects.applyErase(split(100, 100, 75, 0, Color.BLACK));
        assertMask(HVDYeffects.applyFilterSolid(src, 255), at(100, MID), at(20, MID, 180, MID));
    }

    @Test
    public void brushAndEraseCoverAPortraitCanvasCentred() {
        Bitmap src = HVDYeffects.applySat(solid(100, 200, Color.RED), 1);
        // A square scaled to 200x200 hangs 50 px over each side: its left half covers x 0..50.
        Bitmap half = split(100, 100, 50, Color.BLACK, 0);
        assertMask(HVDYeffects.applyBrush(src, half, 255), at(25, 100), at(75, 100));
        // Drops the stroke kept from the line above, so only the erase bears on the check that
        // follows.
        HVDYeffects.bmpCurrentBrush = null;
        HVDYeffects.applyErase(half);
        assertMask(HVDYeffects.applyFilterSolid(src, 255), at(75, 100), at(25, 100));
    }
}
