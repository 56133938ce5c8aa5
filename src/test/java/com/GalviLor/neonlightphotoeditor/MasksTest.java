/*
 * Checks each mask by points that must be fully kept or fully cut on the 200 x 200 red canvas,
 * with the shape centred by default. The face tests build landmark sets by hand. They expect
 * applyMaskGlassesFace to place, size and turn the shape from the eyes, or else to fall back to
 * the centred shape. The preview checks expect every preview to draw in previewColor on a clear
 * background.
 */
package com.GalviLor.neonlightphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each mask keeps the image inside its shape and cuts it outside; the previews. */
public class MasksTest extends EffectsBase {

    @Test
    public void frameFillsOrOutlinesItsInsetRectangleAndInverts() {
        Bitmap src = canvas();
        // Size 40 insets the rectangle 40 px from each edge, to 40..160, so (50, 50) is inside
        // while (20, 20) and (180, 100) are outside.
        assertMask(HVDYeffects.applyMaskFrame(src, 0, 0, 0, 40, 0, false, 0, 255, 0), at(MID, MID, 50, 50), at(20, 20, 180, MID));
        // A stroke other than 0 draws only the outline.
        assertMask(HVDYeffects.applyMaskFrame(src, 0, 0, 10, 40, 0, false, 0, 255, 0), at(40, MID, MID, 160), at(MID, MID, 20, 20));
        assertMask(HVDYeffects.applyMaskFrame(src, 0, 0, 0, 40, 0, true, 0, 255, 0), at(20, 20), at(MID, MID));
    }

    @Test
    public void particlesShowSomeOfTheImageAndNoneWithoutParticles() {
        Bitmap src = canvas();
        assertTrue(visible(HVDYeffects.applyMaskParticle(src, 20, 300, 255)) > 0);
        // With 0 as the third number, nothing shows at all.
        assertEquals(0, visible(HVDYeffects.applyMaskParticle(src, 20, 0, 255)));
    }

    @Test
    public void glassesAreCentredOnTheCanvas() {
        assertMask(HVDYeffects.applyMaskGlasses(canvas(), 0, 0, 0, 40, 0, false, 0, 255),
                at(MID, MID, 76, 108, 124, 108), at(MID, 116, MID, 60, 20, 20));
    }

    /**
     * Takes x, y, landmark-type triples; a count that is not a multiple of three runs past the
     * array end and throws.
     */
    private static Face face(int... xyType) {
        List<Landmark> landmarks = new ArrayList<>();
        for (int i = 0; i < xyType.length; i += 3)
            landmarks.add(new Landmark(new PointF(xyType[i], xyType[i + 1]), xyType[i + 2]));
        return new Face(landmarks);
    }

    /**
     * Keys the faces 0, 1, 2 and so on in the order given; faces() gives an empty array.
     */
    private static SparseArray<Face> faces(Face... faces) {
        SparseArray<Face> array = new SparseArray<>();
        for (int i = 0; i < faces.length; i++)
            array.put(i, faces[i]);
        return array;
    }

    private static Face level() {
        // The eyes are 40 px apart on y 70, centred over the nose at x 60; LEFT_EYE is the one
        // with the larger x.
        return face(60, 80, Landmark.NOSE_BASE, 80, 70, Landmark.LEFT_EYE, 40, 70, Landmark.RIGHT_EYE);
    }

    /** Eyes on a 3-4-5 line through the canvas centre: 50 px apart, turned 36.87 degrees. */
    private static Face turned() {
        return face(MID, MID, Landmark.NOSE_BASE, 120, 130, Landmark.LEFT_EYE, 80, 100, Landmark.RIGHT_EYE);
    }

    /** Slightly tilted eyes 60 px apart, in the lower right, clear of level(). */
    private static Face tiltedRight() {
        return face(150, 150, Landmark.NOSE_BASE, 180, 152, Landmark.LEFT_EYE, 120, 150, Landmark.RIGHT_EYE);
    }

    @Test
    public void glassesFaceFitsTheShapeToTheLandmarks() {
        Bitmap src = canvas();
        // Level eyes: the shape sits on the eyes under the nose, at the size given.
        assertMask(HVDYeffects.applyMaskGlassesFace(src, 0, 0, 0, 20, 0, false, 0, 255, faces(level()), false),
                at(48, 74), at(MID, MID, 30, 74));
        // Tilted eyes: the size becomes the distance between the eyes (60).
        Face tilted = face(60, 90, Landmark.NOSE_BASE, 90, 72, Landmark.LEFT_EYE, 30, 70, Landmark.RIGHT_EYE);
        // The eyes differ by (60, 2), about 60 px and 1.9 degrees off level, so the size is about
        // 60 and the shape widens out to x 24 and x 96.
        assertMask(HVDYeffects.applyMaskGlassesFace(src, 0, 0, 0, 20, 0, false, 0, 255, faces(tilted), false),
                at(24, 82, 96, 82), at(MID, 150, 150, 150));
        // The shape turns by the eye line's angle in degrees: 3-4-5 eyes give 36.87, drawn as 36.
        assertArrayEquals(pixels(HVDYeffects.applyMaskGlasses(src, 0, 0, 0, 50, 36, false, 0, 255)),
                pixels(HVDYeffects.applyMaskGlassesFace(src, 0, 0, 0, 20, 0, false, 0, 255, faces(turned()), false)));
        // A level face after a tilted one keeps the size given, not the earlier face's distance.
        assertMask(HVDYeffects.applyMaskGlassesFace(src, 0, 0, 0, 20, 0, false, 0, 255, faces(tiltedRight(), level()), false),
                at(48, 74), at(30, 74));
    }

    @Test
    public void glassesFaceFallsBackToTheCentredShape() {
        Bitmap src = canvas();
        Face noLeftEye = face(150, 80, Landmark.NOSE_BASE, 130, 70, Landmark.RIGHT_EYE);
        int[][] centred = at(MID, MID, 80, 104);
        int[][] onTheFace = at(48, 74);
        // One face lacking a left eye is enough for the whole call to fall back, even with a
        // usable face beside it.
        assertMask(HVDYeffects.applyMaskGlassesFace(src, 0, 0, 0, 20, 0, false, 0, 255, faces(level(), noLeftEye), false), centred, onTheFace);
        // A last argument of true also gives the centred shape.
        assertMask(HVDYeffects.applyMaskGlassesFace(src, 0, 0, 0, 20, 0, false, 0, 255, faces(level()), true), centred, onTheFace);
        // So do null and an empty set of faces.
        assertMask(HVDYeffects.applyMaskGlassesFace(src, 0, 0, 0, 20, 0, false, 0, 255, null, false), centred, onTheFace);
        assertMask(HVDYeffects.applyMaskGlassesFace(src, 0, 0, 0, 20, 0, false, 0, 255, faces(), false), centred, onTheFace);
    }

    @Test
    public void heartHasItsTipBelowAndItsLobesAbove() {
        // (74, 75) lies in a lobe and (MID, 135) just above the tip; (MID, 65) is the notch
        // between the lobes, and (MID, 150) is below the tip.
        assertMask(HVDYeffects.applyMaskHeart(canvas(), 0, 0, 0, 20, 0, false, 0, 255),
                at(MID, MID, 74, 75, MID, 135), at(MID, 150, MID, 65, 20, MID));
    }

    @Test
    public void rectIsFLenTenthsWideAndTurnsWithTheRotation() {
        Bitmap src = canvas();
        // The edges fall between 125 and 135 across and between 115 and 125 down, which fits
        // half-sizes of 30 (20 x 15 / 10) and 20; at 90 degrees the two swap.
        assertMask(HVDYeffects.applyMaskRect(src, 0, 0, 0, 20, 15, 0, false, 0, 255, 0), at(125, MID, MID, 115), at(135, MID, MID, 125));
        assertMask(HVDYeffects.applyMaskRect(src, 0, 0, 0, 20, 15, 90, false, 0, 255, 0), at(MID, 125, 115, MID), at(MID, 135, 125, MID));
    }

    /**
     * Making h1m, h2m, h1p and h2p equal puts every curve height at y. resetState does not touch
     * these fields, so each curve test sets them first.
     */
    private static void flatCurveAt(int y) {
        HVDYeffects.h1m = HVDYeffects.h2m = HVDYeffects.h1p = HVDYeffects.h2p = y;
        HVDYeffects.w1p = 50;
        HVDYeffects.w2p = 150;
    }

    @Test
    public void zStrokesTheKeptCurve() {
        Bitmap src = canvas();
        flatCurveAt(MID);
        // The stroke lies on y 100 and reaches less than 20 px to each side, so y 80 and y 120 are
        // cut.
        assertMask(HVDYeffects.applyMaskZ(src, 10, 1, 10, 0, false, 0, 255), at(50, MID, 150, MID), at(50, 80, 150, 120));
    }

    @Test
    public void zebraSpreadsItsCopiesToBothSides() {
        Bitmap src = canvas();
        // A count of 1 draws only the middle copy.
        assertMask(HVDYeffects.applyMaskZebra(src, 0, 0, 10, 1, 1, 10, false, 0, 255), at(MID, 50), at(80, 50, 120, 50));
        // interval 10 makes the step twice the stroke: copies at 80, 100 and 120.
        assertMask(HVDYeffects.applyMaskZebra(src, 0, 0, 10, 1, 3, 10, false, 0, 255), at(80, 50, MID, 50, 120, 50), at(90, 50, 110, 50, 140, 50));
    }

    @Test
    public void waveFillsBelowOrAboveTheCurve() {
        Bitmap src = canvas();
        flatCurveAt(MID);
        // Mode 0 keeps the area below the curve at y 100, and mode 3 keeps the area above it.
        assertMask(HVDYeffects.applyMaskWave(src, 0, false, 0, 255), at(50, 150), at(50, 50));
        assertMask(HVDYeffects.applyMaskWave(src, 3, false, 0, 255), at(50, 50), at(50, 150));
    }

    /**
     * (30, 1) falls in the gap between the bars at x 20 and 40, and (20, 150) lies past the
     * longest possible bar.
     */
    @Test
    public void eqDrawsSpacedBarsNoLongerThanHalfTheCanvas() {
        // Bars hang from the top every 20 px, at most centerY + factorY long.
        assertMask(HVDYeffects.applyMaskEQ(canvas(), 10, 3, 0, 5, 10, false, 0, 255), at(20, 1, 40, 1), at(30, 1, 20, 150));
    }

    @Test
    public void levelKeepsOneSideOfTheSplit() {
        Bitmap src = canvas();
        // Mode 1 splits across the width: the points put the edge between x 110 and 130 and keep
        // the left side.
        assertMask(HVDYeffects.applyMaskLevel(src, 1, 20, 0, 0, 255), at(110, MID), at(130, MID));
        // Mode 2 splits along y and keeps the lower half.
        assertMask(HVDYeffects.applyMaskLevel(src, 2, 0, 0, 0, 255), at(MID, 150), at(MID, 50));
    }

    @Test
    public void halfCutsAlongAStraightOrCurvedEdge() {
        Bitmap src = canvas();
        // The edge runs from the top-left corner to the bottom-right and keeps the lower-left
        // triangle, where y > x.
        assertMask(HVDYeffects.applyMaskHalf(src, 0, 0, 0, 0, 255), at(20, 180, 100, 120), at(180, 20));
        // A control point bows the edge toward the lower-left corner.
        assertMask(HVDYeffects.applyMaskHalf(src, 0, 0, SIZE, 0, 255), at(20, 180), at(100, 120, 180, 20));
    }

    @Test
    public void lineDrawsTheCodedLinesAndInverts() {
        Bitmap src = canvas();
        // Code 3 keeps a horizontal line through the centre.
        assertMask(HVDYeffects.applyMaskLine(src, 10, 3, 0, false, 0, 255), at(50, MID), at(50, 50));
        assertMask(HVDYeffects.applyMaskLine(src, 10, 3, 0, true, 0, 255), at(50, 50), at(50, MID));
        // Code 13 keeps y 50 at both x 50 and x 150 but not at MID, and it drops the centre line.
        assertMask(HVDYeffects.applyMaskLine(src, 10, 13, 0, false, 0, 255), at(50, 50, 150, 50), at(MID, 50, 50, MID));
    }

    @Test
    public void applyMaskDrawsACirclePolygonOrStar() {
        Bitmap src = canvas();
        // Radius 40: (125, 125) is 35 px from the centre, and (100, 150) is 50 px.
        assertMask(HVDYeffects.applyMask(src, 0, 0, 40, 0, 0, 0, 0, 0, false, 0, 255), at(MID, MID, 125, 125), at(MID, 150));
        // Four sides make a diamond: (125, 100) is 25 px out along an axis, but (125, 125) has
        // |dx| + |dy| = 50 > 40.
        assertMask(HVDYeffects.applyMask(src, 0, 0, 40, 0, 4, 0, 0, 0, false, 0, 255), at(MID, MID, 125, MID), at(125, 125));
        // (150, MID) is kept 50 px out, while (124, 118), only 30 px out, falls between the
        // points.
        assertMask(HVDYeffects.applyMask(src, 0, 0, 60, 0, 5, 15, 0, 0, false, 0, 255), at(MID, MID, 150, MID), at(124, 118));
        // A non-zero fourth number outlines the circle: it keeps (140, MID) on the 40 px rim and
        // cuts the centre.
        assertMask(HVDYeffects.applyMask(src, 0, 0, 40, 6, 0, 0, 0, 0, false, 0, 255), at(140, MID), at(MID, MID));
        assertMask(HVDYeffects.applyMask(src, 0, 0, 40, 0, 0, 0, 0, 0, true, 0, 255), at(20, 20), at(MID, MID));
    }

    /** The first and last rows that hold a visible pixel. */
    private static int[] rows(Bitmap bitmap) {
        // Both stay -1 when no pixel is visible.
        int first = -1, last = -1;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (alpha(bitmap, x, y) > 0) {
                    if (first < 0) first = y;
                    last = y;
                }
        return new int[]{first, last};
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The array is row-major with a stride equal to the width, so pixel (x, y) sits at y *
        // width + x.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static int visible(Bitmap bitmap) {
        int count = 0;
        for (int pixel : pixels(bitmap))
            if (Color.alpha(pixel) > 0) count++;
        return count;
    }

    @Test
    public void textIsCentredAndFurtherLinesGoBelow() {
        Bitmap src = canvas();
        int[] one = rows(HVDYeffects.applyText(src, "H", 0, 0, 40, Typeface.DEFAULT, 0, 0, 1, false, 0, 255));
        // Rows between 70 and 130, with first + last within 10 of 200, put the letter's middle
        // near y 100.
        assertTrue(one[0] > 70 && one[1] < 130 && Math.abs(one[0] + one[1] - SIZE) < 10);
        int[] two = rows(HVDYeffects.applyText(src, "H\nH", 0, 0, 40, Typeface.DEFAULT, 0, 0, 1, false, 0, 255));
        // The first line stays where it was, and the second adds more than 40 rows below it.
        assertEquals(one[0], two[0]);
        assertTrue(two[1] > one[1] + 40);
    }

    @Test
    public void previewsDrawEachShapeInThePreviewColour() {
        canvas();
        HVDYeffects.previewColor = Color.GREEN;
        List<Bitmap> previews = Arrays.asList(
                HVDYeffects.previewMask(0, 0, 40, 0, 5, 15, 0, 0),
                HVDYeffects.previewText("H", 0, 0, 40, Typeface.DEFAULT, 0, 0, 1),
                HVDYeffects.previewMaskFrame(0, 0, 10, 40, 0, 0),
                HVDYeffects.previewMaskGlassesFace(0, 0, 0, 40, 0, null, false),
                HVDYeffects.previewMaskGlasses(0, 0, 0, 40, 0),
                HVDYeffects.previewMaskHeart(0, 0, 0, 20, 0),
                HVDYeffects.previewMaskRect(0, 0, 0, 20, 15, 0, 0),
                HVDYeffects.previewMaskZ(10, 1, 10, 0, true),
                HVDYeffects.previewMaskZebra(0, 0, 10, 1, 3, 10),
                HVDYeffects.previewMaskEQ(3, 0, 0, 10, 10),
                HVDYeffects.previewMaskLevel(1, 0, 0),
                HVDYeffects.previewMaskHalf(0, 0, 0),
                HVDYeffects.previewMaskLine(10, 3, 0),
                HVDYeffects.previewFilterRadial(0, 0, 100));
        // Each preview needs one pixel exactly equal to previewColor and one fully clear; the
        // index in the message names the failing preview.
        for (int i = 0; i < previews.size(); i++) {
            boolean coloured = false, clear = false;
            for (int pixel : pixels(previews.get(i))) {
                coloured |= pixel == Color.GREEN;
                clear |= pixel == 0;
            }
            assertTrue("preview " + i, coloured && clear);
        }
        // The glasses preview on a face lines up with the applied mask.
        Bitmap onFace = HVDYeffects.previewMaskGlassesFace(0, 0, 0, 20, 0, faces(level()), false);
        // Same point as in the applied-mask test: (48, 74) is drawn and the centre is not.
        assertEquals(Color.GREEN, onFace.getPixel(48, 74));
        assertEquals(0, onFace.getPixel(MID, MID));
        assertArrayEquals(pixels(HVDYeffects.previewMaskGlasses(0, 0, 0, 50, 36)),
                pixels(HVDYeffects.previewMaskGlassesFace(0, 0, 0, 20, 0, faces(turned()), false)));
        // Had the earlier face's size of about 60 carried over, the level face's shape would reach
        // x 24 and cover (30, 74); keeping size 20 leaves that point clear.
        assertEquals(0, HVDYeffects.previewMaskGlassesFace(0, 0, 0, 20, 0, faces(tiltedRight(), level()), false).getPixel(30, 74));
    }
}
