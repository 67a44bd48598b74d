/*
 * Handles taps on the match screen: each button gets its own instance with an actionId, and
 * onClick runs the branch for that id against the MatchActivity and its globals.currentMatch. The
 * branches record innings and pocketed racks, undo records, handle push and pass steps, start or
 * pause play, toggle the backlight and sound, and show help snackbars. Most branches first check
 * Globals.isRecentClick with 700 or 50 and do nothing if it returns true; the rack branch (3) has
 * no such check. currentMatch.startingPlayer acts as a phase value that several branches both test
 * and set.
 */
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
     * Screen that holds the globals, input toggles, timers and panels the branches act on.
     */
    public final MatchActivity activity;
    /**
     * Fixed for each instance; selects the branch in onClick, and any value outside 0..28 falls to
     * the default help text.
     */
    public final int actionId;

    //コンストラクタ
    public MatchButtonListener(MatchActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
            {
                // Case 0 only opens the foul confirmation, behind the isRecentClick(700) check
                // that most branches use.
                if (!Globals.isRecentClick(700)) MatchActivity.confirmFoul(activity);
            }
            break;
            case 1:
            {
                // Uses the shorter check value 50, as the undo branch (4) does.
                if (!Globals.isRecentClick(50)) {
                    // Timers stop before the phase changes. startingPlayer 3 becomes 2 with the
                    // break panel hidden, and 4 becomes 1 with the break panel shown; any other
                    // value is left as it is, and the foul panel is closed in every case.
                    activity.cancelTimers();
                    switch (activity.globals.currentMatch.startingPlayer) {
                        case 3:
                            activity.globals.currentMatch.startingPlayer = 2;
                            activity.animateBreakPanel(false, false);
                            break;
                        case 4:
                            activity.globals.currentMatch.startingPlayer = 1;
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
                    // Toggles are read and recorded before advanceTurn, so the inputs survive the
                    // change of player.
                    activity.selectedBalls = activity.readInputToggles();
                    activity.globals.currentMatch.addRecord(activity.selectedBalls);
                    activity.globals.currentMatch.advanceTurn();
                    // Pending points are cleared after the record is stored, and the saved
                    // selection is written back to the toggles.
                    activity.pendingPoints = 0;
                    activity.setInputToggles(activity.selectedBalls);
                    activity.refreshScreen();
                    // Each committed inning also starts Globals.startLoadTask.
                    activity.globals.startLoadTask();
                }
            }
            break;
            case 3:
            {
                //ボタン音
                Globals globals = activity.globals;
                // Case 3 has no isRecentClick check, so the sound plays and a record is added on
                // every tap.
                globals.playSound(globals.pocketedSoundId);
                //入力されたボールをリスト保存
                boolean[] balls;
                balls = activity.readInputToggles();
                activity.selectedBalls = balls;
                activity.globals.currentMatch.addRecord(balls);

                // The pocketed balls are shown highlighted before the rack state is reset below.
                activity.updatePointDisplay(true);//ハイライトして表示

                //MatchData処理
                MatchState match = activity.globals.currentMatch;
                // The rack count and the ball reset happen before the winner check, so the final
                // rack is counted even when the match ends.
                match.rack++;
                int i;
                //クッション数をいったんリセット
                for (i = 0; i < match.pottedBalls.length; i++) {
                    match.pottedBalls[i] = false;
                }
                // Points not yet recorded are dropped once the rack is closed.
                activity.pendingPoints = 0;

                // A result of 0 or more is stored as the pending target and ends the match;
                // checkWinner is called a second time to obtain that stored value.
                if (activity.checkWinner() >= 0) {//勝者が出て試合終了
                    activity.globals.currentMatch.pendingTarget = activity.checkWinner();
                    activity.endMatch();
                } else {
                    // No winner yet: the other player becomes active, startingPlayer 1 marks a new
                    // break, and the break panel is shown.
                    activity.globals.currentMatch.switchActivePlayer();//プレイヤー切り替え処理。
                    activity.globals.currentMatch.startingPlayer = 1;//ブレイクフラグを立てる
                    activity.refreshScreen();
                    activity.animateBreakPanel(true, true);
                }
            }
            break;
            case 4:
            {
                if (!Globals.isRecentClick(50)) {
                    // Pending points are only discarded here, and recorded innings stay intact.
                    // Without pending points the last record is undone, and a null last record does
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
                        FrameState record = activity.globals.currentMatch.getLastRecord();
                        if (record != null) {
                            //flagがたっていればプレイヤー変更
                            if (record.isBreak) {
                                activity.globals.currentMatch.undoLastRecord();
                                activity.clearInputToggles();
                                activity.globals.currentMatch.startingPlayer = 1;// プレイヤーが変わった時はブレイクフラグをたてる
                                activity.refreshScreen();
                                activity.animateBreakPanel(true, true);
                            } else {
                                activity.globals.currentMatch.undoLastRecord();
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
                    MatchState match = activity.globals.currentMatch;
                    // The record from newRecord is flagged as a push (isPush) and appended
                    // explicitly. Phase 5 then waits for case 6 (undo the push, phase 2), case 7
                    // (pass: the turn goes back, phase 2) or case 9 (play on, phase 2).
                    FrameState record = match.newRecord();
                    record.isPush = true;
                    match.history.add(record);
                    activity.globals.currentMatch.advanceTurn();//IN用にスコアをリセット
                    activity.globals.currentMatch.startingPlayer = 5;//fixpoint
                    activity.refreshScreen();

                    activity.animatePushPanel(true, true);
                }
            }
            break;
            case 6:
            {
                if (!Globals.isRecentClick(700)) {//プッシュボタン2

                    activity.globals.currentMatch.undoLastRecord();
                    activity.globals.currentMatch.startingPlayer = 2;//fix
                    activity.refreshScreen();
                    activity.animatePushPanel(false, true);
                }
            }
            break;
            case 7:
            {
                if (!Globals.isRecentClick(700)) {//録プッシュボタン追加
                    // Unlike case 6, the push record stays in history and a second advanceTurn
                    // runs before moving to phase 2.
                    activity.globals.currentMatch.advanceTurn();//IN用にスコアをリセット
                    activity.globals.currentMatch.startingPlayer = 2;//fix
                    activity.refreshScreen();
                    activity.animatePushPanel(false, true);
                }
            }
            break;
            case 8:
            {
                if (!Globals.isRecentClick(700)) {

                    Button button;
                    button = activity.findViewById(R.id.btnStart);
                    // startingPlayer 0 means play has not started: the first tap sets phase 1,
                    // opens the first record, stores the start time, and closes the match list,
                    // foul, record and push panels so only the break and input panels remain.
                    if (activity.globals.currentMatch.startingPlayer == 0) {// プレイ開始
                        activity.globals.currentMatch.startingPlayer = 1;
                        activity.updateButtons();
                        activity.globals.currentMatch.newRecord();
                        activity.updateTimers();

                        // The start time comes from the device clock at the moment play starts.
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
                    // Case 9 leaves the push record and the turn as they are and only moves to
                    // phase 2 with the push panel closed.
                    activity.globals.currentMatch.startingPlayer = 2;//fixpoint
                    activity.refreshScreen();
                    activity.animatePushPanel(false, true);
                }
            }
            break;
            case 10:
            {
                Globals globals = activity.globals;
                if (!Globals.isRecentClick(700)) {
                    //画面つけ消しボタン
                    globals.backLight = !globals.backLight;
                    globals.saveSettings();
                    activity.updateBackLight(activity.globals.backLight, true);
                }
            }
            break;
            case 11:
            {
                Globals globals = activity.globals;
                if (!Globals.isRecentClick(700)) {
                    //backlight
                    globals.backLight = !globals.backLight;
                    globals.saveSettings();
                    activity.updateBackLight(activity.globals.backLight, true);
                }
            }
            break;
            case 12:
            {
                Globals globals = activity.globals;
                if (!Globals.isRecentClick(700)) {
                    //音量変更ボタン
                    globals.soundOn = !globals.soundOn;
                    activity.updateSound(true);
                    activity.globals.saveSettings();
                }
            }
            break;
            case 13:
            {
                Globals globals = activity.globals;
                if (!Globals.isRecentClick(700)) {
                    //音量変更ボタン
                    globals.soundOn = !globals.soundOn;
                    activity.updateSound(true);
                    activity.globals.saveSettings();
                }
            }
            break;
            // Cases 14, 15 and 21 to 23 show the help texts 0, 1, 5, 7 and 9 from globals in a
            // snackbar.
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
                // Cases 16 to 18, 20 and 24 to 28 show fixed Japanese explanations of match
                // statistics; cases 25 and 28 show the same text.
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
                Globals globals = activity.globals;
                if (!Globals.isRecentClick(700)) {
                    // The match is marked finished before startLoadTask runs and the activity
                    // closes.
                    globals.currentMatch.finished = true;
                    globals.startLoadTask();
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
            // Any actionId not listed above, including negative values, shows the text about
            // average turns per rack.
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
