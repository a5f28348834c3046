/*
 * Holds seven string attributes of one catalog entry, each written and read through its own
 * accessor with no validation or conversion. Every field starts as null until its setter runs, so
 * callers must allow for missing values.
 */
package com.jalvavik.model;

public class CatalogItem {

    private String code;
    private String description;
    private String title;
    private String label;
    private String value;
    private String type;
    private String group;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
