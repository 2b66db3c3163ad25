/*
 * Wraps one page of child nodes. compareTo orders two responses first by their children list, then
 * by the superclass. equals delegates to compareTo, and hashCode combines the list's hash with the
 * superclass hash in the same way.
 */
package com.amazon.clouddrive.model;

import java.util.List;

/**
 * List of the child nodes of a parent node.
 *
 * Can be a single response or part of a paginated response.
 */
public class ListChildrenResponse extends PaginatedCloudDriveResponse implements CloudDriveResponse {
	/**
	 * A null list means none was set. It sorts before any list, even an empty one.
	 */
	private List<Node> children;

    @Override
    public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
        if (! (obj instanceof ListChildrenResponse)) {
            return false;
        }
        final ListChildrenResponse lhs = (ListChildrenResponse) obj;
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
		// A response of any other type makes this return 1, so this response compares as greater.
		if (!(obj instanceof ListChildrenResponse)) {
			return 1;
		}
        final ListChildrenResponse rhs = (ListChildrenResponse) obj;

        {
            final List<Node> lhsValue = this.getChildren();
            final List<Node> rhsValue = rhs.getChildren();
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
                    // When the list is not Comparable, List.equals compares the two lists element
                    // by element, calling Node.equals on each pair. Unequal lists are then ordered
                    // by hash code. If the hash codes also match, this key ties and the superclass
                    // decides.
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
        // List.hashCode folds in the hash of each child node, so the result changes whenever any
        // child changes.
        hash = hash + (this.getChildren() == null ? 0 : this.getChildren().hashCode());
        return (hash * 31) + super.hashCode();
    }

	public List<Node> getChildren() {
		return this.children;
	}

    /**
     * The caller's list is stored as given, not copied. Later changes to that list show up in
     * equals and hashCode.
     */
    public void setChildren(List<Node> children) {
		this.children = children;
    }
}
