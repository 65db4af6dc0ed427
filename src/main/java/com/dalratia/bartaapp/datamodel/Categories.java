package com.dalratia.bartaapp.datamodel;

import java.util.ArrayList;

/**
 * Wrapper read by Jackson from assets/categories_object.json. The list is in category id order, so
 * a card's category id is its category's index here.
 */
public class Categories {

    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
