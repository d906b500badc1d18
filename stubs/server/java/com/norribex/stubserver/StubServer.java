// Backend replacement for the app's server (stubs/server): the REST API (api.example, port 9292,
// HTTPS with the certificate in data/api-key.p12, which data/api-trust.p12 lets the JVM trust),
// the topics server (topics.example, port 9123) and the device-control socket whose address
// get_server_info hands out. Everything is kept in memory, seeded from stubs/server/data.
// Start: StubServer.start(apiPort, topicsPort) in tests, or main() (9292, 9123, control 9393).
package com.norribex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Three listeners share one Backend and one cached thread pool. The HTTPS server maps GET /icons/
 * to backend.icon, and maps POSTs under API to backend.call after parsing the body as multipart or
 * url-encoded fields. The plain HTTP server serves the topic list and topic pages. A socket loop
 * hands each accepted connection to serveControl, which writes one reply line per non-empty input
 * line. The constructor reads devices.json and topics.json, then binds the control socket and
 * stores its real port in backend.controlPort before any server starts, so port 0 still yields a
 * usable address. Unknown paths get a 404 with res_code and res_msg, and a runtime error in API
 * handling becomes a 500 with E_9998.
 */
public class StubServer {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final String API = "/Air_Social/v1/";
    private static final char[] KEY_PASSWORD = "stubserver".toCharArray();

    private final Backend backend;
    private final HttpsServer api;
    private final HttpServer topics;
    private final ServerSocket control;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static void main(String[] args) throws IOException {
        StubServer s = start(9292, 9123, 9393);
        System.out.println("Backend replacement running: API on port " + s.getApiPort() + ", topics on port "
                + s.getTopicsPort() + ", device control on port " + s.getControlPort());
    }

    /** Starts the servers; the device-control socket takes a free port. */
    public static StubServer start(int apiPort, int topicsPort) throws IOException {
        return start(apiPort, topicsPort, 0);
    }

    public static StubServer start(int apiPort, int topicsPort, int controlPort) throws IOException {
        return new StubServer(apiPort, topicsPort, controlPort);
    }

    private StubServer(int apiPort, int topicsPort, int controlPort) throws IOException {
        Gson gson = new Gson();
        backend = new Backend(gson.fromJson(open("devices.json"), JsonObject.class),
                gson.fromJson(open("topics.json"), JsonObject.class));
        control = new ServerSocket(controlPort);
        backend.controlPort = control.getLocalPort();
        api = HttpsServer.create(new InetSocketAddress(apiPort), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(tls()));
        api.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serveApi(ex);
            }
        });
        api.setExecutor(pool);
        topics = HttpServer.create(new InetSocketAddress(topicsPort), 0);
        topics.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serveTopics(ex);
            }
        });
        topics.setExecutor(pool);
        api.start();
        topics.start();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                acceptControl();
            }
        });
    }

    public int getApiPort() {
        return api.getAddress().getPort();
    }

    public int getTopicsPort() {
        return topics.getAddress().getPort();
    }

    public int getControlPort() {
        return control.getLocalPort();
    }

    /** The SMS code the server last "sent" to this mobile number (it prints each one), or null. */
    public String smsCode(String mobile) {
        return backend.smsCode(mobile);
    }

    /** A data file from stubs/server/data under the working directory, else from the class path. */
    static Reader open(String name) throws IOException {
        return new InputStreamReader(openStream(name), UTF8);
    }

    static InputStream openStream(String name) throws IOException {
        File f = new File("stubs/server/data", name);
        InputStream in = f.isFile() ? new FileInputStream(f) : StubServer.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new FileNotFoundException("stubs/server/data/" + name);
        }
        return in;
    }

    /** The API's TLS: the key and certificate for api.example in data/api-key.p12. */
    static SSLContext tls() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            InputStream in = openStream("api-key.p12");
            keys.load(in, KEY_PASSWORD);
            in.close();
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/icons/")) {
                byte[] img = backend.icon(path.substring("/icons/".length()));
                if (img == null) {
                    send(ex, 404, "text/plain", "No such icon".getBytes(UTF8));
                } else {
                    send(ex, 200, imageType(img), img);
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || !path.startsWith(API)) {
                sendJson(ex, 404, refused("E_9999", "Unknown path " + path));
                return;
            }
            Map<String, String> fields = new HashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type, fields, files);
            } else {
                form(new String(body, UTF8), fields);
            }
            sendJson(ex, 200, backend.call(path.substring(API.length()), fields, files, host(ex)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, refused("E_9998", "Server error: " + e));
        }
    }

    private void serveTopics(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("POST".equals(ex.getRequestMethod()) && path.equals(API + "obtain_specialtopic")) {
            readAll(ex.getRequestBody());
            sendJson(ex, 200, backend.topics(host(ex)));
        } else if (path.startsWith("/topics/") && path.endsWith(".html")) {
            String page = backend.topicPage(path.substring("/topics/".length(), path.length() - ".html".length()));
            if (page == null) {
                send(ex, 404, "text/html; charset=utf-8", "<html><body>No such topic</body></html>".getBytes(UTF8));
            } else {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(UTF8));
            }
        } else {
            sendJson(ex, 404, refused("E_9999", "Unknown path " + path));
        }
    }

    static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null ? h : "localhost:" + ex.getLocalAddress().getPort();
    }

    static JsonObject refused(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("res_code", code);
        r.addProperty("res_msg", msg);
        return r;
    }

    static void sendJson(HttpExchange ex, int status, JsonObject reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(UTF8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static String imageType(byte[] img) {
        if (img.length > 3 && (img[0] & 0xff) == 0x89 && img[1] == 'P') {
            return "image/png";
        }
        if (img.length > 2 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static void form(String body, Map<String, String> fields) throws IOException {
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }

    /** multipart/form-data: parts with a filename go to files, the others to fields. */
    static void multipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        String b = type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "").trim();
        byte[] delim = ("--" + b).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, UTF8);
                int dataEnd = next - 2; // the CRLF before the next delimiter
                byte[] data = new byte[Math.max(0, dataEnd - headEnd - 4)];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = param(head, "name");
                if (name != null) {
                    if (param(head, "filename") != null) {
                        files.put(name, data);
                    } else {
                        fields.put(name, new String(data, UTF8));
                    }
                }
            }
            pos = next;
        }
    }

    static String param(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 4;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- device control

    private void acceptControl() {
        while (!control.isClosed()) {
            try {
                final Socket s = control.accept();
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        serveControl(s);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One JSON line in, one JSON line out: {"cmd":"running"|"pause"}. */
    private void serveControl(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
            OutputStream out = s.getOutputStream();
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    out.write((backend.control(line) + "\n").getBytes(UTF8));
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                // closed
            }
        }
    }
}
