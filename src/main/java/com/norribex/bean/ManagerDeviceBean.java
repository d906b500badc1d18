package com.norribex.bean;

import java.io.Serializable;

/**
 * A device of the user's own ("myself") or followed ("concern") list. categoryType and
 * contentType are set by the client: category 1 content 1/2 the fixed rows, category 2 a
 * section title (content 1 own, 2 followed), category 1 content 3 own and 4 followed devices.
 */
public class ManagerDeviceBean implements Serializable {

    private String device_id;
    private String device_mac;
    private String device_imei;
    private String name;
    private String model;  // e.g. DT-9680
    private String type;  // type code of the model
    private int visible;  // 1 visible to others
    private int concern;  // number of followers
    private String device_status;  // running, pause or shutdown
    private int categoryType;
    private int contentType;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getConcern() {
        return concern;
    }

    public void setConcern(int concern) {
        this.concern = concern;
    }

    public String getDevice_status() {
        return device_status;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "ManagerDeviceBean{device_id=" + device_id + ", device_mac=" + device_mac + ", device_imei=" + device_imei + ", name=" + name + ", model=" + model + ", type=" + type + ", visible=" + visible + ", concern=" + concern + ", device_status=" + device_status + ", categoryType=" + categoryType + ", contentType=" + contentType + "}";
    }
}
