package app.ui;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Match state for two players. Each FrameState in history snapshots the turn counters when it is
 * created, so undoLastRecord can put them back.
 */
public final class MatchState {
    public final String[] playerNames = new String[]{"Player1", "Player2"};
    public final int[] points = new int[]{20, 20};
    public final long[] playTimes = new long[]{0, 0};
    public int startingPlayer = 0;
    public int serverIndex = 1;
    public Calendar startTime = Calendar.getInstance();
    public Calendar endTime = Calendar.getInstance();
    public int pendingTarget = -1;
    public int currentPlayer = 0;
    public int inning = 1;
    public int activePlayer = 0;
    public int ballCounter = 0;
    /**
     * One flag per ball, indexes 0 to 8. Index 8 is special in the stats: it counts 2 points in
     * getTotalPoints and keeps a break run open in getBreakList.
     */
    public boolean[] pottedBalls = {false, false, false, false, false, false, false, false, false};
    /**
     * Raw list that must hold only FrameState. Every reader casts its items, so any other type
     * throws ClassCastException in the stat methods.
     */
    public final ArrayList history = new ArrayList();
    public boolean finished = false;

    /**
     * Same as addRecord but sets isFinished. getFoulCount counts such records, and the point
     * totals leave them out.
     */
    public final void addFinishedRecord(boolean[] ballState) {
        FrameState record = newRecord();
        record.setBonus(ballState);
        // updateBalls replaces pottedBalls with ballState and returns only the balls it newly set.
        // The loop below then clears those balls from bonusPins, so no index is true in both
        // arrays.
        record.setPins(updateBalls(ballState));
        for (int i = 0; i < record.pins.length; i++) {
            if (record.pins[i]) {
                record.bonusPins[i] = false;
            }
        }
        record.isFinished = true;
        history.add(record);
    }

    public final void addRecord(boolean[] ballState) {
        FrameState record = newRecord();
        record.setBonus(ballState);
        record.setPins(updateBalls(ballState));
        for (int i = 0; i < record.pins.length; i++) {
            if (record.pins[i]) {
                record.bonusPins[i] = false;
            }
        }
        history.add(record);
    }

    // Restores the state saved in the last record and removes it.
    public final void undoLastRecord() {
        ArrayList records = history;
        if (records.size() > 0) {
            FrameState record = (FrameState) records.get(records.size() - 1);
            // Overwrites pottedBalls with the saved bonusPins. The returned difference is not
            // needed here.
            updateBalls(record.bonusPins);
            // Reverses the field mapping in newRecord. If one of the two changes, the other must
            // change to match.
            currentPlayer = record.pinsKnocked;
            inning = record.frameNo;
            activePlayer = record.hits;
            ballCounter = record.misses;
            serverIndex = record.rolls;
            records.remove(records.size() - 1);
            FrameState lastRecord = getLastRecord();
            if (lastRecord == null || records.size() <= 0) {
            }
        }
    }

    /**
     * Cycles activePlayer through 0..length-1. The turn only advances when the new value differs
     * from currentPlayer.
     */
    public final void switchActivePlayer() {
        activePlayer++;
        if (activePlayer >= playerNames.length) {
            activePlayer = 0;
        }
        if (currentPlayer != activePlayer) {
            advanceTurn();
        }
    }

    /**
     * After playerNames.length turns the inning goes up. With 2 players, ballCounter goes 1 to 2,
     * resets to 0, and inning goes from 1 to 2. currentPlayer alternates between 0 and 1.
     */
    public final void advanceTurn() {
        ballCounter++;
        if (ballCounter >= playerNames.length) {
            ballCounter = 0;
            inning++;
        }
        int i = currentPlayer + 1;
        currentPlayer = i;
        if (i > 1) {
            currentPlayer = 0;
        }
    }

    /**
     * Finished records count in the divisor but add no pins. For example, counts 4 and 2 plus one
     * finished record give 6 / 3 = 2.0.
     */
    public final float getAverageScore(int playerIndex) {
        float totalScore = 0.0F;
        int count = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.pinsKnocked == playerIndex && record.isSpare) {
                count++;
                if (!record.isFinished) {
                    totalScore = totalScore + record.countPins();
                }
            }
        }
        if (count > 0) {
            return totalScore / (float) count;
        }
        return 0.0F;
    }

    /**
     * Percentage of the player's isSpare records that are not finished and have at least one pin.
     * For example, 3 of 4 gives 75.0.
     */
    public final float getSuccessRate(int playerIndex) {
        float successCount = 0.0F;
        float spareCount = 0.0F;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.pinsKnocked == playerIndex && record.isSpare) {
                spareCount++;
                if (record.countPins() > 0 && !record.isFinished) {
                    successCount++;
                }
            }
        }
        if (spareCount > 0.0F) {
            return successCount / spareCount * 100.0F;
        }
        return 0.0F;
    }

    public final int getFoulCount(int playerIndex) {
        int foulCount = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.pinsKnocked == playerIndex && record.isFinished) {
                foulCount++;
            }
        }
        return foulCount;
    }

    /**
     * Any isSpare record resets the count, as does any non-finished record of this player. The
     * result is the run still open at the end of history.
     */
    public final int getMaxStreak(int playerIndex) {
        if (history.size() <= 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.isSpare) {
                count = 0;
            }
            if (record.pinsKnocked == playerIndex) {
                if (record.isFinished) {
                    count++;
                } else {
                    count = 0;
                }
            }
        }
        return count;
    }

    public final int getMaxBreak(int playerIndex) {
        int maxBreak = 0;
        ArrayList breakList = getBreakList(playerIndex);
        for (int i = 0; i < breakList.size(); i++) {
            if ((Integer) breakList.get(i) > maxBreak) {
                maxBreak = (Integer) breakList.get(i);
            }
        }
        return maxBreak;
    }

    public final int getHighestScore(int playerIndex) {
        int maxScore = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            // frameNo holds the inning, so this returns the highest inning in which the player has
            // a record.
            if (record.pinsKnocked == playerIndex && record.frameNo > maxScore) {
                maxScore = record.frameNo;
            }
        }
        return maxScore;
    }

    public final int getSafetyCount(int playerIndex) {
        int safetyCount = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.pinsKnocked == playerIndex && record.pins[8]) {
                safetyCount++;
            }
        }
        return safetyCount;
    }

    public final FrameState getLastRecord() {
        if (history.size() > 0) {
            return (FrameState) history.get(history.size() - 1);
        }
        return null;
    }

    public final float getAverageBreak(int playerIndex) {
        ArrayList breakList = new ArrayList();
        ArrayList breakRuns = getBreakList(playerIndex);
        float totalBreaks = 0.0F;

        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            // Records with index 8 set count only among the last two entries. A finished record
            // right after one by the same player adds nothing.
            if (record.pinsKnocked == playerIndex && !record.isSpare && !record.isStrike && (!record.pins[8] || i >= history.size() - 2)) {
                if (!record.isFinished || i <= 0 || ((FrameState) history.get(i - 1)).pinsKnocked != playerIndex) {
                    totalBreaks++;
                }
            }
        }

        float totalPoints = 0.0F;
        for (int i = 0; i < breakRuns.size(); i++) {
            totalPoints += (Integer) breakRuns.get(i);
        }
        if (totalBreaks > 0.0F) {
            return totalPoints / totalBreaks;
        }
        return 0.0F;
    }

    public final int getTotalPoints(int playerIndex) {
        int totalScore = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.pinsKnocked == playerIndex && !record.isFinished) {
                int frameScore = 0;
                // For example, pins 0, 3 and 8 set give 1 + 1 + 2 = 4.
                for (int pin = 0; pin < record.pins.length; pin++) {
                    if (record.pins[pin]) {
                        if (pin == 8) {
                            frameScore += 2;
                        } else {
                            frameScore++;
                        }
                    }
                }
                totalScore += frameScore;
            }
        }
        return totalScore;
    }

    public final int countNineBallRacks(int playerIndex) {
        int racks = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.pinsKnocked == playerIndex && record.isSpare) {
                int spareIndex = 0;
                // Uses the first isSpare record with the same rolls value, plus the record after
                // it if there is one. A rack counts only when the total is exactly 9, for example
                // 6 + 3.
                for (int j = 0; j < history.size(); j++) {
                    FrameState otherRecord = (FrameState) history.get(j);
                    if (otherRecord.rolls == record.rolls && otherRecord.isSpare) {
                        spareIndex = j;
                        break;
                    }
                }
                int pinTotal = ((FrameState) history.get(spareIndex)).countPins();
                if (history.size() > spareIndex + 1) {
                    pinTotal += ((FrameState) history.get(spareIndex + 1)).countPins();
                }
                if (pinTotal == 9) {
                    racks++;
                }
            }
        }
        return racks;
    }

    public final float getNineBallRate(int playerIndex) {
        float spareCount = 0.0F;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.pinsKnocked == playerIndex && record.isSpare) {
                spareCount++;
            }
        }
        int nineBallCount = countNineBallRacks(playerIndex);
        if (spareCount > 0.0F) {
            return (float) nineBallCount / spareCount * 100.0F;
        }
        return 0.0F;
    }

    public final float getSafetyRate(int playerIndex) {
        ArrayList breakRuns = getBreakList(playerIndex);
        float totalBreaks = 0.0F;

        for (int i = 0; i < breakRuns.size(); i++) {
            totalBreaks += (Integer) breakRuns.get(i);
        }

        float safetyCount = 0.0F;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            // When the player is pendingTarget, the final record is left out.
            if (record.pinsKnocked == playerIndex && !record.isSpare && !record.isStrike && !record.pins[8] && (playerIndex != pendingTarget || i <= history.size() - 2)) {
                if (!record.isFinished || i <= 0 || ((FrameState) history.get(i - 1)).pinsKnocked != playerIndex) {
                    safetyCount++;
                }
            }
        }
        float totalSafety = totalBreaks + safetyCount;
        if (totalSafety > 0.0F) {
            // Break points as a share of break points plus safety count. For example, 30 and 10
            // give 75.0.
            return totalBreaks / totalSafety * 100.0F;
        }
        return 0.0F;
    }

    /**
     * Counts add up across the player's qualifying records while index 8 is set. A record without
     * index 8 closes the run. For example, 2 (with 8) then 3 (without) gives one entry of 5. An
     * open run is added at the end only if it is above 0.
     */
    public final ArrayList getBreakList(int playerIndex) {
        ArrayList breakList = new ArrayList();
        int currentBreak = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.pinsKnocked == playerIndex && !record.isSpare && !record.isFinished && !record.isStrike) {
                currentBreak += record.countPins();
                if (!record.pins[8]) {
                    breakList.add(currentBreak);
                    currentBreak = 0;
                }
            }
        }
        if (currentBreak > 0) {
            breakList.add(currentBreak);
        }
        return breakList;
    }

    public final FrameState newRecord() {
        FrameState record = new FrameState();
        record.pinsKnocked = currentPlayer;
        record.frameNo = inning;
        record.hits = activePlayer;
        record.misses = ballCounter;
        record.rolls = serverIndex;
        return record;
    }

    // Returns the given balls minus those already set before, then stores the given state.
    public final boolean[] updateBalls(boolean[] ballState) {
        boolean[] resultBalls = new boolean[9];
        for (int i = 0; i < 9; i++) {
            resultBalls[i] = pottedBalls[i];
        }

        for (int i = 0; i < 9; i++) {
            // ballState needs at least 9 entries. For example, a ball set both before and now
            // gives false, and a ball set only now gives true.
            if (pottedBalls[i] && ballState[i]) {
                resultBalls[i] = false;
            } else {
                resultBalls[i] = ballState[i];
            }
        }
        for (int i = 0; i < 9; i++) {
            pottedBalls[i] = ballState[i];
        }
        return resultBalls;
    }
}
