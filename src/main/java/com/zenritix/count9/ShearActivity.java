/*
 * Renders a fixed 810×505 score sheet of the current game of the current session held in the
 * shared application object, shows it in an image view, and hands clicks on six buttons to
 * listeners that each receive this activity and an index from 0 to 5. onCreate restores the
 * session and match indexes when the activity is recreated, builds the paints, draws fills, then
 * text and values, then grid lines on top, and keeps the result in resultBitmap. Storage access is
 * marked as requested directly on API 33 and above, and otherwise asked for through a launcher
 * whose result callback also receives this activity. The helpers give the app directory, write the
 * JPEG through MediaStore or a plain file depending on API level, build a FileProvider URI and
 * check installed packages. onSaveInstanceState and onCreate exchange the indexes through the
 * "SavedData" key.
 */
package com.zenritix.count9;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import webkit.support.DateAxisResultSaveCallback;

import app.ui.GameState;
import app.ui.SavedState;
import app.ui.ShareClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShearActivity extends AppCompatActivity {
    /**
     * Obtained by casting the Application in onCreate; it supplies the current session and game
     * that every drawn value is read from, plus the saved lists that are reloaded on recreation.
     */
    public Globals globals;
    /**
     * Set once drawing in onCreate is finished and shown in the image view; public so other
     * objects holding this activity can reach the rendered image.
     */
    public Bitmap resultBitmap;

    // パントの定義
    public Paint backgroundPaint;
    /**
     * Fill paints: white and light grey for backgrounds and label panels, dark grey, blue for the
     * game-number header band and pale yellow behind the final score cell.
     */
    public Paint panelPaint, grayFillPaint, blueFillPaint, yellowFillPaint;
    /**
     * Text paints, all monospace, sized from 10 for the memo and app name up to 36 for the class
     * name.
     */
    public Paint valueTextPaint, dateTextPaint, headerTextPaint, scoreTextPaint, boldScoreTextPaint, classTextPaint, labelTextPaint, smallTextPaint;
    /**
     * Stroke paints from 1 to 3 pixels wide; they are used after the fills and text so grid lines
     * are drawn on top of them.
     */
    public Paint borderPaint,thinLinePaint,thickLinePaint,frameStrokePaint;
    /**
     * Two differently coloured 12-size bold paints, used only for the per-frame tallyA and tallyB
     * numbers.
     */
    public Paint excludeBreakPaint, includeBreakPaint;

    /**
     * Filled by saveBitmap on API 29 and above with the URI of the inserted MediaStore row; it
     * stays null if the insert returns no row.
     */
    public Uri savedImageUri;
    /**
     * Path recorded by saveBitmap on either branch, built under the directory that getAppDirectory
     * returns.
     */
    public String savedFilePath;
    /**
     * Registered in onCreate before the activity starts; registering a result launcher after that
     * point makes AndroidX throw, so this must stay in onCreate.
     */
    public ActivityResultLauncher permissionLauncher;
    /**
     * Set to true in onCreate on API 33 and above, where no storage permission is asked for; on
     * older levels this class leaves it false and the launcher callback receives the activity
     * instead.
     */
    public boolean saveRequested = false;

    public static final int DEFAULT_MODE = 0;
    /**
     * Holds the session and match indexes across recreation; replaced with the deserialized copy
     * when onCreate receives a saved bundle.
     */
    public SavedState savedState = new SavedState();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shear);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // ノッチ相殺
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.shear_main), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets (View v, WindowInsetsCompat insets){
                Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                int keyboardHeight = imeInsets.bottom;
                // Bottom insets under 200 px are treated as no keyboard; with an IME inset of 120
                // the padding stays 0, with 600 the root view gets 600 px of bottom padding.
                if (keyboardHeight < 200) keyboardHeight = 0;
                v.setPadding(0, 0, 0, keyboardHeight);
                return insets;
            }
        });

        globals = (Globals) getApplication();

        // A non-null bundle means the activity is being recreated, so the settings, session and
        // match files are reloaded first; the index lookups below depend on those lists being
        // filled again.
        if (savedInstanceState != null) {
            globals.initSounds();
            globals.loadSettings();
            globals.loadSessionFile();
            globals.loadMatchFile();
            globals.applyAnalysisPreset(true);
            // Bundleから復元
            savedState = (SavedState) savedInstanceState.getSerializable("SavedData");
            // An index of -1 stands for no session or match, and then the current one in globals
            // is left unchanged.
            if (savedState.sessionIndex != -1) globals.currentSession = globals.sessions.get(savedState.sessionIndex);
            if (savedState.matchIndex != -1) globals.currentMatch = globals.matches.get(savedState.matchIndex);
        }

        // ActivityResultLauncher 初期化（必ず onResume 前に登録）
        permissionLauncher =  registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new DateAxisResultSaveCallback(25, this));

        // 画像編集
        int imgWidth = 810, imgHeight = 505;
        // ARGB_8888 at 810×505; every coordinate below is an absolute pixel position inside this
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // パントの定義
        // 背景
        backgroundPaint = new Paint(); backgroundPaint.setStyle(Paint.Style.FILL); backgroundPaint.setColor(Color.rgb(255,255,255));
        panelPaint = new Paint(); panelPaint.setStyle(Paint.Style.FILL); panelPaint.setColor(Color.rgb(245,245,245));
        grayFillPaint = new Paint(); grayFillPaint.setStyle(Paint.Style.FILL); grayFillPaint.setColor(Color.rgb(100,100,100));
        blueFillPaint = new Paint(); blueFillPaint.setStyle(Paint.Style.FILL); blueFillPaint.setColor(Color.rgb(50,50,255));
        yellowFillPaint = new Paint(); yellowFillPaint.setStyle(Paint.Style.FILL); yellowFillPaint.setColor(Color.rgb(255,255,210));
        // 線
        borderPaint = new Paint(); borderPaint.setStyle(Paint.Style.STROKE); borderPaint.setColor(Color.rgb(50,50,50)); borderPaint.setStrokeWidth(1);
        thinLinePaint = new Paint(); thinLinePaint.setStyle(Paint.Style.STROKE); thinLinePaint.setColor(Color.rgb(0,0,0)); thinLinePaint.setStrokeWidth(2);
        thickLinePaint = new Paint(); thickLinePaint.setStyle(Paint.Style.STROKE); thickLinePaint.setColor(Color.rgb(0,0,0)); thickLinePaint.setStrokeWidth(3);
        frameStrokePaint = new Paint(); frameStrokePaint.setStyle(Paint.Style.STROKE); frameStrokePaint.setColor(Color.rgb(105,105,105)); frameStrokePaint.setStrokeWidth(3);
        // 文字
        headerTextPaint = new Paint(); headerTextPaint.setColor(Color.WHITE); headerTextPaint.setTextSize(20); headerTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        valueTextPaint = new Paint(); valueTextPaint.setColor(Color.BLACK); valueTextPaint.setTextSize(20); valueTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        dateTextPaint = new Paint(); dateTextPaint.setColor(Color.BLACK); dateTextPaint.setTextSize(20); dateTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        scoreTextPaint = new Paint(); scoreTextPaint.setColor(Color.BLACK); scoreTextPaint.setTextSize(30); scoreTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        boldScoreTextPaint = new Paint(); boldScoreTextPaint.setColor(Color.BLACK); boldScoreTextPaint.setTextSize(30); boldScoreTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        classTextPaint = new Paint(); classTextPaint.setColor(Color.BLACK); classTextPaint.setTextSize(36); classTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        smallTextPaint = new Paint(); smallTextPaint.setColor(Color.BLACK); smallTextPaint.setTextSize(10); smallTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        labelTextPaint = new Paint(); labelTextPaint.setColor(Color.BLACK); labelTextPaint.setTextSize(14); labelTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        excludeBreakPaint = new Paint(); excludeBreakPaint.setColor(Color.rgb(210,105,30)); excludeBreakPaint.setTextSize(12); excludeBreakPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        includeBreakPaint = new Paint(); includeBreakPaint.setColor(Color.rgb(107,142,35)); includeBreakPaint.setTextSize(12); includeBreakPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));

        // 以降、編集（固定長にします➡手抜き手抜き）
        canvas.drawRect(0, 0, imgWidth, imgHeight + 67, backgroundPaint);
        canvas.drawRect(0, 0, imgWidth, imgHeight + 67, borderPaint);
        // ヘッダー
        canvas.drawRect(20, 55, 790, 85, blueFillPaint);
        // Light row from y 125 to 145 behind the tally numbers, which are centred at y 135.
        canvas.drawRect(20, 125, 790, 145, panelPaint);
        // ラベル欄
        canvas.drawRect(170, 225, 290, 425, panelPaint);
        // Two label columns, 170–290 and 430–550, each holding five 40 px rows starting at y 225
        // whose centres are 245, 285, 325, 365 and 405.
        canvas.drawRect(430, 225, 550, 425, panelPaint);
        // ブレーク除外・込みの見出し欄
        canvas.drawRect(550, 225, 790, 265, panelPaint);
        // 最終スコア
        canvas.drawRect(704, 145, 790, 195, yellowFillPaint);
        // タイトル
        Paint.FontMetrics fmC = boldScoreTextPaint.getFontMetrics();
        // Drawn left-aligned at x 20; widthT is measured but the position does not use it.
        String sTitle = "セルフカウントナイン";
        float widthT = boldScoreTextPaint.measureText(sTitle);
        // Subtracting half of ascent plus descent puts the text's visual middle on y 35; ascent is
        // negative, so the baseline ends up below 35.
        float textY = 35 - (fmC.ascent + fmC.descent) / 2;
        canvas.drawText(sTitle, 20, textY, boldScoreTextPaint);
        // ゲームナンバー
        drawCenteredText(canvas, "1", 58, 70, headerTextPaint);
        // Column centres step by 76 from 58, halfway between the vertical dividers drawn later at
        // 96, 172 and so on; the tenth column spans 704–790, so its centre is 747 rather than 58 +
        // 9·76 = 742.
        drawCenteredText(canvas, "2", 134, 70, headerTextPaint);
        drawCenteredText(canvas, "3", 210, 70, headerTextPaint);
        drawCenteredText(canvas, "4", 286, 70, headerTextPaint);
        drawCenteredText(canvas, "5", 362, 70, headerTextPaint);
        drawCenteredText(canvas, "6", 438, 70, headerTextPaint);
        drawCenteredText(canvas, "7", 514, 70, headerTextPaint);
        drawCenteredText(canvas, "8", 590, 70, headerTextPaint);
        drawCenteredText(canvas, "9", 666, 70, headerTextPaint);
        drawCenteredText(canvas, "10", 747, 70, headerTextPaint);
        // スコアラベル
        drawCenteredText(canvas, getString(R.string.score), 230, 245, labelTextPaint);
        // Every label sits at x 230, the centre of the 170–290 column, and at its row centre; the
        // same labels on the right use 490, the centre of 430–550.
        drawCenteredText(canvas, getString(R.string.run_out_rate), 230, 285, labelTextPaint);
        drawCenteredText(canvas, getString(R.string.breake_rate), 230, 325, labelTextPaint);
        drawCenteredText(canvas, getString(R.string.penalty), 230, 365, labelTextPaint);
        drawCenteredText(canvas, getString(R.string.illegal), 230, 405, labelTextPaint);
        drawCenteredText(canvas, getString(R.string.pocket_ave), 490, 285, labelTextPaint);
        drawCenteredText(canvas, getString(R.string.shoot_rate), 490, 325, labelTextPaint);
        drawCenteredText(canvas, getString(R.string.high_run), 490, 365, labelTextPaint);
        drawCenteredText(canvas, getString(R.string.play_time), 490, 405, labelTextPaint);
        drawCenteredText(canvas, getString(R.string.exclud_break), 610, 245, labelTextPaint);
        drawCenteredText(canvas, getString(R.string.include_break), 730, 245, labelTextPaint);
        // 日付
        String strDt = new SimpleDateFormat("yyyy MM/dd").format(globals.currentSession.getCurrentGame().calendar.getTime()) + " "
            + new SimpleDateFormat("HH:mm").format(globals.currentSession.getCurrentGame().calendar.getTime());
        // The date and time come from the current game's calendar and are joined with a space.
        Paint.FontMetrics fmD = dateTextPaint.getFontMetrics();
        float widthD = dateTextPaint.measureText(strDt);
        // Unlike the title, the full ascent plus descent is subtracted here, so the date baseline
        // sits lower than a centred one; x is 790 minus the width, which right-aligns the text on
        // the grid edge.
        float yD = 35 - (fmD.ascent + fmD.descent);
        canvas.drawText(strDt, 790 - widthD, yD, dateTextPaint); // 日付の文字

        // 総スコア
        var game = globals.currentSession.getCurrentGame();
        // scoreAt with frameCount as its argument gives the total; the same call drives the class
        // rating further down.
        int finalScore = game.scoreAt(game.frameCount);
        drawCenteredText(canvas, Integer.toString(finalScore), 350, 245, valueTextPaint);
        // aaaa.bb
        double dvdRunOutRate = game.runOutRate();
        // Two decimals: a rate of 12.3456 is shown as "12.35 %".
        String sRunOutRate = String.format("%1$.2f", dvdRunOutRate);
        drawCenteredText(canvas, sRunOutRate + " %", 350, 285, valueTextPaint);
        // aaaa.bb % ミス率
        double dvdBreakRate = game.breakRate();
        String sBreakRate = String.format("%1$.2f", dvdBreakRate);
        drawCenteredText(canvas, sBreakRate + " %", 350, 325, valueTextPaint);
        // ペナルティ
        int intPenalty = game.sumPenalties();
        String sPenalty = Integer.toString(intPenalty);
        drawCenteredText(canvas, sPenalty, 350, 365, valueTextPaint);
        // イリーガル
        int intIllegal = game.sumIllegals();
        String sIllegal = Integer.toString(intIllegal);
        drawCenteredText(canvas, sIllegal, 350, 405, valueTextPaint);
        // 個別ポケット平均
        double dvdPocketAveExcl = globals.currentSession.getCurrentGame().pocketAverage(false);
        // Each measure is drawn twice: false into the column centred at 610 under the first
        // heading, true into the column centred at 730 under the second.
        String sPocketAveExcl = String.format("%1$.2f", dvdPocketAveExcl);
        drawCenteredText(canvas, sPocketAveExcl, 610, 285, valueTextPaint);
        double dvdPocketAveIncl = globals.currentSession.getCurrentGame().pocketAverage(true);
        String sPocketAveIncl = String.format("%1$.2f", dvdPocketAveIncl);
        drawCenteredText(canvas, sPocketAveIncl, 730, 285, valueTextPaint);
        // 個別ショット率
        double dvdShootRateExcl = globals.currentSession.getCurrentGame().shootRate(false);
        String sShootRateExcl = String.format("%1$.2f", dvdShootRateExcl);
        drawCenteredText(canvas, sShootRateExcl + " %", 610, 325, valueTextPaint);
        double dvdShootRateIncl = globals.currentSession.getCurrentGame().shootRate(true);
        String sShootRateIncl = String.format("%1$.2f", dvdShootRateIncl);
        drawCenteredText(canvas, sShootRateIncl + " %", 730, 325, valueTextPaint);
        // 個別ハイラン
        int intHighRunExcl = globals.currentSession.getCurrentGame().highRun(false);
        String sHighRunExcl = Integer.toString(intHighRunExcl);
        drawCenteredText(canvas, sHighRunExcl, 610, 365, valueTextPaint);
        int intHighRunIncl = globals.currentSession.getCurrentGame().highRun(true);
        String sHighRunIncl = Integer.toString(intHighRunIncl);
        drawCenteredText(canvas, sHighRunIncl, 730, 365, valueTextPaint);
        // プレイ時間
        long playTime = globals.currentSession.getCurrentGame().timestamp;
        // formatDuration turns the game's timestamp into the text shown in the merged cell centred
        // at x 670.
        String sTime = Globals.formatDuration(playTime);
        drawCenteredText(canvas, sTime, 670, 405, valueTextPaint);
        // メモ
        String sMemo = globals.currentSession.getCurrentGame().memo;
        Paint.FontMetrics fmM = smallTextPaint.getFontMetrics();
        float widthM = smallTextPaint.measureText(sMemo);
        // y 465 is the middle of the footer box from 445 to 485; the memo starts at x 190, 20 px
        // inside the box's left edge, and is not measured against its width.
        float yM = 465 - (fmM.ascent + fmM.descent) / 2;
        canvas.drawText(sMemo, 190, yM, smallTextPaint);
        // 評価クラス
        int intClass = Globals.rateLevel(game.scoreAt(game.frameCount));
        // The level from rateLevel both indexes the lst_class string array and picks the range
        // shown below, so it must be a valid index into that array.
        drawCenteredText(canvas, getResources().getStringArray(R.array.lst_class)[intClass], 80, 260, classTextPaint); // 評価クラスの文字
        // 評価レベル
        int intLevelStart = (intClass == 0) ? 0 : Globals.rateThresholds[intClass-1];
        // Class 10 has no next threshold, so its upper bound is fixed at 100 instead of reading
        // past the thresholds.
        int intLevelEnd = (intClass == 10) ? 100 : Globals.rateThresholds[intClass]-1;
        // レベル
        drawCenteredText(canvas, Integer.toString(intLevelStart), 45, 314, valueTextPaint);
        drawCenteredText(canvas, Integer.toString(intLevelEnd), 115, 314, valueTextPaint);
        // The tilde is centred at x 80 between the two bounds drawn at 45 and 115, all inside the
        // rounded level box that spans x 20–140.
        drawCenteredText(canvas, "\uff5e", 80, 314, valueTextPaint);
        // 各ゲームデータ
        for(int i=0; i< 10; i++) {
            // Reads frames 0 to 9, so the current game must hold at least ten frames; scoreAt(i)
            // gives the score shown under that frame.
            GameState frame = globals.currentSession.getCurrentGame().frames[i];
            int intRemaining = frame.remaining;
            int intS = globals.currentSession.getCurrentGame().scoreAt(i);
            int intA = frame.tallyA;
            int intB = frame.tallyB;
            // The last frame has its own branch because its cell is wider: its score uses the bold
            // paint and its tallies sit 20 px either side of 747.
            if(i==9) {
                drawCenteredText(canvas, Integer.toString(intRemaining), 747, 105, scoreTextPaint);
                drawCenteredText(canvas, Integer.toString(intS), 747, 170, boldScoreTextPaint);
                if (intA > 0) drawCenteredText(canvas, Integer.toString(intA), 727, 135, excludeBreakPaint);
                if (intB > 0) drawCenteredText(canvas, Integer.toString(intB), 767, 135, includeBreakPaint);
            } else {
                // Rows are centred at y 105 (remaining, band 85–125) and y 170 (score, band
                // 145–195); for i = 3 the centre is 58 + 228 = 286.
                drawCenteredText(canvas, Integer.toString(intRemaining), 58 + i*76, 105, scoreTextPaint);
                drawCenteredText(canvas, Integer.toString(intS), 58 + i*76, 170, scoreTextPaint);
                // Tallies are drawn only when positive, A 19 px left and B 19 px right of the
                // column centre, e.g. 267 and 305 for i = 3.
                if (intA > 0) drawCenteredText(canvas, Integer.toString(intA), 39 + i*76, 135, excludeBreakPaint);
                if (intB > 0) drawCenteredText(canvas, Integer.toString(intB), 77 + i*76, 135, includeBreakPaint);
            }
        }

        // The outer frame and dividers come after all fills and text so the strokes are not
        // painted over.
        canvas.drawRect(20, 55, 790, 195, thickLinePaint); // ヘッダボーダー
        canvas.drawLine(20, 85, 790, 85, borderPaint); // 横区切り線
        canvas.drawLine(20, 125, 790, 125, borderPaint); // 横区切り線
        // This separator under the tally row uses the 2 px paint, while the lines at 85 and 125
        // use the 1 px border paint.
        canvas.drawLine(20, 145, 790, 145, thinLinePaint); // 横区切り線
        // Nine vertical dividers at 76 px steps split the 20–790 band into ten frame columns.
        canvas.drawLine( 96,  55,  96, 195, thinLinePaint); // 縦区切り線
        canvas.drawLine(172,  55, 172, 195, thinLinePaint); // 縦区切り線
        canvas.drawLine(248,  55, 248, 195, thinLinePaint); // 縦区切り線
        canvas.drawLine(324,  55, 324, 195, thinLinePaint); // 縦区切り線
        canvas.drawLine(400,  55, 400, 195, thinLinePaint); // 縦区切り線
        canvas.drawLine(476,  55, 476, 195, thinLinePaint); // 縦区切り線
        canvas.drawLine(552,  55, 552, 195, thinLinePaint); // 縦区切り線
        canvas.drawLine(628,  55, 628, 195, thinLinePaint); // 縦区切り線
        canvas.drawLine(704,  55, 704, 195, thinLinePaint); // 縦区切り線
        // Rounded box around the class name and its level range.
        canvas.drawRoundRect(new RectF(20, 225, 140, 295), 10, 10, thickLinePaint); // レベルボーダー
        // Left table: five 40 px rows, split at x 290 into label and value.
        canvas.drawRect(170, 225, 410, 425, thickLinePaint); // 枠線
        canvas.drawLine(170, 265, 410, 265, thinLinePaint); // 横区切り線
        canvas.drawLine(170, 305, 410, 305, thinLinePaint); // 横区切り線
        canvas.drawLine(170, 345, 410, 345, thinLinePaint); // 横区切り線
        canvas.drawLine(170, 385, 410, 385, thinLinePaint); // 横区切り線
        canvas.drawLine(290, 225, 290, 425, borderPaint); // 縦区切り線
        canvas.drawRect(430, 225, 790, 425, thickLinePaint); // 枠線
        canvas.drawLine(430, 265, 790, 265, thinLinePaint); // 横区切り線
        canvas.drawLine(430, 305, 790, 305, thinLinePaint); // 横区切り線
        canvas.drawLine(430, 345, 790, 345, thinLinePaint); // 横区切り線
        canvas.drawLine(430, 385, 790, 385, thinLinePaint); // 横区切り線
        canvas.drawLine(550, 225, 550, 425, borderPaint); // 縦区切り線
        // This divider stops at 385 instead of 425, leaving the last row as one merged cell for
        // the play time centred at 670.
        canvas.drawLine(670, 225, 670, 385, borderPaint); // 縦区切り線
        // フッター
        canvas.drawRoundRect(new RectF(170, 445, 790, 485), 5, 5, frameStrokePaint);
        // QRコード・アイコン
        Bitmap rawQr = BitmapFactory.decodeResource(getResources(), R.drawable.qr_code);
        // The resource is scaled to 100×100 with filtering before drawing, so its source size does
        // not change the layout.
        Bitmap qrCode = Bitmap.createScaledBitmap(rawQr, 100, 100, true);
        // Placed at x 30–130, y 365–465, with the app name centred under it at y 475.
        canvas.drawBitmap(qrCode, 30, 365, borderPaint);
        // After this call the bitmap is complete; nothing draws on it later.
        drawCenteredText(canvas, getString(R.string.app_name), 80, 475, smallTextPaint); // アプリ名

        // 生成
        resultBitmap = bitmap;
        // The image view shows the bitmap object itself, so it displays exactly what was drawn.
        ImageView imageView = findViewById(R.id.ivBitmap);
        imageView.setImageBitmap(resultBitmap);

        // 外部ストレージ権限を要求（API 33以上は権限なしで保存できる）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 no write permission is requested, so saving is marked as requested right
            // away.
            saveRequested = true;
        } else {
            // Below API 33 the permission name travels in the "strPermission" extra to
            // PermissionActivity.
            Intent intent = new Intent(getApplicationContext(), PermissionActivity.class);
            intent.putExtra("strPermission", Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The result arrives in the callback registered with the launcher above, which was
            // constructed with this activity.
            permissionLauncher.launch(intent);
        }

        // インスタグラムボタン
        View btnInstagram = findViewById(R.id.btn_instagram);
        // Each button gets its own listener with a distinct index from 0 to 5, and that index is
        // the only thing the listeners receive beyond this activity.
        btnInstagram.setOnClickListener(new ShareClickListener(this, 0));

        // ツイッターボタン
        View btnTwitter = findViewById(R.id.btn_twitter);
        btnTwitter.setOnClickListener(new ShareClickListener(this, 1));

        // Lineボタン
        View btnLine = findViewById(R.id.btn_line);
        btnLine.setOnClickListener(new ShareClickListener(this, 2));

        // メールボタン
        View btnMail = findViewById(R.id.btn_mail);
        btnMail.setOnClickListener(new ShareClickListener(this, 3));

        // 保存ボタン
        View btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new ShareClickListener(this, 4));

        // 閉じる
        findViewById(R.id.dialog_close_button).setOnClickListener(new ShareClickListener(this, 5));
    }

    /**
     * Stores the current session and match as indexes into the lists in globals, because onCreate
     * looks them up again after reloading those lists.
     */
    @Override public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // indexOfSession and indexOfMatch supply the values that onCreate compares against -1.
        savedState.sessionIndex = globals.indexOfSession();
        savedState.matchIndex   = globals.indexOfMatch();
        // Bundleに保存
        outState.putSerializable("SavedData", savedState);
    }

    /**
     * Takes the activity as a parameter only to reach getExternalFilesDir and the app name string.
     */
    public static String getAppDirectory(ShearActivity activity) {
        File file = Environment.getExternalStorageDirectory();
        // The first assignment is always overwritten by one of the two branches below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            file = activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);                                        // Android 10以上用
        else file = Environment.getExternalStorageDirectory();                                                    // Android 9以下用
        // The subdirectory is named after the app_name string, so a changed or translated name
        // gives a different folder.
        File dir = new File(file, activity.getString(R.string.app_name));
        // mkdir creates only this last directory level, and its result is ignored; the path is
        // returned either way.
        if (!dir.exists()) dir.mkdir(); // ディレクトリ作成
        return dir.getPath();
    }

    /**
     * Checks for the file on disk, not for the MediaStore row; a null URI returns false before any
     * lookup.
     */
    public final boolean isSavedFileExists(Uri uri) {
        if (uri == null) return false;
        // The last segment of the URI is used as the file name and joined to the directory from
        // getAppDirectory.
        String displayName =  uri.getLastPathSegment();// Uriからファイル名を取得（Android 10以上用）
        File file = new File(getAppDirectory(ShearActivity.this));
        file = new File(file, displayName); // ファイル名を付加
        if (file.exists()) return true;
        return false;
    }

    /**
     * Centres text both ways around the point: x moves left by half the measured width; if ascent
     * were -18 and descent 5, a centre y of 70 would give a baseline of 70 + 6.5 = 76.5.
     */
    public static void drawCenteredText(Canvas canvas, String text, int centerX, int centerY, Paint paint) {
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textY = centerY - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, centerX - textWidth / 2, textY, paint);
    }

    /**
     * Scans the installed applications one by one and returns true on the first exact package-name
     * match, false when none matches.
     */
    public final boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> infos = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (int i = 0; i < infos.size(); i++) {
            ApplicationInfo appInfo = infos.get(i);
            if( packageName.equals( appInfo.packageName ) ){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true once the image is written, false when the write cannot start; the branch is
     * picked by API level, 29 and above through MediaStore, otherwise a plain file.
     */
    public final boolean saveBitmap(Bitmap bitmap) {
        // The name comes from the current local time as yyyyMMdd_HHmmss plus .jpg, so two saves
        // within the same second produce the same name.
        String strImageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10以上
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, as those MediaStore columns
            // expect.
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, strImageFileName);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, ""); // SDカードのルートにする
            // The row is inserted as pending so the image stays hidden from other apps until the
            // bytes are written and the flag is cleared below.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, true);
            ContentResolver resolver = getContentResolver();
            savedImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // A provider that takes no row leaves nothing to write to.
            if (savedImageUri == null) return false;
            // The path kept in savedFilePath joins the app directory with the row's last URI
            // segment.
            String displayName =  savedImageUri.getLastPathSegment();// Uriからファイル名を取得（Android 10以上用）
            File file = new File(getAppDirectory(ShearActivity.this));
            file = new File(file, displayName);
            // Set before writing starts, so it has a value even when writing fails afterwards.
            savedFilePath = file.getAbsolutePath(); // 保存先ファイルパスを取得
            if (savedImageUri != null) {
                try  {
                    // The output stream comes from the content resolver for the inserted row; if
                    // it is null, nothing is written but the pending flag is still cleared.
                    OutputStream stream = resolver.openOutputStream(savedImageUri);
                    if (stream != null) {
                        try {
                            // JPEG at quality 100; the bitmap's alpha channel is not kept in this
                            // format.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Clearing IS_PENDING through update publishes the finished image to other
                    // apps.
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false);
                    resolver.update(savedImageUri, contentValues, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Past the insert, false is returned only when openOutputStream throws. A
                    // failure inside compress or close is logged and the method still returns true.
                    return false;
                }
            }
        } else { // Android 9以下
            // Older levels write straight into the app directory, so the directory must exist and
            // the write permission asked for in onCreate must be granted.
            savedFilePath = new File(getAppDirectory(ShearActivity.this)).getAbsolutePath() + "/" + strImageFileName;
            try {
                // Any IOException from opening, compressing, flushing or closing lands in the
                // catch and returns false before a MediaStore row is made.
                FileOutputStream stream = new FileOutputStream(savedFilePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // After the file is written, a row pointing at it through the DATA column is inserted
            // so it becomes visible to media apps; the insert's result is not checked.
            ContentValues contentValues = new ContentValues();
            ContentResolver resolver = getContentResolver();
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.TITLE, strImageFileName);
            contentValues.put(MediaStore.MediaColumns.DATA, savedFilePath);
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return true;
    }

    /**
     * The authority string must match a FileProvider declared for the app, and the file must lie
     * under one of its configured paths, or FileProvider throws IllegalArgumentException.
     */
    public final Uri getContentUriForPath(String path) {
        File file = new File(path);
        Context context = getApplicationContext();
        return FileProvider.getUriForFile(context, "com.zenritix.count9.fileprovider", file);
    }

    @Override
    public final void finish() {
        // The fade override comes after super.finish so it applies to this closing transition,
        // matching the fade used on entry in onCreate.
        super.finish();
        // 終了時のフェードアニメーション
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
