package com.norribex.event;

/**
 * Live readings of the monitored devices, as the JSON array LoopInfoService fetched.
 */
public class DataEvent {

    private String data;

    public DataEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
