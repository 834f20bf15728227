/*
 * Checks the static LOG helper: its level filter against messages captured by ShadowLog, the log
 * directory it makes under the app's files directory, and uploadFile against a local HTTP server
 * that records each request. The level is static and shared, so it is reset to debug after every
 * test.
 */
package com.talrino.mobile.olivegarden.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.talrino.mobile.olivegarden.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LOGTest {
    private final Context context = AppTestSupport.context();

    @After
    public void resetLevel() {
        // The level lives in static state, so without this a test that raised it would silence
        // logging in the ones after it.
        LOG.setLogLevel(LOG.DEBUG);
    }

    @Test
    public void levelDropsLessSevereMessages() {
        LOG.v("T", "v0");
        LOG.d("T", "d0");
        LOG.setLogLevel("WARN");
        LOG.i("T", "i1");
        LOG.w("T", "w1");
        LOG.e("T", "e1", new IOException("x"));
        LOG.d("T", "d1", true);
        LOG.e("T", new IOException("not logged"));
        LOG.setLogLevel("info");
        LOG.i("T", "i2");
        LOG.setLogLevel(LOG.ERROR + 1);
        LOG.e("T", "e2");
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            messages.add(item.msg);
        }
        assertEquals(Arrays.asList("d0", "w1", "e1", "d1"), messages);
    }

    @Test
    public void logFileDirIsMadeUnderFilesDir() {
        // The call both returns the path and creates the directory, as the isDirectory check
        // shows.
        String dir = LOG.getLogFileDir(context);
        assertEquals(new File(context.getFilesDir(), "ocf_log").getAbsolutePath(), dir);
        assertTrue(new File(dir).isDirectory());
    }

    @Test
    public void uploadFilePostsFileWithDeviceHeaders() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        AtomicInteger status = new AtomicInteger(200);
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logs", exchange -> {
            Headers headers = exchange.getRequestHeaders();
            // Each request is recorded as method, the IMEI, MAC and SN headers, and the body; the
            // first expected entry shows an empty SN for a null sn, so the header is sent with an
            // empty value.
            received.add(exchange.getRequestMethod() + " " + headers.getFirst("IMEI") + "|" + headers.getFirst("MAC")
                    + "|" + headers.getFirst("SN") + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status.get(), -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logs";
            String body = "log line\n".repeat(300);
            File file = new File(LOG.getLogFileDir(context), "ocf_logcat.txt");
            Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));

            assertTrue(upload(file.getPath(), url, "imei1", "mac1", null));
            // A 500 status still delivers the request but makes the upload report false.
            status.set(500);
            assertFalse(upload(file.getPath(), url, "imei2", "mac2", "sn2"));
            // A missing file and an unparsable URL also give false, and neither reaches the
            // server, so exactly two requests are recorded.
            assertFalse(upload(file.getPath() + ".missing", url, "imei3", "mac3", "sn3"));
            assertFalse(upload(file.getPath(), "no url", "imei4", "mac4", "sn4"));
            assertEquals(Arrays.asList("POST imei1|mac1| " + body, "POST imei2|mac2|sn2 " + body), received);
        } finally {
            server.stop(0);
        }
    }

    /** Off the main thread, where Android lets an app use the network. */
    private static boolean upload(String path, String url, String imei, String mac, String sn) throws Exception {
        FutureTask<Boolean> task = new FutureTask<>(() -> LOG.uploadFile(path, url, imei, mac, sn));
        new Thread(task).start();
        return task.get(30, TimeUnit.SECONDS);
    }
}
