package com.dalratia.bartaapp.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalratia.bartaapp.datamodel.Card;
import com.dalratia.bartaapp.utils.Utils;
import com.daprlabs.cardstack.SwipeDeck;

import java.util.ArrayList;

/**
 * The start tab, holding every card at launch. Swiping right sends a card to the fulfilled set,
 * swiping left to the unfulfilled set. Swiping up or down moves it to the back of the start set.
 */
public class NeutralFragment extends CardFragment {

    private static final String TAG = NeutralFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Both directions are allowed in the list, and dragging to reorder is off.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // As in FulfilledFragment, the card is read before it is removed by the same
                // adapter position of the live neutral list.
                Card card = mainActivity.getNeutralCards().get(viewHolder.getAdapterPosition());
                if (swipeDir == ItemTouchHelper.LEFT) {
                    mainActivity.addUnfulfilledCard(card);
                    mainActivity.removeNeutralCardByIndex(viewHolder.getAdapterPosition());
                    mainActivity.refreshNeutralCardStack();
                    mainActivity.refreshUnfulfilledCardStack();
                } else if (swipeDir == ItemTouchHelper.RIGHT) {
                    mainActivity.addFulfilledCard(card);
                    mainActivity.removeNeutralCardByIndex(viewHolder.getAdapterPosition());
                    mainActivity.refreshNeutralCardStack();
                    mainActivity.refreshFulfilledCardStack();
                }
                stackAdapter.notifyDataSetChanged();
                listAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                listAdapter.notifyItemRangeChanged(0, mainActivity.getNeutralCards().size());
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(cardListView);

        cardStack.setEventCallback(new SwipeDeck.SwipeEventCallback() {
            @Override
            public void cardSwipedLeft(int position) {
                Log.i(TAG, "card was swiped left unfulfilled, position in Adapter: " + position);

                // cards is this fragment's own copy, so position indexes into that copy and the
                // card is removed from the neutral set by id.
                int cardId = cards.get(position).getCardid();
                mainActivity.addUnfulfilledCard(cards.get(position));
                mainActivity.removeNeutralCard(cardId);
                mainActivity.refreshUnfulfilledCardStack();
                stackAdapter.notifyDataSetChanged();
            }

            @Override
            public void cardSwipedRight(int position) {
                Log.i(TAG, "card was swiped right fulfilled, position in Adapter: " + position);

                int cardId = cards.get(position).getCardid();
                mainActivity.addFulfilledCard(cards.get(position));
                mainActivity.removeNeutralCard(cardId);
                mainActivity.refreshFulfilledCardStack();
                stackAdapter.notifyDataSetChanged();
            }

            @Override
            public void cardsDepleted() {
                Log.i(TAG, "no more cards");
            }

            @Override
            public void cardActionDown() {

            }

            @Override
            public void cardActionUp() {

            }

            @Override
            public void cardSwipedDown(int i) {
                int cardId = cards.get(i).getCardid();

                mainActivity.addNeutralCardToBack(cards.get(i));
                mainActivity.removeNeutralCard(cardId);
                mainActivity.refreshNeutralCardStack();
                stackAdapter.notifyDataSetChanged();
            }

            @Override
            public void cardSwipedUp(int i) {
                cardSwipedDown(i);
            }
        });

        return view;
    }

    @Override
    protected ArrayList<Card> getCardsForStack() {
        return Utils.cloneCardList(mainActivity.getNeutralCards());
    }

    @Override
    protected ArrayList<Card> getCardsForList() {
        return mainActivity.getNeutralCards();
    }
}
