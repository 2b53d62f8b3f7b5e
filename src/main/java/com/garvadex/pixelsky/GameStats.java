package com.garvadex.pixelsky;

/**
 * Result of a finished run: score, stars caught and the longest combo.
 */
public class GameStats {

	/**
	 * Plain holder. Values are stored as given, with no range checks.
	 */
	private int score;
	private int stars;
	private int maxCombo;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public void setMaxCombo(int maxCombo) {
		this.maxCombo = maxCombo;
	}
}
