/*
 * Runs a Node script as a child process that plays the tracking backend, and lets tests read what
 * it recorded. The constructor starts the script and copies its combined output into a log buffer
 * on a daemon thread. It then blocks until that output says the server is listening. shared()
 * keeps one instance per JVM and points collect.host at it on every call. The query methods fetch
 * the server's JSON lists over HTTP, sent() decrypts the stored bodies, and find and await let
 * tests poll for an expected event while the main looper keeps running.
 */
package sdk.collect;

import android.os.Looper;

import app.collect.track.CollectConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: runs stubs/tracker-server/server.js on a free port and points the SDK at it through
 * the collect.host system property (read by CollectConfig.setEnv, so call it before Tracker.preInit).
 */
public final class TrackerServer {

    /**
     * Created lazily by shared() under the class lock. await also reads it to add the log tail to
     * timeout messages.
     */
    private static TrackerServer shared;

    private final Process process;
    /**
     * A StringBuffer because the reader thread appends to it while test threads read it through
     * log(), tail() and the start-up loop.
     */
    private final StringBuffer log = new StringBuffer();
    private final String url;

    private TrackerServer(int port) throws Exception {
        url = "http://127.0.0.1:" + port;
        // Error output is merged into standard output, so start-up failures also reach the log and
        // the exception message.
        process = new ProcessBuilder("node", new File("stubs/tracker-server/server.js").getAbsolutePath(),
                String.valueOf(port)).redirectErrorStream(true).start();
        // Reads the child's output to its end; without a reader the process could stall once its
        // output pipe filled.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    log.append(line).append('\n');
                }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread, so a still-running reader never keeps the JVM alive.
        reader.setDaemon(true);
        reader.start();
        // Polls every 50 ms for up to 20 s (20_000_000_000 ns) until the output holds "listening
        // on". A dead process or a passed deadline destroys the child and fails with the log so
        // far.
        for (long end = System.nanoTime() + 20_000_000_000L; !log.toString().contains("listening on"); ) {
            if (!process.isAlive() || System.nanoTime() > end) {
                process.destroy();
                throw new IllegalStateException("tracker-server did not start:\n" + log);
            }
            Thread.sleep(50);
        }
    }

    /**
     * The one server of the test run, started on a free port at the first call and stopped when the
     * JVM exits. One for all: the SDK's state is static, so its session and socket outlive a test.
     */
    public static synchronized TrackerServer shared() throws Exception {
        if (shared == null) {
            int port;
            // Binding port 0 makes the OS pick a free port. The probe closes before Node binds, so
            // the port is free only if nothing else takes it in between.
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
            shared = new TrackerServer(port);
            // The hook destroys the Node process when the JVM exits, so it does not outlive the
            // test run.
            Runtime.getRuntime().addShutdownHook(new Thread(shared::stop));
        }
        // Set on every call, not only the first, so a test that pointed collect.host elsewhere
        // gets the local server back by calling shared() again.
        System.setProperty("collect.host", shared.url);
        return shared;
    }

    public String url() {
        return url;
    }

    /** Everything the server printed: one line per request and socket event. */
    public String log() {
        return log.toString();
    }

    private String tail() {
        // Drops the GET lines of the tests' own queries, then keeps the last 12 lines. Math.max
        // keeps the start at 0, so a 5-line log comes back whole.
        String[] lines = log().replaceAll("GET /.*\n", "").split("\n");
        return String.join("\n", java.util.Arrays.copyOfRange(lines, Math.max(0, lines.length - 12), lines.length));
    }

    /** [{sessionId, hash_key, debug}] */
    public JSONArray sessions() {
        return get("/sessions");
    }

    /** [{sessionId, body}]: body as posted (Base64); see decode. */
    public JSONArray events() {
        return get("/events");
    }

    /** [{token, event, data}] in arrival order. */
    public JSONArray socketEvents() {
        return get("/socket-events");
    }

    private void stop() {
        process.destroy();
    }

    /**
     * Any connection, timeout or parse failure becomes an IllegalStateException. Inside an await
     * condition it ends the wait at once instead of being retried.
     */
    private JSONArray get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The events stored from index `from` on, decoded. */
    public List<JSONObject> sent(int from) {
        List<JSONObject> sent = new ArrayList<>();
        JSONArray stored = events();
        // A from at or past the end yields an empty list. Bodies are decoded in stored order, so
        // list positions match events() offset by from.
        for (int i = from; i < stored.size(); i++) {
            sent.add(decode(stored.getJSONObject(i).getString("body")));
        }
        return sent;
    }

    /** The first of these events whose fields hold these values (key, value, key, value...). */
    public static JSONObject find(List<JSONObject> events, Object... fields) {
        for (JSONObject event : events) {
            boolean all = true;
            for (int i = 0; i < fields.length; i += 2) {
                // Compares string forms, so an expected 5 matches a field holding 5 or "5", and an
                // absent field reads as "null". fields must come in pairs; an odd count makes
                // fields[i + 1] throw.
                all &= String.valueOf(fields[i + 1]).equals(String.valueOf(event.get(fields[i])));
            }
            if (all) {
                return event;
            }
        }
        return null;
    }

    /** Waits for an event stored from index `from` on whose fields hold these values, and returns it. */
    public JSONObject awaitEvent(int from, Object... fields) throws InterruptedException {
        // The events are fetched again after the wait because the condition keeps no result. The
        // later fetch holds at least what the earlier one did.
        await(java.util.Arrays.toString(fields), () -> find(sent(from), fields) != null);
        return find(sent(from), fields);
    }

    /** Reverses CollectConfig.encrypt: Base64, AES with CollectConfig.aesKey, gzip. */
    public static JSONObject decode(String body) {
        try {
            // The mode, padding and the UTF-8 bytes of CollectConfig.aesKey must match what the
            // SDK encrypts with, or doFinal throws and the caller gets an IllegalStateException.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CollectConfig.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] gzip = cipher.doFinal(Base64.getDecoder().decode(body));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The decrypted bytes are a gzip stream, expanded in full before the JSON is parsed.
            new GZIPInputStream(new ByteArrayInputStream(gzip)).transferTo(out);
            return JSON.parseObject(out.toString(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (where Volley and the socket listener deliver) until done, at most 10 s. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // done is checked before any idling, so a condition that already holds returns at once.
        // Each round idles the main looper so callbacks posted there run, then sleeps 50 ms, for
        // at most 10 s.
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean(); Thread.sleep(50)) {
            if (System.nanoTime() > end) {
                // The log tail is added only once a shared server exists, so waits without one
                // still fail with a plain message.
                throw new AssertionError("timed out waiting for " + what + (shared == null ? "" : "; server log:\n" + shared.tail()));
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
