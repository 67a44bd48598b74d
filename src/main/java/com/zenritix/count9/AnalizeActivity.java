/*
 * onCreate first picks the player: the current session if it has one, otherwise position 0. It
 * fills scoreSheets through refreshSelection before the pager adapter exists, so the first pages
 * drawn already have their data. It then builds the CountingPagerAdapter and three spinners, whose
 * AnalizeSpinnerListener kinds 0, 1 and 2 stand for page, player and range. selectedPlayer and
 * selectedRange are the shared state that refreshSelection reads. Page fragments call getDateLabel
 * and formatAxisValue while drawing. Ads load only once Globals is initialized, and a loaded
 * interstitial is shown at most once, when the screen finishes.
 */
package com.zenritix.count9;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.AnalizePageChangeListener;
import app.ui.InterstitialLoadCallback;
import app.ui.AnalizeClickListener;
import app.ui.AnalizeSpinnerListener;
import app.ui.CountingPagerAdapter;
import app.ui.PlayerStats;
import app.ui.ScoreSheet;
import app.ui.SortComparator;
import app.ui.WindowInsetsListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 分析画面: Globals.analysisFlags で選ばれたページ (fragment_ana00〜15) を ViewPager で切り替える。
 * ページはどれも scoreSheets (選んだ選手の終了したゲーム、古い順) から描く。選手と範囲の
 * スピナーが scoreSheets を作り直し、ページを描き直させる。
 */
public class AnalizeActivity extends AppCompatActivity {
    /** 範囲スピナー (lst_analize_range) の各項目で残す最新のゲーム数。0 は全部。 */
    public static final int[] RANGE_COUNTS = new int[]{0, 10, 30, 50, 100};

    public Globals globals;
    public ViewPager pager;
    public CountingPagerAdapter adapter;
    public Spinner spnPage;
    public Spinner spnPlayer;
    public Spinner spnRange;
    public int currentTab = 0;
    public int currentPage = 0;
    /** 選手スピナーの位置 (globals.sessions の位置)。 */
    public int selectedPlayer = 0;
    /** 範囲スピナーの位置 (RANGE_COUNTS の位置)。 */
    public int selectedRange = 0;
    /** 分析するゲーム: 選んだ選手の終了したゲーム、日付の古い順 (各ページの x = この位置)。 */
    public final ArrayList<ScoreSheet> scoreSheets = new ArrayList<>();
    /** 折れ線ページが一度に見せるゲーム数。それより多いときは最新側を見せ、ドラッグで戻る。 */
    public int visibleCount = 10;
    /**
     * Stays null until a loaded ad is stored here. finish shows it once and clears it.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analize);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.analize_main), new WindowInsetsListener(13));

        globals = (Globals) getApplication();

        // 選手: 今の選手から始める
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < globals.sessions.size(); i++) {
            names.add(globals.sessions.get(i).name);
        }
        int index = globals.indexOfSession();
        // indexOfSession gives a negative value when no current player is found; for example, -1
        // falls back to position 0, the first player in globals.sessions.
        selectedPlayer = (index >= 0) ? index : 0;
        refreshSelection();

        // ページ
        adapter = new CountingPagerAdapter(getSupportFragmentManager());
        adapter.globals = globals;
        adapter.updateSelectedCount();
        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new AnalizePageChangeListener(this));

        // ページスピナー: 選ばれたページの名前
        String[] titles = getResources().getStringArray(R.array.lst_analize);
        ArrayList<String> pages = new ArrayList<>();
        // Only flagged pages get a spinner entry, so a spinner position is not a page number. For
        // example, with flags true at 0 and 3, position 1 shows titles[3]. lst_analize must have
        // at least as many entries as analysisFlags.
        for (int i = 0; i < globals.analysisFlags.length; i++) {
            if (globals.analysisFlags[i]) pages.add(titles[i]);
        }
        spnPage = findViewById(R.id.spnPage);
        spnPage.setAdapter(newSpinnerAdapter(pages));
        spnPage.setOnItemSelectedListener(new AnalizeSpinnerListener(this, 0));

        spnPlayer = findViewById(R.id.spnPlayer);
        spnPlayer.setAdapter(newSpinnerAdapter(names));
        // The selection is set before the listener is attached, so the spinner opens on the player
        // that refreshSelection already used.
        spnPlayer.setSelection(selectedPlayer);
        spnPlayer.setOnItemSelectedListener(new AnalizeSpinnerListener(this, 1));

        ArrayList<String> ranges = new ArrayList<>();
        Collections.addAll(ranges, getResources().getStringArray(R.array.lst_analize_range));
        spnRange = findViewById(R.id.spnRange);
        spnRange.setAdapter(newSpinnerAdapter(ranges));
        spnRange.setOnItemSelectedListener(new AnalizeSpinnerListener(this, 2));

        // タブと終了ボタン
        findViewById(R.id.btnTab0).setOnClickListener(new AnalizeClickListener(this, 0));
        findViewById(R.id.btnTab1).setOnClickListener(new AnalizeClickListener(this, 1));
        findViewById(R.id.btnTab2).setOnClickListener(new AnalizeClickListener(this, 2));
        findViewById(R.id.btnClose).setOnClickListener(new AnalizeClickListener(this, 3));

        // 「バナー」と「インタースティシャル」広告
        if (globals.initialized) {
            AdRequest request = Globals.createAdRequest();
            globals.showBannerAd(getString(R.string.ADMOB_BANER_ID), request, (ViewGroup) findViewById(R.id.layAd), 0);
            InterstitialAd.load(this, getString(R.string.ADMOB_INTER_MOVIE_ID), request, new InterstitialLoadCallback(this, 0));
        }
    }

    /**
     * One helper builds the adapters for all three spinners, so they share the same item and
     * drop-down layouts.
     */
    public final ArrayAdapter<String> newSpinnerAdapter(ArrayList<String> items) {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, items);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        return spinnerAdapter;
    }

    /**
     * scoreSheets を作り直す: selectedPlayer の選手の終了したゲームを日付の古い順に並べ、selectedRange
     * の範囲 (最新の n ゲーム) だけ残す。
     */
    public final void refreshSelection() {
        scoreSheets.clear();
        // An out-of-range player, including the case where there are no players at all, leaves
        // scoreSheets empty, so every page has nothing to plot.
        if (selectedPlayer < 0 || selectedPlayer >= globals.sessions.size()) return;
        PlayerStats player = globals.sessions.get(selectedPlayer);
        for (int i = 0; i < player.games.size(); i++) {
            ScoreSheet sheet = player.games.get(i);
            if (sheet.finished) scoreSheets.add(sheet);
        }
        Collections.sort(scoreSheets, new SortComparator(3));
        // The clamp keeps a stray spinner position inside the table; for example, 7 becomes 4,
        // which selects 100. With selectedRange 2 (count 30) and 45 sheets, subList(0, 15).clear()
        // drops the 15 oldest games and keeps the newest 30. A count of 0 keeps every game.
        int count = RANGE_COUNTS[Math.max(0, Math.min(selectedRange, RANGE_COUNTS.length - 1))];
        if (count > 0 && scoreSheets.size() > count) {
            scoreSheets.subList(0, scoreSheets.size() - count).clear();
        }
    }

    /** 折れ線ページの x 軸の文字: その位置のゲームの日付 ("MM/dd")。範囲の外は ""。 */
    public final String getDateLabel(float value) {
        // The cast truncates toward zero, so 3.7 labels game 3, and -0.5 also becomes 0. Only
        // values below -1 fall outside the range and get "".
        int i = (int) value;
        if (i < 0 || i >= scoreSheets.size()) return "";
        return new SimpleDateFormat("MM/dd").format(scoreSheets.get(i).calendar.getTime());
    }

    /** page の y 軸の文字: 率のページは "%" 付き、平均のページは小数 1 桁、ほかは整数。 */
    public static String formatAxisValue(int page, float value) {
        // For example, page 3 with 42.4 gives "42%", page 4 with 3.14 gives "3.1", and page 0 with
        // 7.6 gives "8". String.format uses the default locale, so the decimal mark follows the
        // device.
        switch (page) {
            case 2:
            case 3:
            case 6:
            case 7:
            case 12:
            case 13:
            case 14:
            case 15:
                return String.format("%.0f%%", value);
            case 4:
            case 5:
            case 11:
                return String.format("%.1f", value);
            default:
                return String.format("%.0f", value);
        }
    }

    // 終了するときに読み込めていればインタースティシャルを見せる
    @Override
    public void finish() {
        // The field is cleared before show, so a second call to finish cannot show the same ad
        // again. super.finish still runs straight after show.
        if (interstitialAd != null) {
            InterstitialAd ad = interstitialAd;
            interstitialAd = null;
            ad.show(this);
        }
        super.finish();
    }
}
