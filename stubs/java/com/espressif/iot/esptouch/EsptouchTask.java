// Stand-in for the ESP Wi-Fi provisioning chip and its esptouch task: there is no chip here, so
// executeForResult plays the device being provisioned. After a short time to join the Wi-Fi it
// reports the device's MAC (12 lower-case hex characters, no colons, as a chip does) as the
// bssid to the listener, on the calling thread, and returns that result. interrupt() ends a run
// that has not reported yet; it then reports nothing and returns an unsuccessful result. The
// device it plays is the system property device.mac, by default an unowned seeded DT-968.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;

public class EsptouchTask {

    /** Time the device takes to join the Wi-Fi. */
    private static final long JOIN_MILLIS = 1000;

    private IEsptouchListener listener;
    private volatile boolean cancelled;
    private volatile Thread runner;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
    }

    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    /** Blocks until the device reported or the task was interrupted. */
    public IEsptouchResult executeForResult() {
        runner = Thread.currentThread();
        try {
            if (!cancelled) {
                Thread.sleep(JOIN_MILLIS);
            }
        } catch (InterruptedException e) {
            cancelled = true;
        } finally {
            runner = null;
        }
        if (cancelled) {
            return new Result(false, null);
        }
        Result result = new Result(true, System.getProperty("device.mac", "18:fe:34:c3:01:01").replace(":", "").toLowerCase());
        if (listener != null) {
            listener.onEsptouchResultAdded(result);
        }
        return result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void interrupt() {
        cancelled = true;
        Thread thread = runner;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private static class Result implements IEsptouchResult {
        private final boolean suc;
        private final String bssid;

        Result(boolean suc, String bssid) {
            this.suc = suc;
            this.bssid = bssid;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        /** The device stand-in lives on this machine. */
        @Override
        public InetAddress getInetAddress() {
            return suc ? InetAddress.getLoopbackAddress() : null;
        }
    }
}
