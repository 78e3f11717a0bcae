package com.brinotro.cribbageclassic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A strip under the six card selectors that points an arrow at each of the two optimal discards.
 */
public class OptimalArrowsView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Selector columns 0 to 5, or -1 before the first result.
     */
    int selectedIndex0 = -1;
    int selectedIndex1 = -1;

    public OptimalArrowsView(Context context) {
        super(context);
        paint.setColor(Color.rgb(0, 140, 60));
    }

    public OptimalArrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0, 140, 60));
    }

    public void SetSelectedArrows(int index0, int index1) {
        selectedIndex0 = index0;
        selectedIndex1 = index1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DrawArrow(canvas, selectedIndex0);
        DrawArrow(canvas, selectedIndex1);
    }

    /**
     * An upward triangle centred in the column, as high as the view.
     */
    private void DrawArrow(Canvas canvas, int index) {
        if (index < 0)
            return;
        float columnWidth = getWidth() / 6f;
        float centreX = columnWidth * (index + 0.5f);
        float halfWidth = Math.min(columnWidth / 3f, getHeight() / 2f);
        Path path = new Path();
        path.moveTo(centreX, 0);
        path.lineTo(centreX + halfWidth, getHeight());
        path.lineTo(centreX - halfWidth, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
