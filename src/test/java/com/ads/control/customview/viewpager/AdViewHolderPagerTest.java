/*
 * Tests AdViewHolderPager's ad binding. The first test shares one PagerNativeAdsManager of
 * capacity 2 across pages: the first two pages load their own ads and fill it, and later pages are
 * handed cached ads in turn. The second test turns on the alternate network through a config
 * override. It checks that rebinding one slot leaves a single ad view in nativePagerContent, and
 * that a failing primary load gives exactly one alternate success.
 */
package com.ads.control.customview.viewpager;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ads.control.AdsTesting;
import com.ads.control.R;
import com.cyvatra.wallpaper.clockwallpaper.*;
import com.cyvatra.wallpaper.clockwallpaper.activity.LanguageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppTestRunner.class)
public class AdViewHolderPagerTest {
    private Activity host;
    /**
     * Capacity 2; page() passes this same cache to every holder it builds.
     */
    private final PagerNativeAdsManager cache = new PagerNativeAdsManager(2);

    @Test
    public void pagesLoadTheirOwnAdsUntilTheCacheIsFullThenTakeTurnsFromIt() throws Exception {
        AppDriver.startServer();
        AppDriver.launch();
        host = AppDriver.runUntil(LanguageActivity.class, 30000);
        AdViewHolderPager first = page("ClockDetailActivity");
        AppDriver.run(500);
        AdViewHolderPager second = page("Pager");
        AppDriver.run(500);
        // The first page's ad is named for its screen and the second's is plain, which tells the
        // two cached ads apart.
        assertEquals("Ad native-ClockDetailActivity", headline(first));
        assertEquals("Ad native", headline(second));
        // The third page is handed the second page's ad and the fourth the first's, so the cache
        // hands out its ads in turn.
        assertEquals("Ad native", headline(page("Pager")));
        assertEquals("Ad native-ClockDetailActivity", headline(page("Pager")));
    }

    @Test
    public void aMaxSlotHoldsOneAdAndAnAdMobFailureStartsNoSecondLoad() throws Exception {
        host = AdsTesting.startApp();
        AdsTesting.override("{\"applovin_enable\":\"true\"}");
        AdViewHolderPager holder = maxPage();
        holder.bindingAds("Pager", true, new PagerNativeAdsManager(2));
        AppDriver.run(500);
        holder.bindingAds("Pager", true, new PagerNativeAdsManager(2));
        AppDriver.run(500);
        // Two binds of the same holder leave one child in the content view, so the slot holds only
        // one ad.
        assertEquals(1, ((ViewGroup) holder.itemView.findViewById(R.id.nativePagerContent)).getChildCount());

        // An empty admob_native value makes the primary load fail. The log count then shows
        // exactly one alternate success for that bind.
        AdsTesting.override("{\"applovin_enable\":\"true\",\"admob_native\":\"\"}");
        ShadowLog.clear();
        maxPage().bindingAds("Pager", true, new PagerNativeAdsManager(2));
        AppDriver.run(500);
        assertEquals(1, ShadowLog.getLogsForTag("ads.pager").stream().filter(log -> log.msg.equals("bindingAdsMax pager success")).count());
    }

    /**
     * Adds a RelativeLayout with the id nativePagerContent to the inflated row, as the container
     * that the alternate path fills.
     */
    private AdViewHolderPager maxPage() {
        ViewGroup item = (ViewGroup) host.getLayoutInflater().inflate(R.layout.native_ads_recycle_larger, null);
        RelativeLayout content = new RelativeLayout(host);
        content.setId(R.id.nativePagerContent);
        item.addView(content);
        return new AdViewHolderPager(item);
    }

    private AdViewHolderPager page(String name) {
        AdViewHolderPager holder = new AdViewHolderPager(host.getLayoutInflater().inflate(R.layout.native_ads_recycle_larger, null));
        holder.bindingAds(name, true, cache);
        return holder;
    }

    private static String headline(AdViewHolderPager holder) {
        return ((TextView) holder.itemView.findViewById(R.id.ad_headline)).getText().toString();
    }
}
