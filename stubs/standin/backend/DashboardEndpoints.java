/*
 * Stand-in for the backend's dashboard service (not the real service), beside BackendServer: each
 * user's dashboards (a title, whether it is the selected one, and its containers, the sections it
 * shows in display order) are kept in memory, starting from the "dashboards" of backend-data.json.
 * getdashboard lists them (one by id, or by title text, paged), putdashboard creates one,
 * updatedashboard renames one and replaces its containers, deletedashboard removes some, and
 * dashboardselected makes one the selected dashboard. The app's DashboardTask calls these paths.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class DashboardEndpoints {

    private final JsonArray defaults;
    /** Each user's dashboards, in list order. */
    private final Map<String, List<JsonObject>> dashboards = new HashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(100);

    private DashboardEndpoints(JsonArray defaults) {
        this.defaults = defaults;
    }

    /** Adds the paths these endpoints answer. */
    static void register(Map<String, BackendServer.Handler> handlers, JsonObject backendData) {
        DashboardEndpoints endpoints = new DashboardEndpoints(backendData.getAsJsonArray("dashboards"));
        handlers.put("mdx/rest/getdashboard", endpoints::list);
        handlers.put("mdx/rest/putdashboard", endpoints::create);
        handlers.put("mdx/rest/updatedashboard", endpoints::update);
        handlers.put("mdx/rest/deletedashboard", endpoints::delete);
        handlers.put("mdx/rest/dashboardselected", endpoints::select);
    }

    /** A user's dashboards; a user seen first gets a copy of the data's. */
    private List<JsonObject> of(String user) {
        return dashboards.computeIfAbsent(user, u -> {
            List<JsonObject> list = new ArrayList<>();
            defaults.forEach(dashboard -> list.add(dashboard.getAsJsonObject().deepCopy()));
            return list;
        });
    }

    /** The dashboard with this id among the user's, or null. */
    private JsonObject find(String user, String id) {
        for (JsonObject dashboard : of(user)) {
            if (text(dashboard, "id").equals(id)) {
                return dashboard;
            }
        }
        return null;
    }

    /**
     * The user's dashboards, each with its containers in display order; only the one with the id
     * asked, if any, and only those whose title holds the search term, if one; paged by page_num
     * and page_size.
     */
    private synchronized BackendServer.Answer list(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        if (user.isEmpty()) {
            return BackendServer.Answer.failure("userid is required");
        }
        String id = text(body, "id");
        String term = text(body, "search_term").toLowerCase(Locale.ROOT);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject dashboard : of(user)) {
            if ((id.isEmpty() || id.equals(text(dashboard, "id")))
                    && text(dashboard, "title").toLowerCase(Locale.ROOT).contains(term)) {
                matches.add(dashboard);
            }
        }
        int size = Math.max(1, number(text(body, "page_size"), Integer.MAX_VALUE));
        int from = Math.max(0, number(text(body, "page_num"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (JsonObject dashboard : matches.subList(Math.min(from, matches.size()), Math.min(from + size, matches.size()))) {
            page.add(dashboard.deepCopy());
        }
        JsonObject answer = success(null);
        answer.add("dashboards", page);
        return BackendServer.Answer.json(200, answer);
    }

    /** A new dashboard for the user, after the others, with the title and containers sent. */
    private synchronized BackendServer.Answer create(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        String title = text(body, "title");
        if (user.isEmpty() || title.isEmpty()) {
            return BackendServer.Answer.failure("userid and title are required");
        }
        JsonObject dashboard = new JsonObject();
        String id = String.valueOf(nextId.getAndIncrement());
        dashboard.addProperty("id", id);
        dashboard.addProperty("title", title);
        dashboard.addProperty("description", text(body, "description"));
        dashboard.addProperty("isselected", "0");
        dashboard.add("container", containers(body));
        of(user).add(dashboard);
        if ("1".equals(text(body, "isselected"))) {
            selectOnly(user, id);
        }
        return BackendServer.Answer.json(200, success(id));
    }

    /** Renames the user's dashboard with the id sent and gives it the containers sent. */
    private synchronized BackendServer.Answer update(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        String id = text(body, "id");
        JsonObject dashboard = find(user, id);
        if (dashboard == null) {
            return BackendServer.Answer.failure("no dashboard " + id);
        }
        if (!text(body, "title").isEmpty()) {
            dashboard.addProperty("title", text(body, "title"));
        }
        dashboard.add("container", containers(body));
        return BackendServer.Answer.json(200, success(id));
    }

    /** Removes the user's dashboards with the ids sent; the first left is selected if the selected one went. */
    private synchronized BackendServer.Answer delete(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        List<String> ids = new ArrayList<>();
        if (body.has("id") && body.get("id").isJsonArray()) {
            body.getAsJsonArray("id").forEach(id -> ids.add(id.getAsString()));
        }
        List<JsonObject> list = of(user);
        if (ids.isEmpty() || !list.removeIf(dashboard -> ids.contains(text(dashboard, "id")))) {
            return BackendServer.Answer.failure("no dashboard " + ids);
        }
        if (!list.isEmpty() && list.stream().noneMatch(dashboard -> "1".equals(text(dashboard, "isselected")))) {
            list.get(0).addProperty("isselected", "1");
        }
        return BackendServer.Answer.json(200, success(null));
    }

    /** Makes the user's dashboard with the id sent the selected one. */
    private synchronized BackendServer.Answer select(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        String id = text(body, "id");
        if (find(user, id) == null) {
            return BackendServer.Answer.failure("no dashboard " + id);
        }
        selectOnly(user, id);
        return BackendServer.Answer.json(200, success(id));
    }

    private void selectOnly(String user, String id) {
        for (JsonObject dashboard : of(user)) {
            dashboard.addProperty("isselected", text(dashboard, "id").equals(id) ? "1" : "0");
        }
    }

    /**
     * The containers sent, sorted by display order and numbered again from 1; one without a
     * container id gets a new one.
     */
    private JsonArray containers(JsonObject body) {
        List<JsonObject> sent = new ArrayList<>();
        if (body.has("container") && body.get("container").isJsonArray()) {
            body.getAsJsonArray("container").forEach(container -> sent.add(container.getAsJsonObject().deepCopy()));
        }
        sent.sort(Comparator.comparingInt(container -> number(text(container, "displayorder"), Integer.MAX_VALUE)));
        JsonArray result = new JsonArray();
        for (JsonObject container : sent) {
            container.remove("selected");
            if (text(container, "cid").isEmpty()) {
                container.addProperty("cid", "C" + nextId.getAndIncrement());
            }
            container.addProperty("displayorder", String.valueOf(result.size() + 1));
            result.add(container);
        }
        return result;
    }

    private static JsonObject success(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("error_code", 0);
        if (id != null) {
            body.addProperty("id", id);
        }
        return body;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
