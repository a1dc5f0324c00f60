// Stand-in for an ML Kit v1 text recognition internal (mlkit_vision_text.zzlq, not served): the whole recognised text
// and its blocks.
package com.google.android.gms.internal.mlkit_vision_text;

import java.util.List;

public class zzlq {
  private final String text;
  private final List<zzlk> blocks;

  public zzlq(String text, List<zzlk> blocks) {
    this.text = text;
    this.blocks = blocks;
  }

  public String V() {
    return text;
  }

  public List<zzlk> g0() {
    return blocks;
  }
}
