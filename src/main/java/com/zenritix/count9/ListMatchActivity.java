/*
 * Lists the matches held in Globals, narrowed by player0Name and player1Name, with a match count,
 * wins for each side and draws. filterMatches refills filteredMatches, the very list the
 * MatchListAdapter draws. Any change to globals.matches or to the chosen names therefore needs
 * filterMatches, an adapter notification and updateCounters, as onActivityResult does. Dialog
 * answers arrive in onDialogResult: id 2001 opens a match or asks before deleting, and id 2002
 * removes the current match and starts a DataFileSaver with busy set. The current session and
 * match are saved as indices and looked up again after the Globals load calls.
 */
package com.zenritix.count9;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import webkit.support.DateAxisResultSaveCallback;

import app.ui.ConfirmDialog;
import app.ui.DragReorderCallback;
import app.ui.MatchState;
import app.ui.DialogResultListener;
import app.ui.ListMatchResultCallback;
import app.ui.ListMatchSpinnerListener;
import app.ui.ListScrollListener;
import app.ui.MatchListAdapter;
import app.ui.MatchListClickListener;
import app.ui.SavedState;
import app.ui.SortComparator;

import java.util.ArrayList;
import java.util.Collections;

import tasks.DataFileSaver;

public class ListMatchActivity extends AppCompatActivity implements DialogResultListener {

    public static final int defaultFlag = 0;

    /**
     * The adapter's items field points at this same list, so it is cleared and refilled in place,
     * never replaced.
     */
    public final ArrayList<MatchState> filteredMatches = new ArrayList<>();
    /**
     * An empty string means no player is chosen on that side; filtering and counting both test for
     * it.
     */
    public String player0Name = "";
    public String player1Name = "";

    public Globals globals;
    public MatchListAdapter adapter;
    public FloatingActionButton addButton;
    public ArrayAdapter<String> playerAdapter;

    public RecyclerView matchList;

    public ActivityResultLauncher<Intent> newMatchLauncher;
    public ActivityResultLauncher<Intent> matchLauncher;

    /**
     * Carries the current session and match indices across instance-state saves; -1 means none.
     */
    public SavedState savedState = new SavedState();

    @Override
    public final void finish() {
        super.finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_match);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.list_match_main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        globals = (Globals) getApplication();

        //SavedState
        if (savedInstanceState != null) {
            // The Globals load calls run before the saved indices are used, since those indices
            // are looked up in globals.sessions and globals.matches.
            globals.initSounds();
            globals.loadSettings();
            globals.loadSessionFile();
            globals.loadMatchFile();
            globals.applyAnalysisPreset(true);

            // An index of -1 marks no current session or match; the match index is also skipped
            // when loading left matches null.
            savedState = (SavedState) savedInstanceState.getSerializable("SavedData");
            if (savedState.sessionIndex!=-1) {
                globals.currentSession = globals.sessions.get(savedState.sessionIndex);
            }
            if (savedState.matchIndex!=-1 && globals.matches!=null) {
                globals.currentMatch = globals.matches.get(savedState.matchIndex);
            }
        }

        // With no match list the screen shows the error, sets nothingToSave and closes before any
        // launcher, adapter or listener is set up.
        if (globals.matches==null) {
            globals.showCenterToast(getString(R.string.iserror_msg), Toast.LENGTH_LONG);
            globals.nothingToSave = true;
            finish();
            return;
        }

        // Adding is switched off while nothingToSave is set.
        if (globals.nothingToSave) {
            this.findViewById(R.id.fabAdd).setEnabled(false);
        }

        // Launchers are registered here because the AndroidX result API requires registration
        // before the activity is started.
        newMatchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListMatchResultCallback(this));
        matchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DateAxisResultSaveCallback(23,this));

        this.findViewById(R.id.btnBack).setOnClickListener( new MatchListClickListener(this,0) );
        this.findViewById(R.id.btnHelp).setOnClickListener( new MatchListClickListener(this,1) );

        matchList = findViewById(R.id.rvFolder);

        // Filled before the adapter takes the list, so the first draw already shows the filtered,
        // sorted matches.
        filterMatches();

        adapter = new MatchListAdapter();
        adapter.items = filteredMatches;
        adapter.activity = this;
        adapter.globals = (Globals) this.getApplication();

        // Drag gestures on the list go to DragReorderCallback, built with the adapter and 0.
        DragReorderCallback dragCallback = new DragReorderCallback(adapter,0);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(matchList);

        matchList.setAdapter(adapter);

        addButton = this.findViewById(R.id.fabAdd);

        addButton.setOnClickListener(new MatchListClickListener(this,2));

        matchList.addOnScrollListener(new ListScrollListener(defaultFlag,this));

        populatePlayerSpinners();

        ((Spinner) findViewById(R.id.spnPlayer0)) .setOnItemSelectedListener( new ListMatchSpinnerListener(this,0));
        ((Spinner) findViewById(R.id.spnPlayer1)) .setOnItemSelectedListener( new ListMatchSpinnerListener(this,1));

        if (globals.initialized) {
            AdRequest adRequest = Globals.createAdRequest();
            globals.showBannerAd(getString(R.string.ADMOB_BANER_ID), adRequest,
                    (ViewGroup) this.findViewById(R.id.layAd), 320);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        filterMatches();
        populatePlayerSpinners();
        adapter.notifyDataSetChanged();
        updateCounters();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        savedState.sessionIndex = globals.indexOfSession();
        savedState.matchIndex = globals.indexOfMatch();
        outState.putSerializable("SavedData", savedState);
    }


    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (globals.fullScreen) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        findViewById(R.id.pbFab).setVisibility(View.GONE);
    }

    /**
     * Shows the counter row only when at least one player is chosen, and counts over
     * filteredMatches. pendingTarget 0 or 1 picks the winner's name from playerNames, 2 counts a
     * draw, and any other value is skipped. With both players chosen, each side counts only its
     * own player's wins. Example: player0Name Ann with matches won by Ann, Ann and Bob plus one
     * draw gives 2, 1 and 1. With no player chosen, the totals are zeroed on every pass and end at
     * 0.
     */
    public final void updateCounters() {
        TextView tv;
        String text;

        if (player0Name.equals("") && player1Name.equals("") ) {
            this.findViewById(R.id.layCounter).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.layCounter).setVisibility(View.VISIBLE);
        }

        ArrayList<MatchState> matches = filteredMatches;
        text = Integer.toString(matches.size());
        tv = this.findViewById(R.id.tvCount);
        tv.setText(text);


        int win0 = 0;
        int win1 = 0;
        int draw = 0;

        for (int i = 0; i< matches.size(); i++) {
            MatchState match = matches.get(i);

            switch (match.pendingTarget) {
                case 0:
                case 1:
                    String who = match.playerNames[match.pendingTarget];
                    // With only one player selected, the other side counts every other winner
                    if (player0Name.equals(who)) {
                        win0++;
                    } else if (player1Name.equals("")) {
                        win1++;
                    }
                    if (player1Name.equals(who)) {
                        win1++;
                    } else if (player0Name.equals("")) {
                        win0++;
                    }
                    break;
                case 2:
                    draw++;
                    break;
                default:
                    break;
            }
            if (player0Name.equals("") && player1Name.equals("")) {
                win0 = 0;
                win1 = 0;
                draw = 0;
            }
        }

        text = Integer.toString(win0);
        tv = this.findViewById(R.id.tvWin0);
        tv.setText(text);

        text = Integer.toString(win1);
        tv = this.findViewById(R.id.tvWin1);
        tv.setText(text);

        text = Integer.toString(draw);
        tv = this.findViewById(R.id.tvDraw);
        tv.setText(text);
    }



    /**
     * Builds one adapter shared by both spinners: "-- All --" comes first, then each name from
     * playerNames[0] and playerNames[1] of every match, added once in order of first appearance.
     * Example: matches (Ann, Bob) and (Bob, Cy) give -- All --, Ann, Bob, Cy. A new adapter is
     * made on each call, so names from deleted matches drop out.
     */
    public final void populatePlayerSpinners() {

        @NonNull Spinner spinner0 = this.findViewById(R.id.spnPlayer0);
        @NonNull Spinner spinner1 = this.findViewById(R.id.spnPlayer1);

        playerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item);
        playerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        playerAdapter.clear();
        playerAdapter.add("-- All --");

        boolean isFound;
        String name;
        for (int i = 0; i < globals.matches.size(); i++) {
            name = globals.matches.get(i).playerNames[0];
            isFound = false;
            for ( int j=0; j < playerAdapter.getCount(); j++ ) {
                // name.equals on a null name would throw, so every playerNames entry must be
                // non-null.
                if(name.equals(playerAdapter.getItem(j))) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) playerAdapter.add(globals.matches.get(i).playerNames[0]);

            name = globals.matches.get(i).playerNames[1];
            isFound = false;
            for ( int j=0; j < playerAdapter.getCount(); j++ ) {
                if(name.equals(playerAdapter.getItem(j))) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) playerAdapter.add(globals.matches.get(i).playerNames[1]);
        }

        spinner0.setAdapter(playerAdapter);
        spinner1.setAdapter(playerAdapter);
    }

    /**
     * filterType is -1 with no names, 0 with only player0Name, 1 with only player1Name and 2 with
     * both. A single-name filter keeps matches with that name on either side. The pair filter
     * keeps matches between the two in either order: with Ann and Bob, (Ann, Bob) and (Bob, Ann)
     * stay and (Ann, Cy) goes. Only filteredMatches is sorted, with SortComparator(2);
     * globals.matches keeps its order.
     */
    public final void filterMatches() {
        ArrayList<MatchState> matches = filteredMatches;

        int filterType = -1;

        if (player0Name.equals("") && player1Name.equals("")) {
            filterType = -1;
        } else if (!player0Name.equals("") && player1Name.equals("")) {
            filterType = 0;
        } else if (player0Name.equals("") && !player1Name.equals("")) {
            filterType = 1;
        } else if (!player0Name.equals("") && !player1Name.equals("")) {
            filterType = 2;
        }

        matches.clear();

        switch (filterType) {
            case -1:
                for (int i=0; i<globals.matches.size(); i++) {
                    matches.add(globals.matches.get(i));
                }
                break;
            case 0:
                for (int i=0; i<globals.matches.size(); i++) {
                    MatchState match = globals.matches.get(i);
                    if ( match.playerNames[0].equals(player0Name)) {
                        matches.add(match);
                    } else if ( match.playerNames[1].equals(player0Name)) {
                        matches.add(match);
                    }
                }
                break;
            case 1:
               for (int i=0; i<globals.matches.size(); i++) {
                   MatchState match = globals.matches.get(i);
                   if ( match.playerNames[0].equals(player1Name)) {
                       matches.add(match);
                   } else if ( match.playerNames[1].equals(player1Name)) {
                       matches.add(match);
                   }
                }
                break;
            case 2:
                for (int i=0; i<globals.matches.size(); i++) {
                    MatchState match = globals.matches.get(i);
                    if ( match.playerNames[0].equals(player0Name) && match.playerNames[1].equals(player1Name)) {
                        matches.add(match);
                    } else if ( match.playerNames[0].equals(player1Name) && match.playerNames[1].equals(player0Name)) {
                        matches.add(match);
                    }
                }
                break;
        }

        Collections.sort(matches, new SortComparator(2));
    }

    @Override
    public final void onDialogResult(int id, int selected) {
        Log.d("dlg_", "onDialogEvent "+Integer.toString(id));
        switch (id) {
            case 2001: {
                switch (selected) {
                    case 0:
                        Log.d("mydialog", "Dialog_select_0");
                        Intent intent = new Intent(this, MatchActivity.class);
                        // If a MatchActivity is already in this task, the activities above it are
                        // closed rather than a further copy being stacked on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        matchLauncher.launch(intent);
                        break;
                    case 1:
                        Log.d("mydialog", "Dialog_select_1");
                        break;
                    case 2:
                        Log.d("mydialog", "Dialog_select_2");
                        ConfirmDialog dialog = ConfirmDialog.newInstance(0,true);
                        dialog.setTitle(globals.currentSession.name);
                        dialog.setMessage(this.getString(R.string.msg_delete));
                        dialog.setPositiveText(this.getString(R.string.yes));
                        dialog.setNegativeText(this.getString(R.string.no));
                        dialog.requestCode = 2002;
                        dialog.listener = this;
                        dialog.show(getSupportFragmentManager());
                        break;
                }
                break;
            }
            case 2002:{
                Log.d("dlg_", "onDialogEvent DLG_DELETE");
                switch (selected) {
                    // Choices 0 and 1 leave the matches untouched.
                    case 0:
                    case 1:
                        break;
                    case 2: {
                        // Only choice 2 deletes. The current match is removed and cleared, the
                        // list is refiltered, and busy is raised before the update starts with
                        // ListMatchResultCallback as its callback, so the file is written even
                        // when the last match was deleted.
                        globals.matches.remove(globals.currentMatch);
                        globals.currentMatch = null;
                        filterMatches();
                        ListMatchResultCallback callback = new ListMatchResultCallback(this);
                        globals.busy = true;
                        DataFileSaver updater = new DataFileSaver(12);
                        updater.afterSave = callback;
                        updater.start(globals);
                        break; }
                }
                break;
            }
        }
    }


}
