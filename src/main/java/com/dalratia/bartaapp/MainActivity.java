/*
 * Runs the main screen. It loads cards and categories from JSON assets and keeps the cards in
 * three lists shown by three pager pages: unfulfilled, neutral and fulfilled. At start every card
 * is shuffled into the neutral list. Fragments call the public add and remove methods to move
 * cards between the shared lists; those methods pulse the matching tab and toggle that page's
 * empty text and the guided-read button. The toolbar menu switches all fragments between stack and
 * list views and toggles between sorting by category and shuffling. A guided-read mode plays
 * through the current page behind a touch blocker, and every tenth launch offers a newsletter
 * prompt unless the user opted out.
 */
package com.dalratia.bartaapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.dalratia.bartaapp.adapters.ViewPagerAdapter;
import com.dalratia.bartaapp.datamodel.Card;
import com.dalratia.bartaapp.datamodel.Cards;
import com.dalratia.bartaapp.datamodel.Categories;
import com.dalratia.bartaapp.datamodel.Category;
import com.dalratia.bartaapp.fragments.CardFragmentInterface;
import com.dalratia.bartaapp.fragments.FulfilledFragment;
import com.dalratia.bartaapp.fragments.NeutralFragment;
import com.dalratia.bartaapp.fragments.UnfulfilledFragment;
import com.dalratia.bartaapp.utils.AutoReadListener;
import com.dalratia.bartaapp.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getName();
    /**
     * Matches the three pages and is used as the offscreen limit, so all three fragments stay
     * alive and getPage can reach each of them at any time.
     */
    private static final int NUM_PAGES = 3;

    /**
     * True while a guided read runs. The floating button uses it to choose between starting and
     * stopping, and onPause and the onComplete callback reset it to false.
     */
    private boolean isReading = false;
	/**
	 * True after the menu sorted by category, false after a shuffle or at start. It picks the sort
	 * item's icon and title, which always name the next action.
	 */
	private boolean cardsAreSorted = false;
    private ArrayList<Card> allCards;
    private ArrayList<Category> allCategories;
    /**
     * These lists are shared with the fragments by reference through the getters. Page 0 shows
     * unfulfilledCards, page 1 neutralCards and page 2 fulfilledCards, so each method below must
     * keep a list paired with its page index.
     */
    private ArrayList<Card> fulfilledCards;
    private ArrayList<Card> neutralCards;
    private ArrayList<Card> unfulfilledCards;
	private FloatingActionButton btnGuidedRead;
    /**
     * Holds VIEW_TYPE_STACK or VIEW_TYPE_LIST. It starts as stack and is pushed to every fragment
     * by switchViewType.
     */
    private int currentViewType=VIEW_TYPE_STACK;

    private SmartTabLayout viewPagerTab;
    private ViewPagerAdapter mPagerAdapter;
    private ViewPager mPager;
    public static final int VIEW_TYPE_STACK=0;
    public static final int VIEW_TYPE_LIST =1;
    private String[] tabTexts;
	/**
	 * Made visible only while a guided read runs, and set back to GONE when the read completes, is
	 * stopped, or the activity pauses.
	 */
	private View touchBlocker;
	private Toolbar toolbar;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Tab titles come from Localization. Indices 0 to 2 must line up with the three fragment
        // classes added below.
        tabTexts = BartaApplication.getLocalization().getTabTexts();

        setContentView(R.layout.activity_main);

		touchBlocker = findViewById(R.id.touchBlocker);

	    toolbar = (Toolbar) findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);

        mPager = (ViewPager) findViewById(R.id.pager);
        // This page order fixes the index mapping used throughout the class: 0 is unfulfilled, 1
        // is neutral, 2 is fulfilled.
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add(tabTexts[0], UnfulfilledFragment.class)
                        .add(tabTexts[1], NeutralFragment.class)
                        .add(tabTexts[2], FulfilledFragment.class)
                        .create(), tabTexts);
        mPager.setOffscreenPageLimit(NUM_PAGES);
        mPager.setAdapter(mPagerAdapter);
        // Opens on the neutral page, which holds every card at start.
        mPager.setCurrentItem(1);

        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(mPager);

        // Refreshes the clicked page's list, then hides the guided-read button if that page's list
        // is empty and shows it otherwise. For example, clicking tab 2 while fulfilledCards is
        // empty scales the button to 0.
        viewPagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                ((CardFragmentInterface) (mPagerAdapter.getPage(position))).refreshList();
                boolean fragmentEmpty = false;
                switch (position) {
                    case 0:
                        if (unfulfilledCards.size() == 0) {
                            fragmentEmpty = true;
                        } else
                            fragmentEmpty = false;
                        break;
                    case 1:
                        if (neutralCards.size() == 0) {
                            fragmentEmpty = true;
                        } else
                            fragmentEmpty = false;
                        break;
                    case 2:
                        if (fulfilledCards.size() == 0) {
                            fragmentEmpty = true;
                        } else
                            fragmentEmpty = false;
                        break;
                }

                if (fragmentEmpty) {
                    showAutoReadButton(false);
                } else
                    showAutoReadButton(true);
            }
        });

        // Get all cards & Categories
        String readCategoriesJson = loadJsonFromAssets("categories_object.json");
        String readCardsJson = loadJsonFromAssets("cards_object.json");

        // Jackson parses both JSON strings into the Cards and Categories wrappers. An IOException
        // is only printed, and execution continues.
        try {
            ObjectMapper mapper = new ObjectMapper();
            Cards cards = mapper.readValue(readCardsJson, Cards.class);
            Categories categories = mapper.readValue(readCategoriesJson, Categories.class);
            allCards = cards.getCards();
            allCategories = categories.getCategories();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // All cards are in neutral, at the beginning of the app
        neutralCards = new ArrayList<>(allCards);
        Utils.randomizeCards(neutralCards);

        unfulfilledCards = new ArrayList<>();
        fulfilledCards = new ArrayList<>();

        btnGuidedRead = (FloatingActionButton) findViewById(R.id.btnGuidedRead);
        btnGuidedRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press starts a guided read on the current page; a press while
                // isReading is true stops it.
                if (!isReading) {
                    boolean viewTypeChanged = false;
                    // Guided read runs in list view. viewTypeChanged records whether this handler
                    // did the switch, so the switch can be undone if reading cannot start.
                    if (currentViewType != VIEW_TYPE_LIST) {
                        viewTypeChanged = true;
                        currentViewType = VIEW_TYPE_LIST;
                        switchViewType();
                    }

                    CardFragmentInterface fragment = (CardFragmentInterface) mPagerAdapter.getPage(mPager.getCurrentItem());
                    // startGuidedReadMode returns whether the page has something to read. The
                    // onComplete reset is wrapped in runOnUiThread so it runs on the main thread
                    // whichever thread calls it.
                    boolean cardsAvailableForAutoRead = fragment.startGuidedReadMode(new AutoReadListener() {
                        @Override
                        public void onComplete() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
	                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	                                touchBlocker.setVisibility(View.GONE);
                                    btnGuidedRead.setImageResource(R.drawable.ic_speaker);
                                    isReading = false;
                                }
                            });
                        }
                    });
                    // Keeps the screen on and blocks touches while reading. The stop icon signals
                    // that the next press will stop the read.
                    if (cardsAvailableForAutoRead) {
	                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	                    touchBlocker.setVisibility(View.VISIBLE);
                        btnGuidedRead.setImageResource(R.drawable.ic_stop);
                        isReading = true;
                    }
                    else {
                        // Nothing could be read, so stack view is restored, but only if this
                        // handler switched away from it.
                        if (viewTypeChanged) {
                            currentViewType = VIEW_TYPE_STACK;
                            switchViewType();
                        }
                    }
                } else {
	                // Does the same reset as onComplete, and also tells the current page's
	                // fragment to stop reading.
	                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	                touchBlocker.setVisibility(View.GONE);
                    CardFragmentInterface fragment = (CardFragmentInterface) mPagerAdapter.getPage(mPager.getCurrentItem());
                    fragment.stopGuidedReadMode();
                    btnGuidedRead.setImageResource(R.drawable.ic_speaker);
                    isReading = false;
                }
            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Counts launches in preferences. commit writes the count synchronously before the check
        // below. The prompt appears when the count is 10, 20, 30 and so on, and only while the
        // opt-out flag is false.
        int appStarts = preferences.getInt("app_starts", 0);
        appStarts++;
        preferences.edit().putInt("app_starts", appStarts).commit();
        Log.i(getClass().getSimpleName(), "App starts: " + appStarts);
        boolean newsletterPromptOptOut = preferences.getBoolean("newsletter_prompt_opt_out", false);


        if(appStarts % 10 == 0
                && newsletterPromptOptOut == false)
            showNewsLetterPrompt();
    }

    /**
     * Returns the live list, not a copy, so fragments read and change the same list this activity
     * holds; the other getters work the same way.
     */
    public ArrayList<Card> getNeutralCards() {
        return neutralCards;
    }

    public void setNeutralCards(ArrayList<Card> neutralCards) {
        this.neutralCards = neutralCards;
    }

    /**
     * Inserts at index 0 so the card appears first, pulses the neutral tab, hides page 1's empty
     * text and shows the read button.
     */
    public void addNeutralCard(Card card){
        neutralCards.add(0,card);
        animateTab(1);
        ((CardFragmentInterface) (mPagerAdapter.getPage(1))).setEmptyTextVisibilty(false);
	    showAutoReadButton(true);
    }

    /**
     * Appends at the end and pulses the tab, but leaves the empty text and the read button as they
     * are.
     */
    public void addNeutralCardToBack(Card card){
        neutralCards.add(card);
        animateTab(1);
    }

    /**
     * The cardId argument is matched against getCardid(). The first matching card is removed,
     * and break ends the loop right after removal so the iterator is not advanced over the changed
     * list. With no match the list is unchanged. If the list ends up empty, page 1 shows its empty
     * text, and the button hides only when page 1 is on screen.
     */
    public void removeNeutralCard(int cardId){
        for(Card card: neutralCards){
            if(card.getCardid()==cardId){
                neutralCards.remove(card);
                break;
            }
        }
        if(neutralCards.size()==0) {
            ((CardFragmentInterface) (mPagerAdapter.getPage(1))).setEmptyTextVisibilty(true);
	        if(mPager.getCurrentItem()==1)
		        showAutoReadButton(false);
        }
    }

    /**
     * Removes by list index. An index outside 0 to size-1 throws IndexOutOfBoundsException before
     * any UI update.
     */
    public void removeNeutralCardByIndex(int index){
        neutralCards.remove(index);
        if(neutralCards.size()==0) {
            ((CardFragmentInterface) (mPagerAdapter.getPage(1))).setEmptyTextVisibilty(true);
	        if(mPager.getCurrentItem()==1)
		        showAutoReadButton(false);
        }
    }

    /**
     * Scales the tab view to 130% over 200 ms, then the end action scales it back to 100% over
     * another 200 ms.
     */
    private void animateTab(final int tabIndex){
        viewPagerTab.getTabAt(tabIndex).animate().scaleX(1.3f).scaleY(1.3f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                viewPagerTab.getTabAt(tabIndex).animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
            }
        });
    }

    public ArrayList<Card> getUnfulfilledCards() {
        return unfulfilledCards;
    }

    public void setUnfulfilledCards(ArrayList<Card> unfulfilledCards) {
        this.unfulfilledCards = unfulfilledCards;
    }

    public void addUnfulfilledCard(Card card){
        unfulfilledCards.add(0,card);
        animateTab(0);
        ((CardFragmentInterface) (mPagerAdapter.getPage(0))).setEmptyTextVisibilty(false);
	    showAutoReadButton(true);
    }

    public void addUnfulfilledCardToBack(Card card){
        unfulfilledCards.add(card);
        animateTab(0);
    }

    /**
     * Same id-matching removal as removeNeutralCard, applied to the list and empty text of page 0.
     */
    public void removeUnfulfilledCard(int cardId){
        for(Card card: unfulfilledCards){
            if(card.getCardid()==cardId){
                unfulfilledCards.remove(card);
                break;
            }
        }
        if(unfulfilledCards.size()==0) {
            ((CardFragmentInterface) (mPagerAdapter.getPage(0))).setEmptyTextVisibilty(true);
	        if(mPager.getCurrentItem()==0)
		        showAutoReadButton(false);
        }
    }

    public void removeUnfulfilledCardByIndex(int index){
        unfulfilledCards.remove(index);
        if(unfulfilledCards.size()==0) {
            ((CardFragmentInterface) (mPagerAdapter.getPage(0))).setEmptyTextVisibilty(true);
	        if(mPager.getCurrentItem()==0)
		        showAutoReadButton(false);
        }
    }

    public ArrayList<Card> getFulfilledCards() {
        return fulfilledCards;
    }

    public void setFulfilledCards(ArrayList<Card> fulfilledCards) {
        this.fulfilledCards = fulfilledCards;
    }

    /**
     * Unlike the other front-insert methods, this one shows the read button only when the
     * fulfilled page is current.
     */
    public void addFulfilledCard(Card card){
        fulfilledCards.add(0, card);
        animateTab(2);
        ((CardFragmentInterface) (mPagerAdapter.getPage(2))).setEmptyTextVisibilty(false);
	    if(mPager.getCurrentItem()==2)
		    showAutoReadButton(true);
    }

    public void addFulfilledCardToBack(Card card){
        fulfilledCards.add(card);
        animateTab(2);
    }

    /**
     * Same id-matching removal as removeNeutralCard, applied to the list and empty text of page 2.
     */
    public void removeFulfilledCard(int cardId){
        for(Card card: fulfilledCards){
            if(card.getCardid()==cardId){
                fulfilledCards.remove(card);
                break;
            }
        }
        if(fulfilledCards.size()==0) {
            ((CardFragmentInterface) (mPagerAdapter.getPage(2))).setEmptyTextVisibilty(true);
	        if(mPager.getCurrentItem()==2)
		        showAutoReadButton(false);
        }
    }

    public void removeFulfilledCardByIndex(int index){
        fulfilledCards.remove(index);
        if(fulfilledCards.size()==0) {
            ((CardFragmentInterface) (mPagerAdapter.getPage(2))).setEmptyTextVisibilty(true);
	        if(mPager.getCurrentItem()==2)
		        showAutoReadButton(false);
        }
    }

    public ArrayList<Category> getAllCategories() {
        return allCategories;
    }

	/**
	 * Hides the button by scaling it to zero rather than changing its visibility, animating either
	 * way over 100 ms.
	 */
	private void showAutoReadButton(boolean show){
		if(show)
			btnGuidedRead.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100);
		else
			btnGuidedRead.animate().scaleX(0.0f).scaleY(0.0f).setDuration(100);
	}

	/**
	 * The negative and positive buttons both set the opt-out flag, so the prompt never returns.
	 * The neutral button only closes it, so it shows again at the next multiple of ten launches.
	 * The dialog is not cancelable, so one of the three buttons must be pressed.
	 */
	private void showNewsLetterPrompt(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		builder.setNegativeButton(BartaApplication.getLocalization().getNewsletterPromptNegative(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				preferences.edit().putBoolean("newsletter_prompt_opt_out", true).apply();
				dialog.dismiss();
			}
		}).setNeutralButton(BartaApplication.getLocalization().getNewsletterPromptNeutral(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(BartaApplication.getLocalization().getNewsletterPromptPositive(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String url = getString(R.string.newsletter_url);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				preferences.edit().putBoolean("newsletter_prompt_opt_out", true).apply();
			}
		}).setTitle(BartaApplication.getLocalization().getNewsletter()).setMessage(BartaApplication.getLocalization().getNewsletterPromptText()).setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Stores the menu for localizeOptionsMenu and picks icons from the current state. The sort
	 * item shows the action it would take next (shuffle once sorted), and the view item shows the
	 * view it would switch to.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		this.menu = menu;

	    if(cardsAreSorted)
		    menu.findItem(R.id.action_sort).setIcon(R.drawable.ic_shuffle_white_24dp);
	    else
		    menu.findItem(R.id.action_sort).setIcon(R.drawable.ic_sort);

	    if(currentViewType==VIEW_TYPE_STACK)
		    menu.findItem(R.id.action_switch_view).setIcon(R.drawable.ic_card_list);
	    else
		    menu.findItem(R.id.action_switch_view).setIcon(R.drawable.ic_card_stack);

		return true;
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        localizeOptionsMenu();
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_switch_view:
                // Flips between the two view types, then switchViewType pushes the new type to
                // every fragment and refreshes the icons.
                if(currentViewType==VIEW_TYPE_STACK) {
                    currentViewType = VIEW_TYPE_LIST;
                } else {
                    currentViewType = VIEW_TYPE_STACK;
                }
                switchViewType();
                break;
            case R.id.action_sort:
	            // Sorts all three lists by category, or reshuffles all three, and flips
	            // cardsAreSorted. invalidateOptionsMenu then updates the icon and title to match.
	            if(!cardsAreSorted){
		            sortFulfilledCardsByCategory();
		            sortNeutralCardsByCategory();
		            sortUnfulfilledCardsByCategory();
		            cardsAreSorted=true;
	            }
	            else
	            {
		            shuffleAndRefreshFulfilledCards();
		            shuffleAndRefreshNeutralCards();
		            shuffleAndRefreshUnfulfilledCards();
		            cardsAreSorted=false;
	            }
	            invalidateOptionsMenu();
	            break;
			case R.id.action_info:
				String url = getString(R.string.info_url);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				break;
			case R.id.action_settings:
				Intent intent = new Intent(this, SettingsActivity.class);
				startActivity(intent);
				break;
		}
		return true;
	}

    private void switchViewType(){
        // Casts every fragment the manager holds, so each of them must implement
        // CardFragmentInterface.
        for(Fragment fragment: getSupportFragmentManager().getFragments()){
            ((CardFragmentInterface)fragment).switchViewType(currentViewType);
        }
        // Refresh the menu for the icons at the top...
        invalidateOptionsMenu();
    }

    public void nope(View v){
        // Intentionally empty click handler
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Returns
     * null if opening or reading throws.
     */
    public String loadJsonFromAssets(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every resume, so a language change made in SettingsActivity appears on return.
        localizeUi();
    }

    @Override
    protected void onPause(){
        super.onPause();

	    // Stops any guided read when the activity leaves the foreground and restores the idle UI.
	    // Any exception during this reset is printed and ignored.
	    try {
		    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    touchBlocker.setVisibility(View.GONE);
		    CardFragmentInterface fragment = (CardFragmentInterface) mPagerAdapter.getPage(mPager.getCurrentItem());
		    fragment.stopGuidedReadMode();
		    btnGuidedRead.setImageResource(R.drawable.ic_speaker);
		    isReading = false;
	    }
	    catch(Exception e){
		    e.printStackTrace();
	    }
    }

    /**
     * Refreshes and relocalizes all three pages, then loads new tab titles and binds the tab strip
     * to the pager again so the titles redraw. Any exception is printed and ignored; this includes
     * menu still being null before onCreateOptionsMenu has run.
     */
    private void localizeUi(){
        try {
            // Refresh the fragments
            ((CardFragmentInterface)mPagerAdapter.getPage(0)).refreshAll();
            ((CardFragmentInterface)mPagerAdapter.getPage(1)).refreshAll();
            ((CardFragmentInterface)mPagerAdapter.getPage(2)).refreshAll();

            ((CardFragmentInterface)mPagerAdapter.getPage(0)).localizeUi();
            ((CardFragmentInterface)mPagerAdapter.getPage(1)).localizeUi();
            ((CardFragmentInterface)mPagerAdapter.getPage(2)).localizeUi();

            mPagerAdapter.setPageTitles(BartaApplication.getLocalization().getTabTexts());
            mPagerAdapter.notifyDataSetChanged();
            viewPagerTab.setViewPager(mPager);
            localizeOptionsMenu();

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requires menu to be set by onCreateOptionsMenu. The switch-view and sort titles name the
     * action the item would perform, matching the icons chosen there.
     */
    private void localizeOptionsMenu(){
        MenuItem settings = menu.findItem(R.id.action_settings);
        settings.setTitle(BartaApplication.getLocalization().getSettingsTitle());

        MenuItem switchView = menu.findItem(R.id.action_switch_view);
        if(currentViewType==VIEW_TYPE_LIST)
            switchView.setTitle(BartaApplication.getLocalization().getSwitchViewStackTitle());
        else
            switchView.setTitle(BartaApplication.getLocalization().getSwitchViewListTitle());

        MenuItem info = menu.findItem(R.id.action_info);
        info.setTitle(BartaApplication.getLocalization().getInfoTitle());

        MenuItem sort = menu.findItem(R.id.action_sort);
        if(cardsAreSorted)
            sort.setTitle(BartaApplication.getLocalization().getShuffleTitle());
        else
            sort.setTitle(BartaApplication.getLocalization().getSortTitle());
    }

	/**
	 * Shuffles the list in place and refreshes the card stack. It then checks the first three
	 * fragments in the manager and refreshes the list of the one that is an UnfulfilledFragment.
	 * The manager must hold at least three fragments, or get(i) throws.
	 */
	public void shuffleAndRefreshUnfulfilledCards(){
		Utils.randomizeCards(unfulfilledCards);
		refreshUnfulfilledCardStack();
		for(int i=0;i<NUM_PAGES;i++){
			if(getSupportFragmentManager().getFragments().get(i) instanceof UnfulfilledFragment)
				((UnfulfilledFragment)getSupportFragmentManager().getFragments().get(i)).refreshList();
		}
	}

	/**
	 * Same shuffle-and-refresh steps as the unfulfilled version, applied to neutralCards and the
	 * NeutralFragment.
	 */
	public void shuffleAndRefreshNeutralCards(){
		Utils.randomizeCards(neutralCards);
		refreshNeutralCardStack();
		for(int i=0;i<NUM_PAGES;i++){
			if(getSupportFragmentManager().getFragments().get(i) instanceof NeutralFragment)
				((NeutralFragment)getSupportFragmentManager().getFragments().get(i)).refreshList();
		}
	}

	public void shuffleAndRefreshFulfilledCards(){
		Utils.randomizeCards(fulfilledCards);
		refreshFulfilledCardStack();
		for(int i=0;i<NUM_PAGES;i++){
			if(getSupportFragmentManager().getFragments().get(i) instanceof FulfilledFragment)
				((FulfilledFragment)getSupportFragmentManager().getFragments().get(i)).refreshList();
		}
	}

	/**
	 * Same pattern as the shuffle methods, with Utils.sortCardsByCategory reordering the list in
	 * place instead of shuffling it.
	 */
	public void sortUnfulfilledCardsByCategory(){
		Utils.sortCardsByCategory(unfulfilledCards);
		refreshUnfulfilledCardStack();
		for(int i=0;i<NUM_PAGES;i++){
			if(getSupportFragmentManager().getFragments().get(i) instanceof UnfulfilledFragment)
				((UnfulfilledFragment)getSupportFragmentManager().getFragments().get(i)).refreshList();
		}
	}

	public void sortNeutralCardsByCategory(){
		Utils.sortCardsByCategory(neutralCards);
		refreshNeutralCardStack();
		for(int i=0;i<NUM_PAGES;i++){
			if(getSupportFragmentManager().getFragments().get(i) instanceof NeutralFragment)
				((NeutralFragment)getSupportFragmentManager().getFragments().get(i)).refreshList();
		}
	}

	public void sortFulfilledCardsByCategory(){
		Utils.sortCardsByCategory(fulfilledCards);
		refreshFulfilledCardStack();
		for(int i=0;i<NUM_PAGES;i++){
			if(getSupportFragmentManager().getFragments().get(i) instanceof FulfilledFragment)
				((FulfilledFragment)getSupportFragmentManager().getFragments().get(i)).refreshList();
		}
	}

	/**
	 * Refreshes only the stack view of the matching fragment among the first three; the sort and
	 * shuffle methods above refresh its list themselves.
	 */
	public void refreshUnfulfilledCardStack(){
		for(int i=0;i<NUM_PAGES;i++){
			if(getSupportFragmentManager().getFragments().get(i) instanceof UnfulfilledFragment)
				((UnfulfilledFragment)getSupportFragmentManager().getFragments().get(i)).refreshCardStack();
		}
	}

	public void refreshNeutralCardStack(){
		for(int i=0;i<NUM_PAGES;i++){
			if(getSupportFragmentManager().getFragments().get(i) instanceof NeutralFragment)
				((NeutralFragment)getSupportFragmentManager().getFragments().get(i)).refreshCardStack();
		}
	}

	public void refreshFulfilledCardStack(){
		for(int i=0;i<NUM_PAGES;i++){
			if(getSupportFragmentManager().getFragments().get(i) instanceof FulfilledFragment)
				((FulfilledFragment)getSupportFragmentManager().getFragments().get(i)).refreshCardStack();
		}
	}
}
