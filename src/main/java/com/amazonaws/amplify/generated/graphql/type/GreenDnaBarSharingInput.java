/*
 * Carries a request to turn sharing of the green DNA bar on or off for one target participant. The
 * builder gathers a boolean flag, which defaults to false if its setter is never called, and the
 * required targetParticipantId. build() checks the id, and the marshaller writes both fields on
 * every call.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;

public final class GreenDnaBarSharingInput implements InputType {
  /**
   * Sends the flag on every marshal call, so an unset builder flag goes out as false rather than
   * being omitted.
   */
  private final boolean isSharingGreenDnaBar;

  @Nonnull
  private final String targetParticipantId;

  GreenDnaBarSharingInput(boolean isSharingGreenDnaBar, @Nonnull String targetParticipantId) {
    this.isSharingGreenDnaBar = isSharingGreenDnaBar;
    this.targetParticipantId = targetParticipantId;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeBoolean("isSharingGreenDnaBar", isSharingGreenDnaBar);
        writer.writeString("targetParticipantId", targetParticipantId);
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private boolean isSharingGreenDnaBar;

    @Nonnull
    private String targetParticipantId;

    Builder() {
    }

    public Builder isSharingGreenDnaBar(boolean isSharingGreenDnaBar) {
      this.isSharingGreenDnaBar = isSharingGreenDnaBar;
      return this;
    }

    public Builder targetParticipantId(@Nonnull String targetParticipantId) {
      this.targetParticipantId = targetParticipantId;
      return this;
    }

    public GreenDnaBarSharingInput build() {
      // Only the id needs checking, because the primitive flag cannot be null.
      Utils.checkNotNull(targetParticipantId, "targetParticipantId == null");
      return new GreenDnaBarSharingInput(isSharingGreenDnaBar, targetParticipantId);
    }
  }
}
