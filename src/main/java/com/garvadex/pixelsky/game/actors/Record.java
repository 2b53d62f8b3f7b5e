package com.garvadex.pixelsky.game.actors;

/**
 * One leaderboard entry: the player's display name and score.
 */
public class Record {

	/**
	 * Stored as given; neither the name nor the score is checked.
	 */
	private String name;
	private int score;

	public Record(String name, int score) {
		this.name = name;
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
