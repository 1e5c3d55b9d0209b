/*
 * Robolectric tests of the result step. step4 fills a fresh Model, picks a row of the current
 * table, runs calculate directly in place of step 3 and opens nav_etap4. The tests then read the
 * force labels, the check texts, the hidden deflection parts, the chosen diagram, automatic
 * selection, the bonus intent and the drawn diagram.
 */
package com.bratedex.steel_beam_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Etap4FragmentTest {

    /** Calculates as step 3 does on a chosen row of the I-beam table, then opens step 4. */
    private static App step4(int scheme, double load, double l, double b, int row, boolean deflection) {
        App app = new App();
        // The same load goes in as both q and P, so whichever one the scheme reads is set.
        App.inputs(scheme, load, load, l, b);
        Model model = Model.getInstance();
        model.setCurrentNumbSizeSortament(row);
        model.setCalcDeflection(deflection);
        model.calculate();
        app.open(R.id.nav_etap4, Etap4Fragment.class);
        return app;
    }

    private static String text(App app, int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void showsForcesAndBothChecks() {
        // q = 10 т/м over 6 m on 10Б1: M = 45, Q = 30, far too weak and too soft.
        App app = step4(0, 10, 6, 0, 1, true);
        // Scheme 0 gives Q = qL/2 = 10·6/2 = 30 at both supports.
        assertEquals("30.0 т", text(app, R.id.tvValueQ1));
        assertEquals("30.0 т", text(app, R.id.tvValueQ2));
        assertEquals("45.0 т⋅м", text(app, R.id.tvValueM));
        // Deflection is held in metres, and the label shows it rounded to millimetres. The limit
        // is L/200 = 6000/200 = 30 mm.
        long f = Math.round(Model.getInstance().getValueF() * 1000);
        assertEquals(f + " мм", text(app, R.id.tvValueF));
        assertTrue(text(app, R.id.tvResult1).contains("10Б1"));
        assertTrue(text(app, R.id.tvResult2).contains("> 1 - нужно увеличить сечение"));
        assertTrue(text(app, R.id.tvResult3).startsWith("Прогиб " + f + " мм > L/200 = 30мм"));
    }

    @Test
    public void withoutDeflectionTheDeflectionIsHidden() {
        // q = 1 т/м over 3 m on 100Ш4 passes.
        App app = step4(2, 1, 3, 0, 0, false);
        assertEquals(View.GONE, app.view(R.id.llDeflection).getVisibility());
        assertEquals(View.GONE, app.view(R.id.tvResult3).getVisibility());
        assertTrue(text(app, R.id.tvResult2).contains("< 1 - сечение проходит по прочности"));
    }

    @Test
    public void forcePositionPicksTheDiagram() {
        // B / L = 1.5 / 4 = 0.375 is type 2.
        App app = step4(1, 10, 4, 1.5, 0, false);
        assertEquals(2, Model.getInstance().getType2diagram());
        // The left support takes P·(L − B)/L = 10·2.5/4 = 6.25.
        assertEquals("6.25 т", text(app, R.id.tvValueQ1));
        // The diagram placeholder is the first child three parents above the Q1 label, and its
        // content description names the diagram picked.
        View placeholder = ((ViewGroup) app.view(R.id.tvValueQ1).getParent().getParent().getParent()).getChildAt(0);
        assertEquals("Эпюра, тип 22", placeholder.getContentDescription());
    }

    @Test
    public void selectionTakesTheFirstPassingRow() {
        // q = 1 т/м over 3 m: 12Б2 is strong enough, but 14Б1 is the first within L/200.
        App app = step4(0, 1, 3, 0, 0, true);
        // Selection writes the row it stops at into Model, and the result text is redrawn with
        // that row's name.
        app.click(R.id.cvSelection);
        assertEquals("14Б1", Model.getInstance().getCurrentArrSortament()[Model.getInstance().getCurrentNumbSizeSortament()][0]);
        assertTrue(text(app, R.id.tvResult1).contains("14Б1"));
    }

    @Test
    public void selectionToastsWhenNoRowPasses() {
        // A q of 1000 t/m fails on every row, so selection runs off the end of the table and shows
        // a toast.
        App app = step4(0, 1000, 3, 0, 0, false);
        app.click(R.id.cvSelection);
        assertEquals("Сечение не удалось подобрать. Сортамент исчерпан", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bonusOpensItsAddress() {
        App app = step4(3, 1, 3, 0, 0, false);
        // On scheme 3, Next on step 4 starts an ACTION_VIEW intent.
        app.click(R.id.llNext);
        Intent bonus = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bonus.getAction());
        assertEquals("http://beam-calc.example/", bonus.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void diagramIsDrawnInPlace() {
        App app = step4(0, 1, 3, 0, 0, false);
        ViewGroup diagram = app.view(R.id.rlDiagramQ);
        assertTrue(diagram.getChildAt(0) instanceof DrawView);
        Bitmap bitmap = Bitmap.createBitmap(diagram.getWidth(), diagram.getHeight(), Bitmap.Config.ARGB_8888);
        diagram.draw(new Canvas(bitmap));
        assertEquals(Color.rgb(212, 216, 227), bitmap.getPixel(5, 5));
    }
}
