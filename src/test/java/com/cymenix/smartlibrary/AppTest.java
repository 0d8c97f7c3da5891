/*
 * Gives Robolectric tests helpers that drive real screens against Firebase and wait for its
 * answers. Robolectric runs main-looper callbacks only when idled, and Firebase results come back
 * through them. Helpers that act on the UI therefore end with idle(), and waits poll with waitFor.
 * The usual order is to seed data with account or put, start a screen, type and click, wait, then
 * check intents, dialogs, Snackbars or stored documents.
 */
package com.cymenix.smartlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: starting screens, waiting for the main thread, reading what they show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds, for answers from another thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 10 seconds in 20 ms sleeps, idling after each so that callbacks posted
        // from Firebase can run and change the condition; the final assert fails with "timed out"
        // if the deadline passes first.
        long deadline = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // onCreate work such as attaching listeners or redirecting has happened before the test
        // goes on.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T> T await(Task<T> task) throws Exception {
        waitFor(task::isComplete);
        // A failed task rethrows its own exception, so the test fails with the Firebase error
        // rather than a null result.
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return task.getResult();
    }

    static Map<String, Object> doc(String... keyValues) {
        Map<String, Object> data = new HashMap<>();
        // Reads the arguments as key, value pairs: doc("Name", "Asha", "Initial", "K") gives
        // Name=Asha and Initial=K, while an odd count ends on a key with no value and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        return data;
    }

    static void put(String collection, String id, String... keyValues) throws Exception {
        await(FirebaseFirestore.getInstance().collection(collection).document(id).set(doc(keyValues)));
    }

    static DocumentSnapshot read(String collection, String id) throws Exception {
        return await(FirebaseFirestore.getInstance().collection(collection).document(id).get());
    }

    /** Creates an account and its Students document, and leaves nobody signed in. */
    static String account(String email, String password) throws Exception {
        String uid = await(FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)).getUser().getUid();
        // The profile is fixed and Email is stored lowercased; signing out afterwards keeps
        // SignInActivity from skipping to the dashboard.
        put("Students", uid, "Name", "Asha", "Initial", "K", "Register Number", "7001", "Email", email.toLowerCase(), "DOB", "5/3/2001", "Mobile Number", "9876543210");
        FirebaseAuth.getInstance().signOut();
        return uid;
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked once and the next call sees the one after it.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertStarted(Activity activity, Class<?> screen) {
        Intent next = nextStarted(activity);
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }
}
