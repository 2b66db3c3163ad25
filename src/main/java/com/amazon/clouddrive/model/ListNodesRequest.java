/*
 * Holds the query for one page of a node listing: a filter string, a sort direction and a
 * temporary-link flag. compareTo orders by sort direction, then by filter, then by the superclass.
 * equals delegates to compareTo. hashCode covers the same two fields plus the superclass hash, so
 * tempLink alone never makes two requests differ.
 */
package com.amazon.clouddrive.model;

/**
 * Defines a request for a list of nodes.
 *
 * The request is paginated and may result in multiple ListNodesResponse.
 */
public class ListNodesRequest extends PaginatedCloudDriveRequest {
	/**
	 * Written by setFilters and read back by getFilter.
	 */
	private String filter;
	/**
	 * null means the direction was not set. In compareTo, null sorts before false and false before
	 * true.
	 */
	private Boolean sortAscending;
	private Boolean tempLink;

    @Override
    public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
        if (! (obj instanceof ListNodesRequest)) {
            return false;
        }
        final ListNodesRequest lhs = (ListNodesRequest) obj;
        return this.compareTo(lhs) == 0;
    }

    @Override
    public int compareTo(final CloudDriveRequest obj) {
		// A null argument sorts after this request, giving the result -1.
		if (obj == null) {
			return -1;
		}
        if (obj == this) {
            return 0;
        }
		// A request of any other type makes this return 1.
		if (!(obj instanceof ListNodesRequest)) {
			return 1;
		}
        final ListNodesRequest rhs = (ListNodesRequest) obj;

        {
            // Sort direction is the first key. Two requests with opposite directions are ordered
            // by that alone, whatever their filters.
            final Comparable lhsValue = this.getSortAscending();
            final Object rhsValue = rhs.getSortAscending();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                } else if (lhsValue instanceof Comparable) {
                    final int compareResult = lhsValue.compareTo(rhsValue);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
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
        {
            // For example, comparing the filters "isRoot:true" and "kind:FILE" gives a negative
            // result, because 'i' (105) sorts before 'k' (107).
            final Comparable lhsValue = this.getFilter();
            final Object rhsValue = rhs.getFilter();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                } else if (lhsValue instanceof Comparable) {
                    final int compareResult = lhsValue.compareTo(rhsValue);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                } else {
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

        // Reached only when sort direction and filter both tie.
        return super.compareTo(obj);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        // true adds 1, while false and null add 0.
        hash = hash + (this.getSortAscending() == null ? 0 : (this.getSortAscending() ? 1 : 0));
        // For example, sortAscending true with a null filter gives 1 + 1 + 0 = 2, then 2 * 31 = 62
        // plus super.hashCode().
        hash = hash + (this.getFilter() == null ? 0 : this.getFilter().hashCode());
        return (hash * 31) + super.hashCode();
    }

	public String getFilter() {
		return this.filter;
	}

	public Boolean getSortAscending() {
		return this.sortAscending;
	}

	public void setSortAscending(Boolean sortAscending) {
		this.sortAscending = sortAscending;
    }

	/**
	 * A filter query such as "isRoot:true".
	 */
	public void setFilters(String filters) {
		// The value from this setter is stored in the single filter field that getFilter,
		// compareTo and hashCode read.
		this.filter = filters;
	}

	/**
	 * true asks for a short-lived download link on each node (Node.getTempLink). It only shapes the
	 * answer, so it takes no part in compareTo or hashCode.
	 */
	public void setTempLink(Boolean tempLink) {
		this.tempLink = tempLink;
	}

	public Boolean getTempLink() {
		return this.tempLink;
	}
}
