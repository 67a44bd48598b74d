/*
 * Holds one snapshot of a frame's state: the entered items, two counters, two nine-slot boolean
 * arrays and two derived counts. copyFrom overwrites this state in place from another instance.
 * countMarked and leadingMarked read marks, and updateRemaining recomputes remaining from items.
 * markedCount is refreshed only by copyFrom and leadingMarked, so it can lag behind marks after
 * direct edits to the array.
 */
package app.ui;

import java.io.Serializable;
import java.util.ArrayList;

/** 状態 1 単位。
 *    items : 項目リスト
 *    tallyA / tallyB : カウンタ
 *    flags / marks : 9 要素のフラグ
 *    remaining : 10 - items の数
 *    markedCount : marks 中の true 数（キャッシュ） */
public final class GameState implements Serializable {
        /**
         * Ball numbers 0 to 9 in the order entered.
         */
        public final ArrayList<Integer> items;
        public int tallyA;
        public int tallyB;
        public boolean[] flags;
        public final boolean[] marks;
        public int remaining;
        public int markedCount;

        public GameState() {
            this.items = new ArrayList<>();
            this.tallyA = 0;
            this.tallyB = 0;
            this.remaining = 0;
            this.flags = new boolean[9];
            this.marks = new boolean[9];
            for (int i = 0; i < this.flags.length; i++) {
                this.flags[i] = false;
                this.marks[i] = false;
            }
            this.markedCount = 0;
        }

        /**
         * Values go into this object's own list and arrays rather than taking src's references, so
         * later edits to one do not appear in the other. Both arrays are indexed by
         * src.flags.length, so src.flags must not be longer than nine.
         */
        public void copyFrom(GameState src) {
            this.items.clear();
            for (int i = 0; i < src.items.size(); i++) {
                this.items.add((Integer) src.items.get(i));
            }
            this.tallyA = src.tallyA;
            this.tallyB = src.tallyB;
            this.remaining = src.remaining;
            for (int i = 0; i < src.flags.length; i++) {
                this.flags[i] = src.flags[i];
                this.marks[i] = src.marks[i];
            }
            this.markedCount = src.markedCount;
        }

        /**
         * Recounts from scratch on every call and leaves the markedCount cache untouched.
         */
        public int countMarked() {
            int n = 0;
            for (int i = 0; i < this.marks.length; i++) {
                if (this.marks[i]) n++;
            }
            return n;
        }

        /** リスト先頭から連続する marks=true の数を返す。1 つもなければ -1。 */
        public int leadingMarked() {
            int count = 0;
            // Refreshes markedCount as a side effect. Marks true, true, false, true return 2.
            // Marks that start false but hold a later true return 0. All false returns -1 rather
            // than 0.
            this.markedCount = countMarked();
            if (this.markedCount > 0) {
                for (int i = 0; i < 9 && this.marks[i]; i++) {
                    count++;
                }
                return count;
            }
            return -1;
        }

        /** tallyB が正で、marks に true が 1 つ以上あるか。 */
        public boolean hasPendingMarks() {
            return this.tallyB > 0 && countMarked() > 0;
        }

        public void updateRemaining() {
            // Three items give 7; more than ten items would make the result negative.
            this.remaining = 10 - this.items.size();
        }
}
