/*
 * Base for the app's Robolectric tests. Before each test it reuses or starts the feed stub, clears
 * the requests it recorded, points the http.proxyHost and http.proxyPort properties at it, and
 * nulls the app's singletons. After each test it clears the proxy properties again. The static
 * helpers start MainActivity, tap views and wait as a user would, find fragments by tag, and read
 * a view's text or loaded HTML.
 */
package com.belsalio.hoganstand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsalio.hoganstand.activity.HoganStandApplication;
import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.dao.DatabaseConnection;
import com.belsalio.hoganstand.downloader.DataDownloader;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import feed.FeedServer;

/**
 * Starts the feed stub, points the app's proxy setting at it and clears the app's singletons, which
 * outlive one test in Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one stub server is started once and shared by every test in the same JVM.
     */
    protected static FeedServer feed;

    @Before
    public void setUpFeed() throws Exception {
        if (feed == null) {
            // The real port is read back later with getPort.
            feed = new FeedServer(Paths.get("stubs/server/feed"), 0);
            feed.start();
        }
        // Removes the requests left over from earlier tests, so a test sees only its own.
        feed.requests.clear();
        useProxyPort(feed.getPort());
        // Set to null so no instance built during an earlier test is reused in the sandbox.
        setStatic(DataDownloader.class, "mInstance");
        setStatic(DatabaseConnection.class, "mInstance");
        HoganStandApplication.mDatabaseConnection = null;
    }

    @After
    public void tearDownProxy() {
        // Cleared so a later test that sets up nothing does not still go through the stub.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    protected static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Writes null into a private static field; the owner argument is null because the field is
     * static.
     */
    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns only after the screen's background loading has finished and 500 ms have passed.
        settleAndPause();
        return main;
    }

    /** A tap as a user makes it; a tapped view takes taps again 500 ms later. */
    protected static void tap(View view) throws Exception {
        view.performClick();
        settleAndPause();
    }

    /** Lets the work finish, then waits as a user does before the next tap (500 ms). */
    protected static void settleAndPause() throws Exception {
        AppStart.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected static void tapTab(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    protected static Fragment fragment(Activity activity, Class<?> type) {
        // Fragments are found by a tag equal to the class's full name; the result is null if none
        // was added under that tag.
        return activity.getFragmentManager().findFragmentByTag(type.getName());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String html(View root, int id) {
        // Returns the data of the WebView's last loadDataWithBaseURL call, the way
        // ArticlesDetailFragmentNew loads article text.
        return shadowOf((WebView) root.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }
}
