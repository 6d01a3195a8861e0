package com.ralsadex.person.baidu.entity;

/**
 * One preset avatar; the images are named by drawable resource name.
 */
public class DefaultAvatorEntity {

    private String imageResName;
    private String imageClickResName;
    private String title;
    private String identifier;
    private boolean isClick;

    public String getImageResName() {
        return imageResName;
    }

    public void setImageResName(String imageResName) {
        this.imageResName = imageResName;
    }

    public String getImageClickResName() {
        return imageClickResName;
    }

    public void setImageClickResName(String imageClickResName) {
        this.imageClickResName = imageClickResName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }
}
