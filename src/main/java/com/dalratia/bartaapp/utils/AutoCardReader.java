package com.dalratia.bartaapp.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalratia.bartaapp.datamodel.Card;
import com.dalratia.bartaapp.media.AudioManager;

import java.io.File;
import java.util.List;

/**
 * This class presents a automatic card reading mechanism. Given a RecyclerView holding
 * a list of cards, the cards get scrolled to and played automatically like in a presentation.
 *
 */
public class AutoCardReader {

    private Activity activity;
    private RecyclerView listView;
    private List<Card> cardList;
    private long delay;
    private AutoReadListener listener;
    private volatile boolean shouldRead;
    /** The thread of the latest start; a thread that a later start replaced ends at its next check. */
    private volatile Thread playbackThread;

    public AutoCardReader(Activity activity, RecyclerView listView, List<Card> cardList, AutoReadListener listener) {
        this.listView = listView;
        this.cardList = cardList;
        this.activity = activity;
        this.listener = listener;
        this.shouldRead = false;

        // pause between cards: half of the configured delay, converted to milliseconds
        this.delay = PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("auto_read_delay", 0) * 1000 / 2;
    }

    public void startGuidedReadMode() {
        // Each start creates a new thread that runs the whole card list from index zero. It is
        // named before the flag is set, so an earlier thread that sees the flag sees it replaced.
        playbackThread = new PlaybackThread();
        shouldRead = true;
        playbackThread.start();
    }

    public void stopGuidedReadMode() {
        // The loop sees the cleared flag only at its next check, after the current card's wait and
        // pause.
        shouldRead = false;
        AudioManager.getInstance().stop();
    }

    private class PlaybackThread extends Thread implements MediaPlayer.OnCompletionListener {

        // we use this variable to control the thread's flow
        private volatile boolean continuePlaying = false;

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            continuePlaying = true;
        }

        @Override
        public void run() {
            // play the audio file of each card
            for (int i = 0; i < cardList.size() && shouldRead && playbackThread == this; ++i) {
                File audioFile = new File(activity.getFilesDir(), cardList.get(i).getAudioFile());
                scrollListTo(i);
                // Passing this thread as the completion callback lets onCompletion set
                // continuePlaying and release the wait.
                AudioManager.getInstance().play(audioFile, this);
                while (!continuePlaying);
                // Reset before the next card so the next wait holds until that card's own playback
                // completes.
                continuePlaying = false;

                // There is no pause after the last card. onComplete fires only when the loop
                // reaches the last index, so stopping early never notifies the listener.
                if (i != cardList.size() - 1) {
                    try {
                        Thread.sleep(delay);
                    } catch(InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    if (listener != null) listener.onComplete();
                }
            }
        }

    }

    /**
     * Scrolls the list to the view which represents the card at the given position (index in the card list).
     * @param position index of the card in the card list
     */
    private void scrollListTo(final int position) {
        // Playback runs off the UI thread, and RecyclerView may only be touched on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager)listView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);

                // Posting queues the highlight behind the scroll request so it applies to the
                // newly positioned item.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        cardList.get(position).setAnimate(true);
                        listView.getAdapter().notifyItemChanged(position);
                    }
                });
            }
        });
    }

}
