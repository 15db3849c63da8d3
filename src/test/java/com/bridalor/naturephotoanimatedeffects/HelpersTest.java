/*
 * Tests for static helpers. They cover downloading a list of Lottie JSON entries from a local HTTP
 * server, reading clip ids from names of files in the "Vidster" folder, formatting times, and
 * fitting an aspect ratio inside the screen. The screen size is fixed by the class-level @Config,
 * so the fitted sizes can be checked as exact numbers.
 */
package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.external;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridalor.naturephotoanimatedeffects.data.DataHolder;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class HelpersTest {

    @Test
    public void downloadsTheListThenEachEntrysJson() throws Exception {
        // The two entry paths answer with status 200. The list path is added afterwards because
        // its body has to embed the server's own URLs.
        HttpServer server = TestSupport.serve(200, Map.of(
                "/a.json", "{\"nm\":\"a\"}", "/b.json", "{\"nm\":\"b\"}"));
        try {
            String list = "{\"data\":[{\"source\":\"" + TestSupport.url(server, "/a.json") + "\"},{\"source\":\""
                    + TestSupport.url(server, "/b.json") + "\"}]}";
            server.createContext("/list", exchange -> {
                byte[] body = list.getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });

            // Fetches the list, then each entry's "source" in order, and keeps each body as that
            // entry's JSON.
            DataHolder holder = Utils.downloadLottieFiles(TestSupport.url(server, "/list"));
            assertEquals(2, holder.getData().length);
            assertEquals("{\"nm\":\"a\"}", holder.getData()[0].getJson());
            assertEquals("{\"nm\":\"b\"}", holder.getData()[1].getJson());
            // A path with no handler makes the helper return null instead of throwing.
            assertNull(Utils.downloadLottieFiles(TestSupport.url(server, "/missing")));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void clipIdsComeFromNonEmptyMp4sNamedWithADollarSign() throws Exception {
        File vidster = external("Vidster");
        assertTrue(vidster.mkdirs());
        // Only this file counts. It is a non-empty .mp4 whose name holds "$", and the text after
        // "$ " becomes its Id.
        Files.writeString(new File(vidster, "Forest walk $ 42.mp4").toPath(), "clip");
        // This file is empty, plain.mp4 has no "$" and the last file is not an .mp4, so all three
        // are left out.
        Files.writeString(new File(vidster, "Empty $ 7.mp4").toPath(), "");
        Files.writeString(new File(vidster, "plain.mp4").toPath(), "clip");
        Files.writeString(new File(vidster, "Notes $ 9.txt").toPath(), "text");

        JSONArray ids = new SingelFunction().DounloadVideos();
        assertEquals(1, ids.length());
        assertEquals("42", ids.getJSONObject(0).getString("Id"));
    }

    @Test
    public void timesAreFormattedWithUnwrappedMinutesOrWithHoursAndMillis() {
        assertEquals("00:30", Globals.formatTime(30_000));
        // 3,723,456 ms is 1 h 2 min 3.456 s. formatTime folds the hour into 62 minutes and drops
        // the millis, while formatTimeWithMillis keeps the hours and the three millisecond digits.
        assertEquals("62:03", Globals.formatTime(3_723_456));
        assertEquals("01:02:03.456", Globals.formatTimeWithMillis(3_723_456));
        assertEquals("00:00:00.007", Globals.formatTimeWithMillis(7));
    }

    @Test
    public void fittedSizeKeepsTheRatioInsideTheScreen() {
        // a 320 x 470 px screen with a 16 px inset
        assertEquals(List.of(320.0, 187.0), Globals.calculateFittedSize(16, 9, 0, 0));
        // For 9:16 the height is limited to 470, and (470 − 16) × 9 / 16 + 16 = 271.375 wide. For
        // 16:9 above, (320 − 16) × 9 / 16 + 16 = 187 tall.
        assertEquals(List.of(271.375, 470.0), Globals.calculateFittedSize(9, 16, 0, 0));
        assertEquals(320.0, Globals.calculateFittedSize(3, 4, 0, 0).get(0), 0.001);
        // 3:4 is limited by width, so 304 / 0.75 + 16 ≈ 421.33 tall, which stays under 470.
        assertEquals(16 + 304 / 0.75, Globals.calculateFittedSize(3, 4, 0, 0).get(1), 0.001);
        // The third argument takes 20 px off the width, giving 300. A square ratio then comes out
        // 300 x 300.
        assertEquals(List.of(300.0, 300.0), Globals.calculateFittedSize(5, 5, 20, 0));
    }
}
