/*
 * Base fragment that shows one group of cards either as a swipeable SwipeDeck stack or as a
 * RecyclerView list, plus a message for when there are no cards. Subclasses supply two card lists,
 * one for the stack and one for the list. These are fetched again whenever an adapter is rebuilt
 * or guided reading starts. The owning MainActivity is read once in onCreateView and supplies the
 * categories that both adapters get. Guided reading hands the list view and the list cards to an
 * AutoCardReader, which is held until stopGuidedReadMode clears it.
 */
package com.dalratia.bartaapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalratia.bartaapp.BartaApplication;
import com.dalratia.bartaapp.MainActivity;
import com.dalratia.bartaapp.R;
import com.dalratia.bartaapp.adapters.CardListAdapter;
import com.dalratia.bartaapp.adapters.SwipeDeckAdapter;
import com.dalratia.bartaapp.datamodel.Card;
import com.dalratia.bartaapp.datamodel.Category;
import com.dalratia.bartaapp.utils.AutoCardReader;
import com.dalratia.bartaapp.utils.AutoReadListener;
import com.daprlabs.cardstack.SwipeDeck;

import java.util.ArrayList;

public abstract class CardFragment extends Fragment implements CardFragmentInterface {

    protected SwipeDeck cardStack;
    protected SwipeDeckAdapter stackAdapter;
    protected CardListAdapter listAdapter;
    protected RecyclerView cardListView;
    protected TextView tvNoCards;

    /**
     * The list the current stackAdapter was built from; subclasses index into it by swipe
     * position, so refreshCardStack replaces it together with the adapter.
     */
    protected ArrayList<Card> cards;
    protected ArrayList<Category> allCategories;

    protected MainActivity mainActivity;
    /**
     * Null until startGuidedReadMode runs, and null again after stopGuidedReadMode.
     */
    protected AutoCardReader autoCardReader;


    /**
     * Container that switchViewType hides or shows as a whole in place of the stack.
     */
    protected View stackLayout;

    public CardFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_card, container, false);
        // Must be set before getCardsForStack below, because subclass implementations read their
        // cards from mainActivity.
        mainActivity = (MainActivity) getActivity();

        cardStack = (SwipeDeck) view.findViewById(R.id.card_stack);
        cardListView = (RecyclerView) view.findViewById(R.id.card_list);
        tvNoCards = (TextView) view.findViewById(R.id.tvNoCards);

        stackLayout = view.findViewById(R.id.stackLayout);

        // Fixed size tells RecyclerView that item changes don't resize the view itself; the next
        // statement turns off change animations, so a rebound row is redrawn without a cross-fade.
        cardListView.setHasFixedSize(true);
        cardListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) cardListView.getItemAnimator()).setSupportsChangeAnimations(false);

        cards = getCardsForStack();
        allCategories = mainActivity.getAllCategories();

        // Built from the cards field so that swipe positions reported by the deck index into that
        // same list.
        stackAdapter = new SwipeDeckAdapter(cards, allCategories, getContext());
        cardStack.setAdapter(stackAdapter);

        // The list gets its own card list from getCardsForList, separate from the one the stack
        // uses.
        listAdapter = new CardListAdapter(getCardsForList(), allCategories, getContext());
        cardListView.setAdapter(listAdapter);

        tvNoCards.setText(BartaApplication.getLocalization().getNoCardsText());
        // Visibility is set from the list size only here; the refresh methods don't touch it, so
        // after that it changes only through setEmptyTextVisibilty.
        setEmptyTextVisibilty(getCardsForList().size() == 0);

        return view;
    }



    /**
     * VIEW_TYPE_STACK shows the stack and VIEW_TYPE_LIST shows the list. Any other value changes
     * nothing.
     */
    @Override
    public void switchViewType(int viewType) {
        // Only the list branch rebuilds its adapter; the stack keeps whatever refreshCardStack
        // last set.
        switch (viewType) {
            case MainActivity.VIEW_TYPE_STACK:
                cardListView.setVisibility(View.GONE);
                stackLayout.setVisibility(View.VISIBLE);
                break;
            case MainActivity.VIEW_TYPE_LIST:
                stackLayout.setVisibility(View.GONE);
                cardListView.setVisibility(View.VISIBLE);

                // Fetches the list cards again and builds a new adapter, so the list shows the
                // cards as they are at the moment of switching.
                listAdapter = new CardListAdapter(getCardsForList(), allCategories, getContext());
                cardListView.setAdapter(listAdapter);
                break;
            default:
                break;
        }
    }

    protected abstract ArrayList<Card> getCardsForStack();

    protected abstract ArrayList<Card> getCardsForList();

    public void refreshCardStack() {

        // Reassigned before the new adapter is built so that positions from later swipes index
        // into the list the deck now shows.
        cards = getCardsForStack();
        stackAdapter = new SwipeDeckAdapter(cards, allCategories, getContext());
        cardStack.setAdapter(stackAdapter);
    }

    @Override
    public boolean startGuidedReadMode(AutoReadListener listener) {
        boolean results = false;
        // The reader is created even when there is nothing to read; it is then kept without being
        // started, and the method returns false.
        autoCardReader = new AutoCardReader(getActivity(), cardListView, getCardsForList(), listener);
        // Calls getCardsForList again rather than reusing the list passed to the reader.
        if (getCardsForList().size() == 0) {
            // nothing to read
        } else {
            autoCardReader.startGuidedReadMode();
            results = true;
        }
        return results;
    }

    @Override
    public void refreshList() {
        // Reuses the existing adapter and its list without fetching cards again, unlike
        // switchViewType and refreshCardStack.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshAll() {
        // The list is redrawn first, then the stack gets a new adapter over freshly fetched cards.
        refreshList();
        refreshCardStack();
    }

    @Override
    public void stopGuidedReadMode() {
        // The null check lets this run before any start, or twice in a row, without error.
        if (autoCardReader != null) {
            autoCardReader.stopGuidedReadMode();
            autoCardReader = null;
        }
    }

    @Override
    public void localizeUi() {
        // Reads the text again from the current language, for use after a language change.
        tvNoCards.setText(BartaApplication.getLocalization().getNoCardsText());
    }

    @Override
    public void setEmptyTextVisibilty(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden message takes up no layout space.
        if (visible == true)
            tvNoCards.setVisibility(View.VISIBLE);
        else
            tvNoCards.setVisibility(View.GONE);
    }
}
