/*
 * Robolectric tests of step 2 that start from a fresh Model through App, set the Model state step
 * 2 reads, and open nav_etap2. They then drive the keypad, the section-type cards and the size
 * carousel, checking both the widgets and the values written back into the shared Model singleton.
 * The main looper is idled after each action, so posted work has run before anything is asserted.
 */
package com.bratedex.steel_beam_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Etap2FragmentTest {

    /**
     * The scheme is set after App has reset Model but before navigation, because the step reads it
     * when its view is built.
     */
    private App step2(int scheme) {
        App app = new App();
        Model.getInstance().setCurNumbSchema(scheme);
        app.open(R.id.nav_etap2, Etap2Fragment.class);
        return app;
    }

    private static void keys(App app, int... keys) {
        // Each press looks the fragment up again and idles the looper, so work posted by one key
        // has finished before the next key.
        for (int key : keys) {
            ((Etap2Fragment) app.step()).btnKeyboard[key].performClick();
            App.idle();
        }
    }

    @Test
    public void keypadTypesIntoTheTappedField() {
        App app = step2(1);
        TextInputEditText etValueL = app.view(R.id.etValueL);
        View keypad = app.view(R.id.llKeyboardNumber);

        etValueL.performClick();
        // As the asserts trace it, 1, 2, 11, 5 give 12.5, so key 11 types the point. Then 13 twice
        // drops "5" and ".", 10 puts a minus in front to give -12, and 14 hides the keypad.
        keys(app, 1, 2, 11, 5);
        assertEquals(12.5, Model.getInstance().getValueL(), 0);
        keys(app, 13, 13, 10);
        assertEquals("-12", etValueL.getText().toString());
        assertEquals(-12, Model.getInstance().getValueL(), 0);
        keys(app, 14);
        assertEquals(View.GONE, keypad.getVisibility());

        // A lone minus does not parse, so Model keeps the last number.
        app.click(R.id.etValueB);
        assertEquals(View.VISIBLE, keypad.getVisibility());
        // Here 7 then 10 gives "-7", and 13 removes the 7, leaving only the sign.
        keys(app, 7, 10, 13);
        assertEquals("-", ((TextView) app.view(R.id.etValueB)).getText().toString());
        assertEquals(-7, Model.getInstance().getValueB(), 0);
        // An emptied field holds no number: 0, which is also shown empty.
        keys(app, 13);
        assertEquals(0, Model.getInstance().getValueB(), 0);

        // A value a float cannot hold is stored and shown again as typed.
        app.click(R.id.etValueP);
        keys(app, 4, 11, 8);
        assertEquals(4.8, Model.getInstance().getValueP(), 0);
        // Going to the next step and back rebuilds step 2, so the field is refilled from Model
        // rather than kept from typing.
        app.click(R.id.llNext);
        app.click(R.id.llPrev);
        assertEquals("4.8", ((TextView) app.view(R.id.etValueP)).getText().toString());
    }

    /** The text of the carousel card in the middle of the row. */
    private static String centred(RecyclerView carousel) {
        View middle = carousel.findChildViewUnder(carousel.getWidth() / 2f, carousel.getHeight() / 2f);
        return ((TextView) middle.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void typeCardFillsTheCarouselWithItsTable() {
        App app = step2(0);
        // Card 3 should switch the table and refill the carousel with one item per row. It should
        // also centre row 0 and paint only the chosen card red.
        app.click(R.id.cvTypeSortament3);
        RecyclerView carousel = app.view(R.id.rvCarousel);
        String[][] table = Model.getInstance().getArrSortament3();
        assertEquals(3, Model.getInstance().getCurrentTypeSortament());
        assertEquals(table.length, carousel.getAdapter().getItemCount());
        assertEquals(table[0][0], centred(carousel));
        assertEquals(0xFFFF0000, app.cardColor(R.id.cvTypeSortament3));
        assertEquals(0xFFD6D6D6, app.cardColor(R.id.cvTypeSortament1));
    }

    @Test
    public void arrowsWrapRoundAndKeepTheStoredSize() {
        App app = new App();
        Model.getInstance().setCurrentNumbSizeSortament(5);
        app.open(R.id.nav_etap2, Etap2Fragment.class);
        String[][] table = Model.getInstance().getArrSortament1();
        RecyclerView carousel = app.view(R.id.rvCarousel);
        assertEquals(5, Model.getInstance().getCurrentNumbSizeSortament());
        assertEquals(table[5][0], centred(carousel));

        // From row 0, Prev wraps to the last row and Next wraps back to 0, and the selected-size
        // label then names row 0.
        Model.getInstance().setCurrentNumbSizeSortament(0);
        app.click(R.id.ivPrev);
        assertEquals(table.length - 1, Model.getInstance().getCurrentNumbSizeSortament());
        assertEquals(table[table.length - 1][0], centred(carousel));
        app.click(R.id.ivNext);
        assertEquals(0, Model.getInstance().getCurrentNumbSizeSortament());
        assertTrue(((TextView) app.view(R.id.tvSelectSize)).getText().toString().contains(table[0][0]));
    }

    @Test
    public void centringAnItemSelectsItsSize() {
        App app = step2(0);
        RecyclerView carousel = app.view(R.id.rvCarousel);
        // The items are all one width, so scrolling by two widths centres position 2. The centre
        // listener then stores 2 in Model and refreshes the label.
        carousel.scrollBy(2 * carousel.getChildAt(0).getWidth(), 0);
        App.idle();
        String name = Model.getInstance().getArrSortament1()[2][0];
        assertEquals(2, Model.getInstance().getCurrentNumbSizeSortament());
        assertEquals(name, centred(carousel));
        assertEquals(Model.getInstance().getSelectSize(), ((TextView) app.view(R.id.tvSelectSize)).getText().toString());
    }
}
