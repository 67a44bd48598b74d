/*
 * Holds one match record of eleven GameState frames, of which the first frameCount are played, and
 * derives statistics from them. scoreList turns each frame's items into run lengths. It counts
 * unflagged positions between items with countGaps and carries a frame's tail into the next frame.
 * pocketAverage, shootRate and highRun all read that list. The count and rate methods filter
 * frames using Globals switches, and the break-in methods also use proMode. reset clears play
 * state in place, and copyFrom copies another sheet into the existing frames.
 */
package app.ui;

import com.zenritix.count9.Globals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class ScoreSheet {
	/**
	 * Counts each i in [from, to) with i > 0 whose flags[i-1] is false, and adds countMarked()
	 * when ex is set and from is 0. For example, from 0 to 3 with flags[0] true and flags[1] false
	 * and ex false: i=1 is skipped, i=2 counts, so the result is 1.
	 */
	public static int countGaps(GameState f, int from, int to, boolean ex) {
		int count = 0;
		for (int i = from; i < to; i++) {
			if (i != 0) {
				if (!f.flags[i - 1])
					count++;
			}
		}
		return (ex && from == 0) ? count + f.countMarked() : count;
	}

	/**
	 * Fills all 11 slots. reset and copyFrom work on these objects in place and never replace
	 * them.
	 */
	public ScoreSheet() {
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new GameState();
		}
	}

    /**
     * frameCount, useBonus, targetScore, proMode and changed are left unchanged.
     */
    public final void reset() {
    	// All 11 frames are cleared, not only the first frameCount.
    	final int max = frames.length;
		for (int i = 0; i < max; i++) {
			GameState f = frames[i];
			f.items.clear();
			f.tallyA = 0;
			f.tallyB = 0;
			f.remaining = 0;
			for (int j = 0; j < f.flags.length; j++) {
				f.flags[j] = false;
				f.marks[j] = false;
			}
			f.markedCount = 0;
		}
		currentFrame = 0;
		calendar = Calendar.getInstance();
		timestamp = 0;
		memo = "";
		finished = false;
		for (int i = 0; i < flags.length; i++) {
			flags[i] = false;
		}
    }

    /**
     * Counts played frames, dropping those with no marked balls when exFilled is set and those
     * with pending marks when exBreak is set. With both false the result is frameCount.
     */
    public final int countBreaks(boolean exFilled, boolean exBreak) {
        int count = 0;
        for (int i=0; i<frameCount; ++i) {
            GameState f = frames[i];

            boolean ok = !exFilled || f.countMarked() != 0;

            // 以下、ブレイクを無視する場合
            if (exBreak && f.hasPendingMarks())
                ok = false;

            if (ok) count++;
        }
        return count;
    }

    /**
     * Counts played frames whose marks[pin] is set and that pass the same Globals filters as
     * breakInAverage. pin must be a valid index into marks.
     */
    public final int countBreakIns(int pin) {
        int count = 0;
        // When proMode is false this always returns 0.
        final boolean success = proMode;
        for (int i=0; i<frameCount; ++i) {
            GameState f = frames[i];
			if (f.marks[pin]) {
                boolean ok = success;

                // 以下、玉を未設定の場合は無視
				if (Globals.breakInSuccess && f.countMarked() == 0)
                    ok = false;

                // 以下、ブレイクを無視する場合
                if (Globals.exceptIllegalBreakIn && f.hasPendingMarks())
                    ok = false;

                if (ok) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Sums countMarked() over the frames that pass the filters and divides by frameCount, so
     * excluded frames still count in the divisor. For example, marked counts 2 and 0 over 2
     * frames, with the second excluded, give 1.0.
     */
    public final float breakInAverage() {
        float sum = 0;
        // When proMode is false, no frame is counted and the result is 0.
        final boolean success = proMode;
        for (int i=0; i<frameCount; ++i) {
            GameState f = frames[i];
            boolean ok = success;

			if (Globals.breakInSuccess && f.countMarked() == 0)
                ok = false;

			if (Globals.exceptIllegalBreakIn && f.hasPendingMarks())
                ok = false;

            if (ok) {
                sum += f.countMarked();
            }
        }
        return sum / frameCount;
    }

    public boolean finished = false;

    /** プレイ中のフレーム */
    public int currentFrame = 0;

    /** 登録日時 */
	public Calendar calendar = Calendar.getInstance();

    /** タイムスタンプ */
	public long timestamp = 0;

    /** メモ */
	public String memo = "";

    /** フレーム数 */
	public int frameCount = 10;

    /** ボーナスの有無 */
	public boolean useBonus = true;

	public int targetScore = 80;

    /** フレームの状態 */
	public final GameState[] frames = new GameState[11];

    /**
     * Read by countBreakIns and breakInAverage as the starting verdict for each frame.
     */
    public boolean proMode = false;

    /** フラグ */
	public boolean[] flags = new boolean[9];

	public boolean changed = false;

    /**
     * Sums tallyA over played frames; sumIllegals does the same for tallyB.
     */
    public final int sumPenalties() {
        int sum = 0;
        for (int i=0; i<frameCount; ++i) {
            sum += frames[i].tallyA;
        }
        return sum;
    }

    /**
     * Counts played frames whose leadingMarked() equals ball and that pass the pick-ball Globals
     * filters.
     */
    public final int countPickBalls(final int ball) {
        int count = 0;
        for (int i = 0; i < frameCount; ++i) {
            int c = frames[i].leadingMarked();
            if (c != ball)
                continue;
            boolean ok = true;

            // 以下、ブレイクを無視する場合
            if (Globals.pickBallSuccess && frames[i].countMarked() == 0)
                ok = false;
            if (Globals.exceptIllegalPickBall && frames[i].hasPendingMarks())
                ok = false;

            if (ok) count += 1;
        }
        return count;
    }

    /**
     * Pick successes as a percentage of frames with marked balls, also dropping frames with
     * pending marks when exceptIllegalPickBall is set. The result is 0 when no frame qualifies; 3
     * of 4 gives 75.0.
     */
    public final float pickSuccessRate() {
        int count = countAllPickSuccesses();
        int sum = countBreaks(true, Globals.exceptIllegalPickBall);
        if (sum == 0) return 0;
        return count / (float)sum * 100;
    }

    public final int countAllPickSuccesses() {
        int count = 0;

        // 各球ごとにループ
        for (int i=0; i<9; ++i)
            count += countPickSuccesses(i);
        return count;
    }

    /**
     * A frame counts when its leadingMarked() is ball, no item equals ball + 1, and it passes the
     * same filters. For example, ball 2 fails if the items contain 3.
     */
    public final int countPickSuccesses(int ball) {
        int count = 0;
        for (int i=0; i<frameCount; ++i) {
            int k = frames[i].leadingMarked();

            if (k != ball) {
                continue;
            }

            boolean spare = true;
            ArrayList<Integer> items = frames[i].items;
			for (int j=0; j<items.size(); ++j) {
				final int t = items.get(j);
                if (k == t-1) {
                    spare = false;
                }
            }
            // 以下、ブレイクを無視する場合
            if (Globals.pickBallSuccess && frames[i].countMarked() == 0)
                spare = false;
            if (Globals.exceptIllegalPickBall && frames[i].hasPendingMarks())
                spare = false;

            if (spare) {
                count++;
            }
        }
        return count;
    }

    public final float runOutRate() {
        if (frameCount > 0)
            return countRunOuts() / (float) frameCount * 100;
        return 0;
    }

    /**
     * A run-out is a played frame with no items and remaining equal to 10.
     */
    public final int countRunOuts() {
        int count = 0;
        for (int i=0; i<frameCount; ++i) {
			ArrayList<Integer> items = frames[i].items;
			if (items.size()==0 && frames[i].remaining == 10) {
                count++;
            }
        }
        return count;
    }

    /**
     * A frame is a miss if any item is 0 or, when exceptIllegalBreakRate is set, if it has pending
     * marks. For example, 10 frames with 2 misses give 80.0.
     */
    public final float breakRate() {
        int all = 0;
        int miss = 0;
        for (int i=0; i<frameCount; ++i) {
            boolean miss0 = false;
            GameState f = frames[i];

            for (int j=0; j<f.items.size(); ++j) {
				final int t = f.items.get(j);
				if (t == 0)
					miss0 = true;
            }
            // 以下、ブレイクを無視する場合
            if (Globals.exceptIllegalBreakRate && f.hasPendingMarks())
                miss0 = true;

            if (miss0) ++miss;
            ++all;
        }
        return all > 0 ? (frameCount - miss) / (float) all * 100 : 0;
    }

    /**
     * 平均スコア
     */
	public final float pocketAverage(boolean withBreak) {
		ArrayList<Integer> scores = scoreList(withBreak);
		int sum = 0;
		for (int i = 0; i < scores.size(); ++i) {
			sum += scores.get(i);
		}
		return scores.size() > 0 ? sum / (float) scores.size() : 0;
	}

	public final float shootRate(boolean withBreak) {
		ArrayList<Integer> scores = scoreList(withBreak);
		int sum = 0;
		for (int i=0; i<scores.size(); ++i) {
			sum += scores.get(i);
		}
		// Balls made divided by balls made plus the gaps between runs, taking the number of runs
		// minus one as misses. For example, runs 5, 3 and 0 give 8 / (8 + 2) * 100 = 80.0.
		return scores.size() > 0 ? sum / (float)(sum + (scores.size() - 1)) * 100 : 0;
	}

    /**
     * 最大スコア
     */
	public final int highRun(boolean withBreak) {
		// Largest entry of scoreList; an empty list gives 0.
		ArrayList<Integer> scores = scoreList(withBreak);
		int max = 0;
        for (int i=0; i<scores.size(); ++i) {
            if (max < scores.get(i))
                max = scores.get(i);
        }
        return max;
    }

    /**
     * First sums remaining - tallyA over every played frame. The result through frame adds the
     * same values for frames 0..frame, and subtracts their tallyB only when useBonus is set and
     * that full total is at least 80.
     */
    public final int scoreAt(int frame) {
        int pinCount = 0;
        int s = 0;
        for (int i=0; i< frameCount; ++i) {
            GameState f = frames[i];
            pinCount += f.remaining - f.tallyA;
        }
        for (int i=0; i <= frame && i< frameCount; ++i) {
            GameState f = frames[i];
            s += f.remaining - f.tallyA;
        }
        if (useBonus && pinCount>= 80) {
            for (int i=0; i <= frame && i< frameCount; ++i) {
                GameState f = frames[i];
                s -= f.tallyB;
            }
        }
        return s;
    }

    /**
     * Copies into the existing frame objects. The calendar reference is shared, not duplicated,
     * and changed is not copied.
     */
    public final void copyFrom(ScoreSheet t) {
        timestamp = t.timestamp;
        memo = t.memo;
        calendar = t.calendar;
        frameCount = t.frameCount;
        useBonus = t.useBonus;
        targetScore = t.targetScore;
        finished = t.finished;
        currentFrame = t.currentFrame;

        for (int i=0; i<frames.length; ++i)
            frames[i].copyFrom(t.frames[i]);

        proMode = t.proMode;
        for (int i = 0; i < flags.length; i++)
            flags[i] = t.flags[i];
    }

    public final int sumIllegals() {
        int t = 0;
        for (int i=0; i<frameCount; ++i)
            t += frames[i].tallyB;
        return t;
    }

    /**
     * Adds one to counts[n] for each item n (the missed ball, 0 = break) of the played frames, and
     * returns counts.
     */
    public final int[] getMissPoints(int[] counts) {
        for (int i=0; i<frameCount; ++i) {
            ArrayList<Integer> items = frames[i].items;
            // counts must be longer than the largest item, or the increment throws.
            for (int j=0; j<items.size(); ++j)
                counts[items.get(j)]++;
        }
        return counts;
    }

    /**
     * Counts items 0..9 across played frames, orders the ball numbers by count and joins up to
     * three with a nonzero count, showing 0 as B. An empty result becomes none. For example, ball
     * 3 four times and ball 0 twice give "3 ,B".
     */
    public final String mostCommonMissBalls() {
        final int NUM = 10;
		final int[] cnt = new int[NUM];
		final int[] key = new int[NUM];
		for (int i=0; i<NUM; i++) {
        	cnt[i] = 0;
        	key[i] = i;
        }

        for (int i=0; i<frameCount; ++i) {
            GameState f = frames[i];
            for (int j=0; j<f.items.size(); ++j) {
				final int t = f.items.get(j);
                cnt[t]++;
            }
        }

		// ソート
		for (int n=0; n<NUM-1; n++) {
			for (int i=NUM-1; i>n; i--) {
				if (cnt[i] > cnt[i-1]) {
					int t = cnt[i];
					cnt[i] = cnt[i-1];
					cnt[i-1] = t;
					t = key[i];
					key[i] = key[i-1];
					key[i-1] = t;
				}
			}
		}

        String t = "";
        if (cnt[0] >0)
            t += Integer.toString(key[0]);

        if (cnt[1] > 0)
            t += " ," + Integer.toString(key[1]);

        if (cnt[2] > 0)
            t += " ," + Integer.toString(key[2]);

        // Keys are single digits, so this only rewrites ball 0.
        t = t.replaceAll("0", "B");
        if (t.equals(""))
            t = "none";

        return t;
    }

	public final GameState currentFrameState() {
		return frames[currentFrame];
	}

	public final String formatDate() {
        final Date date = calendar.getTime();
        // The formatter uses the device's default locale and time zone.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(date);
    }

	/**
	 * With withBreak true every item counts. With withBreak false, items equal to 0 are dropped first. Each item
	 * closes one score made of the gaps since the previous item plus any carry.
	 */
	public final ArrayList<Integer> scoreList(boolean withBreak) {
		GameState[] fs = frames;
		if (withBreak) {
			ArrayList<Integer> list = new ArrayList<>();
			int countFromOld = 0;
			for (int i=0; i<frameCount; ++i) {
				GameState f = fs[i];
				int k0 = 0;
				for (int j=0; j<f.items.size(); ++j) {
					final int k = f.items.get(j);
					// Gaps over [k0, k) plus the carry close one run. With ex true, a frame's
					// first item (k0 = 0) also adds countMarked().
					int t = countGaps(f, k0, k, true) + countFromOld;
					countFromOld = 0;
					list.add(t);
					k0 = k;
				}
				// A frame with fewer than 10 items carries its tail into the next run. For
				// example, with all flags false and items {4}, the closed run is 3 plus
				// countMarked(), and 6 carries forward.
				if (f.items.size() < 10)
					countFromOld += countGaps(f, k0, 10, true);
			}
			// A carry left after the last frame becomes a final run.
			if (countFromOld > 0) {
				int t = countFromOld;
				list.add(t);
			}
			return list;
		} else {
			ArrayList<Integer> a1 = new ArrayList<>();
			int countFromOld = 0;
			ArrayList<Integer> list = new ArrayList<>();
			for (int i=0; i<frameCount; ++i) {
				final GameState f = fs[i];
				// list is reused for each frame and holds only nonzero items, so items equal to 0
				// close no run here.
				list.clear();
				for (int j=0; j<f.items.size(); ++j)
					if (f.items.get(j) != 0)
						list.add(f.items.get(j));

				int k0 = 0;
				for (int j=0; j<list.size(); ++j) {
					final int k = list.get(j);
					int t = countGaps(f, k0, k, false) + countFromOld;
					countFromOld = 0;
					a1.add(t);
					k0 = k;
				}
				if (f.items.size() < 10)
					countFromOld += countGaps(f, k0, 10, false);
			}
			if (countFromOld > 0) {
				int t = countFromOld;
				a1.add(t);
			}
			return a1;
		}
	}
}
