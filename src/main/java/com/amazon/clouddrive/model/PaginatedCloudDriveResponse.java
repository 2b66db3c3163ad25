package com.amazon.clouddrive.model;

/**
 * 
 * Abstract base class for Cloud Drive responses that support paginated results.
 * 
 *
 */
public abstract class PaginatedCloudDriveResponse implements CloudDriveResponse {
	private long totalCount;
	private String nextToken;
	
	/**
	 * Equal exactly when the total count and the next token both match.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		return (o instanceof PaginatedCloudDriveResponse) && (compareTo((PaginatedCloudDriveResponse)o) == 0);
	}

	@Override
	public int compareTo(CloudDriveResponse o) {
		// A null argument sorts after this response, and a response that is not paginated sorts
		// before it.
		if (o == null)
			return -1;
		else if (o == this)
			return 0;
		else if (!(o instanceof PaginatedCloudDriveResponse))
			return 1;
		int h1,h2;
		PaginatedCloudDriveResponse other = (PaginatedCloudDriveResponse)o;
		// Total count is compared numerically first. The next token only breaks ties, and a null
		// token sorts before a non-null one.
		if (getTotalCount() < other.getTotalCount())
			return -1;
		else if (getTotalCount() > other.getTotalCount())
			return 1;
		Comparable v1;
		String v2;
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
		return 0;
	}

	/**
	 * The cast keeps only the low 32 bits of the count. For example, 4294967297 becomes 1, so
	 * counts that differ by a multiple of 2^32 collide. Equal responses still hash equally.
	 */
	@Override
	public int hashCode() {
		return (int)getTotalCount()+1+(getNextToken()==null?0:getNextToken().hashCode());
	}

	/**
	 * Get the total count of the selected items.
	 * @return the total count.
	 */
	public long getTotalCount() {
		return totalCount;
	}

	/**
	 * Get the continuation token to be used to query for the next page.
	 * @return the next token.
	 */
	public String getNextToken() {
		return nextToken;
	}

	/**
	 * Sets the total count of the selected items.
	 * @param totalCount
	 */
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Set the continuation token to be used to query for the next page.
	 * @param nextToken
	 */
	public void setNextToken(String nextToken) {
		this.nextToken = nextToken;
	}
	
}
