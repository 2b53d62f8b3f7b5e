package com.garvadex.pixellib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvadex.pixellib.PConverter;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * PUIProcessor: only shown, touchable buttons in shown, touchable groups take a press, and only a
 * release on the pressed button pushes it, once.
 */
public class PUIProcessorTest {

	private final Group root = new Group();
	private final Group group = new Group();
	/**
	 * No sound manager; no push sound is set, so it is never used.
	 */
	private final PUIProcessor processor = new PUIProcessor(root, null);
	private final List<String> pushes = new ArrayList<String>();

	/**
	 * A 240 pixel high window at scale 1, so a logic point (x, y) is touched at (x, 240 - y).
	 */
	@Before
	public void setWindow() {
		// Every Graphics call answers 240, the height used to flip input y.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
				(proxy, method, args) -> 240);
		PConverter.setScreenScale(1);
		// The group moves 100 units right, so a button at local x 10 covers root x 110 to 130.
		group.setPosition(100, 0);
		root.addActor(group);
	}

	/**
	 * A 20 x 20 button at (x, 10) whose pushes are recorded by name.
	 */
	private PButton addButton(Group parent, String name, float x) {
		PButton button = new PButton(new TextureRegion(), x, 10);
		button.setSize(20, 20);
		button.setName(name);
		// Returns true only for push events, marking them handled.
		button.addListener(event -> event instanceof PPushButtonEvent && pushes.add(event.getTarget().getName()));
		parent.addActor(button);
		return button;
	}

	private boolean tap(int x, int y, int upX, int upY) {
		boolean taken = processor.touchDown(x, 240 - y, 0, 0);
		// The result of touchUp is ignored; only whether the press was taken is returned.
		processor.touchUp(upX, 240 - upY, 0, 0);
		return taken;
	}

	@Test
	public void onlyAReleaseOnThePressedButtonPushesIt() {
		addButton(root, "a", 10);
		// Button a spans 10 to 30 on both axes, so (20, 20) is on it.
		assertTrue(tap(20, 20, 20, 20));
		assertEquals("[a]", pushes.toString());
		// Released at x 60, off the button, so the press is taken but no push is recorded.
		assertTrue(tap(20, 20, 60, 20));
		assertEquals("[a]", pushes.toString());
	}

	@Test
	public void hiddenAndUntouchableTakeNoTouch() {
		addButton(root, "hidden", 10).setVisible(false);
		addButton(root, "untouchable", 40).setTouchable(Touchable.disabled);
		addButton(group, "inGroup", 10);
		// The hidden button at 10 to 30 is skipped.
		assertFalse(tap(20, 20, 20, 20));
		// x 50 lies on the untouchable button, which spans 40 to 60.
		assertFalse(tap(50, 20, 50, 20));
		group.setTouchable(Touchable.disabled);
		// Root x 120 is x 20 in the group, on inGroup, but the group is disabled.
		assertFalse(tap(120, 20, 120, 20));
		group.setTouchable(Touchable.enabled);
		group.setVisible(false);
		assertFalse(tap(120, 20, 120, 20));
		assertEquals("[]", pushes.toString());
		// The same button in a shown, touchable group does take it.
		group.setVisible(true);
		assertTrue(tap(120, 20, 120, 20));
		assertEquals("[inGroup]", pushes.toString());
	}
}
