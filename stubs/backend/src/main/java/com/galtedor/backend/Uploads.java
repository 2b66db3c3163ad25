// Stands in for the app's backend storage, which can't be reached here: the S3 bucket the AWS TransferUtility
// uploads photos and page snapshots to, the files the REST calls store (avatars), and the Instagram Graph API
// media listing, served from a folder of images shipped with it.
package com.galtedor.backend;

import com.galtedor.backend.Backend.Reply;
import com.galtedor.backend.Backend.Req;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class Uploads {

    private static final String MEDIA_ID_PREFIX = "1790000000";

    private final Catalog cat;
    private final String baseUrl;
    /** S3 objects by "/bucket/key", and their content types. */
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    /** Multipart uploads in progress: upload id to key and parts. */
    private final Map<String, String> uploadKeys = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploadParts = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    Uploads(Catalog cat, String baseUrl) {
        this.cat = cat;
        this.baseUrl = baseUrl;
    }

    /** Stores a file the REST calls received (an avatar) and returns the URL it is served at. */
    synchronized String putFile(String name, byte[] data) {
        String safe = name.replaceAll("[^A-Za-z0-9._/-]", "_");
        files.put("/files/" + safe, data);
        return baseUrl + "/files/" + safe;
    }

    /** The bytes of an uploaded S3 object ("bucket/key"), or null; for tests that look at what was uploaded. */
    synchronized byte[] object(String bucketAndKey) {
        return objects.get("/" + bucketAndKey);
    }

    synchronized Reply call(Req r) {
        String path = URLDecoder.decode(r.path.replace("+", "%2B"), StandardCharsets.UTF_8);
        boolean read = r.method.equals("GET") || r.method.equals("HEAD");
        if (read && path.startsWith("/images/")) return file(Catalog.resourceOrNull("images/" + path.substring(8)), path);
        if (read && path.startsWith("/instagram/media/")) return file(Catalog.resourceOrNull("images/" + path.substring(17)), path);
        if (read && path.startsWith("/files/")) return file(files.get(path), path);
        if (r.method.equals("POST") && path.equals("/oauth/access_token")) return accessToken(r);
        if (read && path.equals("/me/media")) return mediaList(r);
        if (read && path.matches("/" + MEDIA_ID_PREFIX + "\\d+")) return mediaItem(r, path.substring(1));
        return s3(r, path);
    }

    private static Reply file(byte[] data, String path) {
        if (data == null) return Reply.json(404, Api.map("error", "Not found: " + path));
        String type = path.endsWith(".png") ? "image/png" : path.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
        return new Reply(200, type, data);
    }

    // ---- Instagram Graph API

    private static Reply instagramError(String message) {
        return Reply.json(400, Api.map("error", Api.map("message", message, "type", "OAuthException", "code", 190)));
    }

    private Reply accessToken(Req r) {
        // Only these three are checked and any non-empty values pass, where Instagram also needs
        // client_secret and grant_type and checks the code.
        for (String k : Arrays.asList("client_id", "code", "redirect_uri")) {
            if (r.get(k) == null || r.get(k).isEmpty()) return instagramError("Missing " + k);
        }
        return Reply.json(200, Api.map("access_token", "IG" + UUID.randomUUID().toString().replace("-", ""), "user_id", 1L));
    }

    private Map<String, Object> media(int index, String fields) {
        String id = MEDIA_ID_PREFIX + (index + 1);
        long day = 24L * 60 * 60 * 1000;
        // The permalink is not served here: a GET of it falls through to s3 and finds no object.
        Map<String, Object> all = Api.map("id", id, "media_type", "IMAGE",
                "media_url", baseUrl + "/instagram/media/" + cat.images.get(index),
                "permalink", baseUrl + "/instagram/p/" + id,
                "timestamp", Catalog.format(new java.util.Date(Catalog.parse("2024-06-01 12:00:00").getTime() - index * day)));
        if (fields == null || fields.isEmpty()) return all;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        for (String f : fields.split(",")) {
            if (all.containsKey(f.trim())) out.put(f.trim(), all.get(f.trim()));
        }
        return out;
    }

    private Reply mediaList(Req r) {
        String token = r.get("access_token");
        // Any non-empty token is accepted, and the cursors are plain media ids rather than
        // Instagram's opaque strings.
        if (token == null || token.isEmpty()) return instagramError("An active access token must be used");
        int limit = r.get("limit") == null ? 25 : Math.max(1, Integer.parseInt(r.get("limit")));
        int start = 0;
        String after = r.get("after");
        if (after != null && after.startsWith(MEDIA_ID_PREFIX)) start = Integer.parseInt(after.substring(MEDIA_ID_PREFIX.length()));
        List<Object> data = new ArrayList<>();
        for (int i = start; i < Math.min(cat.images.size(), start + limit); i++) data.add(media(i, r.get("fields")));
        Map<String, Object> paging = new LinkedHashMap<>();
        int end = Math.min(cat.images.size(), start + limit);
        if (end < cat.images.size()) {
            String last = MEDIA_ID_PREFIX + end;
            paging.put("cursors", Api.map("before", MEDIA_ID_PREFIX + (start + 1), "after", last));
            paging.put("next", baseUrl + "/me/media?access_token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)
                    + "&limit=" + limit + "&after=" + last);
        }
        return Reply.json(200, Api.map("data", data, "paging", paging));
    }

    private Reply mediaItem(Req r, String id) {
        String token = r.get("access_token");
        if (token == null || token.isEmpty()) return instagramError("An active access token must be used");
        int index = Integer.parseInt(id.substring(MEDIA_ID_PREFIX.length())) - 1;
        if (index < 0 || index >= cat.images.size()) return instagramError("Unsupported get request: " + id);
        return Reply.json(200, media(index, r.get("fields")));
    }

    // ---- S3

    private static Reply s3Error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>";
        return new Reply(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply xml(String root, String content) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root
                + " xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">" + content + "</" + root + ">";
        return new Reply(200, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    /**
     * No signature is checked and any bucket name works, where S3 checks the request's signature
     * and answers NoSuchBucket for an unknown bucket.
     */
    private Reply s3(Req r, String path) {
        int slash = path.indexOf('/', 1);
        if (slash < 0 || slash == path.length() - 1) return s3Error(400, "InvalidRequest", "Bucket and key needed: " + path);
        String bucket = path.substring(1, slash), key = path.substring(slash + 1);
        String uploadId = r.get("uploadId");
        switch (r.method) {
            case "PUT": {
                byte[] data = body(r);
                if (uploadId != null) {
                    TreeMap<Integer, byte[]> parts = uploadParts.get(uploadId);
                    if (parts == null) return s3Error(404, "NoSuchUpload", "Unknown upload " + uploadId);
                    parts.put(Integer.parseInt(r.get("partNumber")), data);
                    return new Reply(200, null, null).header("ETag", "\"" + Backend.md5Hex(data) + "\"");
                }
                objects.put(path, data);
                types.put(path, r.headers.getFirst("Content-Type"));
                return new Reply(200, null, null).header("ETag", "\"" + Backend.md5Hex(data) + "\"");
            }
            case "POST": {
                if (r.query.containsKey("uploads")) {
                    String id = UUID.randomUUID().toString();
                    uploadKeys.put(id, path);
                    uploadParts.put(id, new TreeMap<>());
                    types.put(path, r.headers.getFirst("Content-Type"));
                    return xml("InitiateMultipartUploadResult", tag("Bucket", bucket) + tag("Key", key) + tag("UploadId", id));
                }
                // The parts list in the completion body is ignored and every uploaded part is
                // joined in part-number order; S3 joins only the listed parts, checks their ETags
                // and needs each part but the last to be at least 5 MB.
                TreeMap<Integer, byte[]> parts = uploadId == null ? null : uploadParts.remove(uploadId);
                if (parts == null) return s3Error(404, "NoSuchUpload", "Unknown upload " + uploadId);
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                ByteArrayOutputStream md5s = new ByteArrayOutputStream();
                for (byte[] part : parts.values()) {
                    all.writeBytes(part);
                    md5s.writeBytes(Backend.md5(part));
                }
                objects.put(uploadKeys.remove(uploadId), all.toByteArray());
                String etag = "\"" + Backend.md5Hex(md5s.toByteArray()) + "-" + parts.size() + "\"";
                return xml("CompleteMultipartUploadResult", tag("Location", baseUrl + path) + tag("Bucket", bucket)
                        + tag("Key", key) + tag("ETag", etag));
            }
            case "DELETE":
                // An unknown upload id still gets 204 here, where S3 answers NoSuchUpload.
                if (uploadId != null) {
                    uploadParts.remove(uploadId);
                    uploadKeys.remove(uploadId);
                } else {
                    objects.remove(path);
                }
                return new Reply(204, null, null);
            case "GET":
            case "HEAD": {
                byte[] data = objects.get(path);
                if (data == null) return s3Error(404, "NoSuchKey", "The specified key does not exist.");
                String type = types.get(path);
                return new Reply(200, type == null ? "application/octet-stream" : type, data)
                        .header("ETag", "\"" + Backend.md5Hex(data) + "\"");
            }
            default:
                return s3Error(405, "MethodNotAllowed", r.method);
        }
    }

    /** The uploaded bytes; an aws-chunked (SigV4 streaming) body is taken apart into its data. */
    private static byte[] body(Req r) {
        String sha = r.headers.getFirst("x-amz-content-sha256");
        String encoding = r.headers.getFirst("Content-Encoding");
        if (!(sha != null && sha.startsWith("STREAMING-")) && !(encoding != null && encoding.contains("aws-chunked"))) return r.body;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] crlf = {'\r', '\n'};
        int pos = 0;
        // Chunk signatures are skipped over here, not verified as S3 does.
        while (pos < r.body.length) {
            int lineEnd = Backend.indexOf(r.body, crlf, pos);
            if (lineEnd < 0) break;
            int size = Integer.parseInt(new String(r.body, pos, lineEnd - pos, StandardCharsets.ISO_8859_1).split(";")[0].trim(), 16);
            pos = lineEnd + 2;
            if (size == 0) break;
            out.write(r.body, pos, size);
            pos += size + 2;
        }
        return out.toByteArray();
    }
}
