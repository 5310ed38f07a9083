/*
 * Stand-in for the app's search and saved-search services (not the real service), part of the
 * backend stand-in (BackendServer registers these paths). Its catalogue and first saved searches
 * come from search-data.json beside this file and are kept in memory.
 * - esps/search/v1/query.json: reads the query and filter expressions the app sends (AND, OR,
 *   NOT, EQUALS, PHRASE(TERM(..)), field:value), filters the catalogue by them, sorts, counts the
 *   asked-for facets over the matches and answers one page ("hits" items from "offset").
 * - esps/suggest/v1/terms.json: suggestions for typed text, from the texts searched for before
 *   and the catalogue's titles and tags.
 * - mdx/rest/getsavedsearch, putsavedsearch, updatesavedsearch, deletesavedsearch: a user's saved
 *   searches, listed (by id or term, paged), saved, updated (one without an id is saved anew) and
 *   deleted.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

final class SearchEndpoints {

    /** The fields a plain (SIMPLE) query is looked for in. */
    private static final String[] TEXT_FIELDS = {"title", "cdcdescription", "setags", "text"};

    private final List<JsonObject> catalogue = new ArrayList<>();
    /** Saved searches, newest first. */
    private final List<JsonObject> savedSearches = new ArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** The plain texts searched for so far, latest first, each once. */
    private final List<String> earlierQueries = new ArrayList<>();

    private SearchEndpoints() throws IOException {
        JsonObject data;
        try (InputStream in = SearchEndpoints.class.getResourceAsStream("search-data.json")) {
            if (in == null) {
                throw new IOException("search-data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        data.getAsJsonArray("catalogue").forEach(item -> catalogue.add(item.getAsJsonObject()));
        data.getAsJsonArray("savedsearches").forEach(search -> savedSearches.add(search.getAsJsonObject()));
        nextId.set(savedSearches.size() + 1);
    }

    static void register(Map<String, BackendServer.Handler> handlers) {
        SearchEndpoints endpoints;
        try {
            endpoints = new SearchEndpoints();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        handlers.put("esps/search/v1/query.json", endpoints::query);
        handlers.put("esps/suggest/v1/terms.json", endpoints::suggest);
        handlers.put("mdx/rest/getsavedsearch", endpoints::listSaved);
        handlers.put("mdx/rest/putsavedsearch", endpoints::save);
        handlers.put("mdx/rest/updatesavedsearch", endpoints::update);
        handlers.put("mdx/rest/deletesavedsearch", endpoints::delete);
    }

    // ---- search

    /** The catalogue's uris name 127.0.0.1 without a port: this server, at the address the app is given. */
    private static JsonElement here(JsonElement uris) {
        String base = System.getProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:8088/");
        return JsonParser.parseString(uris.toString().replace("http://127.0.0.1/", base));
    }

    private BackendServer.Answer query(BackendServer.Request request) {
        long started = System.currentTimeMillis();
        JsonObject body = request.json();
        if (!body.has("query")) {
            return error(400, "a query is required");
        }
        remember(body);
        Node query = new ExpressionParser(first(body.get("query"))).parse();
        List<Node> filters = new ArrayList<>();
        for (String filter : strings(body.get("filterQuery"))) {
            filters.add(new ExpressionParser(filter).parse());
        }
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject item : catalogue) {
            boolean match = query.matches(item, null);
            for (Node filter : filters) {
                match &= filter.matches(item, null);
            }
            if (match) {
                matches.add(item);
            }
        }
        sort(matches, strings(body.get("sort")));

        int offset = number(first(body.get("offset")), 0);
        int hits = number(first(body.get("hits")), 10);
        List<String> fields = strings(body.get("fields"));
        JsonArray documents = new JsonArray();
        for (int i = Math.max(offset, 0); i < matches.size() && i < offset + hits; i++) {
            JsonObject shown = new JsonObject();
            for (Map.Entry<String, JsonElement> field : matches.get(i).entrySet()) {
                if (fields.isEmpty() || fields.contains(field.getKey())) {
                    shown.add(field.getKey(), "uri".equals(field.getKey()) ? here(field.getValue()) : field.getValue());
                }
            }
            JsonObject document = new JsonObject();
            document.add("fields", shown);
            documents.add(document);
        }

        JsonObject answer = new JsonObject();
        answer.addProperty("totalHits", String.valueOf(matches.size()));
        answer.add("documents", documents);
        answer.add("facets", facets(matches, strings(body.get("facets"))));
        answer.addProperty("totalTime", String.valueOf(System.currentTimeMillis() - started));
        return BackendServer.Answer.json(200, answer);
    }

    /**
     * An item's uri names the file at this stand-in (content/N/NAME, which ContentEndpoints
     * serves): the data's http://127.0.0.1/ becomes the address the app is given for it.
     */
    /** Keeps the text as typed (q_untokenized, else a SIMPLE query) for the suggestions. */
    private synchronized void remember(JsonObject body) {
        String typed = first(body.get("q_untokenized"));
        if (typed.isEmpty() && "SIMPLE".equalsIgnoreCase(first(body.get("queryLanguage")))) {
            typed = first(body.get("query"));
        }
        typed = typed.replace("\\", "").replace("\"", "").trim();
        if (!typed.isEmpty() && !typed.equals("*:*")) {
            earlierQueries.remove(typed);
            earlierQueries.add(0, typed);
        }
    }

    /**
     * GET ?q=text&rows=n: earlier queries that hold the text, then catalogue titles and tags that
     * do, each once, at most n, as [{"value": ...}].
     */
    private synchronized BackendServer.Answer suggest(BackendServer.Request request) {
        Map<String, String> params = request.form(request.query == null ? "" : request.query);
        String term = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        int rows = number(params.getOrDefault("rows", ""), 10);
        List<String> found = new ArrayList<>();
        List<String> candidates = new ArrayList<>(earlierQueries);
        for (JsonObject item : catalogue) {
            candidates.addAll(values(item, "title"));
            candidates.addAll(values(item, "setags"));
        }
        for (String candidate : candidates) {
            if (found.size() < rows && !term.isEmpty() && candidate.toLowerCase(Locale.ROOT).contains(term)
                    && found.stream().noneMatch(candidate::equalsIgnoreCase)) {
                found.add(candidate);
            }
        }
        JsonArray answer = new JsonArray();
        for (String value : found) {
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("value", value);
            answer.add(suggestion);
        }
        return BackendServer.Answer.json(200, answer);
    }

    /** One facet per asked-for field ("name(options)"): each value among the matches, counted. */
    private static JsonArray facets(List<JsonObject> matches, List<String> asked) {
        JsonArray facets = new JsonArray();
        for (String spec : asked) {
            String field = spec.replaceAll("\\(.*", "").trim();
            Map<String, Integer> counts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (JsonObject item : matches) {
                for (String value : values(item, field)) {
                    counts.merge(value, 1, Integer::sum);
                }
            }
            JsonArray buckets = new JsonArray();
            counts.forEach((value, count) -> {
                JsonObject bucket = new JsonObject();
                bucket.addProperty("label", value);
                bucket.addProperty("filter", field + ":EQUALS(\"" + value + "\")");
                bucket.addProperty("count", count);
                buckets.add(bucket);
            });
            JsonObject facet = new JsonObject();
            facet.addProperty("label", field);
            facet.add("buckets", buckets);
            facets.add(facet);
        }
        return facets;
    }

    /** Sort specs as "field:ASC" or "field:DESC", the first deciding; numbers compare as numbers. */
    private static void sort(List<JsonObject> items, List<String> specs) {
        List<String[]> keys = new ArrayList<>();
        for (String spec : specs) {
            for (String part : spec.split(",")) {
                String[] key = part.replace("\"", "").trim().split(":");
                if (key.length == 2) {
                    keys.add(key);
                }
            }
        }
        items.sort((a, b) -> {
            for (String[] key : keys) {
                int order = compare(values(a, key[0]), values(b, key[0]));
                if (order != 0) {
                    return "DESC".equalsIgnoreCase(key[1]) ? -order : order;
                }
            }
            return 0;
        });
    }

    private static int compare(List<String> a, List<String> b) {
        String x = a.isEmpty() ? "" : a.get(0);
        String y = b.isEmpty() ? "" : b.get(0);
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareToIgnoreCase(y);
        }
    }

    // ---- saved searches

    private synchronized BackendServer.Answer listSaved(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        if (user.isEmpty()) {
            return error(400, "userid is required");
        }
        String id = text(body, "id");
        String term = text(body, "search_term").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject search : savedSearches) {
            if (!user.equals(text(search, "userid")) || (!id.isEmpty() && !id.equals(text(search, "id")))) {
                continue;
            }
            String searchTerm = search.has("keywords") ? text(search.getAsJsonObject("keywords"), "searchterm") : "";
            if (term.isEmpty() || text(search, "title").toLowerCase(Locale.ROOT).contains(term)
                    || searchTerm.toLowerCase(Locale.ROOT).contains(term)) {
                found.add(search);
            }
        }
        int size = body.has("page_size") ? body.get("page_size").getAsInt() : 100;
        int page = body.has("page_num") ? body.get("page_num").getAsInt() : 1;
        JsonArray list = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < found.size() && list.size() < size; i++) {
            list.add(found.get(i).deepCopy());
        }
        JsonObject answer = success();
        answer.addProperty("total", found.size());
        answer.add("searchreq", list);
        return BackendServer.Answer.json(200, answer);
    }

    private synchronized BackendServer.Answer save(BackendServer.Request request) {
        JsonObject search = request.json();
        if (text(search, "userid").isEmpty() || text(search, "title").isEmpty()) {
            return error(400, "userid and title are required");
        }
        search.remove("apptoken");
        search.addProperty("id", "ss-" + nextId.getAndIncrement());
        search.addProperty("lastupdatedate", now());
        savedSearches.add(0, search);
        JsonObject answer = success();
        answer.addProperty("id", text(search, "id"));
        answer.addProperty("lastupdatedate", text(search, "lastupdatedate"));
        return BackendServer.Answer.json(200, answer);
    }

    private synchronized BackendServer.Answer update(BackendServer.Request request) {
        JsonObject changed = request.json();
        String id = text(changed, "id");
        if (id.isEmpty()) {
            return save(request);
        }
        for (int i = 0; i < savedSearches.size(); i++) {
            JsonObject search = savedSearches.get(i);
            if (id.equals(text(search, "id")) && text(changed, "userid").equals(text(search, "userid"))) {
                for (String field : new String[] {"title", "description", "keywords"}) {
                    if (changed.has(field)) {
                        search.add(field, changed.get(field));
                    }
                }
                search.addProperty("lastupdatedate", now());
                savedSearches.remove(i);
                savedSearches.add(0, search);
                JsonObject answer = success();
                answer.addProperty("id", id);
                answer.addProperty("lastupdatedate", text(search, "lastupdatedate"));
                return BackendServer.Answer.json(200, answer);
            }
        }
        return error(404, "no saved search " + id);
    }

    private synchronized BackendServer.Answer delete(BackendServer.Request request) {
        JsonObject body = request.json();
        String user = text(body, "userid");
        List<String> ids = strings(body.get("id"));
        int deleted = 0;
        for (int i = savedSearches.size() - 1; i >= 0; i--) {
            JsonObject search = savedSearches.get(i);
            if (user.equals(text(search, "userid")) && ids.contains(text(search, "id"))) {
                savedSearches.remove(i);
                deleted++;
            }
        }
        if (deleted == 0) {
            return error(404, "no such saved search");
        }
        JsonObject answer = success();
        answer.addProperty("deleted", deleted);
        return BackendServer.Answer.json(200, answer);
    }

    // ---- plumbing

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("error_code", 0);
        return answer;
    }

    private static BackendServer.Answer error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "failure");
        answer.addProperty("error_code", 1);
        answer.addProperty("message", message);
        return BackendServer.Answer.json(status, answer);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /** A string, or the strings of an array. */
    private static List<String> strings(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element == null || element.isJsonNull()) {
            return list;
        }
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(value -> list.add(value.getAsString()));
        } else {
            list.add(element.getAsString());
        }
        return list;
    }

    private static String first(JsonElement element) {
        List<String> list = strings(element);
        return list.isEmpty() ? "" : list.get(0);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static List<String> values(JsonObject item, String field) {
        return strings(item.get(field));
    }

    // ---- the query and filter expressions

    /** A parsed expression: text, a function of arguments, or a field and what it must hold. */
    abstract static class Node {
        abstract boolean matches(JsonObject item, String field);
    }

    static final class Text extends Node {
        final String text;

        Text(String text) {
            this.text = text;
        }

        /** Every word in the field (or, with none, in the text fields); "*" holds for any. */
        @Override
        boolean matches(JsonObject item, String field) {
            if (text.equals("*")) {
                return true;
            }
            StringBuilder haystack = new StringBuilder();
            for (String name : field == null ? TEXT_FIELDS : new String[] {field}) {
                values(item, name).forEach(value -> haystack.append(' ').append(value.toLowerCase(Locale.ROOT)));
            }
            String words = text.toLowerCase(Locale.ROOT).trim();
            if (words.isEmpty()) {
                return false;
            }
            for (String word : words.split("\\s+")) {
                if (haystack.indexOf(word) < 0) {
                    return false;
                }
            }
            return true;
        }
    }

    static final class Call extends Node {
        final String name;
        final List<Node> args;

        Call(String name, List<Node> args) {
            this.name = name.toUpperCase(Locale.ROOT);
            this.args = args;
        }

        @Override
        boolean matches(JsonObject item, String field) {
            switch (name) {
                case "OR":
                    return args.stream().anyMatch(arg -> arg.matches(item, field));
                case "NOT":
                    return args.stream().noneMatch(arg -> arg.matches(item, field));
                case "EQUALS":
                    String wanted = textOf(args);
                    return values(item, field).stream().anyMatch(value -> value.equalsIgnoreCase(wanted));
                case "PHRASE":
                    return !args.isEmpty() && args.get(0).matches(item, field);
                case "TERM":
                    String phrase = textOf(args).toLowerCase(Locale.ROOT);
                    return values(item, field).stream().anyMatch(value -> value.toLowerCase(Locale.ROOT).contains(phrase));
                default: // AND, and any other function: all of its arguments
                    return args.stream().allMatch(arg -> arg.matches(item, field));
            }
        }
    }

    private static String textOf(List<Node> args) {
        return !args.isEmpty() && args.get(0) instanceof Text ? ((Text) args.get(0)).text : "";
    }

    static final class Field extends Node {
        final String name;
        final Node value;

        Field(String name, Node value) {
            this.name = name;
            this.value = value;
        }

        @Override
        boolean matches(JsonObject item, String field) {
            return name.equals("*") || value.matches(item, name);
        }
    }

    /**
     * Reads expressions such as {@code OR(title:AND(cloud security),setags:AND(cloud security))} or
     * {@code AND(filetype:PHRASE(TERM(PDF, TOKENIZED), facet=true), accesslevel:EQUALS("Partner"))}.
     * Options written name=value are skipped; backslashes are dropped.
     */
    static final class ExpressionParser {
        private final List<String> tokens = new ArrayList<>();
        private int position;

        ExpressionParser(String text) {
            String source = text.replace("\\", "");
            int i = 0;
            while (i < source.length()) {
                char c = source.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if ("(),:=".indexOf(c) >= 0) {
                    tokens.add(String.valueOf(c));
                    i++;
                } else if (c == '"') {
                    int end = source.indexOf('"', i + 1);
                    end = end < 0 ? source.length() : end;
                    tokens.add("\"" + source.substring(i + 1, end));
                    i = end + 1;
                } else {
                    int start = i;
                    while (i < source.length() && !Character.isWhitespace(source.charAt(i))
                            && "(),:=\"".indexOf(source.charAt(i)) < 0) {
                        i++;
                    }
                    tokens.add(source.substring(start, i));
                }
            }
        }

        Node parse() {
            Node node = argument();
            return node == null ? new Text("") : node;
        }

        /** Terms up to a comma or closing bracket; several plain words make one text. */
        private Node argument() {
            List<Node> parts = new ArrayList<>();
            while (position < tokens.size() && !tokens.get(position).equals(",") && !tokens.get(position).equals(")")) {
                Node node = primary();
                if (node != null) {
                    parts.add(node);
                }
            }
            if (parts.size() == 1) {
                return parts.get(0);
            }
            if (!parts.isEmpty() && parts.stream().allMatch(part -> part instanceof Text)) {
                StringBuilder words = new StringBuilder();
                parts.forEach(part -> words.append(' ').append(((Text) part).text));
                return new Text(words.toString().trim());
            }
            return parts.isEmpty() ? null : new Call("AND", parts);
        }

        private Node primary() {
            String token = tokens.get(position++);
            if (token.startsWith("\"")) {
                return new Text(token.substring(1));
            }
            if ("(:=".contains(token)) {
                return null;
            }
            String next = position < tokens.size() ? tokens.get(position) : "";
            if (next.equals("(")) {
                position++;
                List<Node> args = new ArrayList<>();
                while (position < tokens.size()) {
                    Node arg = argument();
                    if (arg != null) {
                        args.add(arg);
                    }
                    if (position < tokens.size() && tokens.get(position++).equals(")")) {
                        break;
                    }
                }
                return new Call(token, args);
            }
            if (next.equals(":")) {
                position++;
                return new Field(token, position < tokens.size() ? primary() : new Text("*"));
            }
            if (next.equals("=")) {
                position += 2;
                return null;
            }
            return new Text(token);
        }
    }
}
