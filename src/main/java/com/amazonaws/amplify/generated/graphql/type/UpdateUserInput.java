/*
 * Holds the optional arguments of a user update as Apollo Input wrappers and writes them into a
 * GraphQL request. All five fields are optional strings: the Builder starts each one as absent,
 * each setter marks its field defined, and build() copies them into an instance without any
 * checks. marshal() then writes only the defined fields, so an untouched builder yields an input
 * object with no fields.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

import javax.annotation.Nullable;

public final class UpdateUserInput implements InputType {
  /**
   * There are no accessors for these fields; only the marshaller below reads them.
   */
  private final Input<String> operation;

  private final Input<String> participant_id;

  private final Input<String> photo_id;

  private final Input<String> report_reason;

  private final Input<String> username;

  UpdateUserInput(Input<String> operation, Input<String> participant_id, Input<String> photo_id, Input<String> report_reason, Input<String> username) {
    this.operation = operation;
    this.participant_id = participant_id;
    this.photo_id = photo_id;
    this.report_reason = report_reason;
    this.username = username;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // A field that is defined with a null value writes null for its key, and an undefined
        // field writes nothing. For example, setting only username("a") produces just the username
        // entry.
        if (operation.defined) {
          writer.writeString("operation", operation.value);
        }
        if (participant_id.defined) {
          writer.writeString("participant_id", participant_id.value);
        }
        if (photo_id.defined) {
          writer.writeString("photo_id", photo_id.value);
        }
        if (report_reason.defined) {
          writer.writeString("report_reason", report_reason.value);
        }
        if (username.defined) {
          writer.writeString("username", username.value);
        }
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Absent defaults mean that an unset field is omitted from the request rather than cleared.
     */
    private Input<String> operation = Input.<String>absent();

    private Input<String> participant_id = Input.<String>absent();

    private Input<String> photo_id = Input.<String>absent();

    private Input<String> report_reason = Input.<String>absent();

    private Input<String> username = Input.<String>absent();

    Builder() {

    }

    public Builder operation(@Nullable String operation) {
      // Passing null still marks operation as defined, so it is sent as an explicit null.
      this.operation = Input.<String>fromNullable(operation);
      return this;
    }

    public Builder participant_id(@Nullable String participant_id) {
      this.participant_id = Input.<String>fromNullable(participant_id);
      return this;
    }

    public Builder photo_id(@Nullable String photo_id) {
      this.photo_id = Input.<String>fromNullable(photo_id);
      return this;
    }

    public Builder report_reason(@Nullable String report_reason) {
      this.report_reason = Input.<String>fromNullable(report_reason);
      return this;
    }

    public Builder username(@Nullable String username) {
      this.username = Input.<String>fromNullable(username);
      return this;
    }

    /**
     * No field is required, so build() performs no checks and cannot fail.
     */
    public UpdateUserInput build() {
      return new UpdateUserInput(operation, participant_id, photo_id, report_reason, username);
    }
  }
}
