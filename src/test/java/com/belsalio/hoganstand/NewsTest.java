/*
 * Checks the News screen. At start the five article lists are fetched in a fixed order, the
 * ViewPager and the action bar tabs follow each other, and rows show titles, abstracts and Picasso
 * thumbnails. A tapped row opens ArticlesDetailFragmentNew, which shares a link and returns to
 * News on back or home. feedRequests filters feed.requests down to article URLs so their order can
 * be compared, and page finds a page's list by its left edge. The last test drives DataDownloader
 * directly to see how a single-type load and a full batch started from its finish callback
 * combine.
 */
package com.belsalio.hoganstand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belsalio.hoganstand.activity.MainActivity;
import com.belsalio.hoganstand.downloader.DataDownloader;
import com.belsalio.hoganstand.fragment.ArticlesDetailFragmentNew;
import com.belsalio.hoganstand.fragment.NewsFragment;
import com.belsalio.hoganstand.listener.DownloaderDataListener;
import com.belsalio.hoganstand.model.Articles;
import com.belsalio.hoganstand.model.ResponseError;
import com.garvezo.hoganstand.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The News pager and the article view. */
public class NewsTest extends AppTestBase {
    /**
     * Base article URL; type lists append ?Type=n and article details append /id.
     */
    private static final String FEED = "http://api.sportsfeed.example/articles";

    /**
     * Keeps the article requests in the order they were made and drops the other feeds, so tests
     * can assert on their sequence and index.
     */
    private static List<String> feedRequests() {
        List<String> result = new ArrayList<String>();
        for (String url : feed.requests) {
            if (url.startsWith(FEED)) {
                result.add(url);
            }
        }
        return result;
    }

    /** Picasso loads images on threads of its own, or from its memory cache. */
    private static void assertImageShown(View root, int id) throws Exception {
        ImageView image = root.findViewById(id);
        // Polls up to 100 times with 50 ms sleeps, about five seconds in all, calling
        // AppStart.settle between them, and stops as soon as a drawable appears.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            AppStart.settle();
        }
        assertNotNull(image.getDrawable());
    }

    /** The list on the pager's page, which ViewPager lays out at page times its width. */
    private static ListView page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Children are matched by left edge, not by child index: page 2 of a 1080-pixel-wide
            // pager sits at left 2160.
            if (child.getLeft() == position * pager.getWidth()) {
                return child.findViewById(R.id.fragment_new_lv_result);
            }
        }
        // A page that is not among the pager's current children fails the test here.
        throw new AssertionError("no page " + position);
    }

    @Test
    public void fiveListsLoadInTurnAndThePagerFollowsTheTabs() throws Exception {
        MainActivity main = startMain();
        // The plain feed comes first, then types 1 to 4 in turn.
        assertEquals(Arrays.asList(FEED, FEED + "?Type=1", FEED + "?Type=2", FEED + "?Type=3", FEED + "?Type=4"),
                feedRequests());

        ViewPager pager = fragment(main, NewsFragment.class).getView().findViewById(R.id.main_view_pager);
        ActionBar actionBar = main.getSupportActionBar();
        // Page 0 holds all articles, so its empty prefix matches any title; the other pages'
        // titles begin with their sport.
        String[] prefixes = {"", "Football:", "Hurling:", "Ladies:", "Camogie:"};
        for (int position = 0; position < 5; position++) {
            actionBar.selectTab(actionBar.getTabAt(position));
            AppStart.settle();
            assertEquals(position, pager.getCurrentItem());
            ListAdapter rows = page(pager, position).getAdapter();
            // The combined list has 8 articles and each sport list has 2.
            assertEquals(position == 0 ? 8 : 2, rows.getCount());
            for (int row = 0; row < rows.getCount(); row++) {
                assertTrue(((Articles) rows.getItem(row)).getName().startsWith(prefixes[position]));
            }
        }
        pager.setCurrentItem(1);
        AppStart.settle();
        // Moving the pager to page 1 must move the action bar's tab selection as well.
        assertEquals(1, actionBar.getSelectedNavigationIndex());

        View row = page(pager, 1).getChildAt(0);
        assertEquals("Football: Late point settles the derby", text(row, R.id.news_item_tv_title));
        assertEquals("A point in added time decided a tight league derby.", text(row, R.id.news_item_tv_abstract));
        assertImageShown(row, R.id.image_view);

        // That row, recycled for an article without a picture, drops the other article's thumbnail.
        ListAdapter all = page(pager, 0).getAdapter();
        int noPicture = 0;
        // Finds the first article with an empty picture URL; the loop relies on the combined list
        // holding one.
        while (!((Articles) all.getItem(noPicture)).getPictureImageUrl().isEmpty()) {
            noPicture++;
        }
        // Passing row as convertView reuses a view that already shows a thumbnail, so a null
        // drawable proves the adapter clears it.
        assertNull(((ImageView) all.getView(noPicture, row, page(pager, 0)).findViewById(R.id.image_view)).getDrawable());
    }

    /**
     * Clicks the first visible row of the current page, then waits through settleAndPause for the
     * detail to load.
     */
    private static void openFirstArticle(MainActivity main) throws Exception {
        ViewPager pager = fragment(main, NewsFragment.class).getView().findViewById(R.id.main_view_pager);
        ListView list = page(pager, pager.getCurrentItem());
        list.performItemClick(list.getChildAt(0), 0, 0);
        settleAndPause();
    }

    /**
     * Returning must show NewsFragment with its tab selected and tab navigation restored, and
     * leave the detail fragment absent or hidden.
     */
    private static void assertBackOnNews(MainActivity main) throws Exception {
        AppStart.settle();
        assertTrue(fragment(main, NewsFragment.class).isVisible());
        assertTrue(main.findViewById(R.id.menu_tabbar_ll_news).isSelected());
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, main.getSupportActionBar().getNavigationMode());
        Fragment detail = fragment(main, ArticlesDetailFragmentNew.class);
        assertTrue(detail == null || !detail.isVisible());
    }

    @Test
    public void anArticleOpensSharesAndReturnsToNews() throws Exception {
        MainActivity main = startMain();
        openFirstArticle(main);
        // Index 5 is the first request after the five list loads: the detail of article 1001.
        assertEquals(FEED + "/1001", feedRequests().get(5));
        View detail = fragment(main, ArticlesDetailFragmentNew.class).getView();
        assertTrue(fragment(main, ArticlesDetailFragmentNew.class).isVisible());
        assertEquals("Football: Late point settles the derby", text(detail, R.id.fragment_tv_nav_header));
        assertEquals("Football: Late point settles the derby", text(detail, R.id.article_detail_tv_title));
        assertTrue(html(detail, R.id.article_detail_wv_content).contains("settled by a point in added time"));
        assertImageShown(detail, R.id.article_detail_iv_picture);
        assertFalse(main.findViewById(R.id.menu_tabbar_ll_news).isSelected());

        // The share item starts a chooser whose wrapped ACTION_SEND intent carries the article's
        // link text.
        shadowOf(main).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Check out this article: http://www.newsportal.example/ArticleForm.aspx?ID=1001",
                share.getStringExtra(Intent.EXTRA_TEXT));

        main.onBackPressed();
        assertBackOnNews(main);

        // Home is checked from a freshly opened article, as back was above.
        openFirstArticle(main);
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertBackOnNews(main);
    }

    @Test
    public void oneTypeLoadsAloneAndABatchStartedAtItsFinishLoadsWhole() throws Exception {
        // Each finish records the article requests made so far; only the first finish starts the
        // full batch, so no third load begins.
        final List<List<String>> finishes = new ArrayList<List<String>>();
        final DataDownloader[] downloader = new DataDownloader[1];
        downloader[0] = DataDownloader.getInstance(new DownloaderDataListener() {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onLoadingFinish(ResponseError responseError) {
                finishes.add(feedRequests());
                if (finishes.size() == 1) {
                    downloader[0].startLoadAllArticles();
                }
            }
        }, RuntimeEnvironment.getApplication());
        downloader[0].startLoadArticles(2);
        AppStart.settle();

        // The first finish saw only Type=2, so a single-type load fetches one list; the second
        // finish comes from the batch, and five lists afterwards show it loaded in full.
        assertEquals(Arrays.asList(FEED + "?Type=2"), finishes.get(0));
        assertEquals(2, finishes.size());
        assertEquals(5, downloader[0].getListArticles().size());
    }
}
