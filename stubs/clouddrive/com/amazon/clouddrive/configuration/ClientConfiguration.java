// Stand-in for the Amazon Cloud Drive SDK client (com.amazon.clouddrive), which no registry serves and
// whose service can't be reached here.
package com.amazon.clouddrive.configuration;

public class ClientConfiguration {
    private final String userAgent;

    public ClientConfiguration(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
