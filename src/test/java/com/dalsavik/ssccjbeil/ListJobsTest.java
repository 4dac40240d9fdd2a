/*
 * Follows each list screen as a user would: a server reply is set with serve, the list is checked
 * for its rows, a row is tapped, and the next screen is checked for the values its adapter passed
 * through static fields. ACTIVITIES and CIRCULARS are reply fragments spliced into several tests.
 * Further cases cover detail screens recreated with null fields, the photo slider's swipe and
 * save, and back navigation from the text screens.
 */
package com.dalsavik.ssccjbeil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import java.io.File;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 11: the list screens, followed as a user taps them. */
public class ListJobsTest extends ServerTestBase {

    @Test
    public void newsRowOpensItsDetails() throws Exception {
        serve("{'GetNews.php': {'News': ["
                + "{'ID': '1', 'Title': 'Rentrée', 'Content': 'Lundi 7', 'Image': 'http://campus.example/images/news1.jpg'},"
                + "{'ID': '2', 'Title': 'Portes ouvertes', 'Content': 'Samedi', 'Image': ''}]}}");
        NewsActivity news = start(NewsActivity.class);
        // The second news item has an empty Image; only the first, which has an image URL, is
        // opened, and its picture view must be visible.
        AdapterView<?> list = rows(news, R.id.lvBreakingNews, 2);
        assertEquals("Portes ouvertes", rowTitle(list, 1));
        tap(list, 0);
        NewsDetailsActivity details = next(news, NewsDetailsActivity.class);
        assertEquals("Rentrée", text(details, R.id.tvTitle));
        assertEquals("Lundi 7", text(details, R.id.tvDescription));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ivPicture).getVisibility());
    }

    @Test
    public void detailScreensOpenWhenRecreatedWithoutTheirFields() {
        // Recreated after the process was killed, a screen finds the fields its list set null.
        NewsDetailsActivity.sTitle = NewsDetailsActivity.sDescription = NewsDetailsActivity.sPicture = null;
        ActivitiesDetailsActivity.sTitle = ActivitiesDetailsActivity.sDescription = null;
        ActivitiesDetailsActivity.sPicture = ActivitiesDetailsActivity.sAlbumid = null;
        CirculairesTextActivity.sTitle = CirculairesTextActivity.sContent = CirculairesTextActivity.sPdf = null;
        InfoTextActivity.sTitle = InfoTextActivity.sContent = InfoTextActivity.sPdf = null;
        // Each screen must treat a null field as empty: titles show as "", and an activity with no
        // album id leaves its album link invisible.
        assertEquals("", text(start(NewsDetailsActivity.class), R.id.tvTitle));
        assertEquals(View.INVISIBLE, start(ActivitiesDetailsActivity.class).findViewById(R.id.tvAlbum).getVisibility());
        assertEquals("", text(start(CirculairesTextActivity.class), R.id.tvTitle));
        assertEquals("", text(start(InfoTextActivity.class), R.id.tvTitle));
    }

    /**
     * Kermesse has album 7, which matches the photos reply, while Musée holds the string "NULL" as
     * its album id, which the details screen must treat as having no album.
     */
    static final String ACTIVITIES = "'GetActivites.php': {'Activities': ["
            + "{'ID': '1', 'Title': 'Kermesse', 'Content': 'Jeux', 'Image': '', 'Linkpdf': '', 'Albumid': '7', 'Dates': 'mai', 'Directlink': ''},"
            + "{'ID': '2', 'Title': 'Musée', 'Content': 'Visite', 'Image': '', 'Linkpdf': '', 'Albumid': 'NULL', 'Dates': 'mars', 'Directlink': ''}]}";

    @Test
    public void activityShowsTheAlbumLinkOnlyForARealAlbum() throws Exception {
        serve("{" + ACTIVITIES + "}");
        ActivitiesActivity activities = start(ActivitiesActivity.class);
        AdapterView<?> list = rows(activities, R.id.lvBreakingNews, 2);
        tap(list, 0);
        ActivitiesDetailsActivity kermesse = next(activities, ActivitiesDetailsActivity.class);
        assertEquals("Kermesse", text(kermesse, R.id.tvTitle));
        assertEquals("Jeux", text(kermesse, R.id.tvDescription));
        assertEquals(View.VISIBLE, kermesse.findViewById(R.id.tvAlbum).getVisibility());
        // The same list is tapped again after the first details screen; the museum's "NULL" album
        // id must leave the album link invisible.
        tap(list, 1);
        ActivitiesDetailsActivity museum = next(activities, ActivitiesDetailsActivity.class);
        assertEquals(View.INVISIBLE, museum.findViewById(R.id.tvAlbum).getVisibility());
    }

    @Test
    public void albumOpensTheSliderWhichStepsAndSaves() throws Exception {
        String pictures = "[{'ID': '11', 'Image': 'http://campus.example/images/photo1.jpg', 'AlbumID': '7'},"
                + "{'ID': '12', 'Image': 'http://campus.example/images/photo2.jpg', 'AlbumID': '7'},"
                + "{'ID': '13', 'Image': 'http://campus.example/images/photo3.jpg', 'AlbumID': '8'}]";
        // The same three pictures serve as both Banner and Images. Two of them belong to album 7,
        // so Kermesse's album shows two cells and the slider holds two pictures, while picture 13
        // of album 8 is filtered out.
        serve("{" + ACTIVITIES + ", 'GetPhotos.php': {'Banner': " + pictures + ", 'Images': " + pictures + "}}");
        ActivitiesActivity activities = start(ActivitiesActivity.class);
        tap(rows(activities, R.id.lvBreakingNews, 2), 0);
        ActivitiesDetailsActivity details = next(activities, ActivitiesDetailsActivity.class);
        details.findViewById(R.id.tvAlbum).performClick();
        PhotosActivity photos = next(details, PhotosActivity.class);
        tap(rows(photos, R.id.gvPictures, 2), 0);
        PicturesSliderActivity slider = next(photos, PicturesSliderActivity.class);
        // The slider fills alPictures after it opens, so the test waits until both album-7
        // pictures are in before swiping.
        waitUntil(() -> slider.alPictures != null && slider.alPictures.size() == 2);

        View flipper = slider.findViewById(R.id.view_flipper);
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x=300 to x=40 over 40 ms, 260 pixels in all, must move the slider
        // from picture 11 to picture 12.
        flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
        flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 40, 100, 0));
        assertEquals("12", PicturesSliderActivity.sSelectedPictureID);

        File folder = new File(Environment.getExternalStorageDirectory(), "Rahbe");
        // Pausing the AsyncTask executor shows the long click's download is queued off the UI
        // thread: the Rahbe folder does not exist yet, so list gives null, until runAll executes
        // the queued work.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        flipper.performLongClick();
        assertNull("the UI thread downloads nothing", folder.list());
        background.runAll();
        waitUntil(() -> "Downloading Completed in folder 'Rahbe' on the device".equals(ShadowToast.getTextOfLatestToast()));
        // The save must write exactly one non-empty .jpg file into the folder.
        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void agendaLeadsFromCycleToClassToCalendar() throws Exception {
        serve("{'GetAgendaCycle.php': {'AgendaCycle': [{'ID': '1', 'Title': 'Primaire'}, {'ID': '2', 'Title': 'Complémentaire'}]},"
                + "'GetAgendaClass.php': {'AgendaClass': [{'ID': '10', 'Title': 'EB1', 'CycleID': '1'},"
                + "{'ID': '11', 'Title': 'EB2', 'CycleID': '1'}, {'ID': '20', 'Title': 'EB7', 'CycleID': '2'}]}}");
        AgendaCycleActivity cycles = start(AgendaCycleActivity.class);
        // Row 1 is Complémentaire with ID 2, so only the class whose CycleID is 2 remains: EB7
        // with ID 20. The agenda then shows EB7 and loads the calendar page with sID=20.
        tap(rows(cycles, R.id.lvAgendaCycle, 2), 1);
        AgendaClassActivity classes = next(cycles, AgendaClassActivity.class);
        AdapterView<?> list = rows(classes, R.id.lvAgendaClass, 1);
        assertEquals("EB7", rowTitle(list, 0));
        tap(list, 0);
        AgendaActivity agenda = next(classes, AgendaActivity.class);
        assertEquals("EB7", text(agenda, R.id.tvClassName));
        WebView calendar = agenda.findViewById(R.id.webView);
        assertEquals("http://portal.example/Mobile/JSON/Android/calendarr.php?sID=20", shadowOf(calendar).getLastLoadedUrl());
    }

    /**
     * Horaires has content and no Pdf, Examens has only a Pdf link, and both belong to date 1;
     * Vacances belongs to date 2.
     */
    static final String CIRCULARS = "'GetCirculairesTitles.php': {'InfoTitle': ["
            + "{'ID': '100', 'Title': 'Horaires', 'Content': 'Dès 8h', 'Pdf': '', 'DateID': '1'},"
            + "{'ID': '101', 'Title': 'Examens', 'Content': '', 'Pdf': 'http://school.example/examens.pdf', 'DateID': '1'},"
            + "{'ID': '102', 'Title': 'Vacances', 'Content': 'Noël', 'Pdf': '', 'DateID': '2'}]}";

    @Test
    public void circularsByDateOpenTextOrPdf() throws Exception {
        serve("{'GetCirculairesDate.php': {'Dates': [{'ID': '1', 'Title': 'Septembre'}, {'ID': '2', 'Title': 'Octobre'}]}, "
                + CIRCULARS + "}");
        CirculairesDateActivity dates = start(CirculairesDateActivity.class);
        tap(rows(dates, R.id.lvCirculairesDate, 2), 0);
        CirculairesTitleActivity titles = next(dates, CirculairesTitleActivity.class);
        AdapterView<?> list = rows(titles, R.id.lvCirculairesTitles, 2);
        // A row with content opens the text screen.
        tap(list, 0);
        CirculairesTextActivity text = next(titles, CirculairesTextActivity.class);
        assertEquals("Horaires", text(text, R.id.tvTitle));
        assertEquals("Dès 8h", text(text, R.id.tvDescription));
        // A row that has a Pdf link starts an ACTION_VIEW intent for that link instead of the text
        // screen.
        tap(list, 1);
        Intent pdf = shadowOf(titles).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("http://school.example/examens.pdf", pdf.getDataString());
    }

    @Test
    public void circularsByCategoryLeadOnAndBackReturnsToThem() throws Exception {
        // The category reply reuses the Dates array key; category 2 matches only Vacances, whose
        // DateID is 2, so exactly one title row is expected.
        serve("{'GetCirculairesCat.php': {'Dates': [{'ID': '1', 'Title': 'Vie scolaire', 'Content': '', 'Pdf': ''},"
                + "{'ID': '2', 'Title': 'Fêtes', 'Content': '', 'Pdf': ''}]}, " + CIRCULARS + "}");
        CirculairesCatActivity categories = start(CirculairesCatActivity.class);
        tap(rows(categories, R.id.lvCirculairesDate, 2), 1);
        CirculairesTitleActivity titles = next(categories, CirculairesTitleActivity.class);
        tap(rows(titles, R.id.lvCirculairesTitles, 1), 0);
        CirculairesTextActivity text = next(titles, CirculairesTextActivity.class);
        assertEquals("Noël", text(text, R.id.tvDescription));
        // Back from a text reached through the categories must lead to the category screen, not to
        // the titles list.
        text.onBackPressed();
        next(text, CirculairesCatActivity.class);
    }

    @Test
    public void monthlyInfoOpensTextAndBackOpensTitles() throws Exception {
        serve("{'GetInfoMonths.php': {'InfoTitle': [{'ID': '1', 'Title': 'Septembre', 'Content': 'Bienvenue', 'Pdf': ''},"
                + "{'ID': '2', 'Title': 'Octobre', 'Content': 'Réunion', 'Pdf': ''}]},"
                + "'GetInfoTitles.php': {'InfoTitle': [{'ID': '5', 'Title': 'Parents', 'Content': 'Le 15', 'Pdf': '', 'sID': '2'},"
                + "{'ID': '6', 'Title': 'Sport', 'Content': 'Le 20', 'Pdf': '', 'sID': '2'},"
                + "{'ID': '7', 'Title': 'Rentrée', 'Content': 'Le 5', 'Pdf': '', 'sID': '1'}]}}");
        InfoMonthActivity months = start(InfoMonthActivity.class);
        // Tapping month 2, Octobre, opens its text directly. Back from there opens
        // InfoTitlesActivity with the two titles whose sID is 2, Parents and Sport; Rentrée of
        // month 1 is left out.
        tap(rows(months, R.id.lvMonths, 2), 1);
        InfoTextActivity text = next(months, InfoTextActivity.class);
        assertEquals("Octobre", text(text, R.id.tvTitle));
        assertEquals("Réunion", text(text, R.id.tvDescription));
        text.onBackPressed();
        InfoTitlesActivity titles = next(text, InfoTitlesActivity.class);
        AdapterView<?> list = rows(titles, R.id.lvInfoTitles, 2);
        assertEquals("Parents", rowTitle(list, 0));
        tap(list, 1);
        InfoTextActivity sport = next(titles, InfoTextActivity.class);
        assertEquals("Sport", text(sport, R.id.tvTitle));
        assertEquals("Le 20", text(sport, R.id.tvDescription));
        // Back from a title's text must return to a titles list that still holds both rows, with
        // Sport second.
        sport.onBackPressed();
        assertEquals("Sport", rowTitle(rows(next(sport, InfoTitlesActivity.class), R.id.lvInfoTitles, 2), 1));
    }

    @Test
    public void establishmentsLeadToSubEntriesOrStraightToText() throws Exception {
        // Category 1 has HasSub 1 and leads to sub-entries, while category 2 has HasSub 0 and
        // opens its text directly. Only sub-entries with Catid 1 are listed, so Autre with Catid 3
        // is left out.
        serve("{'GetCatEtablissements.php': {'Categories': [{'ID': '1', 'Title': 'Écoles', 'HasSub': '1'},"
                + "{'ID': '2', 'Title': 'Historique', 'HasSub': '0'}]},"
                + "'GetSubEtablissements.php': {'Subcat': [{'ID': '21', 'Title': 'Jbeil', 'Catid': '1'},"
                + "{'ID': '22', 'Title': 'Byblos', 'Catid': '1'}, {'ID': '23', 'Title': 'Autre', 'Catid': '3'}]},"
                + "'GetEtablissementsText.php': {'Text': [{'ID': '1', 'Title': 'Fondation', 'Content': '1902', 'Image': '', 'Linkpdf': '', 'Menuid': '2'},"
                + "{'ID': '2', 'Title': 'Byblos', 'Content': 'Primaire', 'Image': '', 'Linkpdf': '', 'Menuid': '22'}]}}");
        EtablissementsActivity categories = start(EtablissementsActivity.class);
        AdapterView<?> list = rows(categories, R.id.lvCatEtablissements, 2);
        tap(list, 0);
        SubEtablissementsActivity sub = next(categories, SubEtablissementsActivity.class);
        // Sub-entry Byblos, ID 22, must show the text whose Menuid is 22, and its empty Image must
        // hide the image view.
        tap(rows(sub, R.id.lvCatEtablissements, 2), 1);
        EtablissementsTextActivity byblos = next(sub, EtablissementsTextActivity.class);
        // The text screen fills tvMessage once its load completes, so the test waits for the
        // content before checking the title.
        waitUntil(() -> text(byblos, R.id.tvMessage).equals("Primaire"));
        assertEquals("Byblos", text(byblos, R.id.tvMainTitle));
        assertEquals(View.GONE, byblos.findViewById(R.id.ivImage).getVisibility());
        // The category list is tapped again: Historique, ID 2, has no sub-entries, so it opens the
        // text whose Menuid is 2, Fondation, shown in tvTextTitle.
        tap(list, 1);
        EtablissementsTextActivity history = next(categories, EtablissementsTextActivity.class);
        waitUntil(() -> text(history, R.id.tvMessage).equals("1902"));
        assertEquals("Fondation", text(history, R.id.tvTextTitle));
    }
}
