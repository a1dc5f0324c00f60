/*
 * Carries optional lang and country strings for a GraphQL input object. The marshaller writes each
 * one only when its Input wrapper is marked defined, so an undefined field is left out of the
 * request rather than sent as null.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

public final class AppPreferenceInput implements InputType {
  private Input<String> lang;

  private Input<String> country;

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (lang.defined) {
          writer.writeString("lang", lang.value);
        }
        if (country.defined) {
          writer.writeString("country", country.value);
        }
      }
    };
  }

  public static final class Builder {
    /**
     * Both builder fields start absent, which means they are omitted from the serialized input.
     */
    private Input<String> lang = Input.absent();

    private Input<String> country = Input.absent();

    Builder() {
    }
  }
}
