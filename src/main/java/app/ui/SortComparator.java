/*
 * Orders list items by a kind chosen at construction. Matches sort by start time, newest first.
 * Score sheets sort by date either way, or by final score (the score at frameCount) either way.
 * Items are cast to MatchState or ScoreSheet according to kind, so a list must hold the type its
 * kind expects. Any other kind returns 0 and leaves the order unchanged.
 */
package app.ui;

import java.util.Comparator;

/** List orders picked by kind. */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            // 試合一覧: 開始日時の新しい順 (globals.matches と同じ並び)
            case 2:
                return ((MatchState) b).startTime.compareTo(((MatchState) a).startTime);
            // スコア一覧の並べ替え (lst_sort): 3 日付の古い順, 4 日付の新しい順, 5 得点の低い順, 6 得点の高い順
            case 3:
                return ((ScoreSheet) a).calendar.compareTo(((ScoreSheet) b).calendar);
            case 4:
                return ((ScoreSheet) b).calendar.compareTo(((ScoreSheet) a).calendar);
            case 5:
                return Integer.compare(((ScoreSheet) a).scoreAt(((ScoreSheet) a).frameCount), ((ScoreSheet) b).scoreAt(((ScoreSheet) b).frameCount));
            case 6:
                return Integer.compare(((ScoreSheet) b).scoreAt(((ScoreSheet) b).frameCount), ((ScoreSheet) a).scoreAt(((ScoreSheet) a).frameCount));
            default:
                return 0;
        }
    }
}
