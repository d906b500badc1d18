/*
 * Carries the signed-in user's profile between the server's reply, the local store and the rest of
 * the app. CemDb writes each field into a column of the same name, keyed by user_id. Being
 * Serializable, the whole bean can be put into an Intent or Bundle.
 */
package com.norribex.bean;

import java.io.Serializable;

/**
 * The signed-in user, as the server's "user" object carries it; status and flag are set
 * by the client after login.
 */
public class UserBean implements Serializable {

    /**
     * The primary key of CemDb's user table; saveOrUpdateUserBean skips any bean whose user_id is
     * null.
     */
    private String user_id;
    private String nickname;
    /**
     * A primitive, so a bean whose gender was never set reads 0, which by the rule above means
     * female.
     */
    private int gender;  // 0 female, 1 male
    private String mobile;
    private String email;
    private String icon;
    private String icon_small;
    private String province;
    private String city;
    private int status;  // the login reply's status
    /**
     * Stays 0 until the client sets it after login; CemDb stores it as-is in its flag column.
     */
    private int flag;  // 1 once signed in

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // Lists the fields in the same order as CemDb's user columns, from user_id through flag.
        return "UserBean{user_id=" + user_id + ", nickname=" + nickname + ", gender=" + gender + ", mobile=" + mobile + ", email=" + email + ", icon=" + icon + ", icon_small=" + icon_small + ", province=" + province + ", city=" + city + ", status=" + status + ", flag=" + flag + "}";
    }
}
