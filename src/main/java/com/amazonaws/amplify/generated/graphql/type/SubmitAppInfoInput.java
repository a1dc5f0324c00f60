/*
 * Carries app and device details for the server as a GraphQL input object, built through the
 * nested Builder and serialized by marshaller(). The Builder wraps each optional value in an
 * Input. build() rejects a missing identityId before calling the package-private constructor with
 * the wrapped values. At marshal time only fields whose Input is defined are written. A setter
 * never called leaves its key out, while a setter called with null sends an explicit null.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SubmitAppInfoInput implements InputType {
  /**
   * Each optional field holds an Input that is absent until its setter runs, and is defined from
   * then on even if the value given was null.
   */
  private final Input<String> appVersion;

  private final Input<DeviceType> deviceType;

  /**
   * Required and not wrapped in Input; build() guarantees it is non-null, so marshal writes it
   * without a defined check.
   */
  private final @Nonnull String identityId;

  private final Input<String> modelName;

  private final Input<String> osVersion;

  SubmitAppInfoInput(Input<String> appVersion, Input<DeviceType> deviceType,
      @Nonnull String identityId, Input<String> modelName, Input<String> osVersion) {
    this.appVersion = appVersion;
    this.deviceType = deviceType;
    this.identityId = identityId;
    this.modelName = modelName;
    this.osVersion = osVersion;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (appVersion.defined) {
          writer.writeString("appVersion", (String) appVersion.value);
        }
        if (deviceType.defined) {
          // The enum is sent as its constant's declared name; a defined null stays null instead of
          // calling name() on it.
          writer.writeString("deviceType", deviceType.value != null ? ((DeviceType) deviceType.value).name() : null);
        }
        writer.writeString("identityId", identityId);
        if (modelName.defined) {
          writer.writeString("modelName", (String) modelName.value);
        }
        if (osVersion.defined) {
          writer.writeString("osVersion", (String) osVersion.value);
        }
      }
    };
  }

  public static final class Builder {
    private Input<String> appVersion = Input.absent();

    private Input<DeviceType> deviceType = Input.absent();

    /**
     * Has no default and stays null until identityId(...) is called, which build() checks.
     */
    private @Nonnull String identityId;

    private Input<String> modelName = Input.absent();

    private Input<String> osVersion = Input.absent();

    Builder() {
    }

    public Builder appVersion(@Nullable String appVersion) {
      this.appVersion = Input.fromNullable(appVersion);
      return this;
    }

    public Builder deviceType(@Nullable DeviceType deviceType) {
      this.deviceType = Input.fromNullable(deviceType);
      return this;
    }

    public Builder identityId(@Nonnull String identityId) {
      this.identityId = identityId;
      return this;
    }

    public Builder modelName(@Nullable String modelName) {
      this.modelName = Input.fromNullable(modelName);
      return this;
    }

    public Builder osVersion(@Nullable String osVersion) {
      this.osVersion = Input.fromNullable(osVersion);
      return this;
    }

    public SubmitAppInfoInput build() {
      // Throws NullPointerException with this message when identityId was never set or was set to
      // null, before any instance exists.
      Utils.checkNotNull(identityId, "identityId == null");
      return new SubmitAppInfoInput(appVersion, deviceType, identityId, modelName, osVersion);
    }
  }
}
