/*
 * Each test clears the static billing connector, starts the app and waits for LanguageActivity,
 * which becomes the host for the screens started afterwards. The tests cover the purchase screen's
 * prices before and after billing answers. They cover the daily purchase offer, driven by the
 * stored current_date, and the new-app prompt that takes its place when newapp_redirect is set.
 * They also cover the rating counter and the goodbye screen that closes itself.
 */
package com.ads.control.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import billing.ProductDetails;
import com.ads.control.R;
import com.ads.control.utils.SharedPreferencesUtils;
import com.cyvatra.wallpaper.clockwallpaper.*;
import com.cyvatra.wallpaper.clockwallpaper.activity.*;
import com.rey.material.drawable.RippleDrawable;
import configcore.*;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.shadows.*;
import remoteconfig.RemoteConfig;

@RunWith(AppTestRunner.class)
public class BaseAdsActivityTest {
    private Activity host;
    /**
     * Same pattern as the value stored under current_date, so the two compare as equal strings.
     */
    private final String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    @Before
    public void openHost() throws Exception {
        // Clears a connector left in the static field by an earlier test; the purchase test then
        // reads the connector that this run creates.
        BaseAdsActivity.billingConnector = null;
        AppDriver.startServer();
        AppDriver.launch();
        host = AppDriver.runUntil(LanguageActivity.class, 30000);
    }

    @Test
    public void purchaseScreenShowsBillingPricesAndNothingBecomesPro() throws Exception {
        AppDriver.start(new Intent(host, InAppActivity.class));
        // Only the first purchase option is shown.
        assertEquals(View.GONE, view(R.id.rltTwo).getVisibility());
        // Before any prices arrive, the price text shows 0$.
        assertEquals("Start free trial, then 0$", text(R.id.tvOnePrice));
        AppDriver.tap("rltOne");
        // A tap before prices are delivered only logs that the SKU is not ready.
        assertTrue(ShadowLog.getLogsForTag("BillingService").get(0).msg.contains("SKU is not ready"));
        // Answers with one product, priced at $2.99, under the monthly pro key.
        BaseAdsActivity.billingConnector.getBillingService().deliverPrices(
                Map.of(host.getString(R.string.pro_key_month), List.of(new ProductDetails("$2.99", 2.99))));
        AppDriver.tap("rltOne");
        // Even with a price ready, a tap does not make the user pro in this host.
        assertFalse(SharedPreferencesUtils.isPro());
        assertSame(host, AppDriver.tap("btn_close"));
        AppDriver.start(new Intent(host, InAppActivity.class));
        // The price delivered earlier is kept for a new instance of the screen.
        assertEquals("Start free trial, then $2.99", text(R.id.tvOnePrice));
    }

    @Test
    public void mainScreenOpensThePurchaseScreenOnceANewDayComes() throws Exception {
        Activity main = AppDriver.start(new Intent(host, MainActivity.class));
        assertSame(main, AppDriver.run(1000));
        // The first start of the main screen stores today's date and shows no offer.
        assertEquals(today, SharedPreferencesUtils.getString("current_date"));
        assertTrue(view(com.cyvatra.wallpaper.clockwallpaper.R.id.btn_buy_pro).getBackground() instanceof RippleDrawable);
        // A past date makes the next start of the main screen count as a new day; it opens the
        // purchase screen with its close button shown and stores today's date again.
        SharedPreferencesUtils.setString("current_date", "01-01-2000");
        AppDriver.start(new Intent(host, MainActivity.class));
        assertTrue(AppDriver.run(1000) instanceof InAppActivity);
        assertEquals(View.VISIBLE, view(R.id.btn_close).getVisibility());
        assertEquals(today, SharedPreferencesUtils.getString("current_date"));
    }

    @Test
    public void newAppPromptComesBeforeTheDailyOffer() throws Exception {
        ConfigContainerBuilder values = ConfigContainer.newBuilder();
        // With newapp_redirect activated, the stale date brings up the install prompt dialog
        // instead of the purchase screen, and the main screen stays on top.
        values.configsJson.put("newapp_redirect", "true");
        RemoteConfig.getInstance().activatedCache.put(values.build());
        SharedPreferencesUtils.setString("current_date", "01-01-2000");
        AppDriver.start(new Intent(host, MainActivity.class));
        assertTrue(AppDriver.run(1000) instanceof MainActivity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Clock Widgets", ((TextView) prompt.findViewById(R.id.tv_app_name)).getText().toString());
        // Install starts a store intent for the other app.
        prompt.findViewById(R.id.btn_install).performClick();
        assertEquals("market://details?id=com.cyvatra.clockwidgets", shadowOf(host.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingPromptAsksPlayEveryThirtiethCall() throws Exception {
        // Starting from 4, two calls leave the counter at 6; only the second call reaches the
        // review request.
        SharedPreferencesUtils.setInt("count_rating", 4);
        ((BaseAdsActivity) host).showRatingInApp();
        AppDriver.run(1000);
        assertTrue(ShadowLog.getLogsForTag("PlayCore").isEmpty());
        ((BaseAdsActivity) host).showRatingInApp();
        AppDriver.run(1000);
        assertEquals(6, SharedPreferencesUtils.getInt("count_rating"));
        // Play's own review client asks the Play Store, which this host lacks: the flow ends there
        assertTrue(ShadowLog.getLogsForTag("PlayCore").get(0).msg.contains("requestInAppReview"));
    }

    @Test
    public void goodbyeScreenClosesItself() throws Exception {
        Activity bye = AppDriver.start(new Intent(host, ThankYouActivity.class));
        // The screen is still up after 500 ms; 3000 ms later the host is back on top and the
        // screen is destroyed.
        assertSame(bye, AppDriver.run(500));
        assertSame(host, AppDriver.run(3000));
        assertTrue(bye.isDestroyed());
    }

    /**
     * Searches the activity currently on top, not the host.
     */
    private static View view(int id) {
        return AppDriver.current().findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
