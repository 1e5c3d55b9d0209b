/*
 * Draws a fixed diagram. A beam line spans 10% to 90% of the canvas width, with a triangle under
 * each end. A red shear plot has a slanted edge hatched by vertical lines, and three captions sit
 * on the left. X positions come from getx; y positions are fixed pixels.
 */
package com.bratedex.steel_beam_full;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

class DrawView extends SurfaceView {
    int width = 0;
    Paint pMain = new Paint();
    Paint pRed = new Paint();
    Rect rect = new Rect(100, 200, 200, 300);
    StringBuilder sb = new StringBuilder();

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SurfaceView skips onDraw unless told otherwise.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawARGB(255, 212, 216, 227);

        // Width is re-read on each draw, so getx follows the current canvas size.
        width = canvas.getWidth();
        // Stroke widths are reset on every pass because the hatching below leaves pRed at 2.
        pMain.setColor(Color.BLACK);
        pMain.setStrokeWidth(10);
        pMain.setTextSize(30);
        pRed.setColor(Color.RED);
        pRed.setStrokeWidth(10);
        pRed.setTextSize(30);

        canvas.drawText("Эпюра Q", 100, 100, pMain);
        canvas.drawLine(getx(10), 150,getx(90),150, pMain);

        // Левый треугольник
        Path path = new Path();
        path.moveTo(getx(10), 150);
        path.lineTo(getx(7), 180);
        path.lineTo(getx(13), 180);
        path.lineTo(getx(10), 150);
        path.close();
        canvas.drawPath(path, pMain);
        // Правый треугольник
        Path path2 = new Path();
        path2.moveTo(getx(90), 150);
        path2.lineTo(getx(87), 180);
        path2.lineTo(getx(93), 180);
        path2.lineTo(getx(90), 150);
        path2.close();
        canvas.drawPath(path2, pMain);

        canvas.drawLine(getx(10), 150, getx(10), 250, pRed);
        // The slant runs from y 250 at the left end to y 50 at the right, the same line getHeight
        // traces.
        canvas.drawLine(getx(10), 250, getx(90), 50, pRed);
        canvas.drawLine(getx(90), 50, getx(90), 150, pRed);

        pRed.setStrokeWidth(2);
        // Fourteen hatch lines at 10, 16, up to 88 percent; each stops on the slant, so i=0 gives
        // height 250.
        for (int i = 0; i < 14; i++)
            canvas.drawLine(getx(10+i*6), 150, getx(10+i*6), getHeight(10+i*6), pRed);


        canvas.drawText("Эпюра M", 100, 200, pMain);

        canvas.drawText("Эпюра прогиба", 100, 300, pMain);
    }

    /**
     * Integer math, multiplied before dividing: width 1080 and i 10 give 108.
     */
    int getx(int i) {
        return width*i/(100);
    }

    /**
     * Maps percentage to y linearly: 10 gives 250, 50 gives 150, 90 gives 50.
     */
    float getHeight(int i) {
        return (float)(150+(50-i)*2.5);
    }

}
