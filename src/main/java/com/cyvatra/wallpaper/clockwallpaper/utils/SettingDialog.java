/*
 * One static call builds and shows a two-button AlertDialog with fixed English text. Choosing "Go
 * to settings" closes it and opens the system app-details page for this package; choosing cancel
 * only closes it.
 */
package com.cyvatra.wallpaper.clockwallpaper.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Shown when a permission was permanently denied: explains why the app needs it and offers to
 * open the app's page in the system settings, where it can still be granted.
 */
public class SettingDialog {

    public static void showSettingDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission needed")
                .setMessage("This app needs access to your images to save clocks and set them as your wallpaper. "
                        + "You can grant it in the app settings.")
                .setPositiveButton("Go to settings", (dialog, which) -> {
                    dialog.cancel();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI picks which app's details page the settings action shows.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }
}
