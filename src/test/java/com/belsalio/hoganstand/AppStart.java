package com.belsalio.hoganstand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, its host here: starts the manifest's launcher activity as
 * Android's launcher does, follows each activity that it starts and prints the texts that the
 * screen shows. -Dtaps=id,id taps those views or menu items (by id name) in turn, following and
 * printing again; id=text types the text into that field.
 * The app's settings are kept in target/start-preferences.xml from one start to the next.
 * Run: mvn -q test -Dtest=AppStart [-Dtaps=...] (see the README for the stub servers).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A device keeps the app's settings between starts; target/ keeps them here.
        Path prefs = Paths.get(app.getDataDir().getPath(), "shared_prefs", app.getPackageName() + "_preferences.xml");
        Path kept = Paths.get("target", "start-preferences.xml");
        if (Files.exists(kept)) {
            Files.createDirectories(prefs.getParent());
            Files.copy(kept, prefs, StandardCopyOption.REPLACE_EXISTING);
        }
        Activity activity = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print(activity);
        for (String tap : System.getProperty("taps", "").split(",")) {
            String[] idAndText = tap.split("=", 2);
            int id = app.getResources().getIdentifier(idAndText[0], "id", app.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            view = view != null ? view : activity.findViewById(id);
            if (idAndText.length > 1) {
                ((TextView) view).setText(idAndText[1]);
                continue;
            } else if (view != null) {
                view.performClick();
            } else if (id != 0) {
                shadowOf(activity).clickMenuItem(id);
            } else {
                continue;
            }
            settle();
            // A user takes a moment between taps; a tapped view takes taps again after 500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = follow(next);
            }
            print(activity);
        }
        if (Files.exists(prefs)) {
            Files.copy(prefs, kept, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Starts the intent's activity, and the one that it starts in turn, until one stays. */
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Runs the main looper, with its clock, until no background task is left and nothing is queued. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A WebView has no size under Robolectric; other views count when they are on the screen.
        if (!view.isShown() || !(view instanceof WebView || view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof WebView) {
            String html = shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                    ? shadowOf((WebView) view).getLastLoadDataWithBaseURL().data : "";
            System.out.println(html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
