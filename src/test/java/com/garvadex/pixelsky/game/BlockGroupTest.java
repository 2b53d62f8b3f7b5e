package com.garvadex.pixelsky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.garvadex.pixellib.PActor;
import com.garvadex.pixellib.PIResources;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Random;

/**
 * BlockGroup.lineCollision: the edge a hook's path enters a block through, and no hit when the
 * path passes by.
 */
public class BlockGroupTest {

	private final BlockGroup blocks;
	/**
	 * The 64 x 16 start block the group builds; the points below are in its local space.
	 */
	private final PActor block;

	/**
	 * The group only keeps the regions it is given; building blocks needs the theme's regions,
	 * which are not drawn here.
	 */
	public BlockGroupTest() {
		PIResources resources = (PIResources) Proxy.newProxyInstance(PIResources.class.getClassLoader(),
				new Class<?>[] {PIResources.class}, (proxy, method, args) -> null);
		Theme theme = new Theme();
		theme.getTopBlockRegions().add(new TextureRegion());
		theme.getBottomBlockRegions().add(new TextureRegion());
		blocks = new BlockGroup(resources, 160, 240, new Random(1), theme, null);
		// The start block is the group's first child.
		block = blocks.getFirstChild();
	}

	private BlockGroup.Edge edge(float x1, float y1, float x2, float y2) {
		BlockGroup.BlockCollision collision = blocks.lineCollision(block, new Vector2(x1, y1), new Vector2(x2, y2));
		return collision == null ? null : collision.collisionEdge;
	}

	@Test
	public void pathGivesTheEdgeItEntersThrough() {
		// A path runs from the first point to the second, and the edge given is the one it crosses
		// on the way in.
		assertEquals(BlockGroup.Edge.Top, edge(30, 30, 34, 8));
		assertEquals(BlockGroup.Edge.Bottom, edge(30, -10, 34, 8));
		assertEquals(BlockGroup.Edge.Left, edge(-10, 20, 10, 0));
		// The same edge results whether the path goes down or up across it.
		assertEquals(BlockGroup.Edge.Left, edge(-10, 0, 10, 20));
		assertEquals(BlockGroup.Edge.Right, edge(74, 20, 54, 0));
		assertEquals(BlockGroup.Edge.Right, edge(74, 0, 54, 20));
		// Level paths cross from side to side, at their own height.
		assertEquals(BlockGroup.Edge.Left, edge(-10, 8, 10, 8));
		assertEquals(BlockGroup.Edge.Right, edge(74, 16, 54, 16));
		// For this path the collision point is the block's centre (32, 8), not where the path
		// enters at x 0.
		assertEquals(new Vector2(32, 8), blocks.lineCollision(block, new Vector2(-10, 8), new Vector2(10, 8)).collisionPoint);
	}

	@Test
	public void pathPassingByMisses() {
		assertNull(edge(-20, 0, -5, 16));
		// Stays above the top at y 16 all the way.
		assertNull(edge(30, 20, 40, 30));
		// Crosses the block's rows and columns but passes the top-left corner.
		assertNull(edge(-10, 10, 10, 30));
	}
}
