// Stand-in for an ML Kit v1 text recognition internal (mlkit_vision_text.zzlm, not served): one recognised element
// (a word): its text, bounding box, corner points and language.
package com.google.android.gms.internal.mlkit_vision_text;

import android.graphics.Point;
import android.graphics.Rect;
import java.util.List;

public class zzlm {
  private final String text;
  private final Rect boundingBox;
  private final List<Point> cornerPoints;
  private final String language;

  public zzlm(String text, Rect boundingBox, List<Point> cornerPoints, String language) {
    this.text = text;
    this.boundingBox = boundingBox;
    this.cornerPoints = cornerPoints;
    this.language = language;
  }

  public String V() {
    return text;
  }

  public Rect g0() {
    return boundingBox;
  }

  public List<Point> i0() {
    return cornerPoints;
  }

  public String u0() {
    return language;
  }
}
