package com.dalratia.bartaapp.utils;

import com.dalratia.bartaapp.datamodel.Card;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Card list helpers used by MainActivity and the fragments.
 */
public class Utils {

    public static void randomizeCards(ArrayList<Card> cards) {
        Collections.shuffle(cards);
    }

    /**
     * Sorts in place by Card.compareTo: category id, then name in the current language.
     */
    public static void sortCardsByCategory(ArrayList<Card> cards) {
        Collections.sort(cards);
    }

    public static ArrayList<Card> cloneCardList(ArrayList<Card> cards) {
        ArrayList<Card> clone = new ArrayList<>();
        for (Card card : cards) {
            clone.add(new Card(card));
        }
        return clone;
    }
}
