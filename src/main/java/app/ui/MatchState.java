/*
 * Keeps the live state of a two-player match and a history of FrameState records, one per recorded
 * turn, and derives per-player statistics from that history. addRecord and addFoulRecord snapshot
 * the turn counters through newRecord and let updateBalls work out which balls are newly down;
 * undoLastRecord reverses both steps. switchActivePlayer and advanceTurn move currentPlayer,
 * ballCounter and inning forward. The statistic methods only read history and filter records by
 * their player field.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Match state for two players. Each FrameState in history snapshots the turn counters when it is
 * created, so undoLastRecord can put them back.
 */
public final class MatchState {
    /**
     * Its length drives the wraparound in switchActivePlayer and in advanceTurn's ballCounter,
     * while advanceTurn wraps currentPlayer after 1 regardless.
     */
    public final String[] playerNames = new String[]{"Player1", "Player2"};
    public final int[] points = new int[]{20, 20};
    public final long[] playTimes = new long[]{0, 0};
    /**
     * No method in this class reads or changes it after initialization.
     */
    public int startingPlayer = 0;
    /**
     * Copied into each new record; countNineBallRacks groups break records by this value.
     */
    public int rack = 1;
    public Calendar startTime = Calendar.getInstance();
    public Calendar endTime = Calendar.getInstance();
    /**
     * -1 matches no player index; getSafetyRate leaves out the last record of the player whose
     * index equals this.
     */
    public int pendingTarget = -1;
    /**
     * Whose turn it is; newRecord stores it as record.player, which every statistic filters on.
     */
    public int currentPlayer = 0;
    /**
     * Starts at 1 and grows only through advanceTurn, except when undoLastRecord restores a saved
     * value.
     */
    public int inning = 1;
    /**
     * Cycled by switchActivePlayer and compared with currentPlayer to decide whether the turn
     * advances.
     */
    public int activePlayer = 0;
    /**
     * Counts turns within the current inning; advanceTurn wraps it at playerNames.length and then
     * raises inning.
     */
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
     * Same as addRecord but sets isFoul. getFoulCount counts such records, and the point
     * totals leave them out.
     */
    public final void addFoulRecord(boolean[] ballState) {
        // The record is built before updateBalls runs, so its counters are those of the turn being
        // recorded.
        FrameState record = newRecord();
        record.setPottedBefore(ballState);
        // updateBalls replaces pottedBalls with ballState and returns only the balls it newly set.
        // The loop below then clears those balls from pottedBefore, so no index is true in both
        // arrays.
        record.setPocketed(updateBalls(ballState));
        for (int i = 0; i < record.pocketed.length; i++) {
            if (record.pocketed[i]) {
                record.pottedBefore[i] = false;
            }
        }
        record.isFoul = true;
        history.add(record);
    }

    /**
     * Same steps as addFoulRecord without the foul flag, so the record counts toward point totals
     * and break runs. For example, with balls 0 and 1 already set and ballState setting 0, 1 and
     * 4, updateBalls returns only ball 4 as pocketed, and the loop leaves 0 and 1 in pottedBefore.
     */
    public final void addRecord(boolean[] ballState) {
        FrameState record = newRecord();
        record.setPottedBefore(ballState);
        record.setPocketed(updateBalls(ballState));
        for (int i = 0; i < record.pocketed.length; i++) {
            if (record.pocketed[i]) {
                record.pottedBefore[i] = false;
            }
        }
        history.add(record);
    }

    // Restores the state saved in the last record and removes it.
    public final void undoLastRecord() {
        // An empty history makes this a no-op.
        ArrayList records = history;
        if (records.size() > 0) {
            FrameState record = (FrameState) records.get(records.size() - 1);
            // Overwrites pottedBalls with the saved pottedBefore. The returned difference is not
            // needed here.
            updateBalls(record.pottedBefore);
            // Reverses the field mapping in newRecord. If one of the two changes, the other must
            // change to match.
            currentPlayer = record.player;
            inning = record.inning;
            activePlayer = record.activePlayer;
            ballCounter = record.ballCounter;
            rack = record.rack;
            // The record is removed only after its fields have been read back.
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
        // For example, activePlayer 1 wraps to 0; if currentPlayer is 1 the values differ and the
        // turn advances, and if they match nothing else changes.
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
        // currentPlayer wraps after 1 whatever playerNames.length is, so it only cycles between 0
        // and 1.
        int i = currentPlayer + 1;
        currentPlayer = i;
        if (i > 1) {
            currentPlayer = 0;
        }
    }

    /**
     * Foul records count in the divisor but add no balls. For example, counts 4 and 2 plus one
     * foul record give 6 / 3 = 2.0.
     */
    public final float getAverageScore(int playerIndex) {
        float totalScore = 0.0F;
        int count = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            // Only the player's isBreak records enter; other records affect neither the total nor
            // the count.
            if (record.player == playerIndex && record.isBreak) {
                count++;
                if (!record.isFoul) {
                    totalScore = totalScore + record.countPocketed();
                }
            }
        }
        if (count > 0) {
            return totalScore / (float) count;
        }
        return 0.0F;
    }

    /**
     * Percentage of the player's isBreak records that are not fouls and have at least one ball pocketed.
     * For example, 3 of 4 gives 75.0.
     */
    public final float getSuccessRate(int playerIndex) {
        float successCount = 0.0F;
        float breakCount = 0.0F;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.player == playerIndex && record.isBreak) {
                breakCount++;
                if (record.countPocketed() > 0 && !record.isFoul) {
                    successCount++;
                }
            }
        }
        // With no break records this returns 0 instead of dividing by zero.
        if (breakCount > 0.0F) {
            return successCount / breakCount * 100.0F;
        }
        return 0.0F;
    }

    /**
     * Counts every foul record of the player, whether a break or not, across all racks.
     */
    public final int getFoulCount(int playerIndex) {
        int foulCount = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.player == playerIndex && record.isFoul) {
                foulCount++;
            }
        }
        return foulCount;
    }

    /**
     * Any isBreak record resets the count, as does any record of this player that is not a foul. The
     * result is the run still open at the end of history.
     */
    public final int getMaxStreak(int playerIndex) {
        // An empty history returns 0, the same result the loop would give.
        if (history.size() <= 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            // A break by either player resets the run before this record's own check, so a foul on
            // a break record still counts as 1.
            if (record.isBreak) {
                count = 0;
            }
            if (record.player == playerIndex) {
                if (record.isFoul) {
                    count++;
                } else {
                    count = 0;
                }
            }
        }
        return count;
    }

    /**
     * Largest entry of getBreakList, or 0 when the list is empty; runs of 5, 2 and 7 give 7.
     */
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

    public final int getHighestInning(int playerIndex) {
        int maxInning = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            // Compares the record inning, so this returns the highest inning in which the player has
            // a record.
            if (record.player == playerIndex && record.inning > maxInning) {
                maxInning = record.inning;
            }
        }
        return maxInning;
    }

    /**
     * Counts the player's records with index 8 set in pocketed, of any kind, fouls included.
     */
    public final int getSafetyCount(int playerIndex) {
        int safetyCount = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.player == playerIndex && record.pocketed[8]) {
                safetyCount++;
            }
        }
        return safetyCount;
    }

    /**
     * Returns null on an empty history, so callers must check before using the result.
     */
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

        // The divisor counts the player's eligible records, while the numerator is the sum of the
        // getBreakList runs. For example, runs of 5 and 3 over four eligible records give 8 / 4 =
        // 2.0.
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            // Records with index 8 set count only among the last two entries. A foul record
            // right after one by the same player adds nothing.
            if (record.player == playerIndex && !record.isBreak && !record.isPush && (!record.pocketed[8] || i >= history.size() - 2)) {
                if (!record.isFoul || i <= 0 || ((FrameState) history.get(i - 1)).player != playerIndex) {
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

    /**
     * Sums the pocketed balls of the player's non-foul records, break records included, with index
     * 8 worth 2.
     */
    public final int getTotalPoints(int playerIndex) {
        int totalScore = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.player == playerIndex && !record.isFoul) {
                int frameScore = 0;
                // For example, balls 0, 3 and 8 set give 1 + 1 + 2 = 4.
                for (int ball = 0; ball < record.pocketed.length; ball++) {
                    if (record.pocketed[ball]) {
                        if (ball == 8) {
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

    /**
     * Runs once per break record of the player. The pocketed total comes from the first break
     * record of that rack, which may belong to either player.
     */
    public final int countNineBallRacks(int playerIndex) {
        int racks = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.player == playerIndex && record.isBreak) {
                int breakIndex = 0;
                // Uses the first isBreak record with the same rack value, plus the record after
                // it if there is one. A rack counts only when the total is exactly 9, for example
                // 6 + 3.
                for (int j = 0; j < history.size(); j++) {
                    FrameState otherRecord = (FrameState) history.get(j);
                    if (otherRecord.rack == record.rack && otherRecord.isBreak) {
                        breakIndex = j;
                        break;
                    }
                }
                // The search always finds a match, because the current record itself qualifies, so
                // breakIndex is at most i.
                int pocketedTotal = ((FrameState) history.get(breakIndex)).countPocketed();
                if (history.size() > breakIndex + 1) {
                    pocketedTotal += ((FrameState) history.get(breakIndex + 1)).countPocketed();
                }
                if (pocketedTotal == 9) {
                    racks++;
                }
            }
        }
        return racks;
    }

    /**
     * The count from countNineBallRacks as a share of the player's break records; 1 of 4 gives
     * 25.0.
     */
    public final float getNineBallRate(int playerIndex) {
        float breakCount = 0.0F;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.player == playerIndex && record.isBreak) {
                breakCount++;
            }
        }
        int nineBallCount = countNineBallRacks(playerIndex);
        if (breakCount > 0.0F) {
            return (float) nineBallCount / breakCount * 100.0F;
        }
        return 0.0F;
    }

    public final float getSafetyRate(int playerIndex) {
        // totalBreaks here is the sum of points in the player's break runs, not a count of
        // records.
        ArrayList breakRuns = getBreakList(playerIndex);
        float totalBreaks = 0.0F;

        for (int i = 0; i < breakRuns.size(); i++) {
            totalBreaks += (Integer) breakRuns.get(i);
        }

        float safetyCount = 0.0F;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            // When the player is pendingTarget, the final record is left out.
            if (record.player == playerIndex && !record.isBreak && !record.isPush && !record.pocketed[8] && (playerIndex != pendingTarget || i <= history.size() - 2)) {
                // As in getAverageBreak, a foul right after the same player's record is not
                // counted a second time.
                if (!record.isFoul || i <= 0 || ((FrameState) history.get(i - 1)).player != playerIndex) {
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
        // Holds Integer run totals. Break, foul and push records are skipped without closing a
        // run.
        ArrayList breakList = new ArrayList();
        int currentBreak = 0;
        for (int i = 0; i < history.size(); i++) {
            FrameState record = (FrameState) history.get(i);
            if (record.player == playerIndex && !record.isBreak && !record.isFoul && !record.isPush) {
                currentBreak += record.countPocketed();
                if (!record.pocketed[8]) {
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

    /**
     * Only the five turn counters are copied here; ball arrays and flags are left to the caller.
     */
    public final FrameState newRecord() {
        FrameState record = new FrameState();
        record.player = currentPlayer;
        record.inning = inning;
        record.activePlayer = activePlayer;
        record.ballCounter = ballCounter;
        record.rack = rack;
        return record;
    }

    // Returns the given balls minus those already set before, then stores the given state.
    public final boolean[] updateBalls(boolean[] ballState) {
        // resultBalls is first filled from pottedBalls, but the next loop overwrites every entry,
        // so only the rule in that loop decides the result.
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
        // pottedBalls is overwritten only after the comparison, which needs its old values.
        for (int i = 0; i < 9; i++) {
            pottedBalls[i] = ballState[i];
        }
        return resultBalls;
    }
}
