/*
 * Checks the tab bar screens against the test feed. Each tab shows its fragment under a progress
 * dialog until its download settles, with a header and an "updated" line. Results and Fixtures
 * render their HTML tables, or NO_DATA when the table is empty. Match Tracker switches between
 * summary and commentary and fetches again on refresh. updatedLine rebuilds the expected "updated"
 * text from a preference key, so it follows whatever time the download stored.
 */
package com.belsalio.hoganstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.view.View;

import com.belsalio.hoganstand.activity.HoganStandApplication;
import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.fragment.FixturesFragment;
import com.belsalio.hoganstand.fragment.MatchTrackerFragment;
import com.belsalio.hoganstand.fragment.NewsFragment;
import com.belsalio.hoganstand.fragment.ResultsFragment;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.belsalio.hoganstand.utils.PrefenceUtils;
import com.garvezo.hoganstand.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The tab bar and the Results, Fixtures and Match Tracker screens. */
public class ScreensTest extends AppTestBase {

    /**
     * Reads the stored time for prefKey (0 if absent), formats it with
     * CommonUtils.getTimeFormatUpdate and puts it into R.string.updated_tv.
     */
    private static String updatedLine(MainActivity main, String prefKey) {
        return main.getString(R.string.updated_tv,
                CommonUtils.getTimeFormatUpdate(PrefenceUtils.getLong(main, prefKey, 0)));
    }

    @Test
    public void eachTabShowsItsScreenWhileItsDataLoads() throws Exception {
        // Built directly rather than through startMain, so the progress dialog can be seen before
        // the first settle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        AppStart.settle();
        assertFalse(progress.isShowing());
        View news = fragment(main, NewsFragment.class).getView();
        assertEquals("News", text(news, R.id.fragment_tv_nav_header));
        assertEquals(updatedLine(main, "PREF_LAST_TIME_UPDATE_NEW"), text(news, R.id.fragment_tv_nav_update));

        // Each row holds the tab view id, the fragment class, the header text, the feed path and
        // the preference key of its update time.
        Object[][] tabs = {
                {R.id.menu_tabbar_ll_results, ResultsFragment.class, "Results", "/results", "PREF_LAST_TIME_UPDATE_RESULT"},
                {R.id.menu_tabbar_ll_fixtures, FixturesFragment.class, "Fixtures", "/fixtures", "PREF_LAST_TIME_UPDATE_FIXTURES"}};
        for (Object[] tab : tabs) {
            main.findViewById((Integer) tab[0]).performClick();
            // Each tab click shows a new progress dialog, which the settle that follows must
            // close.
            assertTrue(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
            AppStart.settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Fragment screen = fragment(main, (Class<?>) tab[1]);
            assertTrue(screen.isVisible());
            assertEquals(tab[2], text(screen.getView(), R.id.fragment_tv_nav_header));
            assertEquals(updatedLine(main, (String) tab[4]), text(screen.getView(), R.id.fragment_tv_nav_update));
            assertEquals("http://api.sportsfeed.example" + tab[3], feed.requests.get(feed.requests.size() - 1));
        }
        // Switching tabs hides News rather than removing it.
        assertTrue(fragment(main, NewsFragment.class).isHidden());
    }

    @Test
    public void resultsAndFixturesShowTheirTables() throws Exception {
        MainActivity main = startMain();
        tapTab(main, R.id.menu_tabbar_ll_results);
        View results = fragment(main, ResultsFragment.class).getView();
        assertTrue(html(results, R.id.fragment_result_wv_content).contains("<td>Kerry</td><td>2-14 : 1-12</td>"));
        assertEquals(View.GONE, results.findViewById(R.id.fragment_tv_error).getVisibility());

        tapTab(main, R.id.menu_tabbar_ll_fixtures);
        View fixtures = fragment(main, FixturesFragment.class).getView();
        assertTrue(html(fixtures, R.id.fragment_result_wv_content).contains("<td>Galway</td><td>Mayo</td>"));
    }

    @Test
    public void anEmptyTableShowsNoData() throws Exception {
        MainActivity main = startMain();
        // A fresh cached body with an empty TableHTML is served instead of a download, so the
        // screen must fall back to NO_DATA and hide its content.
        HoganStandApplication.insertData("http://api.sportsfeed.example/results",
                "{\"EditDate\":\"\",\"TableHTML\":\"\"}", String.valueOf(Calendar.getInstance().getTimeInMillis()));
        tapTab(main, R.id.menu_tabbar_ll_results);
        View results = fragment(main, ResultsFragment.class).getView();
        assertEquals(main.getString(R.string.NO_DATA), text(results, R.id.fragment_tv_error));
        assertEquals(View.GONE, results.findViewById(R.id.fragment_ll_contains).getVisibility());
    }

    @Test
    public void matchTrackerShowsSummaryAndCommentaryAndRefreshes() throws Exception {
        MainActivity main = startMain();
        tapTab(main, R.id.menu_tabbar_ll_match_tracker);
        View tracker = fragment(main, MatchTrackerFragment.class).getView();
        // Match Tracker's update line reads "automatically" instead of a time.
        assertEquals(main.getString(R.string.updated_tv, main.getString(R.string.updated_tv_automatically)),
                text(tracker, R.id.fragment_tv_nav_update));
        String summary = html(tracker, R.id.webview);
        assertTrue(summary.contains("Half time</div> <br /> Kerry 1-07 Cork 0-06"));
        assertTrue(summary.contains("bold\">Full time</div> <br /> Kerry 2-14 Cork 1-12"));
        // The summary is shown first, with its score update button selected.
        assertTrue(tracker.findViewById(R.id.fragment_btn_score_update).isSelected());

        tap(tracker.findViewById(R.id.fragment_btn_commentary));
        assertTrue(html(tracker, R.id.webview).contains("<strong>Goal for Kerry</strong>"));
        assertTrue(tracker.findViewById(R.id.fragment_btn_commentary).isSelected());

        int before = feed.requests.size();
        tap(tracker.findViewById(R.id.fragment_btn_refresh));
        // Refresh makes exactly one request, to the livetracker feed; on a mismatch the message
        // lists every request made.
        assertEquals(feed.requests.toString(), before + 1, feed.requests.size());
        assertEquals("http://api.sportsfeed.example/livetracker", feed.requests.get(before));
    }
}
