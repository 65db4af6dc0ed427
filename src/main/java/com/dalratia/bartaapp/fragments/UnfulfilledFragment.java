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
 * Tab holding the unfulfilled cards. Swiping right sends a card back to the neutral set. Swiping
 * up or down moves it to the back of the unfulfilled set.
 */
public class UnfulfilledFragment extends CardFragment {

    private static final String TAG = UnfulfilledFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A left swipe would mean "unfulfilled", which these cards already are.
        cardStack.setDisableSwipeLeft(true);

        // Only right swipes are allowed in the list, and dragging to reorder is off.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                if (swipeDir == ItemTouchHelper.RIGHT) {
                    // Read before removal by the same adapter position of the live list.
                    mainActivity.addNeutralCard(mainActivity.getUnfulfilledCards().get(viewHolder.getAdapterPosition()));
                    mainActivity.removeUnfulfilledCardByIndex(viewHolder.getAdapterPosition());
                    mainActivity.refreshUnfulfilledCardStack();
                    mainActivity.refreshNeutralCardStack();
                    stackAdapter.notifyDataSetChanged();
                    listAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                    listAdapter.notifyItemRangeChanged(0, mainActivity.getUnfulfilledCards().size());
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(cardListView);

        cardStack.setEventCallback(new SwipeDeck.SwipeEventCallback() {
            @Override
            public void cardSwipedLeft(int position) {
                Log.i(TAG, "card was swiped left unfulfilled, position in Adapter: " + position);
            }

            @Override
            public void cardSwipedRight(int position) {
                Log.i(TAG, "card was swiped right fulfilled, position in Adapter: " + position);

                // The id is taken first because the card is removed from the unfulfilled set by
                // id; position indexes into this fragment's own copy.
                int cardId = cards.get(position).getCardid();
                mainActivity.addNeutralCard(cards.get(position));
                mainActivity.removeUnfulfilledCard(cardId);
                mainActivity.refreshNeutralCardStack();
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

                mainActivity.addUnfulfilledCardToBack(cards.get(i));
                mainActivity.removeUnfulfilledCard(cardId);
                mainActivity.refreshUnfulfilledCardStack();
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
        return Utils.cloneCardList(mainActivity.getUnfulfilledCards());
    }

    @Override
    protected ArrayList<Card> getCardsForList() {
        return mainActivity.getUnfulfilledCards();
    }
}
