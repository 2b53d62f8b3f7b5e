package com.garvadex.pixellib;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Matrix4;

import org.junit.Test;

/**
 * PGroup.computeTransform: a group's place in screen units, combined with a parent group of
 * another class, its origin scaled like its position.
 */
public class PGroupTest {

	@Test
	public void nestedGroupAddsItsParentAndScalesItsOrigin() {
		PConverter.setScreenScale(2f);
		// A PDynamicGroup parent, so the child is combined with a parent of another class.
		PDynamicGroup parent = new PDynamicGroup();
		parent.setPosition(10, 20);
		PGroup child = new PGroup();
		child.setPosition(3, 4);
		child.setOrigin(5, 5);
		parent.addActor(child);

		parent.computeTransform();
		Matrix4 transform = child.computeTransform();
		// (10 + 3) * 2 and (20 + 4) * 2: the origin moves the pivot, not the group.
		assertEquals(26f, transform.val[Matrix4.M03], 0.001f);
		assertEquals(48f, transform.val[Matrix4.M13], 0.001f);
		// Put back, so that other tests run at scale 1.
		PConverter.setScreenScale(1f);
	}
}
