/*
 * Drives the add-art activity through Robolectric, passing art JSON as the "art" extra. It checks
 * that tapping an art row finishes the activity with that item's ID and category. It also checks
 * that a missing or unparsable extra shows an error toast and cancels, and that Up and Back both
 * cancel.
 */
package com.jalmevia.festustigers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jalmevia.festustigers.adapters.SFArtAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SFAddArtActivityTest {

    /**
     * Two sections give these rows: 0 Frames header, 1 frame_1, 2 frame_2 with no URL, 3 Stickers
     * header, 4 sticker_1 with a malformed URL. Both image fallbacks are therefore bound.
     */
    private static final String ART = "{\"categories\": ["
            + "{\"name\": \"Frames\", \"art\": [{\"id\": \"frame_1\", \"url\": \"http://localhost/art/art_placeholder.png\"},"
            + " {\"id\": \"frame_2\"}]},"
            + "{\"name\": \"Stickers\", \"art\": [{\"id\": \"sticker_1\", \"url\": \"not a url\"}]}]}";

    private static Activity start(String art) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (art != null) {
            intent.putExtra("art", art);
        }
        // setup() takes the activity through creation to resume, so its list is laid out and has
        // child views to click.
        return Robolectric.buildActivity(SFAddArtActivity.class, intent).setup().get();
    }

    @Test
    public void tappingArtReturnsItsIdAndCategory() {
        Activity activity = start(ART);
        ListView list = activity.findViewById(android.R.id.list);
        SFArtAdapter adapter = (SFArtAdapter) list.getAdapter();
        int headers = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            headers += adapter.isHeader(i) ? 1 : 0;
        }
        assertEquals(2, headers);
        // Five rows minus two headers leave the three art items.
        assertEquals(3, adapter.getCount() - headers);

        // Child indices count from the first visible row, so subtracting it reaches adapter
        // position 4, which is sticker_1.
        list.getChildAt(4 - list.getFirstVisiblePosition()).performClick();
        // The adapter's broadcast is delivered through the main looper, so the looper is idled
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("sticker_1", result.getStringExtra("selectedArtID"));
        assertEquals("Stickers", result.getStringExtra("selectedArtCategory"));
    }

    @Test
    public void missingOrUnreadableArtIsRefused() {
        String[] arts = {null, "not json"};
        for (int i = 0; i < arts.length; i++) {
            Activity activity = start(arts[i]);
            // Toasts accumulate across both starts within one test, so after the i-th start the
            // count is i + 1.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("A problem occurred loading your art. Please try again.", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void upAndBackCancel() {
        Activity up = start(ART);
        up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Activity back = start(ART);
        back.onBackPressed();
        for (Activity activity : new Activity[] {up, back}) {
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }
}
