/*
 * Holds the descriptive properties of a piece of stored content: MIME type, whole-content hash,
 * extension, title, size and date, plus optional nested document, image and video property
 * objects. Every field starts null and is filled through plain setters. Ordering and equality both
 * come from compareTo, which walks the fields in a fixed order and returns the first difference,
 * with null ranking below any value. equals only asks whether compareTo gives 0, and hashCode adds
 * up the field hashes so that objects whose fields match land in the same bucket.
 */
package com.amazon.clouddrive.model;

public class ContentProperties implements Comparable<ContentProperties>{
    /**
     * Compared third in compareTo, after the MIME type and the content hash.
     */
    private String contentExtension;
	private String contentHash;
	private String contentType;
	private DocumentProperties document;
	private ImageProperties image;
	private VideoProperties video;
	private String title;
	/**
	 * Boxed so it can stay null when unknown; compareTo ranks a null size below any set size.
	 */
	private Long size;
	/**
	 * Held as a Long, so compareTo orders it numerically through Long.compareTo.
	 */
	private Long contentDate;
	
	public void setContentExtension(final String extension) {
        contentExtension = extension;
    }
    
    public void setSize(final Long size) {
        this.size = size;
    }
    
    public void setContentDate(final Long date) {
        contentDate = date;
    }
    
    public void setVideo (final VideoProperties video) {
        this.video = video;
    }

    /**
     * Equality means compareTo returns 0, so it depends on every field compareTo checks.
     */
    @Override
    public boolean equals(final Object obj) {

        // The same instance short-circuits without walking the fields.
        if ( obj == this ) {
            return true;
        }

        // instanceof is false for null, so equals(null) reaches the final false and never calls
        // compareTo.
        if ( obj instanceof ContentProperties ) {
            return ( this.compareTo( (ContentProperties)obj ) == 0 );
        }

        return false;
    }

    /**
     * The raw Comparable casts below raise unchecked warnings, which this annotation silences for
     * the whole method.
     */
    @SuppressWarnings("unchecked")
    public int compareTo( final ContentProperties another ) {

        // A null argument ranks after this object (returns -1) instead of throwing, so a non-null
        // object never compares equal to null.
        if(another==null) {
            return -1;
        }
        // The same instance is equal without any field checks.
        if(another==this) {
            return 0;
        }

        // lastCmp holds one field's compareTo result; it is reset before each field block and read
        // only inside the block that set it.
        int lastCmp;
        lastCmp = 0;
        // Typed as Object so every field block has the same shape; a String takes the Comparable
        // branch. Example: "image/jpeg" against "image/png" first differ at 'j' (106) and 'p'
        // (112), so String.compareTo gives -6 and that is returned at once.
        final Object thisContentType = getContentType();
        final String anotherContentType = another.getContentType();
        // This is a reference check: both null, or the same instance, skips the field. Equal
        // strings held in different objects still enter the block and compare as 0.
        if (thisContentType != anotherContentType)
        {
            // A null field sorts before any non-null one.
            if (thisContentType == null) {
                return -1;
            }
            if (anotherContentType == null) {
                return 1;
            }
            // Comparable values use their natural order; a result of 0 falls through to the next
            // field.
            if (thisContentType instanceof Comparable) {
                lastCmp = ((Comparable)thisContentType).compareTo(anotherContentType);
                if (lastCmp != 0) {
                    return lastCmp;
                }
            } else if (!thisContentType.equals(anotherContentType)) {
                // Reached only for unequal, non-Comparable values, which are then ordered by hash
                // code. If the two hashes match, the field counts as tied and comparison moves to
                // the next field.
                final int thisHC = thisContentType.hashCode();
                final int anotherHC = anotherContentType.hashCode();
                if (thisHC < anotherHC) {
                    return -1;
                }
                if (thisHC > anotherHC) {
                    return 1;
                }
            }
        }

        // Second key: the whole-content hash, compared in String order.
        lastCmp = 0;
        final Object thisContentHash = getContentHash();
        final String anotherContentHash = another.getContentHash();
        if (thisContentHash != anotherContentHash)
        {
            if (thisContentHash == null) {
                return -1;
            }
            if (anotherContentHash == null) {
                return 1;
            }
            if (thisContentHash instanceof Comparable) {
                lastCmp = ((Comparable)thisContentHash).compareTo(anotherContentHash);
                if (lastCmp != 0) {
                    return lastCmp;
                }
            } else if (!thisContentHash.equals(anotherContentHash)) {
                final int thisHC = thisContentHash.hashCode();
                final int anotherHC = anotherContentHash.hashCode();
                if (thisHC < anotherHC) {
                    return -1;
                }
                if (thisHC > anotherHC) {
                    return 1;
                }
            }
        }

        lastCmp = 0;
        // Third key: the extension, compared in String order.
        final Object thisContentExtension = getContentExtension();
        final String anotherContentExtension = another.getContentExtension();
        if (thisContentExtension != anotherContentExtension)
        {
            if (thisContentExtension == null) {
                return -1;
            }
            if (anotherContentExtension == null) {
                return 1;
            }
            if (thisContentExtension instanceof Comparable) {
                lastCmp = ((Comparable)thisContentExtension).compareTo(anotherContentExtension);
                if (lastCmp != 0) {
                    return lastCmp;
                }
            } else if (!thisContentExtension.equals(anotherContentExtension)) {
                final int thisHC = thisContentExtension.hashCode();
                final int anotherHC = anotherContentExtension.hashCode();
                if (thisHC < anotherHC) {
                    return -1;
                }
                if (thisHC > anotherHC) {
                    return 1;
                }
            }
        }

        lastCmp = 0;
        final Object thisDocument = getDocument();
        final DocumentProperties anotherDocument = another.getDocument();
        // DocumentProperties implements Comparable, so two different non-null documents are
        // ordered by DocumentProperties.compareTo (type, then pages, then text).
        if (thisDocument != anotherDocument)
        {
            if (thisDocument == null) {
                return -1;
            }
            if (anotherDocument == null) {
                return 1;
            }
            if (thisDocument instanceof Comparable) {
                lastCmp = ((Comparable)thisDocument).compareTo(anotherDocument);
                if (lastCmp != 0) {
                    return lastCmp;
                }
            } else if (!thisDocument.equals(anotherDocument)) {
                final int thisHC = thisDocument.hashCode();
                final int anotherHC = anotherDocument.hashCode();
                if (thisHC < anotherHC) {
                    return -1;
                }
                if (thisHC > anotherHC) {
                    return 1;
                }
            }
        }

        lastCmp = 0;
        final Object thisVideo = getVideo();
        final VideoProperties anotherVideo = another.getVideo();
        // Fifth key: the video properties. Which branch runs depends on whether the runtime
        // VideoProperties object is Comparable.
        if (thisVideo != anotherVideo)
        {
            if (thisVideo == null) {
                return -1;
            }
            if (anotherVideo == null) {
                return 1;
            }
            if (thisVideo instanceof Comparable) {
                lastCmp = ((Comparable)thisVideo).compareTo(anotherVideo);
                if (lastCmp != 0) {
                    return lastCmp;
                }
            } else if (!thisVideo.equals(anotherVideo)) {
                final int thisHC = thisVideo.hashCode();
                final int anotherHC = anotherVideo.hashCode();
                if (thisHC < anotherHC) {
                    return -1;
                }
                if (thisHC > anotherHC) {
                    return 1;
                }
            }
        }

        lastCmp = 0;
        // Title, compared in String order.
        final Object thisTitle = getTitle();
        final String anotherTitle = another.getTitle();
        if (thisTitle != anotherTitle)
        {
            if (thisTitle == null) {
                return -1;
            }
            if (anotherTitle == null) {
                return 1;
            }
            if (thisTitle instanceof Comparable) {
                lastCmp = ((Comparable)thisTitle).compareTo(anotherTitle);
                if (lastCmp != 0) {
                    return lastCmp;
                }
            } else if (!thisTitle.equals(anotherTitle)) {
                final int thisHC = thisTitle.hashCode();
                final int anotherHC = anotherTitle.hashCode();
                if (thisHC < anotherHC) {
                    return -1;
                }
                if (thisHC > anotherHC) {
                    return 1;
                }
            }
        }

        lastCmp = 0;
        // Size goes through Long.compareTo: 10 against 20 returns -1, while 10 against 10 held in
        // a different Long object returns 0 and moves on.
        final Object thisSize = getSize();
        final Long anotherSize = another.getSize();
        if (thisSize != anotherSize)
        {
            if (thisSize == null) {
                return -1;
            }
            if (anotherSize == null) {
                return 1;
            }
            if (thisSize instanceof Comparable) {
                lastCmp = ((Comparable)thisSize).compareTo(anotherSize);
                if (lastCmp != 0) {
                    return lastCmp;
                }
            } else if (!thisSize.equals(anotherSize)) {
                final int thisHC = thisSize.hashCode();
                final int anotherHC = anotherSize.hashCode();
                if (thisHC < anotherHC) {
                    return -1;
                }
                if (thisHC > anotherHC) {
                    return 1;
                }
            }
        }

        lastCmp = 0;
        // Content date, compared numerically like size.
        final Object thisContentDate = getContentDate();
        final Long anotherContentDate = another.getContentDate();
        if (thisContentDate != anotherContentDate)
        {
            if (thisContentDate == null) {
                return -1;
            }
            if (anotherContentDate == null) {
                return 1;
            }
            if (thisContentDate instanceof Comparable) {
                lastCmp = ((Comparable)thisContentDate).compareTo(anotherContentDate);
                if (lastCmp != 0) {
                    return lastCmp;
                }
            } else if (!thisContentDate.equals(anotherContentDate)) {
                final int thisHC = thisContentDate.hashCode();
                final int anotherHC = anotherContentDate.hashCode();
                if (thisHC < anotherHC) {
                    return -1;
                }
                if (thisHC > anotherHC) {
                    return 1;
                }
            }
        }

        lastCmp = 0;
        // Image properties are the last key and are reached only when every earlier field ties.
        final Object thisImage = getImage();
        final ImageProperties anotherImage = another.getImage();
        if (thisImage != anotherImage)
        {
            if (thisImage == null) {
                return -1;
            }
            if (anotherImage == null) {
                return 1;
            }
            if (thisImage instanceof Comparable) {
                lastCmp = ((Comparable)thisImage).compareTo(anotherImage);
                if (lastCmp != 0) {
                    return lastCmp;
                }
            } else if (!thisImage.equals(anotherImage)) {
                final int thisHC = thisImage.hashCode();
                final int anotherHC = anotherImage.hashCode();
                if (thisHC < anotherHC) {
                    return -1;
                }
                if (thisHC > anotherHC) {
                    return 1;
                }
            }
        }

        // Every field tied, was the same reference, or had matching hash codes, so the objects
        // count as equal.
        return 0;
    }

	/**
	 * Starts at 1 and adds each field's hashCode, with null contributing 0; int addition wraps on
	 * overflow. Example: only size set to 5 gives 1 + 5 = 6, and all fields null give 1. Since
	 * addition ignores order, swapping the same values between two String fields leaves the hash
	 * unchanged.
	 */
	@Override
	public int hashCode() {
		return 1 
			+ (getContentType() == null ? 0 : getContentType().hashCode())
  			+ (getContentHash() == null ? 0 : getContentHash().hashCode())
			+ (getContentExtension() == null ? 0 : getContentExtension().hashCode())
			+ (getDocument() == null ? 0 : getDocument().hashCode())
			+ (getVideo() == null ? 0 : getVideo().hashCode())
			+ (getTitle() == null ? 0 : getTitle().hashCode())
			+ (getSize() == null ? 0 : getSize().hashCode())
			+ (getContentDate() == null ? 0 : getContentDate().hashCode())
			+ (getImage() == null ? 0 : getImage().hashCode());
	}
	

	/**
	 * File Title 
	 * 
	 * @param title the title of the file
	 */
	
	public void setTitle(final String title) {
		// Title is part of both compareTo and hashCode, so changing it after the object is placed
		// in a hashed or sorted collection changes where it belongs there.
		this.title = title;
	}

	/** 
	 * MIME Type
	 * 
	 * @param contentType MIME type
	 */
	public void setContentType(final String contentType) {
		// The MIME type is the first key compareTo checks.
		this.contentType = contentType;
	}

	/** 
	 * Document Properties
	 * 
	 * @param document document properties
	 */
	public void setDocument(final DocumentProperties document) {
		// Java stores the reference, so later changes to the same DocumentProperties object show
		// up in this object's compareTo and hashCode.
		this.document = document;
	}

	/** 
	 * Hash of whole content
	 * 
	 * @param contentHash hash of whole content
	 */
	public void setContentHash(final String contentHash) {
		this.contentHash = contentHash;
	}

	/**
	 * Image Properties
	 *
	 * @param image image properties
	 */
	public void setImage(final ImageProperties image) {
		// Image is the last compareTo key.
		this.image = image;
	}
	
	/**
	 * Title of the content
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * The MIME type of the content.
	 * 
	 * @return MIME type
	 */

	public String getContentType() {
		return contentType;
	}
	/**
	 * Returns the document properties for this object.
	 * @return document properties
	 */
	public DocumentProperties getDocument() {
		return document;
	}

	/**
	 * Hash of whole content
	 * 
	 * @return content hash
	 */
	public String getContentHash() {
		return contentHash;
	}

	/**
	 * Returns the image properties.
	 * @return Image properties object
	 */
	public ImageProperties getImage() {
		return image;
	}

	/**
	 * Get the extension for the file
	 * @return extension
	 * @see #setContentExtension(String)
	 */
	public String getContentExtension() {
	    return contentExtension;
	}

	/**
	 * Get the size for the file
	 * @return size
	 */
	public Long getSize() {
	    // Returns the boxed value, which may be null; unboxing it without a check throws
	    // NullPointerException.
	    return size;
	}
	
	/**
	 * Get the content date for the file
	 * @return content Date
	 */
	public Long getContentDate() {
	    return contentDate;
	}
	
	/**
	 * Returns the video properties.
	 * @return Video properties object
	 */
	public VideoProperties getVideo() {
	    // May be null when no video properties were set.
	    return video;
	}
}
