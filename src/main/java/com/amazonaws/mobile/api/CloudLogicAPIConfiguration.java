/*
 * Holds the fixed settings of one API and hands out a client for it. The client is created on the
 * first getClient() call and reused afterwards.
 */
package com.amazonaws.mobile.api;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;

/**
 * One CloudLogic (API Gateway) API: its friendly name, description, endpoint, the paths it serves
 * and the generated client interface; getClient() builds that client for the endpoint with the
 * signed-in Cognito credentials.
 */
public class CloudLogicAPIConfiguration {
    private final String friendlyName;
    private final String description;
    private final String endpoint;
    private final String[] paths;
    private final Class<? extends CloudLogicAPI> clientClass;
    /**
     * Null until getClient() first runs. After that the same instance is returned, so later
     * changes to the default identity manager do not reach it.
     */
    private CloudLogicAPI client;

    public CloudLogicAPIConfiguration(final String friendlyName,
                                      final String description,
                                      final String endpoint,
                                      final String[] paths,
                                      final Class<? extends CloudLogicAPI> clientClass) {
        this.friendlyName = friendlyName;
        this.description = description;
        this.endpoint = endpoint;
        this.paths = paths;
        this.clientClass = clientClass;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getDescription() {
        return description;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Returns the array given to the constructor, not a copy, so writes to it change this
     * configuration.
     */
    public String[] getPaths() {
        return paths;
    }

    public Class<? extends CloudLogicAPI> getClientClass() {
        return clientClass;
    }

    public CloudLogicAPI getClient() {
        if (client == null) {
            IdentityManager identityManager = IdentityManager.getDefaultIdentityManager();
            // When there is no default IdentityManager, the factory receives a null credentials
            // provider instead of this method failing.
            AWSCredentialsProvider credentials = identityManager == null ? null : identityManager.getCredentialsProvider();
            client = new ApiClientFactory()
                    .endpoint(endpoint)
                    .credentialsProvider(credentials)
                    .build(clientClass);
        }
        return client;
    }
}
