/*
 * Serializes a single boolean GraphQL input field, is_public. Unlike the Input-wrapped fields
 * elsewhere, a primitive has no absent state, so the key is always written and defaults to false.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

public final class UpdateBandMatchStatusInput implements InputType {
  private boolean is_public;

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeBoolean("is_public", is_public);
      }
    };
  }

  public static final class Builder {
    Builder() {
    }
  }
}
