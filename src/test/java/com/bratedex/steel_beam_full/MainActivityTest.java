package com.bratedex.steel_beam_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The README's start command: prints what step 1 shows. */
    @Test
    public void startShowsStep1() {
        App app = new App();
        assertTrue(app.step() instanceof Etap1Fragment);
        assertEquals(R.id.nav_etap1, app.activity.navController.getCurrentDestination().getId());
        String shown = App.text(app.activity.getWindow().getDecorView());
        System.out.println(shown);
        assertTrue(shown.contains("Шаг 1 из 4"));
    }
}
