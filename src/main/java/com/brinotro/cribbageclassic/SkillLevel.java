package com.brinotro.cribbageclassic;

/**
 * How well the computer opponent discards and pegs. See ComputerPlayer.
 */
public enum SkillLevel {
	Easy,
	Standard,
	Pro
}
