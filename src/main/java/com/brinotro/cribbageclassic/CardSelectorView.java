/*
 * Holds one card as a number from 1 to 13 and a suit, shown in a text and on the suit button. The
 * plus, minus and suit buttons change the fields and go through OnUserChangedCard, which redraws
 * and then asks discardAnalyzerView, when it is set, to update its indicators. SetSelectedCard
 * only redraws.
 */
package com.brinotro.cribbageclassic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One card of the discard analyzer. The user steps the number up or down and the suit round, and
 * each such change asks the analyzer for a new optimal discard.
 */
public class CardSelectorView extends LinearLayout {

    /**
     * Assigned from outside. While it is null, user changes only redraw this view.
     */
    public DiscardAnalyzerView discardAnalyzerView;

    Suit selectedSuit = Suit.Heart;
    int selectedNumber = 1;

    TextView cardText;
    Button suitButton;

    public CardSelectorView(Context context) {
        super(context);

        Initialize(context);
    }

    public CardSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Initialize(context);
    }

    private void Initialize(Context context) {
        setOrientation(VERTICAL);

        // Views are added in this order, so the column reads plus, number, minus, suit.
        Button numberUpButton = AddButton(context, "+");
        cardText = new TextView(context);
        cardText.setGravity(Gravity.CENTER);
        addView(cardText);
        Button numberDownButton = AddButton(context, "-");
        suitButton = AddButton(context, "");

        numberUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 13 steps round to 1
                selectedNumber = selectedNumber % 13 + 1;
                OnUserChangedCard();
            }
        });

        // (n + 11) % 13 + 1 is n minus one kept within 1 to 13: 5 gives 16 % 13 + 1 = 4.
        numberDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 steps round to 13
                selectedNumber = (selectedNumber + 11) % 13 + 1;
                OnUserChangedCard();
            }
        });

        suitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps through the suits in declaration order, wrapping from the last back to the
                // first.
                Suit[] suits = Suit.values();
                selectedSuit = suits[(selectedSuit.ordinal() + 1) % suits.length];
                OnUserChangedCard();
            }
        });

        // Runs after suitButton exists, since ShowSelectedCard writes to it, and shows the
        // starting card, Heart 1.
        ShowSelectedCard();
    }

    private Button AddButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        addView(button);
        return button;
    }

    /**
     * Sets the card without starting an analysis.
     */
    public void SetSelectedCard(Suit suit, int number) {
        selectedSuit = suit;
        selectedNumber = number;
        ShowSelectedCard();
    }

    /**
     * Builds a new Card from the fields on each call.
     */
    public Card GetCurrentSelectedCard() {
        return new Card(selectedSuit, selectedNumber);
    }

    private void ShowSelectedCard() {
        cardText.setText(GetCurrentSelectedCard().toString());
        suitButton.setText(selectedSuit.toString());
    }

    private void OnUserChangedCard() {
        ShowSelectedCard();
        if (discardAnalyzerView != null) {
            discardAnalyzerView.UpdateDiscardIndicators();
        }
    }
}
