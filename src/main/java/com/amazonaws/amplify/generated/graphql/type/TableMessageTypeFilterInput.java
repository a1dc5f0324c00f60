/*
 * Expresses comparison conditions on a MessageType value as a GraphQL filter input. The
 * single-value operators include eq, ne, gt and beginsWith, and between takes a list. Each enum
 * value is written as its constant's declared name, so the server receives strings rather than
 * ordinals. Marshalling visits the ten fields in a fixed order and writes only those whose Input
 * is defined, so several conditions can be combined in one filter. The history filter nests it by
 * passing this marshaller to its writer.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;
import java.util.List;

public final class TableMessageTypeFilterInput implements InputType {
  private Input<MessageType> beginsWith = Input.absent();

  /**
   * The only operator that takes a list; the other nine each hold a single MessageType.
   */
  private Input<List<MessageType>> between = Input.absent();

  private Input<MessageType> contains = Input.absent();

  private Input<MessageType> eq = Input.absent();

  private Input<MessageType> ge = Input.absent();

  private Input<MessageType> gt = Input.absent();

  private Input<MessageType> le = Input.absent();

  private Input<MessageType> lt = Input.absent();

  private Input<MessageType> ne = Input.absent();

  private Input<MessageType> notContains = Input.absent();

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (beginsWith.defined) {
          // A defined null is written as null; otherwise name() supplies the string, so a constant
          // declared as X is sent as "X".
          writer.writeString("beginsWith", beginsWith.value != null ? ((MessageType) beginsWith.value).name() : null);
        }
        if (between.defined) {
          // A defined null list is written as null; a non-null list gets a ListWriter that writes
          // each element's name in list order.
          writer.writeList("between", between.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (MessageType _item :
                  (List<MessageType>) between.value) {
                // A null element would throw NullPointerException from name().
                listItemWriter.writeString(_item.name());
              }
            }
          } : null);
        }
        if (contains.defined) {
          writer.writeString("contains", contains.value != null ? ((MessageType) contains.value).name() : null);
        }
        if (eq.defined) {
          writer.writeString("eq", eq.value != null ? ((MessageType) eq.value).name() : null);
        }
        if (ge.defined) {
          writer.writeString("ge", ge.value != null ? ((MessageType) ge.value).name() : null);
        }
        if (gt.defined) {
          writer.writeString("gt", gt.value != null ? ((MessageType) gt.value).name() : null);
        }
        if (le.defined) {
          writer.writeString("le", le.value != null ? ((MessageType) le.value).name() : null);
        }
        if (lt.defined) {
          writer.writeString("lt", lt.value != null ? ((MessageType) lt.value).name() : null);
        }
        if (ne.defined) {
          writer.writeString("ne", ne.value != null ? ((MessageType) ne.value).name() : null);
        }
        if (notContains.defined) {
          writer.writeString("notContains", notContains.value != null ? ((MessageType) notContains.value).name() : null);
        }
      }
    };
  }

  /**
   * Holds the same ten operators as the outer class, each starting absent.
   */
  public static final class Builder {
    private Input<MessageType> beginsWith = Input.absent();

    private Input<List<MessageType>> between = Input.absent();

    private Input<MessageType> contains = Input.absent();

    private Input<MessageType> eq = Input.absent();

    private Input<MessageType> ge = Input.absent();

    private Input<MessageType> gt = Input.absent();

    private Input<MessageType> le = Input.absent();

    private Input<MessageType> lt = Input.absent();

    private Input<MessageType> ne = Input.absent();

    private Input<MessageType> notContains = Input.absent();

    Builder() {
    }
  }
}
