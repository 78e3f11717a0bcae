/*
 * Runs a cribbage game by alternating between the game's current InteractionStage and the game's
 * On... methods. ShowCurrentStage redraws the score board, the message text and the card area from
 * game.CurrentInteractionStage. Player input from card buttons, the go button or the count OK
 * button calls the matching On... method and then ShowCurrentStage again, while stages that need
 * no choice loop through a delayed MoveOnFromStage. The activity also opens and closes the discard
 * analyzer, all possible discards and in-depth analysis panels, and hands data between them.
 */
package com.brinotro.cribbageclassic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The main screen. A level button starts a CribbageGame. Each stage of the game is shown here and
 * then handed to its On... method: at once after the player's choice, after a short pause when
 * the stage needs no choice.
 */
public class MainActivity extends Activity {

    /**
     * How long a stage that needs no choice stays on screen, in milliseconds.
     */
    static final long StageDelay = 800;

    /**
     * Null until a level button is pressed. Each press replaces it with a new game.
     */
    CribbageGame game;

    ScoreBoardTablet scoreBoard;
    TextView messagesText;
    LinearLayout cardsCanvas;
    /**
     * Shown only at the player's pegging stage when there is no card to play.
     */
    Button userSaysGoButton;
    TextView gameOverResultText;
    TextView gameOverSkunkText;
    AllPointsCountedView allPointsCountedView;
    DiscardAnalyzerView discardAnalyzerView;
    DiscardInDepthAnalysisView discardInDepthAnalysisView;
    View allPossibleDiscardsMenu;

    /**
     * The first card the player taps at SelectDiscardsForPlayer, until the second is tapped.
     */
    Card firstDiscard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        scoreBoard = findViewById(R.id.scoreboard_view);
        messagesText = findViewById(R.id.messages_canvas_above_cards);
        cardsCanvas = findViewById(R.id.cards_canvas);
        userSaysGoButton = findViewById(R.id.user_says_go_button);
        gameOverResultText = findViewById(R.id.game_over_result_text);
        gameOverSkunkText = findViewById(R.id.game_over_skunk_text);
        discardAnalyzerView = findViewById(R.id.menu_discard_analyzer);
        discardAnalyzerView.mainActivity = this;
        discardInDepthAnalysisView = findViewById(R.id.menu_discard_in_depth_analysis);
        discardInDepthAnalysisView.mainActivity = this;
        allPossibleDiscardsMenu = findViewById(R.id.menu_all_possible_discards);

        // The OK button of a count sits under the cards.
        allPointsCountedView = new AllPointsCountedView(this);
        // Hidden until ShowCurrentStage reaches a count stage.
        allPointsCountedView.mainActivity = this;
        allPointsCountedView.setVisibility(View.GONE);
        ((ViewGroup) cardsCanvas.getParent()).addView(allPointsCountedView);

        // One listener serves all five buttons and tells them apart by view id.
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.easyButton) {
                    StartGame(SkillLevel.Easy);
                } else if (view.getId() == R.id.standardButton) {
                    StartGame(SkillLevel.Standard);
                } else if (view.getId() == R.id.proButton) {
                    StartGame(SkillLevel.Pro);
                } else if (view.getId() == R.id.discardAnalyzerButton) {
                    ShowDiscardAnalyzer();
                } else {
                    // user_says_go_button
                    game.OnGetNextPeggingCardFromPlayer(null);
                    // Rebuilds the screen for the stage the game reached after the go.
                    ShowCurrentStage();
                }
            }
        };
        findViewById(R.id.easyButton).setOnClickListener(buttonListener);
        findViewById(R.id.standardButton).setOnClickListener(buttonListener);
        findViewById(R.id.proButton).setOnClickListener(buttonListener);
        findViewById(R.id.discardAnalyzerButton).setOnClickListener(buttonListener);
        userSaysGoButton.setOnClickListener(buttonListener);
    }

    /**
     * Each press starts over: the previous game object is dropped, and any delayed step still
     * pending for it fails its stage check in ShowCurrentStage.
     */
    private void StartGame(SkillLevel skillLevel) {
        game = new CribbageGame(skillLevel);

        // The scores and the opponent's level on the board are reset before the first stage is
        // shown.
        scoreBoard.ResetScores();
        scoreBoard.SetOpponentSkillLevel(skillLevel);
        scoreBoard.AnimateAppear();

        gameOverResultText.setText("");
        gameOverSkunkText.setVisibility(View.GONE);
        ShowCurrentStage();
    }

    /**
     * Shows the game's current stage. The player's choices become buttons; any other stage moves
     * on by itself after StageDelay, unless the game has moved on or been replaced by then.
     */
    private void ShowCurrentStage() {
        // Final so the delayed Runnable can compare the game's later stage against this exact
        // object.
        final InteractionStage interactionStage = game.CurrentInteractionStage;
        Stage stage = interactionStage.Stage;

        scoreBoard.SetScore(game.PlayerScore, game.ComputerScore, true);
        scoreBoard.UpdateCribIndicator(game.IsPlayersCrib);
        messagesText.setText(DescribeStage(interactionStage));
        // The card area and both choice controls are cleared first, so only the branch below for
        // this stage puts anything back.
        cardsCanvas.removeAllViews();
        userSaysGoButton.setVisibility(View.GONE);
        allPointsCountedView.setVisibility(View.GONE);

        if (stage == Stage.DrawLowCardForPlayer) {
            // One face-down card: the card itself is drawn from the deck when it is tapped.
            AddCardButton("Draw a card", null);
        } else if (stage == Stage.SelectDiscardsForPlayer) {
            // Cleared so a first tap left over from an earlier showing is not paired with a new
            // one.
            firstDiscard = null;
            for (Card card : game.PlayersHand) {
                AddCardButton(card.toString(), card);
            }
        } else if (stage == Stage.ShowNextPeggingCardForPlayer) {
            // With no playable cards, only the go button is offered.
            if (interactionStage.Cards == null || interactionStage.Cards.isEmpty()) {
                userSaysGoButton.setVisibility(View.VISIBLE);
            } else {
                for (Card card : interactionStage.Cards) {
                    AddCardButton(card.toString(), card);
                }
            }
        } else if (stage == Stage.ShowCountResultForPlayerHand || stage == Stage.ShowCountResultForComputerHand
                || stage == Stage.ShowCountResultForPlayerCrib || stage == Stage.ShowCountResultForComputerCrib) {
            allPointsCountedView.setVisibility(View.VISIBLE);
        } else if (stage == Stage.ShowGameOver) {
            // PlayerWon decides who is named. The skunk text shows only when PlayerWonWithSkunk
            // holds, and StartGame hides it again.
            gameOverResultText.setText(String.format("%s won, %d to %d", game.PlayerWon() ? "You" : "The opponent",
                    game.PlayerScore, game.ComputerScore));
            gameOverSkunkText.setVisibility(game.PlayerWonWithSkunk() ? View.VISIBLE : View.GONE);
        } else {
            // Stages not listed above need no input. Posting on a view runs the step later on the
            // UI thread.
            messagesText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Identity check: if a tap or a new game has changed the current stage in the
                    // meantime, this step does nothing.
                    if (game.CurrentInteractionStage == interactionStage) {
                        MoveOnFromStage(interactionStage.Stage);
                        ShowCurrentStage();
                    }
                }
            }, StageDelay);
        }
    }

    /**
     * The stage's name, its cards and points, the starter and pegging count once there are any,
     * and the scores.
     */
    private String DescribeStage(InteractionStage interactionStage) {
        Stage stage = interactionStage.Stage;
        // Splits the enum name at each lowercase-uppercase boundary, so ShowTopCardFlip becomes
        // Show Top Card Flip.
        StringBuilder text = new StringBuilder(stage.name().replaceAll("([a-z])([A-Z])", "$1 $2"));
        if (interactionStage.Cards != null && !interactionStage.Cards.isEmpty()) {
            text.append("\nCards:");
            for (Card card : interactionStage.Cards) {
                text.append(' ').append(card.toString());
            }
        } else if (stage == Stage.ShowNextPeggingCardForComputer) {
            text.append("\nThe opponent says go");
        }
        if (interactionStage.ScoringPoints != null) {
            int total = 0;
            for (ScoringPoints scoringPoints : interactionStage.ScoringPoints) {
                text.append(String.format("\n%s: %d", scoringPoints.ScoreType, scoringPoints.Points));
                total += scoringPoints.Points;
            }
            text.append(String.format("\nTotal: %d", total));
        }
        // The ordinal tests depend on the order in which Stage declares its values: the starter
        // shows at ShowTopCardFlip and every later stage once TopCard is set.
        if (game.TopCard != null && stage.ordinal() >= Stage.ShowTopCardFlip.ordinal()) {
            text.append("\nStarter: ").append(game.TopCard.toString());
        }
        // The count shows for the stages from StartPeggingRound to ShowFinishedPegging, inclusive.
        if (stage.ordinal() >= Stage.StartPeggingRound.ordinal() && stage.ordinal() <= Stage.ShowFinishedPegging.ordinal()) {
            text.append("\nCount: ").append(game.CurrentPeggingCount);
        }
        text.append(String.format("\nYou %d, opponent %d", game.PlayerScore, game.ComputerScore));
        return text.toString();
    }

    private void AddCardButton(String label, final Card card) {
        final Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnCardButtonClick(button, card);
            }
        });
        // Zero width with weight 1 gives every card button an equal share of the row.
        cardsCanvas.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private void OnCardButtonClick(Button button, Card card) {
        // What a tap means is decided by the game's stage at tap time, not by the button.
        Stage stage = game.CurrentInteractionStage.Stage;
        if (stage == Stage.DrawLowCardForPlayer) {
            // The card comes from the game's deck only now, because the button itself carries
            // null.
            game.OnDrawLowCardForPlayer(game.CardDeck.DrawCard());
        } else if (stage == Stage.SelectDiscardsForPlayer) {
            // On the first tap, the card is remembered and its button disabled so it cannot be
            // chosen twice. The second tap sends both discards.
            if (firstDiscard == null) {
                firstDiscard = card;
                button.setEnabled(false);
                return;
            }
            ArrayList<Card> discards = new ArrayList<Card>(2);
            discards.add(firstDiscard);
            discards.add(card);
            game.OnSelectDiscardsForPlayer(discards);
        } else {
            // Any other stage with card buttons is the player's pegging turn.
            game.OnGetNextPeggingCardFromPlayer(card);
        }
        // Every handled tap ends by redrawing the stage the game moved to.
        ShowCurrentStage();
    }

    /**
     * Calls the On... method of a stage that needs no choice from the player.
     */
    private void MoveOnFromStage(Stage stage) {
        // Stages not listed leave the game unchanged.
        switch (stage) {
            case ShowAllCardsFaceDown: game.OnShowAllCardsFaceDown(); break;
            case ShowSelectedLowCardForComputer: game.OnShowSelectedLowCardForComputer(); break;
            case ShowDealingHands: game.OnShowDealingHands(); break;
            case ShowDiscardsForComputer: game.OnShowDiscardsForComputer(); break;
            case PositionCardsForPegging: game.OnPositionCardsForPegging(); break;
            case ShowTopCardFlip: game.OnShowTopCardFlip(); break;
            case ShowNibsPoints: game.OnShowNibsPoints(); break;
            case StartPeggingRound: game.OnStartPeggingRound(); break;
            case ShowNextPeggingCardForComputer: game.OnShowNextPeggingCardForComputer(); break;
            case ShowPeggingPointsForComputer: game.OnShowPeggingPointsForComputer(); break;
            case ShowPeggingCountReset: game.OnShowPeggingCountReset(); break;
            case ShowLastCardPoints: game.OnShowLastCardPoints(); break;
            case ShowPeggingPointsForPlayer: game.OnShowPeggingPointsForPlayer(); break;
            case ShowFinishedPegging: game.OnShowFinishedPegging(); break;
            default: break;
        }
    }

    /**
     * Called by the OK button of the AllPointsCountedView.
     */
    public void OnAllPointsCountedAccepted() {
        allPointsCountedView.setVisibility(View.GONE);
        // The count view is visible only at the four count stages, so the last branch is reached
        // at the two crib stages.
        Stage stage = game.CurrentInteractionStage.Stage;
        if (stage == Stage.ShowCountResultForPlayerHand) {
            game.OnAcceptCountResultForPlayerHand();
        } else if (stage == Stage.ShowCountResultForComputerHand) {
            game.OnAcceptCountResultForComputerHand();
        } else {
            game.OnAcceptCountResultForCrib();
        }
        ShowCurrentStage();
    }

    /**
     * Loads the player's six cards while the player is choosing discards, else the default hand.
     */
    private void ShowDiscardAnalyzer() {
        discardAnalyzerView.setVisibility(View.VISIBLE);
        // The game's hand is copied into a new list before it is passed on.
        if (game != null && game.CurrentInteractionStage.Stage == Stage.SelectDiscardsForPlayer) {
            discardAnalyzerView.InitializeSelectedCards(new ArrayList<Card>(game.PlayersHand), game.IsPlayersCrib);
        } else {
            discardAnalyzerView.InitializeSelectedCards(null, false);
        }
    }

    public void discardAnalyzerCloseButtonClick(View view) {
        discardAnalyzerView.setVisibility(View.GONE);
    }

    /**
     * A new adapter is built on each call from the given cards and crib owner.
     */
    public void showAllPossibleDiscardsFromDiscardAnalyzer(ArrayList<Card> cards, boolean isPlayersCrib) {
        ListView listView = findViewById(R.id.all_possible_discards_list_view);
        listView.setAdapter(new AllPossibleDiscardsListViewAdapter(this, cards, isPlayersCrib, null));
        allPossibleDiscardsMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the close button of the all possible discards panel.
     */
    public void closeAllPossibleDiscards(View view) {
        allPossibleDiscardsMenu.setVisibility(View.GONE);
    }

    /**
     * The panel is prepared with the chosen option before it is made visible.
     */
    public void showInDepthAnalysisViewFromDiscardAnalyzerView(DiscardOptionViewModel viewModel) {
        discardInDepthAnalysisView.PrepareForDisplay(viewModel);
        discardInDepthAnalysisView.setVisibility(View.VISIBLE);
    }

    public void closeDiscardInDepthAnalysis(View view) {
        discardInDepthAnalysisView.setVisibility(View.GONE);
    }
}
