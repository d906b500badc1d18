// Stand-in for the FTC Wi-Fi provisioning module (FTC_Service): there is no module here, so it
// plays the device being provisioned. After transmitSettings, on a background thread as a device
// would, it takes a short time to join the Wi-Fi, then announces itself with the key it was sent
// to the backend replacement (POST Air_Social/v1/device_announce with form fields mac and key),
// so the app's poll finds it, and tells the listener. stopTransmitting ends a run that has not
// announced yet. The device it plays is the system property device.mac, by default an unowned
// seeded DT-9680.
package com.mxchip.ftc_service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class FTC_Service {

    private static final String ANNOUNCE_URL = "https://api.example:9292/Air_Social/v1/device_announce";
    /** Time the device takes to join the Wi-Fi. */
    private static final long JOIN_MILLIS = 1000;

    private static FTC_Service instance;

    private Thread worker;

    public static synchronized FTC_Service getInstence() {
        if (instance == null) {
            instance = new FTC_Service();
        }
        return instance;
    }

    /**
     * Sends the Wi-Fi settings and the key to the device; a run still going is replaced by this
     * one.
     */
    public synchronized void transmitSettings(String ssid, String password, final String key, final FTC_Listener listener) {
        stopTransmitting();
        worker = new Thread("ftc-device") {
            @Override
            public void run() {
                try {
                    Thread.sleep(JOIN_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
                if (isInterrupted()) {
                    return;
                }
                String mac = System.getProperty("device.mac", "c8:93:46:d4:01:03");
                boolean announced = announce(mac, key);
                if (!isInterrupted() && listener != null) {
                    listener.onFTCfinished(null, announced ? "{\"mac\":\"" + mac + "\"}" : "");
                }
            }
        };
        worker.start();
    }

    public synchronized void stopTransmitting() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private static boolean announce(String mac, String key) {
        HttpURLConnection connection = null;
        try {
            byte[] body = ("mac=" + URLEncoder.encode(mac, "UTF-8")
                    + "&key=" + URLEncoder.encode(key, "UTF-8")).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(ANNOUNCE_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    reply.write(buf, 0, n);
                }
            }
            return "E_0000".equals(new JSONObject(reply.toString("UTF-8")).optString("res_code"));
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
