/*
 * Checks the video player's WebView handling and the profile screen. The player test loads a link,
 * drives the chrome client's full-screen hooks and then presses back. The profile tests sign a
 * student in, seed the student document and saved preferences, and then check the shown details
 * and the picture upload. The stored copy of the picture must match the chosen file byte for byte.
 */
package com.cymenix.smartlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class PlayerProfileTest extends AppTest {
    @Test
    public void thePlayerLoadsTheLinkWalksBackThroughItsPagesAndShowsVideosFullScreen() {
        VideoPlayerActivity activity = start(VideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("links", "https://www.youtube.com/embed/tech-a"));
        WebView web = activity.findViewById(R.id.wv);
        assertEquals("https://www.youtube.com/embed/tech-a", shadowOf(web).getLastLoadedUrl());

        // The chrome client must give a 64-pixel-wide default poster, attach a full-screen view to
        // the window's decor view and, on hide, detach it and call the callback passed to
        // onShowCustomView.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        Bitmap poster = chrome.getDefaultVideoPoster();
        assertEquals(64, poster.getWidth());
        View video = new View(activity);
        boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(activity.getWindow().getDecorView(), video.getParent());
        chrome.onHideCustomView();
        assertTrue(hidden[0] && video.getParent() == null);

        // Back first walks the WebView's history while it can go back, leaving the screen open;
        // only when it cannot go back does back finish the activity.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Creates a Firebase user, seeds its Students document with a DP link and saves the name,
     * initial, register number and email in PreferenceManager, which is where the shown name comes
     * from, since the document holds no name. The PicassoProvider content provider is set up so
     * Picasso can be used for the DP image. Returns the new user's uid.
     */
    private static String signedInStudent() throws Exception {
        String uid = await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@college.edu", "secret123")).getUser().getUid();
        put("Students", uid, "Email", "asha@college.edu", "DP", "https://example.org/asha.png");
        PreferenceManager preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
        preferences.putString("Name", "Asha");
        preferences.putString("Initial", "K");
        preferences.putString("Register Number", "7001");
        preferences.putString("Email", "asha@college.edu");
        Robolectric.setupContentProvider(PicassoProvider.class);
        return uid;
    }

    @Test
    public void theProfileShowsTheDetailsAndUploadsTheChosenPicture() throws Exception {
        String uid = signedInStudent();
        ProfileActivity activity = start(ProfileActivity.class);
        // The shown name joins Name and Initial with a space: Asha and K give Asha K.
        assertEquals("Asha K", ((TextView) activity.findViewById(R.id.tvstudentname)).getText().toString());
        assertEquals("7001", ((TextView) activity.findViewById(R.id.idtvregister)).getText().toString());
        assertNull(snackbar(activity));

        // A 4 by 4 PNG written to the cache serves as the picture the user picks.
        File picture = new File(activity.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(activity.findViewById(R.id.changeprofilepic));
        // The pick is sent as a chooser that wraps an ACTION_GET_CONTENT intent; the test answers
        // it with the file's URI as if the user had chosen it.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        click(activity.findViewById(R.id.updateDP));
        // String.valueOf turns a missing snackbar into the text null, so the wait keeps polling
        // rather than failing until the success message shows.
        waitFor(() -> String.valueOf(snackbar(activity)).endsWith("Refresh to see Changes"));

        // The upload must rewrite DP with a file URI whose path contains Students/uid/DP/, and
        // that file must hold the same bytes as the picked picture.
        File stored = new File(Uri.parse(read("Students", uid).getString("DP")).getPath());
        assertTrue(stored.getPath().contains("Students/" + uid + "/DP/"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void uploadingWithoutAChosenPictureAsksForOne() throws Exception {
        signedInStudent();
        ProfileActivity activity = start(ProfileActivity.class);
        // No picture has been picked, so the upload button must only ask for one.
        click(activity.findViewById(R.id.updateDP));
        assertEquals("Please change the Image", snackbar(activity));
    }
}
