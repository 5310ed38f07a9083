/*
 * Stand-in for the backend's user-preference and app-settings endpoints (not the real service),
 * beside BackendServer: each user's language and country preference is kept in memory, saved by
 * setpref and read back by getpref (a user who saved none gets the "userpref" entry of
 * backend-data.json); getcontentcategory lists the content categories of locale-data.json, among
 * them the app settings whose admin users may proxy as another user.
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LocaleEndpoints {

    private final JsonObject defaults;
    private final JsonObject data;
    private final Map<String, JsonObject> preferences = new ConcurrentHashMap<>();

    private LocaleEndpoints(JsonObject defaults, JsonObject data) {
        this.defaults = defaults;
        this.data = data;
    }

    /** Adds (or takes over) the paths these endpoints answer. */
    static void register(Map<String, BackendServer.Handler> handlers, JsonObject backendData) {
        LocaleEndpoints endpoints = new LocaleEndpoints(backendData.getAsJsonObject("userpref"), load());
        handlers.put("mdx/rest/getpref", endpoints::getPreference);
        handlers.put("mdx/rest/setpref", endpoints::setPreference);
        handlers.put("mdx/rest/getcontentcategory", endpoints::contentCategories);
    }

    /** The preference the user saved last, else the default one. */
    private BackendServer.Answer getPreference(BackendServer.Request request) {
        String user = text(request.json(), "userid");
        if (user.isEmpty()) {
            return BackendServer.Answer.failure("userid is required");
        }
        return success(user, preferences.getOrDefault(user, defaults));
    }

    /**
     * Saves the locale and the other locales sent, and the country when one is sent; an empty
     * locale goes back to the default one.
     */
    private BackendServer.Answer setPreference(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        if (user.isEmpty()) {
            return BackendServer.Answer.failure("userid is required");
        }
        JsonObject saved = preferences.getOrDefault(user, defaults).deepCopy();
        String locale = text(body, "preferredlocale");
        saved.addProperty("preferredlocale", locale.isEmpty() ? text(defaults, "preferredlocale") : locale);
        if (body.has("preferredcountry")) {
            saved.addProperty("preferredcountry", text(body, "preferredcountry"));
        }
        if (body.has("otherlocales") && body.get("otherlocales").isJsonArray()) {
            saved.add("otherlocales", body.get("otherlocales").deepCopy());
        }
        preferences.put(user, saved);
        return success(user, saved);
    }

    /** The categories as the app reads them: each one's document is sent as a JSON string. */
    private BackendServer.Answer contentCategories(BackendServer.Request request) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("contentcategories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            category.addProperty("document", category.get("document").toString());
            categories.add(category);
        }
        return BackendServer.Answer.json(200, categories);
    }

    private static BackendServer.Answer success(String user, JsonObject preference) {
        JsonObject body = preference.deepCopy();
        body.addProperty("userid", user);
        body.addProperty("status", "success");
        body.addProperty("error_code", 0);
        return BackendServer.Answer.json(200, body);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject load() {
        try (InputStream in = LocaleEndpoints.class.getResourceAsStream("locale-data.json")) {
            if (in == null) {
                throw new IOException("locale-data.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
