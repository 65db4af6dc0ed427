/*
 * Robolectric tests that drag cards on the three pages and check which of the activity's card
 * lists each card ends up in. The helpers find a page's fragment with page(), then take the deck's
 * last child as the top card, or the list's first row, and drag it. The first three tests cover
 * the card stacks; the last repeats the same moves on the list view. The neutral list is held
 * across several swipes, and the assertions show that it changes in place.
 */
package com.dalratia.bartaapp;

import static com.dalratia.bartaapp.AppDriver.drag;
import static com.dalratia.bartaapp.AppDriver.idle;
import static com.dalratia.bartaapp.AppDriver.page;
import static com.dalratia.bartaapp.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalratia.bartaapp.datamodel.Card;
import com.dalratia.bartaapp.fragments.FulfilledFragment;
import com.dalratia.bartaapp.fragments.NeutralFragment;
import com.dalratia.bartaapp.fragments.UnfulfilledFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeTest {

    private enum Direction { LEFT, RIGHT, UP, DOWN }

    /** Drags the top card of a page's stack a half deck's width or height. */
    private static void swipeStack(MainActivity activity, Class<? extends Fragment> type, Direction direction) {
        ViewGroup deck = page(activity, type).getView().findViewById(R.id.card_stack);
        View top = deck.getChildAt(deck.getChildCount() - 1);
        // A half-deck drag is well past the quarter-size threshold the deck uses to swipe. For a
        // 400×600 deck, LEFT gives dx = -200 against a threshold of 100, and UP gives dy = -300
        // against 150, with dx = 0 so the vertical branch is taken.
        float dx = direction == Direction.LEFT ? -deck.getWidth() / 2f : direction == Direction.RIGHT ? deck.getWidth() / 2f : 0;
        float dy = direction == Direction.UP ? -deck.getHeight() / 2f : direction == Direction.DOWN ? deck.getHeight() / 2f : 0;
        // The drag starts at the middle of the top card, so the touch lands on the card that has
        // the touch listener.
        drag(top, top.getWidth() / 2f, top.getHeight() / 2f, dx, dy);
    }

    private static String topCardTitle(MainActivity activity, Class<? extends Fragment> type) {
        ViewGroup deck = page(activity, type).getView().findViewById(R.id.card_stack);
        // The deck adds its deepest card first, so the last child is the card drawn on top.
        return ((TextView) deck.getChildAt(deck.getChildCount() - 1).findViewById(R.id.cardTitle)).getText().toString();
    }

    private static int noCardsVisibility(MainActivity activity, Class<? extends Fragment> type) {
        // This is the visibility of the page's "no cards" message, which is GONE once the page has
        // a card and VISIBLE when it is empty.
        return page(activity, type).getView().findViewById(R.id.tvNoCards).getVisibility();
    }

    @Test
    public void startPageStackSendsRightToFulfilledLeftToUnfulfilledAndUpOrDownToItsBack() {
        MainActivity activity = start("en");
        List<Card> neutral = activity.getNeutralCards();
        Card first = neutral.get(0);
        Card second = neutral.get(1);
        Card third = neutral.get(2);

        swipeStack(activity, NeutralFragment.class, Direction.RIGHT);
        assertEquals(first.getCardid(), activity.getFulfilledCards().get(0).getCardid());
        assertEquals(View.GONE, noCardsVisibility(activity, FulfilledFragment.class));
        assertEquals(second.getName(), topCardTitle(activity, NeutralFragment.class));
        assertEquals(first.getName(), topCardTitle(activity, FulfilledFragment.class));

        swipeStack(activity, NeutralFragment.class, Direction.LEFT);
        assertEquals(second.getCardid(), activity.getUnfulfilledCards().get(0).getCardid());
        assertEquals(View.GONE, noCardsVisibility(activity, UnfulfilledFragment.class));

        swipeStack(activity, NeutralFragment.class, Direction.DOWN);
        // Two cards have left and one has moved to the back, so a size of 10 means the page
        // started with 12; the third card is now last, at index 9.
        assertEquals(10, neutral.size());
        assertEquals(third.getCardid(), neutral.get(9).getCardid());
        // After the down swipe, the card at index 0 is the fourth of the original order.
        Card fourth = neutral.get(0);
        assertEquals(fourth.getName(), topCardTitle(activity, NeutralFragment.class));

        // After the stack starts again, positions and ids still name the card on top.
        swipeStack(activity, NeutralFragment.class, Direction.UP);
        // An up swipe also sends the top card to the back, so the fourth card is now at index 9
        // and the size stays 10.
        assertEquals(fourth.getCardid(), neutral.get(9).getCardid());
        swipeStack(activity, NeutralFragment.class, Direction.RIGHT);
        assertEquals(neutral.get(0).getName(), topCardTitle(activity, NeutralFragment.class));
        // The right swipe adds the new card at index 0 of the fulfilled list, which pushes the
        // first card to index 1; the neutral size drops to 9.
        assertEquals(first.getCardid(), activity.getFulfilledCards().get(1).getCardid());
        assertEquals(9, neutral.size());
    }

    @Test
    public void unfulfilledPageStackIgnoresLeftAndSendsRightBackToTheStart() {
        MainActivity activity = start("en");
        Card card = activity.getNeutralCards().get(0);
        swipeStack(activity, NeutralFragment.class, Direction.LEFT);
        ((SmartTabLayout) activity.findViewById(R.id.viewpagertab)).getTabAt(0).performClick();
        idle(500);

        swipeStack(activity, UnfulfilledFragment.class, Direction.LEFT);
        // Left is disabled on this page, so the card snaps back and stays on top, and the count
        // stays 1.
        assertEquals(1, activity.getUnfulfilledCards().size());
        assertEquals(card.getName(), topCardTitle(activity, UnfulfilledFragment.class));

        swipeStack(activity, UnfulfilledFragment.class, Direction.RIGHT);
        assertEquals(0, activity.getUnfulfilledCards().size());
        // Swiping right returns the card to the front of the neutral list, which leaves this page
        // empty.
        assertEquals(card.getCardid(), activity.getNeutralCards().get(0).getCardid());
        assertEquals(View.VISIBLE, noCardsVisibility(activity, UnfulfilledFragment.class));
        // A tolerance of 0 requires the guided-read button's x scale to be exactly 0 once the page
        // is empty.
        assertEquals(0f, activity.findViewById(R.id.btnGuidedRead).getScaleX(), 0f);
    }

    @Test
    public void fulfilledPageStackIgnoresRightAndSendsLeftBackToTheStart() {
        MainActivity activity = start("en");
        Card card = activity.getNeutralCards().get(0);
        swipeStack(activity, NeutralFragment.class, Direction.RIGHT);

        // Right is disabled on the fulfilled page, so this drag must leave the count at 1.
        swipeStack(activity, FulfilledFragment.class, Direction.RIGHT);
        assertEquals(1, activity.getFulfilledCards().size());

        swipeStack(activity, FulfilledFragment.class, Direction.LEFT);
        assertEquals(0, activity.getFulfilledCards().size());
        assertEquals(card.getCardid(), activity.getNeutralCards().get(0).getCardid());
        assertEquals(View.VISIBLE, noCardsVisibility(activity, FulfilledFragment.class));
    }

    /** Drags the first row of a page's list a half width sideways. */
    private static void swipeRow(MainActivity activity, Class<? extends Fragment> type, float widths) {
        RecyclerView list = page(activity, type).getView().findViewById(R.id.card_list);
        View row = list.getChildAt(0);
        // The drag goes to the list at the first row's centre and moves by a fraction of the row's
        // width: 0.8 gives 80% to the right, -0.8 gives 80% to the left.
        drag(list, row.getWidth() / 2f, row.getHeight() / 2f, row.getWidth() * widths, 0);
    }

    @Test
    public void listRowsMoveLikeStackCards() {
        MainActivity activity = start("en");
        // The switch-view menu item replaces the stacks with lists, so the swipes below act on
        // card_list rows.
        shadowOf(activity).clickMenuItem(R.id.action_switch_view);
        idle(100);
        Card first = activity.getNeutralCards().get(0);
        Card second = activity.getNeutralCards().get(1);

        swipeRow(activity, NeutralFragment.class, 0.8f);
        assertEquals(first.getCardid(), activity.getFulfilledCards().get(0).getCardid());
        swipeRow(activity, NeutralFragment.class, -0.8f);
        assertEquals(second.getCardid(), activity.getUnfulfilledCards().get(0).getCardid());
        // As with the stacks, two rows leave the 12 neutral cards, leaving 10.
        assertEquals(10, activity.getNeutralCards().size());

        ((SmartTabLayout) activity.findViewById(R.id.viewpagertab)).getTabAt(0).performClick();
        idle(500);
        // A left drag on an unfulfilled row is ignored, just as it is on the stack.
        swipeRow(activity, UnfulfilledFragment.class, -0.8f);
        assertEquals(1, activity.getUnfulfilledCards().size());
        swipeRow(activity, UnfulfilledFragment.class, 0.8f);
        assertEquals(second.getCardid(), activity.getNeutralCards().get(0).getCardid());
        assertEquals(View.VISIBLE, noCardsVisibility(activity, UnfulfilledFragment.class));

        ((SmartTabLayout) activity.findViewById(R.id.viewpagertab)).getTabAt(2).performClick();
        idle(500);
        // A right drag on a fulfilled row is ignored, which leaves one card there.
        swipeRow(activity, FulfilledFragment.class, 0.8f);
        assertEquals(1, activity.getFulfilledCards().size());
        swipeRow(activity, FulfilledFragment.class, -0.8f);
        assertEquals(first.getCardid(), activity.getNeutralCards().get(0).getCardid());
        assertEquals(0f, activity.findViewById(R.id.btnGuidedRead).getScaleX(), 0f);
    }
}
