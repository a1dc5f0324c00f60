/*
 * Builds the input for starting a nudge match with another participant: required match_type and
 * participant_id strings plus an optional isSharingGreenDnaBar flag. Builder setters can be called
 * in any order, and build() validates the two required strings. The marshaller writes the optional
 * flag first, only when it was set, then both strings.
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

public final class InitNudgeMatchInput implements InputType {
  private final Input<Boolean> isSharingGreenDnaBar;

  @Nonnull
  private final String match_type;

  @Nonnull
  private final String participant_id;

  InitNudgeMatchInput(Input<Boolean> isSharingGreenDnaBar, @Nonnull String match_type,
      @Nonnull String participant_id) {
    this.isSharingGreenDnaBar = isSharingGreenDnaBar;
    this.match_type = match_type;
    this.participant_id = participant_id;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Unlike the plain boolean in GreenDnaBarSharingInput, this flag has three states: omitted
        // when the setter was never called, otherwise written with its value.
        if (isSharingGreenDnaBar.defined) {
          writer.writeBoolean("isSharingGreenDnaBar", isSharingGreenDnaBar.value);
        }
        writer.writeString("match_type", match_type);
        writer.writeString("participant_id", participant_id);
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private Input<Boolean> isSharingGreenDnaBar = Input.absent();

    @Nonnull
    private String match_type;

    @Nonnull
    private String participant_id;

    Builder() {
    }

    public Builder isSharingGreenDnaBar(@Nullable Boolean isSharingGreenDnaBar) {
      // fromNullable marks the field defined even for null, so passing null sends an explicit null
      // instead of leaving the field out.
      this.isSharingGreenDnaBar = Input.fromNullable(isSharingGreenDnaBar);
      return this;
    }

    public Builder match_type(@Nonnull String match_type) {
      this.match_type = match_type;
      return this;
    }

    public Builder participant_id(@Nonnull String participant_id) {
      this.participant_id = participant_id;
      return this;
    }

    public InitNudgeMatchInput build() {
      // The checks run in this order, so when both fields are missing the error names match_type.
      Utils.checkNotNull(match_type, "match_type == null");
      Utils.checkNotNull(participant_id, "participant_id == null");
      return new InitNudgeMatchInput(isSharingGreenDnaBar, match_type, participant_id);
    }
  }
}
