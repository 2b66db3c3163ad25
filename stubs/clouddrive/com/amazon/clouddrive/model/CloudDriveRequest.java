// Stand-in for the Amazon Cloud Drive SDK (com.amazon.clouddrive.model), which no registry serves; the
// project holds the other model classes.
package com.amazon.clouddrive.model;

public interface CloudDriveRequest extends Comparable<CloudDriveRequest> {
}
