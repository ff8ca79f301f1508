/*
 * Checks what the main and detail screens show when the catalogue server is stopped. The main
 * screen must hide its loader and keep an empty category list, and a report from the detail screen
 * must toast the error message. A clock is fetched before the stop, because the detail screen
 * needs one passed in its intent. The finally block restarts the server, so later tests in the
 * same process find it running.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvatra.wallpaper.clockwallpaper.AppDriver;
import com.cyvatra.wallpaper.clockwallpaper.AppTestRunner;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.api.ApiClient;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.CatalogueServer;

/** What the screens show when the catalogue server does not answer. */
@RunWith(AppTestRunner.class)
public class FailedRequestTest {

    @Test
    public void failedRequestsClearTheLoaderAndReportTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AppDriver.startServer();
        // Fetched while the server still answers; after the stop no clock could be got.
        Clock clock = ApiClient.getService().getHotClock(0, 30).execute().body().get(0);
        CatalogueServer.stop();
        try {
            Activity main = AppDriver.startFresh(new Intent(app, MainActivity.class));
            // Lets the failed category request end before the loader and list are checked.
            AppDriver.run(3000);
            assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
            assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_category)).getAdapter().getItemCount());

            AppDriver.start(new Intent(app, ClockDetailActivity.class).putExtra("Clock", clock));
            AppDriver.tap("btnReport");
            // Time for the failed report request to answer before the latest toast is read.
            AppDriver.run(2000);
            assertEquals(app.getString(R.string.report_message_error), ShadowToast.getTextOfLatestToast());
        } finally {
            AppDriver.startServer();
        }
    }
}
