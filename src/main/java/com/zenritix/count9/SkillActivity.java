/*
 * Shows a skill rating screen for a score passed in the starting Intent. onCreate reads the score
 * and asks the Globals application object for a rank. That rank then styles a badge, picks its
 * label from a string array and highlights one row of a rank table. It also sets the score range
 * shown for the rank and builds a gauge with one cell per integer score in that range. Both
 * opening and closing use a fade transition.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.ClickAction;
import app.ui.WindowInsetsListener;

public class SkillActivity extends AppCompatActivity {

    /**
     * Application object cast in onCreate; it supplies rateLevel, formatFloat and rateThresholds.
     */
    public Globals globals;

    /**
     * Starting value of rank until onCreate replaces it with the computed one.
     */
    public static final int DEFAULT_RANK = 0;

    // 最後の点
    public float totalPoint = 74f;
    // レート
    public int rank = DEFAULT_RANK;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade replaces the default closing animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_skill);

        // Fade in on opening, matching the fade used in finish.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


        // Lets content draw edge to edge behind the system bars.
        EdgeToEdge.enable(this);

        View rootView = findViewById(R.id.skill_main);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(29));

        globals = (Globals) getApplication();

        Intent intent = getIntent();
        // Replaces the field's initial value; a missing extra gives 0.
        totalPoint = intent.getFloatExtra("floatTotalPoint", 0);

        // 閉じる
        View close = findViewById(R.id.dialog_close_button);
        close.setOnClickListener(new ClickAction(9, this));

        // Every step below assumes rank is 0 to 10, because it selects the badge style, label
        // index, table row and threshold entries.
        rank = globals.rateLevel(totalPoint);

        // 点数表示
        String strPoint = globals.formatFloat(2, totalPoint);
        // Drops a ".00" fraction, so a whole score such as 74 shows without decimals; other
        // fractions stay as formatted.
        strPoint = strPoint.replace(".00", "");
        TextView tvTotalPoint = findViewById(R.id.tvTotalPoint);
        tvTotalPoint.setText(strPoint);

        String text = "";
        TextView tvSkill = findViewById(R.id.tvSkill);

        // Ranks are grouped into five badge styles: 0 alone, 1 to 3, 4 to 6, 7 to 9, and 10 alone.
        switch (rank) {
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
        // The label is read from lst_class at index rank, so that array must list the eleven
        // labels in rank order.
        text = getResources().getStringArray(R.array.lst_class)[rank];
        tvSkill.setText(text);
        Log.d("skill", text);

        // ランクを表示するコマの色をセット（０ならD固定）
        switch (rank) {
            // Unlike the badge style, each of the eleven ranks has its own table row.
            case 0:
                highlightRow(R.id.trClassD);
                break;
            case 1:
                highlightRow(R.id.trClassC);
                break;
            case 2:
                highlightRow(R.id.trClassCC);
                break;
            case 3:
                highlightRow(R.id.trClassSC);
                break;
            case 4:
                highlightRow(R.id.trClassB);
                break;
            case 5:
                highlightRow(R.id.trClassBB);
                break;
            case 6:
                highlightRow(R.id.trClassSB);
                break;
            case 7:
                highlightRow(R.id.trClassA);
                break;
            case 8:
                highlightRow(R.id.trClassAA);
                break;
            case 9:
                highlightRow(R.id.trClassSA);
                break;
            case 10:
                highlightRow(R.id.trClassP);
                break;
        }


        // スキルテーブル上下限
        int scoreLow;      // そのラベルの開始点
        int scoreHigh;     // そのラベルの終了点

        // The lower bound is the threshold that ends the previous rank, or 0 for rank 0.
        if (rank == 0) {
            scoreLow = 0;
        } else {
            scoreLow = globals.rateThresholds[rank - 1];
        }
        text = Integer.toString(scoreLow);
        TextView tvSkillLow = findViewById(R.id.tvSkillLow);
        tvSkillLow.setText(text);

        // The upper bound is one below the next rank's threshold, or 100 for the top rank; with
        // thresholds of 40 and 50 at positions rank-1 and rank, the range shown is 40 to 49.
        if (rank == 10) {
            scoreHigh = 100;
        } else {
            scoreHigh = globals.rateThresholds[rank] - 1;
        }
        text = Integer.toString(scoreHigh);
        TextView tvSkillHigh = findViewById(R.id.tvSkillHigh);
        tvSkillHigh.setText(text);

        // スキルゲージに位置を表示する
        int totalScore = (int) totalPoint;  // 表示スコアは整数

        // レベル振り分け
        if (rank == 0) {
            scoreLow = 0;
        } else {
            scoreLow = globals.rateThresholds[rank - 1];
        }
        if (rank == 10) {
            scoreHigh = 100;
        } else {
            scoreHigh = globals.rateThresholds[rank] - 1;
        }

        // スコアの幅に対応したコマ数
        int cellCount = scoreHigh - scoreLow + 1;

        // コマのレイアウトをコードで作成（サイズはdp）
        float scale = getResources().getDisplayMetrics().density;

        // Width 0 with weight 1 gives every cell an equal share of the row; height is 20dp
        // converted to pixels with the display density.
        int width = 0;
        int height = (int) (20 * scale);

        LinearLayout.LayoutParams lParamsNormal = new LinearLayout.LayoutParams(width, height);
        int left = (int) (1 * scale);
        int right = 0;
        int top = 0;
        int bottom = 0;
        // Normal cells get a 1dp left margin so a gap appears between neighbouring cells.
        lParamsNormal.setMargins(left, top, right, bottom);
        lParamsNormal.weight = 1;

        LinearLayout.LayoutParams lParamsStart = new LinearLayout.LayoutParams(width, height);
        lParamsStart.setMargins(0, 0, 0, 0);
        // The first cell has no margin so the row starts flush with the container.
        lParamsStart.weight = 1;

        LinearLayout laySlillPosition = findViewById(R.id.laySlillPosition);
        // Clears existing cells before the new ones are added.
        laySlillPosition.removeAllViews();

        // One cell per integer score from scoreLow to scoreHigh, so 40 to 49 gives ten cells. The
        // lit cell is the one where scoreLow + i equals the score truncated toward zero, so 45.8
        // lights index 5. A truncated score outside the range lights no cell.
        for (int i = 0; i < cellCount; i++) {

            // 各コマ
            View v = new View(this);

            // 位置に対応して画像を設定する
            if ((scoreLow + i) == totalScore) {
                v.setBackgroundResource(R.drawable.skill_position_on);
            } else {
                v.setBackgroundResource(R.drawable.skill_position_off);
            }

            // レイアウト設定
            if (i == 0) {
                v.setLayoutParams(lParamsStart);
            } else {
                v.setLayoutParams(lParamsNormal);
            }
            laySlillPosition.addView(v);
        }
    }

    /**
     * Marks a rank table row with a red background and white text; the row's first two children
     * must be TextViews or the casts throw ClassCastException.
     */
    public void highlightRow(int tableRowId) {

        TableRow row = findViewById(tableRowId);
        TextView firstCell = (TextView) row.getChildAt(0);
        TextView secondCell = (TextView) row.getChildAt(1);
        firstCell.setBackgroundColor(Color.RED);
        firstCell.setTextColor(Color.WHITE);
        secondCell.setBackgroundColor(Color.RED);
        secondCell.setTextColor(Color.WHITE);
    }

}
