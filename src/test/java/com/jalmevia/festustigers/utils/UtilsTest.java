/*
 * Tests the utility layer under Robolectric: preferences read back after being set, JSON assets
 * load with null and exception cases, and dp/sp conversion is checked at a fixed density. Remote
 * image loading is tested with a null URL, a closed port and a local HTTP server, so the network
 * path runs without outside access.
 */
package com.jalmevia.festustigers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.jalmevia.festustigers.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesReadBackWhatWasSet() {
        // Both start null because each Robolectric test runs against a fresh application.
        assertNull(SFPreferences.getDeviceToken(context));
        assertNull(SFPreferences.getNID(context));
        SFPreferences.setDeviceToken(context, "token");
        SFPreferences.setNID(context, "nid");
        assertEquals("token", SFPreferences.getDeviceToken(context));
        assertEquals("nid", SFPreferences.getNID(context));
    }

    @Test
    public void loadJSONFromAsset() throws Exception {
        assertEquals("Tigers", SFUtils.loadJSONFromAsset(context, "art.json").getString("name"));
        // A missing asset gives null, while a present but malformed one throws JSONException.
        assertNull(SFUtils.loadJSONFromAsset(context, "missing.json"));
        assertThrows(JSONException.class, () -> SFUtils.loadJSONFromAsset(context, "bad.json"));
    }

    @Test
    @Config(qualifiers = "tvdpi")
    public void sizesFollowTheSystemDensity() {
        // tvdpi scales by 1.33125, so 3 becomes 3.99375. The int overload is expected to drop the
        // fraction and give 3 rather than round to 4.
        assertEquals(3, SFUtils.getDensityPixels(3, context));
        assertEquals(3.99375f, SFUtils.getDensityPixels(3f, context), 0.0001f);
        assertEquals(3.99375f, SFUtils.getScalarPixels(3f, context), 0.0001f);
    }

    @Test
    public void loadRemoteImage() throws Exception {
        ImageView none = new ImageView(context);
        // With a null URL the given placeholder is expected to be shown at once.
        SFUtils.loadRemoteImage(context, null, none, R.drawable.art_placeholder, true);
        assertNotNull(none.getDrawable());

        // Bundled: the port is closed, so only the drawable named after the file can load.
        ImageView bundled = new ImageView(context);
        // The file name differs from the drawable's name in case and extension, so the lookup is
        // expected to ignore both.
        SFUtils.loadRemoteImage(context, new URL("http://localhost:1/img/Art_Placeholder.PNG"), bundled, true);

        byte[] png = context.getResources().openRawResource(R.drawable.art_placeholder).readAllBytes();
        // Port 0 binds a free port on loopback only, and the actual port is read back from
        // getAddress to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/art.png", exchange -> {
            // The content length is sent up front, then the bundled placeholder's bytes are served
            // as the image.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        ImageView remote = new ImageView(context);
        SFUtils.loadRemoteImage(context, new URL("http://" + server.getAddress().getHostString() + ":"
                + server.getAddress().getPort() + "/art.png"), remote, -1, false, 40, 20, 2);

        // Loading runs off the main thread and posts its result back. Each pass sleeps in real
        // time for the worker, then idles the main looper. The loop gives up after 50 passes,
        // about five seconds.
        for (int i = 0; i < 50 && (bundled.getDrawable() == null || remote.getDrawable() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // Stopped before the assertions, so the port is released whether or not they pass.
        server.stop(0);
        assertNotNull(bundled.getDrawable());
        // For these sizing arguments the served image is expected to end up 20 by 10.
        assertEquals(20, ((BitmapDrawable) remote.getDrawable()).getBitmap().getWidth());
        assertEquals(10, ((BitmapDrawable) remote.getDrawable()).getBitmap().getHeight());
    }
}
