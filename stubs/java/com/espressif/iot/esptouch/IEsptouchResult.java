// Replacement for the esptouch library's IEsptouchResult: what a provisioned device reported.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {

    /** The device's MAC as 12 hex characters without colons. */
    String getBssid();

    InetAddress getInetAddress();
}
