/*
 * Shows one entry at a time from a list of FlipCardResult handed in by SetCards, and reports each
 * newly shown entry to the parent view. SetCards stores the list and the parent, picks the
 * starting entry and routes it through Select. The previous and next buttons also go through
 * Select, with selectedIndex minus or plus one, so every display change and callback happens in
 * one place.
 */
package com.brinotro.cribbageclassic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one starter of the in-depth analysis. The user steps to the previous or next starter,
 * and each selection is reported to the analysis view.
 */
public class CardSelectorInDepthAnalysisView extends LinearLayout {

    /**
     * Set by SetCards. Until then the list is empty, so Select returns before it reaches this.
     */
    DiscardInDepthAnalysisView parent;
    ArrayList<FlipCardResult> flipCardResults = new ArrayList<FlipCardResult>();
    /**
     * Index into flipCardResults of the shown entry, or -1 just before SetCards picks one.
     */
    int selectedIndex;

    TextView starterText;

    public CardSelectorInDepthAnalysisView(Context context) {
        super(context);

        Initialize(context);
    }

    public CardSelectorInDepthAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Initialize(context);
    }

    private void Initialize(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        Button previousButton = new Button(context);
        previousButton.setText("<");
        addView(previousButton);

        starterText = new TextView(context);
        starterText.setGravity(Gravity.CENTER);
        addView(starterText);

        Button nextButton = new Button(context);
        nextButton.setText(">");
        addView(nextButton);

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Select(selectedIndex - 1);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Select(selectedIndex + 1);
            }
        });
    }

    /**
     * Starts on the first result whose total is nearest the reference score.
     */
    public void SetCards(ArrayList<FlipCardResult> flipCardResults, float referenceScore, DiscardInDepthAnalysisView parent) {
        this.flipCardResults = flipCardResults;
        this.parent = parent;

        int nearestIndex = 0;
        // Strict less-than keeps the earliest of equal distances: totals 8, 10, 12 with reference
        // 11 give distances 3, 1, 1, so index 1 is chosen.
        for (int i = 1; i < flipCardResults.size(); i++) {
            if (Math.abs(flipCardResults.get(i).TotalScore - referenceScore) < Math.abs(flipCardResults.get(nearestIndex).TotalScore - referenceScore))
                nearestIndex = i;
        }
        // Cleared so Select does not skip the first entry of a new list when its index matches the
        // old selection.
        selectedIndex = -1;
        Select(nearestIndex);
    }

    /**
     * Stops at the first and the last result.
     */
    private void Select(int index) {
        // An empty list ends here too, leaving the text and the parent untouched.
        if (index < 0 || index >= flipCardResults.size() || index == selectedIndex)
            return;
        selectedIndex = index;
        FlipCardResult result = flipCardResults.get(index);
        starterText.setText("Starter " + result.Card.toString());
        parent.OnSelectedFlipCardChanged(result);
    }
}
