package com.obdalix.android.features.social;

/** Told by the lifestyle band sync when a sync started from the social tab stops (onSuccess3) or finishes with data (onFailure3). */
public interface SocialCallback {
    void onSuccess3();

    void onFailure3();
}
