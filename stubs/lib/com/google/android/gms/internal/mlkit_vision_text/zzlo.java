// Stand-in for an ML Kit v1 text recognition internal (mlkit_vision_text.zzlo, not served): one recognised line with
// its elements.
package com.google.android.gms.internal.mlkit_vision_text;

import android.graphics.Point;
import android.graphics.Rect;
import java.util.List;

public class zzlo extends zzlm {
  private final List<zzlm> elements;

  public zzlo(String text, Rect boundingBox, List<Point> cornerPoints, String language, List<zzlm> elements) {
    super(text, boundingBox, cornerPoints, language);
    this.elements = elements;
  }

  public List<zzlm> K0() {
    return elements;
  }
}
