/*
 * Plain holder for one set of readings: a long time and eleven sensor values kept as strings. The
 * setters do no parsing or checks, so whatever string arrives is stored and returned unchanged,
 * and any value left unset stays null.
 */
package com.norribex.bean;

/**
 * One reading of a device with eleven sensors (one day's data).
 */
public class BYCemOtherBean {

    /**
     * No conversion or check is applied here; the time is stored exactly as set, and a bean never
     * given one reports 0.
     */
    private long time;
    /**
     * Every reading is a String, so callers that need numbers must parse it themselves and deal
     * with null or non-numeric text.
     */
    private String pm25;
    private String pm10;
    private String co2;
    private String hcho;
    private String temperature;
    private String humidity;
    private String noise;
    private String illuminance;
    private String co;
    private String wind_speed;
    private String pressure;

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

    public String getNoise() {
        return noise;
    }

    public void setNoise(String noise) {
        this.noise = noise;
    }

    public String getIlluminance() {
        return illuminance;
    }

    public void setIlluminance(String illuminance) {
        this.illuminance = illuminance;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    @Override
    public String toString() {
        // Lists every field for logging; string concatenation prints an unset reading as null
        // instead of throwing.
        return "BYCemOtherBean{time=" + time + ", pm25=" + pm25 + ", pm10=" + pm10 + ", co2=" + co2 + ", hcho=" + hcho + ", temperature=" + temperature + ", humidity=" + humidity + ", noise=" + noise + ", illuminance=" + illuminance + ", co=" + co + ", wind_speed=" + wind_speed + ", pressure=" + pressure + "}";
    }
}
