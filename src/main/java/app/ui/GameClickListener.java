/*
 * Handles every button and icon of the game screen, with one listener per view and the action
 * number picking the behaviour. Actions show a help snackbar, change the current game in
 * globals.currentSession, toggle and save a setting, or start another activity. Action 10 is the
 * main button, and its effect depends on globals.selectedIndex. Actions above 28 or below 0 open
 * the break screen.
 */
package app.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.zenritix.count9.BreakActivity;
import com.zenritix.count9.ChangeDateTimeActivity;
import com.zenritix.count9.GameActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.MemoActivity;
import com.zenritix.count9.R;
import com.zenritix.count9.ShearActivity;
import com.zenritix.count9.SkillActivity;
import format.RightAxisAndRewardListener;

/**
 * GameActivity 内の View.OnClickListener ラッパー。
 */
public final class GameClickListener implements View.OnClickListener {

    /**
     * Fixed per instance: 0 to 28 each have their own case, and any other value falls to the
     * default break screen action.
     */
    public final int action;
    /**
     * Gives access to globals, the current session and the screen's update methods.
     */
    public final GameActivity activity;

    public GameClickListener(GameActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // In every case, a tap for which Globals.isRecentClick(700) returns true is dropped before
        // any state changes.
        switch (this.action) {
            case 0: {
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // Starts the penalty screen through a static helper on GameActivity, passing this
                // listener's activity.
                GameActivity.startPenaltyActivity(activity);
                return;
            }
            case 1: {
                // ヘルプ表示
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // Help text indexes follow the action numbers: actions 1 to 9 ask for texts 0 to
                // 8, action 11 for text 9 and action 14 for text 10. The snackbar is attached to
                // the tapped view.
                Globals.showSnackbar(view, activity.globals.getHelpText(0));
                return;
            }
            case 2: {
                // ヘルプ表示
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, activity.globals.getHelpText(1));
                return;
            }
            case 3: {
                // ヘルプ表示
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, activity.globals.getHelpText(2));
                return;
            }
            case 4: {
                // ヘルプ表示
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, activity.globals.getHelpText(3));
                return;
            }
            case 5: {
                // ヘルプ表示
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, activity.globals.getHelpText(4));
                return;
            }
            case 6: {
                // ヘルプ表示
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, activity.globals.getHelpText(5));
                return;
            }
            case 7: {
                // ヘルプ表示
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, activity.globals.getHelpText(6));
                return;
            }
            case 8: {
                // ヘルプ表示
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, activity.globals.getHelpText(7));
                return;
            }
            case 9: {
                // ヘルプ表示
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, activity.globals.getHelpText(8));
                return;
            }
            case 10: {
                // ============================================================
                // 状態に応じたボタン処理
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // Runs for every selectedIndex, including values with no case below; those values
                // get only this call.
                activity.showInfo(false, false);
                // 3 starts a new game, restores the view and starts timing. 0 and 2 start
                // timing. 1 stops timing and saves. 4 marks the score finished and closes.
                switch (activity.globals.selectedIndex) {
                    // State 3 is the only state here that starts a new game in currentSession.
                    case 3: {
                        activity.setButtonState(1);
                        // A new game is started in the session before the view is restored and timing
                        // restarts.
                        activity.globals.currentSession.startNewGame();
                        activity.restoreGameView();
                        activity.startChronometer();
                        return;
                    }
                    case 2: {
                        // States 2 and 0 make the same two calls, in opposite order.
                        activity.startChronometer();
                        activity.setButtonState(1);
                        return;
                    }
                    case 0: {
                        activity.setButtonState(1);
                        activity.startChronometer();
                        return;
                    }
                    case 1: {
                        activity.stopChronometer();
                        // The chronometer is stopped and the button moved to state 2 before the
                        // save starts. android.R.id.content is the root content view and is passed
                        // to the save as the place for its feedback.
                        activity.setButtonState(2);
                        // ファイルを保存する
                        activity.globals.saveSessionWithFeedback(activity.findViewById(android.R.id.content));
                        return;
                    }
                    case 4: {
                        // The game is marked finished in the session before the screen closes.
                        activity.globals.currentSession.getCurrentGame().finished = true;
                        // 画面終了
                        activity.finish();
                    }
                }
                // Reached when selectedIndex has no case, and after state 4, whose block has no
                // return of its own.
                return;
            }
            case 11: {
                // ヘルプ表示
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, activity.globals.getHelpText(9));
                return;
            }
            case 12: {
                // ヘルプ表示
                if (Globals.isRecentClick(700)) return;
                // Actions 12, 13 and 15 show fixed texts and never touch the activity.
                Globals.showSnackbar(view, "ペナルティーの数です");
                return;
            }
            case 13: {
                // ヘルプ表示
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, "イリーガルブレークの数です");
                return;
            }
            case 14: {
                // ヘルプ表示
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, activity.globals.getHelpText(10));
                return;
            }
            case 15: {
                // ヘルプ表示
                if (Globals.isRecentClick(700)) return;
                Globals.showSnackbar(view, "ゲーム時間です");
                return;
            }
            case 16: {
                // ============================================================
                // 記録を終了して画面を閉じる
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // Unlike state 4 of action 10, this also stops the chronometer before it marks the
                // game finished and closes.
                activity.stopChronometer();
                activity.globals.currentSession.getCurrentGame().finished = true;
                // 画面終了
                activity.finish();
                return;
            }
            case 17: {
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // Hides the info panel and then calls cancelTimer, with no frame change; action 18
                // is the path that advances the frame.
                activity.hideInfo();
                activity.cancelTimer();
                return;
            }
            case 18: {
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // The second argument is true here, while action 10 calls showInfo(false, false).
                activity.showInfo(false, true);
                // With infoState 2, a rewarded ad is shown only when globals.initialized is set
                // and rewardedAd exists. advanceFrame and cancelTimer run in every outcome.
                if (activity.infoState == 2) {
                    if (activity.globals.initialized) {
                        if (activity.rewardedAd != null) {
                            // 動画広告を表示する
                            activity.rewardedAd.show(activity, new RightAxisAndRewardListener(26));
                        } else {
                            Log.d("app_reward", "The rewarded ad wasn't ready yet.");
                        }
                    }
                    // When the ad is shown, show returns at once, so the frame advances without
                    // waiting for the ad to close.
                    activity.advanceFrame();//次打点にする
                    activity.cancelTimer();//定時イベント処理を停止する
                } else {
                    activity.advanceFrame();//次打点にする
                    activity.cancelTimer();//定時イベント処理を停止する
                }
                return;
            }
            case 19: {
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // Moves the current score back to frame index 9 (the last frame). Then the frame,
                // buttons, balls and score, frame rows and miss balls are redrawn before the button
                // state is set.
                activity.globals.currentSession.getCurrentGame().currentFrame = 9;
                // currentFrameState() is read after currentFrame is set to 9, so the state it
                // returns is the one for the new index.
                activity.frame.copyFrom(activity.globals.currentSession.getCurrentGame().currentFrameState());
                activity.updateButtons();
                activity.updateBallsAndScore(false);
                activity.updateFrameRows();
                activity.updateMissBalls();
                // Button state 1 is set last, after every view update has run.
                activity.setButtonState(1);
                return;
            }
            case 20: {
                // ============================================================
                // メモ記入画面を開く
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // Unlike most launches here, this one sets no FLAG_ACTIVITY_CLEAR_TOP.
                Intent intent = new Intent(activity.getApplicationContext(), MemoActivity.class);
                activity.startActivity(intent);
                return;
            }
            case 21: {
                // ============================================================
                // スコア消去の確認ダイアログ
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                ConfirmDialog dlgFrag = ConfirmDialog.newInstance(0, true);
                dlgFrag.setTitle(activity.getString(R.string.clear_score));
                dlgFrag.setMessage(activity.getString(R.string.clear_score_msg));
                dlgFrag.setPositiveText(activity.getString(R.string.yes));//はい
                dlgFrag.setNegativeText(activity.getString(R.string.no));//いいえ
                // Tags this dialog with 4001 and makes the activity its listener; both are set
                // before show.
                dlgFrag.requestCode = 4001;
                dlgFrag.listener = activity;
                dlgFrag.show(activity.getSupportFragmentManager());
                return;
            }
            case 22: {
                // ============================================================
                // バックライトON・OFF切り替えアイコン
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // The new value is saved before updateBackLight applies it to the screen.
                activity.globals.backLight = !activity.globals.backLight;
                activity.globals.saveSettings();
                activity.updateBackLight(activity.globals.backLight, true);
                return;
            }
            case 23: {
                // ============================================================
                // 日付時刻を変更するボタン
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Intent intent = new Intent(activity.getApplicationContext(), ChangeDateTimeActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, a ChangeDateTimeActivity already in the task is
                // brought to the front and the activities above it are closed, instead of a new
                // copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Started through dateTimeLauncher, so the result goes to that launcher's callback,
                // not to onActivityResult.
                activity.dateTimeLauncher.launch(intent);
                return;
            }
            case 24: {
                // ============================================================
                // 詳細ページを表示
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Uri uri;
                // The game's pro flag (proMode) picks the #pro or #easy anchor of the same
                // details page.
                if (activity.globals.currentSession.getCurrentGame().proMode) {
                    // Only the anchor differs between the two links. ACTION_VIEW lets the system
                    // choose an app to show the page.
                    uri = Uri.parse("https://apps.example/app/app011/jp/details.html#pro");
                } else {
                    uri = Uri.parse("https://apps.example/app/app011/jp/details.html#easy");
                }
                // ホームページに接続する
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            case 25: {
                // ============================================================
                // Web検索するアイコン
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The query is a fixed string, so every search is the same. ACTION_WEB_SEARCH lets
                // the system pick the search app.
                intent.putExtra(SearchManager.QUERY, "セルフカウントナインボール");
                activity.startActivity(intent);//検索アプリを起動
                return;
            }
            case 26: {
                // ============================================================
                // サウンドON・OFF切り替えアイコン
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // Here the icon is updated before saveSettings, the reverse of the order the
                // backlight toggle in action 22 uses.
                activity.globals.soundOn = !activity.globals.soundOn;
                activity.updateSoundIcon(true);
                activity.globals.saveSettings();
                return;
            }
            case 27: {
                // ============================================================
                // スキル表示ボタン
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                ScoreSheet _score = activity.globals.currentSession.getCurrentGame();
                // The score at frameCount is sent as a float extra, so a score of 85 arrives as
                // 85.0f under "floatTotalPoint".
                int _total_point = _score.scoreAt(_score.frameCount);
                Intent intent = new Intent(activity.getApplicationContext(), SkillActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("floatTotalPoint", (float) _total_point);
                activity.startActivity(intent);
                return;
            }
            case 28: {
                // ============================================================
                // ShearActivity を開く
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                Intent intent = new Intent(activity.getApplicationContext(), ShearActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Opens ShearActivity with CLEAR_TOP and passes no extras.
                activity.startActivity(intent);
                return;
            }
            default: {
                // ============================================================
                // ブレーク画面を開く
                // ============================================================
                GameActivity activity = this.activity;
                if (Globals.isRecentClick(700)) return;
                // Any action not matched above, negatives included, ends here and opens
                // BreakActivity.
                Intent intent = new Intent(activity.getApplicationContext(), BreakActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }
}
