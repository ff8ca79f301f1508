/*
 * Value pairs with no setters, plus a static catalogue of the languages offered. Each call builds
 * the catalogue fresh.
 */
package com.cyvatra.wallpaper.clockwallpaper.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * A language the app offers: its locale code (which also names its ic_flag_<code> drawable) and
 * its name written in that language.
 */
public class Language {
    private String code;
    private String name;

    public Language(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * The languages of the language screen, in display order.
     */
    public static ArrayList<Language> getAllLanguage(Context context) {
        // A new list on every call, so callers may reorder or filter it without affecting later
        // calls.
        ArrayList<Language> languages = new ArrayList<>();
        languages.add(new Language("en", "English"));
        languages.add(new Language("es", "Español"));
        languages.add(new Language("fr", "Français"));
        languages.add(new Language("de", "Deutsch"));
        languages.add(new Language("pt", "Português"));
        languages.add(new Language("hi", "हिन्दी"));
        languages.add(new Language("ar", "العربية"));
        languages.add(new Language("ru", "Русский"));
        languages.add(new Language("ja", "日本語"));
        languages.add(new Language("ko", "한국어"));
        languages.add(new Language("vi", "Tiếng Việt"));
        // The code also forms the flag name, so this entry's drawable is ic_flag_in.
        languages.add(new Language("in", "Bahasa Indonesia"));
        return languages;
    }
}
