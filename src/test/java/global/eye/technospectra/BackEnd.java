package global.eye.technospectra;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer;

/**
 * Starts the back-end stand-in (stubs/server) for the tests on 127.0.0.1:8765 with
 * stubs/server/data.json, once per JVM, and reads back what the app submitted to it.
 */
public final class BackEnd {
    public static final String API = "http://127.0.0.1:8765/api/";
    private static final String STARTED = "stubserver.started";

    private BackEnd() {
    }

    /**
     * Starts the server unless this JVM already runs it. Robolectric loads each test class in its
     * own class loader, so the mark is a system property, not a static field.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty(STARTED) != null) return;
        try {
            new StubServer().start();
        } catch (BindException e) {
            // the port is taken: a server started earlier in this JVM is answering on it
        }
        System.setProperty(STARTED, "true");
    }

    /** Every stored submission (saveUniClgNotAvailableData.php, updateUninstallStatus.php): its body plus "endpoint". */
    public static JSONArray submissions() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + "_submissions").openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), UTF_8)).getJSONArray("data");
        }
    }
}
