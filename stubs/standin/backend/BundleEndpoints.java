/*
 * Stand-in for the backend's content bundle service (not the real service): briefcases, offline
 * kits and global sales kits kept in memory, starting from bundle-data.json beside this file, and
 * the carousels and deals of that file (deal lists and deal recommendations). Bundles are
 * created, listed (filtered and paged), updated, filled, emptied, reordered and deleted as the
 * app's CB* requests ask. Registered by BackendServer.register(), after the search endpoints.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BundleEndpoints {

    static final String QUERY_PATH = "esps/search/v1/query.json";
    /** The deal list queries' app ids (ServiceEndpoints.apiKeySecondary, apiKeyTertiary) and their tables. */
    private static final Map<String, String> DEAL_TABLES = Map.of("standin-deal-type", "SECCW",
            "standin-deal-id", "SESFDC");
    private static final Pattern STATUS = Pattern.compile("dealstatus:\\\\?\"([^\"\\\\]+)");
    private static final Pattern PERSON = Pattern.compile("(dealcreatedby|sharee|approver|xam):EQUALS\\(\\\\?\"([^\"\\\\]*)");
    /** The deal recommendation queries' app ids (ServiceEndpoints.trackingKey, trackingKeyAlt) and their tables. */
    private static final Map<String, String> RECOMMENDATION_TABLES = Map.of("standin-tracking", "SECCW",
            "standin-tracking-alt", "SESFDC");
    private static final Pattern DEAL_ID = Pattern.compile("#dealid=\\\\?\"([^\"\\\\]*)");
    private static final Pattern UPDATED_AFTER = Pattern.compile("dealupdatedon:>([0-9T:.\\-]+)");

    /** Bundles by id, each in the shape ContentBundle reads, plus "active" ("0" once soft-deleted). */
    private final Map<String, JsonObject> bundles = new LinkedHashMap<>();
    private final JsonArray carousels;
    private final JsonArray deals;

    BundleEndpoints() throws IOException {
        JsonObject data;
        try (InputStream in = BundleEndpoints.class.getResourceAsStream("bundle-data.json")) {
            if (in == null) {
                throw new IOException("bundle-data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement bundle : data.getAsJsonArray("bundles")) {
            JsonObject copy = bundle.getAsJsonObject().deepCopy();
            bundles.put(copy.get("id").getAsString(), copy);
        }
        carousels = data.getAsJsonArray("carousels");
        deals = data.getAsJsonArray("deals");
    }

    void register(Map<String, BackendServer.Handler> handlers) {
        handlers.put("mdx/service/createcbundle", this::create);
        handlers.put("mdx/service/updatecbundle", this::update);
        handlers.put("mdx/service/deletecbundle", this::delete);
        handlers.put("mdx/service/restorecbundle", this::restore);
        handlers.put("mdx/service/updatecbundlecontent", this::updateContent);
        handlers.put("mdx/service/updatecbundleorder", this::reorder);
        handlers.put("mdx/service/getcbundles", this::list);
        handlers.put("mdx/rest/getcarousel", this::carousel);
        // Deal lists share the search query path: deal queries (by their app id) come here, any
        // other query goes on to the search handler registered there before this one.
        BackendServer.Handler search = handlers.get(QUERY_PATH);
        handlers.put(QUERY_PATH, request -> {
            String appId = text(request.json(), "appId");
            if (DEAL_TABLES.containsKey(appId)) {
                return dealList(request);
            }
            if (RECOMMENDATION_TABLES.containsKey(appId)) {
                return dealRecommendations(request);
            }
            return search != null ? search.handle(request) : error("no search here");
        });
    }

    // ---- bundles

    /** CBCreateRequest: a new bundle owned by userid; a title and a user are required. */
    private synchronized BackendServer.Answer create(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        String title = text(body, "title");
        if (user.isEmpty() || title.isEmpty()) {
            return error("userid and title are required");
        }
        JsonObject bundle = new JsonObject();
        String id = UUID.randomUUID().toString();
        bundle.addProperty("id", id);
        bundle.addProperty("userid", user);
        bundle.addProperty("username", text(body, "username"));
        bundle.addProperty("title", title);
        bundle.addProperty("type", text(body, "type"));
        bundle.addProperty("description", text(body, "description"));
        for (String list : new String[] {"scopeid", "categories", "technologies"}) {
            bundle.add(list, array(body, list));
        }
        bundle.addProperty("publish", text(body, "publish"));
        bundle.addProperty("featured", text(body, "featured"));
        bundle.addProperty("displayorder", String.valueOf(nextOrder(user)));
        bundle.addProperty("active", "1");
        JsonArray owners = new JsonArray();
        owners.add(user);
        bundle.add("ownerids", owners);
        bundle.add("documents", numbered(array(body, "documents")));
        String now = now();
        bundle.addProperty("createddate", now);
        touch(bundle, now);
        bundles.put(id, bundle);
        return found(List.of(bundle), 1);
    }

    /** CBCreateRequest with an id: the owner changes the bundle's text, lists and documents. */
    private synchronized BackendServer.Answer update(BackendServer.Request request) {
        JsonObject body = request.json();
        JsonObject bundle = owned(text(body, "id"), text(body, "userid"));
        if (bundle == null) {
            return error("no such bundle of this user");
        }
        for (String field : new String[] {"title", "description", "publish", "featured"}) {
            if (!text(body, field).isEmpty()) {
                bundle.addProperty(field, text(body, field));
            }
        }
        for (String list : new String[] {"scopeid", "categories", "technologies"}) {
            bundle.add(list, array(body, list));
        }
        if (array(body, "ownerids").size() > 0) {
            bundle.add("ownerids", array(body, "ownerids"));
        }
        bundle.add("documents", numbered(array(body, "documents")));
        touch(bundle, now());
        return found(List.of(bundle), 1);
    }

    /** CBDeleteRequest: a SOFT delete hides the user's bundles (restorable), any other removes them. */
    private synchronized BackendServer.Answer delete(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        List<JsonObject> targets = new ArrayList<>();
        for (JsonElement id : array(body, "id")) {
            JsonObject bundle = owned(id.getAsString(), user);
            if (bundle == null) {
                return error("no such bundle of this user: " + id.getAsString());
            }
            targets.add(bundle);
        }
        if (targets.isEmpty()) {
            return error("no bundle named");
        }
        boolean soft = "SOFT".equalsIgnoreCase(text(body, "delete_type"));
        for (JsonObject bundle : targets) {
            if (soft) {
                bundle.addProperty("active", "0");
            } else {
                bundles.remove(bundle.get("id").getAsString());
            }
        }
        return found(targets, targets.size());
    }

    /** The same body as a delete: soft-deleted bundles of the user come back. */
    private synchronized BackendServer.Answer restore(BackendServer.Request request) {
        JsonObject body = request.json();
        List<JsonObject> restored = new ArrayList<>();
        for (JsonElement id : array(body, "id")) {
            JsonObject bundle = owned(id.getAsString(), text(body, "userid"));
            if (bundle != null) {
                bundle.addProperty("active", "1");
                restored.add(bundle);
            }
        }
        return restored.isEmpty() ? error("nothing to restore") : found(restored, restored.size());
    }

    /**
     * CBUpdateCBundleContentRequest: operation "add" appends the documents the bundle lacks,
     * "delete" removes the named ones, "reorder" puts the named ones first in the order given.
     */
    private synchronized BackendServer.Answer updateContent(BackendServer.Request request) {
        JsonObject body = request.json();
        JsonObject bundle = owned(text(body, "id"), text(body, "userid"));
        if (bundle == null) {
            return error("no such bundle of this user");
        }
        JsonArray given = array(body, "documents");
        JsonArray documents = bundle.getAsJsonArray("documents");
        JsonArray result = new JsonArray();
        switch (text(body, "operation").toLowerCase(Locale.ROOT)) {
            case "add":
                result.addAll(documents);
                for (JsonElement document : given) {
                    if (indexOf(result, objectId(document)) < 0) {
                        result.add(document.getAsJsonObject().deepCopy());
                    }
                }
                break;
            case "delete":
                for (JsonElement document : documents) {
                    if (indexOf(given, objectId(document)) < 0) {
                        result.add(document);
                    }
                }
                break;
            case "reorder":
                for (JsonElement document : given) {
                    int at = indexOf(documents, objectId(document));
                    if (at >= 0) {
                        result.add(documents.get(at));
                    }
                }
                for (JsonElement document : documents) {
                    if (indexOf(result, objectId(document)) < 0) {
                        result.add(document);
                    }
                }
                break;
            default:
                return error("unknown operation " + text(body, "operation"));
        }
        bundle.add("documents", numbered(result));
        touch(bundle, now());
        return found(List.of(bundle), 1);
    }

    /** CBReorderBriefcaseRequest: the user's bundles named in id take display orders 1, 2, ... */
    private synchronized BackendServer.Answer reorder(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        List<JsonObject> ordered = new ArrayList<>();
        for (JsonElement id : array(body, "id")) {
            JsonObject bundle = owned(id.getAsString(), user);
            if (bundle == null) {
                return error("no such bundle of this user: " + id.getAsString());
            }
            ordered.add(bundle);
        }
        for (int i = 0; i < ordered.size(); i++) {
            ordered.get(i).addProperty("displayorder", String.valueOf(i + 1));
        }
        return found(ordered, ordered.size());
    }

    /**
     * CBGetRequest: the bundles the user may see (scope PRIVATE: owned by the user; SHARED: the
     * user or "ALL" is in their scopeid), of the requested types, matching id, search term,
     * categories, technologies, access level and the active/publish/featured flags, in display
     * order, one page of page_size from page_num (1 first).
     */
    private synchronized BackendServer.Answer list(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        List<String> scopes = List.of(text(body, "scope").toUpperCase(Locale.ROOT).split(","));
        List<String> types = strings(array(body, "type"));
        String id = text(body, "id");
        String term = text(body, "search_term").toLowerCase(Locale.ROOT);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject bundle : bundles.values()) {
            boolean mine = strings(bundle.getAsJsonArray("ownerids")).contains(user);
            List<String> scopeIds = strings(bundle.getAsJsonArray("scopeid"));
            boolean shared = !mine && (scopeIds.contains(user) || scopeIds.contains("ALL"));
            if (!(mine && scopes.contains("PRIVATE") || shared && scopes.contains("SHARED"))
                    || !types.isEmpty() && !types.contains(text(bundle, "type"))
                    || !id.isEmpty() && !id.equals(text(bundle, "id"))
                    || !term.isEmpty() && !(text(bundle, "title") + " " + text(bundle, "description"))
                            .toLowerCase(Locale.ROOT).contains(term)
                    || !overlaps(array(body, "categories"), bundle.getAsJsonArray("categories"))
                    || !overlaps(array(body, "technologies"), bundle.getAsJsonArray("technologies"))
                    || !overlaps(array(body, "accesslevel"), array(bundle, "accesslevel"))
                    || "1".equals(text(body, "active")) && !"1".equals(text(bundle, "active"))
                    || "1".equals(text(body, "publish")) && !"1".equals(text(bundle, "publish"))
                    || "1".equals(text(body, "featured")) && !"1".equals(text(bundle, "featured"))) {
                continue;
            }
            matches.add(bundle);
        }
        matches.sort(Comparator.comparingInt((JsonObject b) -> number(text(b, "displayorder")))
                .thenComparing(b -> text(b, "lastupdatedate"), Comparator.reverseOrder()));
        int size = Math.max(1, number(text(body, "page_size"), matches.size()));
        int from = Math.max(0, number(text(body, "page_num"), 1) - 1) * size;
        List<JsonObject> page = matches.subList(Math.min(from, matches.size()), Math.min(from + size, matches.size()));
        return found(page, matches.size());
    }

    // ---- carousels

    /** CarousalGetRequest: the carousels of the type asked (all for none), their items paged. */
    private BackendServer.Answer carousel(BackendServer.Request request) {
        JsonObject body = request.json();
        String type = text(body, "type");
        String level = text(body, "accesslevel");
        int size = number(text(body, "page_size"), Integer.MAX_VALUE);
        int from = Math.max(0, number(text(body, "page_num"), 1) - 1) * Math.max(1, size);
        JsonArray result = new JsonArray();
        for (JsonElement element : carousels) {
            JsonObject carousel = element.getAsJsonObject();
            if (!type.isEmpty() && !type.equalsIgnoreCase(text(carousel, "type"))) {
                continue;
            }
            JsonArray items = new JsonArray();
            int index = 0;
            for (JsonElement item : carousel.getAsJsonArray("items")) {
                JsonArray levels = array(item.getAsJsonObject(), "accesslevel");
                if (!level.isEmpty() && levels.size() > 0 && !strings(levels).contains(level)) {
                    continue;
                }
                if (index >= from && items.size() < size) {
                    JsonObject copy = item.getAsJsonObject().deepCopy();
                    copy.remove("accesslevel");
                    items.add(copy);
                }
                index++;
            }
            JsonObject page = new JsonObject();
            page.addProperty("type", text(carousel, "type"));
            page.add("items", items);
            result.add(page);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("carousels", result);
        return BackendServer.Answer.json(200, answer);
    }

    // ---- deals

    /**
     * A deal list query: the deals of the app id's table whose status is one the filter names,
     * updated after its date, that name one of the filter's people in the field it names (creator,
     * sharee, approver, xam), and whose name or end customer holds the query text ("*" for all);
     * newest update first, "hits" of them from "offset", with the asked facets' values counted.
     */
    private BackendServer.Answer dealList(BackendServer.Request request) {
        JsonObject body = request.json();
        String table = DEAL_TABLES.get(text(body, "appId"));
        String filter = strings(array(body, "filterQuery")).isEmpty() ? "" : String.join(" ", strings(array(body, "filterQuery")));
        List<String> statuses = new ArrayList<>();
        for (Matcher m = STATUS.matcher(filter); m.find(); ) {
            statuses.add(m.group(1));
        }
        List<String[]> people = new ArrayList<>();
        for (Matcher m = PERSON.matcher(filter); m.find(); ) {
            people.add(new String[] {m.group(1), m.group(2)});
        }
        Matcher after = UPDATED_AFTER.matcher(filter);
        String updatedAfter = after.find() ? after.group(1) : "";
        String term = text(body, "query").equals("*") ? "" : text(body, "query").toLowerCase(Locale.ROOT);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : deals) {
            JsonObject fields = element.getAsJsonObject();
            boolean person = people.isEmpty();
            for (String[] pair : people) {
                person |= strings(array(fields, pair[0])).contains(pair[1]);
            }
            String updated = first(fields, "dealupdatedon");
            if (!table.equals(first(fields, "table")) || !person
                    || !statuses.isEmpty() && !statuses.contains(first(fields, "dealstatus"))
                    || !updatedAfter.isEmpty() && updated.compareTo(updatedAfter) <= 0
                    || !term.isEmpty() && !(first(fields, "dealname") + " " + first(fields, "endcustomer"))
                            .toLowerCase(Locale.ROOT).contains(term)) {
                continue;
            }
            matches.add(fields);
        }
        matches.sort(Comparator.comparing((JsonObject f) -> first(f, "dealupdatedon")).reversed());
        JsonArray facets = new JsonArray();
        for (String facet : strings(array(body, "facets"))) {
            String name = facet.contains("(") ? facet.substring(0, facet.indexOf('(')) : facet;
            Map<String, Integer> counts = new TreeMap<>();
            for (JsonObject fields : matches) {
                for (String value : strings(array(fields, name))) {
                    counts.merge(value, 1, Integer::sum);
                }
            }
            JsonArray buckets = new JsonArray();
            counts.forEach((label, count) -> {
                JsonObject bucket = new JsonObject();
                bucket.addProperty("label", label);
                bucket.addProperty("count", count);
                buckets.add(bucket);
            });
            JsonObject answer = new JsonObject();
            answer.addProperty("name", name);
            answer.add("buckets", buckets);
            facets.add(answer);
        }
        int hits = number(text(body, "hits"), matches.size());
        List<String> offsets = strings(array(body, "offset"));
        int from = Math.min(matches.size(), Math.max(0, number(offsets.isEmpty() ? "" : offsets.get(0), 0)));
        JsonArray documents = new JsonArray();
        for (JsonObject fields : matches.subList(from, Math.min(matches.size(), from + hits))) {
            JsonObject document = new JsonObject();
            document.add("fields", fields.deepCopy());
            documents.add(document);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalHits", matches.size());
        answer.add("documents", documents);
        answer.add("facets", facets);
        return BackendServer.Answer.json(200, answer);
    }

    /**
     * A deal recommendation query: for the deal it names (#dealid, in the app id's table), the
     * published global sales kits whose technologies hold one of the deal's technology mix, each
     * with its documents as children, best match (most shared technologies) first.
     */
    private synchronized BackendServer.Answer dealRecommendations(BackendServer.Request request) {
        JsonObject body = request.json();
        String table = RECOMMENDATION_TABLES.get(text(body, "appId"));
        Matcher id = DEAL_ID.matcher(text(body, "query"));
        String dealId = id.find() ? id.group(1) : "";
        JsonObject deal = null;
        for (JsonElement element : deals) {
            JsonObject fields = element.getAsJsonObject();
            if (table.equals(first(fields, "table")) && dealId.equals(first(fields, "dealid"))) {
                deal = fields;
            }
        }
        List<String> mix = new ArrayList<>();
        if (deal != null) {
            for (String technology : strings(array(deal, "expectedtechmix"))) {
                mix.add(technology.toLowerCase(Locale.ROOT));
            }
        }
        List<JsonObject> kits = new ArrayList<>();
        Map<JsonObject, Integer> shared = new LinkedHashMap<>();
        for (JsonObject bundle : bundles.values()) {
            int count = 0;
            for (String technology : strings(bundle.getAsJsonArray("technologies"))) {
                count += mix.contains(technology.toLowerCase(Locale.ROOT)) ? 1 : 0;
            }
            if (count > 0 && "GLOBAL_SALES_KIT".equals(text(bundle, "type")) && "1".equals(text(bundle, "active"))
                    && "1".equals(text(bundle, "publish"))) {
                kits.add(bundle);
                shared.put(bundle, count);
            }
        }
        kits.sort(Comparator.comparingInt((JsonObject b) -> shared.get(b)).reversed());
        JsonArray documents = new JsonArray();
        for (JsonObject kit : kits) {
            JsonObject fields = new JsonObject();
            fields.add(".id", one(text(kit, "id")));
            fields.add("skid", one(text(kit, "id")));
            fields.add("title", one(text(kit, "title")));
            fields.add("skdescription", one(text(kit, "description")));
            fields.add("sktype", one(text(kit, "type")));
            fields.add("skcreatedby", one(text(kit, "userid")));
            fields.add("createddate", one(text(kit, "createddate")));
            fields.add("lastupdatedate", one(text(kit, "lastupdatedate")));
            fields.add("skdocumentcount", one(text(kit, "documentcount")));
            fields.add("sktechnologies", array(kit, "technologies"));
            fields.add("skcategories", array(kit, "categories"));
            JsonArray children = new JsonArray();
            for (JsonElement document : kit.getAsJsonArray("documents")) {
                JsonObject content = new JsonObject();
                content.add("contenttraceid", one(objectId(document)));
                JsonObject child = new JsonObject();
                child.add("fields", content);
                children.add(child);
            }
            JsonObject entry = new JsonObject();
            entry.add("fields", fields);
            entry.add("children", children);
            documents.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("recommendationReason", deal == null ? "no such deal" : "technology mix");
        answer.add("queries", new JsonArray());
        answer.add("documents", documents);
        answer.addProperty("totalRows", documents.size());
        return BackendServer.Answer.json(200, answer);
    }

    private static JsonArray one(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static String first(JsonObject fields, String name) {
        List<String> values = strings(array(fields, name));
        return values.isEmpty() ? "" : values.get(0);
    }

    // ---- helpers

    private JsonObject owned(String id, String user) {
        JsonObject bundle = bundles.get(id);
        if (bundle == null || !strings(bundle.getAsJsonArray("ownerids")).contains(user)) {
            return null;
        }
        return bundle;
    }

    private int nextOrder(String user) {
        int order = 0;
        for (JsonObject bundle : bundles.values()) {
            if (strings(bundle.getAsJsonArray("ownerids")).contains(user)) {
                order = Math.max(order, number(text(bundle, "displayorder")));
            }
        }
        return order + 1;
    }

    private static void touch(JsonObject bundle, String now) {
        bundle.addProperty("lastupdatedate", now);
        bundle.addProperty("documentcount", String.valueOf(bundle.getAsJsonArray("documents").size()));
    }

    /** Copies of the documents, their displayorder set to their place (1 first). */
    private static JsonArray numbered(JsonArray documents) {
        JsonArray result = new JsonArray();
        for (JsonElement document : documents) {
            JsonObject copy = document.getAsJsonObject().deepCopy();
            copy.addProperty("displayorder", String.valueOf(result.size() + 1));
            result.add(copy);
        }
        return result;
    }

    private static String objectId(JsonElement document) {
        return text(document.getAsJsonObject(), "objectid");
    }

    private static int indexOf(JsonArray documents, String objectId) {
        for (int i = 0; i < documents.size(); i++) {
            if (objectId(documents.get(i)).equals(objectId)) {
                return i;
            }
        }
        return -1;
    }

    /** True when the filter is empty or names one of the values. */
    private static boolean overlaps(JsonArray filter, JsonArray values) {
        List<String> wanted = strings(filter);
        wanted.removeIf(String::isEmpty);
        if (wanted.isEmpty()) {
            return true;
        }
        for (String value : strings(values)) {
            if (wanted.contains(value)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString().trim();
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static List<String> strings(JsonArray array) {
        List<String> result = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                if (element.isJsonPrimitive()) {
                    result.add(element.getAsString());
                }
            }
        }
        return result;
    }

    private static int number(String text) {
        return number(text, 0);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static BackendServer.Answer found(List<JsonObject> list, int total) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("error_code", 0);
        body.addProperty("total_count", String.valueOf(total));
        JsonArray items = new JsonArray();
        for (JsonObject bundle : list) {
            items.add(bundle.deepCopy());
        }
        body.add("cbundles", items);
        return BackendServer.Answer.json(200, body);
    }

    private static BackendServer.Answer error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.addProperty("error_code", 1);
        body.addProperty("message", message);
        return BackendServer.Answer.json(200, body);
    }
}
