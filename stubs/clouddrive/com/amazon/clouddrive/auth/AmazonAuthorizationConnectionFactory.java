// Stand-in for the Amazon Cloud Drive SDK client (com.amazon.clouddrive), which no registry serves and
// whose service can't be reached here. Authorizes requests with the Login with Amazon token.
package com.amazon.clouddrive.auth;

import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;

public class AmazonAuthorizationConnectionFactory {
    private final AmazonAuthorizationManager authorizationManager;
    private final String[] scopes;

    public AmazonAuthorizationConnectionFactory(AmazonAuthorizationManager authorizationManager, String[] scopes) {
        this.authorizationManager = authorizationManager;
        this.scopes = scopes;
    }

    /** The token requests are sent with; null when no account is signed in. */
    public String getAccessToken() {
        return authorizationManager.getToken(scopes);
    }
}
