/*
 * Registers a device push token for a participant, and every field is optional: token, device type
 * and participant id. Each field starts absent in the builder and becomes defined once its setter
 * runs. build() performs no checks, and the marshaller writes only defined fields, so an input
 * built with no setters writes no fields at all.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

import javax.annotation.Nullable;

public final class PutDeviceTokenInput implements InputType {
  private final Input<String> device_token;

  private final Input<String> device_type;

  private final Input<String> participant_id;

  PutDeviceTokenInput(Input<String> device_token, Input<String> device_type,
      Input<String> participant_id) {
    this.device_token = device_token;
    this.device_type = device_type;
    this.participant_id = participant_id;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Each field has three states: never set omits the key, set to null writes null, and set
        // to a string writes that string.
        if (device_token.defined) {
          writer.writeString("device_token", device_token.value);
        }
        if (device_type.defined) {
          writer.writeString("device_type", device_type.value);
        }
        if (participant_id.defined) {
          writer.writeString("participant_id", participant_id.value);
        }
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private Input<String> device_token = Input.absent();

    private Input<String> device_type = Input.absent();

    private Input<String> participant_id = Input.absent();

    Builder() {
    }

    public Builder device_token(@Nullable String device_token) {
      // Input.fromNullable yields a defined wrapper even for null, which is what separates an
      // explicit null from an untouched field.
      this.device_token = Input.fromNullable(device_token);
      return this;
    }

    public Builder device_type(@Nullable String device_type) {
      this.device_type = Input.fromNullable(device_type);
      return this;
    }

    public Builder participant_id(@Nullable String participant_id) {
      this.participant_id = Input.fromNullable(participant_id);
      return this;
    }

    public PutDeviceTokenInput build() {
      // There are no required fields, so nothing is validated before construction.
      return new PutDeviceTokenInput(device_token, device_type, participant_id);
    }
  }
}
