/*
 * Builds and serializes a GraphQL input that pairs an optional match type and participant id with
 * an optional list of nested NudgeMatchInput objects. Every field is optional, so build() performs
 * no checks, and each key is written only if its setter was called. The list is written item by
 * item. Each element hands over its own marshaller, so the child objects are serialized inside
 * this one.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;

public final class SyncNudgeMatchInput implements InputType {
  private final Input<String> match_type;

  private final Input<List<NudgeMatchInput>> match_values;

  private final Input<String> participant_id;

  SyncNudgeMatchInput(Input<String> match_type, Input<List<NudgeMatchInput>> match_values,
      Input<String> participant_id) {
    this.match_type = match_type;
    this.match_values = match_values;
    this.participant_id = participant_id;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (match_type.defined) {
          writer.writeString("match_type", (String) match_type.value);
        }
        if (match_values.defined) {
          // A defined null list is written as null rather than as an empty list; a non-null list
          // gets a ListWriter that the writer runs to emit the items.
          writer.writeList("match_values", match_values.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // Calls marshaller() on every entry, so a null element would throw
              // NullPointerException. A list of two entries becomes an array of two objects in
              // list order.
              for (NudgeMatchInput _item :
                  (List<NudgeMatchInput>) match_values.value) {
                listItemWriter.writeObject(_item.marshaller());
              }
            }
          } : null);
        }
        if (participant_id.defined) {
          writer.writeString("participant_id", (String) participant_id.value);
        }
      }
    };
  }

  public static final class Builder {
    private Input<String> match_type = Input.absent();

    private Input<List<NudgeMatchInput>> match_values = Input.absent();

    private Input<String> participant_id = Input.absent();

    Builder() {
    }

    public Builder match_type(@Nullable String match_type) {
      this.match_type = Input.fromNullable(match_type);
      return this;
    }

    public Builder match_values(@Nullable List<NudgeMatchInput> match_values) {
      this.match_values = Input.fromNullable(match_values);
      return this;
    }

    public Builder participant_id(@Nullable String participant_id) {
      this.participant_id = Input.fromNullable(participant_id);
      return this;
    }

    /**
     * No field is required, so a builder with no setters called yields an input that marshals to
     * an empty object.
     */
    public SyncNudgeMatchInput build() {
      return new SyncNudgeMatchInput(match_type, match_values, participant_id);
    }
  }
}
