/*
 * Robolectric tests of step 3 that put inputs straight into a fresh Model and open the step. They
 * then check clicks on the steel cards, the deflection box and the two calculate controls against
 * Model, toasts, dialogs and which step is shown afterwards.
 */
package com.bratedex.steel_beam_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Etap3FragmentTest {

    private static App step3(int scheme, double q, double p, double l, double b) {
        App app = new App();
        App.inputs(scheme, q, p, l, b);
        app.open(R.id.nav_etap3, Etap3Fragment.class);
        return app;
    }

    @Test
    public void steelCardAndDeflectionOptionSetModel() {
        // Steel type 2 starts selected, and choosing card 3 moves the red marker and stores type
        // 3.
        App app = step3(0, 0, 0, 0, 0);
        assertEquals(0xFFFF0000, app.cardColor(R.id.cvTypeSteel2));
        app.click(R.id.cvTypeSteel3);
        assertEquals(3, Model.getInstance().getCurrentTypeSteel());
        assertEquals(0xFFFF0000, app.cardColor(R.id.cvTypeSteel3));
        assertEquals(0xFFD6D6D6, app.cardColor(R.id.cvTypeSteel2));
        app.click(R.id.cbCalcDeflection);
        assertTrue(((CheckBox) app.view(R.id.cbCalcDeflection)).isChecked());
        assertTrue(Model.getInstance().isCalcDeflection());
    }

    @Test
    public void missingInputToastsItsName() {
        // Scheme 1 has P and L here, but B is left at 0, which counts as not entered, so a toast
        // names B and the step stays.
        App app = step3(1, 0, 5, 4, 0);
        app.click(R.id.cvCalculate);
        assertEquals("Не введенно значение B", ShadowToast.getTextOfLatestToast());
        assertTrue(app.step() instanceof Etap3Fragment);
    }

    @Test
    public void forceBeyondTheSpanShowsTheDialogAndDoesNotCalculate() {
        // B equal to L is refused as well: llNext shows the dialog and calculate never runs, so M
        // keeps the fresh Model's 0.
        App app = step3(1, 0, 5, 4, 4);
        app.click(R.id.llNext);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Параметр B должен быть меньше параметра L", message.getText().toString());
        assertEquals(0, Model.getInstance().getValueM(), 0);
        assertTrue(app.step() instanceof Etap3Fragment);
    }

    @Test
    public void goodInputsCalculateAndOpenStep4() {
        // The full version: a span over 3 m is calculated with no free-version dialog.
        App app = step3(0, 10, 0, 6, 0);
        // For scheme 0 the moment is qL²/8 = 10·36/8 = 45.
        app.click(R.id.cvCalculate);
        assertTrue(Model.getInstance().isFull());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(45, Model.getInstance().getValueM(), 0);
        assertTrue(app.step() instanceof Etap4Fragment);
        assertFalse(ShadowToast.shownToastCount() > 0);
    }
}
