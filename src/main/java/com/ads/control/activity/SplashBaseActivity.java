/*
 * Runs two independent startup jobs for a splash screen, loading remote configuration and
 * gathering ad consent, and starts the ads SDK only after the results it needs are in. onCreate
 * starts the remote config chain (settings, XML defaults, fetch then activate, realtime updates)
 * and then the consent request. Each job sets its own flag when it finishes and calls initAdsSDK,
 * so the job that finishes last is the one that starts the ads. The applovin_enable value decides
 * whether consent must be waited for at all. Subclasses also inherit checkUpdateVersion, which
 * blocks the screen with an update dialog driven by remote config values.
 */
package com.ads.control.activity;

import lambdas.ActivateConfigsContinuation;
import lambdas.RemoteConfigCallable;

import remoteconfig.ConfigSettings;
import remoteconfig.ConfigUpdate;
import remoteconfig.ConfigUpdateListener;
import remoteconfig.FetchActivateContinuation;
import remoteconfig.RemoteConfig;

import configcore.ConfigContainer;
import configcore.ConfigContainerBuilder;
import configcore.ConfigRealtimeHandler;
import configcore.FetchContinuation;
import configcore.FetchHandler;

import continuations.TaskContinuation;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ads.control.R;
import com.ads.control.admob.AdsOpenManager;
import com.ads.control.utils.SharedPreferencesUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import executors.DirectExecutor;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SplashBaseActivity extends BaseAdsActivity {
    /**
     * Ensures the ads SDK initialization after consent runs only once.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Consent state from the User Messaging Platform.
     */
    private ConsentInformation consentInformation;
    /**
     * Set once the fetch-and-activate chain completes, whether it succeeded or failed; both
     * branches of initAdsSDK require it.
     */
    private boolean isLoadRemoteConfig = false; // Kiểm tra load remote config xong chưa
    /**
     * Set only by initializeMobileAdsSdk; only the branch where applovin_enable is false requires
     * it.
     */
    private boolean isLoadConsent = false; // kiểm tra load consent xong chưa

    /**
     * On each realtime update, activates the fetched config once both the fetched and activated
     * caches are loaded. The result and errors are ignored. One listener serves the process and
     * holds no splash, so a splash created again neither adds a second one nor is kept by it.
     */
    private static final ConfigUpdateListener updateListener = new ConfigUpdateListener() {
        @Override
        public void onUpdate(ConfigUpdate configUpdate) {
            // Both cache loads go into one array so whenAllComplete can wait on them together.
            Task[] tasks = new Task[2];
            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            Task fetchedTask = tasks[0] = remoteConfig.fetchedCache.get();
            Task activatedTask = tasks[1] = remoteConfig.activatedCache.get();
            // This task completes once both loads finish, whether they succeed or fail, and only
            // then does the activation continuation run.
            Task allComplete = Tasks.whenAllComplete(tasks);
            ActivateConfigsContinuation activateConfigs =
                    new ActivateConfigsContinuation(remoteConfig, fetchedTask, activatedTask, 1);
            allComplete.continueWithTask(remoteConfig.executor, activateConfigs)
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) { }
                    });
        }

        @Override
        public void onError(FirebaseRemoteConfigException error) {  }
    };

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller continues; a later call
        // from the form callback or from the immediate check in loadConsent returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // The flag is set before initAdsSDK so that, if remote config is already loaded, this same
        // call can pass the consent check.
        isLoadConsent = true;
        initAdsSDK();
    }

    private void loadConsentForm() {
        // The callback runs once the form is dismissed or turns out not to be needed; formError is
        // ignored, and ads start only if canRequestAds reports true.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                SplashBaseActivity.this,
                formError -> {
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }
                });
    }

    public static void handleFormError(FormError formError) {
    }

    /**
     * Static forwarders that let other code reach this instance's private consent and flag
     * members.
     */
    public static void loadConsentForm(SplashBaseActivity splashBase) {
        splashBase.loadConsentForm();
    }

    public static void setLoadRemoteConfig(SplashBaseActivity splashBase) {
        splashBase.isLoadRemoteConfig = true;
    }
    /**
     * Returns true and shows the dialog only when force_update is true and version_update differs
     * from version as a string; for example "1.0.3" against "1.0.4" shows it, while equal strings
     * or force_update false return false without any UI. Any difference counts, not only a newer
     * remote value.
     */
    public boolean checkUpdateVersion(String version, String packageName) {
        String versionUpdate = RemoteConfig.getInstance().getString( "version_update");

        if (RemoteConfig.getInstance().getBoolean("force_update")) {
            if (!versionUpdate.equals(version)) {
                Dialog mDialogUpdate = new Dialog(this);
                mDialogUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialogUpdate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                mDialogUpdate.setCanceledOnTouchOutside(false);
                // Back presses and outside touches cannot dismiss it; the button only opens the
                // store.
                mDialogUpdate.setCancelable(false);
                mDialogUpdate.setContentView(R.layout.ads_dialog_updateapp);
                mDialogUpdate.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialogUpdate.getWindow().setGravity(Gravity.BOTTOM);
                mDialogUpdate.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market scheme is tried first; if no app handles it,
                            // ActivityNotFoundException leads to the web store URL.
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                });
                mDialogUpdate.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Both branches need loaded remote config, enable_ads true, a non-pro user and
     * admob_disable_session false. Because this method is called from both the consent path and
     * the config completion, whichever finishes second meets the conditions.
     */
    public void initAdsSDK() {
        if (RemoteConfig.getInstance().getBoolean("applovin_enable" )) {
            if (isLoadRemoteConfig
                    && RemoteConfig.getInstance().getBoolean("enable_ads")
                    && !SharedPreferencesUtils.isPro()
                    && !SharedPreferencesUtils.getBoolean("admob_disable_session")) {
                AdsOpenManager.getInstance().initializeMobileAdsSdk();
            }
        } else {
            if (isLoadRemoteConfig
                    && isLoadConsent
                    && RemoteConfig.getInstance().getBoolean("enable_ads")
                    && !SharedPreferencesUtils.isPro()
                    && !SharedPreferencesUtils.getBoolean("admob_disable_session")) {
                AdsOpenManager.getInstance().initializeMobileAdsSdk();
            }
        }
    }

    /**
     * The debug settings register the single test device hash taken from resources.
     */
    public void loadConsent() {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .addTestDeviceHashedId(getString(R.string.device_id_single))
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // On a successful update the form is loaded and shown if required; on failure the error
        // goes to handleFormError.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::loadConsentForm,
                formError -> handleFormError(formError));

        // canRequestAds is checked straight away against the consent already stored on the device,
        // so a returning user can start ads before the update finishes; the atomic flag stops the
        // form callback from repeating this.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }
    public void loadRemoteConfig() {
        RemoteConfig mFirebaseRemoteConfig = RemoteConfig.getInstance();

        // Settings: minimum fetch interval of one hour
        ConfigSettings configSettings = new ConfigSettings();
        configSettings.minimumFetchIntervalInSeconds = 3600L;
        RemoteConfigCallable applySettings = new RemoteConfigCallable(1, mFirebaseRemoteConfig, configSettings);
        // The settings are applied asynchronously on the config executor, and this task is not
        // waited on.
        Tasks.call(mFirebaseRemoteConfig.executor, applySettings);

        // Defaults: read key/value entries from the XML resource
        HashMap<String, String> defaultsMap = new HashMap<>();
        try {
            Resources resources = mFirebaseRemoteConfig.context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser parser = resources.getXml(R.xml.remote_config_defaults);
                int eventType = parser.getEventType();
                // tagName records the element whose text is being read. For example,
                // <entry><key>a</key><value>b</value></entry> fills key "a" and value "b", and the
                // closing entry tag stores a=b.
                String tagName = null;
                String key = null;
                String value = null;
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = parser.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (parser.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaultsMap.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // The pair is reset so that one entry's key or value never carries
                            // over into the next entry.
                            key = null;
                            value = null;
                        }
                        // Clearing tagName on every end tag means text after a closing tag is not
                        // taken as key or value text.
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        switch (tagName) {
                            case "key":
                                key = parser.getText();
                                break;
                            case "value":
                                value = parser.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        try {
            ConfigContainerBuilder containerBuilder = ConfigContainer.newBuilder();
            // The parsed map becomes the JSON body of the container that is written to the
            // defaults cache.
            containerBuilder.configsJson = new JSONObject(defaultsMap);
            ConfigContainer defaultConfigs = containerBuilder.build();
            mFirebaseRemoteConfig.defaultsCache.put(defaultConfigs)
                    .onSuccessTask(DirectExecutor.INSTANCE, new TaskContinuation(6));
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            // The result of this task is discarded.
            Tasks.forResult(null);
        }

        // Fetch, then activate
        FetchHandler fetchHandler = mFirebaseRemoteConfig.fetchHandler;
        // The interval comes from stored fetch metadata and falls back to the class default when
        // none has been saved.
        long minimumFetchInterval = fetchHandler.metadata.preferences.getLong("minimum_fetch_interval_in_seconds",
                FetchHandler.defaultMinimumFetchIntervalInSeconds);
        // The custom headers are copied so that adding the fetch-type header leaves
        // fetchHandler.customHeaders unchanged.
        HashMap headers = new HashMap<>(fetchHandler.customHeaders);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        Task fetchedConfigsTask = fetchHandler.fetchedCache.get();
        FetchContinuation fetchContinuation = new FetchContinuation(fetchHandler, minimumFetchInterval, headers);
        // The fetch runs on the handler's executor after the fetched cache loads; activation
        // follows only if the fetch succeeds.
        Task fetchTask = fetchedConfigsTask.continueWithTask(fetchHandler.executor, fetchContinuation)
                .onSuccessTask(DirectExecutor.INSTANCE, new TaskContinuation(7));
        FetchActivateContinuation activateContinuation = new FetchActivateContinuation(mFirebaseRemoteConfig);
        fetchTask.onSuccessTask(mFirebaseRemoteConfig.executor, activateContinuation)
                .addOnCompleteListener(this, task -> {
                    isLoadRemoteConfig = true;
                    initAdsSDK();
                });

        ConfigRealtimeHandler realtimeHandler = mFirebaseRemoteConfig.realtimeHandler;
        // Locking the handler makes adding the listener and starting realtime a single step for
        // any other code that locks the same object.
        synchronized (realtimeHandler) {
            realtimeHandler.listeners.add(updateListener);
            realtimeHandler.beginRealtime();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both jobs are asynchronous, so the order in which they finish is not fixed.
        loadRemoteConfig();
        loadConsent();
    }
}
