/*
 * Runs the scoring screen for a game played in frames. Number buttons, a toggle rack and two tally
 * values feed the working copy `frame`, and advanceFrame writes that copy into the current
 * ScoreSheet slot of currentSession before moving on. The shared state is `frame`, the session
 * taken from Globals, breakState, chronoRunning and the mode held in globals.selectedIndex, which
 * setGameMode uses to decide which panels, buttons and labels show. onCreate must run first: it
 * resolves the session, registers the result launchers and all click listeners, then calls
 * restoreGameView and setGameMode. showInfoPanel computes a per-frame summary and starts a
 * repeating timer, and showRecordPanel fills a table comparing the current game with another
 * finished game and with session averages.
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
import android.widget.ToggleButton;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.ui.WindowInsetsListener;

import com.google.android.gms.ads.rewarded.RewardedAd;

import webkit.support.DateAxisResultSaveCallback;

import app.util.ViewUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

import app.ui.ActivityResultListener;
import app.ui.GameButtonClickListener;
import app.ui.GameButtonListener;
import app.ui.GameProClickListener;
import app.ui.GameProLongClickListener;
import app.ui.GameState;
import app.ui.DialogResultListener;
import app.ui.MultiClickListener;
import app.ui.PlayerResources;
import app.ui.PlayerStats;
import app.ui.PostTask;
import app.ui.RewardAdCallback;
import app.ui.SavedState;
import app.ui.ScoreSheet;
import app.ui.ScrollRunnable;
import app.ui.SpinnerSelectionListener;

import java.util.Calendar;
import java.util.Timer;

import androidx.core.view.ViewCompat;

/**
 * Implements Animator.AnimatorListener so the panel animators can register this activity and have
 * onAnimationStart and onAnimationEnd finish their visibility changes. Implements
 * DialogResultListener so the reset confirmation reaches onDialogResult.
 */
public class GameProActivity extends AppCompatActivity implements Animator.AnimatorListener, DialogResultListener
{
    /**
     * Assigned in onCreate from getApplication(). It holds the session and match lists, the
     * settings, the sound ids and the mode value that setGameMode writes, so nothing here may run
     * before that assignment.
     */
    public Globals globals;

    /**
     * Progress ring that showInfoPanel resets to 0 each time it starts the pace timer. It is
     * looked up only near the end of onCreate.
     */
    public CircleView cvCounter;
    /**
     * stopTimers makes this ring INVISIBLE, but only when tmrBreakOk was running.
     */
    public CircleView cvBreakOk;

    /**
     * Written by onSaveInstanceState as a set of indices and counters, and replaced in onCreate by
     * the copy read back from the saved Bundle.
     */
    public SavedState savedData = new SavedState();

    /**
     * All three launchers are registered in onCreate, before the activity starts, as
     * registerForActivityResult requires. penaltyLauncher is the one that launchPenaltyScreen
     * uses.
     */
    public ActivityResultLauncher<Intent> dateTimeLauncher;
    public ActivityResultLauncher<Intent> penaltyLauncher;
    public ActivityResultLauncher<Intent> breakLauncher;

    public RewardedAd rewardedAd;

    //マッチの対戦結果を読み込む
    public PlayerStats currentSession = null;

    // 内部結果のモデル()＝メイン画面の上部のボール表示
    public GameState frame = new GameState();

    /**
     * Guards startChronometer and stopChronometer. A second start would otherwise reset the base,
     * and a second stop would write the elapsed time again from a clock that is no longer running.
     */
    public boolean chronoRunning = false;

    public static final int defaultFlag = 0;


    /**
     * Index i is the button for ball value i. updateBallButtons enables and disables by this
     * index, and onCreate gives button t a listener built with t, so the order must match the
     * values stored in frame.items.
     */
    public final int[] buttonIds = new int[]{R.id.btn00, R.id.btn01, R.id.btn02, R.id.btn03, R.id.btn04, R.id.btn05, R.id.btn06, R.id.btn07, R.id.btn08, R.id.btn09};
    /**
     * The ten ball slots on the scoreboard. updateScoreBoard fills slot i from frame.items.get(i)
     * or shows the empty image.
     */
    public final int[] ballViewIds = new int[]{R.id.ivCntBall00, R.id.ivCntBall01, R.id.ivCntBall02, R.id.ivCntBall03, R.id.ivCntBall04, R.id.ivCntBall05, R.id.ivCntBall06, R.id.ivCntBall07, R.id.ivCntBall08, R.id.ivCntBall09};
    /**
     * Header cells for each frame. updateScoreRows paints the one for currentFrame red and the
     * rest blue.
     */
    public final int[] frameTextIds = new int[]{R.id.tvFrame00, R.id.tvFrame01, R.id.tvFrame02, R.id.tvFrame03, R.id.tvFrame04, R.id.tvFrame05, R.id.tvFrame06, R.id.tvFrame07, R.id.tvFrame08, R.id.tvFrame09};
    /**
     * Together with totalIds, scoreMissBallIds and scoreIllegalBallIds, one cell per frame for
     * that frame's remaining value, running total, tallyA and tallyB. All four arrays are read
     * with the same index i, 0 to 9.
     */
    public final int[] scoreIds = new int[]{R.id.tvScr00, R.id.tvScr01, R.id.tvScr02, R.id.tvScr03, R.id.tvScr04, R.id.tvScr05, R.id.tvScr06, R.id.tvScr07, R.id.tvScr08, R.id.tvScr09};
    public final int[] totalIds = new int[]{R.id.tvTotal00, R.id.tvTotal01, R.id.tvTotal02, R.id.tvTotal03, R.id.tvTotal04, R.id.tvTotal05, R.id.tvTotal06, R.id.tvTotal07, R.id.tvTotal08, R.id.tvTotal09};
    public final int[] scoreMissBallIds = new int[]{R.id.tvScrMB00, R.id.tvScrMB01, R.id.tvScrMB02, R.id.tvScrMB03, R.id.tvScrMB04, R.id.tvScrMB05, R.id.tvScrMB06, R.id.tvScrMB07, R.id.tvScrMB08, R.id.tvScrMB09};
    public final int[] scoreIllegalBallIds = new int[]{R.id.tvScrIB00, R.id.tvScrIB01, R.id.tvScrIB02, R.id.tvScrIB03, R.id.tvScrIB04, R.id.tvScrIB05, R.id.tvScrIB06, R.id.tvScrIB07, R.id.tvScrIB08, R.id.tvScrIB09};
    /**
     * Per-frame penalty backgrounds: red for the current frame and gray for every other.
     */
    public final int[] penaltyLayoutIds = new int[]{R.id.layPenalty00, R.id.layPenalty01, R.id.layPenalty02, R.id.layPenalty03, R.id.layPenalty04, R.id.layPenalty05, R.id.layPenalty06, R.id.layPenalty07, R.id.layPenalty08, R.id.layPenalty09};

    /**
     * Rows are characters chosen by currentSession.charaIndex. Columns 0-2 are the info poses and column 4 is the
     * rest icon.
     */
    public final int[][] charaImages = new int[][]
    {
            {R.drawable.ch_kaeru00, R.drawable.ch_kaeru01, R.drawable.ch_kaeru02, R.drawable.ch_kaeru03, R.drawable.ch_kaeru04},
            {R.drawable.ch_boy00, R.drawable.ch_boy01, R.drawable.ch_boy02, R.drawable.ch_boy03, R.drawable.ch_boy04},
            {R.drawable.ch_girl00, R.drawable.ch_girl01, R.drawable.ch_girl02, R.drawable.ch_girl03, R.drawable.ch_girl04},
            {R.drawable.ch_cat00, R.drawable.ch_cat01, R.drawable.ch_cat02, R.drawable.ch_cat03, R.drawable.ch_cat04},
            {R.drawable.ch_dog00, R.drawable.ch_dog01, R.drawable.ch_dog02, R.drawable.ch_dog03, R.drawable.ch_dog04}
    };

    //メイン画面に表示　一つの半円テーブルボール
    public final int[] btnDrackId = new int[]{R.id.btnBreak00, R.id.btnBreak01, R.id.btnBreak02, R.id.btnBreak03, R.id.btnBreak04, R.id.btnBreak05, R.id.btnBreak06, R.id.btnBreak07, R.id.btnBreak08, R.id.btnBreak09};

    /**
     * Indexed by the values in frame.items. Index 0 is the image for a 0 entry and 1-9 are the
     * numbered balls.
     */
    public final int[] ballWhiteDrawables = new int[]{R.drawable.ball_s_w_b,
            R.drawable.ball_s_w_1, R.drawable.ball_s_w_2, R.drawable.ball_s_w_3,
            R.drawable.ball_s_w_4, R.drawable.ball_s_w_5, R.drawable.ball_s_w_6,
            R.drawable.ball_s_w_7, R.drawable.ball_s_w_8, R.drawable.ball_s_w_9
    };
    /**
     * The smaller images updateMissBalls uses for each entry of a stored frame, indexed the same
     * way as ballWhiteDrawables: 0 for a 0 entry and 1 to 9 for the numbered balls.
     */
    public final int[] ballDrawables = new int[]{R.drawable.ball_s_b,
            R.drawable.ball_s_1, R.drawable.ball_s_2, R.drawable.ball_s_3,
            R.drawable.ball_s_4, R.drawable.ball_s_5, R.drawable.ball_s_6,
            R.drawable.ball_s_7, R.drawable.ball_s_8, R.drawable.ball_s_9
    };


    /**
     * Set only by showInfoPanel. 0 is the plain summary, 1 is set when the frame scored exactly
     * 10, and 2 is set when the ad row is offered for a low frame.
     */
    public int infoState = 0;

    // Animator
    public ObjectAnimator infoHideAnimator;
    /**
     * The latest animator of each kind is kept in a field so the listener callbacks can tell, by
     * comparing with these fields, which panel animation started or ended.
     */
    public ObjectAnimator backFadeAnimator;
    public ObjectAnimator infoShowAnimator;
    public ObjectAnimator inputShowAnimator;
    public ObjectAnimator inputHideAnimator;
    public ObjectAnimator recordShowAnimator;
    public ObjectAnimator recordHideAnimator;

    // break1なら散らばり中、0なら通常
    public int breakState = 0;

    public final Handler paceHandler = new Handler();
    public int breakOkCounter = 0;
    public final Handler breakOkHandler = new Handler();


    //コンストラクタ
    public GameProActivity()
    {
    }


    /**
     * The fade transition is requested right after super.finish(), so leaving the screen fades
     * instead of using the default window animation.
     */
    @Override
    public final void finish()
    {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // The countdowns end with the screen.
        stopTimers();
    }

    //<editor-fold defaultstate="collapsed" desc="Performance">

    //Performance状態を示すフラグ
    final int PerformStop = 0;
    /**
     * Together with PerformStop these are the five mode values held in globals.selectedIndex and
     * saved as savedData.selectedIndex. They are final and have constant initializers, so they can
     * serve as case labels in setGameMode's switch.
     */
    final int PerformRunning = 1;
    final int PerformPause = 2;
    final int PerformFinished = 3;
    final int PerformReview = 4;

    /**
     * The mode is stored in globals.selectedIndex before any view changes, and other code compares that
     * value with the Perform constants. Each branch sets every control it uses, so no branch
     * depends on the mode before it.
     */
    public final void setGameMode(int newState)
    {
        globals.selectedIndex = newState;

        Button btn = (Button) findViewById(R.id.btnGame);
        ImageView iv;

        // A value outside 0 to 4 matches no case. The mode is still stored, but no view changes.
        switch (newState)
        {
            // Stop mode hides the input and record panels at once, without animation, and blocks
            // clicks on layScr09.
            case PerformStop:
                btn.setText(getString(R.string.start));

                findViewById(R.id.btnClear).setVisibility(View.VISIBLE);
                findViewById(R.id.btnShear).setVisibility(View.GONE);
                iv = (ImageView) findViewById(R.id.ivBackLight);
                iv.setVisibility(View.VISIBLE);
                iv = (ImageView) findViewById(R.id.ivSound);
                iv.setVisibility(View.VISIBLE);
                findViewById(R.id.btnCushionSystem).setVisibility(View.VISIBLE);


                // A non-animated hide only sets INVISIBLE; any translation left by an earlier
                // slide stays as it was.
                showInputPanel(false, false);
                showRecordPanel(false, false);
                findViewById(R.id.layScr09).setClickable(false);
                btn.setBackgroundResource(R.drawable.btn_main_start);
                showSkillLabel(false, false);
                break;
            // Pause mode slides the input panel away and shows the rest message with the stored
            // play time, which also hides the start message.
            case PerformPause:
                btn.setText(getString(R.string.start));

                findViewById(R.id.btnClear).setVisibility(View.VISIBLE);
                findViewById(R.id.btnShear).setVisibility(View.GONE);
                iv = (ImageView) findViewById(R.id.ivBackLight);
                iv.setVisibility(View.VISIBLE);
                iv = (ImageView) findViewById(R.id.ivSound);
                iv.setVisibility(View.VISIBLE);
                findViewById(R.id.btnCushionSystem).setVisibility(View.VISIBLE);


                showInputPanel(false, true);
                showRecordPanel(false, false);
                findViewById(R.id.layScr09).setClickable(false);
                btn.setBackgroundResource(R.drawable.btn_main_start);
                showSkillLabel(false, false);
                showStartMessage(false);
                updateRestMessage(true);
                break;
            // Running mode slides the input panel in. The rest and start messages are left as they
            // were.
            case PerformRunning:
                btn.setText(getString(R.string.stop));

                findViewById(R.id.btnClear).setVisibility(View.VISIBLE);
                findViewById(R.id.btnShear).setVisibility(View.GONE);
                iv = (ImageView) findViewById(R.id.ivBackLight);
                iv.setVisibility(View.VISIBLE);
                iv = (ImageView) findViewById(R.id.ivSound);
                iv.setVisibility(View.VISIBLE);
                findViewById(R.id.btnCushionSystem).setVisibility(View.VISIBLE);


                showInputPanel(true, true);
                showRecordPanel(false, false);
                findViewById(R.id.layScr09).setClickable(false);
                btn.setBackgroundResource(R.drawable.btn_main_stop);
                showSkillLabel(false, false);
                break;
            // Review mode swaps btnClear for btnShear, hides the light, sound and cushion
            // controls, and shows the record table and skill label at once, without animation.
            case PerformReview:
                btn.setText(getString(R.string.ret));

                findViewById(R.id.btnClear).setVisibility(View.GONE);
                findViewById(R.id.btnShear).setVisibility(View.VISIBLE);
                iv = (ImageView) findViewById(R.id.ivBackLight);
                iv.setVisibility(View.GONE);
                iv = (ImageView) findViewById(R.id.ivSound);
                iv.setVisibility(View.GONE);
                findViewById(R.id.btnCushionSystem).setVisibility(View.GONE);

                showInputPanel(false, false);
                showRecordPanel(true, false);
                findViewById(R.id.layScr09).setClickable(false);
                btn.setBackgroundResource(R.drawable.btn_main_continue);

                showRecordPanel(true, false);
                showSkillLabel(true, false);
                showStartMessage(false);
                updateRestMessage(false);
                break;

            // Finished mode slides the input panel out and brings the record panel and skill label
            // in with delayed animations.
            case PerformFinished:
                btn.setText(getString(R.string.go_continue));

                findViewById(R.id.btnClear).setVisibility(View.GONE);
                findViewById(R.id.btnShear).setVisibility(View.VISIBLE);
                iv = (ImageView) findViewById(R.id.ivBackLight);
                iv.setVisibility(View.GONE);
                iv = (ImageView) findViewById(R.id.ivSound);
                iv.setVisibility(View.GONE);
                findViewById(R.id.btnCushionSystem).setVisibility(View.GONE);


                showInputPanel(false, true);
                showRecordPanel(true, true);
                // Finished mode is the only mode that makes layScr09 clickable, which turns on the
                // listener onCreate attached with code 19.
                findViewById(R.id.layScr09).setClickable(true);
                btn.setBackgroundResource(R.drawable.btn_main_continue);

                showSkillLabel(true, true);
                showRecordPanel(true, true);
                showStartMessage(false);
                updateRestMessage(false);
                break;
        }

    }

    /**
     * Slides the info card to the right by layInfo's current width while the dark backdrop fades.
     * infoHideAnimator reports to this activity, so onAnimationEnd then calls showInfoPanel(false,
     * false), which makes the layer INVISIBLE and stops the timers.
     */
    public final void slideOutInfo()
    {
        RelativeLayout root = findViewById(R.id.layInfo);
        View infoMain = findViewById(R.id.layInfoMain);
        // The distance is read at call time. If layInfo has not been laid out yet, its width is 0
        // and the card does not move.
        PropertyValuesHolder p = PropertyValuesHolder.ofFloat("translationX", 0, root.getWidth());

        infoHideAnimator = ObjectAnimator.ofPropertyValuesHolder(infoMain, p);
        infoHideAnimator.setDuration(500);
        ViewUtils.applyInterpolator(3.5f, infoHideAnimator);
        infoHideAnimator.addListener(this);
        infoHideAnimator.start();

        View back = findViewById(R.id.vwBack);
        p = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        backFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(back, p);
        backFadeAnimator.setDuration(500);
        ViewUtils.applyInterpolator(3.5f, backFadeAnimator);
        backFadeAnimator.start();
    }

    /**
     * The repeating java.util.Timer behind the info panel. showInfoPanel creates it, and
     * stopTimers cancels it and sets it back to null. counter is reset whenever the timer is
     * created and is kept across recreation as savedData.tick.
     */
    public Timer tmrPace = null;
    public int counter = 0;

    /**
     * Cancels both timers and clears the fields, so calling this again changes nothing. cvBreakOk
     * is hidden only when tmrBreakOk existed, so this never touches that ring while tmrBreakOk is
     * null.
     */
    public final void stopTimers()
    {
        if (tmrPace != null)
        {
            tmrPace.cancel();
            tmrPace = null;
        }

        if (tmrBreakOk != null)
        {
            tmrBreakOk.cancel();
            tmrBreakOk = null;

            cvBreakOk.setVisibility(View.INVISIBLE);
        }


    }

    //</editor-fold>


    //<editor-fold defaultstate="collapsed" desc="タイマー">

    public final void startChronometer()
    {
        // The base is set to now minus the stored elapsed time, so the display carries on from
        // where the game stopped. Example: a stored timestamp of 65000 ms starts the display at
        // 01:05 and counts up.
        if (chronoRunning == false)
        {
            Chronometer ct = findViewById(R.id.chronometer);
            ct.setBase(SystemClock.elapsedRealtime() - currentSession.getCurrentGame().timestamp);
            ct.start();
            chronoRunning = true;
        }
    }

    public final void stopChronometer()
    {
        // The flag is cleared first. The elapsed time is then read back from the base, which is
        // still valid after stop(), and written into the current game's timestamp.
        if (chronoRunning == true)
        {
            chronoRunning = false;

            Chronometer ct = findViewById(R.id.chronometer);
            ct.stop();

            //時間の更新
            currentSession.getCurrentGame().timestamp = SystemClock.elapsedRealtime() - ct.getBase();
        }
    }

//</editor-fold>


    public final void updateBallButtons()
    {
        //ブレイクボタン
        findViewById(R.id.layGameProBreak).setVisibility(View.GONE);
        // Brings the number pad back and sets which number buttons can be pressed from the working
        // frame. Unless breakState is set, it finishes by sliding the break rack in over the pad.
        findViewById(R.id.layGameProInput).setVisibility(View.VISIBLE);


        //押せるボタンを決定する
        int last = 0;
        // last is the most recent entry, or 0 when nothing has been entered yet.
        if (frame.items.size() > 0)
        {
            last = frame.items.get(frame.items.size() - 1);
        }


        // Buttons below the last entry are disabled, so values can only stay the same or rise.
        // Example: items [3, 5] gives last 5, so buttons 0 to 4 are disabled and 5 to 9 are
        // enabled. With no entries, all ten start enabled.
        for (int i = 0; i < 10; ++i)
        {
            Button btn = (Button) findViewById(buttonIds[i]);

            if (i < last)
            {
                btn.setEnabled(false);
            } else
            {
                btn.setEnabled(true);
            }
        }

        //一発目はボタン`0'を押せなくする
        if (last == 0 && frame.items.size() > 0)
        {
            // When the last entry is a 0 and the list is not empty, button 0 is disabled. With an
            // empty list, button 0 stays enabled.
            Button btn = (Button) findViewById(buttonIds[0]);
            btn.setEnabled(false);
        }


        // 落とした球の番号ボタンは押せなくする
        for (int i = 0; i < frame.flags.length; ++i)
        {
            // flags[i] belongs to button i + 1, so a value marked on the rack cannot be entered
            // again. flags must not be longer than 9, or buttonIds[i + 1] goes past the array.
            Button btn = (Button) findViewById(buttonIds[i + 1]);
            if (frame.flags[i] == true)
            {
                btn.setEnabled(false);
            }
        }


        //ブレイクボタン//
        if (breakState != 0) return;

        // The rack slides in whenever breakState is 0, so each refresh in that state ends with the
        // break panel on screen. undoLastShot sets breakState to 1 to keep it away.
        showBreakPanel(true);


    }

    /**
     * Copies marks into rack toggles 1 to 9; toggle 0 is never changed here. Then it slides the
     * rack in from 2000 px above, or out to that position.
     */
    public final void showBreakPanel(boolean show)
    {
        for (int i = 0; i < frame.marks.length; ++i)
        {
            ToggleButton btn = (ToggleButton) findViewById(btnDrackId[i + 1]);
            if (frame.marks[i] == true)
            {
                btn.setChecked(true);
            } else
            {
                btn.setChecked(false);
            }
        }

        if (show == true)
        {
            //パネルを表示する
            findViewById(R.id.btnBreakOk).setBackgroundResource(R.drawable.btn_rack_ok);
            findViewById(R.id.layGameProBreak).setVisibility(View.VISIBLE);
            PropertyValuesHolder p = PropertyValuesHolder.ofFloat("translationY", -2000, 0);
            breakShowAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layGameProBreak), p);
            breakShowAnimator.setDuration(500);
            ViewUtils.applyInterpolator(1.0f, breakShowAnimator);
            breakShowAnimator.addListener(this);
            breakShowAnimator.start();

        } else
        {
            // After hiding, the rack stays VISIBLE but sits 2000 px above its place, because
            // ObjectAnimator leaves the end value applied. The next show slides it back from
            // there.
            findViewById(R.id.layGameProBreak).setVisibility(View.VISIBLE);
            PropertyValuesHolder p = PropertyValuesHolder.ofFloat("translationY", 0, -2000);
            breakHideAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layGameProBreak), p);
            breakHideAnimator.setDuration(500);
            breakHideAnimator.setInterpolator(new AccelerateInterpolator(1));
            breakHideAnimator.addListener(this);
            breakHideAnimator.start();

        }


    }

    // ブレイク結果を受け取り、フレームを開始する
    public static void launchPenaltyScreen(GameProActivity host)
    {
        // Static helper that takes the activity as host. It passes the two tallies of the working
        // frame as "intMB" and "intIB", and the result goes to the callback registered for
        // penaltyLauncher in onCreate. The same two keys are read back in onActivityResult for
        // request code 3002.
        Intent intent = new Intent(host.getApplicationContext(), GamePenaltyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intMB", host.frame.tallyA);
        intent.putExtra("intIB", host.frame.tallyB);
        host.penaltyLauncher.launch(intent);
    }

    //スロットに何もはまっていないときは、シュートのフラグはないとして、入力フラグを0にする。
    public static void applyBreakSelection(GameProActivity host)
    {
        // Reads rack toggles 1 to 9 into both flags and marks and counts how many are checked.
        // Example: toggles 2 and 5 checked sets flags[1] and flags[4] and gives markCount 2, so
        // updateBallButtons then disables buttons 2 and 5.
        int markCount = 0;
        for (int i = 0; i < host.frame.flags.length; ++i)
        {
            ToggleButton toggle = (ToggleButton) host.findViewById(host.btnDrackId[i + 1]);

            if (toggle.isChecked())
            {
                host.frame.flags[i] = true;
                host.frame.marks[i] = true;
                markCount++;
            } else
            {
                host.frame.flags[i] = false;
                host.frame.marks[i] = false;
            }

            // Each toggle is cleared after it is read, so the next time the rack opens
            // showBreakPanel has to rebuild its state from marks.
            toggle.setChecked(false);
        }

        // With nothing checked, the shoot sound plays and a 0 entry is appended. That entry makes
        // updateBallButtons disable button 0, and the board refresh animates the new point value.
        // With at least one toggle checked, only the pocket sound plays.
        if (markCount == 0)
        {
            host.globals.playSound(host.globals.shootSoundId);
            host.frame.items.add(0);
            host.frame.updateRemaining();
            host.updateScoreBoard(true);

        } else
        {
            //ポケットのSE
            host.globals.playSound(host.globals.pocketedSoundId);
        }

        host.frame.markedCount = markCount;


        host.updateBallButtons();
        host.showBreakPanel(false);

    }

    /**
     * Undoes one step per call, in a fixed order: the last entry, then tallyB, then tallyA, then a
     * pending rack (breakState 1), and only then the previous frame. Example: no entries, tallyB
     * 2, tallyA 1 takes three calls to empty both tallies: tallyB 1, tallyB 0, then tallyA 0.
     */
    public static void undoLastShot(GameProActivity host)
    {

        if (host.frame.items.size() > 0)
        {
            host.frame.items.remove(host.frame.items.size() - 1);
        } else if (host.frame.tallyB > 0)//ファール
        {
            host.frame.tallyB--;
        } else if (host.frame.tallyA > 0)//ファール
        {
            host.frame.tallyA--;
        } else if (host.breakState == 1)//ブレイク
        {
            host.breakState = 0;
        } else if (host.currentSession.getCurrentGame().currentFrame > 0)
        {
            // Stepping back a frame sets breakState to 1, so the refresh at the end does not slide
            // the rack back in over the restored frame.
            host.breakState = 1;

            //フレーム単位のブレークデータを削除
            for (int i = 0; i < host.frame.flags.length; ++i)
            {
                host.frame.flags[i] = false;
                host.frame.marks[i] = false;
            }
            host.frame.markedCount = 0;


            //一フレーム前の画面を復元するために、カレントクラスをコピー
            int index = host.currentSession.getCurrentGame().currentFrame;
            if (index != 0)
            {
                // The current frame is written back to its slot before frame is overwritten with
                // the previous one, so advancing again later finds this frame's entries.
                host.currentSession.getCurrentGame().currentFrameState().copyFrom(host.frame);

                // The previous slot is copied into the working frame, including its entries and
                // tallies, and currentFrame moves back one.
                index--;
                GameState prev = host.currentSession.getCurrentGame().frames[index];
                host.frame.copyFrom(prev);
                host.currentSession.getCurrentGame().currentFrame = index;
            }


        }

        // Every branch ends here. Even when nothing could be undone (no entries, no tallies, frame
        // 0, breakState 0), all boards are redrawn from the current state.
        host.frame.updateRemaining();
        host.updateScoreRows();
        host.updateMissBalls();
        host.updateScoreBoard(false);
        host.updateBallButtons();
    }

    public Timer tmrBreakOk = null;

    /**
     * The last rack show and hide animators. Both report to this activity.
     */
    public ObjectAnimator breakShowAnimator;
    public ObjectAnimator breakHideAnimator;


    public final void showInfoPanel(boolean show, boolean animate)
    {
        // Show and animate act independently. Any hide stops the timers and returns early, so the
        // score summary below is built only when the panel is shown.
        if (animate)
        {
            if (show == true)
            {
                findViewById(R.id.layInfo).setVisibility(View.VISIBLE);

                RelativeLayout root = findViewById(R.id.layInfo);
                View infoMain = findViewById(R.id.layInfoMain);
                // The card enters from the right edge, a full layInfo width away, while the
                // backdrop fades in over the same 500 ms.
                PropertyValuesHolder p = PropertyValuesHolder.ofFloat("translationX", root.getWidth(), 0);
                infoShowAnimator = ObjectAnimator.ofPropertyValuesHolder(infoMain, p);
                infoShowAnimator.setDuration(500);
                ViewUtils.applyInterpolator(3.5f, infoShowAnimator);
                infoShowAnimator.start();

                View back = findViewById(R.id.vwBack);
                p = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                backFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(back, p);
                backFadeAnimator.setDuration(500);
                ViewUtils.applyInterpolator(3.5f, backFadeAnimator);
                backFadeAnimator.start();

            } else
            {
                // The animated hide exits to the left after a 300 ms delay. It is not restarted
                // while infoHideAnimator is still running, so a slideOutInfo slide already under
                // way is left to finish.
                findViewById(R.id.layInfo).setVisibility(View.VISIBLE);

                Animator anim = infoHideAnimator;
                if (anim == null || anim.isRunning() == false)
                {
                    RelativeLayout root = findViewById(R.id.layInfo);
                    View infoMain = findViewById(R.id.layInfoMain);
                    PropertyValuesHolder p = PropertyValuesHolder.ofFloat("translationX", 0, -root.getWidth());

                    infoHideAnimator = ObjectAnimator.ofPropertyValuesHolder(infoMain, p);
                    infoHideAnimator.setDuration(500);
                    infoHideAnimator.setStartDelay(300);
                    ViewUtils.applyInterpolator(3.5f, infoHideAnimator);
                    infoHideAnimator.addListener(this);
                    infoHideAnimator.start();

                    View back = findViewById(R.id.vwBack);
                    p = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                    backFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(back, p);
                    backFadeAnimator.setDuration(500);
                    ViewUtils.applyInterpolator(3.5f, backFadeAnimator);
                    backFadeAnimator.start();
                }

                stopTimers();
                return;
            }
        } else
        {

            if (show)
            {

                findViewById(R.id.layInfo).setVisibility(View.VISIBLE);

            } else
            {
                // INVISIBLE rather than GONE, so the hidden layer keeps its size and getWidth()
                // still returns a distance for the next slide.
                findViewById(R.id.layInfo).setVisibility(View.INVISIBLE);
                stopTimers();
                return;

            }


        }

        //得点の表示アニメーション
        TextView tvScr = (TextView) findViewById(R.id.tvInfoScore);
        // The score pops in with the scale_in animation each time the panel is shown, animated or
        // not.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_in);
        tvScr.startAnimation(anim);


        //ペースの表示

        LinearLayout layInfoPace = (LinearLayout) findViewById(R.id.layInfoPace);
        anim = AnimationUtils.loadAnimation(this, R.anim.info_pace);
        layInfoPace.startAnimation(anim);


        // Any earlier pace timer is cancelled first, so only one timer runs. java.util.Timer runs
        // its task on its own background thread, not the UI thread.
        stopTimers();

        //タイマーを作動させる
        tmrPace = new Timer();
        // PostTask runs at once and then every 80 ms until stopTimers. The counter and the ring
        // start from 0 for each showing.
        tmrPace.schedule(new PostTask(this, 1), 0, 80);
        counter = 0;
        cvCounter.setProgress(0);


        Button btn = (Button) findViewById(R.id.btnInfoOk);
        btn.setBackgroundResource(R.drawable.btn_info_ok);

        // Pressed shows black text and every other state shows white. The empty state set matches
        // anything, so it has to come last, because the first matching entry wins.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // クリック状態
                new int[]{}, // default
        };
        int[] colors = new int[]{
                (Color.BLACK), // clicked text color
                (Color.WHITE), // default text color
        };

        ColorStateList csl = new ColorStateList(states, colors);
        btn.setTextColor(csl);


        //データの算出
        int lastScore = frame.remaining;

        // prevScore is the running total up to the frame before the current one.
        int prevScore = currentSession.getCurrentGame().scoreAt(currentSession.getCurrentGame().currentFrame - 1);


        // Worked example: remaining 8, tallyA 1, tallyB 2, prevScore 40, targetScore 45. tallyA
        // gives 7 and penalty 1. Then 40 + 7 = 47 reaches 45, so tallyB gives 5 and penalty 2.
        // With prevScore 30 the sum 37 stays below 45, so the result is 7 with penalty 1.
        int penalty = 0;
        if (frame.tallyA > 0)//ファール
        {
            lastScore -= frame.tallyA;
            penalty = 1;
        }

        // The target test uses lastScore after tallyA has already been taken off, so tallyA can
        // keep tallyB from being applied.
        if (prevScore + lastScore >= currentSession.getCurrentGame().targetScore)
        {
            if (frame.tallyB > 0)//反則
            {
                lastScore -= frame.tallyB;
                penalty = 2;
            }
        }

        // penalty 2 replaces penalty 1, so a frame with both tallies shows only the illegal-frame
        // background.
        TextView tv = (TextView) findViewById(R.id.tvInfoScore);
        if (penalty == 0)
        {
            tv.setBackgroundResource(R.drawable.waku_info_score);

        } else if (penalty == 1)
        {
            tv.setBackgroundResource(R.drawable.waku_info_score_penalty);
        } else if (penalty == 2)
        {

            tv.setBackgroundResource(R.drawable.waku_info_score_illegal);
        }

        tv.setText(Integer.toString(lastScore));


        // Without a finished game the average shows a fixed text instead of a number. ave is still
        // read, and later used in the pace colour and the low-score test.
        tv = (TextView) findViewById(R.id.tvInfoAve);
        float ave = currentSession.getAverageTotalScore();
        if (currentSession.countFinishedGames() == 0)  //前回の記録なし
        {
            tv.setText("まだ未定");
        } else
        {
            ViewUtils.setDecimalText(globals, ave, 1, tv);
        }

        tv = (TextView) findViewById(R.id.tvInfoPace);
        // The pace projects the running total to ten frames: total / (currentFrame + 1) * 10.
        // Example: 47 after frame index 5 gives 47 / 6 * 10, about 78.3. It is blue when below the
        // average and red otherwise, including when equal.
        float score = prevScore + lastScore;
        score = score / (currentSession.getCurrentGame().currentFrame + 1);
        score = score * 10;


        ViewUtils.setDecimalText(globals, score, 1, tv);
        if (score < ave)
        {
            tv.setTextColor(Color.BLUE);
        } else
        {
            tv.setTextColor(Color.RED);
        }


        setCharaImages(currentSession.charaIndex);

        // The panel starts at level 0 each time, and then the checks below may raise it.
        infoState = 0;
        LinearLayout layInfoMain = findViewById(R.id.layInfoMain);
        layInfoMain.setBackgroundResource(R.drawable.waku_info_main_0);
        findViewById(R.id.layInfoAve).setVisibility(View.VISIBLE);
        findViewById(R.id.layInfoRunOut).setVisibility(View.GONE);
        findViewById(R.id.layInfoAd).setVisibility(View.GONE);

        // Level 1 is set only for a frame worth exactly 10 after penalties.
        if (lastScore == 10)
        {
            infoState = 1;
            layInfoMain.setBackgroundResource(R.drawable.waku_info_main_1);
            findViewById(R.id.layInfoAve).setVisibility(View.GONE);
            findViewById(R.id.layInfoRunOut).setVisibility(View.VISIBLE);
            findViewById(R.id.layInfoAd).setVisibility(View.GONE);

        }

        // Low means below 70 % of the per-frame average, which is the game average divided by 10.
        // Example: an average of 70 gives a threshold of 4.9, so a frame of 4 qualifies. This
        // check runs after the level 1 check and can replace it.
        if (currentSession.countFinishedGames() > 0 && lastScore < ave / 10.0f * 0.7f) //前回の記録あり
        {
            // Today is passed through Globals.truncateToDay before it is compared with
            // rewardTime. While it is earlier, the panel falls back to level 0 and the method
            // returns.
            Calendar now = Calendar.getInstance();
            Globals.truncateToDay(now);

            if (now.getTimeInMillis() < globals.rewardTime)
            {
                infoState = 0;
                layInfoMain.setBackgroundResource(R.drawable.waku_info_main_0);
                findViewById(R.id.layInfoAve).setVisibility(View.VISIBLE);
                findViewById(R.id.layInfoRunOut).setVisibility(View.GONE);
                findViewById(R.id.layInfoAd).setVisibility(View.GONE);
                return;
            }

            //広告を表示できるようにする
            infoState = 2;
            layInfoMain.setBackgroundResource(R.drawable.waku_info_main_2);
            findViewById(R.id.layInfoAve).setVisibility(View.GONE);
            findViewById(R.id.layInfoRunOut).setVisibility(View.GONE);
            findViewById(R.id.layInfoAd).setVisibility(View.VISIBLE);

        }

    }

    public final void showInputPanel(boolean show, boolean animate)
    {

        // Debug log of both arguments.
        Log.d("hay",("dspInput" + Boolean.toString(show)+Boolean.toString(animate)));

        // An animated show makes the panel VISIBLE and slides it up from 20000 px over 2 s.
        // onAnimationStart then calls this again without animation. An animated hide slides it
        // back down and leaves it VISIBLE but off screen.
        if (animate)
        {
            if (show == true)
            {
                findViewById(R.id.layGameInput).setVisibility(View.VISIBLE);
                PropertyValuesHolder p = PropertyValuesHolder.ofFloat("translationY", 20000, 0);
                inputShowAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layGameInput), p);
                inputShowAnimator.setDuration(2000);
                ViewUtils.applyInterpolator(3.5f, inputShowAnimator);
                inputShowAnimator.addListener(this);
                inputShowAnimator.start();


            } else
            {
                findViewById(R.id.layGameInput).setVisibility(View.VISIBLE);
                PropertyValuesHolder p = PropertyValuesHolder.ofFloat("translationY",  0,20000);
                inputHideAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layGameInput), p);
                inputHideAnimator.setDuration(2000);
                inputHideAnimator.setInterpolator(new AccelerateInterpolator(1));
                inputHideAnimator.addListener(this);
                inputHideAnimator.start();
            }
        } else
        {
            // Without animation only the visibility changes. translationY keeps whatever the last
            // slide left, so a panel slid away stays off screen even when set VISIBLE here.
            if (show == true)
            {
                findViewById(R.id.layGameInput).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.layGameInput).setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * applyAnalysisPreset runs on every call, including when the panel is being hidden. An animated
     * show only moves the panel; it becomes VISIBLE through onAnimationStart, which calls this
     * again without animation and so fills the table a second time.
     */
    public final void showRecordPanel(boolean show, boolean animate)
    {
        globals.applyAnalysisPreset(globals.currentSession.getCurrentGame().proMode);


        if (animate)
        {
            if (show == true)
            {
                // The slide waits 1000 ms and then runs for 2000 ms.
                PropertyValuesHolder p = PropertyValuesHolder.ofFloat("translationY", 20000, 0);
                recordShowAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layRecord), p);
                recordShowAnimator.setDuration(2000);
                recordShowAnimator.setStartDelay(1000);
                ViewUtils.applyInterpolator(3.5f, recordShowAnimator);
                recordShowAnimator.addListener(this);
                recordShowAnimator.start();



            } else
            {
                // The hide slides the table down 20000 px and leaves it VISIBLE at that offset.
                findViewById(R.id.layRecord).setVisibility(View.VISIBLE);
                PropertyValuesHolder p = PropertyValuesHolder.ofFloat("translationY",  0,20000);
                recordHideAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.layRecord), p);
                recordHideAnimator.setDuration(2000);
                recordHideAnimator.setInterpolator(new AccelerateInterpolator(1));
                recordHideAnimator.addListener(this);
                recordHideAnimator.start();
            }
        } else
        {
            if (show == true)
            {
                findViewById(R.id.layRecord).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.layRecord).setVisibility(View.INVISIBLE);
            }
        }



        // The table is filled only when shown. Each row has three cells: _0 is the current game,
        // _1 is the game at nextActiveIndex if it exists and is finished, and _2 is the session
        // average.
        if (show == true)
        {

            TextView tv = (TextView) findViewById(R.id.tvRank);
            int rank = currentSession.rankOf(currentSession.getCurrentGame());
            tv.setText(getString(R.string.rank_colon) + " " + Integer.toString(rank));

            //総得点
            if (globals.analysisFlags[0] == true)
            {
                findViewById(R.id.trTotalScore).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.trTotalScore).setVisibility(View.GONE);
            }

            // first is the running total at frameCount, so the whole game's score.
            tv = (TextView) findViewById(R.id.tvTotalScore_0);
            ScoreSheet rec = currentSession.getCurrentGame();
            int first = rec.scoreAt(rec.frameCount);
            tv.setText(Integer.toString(first));
            tv = (TextView) findViewById(R.id.tvTotalScore_1);


            // The comparison game is used only when its index is in range of games and it is
            // finished. Otherwise second stays -1 and the cell shows "-".
            int nextIndex = currentSession.nextActiveIndex();
            int second = -1;
            if (nextIndex != -1 && nextIndex < currentSession.games.size())
            {
                boolean isFinished = currentSession.games.get(nextIndex).finished;
                if (isFinished == true)
                {
                    rec = currentSession.games.get(nextIndex);
                    second = rec.scoreAt(rec.frameCount);
                }
            }


            if (second == -1)
            {
                tv.setText("-");
            } else
            {
                tv.setText(Integer.toString(second));
            }


            tv = (TextView) findViewById(R.id.tvTotalScore_2);
            float avg = currentSession.getAverageTotalScore();
            ViewUtils.setDecimalText(globals, avg, 2, tv);


            // Colour rule for counts where more is better: red when the current game is higher,
            // blue when lower, yellow when equal. The -1 check comes after and overrides it.
            // Example: first 60 with no comparison first gives red, then yellow.
            if (first > second)
            {
                setTextViewBackground(R.id.tvTotalScore_1, R.color.record_red);
            } else if (first < second)
            {
                setTextViewBackground(R.id.tvTotalScore_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvTotalScore_1, R.color.record_yellow);
            }

            if (second == -1)
                setTextViewBackground(R.id.tvTotalScore_1, R.color.record_yellow);


            // The same red, blue and yellow rule against the session average. Here an int is
            // compared with a float.
            if (first > avg)
            {
                setTextViewBackground(R.id.tvTotalScore_2, R.color.record_red);
            } else if (first < avg)
            {
                setTextViewBackground(R.id.tvTotalScore_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvTotalScore_2, R.color.record_yellow);
            }

            //0CNT

            if (globals.analysisFlags[1] == true)
            {
                findViewById(R.id.trRunOutCnt).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.trRunOutCnt).setVisibility(View.GONE);
            }

            tv = (TextView) findViewById(R.id.tvRunOutCnt_0);
            // Run-out count rows follow the same pattern as the total score, using countRunOuts()
            // for both games and getAverageRunOutCount() for the average.
            first = currentSession.getCurrentGame().countRunOuts();
            tv.setText(Integer.toString(first));


            tv = (TextView) findViewById(R.id.tvRunOutCnt_1);
            nextIndex = currentSession.nextActiveIndex();
            second = -1;
            if (nextIndex != -1 && nextIndex < currentSession.games.size())
            {
                boolean isFinished = currentSession.games.get(nextIndex).finished;
                if (isFinished == true)
                {
                    rec = currentSession.games.get(nextIndex);
                    second = rec.countRunOuts();
                }
            }


            if (second == -1)
            {
                tv.setText("-");
            } else
            {
                tv.setText(Integer.toString(second));
            }

            tv = (TextView) findViewById(R.id.tvRunOutCnt_2);
            avg = currentSession.getAverageRunOutCount();
            ViewUtils.setDecimalText(globals, avg, 2, tv);


            if (first > second)
            {
                setTextViewBackground(R.id.tvRunOutCnt_1, R.color.record_red);
            } else if (first < second)
            {
                setTextViewBackground(R.id.tvRunOutCnt_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvRunOutCnt_1, R.color.record_yellow);
            }

            if (second == -1)
                setTextViewBackground(R.id.tvRunOutCnt_1, R.color.record_yellow);


            if (first > avg)
            {
                setTextViewBackground(R.id.tvRunOutCnt_2, R.color.record_red);
            } else if (first < avg)
            {
                setTextViewBackground(R.id.tvRunOutCnt_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvRunOutCnt_2, R.color.record_yellow);
            }

            //0PER

            if (globals.analysisFlags[2] == true)
            {
                findViewById(R.id.trRunOutRate).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.trRunOutRate).setVisibility(View.GONE);
            }


            tv = (TextView) findViewById(R.id.tvRunOutRate_0);
            // Rate rows use floats with the same -1 sentinel. The == test works because -1 is
            // assigned directly and is not the result of a calculation.
            float firstF = currentSession.getCurrentGame().runOutRate();
            ViewUtils.setDecimalText(globals, firstF, 2, tv);


            tv = (TextView) findViewById(R.id.tvRunOutRate_1);
            nextIndex = currentSession.nextActiveIndex();
            float secondF = -1;
            if (nextIndex != -1 && nextIndex < currentSession.games.size())
            {
                boolean isFinished = currentSession.games.get(nextIndex).finished;
                if (isFinished == true)
                {
                    rec = currentSession.games.get(nextIndex);
                    secondF = rec.runOutRate();
                }
            }


            if (secondF == -1)
            {
                tv.setText("-");
            } else
            {
                ViewUtils.setDecimalText(globals, secondF, 2, tv);
            }

            tv = (TextView) findViewById(R.id.tvRunOutRate_2);
            float avgF = currentSession.getAverageRunOutRate();
            ViewUtils.setDecimalText(globals, avgF, 2, tv);


            if (firstF > secondF)
            {
                setTextViewBackground(R.id.tvRunOutRate_1, R.color.record_red);
            } else if (firstF < secondF)
            {
                setTextViewBackground(R.id.tvRunOutRate_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvRunOutRate_1, R.color.record_yellow);
            }

            if (secondF == -1)
                setTextViewBackground(R.id.tvRunOutRate_1, R.color.record_yellow);



            if (firstF > avgF)
            {
                setTextViewBackground(R.id.tvRunOutRate_2, R.color.record_red);
            } else if (firstF < avgF)
            {
                setTextViewBackground(R.id.tvRunOutRate_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvRunOutRate_2, R.color.record_yellow);
            }

            //ミス率

            if (globals.analysisFlags[3] == true)
            {
                findViewById(R.id.trBreakRate).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.trBreakRate).setVisibility(View.GONE);
            }

            tv = (TextView) findViewById(R.id.tvBreakRate_0);
            // Break-rate rows repeat the finished-game check and the colour rule of the run-out
            // rate.
            firstF = currentSession.getCurrentGame().breakRate();
            ViewUtils.setDecimalText(globals, firstF, 2, tv);


            tv = (TextView) findViewById(R.id.tvBreakRate_1);

            nextIndex = currentSession.nextActiveIndex();
            secondF = -1;
            if (nextIndex != -1 && nextIndex < currentSession.games.size())
            {
                boolean isFinished = currentSession.games.get(nextIndex).finished;
                if (isFinished == true)
                {
                    rec = currentSession.games.get(nextIndex);
                    secondF = rec.breakRate();
                }
            }


            if (secondF == -1)
            {
                tv.setText("-");
            } else
            {
                ViewUtils.setDecimalText(globals, secondF, 2, tv);
            }

            tv = (TextView) findViewById(R.id.tvBreakRate_2);
            avgF = currentSession.getAverageBreakRate();
            ViewUtils.setDecimalText(globals, avgF, 2, tv);


            if (firstF > secondF)
            {
                setTextViewBackground(R.id.tvBreakRate_1, R.color.record_red);
            } else if (firstF < secondF)
            {
                setTextViewBackground(R.id.tvBreakRate_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvBreakRate_1, R.color.record_yellow);
            }

            if (secondF == -1)
                setTextViewBackground(R.id.tvBreakRate_1, R.color.record_yellow);



            if (firstF > avgF)
            {
                setTextViewBackground(R.id.tvBreakRate_2, R.color.record_red);
            } else if (firstF < avgF)
            {
                setTextViewBackground(R.id.tvBreakRate_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvBreakRate_2, R.color.record_yellow);
            }

            //B数
            if (globals.analysisFlags[4] == true)
            {
                findViewById(R.id.trPocketAve_B).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.trPocketAve_B).setVisibility(View.GONE);
            }

            tv = (TextView) findViewById(R.id.tvPocketAve_B_0);
            // For the pocket averages, the current game passes true for the B row and false for
            // the NB row. The same flag picks the matching session value and average.
            firstF = currentSession.getCurrentGame().pocketAverage(true);
            ViewUtils.setDecimalText(globals, firstF, 2, tv);


            tv = (TextView) findViewById(R.id.tvPocketAve_B_1);

            nextIndex = currentSession.nextActiveIndex();
            // Here the comparison value comes straight from getPocketAverage, and -1 is again taken as no
            // value. No finished check is made in this method.
            secondF = currentSession.getPocketAverage(nextIndex, true);

            if (secondF == -1)
            {
                tv.setText("-");
            } else
            {
                ViewUtils.setDecimalText(globals, secondF, 2, tv);
            }

            tv = (TextView) findViewById(R.id.tvPocketAve_B_2);
            avgF = currentSession.getAveragePocketAverage(true);
            ViewUtils.setDecimalText(globals, avgF, 2, tv);


            if (firstF > secondF)
            {
                setTextViewBackground(R.id.tvPocketAve_B_1, R.color.record_red);
            } else if (firstF < secondF)
            {
                setTextViewBackground(R.id.tvPocketAve_B_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvPocketAve_B_1, R.color.record_yellow);
            }

            if (secondF == -1)
                setTextViewBackground(R.id.tvPocketAve_B_1, R.color.record_yellow);



            if (firstF > avgF)
            {
                setTextViewBackground(R.id.tvPocketAve_B_2, R.color.record_red);
            } else if (firstF < avgF)
            {
                setTextViewBackground(R.id.tvPocketAve_B_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvPocketAve_B_2, R.color.record_yellow);
            }


            //NB数

            if (globals.analysisFlags[5] == true)
            {
                findViewById(R.id.trPocketAve_NB).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.trPocketAve_NB).setVisibility(View.GONE);
            }

            tv = (TextView) findViewById(R.id.tvPocketAve_NB_0);
            // NB pocket average, built the same way as the B row but with false.
            firstF = currentSession.getCurrentGame().pocketAverage(false);
            ViewUtils.setDecimalText(globals, firstF, 2, tv);


            tv = (TextView) findViewById(R.id.tvPocketAve_NB_1);

            nextIndex = currentSession.nextActiveIndex();
            secondF = currentSession.getPocketAverage(nextIndex, false);

            if (secondF == -1)
            {
                tv.setText("-");
            } else
            {
                ViewUtils.setDecimalText(globals, secondF, 2, tv);
            }

            tv = (TextView) findViewById(R.id.tvPocketAve_NB_2);
            avgF = currentSession.getAveragePocketAverage(false);
            ViewUtils.setDecimalText(globals, avgF, 2, tv);


            if (firstF > secondF)
            {
                setTextViewBackground(R.id.tvPocketAve_NB_1, R.color.record_red);
            } else if (firstF < secondF)
            {
                setTextViewBackground(R.id.tvPocketAve_NB_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvPocketAve_NB_1, R.color.record_yellow);
            }

            if (secondF == -1)
                setTextViewBackground(R.id.tvPocketAve_NB_1, R.color.record_yellow);



            if (firstF > avgF)
            {
                setTextViewBackground(R.id.tvPocketAve_NB_2, R.color.record_red);
            } else if (firstF < avgF)
            {
                setTextViewBackground(R.id.tvPocketAve_NB_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvPocketAve_NB_2, R.color.record_yellow);
            }


            //B平均

            if (globals.analysisFlags[6] == true)
            {
                findViewById(R.id.trShootRate_B).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.trShootRate_B).setVisibility(View.GONE);
            }

            tv = (TextView) findViewById(R.id.tvShootRate_B_0);
            // Shoot-rate rows take the comparison from getShootRate(nextIndex, flag) with -1
            // meaning none, like the pocket averages.
            firstF = currentSession.getCurrentGame().shootRate(true);
            ViewUtils.setDecimalText(globals, firstF, 2, tv);


            tv = (TextView) findViewById(R.id.tvShootRate_B_1);

            nextIndex = currentSession.nextActiveIndex();
            secondF = currentSession.getShootRate(nextIndex, true);

            if (secondF == -1)
            {
                tv.setText("-");
            } else
            {
                ViewUtils.setDecimalText(globals, secondF, 2, tv);
            }

            tv = (TextView) findViewById(R.id.tvShootRate_B_2);
            avgF = currentSession.getAverageShootRate(true);
            ViewUtils.setDecimalText(globals, avgF, 2, tv);


            if (firstF > secondF)
            {
                setTextViewBackground(R.id.tvShootRate_B_1, R.color.record_red);
            } else if (firstF < secondF)
            {
                setTextViewBackground(R.id.tvShootRate_B_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvShootRate_B_1, R.color.record_yellow);
            }

            if (secondF == -1)
                setTextViewBackground(R.id.tvShootRate_B_1, R.color.record_yellow);

            if (firstF > avgF)
            {
                setTextViewBackground(R.id.tvShootRate_B_2, R.color.record_red);
            } else if (firstF < avgF)
            {
                setTextViewBackground(R.id.tvShootRate_B_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvShootRate_B_2, R.color.record_yellow);
            }


            //NB平均

            if (globals.analysisFlags[7] == true)
            {
                findViewById(R.id.trShootRate_NB).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.trShootRate_NB).setVisibility(View.GONE);
            }

            tv = (TextView) findViewById(R.id.tvShootRate_NB_0);
            firstF = currentSession.getCurrentGame().shootRate(false);
            ViewUtils.setDecimalText(globals, firstF, 2, tv);


            tv = (TextView) findViewById(R.id.tvShootRate_NB_1);

            nextIndex = currentSession.nextActiveIndex();
            secondF = currentSession.getShootRate(nextIndex, false);

            if (secondF == -1)
            {
                tv.setText("-");
            } else
            {
                ViewUtils.setDecimalText(globals, secondF, 2, tv);
            }

            tv = (TextView) findViewById(R.id.tvShootRate_NB_2);
            avgF = currentSession.getAverageShootRate(false);
            ViewUtils.setDecimalText(globals, avgF, 2, tv);


            if (firstF > secondF)
            {
                setTextViewBackground(R.id.tvShootRate_NB_1, R.color.record_red);
            } else if (firstF < secondF)
            {
                setTextViewBackground(R.id.tvShootRate_NB_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvShootRate_NB_1, R.color.record_yellow);
            }

            if (secondF == -1)
                setTextViewBackground(R.id.tvShootRate_NB_1, R.color.record_yellow);


            if (firstF > avgF)
            {
                setTextViewBackground(R.id.tvShootRate_NB_2, R.color.record_red);
            } else if (firstF < avgF)
            {
                setTextViewBackground(R.id.tvShootRate_NB_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvShootRate_NB_2, R.color.record_yellow);
            }


            //HR　B
            if (globals.analysisFlags[8] == true)
            {
                findViewById(R.id.trHighRun_B).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.trHighRun_B).setVisibility(View.GONE);
            }

            tv = (TextView) findViewById(R.id.tvHighRun_B_0);
            // High runs are ints while the average is a float, so avg is reused for the comparison
            // against the average.
            first = currentSession.getCurrentGame().highRun(true);
            tv.setText(Integer.toString(first));


            tv = (TextView) findViewById(R.id.tvHighRun_B_1);

            nextIndex = currentSession.nextActiveIndex();
            second = currentSession.getHighRun(nextIndex, true);

            if (second == -1)
            {
                tv.setText("-");
            } else
            {
                tv.setText(Integer.toString(second));
            }

            tv = (TextView) findViewById(R.id.tvHighRun_B_2);
            avg = currentSession.getAverageHighRun(true);
            ViewUtils.setDecimalText(globals, avg, 2, tv);


            if (first > second)
            {
                setTextViewBackground(R.id.tvHighRun_B_1, R.color.record_red);
            } else if (first < second)
            {
                setTextViewBackground(R.id.tvHighRun_B_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvHighRun_B_1, R.color.record_yellow);
            }
            if (second == -1)
                setTextViewBackground(R.id.tvHighRun_B_1, R.color.record_yellow);


            if (first > avg)
            {
                setTextViewBackground(R.id.tvHighRun_B_2, R.color.record_red);
            } else if (first < avg)
            {
                setTextViewBackground(R.id.tvHighRun_B_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvHighRun_B_2, R.color.record_yellow);
            }

            //HR　NB
            if (globals.analysisFlags[9] == true)
            {
                findViewById(R.id.trHighRun_NB).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.trHighRun_NB).setVisibility(View.GONE);
            }


            tv = (TextView) findViewById(R.id.tvHighRun_NB_0);
            first = currentSession.getCurrentGame().highRun(false);
            tv.setText(Integer.toString(first));


            tv = (TextView) findViewById(R.id.tvHighRun_NB_1);

            nextIndex = currentSession.nextActiveIndex();
            // NB high run, built the same way as the B row.
            second = currentSession.getHighRun(nextIndex, false);

            if (second == -1)
            {
                tv.setText("-");
            } else
            {
                tv.setText(Integer.toString(second));
            }

            tv = (TextView) findViewById(R.id.tvHighRun_NB_2);
            avg = currentSession.getAverageHighRun(false);
            ViewUtils.setDecimalText(globals, avg, 2, tv);


            if (first > second)
            {
                setTextViewBackground(R.id.tvHighRun_NB_1, R.color.record_red);
            } else if (first < second)
            {
                setTextViewBackground(R.id.tvHighRun_NB_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvHighRun_NB_1, R.color.record_yellow);
            }

            if (second == -1)
                setTextViewBackground(R.id.tvHighRun_NB_1, R.color.record_yellow);



            if (first > avg)
            {
                setTextViewBackground(R.id.tvHighRun_NB_2, R.color.record_red);
            } else if (first < avg)
            {
                setTextViewBackground(R.id.tvHighRun_NB_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvHighRun_NB_2, R.color.record_yellow);
            }


            //反則数

            findViewById(R.id.trPenalty).setVisibility(View.VISIBLE);

            tv = (TextView) findViewById(R.id.tvPenalty_0);
            // Penalties use the reverse colour rule, because fewer is better: red when the current
            // game has fewer. Example: 1 against 3 gives red. Against a missing value (-1), 1 > -1
            // first gives blue and then the override gives yellow.
            first = currentSession.getCurrentGame().sumPenalties();
            tv.setText(Integer.toString(first));


            tv = (TextView) findViewById(R.id.tvPenalty_1);

            nextIndex = currentSession.nextActiveIndex();
            second = -1;
            if (nextIndex != -1 && nextIndex < currentSession.games.size())
            {
                boolean isFinished = currentSession.games.get(nextIndex).finished;
                if (isFinished == true)
                {
                    rec = currentSession.games.get(nextIndex);
                    second = rec.sumPenalties();
                }
            }


            if (second == -1)
            {
                tv.setText("-");
            } else
            {
                tv.setText(Integer.toString(second));
            }

            tv = (TextView) findViewById(R.id.tvPenalty_2);
            avg = currentSession.getAveragePenalty();
            ViewUtils.setDecimalText(globals, avg, 2, tv);


            if (first < second)
            {
                setTextViewBackground(R.id.tvPenalty_1, R.color.record_red);
            } else if (first > second)
            {
                setTextViewBackground(R.id.tvPenalty_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvPenalty_1, R.color.record_yellow);
            }

            if (second == -1)
                setTextViewBackground(R.id.tvPenalty_1, R.color.record_yellow);



            if (first < avg)
            {
                setTextViewBackground(R.id.tvPenalty_2, R.color.record_red);
            } else if (first > avg)
            {
                setTextViewBackground(R.id.tvPenalty_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvPenalty_2, R.color.record_yellow);
            }

            //反則数

            findViewById(R.id.trIllegal).setVisibility(View.VISIBLE);

            tv = (TextView) findViewById(R.id.tvIllegal_0);
            // Illegal counts use the same reversed colours as penalties.
            first = currentSession.getCurrentGame().sumIllegals();
            tv.setText(Integer.toString(first));


            tv = (TextView) findViewById(R.id.tvIllegal_1);

            nextIndex = currentSession.nextActiveIndex();
            second = -1;
            if (nextIndex != -1 && nextIndex < currentSession.games.size())
            {
                boolean isFinished = currentSession.games.get(nextIndex).finished;
                if (isFinished == true)
                {
                    rec = currentSession.games.get(nextIndex);
                    second = rec.sumIllegals();
                }
            }


            if (second == -1)
            {
                tv.setText("-");
            } else
            {
                tv.setText(Integer.toString(second));
            }

            tv = (TextView) findViewById(R.id.tvIllegal_2);
            avg = currentSession.getAverageIllegal();
            ViewUtils.setDecimalText(globals, avg, 2, tv);


            if (first < second)
            {
                setTextViewBackground(R.id.tvIllegal_1, R.color.record_red);
            } else if (first > second)
            {
                setTextViewBackground(R.id.tvIllegal_1, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvIllegal_1, R.color.record_yellow);
            }

            if (second == -1)
                setTextViewBackground(R.id.tvIllegal_1, R.color.record_yellow);




            if (first < avg)
            {
                setTextViewBackground(R.id.tvIllegal_2, R.color.record_red);
            } else if (first > avg)
            {
                setTextViewBackground(R.id.tvIllegal_2, R.color.record_blue);
            } else
            {
                setTextViewBackground(R.id.tvIllegal_2, R.color.record_yellow);
            }

            //EB
            if (globals.analysisFlags[10] == true)
            {
                findViewById(R.id.trMissBall).setVisibility(View.VISIBLE);
            } else
            {
                findViewById(R.id.trMissBall).setVisibility(View.GONE);
            }

            tv = (TextView) findViewById(R.id.tvMissBall_0);
            // Miss-ball cells are text, not numbers, so they are not coloured. "error" is the
            // default that stands for no finished comparison game.
            tv.setText(currentSession.getCurrentGame().mostCommonMissBalls());

            String secondText = "error";

            tv = (TextView) findViewById(R.id.tvMissBall_1);

            nextIndex = currentSession.nextActiveIndex();

            if (nextIndex != -1 && nextIndex < currentSession.games.size())
            {
                boolean isFinished = currentSession.games.get(nextIndex).finished;
                if (isFinished == true)
                {
                    rec = currentSession.games.get(nextIndex);
                    secondText = rec.mostCommonMissBalls();
                }
            }

            if (secondText.equals("error") == true)
            {
                tv.setText("-");
            } else
            {
                tv.setText(secondText);
            }

            tv = (TextView) findViewById(R.id.tvMissBall_2);
            tv.setText(currentSession.getTopMissBalls());

            findViewById(R.id.trPlayTime).setVisibility(View.VISIBLE);

            tv = (TextView) findViewById(R.id.tvPlayTime_0);
            // Play time is formatted from the stored timestamp, which advanceFrame and
            // stopChronometer keep up to date.
            tv.setText(Globals.formatDuration(currentSession.getCurrentGame().timestamp));

            tv = (TextView) findViewById(R.id.tvPlayTime_1);

            // The comparison time arrives as text, and the string "error" is treated as no value
            // and shown as "-".
            String playTime = currentSession.getFormattedTime(currentSession.nextActiveIndex());


            if (playTime.equals("error") == true)
            {
                tv.setText("-");
            } else
            {
                tv.setText(playTime);
            }

            tv = (TextView) findViewById(R.id.tvPlayTime_2);
            tv.setText(currentSession.getAverageTime());


            // The result-break button shows whenever the table is filled.
            findViewById(R.id.btnResultBreak).setVisibility(View.VISIBLE);


        }

    }

    /**
     * Showing the rest message hides the start message; hiding it leaves the start message alone.
     * Time and icon are refreshed either way, so charaIndex must be 0-4 for charaImages.
     */
    public final void updateRestMessage(boolean show)
    {
        if (show == true)
        {
            findViewById(R.id.layMsgRest).setVisibility(View.VISIBLE);
            findViewById(R.id.layMsgStart).setVisibility(View.GONE);
        } else
        {
            findViewById(R.id.layMsgRest).setVisibility(View.GONE);
        }


        TextView tv = (TextView) findViewById(R.id.tvMsgRestTime);
        // Reads through globals.currentSession. After onCreate this is the same object as the
        // currentSession field.
        tv.setText(Globals.formatDuration(globals.currentSession.getCurrentGame().timestamp));

        ImageView iv = (ImageView) findViewById(R.id.ivMsgRest);
        int icon = charaImages[globals.currentSession.charaIndex][4];
        iv.setImageResource(icon);
    }

    public final void showStartMessage(boolean show)
    {
        // When the start message is already visible, only the rest message is hidden. Hiding
        // returns early when the start message is already GONE, so repeated calls change nothing.
        if (show == true)
        {
            if (findViewById(R.id.layMsgStart).getVisibility() == View.VISIBLE)
            {
                findViewById(R.id.layMsgRest).setVisibility(View.GONE);
                return;
            }


            findViewById(R.id.layMsgStart).setVisibility(View.VISIBLE);
            findViewById(R.id.layMsgRest).setVisibility(View.GONE);

        } else
        {
            if (findViewById(R.id.layMsgStart).getVisibility() == View.GONE) return;

            findViewById(R.id.layMsgStart).setVisibility(View.GONE);
        }
    }

    /**
     * usedBalls is the number of ball slots already filled: 10 minus remaining. Example: remaining 7
     * gives usedBalls 3, so slots 0-2 show items[0..2] and slots 3-9 show the empty image. items must
     * hold at least 10 - remaining entries, and each value must be 0-9 to index ballWhiteDrawables.
     */
    public final void updateScoreBoard(boolean anim)
    {

        int point = frame.remaining;

        //パネルと得点の作成
        int usedBalls = 10 - point;

        ImageView iv;
        // Slots 0-2 and 3-9 are filled by two loops that apply the same rule, so together they
        // cover all ten ballViewIds.
        final int T_PANEL = 3;
        for (int i = 0; i < T_PANEL; ++i)
        {
            iv = (ImageView) findViewById(ballViewIds[i]);

            if (i < usedBalls)
            {
                int num = frame.items.get(i);
                iv.setImageResource(ballWhiteDrawables[num]);
            } else
            {
                iv.setImageResource(R.drawable.tedama_on);
            }


        }


        final int T_CNT = 10;
        for (int i = T_PANEL; i < T_CNT; ++i)
        {
            iv = (ImageView) findViewById(ballViewIds[i]);
            if (i < usedBalls)
            {
                int num = frame.items.get(i);
                iv.setImageResource(ballWhiteDrawables[num]);
            } else
            {
                iv.setImageResource(R.drawable.tedama_on);
            }


        }

        TextView tv = (TextView) findViewById(R.id.tvPoint);
        TextView tvOn = (TextView) findViewById(R.id.tvPointOn);

        tv.setText(Integer.toString(point));
        tvOn.setText(Integer.toString(point));




        // The overlay copy of the point value is hidden first. When the value drops below 10 and
        // anim is set, it becomes visible and fades out over 2.5 s, and fillAfter keeps it
        // transparent afterwards. applyBreakSelection passes true and the other callers pass
        // false.
        tvOn.setVisibility(View.INVISIBLE);
        if (point < 10 && anim)
        {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(2500);
            animation.setFillAfter(true);

            findViewById(R.id.tvPointOn).setVisibility(View.VISIBLE);
            findViewById(R.id.tvPointOn).startAnimation(animation);
        }




        tv = (TextView) findViewById(R.id.tvMB);
        TextView tvIB = (TextView) findViewById(R.id.tvIB);

        // A tally of 0 shows nothing, and any other value shows as a negative number, for example
        // 2 becomes "-2".
        if (frame.tallyA == 0)
        {
            tv.setText("");
        } else
        {
            tv.setText("-" + Integer.toString(frame.tallyA));
        }


        if (frame.tallyB == 0)
        {
            tvIB.setText("");
        } else
        {
            tvIB.setText("-" + Integer.toString(frame.tallyB));
        }

    }

    public final void updateScoreRows()
    {
        TextView tvScr;//スコアの得点
        TextView tvTotal;
        TextView tvMB;
        TextView tvIB;


        // Example with currentFrame 3: rows 0 to 2 show their remaining value, running total and
        // any tallies, and row 3 onward is blank. Row 3's header and penalty cell are red.
        for (int i = 0; i < 10; ++i)
        {
            tvScr = (TextView) findViewById(scoreIds[i]);
            tvTotal = (TextView) findViewById(totalIds[i]);

            tvMB = (TextView) findViewById(scoreMissBallIds[i]);
            tvIB = (TextView) findViewById(scoreIllegalBallIds[i]);


            // Tallies come from the stored slots, not from the working frame. The tallies of the
            // frame being played show here only after advanceFrame has written that frame back.
            int foul = currentSession.getCurrentGame().frames[i].tallyA;
            int illegal = currentSession.getCurrentGame().frames[i].tallyB;


            if (i < currentSession.getCurrentGame().currentFrame)
            {
                tvScr.setText(Integer.toString(currentSession.getCurrentGame().frames[i].remaining));
                tvTotal.setText(Integer.toString(currentSession.getCurrentGame().scoreAt(i)));

                if (foul != 0)
                    tvMB.setText(Integer.toString(foul));
                else
                    tvMB.setText("");
                if (illegal != 0)
                    tvIB.setText(Integer.toString(illegal));
                else
                    tvIB.setText("");
            } else
            {
                tvScr.setText("");
                tvTotal.setText("");
                tvMB.setText("");
                tvIB.setText("");
            }

            View v = findViewById(frameTextIds[i]);


            if (i == currentSession.getCurrentGame().currentFrame)
            {
                v.setBackgroundColor(Color.RED);
            } else
            {
                v.setBackgroundColor(Color.BLUE);
            }

            v = findViewById(penaltyLayoutIds[i]);
            if (i == currentSession.getCurrentGame().currentFrame)
            {
                v.setBackgroundColor(Color.RED);
            } else
            {
                v.setBackgroundColor(Color.GRAY);
            }


        }
    }

    public final void showSkillLabel(boolean show, boolean anim)
    {
        TextView tvSkill = (TextView) findViewById(R.id.tvSkill);

        // The level is computed from the whole game's total even when the label is being hidden.
        ScoreSheet rec = currentSession.getCurrentGame();
        int score = rec.scoreAt(rec.frameCount);
        int rate = Globals.rateLevel(score);

        if (show)
        {


            // rate must be a valid index into lst_class. The switch groups levels: 0, 1-3, 4-6,
            // 7-9 and 10 each get their own frame and colour. Any other value keeps the previous
            // styling with the new text.
            String text = getResources().getStringArray(R.array.lst_class)[rate];

            switch (rate)
            {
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
            }


            tvSkill.setText(text);

            if (anim)
            {

                tvSkill.setVisibility(View.VISIBLE);

                // The label widens from almost zero about its centre over 1.5 s while fading in
                // over 0.1 s. Both parts wait 2.5 s, and only the fade keeps its end state.
                Animation scale = new ScaleAnimation(0.001f, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(1500);
                scale.setStartOffset(2500);
                scale.setFillAfter(false);


                Animation alpha = new AlphaAnimation(0.0f, 1.0f);
                alpha.setDuration(100);
                alpha.setStartOffset(2500);
                alpha.setFillAfter(true);


                AnimationSet animSet = new AnimationSet(true);

                animSet.addAnimation(scale);
                animSet.addAnimation(alpha);
                tvSkill.startAnimation(animSet);
            } else
            {
                tvSkill.setVisibility(View.VISIBLE);
            }


        } else
        {
            tvSkill.setVisibility(View.INVISIBLE);
        }


    }

    public final void updateMissBalls()
    {

        // Rebuilds the miss-ball grid from the stored slots. The layout must hold at least ten
        // column groups in layMissBall, each with a ViewGroup at child index 1 for the ball
        // images.
        final ScoreSheet rec = globals.currentSession.getCurrentGame();

        ImageView iv;

        ViewGroup layBalls = (ViewGroup) findViewById(R.id.layMissBall);
        ViewGroup colBalls;

        for (int column = 0; column < 10; column++)
        {
            colBalls = (ViewGroup) layBalls.getChildAt(column);

            ViewGroup data = (ViewGroup) colBalls.getChildAt(1);
            // Every column is emptied first, so repeated calls never stack images twice.
            data.removeAllViews();

        }


        // With no finished frame (currentFrame 0) the whole section is hidden.
        if (rec.currentFrame <= 0)
        {
            findViewById(R.id.layMissBallMain).setVisibility(View.GONE);
        } else
        {
            findViewById(R.id.layMissBallMain).setVisibility(View.VISIBLE);
        }


        for (int column = 0; column < 10; column++)
        {
            final GameState columnFrame = rec.frames[column];

            colBalls = (ViewGroup) layBalls.getChildAt(column);
            final int DATA = 1;
            // Only frames before currentFrame get a visible column, while hidden columns are still
            // filled.
            if (column < rec.currentFrame)
                colBalls.setVisibility(View.VISIBLE);
            else
                colBalls.setVisibility(View.GONE);


            ViewGroup data = (ViewGroup) colBalls.getChildAt(DATA);


            for (int row = 0; row < columnFrame.items.size(); row++)
            {

                int ballNum = columnFrame.items.get(row);
                float density = getResources().getDisplayMetrics().density;
                // Each ball image is 15 dp square. Example: density 2.0 gives 30 px.
                int sz = (int) (density * 15.0f);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(sz, sz);
                iv = new ImageView(this);
                iv.setImageResource(ballDrawables[ballNum]);
                iv.setLayoutParams(param);
                data.addView(iv);
            }
        }

        final HorizontalScrollView layMissBallScr = (HorizontalScrollView) findViewById(R.id.layScrMissBall);
        // The scroll is posted to the UI queue, so it runs after this method and the view changes
        // it queued, rather than now.
        layMissBallScr.post(new ScrollRunnable(layMissBallScr, 1));

    }


    /**
     * Keep-screen-on follows isOn, and the toast appears only when isToast is set.
     */
    public final void setBackLight(boolean isOn, boolean isToast)
    {
        ImageView iv = (ImageView) findViewById(R.id.ivBackLight);

        if (isOn == true)
        {
            if (isToast)
                globals.showCenterToast(getString(R.string.msg_back_light), Toast.LENGTH_LONG);
            iv.setImageResource(R.drawable.back_light_on);
            // FLAG_KEEP_SCREEN_ON keeps the display awake only while this window is showing, and
            // clearing it returns to the normal timeout.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } else
        {
            iv.setImageResource(R.drawable.back_light_off);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    /**
     * chara must be 0-4 to index charaImages. Only columns 0 to 2 are used here, while column 4 is
     * used by updateRestMessage.
     */
    public final void setCharaImages(int chara)
    {

        ImageView iv = (ImageView) findViewById(R.id.ivChara00);
        iv.setImageResource(charaImages[chara][0]);

        iv = (ImageView) findViewById(R.id.ivChara01);
        iv.setImageResource(charaImages[chara][1]);

        iv = (ImageView) findViewById(R.id.ivChara02);
        iv.setImageResource(charaImages[chara][2]);

    }

    /**
     * Loads the current frame from the record and refreshes every board. The chronometer is left
     * stopped, showing the stored elapsed time; chronoRunning is not changed here.
     */
    public final void restoreGameView()
    {

        frame.copyFrom(currentSession.getCurrentGame().currentFrameState());
        // remaining is set to 10 after the copy, so the board shows every slot empty and the point
        // value 10. A recreated screen then puts back its saved entries in onCreate.
        frame.remaining = 10;
        updateScoreRows();

        updateMissBalls();

        updateScoreBoard(false);
        setCharaImages(currentSession.charaIndex);

        showInfoPanel(false, false);

        //--------------------メイン画面の設定---------------------//
        Chronometer ct = findViewById(R.id.chronometer);
        ct.setBase(SystemClock.elapsedRealtime() - currentSession.getCurrentGame().timestamp);
        ct.stop();

        View v = findViewById(R.id.layMain);
        int colorIndex = currentSession.colorIndex;
        // colorIndex must be a valid index into PlayerResources.mainIcons.
        v.setBackgroundResource(PlayerResources.mainIcons[colorIndex]);


        //サウンドフラグの設定//
        updateSoundIcon(false);
    }

    public final void advanceFrame()
    {
        //現在入力になっている物を、ゲームモデルのフレームデータにセット

        frame.updateRemaining();

        // The working frame is written into the current slot first, so its entries and tallies are
        // kept even when the game ends on this call.
        ScoreSheet game = currentSession.getCurrentGame();

        game.currentFrameState().copyFrom(frame);


        //カレントの値を一つ先に進める
        if (game.currentFrame != game.frameCount)
        {
            // After the move, the next slot's stored content is loaded into the working frame.
            // breakState is reset so that updateBallButtons slides the rack in for the new frame.
            game.currentFrame++;

            //一フレーム進めた時の画面を復元するために、カレントの値をコピー
            frame.copyFrom(game.currentFrameState());

            //カレントクラスっ内部値をクリア
            breakState = 0;

            // remaining is reset to 10 so the board starts from all empty slots, as in
            // restoreGameView.
            frame.remaining = 10;
            updateScoreBoard(false);

            updateBallButtons();
            updateScoreRows();

            updateMissBalls();
        }

        Chronometer ct = findViewById(R.id.chronometer);
        // The elapsed time is taken from the chronometer's base on every advance. When the game
        // ends, stopChronometer then writes it again from the same base.
        globals.currentSession.getCurrentGame().timestamp = SystemClock.elapsedRealtime() - ct.getBase();


        // Reaching frameCount ends the game: the clock stops, finished is set and the screen
        // switches to PerformFinished, before the save below.
        if (game.currentFrame == game.frameCount)
        {
            stopChronometer();
            currentSession.getCurrentGame().finished = true;

            setGameMode(PerformFinished);
        }


        //記録を永久保存
        globals.saveSessionWithFeedback(findViewById(android.R.id.content));
    }

    /**
     * Used with color resource ids. setBackgroundResource also accepts a plain color resource and
     * draws it as a solid fill.
     */
    public final void setTextViewBackground(int id, int color)
    {
        TextView tv = (TextView) findViewById(id);
        tv.setBackgroundResource(color);
    }

    public final void updateSoundIcon(boolean isToast)
    {
        ImageView iv;

        // The toast appears only when sound is on and isToast is set, while the icon always
        // follows globals.soundOn.
        if (globals.soundOn == true)
        {
            if (isToast)
                globals.showCenterToast(getString(R.string.msg_sound), Toast.LENGTH_LONG);
            iv = (ImageView) findViewById(R.id.ivSound);
            iv.setImageResource(R.drawable.sound_on);

        } else
        {
            iv = (ImageView) findViewById(R.id.ivSound);
            iv.setImageResource(R.drawable.sound_off);
        }
    }


    //<editor-fold defaultstate="collapsed" desc="プレイヤー">

    public final void updatePlayerName()
    {
        // The name field shows the current game's formatDate() text. onActivityResult refreshes it
        // for request code 3001.
        String name = globals.currentSession.getCurrentGame().formatDate();
        ((TextView) findViewById(R.id.tvName)).setText(name);
    }

    //</editor-fold>


    //<editor-fold defaultstate="collapsed" desc="イベントリスナー">

    @Override
    public final void onDialogResult(int requestCode, int which)
    {
        Log.d("mydialog", "onDialogEvent");

        // Only request 4001 is handled. Choice 2 resets the current game, choice 3 only logs, and
        // any other value is ignored.
        if (requestCode == 4001)
        {
            switch (which)
            {
                case 3:
                    Log.d("mydialog", "Dialog_yes_no_no");
                    break;
                case 2:
                    Log.d("mydialog", "Dialog_yes_no_yes");

                    // An open info panel slides away first, and its timers stop.
                    if (findViewById(R.id.layInfo).getVisibility() == View.VISIBLE)
                    {
                        slideOutInfo();
                        stopTimers();
                    }


                    // The clock is stopped before the reset so chronoRunning is false. Otherwise
                    // startChronometer below would skip restarting the clock because of its guard.
                    stopChronometer();

                    // The memo is saved before reset() and written back afterwards, so a reset
                    // keeps it.
                    String memo = currentSession.getCurrentGame().memo;
                    currentSession.getCurrentGame().reset();
                    currentSession.getCurrentGame().memo = memo;

                    // The working frame is reloaded from the reset slot, and remaining 10 shows
                    // all slots empty.
                    frame.copyFrom(currentSession.getCurrentGame().currentFrameState());
                    //スロットを空にする
                    frame.remaining = 10;
                    updateScoreRows();

                    updateMissBalls();

                    updateScoreBoard(false);

                    // breakState is cleared before updateBallButtons, so the rack slides in again
                    // for the restarted first frame.
                    breakState = 0;
                    updateBallButtons();

                    Chronometer ct = findViewById(R.id.chronometer);
                    ct.setBase(SystemClock.elapsedRealtime() - currentSession.getCurrentGame().timestamp);
                    ct.stop();


                    // The mode decides what follows the reset: Running restarts the clock from the
                    // new timestamp, Pause only updates the rest-time text, and the other modes
                    // leave the clock stopped.
                    if (globals.selectedIndex == PerformRunning)
                    {
                        startChronometer();
                    }else if(globals.selectedIndex == PerformPause)
                    {
                        TextView tv = (TextView) findViewById(R.id.tvMsgRestTime);
                        tv.setText(Globals.formatDuration(currentSession.getCurrentGame().timestamp));
                    }


                    break;
            }

        }


    }

    //</editor-fold>


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request codes 3001, 3002 and 3003 refresh the name, the tallies and the record table.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3001)
        {
            updatePlayerName();
        }


        if (requestCode == 3002 && resultCode == RESULT_OK && data != null)
        {
            // Missing extras default to 0, so a result without them clears both tallies. Example:
            // intMB 2 and intIB 0 set tallyA to 2 and tallyB to 0, and the board shows "-2" and
            // nothing.
            frame.tallyA = data.getIntExtra("intMB", 0);
            frame.tallyB = data.getIntExtra("intIB", 0);

            updateScoreBoard(false);
        }
        if (requestCode == 3003)
        {
            showRecordPanel(true, false);
        }


    }


    @Override
    public final void onAnimationStart(Animator animation)
    {
        // Only the latest show animators in the fields count here. When they start, the panel is
        // made VISIBLE without animation, and for the record panel that also refills the table.
        if (animation.equals(inputShowAnimator) == true)
        {
            Log.d("hay","anim_start");
            showInputPanel(true, false);
        }
        if (animation.equals(recordShowAnimator) == true)
        {
            Log.d("hay","anim_start");
            showRecordPanel(true, false);
        }

    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // When the info hide ends, the layer is set INVISIBLE and the timers are stopped through
        // the non-animated hide path.
        if (animation.equals(infoHideAnimator) == true)
        {
            showInfoPanel(false, false);
        }
        if (animation.equals(null) == true)
        {
            showInfoPanel(false, false);
        }
        animation.equals(inputHideAnimator);

    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {

    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {

    }


    //<editor-fold defaultstate="collapsed" desc="activity status">

    //ゲーム状態を保持
    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Only indices into globals.sessions and globals.matches are saved, not the objects; onCreate resolves
        // them after reloading the lists. frame is serialized under its own key.
        super.onSaveInstanceState(outState);

        savedData.sessionIndex = globals.indexOfSession();
        savedData.matchIndex = globals.indexOfMatch();
        // The pace counter and the mode are kept across recreation along with the indices.
        // onCreate puts both back.
        savedData.tick = counter;
        savedData.selectedIndex = globals.selectedIndex;

        outState.putSerializable("SavedData", savedData);

        // putSerializable requires GameState to be Serializable, and onCreate reads it back under
        // the same key.
        outState.putSerializable("mFrame", frame);
    }

    //<editor-fold defaultstate="collapsed" desc="Display UI Flag">
    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        // The flags are reapplied each time the window regains focus. fullScreen hides both the
        // status and navigation bars with sticky immersive mode, and otherwise only immersive
        // sticky and a light navigation bar are set.
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus)
        {
            if (globals.fullScreen)
            {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                return;
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        }


    }
    //</editor-fold>

    //ゲーム状態を復元
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and edge-to-edge is enabled before
        // the insets listener is attached to layMain.
        setContentView(R.layout.activity_game_pro);

        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

        EdgeToEdge.enable(this);

        /**
         * ステータスバーや下部ナビゲーションバーによってレイアウトが隠されないようにする
         */
        final View vwBase = findViewById(R.id.layMain);
        WindowInsetsListener insetsListener = new WindowInsetsListener(12);
        ViewCompat.setOnApplyWindowInsetsListener(vwBase, insetsListener);


        //アプリケーション変数
        globals = (Globals) this.getApplication();


        // On recreation the stored data is loaded again before the saved indices are resolved
        // against globals.sessions and globals.matches. An index of -1 leaves the current session or match
        // unchanged.
        if (savedInstanceState != null)
        {
            globals.initSounds();

            //状態を取り込む
            globals.loadSessionFile();
            globals.loadMatchFile();
            globals.loadSettings();

            globals.applyAnalysisPreset(true);

            // The saved state replaces the default savedData.
            savedData = (SavedState) savedInstanceState.getSerializable("SavedData");


            int index = savedData.sessionIndex;
            if (index != -1)
                globals.currentSession = globals.sessions.get(index);

            index = savedData.matchIndex;
            if (index != -1)
                globals.currentMatch = globals.matches.get(index);

            counter = savedData.tick;
            globals.selectedIndex = savedData.selectedIndex;

            // The working frame from before recreation replaces the fresh one. onCreate later
            // keeps it safe across restoreGameView.
            frame = (GameState) savedInstanceState.getSerializable("mFrame");
        }

        // Without a session, the screen shows an error toast, sets nothingToSave and closes. It
        // returns before any launcher or listener is set up.
        if (globals.currentSession == null)  //切り替え中にエラーがあった時
        {
            globals.showCenterToast(getString(R.string.iserror_msg), Toast.LENGTH_LONG);
            globals.nothingToSave = true;
            finish();
            return;
        }
        currentSession = globals.currentSession;




        Intent intent = getIntent();

        String strMode = intent.getStringExtra("strMode");



        // The second argument of ActivityResultListener tells the date-time result from the break
        // result, and penalty results go to their own callback.
        dateTimeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultListener(this, 0));

        penaltyLauncher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),new DateAxisResultSaveCallback(21,this));
        breakLauncher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),new ActivityResultListener(this, 1));


        // "Perform" button
        findViewById(R.id.btnGame).setOnClickListener(new GameProClickListener(this, 10));

        // Button t reports t as its ball number, matching the buttonIds order.
        for (int t = 0; t < 10; t++)
        {
            Button btnCnt = (Button) findViewById(buttonIds[t]);
            btnCnt.setOnClickListener(new GameButtonClickListener(t, 1, this));
        }



        // Within each listener class the codes are distinct. GameButtonListener uses 0 to 8 once
        // each, and GameProClickListener uses 0 to 29 once each, with 10 on btnGame. The same
        // number in different classes selects unrelated actions.
        findViewById(R.id.btnUndo).setOnClickListener(new GameButtonListener(this, 0));
        findViewById(R.id.btnNext).setOnClickListener(new GameButtonListener(this, 5));
        findViewById(R.id.btnMB).setOnClickListener(new GameButtonListener(this, 6));
        findViewById(R.id.btnIB).setOnClickListener(new GameButtonListener(this, 7));

        // Long presses on the two tally buttons have their own listener, with codes 0 and 1.
        findViewById(R.id.btnMB).setOnLongClickListener(new GameProLongClickListener(this,0));
        findViewById(R.id.btnIB).setOnLongClickListener(new GameProLongClickListener(this,1));

        findViewById(R.id.tvMB).setOnClickListener(new GameButtonListener(this, 8));
        findViewById(R.id.tvIB).setOnClickListener(new GameProClickListener(this, 0));

        // Each record-table row label gets its own code, 1 to 15 with 10 skipped.
        findViewById(R.id.tvTotalScore).setOnClickListener(new GameProClickListener(this, 1));
        findViewById(R.id.tvRunOutCnt).setOnClickListener(new GameProClickListener(this, 2));
        findViewById(R.id.tvRunOutRate).setOnClickListener(new GameProClickListener(this, 3));
        findViewById(R.id.tvBreakRate).setOnClickListener(new GameProClickListener(this, 4));
        findViewById(R.id.tvPocketAve_B).setOnClickListener(new GameProClickListener(this, 5));
        findViewById(R.id.tvPocketAve_NB).setOnClickListener(new GameProClickListener(this, 6));
        findViewById(R.id.tvShootRate_B).setOnClickListener(new GameProClickListener(this, 7));
        findViewById(R.id.tvShootRate_NB).setOnClickListener(new GameProClickListener(this, 8));
        findViewById(R.id.tvHighRun_B).setOnClickListener(new GameProClickListener(this, 9));
        findViewById(R.id.tvHighRun_NB).setOnClickListener(new GameProClickListener(this, 11));
        findViewById(R.id.tvPenalty).setOnClickListener(new GameProClickListener(this, 12));
        findViewById(R.id.tvIllegal).setOnClickListener(new GameProClickListener(this, 13));
        findViewById(R.id.tvMissBall).setOnClickListener(new GameProClickListener(this, 14));
        findViewById(R.id.tvPlayTime).setOnClickListener(new GameProClickListener(this, 15));

        findViewById(R.id.btnClose).setOnClickListener(new GameProClickListener(this, 16));

        findViewById(R.id.btnInfoCancel).setOnClickListener(new GameProClickListener(this, 17));
        findViewById(R.id.btnInfoOk).setOnClickListener(new GameProClickListener(this, 18));

        findViewById(R.id.layScr09).setOnClickListener(new GameProClickListener(this, 19));


        findViewById(R.id.btnMemo).setOnClickListener(new GameProClickListener(this, 20));
        findViewById(R.id.btnClear).setOnClickListener(new GameProClickListener(this, 21));

        findViewById(R.id.ivBackLight).setOnClickListener(new GameProClickListener(this, 22));

        findViewById(R.id.tvName).setOnClickListener(new GameProClickListener(this, 23));

        findViewById(R.id.btnHowToScore).setOnClickListener(new GameProClickListener(this, 24));

        findViewById(R.id.btnSarch).setOnClickListener(new GameProClickListener(this, 25));

        findViewById(R.id.ivSound).setOnClickListener(new GameProClickListener(this, 26));

        //ラック時の、的球をボタンを設定
        for (int i = 0; i < btnDrackId.length; ++i)
        {
            // All ten rack toggles get a listener, including toggle 0, which showBreakPanel and
            // applyBreakSelection never read or set.
            ToggleButton btn = (ToggleButton) findViewById(btnDrackId[i]);
            btn.setOnClickListener(new MultiClickListener(this, 0, btn));

        }

        findViewById(R.id.btnBreakUndo).setOnClickListener(new GameProClickListener(this, 27));
        findViewById(R.id.btnBreakOk).setOnClickListener(new GameProClickListener(this, 28));
        findViewById(R.id.ivBreakText).setOnClickListener(new GameProClickListener(this, 29));


        findViewById(R.id.tvSkill).setOnClickListener(new GameButtonListener(this, 1));
        findViewById(R.id.btnShear).setOnClickListener(new GameButtonListener(this, 2));
        findViewById(R.id.btnResultBreak).setOnClickListener(new GameButtonListener(this, 3));
        findViewById(R.id.btnCushionSystem).setOnClickListener(new GameButtonListener(this, 4));

        ///////////////////以下は一回だけ実行

        if (globals.currentSession != null)
        {
            // restoreGameView draws the stored slot. A recreated screen then takes back the entries of
            // the frame being played, which only the saved frame holds.
            GameState enteredFrame = new GameState();
            enteredFrame.copyFrom(frame);
            restoreGameView();
            if (savedInstanceState != null)
            {
                frame.copyFrom(enteredFrame);
                updateScoreBoard(false);
            }

            // The start message is shown once here. setGameMode below may hide it again for
            // Review.
            showStartMessage(true);

            Spinner sp = findViewById(R.id.spChara);
            // The character spinner is filled from lst_chara, and the stored charaIndex is
            // selected only when it is within the list's count.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            adapter.clear(); // リストのリセット
            // リスト用のソースをstring.xmlより取得
            String[] items = getResources().getStringArray(R.array.lst_chara);
            for (int j = 0; j < items.length; j++)
            {
                // リストにラインを追加
                adapter.add(items[j]);
            }
            sp.setAdapter(adapter);
            sp.setOnItemSelectedListener(new SpinnerSelectionListener(1, this));


            int index = globals.currentSession.charaIndex;
            sp = findViewById(R.id.spChara);
            if (index < sp.getAdapter().getCount())
                sp.setSelection(index);


            //ゲームの状態を復元
            if (currentSession.getCurrentGame().finished == true)
            {
                setGameMode(PerformReview);
            } else
            {
                setGameMode(PerformStop);
            }


            // The stored keep-screen-on setting is applied without a toast.
            setBackLight(globals.backLight, false);


            updatePlayerName();


            // cvCounter and cvBreakOk are assigned only here, after restoreGameView. restoreGameView's hide of
            // the info panel returns before it touches cvCounter, and stopTimers touches cvBreakOk
            // only when tmrBreakOk is set.
            cvCounter = findViewById(R.id.cvCounter);
            cvBreakOk = findViewById(R.id.cvBreakOk);



            // Ads are requested only once globals.initialized is true.
            if (globals.initialized == true)
            {
                // 広告を表示する部分
                AdRequest adRequest = Globals.createAdRequest();
                // Banner and rewarded ads share one AdRequest. The banner goes into layAd at width
                // 320, and the rewarded load reports to RewardAdCallback, which is given the same
                // id and request.
                globals.showBannerAd(getString(R.string.ADMOB_BANER_ID), adRequest, (ViewGroup) findViewById(R.id.layAd), 320);

                // ビデオ視聴広告を表示する部分
                String ADMOB_REWARD_ID = getString(R.string.ADMOB_REWARD_ID);
                RewardedAd.load(this, ADMOB_REWARD_ID, adRequest, new RewardAdCallback(this, ADMOB_REWARD_ID, adRequest, 1));
            }

        }

    }

    //</editor-fold>

}
