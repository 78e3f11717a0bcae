/*
 * Shows one discard choice in depth: the four kept cards, the two discards, min, average and max
 * score text, and the score for every card that could be cut as the starter. PrepareForDisplay
 * fills these views from a DiscardOptionViewModel and scores each card left in a fresh deck. It
 * counts the totals per score for histogramView and hands the sorted results, with this view as
 * the callback target, to cardSelectorInDepthAnalysisView. OnSelectedFlipCardChanged then shows
 * the chosen flip's points and highlights its score, and relies on histogramView having been
 * looked up by PrepareForDisplay. The view swallows touches and closes through mainActivity.
 */
package com.brinotro.cribbageclassic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class DiscardInDepthAnalysisView extends RelativeLayout {
    /**
     * Target of the close button; when it is null, pressing close does nothing.
     */
    public MainActivity mainActivity;

    float dipScalar;

    /**
     * Looked up in PrepareForDisplay, not in Initialize, so PrepareForDisplay has to run before
     * OnSelectedFlipCardChanged.
     */
    HistogramView histogramView;
    CardSelectorInDepthAnalysisView cardSelectorInDepthAnalysisView;


    public DiscardInDepthAnalysisView(Context context) {
        super(context);

        Initialize(context);
    }

    public DiscardInDepthAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Initialize(context);
    }

    /**
     * Inflates the layout into this view and wires the touch and close handlers; the card data
     * arrives later through PrepareForDisplay.
     */
    private void Initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.menu_discard_in_depth_analysis_view, this, true);

        dipScalar = context.getResources().getDisplayMetrics().density;

        cardSelectorInDepthAnalysisView = findViewById(R.id.discard_in_depth_card_selector);

        // Returning true marks every touch on this view's background as handled, so it does not
        // fall through to views underneath.
        setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume touches so views behind this one can't be selected
                return true;
            }
        });

        Button closeButton = findViewById(R.id.discard_in_depth_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainActivity != null) {
                    mainActivity.closeDiscardInDepthAnalysis(null);
                }
            }
        });
    }

    /**
     * Needs a view model whose six cards are all set. It redraws the cards and the score strings,
     * then rebuilds the flip results, the histogram and the card selector from scratch on each
     * call.
     */
    public void PrepareForDisplay(DiscardOptionViewModel result) {
        TextView cribIndicator = findViewById(R.id.discard_in_depth_crib_indicator);
        cribIndicator.setText(result.IsPlayersCrib ? "Your crib" : "Opp. crib");

        ImageView handCard = findViewById(R.id.discard_in_depth_hand_0);
        SetMiniCardImage(handCard, result.HandCard0);

        handCard = findViewById(R.id.discard_in_depth_hand_1);
        SetMiniCardImage(handCard, result.HandCard1);

        handCard = findViewById(R.id.discard_in_depth_hand_2);
        SetMiniCardImage(handCard, result.HandCard2);

        handCard = findViewById(R.id.discard_in_depth_hand_3);
        SetMiniCardImage(handCard, result.HandCard3);

        ImageView cribCard = findViewById(R.id.discard_in_depth_crib_0);
        SetMiniCardImage(cribCard, result.Discard0);

        cribCard = findViewById(R.id.discard_in_depth_crib_1);
        SetMiniCardImage(cribCard, result.Discard1);

        TextView minPoints = findViewById(R.id.discard_in_depth_min_points);
        minPoints.setText(result.MinScoreString);

        TextView avgPoints = findViewById(R.id.discard_in_depth_avg_points);
        avgPoints.setText(result.AvgScoreString);

        TextView maxPoints = findViewById(R.id.discard_in_depth_max_points);
        maxPoints.setText(result.MaxScoreString);

        // Capacity 46 is the 52 cards of a full deck minus the six in use.
        ArrayList<FlipCardResult> flipCardResults = new ArrayList<>(46);

        // A new deck on each call, so cards drawn during an earlier display do not affect this
        // one.
        CardDeck deck = new CardDeck();

        // remove all used cards from the deck
        deck.RemoveCard(result.HandCard0);
        deck.RemoveCard(result.HandCard1);
        deck.RemoveCard(result.HandCard2);
        deck.RemoveCard(result.HandCard3);
        deck.RemoveCard(result.Discard0);
        deck.RemoveCard(result.Discard1);

        // Capacity 5 holds the four kept cards plus one flip card at a time.
        ArrayList<Card> handCards = new ArrayList<Card>(5);
        handCards.add(result.HandCard0);
        handCards.add(result.HandCard1);
        handCards.add(result.HandCard2);
        handCards.add(result.HandCard3);

        // Capacity 3 holds the two discards plus one flip card; only these three cards are scored
        // as crib.
        ArrayList<Card> cribCards = new ArrayList<Card>(3);
        cribCards.add(result.Discard0);
        cribCards.add(result.Discard1);

        // Draws until DrawCard returns null, so every card left in the deck is tried once as the
        // flip.
        while (true) {
            Card card = deck.DrawCard();

            if (card == null) {
                break;
            }

            handCards.add(card);
            // The flip card is added before scoring and then removed, so the next iteration starts
            // again from the four kept cards; the last argument is false for the hand and true for
            // the crib.
            int handScore = ComputerPlayer.GetScoreForCards(handCards, card, false);
            handCards.remove(card);

            cribCards.add(card);
            int cribScore = ComputerPlayer.GetScoreForCards(cribCards, card, true);
            cribCards.remove(card);

            FlipCardResult fcr = new FlipCardResult();
            fcr.Card = card;
            fcr.CribScore = cribScore;
            fcr.IsPlayersCrib = result.IsPlayersCrib;
            // The crib counts for its owner. For example, hand 6 and crib 4 give 10 when it is the
            // player's crib, and 2 when it is the opponent's.
            fcr.TotalScore = result.IsPlayersCrib ? handScore + cribScore : handScore - cribScore;

            flipCardResults.add(fcr);
        }

        // Sorted in FlipCardResult's natural order before being passed to the card selector.
        Collections.sort(flipCardResults);

        // Bucket i stands for total score i - 6, so the 44 buckets cover totals from -6 to 37.
        int[] xLabels = new int[44];
        for (int i = -6; i < 38; i++) {
            xLabels[i + 6] = i;
        }

        int[] yData = new int[44];
        Iterator<FlipCardResult> itr = flipCardResults.iterator();
        while (itr.hasNext()) {
            FlipCardResult flipCardResult = itr.next();
            // Index is the total plus 6: a total of -3 counts in bucket 3, 0 in bucket 6 and 37 in
            // bucket 43. Any total outside -6 to 37 throws ArrayIndexOutOfBoundsException here.
            yData[flipCardResult.TotalScore + 6]++;
        }

        histogramView = findViewById(R.id.discard_in_depth_histogram);
        histogramView.SetData(xLabels, yData);

        // This view is passed so the selector can report the chosen flip back through
        // OnSelectedFlipCardChanged.
        cardSelectorInDepthAnalysisView.SetCards(flipCardResults, result.AvgScoreFloat, this);
    }

    /**
     * Shows the chosen flip's total, its crib points with a sign by crib owner, and moves the
     * histogram highlight to that total.
     */
    public void OnSelectedFlipCardChanged(FlipCardResult result) {
        TextView currentPointsView = findViewById(R.id.discard_in_depth_current_points);
        currentPointsView.setText(String.format("= %d points", result.TotalScore));

        TextView cribPointsView = findViewById(R.id.discard_in_depth_crib_points);
        // A crib score of 0 shows no crib line. Otherwise a score of 4 shows as "+4 pts" for the
        // player's crib and "-4 pts" for the opponent's, matching how TotalScore was built.
        if (result.CribScore == 0) {
            cribPointsView.setText("");
        }
        else if (result.IsPlayersCrib) {
            cribPointsView.setText(String.format("+%d pts", result.CribScore));
        }
        else {
            cribPointsView.setText(String.format("-%d pts", result.CribScore));
        }

        histogramView.SetSelectedScore(result.TotalScore);
    }

    /**
     * Picks the mini card image by Number and Suit: 1 gives the ace image, 2 to 10 the numbered
     * images, and 11, 12 and 13 the jack, queen and king images. Any other number leaves the image
     * unchanged.
     */
    private void SetMiniCardImage(ImageView cardImage, Card card) {
        switch (card.Number) {
            case 1: // ace
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_ace); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_ace); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_ace); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_ace); break;
                }
                break;
            case 2:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_2); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_2); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_2); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_2); break;
                }
                break;
            case 3:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_3); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_3); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_3); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_3); break;
                }
                break;
            case 4:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_4); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_4); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_4); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_4); break;
                }
                break;
            case 5:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_5); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_5); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_5); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_5); break;
                }
                break;
            case 6:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_6); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_6); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_6); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_6); break;
                }
                break;
            case 7:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_7); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_7); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_7); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_7); break;
                }
                break;
            case 8:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_8); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_8); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_8); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_8); break;
                }
                break;
            case 9:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_9); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_9); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_9); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_9); break;
                }
                break;
            case 10:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_10); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_10); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_10); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_10); break;
                }
                break;
            case 11:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_jack); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_jack); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_jack); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_jack); break;
                }
                break;
            case 12:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_queen); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_queen); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_queen); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_queen); break;
                }
                break;
            case 13:
                switch (card.Suit) {
                    case Heart: cardImage.setImageResource(R.drawable.mini_card_heart_king); break;
                    case Diamond: cardImage.setImageResource(R.drawable.mini_card_diamond_king); break;
                    case Spade: cardImage.setImageResource(R.drawable.mini_card_spade_king); break;
                    case Club: cardImage.setImageResource(R.drawable.mini_card_club_king); break;
                }
                break;
        }
    }
}
