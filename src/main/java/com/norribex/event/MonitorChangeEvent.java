package com.norribex.event;

/**
 * Posted when GlobleUserInfo's monitor list changed, so the monitor tab rebuilds from it.
 */
public class MonitorChangeEvent {

    private boolean change;

    public MonitorChangeEvent(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return change;
    }
}
