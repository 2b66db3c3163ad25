// Stands in for the photo sources' servers, which can't be reached here: the Facebook Graph API's album and photo
// listing (/{user}/albums, /{album}/photos, /{photo}) and the Dropbox API v2's folder listing, metadata, thumbnails and
// downloads (/2/files/...), both served from the shipped albums file (images/albums.txt) and its images.
package com.galtedor.backend;

import com.galtedor.backend.Backend.Reply;
import com.galtedor.backend.Backend.Req;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PhotoSources {

    private static final String ALBUM_ID_PREFIX = "1820000000";
    private static final String PHOTO_ID_PREFIX = "1830000000";
    private static final String TIME = "2024-06-01T12:00:00";

    /** An album (a Dropbox folder) and its images, in the order of the albums file. */
    private static final class Album {
        final String name;
        final List<String> images = new ArrayList<>();

        Album(String name) {
            this.name = name;
        }

        String path() {
            return "/" + name.toLowerCase();
        }
    }

    private final String baseUrl;
    private final List<Album> albums = new ArrayList<>();
    /** Every photo as {album index, image index}; a photo's id is its place here. */
    private final List<int[]> photos = new ArrayList<>();

    PhotoSources(String baseUrl) {
        this.baseUrl = baseUrl;
        for (String line : new String(Catalog.resourceOrNull("images/albums.txt"), StandardCharsets.UTF_8).split("\n")) {
            if (!line.contains(":")) continue;
            Album album = new Album(line.substring(0, line.indexOf(':')).trim());
            for (String image : line.substring(line.indexOf(':') + 1).split(",")) {
                if (image.trim().isEmpty()) continue;
                photos.add(new int[]{albums.size(), album.images.size()});
                album.images.add(image.trim());
            }
            albums.add(album);
        }
    }

    /** Graph API paths carry the API version first (/v8.0/...); Dropbox's are under /2/files/. */
    static boolean handles(Req r) {
        return r.path.matches("/v\\d+\\.\\d+/.*") || r.path.startsWith("/2/files/");
    }

    Reply call(Req r) {
        return r.path.startsWith("/2/files/") ? dropbox(r) : graph(r);
    }

    private static byte[] image(String name) {
        return Catalog.resourceOrNull("images/" + name);
    }

    /** {width, height} of a shipped image. */
    private static int[] size(String name) {
        try {
            BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(image(name)));
            return new int[]{image.getWidth(), image.getHeight()};
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Facebook Graph API

    private static Reply graphError(String message, int code) {
        return Reply.json(400, Api.map("error", Api.map("message", message, "type", "OAuthException", "code", code)));
    }

    private Reply graph(Req r) {
        if (!r.method.equals("GET")) return graphError("Unsupported " + r.method + " request", 100);
        // Any non-empty access_token is accepted, and the user in a /{user}/albums path is
        // ignored, so every caller sees the same albums; the Graph API checks the token and lists
        // that user's albums.
        if (r.get("access_token") == null || r.get("access_token").isEmpty()) {
            return graphError("An active access token must be used to query information about the current user.", 2500);
        }
        String[] path = r.path.substring(r.path.indexOf('/', 1) + 1).split("/");
        if (path.length == 2 && path[1].equals("albums")) {
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) all.add(album(i));
            return graphPage(r, all);
        }
        if (path.length == 2 && path[1].equals("photos") && index(path[0], ALBUM_ID_PREFIX, albums.size()) >= 0) {
            int album = index(path[0], ALBUM_ID_PREFIX, albums.size());
            List<Map<String, Object>> all = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) if (photos.get(i)[0] == album) all.add(photo(i));
            return graphPage(r, all);
        }
        if (path.length == 1 && index(path[0], PHOTO_ID_PREFIX, photos.size()) >= 0) {
            return Reply.json(200, fields(photo(index(path[0], PHOTO_ID_PREFIX, photos.size())), r.get("fields")));
        }
        return graphError("Unsupported get request. Object with ID '" + path[0] + "' does not exist", 100);
    }

    /** The place of an id of the form prefix + (place + 1), or -1. */
    private static int index(String id, String prefix, int count) {
        if (!id.matches(prefix + "\\d+")) return -1;
        int index = Integer.parseInt(id.substring(prefix.length())) - 1;
        return index < count ? index : -1;
    }

    private Map<String, Object> album(int index) {
        Album album = albums.get(index);
        return Api.map("id", ALBUM_ID_PREFIX + (index + 1), "name", album.name, "count", album.images.size(),
                "picture", Api.map("data", Api.map("url", baseUrl + "/images/" + album.images.get(0))));
    }

    private Map<String, Object> photo(int index) {
        int[] place = photos.get(index);
        Album album = albums.get(place[0]);
        String name = album.images.get(place[1]);
        int[] size = size(name);
        // Only one size, the full image, is listed in images, and picture is that same full image,
        // where the Graph API offers several sizes and a small picture; created_time is the same
        // fixed time for every photo.
        List<Object> images = new ArrayList<>();
        images.add(Api.map("source", baseUrl + "/images/" + name, "width", size[0], "height", size[1]));
        return Api.map("id", PHOTO_ID_PREFIX + (index + 1), "width", size[0], "height", size[1],
                "album", Api.map("id", ALBUM_ID_PREFIX + (place[0] + 1), "name", album.name),
                "picture", baseUrl + "/images/" + name, "created_time", TIME + "+0000", "images", images);
    }

    /** The id and the asked fields of an object (all when none are asked). */
    private static Map<String, Object> fields(Map<String, Object> all, String fields) {
        // With no fields asked every field is given, where the Graph API gives only a default few.
        if (fields == null || fields.isEmpty()) return all;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", all.get("id"));
        for (String f : fields.split(",")) {
            if (all.containsKey(f.trim())) out.put(f.trim(), all.get(f.trim()));
        }
        return out;
    }

    /** One page of a list: limit items after the "after" cursor (an item's id); cursors only when more follow. */
    private static Reply graphPage(Req r, List<Map<String, Object>> all) {
        int limit = r.get("limit") == null ? 25 : Math.max(1, Integer.parseInt(r.get("limit")));
        int start = 0;
        for (int i = 0; i < all.size(); i++) if (all.get(i).get("id").equals(r.get("after"))) start = i + 1;
        int end = Math.min(all.size(), start + limit);
        List<Object> data = new ArrayList<>();
        for (int i = start; i < end; i++) data.add(fields(all.get(i), r.get("fields")));
        Map<String, Object> out = Api.map("data", data);
        // Cursors here are plain item ids and no next URL is given, unlike the Graph API's opaque
        // cursors with a next link.
        if (end < all.size()) {
            out.put("paging", Api.map("cursors", Api.map("before", all.get(start).get("id"), "after", all.get(end - 1).get("id"))));
        }
        return Reply.json(200, out);
    }

    // ---- Dropbox API v2

    private static Reply dropboxError(int status, String summary, Map<String, Object> error) {
        return Reply.json(status, Api.map("error_summary", summary, "error", error));
    }

    private static Reply notFound() {
        return dropboxError(409, "path/not_found/", Api.map(".tag", "path", "path", Api.map(".tag", "not_found")));
    }

    private Reply dropbox(Req r) {
        String auth = r.headers.getFirst("Authorization");
        // Any non-empty bearer token is accepted; Dropbox checks it and refuses unknown tokens.
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
            return dropboxError(401, "invalid_access_token/", Api.map(".tag", "invalid_access_token"));
        }
        String command = r.path.substring("/2/files/".length());
        // Content calls take their argument in a header and answer with the file; the others take and give JSON.
        boolean content = command.equals("get_thumbnail") || command.equals("download");
        String arg = content ? r.headers.getFirst("Dropbox-API-Arg") : new String(r.body, StandardCharsets.UTF_8);
        JsonObject args = JsonParser.parseString(arg == null || arg.isEmpty() ? "{}" : arg).getAsJsonObject();
        switch (command) {
            case "list_folder": {
                String path = args.has("path") ? args.get("path").getAsString().toLowerCase() : "";
                int limit = args.has("limit") ? args.get("limit").getAsInt() : 2000;
                return listing(path, 0, limit);
            }
            case "list_folder/continue": {
                String[] cursor = new String(Base64.getUrlDecoder().decode(args.get("cursor").getAsString()), StandardCharsets.UTF_8).split("\n");
                return listing(cursor[0], Integer.parseInt(cursor[1]), Integer.parseInt(cursor[2]));
            }
            case "get_metadata":
            case "get_thumbnail":
            case "download": {
                String path = args.get("path").getAsString().toLowerCase();
                Map<String, Object> entry = null;
                List<Map<String, Object>> folder = entries(path.substring(0, Math.max(0, path.lastIndexOf('/'))));
                if (folder != null) for (Map<String, Object> e : folder) if (e.get("path_lower").equals(path)) entry = e;
                if (entry == null) return notFound();
                if (!content) return Reply.json(200, entry);
                // A folder gives not_found here, where Dropbox answers a folder download with
                // not_file; the thumbnail's format argument is ignored as well, so a PNG stays
                // PNG, while Dropbox converts thumbnails to JPEG by default.
                if (!entry.get(".tag").equals("file")) return notFound();
                // The shipped images are smaller than any thumbnail size, so a thumbnail is the image itself.
                return new Reply(200, "application/octet-stream", image((String) entry.get("name")))
                        .header("Dropbox-API-Result", Catalog.GSON.toJson(entry));
            }
            default:
                return Reply.json(400, Api.map("error_summary", "Unknown API function: " + command));
        }
    }

    /** The folder's entries: the albums at the root, an album's images in its folder; null for no such folder. */
    private List<Map<String, Object>> entries(String path) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (path.isEmpty() || path.equals("/")) {
            for (Album album : albums) {
                out.add(Api.map(".tag", "folder", "name", album.name, "path_lower", album.path(), "path_display", "/" + album.name,
                        "id", "id:" + ALBUM_ID_PREFIX + (albums.indexOf(album) + 1)));
            }
            return out;
        }
        for (int a = 0; a < albums.size(); a++) {
            Album album = albums.get(a);
            if (!album.path().equals(path)) continue;
            for (int id = 1; id <= photos.size(); id++) {
                if (photos.get(id - 1)[0] != a) continue;
                String name = album.images.get(photos.get(id - 1)[1]);
                int[] size = size(name);
                out.add(Api.map(".tag", "file", "name", name, "path_lower", path + "/" + name.toLowerCase(),
                        "path_display", "/" + album.name + "/" + name, "id", "id:" + PHOTO_ID_PREFIX + id,
                        "client_modified", TIME + "Z", "server_modified", TIME + "Z", "rev", String.format("%09x", id),
                        "size", image(name).length,
                        "media_info", Api.map(".tag", "metadata", "metadata", Api.map(".tag", "photo",
                                "dimensions", Api.map("height", size[1], "width", size[0])))));
            }
            return out;
        }
        return null;
    }

    /** limit entries of the folder from start on, with a cursor for the rest. */
    private Reply listing(String path, int start, int limit) {
        List<Map<String, Object>> all = entries(path);
        if (all == null) return notFound();
        int end = Math.min(all.size(), start + limit);
        String cursor = Base64.getUrlEncoder().encodeToString((path + "\n" + end + "\n" + limit).getBytes(StandardCharsets.UTF_8));
        return Reply.json(200, Api.map("entries", new ArrayList<>(all.subList(start, end)), "cursor", cursor, "has_more", end < all.size()));
    }
}
