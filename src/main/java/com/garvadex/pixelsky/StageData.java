/*
 * Holds per-run lookups for the stage. It keeps a bounded list of scores where falls happened,
 * three randomly placed star scores, and the records list that is searched for an entry matching a
 * score.
 */
package com.garvadex.pixelsky;

import com.garvadex.pixelsky.game.actors.Record;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class StageData {
    private ArrayList<Record> records;
    /**
     * Every slot holds 0 until reset runs, so before then checkStars(0) is true.
     */
    private int[] starsPlaces = new int[3];
    private LinkedList<Integer> falls = new LinkedList<Integer>();
    private Random rnd;

    public StageData(ArrayList<Record> records, Random rnd){
        this.rnd = rnd;
        setRecords(records);
    }

    /**
     * Keeps at most 10 distinct scores, dropping the oldest first. If the list already holds 10
     * when a new score arrives, the earliest one is removed and the new one is appended.
     */
    public void addFall(int score){
        if(!falls.contains(score)){
            if(falls.size()==10)
                falls.removeFirst();
            falls.add(score);
        }
    }

    public boolean checkFall(int score){
        return falls.contains(score);
    }

    public void setRecords(ArrayList<Record> records){
        this.records = records;
    }

    /**
     * The loop stops at the first star score equal to currentPoint.
     */
    public boolean checkStars(int currentPoint){
        boolean result = false;
        for(int score : starsPlaces){
            if(currentPoint==score){ result = true; break; }
        }

        return result;
    }

    /**
     * Returns the first record whose score equals point, or null. The records list must not be
     * null by the time this is called.
     */
    public Record checkRecord(int point) {
        Record record = null;
        Record candidate;

        for(int i = 0; i < records.size(); i++) {
            candidate = records.get(i);
            if(point == candidate.getScore()){
                record = candidate;
                break;
            }
        }

        return record;
    }

    /**
     * Spreads the stars over consecutive bands of 15: the first lands on 15 to 29, the second on
     * 30 to 44, and the third on 45 to 59.
     */
    public void reset(){
        for(int i = 0; i < starsPlaces.length; i++){
            starsPlaces[i] = (i+1)*15 + rnd.nextInt(15);
        }
    }
}
