/*
 * Tests the permission screen's two buttons against granted and denied answers to the
 * READ_MEDIA_IMAGES request, and the child-privacy screen's links and accept button.
 * answerPermissions answers the pending request and returns the screen that follows, so each test
 * checks where the answer leads. The privacy links come from remote config values put into the
 * activated cache before the privacy screen opens.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;

/** The permission screen and the child-privacy consent. */
@RunWith(AppTestRunner.class)
public class PermissionTest {

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        // Starts the screen on its own, without the onboarding steps before it.
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void nextAsksForImagesThenOpensPrivacy() throws Exception {
        open(PermissionActivity.class);
        AppDriver.tap("btnNext");
        // A grant after btnNext leads to the privacy screen; the permission is then held, and no
        // alert dialog was shown.
        assertEquals(ChildPrivacyActivity.class, AppDriver.answerPermissions(true).getClass());
        assertEquals(PackageManager.PERMISSION_GRANTED,
                RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void allowGrantedShowsTheAllowedIllustration() throws Exception {
        Activity screen = open(PermissionActivity.class);
        // Allow with a grant keeps the user on this screen and swaps its picture to the allowed
        // illustration, checked by the drawable's source resource.
        AppDriver.tap("btnAllow");
        AppDriver.answerPermissions(true);
        ImageView image = screen.findViewById(R.id.img_permission);
        assertEquals(R.drawable.img_allow_permission, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void permissionDeniedForGoodOffersTheSettingsPage() throws Exception {
        open(PermissionActivity.class);
        AppDriver.tap("btnAllow");
        // A denial leaves the user on the permission screen with a dialog; its positive button
        // opens the app's page in system settings.
        assertEquals(PermissionActivity.class, AppDriver.answerPermissions(false).getClass());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the click's queued work, including the activity start, has run
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.cyvatra.wallpaper.clockwallpaper", settings.getDataString());
    }

    @Test
    public void privacyLinksOpenTheTermsAndPolicyAndAcceptOpensMain() throws Exception {
        // Accept opens MainActivity, which loads from the catalogue server, so the server must be
        // running.
        AppDriver.startServer();
        ConfigContainerBuilder values = ConfigContainer.newBuilder();
        values.configsJson = new JSONObject().put("privacy_term", "https://example.org/terms")
                .put("privacy_link", "https://example.org/privacy");
        RemoteConfig.getInstance().activatedCache.put(values.build());
        Activity privacy = open(ChildPrivacyActivity.class);
        TextView text = privacy.findViewById(R.id.tvPrivacy);
        // The text must carry exactly two clickable spans, terms first and policy second, each
        // opening the link set in remote config.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        assertEquals("https://example.org/terms", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        links[1].onClick(text);
        assertEquals("https://example.org/privacy", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Accept must lead straight to the main screen.
        assertEquals(MainActivity.class, AppDriver.tap("btnAccept").getClass());
    }
}
