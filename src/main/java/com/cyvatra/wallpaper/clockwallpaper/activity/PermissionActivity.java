/*
 * A screen that asks for image read access through Dexter and shows the outcome in a single image.
 * On API 33 (TIRAMISU) and above it requests READ_MEDIA_IMAGES; below that it requests
 * READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE. The Allow and Next buttons run the same
 * request and update imgPermission the same way. Next also calls gotoNext once Dexter reports,
 * whether or not access was granted. gotoNext shows an interstitial and, when it closes, opens
 * ChildPrivacyActivity and finishes this screen. A native ad is loaded on creation unless an
 * interstitial was just shown.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.ads.control.admob.AdCloseListener;
import com.ads.control.admob.AdmobHelp;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.utils.SettingDialog;

import java.util.List;

public class PermissionActivity extends BaseActivity {
    /**
     * Shows one of three states: allowed, not allowed, or the app-settings image used when the
     * user must act in system settings.
     */
    private ImageView imgPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        imgPermission = findViewById(R.id.img_permission);
        // Requests the permission and updates the image, but stays on this screen.
        findViewById(R.id.btnAllow).setOnClickListener(v -> {
            try {
                // From API 33 the broad storage read permission no longer grants image access, so
                // READ_MEDIA_IMAGES alone is requested there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // onSameThread makes Dexter deliver the listener callbacks on the thread that
                    // called check(), here the main thread, so they may set imgPermission
                    // directly.
                    Dexter.withContext(this)
                            .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                    // A permanently denied permission can no longer be requested
                                    // in-app, so the settings dialog is offered. Every other
                                    // result sets the allowed or the not-allowed image.
                                    if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                        SettingDialog.showSettingDialog(PermissionActivity.this);
                                        imgPermission.setImageResource(R.drawable.permission_application_setting);
                                    } else {
                                        // When nothing is permanently denied, the image shows
                                        // allowed only if every requested permission was granted;
                                        // a single plain denial shows not allowed.
                                        imgPermission.setImageResource(multiplePermissionsReport.areAllPermissionsGranted() ? R.drawable.img_allow_permission : R.drawable.img_not_allow_permission);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                    // The request continues straight to the system dialog without
                                    // a custom rationale screen. Meanwhile the image switches to
                                    // the settings picture until the report arrives.
                                    permissionToken.continuePermissionRequest();
                                    imgPermission.setImageResource(R.drawable.permission_application_setting);
                                }
                            })
                            .withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError dexterError) {

                                }
                            })
                            .onSameThread()
                            .check();
                } else {
                    // Below API 33 both storage permissions are in one report, so
                    // areAllPermissionsGranted is true only when read and write were both granted.
                    Dexter.withContext(this)
                            .withPermissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                    if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                        SettingDialog.showSettingDialog(PermissionActivity.this);
                                        imgPermission.setImageResource(R.drawable.permission_application_setting);
                                    } else {
                                        imgPermission.setImageResource(multiplePermissionsReport.areAllPermissionsGranted() ? R.drawable.img_allow_permission : R.drawable.img_not_allow_permission);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                    permissionToken.continuePermissionRequest();
                                    imgPermission.setImageResource(R.drawable.permission_application_setting);
                                }
                            })
                            .withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError dexterError) {

                                }
                            })
                            .onSameThread()
                            .check();
                }

            } catch (Exception e) {
                // Any exception thrown while building or starting the request is only logged, and
                // the image is left unchanged.
                e.printStackTrace();
            }


        });
        // Performs the same request as Allow, then moves on whatever the result was.
        findViewById(R.id.btnNext).setOnClickListener(v -> {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Dexter.withContext(this)
                            .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                    if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                        SettingDialog.showSettingDialog(PermissionActivity.this);
                                        imgPermission.setImageResource(R.drawable.permission_application_setting);
                                    } else {
                                        imgPermission.setImageResource(multiplePermissionsReport.areAllPermissionsGranted() ? R.drawable.img_allow_permission : R.drawable.img_not_allow_permission);
                                    }
                                    // Runs after the image update in every outcome, including the
                                    // permanently denied case where the settings dialog has just
                                    // been shown.
                                    gotoNext();
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                    permissionToken.continuePermissionRequest();
                                    imgPermission.setImageResource(R.drawable.permission_application_setting);
                                }
                            })
                            .withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError dexterError) {

                                }
                            })
                            .onSameThread()
                            .check();
                } else {
                    Dexter.withContext(this)
                            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                    if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                                        SettingDialog.showSettingDialog(PermissionActivity.this);
                                        imgPermission.setImageResource(R.drawable.permission_application_setting);
                                    } else {

                                        imgPermission.setImageResource(multiplePermissionsReport.areAllPermissionsGranted() ? R.drawable.img_allow_permission : R.drawable.img_not_allow_permission);
                                    }
                                    // As on API 33 and above, the flow moves on even when storage
                                    // access was refused.
                                    gotoNext();
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                    permissionToken.continuePermissionRequest();
                                    imgPermission.setImageResource(R.drawable.permission_application_setting);
                                }
                            })
                            .withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError dexterError) {

                                }
                            })
                            .onSameThread()
                            .check();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        // Skips loading the native ad when AdmobHelp reports that an interstitial was just shown.
        if (!AdmobHelp.getInstance().isInterAdsJustShow()) {
            AdmobHelp.getInstance().loadNative(this, PermissionActivity.class.toString(), "", null, null);
        }

    }

    public void gotoNext() {
        // ChildPrivacyActivity is opened only from the ad-close callback, and isShow is ignored,
        // so the move happens whether or not an ad was displayed.
        AdmobHelp.getInstance().showInterstitialAd(new AdCloseListener() {
            @Override
            public void onAdClosed(boolean isShow) {
                Intent intent = new Intent(PermissionActivity.this, ChildPrivacyActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }, false);
    }
}
