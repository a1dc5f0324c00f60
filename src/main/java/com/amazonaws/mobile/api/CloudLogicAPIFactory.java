/*
 * Supplies the API Gateway configurations for the app. There is a single entry named "sample",
 * whose endpoint is read at call time from the application container's "cloudlogic.endpoint"
 * property and whose paths go with SampleMobileHubClient.
 */
package com.amazonaws.mobile.api;

import android.content.Context;

import com.amazonaws.mobile.api.sample.SampleMobileHubClient;

/**
 * Factory for generating details for all of the endpoints associated with
 * the CloudLogic section.
 */
public class CloudLogicAPIFactory {
    /**
     * The private constructor blocks instances; only the static getAPIs is used.
     */
    private CloudLogicAPIFactory() {

    }

    /**
     * Builds a new array on each call, so the endpoint property is looked up again every time.
     * Braced segments such as {sampleId} are placeholders in the path templates.
     */
    static public CloudLogicAPIConfiguration[] getAPIs(final Context context) {
        return new CloudLogicAPIConfiguration[] {
            new CloudLogicAPIConfiguration("sample",
                                           "",
                                           com.obdalix.android.ObdaLixApp.appContainer.getProperty("cloudlogic.endpoint"),
                                           new String[] {
                                               "/combined-recommendations/{sampleId}",
                                               "/reports/{sampleId}",
                                               "/users/{id}/friend-requests",
                                               "/users/{id}/friend-requests/{requestId}",
                                               "/users/{id}/friends",
                                               "/users/{id}/friends/{friendId}"
                                           },
                                           SampleMobileHubClient.class
            )
        };
    }
}
