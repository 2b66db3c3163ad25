/*
 * Declares only setters for a node's editable fields, including tags, labels, name, description,
 * parent id, status and content properties.
 */
package com.amazon.clouddrive.model;

import java.util.List;
import java.util.Map;

public interface IEditableNode {
    void setTags(List<String> tags);

    /**
     * Two levels of string keys: an outer key maps to its own inner map of string pairs.
     */
    void setPropertyMap(Map<String, Map<String, String>> propertyMap);

    void setStatus(String status);

    void setContentProperties(ContentProperties contentProperties);

    void setName(String name);

    void setLabels(List<String> labels);

    void setParentId(String parentId);

    void setLabel(String label);

    void setDescription(String description);
}
