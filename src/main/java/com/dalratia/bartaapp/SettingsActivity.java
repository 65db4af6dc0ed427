/*
 * Builds the settings screen in code on the default shared preferences, with no layout or XML
 * preference file. onCreate creates two categories holding one language list and one delay field,
 * wires a change listener to each, and calls localizeUi last. That call needs all four fields
 * already set. Both listeners store the new value themselves, return false so the framework does
 * not apply it a second time, and then call localizeUi again so every title and the delay summary
 * are redrawn.
 */
package com.dalratia.bartaapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;

import com.dalratia.bartaapp.datamodel.Localization;

/**
 * Settings on the default shared preferences: the language ("de" or "en" under
 * language_preference) and the guided read's delay in whole seconds (an int under
 * auto_read_delay). Every title comes from Localization and follows a language change at once.
 */
public class SettingsActivity extends PreferenceActivity {

    /**
     * Kept as fields because localizeUi retitles them after every change, not only once at
     * creation.
     */
    private PreferenceCategory generalCategory;
    private PreferenceCategory readingModeCategory;
    private ListPreference languagePreference;
    private EditTextPreference delayPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The screen is created empty and filled below. There is no preference XML.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);

        generalCategory = new PreferenceCategory(this);
        screen.addPreference(generalCategory);
        languagePreference = new ListPreference(this);
        languagePreference.setKey("language_preference");
        languagePreference.setEntries(new String[] { "Deutsch", "English" });
        languagePreference.setEntryValues(new String[] { "de", "en" });
        // The "%s" summary shows the entry name of the chosen value, for example "English" for
        // "en".
        languagePreference.setSummary("%s");
        languagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Stored before the titles are redrawn, so they read the new language.
                languagePreference.setValue((String) newValue);
                localizeUi();
                // False because setValue above has already stored the value. Returning true would
                // have the framework set it again after localizeUi has run.
                return false;
            }
        });
        generalCategory.addPreference(languagePreference);

        readingModeCategory = new PreferenceCategory(this);
        screen.addPreference(readingModeCategory);
        // Not persisted by the preference itself, which would store a string: the delay is kept as
        // an int, as AutoCardReader reads it.
        delayPreference = new EditTextPreference(this);
        // With persistence off, the preference's own text is only what setText gives it, so both
        // the initial value and each change are set by hand.
        delayPreference.setPersistent(false);
        delayPreference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // The field starts from the stored int, or "0" when nothing has been stored yet.
        delayPreference.setText(String.valueOf(preferences.getInt("auto_read_delay", 0)));
        delayPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The number keyboard still lets through an empty entry or a value too large for
                // an int, such as "99999999999". parseInt then throws, nothing is stored, and the
                // old text stays.
                try {
                    preferences.edit().putInt("auto_read_delay", Integer.parseInt((String) newValue)).apply();
                } catch (NumberFormatException e) {
                    return false;
                }
                // Set after the int is stored, so the summary that localizeUi builds from getText
                // shows the saved value. For example, "7" becomes "7 " followed by the unit text.
                delayPreference.setText((String) newValue);
                localizeUi();
                return false;
            }
        });
        readingModeCategory.addPreference(delayPreference);

        localizeUi();
    }

    /**
     * Reads every string from the current Localization on each call. It can be called again at any
     * time and always rewrites all titles, both dialog titles and the delay summary together.
     */
    private void localizeUi() {
        Localization localization = BartaApplication.getLocalization();
        setTitle(localization.getSettingsTitle());
        generalCategory.setTitle(localization.getGeneralSettingsCategoryTitle());
        languagePreference.setTitle(localization.getLanguageSettingsTitle());
        languagePreference.setDialogTitle(localization.getLanguageSettingsTitle());
        readingModeCategory.setTitle(localization.getReadingModeSettingsCategoryTitle());
        delayPreference.setTitle(localization.getDelaySettingsTitle());
        delayPreference.setDialogTitle(localization.getDelaySettingsTitle());
        delayPreference.setSummary(delayPreference.getText() + " " + localization.getDelayUnitText());
    }
}
