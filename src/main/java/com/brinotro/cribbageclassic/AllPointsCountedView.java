/*
 * Shows a panel, inflated from its layout resource, whose OK button reports acceptance back to the
 * main activity. Whoever creates the view must assign mainActivity before the user taps OK; until
 * then taps do nothing.
 */
package com.brinotro.cribbageclassic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class AllPointsCountedView extends RelativeLayout {

    /** Reference to our main activity */
    public MainActivity mainActivity;

    public AllPointsCountedView(Context context) {
        super(context);

        Initialize(context);
    }

    public AllPointsCountedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Initialize(context);
    }
    
    private void Initialize(Context context) {
        // Inflate our layout
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout as children of this view, so findViewById
        // below finds the button inside it.
        inflater.inflate(R.layout.all_points_counted_view, this,true);
        
        Button okButton = this.findViewById(R.id.all_points_counted_ok_button);
        okButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// Forward to main activity
				if (mainActivity != null) {
					mainActivity.OnAllPointsCountedAccepted();
				}
			}
		});
    }
}
