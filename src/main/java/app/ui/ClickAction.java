/*
 * Handles clicks for several screens, choosing the action by kind and casting target to the object
 * that kind expects. Kinds 3, 10, 7 and 6 open another screen, but first return early when
 * Globals.isRecentClick(700) is true. Kinds 8 and 9 only close their activity. An unknown kind
 * does nothing.
 */
package app.ui;

import android.view.View;

/** Click actions picked by kind on target (list rows, close and search buttons). */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    /**
     * Must match kind: AnalysisFragment for 3, CushionSystemFragment for 10, PlayerListAdapter for
     * 7, MatchListAdapter for 6, MyDialogSelectActivity for 8 and SkillActivity for 9.
     */
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                // 分析ページ 00 のクラス枠: 平均スコアでスキル画面を開く
                if (com.zenritix.count9.Globals.isRecentClick(700)) return;
                AnalysisFragment fragment = (AnalysisFragment) target;
                android.content.Intent intent = new android.content.Intent(fragment.activity.getApplicationContext(), com.zenritix.count9.SkillActivity.class);
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The average is sent under the key floatTotalPoint, cast to float whatever type
                // getAverage returns.
                intent.putExtra("floatTotalPoint", (float) fragment.getAverage());
                fragment.activity.startActivity(intent);
                break;
            }
            case 10: {
                // クッションシステム: システム名でWeb検索
                if (com.zenritix.count9.Globals.isRecentClick(700)) return;
                CushionSystemFragment fragment = (CushionSystemFragment) target;
                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_WEB_SEARCH);
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(android.app.SearchManager.QUERY, fragment.systemName);
                fragment.startActivity(intent);
                break;
            }
            case 7: {
                // 選手一覧の行: 行の id は sessions の位置 (PlayerListAdapter が設定)
                if (com.zenritix.count9.Globals.isRecentClick(700)) return;
                com.zenritix.count9.ListPlayerActivity activity = ((PlayerListAdapter) target).playerActivity;
                // currentSession is set before the launch, so it already holds the chosen row when
                // ListScoreActivity starts.
                activity.globals.currentSession = (PlayerStats) activity.globals.sessions.get(view.getId());
                android.content.Intent intent = new android.content.Intent(activity, com.zenritix.count9.ListScoreActivity.class);
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Going through scoreLauncher sends the result back to the callback
                // ListPlayerActivity registered.
                activity.scoreLauncher.launch(intent);
                break;
            }
            case 6: {
                // 試合一覧の行: 行の id は filteredMatches の位置 (MatchListAdapter が設定)
                if (com.zenritix.count9.Globals.isRecentClick(700)) return;
                com.zenritix.count9.ListMatchActivity activity = ((MatchListAdapter) target).activity;
                // The view id indexes filteredMatches, not the full match list, so the chosen
                // match follows the list as currently filtered.
                activity.globals.currentMatch = activity.filteredMatches.get(view.getId());
                android.content.Intent intent = new android.content.Intent(activity, com.zenritix.count9.MatchActivity.class);
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.matchLauncher.launch(intent);
                break;
            }
            case 8: {
                // 選択ダイアログのキャンセル
                com.zenritix.count9.MyDialogSelectActivity activity = (com.zenritix.count9.MyDialogSelectActivity) target;
                // The result is set before finish, so the caller receives RESULT_CANCELED.
                activity.setResult(android.app.Activity.RESULT_CANCELED);
                activity.finish();
                break;
            }
            case 9: {
                // スキル画面を閉じる
                ((com.zenritix.count9.SkillActivity) target).finish();
                break;
            }
            default:
                break;
        }
    }
}
