package com.brinotro.cribbageclassic;

import java.util.ArrayList;

/**
 * One scoring combination of a counted hand. SubsetScoringPoints holds the pairs that a three or
 * four of a kind covers.
 */
public class ManualScoringPoint implements Comparable<ManualScoringPoint> {
	public ScoringPoints ScoringPoints;
	public ArrayList<ManualScoringPoint> SubsetScoringPoints = new ArrayList<ManualScoringPoint>();

	public ManualScoringPoint(ScoringPoints scoringPoints) {
		this.ScoringPoints = scoringPoints;
	}

	/**
	 * Orders by ScoreType, so a count lists fifteens, then pairs, runs, flush and nobs.
	 */
	@Override
	public int compareTo(ManualScoringPoint another) {
		return ScoringPoints.ScoreType.compareTo(another.ScoringPoints.ScoreType);
	}
}
