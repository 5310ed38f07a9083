/*
 * Stand-in for the backend's content services (not the real service), part of BackendServer:
 * ratings (stored, one per user and item, and averaged), the user's activity counts, usage events
 * (recorded), the access history built from them, the user's recent views, shares, downloads and
 * ratings, the activity logger, and the catalogue's files (at the paths of the search catalogue's
 * uris), which it makes from content-data.json beside this file. Everything is kept in memory.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ContentEndpoints {

    private final JsonObject data;
    /** Ratings by item id, then by user id: a user's new rating of an item replaces the old one. */
    private final Map<String, Map<String, JsonObject>> ratings = new LinkedHashMap<>();
    private final List<JsonObject> usage = new ArrayList<>();
    private final List<Map<String, String>> loggerHits = new ArrayList<>();

    ContentEndpoints() {
        try (InputStream in = ContentEndpoints.class.getResourceAsStream("content-data.json")) {
            if (in == null) {
                throw new IOException("content-data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement rating : data.getAsJsonArray("ratings")) {
            store(rating.getAsJsonObject());
        }
    }

    void register(Map<String, BackendServer.Handler> handlers) {
        handlers.put("mdx/rest/putrating", this::putRating);
        handlers.put("mdx/rest/getratingdetail", this::ratingDetail);
        handlers.put("mdx/rest/getmyactivity", this::myActivity);
        handlers.put("mdx/rest/putusage", this::putUsage);
        handlers.put("mdx/rest/getaccesshistory", this::accessHistory);
        handlers.put("mdx/rest/getmyviewdetail", request -> myDetail(request, 0, "views"));
        handlers.put("mdx/rest/getmydownloaddetail", request -> myDetail(request, 1, "downloads"));
        handlers.put("mdx/rest/getmysharedetail", request -> myDetail(request, 2, "shares"));
        handlers.put("mdx/rest/getmyratingdetail", request -> myDetail(request, 3, "ratings"));
        handlers.put("logger/activity", this::logHit);
        handlers.put("logger/session", this::logHit);
        for (JsonElement file : data.getAsJsonArray("files")) {
            handlers.put(text(file.getAsJsonObject(), "path"), request -> file(file.getAsJsonObject()));
        }
    }

    // ---- ratings

    /** {ratings: [{objectid, source, rating, title, comment, userid, user_name, time_stamp}]} */
    private synchronized BackendServer.Answer putRating(BackendServer.Request request) {
        JsonArray list = array(request.json(), "ratings");
        for (JsonElement rating : list) {
            JsonObject item = rating.getAsJsonObject();
            int stars = stars(item);
            if (text(item, "objectid").isEmpty() || text(item, "userid").isEmpty() || stars < 1 || stars > 5) {
                return failure(400, "each rating needs an objectid, a userid and a rating of 1 to 5");
            }
        }
        if (list.size() == 0) {
            return failure(400, "no ratings");
        }
        for (JsonElement rating : list) {
            store(rating.getAsJsonObject());
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("error code", 0);
        return BackendServer.Answer.json(200, body);
    }

    /** The item's average, its count per star, and one page of its ratings, newest first. */
    private synchronized BackendServer.Answer ratingDetail(BackendServer.Request request) {
        JsonObject query = request.json();
        String objectId = text(query, "objectid");
        List<JsonObject> list = new ArrayList<>(ratings.getOrDefault(objectId, Map.of()).values());
        list.sort(Comparator.comparing((JsonObject r) -> text(r, "time_stamp")).reversed());
        int[] perStar = new int[6];
        int sum = 0;
        for (JsonObject rating : list) {
            perStar[stars(rating)]++;
            sum += stars(rating);
        }
        JsonObject body = new JsonObject();
        body.addProperty("objectid", objectId);
        body.addProperty("average_rating", list.isEmpty() ? "0"
                : String.format(Locale.ROOT, "%.1f", (double) sum / list.size()));
        body.addProperty("total_count", String.valueOf(list.size()));
        for (int star = 5; star >= 1; star--) {
            body.addProperty(star + "_star_count", String.valueOf(perStar[star]));
        }
        int size = number(query, "page_size", 10);
        int page = number(query, "page_num", 1);
        body.addProperty("page_size", String.valueOf(size));
        body.addProperty("page_num", String.valueOf(page));
        JsonArray items = new JsonArray();
        for (JsonObject rating : page(list, page, size)) {
            JsonObject item = new JsonObject();
            for (String field : new String[] {"userid", "user_name", "time_stamp", "rating", "title", "comment"}) {
                item.addProperty(field, text(rating, field));
            }
            items.add(item);
        }
        body.add("ratings", items);
        return BackendServer.Answer.json(200, body);
    }

    /** How many ratings, comments, views, downloads and shares the user has made. */
    private synchronized BackendServer.Answer myActivity(BackendServer.Request request) {
        String user = text(request.json(), "userid");
        int rated = 0;
        int commented = 0;
        for (Map<String, JsonObject> byUser : ratings.values()) {
            JsonObject rating = byUser.get(user);
            if (rating != null) {
                rated++;
                if (!text(rating, "comment").isEmpty()) {
                    commented++;
                }
            }
        }
        int[] counts = new int[3];
        for (JsonObject event : usage) {
            int kind = kind(event);
            if (kind >= 0 && user.equals(text(event, "userid"))) {
                counts[kind]++;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("ratings", String.valueOf(rated));
        body.addProperty("comments", String.valueOf(commented));
        body.addProperty("views", String.valueOf(counts[0]));
        body.addProperty("downloads", String.valueOf(counts[1]));
        body.addProperty("shares", String.valueOf(counts[2]));
        body.addProperty("status", "success");
        body.addProperty("error code", "0");
        return BackendServer.Answer.json(200, body);
    }

    // ---- usage and access history

    /** {appid, apptoken, usage_data: [{objectid, source, userid, usage_type, time_stamp, ...}]} */
    private synchronized BackendServer.Answer putUsage(BackendServer.Request request) {
        JsonArray list = array(request.json(), "usage_data");
        if (list.size() == 0) {
            return failure(400, "no usage_data");
        }
        for (JsonElement event : list) {
            if (text(event.getAsJsonObject(), "objectid").isEmpty()) {
                return failure(400, "each usage event needs an objectid");
            }
        }
        for (JsonElement event : list) {
            usage.add(event.getAsJsonObject().deepCopy());
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("error_code", 0);
        body.addProperty("count", list.size());
        return BackendServer.Answer.json(200, body);
    }

    /**
     * The user's items with the last time each was viewed, downloaded and shared, from the usage
     * events whose time stamps fall between start_date and end_date (either may be empty), most
     * recent first, one page of page_size at page_num.
     */
    private synchronized BackendServer.Answer accessHistory(BackendServer.Request request) {
        JsonObject query = request.json();
        String user = text(query, "userid");
        JsonObject body = new JsonObject();
        if (user.isEmpty()) {
            body.addProperty("error_code", 1);
            body.addProperty("message", "userid is required");
            return BackendServer.Answer.json(400, body);
        }
        String start = text(query, "start_date");
        String end = text(query, "end_date");
        Map<String, JsonObject> items = new LinkedHashMap<>();
        Map<String, String> latest = new LinkedHashMap<>();
        String[] fields = {"last_viewed_date", "last_downloaded_date", "last_shared_date"};
        for (JsonObject event : usage) {
            String time = text(event, "time_stamp");
            int kind = kind(event);
            if (kind < 0 || !user.equals(text(event, "userid"))
                    || (!start.isEmpty() && time.compareTo(start) < 0)
                    || (!end.isEmpty() && time.compareTo(end) > 0)) {
                continue;
            }
            String id = text(event, "objectid");
            JsonObject item = items.computeIfAbsent(id, key -> {
                JsonObject created = new JsonObject();
                created.addProperty("id", key);
                created.addProperty("source", text(event, "source"));
                for (String field : fields) {
                    created.addProperty(field, "");
                }
                created.addProperty("in_mybriefcase", "N");
                created.addProperty("isExpired", "N");
                return created;
            });
            if (time.compareTo(text(item, fields[kind])) > 0) {
                item.addProperty(fields[kind], time);
            }
            if (time.compareTo(latest.getOrDefault(id, "")) > 0) {
                latest.put(id, time);
            }
        }
        List<JsonObject> list = new ArrayList<>(items.values());
        list.sort(Comparator.comparing((JsonObject item) -> latest.get(text(item, "id"))).reversed());
        JsonArray page = new JsonArray();
        page(list, number(query, "page_num", 1), number(query, "page_size", 500)).forEach(page::add);
        body.addProperty("error_code", 0);
        body.addProperty("total_count", list.size());
        body.add("items", page);
        return BackendServer.Answer.json(200, body);
    }

    /**
     * The user's views, downloads or shares (kind 0, 1, 2: usage events) or ratings (kind 3), each
     * with its item, source and time stamp (a rating with its stars), whose time stamps fall
     * between start_date and end_date (either may be empty), newest first (of two at the same
     * time, the one kept later), one page of page_size at page_num.
     */
    private synchronized BackendServer.Answer myDetail(BackendServer.Request request, int kind, String name) {
        JsonObject query = request.json();
        String user = text(query, "userid");
        if (user.isEmpty()) {
            return failure(400, "userid is required");
        }
        String start = text(query, "start_date");
        String end = text(query, "end_date");
        List<JsonObject> list = new ArrayList<>();
        if (kind == 3) {
            for (Map<String, JsonObject> byUser : ratings.values()) {
                if (byUser.containsKey(user)) {
                    list.add(byUser.get(user));
                }
            }
        } else {
            for (JsonObject event : usage) {
                if (kind(event) == kind && user.equals(text(event, "userid"))) {
                    list.add(event);
                }
            }
        }
        list.removeIf(entry -> (!start.isEmpty() && text(entry, "time_stamp").compareTo(start) < 0)
                || (!end.isEmpty() && text(entry, "time_stamp").compareTo(end) > 0));
        Collections.reverse(list);
        list.sort(Comparator.comparing((JsonObject entry) -> text(entry, "time_stamp")).reversed());
        int size = number(query, "page_size", 10);
        int page = number(query, "page_num", 1);
        JsonArray items = new JsonArray();
        for (JsonObject entry : page(list, page, size)) {
            JsonObject item = new JsonObject();
            for (String field : kind == 3 ? new String[] {"objectid", "source", "time_stamp", "rating"}
                    : new String[] {"objectid", "source", "time_stamp"}) {
                item.addProperty(field, text(entry, field));
            }
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("total_count", String.valueOf(list.size()));
        body.addProperty("page_size", String.valueOf(size));
        body.addProperty("page_num", String.valueOf(page));
        body.addProperty("status", "success");
        body.addProperty("error code", "0");
        body.add(name, items);
        return BackendServer.Answer.json(200, body);
    }

    /** The activity logger: one form-encoded hit per post, kept in order. */
    private synchronized BackendServer.Answer logHit(BackendServer.Request request) {
        Map<String, String> hit = request.form(request.body);
        JsonObject body = new JsonObject();
        if (hit.isEmpty()) {
            return failure(400, "empty hit");
        }
        loggerHits.add(hit);
        body.addProperty("status", "success");
        return BackendServer.Answer.json(200, body);
    }

    // ---- files

    /**
     * GET content/N/NAME (the path of a catalogue item's uri; its query is not read): the file
     * made from its entry in the data (a one-page PDF for .pdf, the text for others), whole: a
     * Range header is not read. A path that the data lacks has no handler, so the server answers
     * 404.
     */
    private BackendServer.Answer file(JsonObject file) {
        String name = text(file, "path");
        return new BackendServer.Answer(200, name.endsWith(".pdf") ? "application/pdf" : "text/plain",
                make(name, text(file, "text")));
    }

    /** The file's content; a PDF is plain ASCII, so it goes out unchanged as UTF-8 text. */
    private static String make(String name, String text) {
        if (!name.endsWith(".pdf")) {
            return text;
        }
        String stream = "BT /F1 12 Tf 72 720 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    // ---- plumbing

    private void store(JsonObject rating) {
        ratings.computeIfAbsent(text(rating, "objectid"), key -> new LinkedHashMap<>())
                .put(text(rating, "userid"), rating.deepCopy());
    }

    /** 0 for a view, 1 for a download, 2 for a share, by the usage type's words; else -1. */
    private static int kind(JsonObject event) {
        String type = text(event, "usage_type").toLowerCase(Locale.ROOT);
        return type.contains("view") ? 0 : type.contains("download") ? 1 : type.contains("share") ? 2 : -1;
    }

    private static int stars(JsonObject rating) {
        try {
            return (int) Math.round(Double.parseDouble(text(rating, "rating")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(page - 1, 0) * Math.max(size, 1);
        return from >= list.size() ? List.of() : list.subList(from, Math.min(from + Math.max(size, 1), list.size()));
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject object, String name, int otherwise) {
        try {
            return Integer.parseInt(text(object, name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static BackendServer.Answer failure(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "failure");
        body.addProperty("error code", 1);
        body.addProperty("message", message);
        return BackendServer.Answer.json(status, body);
    }
}
