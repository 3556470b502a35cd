/*
 * Drives the app under Robolectric against the test feed to check how downloaded bodies are reused
 * or refused. A body stored with HoganStandApplication.insertData is served instead of a new
 * request while it is recent, and one stamped ten minutes old is fetched again. A feed that cannot
 * be reached, answers with a failing status or has no network behind it ends as ResultCode.ERROR.
 * Request counts come from feed.requests, so each one is read only after the taps or loads it
 * measures. The last test writes a row through BaseDao, driven by the @Table and @Column
 * annotations on Sample, and reads it back.
 */
package com.belsalio.hoganstand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.belsalio.hoganstand.activity.HoganStandApplication;
import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.dao.BaseDao;
import com.belsalio.hoganstand.dao.Column;
import com.belsalio.hoganstand.dao.DatabaseConnection;
import com.belsalio.hoganstand.dao.Table;
import com.belsalio.hoganstand.fragment.FixturesFragment;
import com.belsalio.hoganstand.fragment.MatchTrackerFragment;
import com.belsalio.hoganstand.fragment.NewsFragment;
import com.belsalio.hoganstand.fragment.ResultsFragment;
import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.model.ResultCode;
import com.belsalio.hoganstand.request.AbstractHttpRequest;
import com.belsalio.hoganstand.request.ArticlesDetailRequest;
import com.belsalio.hoganstand.task.ArticlesDetailTask;
import com.belsalio.hoganstand.task.IDataEventHandler;
import com.belsalio.hoganstand.utils.CommonUtils;
import com.garvezo.hoganstand.R;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The SQLite cache and the error paths of a download. */
public class DataLoadingTest extends AppTestBase {
    /**
     * The results feed URL, used both to count requests and as the cache key for getDataInfo and
     * insertData.
     */
    private static final String RESULTS = "http://api.sportsfeed.example/results";

    /**
     * Counts exact matches in feed.requests, so the same path with a query string counts as a
     * different URL.
     */
    private static int count(String url) {
        return Collections.frequency(feed.requests, url);
    }

    @Test
    public void aSecondVisitIsAnsweredFromTheCacheUntilTheMainScreenCloses() throws Exception {
        MainActivity main = startMain();
        tapTab(main, R.id.menu_tabbar_ll_results);
        tapTab(main, R.id.menu_tabbar_ll_fixtures);
        tapTab(main, R.id.menu_tabbar_ll_results);
        tapTab(main, R.id.menu_tabbar_ll_news);
        // Results was visited twice but fetched once, so the second visit was answered from the
        // cache entry.
        assertEquals(1, count(RESULTS));
        // startMain already fetched Type=4 among the News lists, so a count of 1 shows that
        // returning to News made no new request.
        assertEquals(1, count("http://api.sportsfeed.example/articles?Type=4"));
        assertTrue(html(fragment(main, ResultsFragment.class).getView(), R.id.fragment_result_wv_content).contains("Kerry"));
        assertNotNull(HoganStandApplication.getDataInfo(RESULTS));

        // Finishing the main activity drops the cached entry, which getDataInfo then reports as
        // null.
        main.finish();
        assertNull(HoganStandApplication.getDataInfo(RESULTS));
    }

    @Test
    public void anOldCachedBodyIsLoadedAgain() throws Exception {
        MainActivity main = startMain();
        // Ten minutes back: 10 * 60 * 1000 = 600000 ms before now.
        long old = Calendar.getInstance().getTimeInMillis() - 10 * 60 * 1000;
        // The cached table holds only <p>old</p>, so finding Kerry on screen proves the page came
        // from the single fresh request and not from this entry.
        HoganStandApplication.insertData(RESULTS, "{\"EditDate\":\"\",\"TableHTML\":\"<p>old</p>\"}", String.valueOf(old));
        tapTab(main, R.id.menu_tabbar_ll_results);
        assertEquals(1, count(RESULTS));
        assertTrue(html(fragment(main, ResultsFragment.class).getView(), R.id.fragment_result_wv_content).contains("Kerry"));
    }

    @Test
    public void anUnreachableFeedShowsTheNetworkErrorOnEachScreen() throws Exception {
        // Port 0 binds a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so useProxyPort is handed a port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            useProxyPort(socket.getLocalPort());
        }
        MainActivity main = startMain();
        String error = main.getString(R.string.ERROR_NETWORK);
        View news = fragment(main, NewsFragment.class).getView();
        assertEquals(error, text(news, R.id.fragment_tv_error));
        assertTrue(news.findViewById(R.id.fragment_tv_error).isShown());

        // Tabs and fragment classes are paired by index; each screen must show the ERROR_NETWORK
        // text and hide its content container.
        int[] tabs = {R.id.menu_tabbar_ll_results, R.id.menu_tabbar_ll_fixtures, R.id.menu_tabbar_ll_match_tracker};
        Class<?>[] screens = {ResultsFragment.class, FixturesFragment.class, MatchTrackerFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tapTab(main, tabs[i]);
            View screen = fragment(main, screens[i]).getView();
            assertEquals(error, text(screen, R.id.fragment_tv_error));
            assertEquals(View.GONE, screen.findViewById(R.id.fragment_ll_contains).getVisibility());
        }
    }

    /**
     * Runs one ArticlesDetailTask through CommonUtils.executeAsyTask, settles, and returns the
     * request the handler got; the one-element array lets the anonymous handler pass it out, and
     * it stays null if the handler is never called.
     */
    private static AbstractHttpRequest loadArticle(String id) throws Exception {
        final AbstractHttpRequest[] answer = new AbstractHttpRequest[1];
        Context context = RuntimeEnvironment.getApplication();
        CommonUtils.executeAsyTask(new ArticlesDetailTask(context, new IDataEventHandler<Articles>() {
            @Override
            public void onNotifyData(Articles data, AbstractHttpRequest request) {
                answer[0] = request;
            }
        }, new ArticlesDetailRequest(id, 0)));
        AppStart.settle();
        return answer[0];
    }

    @Test
    public void aFailingStatusOrNoNetworkIsAnError() throws Exception {
        // The feed answers article 9999 with status 404, which surfaces as the id of the
        // ResponseError.
        AbstractHttpRequest notFound = loadArticle("9999");
        assertEquals(ResultCode.ERROR, notFound.getResultCode());
        assertEquals("404", notFound.getResponseError().getId());

        assertEquals(ResultCode.HAS_DATA, loadArticle("2001").getResultCode());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the load must fail before contacting the feed, which the
        // unchanged request count below confirms.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int before = feed.requests.size();
        assertEquals(ResultCode.ERROR, loadArticle("2002").getResultCode());
        assertEquals(before, feed.requests.size());
    }

    /**
     * Columns chosen for edge cases: one with an empty name, a 3000-byte array, and an array of
     * boxed Byte, both arrays stored as BLOB.
     */
    @Table(name = "sample_tbl")
    public static class Sample {
        @Column(name = "_id")
        String _id;
        @Column(name = "")
        String note;
        @Column(name = "bytes", type = "BLOB")
        byte[] bytes;
        @Column(name = "boxed", type = "BLOB")
        Byte[] boxed;
    }

    @Test
    public void aRowReadsBackAsItWasStored() throws Exception {
        DatabaseConnection connection = DatabaseConnection.getInstance(RuntimeEnvironment.getApplication());
        BaseDao<Sample> dao = new BaseDao<Sample>(Sample.class);
        connection.open();
        dao.createTable(connection.getDatabase());
        Sample sample = new Sample();
        sample._id = "1";
        sample.note = "unnamed column";
        sample.bytes = new byte[3000];
        // Only the last of the 3000 bytes is nonzero, so a copy that was cut short or padded with
        // zeros would differ at index 2999.
        sample.bytes[2999] = 7;
        sample.boxed = new Byte[] {1, 2, 3};
        dao.insert(connection, sample);

        Sample stored = dao.getAllData(connection).get(0);
        assertEquals("unnamed column", stored.note);
        assertArrayEquals(sample.bytes, stored.bytes);
        assertArrayEquals(sample.boxed, stored.boxed);
    }
}
