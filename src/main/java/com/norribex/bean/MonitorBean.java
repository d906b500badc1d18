/*
 * Holds one device's identity, state and latest air readings as plain fields, read and written
 * only through getters and setters. Readings stay as text, so leading zeros such as "0035" survive
 * and nothing here validates or converts them. A caller that needs numbers must parse the text
 * itself and handle null or empty values. The numeric fields are primitives, so a bean whose
 * setters were never called reads 0 for visible, created_time and status. toString prints every
 * field for logging.
 */
package com.norribex.bean;

/**
 * A monitored device and its latest readings (get_monitor_list's "devices" and
 * get_dynamic_data's "data").
 */
public class MonitorBean {

    private String device_id;
    private String device_mac;
    private String device_imei;
    private String name;
    private String model;
    private String type;
    private int visible;
    private String pm25;  // integer text, e.g. "0035"
    private String pm10;
    private String co2;  // integer text
    private String hcho;
    /**
     * Upper-case field name, so its accessors are getTVOC and setTVOC rather than getTvoc.
     */
    private String TVOC;
    /**
     * Temperature, humidity and battery are kept as text like the other readings; null or empty
     * text passes straight through to callers.
     */
    private String temperature;
    private String humidity;
    private String battery;
    /**
     * Seconds, not milliseconds: multiply by 1000 before passing it to millisecond APIs such as
     * java.util.Date, so 1500000000 becomes 1500000000000. A bean whose setter was never called
     * reads 0.
     */
    private long created_time;  // seconds
    private String device_status;  // running, pause or shutdown
    /**
     * Defaults to 0 when never set, which is not 1, so a fresh bean reads as not online.
     */
    private int status;  // 1 online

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

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getCo2() {
        return co2;
    }

    public void setCo2(String co2) {
        this.co2 = co2;
    }

    public String getHcho() {
        return hcho;
    }

    public void setHcho(String hcho) {
        this.hcho = hcho;
    }

    public String getTVOC() {
        return TVOC;
    }

    public void setTVOC(String TVOC) {
        this.TVOC = TVOC;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public String getDevice_status() {
        return device_status;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and readings print as their raw text, leading zeros
        // included.
        return "MonitorBean{device_id=" + device_id + ", device_mac=" + device_mac + ", device_imei=" + device_imei + ", name=" + name + ", model=" + model + ", type=" + type + ", visible=" + visible + ", pm25=" + pm25 + ", pm10=" + pm10 + ", co2=" + co2 + ", hcho=" + hcho + ", TVOC=" + TVOC + ", temperature=" + temperature + ", humidity=" + humidity + ", battery=" + battery + ", created_time=" + created_time + ", device_status=" + device_status + ", status=" + status + "}";
    }
}
