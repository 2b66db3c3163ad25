/*
 * Adds setters for further node fields to the editable ones, such as size, kind, MD5 value, trash,
 * share and favorite flags, children and modification date.
 */
package com.amazon.clouddrive.model;

import java.util.List;

public interface INode extends IEditableNode{
	public void setAvailable(Boolean available);

	public void setParentName(String parentName);

	public void setShared(Boolean shared);

	public void setContentType(String contentType);

	public void setFavorite(Boolean favorite);

	/**
	 * Size takes a primitive long, so unlike the Boolean flag setters it cannot be passed null.
	 */
	public void setSize(long fileSize);

	public void setChildren(List<Node> arrayList);

	public void setCreatedBy(String createdBy);

	public void setKind(String kind);

	public void setMd5(String md5);

	public void setTrashed(Boolean trashed);

	public void setModifiedDate(String date);
}
