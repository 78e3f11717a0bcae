/*
 * Lets the user pick six cards and say whose crib it is, then shows which two cards to discard.
 * Changes to the crib checkbox and calls to InitializeSelectedCards go through
 * UpdateDiscardIndicators. It copies the six selections, finds the optimal discard on a worker
 * thread and posts the result back to the UI thread. There IndicateOptimalArrowsThreadSafe stores
 * it in optimalResult, points the arrows at the matching slots and reveals the two buttons. Those
 * buttons then combine optimalResult with the current selections and hand either every discard
 * option or one detailed option to mainActivity, while isInitialized holds analysis back until the
 * selectors are filled.
 */
package com.brinotro.cribbageclassic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DiscardAnalyzerView extends RelativeLayout {

    /**
     * Receives the close, all-discards and in-depth callbacks; it has to be set before either
     * result button is pressed.
     */
    public MainActivity mainActivity;
    /**
     * Screen density in pixels per dip, read once in Initialize; for example, 2.0 means one dip is
     * two pixels.
     */
    float dipScalar;

    /**
     * UpdateDiscardIndicators returns at once while this is false, so the setup and refill steps
     * start no analysis until every selector holds its card.
     */
    boolean isInitialized = false;

    CardSelectorView cardSelectorView1;
    CardSelectorView cardSelectorView2;
    CardSelectorView cardSelectorView3;
    CardSelectorView cardSelectorView4;
    CardSelectorView cardSelectorView5;
    CardSelectorView cardSelectorView6;

    OptimalArrowsView optimalArrowsView;

    Button optimalDiscardButton;
    Button allPlaysButton;

    TextView cribText;

    CheckBox cribCheckBox;

    /**
     * Written only on the UI thread, by the posted runnable of the newest analysis; both button
     * handlers read the two optimal cards and the score from it.
     */
    ComputerPlayer.FindOptimalCribDiscardsResult optimalResult;

    /**
     * Counts the analyses started, on the UI thread, so that only the latest one's result is shown.
     */
    int analysisCount = 0;

    /**
     * Replaced by IndicateOptimalArrowsThreadSafe with the selected cards that equal the optimal
     * discards.
     */
    ArrayList<Card> bestDiscards = new ArrayList<Card>(2);

    /**
     * Forwards the close request to the activity, and does nothing while mainActivity has not been
     * set.
     */
    private void discardAnalyzerCloseButtonClick(View view) {
        if (mainActivity != null) {
            mainActivity.discardAnalyzerCloseButtonClick(view);
        }
    }

    /**
     * Inflates the layout with this view as its root, so findViewById below finds the inflated
     * children. It links each selector back to this view and sets default cards, and it runs while
     * isInitialized is still false, so none of these steps starts an analysis.
     */
    private void Initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.menu_discard_analyzer_view, this, true);

        dipScalar = context.getResources().getDisplayMetrics().density;

        cardSelectorView1 = findViewById(R.id.card_selector_view_1);
        // Each selector keeps a reference back to this view.
        cardSelectorView1.discardAnalyzerView = this;

        cardSelectorView2 = findViewById(R.id.card_selector_view_2);
        cardSelectorView2.discardAnalyzerView = this;

        cardSelectorView3 = findViewById(R.id.card_selector_view_3);
        cardSelectorView3.discardAnalyzerView = this;

        cardSelectorView4 = findViewById(R.id.card_selector_view_4);
        cardSelectorView4.discardAnalyzerView = this;

        cardSelectorView5 = findViewById(R.id.card_selector_view_5);
        cardSelectorView5.discardAnalyzerView = this;

        cardSelectorView6 = findViewById(R.id.card_selector_view_6);
        cardSelectorView6.discardAnalyzerView = this;

        optimalArrowsView = findViewById(R.id.optimal_arrows_view);

        // setup to default values
        // just so that something is shown
        cardSelectorView1.SetSelectedCard(Suit.Heart, 2);
        cardSelectorView2.SetSelectedCard(Suit.Club, 3);
        cardSelectorView3.SetSelectedCard(Suit.Diamond, 4);
        cardSelectorView4.SetSelectedCard(Suit.Spade, 9);
        cardSelectorView5.SetSelectedCard(Suit.Heart, 11);
        cardSelectorView6.SetSelectedCard(Suit.Club, 12);

        optimalDiscardButton = findViewById(R.id.discard_analyzer_optimal_button);
        optimalDiscardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInDepthAnalysis();
            }
        });

        allPlaysButton = findViewById(R.id.descard_analyzer_all_possible_button);
        allPlaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAllPossibleDiscards();
            }
        });

        cribCheckBox = findViewById(R.id.discard_analyzer_crib_check_box);
        // Toggling the box relabels the crib owner and reruns the analysis with the new owner.
        // When setChecked runs inside InitializeSelectedCards, isInitialized is false, so this
        // rerun returns early and only the final one runs.
        cribCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cribText.setText(b ? "Your crib" : "Opp. crib");
                UpdateDiscardIndicators();
            }
        });

        cribText = findViewById(R.id.discard_analyzer_crib_text);

        // Set last, so that nothing above this point can start an analysis.
        isInitialized = true;
    }

    /**
     * Loads six cards into the selectors in list order and sets the crib box. A null list, or one
     * whose size is not exactly 6, instead restores the default cards and reanalyses with the crib
     * box left as it was.
     */
    public void InitializeSelectedCards(ArrayList<Card> cards, boolean isPlayersCrib) {
        if (cards == null || cards.size() != 6) {
            cardSelectorView1.SetSelectedCard(Suit.Heart, 2);
            cardSelectorView2.SetSelectedCard(Suit.Club, 3);
            cardSelectorView3.SetSelectedCard(Suit.Diamond, 4);
            cardSelectorView4.SetSelectedCard(Suit.Spade, 9);
            cardSelectorView5.SetSelectedCard(Suit.Heart, 11);
            cardSelectorView6.SetSelectedCard(Suit.Club, 12);
            UpdateDiscardIndicators();
            return;
        }

        // Holds back analysis while the checkbox and the six selectors change, so one analysis
        // runs after all of them are set instead of one for a partly filled hand.
        isInitialized = false;

        cribCheckBox.setChecked(isPlayersCrib);

        cardSelectorView1.SetSelectedCard(cards.get(0).Suit, cards.get(0).Number);
        cardSelectorView2.SetSelectedCard(cards.get(1).Suit, cards.get(1).Number);
        cardSelectorView3.SetSelectedCard(cards.get(2).Suit, cards.get(2).Number);
        cardSelectorView4.SetSelectedCard(cards.get(3).Suit, cards.get(3).Number);
        cardSelectorView5.SetSelectedCard(cards.get(4).Suit, cards.get(4).Number);
        cardSelectorView6.SetSelectedCard(cards.get(5).Suit, cards.get(5).Number);

        isInitialized = true;

        // One analysis for the complete new hand and crib owner.
        UpdateDiscardIndicators();
    }

    /**
     * Reads the six selections and the crib checkbox on the calling thread and starts a new worker
     * thread to find the optimal discard. The result is posted back to the UI thread. Each call
     * starts its own thread, and nothing cancels earlier ones, but a result is shown only if no
     * later analysis has been started.
     */
    public void UpdateDiscardIndicators() {
        if (!isInitialized) {
            return;
        }

        // The cards and the checkbox state are read here on the UI thread; the worker thread only
        // receives these copies.
        ArrayList<Card> cards = new ArrayList<>(6);
        cards.add(cardSelectorView1.GetCurrentSelectedCard());
        cards.add(cardSelectorView2.GetCurrentSelectedCard());
        cards.add(cardSelectorView3.GetCurrentSelectedCard());
        cards.add(cardSelectorView4.GetCurrentSelectedCard());
        cards.add(cardSelectorView5.GetCurrentSelectedCard());
        cards.add(cardSelectorView6.GetCurrentSelectedCard());
        final boolean isPlayersCrib = cribCheckBox.isChecked();
        // Pre-increment gives every call a new number. For example, two quick changes start
        // analyses 1 and 2, so analysisCount is 2; if analysis 1 finishes after that, its number
        // no longer matches and its result is dropped.
        final int analysisNumber = ++analysisCount;

        // computes the optimal discard off the UI thread, then posts the result back
        class OneShotTask implements Runnable {
            /**
             * The list built for this call alone, so later changes to the selectors cannot alter
             * what the worker analyses.
             */
            ArrayList<Card> cards;
            DiscardAnalyzerView parent;

            OneShotTask(ArrayList<Card> c, DiscardAnalyzerView p) {
                cards = c;
                parent = p;
            }

            public void run() {
                // Runs on the worker thread and is the slow step; the same isPlayersCrib captured
                // above is used.
                final ComputerPlayer.FindOptimalCribDiscardsResult result = ComputerPlayer.FindOptimalCribDiscards(cards, isPlayersCrib);

                // View.post queues the arrow update on the UI thread, where views may be touched
                // and optimalResult is set, unless a later analysis has started meanwhile.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the result of the most recently started analysis is stored and
                        // drawn.
                        if (analysisNumber == analysisCount) {
                            optimalResult = result;
                            parent.IndicateOptimalArrowsThreadSafe();
                        }
                    }
                });
            }
        }

        // A new thread starts on each call; older threads still run to completion and their
        // results are discarded by the number check.
        new Thread(new OneShotTask(cards, this)).start();
    }

    /**
     * Has to run on the UI thread, because it touches views; the only caller shown is the runnable
     * posted from UpdateDiscardIndicators. It reads optimalResult and finds which of the current
     * selections equal the two optimal cards.
     */
    public void IndicateOptimalArrowsThreadSafe() {
        Card optimalCard0 = optimalResult.cards.get(0);
        Card optimalCard1 = optimalResult.cards.get(1);

        ArrayList<Card> cards = new ArrayList<Card>(6);
        cards.add(cardSelectorView1.GetCurrentSelectedCard());
        cards.add(cardSelectorView2.GetCurrentSelectedCard());
        cards.add(cardSelectorView3.GetCurrentSelectedCard());
        cards.add(cardSelectorView4.GetCurrentSelectedCard());
        cards.add(cardSelectorView5.GetCurrentSelectedCard());
        cards.add(cardSelectorView6.GetCurrentSelectedCard());

        // Slot 0 is used for any optimal card that matches no selection.
        int index0 = 0;
        int index1 = 0;

        ArrayList<Card> bestCards = new ArrayList<Card>(2);

        // When a card equal to an optimal one is selected in more than one slot, the last such
        // slot's index is kept and bestCards gains one entry per match.
        for(int i = 0; i < cards.size(); i++) {
            if (cards.get(i).equals(optimalCard0)) {
                bestCards.add(cards.get(i));
                index0 = i;
            }

            if (cards.get(i).equals(optimalCard1)) {
                bestCards.add(cards.get(i));
                index1 = i;
            }
        }

        bestDiscards = bestCards;

        // %.2f rounds to two decimals with the default locale, so an optimalScore of 8.5 shows as
        // "avg score 8.50 pts".
        optimalDiscardButton.setText(String.format("Optimal discard\navg score %.2f pts", optimalResult.optimalScore));

        optimalArrowsView.SetSelectedArrows(index0, index1);

        // Both buttons read optimalResult, so they are made visible only after a result has been
        // stored.
        optimalDiscardButton.setVisibility(VISIBLE);
        allPlaysButton.setVisibility(VISIBLE);
    }

    /**
     * Passes the six selections in slot order with the crib owner, leaving the enumeration of
     * discards to mainActivity.
     */
    private void ShowAllPossibleDiscards() {
        ArrayList<Card> cards = new ArrayList<>(6);
        cards.add(cardSelectorView1.GetCurrentSelectedCard());
        cards.add(cardSelectorView2.GetCurrentSelectedCard());
        cards.add(cardSelectorView3.GetCurrentSelectedCard());
        cards.add(cardSelectorView4.GetCurrentSelectedCard());
        cards.add(cardSelectorView5.GetCurrentSelectedCard());
        cards.add(cardSelectorView6.GetCurrentSelectedCard());

        mainActivity.showAllPossibleDiscardsFromDiscardAnalyzer(cards, cribCheckBox.isChecked());
    }

    /**
     * Splits the six selections into the two optimal discards and the four kept cards. Each
     * optimal card leaves out one selection only, so a card selected twice is kept once when it is
     * discarded once.
     */
    private void ShowInDepthAnalysis() {
        ArrayList<Card> discards = new ArrayList<>(2);
        Card card0 = optimalResult.cards.get(0);
        discards.add(card0);
        Card card1 = optimalResult.cards.get(1);
        discards.add(card1);

        // For example, with selections H2, C3, D4, S9, H11, C12 and optimal cards H11 and C12, the
        // last two selections are each removed from toLeaveOut, so the hand becomes H2, C3, D4,
        // S9.
        ArrayList<Card> toLeaveOut = new ArrayList<>(discards);
        ArrayList<Card> hand = new ArrayList<>(4);

        Card card = cardSelectorView1.GetCurrentSelectedCard();
        if (!toLeaveOut.remove(card)) {
            hand.add(card);
        }

        card = cardSelectorView2.GetCurrentSelectedCard();
        if (!toLeaveOut.remove(card)) {
            hand.add(card);
        }

        card = cardSelectorView3.GetCurrentSelectedCard();
        if (!toLeaveOut.remove(card)) {
            hand.add(card);
        }

        card = cardSelectorView4.GetCurrentSelectedCard();
        if (!toLeaveOut.remove(card)) {
            hand.add(card);
        }

        card = cardSelectorView5.GetCurrentSelectedCard();
        if (!toLeaveOut.remove(card)) {
            hand.add(card);
        }

        card = cardSelectorView6.GetCurrentSelectedCard();
        if (!toLeaveOut.remove(card)) {
            hand.add(card);
        }

        // Scores this one split of hand and discards for the current crib owner; its average, min
        // and max fill the view model.
        ComputerPlayer.GetScoreForPossibleDiscardsResult result = ComputerPlayer.GetAverageScoreForPossibleDiscards(
                hand,
                discards,
                cribCheckBox.isChecked()
        );

        DiscardOptionViewModel viewModel = new DiscardOptionViewModel();
        viewModel.IsPlayersCrib = cribCheckBox.isChecked();
        viewModel.AvgScoreString = String.format("%.2f", result.averageScore);
        // This float is handed on to the in-depth view's card selector together with the flip
        // results.
        viewModel.AvgScoreFloat = optimalResult.optimalScore;
        viewModel.MinScoreString = String.format("%d", result.minScore);
        viewModel.MaxScoreString = String.format("%d", result.maxScore);
        viewModel.Discard0 = discards.get(0);
        viewModel.Discard1 = discards.get(1);
        // The four hand reads assume that each optimal card matched one selection, which leaves
        // exactly four kept cards.
        viewModel.HandCard0 = hand.get(0);
        viewModel.HandCard1 = hand.get(1);
        viewModel.HandCard2 = hand.get(2);
        viewModel.HandCard3 = hand.get(3);

        mainActivity.showInDepthAnalysisViewFromDiscardAnalyzerView(viewModel);
    }

    /**
     * All three constructors call Initialize, so the view is set up both when built in code and
     * when inflated from XML.
     */
    public DiscardAnalyzerView(Context context) {
        super(context);

        Initialize(context);
    }

    public DiscardAnalyzerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Initialize(context);
    }

    public DiscardAnalyzerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Initialize(context);
    }
}
