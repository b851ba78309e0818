/*
 * Serializable record describing one resource entry through plain getters and setters: its id,
 * type, category code, version id, URL, size, FileMd5 string and sort index.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed id and stops older
 * serialized copies from being read back.
 */
public class ResourceBean implements Serializable {
    private int ResourceID;
    private int ResourceType;
    private String CategoryCode;
    private int VerID;
    private String Url;
    /**
     * Held as an int, so sizes top out at 2,147,483,647, and nothing here rejects a negative
     * value.
     */
    private int ResourceSize;
    private String FileMd5;
    /**
     * SortIndex is only stored; nothing in this class sorts entries by it.
     */
    private int SortIndex;

    public int getResourceID() {
        return ResourceID;
    }

    public void setResourceID(int ResourceID) {
        this.ResourceID = ResourceID;
    }

    public int getResourceType() {
        return ResourceType;
    }

    public void setResourceType(int ResourceType) {
        this.ResourceType = ResourceType;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String CategoryCode) {
        this.CategoryCode = CategoryCode;
    }

    public int getVerID() {
        return VerID;
    }

    public void setVerID(int VerID) {
        this.VerID = VerID;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getResourceSize() {
        return ResourceSize;
    }

    public void setResourceSize(int ResourceSize) {
        this.ResourceSize = ResourceSize;
    }

    public String getFileMd5() {
        return FileMd5;
    }

    public void setFileMd5(String FileMd5) {
        this.FileMd5 = FileMd5;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int SortIndex) {
        this.SortIndex = SortIndex;
    }
}
