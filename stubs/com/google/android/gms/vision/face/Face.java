// Stand-in for the Google Play services vision Face, which no registry here serves: a plain data
// class that a caller fills with the face's landmarks.
package com.google.android.gms.vision.face;

import java.util.List;

/**
 * Unlike the library Face, holds landmarks only.
 */
public class Face {
    private final List<Landmark> landmarks;

    public Face(List<Landmark> landmarks) {
        this.landmarks = landmarks;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }
}
