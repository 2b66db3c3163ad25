// Stand-in for the Amazon Cloud Drive SDK client (com.amazon.clouddrive), which no registry serves and
// whose service can't be reached here. Without a signed-in account every call fails as the service
// does for an unauthorized client; signed in (never, here) the drive would be empty.
package com.amazon.clouddrive;

import com.amazon.clouddrive.configuration.AccountConfiguration;
import com.amazon.clouddrive.configuration.ClientConfiguration;
import com.amazon.clouddrive.exceptions.CloudDriveException;
import com.amazon.clouddrive.model.ListChildrenRequest;
import com.amazon.clouddrive.model.ListChildrenResponse;
import com.amazon.clouddrive.model.ListNodesRequest;
import com.amazon.clouddrive.model.ListNodesResponse;
import java.util.ArrayList;

public class AmazonCloudDriveClient {
    private final AccountConfiguration accountConfiguration;
    private final ClientConfiguration clientConfiguration;

    public AmazonCloudDriveClient(AccountConfiguration accountConfiguration, ClientConfiguration clientConfiguration) {
        this.accountConfiguration = accountConfiguration;
        this.clientConfiguration = clientConfiguration;
    }

    public ListChildrenResponse listChildren(ListChildrenRequest request) throws CloudDriveException {
        checkAuthorized();
        ListChildrenResponse response = new ListChildrenResponse();
        response.setChildren(new ArrayList<>());
        return response;
    }

    public ListNodesResponse listNodes(ListNodesRequest request) throws CloudDriveException {
        checkAuthorized();
        ListNodesResponse response = new ListNodesResponse();
        response.setNodes(new ArrayList<>());
        return response;
    }

    private void checkAuthorized() throws CloudDriveException {
        if (accountConfiguration.getAuthenticatedURLConnectionFactory().getAccessToken() == null) {
            throw new CloudDriveException("Not authorized: no Login with Amazon token");
        }
    }
}
