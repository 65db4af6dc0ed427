/*
 * Callback that AutoCardReader fires after the last card's audio finishes playing.
 */
package com.dalratia.bartaapp.utils;

public interface AutoReadListener {
    /**
     * Invoked on the background playback thread, so UI updates need the UI thread.
     */
    public void onComplete();
}
