package com.cisco.salesenablement.dataset.browsebycategory;

import java.io.Serializable;

/**
 * A content category of the browse-by-category tree, as stored in the category table.
 */
public class CategoryItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private long _id;
    private float categoryId;
    private String title;
    private String displayName;
    private String parentObjId;
    private String content;
    private String status;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public float getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(float categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getParentObjId() {
        return parentObjId;
    }

    public void setParentObjId(String parentObjId) {
        this.parentObjId = parentObjId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
