/*
 * Stand-in for the device's GL thread (GLSurfaceView's GLThread) and for the player's hand. Under
 * Robolectric the game view never gets a surface, so nothing calls libGDX's renderer; this driver
 * gives a started AndroidLauncher its surface (480 x 720 pixels), draws frame after frame at real
 * time with the main looper running between frames, sends touches and the Back key to the game
 * view, and takes the activity through pause (and stop and destroy when it finishes) with frames
 * still coming, since libGDX's pause and destroy wait for a frame.
 */
package com.garvadex.pixelsky.host;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvadex.pixellib.PConverter;
import com.garvadex.pixellib.PText;
import com.garvadex.pixellib.ui.PButton;
import com.garvadex.pixelsky.GameStage;
import com.garvadex.pixelsky.game.BlockGroup;
import com.garvadex.pixelsky.game.actors.Player;
import com.garvadex.pixelsky.ui.UIGroup;
import com.garvadex.pixelskyrelease.android.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public class GameDriver {

	public static final int WIDTH = 480;
	public static final int HEIGHT = 720;
	private static final long FRAME_NANOS = 1000000000L / 60;

	private final ActivityController<AndroidLauncher> controller;
	private final AndroidLauncher activity;
	private final AndroidGraphics graphics;
	/**
	 * The GL10 that GLSurfaceView hands the renderer: each call goes to the GLES20 method of the
	 * same name and parameters (AndroidGraphics asks only glGetString and glViewport).
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> GLES20.class.getMethod(method.getName(), method.getParameterTypes()).invoke(null, args));
	private long lastFrame;
	private long lastIdle;
	private long downTime;
	private boolean destroyed = false;

	/**
	 * Builds AndroidLauncher through create, start, resume and visible, and gives it its surface.
	 */
	public static GameDriver start() {
		return new GameDriver(Robolectric.buildActivity(AndroidLauncher.class).setup());
	}

	/**
	 * Gives the view of an activity that went through setup() its surface, as the GL thread does
	 * when the window shows: libGDX creates the game in onSurfaceChanged.
	 */
	public GameDriver(ActivityController<AndroidLauncher> controller) {
		this.controller = controller;
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		lastFrame = System.nanoTime();
		lastIdle = lastFrame;
	}

	public AndroidLauncher getActivity() {
		return activity;
	}

	public ActivityController<AndroidLauncher> getController() {
		return controller;
	}

	/**
	 * One frame at 60 per second: libGDX runs posted runnables, processes the input queued since
	 * the last frame and renders; then the main looper runs what is due, its clock moved on by the
	 * real time passed. An activity that has started finishing is taken through pause, stop and
	 * destroy.
	 */
	public void frame() {
		sleepNanos(lastFrame + FRAME_NANOS - System.nanoTime());
		lastFrame = System.nanoTime();
		graphics.onDrawFrame(gl);
		idleMainLooper();
		// Robolectric does not take a finishing activity on through pause, stop and destroy, as
		// Android does, so the driver does it here once.
		if (activity.isFinishing() && !destroyed) {
			destroyed = true;
			withFrames(() -> controller.pause().stop().destroy());
		}
	}

	public void runFor(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end)
			frame();
	}

	/**
	 * Runs frames until the condition holds; fails when it does not within the timeout.
	 */
	public void runUntil(BooleanSupplier condition, float timeoutSeconds) {
		long end = System.nanoTime() + (long) (timeoutSeconds * 1e9);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end)
				throw new AssertionError("not reached within " + timeoutSeconds + " s; the screen shows:\n" + describeScreen());
			frame();
		}
	}

	/**
	 * Touches at pixel positions of the game view, y counted from the top; libGDX queues them
	 * and the game sees them on the next frame.
	 */
	public void touchDown(float x, float y) {
		downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void touchMove(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void touchUp(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Taps the shown button of that name at its centre, as a finger does: press, a frame, release,
	 * a frame. The top-most one is taken when several are shown.
	 */
	public void tap(String buttonName) {
		Actor button = null;
		for (Actor actor : visibleActors())
			if (actor instanceof PButton && buttonName.equals(actor.getName()))
				button = actor;
		if (button == null)
			throw new AssertionError("no button " + buttonName + " shown; the screen shows:\n" + describeScreen());
		Vector2 center = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
		tapLogical(center.x, center.y);
	}

	/**
	 * Taps at a point of the stage in logical units (y up), converted to the view's pixels.
	 */
	public void tapLogical(float x, float y) {
		dragLogical(x, y, x, y);
	}

	/**
	 * Presses at one point of the stage in logical units, moves to the other over a few frames and
	 * releases there.
	 */
	public void dragLogical(float x1, float y1, float x2, float y2) {
		touchDown(toPixelX(x1), toPixelY(y1));
		frame();
		for (int i = 1; i <= 4; i++) {
			touchMove(toPixelX(x1 + (x2 - x1) * i / 4), toPixelY(y1 + (y2 - y1) * i / 4));
			frame();
		}
		touchUp(toPixelX(x2), toPixelY(y2));
		frame();
	}

	/**
	 * One climbing throw as a player aims it: takes the lowest block whose top is above the
	 * player's middle, lets the player fall until it is 60 below that block (from there the pull
	 * carries the player on through it) and drags away from it, so the hook flies into the block
	 * as near above the player as leaves a tile to spare. False when no block is above the player.
	 */
	public boolean hookNextPlatform() {
		Player player = (Player) getStage().getPlayerGroup().getPlayerActor();
		Actor next = null;
		for (Actor actor : getStage().getActors())
			if (actor instanceof BlockGroup)
				for (Actor block : ((BlockGroup) actor).getChildren())
					if (block.getTop() > player.getCenterY() && (next == null || block.getY() < next.getY()))
						next = block;
		if (next == null)
			return false;
		Actor target = next;
		runUntil(() -> target.getY() - player.getCenterY() >= 60 || player.getBottom() < 20, 2);
		// The drag takes 0.1 s, in which the player moves on.
		float x = MathUtils.clamp(player.getCenterX(), next.getX() + 16, next.getRight() - 16);
		Vector2 drag = player.getCenter().add(player.getDx() * 0.1f, player.getDy() * 0.1f)
				.sub(x, next.getY() + next.getHeight() / 2).nor().scl(30);
		dragLogical(80, 120, 80 + drag.x, 120 + drag.y);
		return true;
	}

	private static float toPixelX(float x) {
		return x * PConverter.getScreenScale();
	}

	private static float toPixelY(float y) {
		return HEIGHT - y * PConverter.getScreenScale();
	}

	/**
	 * Presses and releases Back, which the activity's window passes to the focused game view.
	 */
	public void back() {
		long time = SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		activity.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
	}

	/**
	 * Ends a run as leaving the game does: the activity pauses (the game saves and stops its sound
	 * thread). Nothing to do once it has been destroyed.
	 */
	public void pause() {
		if (!destroyed)
			withFrames(controller::pause);
	}

	/**
	 * Runs a lifecycle step on the main thread while another thread keeps drawing frames, as the
	 * GL thread does: AndroidGraphics.pause and destroy wait until a frame has seen them. The
	 * first of those frames comes a frame period later, by when pause has normally stopped the
	 * game's rendering, so the game does not render on two threads at once.
	 */
	private void withFrames(Runnable lifecycle) {
		AtomicBoolean done = new AtomicBoolean();
		Thread glThread = new Thread(() -> {
			while (!done.get()) {
				sleepNanos(FRAME_NANOS);
				graphics.onDrawFrame(gl);
			}
		}, "GameDriver GL");
		glThread.start();
		try {
			lifecycle.run();
		}
		finally {
			done.set(true);
			try {
				glThread.join();
			}
			catch (InterruptedException ex) {
				throw new IllegalStateException(ex);
			}
		}
		idleMainLooper();
	}

	/**
	 * Real sleep: Robolectric's SystemClock.sleep only moves its clock.
	 */
	private static void sleepNanos(long nanos) {
		if (nanos <= 0)
			return;
		try {
			Thread.sleep(nanos / 1000000, (int) (nanos % 1000000));
		}
		catch (InterruptedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private void idleMainLooper() {
		long now = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastIdle));
		lastIdle = now;
	}

	/**
	 * The game stage's UI, the input processor once the intro has passed; null before.
	 */
	public UIGroup getUI() {
		Object processor = activity.getInput().getInputProcessor();
		return processor instanceof UIGroup ? (UIGroup) processor : null;
	}

	/**
	 * The game stage, once the intro has passed.
	 */
	public GameStage getStage() {
		return (GameStage) getUI().getStage();
	}

	/**
	 * The UI's screen of the given class, once it alone shows and takes touches (its show
	 * animation has ended).
	 */
	public <T extends Actor> T shownScreen(Class<T> type) {
		T found = null;
		for (Actor screen : getUI().getChildren())
			if (type.isInstance(screen))
				found = type.cast(screen);
		final T shown = found;
		runUntil(() -> Arrays.asList(type.getSimpleName()).equals(visibleScreens())
				&& shown.getTouchable() == Touchable.enabled, 5);
		return shown;
	}

	/**
	 * Class names of the UI's visible screens (its visible children), back to front.
	 */
	public List<String> visibleScreens() {
		List<String> screens = new ArrayList<String>();
		if (getUI() != null)
			for (Actor screen : getUI().getChildren())
				if (screen.isVisible())
					screens.add(screen.getClass().getSimpleName());
		return screens;
	}

	/**
	 * Names of the buttons shown on the game stage.
	 */
	public List<String> visibleButtons() {
		List<String> buttons = new ArrayList<String>();
		for (Actor actor : visibleActors())
			if (actor instanceof PButton)
				buttons.add(actor.getName());
		return buttons;
	}

	/**
	 * Texts of the PText actors shown on the game stage.
	 */
	public List<String> visibleTexts() {
		List<String> texts = new ArrayList<String>();
		for (Actor actor : visibleActors())
			if (actor instanceof PText)
				texts.add(((PText) actor).getText());
		return texts;
	}

	private List<Actor> visibleActors() {
		List<Actor> actors = new ArrayList<Actor>();
		if (getUI() != null)
			addVisible(getUI().getStage().getRoot(), actors);
		return actors;
	}

	private static void addVisible(Actor actor, List<Actor> actors) {
		if (!actor.isVisible())
			return;
		actors.add(actor);
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				addVisible(child, actors);
	}

	public String describeScreen() {
		if (getUI() == null)
			return "intro (no game stage yet)";
		return "screens: " + visibleScreens() + "\nbuttons: " + visibleButtons() + "\ntexts: " + visibleTexts();
	}
}
