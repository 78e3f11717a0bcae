package com.brinotro.cribbageclassic;

/**
 * What the main screen asks of a scoreboard.
 */
public interface ScoreBoardInterface {
    void ResetScores();

    void SetScore(int scoreYou, int scoreOpp, boolean animated);

    void AnimateAppear();

    void AnimateDisappear();

    void SetOpponentSkillLevel(SkillLevel skillLevel);

    void UpdateCribIndicator(boolean showCrib);

    float GetScoreboardRightOffset(float x);
}
