// Replacement for the esptouch library's IEsptouchListener: told of each device that was
// provisioned, on the thread that runs the task.
package com.espressif.iot.esptouch;

public interface IEsptouchListener {

    void onEsptouchResultAdded(IEsptouchResult result);
}
