package com.zenritix.count9;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.ui.WindowInsetsListener;

import com.google.android.gms.ads.AdRequest;

import app.ui.MatchState;
import app.ui.MatchPlayerClickListener;
import app.ui.MatchPlayerSpinnerListener;
import app.ui.PlayerStats;
import app.ui.MatchPlayer;

import chart.DateAxisResultConsentCallback;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Match setup screen. It rebuilds globals.matchPlayers from sessions and matches, then fills the
 * player, race counter and rank spinners from it.
 */
public class MatchPlayerActivity extends AppCompatActivity {
    public Globals globals;
    public ArrayAdapter<String> playerAdapter;
    public ArrayAdapter<String> counterAdapter;
    public ArrayAdapter<String> rankAdapter;
    public MatchPlayerSpinnerListener player0Listener;
    public MatchPlayerSpinnerListener player1Listener;
    public MatchPlayerSpinnerListener rank0Listener;
    public MatchPlayerSpinnerListener rank1Listener;
    public MatchPlayerSpinnerListener race0Listener;
    public MatchPlayerSpinnerListener race1Listener;
    public ActivityResultLauncher<Intent> nameLauncher;
    public int pendingIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_match_player);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        EdgeToEdge.enable(this);
        // Apply the window insets to the root layout
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.match_player_main), new WindowInsetsListener(18));
        this.globals = (Globals) this.getApplication();
        this.nameLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DateAxisResultConsentCallback(27, this));
        this.findViewById(R.id.btn_edit0).setOnClickListener(new MatchPlayerClickListener(this, 0));
        this.findViewById(R.id.btn_edit1).setOnClickListener(new MatchPlayerClickListener(this, 1));
        this.findViewById(R.id.btnChange).setOnClickListener(new MatchPlayerClickListener(this, 2));
        this.findViewById(R.id.btnCancel).setOnClickListener(new MatchPlayerClickListener(this, 3));
        this.findViewById(R.id.btnStart).setOnClickListener(new MatchPlayerClickListener(this, 4));
        // Listener modes follow the field names: 0 and 1 for race, 2 and 3 for player, 4 and 5 for
        // rank. setRaceCounter reattaches the race listeners by field.
        this.player0Listener = new MatchPlayerSpinnerListener(this, 2);
        this.player1Listener = new MatchPlayerSpinnerListener(this, 3);
        this.rank0Listener = new MatchPlayerSpinnerListener(this, 4);
        this.rank1Listener = new MatchPlayerSpinnerListener(this, 5);
        this.race0Listener = new MatchPlayerSpinnerListener(this, 0);
        this.race1Listener = new MatchPlayerSpinnerListener(this, 1);
        ((Spinner) this.findViewById(R.id.spnPlayer0)).setOnItemSelectedListener(this.player0Listener);
        ((Spinner) this.findViewById(R.id.spnPlayer1)).setOnItemSelectedListener(this.player1Listener);
        // The list is rebuilt from scratch every time the screen is created. Earlier contents are
        // dropped.
        this.globals.matchPlayers.clear();

        // Players from single-game sessions, ranked by their average
        int n;
        // Session players are appended in session order, one entry per name. The points come
        // from the truncated average. For example, 12.7 is passed to rateLevel as 12, and the
        // result indexes pickThresholds.
        for (n = 0; n < this.globals.sessions.size(); ++n) {
            PlayerStats player = this.globals.sessions.get(n);
            String name = player.name;
            if (this.findPlayerIndex(name) == -1) {
                MatchPlayer entry = new MatchPlayer();
                entry.name = name;
                int level = Globals.rateLevel((int) player.getAverageTotalScore());
                entry.points = Globals.pickThresholds[level];
                this.globals.matchPlayers.add(entry);
            }
        }

        // Players from past matches go to the front, oldest first
        for (n = this.globals.matches.size() - 1; n >= 0; --n) {
            // Walked from the last index down, with new names inserted at the front. The names
            // from matches.get(0) therefore end up first. A name already in the list keeps its
            // position but has its points overwritten. Lower indexes are visited last, so their
            // points win over session values and later matches.
            MatchState game = this.globals.matches.get(n);
            String name = game.playerNames[0];
            int points = game.points[0];
            int index = this.findPlayerIndex(name);
            if (index == -1) {
                MatchPlayer entry = new MatchPlayer();
                entry.name = name;
                entry.points = points;
                this.globals.matchPlayers.add(0, entry);
            } else {
                ((MatchPlayer) this.globals.matchPlayers.get(index)).points = points;
            }

            // Player 1 is inserted after player 0, so it lands in front of player 0 in the list.
            name = game.playerNames[1];
            points = game.points[1];
            index = this.findPlayerIndex(name);
            if (index == -1) {
                MatchPlayer entry = new MatchPlayer();
                entry.name = name;
                entry.points = points;
                this.globals.matchPlayers.add(0, entry);
            } else {
                ((MatchPlayer) this.globals.matchPlayers.get(index)).points = points;
            }
        }

        // Guarantees at least one entry, so the spinners and the get(pos) calls below have data.
        if (this.globals.matchPlayers.size() <= 0) {
            this.globals.matchPlayers.add(new MatchPlayer("プレイヤー"));
        }

        // Needs at least one match. idx1 is looked up after the first swap, so it finds the entry
        // even if that swap moved it.
        if (this.globals.matches.size() > 0) {
            MatchState lastGame = this.globals.matches.get(0);
            int idx0 = this.findPlayerIndex(lastGame.playerNames[0]);
            if (idx0 != -1 && this.globals.matchPlayers.size() > 0) {
                Collections.swap(this.globals.matchPlayers, 0, idx0);
            }

            int idx1 = this.findPlayerIndex(lastGame.playerNames[1]);
            if (idx1 != -1 && this.globals.matchPlayers.size() > 1) {
                Collections.swap(this.globals.matchPlayers, 1, idx1);
            }
        }

        // With two players or more, the second spinner moves to index 1, so the two sides start
        // on different players.
        this.setupPlayerSpinners();
        if (this.playerAdapter.getCount() > 1) {
            this.setSpinnerSelection(R.id.spnPlayer1, 1);
        }

        this.counterAdapter = new ArrayAdapter(this, R.layout.spinner_item_counter);
        this.counterAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_counter);
        this.counterAdapter.clear();

        // Items are "0" to "9", so a spinner position equals its digit. readRaceCounter relies on
        // this.
        for (n = 0; n < 10; ++n) {
            this.counterAdapter.add(Integer.toString(n));
        }

        LinearLayout layRace0 = this.findViewById(R.id.layRace0);
        LinearLayout layRace1 = this.findViewById(R.id.layRace1);
        // Each race layout must hold three Spinner children at positions 0 to 2; any other view
        // type fails the cast.
        Spinner[] spnRace0 = new Spinner[3];
        Spinner[] spnRace1 = new Spinner[3];

        for (n = 0; n < 3; ++n) {
            spnRace0[n] = (Spinner) layRace0.getChildAt(n);
            spnRace1[n] = (Spinner) layRace1.getChildAt(n);
            spnRace0[n].setAdapter(this.counterAdapter);
            spnRace1[n].setAdapter(this.counterAdapter);
            spnRace0[n].setOnItemSelectedListener(this.race0Listener);
            spnRace1[n].setOnItemSelectedListener(this.race1Listener);
        }

        // Only race 0 starts at 100. Race 1 keeps its spinners' initial positions.
        this.setRaceCounter(R.id.layRace0, 100);
        Spinner spnRank0 = this.findViewById(R.id.spnRank0);
        Spinner spnRank1 = this.findViewById(R.id.spnRank1);
        this.rankAdapter = new ArrayAdapter(this, R.layout.spinner_item_graph);
        this.rankAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        String[] classNames = this.globals.getResources().getStringArray(R.array.lst_class);
        this.rankAdapter.clear();

        for (n = 0; n < classNames.length; ++n) {
            this.rankAdapter.add(classNames[n]);
        }

        spnRank0.setAdapter(this.rankAdapter);
        spnRank1.setAdapter(this.rankAdapter);
        // Positions are indexes into matchPlayers because the player adapter mirrors it. Ranks are
        // only derived when there is at least one match; otherwise both stay 0.
        int pos0 = this.getSpinnerPosition(R.id.spnPlayer0);
        int pos1 = this.getSpinnerPosition(R.id.spnPlayer1);
        int rank0 = 0;
        int rank1 = 0;
        if (this.globals.matches.size() > 0) {
            rank0 = Globals.countLevel((int) ((MatchPlayer) this.globals.matchPlayers.get(pos0)).points);
            rank1 = Globals.countLevel((int) ((MatchPlayer) this.globals.matchPlayers.get(pos1)).points);
        }

        this.setSpinnerSelection(R.id.spnRank0, rank0);
        this.setSpinnerSelection(R.id.spnRank1, rank1);
        // Listened to only from here, so the initial ranks don't replace the players' races.
        ((Spinner) this.findViewById(R.id.spnRank0)).setOnItemSelectedListener(this.rank0Listener);
        ((Spinner) this.findViewById(R.id.spnRank1)).setOnItemSelectedListener(this.rank1Listener);
        if (this.globals.initialized) {
            AdRequest adRequest = Globals.createAdRequest();
            String adUnitId = this.getString(R.string.ADMOB_BANER_ID);
            this.globals.showBannerAd(adUnitId, adRequest, (ViewGroup) this.findViewById(R.id.layAd), 320);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Hides the OK progress bar each time the screen returns.
        this.findViewById(R.id.pbOk).setVisibility(View.INVISIBLE);
    }

    /**
     * The transition is set after super.finish() so the fade also applies when leaving.
     */
    @Override
    public final void finish() {
        super.finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (this.globals.fullScreen) {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

    }


    /**
     * Indexes at or above the adapter count are ignored and the current selection is kept. false
     * applies the change without animation.
     */
    public final void setSpinnerSelection(int viewId, int selected) {
        Spinner spn = this.findViewById(viewId);
        if (selected < spn.getAdapter().getCount()) {
            spn.setSelection(selected, false);
        }

    }

    // Shows a three-digit counter on the three spinners of the given layout
    public final void setRaceCounter(int layoutId, int counter) {
        // This switch only logs. Any layoutId other than the two race layouts is still filled in below.
        String strCounter;
        switch (layoutId) {
            case R.id.layRace0 -> {
                strCounter = Integer.toString(counter);
                Log.d("hay_MatchPlayer", "setCounter_Race0=" + strCounter);
            }
            case R.id.layRace1 -> {
                strCounter = Integer.toString(counter);
                Log.d("hay_MatchPlayer", "setCounter_Race1=" + strCounter);
            }
            default -> {
            }
        }

        ArrayList<Integer> digits = new ArrayList();
        LinearLayout lay = this.findViewById(layoutId);
        Spinner[] spnCounter = new Spinner[3];

        int n;
        for (n = 0; n < 3; ++n) {
            spnCounter[n] = (Spinner) lay.getChildAt(n);
        }

        // Digits are collected least significant first: 100 gives [0, 0, 1]. Only three digits are
        // kept, so 1234 shows as 234. A negative counter yields negative remainders.
        for (n = 0; n < 3; ++n) {
            digits.add(counter % 10);
            counter /= 10;
        }

        // Detach the listeners so that setting the digits fires no events
        spnCounter[0].setOnItemSelectedListener(null);
        // Spinner 0 gets the hundreds digit and spinner 2 the ones digit, matching
        // readRaceCounter.
        spnCounter[1].setOnItemSelectedListener(null);
        spnCounter[2].setOnItemSelectedListener(null);
        spnCounter[0].setSelection((Integer) digits.get(2), false);
        spnCounter[1].setSelection((Integer) digits.get(1), false);
        spnCounter[2].setSelection((Integer) digits.get(0), false);
        // Listeners come back only for the two race layouts. Any other layoutId leaves the spinners
        // without a listener.
        if (layoutId == R.id.layRace0) {
            spnCounter[0].setOnItemSelectedListener(this.race0Listener);
            spnCounter[1].setOnItemSelectedListener(this.race0Listener);
            spnCounter[2].setOnItemSelectedListener(this.race0Listener);
        } else if (layoutId == R.id.layRace1) {
            spnCounter[0].setOnItemSelectedListener(this.race1Listener);
            spnCounter[1].setOnItemSelectedListener(this.race1Listener);
            spnCounter[2].setOnItemSelectedListener(this.race1Listener);
        }

    }

    /**
     * Inverse of setRaceCounter. Positions 1, 2 and 5 give 125.
     */
    public final int readRaceCounter(int resId) {
        LinearLayout lay = this.findViewById(resId);
        Spinner[] spnCounter = new Spinner[3];

        for (int n = 0; n < 3; ++n) {
            spnCounter[n] = (Spinner) lay.getChildAt(n);
        }

        int ones = spnCounter[2].getSelectedItemPosition();
        int tens = spnCounter[1].getSelectedItemPosition();
        int hundreds = spnCounter[0].getSelectedItemPosition();
        return 100 * hundreds + 10 * tens + ones;
    }

    /**
     * Both player spinners share one adapter, so adapter positions equal matchPlayers indexes on
     * both sides.
     */
    public final void setupPlayerSpinners() {
        Spinner spnPlayer0 = this.findViewById(R.id.spnPlayer0);
        Spinner spnPlayer1 = this.findViewById(R.id.spnPlayer1);
        this.playerAdapter = new ArrayAdapter(this, R.layout.spinner_item_graph);
        this.playerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.playerAdapter.clear();

        for (int n = 0; n < this.globals.matchPlayers.size(); ++n) {
            MatchPlayer entry = (MatchPlayer) this.globals.matchPlayers.get(n);
            this.playerAdapter.add(entry.name);
        }

        spnPlayer0.setAdapter(this.playerAdapter);
        spnPlayer1.setAdapter(this.playerAdapter);
    }

    /**
     * Returns the last matching index, or -1 when the name is absent. Every entry's text must be
     * non-null, because equals is called on it.
     */
    public final int findPlayerIndex(String name) {
        int index = -1;

        for (int n = 0; n < this.globals.matchPlayers.size(); ++n) {
            MatchPlayer entry = (MatchPlayer) this.globals.matchPlayers.get(n);
            if (entry.name.equals(name)) {
                index = n;
            }
        }

        return index;
    }

    public final int getSpinnerPosition(int resourceId) {
        Spinner spn = this.findViewById(resourceId);
        return spn.getSelectedItemPosition();
    }
}
