/*
 * Holds each user-visible UI string in a German and an English version and returns the one that
 * matches the language code. Every getter reads BartaApplication.getCurrentLanguage() at the
 * moment it is called, so a caller that calls a getter again after the language changes gets the
 * new text. Each getter is its own switch over the codes "de" and "en". Any other code falls back
 * to German, except in getInfoTitle and getNewsletter, which fall back to English. Adding a
 * language means adding a field for each text and a case to every getter.
 */
package com.dalratia.bartaapp.datamodel;

import com.dalratia.bartaapp.BartaApplication;

public class Localization {

    /**
     * Three tab labels per language, in the same index order in both arrays, so a caller that
     * indexes by position gets matching labels after a language switch.
     */
    private final String[] tabTextsDe = new String[] { "Nicht erfüllt", "Start", "Erfüllt" };
    private final String[] tabTextsEn = new String[] { "Unfulfilled", "Start", "Fulfilled" };
    /**
     * The embedded newline splits the empty-page message over two lines when it is set on a
     * TextView, so keep it in both versions.
     */
    private final String noCardsTextDe = "Du hast keine Karten\nauf dieser Seite.";
    private final String noCardsTextEn = "You have no cards\non this side.";

    /**
     * Titles for settings and menu actions; each De/En pair below is read by exactly one getter.
     */
    private final String settingsTitleDe = "Einstellungen";
    private final String settingsTitleEn = "Settings";
    private final String switchViewStackTitleDe = "Zur Stapelansicht wechseln";
    private final String switchViewStackTitleEn = "Switch to stack view";
    private final String switchViewListTitleDe = "Zur Listenansicht wechseln";
    private final String switchViewListTitleEn = "Switch to list view";
    private final String infoTitleDe = "Info";
    private final String infoTitleEn = "Info";
    private final String sortTitleDe = "Karten sortieren";
    private final String sortTitleEn = "Sort cards";
    private final String shuffleTitleDe = "Karten mischen";
    private final String shuffleTitleEn = "Shuffle cards";
    private final String languageSettingsTitleEn = "Language";
    private final String languageSettingsTitleDe = "Sprache";
    /**
     * The delay title and the unit word that goes with the delay value; getDelaySettingsTitle and
     * getDelayUnitText resolve them separately.
     */
    private final String delaySettingsTitleEn = "Reading delay";
    private final String delaySettingsTitleDe = "Vorlese-Verzögerung";
    private final String delayUnitTextEn = "seconds";
    private final String delayUnitTextDe = "Sekunden";

    /**
     * Category headings for grouping settings: general, automatic reading mode and, further down,
     * help.
     */
    private final String generalSettingsCategoryTitleEn = "General";
    private final String generalSettingsCategoryTitleDe = "Allgemein";
    private final String readingModeSettingsCategoryTitleEn = "Automatic reading mode";
    private final String readingModeSettingsCategoryTitleDe = "Automatischer Vorlesemodus";

    private final String helpSettingsCategoryTitleEn = "Help";
    private final String helpSettingsCategoryTitleDe = "Hilfe";

    private final String showVideoPreferenceTitleEn = "Show intro video";
    private final String showVideoPreferenceTitleDe = "Einführungsvideo anzeigen";

    /**
     * Labels for the three answers to the newsletter prompt (negative, neutral, positive); each
     * answer is resolved by its own getter.
     */
    private final String newsletterPromptNegativeDe = "Nie";
    private final String newsletterPromptNegativeEn = "Never";
    private final String newsletterPromptNeutralDe = "Später";
    private final String newsletterPromptNeutralEn = "Later";
    private final String newsletterPromptPositiveDe = "Anmelden";
    private final String newsletterPromptPositiveEn = "Sign up";

    /**
     * Both versions are the same text, so the English default in getNewsletter gives the same
     * result as German would.
     */
    private final String newsletterDe = "Newsletter";
    private final String newsletterEn = "Newsletter";

    /**
     * Body text of the newsletter prompt; its buttons use the three label pairs above.
     */
    private final String newsletterPromptTextDe = "Hol dir hier gratis Tipps für deine Kommunikation über unseren Newsletter!";
    private final String newsletterPromptTextEn = "Subscribe to our newsletter for more tips for your communication!";




    /**
     * Returns the field's own array, not a copy, so changing an element of the result changes that
     * label for every later caller.
     */
    public String[] getTabTexts() {
        String[] result;

        // A switch on a String calls hashCode on it first, so a null language code throws
        // NullPointerException here and in every getter below.
        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = tabTextsDe;
                break;
            case "en":
                result = tabTextsEn;
                break;
            // Codes other than "de" and "en" end up here and get German, including differently
            // cased ones such as "DE", because String switches match exactly.
            default:
                result = tabTextsDe;
                break;
        }

        return result;
    }

    /**
     * Follows the same pattern as getTabTexts but returns a single String.
     */
    public String getNoCardsText() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = noCardsTextDe;
                break;
            case "en":
                result = noCardsTextEn;
                break;
            default:
                result = noCardsTextDe;
                break;
        }

        return result;
    }

    public String getSettingsTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = settingsTitleDe;
                break;
            case "en":
                result = settingsTitleEn;
                break;
            default:
                result = settingsTitleDe;
                break;
        }

        return result;
    }

    /**
     * Both fields hold "Info", so the English default returns the same text the German one would.
     */
    public String getInfoTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = infoTitleDe;
                break;
            case "en":
                result = infoTitleEn;
                break;
            default:
                result = infoTitleEn;
                break;
        }

        return result;
    }

    public String getSortTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = sortTitleDe;
                break;
            case "en":
                result = sortTitleEn;
                break;
            default:
                result = sortTitleDe;
                break;
        }

        return result;
    }

    public String getShuffleTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = shuffleTitleDe;
                break;
            case "en":
                result = shuffleTitleEn;
                break;
            default:
                result = shuffleTitleDe;
                break;
        }

        return result;
    }

    public String getSwitchViewStackTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = switchViewStackTitleDe;
                break;
            case "en":
                result = switchViewStackTitleEn;
                break;
            default:
                result = switchViewStackTitleDe;
                break;
        }

        return result;
    }

    public String getSwitchViewListTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = switchViewListTitleDe;
                break;
            case "en":
                result = switchViewListTitleEn;
                break;
            default:
                result = switchViewListTitleDe;
                break;
        }

        return result;
    }

    public String getDelaySettingsTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = delaySettingsTitleDe;
                break;
            case "en":
                result = delaySettingsTitleEn;
                break;
            default:
                result = delaySettingsTitleDe;
                break;
        }

        return result;
    }

    /**
     * Example: language "en" returns "seconds"; an unknown code such as "fr" falls to the default
     * and returns "Sekunden".
     */
    public String getDelayUnitText() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = delayUnitTextDe;
                break;
            case "en":
                result = delayUnitTextEn;
                break;
            default:
                result = delayUnitTextDe;
                break;
        }

        return result;
    }

    public String getLanguageSettingsTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = languageSettingsTitleDe;
                break;
            case "en":
                result = languageSettingsTitleEn;
                break;
            default:
                result = languageSettingsTitleDe;
                break;
        }

        return result;
    }

    public String getGeneralSettingsCategoryTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = generalSettingsCategoryTitleDe;
                break;
            case "en":
                result = generalSettingsCategoryTitleEn;
                break;
            default:
                result = generalSettingsCategoryTitleDe;
                break;
        }

        return result;
    }

    public String getReadingModeSettingsCategoryTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = readingModeSettingsCategoryTitleDe;
                break;
            case "en":
                result = readingModeSettingsCategoryTitleEn;
                break;
            default:
                result = readingModeSettingsCategoryTitleDe;
                break;
        }

        return result;
    }

    /**
     * Label for declining the newsletter prompt; the neutral and positive getters below do the
     * same for the other two buttons.
     */
    public String getNewsletterPromptNegative() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = newsletterPromptNegativeDe;
                break;
            case "en":
                result = newsletterPromptNegativeEn;
                break;
            default:
                result = newsletterPromptNegativeDe;
                break;
        }

        return result;
    }

    public String getNewsletterPromptNeutral() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = newsletterPromptNeutralDe;
                break;
            case "en":
                result = newsletterPromptNeutralEn;
                break;
            default:
                result = newsletterPromptNeutralDe;
                break;
        }

        return result;
    }

    public String getNewsletterPromptPositive() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = newsletterPromptPositiveDe;
                break;
            case "en":
                result = newsletterPromptPositiveEn;
                break;
            default:
                result = newsletterPromptPositiveDe;
                break;
        }

        return result;
    }

    /**
     * Both fields hold the same text, so this default returns it whether it picks English or
     * German.
     */
    public String getNewsletter() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = newsletterDe;
                break;
            case "en":
                result = newsletterEn;
                break;
            default:
                result = newsletterEn;
                break;
        }

        return result;
    }

    /**
     * Unknown codes get the German prompt, matching the German fallback of the prompt's button
     * labels.
     */
    public String getNewsletterPromptText() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = newsletterPromptTextDe;
                break;
            case "en":
                result = newsletterPromptTextEn;
                break;
            default:
                result = newsletterPromptTextDe;
                break;
        }

        return result;
    }

    public String getHelpSettingsCategoryTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = helpSettingsCategoryTitleDe;
                break;
            case "en":
                result = helpSettingsCategoryTitleEn;
                break;
            default:
                result = helpSettingsCategoryTitleDe;
                break;
        }

        return result;
    }

    /**
     * Like the other settings titles, this falls back to German for unknown codes.
     */
    public String getShowVideoPreferenceTitle() {
        String result;

        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                result = showVideoPreferenceTitleDe;
                break;
            case "en":
                result = showVideoPreferenceTitleEn;
                break;
            default:
                result = showVideoPreferenceTitleDe;
                break;
        }

        return result;
    }
}
