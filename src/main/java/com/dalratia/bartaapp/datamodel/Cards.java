package com.dalratia.bartaapp.datamodel;

import java.util.ArrayList;

/**
 * Wrapper read by Jackson from assets/cards_object.json.
 */
public class Cards {

    private ArrayList<Card> cards;

    public ArrayList<Card> getCards() {
        return cards;
    }
}
