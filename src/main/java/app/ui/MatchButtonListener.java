package app.ui;

import android.view.View;
import android.widget.Button;

import com.zenritix.count9.Globals;
import com.zenritix.count9.MatchActivity;
import com.zenritix.count9.R;

import java.util.Calendar;

//メイン画面ボタンのイベントリスナー
public final class MatchButtonListener implements View.OnClickListener {
    /**
     * One listener per button. actionId, fixed at construction, selects the behaviour, and any id
     * outside 0..28 falls to default.
     */
    public final MatchActivity activity;
    public final int actionId;

    //コンストラクタ
    public MatchButtonListener(MatchActivity activity, int id) {
        this.actionId = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Most actions ignore a click when Globals.isRecentClick(700) is true. Cases 1 and 4 pass
        // the shorter 50 so repeated cancels and undos get through, and case 3 has no guard, so
        // every tap counts a turn.
        switch (actionId) {
            case 0:
            {
                if (!Globals.isRecentClick(700)) MatchActivity.confirmFoul(activity);
            }
            break;
            case 1:
            {
                if (!Globals.isRecentClick(50)) {
                    // Timers are cancelled before the mode changes. Mode 3 goes back to 2 and mode
                    // 4 to 1, and any other mode is left as it is.
                    activity.cancelTimers();
                    switch (activity.globals.currentMatch.mode) {
                        case 3:
                            activity.globals.currentMatch.mode = 2;
                            activity.animateBreakPanel(false, false);
                            break;
                        case 4:
                            activity.globals.currentMatch.mode = 1;
                            activity.animateBreakPanel(true, false);
                            break;
                    }
                    //パネルアニメ
                    activity.refreshScreen();
                    activity.animateFoulPanel(false, true);
                }
            }
            break;
            case 2:
            {
                if (!Globals.isRecentClick(700)) {
                    // Toggles are read and saved before resetScore, so the inputs survive the
                    // score reset.
                    activity.ballStates = activity.readInputToggles();
                    activity.globals.currentMatch.saveBalls(activity.ballStates);
                    activity.globals.currentMatch.resetScore();
                    activity.pendingPoints = 0;
                    activity.setInputToggles(activity.ballStates);
                    activity.refreshScreen();
                    activity.globals.startLoadTask();
                }
            }
            break;
            case 3:
            {
                //ボタン音
                Globals g = activity.globals;
                g.playSound(g.pocketedSoundId);
                //入力されたボールをリスト保存
                boolean[] nums;
                nums = activity.readInputToggles();
                activity.ballStates = nums;
                activity.globals.currentMatch.saveBalls(nums);

                activity.updatePointDisplay(true);//ハイライトして表示

                //MatchData処理
                MatchRecord mr = activity.globals.currentMatch;
                // turnCount and the cushion reset happen before the winner check, so the final
                // turn is counted even when the match ends.
                mr.turnCount++;
                int i;
                //クッション数をいったんリセット
                for (i = 0; i < mr.cushions.length; i++) {
                    mr.cushions[i] = false;
                }
                activity.pendingPoints = 0;

                // A value of 0 or more means a winner. checkWinner is called twice, and the second
                // result is the one stored.
                if (activity.checkWinner() >= 0) {//勝者が出て試合終了
                    activity.globals.currentMatch.winner = activity.checkWinner();
                    activity.endMatch();
                } else {
                    activity.globals.currentMatch.switchPlayer();//プレイヤー切り替え処理。
                    activity.globals.currentMatch.mode = 1;//ブレイクフラグを立てる
                    activity.refreshScreen();
                    activity.animateBreakPanel(true, true);
                }
            }
            break;
            case 4:
            {
                if (!Globals.isRecentClick(50)) {
                    // Pending points are only discarded here, and recorded innings stay intact.
                    // Without pending points the last inning is undone, and a null lastInning does
                    // nothing.
                    if (activity.pendingPoints > 0) {
                        //Cancel point display & remove the pending input
                        activity.pendingPoints = 0;
                        activity.restoreInputToggles();
                        activity.refreshScreen();
                        activity.showInputPanel(true);//入力パネルの再表示
                    } else {
                        activity.pendingPoints = 0;
                        //スコアの取り消し処理
                        Inning inn = activity.globals.currentMatch.lastInning();
                        if (inn != null) {
                            //flagがたっていればプレイヤー変更
                            if (inn.playerChanged) {
                                activity.globals.currentMatch.undo();
                                activity.clearInputToggles();
                                activity.globals.currentMatch.mode = 1;// プレイヤーが変わった時はブレイクフラグをたてる
                                activity.refreshScreen();
                                activity.animateBreakPanel(true, true);
                            } else {
                                activity.globals.currentMatch.undo();
                                //登録済みのデータを取得
                                activity.restoreInputToggles();
                                activity.refreshScreen();
                                activity.showInputPanel(true);//入力パネルのアニメ
                            }
                        }
                    }
                }
            }
            break;
            case 5:
            {
                if (!Globals.isRecentClick(700)) {//プッシュボタン
                    //保留中の点があったらクリア
                    if (activity.pendingPoints > 0) {
                        activity.pendingPoints = 0;
                    }
                    MatchRecord mr = activity.globals.currentMatch;
                    // The inning from newInning is flagged pushed and appended explicitly. Mode 5
                    // then waits for case 6 (undo the push, mode 2) or case 7 (keep it, reset
                    // score, mode 2).
                    Inning inn = mr.newInning();
                    inn.pushed = true;
                    mr.innings.add(inn);
                    activity.globals.currentMatch.resetScore();//IN用にスコアをリセット
                    activity.globals.currentMatch.mode = 5;//fixpoint
                    activity.refreshScreen();

                    activity.animateRecordPanel(true, true);
                }
            }
            break;
            case 6:
            {
                if (!Globals.isRecentClick(700)) {//プッシュボタン2

                    activity.globals.currentMatch.undo();
                    activity.globals.currentMatch.mode = 2;//fix
                    activity.refreshScreen();
                    activity.animateRecordPanel(false, true);
                }
            }
            break;
            case 7:
            {
                if (!Globals.isRecentClick(700)) {//録プッシュボタン追加
                    activity.globals.currentMatch.resetScore();//IN用にスコアをリセット
                    activity.globals.currentMatch.mode = 2;//fix
                    activity.refreshScreen();
                    activity.animateRecordPanel(false, true);
                }
            }
            break;
            case 8:
            {
                if (!Globals.isRecentClick(700)) {

                    Button button;
                    button = activity.findViewById(R.id.btnStart);
                    // Mode 0 starts the match. startTime is set after the first inning is created,
                    // and every panel is set to its starting state. Later presses only toggle
                    // paused.
                    if (activity.globals.currentMatch.mode == 0) {// プレイ開始
                        activity.globals.currentMatch.mode = 1;
                        activity.updateButtons();
                        activity.globals.currentMatch.newInning();
                        activity.updateTimers();

                        activity.globals.currentMatch.startTime = Calendar.getInstance();
                        activity.animateBreakPanel(true, false);
                        activity.showInputPanel(true);
                        activity.animateMatchList(false, false);
                        activity.animateFoulPanel(false, false);
                        activity.animateRecordPanel(false, false);
                        activity.animatePushPanel(false, false);
                        activity.animateUnderOut();
                    } else if (activity.paused) {// resume
                        activity.paused = false;
                        activity.updateButtons();
                        activity.updateTimers();
                        //Animation
                        activity.animateUnderOut();
                    } else {//Pause
                        activity.paused = true;
                        activity.updateButtons();
                        activity.updateTimers();
                        //Animation
                        activity.animateUnderIn();
                    }
                }
            }
            break;
            case 9:
            {
                if (!Globals.isRecentClick(700)) {
                    activity.globals.currentMatch.mode = 2;//fixpoint
                    activity.refreshScreen();
                    activity.animateRecordPanel(false, true);
                }
            }
            break;
            case 10:
            {
                Globals g = activity.globals;
                if (!Globals.isRecentClick(700)) {
                    //画面つけ消しボタン
                    g.backLight = !g.backLight;
                    g.saveSettings();
                    activity.setBackLight(activity.globals.backLight, true);
                }
            }
            break;
            case 11:
            {
                Globals g = activity.globals;
                if (!Globals.isRecentClick(700)) {
                    //backlight
                    g.backLight = !g.backLight;
                    g.saveSettings();
                    activity.setBackLight(activity.globals.backLight, true);
                }
            }
            break;
            case 12:
            {
                Globals g = activity.globals;
                if (!Globals.isRecentClick(700)) {
                    //音量変更ボタン
                    g.soundOn = !g.soundOn;
                    activity.updateSound(true);
                    activity.globals.saveSettings();
                }
            }
            break;
            case 13:
            {
                Globals g = activity.globals;
                if (!Globals.isRecentClick(700)) {
                    //音量変更ボタン
                    g.soundOn = !g.soundOn;
                    activity.updateSound(true);
                    activity.globals.saveSettings();
                }
            }
            break;
            case 14:
            {
                //help
                if (!Globals.isRecentClick(700)) Globals.showSnackbar(view, activity.globals.getHelpText(0));
            }
            break;
            case 15:
            {
                //help
                if (!Globals.isRecentClick(700)) Globals.showSnackbar(view, activity.globals.getHelpText(1));
            }
            break;
            case 16:
            {
                if (!Globals.isRecentClick(700))
                    Globals.showSnackbar(view,
                    "マスワリの確率です。\nマスワリ回数/ブレーク回数"
                    );
            }
            break;
            case 17:
            {
                if (!Globals.isRecentClick(700))
                    Globals.showSnackbar(view,
                    "ブレークで何か入る確率です。\nブレーク成功/ブレーク回数"
                    );
            }
            break;
            case 18:
            {
                if (!Globals.isRecentClick(700))
                    Globals.showSnackbar(view,
                    "ブレークで入った球数の平均です。"
                    );
            }
            break;
            case 19:
            {
                Globals g = activity.globals;
                if (!Globals.isRecentClick(700)) {
                    // The match is marked finished before startLoadTask runs and the activity
                    // closes.
                    g.currentMatch.finished = true;
                    g.startLoadTask();
                    activity.finish();
                }
            }
            break;
            case 20:
            {
                if (!Globals.isRecentClick(700))
                    Globals.showSnackbar(view,
                    "ナインボールが入った回数です。"
                    );
            }
            break;
            case 21:
            {
                if (!Globals.isRecentClick(700)) Globals.showSnackbar(view, activity.globals.getHelpText(5));
            }
            break;
            case 22:
            {
                if (!Globals.isRecentClick(700)) Globals.showSnackbar(view, activity.globals.getHelpText(7));
            }
            break;
            case 23:
            {
                if (!Globals.isRecentClick(700)) Globals.showSnackbar(view, activity.globals.getHelpText(9));
            }
            break;
            case 24:
            {
                if (!Globals.isRecentClick(700))
                    Globals.showSnackbar(view,
                    "ファールの回数です。"
                    );
            }
            break;
            case 25:
            {
                if (!Globals.isRecentClick(700))
                    Globals.showSnackbar(view,
                    "イニング数です。"
                    );
            }
            break;
            case 26:
            {
                if (!Globals.isRecentClick(700))
                    Globals.showSnackbar(view,
                    "プレイ時間です。\n休憩は除きます"
                    );
            }
            break;
            case 27:
                {
                    if (!Globals.isRecentClick(700))
                        Globals.showSnackbar(view,
                        "ラック数です。"
                        );
                }
                break;
            case 28:
            {
                if (!Globals.isRecentClick(700))
                    Globals.showSnackbar(view,
                    "イニング数です。"
                    );
            }
            break;
            default:
            {
                if (!Globals.isRecentClick(700))
                    Globals.showSnackbar(view,
                    "ラック当たりの平均ターン数です。"
                    );
            }
            break;
        } // 切り替えの終わり
    }
}
