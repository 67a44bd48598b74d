/*
 * Computes break statistics for globals.currentSession. onCreate closes the screen with a toast
 * when there is no current session. Otherwise it registers the settings launcher, wires the help
 * labels (actions 0 to 5), the setting (6) and close (7) buttons and the mode radio group
 * (ModeCheckListener kind 2), and then calls updateStats. updateStats collects the sheets for the
 * current mode, sums per-game figures into three headline values and rebuilds one row per ball.
 * The static rate and format helpers turn counts into percent text, using -1 as the marker for "no
 * data", which is shown as "-".
 */
package com.zenritix.count9;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.BreakClickListener;
import app.ui.ModeCheckListener;
import app.ui.PlayerStats;
import app.ui.ScoreSheet;
import app.ui.WindowInsetsListener;

import java.util.ArrayList;

/**
 * ブレーク分析。Break statistics of the current player under the rules of SettingBreakActivity
 * (Globals.breakInSuccess, pickBallSuccess, exceptIllegalBreakRate, exceptIllegalBreakIn,
 * exceptIllegalPickBall). Mode 0 takes the current game, mode 1 every finished pro game.
 */
public class BreakActivity extends AppCompatActivity {
    /**
     * Set in onCreate from getApplication(). updateStats relies on its currentSession, which
     * onCreate has already checked for null.
     */
    public Globals globals;

    /**
     * Opens SettingBreakActivity; its RESULT_OK redraws the statistics.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Radio buttons of rgMode, in mode order.
     */
    public final int[] modeRadioIds = new int[]{R.id.rbMode0, R.id.rbMode1};
    /**
     * Starts at 0 whenever the activity is created and serves as an index into modeRadioIds.
     */
    public int mode = 0;

    /**
     * Labels that show help texts 3 and 11 to 15 (BreakClickListener actions 0 to 5).
     */
    public final int[] helpIds = new int[]{R.id.tvBrkRateTitle, R.id.tvBrkInAveTitle, R.id.tvBrkPickRateTitle,
            R.id.tvBrkInBallTitle, R.id.tvBrkPickBallTitle, R.id.tvBrkPickOkTitle};

    @Override
    public void finish() {
        super.finish();
        // The fade is set after super.finish so that it replaces the default close animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        EdgeToEdge.enable(this);

        //システムバーへの対応
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.break_main), new WindowInsetsListener(28));

        //グローバル変数の取得
        globals = (Globals) getApplication();

        // Without a player there is nothing to analyse, as in the game screens.
        if (globals.currentSession == null) {
            globals.showCenterToast(getString(R.string.iserror_msg), Toast.LENGTH_LONG);
            finish();
            return;
        }

        // The launcher is registered in onCreate because activity-result callbacks have to be
        // registered before the activity is started.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                updateStats();
            }
        });

        //ヘルプのイベント登録
        for (int i = 0; i < helpIds.length; i++) {
            findViewById(helpIds[i]).setOnClickListener(new BreakClickListener(this, i));
        }

        //設定ボタン・完了ボタン
        findViewById(R.id.btnSetting).setOnClickListener(new BreakClickListener(this, 6));
        findViewById(R.id.btnClose).setOnClickListener(new BreakClickListener(this, 7));

        //モード
        RadioGroup rgMode = findViewById(R.id.rgMode);
        // The radio button is checked before the listener is attached, so this initial check does
        // not reach ModeCheckListener.
        rgMode.check(modeRadioIds[mode]);
        rgMode.setOnCheckedChangeListener(new ModeCheckListener(this, 2));

        updateStats();
    }

    /**
     * Recomputes every figure from the games that mode selects. Rates are in percent; "-" is shown
     * when no game is selected or a rate has no frame to count.
     */
    public void updateStats() {
        PlayerStats player = globals.currentSession;
        ArrayList<ScoreSheet> sheets = new ArrayList<>();
        if (mode == 0) {
            // When there is no current game, sheets stays empty and every figure shows "-".
            if (player.getCurrentGame() != null) {
                sheets.add(player.getCurrentGame());
            }
        } else {
            for (int i = 0; i < player.games.size(); i++) {
                ScoreSheet sheet = player.games.get(i);
                // Unfinished games and games without proMode are left out of mode 1.
                if (sheet.finished && sheet.proMode) {
                    sheets.add(sheet);
                }
            }
        }

        // ブレーク率: mean of the games' breakRate (exceptIllegalBreakRate)
        float breakRate = 0;
        // ブレークイン平均: mean of the games' breakInAverage (breakInSuccess, exceptIllegalBreakIn)
        float breakInAve = 0;
        // 取り球成功率: spares over frames with a ball in on the break (exceptIllegalPickBall)
        int spares = 0;
        int pickFrames = 0;
        for (int i = 0; i < sheets.size(); i++) {
            ScoreSheet sheet = sheets.get(i);
            // The break rate and break-in average are means of per-game values, not pooled counts.
            // For example, games at 40 and 60 give 50 whatever their frame counts.
            breakRate += sheet.breakRate();
            breakInAve += sheet.breakInAverage();
            spares += sheet.countAllPickSuccesses();
            // The pick rate is pooled instead: spares and frames are summed over all games before
            // dividing. This call passes true, where the per-ball rows pass
            // Globals.pickBallSuccess.
            pickFrames += sheet.countBreaks(true, Globals.exceptIllegalPickBall);
        }

        // -1 is passed when no sheet exists, which also avoids dividing by a size of 0.
        boolean noData = sheets.size() == 0;
        setText(R.id.tvBrkRate, noData ? -1 : breakRate / sheets.size(), true);
        setText(R.id.tvBrkInAve, noData ? -1 : breakInAve / sheets.size(), false);
        setText(R.id.tvBrkPickRate, rate(spares, pickFrames), true);

        // One row per ball 1-9: break-in rate, share as the first ball after the break, success
        // on it as the first ball.
        LinearLayout layBalls = findViewById(R.id.layBrkBalls);
        // The rows are cleared first because updateStats runs again after a mode change or a
        // settings return, and without this it would append a second set of rows.
        layBalls.removeAllViews();
        // ball is a 0-based index, 0 to 8. breakFrames and kindFrames do not depend on ball, so
        // every row shares the same denominators.
        for (int ball = 0; ball < 9; ball++) {
            int hits = 0;
            int breakFrames = 0;
            int kinds = 0;
            int kindFrames = 0;
            int kindSpares = 0;
            for (int i = 0; i < sheets.size(); i++) {
                ScoreSheet sheet = sheets.get(i);
                hits += sheet.countBreakIns(ball);
                breakFrames += sheet.countBreaks(Globals.breakInSuccess, Globals.exceptIllegalBreakIn);
                kinds += sheet.countPickBalls(ball);
                kindFrames += sheet.countBreaks(Globals.pickBallSuccess, Globals.exceptIllegalPickBall);
                kindSpares += sheet.countPickSuccesses(ball);
            }

            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // When ballNames is shorter than 9, the row falls back to the ball number; for
            // example, index 8 shows "9".
            String name = ball < globals.ballNames.length ? globals.ballNames[ball] : Integer.toString(ball + 1);
            row.addView(newCell(name));
            row.addView(newCell(format(rate(hits, breakFrames), true)));
            row.addView(newCell(format(rate(kinds, kindFrames), true)));
            // The third column is conditional on the ball being first. For example, kinds 4 and
            // kindSpares 3 give 75, and kinds 0 gives "-".
            row.addView(newCell(format(rate(kindSpares, kinds), true)));
            layBalls.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * count / all in percent, or -1 when all is 0.
     */
    public static float rate(int count, int all) {
        // All == 0 returns -1, the same marker format prints as "-". For example, rate(3, 12)
        // gives 25.
        if (all == 0) return -1;
        return count / (float) all * 100;
    }

    public static String format(float value, boolean percent) {
        // Any negative value counts as no data, not only exactly -1.
        if (value < 0) return "-";
        return Globals.formatFloat(2, value) + (percent ? " %" : "");
    }

    public final void setText(int id, float value, boolean percent) {
        ((TextView) findViewById(id)).setText(format(value, percent));
    }

    public final TextView newCell(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        // A width of 0 with weight 1 gives each of the four cells in a row an equal share of its
        // width.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        return tv;
    }
}
