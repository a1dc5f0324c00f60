package com.amazonaws.mobile.api.sample;

import com.amazonaws.mobile.api.CloudLogicAPI;

/**
 * The generated client interface of the "sample" API; ApiClientFactory.build(SampleMobileHubClient.class)
 * makes the instance whose execute(ApiRequest) calls the API's endpoint.
 */
public interface SampleMobileHubClient extends CloudLogicAPI {
}
