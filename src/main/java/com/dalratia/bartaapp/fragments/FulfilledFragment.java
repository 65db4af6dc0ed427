/*
 * Card page for the fulfilled group, built on CardFragment. Cards can be moved from here to the
 * neutral group or to the back of the fulfilled group. In the list a left swipe moves a card to
 * neutral. On the stack a left swipe does the same, and an up or down swipe sends the card to the
 * back of the fulfilled group. Each move changes the groups through MainActivity and is followed
 * by stack refreshes and adapter notifications.
 */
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

public class FulfilledFragment extends CardFragment {

    private static final String TAG = FulfilledFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Right swipes on the stack are turned off; only left, up and down swipes change data.
        cardStack.setDisableSwipeRight(true);

        // Drag directions 0 means rows can't be dragged; LEFT is the only swipe direction
        // accepted.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false refuses any reordering.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                if (swipeDir == ItemTouchHelper.LEFT) {
                    // The card at the swiped position is read before it is removed by that same
                    // index. Example: swiping row 2 of 5 adds that card to neutral and removes it,
                    // leaving 4 fulfilled cards.
                    mainActivity.addNeutralCard(mainActivity.getFulfilledCards().get(viewHolder.getAdapterPosition()));
                    mainActivity.removeFulfilledCardByIndex(viewHolder.getAdapterPosition());
                    mainActivity.refreshFulfilledCardStack();
                    mainActivity.refreshNeutralCardStack();
                    // The stack adapter is told too, because the deck shows the same group of
                    // cards.
                    stackAdapter.notifyDataSetChanged();
                    listAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                    // Rebinds all remaining rows so that their positions match the shortened list,
                    // for example rows 0 to 3 after one of 5 is removed.
                    listAdapter.notifyItemRangeChanged(0, mainActivity.getFulfilledCards().size());
                }

            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(cardListView);

        cardStack.setEventCallback(new SwipeDeck.SwipeEventCallback() {
            @Override
            public void cardSwipedLeft(int position) {
                Log.i("MainActivity", "card was swiped left unfulfilled, position in Adapter: " + position);

                // The position indexes cards, the fragment's copy, so the activity's list is
                // updated by card id rather than by position.
                int cardId = cards.get(position).getCardid();
                mainActivity.addNeutralCard(cards.get(position));
                mainActivity.removeFulfilledCard(cardId);
                // Only the neutral stack is refreshed on this path, not the fulfilled one.
                mainActivity.refreshNeutralCardStack();
                stackAdapter.notifyDataSetChanged();
            }

            @Override
            public void cardSwipedRight(int position) {
                // Only logs, since right swipes are turned off in onCreateView.
                Log.i("MainActivity", "card was swiped right fulfilled, position in Adapter: " + position);
            }

            @Override
            public void cardsDepleted() {
                Log.i("MainActivity", "no more cards");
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

                // The card is re-added at the back of the fulfilled group, removed by id, and the
                // fulfilled stack is refreshed; the up swipe below does the same.
                mainActivity.addFulfilledCardToBack(cards.get(i));
                mainActivity.removeFulfilledCard(cardId);
                mainActivity.refreshFulfilledCardStack();
                stackAdapter.notifyDataSetChanged();
            }

            @Override
            public void cardSwipedUp(int i) {
                int cardId = cards.get(i).getCardid();

                // Same steps as cardSwipedDown.
                mainActivity.addFulfilledCardToBack(cards.get(i));
                mainActivity.removeFulfilledCard(cardId);
                mainActivity.refreshFulfilledCardStack();
                stackAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    protected ArrayList<Card> getCardsForStack() {
        // The stack gets a copy made by Utils.cloneCardList, separate from the activity's list,
        // which is why the stack handlers update the activity by card id.
        return Utils.cloneCardList(mainActivity.getFulfilledCards());
    }

    @Override
    protected ArrayList<Card> getCardsForList() {
        // Passes on what getFulfilledCards returns without cloning, so list positions line up with
        // removeFulfilledCardByIndex in the list swipe handler.
        return mainActivity.getFulfilledCards();
    }
}
