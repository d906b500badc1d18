package com.norribex.util.event;

/**
 * Posted on the RxBus when the signed-in user's mobile number changed.
 */
public class MobileEvent {

    private boolean change;

    public MobileEvent(boolean change) {
        this.change = change;
    }
}
