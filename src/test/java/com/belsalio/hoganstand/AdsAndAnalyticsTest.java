/*
 * Walks MainActivity through the News, Results, Fixtures and Match Tracker tabs under Robolectric
 * and checks what gets logged under the tags "Tracker", "AdView" and "InterstitialAd". Each screen
 * sends one screen view and requests one banner, and only News and Match Tracker request an
 * interstitial. A banner that loads afterwards must not add another interstitial. Helpers read the
 * logs and private fields by reflection.
 */
package com.belsalio.hoganstand;

import static org.junit.Assert.assertEquals;

import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.fragment.FragmentBase;
import com.belsalio.hoganstand.fragment.MatchTrackerFragment;
import com.belsalio.hoganstand.model.Constants;
import com.garvezo.hoganstand.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsAndAnalyticsTest extends AppTestBase {

    /**
     * Keeps the messages in the order they were logged, so the equality checks below also check
     * the order of screens.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * getDeclaredField looks only at the given class and not its superclasses, so callers pass the
     * class that declares the field.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void eachScreenAsksForItsAdsAndSendsItsScreenView() throws Exception {
        // startMain opens on News, which is why News comes first in every expected list.
        MainActivity main = startMain();
        tapTab(main, R.id.menu_tabbar_ll_results);
        tapTab(main, R.id.menu_tabbar_ll_fixtures);
        tapTab(main, R.id.menu_tabbar_ll_match_tracker);

        assertEquals(Arrays.asList("screenview: News", "screenview: Results", "screenview: Fixtures",
                "screenview: Match Tracker"), logs("Tracker"));
        assertEquals(Arrays.asList("banner requested: /AD_NETWORK_CODE/Hoganstand_News_Ban",
                "banner requested: " + Constants.AD_ID_HOGANSTAND_RESULTS_BANNER,
                "banner requested: " + Constants.AD_ID_HOGANSTAND_FIXTURES_BANNER,
                "banner requested: /AD_NETWORK_CODE/Hoganstand_Matchtracker_Ban"), logs("AdView"));
        assertEquals(Arrays.asList("interstitial requested: /AD_NETWORK_CODE/Hoganstand_News_Spl",
                "interstitial requested: /AD_NETWORK_CODE/Hoganstand_Matchtracker_Spl"), logs("InterstitialAd"));

        // A banner that loads (or refreshes) shows no full-screen ad.
        Object banner = field(FragmentBase.class, fragment(main, MatchTrackerFragment.class), "mAdView");
        ((AdListener) field(AdView.class, banner, "mAdListener")).onAdLoaded();
        settleAndPause();
        // Still two requests: the banner load added no interstitial request.
        assertEquals(2, logs("InterstitialAd").size());
    }
}
