/*
 * A test HTTP server built on the JDK's com.sun.net.httpserver. One context at "/" stores the
 * path, content type and body of each request, then replies with the current status and answer.
 * Tests change status or answer mid-test to make uploads fail. await polls any condition, 200
 * times at 50 ms intervals.
 */
package com.android.gs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A server on 127.0.0.1 that keeps every request and answers with the set status and body. */
public class RecordingServer {

    public record Request(String path, String contentType, String body) {
        /** A field of the url-encoded or multipart form. */
        public String form(String name) {
            if (contentType != null && contentType.startsWith("multipart/")) {
                // Takes the text after the part header's blank line up to the next CRLF and
                // boundary dashes. DOTALL lets .*? cross lines, and the lazy match stops at the
                // first boundary.
                Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\".*?\r\n\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(body);
                return m.find() ? m.group(1) : null;
            }
            for (String pair : body.split("&")) {
                // A limit of 2 keeps any "=" inside the value; the first pair with a matching name
                // wins.
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name)) return URLDecoder.decode(kv[1], UTF_8);
            }
            return null;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /**
     * Both fields are volatile because handler threads read them while the test thread changes
     * them.
     */
    public volatile int status = 200;
    public volatile String answer = "true";
    private final HttpServer server;

    public RecordingServer() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads the one chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            requests.add(new Request(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Content-Type"), body));
            byte[] out = answer.getBytes(UTF_8);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        // A cached thread pool serves concurrent uploads at once, so no post waits behind another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Polls until the supplier gives a value other than null or false, for at most 10 s. */
    public static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            T t = found.get();
            // Boolean.FALSE counts as not found, so a Supplier<Boolean> condition works as well;
            // any other non-null value ends the wait.
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(50);
        }
        // fail throws AssertionError, so the return below is never reached.
        fail("not seen within 10 s");
        return null;
    }
}
