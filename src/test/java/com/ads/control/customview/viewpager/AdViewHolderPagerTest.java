package com.ads.control.customview.viewpager;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;
import com.ads.control.R;
import com.cyvatra.wallpaper.clockwallpaper.*;
import com.cyvatra.wallpaper.clockwallpaper.activity.LanguageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AdViewHolderPagerTest {
    private Activity host;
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
        assertEquals("Ad native-ClockDetailActivity", headline(first));
        assertEquals("Ad native", headline(second));
        assertEquals("Ad native", headline(page("Pager")));
        assertEquals("Ad native-ClockDetailActivity", headline(page("Pager")));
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
