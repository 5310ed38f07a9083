/*
 * Stand-in for the backend's admin proxy (not the real service), beside BackendServer: it takes
 * over the profile path, whose request names a user (?user=...). Another user's profile comes back
 * only to a signed-in admin whom the app settings of locale-data.json let proxy (proxyUser "Y");
 * anyone else, and an admin naming no one else, gets the signed-in user's own profile as before.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProxyEndpoints {

    private static final Pattern USER_ID = Pattern.compile("<UserID>([^<]*)</UserID>");

    private ProxyEndpoints() {
    }

    /** Wraps the profile path that BackendServer registered; profiles gives a user's profile. */
    static void register(Map<String, BackendServer.Handler> handlers, Function<String, String> profiles) {
        BackendServer.Handler own = handlers.get("auth/profile");
        Set<String> proxyAdmins = proxyAdmins();
        handlers.put("auth/profile", request -> {
            BackendServer.Answer answer = own.handle(request);
            String named = request.form(request.query == null ? "" : request.query).getOrDefault("user", "");
            Matcher signedIn = USER_ID.matcher(answer.body);
            if (answer.status != 200 || named.isEmpty() || !signedIn.find()
                    || !proxyAdmins.contains(unescape(signedIn.group(1)))) {
                return answer;
            }
            return new BackendServer.Answer(200, "text/xml", profiles.apply(named));
        });
    }

    /** The admin users of the app settings that may act as another user. */
    private static Set<String> proxyAdmins() {
        Set<String> admins = new HashSet<>();
        try (InputStream in = ProxyEndpoints.class.getResourceAsStream("locale-data.json")) {
            if (in == null) {
                throw new IOException("locale-data.json is not on the class path");
            }
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (JsonElement category : data.getAsJsonArray("contentcategories")) {
                JsonObject document = category.getAsJsonObject().getAsJsonObject("document");
                if (document == null || !document.has("adminUsers")) {
                    continue;
                }
                for (JsonElement user : document.getAsJsonArray("adminUsers")) {
                    JsonObject admin = user.getAsJsonObject();
                    if ("Y".equalsIgnoreCase(admin.get("proxyUser").getAsString())) {
                        admins.add(admin.get("userId").getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return admins;
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
