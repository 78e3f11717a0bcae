/*
 * Builds one row for each way of splitting a dealt hand into two cards for the crib and the rest
 * kept, and shows those rows in a list. The constructor does all the work up front: it visits
 * every pair of card indices, asks ComputerPlayer for the average, minimum and maximum score of
 * the kept cards, notes the crib's pair-or-fifteen bonus, marks the split the player really chose
 * and sorts the rows. getView then only copies a stored view model into a recycled row layout,
 * using SetMiniCardImage to pick a small card picture from each card's number and suit.
 */
package com.brinotro.cribbageclassic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class AllPossibleDiscardsListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Filled once by the constructor and not changed afterwards, so positions, counts and item ids
	 * stay stable for the life of the adapter.
	 */
	private ArrayList<DiscardOptionViewModel> discardOptions = new ArrayList<DiscardOptionViewModel>();
	
	/**
	 * cards must hold at least six cards, because every row reads four kept cards; with exactly
	 * six there are 6*5/2 = 15 pairs and so 15 rows. actualDiscardChoices may be null, in which
	 * case no row is marked.
	 */
	public AllPossibleDiscardsListViewAdapter(Context context, ArrayList<Card> cards, boolean isPlayerCrib, ArrayList<Card> actualDiscardChoices) {
		super();
		
		this.context = context;
		
		ArrayList<Card> hand = new ArrayList<Card>(4);
		ArrayList<Card> discards = new ArrayList<Card>(2);
		// j starts at i + 1 so each unordered pair is visited once: for six cards (0,1), (0,2) ...
		// (4,5).
		for (int i = 0; i < cards.size(); i++) {			
			for (int j = i + 1; j < cards.size(); j++) {				
				// hand and discards are reused for every pair, so they must be cleared
				// first. Only the card objects, not these lists, are stored in the view model.
				hand.clear();
				discards.clear();
				
				// Cards at positions i and j go to the crib and every other card stays in the
				// hand, keeping their original relative order.
				for(int k = 0; k < cards.size(); k++){
					if (k == i || k == j) {
						discards.add(cards.get(k));
						continue;
					}
					hand.add(cards.get(k));
				}

				// Called before the lists are sorted or reused for the next pair; the result
				// supplies averageScore, minScore and maxScore.
				ComputerPlayer.GetScoreForPossibleDiscardsResult result = ComputerPlayer.GetAverageScoreForPossibleDiscards(hand, discards, isPlayerCrib);
								
				String cribPointString = "";
				// The two discards alone score 2 in the crib when they share a number or their
				// point values sum to 15, e.g. a 7 and an 8, or a king (10) and a 5. The bonus
				// helps the player when the crib is theirs and the opponent otherwise, hence the
				// sign.
				if (discards.get(0).Number == discards.get(1).Number ||
						(discards.get(0).getPointValue() + discards.get(1).getPointValue()) == 15) {
					if (isPlayerCrib) {
						cribPointString = "+2 pts in crib";
					} else {
						cribPointString = "-2 pts in crib";
					}
				}
				
				// Sort the now final hand/discards
				Collections.sort(discards);
				// Card.compareTo compares Number only, so the cards end up in rising rank and
				// same-rank cards keep their previous order.
				Collections.sort(hand);
				
				DiscardOptionViewModel viewModel = new DiscardOptionViewModel();
				viewModel.IsPlayersCrib = isPlayerCrib;
				// The average keeps two decimals for display, e.g. 7.25, and the float copy is
				// kept alongside it; min and max are whole numbers.
				viewModel.AvgScoreString = String.format("%.2f", result.averageScore);
				viewModel.AvgScoreFloat = result.averageScore;
				viewModel.MinScoreString = String.format("%d", result.minScore);
				viewModel.MaxScoreString = String.format("%d", result.maxScore);
				viewModel.CribPointsString = cribPointString;
				viewModel.Discard0 = discards.get(0);
				viewModel.Discard1 = discards.get(1);
				viewModel.HandCard0 = hand.get(0);
				viewModel.HandCard1 = hand.get(1);
				viewModel.HandCard2 = hand.get(2);
				viewModel.HandCard3 = hand.get(3);
				
				// contains relies on Card.equals, which matches suit and number, so the row is
				// marked only when both discarded cards are among the player's actual choices.
				if (actualDiscardChoices != null && actualDiscardChoices.contains(discards.get(0)) && actualDiscardChoices.contains(discards.get(1))) {
					viewModel.isPlayedCards = true;
				} else {
					viewModel.isPlayedCards = false;
				}
				
				// Add to list
				discardOptions.add(viewModel);
			}
		}
		
		// Sort the view models
		Collections.sort(discardOptions);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {		
		// Each pair of input cards contributes exactly one row.
		return discardOptions.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {		
		return discardOptions.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Positions double as ids, which holds because the list is never reordered after
		// construction.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list recycles rows, so a non-null convertView already has the item layout and is
		// refilled rather than inflated again.
		if (convertView == null){
			// Inflate the layout for this view
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.all_possible_discards_list_view_item, parent, false);
		}
		
		// Get the view model for this item
		DiscardOptionViewModel viewModel = discardOptions.get(position);
		
		// The four kept cards fill the hand slots and the two discards fill the crib slots, each
		// already sorted by rank in the constructor.
		ImageView cardImage;
		cardImage = convertView.findViewById(R.id.all_possible_discards_item_hand0);
		SetMiniCardImage(cardImage,viewModel.HandCard0);
		cardImage = convertView.findViewById(R.id.all_possible_discards_item_hand1);
		SetMiniCardImage(cardImage,viewModel.HandCard1);
		cardImage = convertView.findViewById(R.id.all_possible_discards_item_hand2);
		SetMiniCardImage(cardImage,viewModel.HandCard2);
		cardImage = convertView.findViewById(R.id.all_possible_discards_item_hand3);
		SetMiniCardImage(cardImage,viewModel.HandCard3);
		cardImage = convertView.findViewById(R.id.all_possible_discards_item_crib0);
		SetMiniCardImage(cardImage,viewModel.Discard0);
		cardImage = convertView.findViewById(R.id.all_possible_discards_item_crib1);
		SetMiniCardImage(cardImage,viewModel.Discard1);
		
		TextView statBox;
		// Min, max and average were formatted once in the constructor, so binding here is a plain
		// text copy.
		statBox = convertView.findViewById(R.id.all_possible_discards_item_min);
		statBox.setText(viewModel.MinScoreString);
		statBox = convertView.findViewById(R.id.all_possible_discards_item_max);
		statBox.setText(viewModel.MaxScoreString);
		statBox = convertView.findViewById(R.id.all_possible_discards_item_avg);
		statBox.setText(viewModel.AvgScoreString);
		// statBox is reused here for the indicator that marks the player's own discard.
		statBox = convertView.findViewById(R.id.all_possible_discards_player_indicator);
		
		// Both branches set the background and visibility because a recycled row may still carry
		// the red highlight from a row it showed before.
		if (viewModel.isPlayedCards) {
			// Set this row to RED
			convertView.setBackgroundColor(Color.argb(190, 255, 0, 0));
			// Show player indicator
			statBox.setVisibility(View.VISIBLE);
		} else {
			// Make this invisible
			convertView.setBackgroundColor(Color.TRANSPARENT);
			statBox.setVisibility(View.GONE);
		}
					
		// Return the view
		return convertView;
	}
	
	/**
	 * Picks the drawable by the card's number (1 = ace ... 13 = king) and then by suit. A number
	 * outside 1 to 13 matches no case and leaves the image view as it was, which in a recycled row
	 * is whatever card it last showed.
	 */
	private void SetMiniCardImage(ImageView cardImage, Card card) {
		// Set the mini card image for this card
		switch (card.Number){
			case 1:{
				// Ace
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_ace);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_ace);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_ace);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_ace);
						break;
				}
				break;
			}
			case 2:{
				// Two
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_2);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_2);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_2);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_2);
						break;
				}
				break;
			}
			case 3:{
				// Three
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_3);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_3);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_3);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_3);
						break;
				}
				break;
			}
			case 4:{
				// Four
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_4);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_4);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_4);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_4);
						break;
				}
				break;
			}
			case 5:{
				// Five
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_5);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_5);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_5);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_5);
						break;
				}
				break;
			}
			case 6:{
				// Six
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_6);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_6);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_6);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_6);
						break;
				}
				break;
			}
			case 7:{
				// Seven
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_7);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_7);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_7);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_7);
						break;
				}
				break;
			}
			case 8:{
				// Eight
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_8);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_8);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_8);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_8);
						break;
				}
				break;
			}
			case 9:{
				// Nine
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_9);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_9);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_9);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_9);
						break;
				}
				break;
			}
			case 10:{
				// Ten
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_10);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_10);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_10);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_10);
						break;
				}
				break;
			}
			// 11, 12 and 13 use the face card drawables, while getPointValue counts each of them
			// as 10.
			case 11:{
				// Jack
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_jack);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_jack);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_jack);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_jack);
						break;
				}
				break;
			}
			case 12:{
				// Queen
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_queen);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_queen);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_queen);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_queen);
						break;
				}
				break;
			}
			case 13:{
				// King
				switch (card.Suit){
					case Heart:
						cardImage.setImageResource(R.drawable.mini_card_heart_king);
						break;
					case Spade:
						cardImage.setImageResource(R.drawable.mini_card_spade_king);
						break;
					case Club:
						cardImage.setImageResource(R.drawable.mini_card_club_king);
						break;
					case Diamond:
						cardImage.setImageResource(R.drawable.mini_card_diamond_king);
						break;
				}
				break;
			}
		}
	}
}
