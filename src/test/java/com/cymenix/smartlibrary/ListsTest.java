/*
 * Checks the list screens against seeded documents: each test puts rows with put, starts a screen,
 * lays out its RecyclerView so row holders exist, and reads the first row's text. In each list
 * with two rows, row 0 is the second document put, so the tests only pass if the screen orders
 * rows by name, code or title rather than by insertion order. Taps are checked through the intent
 * they start. Two tests destroy their screen and then put one more row to see that the list stops
 * growing.
 */
package com.cymenix.smartlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ListsTest extends AppTest {
    /**
     * Measures and lays out the list on a 1080 by 4000 pixel area; without a layout pass the
     * RecyclerView binds no rows, findViewHolderForAdapterPosition returns null, and rowText and
     * the taps fail with a NullPointerException.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Needs list() to have run first and the child view to be a TextView, or it throws.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Taps the first row and checks the PDF screen that it opens. */
    private static void assertFirstRowOpensPdf(Activity activity, RecyclerView list, String link, String tag) {
        // The tapped row's link must arrive as the links extra and the collection name, such as
        // Subject_Notes, as the data extra.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent pdf = nextStarted(activity);
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(link, pdf.getStringExtra("links"));
        assertEquals(tag, pdf.getStringExtra("data"));
    }

    @Test
    public void subjectNotesListByNameAndOpenTheTappedNotes() throws Exception {
        put("Subject_Notes", "n1", "Subject_Name", "Physics", "Faculty_Name", "Dr. Rao", "Link", "https://drive.google.com/file/d/phy/view");
        put("Subject_Notes", "n2", "Subject_Name", "Algebra", "Faculty_Name", "Dr. Sen", "Link", "https://drive.google.com/file/d/alg/view");
        SubjectNotesActivity activity = start(SubjectNotesActivity.class);
        RecyclerView list = list(activity, R.id.rv_subject_notes);
        assertEquals(2, list.getAdapter().getItemCount());
        // Algebra was put second, so seeing it at row 0 shows the notes are sorted by subject
        // name; Dr. Sen comes from the same document, so the row's fields stay together.
        assertEquals("Algebra", rowText(list, 0, R.id.tvbooktitle));
        assertEquals("Dr. Sen", rowText(list, 0, R.id.tvauthor));
        assertFirstRowOpensPdf(activity, list, "https://drive.google.com/file/d/alg/view", "Subject_Notes");
        // The up button must lead back to Home_Activity.
        assertEquals(Home_Activity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void questionPapersListByCodeAndOpenTheTappedPaper() throws Exception {
        put("Questions", "q1", "Subject_Code", "MA102", "Subject_Name", "Calculus", "QP_Type", "Final", "QP_Version", "2023", "Link", "https://drive.google.com/open?id=ma102");
        put("Questions", "q2", "Subject_Code", "CS101", "Subject_Name", "Programming", "QP_Type", "Mid", "QP_Version", "2024", "Link", "https://drive.google.com/open?id=cs101");
        QPActivity activity = start(QPActivity.class);
        RecyclerView list = list(activity, R.id.rv_qp);
        assertEquals(2, list.getAdapter().getItemCount());
        // CS101 sorts before MA102, so row 0 is the paper put second, and Mid is its QP_Type.
        assertEquals("CS101", rowText(list, 0, R.id.tvsubjectcode));
        assertEquals("Mid", rowText(list, 0, R.id.tvtype));
        assertFirstRowOpensPdf(activity, list, "https://drive.google.com/open?id=cs101", "Questions");
    }

    @Test
    public void eBooksListByTitleAndOpenTheTappedBook() throws Exception {
        put("EBook", "b1", "Book_Title", "Operating Systems", "Author_Name", "Galvin", "Edition", "9th", "Link", "https://drive.google.com/file/d/os/view");
        put("EBook", "b2", "Book_Title", "Data Structures", "Author_Name", "Weiss", "Edition", "4th", "Link", "https://drive.google.com/file/d/ds/view");
        EBookActivity activity = start(EBookActivity.class);
        RecyclerView list = list(activity, R.id.rv_ebook);
        assertEquals(2, list.getAdapter().getItemCount());
        // Data Structures sorts before Operating Systems, so row 0 shows the second book and its
        // edition.
        assertEquals("Data Structures", rowText(list, 0, R.id.tvbooktitle));
        assertEquals("4th", rowText(list, 0, R.id.tveditions));
        assertFirstRowOpensPdf(activity, list, "https://drive.google.com/file/d/ds/view", "EBook");
    }

    @Test
    public void placementListsByNameAndOpensTheTappedPaper() throws Exception {
        put("Placement", "p1", "Name", "Zenith", "Description", "Zenith aptitude papers", "Link", "https://drive.google.com/file/d/zen/view");
        put("Placement", "p2", "Name", "Acme", "Description", "Acme interview papers", "Link", "https://drive.google.com/file/d/acme/view");
        // Built through a controller instead of start() so that the test can destroy the screen
        // later.
        ActivityController<PlacementActivity> screen = Robolectric.buildActivity(PlacementActivity.class).setup();
        PlacementActivity activity = screen.get();
        idle();
        RecyclerView list = list(activity, R.id.rv_placement);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Acme interview papers", rowText(list, 0, R.id.tvdescription));
        assertFirstRowOpensPdf(activity, list, "https://drive.google.com/file/d/acme/view", "Placement");

        // After destroy, a third document is put and data must still hold two entries, so the
        // screen has to stop taking updates once destroyed; if it kept them the size would be 3.
        screen.destroy();
        put("Placement", "p3", "Name", "Bolt", "Description", "Bolt papers", "Link", "https://drive.google.com/file/d/bolt/view");
        assertEquals(2, activity.data.size());
    }

    @Test
    public void projectIdeasOpenTheirFileAndVideoButNotAnEmptyVideoLink() throws Exception {
        // Smart Parking has an empty Video_Link, which the last tap below checks.
        put("Projects", "p1", "Project_Name", "Smart Parking", "Link", "https://example.org/parking.pdf", "Video_Link", "");
        put("Projects", "p2", "Project_Name", "Attendance App", "Link", "https://example.org/attendance.pdf", "Video_Link", "https://example.org/attendance-video");
        ActivityController<ProjectIdeasActivity> screen = Robolectric.buildActivity(ProjectIdeasActivity.class).setup();
        ProjectIdeasActivity activity = screen.get();
        idle();
        RecyclerView list = list(activity, R.id.rv_project);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Attendance App", rowText(list, 0, R.id.tv_Project_Title));

        // Row 0 is Attendance App; its video card must pass the Video_Link as the links extra.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_video));
        assertEquals("https://example.org/attendance-video", nextStarted(activity).getStringExtra("links"));
        // The file card is expected to open VideoPlayerActivity as well, carrying the project's
        // Link.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_file));
        Intent file = nextStarted(activity);
        assertEquals(VideoPlayerActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("https://example.org/attendance.pdf", file.getStringExtra("links"));
        // Row 1 is Smart Parking, whose empty Video_Link must start nothing, so nextStarted
        // returns null.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_video));
        assertNull(nextStarted(activity));

        // As in the placement test, the destroyed screen's data1 must keep its two entries after a
        // third project is put.
        screen.destroy();
        put("Projects", "p3", "Project_Name", "Bus Tracker", "Link", "https://example.org/bus.pdf", "Video_Link", "");
        assertEquals(2, activity.data1.size());
    }

    @Test
    public void aboutShowsTheMentorsAndTheContributors() throws Exception {
        put("Mentors", "m1", "Name", "Prof. Iyer", "Description", "Head of Department");
        put("Contributors", "c1", "Name", "Meena", "Designation", "Student", "Specialization", "Android");
        put("Contributors", "c2", "Name", "Arun", "Designation", "Student", "Specialization", "Design");
        AboutActivity activity = start(AboutActivity.class);
        RecyclerView mentors = list(activity, R.id.rv_mentor);
        RecyclerView contributors = list(activity, R.id.rv_contributor);
        // One mentor and two contributors are seeded into separate collections; each list must
        // show only its own, and Arun, put second, must come first among the contributors.
        assertEquals(1, mentors.getAdapter().getItemCount());
        assertEquals("Head of Department", rowText(mentors, 0, R.id.tv_mentor_designation));
        assertEquals(2, contributors.getAdapter().getItemCount());
        assertEquals("Arun", rowText(contributors, 0, R.id.tv_contributor_name));
        assertEquals("Design", rowText(contributors, 0, R.id.tv_contributor_specialization));
    }
}
