// Backend replacement for the app's server (stubs/server): the in-memory state (accounts, devices,
// follows, messages, monitor lists, SMS codes, avatars, topics) and every call of the REST API.
// The devices are stand-ins whose readings are simulated here from the device and the time.
package com.norribex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Keeps all accounts, devices, messages, monitor lists and codes in maps keyed by id, and answers
 * each API call through call(), which picks a branch by the call name and fills a reply that
 * starts as res_code E_0000. Any Refused thrown below call() replaces that whole reply with the
 * refusal's code and message. Every entry point (call, topics, topicPage, control, icon, smsCode)
 * is synchronized on the one Backend, so the maps need no other locking, and announce's notifyAll
 * wakes a seach_config_device call waiting in awaitAnnounced. Readings come from reading(), a
 * fixed sum of sine waves over device id, sensor and time, while measured() gives times with a
 * reading: from 30 days before start up to now, when the device is not shut down and outside the
 * pauses setStatus records. Following runs through messages: apply_follow and invite_or_ask_follow
 * leave a pending message, and handle_message with status 1 adds the follower to each listed
 * device its owner still holds.
 */
class Backend {

    static final int CODE_SECONDS = 60;
    static final long HISTORY_DAYS = 30;

    static class User {
        String id, email, password, nickname, mobile = "", icon = "", iconSmall = "", province = "", city = "";
        int gender;
    }

    static class Device {
        String id, mac, imei, name, model, type, owner, status;
        int visible;
        List<String> sensors = new ArrayList<String>();
        Set<String> followers = new LinkedHashSet<String>();
        Map<String, String> aliases = new HashMap<String, String>();
        List<long[]> pauses = new ArrayList<long[]>();
    }

    static class Message {
        String id, type, from, to;
        long time;
        List<String> devices = new ArrayList<String>();
        int status;
    }

    /** A refused call: its res_code and English res_msg. */
    static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    final Map<String, Message> messages = new LinkedHashMap<String, Message>();
    final Map<String, Set<String>> monitors = new HashMap<String, Set<String>>();
    final Map<String, String[]> codes = new HashMap<String, String[]>(); // mobile -> code, expiry ms
    final Map<String, String> announced = new HashMap<String, String>(); // key -> device id
    final Map<String, byte[]> icons = new HashMap<String, byte[]>();
    final List<String[]> feedback = new ArrayList<String[]>();
    final JsonArray topics;
    final long startTime = System.currentTimeMillis() / 1000;
    final long historyStart = startTime - HISTORY_DAYS * 86400;
    final Random random = new Random();
    int controlPort;
    int nextUser = 1, nextMessage = 1, nextIcon = 1;

    Backend(JsonObject seed, JsonObject topicData) {
        topics = topicData.getAsJsonArray("topics");
        JsonObject models = seed.getAsJsonObject("models");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "login_name"), str(o, "password_md5"), str(o, "nickname"), o.get("gender").getAsInt());
            u.mobile = str(o, "mobile");
            u.province = str(o, "province");
            u.city = str(o, "city");
        }
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            JsonObject o = e.getAsJsonObject();
            Device d = new Device();
            d.id = str(o, "device_id");
            d.mac = str(o, "device_mac");
            d.imei = str(o, "device_imei");
            d.name = str(o, "name");
            d.model = str(o, "model");
            JsonObject model = models.getAsJsonObject(d.model);
            d.type = str(model, "type");
            for (JsonElement s : model.getAsJsonArray("sensors")) {
                d.sensors.add(s.getAsString());
            }
            User owner = byLogin(str(o, "owner"));
            d.owner = owner == null ? null : owner.id;
            d.visible = o.get("visible").getAsInt();
            d.status = "running";
            setStatus(d, str(o, "device_status"), startTime);
            devices.put(d.id, d);
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one API call; host is the Host header the app used, for the urls handed out. */
    synchronized JsonObject call(String name, Map<String, String> f, Map<String, byte[]> files, String host) {
        JsonObject r = new JsonObject();
        r.addProperty("res_code", "E_0000");
        r.addProperty("res_msg", "OK");
        try {
            if ("check_mobile".equals(name)) {
                if (byMobile(need(f, "mobile")) != null) {
                    throw new Refused("E_0000_0003", "This mobile number is registered already");
                }
            } else if ("get_message_code".equals(name)) {
                sendCode(need(f, "mobile"), r);
            } else if ("check_verify_code".equals(name)) {
                checkCode(need(f, "mobile"), f.get("verify_code"), false);
            } else if ("bind_mobile".equals(name)) {
                bindMobile(f);
            } else if ("third_bind".equals(name) || "third_unbind".equals(name) || "third_login".equals(name)) {
                throw new Refused("E_0000_0009", "Third-party sign-in is not available");
            } else if ("register".equals(name)) {
                register(f, r);
            } else if ("find_password".equals(name)) {
                User u = byLogin(need(f, "mobile"));
                if (u == null) {
                    throw new Refused("E_0000_0004", "No account with this e-mail address");
                }
                System.out.println("Password reset mail for " + u.email);
            } else if ("login".equals(name)) {
                User u = byLogin(need(f, "login_name"));
                if (u == null) {
                    throw new Refused("E_0000_0004", "No account with this login name");
                }
                if (!u.password.equals(f.get("password"))) {
                    throw new Refused("E_0000_0005", "Wrong password");
                }
                signIn(u, r);
            } else if ("forget_password".equals(name)) {
                User u = byMobile(need(f, "mobile"));
                if (u == null) {
                    throw new Refused("E_0000_0008", "No account with this mobile number");
                }
                String password = need(f, "password");
                checkCode(u.mobile, f.get("sms_verify_code"), true);
                u.password = password;
            } else if ("update_user_info".equals(name)) {
                updateUser(user(f), f, r);
            } else if ("change_user_icon".equals(name)) {
                changeIcon(user(f), files.get("icon"), host, r);
            } else if ("change_mobile".equals(name)) {
                User u = user(f);
                String mobile = need(f, "mobile");
                checkCode(mobile, f.get("sms_verify_code"), true);
                if (byMobile(mobile) != null && byMobile(mobile) != u) {
                    throw new Refused("E_0000_0003", "This mobile number is registered already");
                }
                u.mobile = mobile;
            } else if ("change_password".equals(name)) {
                User u = user(f);
                if (!u.password.equals(f.get("password"))) {
                    throw new Refused("E_0000_0005", "Wrong password");
                }
                u.password = need(f, "new_password");
            } else if ("log_out".equals(name)) {
                user(f);
            } else if ("feedback".equals(name)) {
                feedback.add(new String[]{user(f).id, need(f, "text")});
            } else if ("get_device_list".equals(name)) {
                deviceList(user(f), r);
            } else if ("get_monitor_list".equals(name)) {
                User u = user(f);
                JsonArray list = new JsonArray();
                for (String id : monitorsOf(u)) {
                    list.add(monitorJson(devices.get(id), u));
                }
                r.add("devices", list);
            } else if ("add_monitor_device".equals(name)) {
                User u = user(f);
                Device d = device(f.get("device_id"));
                if (!u.id.equals(d.owner) && !d.followers.contains(u.id)) {
                    throw new Refused("E_1000_0002", "You neither own nor follow this device");
                }
                monitorsOf(u).add(d.id);
            } else if ("remove_monitor_device".equals(name)) {
                if (!monitorsOf(user(f)).remove(device(f.get("device_id")).id)) {
                    throw new Refused("E_1000_0006", "The device is not on your monitor list");
                }
            } else if ("remove".equals(name)) {
                remove(user(f), device(f.get("device_id")));
            } else if ("get_server_info".equals(name)) {
                device(f.get("device_id"));
                r.addProperty("IP", host.replaceAll(":\\d+$", ""));
                r.addProperty("port", controlPort);
            } else if ("set_device_visible".equals(name)) {
                Device d = own(user(f), device(f.get("device_id")));
                d.visible = "1".equals(f.get("visible")) ? 1 : 0;
            } else if ("change_device_name".equals(name)) {
                rename(user(f), device(f.get("device_id")), need(f, "name"));
            } else if ("seach_config_device".equals(name)) {
                user(f);
                Device d = awaitAnnounced(need(f, "key"));
                if (d != null) {
                    r.add("device", deviceJson(d, null));
                }
            } else if ("device_announce".equals(name)) {
                announce(need(f, "mac"), need(f, "key"));
            } else if ("bind_device".equals(name)) {
                bind(user(f), device(f.containsKey("device") ? f.get("device") : f.get("device_id")), f.get("name"));
            } else if ("add_device".equals(name)) {
                bind(user(f), device(f.get("device_id")), f.get("name"));
            } else if ("get_device_info".equals(name)) {
                Device d = device(need(f, "device"));
                JsonObject o = deviceJson(d, null);
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    r.add(e.getKey(), e.getValue());
                }
            } else if ("fuzz_search".equals(name)) {
                search(user(f), f, r);
            } else if ("invite_or_ask_follow".equals(name)) {
                invite(user(f), f);
            } else if ("apply_follow".equals(name)) {
                applyFollow(user(f), f);
            } else if ("get_follower_list".equals(name)) {
                followers(user(f), r);
            } else if ("get_message".equals(name)) {
                messageList(user(f), r);
            } else if ("delete_message".equals(name)) {
                messages.remove(message(user(f), f.get("msg_id")).id);
            } else if ("handle_message".equals(name)) {
                handleMessage(user(f), message(user(f), f.get("msg_id")), f.get("status"));
            } else if ("get_dynamic_data".equals(name)) {
                dynamicData(user(f), need(f, "device"), r);
            } else if ("get_history_data".equals(name)) {
                user(f);
                history(device(f.get("device_id")), f, 60, false, r);
            } else if ("get_newest_time".equals(name)) {
                user(f);
                r.addProperty("time", newestTime(device(f.get("device_id"))));
            } else if ("get_one_day_s_data".equals(name)) {
                user(f);
                history(device(f.get("device_id")), f, 600, true, r);
            } else {
                throw new Refused("E_9999", "Unknown call " + name);
            }
        } catch (Refused e) {
            r = new JsonObject();
            r.addProperty("res_code", e.code);
            r.addProperty("res_msg", e.getMessage());
        }
        return r;
    }

    /** The topics server's list; url is the page the topics server serves for each. */
    synchronized JsonObject topics(String host) {
        JsonObject r = new JsonObject();
        r.addProperty("res_code", "E_0000");
        r.addProperty("res_msg", "OK");
        JsonArray list = new JsonArray();
        for (JsonElement e : topics) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("topic_id", str(t, "topic_id"));
            o.addProperty("title", str(t, "title"));
            o.addProperty("summary", str(t, "summary"));
            o.addProperty("time", str(t, "time"));
            o.addProperty("url", "http://" + host + "/topics/" + str(t, "topic_id") + ".html");
            list.add(o);
        }
        r.add("topics", list);
        return r;
    }

    /** A topic's page, or null for an unknown id. */
    synchronized String topicPage(String id) {
        for (JsonElement e : topics) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "topic_id").equals(id)) {
                StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>");
                b.append(html(str(t, "title"))).append("</title></head>\n<body><h1>").append(html(str(t, "title")))
                        .append("</h1>\n<p><i>").append(html(str(t, "time"))).append("</i></p>\n");
                for (JsonElement p : t.getAsJsonArray("body")) {
                    b.append("<p>").append(html(p.getAsString())).append("</p>\n");
                }
                return b.append("</body></html>\n").toString();
            }
        }
        return null;
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** What the device-control socket answers to one line: {"cmd": the device's status}. */
    synchronized JsonObject control(String line) {
        JsonObject reply = new JsonObject();
        try {
            JsonObject content = new Gson().fromJson(line, JsonObject.class).getAsJsonObject("content");
            String cmd = str(content, "cmd");
            Device d = devices.get(str(content, "device_id"));
            if (d == null) {
                reply.addProperty("cmd", "error");
                reply.addProperty("res_msg", "Unknown device");
            } else if (!str(content, "token").equals(d.owner)) {
                reply.addProperty("cmd", d.status);
                reply.addProperty("res_msg", "Only the owner can control this device");
            } else if (("running".equals(cmd) || "pause".equals(cmd)) && !"shutdown".equals(d.status)) {
                setStatus(d, cmd, now());
                reply.addProperty("cmd", d.status);
            } else {
                reply.addProperty("cmd", d.status);
                reply.addProperty("res_msg", "Unknown command or the device is shut down");
            }
        } catch (RuntimeException e) {
            reply.addProperty("cmd", "error");
            reply.addProperty("res_msg", "Not a remote_control line");
        }
        return reply;
    }

    synchronized byte[] icon(String file) {
        return icons.get(file);
    }

    /** The SMS code last sent to a mobile number (the SMS gateway stand-in), or null. */
    synchronized String smsCode(String mobile) {
        String[] c = codes.get(mobile);
        return c == null ? null : c[0];
    }

    // ---------------------------------------------------------------- lookups

    static String need(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Refused("E_0000_0001", "Missing field " + key);
        }
        return v.trim();
    }

    User user(Map<String, String> f) {
        User u = users.get(f.get("user_id"));
        if (u == null) {
            throw new Refused("E_0000_0004", "Unknown user");
        }
        return u;
    }

    User byLogin(String login) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(login) || u.mobile.equals(login)) {
                return u;
            }
        }
        return null;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** A device by id, MAC (any case, with or without colons) or IMEI. */
    Device device(String key) {
        if (key != null) {
            String k = key.trim();
            String mac = k.replace(":", "").replace("-", "").toLowerCase(Locale.US);
            for (Device d : devices.values()) {
                if (d.id.equals(k) || d.imei.equals(k) || d.mac.replace(":", "").equals(mac)) {
                    return d;
                }
            }
        }
        throw new Refused("E_1000_0001", "Unknown device");
    }

    Device own(User u, Device d) {
        if (!u.id.equals(d.owner)) {
            throw new Refused("E_1000_0002", "Only the owner can change this device");
        }
        return d;
    }

    Set<String> monitorsOf(User u) {
        Set<String> s = monitors.get(u.id);
        if (s == null) {
            s = new LinkedHashSet<String>();
            monitors.put(u.id, s);
        }
        return s;
    }

    Message message(User u, String id) {
        Message m = messages.get(id);
        if (m == null || !m.to.equals(u.id)) {
            throw new Refused("E_1000_0005", "No such message");
        }
        return m;
    }

    List<String> ids(String devicesField) {
        List<String> out = new ArrayList<String>();
        String s = devicesField == null ? "" : devicesField.trim();
        if (s.startsWith("[")) {
            for (JsonElement e : new Gson().fromJson(s, JsonArray.class)) {
                out.add(device(e.getAsString()).id);
            }
        } else {
            for (String p : s.split(",")) {
                if (!p.trim().isEmpty()) {
                    out.add(device(p).id);
                }
            }
        }
        if (out.isEmpty()) {
            throw new Refused("E_0000_0001", "No device given");
        }
        return out;
    }

    // ---------------------------------------------------------------- accounts

    User newUser(String email, String password, String nickname, int gender) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.email = email;
        u.password = password;
        u.nickname = nickname;
        u.gender = gender;
        users.put(u.id, u);
        return u;
    }

    JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("gender", u.gender);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email);
        o.addProperty("icon", u.icon);
        o.addProperty("icon_small", u.iconSmall);
        o.addProperty("province", u.province);
        o.addProperty("city", u.city);
        return o;
    }

    JsonObject userBrief(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("icon", u.icon);
        o.addProperty("icon_small", u.iconSmall);
        return o;
    }

    void signIn(User u, JsonObject r) {
        r.add("user", userJson(u));
        r.addProperty("user_id", u.id);
        r.addProperty("status", 1);
    }

    void register(Map<String, String> f, JsonObject r) {
        String email = need(f, "login_name");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refused("E_0000_0001", "The login name must be an e-mail address");
        }
        if (byLogin(email) != null) {
            throw new Refused("E_0000_0002", "This e-mail address is registered already");
        }
        int gender = "1".equals(f.get("gender")) ? 1 : 0;
        signIn(newUser(email, need(f, "password"), need(f, "nickname"), gender), r);
    }

    void updateUser(User u, Map<String, String> f, JsonObject r) {
        if (f.containsKey("nickname")) {
            u.nickname = need(f, "nickname");
        }
        if (f.containsKey("gender")) {
            u.gender = "1".equals(f.get("gender")) ? 1 : 0;
        }
        if (f.containsKey("province")) {
            u.province = f.get("province");
        }
        if (f.containsKey("city")) {
            u.city = f.get("city");
        }
        r.add("user", userJson(u));
    }

    void changeIcon(User u, byte[] image, String host, JsonObject r) {
        if (image == null || image.length == 0) {
            throw new Refused("E_0000_0001", "No icon sent");
        }
        String name = "u" + u.id + "-" + (nextIcon++);
        icons.put(name + ".img", image);
        icons.put(name + "-small.img", small(image));
        u.icon = "https://" + host + "/icons/" + name + ".img";
        u.iconSmall = "https://" + host + "/icons/" + name + "-small.img";
        r.addProperty("icon", u.icon);
        r.addProperty("icon_small", u.iconSmall);
    }

    /** A 120 pixel wide PNG of the image; the image itself when it is not one ImageIO reads. */
    static byte[] small(byte[] image) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
            if (src == null || src.getWidth() <= 120) {
                return image;
            }
            int h = Math.max(1, src.getHeight() * 120 / src.getWidth());
            BufferedImage dst = new BufferedImage(120, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.drawImage(src, 0, 0, 120, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            return image;
        }
    }

    void sendCode(String mobile, JsonObject r) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_SECONDS * 1000L)});
        System.out.println("SMS code for " + mobile + ": " + code);
        r.addProperty("expired_seconds", CODE_SECONDS);
    }

    void checkCode(String mobile, String code, boolean use) {
        String[] c = codes.get(mobile);
        if (c == null || !c[0].equals(code)) {
            throw new Refused("E_0000_0006", "Wrong verification code");
        }
        if (System.currentTimeMillis() > Long.parseLong(c[1])) {
            throw new Refused("E_0000_0007", "The verification code has expired");
        }
        if (use) {
            codes.remove(mobile);
        }
    }

    void bindMobile(Map<String, String> f) {
        User u = user(f);
        String mobile = need(f, "mobile");
        String password = need(f, "password");
        if (byMobile(mobile) != null && byMobile(mobile) != u) {
            throw new Refused("E_0000_0003", "This mobile number is registered already");
        }
        checkCode(mobile, f.get("sms_verify_code"), true);
        u.mobile = mobile;
        u.password = password;
    }

    // ---------------------------------------------------------------- devices

    String nameFor(Device d, User u) {
        String alias = u == null ? null : d.aliases.get(u.id);
        return alias != null ? alias : d.name;
    }

    JsonObject deviceJson(Device d, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("device_id", d.id);
        o.addProperty("device_mac", d.mac);
        o.addProperty("device_imei", d.imei);
        o.addProperty("name", nameFor(d, u));
        o.addProperty("model", d.model);
        o.addProperty("type", d.type);
        return o;
    }

    JsonObject managerJson(Device d, User u) {
        JsonObject o = deviceJson(d, u);
        o.addProperty("visible", d.visible);
        o.addProperty("concern", d.followers.size());
        o.addProperty("device_status", d.status);
        return o;
    }

    JsonObject monitorJson(Device d, User u) {
        JsonObject o = deviceJson(d, u);
        o.addProperty("visible", d.visible);
        long t = newestTime(d);
        if (t > 0) {
            for (String s : d.sensors) {
                o.addProperty("tvoc".equals(s) ? "TVOC" : s, reading(d, s, t));
            }
            o.addProperty("battery", reading(d, "battery", t));
        }
        o.addProperty("created_time", t);
        o.addProperty("device_status", d.status);
        o.addProperty("status", "shutdown".equals(d.status) ? 0 : 1);
        return o;
    }

    void deviceList(User u, JsonObject r) {
        JsonArray myself = new JsonArray();
        JsonArray concern = new JsonArray();
        for (Device d : devices.values()) {
            if (u.id.equals(d.owner)) {
                myself.add(managerJson(d, u));
            } else if (d.followers.contains(u.id)) {
                concern.add(managerJson(d, u));
            }
        }
        r.add("myself", myself);
        r.add("concern", concern);
    }

    void bind(User u, Device d, String name) {
        if (d.owner != null) {
            throw new Refused("E_1000_0004", "The device is bound already");
        }
        d.owner = u.id;
        d.visible = 1;
        d.followers.clear();
        d.aliases.clear();
        if (name != null && !name.trim().isEmpty()) {
            d.name = name.trim();
        }
        monitorsOf(u).add(d.id);
    }

    void remove(User u, Device d) {
        if (u.id.equals(d.owner)) {
            d.owner = null;
            d.followers.clear();
            d.aliases.clear();
            for (Set<String> s : monitors.values()) {
                s.remove(d.id);
            }
        } else if (d.followers.remove(u.id)) {
            d.aliases.remove(u.id);
            monitorsOf(u).remove(d.id);
        } else {
            throw new Refused("E_1000_0002", "You neither own nor follow this device");
        }
    }

    void rename(User u, Device d, String name) {
        if (u.id.equals(d.owner)) {
            d.name = name;
        } else if (d.followers.contains(u.id)) {
            d.aliases.put(u.id, name);
        } else {
            throw new Refused("E_1000_0002", "You neither own nor follow this device");
        }
    }

    void announce(String mac, String key) {
        Device d = device(mac);
        announced.put(key, d.id);
        if (key.startsWith("cem")) {
            announced.put(key.substring(3), d.id);
        }
        System.out.println("Device " + d.id + " (" + d.mac + ") announced itself with key " + key);
        notifyAll();
    }

    /** The device announced with this key, waiting up to two seconds for it; null if none. */
    Device awaitAnnounced(String key) {
        long end = System.currentTimeMillis() + 2000;
        while (!announced.containsKey(key) && System.currentTimeMillis() < end) {
            try {
                wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        String id = announced.get(key);
        return id == null ? null : devices.get(id);
    }

    void search(User u, Map<String, String> f, JsonObject r) {
        String imei = f.get("device_imei");
        String name = f.get("name");
        if ((imei == null || imei.trim().isEmpty()) && (name == null || name.trim().isEmpty())) {
            throw new Refused("E_0000_0001", "Give an IMEI or a name to search for");
        }
        JsonArray list = new JsonArray();
        for (Device d : devices.values()) {
            boolean hit = imei != null && !imei.trim().isEmpty()
                    ? d.imei.contains(imei.trim())
                    : d.name.toLowerCase(Locale.US).contains(name.trim().toLowerCase(Locale.US));
            if (hit && (d.owner == null || d.visible == 1 || d.owner.equals(u.id))) {
                JsonObject o = deviceJson(d, null);
                if (d.owner != null) {
                    o.add("user", userBrief(users.get(d.owner)));
                }
                list.add(o);
            }
        }
        if (list.size() > 0) {
            r.add("device_list", list);
        }
    }

    // ---------------------------------------------------------------- sharing

    boolean asked(String from, String to, String type, String deviceId) {
        for (Message m : messages.values()) {
            if (m.status == 0 && m.type.equals(type) && m.from.equals(from) && m.to.equals(to) && m.devices.contains(deviceId)) {
                return true;
            }
        }
        return false;
    }

    Message newMessage(String type, User from, User to, List<String> deviceIds) {
        Message m = new Message();
        m.id = String.valueOf(nextMessage++);
        m.type = type;
        m.from = from.id;
        m.to = to.id;
        m.time = now();
        m.devices.addAll(deviceIds);
        messages.put(m.id, m);
        return m;
    }

    void applyFollow(User u, Map<String, String> f) {
        User owner = users.get(f.get("passive_id"));
        if (owner == null) {
            throw new Refused("E_0000_0004", "Unknown user");
        }
        List<String> wanted = new ArrayList<String>();
        for (String id : ids(f.get("devices"))) {
            Device d = devices.get(id);
            if (!owner.id.equals(d.owner)) {
                throw new Refused("E_1000_0003", "The device does not belong to this user");
            }
            if (owner == u) {
                throw new Refused("E_1000_0021", "This is your own device");
            }
            if (!d.followers.contains(u.id) && !asked(u.id, owner.id, "applyfor", id)) {
                wanted.add(id);
            }
        }
        if (wanted.isEmpty()) {
            throw new Refused("E_1000_0020", "You follow this device already or asked to already");
        }
        newMessage("applyfor", u, owner, wanted);
    }

    void invite(User u, Map<String, String> f) {
        User to = byMobile(need(f, "passive_id"));
        if (to == null) {
            throw new Refused("E_0000_0008", "No account with this mobile number");
        }
        if (to == u) {
            throw new Refused("E_1000_0021", "You cannot invite yourself");
        }
        List<String> offered = new ArrayList<String>();
        for (String id : ids(f.get("devices"))) {
            Device d = own(u, devices.get(id));
            if (!d.followers.contains(to.id) && !asked(u.id, to.id, "invited", id)) {
                offered.add(id);
            }
        }
        if (offered.isEmpty()) {
            throw new Refused("E_1000_0020", "This user follows these devices already or is invited already");
        }
        newMessage("invited", u, to, offered);
    }

    void handleMessage(User u, Message m, String status) {
        if (m.status != 0) {
            throw new Refused("E_1000_0007", "The message was handled already");
        }
        if ("1".equals(status)) {
            User owner = "applyfor".equals(m.type) ? u : users.get(m.from);
            String follower = "applyfor".equals(m.type) ? m.from : u.id;
            for (String id : m.devices) {
                Device d = devices.get(id);
                if (owner != null && owner.id.equals(d.owner) && !follower.equals(d.owner)) {
                    d.followers.add(follower);
                }
            }
            m.status = 1;
        } else if ("2".equals(status)) {
            m.status = 2;
        } else {
            throw new Refused("E_0000_0001", "status must be 1 (accept) or 2 (refuse)");
        }
    }

    void messageList(User u, JsonObject r) {
        List<Message> mine = new ArrayList<Message>();
        for (Message m : messages.values()) {
            if (m.to.equals(u.id)) {
                mine.add(0, m);
            }
        }
        JsonArray list = new JsonArray();
        for (Message m : mine) {
            User from = users.get(m.from);
            StringBuilder names = new StringBuilder();
            for (String id : m.devices) {
                names.append(names.length() > 0 ? ", " : "").append(nameFor(devices.get(id), u));
            }
            JsonObject o = new JsonObject();
            o.addProperty("msg_id", m.id);
            o.addProperty("msg_type", m.type);
            o.addProperty("user_id", from.id);
            o.addProperty("name", from.nickname);
            o.addProperty("icon", from.iconSmall.isEmpty() ? from.icon : from.iconSmall);
            o.addProperty("devices", names.toString());
            o.addProperty("time", String.valueOf(m.time));
            o.addProperty("status", m.status);
            list.add(o);
        }
        r.add("messages", list);
    }

    void followers(User u, JsonObject r) {
        Map<String, JsonArray> byUser = new LinkedHashMap<String, JsonArray>();
        for (Device d : devices.values()) {
            if (u.id.equals(d.owner)) {
                for (String id : d.followers) {
                    if (!byUser.containsKey(id)) {
                        byUser.put(id, new JsonArray());
                    }
                    byUser.get(id).add(d.id);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byUser.entrySet()) {
            JsonObject o = new JsonObject();
            o.add("user", userBrief(users.get(e.getKey())));
            o.add("devices", e.getValue());
            list.add(o);
        }
        r.add("followers", list);
    }

    // ---------------------------------------------------------------- readings

    static final Map<String, double[]> RANGES = new HashMap<String, double[]>();

    static {
        RANGES.put("pm25", new double[]{8, 120});
        RANGES.put("pm10", new double[]{15, 180});
        RANGES.put("co2", new double[]{420, 1400});
        RANGES.put("hcho", new double[]{0.01, 0.10});
        RANGES.put("tvoc", new double[]{0.05, 0.55});
        RANGES.put("temperature", new double[]{18, 28});
        RANGES.put("humidity", new double[]{30, 70});
        RANGES.put("battery", new double[]{40, 100});
        RANGES.put("noise", new double[]{35, 75});
        RANGES.put("illuminance", new double[]{50, 800});
        RANGES.put("co", new double[]{0.2, 4});
        RANGES.put("wind_speed", new double[]{0, 6});
        RANGES.put("pressure", new double[]{995, 1030});
    }

    static final String[] HISTORY = {"pm25", "pm10", "co2", "hcho", "tvoc", "temperature", "humidity"};
    static final String[] DAY = {"pm25", "pm10", "co2", "hcho", "temperature", "humidity", "noise", "illuminance", "co", "wind_speed", "pressure"};

    /** The reading of one sensor at time t (seconds): a daily swing, an hourly one and a ripple. */
    static String reading(Device d, String sensor, long t) {
        double[] range = RANGES.get(sensor);
        double p = ((d.id + sensor).hashCode() & 0xffff) / 65536.0 * 2 * Math.PI;
        double v = 0.55 * Math.sin(2 * Math.PI * t / 86400.0 + p)
                + 0.3 * Math.sin(2 * Math.PI * t / 3600.0 + 2 * p)
                + 0.15 * Math.sin(2 * Math.PI * t / 420.0 + 3 * p);
        double x = range[0] + (range[1] - range[0]) * (v + 1) / 2;
        if ("pm25".equals(sensor) || "pm10".equals(sensor)) {
            return String.format(Locale.US, "%04d", Math.round(x));
        } else if ("co2".equals(sensor) || "battery".equals(sensor)) {
            return String.valueOf(Math.round(x));
        } else if ("hcho".equals(sensor) || "tvoc".equals(sensor)) {
            return String.format(Locale.US, "%.3f", x);
        }
        return String.format(Locale.US, "%.1f", x);
    }

    /** running or pause; a pause stops the readings until the device runs again. */
    void setStatus(Device d, String status, long t) {
        if ("pause".equals(status) && "running".equals(d.status)) {
            d.pauses.add(new long[]{t, Long.MAX_VALUE});
        } else if ("running".equals(status) && "pause".equals(d.status)) {
            d.pauses.get(d.pauses.size() - 1)[1] = t;
        }
        d.status = status;
    }

    boolean measured(Device d, long t) {
        if (t < historyStart || t > now() || "shutdown".equals(d.status)) {
            return false;
        }
        for (long[] p : d.pauses) {
            if (t >= p[0] && t < p[1]) {
                return false;
            }
        }
        return true;
    }

    /** Seconds of the newest reading: now while running, the pause's start while paused. */
    long newestTime(Device d) {
        if ("shutdown".equals(d.status)) {
            return 0;
        }
        return "pause".equals(d.status) ? d.pauses.get(d.pauses.size() - 1)[0] : now();
    }

    void dynamicData(User u, String deviceField, JsonObject r) {
        JsonArray list = new JsonArray();
        JsonArray asked = new Gson().fromJson(deviceField, JsonArray.class);
        if (asked != null) {
            for (JsonElement e : asked) {
                Device d = devices.get(str(e.getAsJsonObject(), "device_id"));
                if (d != null) {
                    list.add(monitorJson(d, u));
                }
            }
        }
        r.add("data", list);
    }

    /** Readings every step seconds within [begin_time, begin_time + interval), all sensors named. */
    void history(Device d, Map<String, String> f, long step, boolean day, JsonObject r) {
        long begin, interval;
        try {
            begin = Long.parseLong(need(f, "begin_time"));
            interval = Long.parseLong(need(f, "interval"));
        } catch (NumberFormatException e) {
            throw new Refused("E_0000_0001", "begin_time and interval are seconds");
        }
        if (interval <= 0 || interval > 7 * 86400) {
            throw new Refused("E_0000_0001", "interval must be between 1 second and 7 days");
        }
        JsonArray list = new JsonArray();
        for (long t = (begin + step - 1) / step * step; t < begin + interval; t += step) {
            if (measured(d, t)) {
                JsonObject o = new JsonObject();
                o.addProperty("time", t);
                for (String s : day ? DAY : HISTORY) {
                    o.addProperty(s, d.sensors.contains(s) ? reading(d, s, t) : "0");
                }
                list.add(o);
            }
        }
        r.add("data", list);
    }
}
