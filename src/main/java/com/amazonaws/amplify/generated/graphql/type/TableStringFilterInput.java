/*
 * Expresses comparison conditions on a string attribute as a GraphQL filter input. It has the same
 * operator set as the message-type filter but carries plain strings. Marshalling writes only the
 * fields whose Input is defined, in a fixed order, and between is written as a list of strings.
 * Other filter inputs embed it by passing its marshaller to their writer, as the history filter
 * does for ids and timestamps.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;
import java.util.List;

public final class TableStringFilterInput implements InputType {
  private Input<String> beginsWith = Input.absent();

  /**
   * The only list-valued operator; each element is written as a string, in list order.
   */
  private Input<List<String>> between = Input.absent();

  private Input<String> contains = Input.absent();

  private Input<String> eq = Input.absent();

  private Input<String> ge = Input.absent();

  private Input<String> gt = Input.absent();

  private Input<String> le = Input.absent();

  private Input<String> lt = Input.absent();

  private Input<String> ne = Input.absent();

  private Input<String> notContains = Input.absent();

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (beginsWith.defined) {
          // String values need no conversion, so a defined null passes straight through as null.
          writer.writeString("beginsWith", (String) beginsWith.value);
        }
        if (between.defined) {
          // A defined null list is written as null; otherwise a ListWriter emits each string when
          // the writer asks for items, so ["a", "c"] becomes a two-item array in that order.
          writer.writeList("between", between.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String _item :
                  (List<String>) between.value) {
                listItemWriter.writeString(_item);
              }
            }
          } : null);
        }
        if (contains.defined) {
          writer.writeString("contains", (String) contains.value);
        }
        if (eq.defined) {
          writer.writeString("eq", (String) eq.value);
        }
        if (ge.defined) {
          writer.writeString("ge", (String) ge.value);
        }
        if (gt.defined) {
          writer.writeString("gt", (String) gt.value);
        }
        if (le.defined) {
          writer.writeString("le", (String) le.value);
        }
        if (lt.defined) {
          writer.writeString("lt", (String) lt.value);
        }
        if (ne.defined) {
          writer.writeString("ne", (String) ne.value);
        }
        if (notContains.defined) {
          writer.writeString("notContains", (String) notContains.value);
        }
      }
    };
  }

  /**
   * Holds the same ten operators as the outer class, each starting absent.
   */
  public static final class Builder {
    private Input<String> beginsWith = Input.absent();

    private Input<List<String>> between = Input.absent();

    private Input<String> contains = Input.absent();

    private Input<String> eq = Input.absent();

    private Input<String> ge = Input.absent();

    private Input<String> gt = Input.absent();

    private Input<String> le = Input.absent();

    private Input<String> lt = Input.absent();

    private Input<String> ne = Input.absent();

    private Input<String> notContains = Input.absent();

    Builder() {
    }
  }
}
