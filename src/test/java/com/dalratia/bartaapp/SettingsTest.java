/*
 * Robolectric tests that drive the settings screen by clicking its rows and answering the dialogs
 * they open, then check the stored preferences and the text shown. The language test keeps the
 * main activity stopped behind settings. It checks that settings changes language at once and that
 * the main screen's tabs, menu, empty-page text and top card change once it is restarted. The
 * delay test checks that a typed number is stored as an int with a matching summary, and that an
 * empty entry leaves the earlier value in place.
 */
package com.dalratia.bartaapp;

import static com.dalratia.bartaapp.AppDriver.idle;
import static com.dalratia.bartaapp.AppDriver.launch;
import static com.dalratia.bartaapp.AppDriver.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalratia.bartaapp.fragments.NeutralFragment;
import com.dalratia.bartaapp.fragments.UnfulfilledFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Clicks the settings row at the given position, as listed on the screen. */
    private static void clickRow(SettingsActivity settings, int position) {
        // The position indexes the screen's root adapter, so it counts rows as shown; the parent,
        // view and id are not needed to open a row's dialog.
        settings.getPreferenceScreen().onItemClick(null, null, position, 0);
        idle(100);
    }

    @Test
    public void choosingALanguageRetitlesSettingsAtOnceAndTheMainScreenOnReturn() {
        ActivityController<MainActivity> main = launch("en");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Stopping main puts it behind settings, so the later restart().resume() is the return
        // path whose relabelling is checked on the same instance.
        main.pause().stop();
        assertEquals("Settings", settings.getTitle().toString());

        clickRow(settings, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle(100);
        // Settings must change its own title without being rebuilt, since the same activity object
        // is read again.
        assertEquals("Einstellungen", settings.getTitle().toString());
        assertEquals("Sprache", settings.findPreference("language_preference").getTitle().toString());
        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(settings).getString("language_preference", null));

        main.restart().resume();
        idle(100);
        MainActivity activity = main.get();
        SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
        assertEquals("Nicht erfüllt", ((TextView) tabs.getTabAt(0)).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Karten sortieren", toolbar.getMenu().findItem(R.id.action_sort).getTitle().toString());
        assertEquals("Du hast keine Karten\nauf dieser Seite.", ((TextView) page(activity, UnfulfilledFragment.class)
                .getView().findViewById(R.id.tvNoCards)).getText().toString());
        ViewGroup deck = page(activity, NeutralFragment.class).getView().findViewById(R.id.card_stack);
        // The top card is the deck's last child, and on the German screen it is expected to show
        // the German name of the first neutral card.
        assertEquals(activity.getNeutralCards().get(0).getNameDe(), ((TextView) deck.getChildAt(deck.getChildCount() - 1)
                .findViewById(R.id.cardTitle)).getText().toString());
    }

    @Test
    public void readingDelayIsStoredAsWholeSeconds() {
        launch("en");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        clickRow(settings, 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 of the root adapter is the row just clicked, so its edit field is the one inside
        // the open dialog.
        EditTextPreference delay = (EditTextPreference) settings.getPreferenceScreen().getRootAdapter().getItem(3);
        delay.getEditText().setText("4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // getInt shows the value is stored as an int, so the typed "4" becomes 4 and the summary
        // reads "4 seconds".
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(settings).getInt("auto_read_delay", 0));
        assertEquals("4 seconds", delay.getSummary().toString());

        clickRow(settings, 3);
        // An empty entry is submitted next, and the stored value is expected to stay 4.
        delay.getEditText().setText("");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(settings).getInt("auto_read_delay", 0));
    }
}
