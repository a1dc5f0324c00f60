// Stand-in for an ML Kit v1 text recognition internal (mlkit_vision_text.w0, not served): maps each item of a list.
package com.google.android.gms.internal.mlkit_vision_text;

import java.util.ArrayList;
import java.util.List;

public final class w0 {
  public interface Mapper<A, B> {
    B apply(A item);
  }

  public static <A, B> List<B> a(List<A> items, Mapper<A, B> mapper) {
    List<B> result = new ArrayList<>();
    for (A item : items) {
      result.add(mapper.apply(item));
    }
    return result;
  }
}
