/*
 * Runs the render loop and switches from an intro stage to the game stage once resources are
 * ready. create() sets up a virtual screen 160 units wide whose height follows the device aspect
 * ratio, loads the intro texture synchronously, queues the game assets and restores settings. Each
 * frame either draws the game stage and services a pending screenshot, or draws the loading stage
 * while polling the ResourceLoader, which finishes its asset queue and then builds the rest on a
 * worker thread. The other methods forward ads, sharing, leaderboard and achievement requests to
 * the two platform handlers given to the constructor.
 */
package com.garvadex.pixelsky;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Rectangle;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.sounds.PSoundManager;
import com.garvadex.pixelsky.Interfaces.IActivityRequestHandler;
import com.garvadex.pixelsky.Interfaces.IGPGSResolver;
import com.garvadex.pixelsky.Interfaces.ScreenshotListener;
import com.garvadex.pixelsky.game.actors.Record;

import java.util.ArrayList;

public class GdxGame extends ApplicationAdapter implements ScreenshotListener {
	private Rectangle glViewport;
	private OrthographicCamera camera;
	/**
	 * Width of the virtual screen; HEIGHT is recomputed in create() to keep the device aspect
	 * ratio.
	 */
	private float WIDTH = 160;
	private float HEIGHT = 240;
	private ResourceLoader loader;
	private LoadingStage loadingStage;
	private String shareMessage;
	private String shareTag;
	private GameStage gameStage;
	private IActivityRequestHandler requestHandler;
	private ScreenShotCreator screenshot;
	private IGPGSResolver GPGS;

	public GdxGame(IActivityRequestHandler handler, IGPGSResolver gpgs){
		super();
		requestHandler = handler;
		GPGS = gpgs;
	}
	
	@Override
	public void create () {
		//BaseScreen
        float scale = Gdx.graphics.getWidth() / WIDTH;
        // Example: a 480x800 screen gives scale 3 and HEIGHT 266.67 virtual units.
        HEIGHT = Gdx.graphics.getHeight() / scale;
        
        //Camera
        camera =  new OrthographicCamera(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        // Centering the camera on half the screen puts world origin at the bottom-left pixel.
        camera.position.set(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2,0);
        glViewport = new Rectangle(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.update();
        
        //Resources
        loader = new ResourceLoader();
        // The intro texture must be loaded synchronously, because the LoadingStage built below
        // fetches it through getTexture.
        loader.loadIntroScreen();
        loader.finishLoading();
        
        //Desktop cursor
        if(Gdx.app.getType() == Application.ApplicationType.Desktop){
            Pixmap pm = new Pixmap(Gdx.files.internal("cursor.png"));
			// The cursor hotspot sits 5 pixels right and 3 down inside the cursor image.
			Gdx.graphics.setCursor(Gdx.graphics.newCursor(pm, 5, 3));
			pm.dispose();
        }
        
        //Screenshot
        screenshot = new ScreenShotCreator((int)WIDTH, (int)HEIGHT);
        screenshot.addListener(this);
        // The intro stage uses twice the virtual size; render() resets the base screen to WIDTH x
        // HEIGHT before building GameStage.
        PConverter.setBaseScreen(WIDTH*2, HEIGHT*2);
        //Intro stage
        loadingStage = new LoadingStage(loader, WIDTH*2, HEIGHT*2);
        //Game Resources
        loader.loadGameResources();
        
        Gdx.graphics.setVSync(true);
        
        //Settings//
        LoadGame();
        // Settings must be loaded first, or the mute flag would not reflect the saved value.
        loader.getSoundManager().setMute(Settings.isMute());
	}

	@Override
	public void render () {
		// Any exception from a frame is printed and the frame is dropped, so the loop keeps
		// running.
		try{
		Gdx.gl20.glClearColor(0, 0, 0, 1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

		Gdx.gl20.glViewport((int)glViewport.x, (int)glViewport.y,
                            (int)glViewport.width, (int)glViewport.height);
		if(gameStage != null){
			gameStage.act(Gdx.graphics.getDeltaTime());
			gameStage.draw();
			// Runs after draw() so a requested capture reads this frame's finished pixels.
			checkScreenshot();
		}
		else{
			loadingStage.act(Gdx.graphics.getDeltaTime());
			loadingStage.draw();
			
			// Set by the loader's worker thread; the game stage is created on the first frame that
			// sees it true.
			if(loader.isResourcesComplete()){
				PConverter.setBaseScreen(WIDTH, HEIGHT);
				gameStage = new GameStage(loader, this, WIDTH, HEIGHT);
				startGame();
			}
			else{
				// The worker is started only once the asset queue is drained and the intro fade
				// has ended, since it reads loaded assets from the AssetManager.
				if(!loader.isLoading() && loadingStage.isEndOfIntro())
					loader.createGameResources();
			}
			
		}
		}
		catch (Exception ex) {
			System.out.print(ex.toString());
		}
	}

	public boolean isGameStarted(){
		return gameStage!=null;
	}
	private void checkScreenshot(){
		screenshot.prepare();
	}
	
	/**
	 * Clamps the capture origin so the region stays inside the virtual screen. Example: WIDTH 160
	 * and capture width 160 with x = 10 gives 170 > 160, so x becomes 0.
	 */
	public void CreateScreenshot(int x, int y){
		if(x < 0)
    	   x = 0;
       else if(screenshot.getWidth() + x > WIDTH){
    	   x = (int)(WIDTH - screenshot.getWidth());
       }
       
       if(y < 0)
    	   y = 0;
       else if(screenshot.getHeight() + y > HEIGHT){
    	   // With HEIGHT 266.67 and capture height 266, y = 5 gives 271 > 266.67, so y becomes
    	   // (int)0.67 = 0.
    	   y = (int) (HEIGHT - screenshot.getHeight());
       }
       
       screenshot.setX(x);
       screenshot.setY(y);
       screenshot.refresh();
	}
	
	 /**
	  * Starts the sound manager and loops the wind sound at half volume; skipped if the loader or
	  * its sound manager is missing.
	  */
	 public void startGame () {
         Gdx.app.log("DEBUG", "start game");
         if(loader != null){
        	 PSoundManager sounds = loader.getSoundManager();
        	 if(sounds != null){
        		 sounds.startManager();
        		 sounds.playLooping("windloop", 0.5f);
        	 }
         }
     }
    
	 public void stopGame () {
         Gdx.app.log("DEBUG", "stop game");
         // Settings are saved before sounds stop, so they are stored even if stopping the sound
         // manager fails.
         SaveGame();
         
         if(loader != null){
        	 PSoundManager sounds = loader.getSoundManager();
        	 if(sounds != null){
        		 sounds.stopManager();
        	 }
         }
     }
    
	 public void startSounds(){
		 loader.getSoundManager().playLooping("windloop", 0.5f);
     }
	 
	 public void stopSounds(){
		 loader.getSoundManager().stopSound("windloop");
     }
	 
	 public void setClearColor(Color color) {}
	 
	 public void LoadGame(){
		 Settings.Load(Constants.fileKey);
	 }
	 
	 public void SaveGame(){
		 Settings.Save(Constants.fileKey);
	 }

	/*********************
	 * Platform specific
	 *********************/
	 public void submitScores(int score){
		 GPGS.submitScoreGPGS(score, Constants.leaderboardName);
	 }
	 
	 public boolean isVideoAdsAvailable(boolean isGameOver){
		 return requestHandler.isVideoAdsAvailable(isGameOver);
	 }

	 public boolean playVideoAds(boolean isGameOver){
		 return requestHandler.playVideoAds(isGameOver);
	 }
	 
	 /**
	  * gameStage is null until resources finish loading, so this and the other gameStage calls
	  * below need the game to have started.
	  */
	 public void videoAdsFinished(boolean skipped){
		 gameStage.getUI().videoAdsFinished(skipped);
	 }
	 
	 public void showBanner(boolean show){
		 // The banner is shown only when requested and Settings allows ads; every other case hides
		 // it.
		 if(show && Settings.isShowAds())
			requestHandler.showAds(true);
		 else
			requestHandler.showAds(false);
	 }
	 
	 public boolean isInterstitialAvailable(){
		 // Returns false without asking the platform when ads are off.
		 if(!Settings.isShowAds()) return false;
		 return requestHandler.hasFullScreenAds();
	 }
	 
	 public void showInterstitial(){
		 if(Settings.isShowAds())
			requestHandler.showFullScreenAds(true);
	 }
	 
	 public void hideInterstitial(){
		 gameStage.interstitialClosed();
	 }
	 
	 public void showLeaderboard(){
		 GPGS.showLeaderboardGPGS(Constants.leaderboardName);
	 }

	 public void showAchievements(){
		 GPGS.showAchievementsGPGS();
	 }
	 
	 public ArrayList<Record> getScores(){
		return GPGS.getScores(Constants.leaderboardName);
	 }
	 
	 public void unlockAchievement(String achievementName){
		 GPGS.unlockAchievementGPGS(achievementName);
	 }
	 
	 public void incrementAchievement(String achievementName, int incrementValue){
		 GPGS.incrementAchievementGPGS(achievementName, incrementValue);
	 }
	 
	 public void removeAds(){
		 GPGS.removeAds();
	 }
	 
	 public void restoreInAppPurchase(){
		 GPGS.restoreInAppPurchase();
	 }
	 
	 public void Rate(){
		 requestHandler.rate();
	 }
	 
	 /**
	  * Called by ScreenShotCreator after a capture; shares with the tag and message saved by
	  * share().
	  */
	 @Override
	public void takeScreenshot(Pixmap pixmap) {
		 requestHandler.share(shareTag, shareMessage, pixmap);
	}
	
	/**
	 * With a screenshot, tag and message are stored and a capture is requested; it happens on the
	 * next render in checkScreenshot, which calls takeScreenshot. Without one, text is shared at
	 * once.
	 */
	public void share(String tag, String message, boolean withScreenshot){
		 if(withScreenshot){
			 shareTag = tag;
			 shareMessage = message;
			 CreateScreenshot(0,0);
		 }
		 else requestHandler.share(tag, message);
	}
	 
	public void showMessage(String message, boolean isError){
		gameStage.showMessage(message, isError);
	}
}
