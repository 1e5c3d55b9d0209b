/*
 * Robolectric tests of the activity and step 1. Launching shows step 1 with the action bar, a
 * scheme card stores its scheme and opens step 2, and Up returns to step 1. The help dialog
 * carries tappable links, and the logo and full-version cards start view intents.
 */
package com.bratedex.steel_beam_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The README's start command: prints what step 1 shows. */
    @Test
    public void startShowsStep1() {
        App app = new App();
        assertTrue(app.step() instanceof Etap1Fragment);
        assertEquals(R.id.nav_etap1, app.activity.navController.getCurrentDestination().getId());
        assertTrue(app.activity.getSupportActionBar().isShowing());
        assertTrue(app.activity.onCreateOptionsMenu(new MenuBuilder(app.activity)));
        // Collects the visible text of the whole window and prints it, so running this test shows
        // step 1 as text.
        String shown = App.text(app.activity.getWindow().getDecorView());
        System.out.println(shown);
        assertTrue(shown.contains("Шаг 1 из 4"));
    }

    @Test
    public void schemeCardStoresSchemeAndOpensStep2() {
        App app = new App();
        // The fourth card stores scheme 3: cards count from 1 and schemes from 0.
        app.click(R.id.cvType4);
        assertEquals(3, Model.getInstance().getCurNumbSchema());
        assertTrue(app.step() instanceof Etap2Fragment);
        // Scheme 3 is the cantilever with a force: P and L, no q.
        assertTrue(app.view(R.id.etValueP) != null && app.view(R.id.etValueQ) == null);
        // Up goes back to step 1.
        assertTrue(app.activity.onSupportNavigateUp());
        App.idle();
        assertTrue(app.step() instanceof Etap1Fragment);
    }

    @Test
    public void helpShowsClickableLinks() {
        App app = new App();
        app.click(R.id.btnInfo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // Without LinkMovementMethod, the URL spans would show but would not respond to taps.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals(Model.getInstance().getUrlFull(), links[0].getURL());
    }

    @Test
    public void logoAndFullVersionOpenTheirAddresses() {
        App app = new App();
        app.click(R.id.ivLogo);
        // Each getNextStartedActivity call takes the oldest started intent off the queue, so the
        // second call sees the one from cvFull.
        Intent site = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://acme.example/", site.getDataString());
        app.click(R.id.cvFull);
        assertEquals(Model.getInstance().getUrlFull(), shadowOf(app.activity).getNextStartedActivity().getDataString());
    }
}
