package com.amazonaws.mobile.api;

import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;

/**
 * Defines a method for invoking API endpoints.
 */
public interface CloudLogicAPI {
    ApiResponse execute(final ApiRequest request);
}
