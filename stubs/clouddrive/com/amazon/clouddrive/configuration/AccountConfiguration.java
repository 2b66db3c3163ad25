// Stand-in for the Amazon Cloud Drive SDK client (com.amazon.clouddrive), which no registry serves and
// whose service can't be reached here.
package com.amazon.clouddrive.configuration;

import com.amazon.clouddrive.auth.AmazonAuthorizationConnectionFactory;

public class AccountConfiguration {
    private final AmazonAuthorizationConnectionFactory connectionFactory;

    public AccountConfiguration(AmazonAuthorizationConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    public AmazonAuthorizationConnectionFactory getAuthenticatedURLConnectionFactory() {
        return connectionFactory;
    }
}
