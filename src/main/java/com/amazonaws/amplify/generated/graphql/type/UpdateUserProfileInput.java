/*
 * Collects the optional profile changes (bio, display name and privacy flag) and serializes only
 * those a caller set. The Builder wraps each value with Input.fromNullable, build() passes the
 * wrappers on unchanged, and marshal() checks each defined flag before writing.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Input type for user profile
 */
public final class UpdateUserProfileInput implements InputType {
  private final Input<String> bio;

  private final Input<String> displayName;

  private final Input<Boolean> isPrivate;

  UpdateUserProfileInput(Input<String> bio, Input<String> displayName, Input<Boolean> isPrivate) {
    this.bio = bio;
    this.displayName = displayName;
    this.isPrivate = isPrivate;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (bio.defined) {
          writer.writeString("bio", bio.value);
        }
        if (displayName.defined) {
          writer.writeString("displayName", displayName.value);
        }
        if (isPrivate.defined) {
          // isPrivate is written as a boolean rather than a string; a defined null Boolean is
          // passed through as null.
          writer.writeBoolean("isPrivate", isPrivate.value);
        }
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private Input<String> bio = Input.<String>absent();

    private Input<String> displayName = Input.<String>absent();

    /**
     * Kept as a boxed Boolean so that null can be sent, as distinct from leaving the flag absent.
     */
    private Input<Boolean> isPrivate = Input.<Boolean>absent();

    Builder() {

    }

    public Builder bio(@Nullable String bio) {
      this.bio = Input.<String>fromNullable(bio);
      return this;
    }

    public Builder displayName(@Nullable String displayName) {
      this.displayName = Input.<String>fromNullable(displayName);
      return this;
    }

    public Builder isPrivate(@Nullable Boolean isPrivate) {
      // isPrivate(null) marks the flag defined with a null value, unlike never calling this
      // method.
      this.isPrivate = Input.<Boolean>fromNullable(isPrivate);
      return this;
    }

    public UpdateUserProfileInput build() {
      return new UpdateUserProfileInput(bio, displayName, isPrivate);
    }
  }
}
