// Part of the stand-in for the app's back end (not the real server): see StandInServer.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request: its host, path, path variables, query and form params, uploaded files. */
public class Req {
    public static final String UPLOAD_URL = "http://pic.carservice.example/upfile/";
    public final String method, host, path;
    public final Map<String, String> vars = new HashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded file parts: field, name, size, url. */
    public final List<JsonObject> files = new ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        String h = ex.getRequestHeaders().getFirst(StandInServer.HOST_HEADER);
        host = h != null ? h : ex.getRequestHeaders().getFirst("Host");
        path = ex.getRequestURI().getRawPath();
        if (ex.getRequestURI().getRawQuery() != null) {
            putEncoded(ex.getRequestURI().getRawQuery());
        }
        byte[] b = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            putEncoded(new String(b, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/")) {
            multipart(b, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }
    }

    /** A path variable, else a query or form param, else null. */
    public String p(String name) {
        return vars.containsKey(name) ? vars.get(name) : params.get(name);
    }

    public int i(String name, int def) {
        String v = p(name);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    /** A param that holds JSON (e.g. formData=JSON(bean)). */
    public JsonObject json(String name) {
        return StandInServer.GSON.fromJson(p(name), JsonObject.class);
    }

    /** Adds the pairs of a plain "k=v&k=v" string, as DESUtil-encoded forms carry them. */
    void putPairs(String s) {
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                params.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
    }

    private void putEncoded(String s) throws UnsupportedEncodingException {
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /**
     * Only the name and byte count of an uploaded file are kept, and its bytes are dropped. The
     * url is just UPLOAD_URL plus the client's filename, so it points at nothing this stub stored,
     * whereas an upload server keeps the file at the url it reports.
     */
    private void multipart(byte[] b, String boundary) {
        // ISO-8859-1 keeps one char per byte, so sizes are byte counts; text is re-read as UTF-8.
        for (String part : new String(b, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = utf8(part.substring(0, h));
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file == null) {
                params.put(name, utf8(data));
            } else {
                JsonObject f = new JsonObject();
                f.addProperty("field", name);
                f.addProperty("name", file);
                f.addProperty("size", data.length());
                f.addProperty("url", UPLOAD_URL + file);
                files.add(f);
            }
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
