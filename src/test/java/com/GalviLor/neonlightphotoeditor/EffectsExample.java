/*
 * Runs the effects in the order they depend on each other. It resizes first, then calls applySat,
 * which sets HVDYeffects.width and height. The colour and mask steps then draw on that canvas.
 */
package com.GalviLor.neonlightphotoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's effects example, not a test: a caller of HVDYeffects. It reads the image in
 * -Dimage, fits it to 1500 px, sets the canvas with applySat, colours it with a gradient and cuts
 * it with a heart mask, then writes the PNG to -Dout (target/effects.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsExample {
    @Test
    public void run() throws Exception {
        // Without -Dimage the property is null, and Paths.get throws.
        byte[] image = Files.readAllBytes(Paths.get(System.getProperty("image")));
        Bitmap photo = BitmapFactory.decodeByteArray(image, 0, image.length);
        Bitmap fitted = HVDYeffects.getResizedBitmap(photo, 1500);
        Bitmap saturated = HVDYeffects.applySat(fitted, 2);
        // Mode 1 darkens, as ImageEffectsTest checks, here with a gradient between two opaque
        // colours at rotation 7.
        Bitmap coloured = HVDYeffects.applyColor(saturated, 1, 0xFFFF00FF, 0xFF00FFFF, true, 7);
        // The heart's size is a fifth of the shorter canvas side, read from what applySat set
        // above; for example, 1500 x 1000 gives 200.
        int size = Math.min(HVDYeffects.width, HVDYeffects.height) / 5;
        Bitmap masked = HVDYeffects.applyMaskHeart(coloured, 0, 0, 0, size, 0, false, 0, 255);
        String out = System.getProperty("out", "target/effects.png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            masked.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("wrote " + out + " (" + HVDYeffects.width + "x" + HVDYeffects.height + ")");
    }
}
