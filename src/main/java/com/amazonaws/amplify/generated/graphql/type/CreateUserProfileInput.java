/*
 * Holds the input for creating a user profile: a required isPrivate flag and an optional user type
 * enum. The builder exposes only isPrivate, which is false when never set. build() needs no null
 * checks because a primitive boolean cannot be null.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

public final class CreateUserProfileInput implements InputType {
  private final boolean isPrivate;

  private final Input<UserType> user_type;

  CreateUserProfileInput(boolean isPrivate, Input<UserType> user_type) {
    this.isPrivate = isPrivate;
    this.user_type = user_type;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeBoolean("isPrivate", isPrivate);
        if (user_type.defined) {
          // Enums are sent by their constant name, so a UserType is written as a string, and a
          // defined null is written as null.
          writer.writeString("user_type", user_type.value != null ? user_type.value.name() : null);
        }
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private boolean isPrivate;

    private Input<UserType> user_type = Input.absent();

    Builder() {
    }

    public Builder isPrivate(boolean isPrivate) {
      this.isPrivate = isPrivate;
      return this;
    }

    public CreateUserProfileInput build() {
      return new CreateUserProfileInput(isPrivate, user_type);
    }
  }
}
