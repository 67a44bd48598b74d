/*
 * Keeps one player's name, color and chara indexes and list of ScoreSheet games, and computes
 * statistics over that list. startNewGame puts a fresh sheet at index 0 and selects it through
 * currentIndex, which is -1 when nothing is selected. The averaging methods count only sheets
 * whose finished flag is set and return 0 when none are. The per-game getters return -1 or "error"
 * for index -1, an index past the end or an unfinished sheet.
 */
package app.ui;

import com.zenritix.count9.Globals;

import java.util.ArrayList;
import java.util.Collections;

import lombok.val;

public final class PlayerStats {
    public String name = "";
    public ArrayList<ScoreSheet> games = new ArrayList<>();
    /**
     * -1 means no game selected: getCurrentGame then returns null and nextActiveIndex returns -1.
     */
    public int currentIndex = -1;
    public int colorIndex = 0;
    public int charaIndex = 0;
    public boolean dirty = false;

    public PlayerStats() {
        this.name = "New Player";
        this.games = new ArrayList();
    }

    public final void startNewGame() {
        // Inserting at the front shifts every existing sheet up by one, so an index kept from
        // before this call now points one sheet earlier in the old order, e.g. old sheet 2 has
        // moved to 3.
        currentIndex = 0;
        val newGame = new ScoreSheet();
        games.add(0, newGame);
    }

    public final float getAverageBreakRate() {
        float sum = 0f;
        int num = 0;
        for (int i = 0; i < games.size(); i++) {
            val game = (ScoreSheet) games.get(i);
            if (game.finished) {
                num++;
                sum += game.breakRate();
            }
        }
        // Dividing only when num > 0 returns 0 for no finished sheets instead of NaN; the other
        // averages below use the same guard.
        return (num > 0) ? (sum / num) : 0f;
    }

    public final int countFinishedGames() {
        int count = 0;
        for (int i = 0; i < games.size(); i++) {
            val game = (ScoreSheet) games.get(i);
            if (game.finished) {
                count++;
            }
        }
        return count;
    }

    public final int getHighRun(int gameIndex, boolean withBreak) {
        // Index -1, an index past the end and an unfinished sheet all give -1.
        if (gameIndex != -1 && gameIndex < games.size()) {
            val game = (ScoreSheet) games.get(gameIndex);
            if (game.finished) {
                return game.highRun(withBreak);
            }
        }
        return -1;
    }

    public final float getAverageHighRun(boolean withBreak) {
        float sum = 0f;
        int numCalculated = 0;
        for (int i = 0; i < games.size(); i++) {
            val game = (ScoreSheet) games.get(i);
            if (game.finished) {
                numCalculated++;
                sum += (float) game.highRun(withBreak);
            }
        }
        return (numCalculated > 0) ? (sum / numCalculated) : 0f;
    }

    public final float getAverageIllegal() {
        float sum = 0f;
        int numCalculated = 0;
        for (int i = 0; i < games.size(); i++) {
            val game = (ScoreSheet) games.get(i);
            if (game.finished) {
                numCalculated++;
                sum += game.sumIllegals();
            }
        }
        return (numCalculated > 0) ? (sum / numCalculated) : 0f;
    }

    public final String getTopMissBalls() {
        // count[n] tallies how often ball number n appears in the frame items of finished sheets,
        // and index[n] starts as n so the ball number travels with its count through the sort; an
        // item outside 0..9 throws ArrayIndexOutOfBoundsException.
        val count = new int[10];
        val index = new int[10];
        for (int i = 0; i < 10; i++) {
            count[i] = 0;
            index[i] = i;
        }
        for (int j = 0; j < games.size(); j++) {
            val game = (ScoreSheet) games.get(j);
            if (game.finished) {
                for (int k = 0; k < game.frameCount; k++) {
                    val state = game.frames[k];
                    for (int m = 0; m < state.items.size(); m++) {
                        int n = ((Integer) state.items.get(m));
                        count[n]++;
                    }
                }
            }
        }
        // Bubble sort into descending count order: each pass c moves the largest remaining count
        // down to slot c, and the strict > keeps tied balls in ascending number order.
        for (int c = 0; c < 9; c++) {
            for (int d = 9; d > c; d--) {
                if (count[d] > count[d - 1]) {
                    int tmp = count[d];
                    count[d] = count[d - 1];
                    count[d - 1] = tmp;
                    tmp = index[d];
                    index[d] = index[d - 1];
                    index[d - 1] = tmp;
                }
            }
        }
        // Only the top three balls with a nonzero count are joined, e.g. counts of 5 for ball 3, 4
        // for ball 0 and 2 for ball 7 give "3 ,B ,7" once ball 0 is replaced by B; no tallied
        // balls at all give "none".
        String result = "";
        if (count[0] > 0) {
            result = result + Integer.toString(index[0]);
        }
        if (count[1] > 0) {
            result = result + " ," + Integer.toString(index[1]);
        }
        if (count[2] > 0) {
            result = result + " ," + Integer.toString(index[2]);
        }
        result = result.replaceAll("0", "B");
        if (result.equals("")) result = "none";
        return result;
    }

    public final ScoreSheet getCurrentGame() {
        if (currentIndex < 0 ||
                currentIndex >= games.size())
        {
            return null;
        }
        return (ScoreSheet) games.get(currentIndex);
    }

    public final float getAveragePenalty() {
        float sum = 0f;
        int numCalculated = 0;
        for (int i = 0; i < games.size(); i++) {
            val game = (ScoreSheet) games.get(i);
            if (game.finished) {
                numCalculated++;
                sum += (float) game.sumPenalties();
            }
        }
        return (numCalculated > 0) ? (sum / numCalculated) : 0f;
    }

    public final String getFormattedTime(int gameIndex) {
        if (gameIndex == -1) {
            return "error";
        }
        if (gameIndex >= games.size()) {
            return "error";
        }
        val game = (ScoreSheet) games.get(gameIndex);
        if(!game.finished){
            return "error";
        }
        // The sheet's timestamp is handed to Globals.formatDuration; getAverageTime formats the
        // mean of the same field.
        return Globals.formatDuration(game.timestamp);
    }

    public final String getAverageTime() {
        long sum = 0L;
        int num = 0;
        for (int i = 0; i < games.size(); i++) {
            val game = ((ScoreSheet) games.get(i));
            if (game.finished) {
                num++;
                sum += game.timestamp;
            }
        }
        // The long sum is divided as a float and cast back, so the fraction is dropped: 1000 and
        // 2001 average to 1500.
        return Globals.formatDuration(((long) ((num > 0) ? (((float) sum) / num) : 0f)));
    }

    public final float getPocketAverage(int gameIndex, boolean withBreak) {
        if (gameIndex != -1 && gameIndex < games.size()) {
            val game = (ScoreSheet) games.get(gameIndex);
            if (game.finished) {
                return (game.pocketAverage(withBreak));
            }
        }
        return -1f;
    }

    public final float getAveragePocketAverage(boolean withBreak) {
        float sum = 0f;
        int count = 0;
        for (int i = 0; i < games.size(); i++) {
            val game = (ScoreSheet) games.get(i);
            if (game.finished) {
                count++;
                sum += game.pocketAverage(withBreak);
            }
        }
        float r = (count > 0) ? (sum / count) : 0f;
        return r;
    }

    public final int nextActiveIndex() {
        if (currentIndex == -1) {
            return -1;
        }
        // Searches after the current sheet for the first finished one, e.g. currentIndex 0 over
        // [current, unfinished, finished] gives 2; reaching the end without one gives -1.
        int ix = currentIndex + 1;
        if (ix >= games.size()) {
            return -1;
        }
        do {
            val score = (ScoreSheet) games.get(ix);
            if (score.finished) {
                return ix;
            }
            ix += 1;
        } while (ix < games.size());
        return -1;
    }

    public final int rankOf(ScoreSheet game) {
        int rank;
        if (!game.finished) {
            return -1;
        }
        val scores = new ArrayList();
        boolean isInclude = false;
        for (int i = 0; i < this.games.size(); i++) {
            val g = ((ScoreSheet) this.games.get(i));
            if (g.finished) {
                // Final scores are scoreAt(frameCount); the game's own score is added once more
                // only if equals found no matching sheet, so a game outside the list is still
                // ranked.
                scores.add(g.scoreAt(g.frameCount));
                if (g.equals(game)) {
                    isInclude = true;
                }
            }
        }
        if (!isInclude) {
            scores.add(game.scoreAt(game.frameCount));
        }

        // Rank is 1 plus the number of scores strictly above the game's, so ties share a rank:
        // scores 120, 95, 95, 80 with a game at 95 give rank 2.
        Collections.sort(scores, Collections.reverseOrder());
        rank = 1;
        for (int k = 0; k < scores.size(); k++) {
            if (game.scoreAt(game.frameCount) >= (int) scores.get(k)) {
                break;
            }
            rank++;
        }
        return rank;
    }

    public final float getAverageRunOutCount() {
        float sum = 0f;
        int num = 0;
        for (int i = 0; i < games.size(); i++) {
            val game = (ScoreSheet) games.get(i);
            if (game.finished) {
                num++;
                sum += (float) game.countRunOuts();
            }
        }
        return (num > 0) ? (sum / num) : 0f;
    }

    public final float getAverageRunOutRate() {
        float sum = 0f;
        int num = 0;
        for (int i = 0; i < games.size(); i++) {
            val game = (ScoreSheet) games.get(i);
            if (game.finished) {
                num++;
                sum += game.runOutRate();
            }
        }
        return (num > 0) ? (sum / num) : 0f;
    }

    public final float getShootRate(int gameIndex, boolean withBreak) {
        if (gameIndex != -1 && gameIndex < games.size()) {
            val game = (ScoreSheet) games.get(gameIndex);
            if (game.finished) {
                return (game.shootRate(withBreak));
            }
        }
        return -1f;
    }

    public final float getAverageShootRate(boolean withBreak) {
        float sum = 0f;
        int count = 0;
        for (int i = 0; i < games.size(); i++) {
            val game = (ScoreSheet) games.get(i);
            if (game.finished) {
                count++;
                sum += game.shootRate(withBreak);
            }
        }
        return (count > 0) ? (sum / count) : 0f;
    }

    public final float getAverageTotalScore() {
        float sum = 0f;
        int count = 0;
        for (int i = 0; i < games.size(); i++) {
            val game = (ScoreSheet) games.get(i);
            if (game.finished) {
                count++;
                // A sheet's final score is taken at its last frame, frameCount, as in rankOf.
                sum += (float) (game.scoreAt(game.frameCount));
            }
        }
        return (count > 0) ? (sum / count) : 0f;
    }

}
