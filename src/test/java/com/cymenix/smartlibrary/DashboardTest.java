/*
 * Checks the dashboard in three ways. Each tile and drawer item must start the right screen and
 * log a select_content analytics event with its item id. The update dialog must depend on a
 * published version code, and Back must ask before leaving. Events are read back from the captured
 * log, and started screens from the intents Robolectric records, one consumed per check.
 */
package com.cymenix.smartlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

public class DashboardTest extends AppTest {
    private static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Only the latest message under the FirebaseAnalytics tag is returned, so each check must
        // come right after the action that logged it; null means nothing was logged.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static void assertOpens(Home_Activity activity, Runnable action, Class<?> screen, String itemId) {
        action.run();
        idle();
        assertStarted(activity, screen);
        // The event text doubles as the failure message, so a wrong event shows what was logged
        // instead.
        assertTrue(lastEvent(), lastEvent().startsWith("select_content") && lastEvent().contains("item_id=" + itemId));
    }

    @Test
    public void tilesAndDrawerItemsOpenTheirScreensAndLogTheirEvents() throws Exception {
        // Seeds the About_Us/Photo document whose Feedback value the feedback item's intent must
        // carry.
        put("About_Us", "Photo", "Feedback", "https://forms.example.org/feedback");
        Home_Activity activity = start(Home_Activity.class);
        Object[][] tiles = {
                {R.id.QAsearch, SubjectNotesActivity.class, "subject_notes"},
                {R.id.QAhistory, QPActivity.class, "question_papers"},
                {R.id.QAEbook, EBookActivity.class, "e_books"},
                {R.id.cvsn, SubjectNotesActivity.class, "subject_notes"},
                {R.id.cvqp, QPActivity.class, "question_papers"},
                {R.id.cvp, PlacementActivity.class, "placement"},
                {R.id.cvtv, TechnicalActivity.class, "tech_videos"},
                {R.id.cvmv, MotivationActivity.class, "motivation_videos"},
                {R.id.cvpi, ProjectIdeasActivity.class, "project_ideas"},
        };
        for (Object[] tile : tiles) {
            // assertStarted consumes each tile's intent, so the next tile is checked against a
            // fresh one; the quick tiles repeat the notes, papers and e-book screens with the same
            // ids.
            assertOpens(activity, () -> activity.findViewById((int) tile[0]).performClick(), (Class<?>) tile[1], (String) tile[2]);
        }
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Home is included: choosing it starts Home_Activity again and still logs its event.
        Object[][] items = {
                {R.id.nav_home, Home_Activity.class, "home"},
                {R.id.nav_search_books, SubjectNotesActivity.class, "subject_notes"},
                {R.id.nav_book_history, QPActivity.class, "question_papers"},
                {R.id.nav_e_book, EBookActivity.class, "e_books"},
                {R.id.nav_about, AboutActivity.class, "about"},
        };
        for (Object[] item : items) {
            assertOpens(activity, () -> activity.onNavigationItemSelected(drawer.getMenu().findItem((int) item[0])), (Class<?>) item[1], (String) item[2]);
        }
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_feedback));
        // The feedback intent appears only after the Firestore read answers, so the test waits
        // with peekNextStartedActivity, which leaves the intent for nextStarted to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent feedback = nextStarted(activity);
        assertEquals(VideoPlayerActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("https://forms.example.org/feedback", feedback.getStringExtra("links"));
        assertTrue(lastEvent().contains("item_id=feedback"));
    }

    private static void publish(String versionCode) throws Exception {
        // Writes new_version_code into remote_config.properties in the app's files directory, the
        // file the update check is expected to read.
        File published = new File(RuntimeEnvironment.getApplication().getFilesDir(), "remote_config.properties");
        try (FileWriter writer = new FileWriter(published)) {
            writer.write("new_version_code=" + versionCode + "\n");
        }
    }

    @Test
    public void theUpdateDialogShowsOnlyForAHigherRemoteVersionCode() throws Exception {
        // 13 must show no dialog and 14 must, so under the "higher" rule the test holds only while
        // the app's own version code is 13.
        publish("13");
        start(Home_Activity.class);
        assertNull(ShadowDialog.getLatestDialog());

        publish("14");
        Home_Activity activity = start(Home_Activity.class);
        Dialog update = dialog();
        assertEquals(activity.getString(R.string.update_notes), text(update, R.id.textMessage));
        // Back on the update dialog must leave it showing, so it cannot be dismissed that way.
        update.onBackPressed();
        assertTrue(update.isShowing());
    }

    @Test
    public void backAsksBeforeLeavingTheDashboard() {
        Home_Activity activity = start(Home_Activity.class);
        activity.onBackPressed();
        Dialog ask = dialog();
        assertEquals(activity.getString(R.string.exit), text(ask, R.id.textMessage));
        click(ask.findViewById(R.id.buttonNo));
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog again = dialog();
        // A second Back shows a new dialog rather than reusing the dismissed one.
        assertNotSame(ask, again);
        click(again.findViewById(R.id.buttonYes));
        assertTrue(activity.isFinishing());
    }
}
