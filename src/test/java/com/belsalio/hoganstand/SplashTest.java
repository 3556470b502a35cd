/*
 * Checks where the splash screen's links go. The two text links end in a clickable span that opens
 * its address in a browser, and the Facebook, Twitter and Google+ buttons do the same. With the
 * Google+ app installed, its button targets that app's package instead. openedUrl reads each
 * started intent in turn, so every tap must be followed by exactly one check.
 */
package com.belsalio.hoganstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belsalio.hoganstand.activity.SplashActivity;
import com.garvezo.hoganstand.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestBase {

    /**
     * Takes the next started intent, requires ACTION_VIEW and returns its data URI.
     */
    private static String openedUrl(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void assertLinkAtEnd(SplashActivity splash, int id, String end, String url) {
        TextView view = splash.findViewById(id);
        Spanned text = (Spanned) view.getText();
        assertTrue(text.toString().endsWith(end));
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first ClickableSpan must start where the trailing text starts: a 30-character text
        // ending in "@sportsite" (10 characters) puts it at 20.
        assertEquals(text.length() - end.length(), text.getSpanStart(spans[0]));
        spans[0].onClick(view);
        assertEquals(url, openedUrl(splash));
    }

    @Test
    public void linksAndButtonsOpenTheBrowserWithoutTheApps() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertLinkAtEnd(splash, R.id.splash_tv_visit, "www.sportsite.example", "http://www.sportsite.example");
        assertLinkAtEnd(splash, R.id.splash_tv_twitter, "@sportsite", "https://twitter.com/sportsite");

        tap(splash.findViewById(R.id.splash_iv_facebook));
        assertEquals("https://www.facebook.com/sportsite", openedUrl(splash));
        tap(splash.findViewById(R.id.splash_iv_twitter));
        assertEquals("https://twitter.com/sportsite", openedUrl(splash));
        tap(splash.findViewById(R.id.splash_iv_google_plus));
        assertEquals("https://plus.google.com/+sportsite/posts", openedUrl(splash));
    }

    @Test
    public void googlePlusOpensItsAppWhenInstalled() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.google.android.apps.plus";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The package is registered after setup but before the tap, and the tap still finds it, so
        // the check for the app happens on click.
        shadowOf(splash.getPackageManager()).installPackage(app);
        tap(splash.findViewById(R.id.splash_iv_google_plus));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.google.android.apps.plus", intent.getPackage());
        assertEquals("https://plus.google.com/+sportsite/posts", intent.getDataString());
    }
}
