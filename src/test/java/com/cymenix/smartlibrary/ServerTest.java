/*
 * Drives the screens that fetch remote data against a local HTTP server fed from a temporary
 * folder holding two TSV sheets for the video lists and one PDF for downloads. Before each test
 * the server starts on a free port and two system properties carry its address; after each test
 * they are cleared and the server stops. The PDF tests cover a fresh download, a cached copy
 * opened offline, and the fallback to a WebView fragment for a failed download, a link with no
 * Drive id and a file that is not a PDF. The offline test covers the blocking dialog on each
 * network screen.
 */
package com.cymenix.smartlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Supplier;

import localserver.LocalServer;

/** The screens that reach the video script and Drive, here the local server on 127.0.0.1. */
public class ServerTest extends AppTest {
    /**
     * JUnit creates this folder before each test and deletes it after, so sheets and files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    private static void writePdf(File file) throws IOException {
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(file);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Each sheet has a Thumb_Link and Video_Link header and one tab-separated row per video:
        // Tech has 2 rows and Motivation 3, the counts the list tests wait for.
        File sheets = folder.newFolder("sheets");
        Files.writeString(new File(sheets, "Tech.tsv").toPath(), "Thumb_Link\tVideo_Link\n"
                + "thumb-a\thttps://www.youtube.com/embed/tech-a\nthumb-b\thttps://www.youtube.com/embed/tech-b\n");
        Files.writeString(new File(sheets, "Motivation.tsv").toPath(), "Thumb_Link\tVideo_Link\n"
                + "thumb-c\thttps://www.youtube.com/embed/mot-c\nthumb-d\thttps://www.youtube.com/embed/mot-d\nthumb-e\thttps://www.youtube.com/embed/mot-e\n");
        // The downloadable file is named guide with no extension, matching the id in the download
        // test's Drive link.
        writePdf(new File(folder.newFolder("files"), "guide"));
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        server = LocalServer.start(0, folder.getRoot());
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("video_script_url", address + "/exec");
        System.setProperty("drive_download_url", address + "/uc");
    }

    @After
    public void stopServer() {
        // Cleared so that later tests do not reach a stopped server.
        System.clearProperty("video_script_url");
        System.clearProperty("drive_download_url");
        server.stop(0);
    }

    private static void assertListsAndPlays(Activity activity, int listId, int rows, String firstVideo) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // Rows arrive from the server asynchronously, so the test waits for the exact count before
        // laying out and tapping row 0, whose Video_Link must reach VideoPlayerActivity as the
        // links extra.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent video = nextStarted(activity);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(firstVideo, video.getStringExtra("links"));
    }

    @Test
    public void techVideosListTheSheetAndPlayTheTappedVideo() throws Exception {
        assertListsAndPlays(start(TechnicalActivity.class), R.id.rv_technical_video, 2, "https://www.youtube.com/embed/tech-a");
    }

    @Test
    public void motivationVideosListTheSheetAndPlayTheTappedVideo() throws Exception {
        assertListsAndPlays(start(MotivationActivity.class), R.id.rv_motivation_video, 3, "https://www.youtube.com/embed/mot-c");
    }

    private static PDFActivity openPdf(String link) {
        return start(PDFActivity.class, new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class)
                .putExtra("links", link).putExtra("data", "EBook"));
    }

    private static Fragment fragment(PDFActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Where a downloaded or cached PDF is expected: the app's files folder, named by the Drive id
     * plus .pdf.
     */
    private static File cached(String id) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".pdf");
    }

    @Test
    public void aPdfIsDownloadedIntoTheAppsFilesAndOpened() throws Exception {
        // The id guide is cut from the file/d/ID/view link; the download must land in guide.pdf
        // and open in FragmentLocal, with no web fragment added.
        PDFActivity activity = openPdf("https://drive.google.com/file/d/guide/view?usp=sharing");
        waitFor(() -> fragment(activity, "FragmentLocal") != null && fragment(activity, "FragmentLocal").getView() != null);
        PDFView pdf = fragment(activity, "FragmentLocal").getView().findViewById(R.id.pdfViewF);
        waitFor(() -> pdf.getPageCount() == 1);
        assertTrue(cached("guide").length() > 0);
        assertNull(fragment(activity, "FragmentWeb"));
    }

    @Test
    public void aCachedPdfOpensAtOnceWithoutTheNetwork() throws Exception {
        // With notes42.pdf already cached and no network, the id must be taken from the id
        // parameter up to the ampersand, and the local fragment must exist straight after start,
        // with no wait and no snackbar.
        writePdf(cached("notes42"));
        goOffline();
        PDFActivity activity = openPdf("https://drive.google.com/open?id=notes42&usp=sharing");
        PDFView pdf = fragment(activity, "FragmentLocal").getView().findViewById(R.id.pdfViewF);
        waitFor(() -> pdf.getPageCount() == 1);
        assertNull(snackbar(activity));
    }

    @Test
    public void aFailedDownloadOrAnUnreadableCopyFallsBackToTheWebView() throws Exception {
        // The server has no file named unknown, so the download fails: the web fragment must load
        // the original link, be the only fragment, and leave no unknown.pdf behind.
        PDFActivity missing = openPdf("https://drive.google.com/open?id=unknown");
        waitFor(() -> fragment(missing, "FragmentWeb") != null && fragment(missing, "FragmentWeb").getView() != null);
        WebView web = fragment(missing, "FragmentWeb").getView().findViewById(R.id.wv);
        assertEquals("https://drive.google.com/open?id=unknown", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, missing.getSupportFragmentManager().getFragments().size());
        assertFalse(cached("unknown").exists());

        // A file named null.pdf is planted so that a link without a Drive id, if it yielded the id
        // null, would wrongly open it; the test requires the web fragment instead.
        writePdf(cached("null"));
        PDFActivity noId = openPdf("https://example.org/notes.pdf");
        waitFor(() -> fragment(noId, "FragmentWeb") != null);
        assertNull(fragment(noId, "FragmentLocal"));

        // A cached copy that is not a PDF must be deleted and replaced by the web fragment, which
        // loads the link with usp=sharing appended, and the local fragment must be removed so only
        // one fragment remains.
        Files.writeString(cached("broken").toPath(), "not a pdf");
        PDFActivity broken = openPdf("https://drive.google.com/file/d/broken/view");
        waitFor(() -> fragment(broken, "FragmentWeb") != null && fragment(broken, "FragmentWeb").getView() != null);
        web = fragment(broken, "FragmentWeb").getView().findViewById(R.id.wv);
        assertEquals("https://drive.google.com/file/d/broken/view?usp=sharing", shadowOf(web).getLastLoadedUrl());
        assertFalse(cached("broken").exists());
        assertEquals(1, broken.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void anEmptyOrMissingLinkIsAnInvalidUrl() {
        // Both an empty links extra and no extra at all must give the Invalid URL snackbar.
        assertEquals("Invalid URL", snackbar(openPdf("")));
        assertEquals("Invalid URL", snackbar(start(PDFActivity.class)));
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how these tests model having no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineTheNetworkScreensShowABlockingDialogWhoseButtonLeaves() {
        // Each of the four screens is started offline in turn; its dialog must show the internet
        // message, stay open on back, and finish the screen when its button is tapped.
        goOffline();
        List<Supplier<Activity>> screens = List.of(
                () -> start(TechnicalActivity.class),
                () -> start(MotivationActivity.class),
                () -> start(VideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("links", "https://example.org/v")),
                () -> openPdf("https://drive.google.com/file/d/elsewhere/view"));
        for (Supplier<Activity> starter : screens) {
            Activity screen = starter.get();
            Dialog offline = dialog();
            assertEquals(screen.getString(R.string.internet), text(offline, R.id.textMessage));
            offline.onBackPressed();
            assertTrue(offline.isShowing());
            click(offline.findViewById(R.id.buttonAction));
            assertTrue(screen.isFinishing());
        }
    }
}
