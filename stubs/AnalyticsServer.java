/*
 * Stand-in for the two analytics servers that the SDKs report to, for running them here:
 * the GS server (ReportData's form POST, at gs.url) and the MiveVik server (everything under
 * /mivevik/, at mivevik.url). It checks what it takes, answers as those servers do and prints it.
 *
 *   java stubs/AnalyticsServer.java PORT [GS_SIGN_KEY]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnalyticsServer {

    static String key = "YOUR_SIGN_KEY";

    public static void main(String[] args) throws IOException {
        if (args.length > 1) key = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", AnalyticsServer::handle);
        server.start();
        System.out.println("AnalyticsServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), form);
        } else {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        if (path.startsWith("/mivevik/")) mivevik(ex, path, form);
        else gs(ex, form);
    }

    /** The GS upload: answers 200 when the sign matches, and prints its events. */
    static void gs(HttpExchange ex, Map<String, String> form) throws IOException {
        String data = form.get("dataJsonArray"), time = form.get("time"), sign = form.get("sign");
        if (data == null || time == null || sign == null || !md5("dataJsonArray=" + data + "&time=" + time + "&key=" + key).equals(sign)) {
            System.out.println("GS: refused, bad sign or fields " + form.keySet());
            answer(ex, 403, "");
            return;
        }
        for (Object e : (List<?>) new Json(data).value()) {
            Map<?, ?> event = (Map<?, ?>) e;
            System.out.println("GS event " + event.get("eventId") + " accountId=" + event.get("accountId") + " num=" + event.get("num")
                    + " transId=" + event.get("transId") + " eventTime=" + event.get("eventTime"));
        }
        answer(ex, 200, "");
    }

    /** A MiveVik message: "true" for a JSON object with a type and a project, else "false". */
    static void mivevik(HttpExchange ex, String path, Map<String, String> form) throws IOException {
        Object message = null;
        try {
            message = new Json(form.get("json_data")).value();
        } catch (RuntimeException e) {
            // not JSON: refused below
        }
        boolean ok = message instanceof Map && !"".equals(text(((Map<?, ?>) message).get("type"))) && !"".equals(text(((Map<?, ?>) message).get("Proj")));
        System.out.println("MiveVik " + path + (ok ? " " : " refused ") + form.get("json_data"));
        if (form.containsKey("file")) System.out.println("  with file " + form.get("file"));
        answer(ex, 200, ok ? "true" : "false");
    }

    static String text(Object o) {
        return o == null ? "" : o.toString();
    }

    /** Fills the form from a multipart body; a file part is noted as "file": its name and size. */
    static void multipart(String body, String boundary, Map<String, String> form) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) form.put("file", name.group(1) + " " + file.group(1) + " (" + content.length() + " bytes)");
            else form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static void answer(HttpExchange ex, int status, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Just enough JSON: objects, arrays, strings, numbers, true, false and null. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return map; }
                do {
                    skip();
                    String k = string();
                    skip();
                    expect(':');
                    map.put(k, value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("bad object at " + i);
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return list; }
                do {
                    list.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("bad array at " + i);
                return list;
            }
            if (c == '"') return string();
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("bad value at " + i);
            String number = s.substring(start, i);
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : Double.valueOf(number);
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(i++);
                switch (c) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(c);
                }
            }
            return b.toString();
        }

        void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
