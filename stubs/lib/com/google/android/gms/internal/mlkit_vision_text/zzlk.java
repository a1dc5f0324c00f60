// Stand-in for an ML Kit v1 text recognition internal (mlkit_vision_text.zzlk, not served): one recognised block with
// its lines.
package com.google.android.gms.internal.mlkit_vision_text;

import android.graphics.Point;
import android.graphics.Rect;
import java.util.List;

public class zzlk extends zzlm {
  private final List<zzlo> lines;

  public zzlk(String text, Rect boundingBox, List<Point> cornerPoints, String language, List<zzlo> lines) {
    super(text, boundingBox, cornerPoints, language);
    this.lines = lines;
  }

  public List<zzlo> K0() {
    return lines;
  }
}
