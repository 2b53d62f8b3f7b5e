/*
 * Checks StageData against a fixed list of records and a Random seeded with 7, so its star
 * placement repeats from run to run; JUnit builds a fresh instance for each test.
 */
package com.garvadex.pixelsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garvadex.pixelsky.game.actors.Record;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * StageData: the falls kept for graves, the star places of a run and the record signs.
 */
public class StageDataTest {

	/**
	 * Kept by reference so that checkRecord can be checked against the earlier of the two records
	 * that scored 20.
	 */
	private final Record first = new Record("first", 20);
	private final StageData data = new StageData(new ArrayList<Record>(Arrays.asList(new Record("low", 10), first, new Record("second", 20))), new Random(7));

	@Test
	public void fallsKeepTenDistinctDroppingTheOldest() {
		for (int score = 1; score <= 10; score++)
			data.addFall(score);
		// A duplicate neither takes a place nor pushes one out.
		data.addFall(5);
		assertTrue(data.checkFall(1));
		// Ten falls are already kept, so an eleventh pushes out 1, the oldest.
		data.addFall(11);
		assertFalse(data.checkFall(1));
		for (int score = 2; score <= 11; score++)
			assertTrue(data.checkFall(score));
	}

	@Test
	public void starsStandOncePerBand() {
		data.reset();
		int[] perBand = new int[5];
		// Points 0 to 74 give five bands of 15; point / 15 picks the band, so point 37 counts in
		// band 2.
		for (int point = 0; point < 75; point++)
			if (data.checkStars(point))
				perBand[point / 15]++;
		assertEquals("[0, 1, 1, 1, 0]", Arrays.toString(perBand));
	}

	@Test
	public void checkRecordFindsTheFirstWithThatScore() {
		// assertSame, because "second" also has score 20 and must not be returned.
		assertSame(first, data.checkRecord(20));
		assertNull(data.checkRecord(15));
	}
}
