/*
 * Holds the properties of one node, including its own list of child nodes, which are Node objects
 * too. Its setters override methods declared by EditableNode or INode, and its getters read the
 * fields back. compareTo checks size and id first, then the child list and the flag and string
 * fields in a fixed order, and finally the superclass. equals and hashCode are built from those
 * same fields. Because children are nodes, comparing or hashing a node can walk its whole subtree
 * through List.equals and List.hashCode.
 */
package com.amazon.clouddrive.model;

import java.util.List;

public class Node extends EditableNode implements INode {
	/**
	 * Each child holds its own children list, so the structure nests to any depth.
	 */
	private List<Node> children;
	private String md5;
	/**
	 * Written by setKind and read by getKind2.
	 */
	private String kind2;
	private String name2;
	private String nodeId;
	private String status2;
	private String createdBy;
	/**
	 * A primitive long, so it defaults to 0 rather than null. compareTo can therefore check it
	 * without a null test.
	 */
	private long size;
	/**
	 * The Boolean flags use null for "not set", which sorts before false in compareTo.
	 */
	private Boolean isShared;
	private Boolean isRoot;
	private Boolean isHidden;
	private Boolean isFavorite;
	/**
	 * A short-lived download link, filled in when the request asked for temp links.
	 */
	private String tempLink;
	/**
	 * Kept as a String, so compareTo orders these values as text. Text order matches time order
	 * only when every value uses the same fixed-width format.
	 */
	private String modifiedDate;
	private String parentName;
	private Boolean available;
	private String contentType;
	private Boolean trashed;

    @Override
    public void setContentType(String contentType) {
		this.contentType = contentType;
	}
    
    @Override
    public void setFavorite(Boolean favorite) {
		// Stored in isFavorite, which getIsFavorite, compareTo and hashCode read.
		this.isFavorite = favorite;
	}
    
    @Override
    public int compareTo(EditableNode o) {
        // A null argument sorts after this node, giving -1.
        if (o == null) {
           return -1;
        }
        if (o == this) {
           return 0;
        }
        // Any EditableNode that is not a Node makes this return 1.
        if (!(o instanceof Node)) {
           return 1;
        }
        final Node rhs = (Node) o;

        {
           // Sizes are compared with < and > rather than subtracted, so values far apart, such as
           // Long.MIN_VALUE and 1, cannot overflow into the wrong sign. Size is the first key, so
           // a 10-byte node sorts before a 20-byte node whatever their ids.
           if (getSize() < rhs.getSize())
           return -1;
           if (getSize() > rhs.getSize())
           return 1;
        }
        {
           // Node id is the second key, checked only when the sizes are equal.
           final Comparable lhsValue = this.getNodeId();
           final Object rhsValue = rhs.getNodeId();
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
           final java.util.List lhsValue = this.getChildren();
           final Object rhsValue = rhs.getChildren();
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
                 // When the children list is not Comparable, List.equals compares child by child,
                 // which runs Node.equals and therefore this method on every pair, down through
                 // the subtree. Unequal lists are ranked by hash code, and a hash tie lets the
                 // next key decide.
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
           // Boolean.compareTo puts false before true. A node with isFavorite false sorts before
           // one with true, and one with null sorts before both.
           final Comparable lhsValue = this.getIsFavorite();
           final Object rhsValue = rhs.getIsFavorite();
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
           final Comparable lhsValue = this.getIsHidden();
           final Object rhsValue = rhs.getIsHidden();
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
           // Names are compared case-sensitively by code unit. For example, "Zoo" sorts before
           // "apple" because 'Z' (90) is less than 'a' (97).
           final Comparable lhsValue = this.getName2();
           final Object rhsValue = rhs.getName2();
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
           final Comparable lhsValue = this.getIsShared();
           final Object rhsValue = rhs.getIsShared();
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
           // kind2 holds the value passed to setKind.
           final Comparable lhsValue = this.getKind2();
           final Object rhsValue = rhs.getKind2();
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
           final Comparable lhsValue = this.getIsRoot();
           final Object rhsValue = rhs.getIsRoot();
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
           // Status strings are compared as plain text, so their order follows their spelling
           // rather than any meaning.
           final Comparable lhsValue = this.getStatus2();
           final Object rhsValue = rhs.getStatus2();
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
           // Checksums are compared as plain strings. Two nodes with the same content but
           // different ids have already been ordered by their id.
           final Comparable lhsValue = this.getMd5();
           final Object rhsValue = rhs.getMd5();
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
           // createdBy is the last single-field key before tempLink and the grouped fields below.
           final Comparable lhsValue = this.getCreatedBy();
           final Object rhsValue = rhs.getCreatedBy();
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
           // tempLink comes after createdBy; null sorts before any value.
           final String lhsValue = this.getTempLink();
           final String rhsValue = rhs.getTempLink();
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
        {
           // Then modifiedDate, parentName, available, contentType and trashed, in that order.
           final Comparable[] lhsValues = {modifiedDate, parentName, available, contentType, trashed};
           // Both arrays list the fields in the same order, so index i always pairs a field with
           // the same field of rhs. Each slot holds either a String or a Boolean, and both
           // implement Comparable.
           final Comparable[] rhsValues = {rhs.modifiedDate, rhs.parentName, rhs.available, rhs.contentType, rhs.trashed};
           for (int i = 0; i < lhsValues.length; i++) {
              if (lhsValues[i] != rhsValues[i]) {
                 if (lhsValues[i] == null) {
                    return -1;
                 }
                 if (rhsValues[i] == null) {
                    return 1;
                 }
                 // The raw compareTo always compares matching types, String with String or Boolean
                 // with Boolean, because the slots line up.
                 final int compareResult = lhsValues[i].compareTo(rhsValues[i]);
                 if (compareResult != 0) {
                    return compareResult;
                 }
              }
           }
        }

       // Reached only when every key above ties. The superclass then decides.
       return super.compareTo(o);
    }

	public List<Node> getChildren() {
		return this.children;
	}

	public String getMd5() {
		return this.md5;
	}

	public String getKind2() {
		return this.kind2;
	}

	public String getName2() {
		return this.name2;
	}

	public String getNodeId() {
		return this.nodeId;
	}

	public String getTempLink() {
		return this.tempLink;
	}

	/**
	 * tempLink is compared and hashed. Setting it on one node and not on another makes the two
	 * unequal.
	 */
	public void setTempLink(String tempLink) {
		this.tempLink = tempLink;
	}

	public String getStatus2() {
		return this.status2;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public long getSize() {
		return this.size;
	}

	public Boolean getIsShared() {
		return this.isShared;
	}

	public Boolean getIsRoot() {
		return this.isRoot;
	}

	public Boolean getIsHidden() {
		return this.isHidden;
	}

	public Boolean getIsFavorite() {
		return this.isFavorite;
	}

    @Override
    public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
        // instanceof is false for null, so equals(null) returns false.
        if (! (obj instanceof Node)) {
            return false;
        }
        final Node lhs = (Node) obj;
        // Equality covers every key in compareTo, including the whole children subtree and the
        // superclass.
        return this.compareTo(lhs) == 0;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        // The cast keeps only the low 32 bits of the size. A size of 4294967297 (2^32 + 1) adds 1
        // here, the same as a size of 1.
        hash = hash + (int) this.getSize();
        hash = hash + (this.getNodeId() == null ? 0 : this.getNodeId().hashCode());
        // List.hashCode hashes each child, and each child hashes its own children, so the cost
        // grows with the size of the subtree.
        hash = hash + (this.getChildren() == null ? 0 : this.getChildren().hashCode());
        // Boolean.hashCode gives 1231 for true and 1237 for false, while null adds 0.
        hash = hash + (this.getIsFavorite() == null ? 0 : this.getIsFavorite().hashCode());
        hash = hash + (this.getIsHidden() == null ? 0 : this.getIsHidden().hashCode());
        hash = hash + (this.getName2() == null ? 0 : this.getName2().hashCode());
        hash = hash + (this.getIsShared() == null ? 0 : this.getIsShared().hashCode());
        hash = hash + (this.getKind2() == null ? 0 : this.getKind2().hashCode());
        hash = hash + (this.getIsRoot() == null ? 0 : this.getIsRoot().hashCode());
        hash = hash + (this.getStatus2() == null ? 0 : this.getStatus2().hashCode());
        hash = hash + (this.getMd5() == null ? 0 : this.getMd5().hashCode());
        hash = hash + (this.getCreatedBy() == null ? 0 : this.getCreatedBy().hashCode());
        hash = hash + (this.getTempLink() == null ? 0 : this.getTempLink().hashCode());
        // Arrays.hashCode combines the five later fields using a multiplier of 31, so their order
        // matters here, unlike the plain sum above. A null element counts as 0.
        hash = hash + java.util.Arrays.hashCode(new Object[] {modifiedDate, parentName, available, contentType, trashed});
        // int arithmetic wraps on overflow, which does no harm to a hash value.
        return (hash * 31) + super.hashCode();
    }

    @Override
    public void setSize(long size) {
		this.size = size;
    }
    
    @Override
    public void setChildren(List<Node> children) {
		this.children = children;
	}
    
    @Override
    public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
    
    @Override
    public void setKind(String kind) {
		// The value is stored in kind2, which getKind2, compareTo and hashCode read.
		this.kind2 = kind;
	}
    
    @Override
    public void setMd5(String md5) {
		this.md5 = md5;
	}
    
    @Override
	public void setTrashed(Boolean trashed) {
		// trashed is compared and hashed through the field arrays in compareTo and hashCode.
		this.trashed = trashed;
	}
    
    @Override
    public void setAvailable(Boolean available) {
		this.available = available;
	}
    
    @Override
    public void setModifiedDate(String modifiedDate) {
		// The date string is stored as given. compareTo orders it as text.
		this.modifiedDate = modifiedDate;
	}
    
    @Override
    public void setParentName(String parentName) {
		this.parentName = parentName;
	}
    
    @Override
    public void setShared(Boolean shared) {
		// Stored in isShared, which getIsShared, compareTo and hashCode read.
		this.isShared = shared;
	}

}
