/*
 * One class carries both list kinds: a follower entry, of which FollowerListAdapter reads only
 * name and icon, and a message, for which the remaining fields exist. Fields are stored as set
 * with no checks, and unset ones stay null or 0.
 */
package com.norribex.bean;

/**
 * A follower (name and icon of the user) or a message: a follow request ("applyfor")
 * or an invitation ("invited") from the user user_id about devices.
 */
public class MessageOrFollowerBean {

    private String msg_id;
    private String msg_type;  // applyfor or invited
    private String user_id;  // the sender
    private String name;
    /**
     * FollowerListAdapter treats this as an image URL only when ToolUtil.checkString accepts it,
     * and otherwise shows the default avatar.
     */
    private String icon;
    private String devices;
    /**
     * Kept as text, unlike the long times of the reading beans.
     */
    private String time;
    private int status;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDevices() {
        return devices;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints every field for logging, unset ones as null.
        return "MessageOrFollowerBean{msg_id=" + msg_id + ", msg_type=" + msg_type + ", user_id=" + user_id + ", name=" + name + ", icon=" + icon + ", devices=" + devices + ", time=" + time + ", status=" + status + "}";
    }
}
