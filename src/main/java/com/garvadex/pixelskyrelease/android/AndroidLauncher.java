/*
 * Hosts the libGDX game inside an Android activity and answers the game's platform requests:
 * Google Play Games sign-in, leaderboards and achievements, Unity video ads, screenshot sharing, a
 * rating link and the in-app purchase that turns ads off. onCreate builds the game view, sets up
 * the games helper and starts billing setup; when setup ends, it registers a purchases-updated
 * receiver and queries the inventory. Purchases and restores share one payload check:
 * generateDeveloperPayload stores each raw payload in payloads before encrypting it, and
 * verifyDeveloperPayload accepts a purchase only if its decrypted payload is found in that list
 * and removed. A verified ad-removal purchase clears the ads setting and saves the game. Activity
 * results go to the billing helper first and to the games helper otherwise.
 */
package com.garvadex.pixelskyrelease.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.GameHelper;
import com.garvadex.pixellib.PLocalEncrypter;
import com.garvadex.pixelsky.GdxGame;
import com.garvadex.pixelsky.Interfaces.IActivityRequestHandler;
import com.garvadex.pixelsky.Interfaces.IGPGSResolver;
import com.garvadex.pixelsky.Settings;
import com.garvadex.pixelsky.game.actors.Record;
import com.garvadex.pixelskyrelease.android.utils.IabBroadcastReceiver;
import com.garvadex.pixelskyrelease.android.utils.IabHelper;
import com.garvadex.pixelskyrelease.android.utils.IabResult;
import com.garvadex.pixelskyrelease.android.utils.Inventory;
import com.garvadex.pixelskyrelease.android.utils.Purchase;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the billing broadcast, game request, games helper and Unity Ads listener interfaces,
 * so all of those call back into this one activity.
 */
public class AndroidLauncher extends AndroidApplication implements 
		IabBroadcastReceiver.IabBroadcastListener, IActivityRequestHandler, IGPGSResolver, GameHelper.GameHelperListener, IUnityAdsListener {

	/**
	 * One switch drives both the Unity Ads debug mode and the games helper debug log.
	 */
	private static final boolean IS_DEBUG = false;

	//in-app purchase
	private IabBroadcastReceiver mBroadcastReceiver;
	/**
	 * Set to null in onDestroy after dispose; both billing listeners return early when they see
	 * null here.
	 */
	private IabHelper mHelper;
	/**
	 * Raw, unencrypted payloads waiting for verification; recreated empty by each billingInit
	 * call. A payload is removed on its first successful match, so each one verifies at most once.
	 */
	private ArrayList<String> payloads;

	/**
	 * Compared with the inventory entry and with the SKU of a finished purchase.
	 */
	static final String SKU_ADS_DISABLE = "remove_ads_001";
	/**
	 * Request code handed to launchPurchaseFlow for the purchase activity.
	 */
	static final int RC_REQUEST = 10001; // Request purchase code

	/**
	 * Message codes that showAds posts to handler.
	 */
	private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;
    
	private GameHelper gameHelper;
	private View gameView;
	
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
        	switch(msg.what){
        	
        	}
        }
	};

	/**
	 * Created in onCreate; the lifecycle callbacks null-check it before starting or stopping the
	 * game.
	 */
	private GdxGame game = null;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Init UnityAds
		UnityAds.initialize(this, getResources().getString(R.string.unity_ads_id), this);
		UnityAds.setDebugMode(IS_DEBUG);

		/*Inits game*/
		RelativeLayout layout = new RelativeLayout(this);
		// Android requires requestWindowFeature before setContentView (called below); calling it
		// afterwards throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		game = new GdxGame(this, this);
		// initializeForView returns the libGDX rendering view, which is placed inside the
		// RelativeLayout.
		gameView = initializeForView(game);
		layout.addView(gameView);
		setContentView(layout);
		
		// Guard so the games helper is built and set up only once per activity instance.
		if (gameHelper == null) {
			gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
			gameHelper.enableDebugLog(IS_DEBUG);
			// Sign-in failures stay silent at startup; showLeaderboardGPGS and
			// showAchievementsGPGS turn the dialog on before a user-initiated sign-in.
			gameHelper.setShowFailureDialog(false);
			gameHelper.setup(this);
		}
		
		showAds(false);
		
		//Billing init:
		billingInit();
	}
	
	/**
	 * Setup runs asynchronously, and the callback registers the receiver and queries the inventory
	 * even when setup failed. restoreInAppPurchase also calls this when mHelper is null, which
	 * replaces payloads with an empty list and drops any earlier pending payloads.
	 */
	private void billingInit(){
		payloads = new ArrayList<String>();

		// compute your public key and store it in base64EncodedPublicKey
		String base64EncodedPublicKey = getResources().getString(R.string.encode_key);		
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		Gdx.app.log("DEBUG", "Init billing");

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem. Just log it.
                    Log.d("PURCHASE", "Problem setting up In-app Billing: " + result);
                }
                else Log.d("PURCHASE", "In-app Billing setting up successful: " + result);

                // Register the broadcast receiver.
                mBroadcastReceiver = new IabBroadcastReceiver(AndroidLauncher.this);
                // The Play Store broadcasts this action when purchases change; the receiver then
                // calls receivedBroadcast, which queries the inventory again.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                // Get Inventory!
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
         });
	}

	@Override
	public void onStart() {
		super.onStart();
		// Connects the games client; paired with gameHelper.onStop in onStop.
		gameHelper.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Both onStop and onPause stop the game, and onResume starts it again.
		if(game != null){
			game.stopGame();
		}
		
		gameHelper.onStop();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		if(game != null){
			game.stopGame();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(game != null){
			game.startGame();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// very important:
        if (mBroadcastReceiver != null) {
            // The receiver is only created inside the billing setup callback, so it can still be
            // null if setup never finished.
            unregisterReceiver(mBroadcastReceiver);
        }
        
        // very important:
        if (mHelper != null) mHelper.dispose();
        // Null marks disposal for the async listeners and for removeAds and restoreInAppPurchase.
        mHelper = null;
	}
	
	@Override
	  public void onBackPressed() {
	    super.onBackPressed();
	  }

	@Override
	public ArrayList<Record> getScores(String leaderboardName) {		
		// Resolves the string resource by its name; a name with no resource gives 0, and
		// getString(0) then throws Resources.NotFoundException.
		int leaderboardResId = getResources().getIdentifier(leaderboardName, "string", getPackageName());
		// The list is returned before the asynchronous callback fills it, so callers get an empty
		// list at first and see entries appear later; each call returns a new list, which only its
		// own callback fills.
		final ArrayList<Record> circleScores = new ArrayList<Record>();

		// Requests at most 20 daily scores from the player's social collection, centred on the
		// player's own rank.
		PendingResult<Leaderboards.LoadScoresResult> scoresResult = 
				Games.Leaderboards.loadPlayerCenteredScores(gameHelper.getApiClient(), getString(leaderboardResId), 
						LeaderboardVariant.TIME_SPAN_DAILY, LeaderboardVariant.COLLECTION_SOCIAL, 20);

		scoresResult.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
			@Override
			public void onResult(Leaderboards.LoadScoresResult loadScoresResult) { 
				LeaderboardScoreBuffer scores = loadScoresResult.getScores();
				for(int i = 0; i < scores.getCount(); i++){
					LeaderboardScore score = scores.get(i);
					// The raw score is a long and is cast to int, so values above
					// Integer.MAX_VALUE wrap.
					circleScores.add(new Record(score.getScoreHolderDisplayName(), (int) score.getRawScore()));
				}
				// Closes the buffer to release the loaded score data once it has been copied into
				// Records.
				scores.close();
			}});

		return circleScores;
	}
	
	@Override
	public void removeAds() {		
		// The purchase is only offered while ads are still shown and billing has not been
		// disposed.
		if(Settings.isShowAds()){
			if(mHelper != null) {
				// The payload is recorded in payloads before the flow starts, so the finish
				// listener can match it.
				String payload = generateDeveloperPayload();
				mHelper.launchPurchaseFlow(this, SKU_ADS_DISABLE, RC_REQUEST, mPurchaseFinishedListener, payload);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A true return means the billing helper took the result, as the log below says; any other
		// result, such as a sign-in resolution, goes to gameHelper.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			gameHelper.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d("PURCHASE", "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public boolean isSignedInGPGS() {
		return gameHelper.isSignedIn();
	}

	@Override
	public void loginGPGS() {
		try {
        	// Sign-in must start on the UI thread, while the game may call this from the libGDX
        	// render thread.
        	runOnUiThread(new Runnable(){
        		public void run(){
        			gameHelper.beginUserInitiatedSignIn();
                }
        	});
        } 
        catch (final Exception ex) {
        	Gdx.app.error("GPGS", "Error initiate GPGS!");
        }
	}

	@Override
	public void submitScoreGPGS(int score, String leaderboardName) {
		// When the player is not signed in, the score is silently dropped; the achievement calls
		// below follow the same rule.
		if (gameHelper.isSignedIn()) {
			int leaderboardResId = getResources().getIdentifier(leaderboardName, "string", getPackageName());
			Games.Leaderboards.submitScore(gameHelper.getApiClient(), getString(leaderboardResId), score);
		}
	}

	@Override
	public void unlockAchievementGPGS(String achievementName) {
		if (gameHelper.isSignedIn()) {
			int achievementResId = getResources().getIdentifier(achievementName, "string", getPackageName());
			Games.Achievements.unlock(gameHelper.getApiClient(), getString(achievementResId));
		}
	}

	@Override
	public void incrementAchievementGPGS(String achievementName, int step) {
		if (gameHelper.isSignedIn()) {
			int achievementResId = getResources().getIdentifier(achievementName, "string", getPackageName());
			// Adds step to the progress of an incremental achievement.
			Games.Achievements.increment(gameHelper.getApiClient(), getString(achievementResId), step);
		}
	}

	@Override
	public void showLeaderboardGPGS(String leaderboardName) {
		if (gameHelper.isSignedIn()) {
    		int leaderboardResId = getResources().getIdentifier(leaderboardName, "string", getPackageName());
    		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(),
    				getString(leaderboardResId)), 100);
    	} else if (!gameHelper.isConnecting()) {
    		gameHelper.setShowFailureDialog(true);
    		loginGPGS();
    	}
	}

	@Override
	public void showAchievementsGPGS() {
		if (gameHelper.isSignedIn()) {
    		startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), 101);
    	} else if (!gameHelper.isConnecting()) {
    		gameHelper.setShowFailureDialog(true);
    		loginGPGS();
    	}
	}

	@Override
	public void showAds(boolean show) {
		// true maps to SHOW_ADS (1) and false to HIDE_ADS (0).
		handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	}
	
	@Override
    public void showFullScreenAds(boolean show){
		Gdx.app.log("Chartboost", "Show interstitial");
	}

	@Override
	public boolean hasFullScreenAds() {
		return false;
	}

	@Override
	public void rate() {	    
	    // Opens the rate_url resource with ACTION_VIEW, usually in a browser or store app.
	    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_url)));
	    startActivity(browserIntent);
	}

	@Override
	public boolean isVideoAdsAvailable(boolean isGameOver) {
		// isGameOver does not affect the answer; only the Unity Ads ready state counts.
		return UnityAds.isReady();
	}

	@Override
	public boolean playVideoAds(boolean isGameOver) {
		boolean adsShowing = false;
		// Returns true only when show was called; the end of the video arrives later through
		// onUnityAdsFinish or onUnityAdsError.
		if(UnityAds.isReady()){
			Gdx.app.log("UnityAds", "Show video Ads");
			UnityAds.show(this);
			adsShowing = true;
		}
		else {
			Gdx.app.log("UnityAds", "Can not show video ads");
		}
		return adsShowing;
	}

	@Override
	public void share(String name, String recordText) {
		
	}

	@Override
	public void share(String title, String record, Pixmap pm) {
		FileHandle fh = null;
		try {
			if (Gdx.files.isExternalStorageAvailable()) {				
				
				Date d = new Date();
				
				// The file name appends Date.toString() to "pixelsky", so it contains spaces and
				// colons and changes with each call.
				String path = Gdx.files.getExternalStoragePath() + Environment.DIRECTORY_DCIM + "/pixelsky" + d.toString() + ".png";
				fh = new FileHandle(path);
				// Deletes any file of the same name so the PNG is written fresh.
				if(fh.exists()){
					fh.delete();
				}
				PixmapIO.writePNG(fh, pm);
			}
			// When external storage is unavailable, fh stays null and the share goes out as text
			// only.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			if (fh != null) {
				Uri uri = Uri.fromFile(new File(fh.path()));
				share.putExtra(Intent.EXTRA_STREAM, uri);
			}
			// record_share is used as a format string, with record as its only argument.
			String text = String.format(getResources().getString(R.string.record_share), record);
			share.putExtra(Intent.EXTRA_TEXT, text);

			startActivity(Intent.createChooser(share, getResources()
					.getString(R.string.share_title)));
			
		} catch (Exception e) {
			// Any failure, from writing the PNG to starting the chooser, is only logged, and
			// nothing is shared.
			Gdx.app.error("Screenshot saving", e.getMessage());
		}
	}

	@Override
	public void onSignInFailed() {
		Gdx.app.log("Error", "Google Play sign In failed!");
	}

	@Override
	public void onSignInSucceeded() {
		Gdx.app.log("Info", "Google Play sign In sussess!");
	}
	
	/**
	 * Restore previous in-app purchase
	 */
	@Override
	public void restoreInAppPurchase() {
		Gdx.app.log("PURCHASE", "Try restore purchase!");
		// With a live helper, the inventory query runs on the UI thread; otherwise billingInit
		// rebuilds billing, and its setup callback runs the same query.
		if(mHelper != null){
			runOnUiThread(new Runnable() {
		           public void run() {		            	
		        	mHelper.queryInventoryAsync(mGotInventoryListener);
		           }
		     });
		}
		else{
			billingInit();
		}
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
    	private static final String TAG = "PURCHASE";
        // One listener serves billing setup, restoreInAppPurchase and receivedBroadcast.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        	Gdx.app.log(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
            	Gdx.app.log(TAG, "Failed to query inventory: " + result);
                return;
            }

            Gdx.app.log(TAG, "Query inventory was successful.");            
            Purchase premiumPurchase = inventory.getPurchase(SKU_ADS_DISABLE);

            // Verification removes the payload, so a purchase restores only once per stored
            // payload. For example, buying adds P; the first inventory check removes P and
            // restores, and a later query finds no P and shows the not-restored alert.
            if(premiumPurchase != null && verifyDeveloperPayload(premiumPurchase)){
				alert(getResources().getString(R.string.purchase_restored_title), 
						getResources().getString(R.string.purchase_restored));
				// Clears the ads setting, persists it through SaveGame, then posts the hide
				// message.
				Settings.setShowAds(false);
				game.SaveGame();
				AndroidLauncher.this.showAds(false);
			}
            else{
            	alert(getResources().getString(R.string.purchase_restored_title),
	    				getResources().getString(R.string.purchase_not_restored));
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Gdx.app.log("DEBUG", "Restore purchase answer!");
        	// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;
			
			// Failed or cancelled purchases end here without any message to the player.
			if(result.isFailure()){
				return;
			}
			
			// A payload that does not match, or cannot be decrypted, stops the unlock even though
			// the purchase result succeeded.
			if(!verifyDeveloperPayload(purchase)){
				return;
			}
			
			// Hooray, IAP succeeded!
			if (purchase.getSku().equals(SKU_ADS_DISABLE)) {
				Gdx.app.log("DEBUG", "Restore purchase answer!");
				Settings.setShowAds(false);
				game.SaveGame();
				toastAlert(getResources().getString(R.string.purchase_ads));
				AndroidLauncher.this.showAds(false);
			}
		}
	};

    /**
     * Builds the payload from Date.toString() and records the raw text. If encryption throws, the
     * raw text itself is returned, and that unencrypted text is what verification must later
     * decrypt.
     */
    private String generateDeveloperPayload() {
        Date date = new Date();
        
        String developerPayload = date.toString();
        payloads.add(developerPayload);
        
        try{
        	//just encrypt this string using PLocal algorithm
            PLocalEncrypter crypt = new PLocalEncrypter();
            byte[] enc = crypt.encrypt(developerPayload, "PAYLOAD_KEY_PLACEHOLDER");
            // new String(bytes) uses the platform default charset; verifyDeveloperPayload reverses
            // it with getBytes() in the same charset.
            developerPayload = new String(enc);
        }
        catch(Exception ex){
        	Gdx.app.error("PURCHASE", "Generate payload: " + ex.getMessage());
        }
        
        return developerPayload;
    }
    
    /**
     * Decrypts the purchase payload and returns true only if the result matched a stored payload
     * and was removed; any exception, such as a null payload, gives false.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        try{
        	//just decrypt this string using PLocal algorithm
        	String devPayload = p.getDeveloperPayload();
            PLocalEncrypter crypt = new PLocalEncrypter();
            String controlStr = crypt.decrypt(devPayload.getBytes(), "PAYLOAD_KEY_PLACEHOLDER");
            // List.remove(Object) drops the first equal entry and returns whether one was found.
            if(payloads.remove(controlStr))
            	return true;
        }
        catch(Exception ex){
        	Gdx.app.error("PURCHASE", "Verify purchase: " + ex.getMessage());
        }
        
        return false;
    }
    
    void toastAlert(String message){
    	Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
    	// Centres the toast on the screen with no offset.
    	toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    void alert(String title, String message) {    	      
    	// The dialog is shown only while the game reports it has started; otherwise the message is
    	// dropped.
    	if(game.isGameStarted()){
	        AlertDialog.Builder bld = new AlertDialog.Builder(this);
	        bld.setMessage(message);
	        bld.setTitle(title);
	        bld.setNeutralButton("OK", null);
	        Log.d("DEBUG", "Showing alert dialog: " + message);
	        bld.create().show();
    	}
    }

	@Override
	public void receivedBroadcast() {
		Log.d("PURCHASE", "Received broadcast notification. Querying inventory.");
		// A purchase change outside the app is handled by the same inventory listener used for
		// restores.
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}

	@Override
	public void onUnityAdsReady(String s) {
	}

	@Override
	public void onUnityAdsStart(String s) {	
	}

	@Override
	public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
		boolean interrupted = true;
		// Any finish state other than COMPLETED, such as SKIPPED or ERROR, counts as interrupted.
		if(finishState == UnityAds.FinishState.COMPLETED){
			interrupted = false;
		}
		game.videoAdsFinished(interrupted);
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Errors reach the game as an interrupted video, so it follows the same path as a skipped
        // ad.
        game.videoAdsFinished(true);
	} 
}
