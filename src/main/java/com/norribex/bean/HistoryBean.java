/*
 * Holds one history reading: a long time plus seven values as strings, stored exactly as set with
 * no conversion. Unset values stay null and the time stays 0.
 */
package com.norribex.bean;

/**
 * One reading of get_history_data's "data"; time in seconds as sent.
 */
public class HistoryBean {

    /**
     * Kept in seconds as received, so code comparing it with millisecond clocks must scale it by
     * 1000.
     */
    private long time;
    private String pm25;
    private String pm10;
    private String co2;
    private String hcho;
    /**
     * Unlike BYCemOtherBean, this reading carries tvoc but no noise, illuminance, co, wind speed
     * or pressure.
     */
    private String tvoc;
    private String temperature;
    private String humidity;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public String getTvoc() {
        return tvoc;
    }

    public void setTvoc(String tvoc) {
        this.tvoc = tvoc;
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

    @Override
    public String toString() {
        // Prints all eight fields, an unset reading as null.
        return "HistoryBean{time=" + time + ", pm25=" + pm25 + ", pm10=" + pm10 + ", co2=" + co2 + ", hcho=" + hcho + ", tvoc=" + tvoc + ", temperature=" + temperature + ", humidity=" + humidity + "}";
    }
}
