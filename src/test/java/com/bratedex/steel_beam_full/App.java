package com.bratedex.steel_beam_full;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Starts MainActivity as the launcher does, on a fresh Model, and reaches into its steps.
 */
class App {
    final MainActivity activity;

    App() {
        freshModel();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Drops the process-wide Model, as a new process would start without it. */
    static Model freshModel() {
        try {
            Field instance = Model.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Model.getInstance();
    }

    /** Enters the scheme and the values as steps 1 and 2 do. */
    static void inputs(int scheme, double q, double p, double l, double b) {
        Model model = Model.getInstance();
        model.setCurNumbSchema(scheme);
        model.setValueQ(q);
        model.setValueP(p);
        model.setValueL(l);
        model.setValueB(b);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The step that the navigation host shows now. */
    Fragment step() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    <T extends Fragment> T open(int destination, Class<T> type) {
        activity.navController.navigate(destination);
        idle();
        return type.cast(step());
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The background colour of a MaterialCardView: red marks the chosen card. */
    int cardColor(int id) {
        return ((MaterialCardView) view(id)).getCardBackgroundColor().getDefaultColor();
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /** The words of every shown TextView under v, in layout order. */
    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
