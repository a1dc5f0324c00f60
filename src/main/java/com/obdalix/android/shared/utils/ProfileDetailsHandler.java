/*
 * Receives the Cognito user attributes after a profile fetch and builds the owner User from them,
 * storing allergen codes and the sample id in PreferenceManager along the way. Allergen codes come
 * from "custom:ita" when it is present and non-empty, otherwise from "custom:allengens". They pass
 * through CognitoAuthHelper.compressAllergens and are split on commas into the user's lists. The
 * owner is then put in a list that MutualFriendsCallback extends with the recommendation results,
 * and that class reports the outcome to the callback.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.Allergens;
import com.obdalix.android.dataTypes.profile.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ProfileDetailsHandler implements GetDetailsHandler {
    final Context context;
    final CognitoAuthHelper.UserDetailsCallback callback;

    ProfileDetailsHandler(Context context, CognitoAuthHelper.UserDetailsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final CognitoUserDetails details) {
        PreferenceManager prefs = PreferenceManager.getInstance(context);
        // Map.get returns null for any absent attribute; most values below are wrapped in
        // toStringOrEmpty.
        Map<String, String> attributes = details.getAttributes().getAttributes();
        User user;
        List<User> users = new ArrayList<>();
        user = new User();
        user.setOwner(true);
        user.setSelected(true);
        user.setSampleId(UiUtils.toStringOrEmpty(attributes.get("custom:sampleId")));
        user.setPictureId(UiUtils.toStringOrEmpty(attributes.get("custom:myPhoto")));
        user.setScreenName(UiUtils.toStringOrEmpty(attributes.get("nickname")));
        user.setBandId(UiUtils.toStringOrEmpty(attributes.get("custom:band_id")));
        user.setBandResetId(UiUtils.toStringOrEmpty(attributes.get("custom:reset_code")));
        user.setBandPaired(UiUtils.toStringOrEmpty(attributes.get("custom:band_paired")));

        user.setEmail(UiUtils.toStringOrEmpty(attributes.get("email")));
        user.setInitials(UiUtils.toStringOrEmpty(attributes.get("custom:initials")));
        // The "sub" attribute serves as both the user id and the sub.
        user.setUserId(UiUtils.toStringOrEmpty(attributes.get("sub")));
        user.setSub(UiUtils.toStringOrEmpty(attributes.get("sub")));
        user.setIsChild(UiUtils.toStringOrEmpty(attributes.get("custom:isChild")));
        user.setIsAllowedForSocial(UiUtils.toStringOrEmpty(attributes.get("custom:isNudgeSocialAge")));
        // An empty custom:ita value falls back to custom:allengens, the same as a missing one.
        if (attributes.get("custom:ita") != null && !attributes.get("custom:ita").equals("")) {
            String[] uncompressed = CognitoAuthHelper.compressAllergens(attributes.get("custom:ita").toString());
            // Slot 0 holds the food allergen codes and slot 1 the cosmetic ones. A null result
            // stores empty strings, replacing any earlier codes.
            prefs.setAllergensCode(uncompressed != null ? uncompressed[0] : "");
            prefs.setCosmeticAllergensCode(uncompressed != null ? uncompressed[1] : "");
        } else {
            String[] uncompressed = attributes.get("custom:allengens") == null ? null : CognitoAuthHelper.compressAllergens(attributes.get("custom:allengens").toString());
            prefs.setAllergensCode(uncompressed != null ? uncompressed[0] : "");
            prefs.setCosmeticAllergensCode(uncompressed != null ? uncompressed[1] : "");
        }

        // Codes are copied to the user only when allergen data loads; otherwise both lists stay
        // empty, even though the preferences were set above.
        Allergens allergens = DNAServerManager.loadAllergens(context);
        List<String> allergenCode = new ArrayList<>();
        List<String> cosmeticCode = new ArrayList<>();

        String code = prefs.getAllergensCode();
        String cosmeticSubCode = prefs.getCosmeticAllergensCode();
        if (allergens != null) {
            // app allergen code
            if (!code.equals("")) {
                // Comma-separated and not trimmed; for example, "a,b" becomes [a, b].
                String[] tmpCode = code.split(",");
                for (String t : tmpCode) {
                    allergenCode.add(t);
                }
            }

            // app cosmetic allergen code
            if (!cosmeticSubCode.equals("")) {
                String[] tmpSubCode = cosmeticSubCode.split(",");
                for (String t : tmpSubCode) {
                    cosmeticCode.add(t);
                }
            }
        }

        user.setAllergens(allergenCode);
        user.setCosmeticAllergens(cosmeticCode);
        prefs.setSampleID("sampleID", user.getSampleId());
        String userId = attributes.get("sub").toString();
        DebugLogger.info(CognitoAuthHelper.logTag, "sub : " + userId);

        users.add(user);

        // The same "sub" value is the id used for the recommendations request.
        String guid = attributes.get("sub").toString();
        try {
            // The callback is not called here; MutualFriendsCallback reports completion once the
            // recommendations reply is handled.
            CognitoAuthHelper.fetchUserRecommendations(context, guid, new MutualFriendsCallback(this, users, details));
        } catch (Exception e) {
            // Only exceptions thrown while starting the request reach this catch, and they are
            // reported as errors.
            DebugLogger.debug(CognitoAuthHelper.logTag, "Exception : " + e);
            callback.onError(e);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        DebugLogger.debug(CognitoAuthHelper.logTag, "cannot get detail of profile : " + exception);
        callback.onError(exception);
    }
}
