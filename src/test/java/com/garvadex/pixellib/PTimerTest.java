package com.garvadex.pixellib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * PTimer counts down by the frame delta: a Once timer fires once and stops, a Repeat timer fires
 * each period and carries the overshoot into the next one.
 */
public class PTimerTest {

	/**
	 * Counts timerFinished calls. JUnit makes a new instance for each test, so it starts at 0.
	 */
	private int fired = 0;

	private PTimer timer = new PTimer(new PITimerListener() {
		@Override
		public void timerTick(PTimer timer, float delta) {
		}

		@Override
		public void timerFinished(PTimer timer) {
			fired++;
		}
	});

	@Test
	public void onceFiresOnceAndStops() {
		timer.run(1);
		// 0.75 s leaves 0.25 s of the 1 s period.
		timer.act(0.75f);
		assertEquals(0, fired);
		// 0.5 s past the end, and it still fires only once.
		timer.act(0.75f);
		assertEquals(1, fired);
		assertFalse(timer.isRun());
		// A stopped timer ignores any further time.
		timer.act(5);
		assertEquals(1, fired);
	}

	@Test
	public void repeatFiresEachPeriodWithOvershootCarried() {
		timer.setCurrentType(PTimer.TimerType.Repeat);
		timer.run(1);
		timer.act(0.75f);
		timer.act(0.75f);
		assertEquals(1, fired);
		assertTrue(timer.isRun());
		// 0.5 s overshot the first period, so the second ends 0.5 s later, not a whole period.
		timer.act(0.5f);
		assertEquals(2, fired);
	}
}
