// Part of the stand-in for the app's back end (not the real server): see StandInServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The records, by collection name: data/NAME.json (a JSON array of objects) is read at start and
 * then changed in memory only. Fields are compared as strings; kv is field, value, field, value…
 */
public class Store {
    private final Map<String, List<JsonObject>> colls = new HashMap<>();

    Store(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("no stand-in data in " + dir.getAbsolutePath());
        }
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8);
                JsonElement e = JsonParser.parseReader(in);
                in.close();
                List<JsonObject> list = all(f.getName().substring(0, f.getName().length() - 5));
                for (JsonElement o : e.isJsonArray() ? e.getAsJsonArray() : singleton(e)) {
                    list.add(o.getAsJsonObject());
                }
            }
        }
    }

    /** The live list of a collection (created empty if it has no file). */
    public List<JsonObject> all(String coll) {
        List<JsonObject> l = colls.get(coll);
        if (l == null) {
            colls.put(coll, l = new ArrayList<>());
        }
        return l;
    }

    public List<JsonObject> where(String coll, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(coll)) {
            if (matches(o, kv)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first matching record (the live object: changing it changes the store), or null. */
    public JsonObject find(String coll, String... kv) {
        List<JsonObject> l = where(coll, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a record; one without an "id" gets the next number after the largest id. */
    public JsonObject insert(String coll, JsonObject rec) {
        if (!rec.has("id")) {
            long max = 0;
            for (JsonObject o : all(coll)) {
                if (o.has("id")) {
                    max = Math.max(max, o.get("id").getAsLong());
                }
            }
            rec.addProperty("id", max + 1);
        }
        all(coll).add(rec);
        return rec;
    }

    /** Copies the fields of changes into every matching record; returns how many matched. */
    public int update(String coll, JsonObject changes, String... kv) {
        List<JsonObject> l = where(coll, kv);
        for (JsonObject o : l) {
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return l.size();
    }

    public int delete(String coll, String... kv) {
        int n = 0;
        for (Iterator<JsonObject> it = all(coll).iterator(); it.hasNext(); ) {
            if (matches(it.next(), kv)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** One page of a list; first is the number the app gives its first page (0 or 1). */
    public static <T> List<T> page(List<T> l, int page, int size, int first) {
        int from = Math.min(l.size(), Math.max(0, (page - first) * size));
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** A field as a string, or null when absent or JSON null. */
    public static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A copy of a record without the given fields (e.g. a password). */
    public static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String f : drop) {
            c.remove(f);
        }
        return c;
    }

    public static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o);
        }
        return a;
    }

    private static boolean matches(JsonObject o, String[] kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String v = s(o, kv[i]);
            if (v == null ? kv[i + 1] != null : !v.equals(kv[i + 1])) {
                return false;
            }
        }
        return true;
    }

    private static JsonArray singleton(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }
}
