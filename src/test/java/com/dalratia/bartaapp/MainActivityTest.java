/*
 * Tests the main screen through its visible controls. These cover the shuffled start state, the
 * colour of each card, hiding the read button, switching between stack and list, sorting, the info
 * and settings menus, and the newsletter prompt. Each test starts a fresh activity with AppDriver,
 * acts through clicks or menu items, and checks views, the card lists and shared preferences. ids
 * compares card sets regardless of order, and names captures order together with category.
 */
package com.dalratia.bartaapp;

import static com.dalratia.bartaapp.AppDriver.idle;
import static com.dalratia.bartaapp.AppDriver.page;
import static com.dalratia.bartaapp.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalratia.bartaapp.datamodel.Card;
import com.dalratia.bartaapp.datamodel.Cards;
import com.dalratia.bartaapp.datamodel.Category;
import com.dalratia.bartaapp.fragments.FulfilledFragment;
import com.dalratia.bartaapp.fragments.NeutralFragment;
import com.dalratia.bartaapp.fragments.UnfulfilledFragment;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A set, so order and position are ignored. Two lists match when they hold the same card ids.
     */
    private static Set<Integer> ids(List<Card> cards) {
        Set<Integer> ids = new HashSet<>();
        for (Card card : cards)
            ids.add(card.getCardid());
        return ids;
    }

    /**
     * Each entry is the category id followed by the name. For example, a card of category 0 named
     * Food gives "0Food", so the string shows both order and grouping.
     */
    private static String names(List<Card> cards) {
        StringBuilder names = new StringBuilder();
        for (Card card : cards)
            names.append(card.getCategoryid()).append(card.getName()).append(' ');
        return names.toString().trim();
    }

    private static View noCardsText(MainActivity activity, Class<? extends Fragment> type) {
        return page(activity, type).getView().findViewById(R.id.tvNoCards);
    }

    @Test
    public void startShowsEveryCardShuffledOnTheStartPage() throws Exception {
        MainActivity activity = start("en");
        // The expected cards are read from the same asset file the app loads.
        List<Card> data = new ObjectMapper().readValue(activity.loadJsonFromAssets("cards_object.json"), Cards.class).getCards();

        SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
        assertEquals("Unfulfilled", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("Start", ((TextView) tabs.getTabAt(1)).getText().toString());
        assertEquals("Fulfilled", ((TextView) tabs.getTabAt(2)).getText().toString());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        assertEquals(data.size(), activity.getNeutralCards().size());
        assertEquals(ids(data), ids(activity.getNeutralCards()));
        // Same ids but a different order of entries shows that the start set was shuffled rather
        // than left in file order.
        assertNotEquals(names(data), names(activity.getNeutralCards()));
        assertTrue(activity.getUnfulfilledCards().isEmpty());
        assertTrue(activity.getFulfilledCards().isEmpty());
        assertEquals(View.VISIBLE, noCardsText(activity, UnfulfilledFragment.class).getVisibility());
        assertEquals(View.GONE, noCardsText(activity, NeutralFragment.class).getVisibility());
        assertEquals(View.VISIBLE, noCardsText(activity, FulfilledFragment.class).getVisibility());
        assertEquals("You have no cards\non this side.",
                ((TextView) noCardsText(activity, FulfilledFragment.class)).getText().toString());
        // Scale 1 is how the read button appears when shown, and scale 0 is how it appears when
        // hidden.
        assertEquals(1f, activity.findViewById(R.id.btnGuidedRead).getScaleX(), 0f);
        ViewGroup deck = page(activity, NeutralFragment.class).getView().findViewById(R.id.card_stack);
        // The deck's last child is the top card, which is the first card of the start set.
        TextView category = deck.getChildAt(deck.getChildCount() - 1).findViewById(R.id.categoryName);
        // The category is looked up by using the card's category id as an index into the category
        // list.
        Category expected = activity.getAllCategories().get(activity.getNeutralCards().get(0).getCategoryid());
        assertEquals(expected.getName(), category.getText().toString());
        assertEquals(Color.parseColor(expected.getColor()), category.getCurrentTextColor());
        // The first launch counts itself, so the stored start count goes from none to 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("app_starts", 0));
    }

    /** The card's colour, as its background shows it, is its own category's, as its category name shows it. */
    private static void assertOwnColour(View card, Drawable background) {
        assertEquals(((TextView) card.findViewById(R.id.categoryName)).getCurrentTextColor(),
                ((GradientDrawable) background).getColor().getDefaultColor());
    }

    @Test
    public void cardsOfDifferentCategoriesKeepTheirOwnColourInStackAndList() {
        MainActivity activity = start("en");
        // Cards 0, 3, 6 and 9, one of each category, come first.
        activity.getNeutralCards().sort(Comparator.comparingInt(card -> card.getCardid() % 3));
        activity.refreshNeutralCardStack();
        ViewGroup deck = page(activity, NeutralFragment.class).getView().findViewById(R.id.card_stack);
        for (int i = 0; i < deck.getChildCount(); i++)
            assertOwnColour(deck.getChildAt(i),
                    ((LayerDrawable) deck.getChildAt(i).getBackground()).findDrawableByLayerId(R.id.cardMainBackground));

        shadowOf(activity).clickMenuItem(R.id.action_switch_view);
        idle(100);
        ViewGroup list = page(activity, NeutralFragment.class).getView().findViewById(R.id.card_list);
        for (int i = 0; i < list.getChildCount(); i++)
            assertOwnColour(list.getChildAt(i), list.getChildAt(i).findViewById(R.id.topPart).getBackground());
    }

    @Test
    public void tabClickHidesTheReadButtonOnAnEmptyPageAndShowsItOtherwise() {
        MainActivity activity = start("en");
        SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
        View readButton = activity.findViewById(R.id.btnGuidedRead);

        tabs.getTabAt(2).performClick();
        // 500 ms lets the page change and the button's scale animation finish before the scale is
        // read.
        idle(500);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(0f, readButton.getScaleX(), 0f);

        tabs.getTabAt(1).performClick();
        idle(500);
        assertEquals(1f, readButton.getScaleX(), 0f);
    }

    @Test
    public void switchViewMenuTurnsEveryPageBetweenStackAndList() {
        MainActivity activity = start("en");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Switch to list view", toolbar.getMenu().findItem(R.id.action_switch_view).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.action_switch_view);
        idle(100);
        // The one menu item switches all three pages, not only the page currently shown.
        for (Class<? extends Fragment> type : pages()) {
            View view = page(activity, type).getView();
            assertEquals(View.VISIBLE, view.findViewById(R.id.card_list).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.stackLayout).getVisibility());
        }
        assertEquals("Switch to stack view", toolbar.getMenu().findItem(R.id.action_switch_view).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.action_switch_view);
        idle(100);
        assertEquals(View.VISIBLE, page(activity, NeutralFragment.class).getView().findViewById(R.id.stackLayout).getVisibility());
        assertEquals("Switch to list view", toolbar.getMenu().findItem(R.id.action_switch_view).getTitle().toString());
    }

    private static List<Class<? extends Fragment>> pages() {
        List<Class<? extends Fragment>> pages = new ArrayList<>();
        pages.add(UnfulfilledFragment.class);
        pages.add(NeutralFragment.class);
        pages.add(FulfilledFragment.class);
        return pages;
    }

    @Test
    public void sortOrdersByCategoryThenByNameInTheCurrentLanguageAndShuffleMixesAgain() {
        MainActivity activity = start("en");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        idle(100);
        // Categories come in id order, and within each category the names are in English
        // alphabetical order.
        assertEquals("0Food 0Movement 0Rest 1Appreciation 1Belonging 1Closeness 2Choice 2Freedom 2Independence"
                + " 3Contribution 3Growth 3Purpose", names(activity.getNeutralCards()));
        assertEquals("Shuffle cards", toolbar.getMenu().findItem(R.id.action_sort).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        idle(100);
        // After a shuffle only the count is checked, because the order is random.
        assertEquals(12, activity.getNeutralCards().size());
        assertEquals("Sort cards", toolbar.getMenu().findItem(R.id.action_sort).getTitle().toString());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("language_preference", "de").commit();
        // The third click sorts again, now reading the names in German. The result is German
        // alphabetical order within each category, for example Bewegung before Nahrung in category
        // 0.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        assertEquals("0Bewegung 0Nahrung 0Ruhe 1Nähe 1Wertschätzung 1Zugehörigkeit 2Freiheit 2Unabhängigkeit 2Wahl"
                + " 3Beitrag 3Wachstum 3Zweck", names(activity.getNeutralCards()));
    }

    @Test
    public void infoOpensTheInfoPageInABrowser() {
        MainActivity activity = start("en");
        shadowOf(activity).clickMenuItem(R.id.action_info);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.info_url), intent.getDataString());
    }

    @Test
    public void settingsOpensTheSettingsScreen() {
        MainActivity activity = start("en");
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsletterPromptComesOnEveryTenthLaunchUntilTheUserOptsOut() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The count is preset so that the next launch is the ninth, which shows no prompt.
        preferences.edit().putInt("app_starts", 8).commit();
        start("en");
        assertNull(ShadowDialog.getLatestDialog());

        // The tenth launch shows the prompt.
        MainActivity activity = start("en");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        // "Later" only closes the dialog and leaves the opt-out unset.
        assertFalse(preferences.getBoolean("newsletter_prompt_opt_out", false));

        // Preset to 19, so this launch is the twentieth and the prompt shows again.
        preferences.edit().putInt("app_starts", 19).commit();
        activity = start("en");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Never", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button opens the newsletter page and also sets the opt-out.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.newsletter_url), intent.getDataString());
        assertTrue(preferences.getBoolean("newsletter_prompt_opt_out", false));

        preferences.edit().putInt("app_starts", 29).commit();
        // reset clears the recorded dialog, so null below means the thirtieth launch showed none
        // because of the opt-out.
        ShadowDialog.reset();
        start("en");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
