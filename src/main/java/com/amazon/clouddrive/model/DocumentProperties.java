/*
 * Holds a document's type, the text of its pages and its full text. Its ordering compares the type
 * first, then the pages, then the text, with null below any value. equals means compareTo returned
 * 0, and hashCode sums the three field hashes, in the same way ContentProperties treats its own
 * fields.
 */
package com.amazon.clouddrive.model;

import java.util.List;

public class DocumentProperties implements Comparable<DocumentProperties> {
	private List<String> pages;
	private String documentText;
	private String documentType;

	/**
	 * Two documents are equal when compareTo finds no differing field.
	 */
	@Override
	public boolean equals(final Object obj) {

		if ( obj == this ) {
			return true;
		}

		if ( obj instanceof DocumentProperties ) {
			return ( this.compareTo( (DocumentProperties)obj ) == 0 );
		}

		return false;
	}

	/**
	 * Silences the unchecked warnings raised by the raw Comparable casts.
	 */
	@SuppressWarnings("unchecked")
	public int compareTo( final DocumentProperties another ) {

		// A null argument ranks after this object rather than throwing.
		if(another==null) { 
			return -1;
		}
		if(another==this) {
			return 0;
		}

		int lastCmp;
		lastCmp = 0;
		// First key: the document type, compared in String order.
		final Object thisDocumentType = getDocumentType();
		final String anotherDocumentType = another.getDocumentType();
		if (thisDocumentType != anotherDocumentType) 
		{
			if (thisDocumentType == null) {
				return -1;
			}
			if (anotherDocumentType == null) {
				return 1;
			}
			if (thisDocumentType instanceof Comparable) {
				lastCmp = ((Comparable)thisDocumentType).compareTo(anotherDocumentType);
				if (lastCmp != 0) {
					return lastCmp;
				}
			} else if (!thisDocumentType.equals(anotherDocumentType)) {
				final int thisHC = thisDocumentType.hashCode();     
				final int anotherHC = anotherDocumentType.hashCode();   
				if (thisHC < anotherHC) {
					return -1;
				}
				if (thisHC > anotherHC) {
					return 1;
				}
			}
		}

		lastCmp = 0;
		// A standard List such as ArrayList is not Comparable, so two different lists go to the
		// equals check. If they are unequal, they are ordered by List.hashCode, which depends on
		// every element and its position.
		final Object thisPages = getPages();
		final List<String> anotherPages = another.getPages();
		if (thisPages != anotherPages) 
		{
			if (thisPages == null) {
				return -1;
			}
			if (anotherPages == null) {
				return 1;
			}
			if (thisPages instanceof Comparable) {
				lastCmp = ((Comparable)thisPages).compareTo(anotherPages);
				if (lastCmp != 0) {
					return lastCmp;
				}
			} else if (!thisPages.equals(anotherPages)) {
				// Unequal page lists that share a hash code tie here, and comparison continues to
				// the text.
				final int thisHC = thisPages.hashCode();     
				final int anotherHC = anotherPages.hashCode();   
				if (thisHC < anotherHC) {
					return -1;
				}
				if (thisHC > anotherHC) {
					return 1;
				}
			}
		}
		
		lastCmp = 0;
		// Last key: the full document text.
		final Object thisDocumentText = getDocumentText();
		final String anotherDocumentText = another.getDocumentText();
		if (thisDocumentText != anotherDocumentText) 
		{
			if (thisDocumentText == null) {
				return -1;
			}
			if (anotherDocumentText == null) {
				return 1;
			}
			if (thisDocumentText instanceof Comparable) {
				lastCmp = ((Comparable)thisDocumentText).compareTo(anotherDocumentText);
				if (lastCmp != 0) {
					return lastCmp;
				}
			} else if (!thisDocumentText.equals(anotherDocumentText)) {
				final int thisHC = thisDocumentText.hashCode();     
				final int anotherHC = anotherDocumentText.hashCode();   
				if (thisHC < anotherHC) {
					return -1;
				}
				if (thisHC > anotherHC) {
					return 1;
				}
			}
		}
		
		// All three keys tied.
		return 0;
	}
	
	/**
	 * Returns 1 plus the hashes of type, pages and text, with null counting as 0; all fields null
	 * gives 1.
	 */
	@Override
	public int hashCode() {
		return 1 
			+ (getDocumentType() == null ? 0 : getDocumentType().hashCode()) 
			+ (getPages() == null ? 0 : getPages().hashCode())
  			+ (getDocumentText() == null ? 0 : getDocumentText().hashCode());
	}
	
	/**
	 * 
	 * A list of strings containing the text of the individual pages of the
	 * document.
	 */
	public void setPages(final List<String> pages) {
		// The list is kept by reference, so adding pages to it later changes this object's
		// compareTo and hashCode results.
		this.pages = pages;
	}

	/**
	 * A short string indicating the type of the document.
	 */
	public void setDocumentType(final String documentType) {
		this.documentType = documentType;
	}

	/**
	 * A string containing the document text.
	 * @param documentText string containing the document text
	 */
	public void setDocumentText(final String documentText) {
		this.documentText = documentText;
	}

	/**
	 * Get the document text
	 * @return document text
	 */
	public String getDocumentText () {
		return documentText;
	}

	/**
	 * Get the document Type
	 * @return the document type
	 */
    public String getDocumentType() {
        return documentType;
    }

    /**
     * Gets the pages forming this document
     * @return a list of pages
     */
    public List<String> getPages() {
        return pages;
    }
}
