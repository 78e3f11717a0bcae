/*
 * Draws one bar per entry of yData, labelled by the matching entry of xLabels, so the two arrays
 * are read in step by index. SetData and SetSelectedScore store their values and call invalidate,
 * which makes onDraw run again with them.
 */
package com.brinotro.cribbageclassic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar chart of how many starters give each total. The bar of the selected total is highlighted.
 */
public class HistogramView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    int[] xLabels = new int[0];
    int[] yData = new int[0];
    int selectedScore;

    public HistogramView(Context context) {
        super(context);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetData(int[] xLabels, int[] yData) {
        this.xLabels = xLabels;
        this.yData = yData;
        invalidate();
    }

    public void SetSelectedScore(int score) {
        selectedScore = score;
        invalidate();
    }

    /**
     * Bars fill the width, scaled to the largest count, above a row of labels for every fifth
     * total.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (yData.length == 0)
            return;

        // Text is 10 density-independent pixels high, and the bars stop 1.5 text heights above the
        // bottom to leave room for the labels.
        float textSize = getResources().getDisplayMetrics().density * 10;
        float barBottom = getHeight() - textSize * 1.5f;
        float barWidth = (float) getWidth() / yData.length;
        // Starting at 1 keeps the division below defined when every count is zero.
        int maxCount = 1;
        for (int count : yData) {
            maxCount = Math.max(maxCount, count);
        }

        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < yData.length; i++) {
            float left = i * barWidth;
            paint.setColor(xLabels[i] == selectedScore ? Color.rgb(230, 120, 0) : Color.rgb(60, 90, 160));
            // Height is barBottom times count over maxCount: with maxCount 8, a count of 2 fills a
            // quarter of the bar area. The 1-pixel insets leave gaps between bars.
            canvas.drawRect(left + 1, barBottom - barBottom * yData[i] / maxCount, left + barWidth - 1, barBottom, paint);
            if (xLabels[i] % 5 == 0) {
                paint.setColor(Color.BLACK);
                canvas.drawText(String.valueOf(xLabels[i]), left + barWidth / 2, getHeight() - textSize * 0.3f, paint);
            }
        }
    }
}
