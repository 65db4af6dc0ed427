/*
 * Tests audio playback and the guided read against Robolectric's media player shadow. Each player
 * the app creates is recorded through the shadow's create listener, so a test can count players
 * and read each one's state and data source. placeAudio gives a card a file with a set duration,
 * and waitFor and playing poll while running the main looper, because the guided read moves on
 * through callbacks and timed pauses rather than at once.
 */
package com.dalratia.bartaapp;

import static com.dalratia.bartaapp.AppDriver.drag;
import static com.dalratia.bartaapp.AppDriver.idle;
import static com.dalratia.bartaapp.AppDriver.launch;
import static com.dalratia.bartaapp.AppDriver.page;
import static com.dalratia.bartaapp.AppDriver.start;
import static com.dalratia.bartaapp.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalratia.bartaapp.datamodel.Card;
import com.dalratia.bartaapp.fragments.FulfilledFragment;
import com.dalratia.bartaapp.fragments.NeutralFragment;
import com.dalratia.bartaapp.utils.AutoCardReader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Filled from the shadow's create callback and read by the polling in waitFor, so it is
     * wrapped as a synchronized list.
     */
    private final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());

    @Before
    public void recordPlayers() {
        // Registered before each test so that every player made during the test is recorded in
        // creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Places the card's audio file for the current language, playing for the given time. */
    private static String placeAudio(MainActivity activity, Card card, int millis) throws Exception {
        // The file name comes from card.getAudioFile(), so the file matches the language the
        // activity was started with.
        File file = new File(activity.getFilesDir(), card.getAudioFile());
        // An empty file is enough: the shadow plays from the registered media info, not from the
        // file's bytes.
        new FileOutputStream(file).close();
        // MediaInfo takes the duration in ms and a preparation delay, here 0, so prepare returns
        // at once and the player ends after the given time of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file.getAbsolutePath();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds, each running 10 ms of main-looper time and sleeping 5 ms of real
        // time, then the assertion fails if the condition still does not hold.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the given number of players was made, the last one playing, and names its file. */
    private String playing(int count) throws InterruptedException {
        // Requires exactly count players, not at least count. An extra, unexpected play therefore
        // makes the wait fail.
        waitFor(() -> players.size() == count && players.get(count - 1).getState() == ShadowMediaPlayer.State.STARTED);
        return players.get(count - 1).getDataSource().toString();
    }

    @Test
    public void playButtonsOfStackCardAndListRowPlayTheCardsFile() throws Exception {
        MainActivity activity = start("en");
        String first = placeAudio(activity, activity.getNeutralCards().get(0), 60000);
        String second = placeAudio(activity, activity.getNeutralCards().get(1), 60000);
        // The deck's last child is the card on top, which is the first card of the start set.
        ViewGroup deck = page(activity, NeutralFragment.class).getView().findViewById(R.id.card_stack);

        // A finger that moves a little on the button plays the file once.
        drag(deck.getChildAt(deck.getChildCount() - 1).findViewById(R.id.btnPlayCard), 1, 1, 2, 2);
        assertEquals(DataSource.toDataSource(first).toString(), playing(1));

        shadowOf(activity).clickMenuItem(R.id.action_switch_view);
        idle(100);
        RecyclerView list = page(activity, NeutralFragment.class).getView().findViewById(R.id.card_list);
        // Child 1 of the list is the second start card's row.
        drag(list.getChildAt(1).findViewById(R.id.btnPlayCard), 1, 1, 2, 2);
        assertEquals(DataSource.toDataSource(second).toString(), playing(2));
        // AudioManager.play stops the previous player first and releases it, which the shadow
        // reports as END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    /** Moves the first two start cards to the fulfilled page and opens it. */
    private static List<Card> twoFulfilledCards(MainActivity activity) {
        // Card 1 is added before card 0. The test then reads the page's order from the returned
        // list instead of assuming it.
        activity.addFulfilledCard(activity.getNeutralCards().get(1));
        activity.addFulfilledCard(activity.getNeutralCards().get(0));
        // Copied into a new list so the start set is not a view of the list it replaces. The copy
        // drops the two moved cards from the twelve.
        activity.setNeutralCards(new ArrayList<Card>(activity.getNeutralCards().subList(2, 12)));
        // Tab 2 is the fulfilled page.
        tap(((SmartTabLayout) activity.findViewById(R.id.viewpagertab)).getTabAt(2));
        return activity.getFulfilledCards();
    }

    @Test
    public void guidedReadPlaysEachCardOfThePageInOrderThenRestoresTheIdleState() throws Exception {
        // A delay of 1 s is stored before start, so the activity reads it at creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("auto_read_delay", 1).commit();
        MainActivity activity = start("en");
        List<Card> cards = twoFulfilledCards(activity);
        String first = placeAudio(activity, cards.get(0), 1000);
        String second = placeAudio(activity, cards.get(1), 1000);
        View touchBlocker = activity.findViewById(R.id.touchBlocker);
        ImageView readButton = activity.findViewById(R.id.btnGuidedRead);

        readButton.performClick();
        // During the read, the touch blocker covers the screen and the button shows the stop icon.
        assertEquals(View.VISIBLE, touchBlocker.getVisibility());
        assertEquals(R.drawable.ic_stop, shadowOf(readButton.getDrawable()).getCreatedFromResId());
        // The guided read shows the page as a list.
        assertEquals(View.VISIBLE, page(activity, FulfilledFragment.class).getView().findViewById(R.id.card_list).getVisibility());
        assertEquals(DataSource.toDataSource(first).toString(), playing(1));

        // The pause between cards is half the reading delay of one second.
        waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.END);
        long ended = System.nanoTime();
        assertEquals(DataSource.toDataSource(second).toString(), playing(2));
        // 450 ms rather than 500 leaves room for timing between the player's end and the measured
        // start.
        assertTrue(System.nanoTime() - ended >= 450_000_000L);
        waitFor(() -> touchBlocker.getVisibility() == View.GONE);
        // Once the last card has played, the blocker is hidden and the speaker icon is back.
        assertEquals(R.drawable.ic_speaker, shadowOf(readButton.getDrawable()).getCreatedFromResId());
    }

    /** Starts a guided read, stops it the given way, and checks that it ends with no card after. */
    private void assertReadStopsBy(MainActivity activity, Runnable stop) throws InterruptedException {
        int before = players.size();
        activity.findViewById(R.id.btnGuidedRead).performClick();
        playing(before + 1);
        stop.run();
        // Checked straight after the stop, with no idling, so the stop must take effect at once.
        assertEquals(View.GONE, activity.findViewById(R.id.touchBlocker).getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, players.get(before).getState());
        // 200 ms of real time gives any stray pause time to start a new player, which would raise
        // the count.
        Thread.sleep(200);
        assertEquals(before + 1, players.size());
    }

    @Test
    public void pressingAgainOrLeavingTheScreenStopsTheRead() throws Exception {
        ActivityController<MainActivity> controller = launch("en");
        MainActivity activity = controller.get();
        List<Card> cards = twoFulfilledCards(activity);
        // 60 s files do not end within the test, so only the stop under test ends each play.
        placeAudio(activity, cards.get(0), 60000);
        placeAudio(activity, cards.get(1), 60000);

        assertReadStopsBy(activity, () -> activity.findViewById(R.id.btnGuidedRead).performClick());
        // pause drives the activity to onPause.
        assertReadStopsBy(activity, controller::pause);
    }

    @Test
    public void aReaderStartedAgainAfterAStopReadsOnce() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("auto_read_delay", 1).commit();
        MainActivity activity = start("en");
        List<Card> cards = twoFulfilledCards(activity);
        placeAudio(activity, cards.get(0), 60000);
        placeAudio(activity, cards.get(1), 60000);
        // Built directly on the fulfilled page's list so the test can call start and stop on one
        // reader, without the button.
        AutoCardReader reader = new AutoCardReader(activity,
                (RecyclerView) page(activity, FulfilledFragment.class).getView().findViewById(R.id.card_list), cards, null);

        reader.startGuidedReadMode();
        // The stop ends the first play, and its completion starts the pause that the later comment
        // refers to.
        playing(1);
        reader.stopGuidedReadMode();
        reader.startGuidedReadMode();
        playing(2);
        // The stopped read's pause of half a second ends, and it plays no further card.
        Thread.sleep(1000);
        assertEquals(2, players.size());
        reader.stopGuidedReadMode();
    }

    @Test
    public void guidedReadGoesPastMissingFiles() throws Exception {
        // No placeAudio here, so neither card has a file.
        MainActivity activity = start("en");
        twoFulfilledCards(activity);
        activity.findViewById(R.id.btnGuidedRead).performClick();
        waitFor(() -> activity.findViewById(R.id.touchBlocker).getVisibility() == View.GONE);
        // AudioManager creates the player before setting the data source, so each missing file
        // still adds one player. Its failure then ends that play and lets the read go on.
        assertEquals(2, players.size());
    }

    @Test
    public void guidedReadOnAnEmptyPageStartsNothingAndKeepsTheStack() {
        MainActivity activity = start("en");
        // The fulfilled page is empty at start.
        tap(((SmartTabLayout) activity.findViewById(R.id.viewpagertab)).getTabAt(2));
        activity.findViewById(R.id.btnGuidedRead).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.touchBlocker).getVisibility());
        assertEquals(View.VISIBLE, page(activity, FulfilledFragment.class).getView().findViewById(R.id.stackLayout).getVisibility());
        // No player at all shows that the read never started.
        assertEquals(0, players.size());
    }
}
