/*
 * Walks the three guide screens and the intro pager through to the permission screen. One run uses
 * the default remote flags. The other seeds flags into RemoteConfig's activated cache before the
 * first guide screen starts. AppDriver.tap presses a view by its id name and returns the activity
 * that results, so each step checks which screen the tap opened. With the flags the test sets, the
 * pages swap bottom layouts and next buttons, and the checks follow that choice.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.R;

import configcore.ConfigContainer;
import configcore.ConfigContainerBuilder;
import remoteconfig.RemoteConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Guide pages 1-3 and the intro pager. */
@RunWith(AppTestRunner.class)
public class OnboardingTest {

    /**
     * Looks a view up on the given screen by id and returns its visibility, for the many
     * show-or-hide checks below.
     */
    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void guidePagesLeadFromLanguageToPermission() throws Exception {
        AppDriver.launch();
        AppDriver.runUntil(LanguageActivity.class, 15000);
        // rl_next_full on the language screen goes on to the first guide page.
        Activity guide = AppDriver.tap("rl_next_full");
        assertEquals(GuideLineActivity1.class, guide.getClass());
        assertNotNull(guide.findViewById(R.id.guide_bottom)); // guideline_bottom_layout: true
        assertEquals(View.VISIBLE, visibility(guide, R.id.tv_next)); // guideline_highlight_button: true
        // With the highlight flag on, only tv_next is shown and the second-style button stays
        // GONE.
        assertEquals(View.GONE, visibility(guide, R.id.tv_next_second));
        assertEquals(GuideLineActivity2.class, AppDriver.tap("tv_next").getClass());
        assertEquals(GuideLineActivity3.class, AppDriver.tap("tv_next").getClass());
        assertEquals(PermissionActivity.class, AppDriver.tap("tv_next").getClass());
    }

    @Test
    public void remoteFlagsPickTheOtherLayoutsAndButtons() throws Exception {
        // The flags are put before GuideLineActivity1 starts so it reads them: bottom layout and
        // highlight off, and the extra buttons on for pages 1 and 3.
        ConfigContainerBuilder values = ConfigContainer.newBuilder();
        values.configsJson = new JSONObject().put("guideline_bottom_layout", false)
                .put("guideline_highlight_button", false)
                .put("GuideLineActivity1_show_button", true)
                .put("GuideLineActivity3_show_button", true);
        RemoteConfig.getInstance().activatedCache.put(values.build());

        Activity guide = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), GuideLineActivity1.class));
        assertNull(guide.findViewById(R.id.guide_bottom));
        assertEquals(View.GONE, visibility(guide, R.id.tv_next));
        // With highlighting off tv_next is hidden, so btn_round_wip_wave carries the user on.
        guide = AppDriver.tap("btn_round_wip_wave");
        assertEquals(GuideLineActivity2.class, guide.getClass());
        assertNull(guide.findViewById(R.id.guide_bottom));
        // On page 2 the next control is tv_next_second instead of rl_next_full.
        assertEquals(View.GONE, visibility(guide, R.id.rl_next_full));
        assertEquals(View.VISIBLE, visibility(guide, R.id.tv_next_second));
        guide = AppDriver.tap("tv_next_second");
        assertEquals(GuideLineActivity3.class, guide.getClass());
        // GuideLineActivity3_show_button makes rl_next_full visible on page 3, and it leads to the
        // permission screen.
        assertEquals(View.VISIBLE, visibility(guide, R.id.rl_next_full));
        assertEquals(PermissionActivity.class, AppDriver.tap("rl_next_full").getClass());
    }

    @Test
    public void introPagerPagesOnThenOpensPermission() throws Exception {
        Activity intro = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class));
        ViewPager pager = intro.findViewById(R.id.viewpager);
        // Each tv_next moves the pager one page; on index 2, the last page, the label reads
        // get_started, and the next tap leaves for the permission screen.
        AppDriver.tap("tv_next");
        assertEquals(1, pager.getCurrentItem());
        AppDriver.tap("tv_next");
        assertEquals(2, pager.getCurrentItem());
        assertEquals(intro.getString(R.string.get_started_all_caps), ((TextView) intro.findViewById(R.id.tv_next)).getText().toString());
        assertEquals(PermissionActivity.class, AppDriver.tap("tv_next").getClass());
    }
}
