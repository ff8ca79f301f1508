/*
 * Language picker that leads into either the guide or the splash screen. The current choice is
 * loaded from saved preferences, defaulting to "en", and changes in memory as rows are tapped in
 * LanguageAdapter. It is applied only when Next is pressed: selectLang saves it, switches the app
 * resources to that locale, and then opens the first guide screen or the splash screen depending
 * on the show_first flag.
 */
package com.cyvatra.wallpaper.clockwallpaper.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.control.utils.SharedPreferencesUtils;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.adapter.LanguageAdapter;
import com.cyvatra.wallpaper.clockwallpaper.model.Language;
import com.cyvatra.wallpaper.clockwallpaper.utils.SharedPreferencesUtilsClock;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private String idLanguage = "";
    private LanguageAdapter languageAdapter;
    private ArrayList<Language> languages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        recyclerView = findViewById(R.id.language_recycler_view);
        idLanguage = SharedPreferencesUtils.getString("KEY_LANGUAGE", "");
        // With no saved language yet, English is preselected.
        if (idLanguage.equals("")) {
            idLanguage = "en";
        }
        languages = Language.getAllLanguage(this);
        languageAdapter = new LanguageAdapter(this, languages, idLanguage);
        languageAdapter.setItemLanguageListener(new LanguageAdapter.ItemLanguageListener() {
            @Override
            public void select(Language item) {
                idLanguage = item.getCode();
                // Only updates the highlighted row; nothing is saved until Next is pressed.
                languageAdapter.notifyLangSelect(idLanguage);
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(languageAdapter);

        // While no language has been saved through SharedPreferencesUtilsClock, back is hidden, so
        // the user has to pick a language to continue.
        if (SharedPreferencesUtilsClock.getString("KEY_LANGUAGE", "").equals("")) {
            findViewById(R.id.back).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.rl_next_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLang();
            }
        });

    }

    private void selectLang() {
        SharedPreferencesUtilsClock.setString("KEY_LANGUAGE", idLanguage);
        if (!idLanguage.equals("")) {
            Locale myLocale = new Locale(idLanguage);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // Changes the locale in the activity's Resources configuration, so strings loaded from
            // these resources after this call use the chosen language.
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
        } else {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // Reached only for an empty item code, since an empty saved value was already replaced
            // by "en"; in that case the device's default locale is used.
            conf.locale = Locale.getDefault();
            res.updateConfiguration(conf, dm);
        }
        // show_first is set once the swipe hint in HotActivity is dismissed; until then the user
        // is sent through the guide.
        if (!SharedPreferencesUtilsClock.getBoolean("show_first", false)) {
            startActivity(new Intent(this, GuideLineActivity1.class));
            // finish removes this screen from the back stack, so back does not return to the
            // picker.
            finish();
        } else {
            SharedPreferencesUtilsClock.setString("KEY_LANGUAGE", idLanguage);
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
