// Part of the stand-in for the FTC Wi-Fi provisioning module: which device it plays. The
// system property device.mac names it; unset, it is the first unowned device of an FTC model in
// the backend replacement's seed file (stubs/server/data/devices.json), else a seeded default.
package com.mxchip.ftc_service;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

final class SeededDevice {

    private static final List<String> MODELS = Arrays.asList("DT-9680", "DT-9681", "DT-9682");
    private static final String DEFAULT_MAC = "c8:93:46:d4:01:03";
    private static final String SEED_FILE = "stubs/server/data/devices.json";

    private SeededDevice() {
    }

    /** The device's MAC, lower case with colons. */
    static String mac() {
        String mac = System.getProperty("device.mac");
        if (mac == null || mac.trim().isEmpty()) {
            mac = fromSeedFile();
        }
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toLowerCase();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, Math.min(i + 2, hex.length()));
        }
        return sb.toString();
    }

    private static String fromSeedFile() {
        File file = new File(SEED_FILE);
        if (!file.isFile()) {
            return DEFAULT_MAC;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONArray devices = new JSONObject(new JSONTokener(out.toString("UTF-8"))).getJSONArray("devices");
            String anyOfModel = null;
            for (int i = 0; i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                if (!MODELS.contains(device.optString("model"))) {
                    continue;
                }
                if (!device.has("owner")) {
                    return device.getString("device_mac");
                }
                if (anyOfModel == null) {
                    anyOfModel = device.getString("device_mac");
                }
            }
            return anyOfModel != null ? anyOfModel : DEFAULT_MAC;
        } catch (Exception e) {
            return DEFAULT_MAC;
        }
    }
}
