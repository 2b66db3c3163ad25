// Stand-in for the Amazon Cloud Drive SDK client (com.amazon.clouddrive), which no registry serves and
// whose service can't be reached here.
package com.amazon.clouddrive.exceptions;

public class CloudDriveException extends Exception {
    public CloudDriveException(String message) {
        super(message);
    }
}
