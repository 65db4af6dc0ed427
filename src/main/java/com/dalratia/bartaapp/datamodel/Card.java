/*
 * Holds one card's data in German and English, filled by Jackson from keys such as name_DE and
 * name_EN through the default constructor and setters. getName, getCarddescription and
 * getAudioFile each return one language variant, chosen by BartaApplication.getCurrentLanguage()
 * at call time, so the same Card shows different text after a language change. The animate flag is
 * runtime-only state: callers set it to ask for a one-time animation, and the adapters clear it
 * after playing it. Cards sort by category id and then by localized name.
 */
package com.dalratia.bartaapp.datamodel;

import com.dalratia.bartaapp.BartaApplication;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Card implements Comparable<Card> {

    private int cardid;

    @JsonProperty("name_DE")
    private String nameDe;
    @JsonProperty("name_EN")
    private String nameEn;
    @JsonProperty("carddescription_DE")
    private String carddescriptionDe;
    @JsonProperty("carddescription_EN")
    private String carddescriptionEn;

    @JsonProperty("audiofile_DE")
    private String audioFileDE;
    @JsonProperty("audiofile_EN")
    private String audioFileEN;

    private int categoryid;

    private String carddetails;

    /**
     * Left out of JSON. The copy constructor does not copy it either, so a copy always starts with
     * it false.
     */
    @JsonIgnore
    private boolean animate;

    // Empty default constructor is needed for Jackson deserialization
    public Card() {
    }

    // Copy constructor
    public Card(Card card) {
        // Copies every field except animate; the strings are immutable, so sharing them between
        // the two cards is harmless.
        cardid = card.getCardid();
        nameDe = card.getNameDe();
        nameEn = card.getNameEn();
        carddescriptionDe = card.getCarddescriptionDe();
        carddescriptionEn = card.getCarddescriptionEn();
        audioFileDE = card.getAudioFileDE();
        audioFileEN = card.getAudioFileEN();
        categoryid = card.getCategoryid();
        carddetails = card.getCarddetails();
    }

    public boolean shouldAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public int getCardid() {
        return cardid;
    }

    public void setCardid(int cardid) {
        this.cardid = cardid;
    }

    /**
     * Marked ignored so Jackson does not treat this derived, language-dependent value as a JSON
     * property.
     */
    @JsonIgnore
    public String getName() {
        String cardName;
        String currentLanguage = BartaApplication.getCurrentLanguage()  ;
        // A switch on a String throws NullPointerException for null, so the current language must
        // be set before any of these localized getters run.
        switch (currentLanguage) {
            case "de":
                cardName = nameDe;
                break;
            case "en":
                cardName = nameEn;
                break;
            // Any other code, for example "fr", falls back to German, as in the other two
            // localized getters.
            default:
                cardName = nameDe;
                break;
        }
        return cardName;
    }

    public String getNameDe() {
        return nameDe;
    }

    public void setNameDe(String nameDe) {
        this.nameDe = nameDe;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    @JsonIgnore
    public String getCarddescription() {
        String cardDescription;
        String currentLanguage = BartaApplication.getCurrentLanguage()  ;
        switch (currentLanguage) {
            case "de":
                cardDescription = carddescriptionDe;
                break;
            case "en":
                cardDescription = carddescriptionEn;
                break;
            default:
                cardDescription = carddescriptionDe;
                break;
        }
        return cardDescription;
    }

    public String getCarddescriptionDe() {
        return carddescriptionDe;
    }

    public void setCarddescriptionDe(String carddescriptionDe) {
        this.carddescriptionDe = carddescriptionDe;
    }

    public String getCarddescriptionEn() {
        return carddescriptionEn;
    }

    public void setCarddescriptionEn(String carddescriptionEn) {
        this.carddescriptionEn = carddescriptionEn;
    }

    public String getAudioFileDE() {
        return audioFileDE;
    }

    public void setAudioFileDE(String audioFileDE) {
        this.audioFileDE = audioFileDE;
    }

    public String getAudioFileEN() {
        return audioFileEN;
    }

    public void setAudioFileEN(String audioFileEN) {
        this.audioFileEN = audioFileEN;
    }

    /**
     * Returns only a file name; the adapters resolve it against the app's files directory before
     * playing it.
     */
    public String getAudioFile() {
        String audioFile;
        String currentLanguage = BartaApplication.getCurrentLanguage()  ;
        switch (currentLanguage) {
            case "de":
                audioFile = audioFileDE;
                break;
            case "en":
                audioFile = audioFileEN;
                break;
            default:
                audioFile = audioFileDE;
                break;
        }
        return audioFile;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }
    
    public String getCarddetails() {
        return carddetails;
    }

    public void setCarddetails(String carddetails) {
        this.carddetails = carddetails;
    }

    @Override
    public int compareTo(Card card) {
        // Category 1 sorts before category 2 (-1). Within one category, String.compareTo on the
        // localized names decides, which is case-sensitive and throws if this card's name is null.
        return card.getCategoryid() != this.categoryid ? this.categoryid < card.getCategoryid() ? -1 : 1 : this.getName().compareTo(card.getName());
    }
}
