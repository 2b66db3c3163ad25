// Stand-in for Login with Amazon (com.amazon.identity.auth.device), which no registry serves and whose
// service can't be reached here. No one is ever signed in: there is no token to give.
package com.amazon.identity.auth.device.authorization.api;

import android.content.Context;
import android.os.Bundle;

public class AmazonAuthorizationManager {
    private final Context context;

    public AmazonAuthorizationManager(Context context, Bundle options) {
        this.context = context;
    }

    /** The access token for [scopes]; null, as no account is signed in. */
    public String getToken(String[] scopes) {
        return null;
    }
}
