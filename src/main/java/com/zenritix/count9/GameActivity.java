/*
 * Runs the scoring screen for one game of the current session. The game has up to ten frame rows,
 * and each frame records ball numbers 0 to 9. The number buttons fill the working GameState in
 * frame. advanceFrame copies frame into the current ScoreSheet of globals.currentSession, moves to
 * the next slot, and at the end stops the chronometer, marks the game finished and saves the
 * session. The screen phase is kept in globals.selectedIndex by setButtonState, which shows or
 * hides the input panel, the record table, the skill badge and the rest or start messages. Slide
 * animations report back through this activity's Animator callbacks, which switch the panels'
 * visibility. onSaveInstanceState and onCreate carry the session and match indices, the phase,
 * counter and the working frame across recreation.
 */
package com.zenritix.count9;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.WindowInsetsListener;

import com.google.android.gms.ads.rewarded.RewardedAd;

import webkit.support.DateAxisResultSaveCallback;

import app.util.ViewUtils;

import com.google.android.gms.ads.AdRequest;

import app.ui.SpinnerSelectionListener;
import app.ui.ScrollRunnable;
import app.ui.GameLongClickListener;
import app.ui.GameState;
import app.ui.PlayerStats;
import app.ui.PostTask;
import app.ui.SavedState;
import app.ui.ScoreSheet;
import app.ui.PlayerResources;
import app.ui.GameClickListener;
import app.ui.GameButtonClickListener;
import app.ui.GameActionClickListener;
import app.ui.DialogResultListener;
import app.ui.RewardAdCallback;

import java.util.Calendar;
import java.util.Timer;

import chart.DateAxisResultConsentCallback;

/**
 * The activity is also the AnimatorListener for several slide animators, so onAnimationStart and
 * onAnimationEnd compare the animator they receive against the stored fields to decide what to do.
 * As a DialogResultListener it receives dialog answers in onDialogResult. Click handling is
 * delegated to listener objects built in onCreate, each given this activity and an integer code.
 */
public class GameActivity extends AppCompatActivity implements DialogResultListener, Animator.AnimatorListener {
    //region フィールド変数

    // 進行状況を表す定数（　= Globals.selectedIndex)
    public static final int NO_STATE = 0;      // START
    /**
     * These values are stored in globals.selectedIndex and switched on in setButtonState and
     * onDialogResult.
     */
    private static final int PLAYING = 1;       // STOP
    private static final int SESSION_BREAK = 2; // START, 休憩メッセージ表示
    private static final int GAME_FINISHED = 3; // CONTINUE      ==> RESULT表示
    private static final int GAME_REVIEW = 4; // RETURN             ==> RESULT表示

    /**
     * Set in onCreate from getApplication(). Nearly every method reads globals.currentSession
     * through it, so it must be assigned before any view update runs.
     */
    public Globals globals;
    /**
     * Not assigned anywhere in this class. onCreate passes the activity to RewardAdCallback when
     * the rewarded ad is loaded.
     */
    public RewardedAd rewardedAd;
    /**
     * Each animator field holds the most recently started animator of its kind. The Animator
     * callbacks identify an animation by comparing against these fields, so a newer animator
     * replaces the older one for that purpose.
     */
    public ObjectAnimator infoShowAnimator;
    public ObjectAnimator infoHideAnimator;
    public ObjectAnimator backFadeAnimator;
    public ObjectAnimator inputShowAnimator;
    public ObjectAnimator inputHideAnimator;
    public ObjectAnimator recordShowAnimator;
    public ObjectAnimator recordHideAnimator;
    /**
     * This is the working copy of the current frame. It is copied into the ScoreSheet only in
     * advanceFrame.
     */
    public GameState frame = new GameState();//１フレームの投球インデックスを格納する

    /**
     * Guards startChronometer and stopChronometer. Without it a second start would move the base
     * again, and a second stop would overwrite the stored timestamp with a wrong span.
     */
    public boolean chronoRunning = false;//ストップウォッチの起動/停止状態

    /**
     * Index i is the number-button whose value is i. updateButtons enables or disables them by
     * comparing i with the last entered value, and onCreate gives each one a
     * GameButtonClickListener carrying i.
     */
    public final int[] buttonIds = {
            R.id.btn00, R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04, R.id.btn05, R.id.btn06, R.id.btn07, R.id.btn08, R.id.btn09
    };

    /**
     * Ten ball slots of the current frame, in entry order. updateBallsAndScore fills slot i from
     * frame.items at index i.
     */
    public final int[] ballViewIds = {
            R.id.ivCntBall00, R.id.ivCntBall01, R.id.ivCntBall02, R.id.ivCntBall03, R.id.ivCntBall04, R.id.ivCntBall05, R.id.ivCntBall06, R.id.ivCntBall07, R.id.ivCntBall08, R.id.ivCntBall09
    };

    /**
     * Frame-number labels, one per frame row. updateFrameRows paints the one at currentFrame red
     * and the rest blue.
     */
    public final int[] frameTextIds = {
            R.id.tvFrame00, R.id.tvFrame01, R.id.tvFrame02, R.id.tvFrame03, R.id.tvFrame04, R.id.tvFrame05, R.id.tvFrame06, R.id.tvFrame07, R.id.tvFrame08, R.id.tvFrame09
    };

    /**
     * Per-frame score cells, which updateFrameRows fills only for frames before currentFrame.
     * totalIds below holds the matching running totals.
     */
    public final int[] scoreIds = {
            R.id.tvScr00, R.id.tvScr01, R.id.tvScr02, R.id.tvScr03, R.id.tvScr04, R.id.tvScr05, R.id.tvScr06, R.id.tvScr07, R.id.tvScr08, R.id.tvScr09
    };

    public final int[] totalIds = {
            R.id.tvTotal00, R.id.tvTotal01, R.id.tvTotal02, R.id.tvTotal03, R.id.tvTotal04, R.id.tvTotal05, R.id.tvTotal06, R.id.tvTotal07, R.id.tvTotal08, R.id.tvTotal09
    };

    /**
     * Per-frame tallyA and tallyB cells. These two arrays and penaltyLayoutIds share the frame
     * index used in scoreIds.
     */
    public final int[] scoreMissBallIds = {
            R.id.tvScrMB00, R.id.tvScrMB01, R.id.tvScrMB02, R.id.tvScrMB03, R.id.tvScrMB04, R.id.tvScrMB05, R.id.tvScrMB06, R.id.tvScrMB07, R.id.tvScrMB08, R.id.tvScrMB09
    };

    public final int[] scoreIllegalBallIds = {
            R.id.tvScrIB00, R.id.tvScrIB01, R.id.tvScrIB02, R.id.tvScrIB03, R.id.tvScrIB04, R.id.tvScrIB05, R.id.tvScrIB06, R.id.tvScrIB07, R.id.tvScrIB08, R.id.tvScrIB09
    };

    /**
     * Container per frame row behind its tally cells. updateFrameRows colors it red for the
     * current frame and gray otherwise.
     */
    public final int[] penaltyLayoutIds = {
            R.id.layPenalty00, R.id.layPenalty01, R.id.layPenalty02, R.id.layPenalty03, R.id.layPenalty04, R.id.layPenalty05, R.id.layPenalty06, R.id.layPenalty07, R.id.layPenalty08, R.id.layPenalty09
    };
    /**
     * Rows are selected by globals.currentSession.charaIndex and must be 0 to 4. Columns are poses: 0 to
     * 2 on the main screen and 4 in the rest message.
     */
    public final int[][] charaImages = {
            {R.drawable.ch_kaeru00,R.drawable.ch_kaeru01,R.drawable.ch_kaeru02,R.drawable.ch_kaeru03,R.drawable.ch_kaeru04},
            {R.drawable.ch_boy00,R.drawable.ch_boy01,R.drawable.ch_boy02,R.drawable.ch_boy03,R.drawable.ch_boy04},
            {R.drawable.ch_girl00,R.drawable.ch_girl01,R.drawable.ch_girl02,R.drawable.ch_girl03,R.drawable.ch_girl04},
            {R.drawable.ch_cat00,R.drawable.ch_cat01,R.drawable.ch_cat02,R.drawable.ch_cat03,R.drawable.ch_cat04},
            {R.drawable.ch_dog00,R.drawable.ch_dog01,R.drawable.ch_dog02,R.drawable.ch_dog03,R.drawable.ch_dog04},
    };

    /**
     * Indexed by an entered ball value 0 to 9. updateBallsAndScore uses these for the current
     * frame's slots, while ballDrawables below is used for the per-frame history in
     * updateMissBalls.
     */
    public final int[] ballWhiteDrawables = {
            R.drawable.ball_s_w_b, R.drawable.ball_s_w_1, R.drawable.ball_s_w_2, R.drawable.ball_s_w_3, R.drawable.ball_s_w_4,
            R.drawable.ball_s_w_5, R.drawable.ball_s_w_6, R.drawable.ball_s_w_7, R.drawable.ball_s_w_8, R.drawable.ball_s_w_9
    };

    /**
     * Same indexing as ballWhiteDrawables. A stored item outside 0 to 9 would throw an
     * ArrayIndexOutOfBoundsException here.
     */
    public final int[] ballDrawables = {
            R.drawable.ball_s_b, R.drawable.ball_s_1, R.drawable.ball_s_2, R.drawable.ball_s_3, R.drawable.ball_s_4,
            R.drawable.ball_s_5, R.drawable.ball_s_6, R.drawable.ball_s_7, R.drawable.ball_s_8, R.drawable.ball_s_9
    };

    //region タイマーと時刻経過による情報表示
    public int infoState = 0;
    /**
     * Saved into savedData.tick and restored in onCreate. showInfo resets it to 0 each time the
     * info panel is shown.
     */
    public int counter = 0;
    /**
     * The Timer is recreated in showInfo because a cancelled java.util.Timer cannot be scheduled
     * again. It is null whenever cancelTimer has run.
     */
    public Timer tmrPace = null;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, which
     * is the main thread.
     */
    public final Handler paceHandler = new Handler();
    /**
     * Looked up near the end of onCreate. Only the visible branch of showInfo uses it, so showInfo
     * must not be asked to show the panel before onCreate has reached that point.
     */
    public CircleView cvCounter;
    //endregion

    public ActivityResultLauncher<Intent> dateTimeLauncher;
    /**
     * Registered in onCreate. startPenaltyActivity launches through it, so that method can only be
     * used after onCreate has run.
     */
    public ActivityResultLauncher<Intent> penaltyLauncher;

    /**
     * Written in onSaveInstanceState and replaced by the deserialized copy in onCreate when the
     * activity is recreated.
     */
    public SavedState savedData = new SavedState();
    //endregion

    //region コンストラクタ
    public GameActivity() {
    }
    //endregion

    //region ペナルティー関連のメソッド

    /*
        ペナルティーを解消する処置
        1. インテントでペナルティー処置を選択する画面に移行

     */
    public static void startPenaltyActivity(GameActivity game){
        // Static and given the activity explicitly. It reads the working frame, not the stored
        // ScoreSheet slot, so the counts sent are the ones entered since the last advanceFrame.
        Intent intent = new Intent(game.getApplicationContext(), GamePenaltyActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing GamePenaltyActivity
        // instance in the task instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //結果を返してもらう指定でサブアクティビティを開始
        intent.putExtra("intMB",game.frame.tallyA);  //ミスボールの数
        intent.putExtra("intIB",game.frame.tallyB);  //イリーの数
        // Launching through penaltyLauncher routes the result to the callback registered with it
        // in onCreate, not to onActivityResult.
        game.penaltyLauncher.launch(intent);
    }
    //endregion

    //region ストップウォッチのメソッド

    //ストップウォッチ開始
    public void startChronometer()
    {
        // The base is set so the chronometer continues from the stored time. For example, a stored
        // timestamp of 90000 ms puts the base 90 seconds in the past, and the display resumes at
        // 1:30.
        if(!chronoRunning) {
            Chronometer cm = findViewById(R.id.chronometer);
            cm.setBase(SystemClock.elapsedRealtime()-globals.currentSession.getCurrentGame().timestamp);
            cm.start();
            chronoRunning = true;
        }
    }

    /**
     * Writes the elapsed time back into the current game's timestamp. Callers that then reset or
     * save the game see the time up to this moment.
     */
    public void stopChronometer()
    {
        // chronoRunning is cleared before the view work, so a later startChronometer works again
        // even if the rest of this block fails.
        if(chronoRunning) {
            chronoRunning = false;
            Chronometer cm = findViewById(R.id.chronometer);
            cm.stop();
            //タイムスタンプに保存
            long span = SystemClock.elapsedRealtime() - cm.getBase();
            // The span is measured from the base, not from the last start, so it already includes
            // the time carried in by startChronometer.
            globals.currentSession.getCurrentGame().timestamp = span;
        }
    }

    //endregion

    public void updateButtons() {
        // min is the last entered value, and the buttons below it are disabled, so each new entry
        // is at least the previous one. For example, items [2, 5] give min 5: buttons 0 to 4 are
        // disabled and 5 to 9 stay enabled, so 5 can be entered again. With no items yet, every
        // button is enabled.
        int min = 0;
        if(frame.items.size() > 0){
            min = frame.items.get(frame.items.size()-1);
        }
        for (int i = 0; i < 10; i++) {
            View btn = findViewById(buttonIds[i]);
            if (i < min) {
                btn.setEnabled(false);
            } else {
                btn.setEnabled(true);
            }
        }
        // 0 が入力済みなら 0 のボタンも無効にする
        if((min == 0) && (frame.items.size() > 0)){
            // The loop alone leaves button 0 enabled when the last entry is 0, because 0 < 0 is
            // false. This extra step keeps a second 0 from being entered after a first.
            Button btn = findViewById(buttonIds[0]);
            btn.setEnabled(false);
        }
    }

    /**
     * Shows or hides the info overlay. Hiding always cancels the pace timer and returns early.
     * Showing first starts the slide or visibility change, then plays the score and pace
     * animations, restarts the timer, and fills in the reverse counter, average, pace, character
     * and the panel variant kept in infoState.
     */
    public void showInfo(boolean isVisible, boolean isAnimated) {
        if (isAnimated) {
            // The animated hide keeps layInfo visible while layInfoMain slides left by its own
            // width. onAnimationEnd, seeing infoHideAnimator, then calls showInfo(false, false) to
            // make the layout invisible.
            if (!isVisible) {
                findViewById((R.id.layInfo)).setVisibility(View.VISIBLE);
                // A hide that is still running is not restarted, so repeated taps do not stack
                // animators or restart the slide from its start.
                if ((infoHideAnimator == null) || !infoHideAnimator.isRunning()) {
                    RelativeLayout lay = findViewById((R.id.layInfo));
                    //情報パネルを動かす
                    infoHideAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layInfoMain),
                            PropertyValuesHolder.ofFloat("translationX", 0.0f, -lay.getWidth()));
                    infoHideAnimator.setDuration(500);
                    infoHideAnimator.setStartDelay(300);
                    ViewUtils.applyInterpolator(3.5f, infoHideAnimator);
                    // Registering the activity as listener is what lets onAnimationEnd hide the
                    // panel when this slide finishes.
                    infoHideAnimator.addListener(this);
                    infoHideAnimator.start();

                    //半透明レイヤーを消す
                    backFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.vwBack),
                            PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
                    backFadeAnimator.setDuration(500);
                    ViewUtils.applyInterpolator(3.5f, backFadeAnimator);
                    backFadeAnimator.start();

                }
                // The timer is cancelled at the start of the hide, not when the slide ends, so no
                // more ticks arrive while the panel moves out.
                cancelTimer();
                return;
            } else {
                // The show slides layInfoMain in from one panel width to the right. getWidth
                // returns 0 if layInfo has not been laid out yet, and then the panel appears
                // without moving.
                findViewById((R.id.layInfo)).setVisibility(View.VISIBLE);
                RelativeLayout lay = findViewById((R.id.layInfo));
                //情報パネルを動かす
                infoShowAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layInfoMain),
                        PropertyValuesHolder.ofFloat("translationX", lay.getWidth(), 0.0f));
                infoShowAnimator.setDuration(500);
                ViewUtils.applyInterpolator(3.5f, infoShowAnimator);
                // No listener is added to the show animator, so the Animator callbacks take no
                // action when it starts or ends.
                infoShowAnimator.start();

                //半透明レイヤーを表示する
                backFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.vwBack),
                        PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
                backFadeAnimator.setDuration(500);
                ViewUtils.applyInterpolator(3.5f, backFadeAnimator);
                backFadeAnimator.start();
            }
        } else {
            if (!isVisible) {
                // The non-animated hide is also what onAnimationEnd calls after an animated hide,
                // so the timer is cancelled on both paths.
                findViewById(R.id.layInfo).setVisibility(View.INVISIBLE);
                cancelTimer();
                return;
            } else {
                findViewById(R.id.layInfo).setVisibility(View.VISIBLE);
            }
        }

        // 情報パネルを表示する
        {
            // Get the Animation
            Animation anim;

            // Load the Animation
            anim = AnimationUtils.loadAnimation(GameActivity.this, R.anim.scale_in);
            // These view animations run on the child views and do not conflict with the
            // ObjectAnimator moving layInfoMain.
            findViewById(R.id.tvInfoScore).startAnimation(anim);

            // Load the Animation
            anim = AnimationUtils.loadAnimation(GameActivity.this, R.anim.info_pace);
            findViewById(R.id.layInfoPace).startAnimation(anim);
        }

        {
            //panelの初期化
            cancelTimer();
            // Any previous timer is cancelled first, so only one Timer ticks at a time. PostTask
            // is scheduled with no initial delay and repeats every 80 ms.
            tmrPace = new Timer();
            tmrPace.schedule(new PostTask(GameActivity.this, 2), 0, 80);
            // counter and the circle's progress start from zero on every showing. This assumes
            // cvCounter has already been looked up in onCreate.
            counter = 0;
            cvCounter.setProgress(0);
            Button btn = findViewById(R.id.btnInfoOk);
            btn.setBackgroundResource(R.drawable.btn_info_ok);
            // The color state list gives black text while the button is pressed and white in every
            // other state. The empty state array matches any state, so it must come after the
            // pressed entry.
            btn.setTextColor(new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{}
                    },
                    new int[]{
                            Color.BLACK,
                            Color.WHITE
                    }));    //btn_text_color

            //リバースカウンター表示
            int ib = frame.tallyB;
            int mb = frame.tallyA;
            // prevTotal is the running total up to the previous frame, so the counter adds only what
            // this frame can still score.
            int prevTotal = globals.currentSession.getCurrentGame().scoreAt(globals.currentSession.getCurrentGame().currentFrame - 1);
            // count starts as the frame's remaining value minus tallyA. For example, remaining 8
            // with tallyA 1 gives 7, and penaltyFlag becomes 1 because tallyA is above zero.
            int count = frame.remaining - mb;
            int penaltyFlag = 0;
            if (mb > 0) {
                penaltyFlag = 1;
            }
            //目標点に届く場合はイリーの数も差し引く
            if ((prevTotal + count >= globals.currentSession.getCurrentGame().targetScore)
                    && (ib > 0)) {
                // tallyB is subtracted only when the running total would reach the game's
                // targetScore. For example, prevTotal 40, count 7 and target 45 give 47 ≥ 45, so
                // with tallyB 2 count drops to 5 and penaltyFlag becomes 2, overriding the 1 set
                // above.
                count -= ib;
                penaltyFlag = 2;
            }

            // All three cases show the same number and differ only in the frame drawable: 0 for no
            // deductions, 1 when tallyA was subtracted, 2 when tallyB was subtracted as well.
            switch(penaltyFlag){
                case 0:
                    findViewById(R.id.tvInfoScore).setBackgroundResource(R.drawable.waku_info_score);
                    ((TextView) findViewById(R.id.tvInfoScore)).setText(Integer.toString(count));
                    break;
                case 1:
                    findViewById(R.id.tvInfoScore).setBackgroundResource(R.drawable.waku_info_score_penalty);
                    ((TextView) findViewById(R.id.tvInfoScore)).setText(Integer.toString(count));
                    break;
                case 2:
                    findViewById(R.id.tvInfoScore).setBackgroundResource(R.drawable.waku_info_score_illegal);
                    ((TextView) findViewById(R.id.tvInfoScore)).setText(Integer.toString(count));
                    break;
                default:
                    break;
            }


            //ポイントペースの表示
            {
                float total;
                TextView txt = findViewById(R.id.tvInfoAve);
                total = globals.currentSession.getAverageTotalScore();

                // With no finished games the average is not shown as a number. total is still read
                // above and later compared with pace to choose the pace text color.
                if (globals.currentSession.countFinishedGames() == 0) {
                    txt.setText("まだ未定");
                } else {
                    ViewUtils.setDecimalText(globals, total, 1, txt);
                }

                txt = findViewById(R.id.tvInfoPace);
                // The pace projects a 10-frame total from the frames played so far, counting the
                // current frame. Example: prevTotal 40, count 5, currentFrame 4 gives 45 / 5 * 10 = 90.
                float pace = ((float) (prevTotal + (count)) / (globals.currentSession.getCurrentGame().currentFrame + 1) * 10);
                ViewUtils.setDecimalText(globals, pace, 1, txt);

                // The pace is blue when below the session average and red when at or above it.
                // With no finished games the comparison uses whatever getAverageTotalScore
                // returned.
                if (pace < total) {
                    txt.setTextColor(Color.BLUE);
                } else {
                    txt.setTextColor(Color.RED);
                }
            }

            //キャラクターの表示
            int chara = globals.currentSession.charaIndex;
            updateCharaImage(chara);

            findViewById(R.id.layInfoMain).setBackgroundResource(R.drawable.waku_info_main_0);
            findViewById(R.id.layInfoAve).setVisibility(View.VISIBLE);
            findViewById(R.id.layInfoRunOut).setVisibility(View.GONE);
            findViewById(R.id.layInfoAd).setVisibility(View.GONE);
            // The default variant is applied first. The two checks below may replace it, and when
            // both match, the later low-count check decides.
            infoState = 0;

            // Variant 1 applies when count is exactly 10, the largest value count can take from
            // remaining before deductions.
            if(count == 10){
                findViewById(R.id.layInfoMain).setBackgroundResource(R.drawable.waku_info_main_1);
                findViewById(R.id.layInfoAve).setVisibility(View.GONE);
                findViewById(R.id.layInfoRunOut).setVisibility(View.VISIBLE);
                findViewById(R.id.layInfoAd).setVisibility(View.GONE);
                infoState = 1;
            }
            if(globals.currentSession.countFinishedGames() > 0){
                // The low-count threshold is 70% of the average per-frame score. For example, an
                // average total of 80 gives 8 × 0.70 = 5.6, so a count of 5 qualifies and 6 does
                // not.
                if(count < (globals.currentSession.getAverageTotalScore() / 10f)*0.70f){

                    // 報酬の有効期間内かどうかの判定
                    Calendar  cal = Calendar.getInstance();
                    // The current time, after Globals.truncateToDay, is compared in milliseconds
                    // with globals.rewardTime. While it is earlier the default variant is kept;
                    // otherwise the ad variant is shown and infoState becomes 2.
                    Globals.truncateToDay(cal);
                    if(cal.getTimeInMillis() < globals.rewardTime){
                        findViewById(R.id.layInfoMain).setBackgroundResource(R.drawable.waku_info_main_0);
                        findViewById(R.id.layInfoAve).setVisibility(View.VISIBLE);
                        findViewById(R.id.layInfoRunOut).setVisibility(View.GONE);
                        findViewById(R.id.layInfoAd).setVisibility(View.GONE);
                        infoState = 0;
                    }else{
                        findViewById(R.id.layInfoMain).setBackgroundResource(R.drawable.waku_info_main_2);
                        findViewById(R.id.layInfoAve).setVisibility(View.GONE);
                        findViewById(R.id.layInfoRunOut).setVisibility(View.GONE);
                        findViewById(R.id.layInfoAd).setVisibility(View.VISIBLE);
                        infoState = 2;
                    }
                }
            }
        }
    }


    /**
     * ゲーム入力パネルの表示切り替え
     *
     * @param isVisible  表示するか否か
     * @param isAnimated アニメーションするか否か
     */
    public void showInputPanel(boolean isVisible, boolean isAnimated) {
        Log.d("game", "dspInput" + Boolean.toString(isVisible) + Boolean.toString(isAnimated));

        if (isAnimated) {
            if (isVisible) {
                findViewById(R.id.layGameInput).setVisibility(View.VISIBLE);
                // A translationY of 20000 px starts the panel well below any screen height. It
                // slides up over 2000 ms, and onAnimationStart sets it visible through the
                // non-animated branch.
                inputShowAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layGameInput),
                        PropertyValuesHolder.ofFloat("translationY", 20000.0f, 0.0f));
                inputShowAnimator.setDuration(2000);
                ViewUtils.applyInterpolator(3.5f, inputShowAnimator);
                // Only inputShowAnimator is matched in onAnimationStart. The hide animator's end
                // is not acted on, so after an animated hide the panel stays VISIBLE but moved
                // off-screen by its translation.
                inputShowAnimator.addListener(this);
                inputShowAnimator.start();
            } else {
                findViewById(R.id.layGameInput).setVisibility(View.VISIBLE);

                //入力パネルを動かす
                inputHideAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layGameInput),
                        PropertyValuesHolder.ofFloat("translationY", 0.0f, 20000.0f));
                inputHideAnimator.setDuration(2000);
                // Hiding uses a plain AccelerateInterpolator, while showing uses
                // ViewUtils.applyInterpolator, so the panel speeds up as it leaves.
                inputHideAnimator.setInterpolator(new AccelerateInterpolator(1.0f));
                inputHideAnimator.addListener(this);
                inputHideAnimator.start();
            }
        } else {
            // The non-animated branches change only visibility and leave any translationY from an
            // earlier animation as it was.
            if (isVisible) {
                findViewById(R.id.layGameInput).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layGameInput).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the per-frame ball history. Every child of layMissBall is cleared, one small image
     * is added per stored item of each frame, frames from currentFrame onward are hidden, and the
     * scroll view is queued to scroll. layMissBall must have at least ten children, each a
     * ViewGroup whose child at index 1 is itself a ViewGroup.
     */
    public void updateMissBalls() {
        final ScoreSheet sc = globals.currentSession.getCurrentGame();

        // Clearing all ten boxes first keeps the images from piling up, since this method is
        // called after every frame change and on a reset.
        ViewGroup layer = findViewById(R.id.layMissBall);
        for (int i = 0; i < 10; i++) {
            ViewGroup box = (ViewGroup) layer.getChildAt(i);
            box = (ViewGroup) box.getChildAt(1);
            box.removeAllViews();
        }
        // Before the first frame is complete there is nothing to show, so the whole history block
        // is removed from the layout.
        int cur = sc.currentFrame;
        if(cur <= 0) {
            findViewById(R.id.layMissBallMain).setVisibility(View.GONE);
        }else{
            findViewById(R.id.layMissBallMain).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < 10; i++) {
            // Items are added even for hidden frames. After a reset the stored frames are expected
            // to be empty, so those boxes stay empty.
            GameState fm = sc.frames[i];
            ViewGroup box = (ViewGroup) layer.getChildAt(i);
            if (i < cur) {
                // 枠表示
                box.setVisibility(View.VISIBLE);
            } else {
                // 枠非表示
                box.setVisibility(View.GONE);
            }
            //中身
            box = (ViewGroup) box.getChildAt(1);

            for (int j = 0; j < fm.items.size(); j++) {
                int i1 = fm.items.get(j);

                // 画像を付け加えて表示する
                float scale = getResources().getDisplayMetrics().density;
                // The image size is 15 dp converted to pixels. For example, density 2.0 gives 30
                // px, and the cast truncates fractional sizes such as 15 × 1.5 = 22.5 to 22.
                int sz = (int) (15 * scale);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(sz, sz);
                ImageView iv = new ImageView(this);

                iv.setImageResource(ballDrawables[i1]);
                iv.setLayoutParams(param);

                box.addView(iv);
            }
        }
        // 表示を水平スクロールする
        {
            final HorizontalScrollView sv = findViewById(R.id.layScrMissBall);
            // The scroll is posted so it runs later on the UI thread, after the images just added
            // are part of the view tree.
            sv.post(new ScrollRunnable(sv, 0));
        }
    }

    /**
     * The elapsed time and the resting character are refreshed on both paths, even when hiding, so
     * the next showing already has current values.
     */
    public void showRestMessage(boolean isVisible) {
        if (isVisible) {
            findViewById(R.id.layMsgRest).setVisibility(View.VISIBLE);
            findViewById(R.id.layMsgStart).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layMsgRest).setVisibility(View.GONE);
        }
        {
            // Globals.formatDuration receives the game's timestamp in milliseconds, the same value
            // the chronometer stores.
            TextView txt = findViewById(R.id.tvMsgRestTime);
            txt.setText(Globals.formatDuration(globals.currentSession.getCurrentGame().timestamp));    //タイムスタンプはミリ秒
        }
        {
            //キャラクターの切り替え
            ImageView ivMsgRest = findViewById(R.id.ivMsgRest);

            int chara = globals.currentSession.charaIndex;
            // Column 4 is the resting pose. globals.currentSession.charaIndex must be 0 to 4, the
            // rows of charaImages.
            ivMsgRest.setImageResource(charaImages[chara][4]);
        }
    }

    /**
     * Already being in the requested state returns without changing the start layout. When
     * showing, the rest message is hidden on both branches so only one message is ever visible.
     */
    public void showStartMessage(boolean isVisible) {
        if (isVisible) {
            if (findViewById(R.id.layMsgStart).getVisibility() == View.VISIBLE) {
                findViewById(R.id.layMsgRest).setVisibility(View.GONE);
                return;
            } else {
                findViewById(R.id.layMsgStart).setVisibility(View.VISIBLE);
                findViewById(R.id.layMsgRest).setVisibility(View.GONE);
            }
        } else {
            // Hiding the start message leaves the rest message alone, which lets SESSION_BREAK
            // hide this one and then show the rest message.
            if (findViewById(R.id.layMsgStart).getVisibility() == View.GONE) {
                return;
            }
            findViewById(R.id.layMsgStart).setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the ten ball slots, the big point number and the tally labels from the working
     * frame. With isBackToWhite and fewer than ten points, an overlay copy of the point is shown
     * and faded out.
     */
    public void updateBallsAndScore(boolean isBackToWhite) {
        int point;
        point = frame.remaining;
        // usedBalls is the number of balls used. Example: remaining 7 gives 3, so slots 0 to 2 show
        // frame.items 0 to 2 and needs at least that many items.
        int usedBalls = 10 - point;

        // Slots beyond the used count show the unused image, so a frame with remaining 10 shows
        // ten unused slots and reads no items.
        for (int i = 0; i < 10; i++) {
            ImageView iv = findViewById(ballViewIds[i]);
            if (i < usedBalls) {
                int num;
                // frame.items must hold at least usedBalls entries. restoreGameView and
                // advanceFrame set remaining to 10 before calling this, which keeps usedBalls at
                // 0.
                num = frame.items.get(i);
                iv.setImageResource(ballWhiteDrawables[num]);
            } else {
                iv.setImageResource(R.drawable.tedama_on);
            }
        }

        TextView txt = findViewById(R.id.tvPoint);
        TextView txtOn = findViewById(R.id.tvPointOn);
        txt.setText(Integer.toString(point));
        txtOn.setText(Integer.toString(point));

        // The overlay starts hidden each time, so it shows only when the fade below is started.
        txtOn.setVisibility(View.INVISIBLE);

        if ((point < 10) && isBackToWhite) {
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(2500);
            // setFillAfter keeps the overlay at alpha 0 after the 2500 ms fade, so it does not
            // reappear when the animation ends.
            fadeOut.setFillAfter(true);
            findViewById(R.id.tvPointOn).setVisibility(View.VISIBLE);
            findViewById(R.id.tvPointOn).startAnimation(fadeOut);
        }


        {
            TextView txtMB = findViewById(R.id.tvMB);
            TextView txtIB = findViewById(R.id.tvIB);
            // Zero tallies show as empty text. Otherwise a minus sign is prefixed: tallyA 2 shows
            // "-2".
            if (frame.tallyA == 0) {
                txtMB.setText("");
            } else {
                txtMB.setText("-" + Integer.toString(frame.tallyA));
            }
            if (frame.tallyB == 0) {
                txtIB.setText("");
            } else {
                txtIB.setText("-" + Integer.toString(frame.tallyB));
            }
        }
    }

    /**
     * Shows or hides the record table and, when showing, fills every row. Each row has three
     * columns: _0 for this game, _1 for the game at sc.nextActiveIndex() if that game is finished,
     * and _2 for the session average. Column _1 is red when this game is higher, blue when lower,
     * and yellow when equal or when there is nothing to compare. The penalty and illegal rows
     * invert red and blue.
     */
    public void showRecord(boolean show, boolean animate) {   //結果表示の処理
        // Runs first on every call so that whatever it sets is in place before the
        // globals.analysisFlags checks below decide which rows are visible.
        globals.applyAnalysisPreset(globals.currentSession.getCurrentGame().proMode);

        //結果表示
        if (animate) {
            // The show slide waits 1000 ms, then moves up from 20000 px. onAnimationStart calls
            // showRecord(true, false) when it starts, which makes layRecord visible and fills the
            // rows again.
            if (show) {
                // メイン画面がスライドインしてくる
                recordShowAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layRecord),
                        PropertyValuesHolder.ofFloat("translationY", 20000.0f, 0.0f));
                recordShowAnimator.setDuration(2000);
                // Because of the start delay, layRecord keeps whatever visibility it had until the
                // animation starts.
                recordShowAnimator.setStartDelay(1000);
                ViewUtils.applyInterpolator(3.5f, recordShowAnimator);
                recordShowAnimator.addListener(this);
                recordShowAnimator.start();
            } else {
                // The hide branch sets layRecord visible so the slide-out can be seen. No end
                // callback hides it, so it stays VISIBLE but translated off-screen.
                findViewById(R.id.layRecord).setVisibility(View.VISIBLE);

                //メイン画面をスライドアウト
                recordHideAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layRecord),
                        PropertyValuesHolder.ofFloat("translationY", 0.0f, 20000.0f));
                recordHideAnimator.setDuration(2000);
                recordHideAnimator.setInterpolator(new AccelerateInterpolator(1.0f));
                recordHideAnimator.addListener(this);
                recordHideAnimator.start();
            }
        } else {
            // The non-animated branches only change visibility. Any translationY left by an
            // earlier animation is kept.
            if (show) {
                findViewById(R.id.layRecord).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layRecord).setVisibility(View.INVISIBLE);
            }
        }

        if (show) {
            PlayerStats sc = globals.currentSession;

            TextView txt = findViewById(R.id.tvRank);
            ScoreSheet scpl = sc.getCurrentGame();
            // sc.rankOf is given the current game's ScoreSheet. The label shows the rank_colon
            // string, a space, and that number.
            int rank = sc.rankOf(scpl);

            txt.setText(getString(R.string.rank_colon) + " " + Integer.toString(rank));

            if (globals.analysisFlags[0] == true) {
                findViewById(R.id.trTotalScore).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trTotalScore).setVisibility(View.GONE);
            }

            ScoreSheet currentGame = sc.getCurrentGame();
            TextView txtCurrent = findViewById(R.id.tvTotalScore_0);
            int s = currentGame.scoreAt(currentGame.frameCount);
            txtCurrent.setText(Integer.toString(s));

            TextView txtCompared = findViewById(R.id.tvTotalScore_1);
            // nextActiveIndex is checked for both -1 and the size of games before get(), so an
            // out-of-range index shows "-" instead of throwing.
            int i = sc.nextActiveIndex();
            float score = -1;
            if((i != -1) && (i < sc.games.size())) {
                ScoreSheet compared = sc.games.get(i);
                if(compared.finished) {
                    score = compared.scoreAt(compared.frameCount);
                }
            }
            // score stays -1 unless a finished game was found. It is a float, so the int cast
            // below drops any fraction from scoreAt.
            if (score == -1) {
                txtCompared.setText("-");
            } else {
                txtCompared.setText(Integer.toString((int) score));
            }

            TextView txtAverage = findViewById(R.id.tvTotalScore_2);
            float total = sc.getAverageTotalScore();
            ViewUtils.setDecimalText(globals, total, 2, txtAverage);
            // With score at -1 the first comparison turns the cell red. The check just below then
            // overrides it with yellow, so the missing-game case must stay after the three-way
            // comparison.
            if (s > score) {
                setTextBackground(R.id.tvTotalScore_1, R.color.record_red);
            } else if (s < score) {
                setTextBackground(R.id.tvTotalScore_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvTotalScore_1, R.color.record_yellow);
            }
            if (score == -1) {
                setTextBackground(R.id.tvTotalScore_1, R.color.record_yellow);
            }
            // The average column has no missing case: it always compares with
            // getAverageTotalScore, with equality giving yellow.
            if (s > total) {
                setTextBackground(R.id.tvTotalScore_2, R.color.record_red);
            } else if (s < total) {
                setTextBackground(R.id.tvTotalScore_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvTotalScore_2, R.color.record_yellow);
            }


            if (globals.analysisFlags[1] == true) {
                findViewById(R.id.trRunOutCnt).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trRunOutCnt).setVisibility(View.GONE);
            }

            txtCurrent = findViewById(R.id.tvRunOutCnt_0);
            // s is reused for each integer row. The run-out count is compared the same way as the
            // total score, with -1 meaning no finished game to compare.
            s = currentGame.countRunOuts();
            txtCurrent.setText(Integer.toString(s));

            txtCompared = findViewById(R.id.tvRunOutCnt_1);
            i = sc.nextActiveIndex();
            score = -1;
            if((i != -1) && (i < sc.games.size())) {
                ScoreSheet compared = sc.games.get(i);
                if (compared.finished) {
                    score = compared.countRunOuts();
                }
            }
            if (score == -1) {
                txtCompared.setText("-");
            } else {
                txtCompared.setText(Integer.toString((int) score));
            }

            txtAverage = findViewById(R.id.tvRunOutCnt_2);
            total = sc.getAverageRunOutCount();
            ViewUtils.setDecimalText(globals, total, 2, txtAverage);
            if (s > score) {
                setTextBackground(R.id.tvRunOutCnt_1, R.color.record_red);
            } else if (s < score) {
                setTextBackground(R.id.tvRunOutCnt_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvRunOutCnt_1, R.color.record_yellow);
            }
            if (score == -1) {
                setTextBackground(R.id.tvRunOutCnt_1, R.color.record_yellow);
            }
            if (s > total) {
                setTextBackground(R.id.tvRunOutCnt_2, R.color.record_red);
            } else if (s < total) {
                setTextBackground(R.id.tvRunOutCnt_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvRunOutCnt_2, R.color.record_yellow);
            }

            if (globals.analysisFlags[2] == true) {
                findViewById(R.id.trRunOutRate).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trRunOutRate).setVisibility(View.GONE);
            }

            txtCurrent = findViewById(R.id.tvRunOutRate_0);
            // For rate rows, current holds this game's value and total is reused as the compared
            // value, with -1.0f as the missing marker. rate holds the session average.
            float current = currentGame.runOutRate();
            ViewUtils.setDecimalText(globals, current, 2, txtCurrent);

            txtCompared = findViewById(R.id.tvRunOutRate_1);
            total = -1.0f;
            i = sc.nextActiveIndex();
            if((i != -1) && (i < sc.games.size())) {
                ScoreSheet compared = sc.games.get(i);
                if (compared.finished) {
                    total = compared.runOutRate();
                }
            }
            // The compared rate is a float, so -1.0f is tested with exact equality. A real rate
            // that equals -1.0f would also display as "-".
            if (total == -1.0f) {
                txtCompared.setText("-");
            } else {
                ViewUtils.setDecimalText(globals, total, 2, txtCompared);
            }

            txtAverage = findViewById(R.id.tvRunOutRate_2);
            float rate = sc.getAverageRunOutRate();
            ViewUtils.setDecimalText(globals, rate, 2, txtAverage);
            // As in the rows above, the red or blue result for a missing comparison is replaced by
            // yellow right after.
            if (current > total) {
                setTextBackground(R.id.tvRunOutRate_1, R.color.record_red);
            } else if (current < total) {
                setTextBackground(R.id.tvRunOutRate_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvRunOutRate_1, R.color.record_yellow);
            }
            if (total == -1.0f) {
                setTextBackground(R.id.tvRunOutRate_1, R.color.record_yellow);
            }
            // ---
            if (current > rate) {
                setTextBackground(R.id.tvRunOutRate_2, R.color.record_red);
            } else if (current < rate) {
                setTextBackground(R.id.tvRunOutRate_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvRunOutRate_2, R.color.record_yellow);
            }

            if (globals.analysisFlags[3] == true) {
                findViewById(R.id.trBreakRate).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trBreakRate).setVisibility(View.GONE);
            }

            txtCurrent = findViewById(R.id.tvBreakRate_0);
            current = currentGame.breakRate();
            ViewUtils.setDecimalText(globals, current, 2, txtCurrent);

            txtCompared = findViewById(R.id.tvBreakRate_1);
            total = -1.0f;
            i = sc.nextActiveIndex();
            if((i != -1) && (i < sc.games.size())) {
                ScoreSheet compared = sc.games.get(i);
                if (compared.finished) {
                    total = compared.breakRate();
                }
            }
            if (total == -1.0f) {
                txtCompared.setText("-");
            } else {
                ViewUtils.setDecimalText(globals, total, 2, txtCompared);
            }

            txtAverage = findViewById(R.id.tvBreakRate_2);
            rate = sc.getAverageBreakRate();
            ViewUtils.setDecimalText(globals, rate, 2, txtAverage);
            if (current > total) {
                setTextBackground(R.id.tvBreakRate_1, R.color.record_red);
            } else if (current < total) {
                setTextBackground(R.id.tvBreakRate_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvBreakRate_1, R.color.record_yellow);
            }
            if (total == -1.0f) {
                setTextBackground(R.id.tvBreakRate_1, R.color.record_yellow);
            }
            // ---
            if (current > rate) {
                setTextBackground(R.id.tvBreakRate_2, R.color.record_red);
            } else if (current < rate) {
                setTextBackground(R.id.tvBreakRate_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvBreakRate_2, R.color.record_yellow);
            }

            if (globals.analysisFlags[4] == true) {
                findViewById(R.id.trPocketAve_B).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trPocketAve_B).setVisibility(View.GONE);
            }
            txtCurrent = findViewById(R.id.tvPocketAve_B_0);
            current = currentGame.pocketAverage(true);
            ViewUtils.setDecimalText(globals, current, 2, txtCurrent);

            txtCompared = findViewById(R.id.tvPocketAve_B_1);
            i = sc.nextActiveIndex();
            // This row and the shoot-rate rows get the compared value from a PlayerStats method
            // instead of reading the game directly. A return of -1.0f is treated as no comparison.
            total = sc.getPocketAverage(i,true);
            if (total == -1.0f) {
                txtCompared.setText("-");
            } else {
                ViewUtils.setDecimalText(globals, total, 2, txtCompared);
            }

            txtAverage = findViewById(R.id.tvPocketAve_B_2);
            rate = sc.getAveragePocketAverage(true);
            ViewUtils.setDecimalText(globals, rate, 2, txtAverage);
            if (current > total) {
                setTextBackground(R.id.tvPocketAve_B_1, R.color.record_red);
            } else if (current < total) {
                setTextBackground(R.id.tvPocketAve_B_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvPocketAve_B_1, R.color.record_yellow);
            }
            if (total == -1.0f) {
                setTextBackground(R.id.tvPocketAve_B_1, R.color.record_yellow);
            }
            // ---
            if (current > rate) {
                setTextBackground(R.id.tvPocketAve_B_2, R.color.record_red);
            } else if (current < rate) {
                setTextBackground(R.id.tvPocketAve_B_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvPocketAve_B_2, R.color.record_yellow);
            }

            if (globals.analysisFlags[5] == true) {
                findViewById(R.id.trPocketAve_NB).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trPocketAve_NB).setVisibility(View.GONE);
            }

            txtCurrent = findViewById(R.id.tvPocketAve_NB_0);
            current = currentGame.pocketAverage(false);
            ViewUtils.setDecimalText(globals, current, 2, txtCurrent);

            txtCompared = findViewById(R.id.tvPocketAve_NB_1);
            i = sc.nextActiveIndex();
            total = sc.getPocketAverage(i,false);
            if (total == -1.0f) {
                txtCompared.setText("-");
            } else {
                ViewUtils.setDecimalText(globals, total, 2, txtCompared);
            }

            txtAverage = findViewById(R.id.tvPocketAve_NB_2);
            rate = sc.getAveragePocketAverage(false);
            ViewUtils.setDecimalText(globals, rate, 2, txtAverage);
            if (current > total) {
                setTextBackground(R.id.tvPocketAve_NB_1, R.color.record_red);
            } else if (current < total) {
                setTextBackground(R.id.tvPocketAve_NB_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvPocketAve_NB_1, R.color.record_yellow);
            }
            if (total == -1.0f) {
                setTextBackground(R.id.tvPocketAve_NB_1, R.color.record_yellow);
            }
            // ---
            if (current > rate) {
                setTextBackground(R.id.tvPocketAve_NB_2, R.color.record_red);
            } else if (current < rate) {
                setTextBackground(R.id.tvPocketAve_NB_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvPocketAve_NB_2, R.color.record_yellow);
            }

            if (globals.analysisFlags[6] == true) {
                findViewById(R.id.trShootRate_B).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trShootRate_B).setVisibility(View.GONE);
            }

            txtCurrent = findViewById(R.id.tvShootRate_B_0);
            current = currentGame.shootRate(true);
            ViewUtils.setDecimalText(globals, current, 2, txtCurrent);

            txtCompared = findViewById(R.id.tvShootRate_B_1);
            i = sc.nextActiveIndex();
            total = sc.getShootRate(i, true);
            if (total == -1.0f) {
                txtCompared.setText("-");
            } else {
                ViewUtils.setDecimalText(globals, total, 2, txtCompared);
            }

            txtAverage = findViewById(R.id.tvShootRate_B_2);
            rate = sc.getAverageShootRate(true);
            ViewUtils.setDecimalText(globals, rate, 2, txtAverage);
            if (current > total) {
                setTextBackground(R.id.tvShootRate_B_1, R.color.record_red);
            } else if (current < total) {
                setTextBackground(R.id.tvShootRate_B_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvShootRate_B_1, R.color.record_yellow);
            }
            if (total == -1.0f) {
                setTextBackground(R.id.tvShootRate_B_1, R.color.record_yellow);
            }
            // ---
            if (current > rate) {
                setTextBackground(R.id.tvShootRate_B_2, R.color.record_red);
            } else if (current < rate) {
                setTextBackground(R.id.tvShootRate_B_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvShootRate_B_2, R.color.record_yellow);
            }

            if (globals.analysisFlags[7] == true) {
                findViewById(R.id.trShootRate_NB).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trShootRate_NB).setVisibility(View.GONE);
            }

            txtCurrent = findViewById(R.id.tvShootRate_NB_0);
            current = currentGame.shootRate(false);
            ViewUtils.setDecimalText(globals, current, 2, txtCurrent);

            txtCompared = findViewById(R.id.tvShootRate_NB_1);
            i = sc.nextActiveIndex();
            total = sc.getShootRate(i, false);
            if (total == -1.0f) {
                txtCompared.setText("-");
            } else {
                ViewUtils.setDecimalText(globals, total, 2, txtCompared);
            }

            txtAverage = findViewById(R.id.tvShootRate_NB_2);
            rate = sc.getAverageShootRate(false);
            ViewUtils.setDecimalText(globals, rate, 2, txtAverage);
            if (current > total) {
                setTextBackground(R.id.tvShootRate_NB_1, R.color.record_red);
            } else if (current < total) {
                setTextBackground(R.id.tvShootRate_NB_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvShootRate_NB_1, R.color.record_yellow);
            }
            if (total == -1.0f) {
                setTextBackground(R.id.tvShootRate_NB_1, R.color.record_yellow);
            }
            // ---
            if (current > rate) {
                setTextBackground(R.id.tvShootRate_NB_2, R.color.record_red);
            } else if (current < rate) {
                setTextBackground(R.id.tvShootRate_NB_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvShootRate_NB_2, R.color.record_yellow);
            }

            if (globals.analysisFlags[8] == true) {
                findViewById(R.id.trHighRun_B).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trHighRun_B).setVisibility(View.GONE);
            }

            txtCurrent = findViewById(R.id.tvHighRun_B_0);
            // High runs are integers held in s, while total is a float from getHighRun. The
            // display check uses -1, and the color override uses -1.0f, which compare equal after
            // promotion.
            s = currentGame.highRun(true);
            txtCurrent.setText(Integer.toString(s));

            txtCompared = findViewById(R.id.tvHighRun_B_1);
            i = sc.nextActiveIndex();
            total = sc.getHighRun(i, true);
            if (total == -1) {
                txtCompared.setText("-");
            } else {
                txtCompared.setText(Integer.toString((int) total));
            }

            txtAverage = findViewById(R.id.tvHighRun_B_2);
            rate = sc.getAverageHighRun(true);
            ViewUtils.setDecimalText(globals, rate, 2, txtAverage);
            if (s > total) {
                setTextBackground(R.id.tvHighRun_B_1, R.color.record_red);
            } else if (s < total) {
                setTextBackground(R.id.tvHighRun_B_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvHighRun_B_1, R.color.record_yellow);
            }
            if (total == -1.0f) {
                setTextBackground(R.id.tvHighRun_B_1, R.color.record_yellow);
            }
            // ---
            if (s > rate) {
                setTextBackground(R.id.tvHighRun_B_2, R.color.record_red);
            } else if (s < rate) {
                setTextBackground(R.id.tvHighRun_B_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvHighRun_B_2, R.color.record_yellow);
            }

            if (globals.analysisFlags[9] == true) {
                findViewById(R.id.trHighRun_NB).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trHighRun_NB).setVisibility(View.GONE);
            }

            txtCurrent = findViewById(R.id.tvHighRun_NB_0);
            s = currentGame.highRun(false);
            txtCurrent.setText(Integer.toString(s));

            txtCompared = findViewById(R.id.tvHighRun_NB_1);
            i = sc.nextActiveIndex();
            total = sc.getHighRun(i, false);
            if (total == -1) {
                txtCompared.setText("-");
            } else {
                txtCompared.setText(Integer.toString((int) total));
            }

            txtAverage = findViewById(R.id.tvHighRun_NB_2);
            rate = sc.getAverageHighRun(false);
            ViewUtils.setDecimalText(globals, rate, 2, txtAverage);
            if (s > total) {
                setTextBackground(R.id.tvHighRun_NB_1, R.color.record_red);
            } else if (s < total) {
                setTextBackground(R.id.tvHighRun_NB_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvHighRun_NB_1, R.color.record_yellow);
            }
            if (total == -1.0f) {
                setTextBackground(R.id.tvHighRun_NB_1, R.color.record_yellow);
            }
            // ---
            if (s > rate) {
                setTextBackground(R.id.tvHighRun_NB_2, R.color.record_red);
            } else if (s < rate) {
                setTextBackground(R.id.tvHighRun_NB_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvHighRun_NB_2, R.color.record_yellow);
            }

            findViewById(R.id.trPenalty).setVisibility(View.VISIBLE);

            txtCurrent = findViewById(R.id.tvPenalty_0);
            // This row is always visible, unlike the rows gated by analysisFlags. The compared
            // value is an int with -1 meaning none.
            s = currentGame.sumPenalties();
            txtCurrent.setText(Integer.toString(s));

            txtCompared = findViewById(R.id.tvPenalty_1);
            int other = -1;
            i = sc.nextActiveIndex();
            if((i != -1) && (i < sc.games.size())) {
                ScoreSheet compared = sc.games.get(i);
                if (compared.finished) {
                    other = compared.sumPenalties();
                }
            }
            if (other == -1) {
                txtCompared.setText("-");
            } else {
                txtCompared.setText(Integer.toString(other));
            }

            txtAverage = findViewById(R.id.tvPenalty_2);
            total = sc.getAveragePenalty();
            ViewUtils.setDecimalText(globals, total, 2, txtAverage);
            // For penalties red and blue are inverted: fewer than the compared game is red. For
            // example, 2 against 4 gives red, and against -1 the yellow override below wins.
            if (s < other) {
                setTextBackground(R.id.tvPenalty_1, R.color.record_red);
            } else if (s > other) {
                setTextBackground(R.id.tvPenalty_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvPenalty_1, R.color.record_yellow);
            }
            if (other == -1) {
                setTextBackground(R.id.tvPenalty_1, R.color.record_yellow);
            }
            // ---
            if (s < total) {
                // The average column uses the same inverted rule, so a penalty sum below the
                // session average shows red.
                setTextBackground(R.id.tvPenalty_2, R.color.record_red);
            } else if (s > total) {
                setTextBackground(R.id.tvPenalty_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvPenalty_2, R.color.record_yellow);
            }

            findViewById(R.id.trIllegal).setVisibility(View.VISIBLE);

            txtCurrent = findViewById(R.id.tvIllegal_0);
            s = currentGame.sumIllegals();
            txtCurrent.setText(Integer.toString(s));

            txtCompared = findViewById(R.id.tvIllegal_1);
            other = -1;
            i = sc.nextActiveIndex();
            if((i != -1) && (i < sc.games.size())) {
                ScoreSheet compared = sc.games.get(i);
                if (compared.finished) {
                    other = compared.sumIllegals();
                }
            }
            if (other == -1) {
                txtCompared.setText("-");
            } else {
                txtCompared.setText(Integer.toString(other));
            }

            txtAverage = findViewById(R.id.tvIllegal_2);
            total = sc.getAverageIllegal();
            ViewUtils.setDecimalText(globals, total, 2, txtAverage);
            // The illegal row uses the same inverted coloring and -1 marker as the penalty row
            // above.
            if (s < other) {
                setTextBackground(R.id.tvIllegal_1, R.color.record_red);
            } else if (s > other) {
                setTextBackground(R.id.tvIllegal_1, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvIllegal_1, R.color.record_yellow);
            }
            if (other == -1) {
                setTextBackground(R.id.tvIllegal_1, R.color.record_yellow);
            }
            // ---
            if (s < total) {
                setTextBackground(R.id.tvIllegal_2, R.color.record_red);
            } else if (s > total) {
                setTextBackground(R.id.tvIllegal_2, R.color.record_blue);
            } else {
                setTextBackground(R.id.tvIllegal_2, R.color.record_yellow);
            }

            if (globals.analysisFlags[10] == true) {
                findViewById(R.id.trMissBall).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.trMissBall).setVisibility(View.GONE);
            }

            txtCurrent = findViewById(R.id.tvMissBall_0);
            // The miss-ball row shows text, not numbers. mostCommonMissBalls is placed directly
            // into the current column.
            txtCurrent.setText(currentGame.mostCommonMissBalls());

            txtCompared = findViewById(R.id.tvMissBall_1);
            // "error" marks a missing comparison here. It is only replaced when a finished game is
            // found, so "-" shows otherwise.
            String text = "error";
            i = sc.nextActiveIndex();
            if((i != -1) && (i < sc.games.size())) {
                ScoreSheet compared = sc.games.get(i);
                if (compared.finished) {
                    text = compared.mostCommonMissBalls();
                }
            }
            if (text.equals("error")) {
                txtCompared.setText("-");
            } else {
                txtCompared.setText(text);
            }

            txtAverage = findViewById(R.id.tvMissBall_2);
            // The average column is set as text and has no color rule.
            text = sc.getTopMissBalls();
            txtAverage.setText(text);

            findViewById(R.id.trPlayTime).setVisibility(View.VISIBLE);

            txtCurrent = findViewById(R.id.tvPlayTime_0);
            // Play time in milliseconds comes from the game's timestamp, which stopChronometer and
            // advanceFrame write.
            long s0 = currentGame.timestamp;
            txtCurrent.setText(Globals.formatDuration(s0));

            txtCompared = findViewById(R.id.tvPlayTime_1);
            i = sc.nextActiveIndex();
            // getFormattedTime gets the index directly and may return "error", which is shown as
            // "-".
            text = sc.getFormattedTime(i);
            if (text.equals("error")) {
                txtCompared.setText("-");
            } else {
                txtCompared.setText(text);
            }

            txtAverage = findViewById(R.id.tvPlayTime_2);
            text = sc.getAverageTime();
            txtAverage.setText(text);

            //	戦績を表示するときは結果ボタンを隠す
            View vw = findViewById(R.id.btnResultBreak);
            // Set invisible on every showing. Nothing in this class makes it visible again.
            vw.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Repaints all ten frame rows. Completed frames, those before currentFrame, show their
     * remaining value, tallies and running total. Later frames are blanked. The current frame's
     * label and penalty container are highlighted.
     */
    public void updateFrameRows() {

        ScoreSheet sc = globals.currentSession.getCurrentGame();

        TextView txt;
        TextView txtTotal;
        TextView txtMB;
        TextView txtIB;
        for (int i = 0; i < 10; i++) {
            txt = findViewById(scoreIds[i]);
            txtTotal = findViewById(totalIds[i]);
            txtMB = findViewById(scoreMissBallIds[i]);
            txtIB = findViewById(scoreIllegalBallIds[i]);
            GameState fm = sc.frames[i];
            int mb = fm.tallyA;
            int ib = fm.tallyB;
            // Frames at or after currentFrame are blanked, so a frame's score only shows once
            // advanceFrame has moved past it.
            if (i < sc.currentFrame) {
                txt.setText(Integer.toString(fm.remaining));
                // scoreAt(i) is the running total through frame i. It is also how showInfo gets
                // the previous total, by passing currentFrame - 1.
                txtTotal.setText(Integer.toString(sc.scoreAt(i)));
                if (mb != 0) {
                    txtMB.setText(Integer.toString(mb));
                } else {
                    txtMB.setText("");
                }
                // A zero tally shows as an empty cell, matching the tally labels in
                // updateBallsAndScore.
                if (ib != 0) {
                    txtIB.setText(Integer.toString(ib));
                } else {
                    txtIB.setText("");
                }
            } else {
                txt.setText("");
                txtTotal.setText("");
                txtMB.setText("");
                txtIB.setText("");
            }

            txt = findViewById(frameTextIds[i]);
            // When currentFrame equals the number of rows, no label is red, which is the case
            // after the final frame.
            if (i == sc.currentFrame) {
                txt.setBackgroundColor(Color.RED);
            } else {
                txt.setBackgroundColor(Color.BLUE);
            }

            LinearLayout layPenalty;
            layPenalty = findViewById(penaltyLayoutIds[i]);
            if (i == sc.currentFrame) {
                layPenalty.setBackgroundColor(Color.RED);
            } else {
                layPenalty.setBackgroundColor(Color.GRAY);
            }
        }
    }

    /**
     * Shows or hides the skill badge for the current game's total. The level from
     * Globals.rateLevel picks the frame and text color and indexes R.array.lst_class for the
     * label.
     */
    public void showSkillBadge(boolean visible, boolean singleAnimated) {
        int level;
        ScoreSheet game = globals.currentSession.getCurrentGame();
        int score = game.scoreAt(game.frameCount);
        // The level is computed even when hiding, so scoreAt(frameCount) is read on every call.
        level = Globals.rateLevel(score);

        TextView tvSkill = findViewById(R.id.tvSkill);

        // Hiding returns before the label text is set, so the badge keeps its previous text while
        // invisible.
        if(!visible){
            tvSkill.setVisibility(View.INVISIBLE);
            return;
        }else{
            // Levels 1 to 3, 4 to 6 and 7 to 9 share a style, while 0 and 10 each have their own.
            // Any other level leaves the old background and color in place.
            switch(level){
                case 0:
                    tvSkill.setBackgroundResource(R.drawable.waku_rank_4);
                    tvSkill.setTextColor(getColor(R.color.class_0));
                    break;
                case 1:
                    tvSkill.setBackgroundResource(R.drawable.waku_rank_3);
                    tvSkill.setTextColor(getColor(R.color.class_c));
                    break;
                case 2:
                    tvSkill.setBackgroundResource(R.drawable.waku_rank_3);
                    tvSkill.setTextColor(getColor(R.color.class_c));
                    break;
                case 3:
                    tvSkill.setBackgroundResource(R.drawable.waku_rank_3);
                    tvSkill.setTextColor(getColor(R.color.class_c));
                    break;
                case 4:
                    tvSkill.setBackgroundResource(R.drawable.waku_rank_2);
                    tvSkill.setTextColor(getColor(R.color.class_b));
                    break;
                case 5:
                    tvSkill.setBackgroundResource(R.drawable.waku_rank_2);
                    tvSkill.setTextColor(getColor(R.color.class_b));
                    break;
                case 6:
                    tvSkill.setBackgroundResource(R.drawable.waku_rank_2);
                    tvSkill.setTextColor(getColor(R.color.class_b));
                    break;
                case 7:
                    tvSkill.setBackgroundResource(R.drawable.waku_rank_1);
                    tvSkill.setTextColor(getColor(R.color.class_a));
                    break;
                case 8:
                    tvSkill.setBackgroundResource(R.drawable.waku_rank_1);
                    tvSkill.setTextColor(getColor(R.color.class_a));
                    break;
                case 9:
                    tvSkill.setBackgroundResource(R.drawable.waku_rank_1);
                    tvSkill.setTextColor(getColor(R.color.class_a));
                    break;
                case 10:
                    tvSkill.setBackgroundResource(R.drawable.waku_rank_0);
                    tvSkill.setTextColor(getColor(R.color.class_p));
                    break;
                default:
                    break;
            }
        }

        // The level must be a valid index into R.array.lst_class, or this throws an
        // ArrayIndexOutOfBoundsException.
        String str = getResources().getStringArray(R.array.lst_class)[level];
        tvSkill.setText(str);
        Log.d("skill",str);

        // 視認性を上げるためアニメーションを付加する
        if(singleAnimated){
            tvSkill.setVisibility(View.VISIBLE);
            // After a 2500 ms offset the badge grows horizontally from almost zero width to full
            // width over 1500 ms, scaling about its center.
            ScaleAnimation scaleDown = new ScaleAnimation(
                    0.001f, 1f, 1.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            scaleDown.setDuration(1500);
            scaleDown.setStartOffset(2500);
            scaleDown.setFillAfter(false);
            // The alpha part runs from 0 to 1 over 100 ms at the same offset. setFillAfter keeps
            // it opaque once the set ends.
            AlphaAnimation fadeOut = new AlphaAnimation(0, 1);
            fadeOut.setDuration(100);
            fadeOut.setStartOffset(2500);
            fadeOut.setFillAfter(true);
            // AnimationSet(true) makes both animations share the set's interpolator.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleDown);
            animationSet.addAnimation(fadeOut);
            tvSkill.startAnimation(animationSet);

        }else{
            tvSkill.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Redraws the screen from the stored ScoreSheet after creation or a reset. The info panel is
     * hidden, the chronometer is shown stopped at the stored time, and the theme background is
     * applied.
     */
    public void restoreGameView() {	//スコアの再構築処理

        // The working frame is loaded from the stored slot of the current frame.
        frame.copyFrom(globals.currentSession.getCurrentGame().currentFrameState());
        // remaining is forced to 10 so updateBallsAndScore reads no items and shows every slot
        // unused.
        frame.remaining = 10;
        updateFrameRows();
        updateMissBalls();
        updateBallsAndScore(false);
        updateCharaImage(globals.currentSession.charaIndex);
        // The non-animated hide returns before touching cvCounter. That matters because onCreate
        // calls this method before cvCounter is assigned.
        showInfo(false, false);

        //ストップウォッチの復元
        Chronometer cm = findViewById(R.id.chronometer);
        // The base is placed so the stopped display reads the stored timestamp. startChronometer
        // later sets its own base from the same value.
        cm.setBase(SystemClock.elapsedRealtime() - globals.currentSession.getCurrentGame().timestamp);
        cm.stop();

        //背景画像の復元
        LinearLayout lay = findViewById(R.id.layMain);
        int theme = globals.currentSession.colorIndex;
        // globals.currentSession.colorIndex must be a valid index into PlayerResources.mainIcons.
        theme = PlayerResources.mainIcons[theme];
        // globals.currentSession.colorIndex is mapped through PlayerResources.mainIcons to a
        // drawable resource for the main layout.
        lay.setBackgroundResource(theme);

        //サウンドアイコンの表示
        updateSoundIcon(false);
    }

    /**
     * chara is a row index into charaImages and must be 0 to 4.
     */
    public void updateCharaImage(int chara) {
        // Sets poses 0 to 2 of the chosen character on the three main-screen images. Pose 4 is
        // used by showRestMessage, and pose 3 is not used by this class.
        ImageView ivChara0 = findViewById(R.id.ivChara00);
        ImageView ivChara1 = findViewById(R.id.ivChara01);
        ImageView ivChara2 = findViewById(R.id.ivChara02);
        // キャラクター画像を切り替える
        ivChara0.setImageResource(charaImages[chara][0]);
        ivChara1.setImageResource(charaImages[chara][1]);
        ivChara2.setImageResource(charaImages[chara][2]);
    }


    //フレームを確定して次のフレームに進むメソッド
    public void advanceFrame(){
        //フレームの結果処理
        frame.updateRemaining();
        // frame.updateRemaining runs on the working frame before the copy below, so whatever it
        // changes goes into the stored slot.
        ScoreSheet sc = globals.currentSession.getCurrentGame();

        //フレームステイトの保存
        sc.currentFrameState().copyFrom(frame);
        // Copying into currentFrameState makes the entries permanent for this slot. Entries made
        // after the last call live only in frame, which is why onSaveInstanceState saves frame
        // separately.
        int ind = sc.currentFrame;
        // isNext is true only when the move lands on a slot that is not frameCount. For example,
        // with frameCount 10, advancing from frame 8 to 9 continues play. Advancing from 9 to 10,
        // or calling this when currentFrame is already 10, finishes the game.
        boolean isNext = false; //まだ続くフレームがある場合のみtrue

        //最終フレームでなければ次のフレームに進む
        if (ind != sc.frameCount) {
            // currentFrame is advanced before the views refresh, so updateFrameRows and
            // updateMissBalls already treat the frame just stored as completed.
            sc.currentFrame = ++ind;
            frame.copyFrom(sc.currentFrameState());
            // The next frame's working copy starts with remaining 10, so the ball slots redraw as
            // unused.
            frame.remaining = 10;

            //表示のリフレッシュ
            updateBallsAndScore(false);
            updateButtons();
            updateFrameRows();
            updateMissBalls();
            // Landing exactly on frameCount leaves isNext false, which triggers the finish block
            // below.
            if (sc.currentFrame != sc.frameCount) {
                isNext = true;
            }
        }

        //ストップウォッチの時間を保存する
        {
            Chronometer cm = findViewById(R.id.chronometer);
            // The timestamp is taken from the chronometer before the finish block. On the
            // finishing path stopChronometer then writes its own span if the chronometer is
            // running.
            sc.timestamp = SystemClock.elapsedRealtime() - cm.getBase();
        }

        // On a finish the order matters: the chronometer stops, finished is set, then
        // setButtonState(GAME_FINISHED) shows the record built from the completed game.
        if(!isNext){
            //ゲームが終わったときに行う処理
            stopChronometer();
            // finished is set before the save below, and setButtonState then shows the record.
            sc.finished = true;

            setButtonState(GAME_FINISHED);
        }
        // The session is saved after every frame, not only at the end, so a finished or partly
        // played game survives the process being stopped.
        globals.saveSessionWithFeedback(findViewById(android.R.id.content));
    }

    /**
     * Switches the screen phase. The state is first stored in globals.selectedIndex, which
     * onSaveInstanceState keeps and onDialogResult reads. Each case then sets the main button and
     * the visibility of the side controls, input panel, record table, skill badge and messages. A
     * value outside NO_STATE to GAME_REVIEW only changes selectedIndex.
     */
    public void setButtonState(int state) {
        // Stored before the view changes, so the phase is recorded even if a later view lookup
        // fails.
        globals.selectedIndex = state;

        Button btn = findViewById(R.id.btnGame);
        switch (state) {
            // The start and playing states show the clear, backlight, sound and cushion controls
            // and hide the share button. The record table is hidden without animation.
            case NO_STATE:
                btn.setText(getString(R.string.start));
                findViewById(R.id.btnClear).setVisibility(View.VISIBLE);
                findViewById(R.id.btnShear).setVisibility(View.GONE);
                findViewById(R.id.ivBackLight).setVisibility(View.VISIBLE);
                findViewById(R.id.ivSound).setVisibility(View.VISIBLE);
                findViewById(R.id.btnCushionSystem).setVisibility(View.VISIBLE);
                showInputPanel(false, false);
                showRecord(false, false);
                findViewById(R.id.layScr09).setClickable(false);
                btn.setBackgroundResource(R.drawable.btn_main_start);
                showSkillBadge(false, false);
                break;
            // Showing the input panel animated makes it visible when its animation starts, through
            // onAnimationStart.
            case PLAYING:
                findViewById(R.id.btnClear).setVisibility(View.VISIBLE);
                findViewById(R.id.btnShear).setVisibility(View.GONE);
                findViewById(R.id.ivBackLight).setVisibility(View.VISIBLE);
                findViewById(R.id.ivSound).setVisibility(View.VISIBLE);
                findViewById(R.id.btnCushionSystem).setVisibility(View.VISIBLE);
                showInputPanel(true, true);
                showRecord(false, false);
                findViewById(R.id.layScr09).setClickable(false);
                btn.setText(getString(R.string.stop));
                btn.setBackgroundResource(R.drawable.btn_main_stop);
                showSkillBadge(false, false);
                break;
            // The break state slides the input panel out and swaps the start message for the rest
            // message.
            case SESSION_BREAK:
                findViewById(R.id.btnClear).setVisibility(View.VISIBLE);
                findViewById(R.id.btnShear).setVisibility(View.GONE);
                findViewById(R.id.ivBackLight).setVisibility(View.VISIBLE);
                findViewById(R.id.ivSound).setVisibility(View.VISIBLE);
                findViewById(R.id.btnCushionSystem).setVisibility(View.VISIBLE);
                showInputPanel(false, true);
                showRecord(false, false);
                findViewById(R.id.layScr09).setClickable(false);
                btn.setText(getString(R.string.start));
                btn.setBackgroundResource(R.drawable.btn_main_start);
                showSkillBadge(false, false);
                showStartMessage(false);
                showRestMessage(true);
                break;
            // This is the only state that makes layScr09 clickable. The record slides in with the
            // skill badge animated, and the record rows are filled again by the second showRecord
            // call and by onAnimationStart.
            case GAME_FINISHED: //Finish
                btn.setText(getString(R.string.go_continue));
                findViewById(R.id.btnClear).setVisibility(View.GONE);
                findViewById(R.id.btnShear).setVisibility(View.VISIBLE);
                findViewById(R.id.ivBackLight).setVisibility(View.GONE);
                findViewById(R.id.ivSound).setVisibility(View.GONE);
                findViewById(R.id.btnCushionSystem).setVisibility(View.GONE);
                showInputPanel(false, true);
                showRecord(true, true);
                findViewById(R.id.layScr09).setClickable(true);
                btn.setBackgroundResource(R.drawable.btn_main_continue);
                showSkillBadge(true, true);
                showRecord(true, true);
                showStartMessage(false);
                showRestMessage(false);
                break;
            // The review state, used when a finished game is reopened, shows the same record and
            // badge without any animation and leaves layScr09 unclickable.
            case GAME_REVIEW: //RETURN
                btn.setText(getString(R.string.ret));
                findViewById(R.id.btnClear).setVisibility(View.GONE);
                findViewById(R.id.btnShear).setVisibility(View.VISIBLE);
                findViewById(R.id.ivBackLight).setVisibility(View.GONE);
                findViewById(R.id.ivSound).setVisibility(View.GONE);
                findViewById(R.id.btnCushionSystem).setVisibility(View.GONE);
                showInputPanel(false, false);
                showRecord(true, false);
                findViewById(R.id.layScr09).setClickable(false);
                btn.setBackgroundResource(R.drawable.btn_main_continue);
                showRecord(true, false);
                showSkillBadge(true, false);
                showStartMessage(false);
                showRestMessage(false);
                break;
        }
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on this window, and updates the icon to match. The toast
     * is shown only when turning on with isToast.
     */
    public void updateBackLight(boolean isOn, boolean isToast) {
        ImageView iv = findViewById(R.id.ivBackLight);

        if(isOn) {
            if (isToast) {
                String str = this.getString(R.string.msg_back_light);
                globals.showCenterToast(str, Toast.LENGTH_LONG);
            }
            // 画面を常時点灯にする
            iv.setImageResource(R.drawable.back_light_on);
            // The window flag applies only while this activity's window is showing. It is not a
            // system-wide setting.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }
        else {
            // 常時点灯を解除する
            iv.setImageResource(R.drawable.back_light_off);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Reads globals.soundOn and only reflects it in the icon. The toast appears only when sound is
     * on and isToast is set.
     */
    public void updateSoundIcon(boolean isToast) {
        if(globals.soundOn){
            if(isToast) {
                String str = this.getString(R.string.msg_sound);
                globals.showCenterToast(str, Toast.LENGTH_LONG);
            }
            ImageView iv = findViewById(R.id.ivSound);
            iv.setImageResource(R.drawable.sound_on);
        }else{
            ImageView iv = findViewById(R.id.ivSound);
            iv.setImageResource(R.drawable.sound_off);
        }
    }


    /**
     * colorId is a color resource passed to setBackgroundResource. showRecord passes the record_*
     * colors here.
     */
    public void setTextBackground(int txtViewId, int colorId) {
        TextView txt = findViewById(txtViewId);
        txt.setBackgroundResource(colorId);
    }

    /**
     * Only requestCode 4001 is handled. For it, which 2 resets the current game and which 3 only
     * logs.
     */
    @Override
    public void onDialogResult(int requestCode, int which) {
        //ダイアログのイベント受取
        Log.d("mydialog", "onDialogEvent");
        switch (requestCode) {
        case 4001:
            switch (which) {
            // The reset keeps the memo and the phase in globals.selectedIndex. Scores, the frame
            // and the time are reloaded from the reset ScoreSheet.
            case 2:
                Log.d("mydialog", "Dialog_yes_no_yes");
                //レイアウトを閉じる
                if (findViewById(R.id.layInfo).getVisibility() == View.VISIBLE) {
                    // The info panel slides out if it is showing. The timer is cancelled right
                    // away rather than when the slide ends.
                    hideInfo();
                    cancelTimer();
                }
                //得点をリセットする
                stopChronometer();

                String str = globals.currentSession.getCurrentGame().memo;            //メモはリセット後も残す

                // stopChronometer has already run, so the time written to the game is the one
                // reset() then clears. chronoRunning is now false, which lets startChronometer
                // below actually restart.
                globals.currentSession.getCurrentGame().reset();

                globals.currentSession.getCurrentGame().memo = str;
                // As in restoreGameView, the working frame is reloaded from the stored slot and
                // remaining is forced to 10 before the redraw.
                frame.copyFrom(globals.currentSession.getCurrentGame().currentFrameState());
                frame.remaining = 10;
                updateFrameRows();
                updateMissBalls();
                updateBallsAndScore(false);
                updateButtons();
                {
                    Chronometer cm = findViewById(R.id.chronometer);
                    // The stopped display is rebased to the reset game's timestamp.
                    // startChronometer sets the base again if play resumes.
                    cm.setBase(SystemClock.elapsedRealtime() - globals.currentSession.getCurrentGame().timestamp);
                    cm.stop();
                }
                // While playing the chronometer restarts from the reset time. During a break only
                // the rest-time label is refreshed, and in other phases it stays stopped.
                switch (globals.selectedIndex) {
                    case PLAYING:
                        startChronometer();
                        break;
                    case SESSION_BREAK:
                        {
                            TextView tvTime = findViewById(R.id.tvMsgRestTime);
                            tvTime.setText(Globals.formatDuration(globals.currentSession.getCurrentGame().timestamp));
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                Log.d("mydialog", "Dialog_yes_no_no");
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * overridePendingTransition is called right after super.finish() so the fade replaces the
     * default exit transition.
     */
    @Override
    public void finish() {
        super.finish();

        //アニメーションを入れる
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The info panel's countdown ends with the screen.
        cancelTimer();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Only the info hide slide is acted on: its end makes layInfo invisible and cancels the
        // timer through the non-animated path of showInfo.
        if (animator.equals(this.infoHideAnimator)) {
            this.showInfo(false, false);
        }
        if (animator.equals((null))) {
            this.showInfo(false, false);
        }
        animator.equals(this.inputHideAnimator);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Making the panel visible when the slide starts, not when show is requested, keeps it
        // from appearing before the animation begins.
        if(animator.equals(this.inputShowAnimator)){
            Log.d("game","anim_start");
            showInputPanel(true,false);
        }
        // The record is filled again and made visible when its delayed slide begins.
        if(animator.equals(this.recordShowAnimator)){
            Log.d("game","anim_start");
            showRecord(true,false);
        }
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout is set before any findViewById, globals is assigned
        // before state is restored, the result launchers are registered during onCreate, and the
        // views are rebuilt before the phase is applied.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // --- アニメーションを入れる
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);

        EdgeToEdge.enable(this);

        // Apply window insets for edge-to-edge display
        View mainLayout = findViewById(R.id.layMain);
        // WindowInsetsListener is built with 10 and attached to the root layout to handle insets
        // after EdgeToEdge.enable.
        WindowInsetsListener windowInsetsListener = new WindowInsetsListener(10);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, windowInsetsListener);

        // The Application object is cast to Globals, so the app's manifest must declare Globals as
        // its application class.
        globals = (Globals) getApplication();

        // A recreated activity reloads settings, sessions and matches, then points currentSession
        // and currentMatch back at the saved indices. An index of -1 leaves that field unchanged.
        if (savedInstanceState != null) {
            globals.initSounds();
            globals.loadSettings();
            // セッションデータのセット
            globals.loadSessionFile();
            globals.loadMatchFile();
            globals.applyAnalysisPreset(true);
            // savedData is replaced by the deserialized copy, so the indices read below are the
            // ones written in onSaveInstanceState.
            savedData = (SavedState) savedInstanceState.getSerializable("SavedData");
            if (savedData.sessionIndex != -1)
                globals.currentSession = globals.sessions.get(savedData.sessionIndex);
            if (savedData.matchIndex != -1)
                globals.currentMatch = globals.matches.get(savedData.matchIndex);
            counter = savedData.tick;
            globals.selectedIndex = savedData.selectedIndex;
            // frame is replaced by the working frame saved with unadvanced entries.
            // restoreGameView will overwrite it, which is why it is set aside below.
            frame = (GameState) savedInstanceState.getSerializable("mFrame");
        }
        // With no session there is nothing to show. nothingToSave is set and the activity finishes
        // before any view is wired.
        if(globals.currentSession == null){
            globals.showCenterToast(getString(R.string.iserror_msg), Toast.LENGTH_LONG);
            globals.nothingToSave = true;
            finish();
            return;
        }

        Intent intent = getIntent();
        String mode = intent.getStringExtra("strMode");
        // registerForActivityResult has to be called before the activity is started, so both
        // launchers are created here during onCreate.
        dateTimeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new DateAxisResultConsentCallback(26, this));
        penaltyLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new DateAxisResultSaveCallback(20, this));

        {
            Button btn = findViewById(R.id.btnGame);
            // Each listener receives this activity and an integer code. GameClickListener codes in
            // this method are all different, and 10 is the one used by the main button.
            btn.setOnClickListener(new GameClickListener(this,10));
        }

        // Each number button gets a GameButtonClickListener carrying its index i, the same index
        // updateButtons uses to enable or disable it.
        for (int i = 0; i < 10; i++) {
            View btn = findViewById(buttonIds[i]);
            btn.setOnClickListener(new GameButtonClickListener(i, 0, this));
        }
        {
            // Undo button
            View btn = findViewById(R.id.btnUndo);
            btn.setOnClickListener(new GameActionClickListener(this,1));
        }
        {
            // Next button
            View btn = findViewById(R.id.btnNext);
            btn.setOnClickListener(new GameActionClickListener(this,2));
        }

        {
            //ミスボールタリーボタン
            View btn = findViewById(R.id.btnMB);
            btn.setOnClickListener(new GameActionClickListener(this,3));

            View btn1 = findViewById(R.id.btnIB);
            btn1.setOnClickListener(new GameActionClickListener(this,4));


            //ミスボールとイリーボタン長押しの処理を実施する
            btn = findViewById(R.id.btnMB);
            // The tally buttons get both a click and a long-click listener, with long-click codes
            // 0 and 1.
            btn.setOnLongClickListener(new GameLongClickListener(this,0));

            btn = findViewById(R.id.btnIB);
            btn.setOnLongClickListener(new GameLongClickListener(this,1));
        }


        {
            //分析リストボタン
            View txt = findViewById(R.id.tvMB);
            txt.setOnClickListener(new GameActionClickListener(this,5));

            txt = findViewById(R.id.tvIB);
            txt.setOnClickListener(new GameClickListener(this,0));

            txt = findViewById(R.id.tvTotalScore);
            txt.setOnClickListener(new GameClickListener(this,1));

            txt = findViewById(R.id.tvRunOutCnt);
            txt.setOnClickListener(new GameClickListener(this,2));

            txt = findViewById(R.id.tvRunOutRate);
            txt.setOnClickListener(new GameClickListener(this,3));

            txt = findViewById(R.id.tvBreakRate);
            txt.setOnClickListener(new GameClickListener(this,4));

            txt = findViewById(R.id.tvPocketAve_B);
            txt.setOnClickListener(new GameClickListener(this,5));

            txt = findViewById(R.id.tvPocketAve_NB);
            txt.setOnClickListener(new GameClickListener(this,6));

            txt = findViewById(R.id.tvShootRate_B);
            txt.setOnClickListener(new GameClickListener(this,7));

            txt = findViewById(R.id.tvShootRate_NB);
            txt.setOnClickListener(new GameClickListener(this,8));

            txt = findViewById(R.id.tvHighRun_B);
            txt.setOnClickListener(new GameClickListener(this,9));

            txt = findViewById(R.id.tvHighRun_NB);
            // Code 10 is skipped in this sequence because btnGame already uses it.
            txt.setOnClickListener(new GameClickListener(this,11));

            txt = findViewById(R.id.tvPenalty);
            txt.setOnClickListener(new GameClickListener(this,12));

            txt = findViewById(R.id.tvIllegal);
            txt.setOnClickListener(new GameClickListener(this,13));

            txt = findViewById(R.id.tvMissBall);
            txt.setOnClickListener(new GameClickListener(this,14));

            txt = findViewById(R.id.tvPlayTime);
            txt.setOnClickListener(new GameClickListener(this,15));

            View btn = findViewById(R.id.btnClose);
            btn.setOnClickListener(new GameClickListener(this,16));

            btn = findViewById(R.id.btnInfoCancel);
            btn.setOnClickListener(new GameClickListener(this,17));

            btn = findViewById(R.id.btnInfoOk);
            btn.setOnClickListener(new GameClickListener(this, 18));

        }

        {
            findViewById(R.id.layScr09).setOnClickListener(new GameClickListener(this,19));

            Button btn = findViewById(R.id.btnMemo);
            btn.setOnClickListener(new GameClickListener(this,20));
        }

        {
            Button btn = findViewById(R.id.btnClear);
            btn.setOnClickListener(new GameClickListener(this,21));

            View iv = findViewById(R.id.ivBackLight);
            iv.setOnClickListener(new GameClickListener(this,22));

            TextView tv = findViewById(R.id.tvName);
            tv.setOnClickListener(new GameClickListener(this,23));

            findViewById(R.id.btnHowToScore).setOnClickListener(new GameClickListener(this,24));

            findViewById(R.id.btnSarch).setOnClickListener(new GameClickListener(this,25));

            ImageView ivSound = findViewById(R.id.ivSound);
            ivSound.setOnClickListener(new GameClickListener(this,26));

            findViewById(R.id.tvSkill).setOnClickListener(new GameClickListener(this,27));

            btn = findViewById(R.id.btnShear);
            btn.setOnClickListener(new GameClickListener(this,28));

            btn = findViewById(R.id.btnResultBreak);
            btn.setOnClickListener(new GameClickListener(this,29));

            btn = findViewById(R.id.btnCushionSystem);
            btn.setOnClickListener(new GameActionClickListener(this,0));
        }
        if (globals.currentSession != null) {    //セッション保存されています
            // restoreGameView draws the stored slot. A recreated screen then takes back the balls
            // entered in the frame being played, which only the saved frame holds.
            GameState enteredFrame = new GameState();
            enteredFrame.copyFrom(frame);
            // restoreGameView runs before cvCounter is assigned below. That is possible only
            // because its showInfo(false, false) call returns before using cvCounter.
            restoreGameView();
            if (savedInstanceState != null) {
                frame.copyFrom(enteredFrame);
                updateBallsAndScore(false);
                updateButtons();
            }
            {
                // The start message is shown before setButtonState, whose break case may then hide
                // it and show the rest message.
                showStartMessage(true);

                Spinner	spn = findViewById(R.id.spChara);
                ArrayAdapter<String> adapter;

                adapter = new ArrayAdapter<String>(this,	R.layout.spinner_item);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                // The adapter is filled in array order from R.array.lst_chara, so a spinner
                // position is the same number as charaIndex.
                adapter.clear();
                String[] lstChara = getResources().getStringArray(R.array.lst_chara);
                for(int i = 0;i < lstChara.length;i++){
                    adapter.add(lstChara[i]);
                }
                spn.setAdapter(adapter);
                spn.setOnItemSelectedListener(new SpinnerSelectionListener(0,this));

                // 選択中のキャラクターを反映する
                int chara = globals.currentSession.charaIndex;
                spn = findViewById(R.id.spChara);
                // setSelection is skipped when charaIndex is not below the number of listed
                // characters.
                if(chara < spn.getAdapter().getCount()){
                    spn.setSelection(chara);
                }
            }
            // A finished game opens in review, and any other game opens in the start state. A
            // saved selectedIndex restored above is overwritten here.
            if(globals.currentSession.getCurrentGame().finished){
                setButtonState(GAME_REVIEW);
            }else{
                setButtonState(NO_STATE);
            }
            // The backlight setting is applied without a toast so reopening the screen does not
            // announce it.
            updateBackLight(globals.backLight,false);
            {
                String str = globals.currentSession.getCurrentGame().formatDate();
                TextView txt = findViewById(R.id.tvName);
                txt.setText(str);
            }

            // リバースタイマーの表示
            cvCounter = findViewById(R.id.cvCounter);

            // Ads are requested only when globals.initialized is set. The same AdRequest is used
            // for the banner and the rewarded ad.
            if(globals.initialized) {
                {
                    // Banner ADMOB適用
                    AdRequest adRequest = Globals.createAdRequest();
                    globals.showBannerAd(getString(R.string.ADMOB_BANER_ID), adRequest, findViewById(R.id.layAd), 320);
                    // Rewardad ADMOB適用
                    {
                        // Creating  the  rewarded  ad.
                        String rewardId = getString(R.string.ADMOB_REWARD_ID);
                        // RewardedAd.load runs asynchronously and reports to the RewardAdCallback,
                        // which gets this activity, the unit id, the request and 0.
                        RewardedAd.load(this, rewardId, adRequest,
                                new RewardAdCallback(this,rewardId,adRequest,0));
                    }
                }

            }
        }

    }

    /* End of onCreate( */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the session and match indices, the pace counter and the phase into savedData under
        // "SavedData". onCreate reads them back with the same keys.
        super.onSaveInstanceState(outState);
        // メモリが足りなくなった場合、状態を復元できるようにする
        savedData.sessionIndex = globals.indexOfSession();
        savedData.matchIndex = globals.indexOfMatch();
        savedData.tick = counter;
        savedData.selectedIndex = globals.selectedIndex;
        outState.putSerializable("SavedData", savedData);
        // The working frame is saved separately because entries made since the last advanceFrame are
        // not yet copied into the ScoreSheet.
        outState.putSerializable("mFrame", frame);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // The system UI flags are applied each time the window gains focus, since the system
            // can clear them when focus changes.
            if(globals.fullScreen) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }else{
                // Without full screen the bars stay visible. SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                // asks for dark navigation icons.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                );
            }
        }
    }

    /**
     * Slides the info panel out to the right by its width and fades the back layer. This is unlike
     * the animated hide in showInfo, which slides left. The timer is not cancelled here, so
     * callers such as onDialogResult cancel it themselves.
     */
    public void hideInfo() {
        RelativeLayout lay = findViewById((R.id.layInfo));
        //情報パネルを動かす
        infoHideAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layInfoMain),
                PropertyValuesHolder.ofFloat("translationX", 0.0f, lay.getWidth()));
        infoHideAnimator.setDuration(500);
        ViewUtils.applyInterpolator(3.5f, infoHideAnimator);
        // infoHideAnimator is the field onAnimationEnd compares with, so when this slide finishes
        // layInfo is made invisible.
        infoHideAnimator.addListener(this);
        infoHideAnimator.start();

        //半透明レイヤーを消す
        backFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.vwBack),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
        backFadeAnimator.setDuration(500);
        ViewUtils.applyInterpolator(3.5f, backFadeAnimator);
        backFadeAnimator.start();
    }

    /**
     * Safe to call repeatedly: the null check makes later calls no-ops, and clearing the field
     * lets showInfo create a fresh Timer.
     */
    public void cancelTimer(){
        if(tmrPace != null){
            // Timer.cancel discards the scheduled PostTask. A task already running may still
            // finish.
            tmrPace.cancel();
            tmrPace = null;
        }
    }
}
