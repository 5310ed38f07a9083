package com.cisco.salesenablement.dataset.cbundle;

import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryItemsData;
import java.io.Serializable;

/**
 * One item of a dashboard carousel. The graphic tags and image position are local state.
 */
public class CarousalItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String description;
    private String url;
    private String image_url;
    private String type;
    private String source;
    private int imagePosition = -1;
    private int dummyGraphicTag = -1;
    private int dummyBackgroundGraphicTag = -1;
    private AccessHistoryItemsData accessHistoryItemsData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public int getDummyGraphicTag() {
        return dummyGraphicTag;
    }

    public void setDummyGraphicTag(int dummyGraphicTag) {
        this.dummyGraphicTag = dummyGraphicTag;
    }

    public int getDummyBackgroundGraphicTag() {
        return dummyBackgroundGraphicTag;
    }

    public void setDummyBackgroundGraphicTag(int dummyBackgroundGraphicTag) {
        this.dummyBackgroundGraphicTag = dummyBackgroundGraphicTag;
    }

    public AccessHistoryItemsData getAccessHistoryItemsData() {
        return accessHistoryItemsData;
    }

    public void setAccessHistoryItemsData(AccessHistoryItemsData accessHistoryItemsData) {
        this.accessHistoryItemsData = accessHistoryItemsData;
    }
}
