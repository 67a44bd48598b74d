/*
 * Lists globals.matchPlayers in a RecyclerView and edits that list in place. The close and add
 * buttons go to MatchPlayerNameClickListener with codes 0 and 1. Name entry results come back
 * through onActivityResult: request 1001 renames the first entry and 1002 inserts a new one at the
 * front. Both reject a name that is already present and show a toast instead. A confirm dialog
 * with id 1051 removes the first entry, and settings are saved whenever the screen pauses.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.WindowInsetsListener;

import app.ui.DialogResultListener;
import app.ui.MatchPlayerNameAdapter;
import app.ui.MatchPlayerNameClickListener;
import app.ui.MatchPlayer;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Edits globals.matchPlayers in place. The adapter holds the same list object, so changes show once
 * notifyDataSetChanged() is called.
 */
public class MatchPlayerNameListActivity extends AppCompatActivity implements DialogResultListener {
    public Globals globals;
    public RecyclerView recyclerView;
    public MatchPlayerNameAdapter playerAdapter;

    @Override
    public final void onDialogResult(int id, int which) {
        Log.d("mydialog", "onDialogEvent");
        if (id == 1051) {
            if (which == 2) {
                Log.d("mydialog", "Dialog_yes_no_yes");
                this.globals.matchPlayers.remove(0);
                this.playerAdapter.notifyDataSetChanged();
            } else if (which == 3) {
                Log.d("mydialog", "Dialog_yes_no_no");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_match_player_name_list);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        EdgeToEdge.enable(this);
        // Apply the window insets to the root layout
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.match_player_name_list_main), new WindowInsetsListener(19));
        this.globals = (Globals) this.getApplication();
        this.recyclerView = this.findViewById(R.id.rvListCustom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ArrayList<MatchPlayer> matchPlayers = globals.matchPlayers;
        MatchPlayerNameAdapter adapter = new MatchPlayerNameAdapter();
        // The adapter gets the same list reference as globals.matchPlayers. Edits made here
        // therefore appear once notifyDataSetChanged() is called, without rebuilding the adapter.
        adapter.players = matchPlayers;
        adapter.globals = (Globals) getApplication();
        playerAdapter = adapter;
        // Tells RecyclerView that item changes do not change its own size.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.playerAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        this.recyclerView.addItemDecoration(divider);
        this.findViewById(R.id.dialog_close_button).setOnClickListener(new MatchPlayerNameClickListener(this, 0));
        this.findViewById(R.id.btnAddName).setOnClickListener(new MatchPlayerNameClickListener(this, 1));
    }

    @Override
    public final void onPause() {
        // Settings are saved on every pause, so edits reach storage even if the screen is left
        // without pressing close.
        super.onPause();
        this.globals.saveSettings();
    }

    @Override
    public final void finish() {
        super.finish();
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: rename the first entry, 1002: add a new entry
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The new name is checked against every entry, including the current first one.
            // Renaming the first entry to its own name is therefore rejected with the toast.
            String strName = data.getStringExtra("strName");
            if (this.containsPlayerName(strName)) {
                this.globals.showToast(getString(R.string.msg_already_exists));
                return;
            }

            ((MatchPlayer) this.globals.matchPlayers.get(0)).name = strName;
            this.playerAdapter.notifyDataSetChanged();
        }

        if (requestCode == 1002 && resultCode == RESULT_OK) {
            String strName = data.getStringExtra("strName");
            if (this.containsPlayerName(strName)) {
                this.globals.showToast(getString(R.string.msg_already_exists));
                return;
            }

            // The new entry goes to index 0, so it appears at the top of the list and of the match
            // setup player list built from it.
            MatchPlayer entry = new MatchPlayer(strName);
            this.globals.matchPlayers.add(0, entry);
            this.playerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Linear scan with Objects.equals, so a null name compares without throwing. The match is
     * exact and case-sensitive; for example, "Ann" and "ann" are treated as different names.
     */
    public final boolean containsPlayerName(String name) {
        for (int n = 0; n < this.globals.matchPlayers.size(); ++n) {
            MatchPlayer entry = (MatchPlayer) this.globals.matchPlayers.get(n);
            if (Objects.equals(entry.name, name)) {
                return true;
            }
        }

        return false;
    }
}
