/*
 * Shared values for the game: the block size and slide duration, the key passed to Settings when
 * loading and saving, the leaderboard name and achievement identifiers handed to the IGPGSResolver
 * calls in GdxGame, and a set of RGBA colors.
 */
package com.garvadex.pixelsky;

import com.badlogic.gdx.graphics.Color;

public class Constants {
	
	public static final float blockSize = 16f;
	public static final float slideTime = 0.3f;
	public static final String purchaseKey = "PURCHASE_KEY_PLACEHOLDER";
	/**
	 * GdxGame passes this key to both Settings.Load and Settings.Save, so both calls use the same
	 * key.
	 */
	public static final String fileKey = "FILE_KEY_PLACEHOLDER";
	public static final String leaderboardName = "leaderboard_pixel_sky";
	/**
	 * Components are red, green, blue and alpha in the 0 to 1 range; libGDX Color objects are
	 * mutable, so changing a shared instance here changes it for every user.
	 */
	public static final Color colorGold = new Color(0.99215686f,0.81960785f,0.3019608f,1);
	public static final Color colorDarkBlue = new Color(0.78039217f,0.84705883f,0.94509804f,1);
	public static final Color colorGreen = new Color(0.32941177f,0.7294118f,0.21176471f,1);
	public static final Color colorRed = new Color(0.9254902f,0.36862746f,0.3764706f,1);
	//ACHIEVEMENTS
	public static final String achGold = "achievement_gold_medal";
	/**
	 * Plain string keys, the kind of name GdxGame.unlockAchievement and incrementAchievement
	 * forward to the resolver unchanged.
	 */
	public static final String achSilver = "achievement_silver_medal";
	public static final String achBronze = "achievement_bronze_medal";
	public static final String achThreeStars = "achievement_three_stars";
	public static final String achLucky = "achievement_lucky_man";
	public static final String achDevil = "achievement_devil_on_my_shoulder";
	public static final String achGood = "achievement_good_flight";
	public static final String achFantastic = "achievement_fantastic_flight";
	public static final String achSuper = "achievement_super_flight";
	public static final String ach5Char = "achievement_five_flyers";
	public static final String ach10Char = "achievement_ten_flyers";
	public static final String ach20Char = "achievement_army_of_flyers";
}
