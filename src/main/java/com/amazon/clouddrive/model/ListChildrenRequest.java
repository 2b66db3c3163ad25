/*
 * Holds the query for one page of a parent node's children: the parent id given to the
 * constructor, plus optional flags for deleted items and temporary links. compareTo orders two
 * requests key by key and returns at the first difference. equals delegates to compareTo, so
 * requests with the same values count as equal. hashCode covers the same four fields. The
 * superclass comparison and hash are applied last, so state held by the superclass can also tell
 * two requests apart.
 */
package com.amazon.clouddrive.model;

/**
 * Defines a request for a list of the child nodes of a parent node.
 *
 * The request is paginated and may result in multiple ListChildrenResponse.
 */
public class ListChildrenRequest extends PaginatedCloudDriveRequest {
    /**
     * Set only by the constructor. It may be null, and a null id sorts before any id in compareTo.
     */
    private String parentId;
    /**
     * null means the flag was never set, and compareTo keeps it apart from false: null sorts
     * before false, and false sorts before true.
     */
    private Boolean includeDeleted;
    private String nextToken2;
    /**
     * Boolean rather than boolean, so "not set" (null) stays distinct from false when requests are
     * compared.
     */
    private Boolean tempLink;

    public ListChildrenRequest(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Equality is defined by compareTo, so two requests are equal only when all four fields and
     * the superclass comparison tie.
     */
    @Override
    public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
        // instanceof is false for null, so equals(null) returns false without reaching compareTo.
        if (! (obj instanceof ListChildrenRequest)) {
            return false;
        }
        final ListChildrenRequest lhs = (ListChildrenRequest) obj;
        // Using compareTo keeps equality and ordering in step, and it also brings in
        // super.compareTo.
        return this.compareTo(lhs) == 0;
    }

    @Override
    public int compareTo(final CloudDriveRequest obj) {
		// A null argument sorts after this request, because the result -1 places this request
		// first.
		if (obj == null) {
			return -1;
		}
        if (obj == this) {
            return 0;
        }
		// A request of any other type makes this method return 1, so this request compares as
		// greater than it.
		if (!(obj instanceof ListChildrenRequest)) {
			return 1;
		}
        final ListChildrenRequest rhs = (ListChildrenRequest) obj;

        {
            // Keys are compared in the order nextToken2, parentId, includeDeleted, tempLink, then
            // the superclass. At each key null sorts before any value.
            final Comparable lhsValue = this.getNextToken2();
            final Object rhsValue = rhs.getNextToken2();
            // The same reference, including both null, counts as a tie at this key, and the next
            // key is tried.
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                } else if (lhsValue instanceof Comparable) {
                    // For two Strings this is String.compareTo, which orders by UTF-16 code unit.
                    // For example, "B" sorts before "a" because 66 is less than 97.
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
            final Comparable lhsValue = this.getParentId();
            final Object rhsValue = rhs.getParentId();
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
            // Boolean.compareTo puts false before true. With the null check above, the full order
            // is null, then false, then true. Comparing null with false returns -1.
            final Comparable lhsValue = this.getIncludeDeleted();
            final Object rhsValue = rhs.getIncludeDeleted();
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
            // tempLink is the last key this class checks. A tie here passes the decision to the
            // superclass.
            final Comparable lhsValue = this.getTempLink();
            final Object rhsValue = rhs.getTempLink();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                final int compareResult = lhsValue.compareTo(rhsValue);
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        }

        // Reached only when all four keys tie. The superclass comparison then decides the result.
        return super.compareTo(obj);
    }

    @Override
    public int hashCode() {
        // The four field hashes are added to a starting value of 1. For example, take nextToken2
        // null, parentId "p" (hash 112), includeDeleted true and tempLink true. That gives 1 + 0 +
        // 112 + 1 + 2 = 116, then 116 * 31 = 3596 plus super.hashCode().
        int hash = 1;
        hash = hash + (this.getNextToken2() == null ? 0 : this.getNextToken2().hashCode());
        hash = hash + (this.getParentId() == null ? 0 : this.getParentId().hashCode());
        // true adds 1, while false and null both add 0. Requests that differ only by false against
        // null therefore share a hash, which the equals and hashCode contract allows.
        hash = hash + (this.getIncludeDeleted() == null ? 0 : (this.getIncludeDeleted() ? 1 : 0));
        // Adding 2 keeps the flags apart: includeDeleted true alone adds 1, tempLink true alone
        // adds 2, and both together add 3.
        hash = hash + (this.getTempLink() == null ? 0 : (this.getTempLink() ? 2 : 0));
        // int arithmetic wraps silently on overflow, which does no harm to a hash value.
        return (hash * 31) + super.hashCode();
    }

	public String getNextToken2() {
		return this.nextToken2;
	}

	public String getParentId() {
		return this.parentId;
	}

	public Boolean getIncludeDeleted() {
		return this.includeDeleted;
	}
    /**
     * Changing this flag changes compareTo, equals and hashCode. A request already stored in a
     * hashed collection should not be changed this way.
     */
    public void setIncludeDeleted(Boolean includeDeleted) {
        this.includeDeleted = includeDeleted;
    }

    /**
     * true asks for a short-lived download link on each node (Node.getTempLink). It shapes the
     * answer, so it takes part in compareTo and hashCode.
     */
    public void setTempLink(Boolean tempLink) {
        this.tempLink = tempLink;
    }

    public Boolean getTempLink() {
        return this.tempLink;
    }
}
