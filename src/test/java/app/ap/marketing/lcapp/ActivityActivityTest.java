/*
 * Robolectric checks for the gallery screen. setUp starts the app host and reaches
 * ActivityActivity from member 1001's dashboard through its btnActivity button. The tests wait
 * with AppHost.runUntil for work that finishes later, such as pager pages and image loads. They
 * then check the picture list and the full-size dialog, the video rows and both player screens,
 * and that three plain screens inflate a layout.
 */
package app.ap.marketing.lcapp;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityActivityTest {

    private ActivityActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        activity = Screens.open(Screens.dashboard("1001", "asha1001"), R.id.btnActivity, ActivityActivity.class);
    }

    /** The list of a page of the pager, once the pager has made it. */
    private List<View> list(int id) throws InterruptedException {
        // Pager pages are created after layout, so the page's list may not exist yet; the
        // assertion fails the test if it is still missing after 10 s.
        assertTrue(AppHost.runUntil(() -> activity.findViewById(id) != null, 10000));
        return Screens.rows(activity.findViewById(id));
    }

    /** The text that the player stand-in of a player screen shows. */
    private static String playing(Activity player, int id) throws InterruptedException {
        TextView shown = (TextView) ((ViewGroup) player.findViewById(id)).getChildAt(0);
        // The result of this wait is not asserted: after 5 s the text is read as it stands, and
        // the caller's equality check decides.
        AppHost.runUntil(() -> shown.getText().length() > 0, 5000);
        return shown.getText().toString();
    }

    @Test
    public void theGalleryShowsTheImagesAndATapShowsOneFullSize() throws Exception {
        List<View> images = list(R.id.recylerCImage);
        assertEquals(6, images.size());
        ImageView thumbnail = images.get(0).findViewById(R.id.thumbnil);
        // The thumbnail is clicked only once its drawable has arrived, waiting up to 10 s.
        assertTrue(AppHost.runUntil(() -> thumbnail.getDrawable() != null, 10000));

        thumbnail.performClick();
        // The tap reaches ActivityActivity.showImage, so the latest dialog is the screen's reused
        // image dialog, and its button must close it.
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        full.findViewById(R.id.btnDialog).performClick();
        assertFalse(full.isShowing());
    }

    @Test
    public void eachVideoShowsItsTitleAndEmbedPageAndOpensBothPlayers() throws Exception {
        View video = list(R.id.recylerCVideo).get(0);
        TextView title = video.findViewById(R.id.video_title);
        assertFalse(title.getText().toString().isEmpty());
        WebView page = video.findViewById(R.id.webVidoeo);
        // The row's WebView is given HTML data rather than a URL, and that data must contain the
        // embed address.
        assertTrue(shadowOf(page).getLastLoadData().data.contains("https://www.youtube.com/embed/"));

        video.findViewById(R.id.lnrPlayVideo).performClick();
        // The row tap must open VidewoDetailActivity with a "videoEmbed" extra; its player text is
        // "Video: " followed by that extra.
        VidewoDetailActivity player = Screens.next(VidewoDetailActivity.class);
        String embed = player.getIntent().getStringExtra("videoEmbed");
        assertNotNull(embed);
        assertEquals("Video: " + embed, playing(player, R.id.playerYoutube));

        title.performClick();
        // Tapping the title opens the other player screen, which must show the same embed as the
        // row tap.
        assertEquals("Video: " + embed, playing(Screens.next(VideoDetailActivity.class), R.id.playerYoutubeProd));
    }

    @Test
    public void thePlainScreensOpenWithTheirLayouts() {
        for (Class<? extends Activity> screen : Arrays.asList(
                ContactAdminActivity.class, UpdateUserData.class, newRegistrationActivity.class)) {
            // setup() runs create, start and resume; a content view with a child shows that each
            // screen inflated its layout without passing through the dashboard.
            Activity opened = Robolectric.buildActivity(screen).setup().get();
            assertTrue(((ViewGroup) opened.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }
}
