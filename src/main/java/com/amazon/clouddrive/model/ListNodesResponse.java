/*
 * Wraps one page of a node listing. compareTo orders two responses by their node list first and
 * then by the superclass. equals delegates to compareTo, and hashCode combines the list's hash
 * with the superclass hash.
 */
package com.amazon.clouddrive.model;

import java.util.List;

/**
 * List of nodes.
 *
 * Can be a single response or part of a paginated response.
 */
public class ListNodesResponse extends PaginatedCloudDriveResponse implements CloudDriveResponse {
	/**
	 * A null list sorts before any list, even an empty one.
	 */
	private List<Node> nodes;

    @Override
    public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
        if (! (obj instanceof ListNodesResponse)) {
            return false;
        }
        final ListNodesResponse lhs = (ListNodesResponse) obj;
        return this.compareTo(lhs) == 0;
    }

    @Override
    public int compareTo(final CloudDriveResponse obj) {
		// A null argument makes this response sort first, giving -1.
		if (obj == null) {
			return -1;
		}
        if (obj == this) {
            return 0;
        }
		// A response of any other type makes this return 1.
		if (!(obj instanceof ListNodesResponse)) {
			return 1;
		}
        final ListNodesResponse rhs = (ListNodesResponse) obj;

        {
            final List<Node> lhsValue = this.getNodes();
            final List<Node> rhsValue = rhs.getNodes();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                } else if (lhsValue instanceof Comparable) {
                    final int compareResult = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
                    // For a list that is not Comparable, List.equals checks the nodes pairwise
                    // through Node.equals. Unequal lists are then ranked by hash code, and a hash
                    // tie passes the decision to the superclass.
                    if (!lhsValue.equals(rhsValue)) {
                        final int lhsHashCode = lhsValue.hashCode();
                        final int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        return super.compareTo(obj);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        // The list hash depends on every node in it, including each node's own children.
        hash = hash + (this.getNodes() == null ? 0 : this.getNodes().hashCode());
        return (hash * 31) + super.hashCode();
    }

	public List<Node> getNodes() {
		return this.nodes;
	}

    /**
     * The list is stored as given, not copied. Later changes to it affect equals and hashCode.
     */
    public void setNodes(List<Node> nodes) {
		this.nodes = nodes;
    }
}
