// Stands in for the app's backend (its REST API, the S3 bucket the photos go to with the Cognito identity pool
// that signs the app in to it, the Instagram media listing, and the Facebook and Dropbox photo listings), which can't be reached here. A small HTTP server on a loopback port that holds its state in memory.
package com.galtedor.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: REST calls under /api/ (see {@link Api}), Instagram Graph calls (/me/media, /{media-id},
 * /oauth/access_token), Facebook Graph and Dropbox calls (/v8.0/..., /2/files/..., see {@link PhotoSources}), the shipped images under /images/, uploaded avatars under /files/, and every other
 * path as an S3-style object store (PUT, GET, HEAD, DELETE of /bucket/key, and multipart uploads); Cognito
 * Identity calls (POST with an X-Amz-Target header) get the S3 client's credentials ({@link Cognito}).
 *
 * For tests: {@link #start(int)}, {@link #baseUrl()}, {@link #markOrderPaid(String)}, {@link #moveOrder(String, String)}, {@link #ratings()},
 * {@link #setS3Link(S3Link)}, {@link #stalledS3Requests()}, {@link #stop()}.
 */
public final class Backend {

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    final Catalog catalog;
    final Api api;
    final Uploads uploads;
    final Cognito cognito = new Cognito();
    final PhotoSources photoSources;
    /** See {@link #setS3Link(S3Link)}. */
    private S3Link s3Link = S3Link.UP;
    private int stalledS3Requests;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        catalog = new Catalog(baseUrl);
        uploads = new Uploads(catalog, baseUrl);
        api = new Api(catalog, uploads);
        photoSources = new PhotoSources(baseUrl);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    /** The address the app is pointed at, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String baseUrl() {
        return baseUrl;
    }

    /** The base URL with a trailing slash, as Retrofit's baseUrl wants it. */
    public String apiUrl() {
        return baseUrl + "/";
    }

    /**
     * Marks an order paid, as the payment provider would report it; only a test calls this. Takes the
     * server's order id or the app's internal id. Returns false when no such order exists.
     */
    public boolean markOrderPaid(String orderId) {
        return api.markPaid(orderId);
    }

    /**
     * Moves a placed order on to {@code status} (e.g. "shipping", "delivered"), as the shop does while it makes and sends it;
     * get_orders reports it from then on. Only a test calls this. Returns false when no placed order has that id.
     */
    public boolean moveOrder(String orderId, String status) {
        return api.moveOrder(orderId, status);
    }

    /** Publishes a release of the app, which check_version reports from now on; only a test calls this. */
    public void releaseVersion(String version, long build, boolean mandatory) {
        com.google.gson.JsonObject release = new com.google.gson.JsonObject();
        release.addProperty("version", version);
        release.addProperty("build", build);
        release.addProperty("mandatory", mandatory ? 1 : 0);
        catalog.settings.add("version", release);
    }

    /** The bytes uploaded to the S3 stand-in under "bucket/key", or null. */
    public byte[] uploadedObject(String bucketAndKey) {
        return uploads.object(bucketAndKey);
    }

    /** The push token the device registered under this session's customer, or null. */
    public String pushToken(String session) {
        return api.pushToken(session);
    }

    /** The ratings the app sent (add_rating), oldest first: customer, build_version, status, feedback, on_home, on_order. */
    public List<Map<String, Object>> ratings() {
        return api.ratings();
    }

    /** A project's content as the app last sent it (JSON with its type, photos and pages), or null before any. */
    public String projectContent(long projectId) {
        return api.projectContent(projectId);
    }

    /** How the S3 client's requests fare: served, left waiting, or dropped. */
    public enum S3Link { UP, STALLED, DOWN }

    /**
     * Sets how the S3 client's requests fare, as a device's connection does when it stalls, goes away and comes
     * back; only a test calls this. Stalled, they wait for the link to change: once it is up they are served, once
     * it is down they are dropped with no answer, as are those that come while it is down.
     */
    public synchronized void setS3Link(S3Link link) {
        s3Link = link;
        notifyAll();
    }

    /** How many of the S3 client's requests wait on the stalled link. */
    public synchronized int stalledS3Requests() {
        return stalledS3Requests;
    }

    /** Whether a request is served; the S3 client's (signed) requests wait while the link is stalled. */
    private synchronized boolean s3GetsThrough(Req req) {
        String auth = req.headers.getFirst("Authorization");
        if (auth == null || !auth.startsWith("AWS") || Cognito.handles(req)) return true;
        stalledS3Requests++;
        try {
            while (s3Link == S3Link.STALLED) wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } finally {
            stalledS3Requests--;
        }
        return s3Link == S3Link.UP;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Prints the base URL and serves until killed. Optional argument: the port (default 0, any free port). */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = Req.read(ex);
            if (!req.path.startsWith("/api/") && !s3GetsThrough(req)) return;
            Reply reply;
            try {
                reply = req.path.startsWith("/api/") ? api.call(req)
                        : Cognito.handles(req) ? cognito.call(req)
                        : PhotoSources.handles(req) ? photoSources.call(req) : uploads.call(req);
            } catch (Fail f) {
                reply = Reply.json(f.status, Api.body(f.code, f.getMessage(), f.extra));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.json(500, Api.body(100, "Unknown error: " + e, null));
            }
            send(ex, req.method.equals("HEAD"), reply);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, boolean head, Reply reply) throws IOException {
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (reply.contentType != null) ex.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] body = reply.body == null ? new byte[0] : reply.body;
        if (head || body.length == 0) {
            if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** An error answer: code and message in the JSON body, HTTP status 200 unless said (401 for a session). */
    static final class Fail extends RuntimeException {
        final int code;
        final int status;
        final Map<String, Object> extra;

        Fail(int code, String message) {
            this(code, message, 200, null);
        }

        Fail(int code, String message, int status, Map<String, Object> extra) {
            super(message);
            this.code = code;
            this.status = status;
            this.extra = extra;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object body) {
            return new Reply(status, "application/json; charset=utf-8",
                    Catalog.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** One multipart part: its text, or its bytes and file name for a file. */
    static final class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** A request: method, path, query, body, and the parts of a multipart or url-encoded form. */
    static final class Req {
        String method;
        String path;
        String rawQuery;
        final Map<String, List<String>> query = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        byte[] body;
        com.sun.net.httpserver.Headers headers;

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase();
            r.path = ex.getRequestURI().getRawPath();
            r.rawQuery = ex.getRequestURI().getRawQuery();
            r.headers = ex.getRequestHeaders();
            r.body = readAll(ex.getRequestBody());
            parseForm(r.rawQuery, r.query);
            String type = r.headers.getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                int b = type.indexOf("boundary=");
                if (b >= 0) r.parseMultipart(type.substring(b + 9).replace("\"", "").split(";")[0].trim());
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, List<String>> form = new HashMap<>();
                parseForm(new String(r.body, StandardCharsets.UTF_8), form);
                form.forEach((k, v) -> r.parts.put(k, new Part(null, v.get(0).getBytes(StandardCharsets.UTF_8))));
            }
            return r;
        }

        /** A value from the query string, else from the form; null when absent. */
        String get(String name) {
            List<String> q = query.get(name);
            if (q != null && !q.isEmpty()) return q.get(0);
            Part p = parts.get(name);
            return p == null ? null : p.text();
        }

        /** A value that must be there and not be empty; code 10 otherwise. */
        String need(String name) {
            String v = get(name);
            if (v == null || v.trim().isEmpty()) throw new Fail(10, "Missing parameter: " + name);
            return v.trim();
        }

        private static void parseForm(String raw, Map<String, List<String>> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                into.computeIfAbsent(k, x -> new java.util.ArrayList<>()).add(v);
            }
        }

        private static String decode(String s) {
            return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        private void parseMultipart(String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headerEnd < 0 || next < 0) break;
                String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                String name = attribute(head, "name");
                if (name != null) parts.put(name, new Part(attribute(head, "filename"), data));
                pos = next;
            }
        }

        private static String attribute(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(data)) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
