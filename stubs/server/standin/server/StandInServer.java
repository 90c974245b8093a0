// Stand-in for the app's server (not to be had): a small HTTP server on the JDK's
// com.sun.net.httpserver, on a loopback port, answering the paths the app calls with
// {code, msg, data} (code 0 on success). start(0) picks a free port; url() is what the app's
// setting app.server takes. Each area registers its paths with on(path, endpoint) in register().
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private final Map<String, Endpoint> endpoints = new TreeMap<>();
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final ExecutorService threads;
    public final Store store = new Store();

    private StandInServer(int port) throws IOException {
        register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(threads);
        http.createContext("/", this::serve);
    }

    /** every area's paths */
    private void register() {
        CoreEndpoints.register(this);
        BlacklistEndpoints.register(this);
        StartEndpoints.register(this);
        HomeEndpoints.register(this);
        MineEndpoints.register(this);
        LoginEndpoints.register(this);
        GameEndpoints.register(this);
        TaskEndpoints.register(this);
        UserEndpoints.register(this);
        TopicEndpoints.register(this);
        VideoEndpoints.register(this);
        DetailEndpoints.register(this);
        ChannelEndpoints.register(this);
        RankEndpoints.register(this);
        // after the topic and mine paths, which it adds to
        ArmyEndpoints.register(this);
    }

    /** starts on the loopback address; port 0 picks a free one */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** http://127.0.0.1:port */
    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** answers path (or, for a path ending in "/", every path under it) */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private Endpoint find(String path) {
        Endpoint endpoint = endpoints.get(path);
        if (endpoint != null) {
            return endpoint;
        }
        for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
            if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                endpoint = e.getValue();
            }
        }
        return endpoint;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = find(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(path, exchange, store);
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                read(call);
                Object data = endpoint.answer(call);
                if (data instanceof Call.Upload) {
                    Call.Upload file = (Call.Upload) data;
                    send(exchange, 200, file.type, file.bytes);
                    return;
                }
                answer.put("code", 0);
                answer.put("msg", "成功");
                answer.put("data", data);
            } catch (Failure f) {
                answer.put("code", f.code);
                answer.put("msg", f.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** the query, then the form or multipart body; a verifyMsg sent must match the fields */
    private static void read(Call call) throws IOException {
        parseForm(call.exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(call.exchange.getRequestBody());
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        if (multipart) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        String verifyMsg = call.params.get("verifyMsg");
        if (verifyMsg != null) {
            // ParamsSigner (forms) and MultipartUtils.createBody (uploads) sign differently
            String expected = multipart ? sign(call.params, "SIGN_SALT_PLACEHOLDER", true)
                    : sign(call.params, "YOUR_SIGN_SALT", false);
            if (!expected.equals(verifyMsg)) {
                throw new Failure(Failure.BAD_REQUEST, "签名错误");
            }
        }
    }

    /** MD5 hex of "k=v&" over the fields in descending key order, then the salt */
    static String sign(Map<String, String> params, String salt, boolean urlEncode) throws UnsupportedEncodingException {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("verifyMsg");
        Collections.sort(keys, Collections.reverseOrder());
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            text.append(key).append('=').append(urlEncode ? URLEncoder.encode(value, "utf-8") : value).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.append(salt).toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "utf-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
        }
    }

    /** parts with a filename go to files, the others to params */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                String type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                call.files.put(name, new Call.Upload(fileName, type, content));
            } else if (name != null) {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        String marker = " " + name + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + name + "=\"";
            at = headers.indexOf(marker);
        }
        return at < 0 ? null : headers.substring(at + marker.length(), headers.indexOf('"', at + marker.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** the handler now answering path, for an area that adds to another's answer */
    public Endpoint handler(String path) {
        return endpoints.get(path);
    }
}
