/*
 * Checks ActiveLog's three outputs under Robolectric: logcat as ShadowLog records it, the dated
 * file whose path LogConfig gives, and a network logger that posts to a local MeetServer. The
 * logcat checks read at once. The file and server checks poll with short sleeps, because their
 * writes finish after the log call returns. The network test calls ActiveLog.init with its own
 * config, so in that test the logger no longer uses the one set at the application's start.
 */
package com.pelvivio.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.fasterxml.jackson.databind.JsonNode;
import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.logger.config.LogConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.MeetServer;

@RunWith(RobolectricTestRunner.class)
public class ActiveLogTest {

    /** The app's start sets ActiveLog up: a call shows in logcat and is appended to the day's file. */
    @Test
    public void appLogCallLandsInLogcatAndTheDatedFile() throws Exception {
        MeetMobileApplication app = (MeetMobileApplication) RuntimeEnvironment.getApplication();
        ActiveLog.w("MeetListFragment", "meets loaded: 3");

        assertTrue(ShadowLog.getLogsForTag("MeetListFragment").stream()
                .anyMatch(l -> l.type == Log.WARN && l.msg.equals("meets loaded: 3")));
        // A builder given only the app yields the path of the file written by the configuration
        // set at the app's start.
        String path = new LogConfig.Builder(app).build().getFileName();
        File file = new File(path);
        String text = "";
        // Rereads the whole file up to 100 times, 20 ms apart (about 2 s); a missing file counts
        // as empty text.
        for (int i = 0; i < 100 && !text.contains("meets loaded: 3"); i++) {
            Thread.sleep(20);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        // The file's text is the failure message, and a line carries the level as WARNING followed
        // by "tag message".
        assertTrue(text, text.contains("WARNING") && text.contains("MeetListFragment meets loaded: 3"));
    }

    /** Debug lines below the console's INFO threshold are not shown in logcat. */
    @Test
    public void consoleSkipsDebug() {
        ActiveLog.d("MeetListFragment", "row bound");
        // Read straight away: an INFO threshold drops the debug line without any delay.
        assertTrue(ShadowLog.getLogsForTag("MeetListFragment").isEmpty());
    }

    /** The network logger asks the server for its level, buffers, and posts every 200 lines. */
    @Test
    public void networkLoggerPostsBufferedLinesToTheServer() throws Exception {
        MeetServer server = MeetServer.start(0);
        try {
            MeetMobileApplication app = (MeetMobileApplication) RuntimeEnvironment.getApplication();
            LogConfig config = new LogConfig.Builder(app).appName("Meet Mobile").deviceId("device-7")
                    .enableNetworkLogger(server.baseUrl() + "/").build();
            ActiveLog.init(config);
            // The cast expects the first logger of this config to be the network one.
            com.pelvivio.logger.log.NetworkLogger logger = (com.pelvivio.logger.log.NetworkLogger) config.getLogger(0);
            // Upload turns on only after the server has answered with its level; this waits up to
            // about 4 s.
            for (int i = 0; i < 200 && !logger.isEnabledUpload(); i++) {
                Thread.sleep(20);
            }
            assertTrue(logger.isEnabledUpload());
            ActiveLog.v("Sync", "below the server's level");
            for (int i = 0; i < 200; i++) {
                ActiveLog.i("Sync", "line " + i);
            }
            List<JsonNode> logs = server.uploadedLogs();
            // Polls until 200 lines have reached the server, or about 4 s have passed.
            for (int i = 0; i < 200 && logs.size() < 200; i++) {
                Thread.sleep(20);
                logs = server.uploadedLogs();
            }
            assertEquals(200, logs.size());
            assertEquals("device-7", logs.get(0).get("deviceId").asText());
            assertEquals("INFO", logs.get(0).get("logLevel").asText());
            assertEquals("line 0", logs.get(0).get("logMessage").asText());
            // After the post the buffer drains to 0; this waits up to about 2 s.
            for (int i = 0; i < 100 && logger.getBufferSize() > 0; i++) {
                Thread.sleep(20);
            }
            assertEquals(0, logger.getBufferSize());
        } finally {
            server.stop();
        }
    }
}
