package com.amazon.clouddrive.model;

/**
 * 
 * Abstract base class for Cloud Drive requests that support paginated results.
 * 
 */
public abstract class PaginatedCloudDriveRequest implements CloudDriveRequest {

	/**
	 * Equality, ordering and hashing below all use these six fields and nothing else, so two
	 * requests of different subclasses are equal when these six match.
	 */
	private String marker;
	private String cursor;
	private String nextToken;
	private Integer pageSize;
	private Integer pageNumber;
	private String sortOrder;

	/**
	 * Equal exactly when compareTo returns 0, which keeps equals and compareTo consistent for
	 * sorted collections.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		return (o instanceof PaginatedCloudDriveRequest) && (compareTo((PaginatedCloudDriveRequest)o) == 0);
	}

	@Override
	public int compareTo(CloudDriveRequest o) {
		// A null argument sorts after this request, and a request that is not paginated sorts
		// before it.
		if (o == null)
			return -1;
		else if (o == this)
			return 0;
		else if (!(o instanceof PaginatedCloudDriveRequest))
			return 1;
		int h1,h2;
		PaginatedCloudDriveRequest other = (PaginatedCloudDriveRequest)o;
		Comparable v1;
		String v2;
		// Fields are compared in a fixed order: marker, cursor, next token, page size, page
		// number, sort order. The first field that differs decides, so reordering these blocks
		// changes the sort order.
		v1 = getMarker();
		v2 = other.getMarker();
		// The identity test also covers both values being null. Otherwise a null value sorts
		// before any non-null one.
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = getCursor();
		v2 = other.getCursor();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = getNextToken();
		v2 = other.getNextToken();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		Integer v3;
		v3 = getPageSize();
		Integer v4 = other.getPageSize();
		// == on Integer compares references, so equal values in different boxes fall through to
		// compareTo, which returns 0 for them.
		if (v3 == v4) {
		} else if (v3 == null)
			return -1;
		else if (v4 == null)
			return 1;
		else if (v3 instanceof Comparable) {
			int x = v3.compareTo(v4);
			if (x != 0)
				return x;
		} else if (!v3.equals(v4)) {
			if ((h1 = v3.hashCode()) < (h2 = v4.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v3 = getPageNumber();
		v4 = other.getPageNumber();
		if (v3 == v4) {
		} else if (v3 == null)
			return -1;
		else if (v4 == null)
			return 1;
		else if (v3 instanceof Comparable) {
			int x = v3.compareTo(v4);
			if (x != 0)
				return x;
		} else if (!v3.equals(v4)) {
			if ((h1 = v3.hashCode()) < (h2 = v4.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		v1 = getSortOrder();
		v2 = other.getSortOrder();
		if (v1 == v2) {
		} else if (v1 == null)
			return -1;
		else if (v2 == null)
			return 1;
		else if (v1 instanceof Comparable) {
			int x = v1.compareTo(v2);
			if (x != 0)
				return x;
		} else if (!v1.equals(v2)) {
			if ((h1 = v1.hashCode()) < (h2 = v2.hashCode()))
				return -1;
			else if (h1 > h2)
				return 1;
		}
		return 0;
	}

	/**
	 * This is the sum of the same six field hashes plus one, and null fields add 0. A hash field
	 * that compareTo does not check could give equal requests different hashes.
	 */
	@Override
	public int hashCode() {
		return 1+(getMarker()==null?0:getMarker().hashCode())+(getCursor()==null?0:getCursor().hashCode())+(getNextToken()==null?0:getNextToken().hashCode())+(getPageSize()==null?0:getPageSize().hashCode())+(getPageNumber()==null?0:getPageNumber().hashCode())+(getSortOrder()==null?0:getSortOrder().hashCode());
	}

	/**
	 * Get the marker used to specify the page boundary for a paged request.
	 * @return marker
	 */
	public String getMarker() {
		return marker;
	}

	/**
	 * Get the next token used to specify the page boundary for a paged request.
	 * @return nextToken
	 */
	public String getNextToken() {
		return nextToken;
	}
	
	/**
	 * Get the number of the page requested.
	 * 
	 * @return pageNumber: the number of the page requested.
	 */
	public Integer getPageNumber() {
		return pageNumber;
	}
	
	/**
	 * Get the maximum number of items that will be returned with each paged response.
	 * @return maximum number of items in one page.
	 */
	public Integer getPageSize() {
		return pageSize;
	}
	
	/**
	 * Get the sort criterion to sort the returned items by.
	 * @return sort criteria.
	 */
	public String getSortOrder() {
		return sortOrder;
	}
	
	/**
	 * Get the cursor used to specify the page boundary for a paged request.
	 * @return cursor
	 */
	public String getCursor() {
		return cursor;
	}
	
	/**
	 * Sets the next token used to specify the page boundary for a paged request.
	 * @param nextToken the marker for the page boundary.
	 */
	public void setNextToken(String nextToken) {
		this.nextToken = nextToken;
	}
	
	public void setCursor(String cursor) {
		this.cursor = cursor;
	}
	
}
