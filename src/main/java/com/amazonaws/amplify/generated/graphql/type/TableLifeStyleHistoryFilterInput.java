/*
 * Describes a filter over history records as a GraphQL input whose fields each hold a nested
 * filter object. String filters cover the ids and timestamps, and a message-type filter covers
 * messageType. Marshalling writes each defined field as a child object. The child's own marshaller
 * fills in that object, so the nested filters serialize themselves inside this one. Fields start
 * absent, and an absent field adds no key.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

public final class TableLifeStyleHistoryFilterInput implements InputType {
  /**
   * Every field starts absent, and marshal skips absent fields entirely.
   */
  private Input<TableStringFilterInput> messageId = Input.absent();

  private Input<TableMessageTypeFilterInput> messageType = Input.absent();

  private Input<TableStringFilterInput> participantId = Input.absent();

  private Input<TableStringFilterInput> readAt = Input.absent();

  private Input<TableStringFilterInput> updatedAt = Input.absent();

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (messageId.defined) {
          // Passes the nested filter's marshaller, which the writer runs to emit the child's
          // fields; a null value is written as null.
          writer.writeObject("messageId", messageId.value != null ? ((TableStringFilterInput) messageId.value).marshaller() : null);
        }
        if (messageType.defined) {
          writer.writeObject("messageType", messageType.value != null ? ((TableMessageTypeFilterInput) messageType.value).marshaller() : null);
        }
        if (participantId.defined) {
          writer.writeObject("participantId", participantId.value != null ? ((TableStringFilterInput) participantId.value).marshaller() : null);
        }
        if (readAt.defined) {
          writer.writeObject("readAt", readAt.value != null ? ((TableStringFilterInput) readAt.value).marshaller() : null);
        }
        if (updatedAt.defined) {
          writer.writeObject("updatedAt", updatedAt.value != null ? ((TableStringFilterInput) updatedAt.value).marshaller() : null);
        }
      }
    };
  }

  /**
   * Mirrors the outer fields one for one, each starting absent.
   */
  public static final class Builder {
    private Input<TableStringFilterInput> messageId = Input.absent();

    private Input<TableMessageTypeFilterInput> messageType = Input.absent();

    private Input<TableStringFilterInput> participantId = Input.absent();

    private Input<TableStringFilterInput> readAt = Input.absent();

    private Input<TableStringFilterInput> updatedAt = Input.absent();

    Builder() {
    }
  }
}
