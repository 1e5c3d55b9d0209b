/*
 * Plain JUnit tests of Model's arithmetic, needing no Android runtime. They cover forces, moments
 * and deflections for each scheme on a chosen table row, and the design strength by steel type and
 * row thickness.
 */
package com.bratedex.steel_beam_full;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ModelTest {

    @Test
    public void calculateFollowsEachScheme() {
        Model model = App.freshModel();
        App.inputs(1, 10, 10, 6, 2);
        // 10Б1: Ix = 171 cm⁴.
        model.setCurrentNumbSizeSortament(1);
        // EI uses E = 2.1e7 and Ix of 171 cm⁴, turned into m⁴ by the factor 1e-8.
        double ei = 2.1e7 * 171e-8;

        model.calculate();
        // A force P at B gives M = P·B·(L − B)/L = 10·2·4/6 = 13.33, with reactions 10·4/6 and
        // 10·2/6. A delta of 0 shows the results come rounded to two decimals.
        assertEquals(13.33, model.getValueM(), 0);
        assertEquals(6.67, model.getValueQ1(), 0);
        assertEquals(3.33, model.getValueQ2(), 0);
        assertEquals(10 * 4 * 16 / (3 * ei * 6), model.getValueF(), 1e-9);

        model.setCurNumbSchema(2);
        model.calculate();
        // A cantilever under q gives M = qL²/2 = 180 and Q = qL = 60.
        assertEquals(180, model.getValueM(), 0);
        assertEquals(60, model.getValueQ1(), 0);
        assertEquals(10 * 1296 / (8 * ei), model.getValueF(), 1e-9);

        model.setCurNumbSchema(3);
        model.calculate();
        // A cantilever with P at the end gives M = PL = 60 and Q = P = 10.
        assertEquals(60, model.getValueM(), 0);
        assertEquals(10, model.getValueQ1(), 0);
        assertEquals(10 * 216 / (3 * ei), model.getValueF(), 1e-9);

        // Ix = Wx·h/2: 45Ш1 is 44 cm high with Wx 2548.7 cm³, channel 14С 14 cm with Wx 80.5 cm³.
        model.setCurrentNumbSizeSortament(55);
        model.calculate();
        assertEquals(10 * 216 / (3 * 2.1e7 * 2548.7 * 22e-8), model.getValueF(), 1e-4);
        model.setCurrentTypeSortament(2);
        model.setCurrentNumbSizeSortament(63);
        model.calculate();
        assertEquals(10 * 216 / (3 * 2.1e7 * 80.5 * 7e-8), model.getValueF(), 1e-2);
    }

    @Test
    public void designStrengthDependsOnSteelAndThickness() {
        Model model = App.freshModel();
        // Row 0 of the I-beams is 32.5 mm thick, row 1 is 5.7 mm.
        model.setCurrentTypeSteel(2);
        assertEquals(230, model.getValueR());
        model.setCurrentTypeSteel(3);
        assertEquals(300, model.getValueR());
        // The thinner row 1 raises steel 3 from 300 to 315.
        model.setCurrentNumbSizeSortament(1);
        assertEquals(315, model.getValueR());
        model.setCurrentTypeSteel(1);
        assertEquals(240, model.getValueR());
    }
}
