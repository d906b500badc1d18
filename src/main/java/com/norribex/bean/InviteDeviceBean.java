package com.norribex.bean;

import java.io.Serializable;

/**
 * A cell of the invite grid and a row of the device chooser. type: in the grid 0 a
 * device, 1 the trailing add cell; in the chooser 0 not picked, 1 picked, 2 already invited.
 */
public class InviteDeviceBean implements Serializable {

    private String deviceId;
    private String name;
    private int type;

    public InviteDeviceBean() {
    }

    public InviteDeviceBean(String deviceId, int type) {
        this.deviceId = deviceId;
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "InviteDeviceBean{deviceId=" + deviceId + ", name=" + name + ", type=" + type + "}";
    }
}
