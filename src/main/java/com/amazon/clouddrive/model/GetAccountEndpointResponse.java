package com.amazon.clouddrive.model;

/**
 * Response holding a customer's service endpoints. equals, compareTo and hashCode all read the
 * same seven fields, so a new field must be added to all three, or equal objects could hash
 * differently. Every field can be changed through a setter, so changing one while the object sits
 * in a hash-based collection or sorted set leaves it filed under its old hash or position.
 */
public class GetAccountEndpointResponse implements CloudDriveResponse {
    /**
     * Identifier of the customer.
     */
    private String customerId;

    /**
     * Whether the customer exists.
     */
    private boolean customerExists;

    /**
     * The metadata server URL associated with the customer.
     */
    private String metadataUrl;

    /**
     * The content server URL associated with the customer.
     */
    private String contentUrl;

    /**
     * The websocket server URL associated with the customer.
     */
    private String websocketUrl;

    /**
     * The CDN server URL associated with the customer.
     */
    private String cdnUrl;

    /**
     * The upload server URL associated with the customer.
     */
    private String uploadUrl;

    /**
     * Equality means compareTo returns 0, so it follows the same field order and null rules. Null
     * and objects of any other class give false.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        // Same instance needs no field walk, so result stays true.
        if (o == this) {
            // compared to self, true
        } else if (o instanceof GetAccountEndpointResponse) {
            // Uses comparision method to match equals
            result = (compareTo((GetAccountEndpointResponse) o) == 0);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Doing one full pass through the fields in a fixed order. Any difference will short circuit the rest but result
     * in a positive comparision for equality if there are no differences to be found.
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(CloudDriveResponse o) {
        // A null argument returns -1, placing this object before null. Null field values below go
        // the other way and sort before non-null ones.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else if (!(o instanceof GetAccountEndpointResponse)) {
            // Any other CloudDriveResponse type gets 1, so from this side this type sorts after
            // it.
            return 1;
        } else {
            // Fields are compared in a fixed order that differs from declaration order:
            // metadataUrl, contentUrl, customerId, customerExists, websocketUrl, cdnUrl,
            // uploadUrl. The first difference decides. Reordering the blocks changes sort order
            // but not equality.
            GetAccountEndpointResponse comparableO = (GetAccountEndpointResponse) o;
            {
                // Null values always sort first
                Comparable<String> thisV = (Comparable<String>) this.getMetadataUrl();
                Comparable<String> objV = (Comparable<String>) comparableO.getMetadataUrl();
                // The reference check skips the block when both values are null or are the same
                // String instance.
                if (thisV != objV) {
                    if (thisV == null) {
                        return -1;
                    } else if (objV == null) {
                        return 1;
                    }
                    // Compare elements when the objects being compared are
                    // "Comparable"
                    else if (thisV instanceof Comparable) {
                        // String.compareTo is lexicographic by UTF-16 code unit and
                        // case-sensitive. Its result is returned unclamped, so callers must test
                        // the sign rather than -1 or 1. For example, "b" against "a" yields 1, and
                        // "a" against "abc" yields -2.
                        int comp = ((Comparable<String>) thisV).compareTo((String) objV);

                        if (comp != 0)
                            return comp;
                    }

                    // without conversion
                    // try another method if possible
                    else if (!thisV.equals(objV)) {
                        int thisHash = thisV.hashCode();
                        int objHash = objV.hashCode();
                        if (thisHash < objHash) {
                            return -1;
                        } else if (thisHash > objHash) {
                            return 1;
                        }
                    }
                }
            }
            {
                // Null values always sort first
                Comparable<String> thisV = (Comparable<String>) this.getContentUrl();
                Comparable<String> objV = (Comparable<String>) comparableO.getContentUrl();
                if (thisV != objV) {
                    if (thisV == null) {
                        return -1;
                    } else if (objV == null) {
                        return 1;
                    }
                    // Compare elements when the objects being compared are
                    // "Comparable"
                    else if (thisV instanceof Comparable) {
                        int comp = ((Comparable<String>) thisV).compareTo((String) objV);

                        if (comp != 0)
                            return comp;
                    }

                    // without conversion
                    // try another method if possible
                    else if (!thisV.equals(objV)) {
                        int thisHash = thisV.hashCode();
                        int objHash = objV.hashCode();
                        if (thisHash < objHash) {
                            return -1;
                        } else if (thisHash > objHash) {
                            return 1;
                        }
                    }
                }
            }
            {
                // Null values always sort first
                Comparable<String> thisV = (Comparable<String>) this.getCustomerId();
                Comparable<String> objV = (Comparable<String>) comparableO.getCustomerId();
                if (thisV != objV) {
                    if (thisV == null) {
                        return -1;
                    } else if (objV == null) {
                        return 1;
                    }
                    // Compare elements when the objects being compared are
                    // "Comparable"
                    else if (thisV instanceof Comparable) {
                        int comp = ((Comparable<String>) thisV).compareTo((String) objV);

                        if (comp != 0)
                            return comp;
                    }

                    // without conversion
                    // try another method if possible
                    else if (!thisV.equals(objV)) {
                        int thisHash = thisV.hashCode();
                        int objHash = objV.hashCode();
                        if (thisHash < objHash) {
                            return -1;
                        } else if (thisHash > objHash) {
                            return 1;
                        }
                    }
                }
            }
            // False sorts before true. Equal flags fall through to the next field.
            if (!this.isCustomerExists() && comparableO.isCustomerExists()) {
                return -1;
            } else if (this.isCustomerExists() && !comparableO.isCustomerExists()) {
                return 1;
            }
            {
                // Null values always sort first
                Comparable<String> thisV = (Comparable<String>) this.getWebsocketUrl();
                Comparable<String> objV = (Comparable<String>) comparableO.getWebsocketUrl();
                if (thisV != objV) {
                    if (thisV == null) {
                        return -1;
                    } else if (objV == null) {
                        return 1;
                    }
                    // Compare elements when the objects being compared are
                    // "Comparable"
                    else if (thisV instanceof Comparable) {
                        int comp = ((Comparable<String>) thisV).compareTo((String) objV);

                        if (comp != 0)
                            return comp;
                    }

                    // without conversion
                    // try another method if possible
                    else if (!thisV.equals(objV)) {
                        int thisHash = thisV.hashCode();
                        int objHash = objV.hashCode();
                        if (thisHash < objHash) {
                            return -1;
                        } else if (thisHash > objHash) {
                            return 1;
                        }
                    }
                }
            }
            {
                // Null values always sort first
                Comparable<String> thisV = (Comparable<String>) this.getCdnUrl();
                Comparable<String> objV = (Comparable<String>) comparableO.getCdnUrl();
                if (thisV != objV) {
                    if (thisV == null) {
                        return -1;
                    } else if (objV == null) {
                        return 1;
                    }
                    // Compare elements when the objects being compared are
                    // "Comparable"
                    else if (thisV instanceof Comparable) {
                        int comp = ((Comparable<String>) thisV).compareTo((String) objV);

                        if (comp != 0)
                            return comp;
                    }

                    // without conversion
                    // try another method if possible
                    else if (!thisV.equals(objV)) {
                        int thisHash = thisV.hashCode();
                        int objHash = objV.hashCode();
                        if (thisHash < objHash) {
                            return -1;
                        } else if (thisHash > objHash) {
                            return 1;
                        }
                    }
                }
            }
            {
                // Null values always sort first
                Comparable<String> thisV = (Comparable<String>) this.getUploadUrl();
                Comparable<String> objV = (Comparable<String>) comparableO.getUploadUrl();
                if (thisV != objV) {
                    if (thisV == null) {
                        return -1;
                    } else if (objV == null) {
                        return 1;
                    }
                    // Compare elements when the objects being compared are
                    // "Comparable"
                    else if (thisV instanceof Comparable) {
                        int comp = ((Comparable<String>) thisV).compareTo((String) objV);

                        if (comp != 0)
                            return comp;
                    }

                    // without conversion
                    // try another method if possible
                    else if (!thisV.equals(objV)) {
                        int thisHash = thisV.hashCode();
                        int objHash = objV.hashCode();
                        if (thisHash < objHash) {
                            return -1;
                        } else if (thisHash > objHash) {
                            return 1;
                        }
                    }
                }
            }
            // Reached only when every field matches, which equals reads as equality.
            return 0;
        }
    }

    @Override
    public int hashCode() {
        // Sum of the field hashes, with null counting 0, plus 1, plus 1 more when customerExists
        // is true. Equal objects always share a hash because their strings and flag are equal.
        // With all fields null the hash is 1, or 2 if customerExists is true. Int overflow wraps
        // silently.
        return (((((((this.getMetadataUrl() == null ? 0 : this.getMetadataUrl().hashCode()) + 1)
                + (this.getContentUrl() == null ? 0 : this.getContentUrl().hashCode()))
                + (this.getCustomerId() == null ? 0 : this.getCustomerId().hashCode()))
                + (this.isCustomerExists() ? 1 : 0))
                + (this.getWebsocketUrl() == null ? 0 : this.getWebsocketUrl().hashCode()))
                + (this.getCdnUrl() == null ? 0 : this.getCdnUrl().hashCode()))
                + (this.getUploadUrl() == null ? 0 : this.getUploadUrl().hashCode());
    }

    /**
     * Get the metadata server url associated with the customer.
     * 
     * @return {@link #metadataUrl}
     */
    public String getMetadataUrl() {
        return metadataUrl;
    }

    /**
     * Get the customer id
     * 
     * @return {@link #customerId}
     */
    public String getCustomerId() {
        return customerId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getWebsocketUrl() {
        return websocketUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * 
     * @return {@link #customerExists}
     */
    public boolean isCustomerExists() {
        return customerExists;
    }

    /**
     * Setters store null without checking. A null field then sorts before any set value in
     * compareTo.
     */
    public void setMetadataUrl(String metadataUrl) {
        this.metadataUrl = metadataUrl;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerExists(boolean customerExists) {
        this.customerExists = customerExists;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setWebsocketUrl(String websocketUrl) {
        this.websocketUrl = websocketUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
