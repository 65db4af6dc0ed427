package com.dalratia.bartaapp.datamodel;

import com.dalratia.bartaapp.BartaApplication;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Category data read by Jackson: a German and an English name and a "#RRGGBB" color.
 */
public class Category {

    @JsonProperty("name_DE")
    private String nameDe;
    @JsonProperty("name_EN")
    private String nameEn;

    private String color;

    public String getColor() {
        return color;
    }

    @JsonIgnore
    public String getName() {
        String categoryName;
        // Like Card.getName(), an unknown language falls back to German.
        switch (BartaApplication.getCurrentLanguage()) {
            case "de":
                categoryName = nameDe;
                break;
            case "en":
                categoryName = nameEn;
                break;
            default:
                categoryName = nameDe;
                break;
        }
        return categoryName;
    }
}
