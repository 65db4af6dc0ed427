/*
 * Stand-in for the SwipeDeck view of the card stack library, which no package registry serves. It
 * holds only the members that this app calls: it shows the adapter's cards from the current one,
 * the top card on top, and a drag of the top card past a quarter of the deck's size swipes it left,
 * right, up or down; a disabled direction snaps back.
 */
package com.daprlabs.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeDeck extends FrameLayout {

    private static final int VISIBLE_CARDS = 3;

    private Adapter adapter;
    private SwipeEventCallback eventCallback;
    private boolean disableSwipeLeft;
    private boolean disableSwipeRight;
    /** Adapter position of the top card. */
    private int position;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }
    };

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        position = 0;
        showCards();
    }

    public void setEventCallback(SwipeEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setDisableSwipeLeft(boolean disable) {
        disableSwipeLeft = disable;
    }

    public void setDisableSwipeRight(boolean disable) {
        disableSwipeRight = disable;
    }

    /**
     * Asks the adapter for each visible card's view with no view to reuse, the deepest card first so
     * that the top card is added last and drawn on top.
     */
    private void showCards() {
        removeAllViews();
        int last = Math.min(position + VISIBLE_CARDS, adapter.getCount()) - 1;
        for (int i = last; i >= position; i--) {
            View card = adapter.getView(i, null, this);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (i == position)
                card.setOnTouchListener(new CardTouchListener());
        }
    }

    private void swipe(int direction) {
        int swiped = position++;
        if (eventCallback != null) {
            switch (direction) {
                case 0:
                    eventCallback.cardSwipedLeft(swiped);
                    break;
                case 1:
                    eventCallback.cardSwipedRight(swiped);
                    break;
                case 2:
                    eventCallback.cardSwipedUp(swiped);
                    break;
                default:
                    eventCallback.cardSwipedDown(swiped);
                    break;
            }
        }
        showCards();
        if (position >= adapter.getCount() && eventCallback != null)
            eventCallback.cardsDepleted();
    }

    private class CardTouchListener implements OnTouchListener {
        private float downX;
        private float downY;

        @Override
        public boolean onTouch(View card, MotionEvent event) {
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Keeps the pager from taking horizontal drags away from the card.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (eventCallback != null)
                        eventCallback.cardActionDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (eventCallback != null)
                        eventCallback.cardActionUp();
                    card.setTranslationX(0);
                    card.setTranslationY(0);
                    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL)
                        break;
                    if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > getWidth() / 4f) {
                        if (dx < 0 && !disableSwipeLeft)
                            swipe(0);
                        else if (dx > 0 && !disableSwipeRight)
                            swipe(1);
                    } else if (Math.abs(dy) > getHeight() / 4f) {
                        swipe(dy < 0 ? 2 : 3);
                    }
                    break;
            }
            return true;
        }
    }

    public interface SwipeEventCallback {
        void cardSwipedLeft(int position);

        void cardSwipedRight(int position);

        void cardsDepleted();

        void cardActionDown();

        void cardActionUp();

        void cardSwipedDown(int position);

        void cardSwipedUp(int position);
    }
}
