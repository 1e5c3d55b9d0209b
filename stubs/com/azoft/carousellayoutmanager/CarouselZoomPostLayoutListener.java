/*
 * Stand-in for the carousel library's zoom listener, which no registry here serves: the layout
 * manager hands it each item after layout.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener {

    /**
     * Scales the child down by its distance from the centre, counted in items: full size in the
     * centre, half size two items away.
     */
    void transformChild(View child, float itemsFromCenter) {
        float scale = 1f / (1f + Math.abs(itemsFromCenter) / 2f);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
