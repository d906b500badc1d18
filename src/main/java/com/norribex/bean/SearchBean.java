package com.norribex.bean;

/**
 * A device found by the search, with its owner; care is set once a follow is known.
 */
public class SearchBean {

    private String device_id;
    private String name;
    private String user_id;  // the owner
    private String icon;  // the owner's icon
    private boolean care;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isCare() {
        return care;
    }

    public void setCare(boolean care) {
        this.care = care;
    }

    @Override
    public String toString() {
        return "SearchBean{device_id=" + device_id + ", name=" + name + ", user_id=" + user_id + ", icon=" + icon + ", care=" + care + "}";
    }
}
