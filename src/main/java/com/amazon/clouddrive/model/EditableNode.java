/*
 * Holds the editable attributes of a stored node: name, parent id, labels, description, kind,
 * content properties, a metadata map, status and tags. They are set through the IEditableNode
 * setters and read through getters. compareTo orders two nodes by those fields in a fixed
 * sequence, name first and kind last, returning the first difference with null ranking lowest.
 * equals means compareTo gave 0, and hashCode sums the field hashes. Nested ContentProperties are
 * compared through their own compareTo, so a change deep in the content data changes node
 * equality.
 */
package com.amazon.clouddrive.model;

import java.util.List;
import java.util.Map;

public class EditableNode implements IEditableNode, Comparable<EditableNode> {
	private String parentId; 
	private String description;
	/**
	 * Written only by setLabels.
	 */
	private List<String> labels;
	private String kind;
	private String name;
	private ContentProperties contentProperties;
	/**
	 * A two-level map from a key to a map of string pairs; only setPropertyMap writes it.
	 */
	private Map<String, Map<String,String>> metadata;
	private String status;
	private List<String> tags;
	
	@Override
	public void setParentId(final String parentId) {
		// A null parentId is allowed and sorts before any set one.
		this.parentId = parentId;
	}

	/**
	 * Sets the description.
	 */
	@Override
	public void setLabel(final String description) {
		// Writes the same description field that setDescription writes, so whichever of the two is
		// called last wins; the value is compared and hashed as the description.
		this.description = description;
	}

	/**
	 * Sets the description.
	 */
	@Override
    public void setDescription(final String description) {
		// Overwrites any value that setLabel stored.
		this.description = description;
	}

	/**
	 * Silences the unchecked warnings raised by the raw Comparable casts.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int compareTo( final EditableNode another ) {

		// A null argument ranks after this node rather than throwing.
		if(another==null) { 
			return -1;
		}
		if(another==this) {
			return 0;
		}

		int lastCmp;
		lastCmp = 0;
		// First key: the name. Example: "a.txt" against "b.txt" gives 'a' minus 'b' = -1, which is
		// returned at once.
		final Object thisName = getName();
		final String anotherName = another.getName();
		if (thisName != anotherName) 
		{
			if (thisName == null) {
				return -1;
			}
			if (anotherName == null) {
				return 1;
			}
			if (thisName instanceof Comparable) {
				lastCmp = ((Comparable)thisName).compareTo(anotherName);
				if (lastCmp != 0) {
					return lastCmp;
				}
			} else if (!thisName.equals(anotherName)) {
				final int thisHC = thisName.hashCode();     
				final int anotherHC = anotherName.hashCode();   
				if (thisHC < anotherHC) {
					return -1;
				}
				if (thisHC > anotherHC) {
					return 1;
				}
			}
		}

		lastCmp = 0;
		// Second key: the parent id, so nodes with the same name are ordered by parent.
		final Object thisParentId = getParentId();
		final String anotherParentId = another.getParentId();
        if (thisParentId != anotherParentId) 
        {
        	if (thisParentId == null) {
        		return -1;
        	}
        	if (anotherParentId == null) {
        		return 1;
        	}
        	if (thisParentId instanceof Comparable) {
        		lastCmp = ((Comparable)thisParentId).compareTo(anotherParentId);
        		if (lastCmp != 0) {
        			return lastCmp;
        		}
        	} else if (!thisParentId.equals(anotherParentId)) {
        		final int thisHC = thisParentId.hashCode();     
        		final int anotherHC = anotherParentId.hashCode();   
        		if (thisHC < anotherHC) {
        			return -1;
        		}
        		if (thisHC > anotherHC) {
        			return 1;
        		}
        	}
        }

		lastCmp = 0;
		// Labels and tags are Lists. A standard List is not Comparable, so unequal lists are
		// ordered by List.hashCode, and unequal lists that share a hash tie here.
		final Object thisLabels = getLabels();
		final List<String> anotherLabels = another.getLabels();
		if (thisLabels != anotherLabels) 
		{
			if (thisLabels == null) {
				return -1;
			}
			if (anotherLabels == null) {
				return 1;
			}
			if (thisLabels instanceof Comparable) {
				lastCmp = ((Comparable)thisLabels).compareTo(anotherLabels);
				if (lastCmp != 0) {
					return lastCmp;
				}
			} else if (!thisLabels.equals(anotherLabels)) {
				final int thisHC = thisLabels.hashCode();     
				final int anotherHC = anotherLabels.hashCode();   
				if (thisHC < anotherHC) {
					return -1;
				}
				if (thisHC > anotherHC) {
					return 1;
				}
			}
		}
		
		lastCmp = 0;
		// Description, compared in String order.
		final Object thisDescription = getDescription();
		final String anotherDescription = another.getDescription();
		if (thisDescription != anotherDescription) 
		{
			if (thisDescription == null) {
				return -1;
			}
			if (anotherDescription == null) {
				return 1;
			}
			if (thisDescription instanceof Comparable) {
                lastCmp = ((Comparable)thisDescription).compareTo(anotherDescription);
				if (lastCmp != 0) {
					return lastCmp;
				}
			} else if (!thisDescription.equals(anotherDescription)) {
				final int thisHC = thisDescription.hashCode();     
				final int anotherHC = anotherDescription.hashCode();   
				if (thisHC < anotherHC) {
					return -1;
				}
				if (thisHC > anotherHC) {
					return 1;
				}
			}
		}

		lastCmp = 0;
		// ContentProperties is Comparable, so two different objects are ordered through
		// ContentProperties.compareTo, which in turn reaches into the nested document.
		final Object thisContentProperties = getContentProperties();
		final ContentProperties anotherContentProperties = another.getContentProperties();
		if (thisContentProperties != anotherContentProperties) 
		{
			if (thisContentProperties == null) {
				return -1;
			}
			if (anotherContentProperties == null) {
				return 1;
			}
			if (thisContentProperties instanceof Comparable) {
				lastCmp = ((Comparable)thisContentProperties).compareTo(anotherContentProperties);
				if (lastCmp != 0) {
					return lastCmp;
				}
			} else if (!thisContentProperties.equals(anotherContentProperties)) {
				final int thisHC = thisContentProperties.hashCode();     
				final int anotherHC = anotherContentProperties.hashCode();   
				if (thisHC < anotherHC) {
					return -1;
				}
				if (thisHC > anotherHC) {
					return 1;
				}
			}
		}

		lastCmp = 0;
		// Standard maps such as HashMap are not Comparable, so unequal maps are ordered by
		// Map.hashCode, which is the sum of the entry hashes.
		final Object thisMetadata = getMetadata();
		final Map<String, Map<String, String>> anotherMetadata = another.getMetadata();
		if (thisMetadata != anotherMetadata) 
		{
			if (thisMetadata == null) {
				return -1;
			}
			if (anotherMetadata == null) {
				return 1;
			}
			if (thisMetadata instanceof Comparable) {
				lastCmp = ((Comparable)thisMetadata).compareTo(anotherMetadata);
				if (lastCmp != 0) {
					return lastCmp;
				}
			} else if (!thisMetadata.equals(anotherMetadata)) {
				final int thisHC = thisMetadata.hashCode();     
				final int anotherHC = anotherMetadata.hashCode();   
				if (thisHC < anotherHC) {
					return -1;
				}
				if (thisHC > anotherHC) {
					return 1;
				}
			}
		}
		
		lastCmp = 0;
		// Status, compared in String order.
		final Object thisStatus = getStatus();
		final String anotherStatus = another.getStatus();
		if (thisStatus != anotherStatus) 
		{
			if (thisStatus == null) {
				return -1;
			}
			if (anotherStatus == null) {
				return 1;
			}
			if (thisStatus instanceof Comparable) {
                lastCmp = ((Comparable)thisStatus).compareTo(anotherStatus);
				if (lastCmp != 0) {
					return lastCmp;
				}
			} else if (!thisStatus.equals(anotherStatus)) {
				final int thisHC = thisStatus.hashCode();     
				final int anotherHC = anotherStatus.hashCode();   
				if (thisHC < anotherHC) {
					return -1;
				}
				if (thisHC > anotherHC) {
					return 1;
				}
			}
		}
		

		lastCmp = 0;
		// Tags get the same List handling as labels.
		final Object thisTags = getTags();
		final List<String> anotherTags = another.getTags();
		if (thisTags != anotherTags) 
		{
			if (thisTags == null) {
				return -1;
			}
			if (anotherTags == null) {
				return 1;
			}
			if (thisTags instanceof Comparable) {
				lastCmp = ((Comparable)thisTags).compareTo(anotherTags);
				if (lastCmp != 0) {
					return lastCmp;
				}
			} else if (!thisTags.equals(anotherTags)) {
				final int thisHC = thisTags.hashCode();     
				final int anotherHC = anotherTags.hashCode();   
				if (thisHC < anotherHC) {
					return -1;
				}
				if (thisHC > anotherHC) {
					return 1;
				}
			}
		}

		lastCmp = 0;
		// Kind is the last key and is checked only when every earlier field ties.
		final Object thisKind = getKind();
		final String anotherKind = another.getKind();
		if (thisKind != anotherKind) 
		{
			if (thisKind == null) {
				return -1;
			}
			if (anotherKind == null) {
				return 1;
			}
			if (thisKind instanceof Comparable) {
                lastCmp = ((Comparable)thisKind).compareTo(anotherKind);
				if (lastCmp != 0) {
					return lastCmp;
				}
			} else if (!thisKind.equals(anotherKind)) {
				final int thisHC = thisKind.hashCode();     
				final int anotherHC = anotherKind.hashCode();   
				if (thisHC < anotherHC) {
					return -1;
				}
				if (thisHC > anotherHC) {
					return 1;
				}
			}
		}
		
		// Every field tied, was the same reference, or had matching hashes.
		return 0;
	}	
	
	/**
	 * Returns ContentProperties
	 *
	 * @return ContentProperties object
	 */
	public ContentProperties getContentProperties() {
		// Returned by reference, so changing the returned object changes this node's ordering and
		// hash.
		return contentProperties;
	}

	/**
	 * Returns parentId
	 *
	 * @return ID of parent
	 */
	public String getParentId() {
		return parentId;
	}

	/**
	 * Returns kind
	 *
	 * @return kind
	 */
    public String getKind() {
        return kind;
    }

	/**
	 * Returns description
	 *
	 * @return item description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns status
	 *
	 * @return node's status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Returns tags
	 *
	 * @return tags
	 */
	public List<String> getTags() {
		return tags;
	}

	/**
	 * Returns name
	 *
	 * @return node's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns labels
 	 * @return labels
	 */
	public List<String> getLabels() {
	    return labels;
	}

	/**
	 * Returns metadata
     *
	 * @return metadata
	 */
	public Map<String, Map<String, String>> getMetadata() {
		return metadata;
	}

	/** {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object obj) {

		// The same instance is equal without walking the fields.
		if ( obj == this ) {
			return true;
		}

		// instanceof is false for null, so equals(null) returns false without calling compareTo.
		if ( obj instanceof EditableNode ) {
			return ( this.compareTo( (EditableNode)obj ) == 0 );
		}

		return false;
	}

	/** {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Returns 1 plus each field's hash, with null counting as 0; the raw casts on the map and
		// list do not change which hashCode runs. Example: with only the name "a" set, the result
		// is 1 + 97 = 98.
		return 1
			+ (getName() == null ? 0 : getName().hashCode())
			+ (getParentId() == null ? 0 : getParentId().hashCode())
			+ (getLabels() == null ? 0 : getLabels().hashCode())
			+ (getDescription() == null ? 0 : getDescription().hashCode())
			+ (getContentProperties() == null ? 0 : getContentProperties().hashCode())
			+ (getMetadata() == null ? 0 : ((Map)getMetadata()).hashCode())
			+ (getStatus() == null ? 0 : getStatus().hashCode())
			+ (getTags() == null ? 0 : ((List)getTags()).hashCode())
			+ (getKind() == null ? 0 : getKind().hashCode());
	}

	/**
	 * Set the tags
 	 * @param tags tags of the node
	 */
	@Override
	public void setTags (final List<String> tags) {
		// The list is kept by reference, so changes made to it later alter this node's compareTo
		// and hashCode.
		this.tags = tags;
	}

	/**
	 * Set property map
 	 * @param metadata a map of meta data fields
     */
	@Override
	public void setPropertyMap (final Map<String,Map<String,String>> metadata) {
		// This is the only writer of the metadata field.
		this.metadata = metadata;
	}

	/**
	 * Sets the status of the item.
	 */
	@Override
	public void setStatus (final String status) {
		// Status is the third-from-last compareTo key.
		this.status = status;
	}

	/**
	 * Set ContentProperties
 	 * @param props the content properties of the node
     */
	@Override
	public void setContentProperties(final ContentProperties props) {
		// Stored by reference, so later changes to the ContentProperties object affect this node's
		// comparison.
		contentProperties = props;
	}

	/**
	 * Set the node's name
     * @param nodeId the name of the node
	 */
	@Override
	public void setName( final String nodeId ) {
		// The nodeId parameter is stored as the name, which is the first compareTo key.
		name = nodeId;
	}

	/**
	 * Sets the labels of the node.
	 */
	@Override
	public void setLabels (final List<String> labels) {
	    // This is the only writer of the labels field.
	    this.labels = labels;
	}
}
