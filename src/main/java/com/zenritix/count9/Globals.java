/*
 * Acts as the process-wide Application object that holds player sessions, matches, settings and
 * sounds, and stores them as plain text. writeSession and writeMatch flatten data into line lists
 * that buildSessionExport and buildMatchExport head with a format version, the package name and
 * "all". saveMatchFile writes one line per entry, and loadSessionFile and loadMatchFile read files
 * back for parseSessionData and parseMatchData. Those check the header and dispatch by version to
 * the parseGame, parseMatch, readMatchRecord and readPlayerSession helpers, which all step through
 * the list with the shared readIndex cursor. Settings round-trip through the SettingData
 * preferences, and the other helpers format values and drive toasts, sounds and ads.
 */
package com.zenritix.count9;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;

import app.ui.Refreshable;
import app.ui.GameState;
import app.ui.MatchState;
import app.ui.PlayerStats;
import app.ui.BackupStorage;
import app.ui.PendingAdInit;
import app.ui.ScoreSheet;
import app.ui.FrameState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import tasks.DataFileSaver;

import webkit.support.DateAxisResultSaveCallback;

/**
 * When registered as the app's Application, one instance exists per process and its onCreate runs
 * before any activity is created. The string arrays and sound IDs set in initSounds are therefore
 * ready when screens start, and the public fields below act as state shared by every screen that
 * reaches this object.
 */
public class Globals extends Application {

    static final float AD_BANNER_BLOCK_HEIGHT_RATIO = 0.15F;

    // サウンドID
    public int pocketedSoundId;
    /**
     * Both sound IDs come from soundPool.load in initSounds. playSound takes one of them and plays
     * it only while soundOn is true.
     */
    public int shootSoundId;

    /**
     * Built in initSounds with media usage, music content type and at most five streams playing at
     * once. It stays null until onCreate has run, so playSound must not be reached before then.
     */
    public SoundPool soundPool;

    // 失敗メッセージ
    public String[] missNames;
    // ボールネーム
    public String[] ballNames;
    public BackupStorage backupStorage;

    /**
     * Loaded from the isFirstOpen preference, which defaults to true. saveSettings always stores
     * false, so once settings have been saved, every later loadSettings sets this field to false.
     */
    public boolean firstOpen = true;
    /**
     * Shared read cursor into the current line list. parseSessionData and parseMatchData set it to
     * 2, past the version and package lines, and each parse or read helper advances it by one for
     * every line it takes. Because it is a single field, only one parse may run at a time, and a
     * helper that fails leaves it just past the line that failed.
     */
    public int readIndex;
    // 外部ストレージ使用可（BackupActivity: 権限あり、またはAPI 33以上）
    public boolean storageEnabled;
    // バックアップファイルの拡張子、パス区切り、マッチデータの区切り行
    public static final String Sufix_txt = ".txt";
    public static final String fileKugiri = "/";
    public static final String Marker_DataMatch = "@DataMatch@";

    /**
     * Saved player sessions. parseSessionData clears and refills this list for the target "all",
     * and buildSessionExport writes it after currentSession.
     */
    public ArrayList<PlayerStats> sessions = new ArrayList<>();
    /**
     * The session in use. buildSessionExport and parseSessionData versions 6 and 7 replace a null
     * here with a new PlayerStats. The "one" target parses into its current game, so that target
     * needs this field to be non-null.
     */
    public PlayerStats currentSession = null;
    public int selectedIndex = 0;
    /**
     * Holds MatchState entries; written and read in list order.
     */
    public ArrayList<MatchState> matches = new ArrayList<>();
    /**
     * The match in use. buildMatchExport writes it first, ahead of the match count, creating one
     * when null, and parseMatchData version 1 restores it first.
     */
    public MatchState currentMatch;

    public final boolean initialized = true;
    // 打率レベル
    public static final int[] rateThresholds = new int[]{10, 24, 47, 63, 71, 77, 81, 85, 87, 89};
    // カウントレベル
    public static final int[] countThresholds = new int[]{6, 10, 14, 19, 24, 30, 36, 43, 51, 60};
    public static final int[] pickThresholds = new int[]{3, 7, 11, 16, 21, 26, 32, 39, 46, 55, 64};
    /**
     * These flags are static, so any code reads them through the class without an instance, yet
     * loadSettings and saveSettings still move them to and from SettingData. The initializers
     * below hold only until loadSettings runs, and that method's default for exceptIllegalBreakIn
     * is false, not true.
     */
    public static boolean exceptIllegalBreakRate = true;
    public static boolean exceptIllegalBreakIn = true;
    public static boolean exceptIllegalPickBall = true;
    public static boolean breakInSuccess = false;
    public static boolean pickBallSuccess = true;

    /**
     * Epoch milliseconds stored under lngReward. daysLeft counts whole days from today's midnight
     * up to this time, so the default 0 gives 0 days.
     */
    public long rewardTime = 0;
    /**
     * Sixteen flags, indices 0 to 15. applyAnalysisPreset overwrites all of them for non-pro mode
     * and for pro mode with anaBreak 0, 1 or 2. The array reference is final, but its entries
     * change.
     */
    public final boolean[] analysisFlags = new boolean[]{
            true, true, true, true, false, false, false, false,
            false, false, true, true, true, true, true, true
    };

    public boolean backLight = true;
    // プロモード
    public boolean proMode = true;
    // プロモード選択
    public boolean proModeSelect = true;
    /**
     * Saved as intAnaBreak. applyAnalysisPreset picks its pro preset by this value and leaves
     * analysisFlags unchanged for any value without a case.
     */
    public int anaBreak = 0; // 0/1/2
    /**
     * Gates playSound. When no preference is stored, loadSettings sets it to true, unlike this
     * initializer.
     */
    public boolean soundOn = false;

    public final ArrayList matchPlayers = new ArrayList();

    /**
     * Saved as CushionSystemPage; this initial 3 matches the default that loadSettings uses.
     */
    public int cushionPage = 3;

    /**
     * Set true by runTask and set false by saveSessionWithFeedback and startLoadTask.
     */
    public boolean busy = false;
    /**
     * Reentry guard for saveMatchFile. It is set before the file is built and written and cleared
     * afterwards, so a call made while a save is in progress returns at once.
     */
    public boolean saving = false;
    /**
     * Set by a non-blocking saveMatchFile when there are no matches and no sessions, and cleared
     * by a blocking one. While it is true, saveMatchFile returns before writing anything.
     */
    public boolean nothingToSave = false;
    public boolean fullScreen = true;

    /**
     * Time of the last accepted click in epoch milliseconds, shared by every caller of
     * isRecentClick. Starting from 0 means the first call is accepted.
     */
    public static long lastActionTime = 0;
    /**
     * Holds the indefinite snackbar from showSaveMessage so that it can be dismissed later; each
     * call replaces the reference.
     */
    public Snackbar currentSnackbar;

    /**
     * Returns true, meaning the click is too soon, when no more than thresholdMs have passed since
     * the last accepted click. A rejected click does not move lastActionTime, so the window runs
     * from the last accepted one. Example with 500 ms: accepted at 10,000; at 10,400 the gap is
     * 400 ≤ 500, so true; at 10,600 the gap is 600, so false and 10,600 is stored.
     */
    public static boolean isRecentClick(int thresholdMs) {
        long now = System.currentTimeMillis();
        if (now - lastActionTime <= thresholdMs) {
            return true;
        }
        lastActionTime = now;
        return false;
    }

    /**
     * Returns whether Integer.parseInt accepts the text: an optional sign and digits within int
     * range. Null, empty text, surrounding spaces, decimals and values beyond ±2,147,483,647 all
     * give false instead of an exception.
     */
    public static boolean isInteger(String input) {
        try {
            Integer.parseInt(input);
            return true;
        } catch (NumberFormatException err) {
            return false;
        }
    }

    /** As isInteger, for values kept as long, such as a game's play time in milliseconds. */
    public static boolean isLong(String input) {
        try {
            Long.parseLong(input);
            return true;
        } catch (NumberFormatException err) {
            return false;
        }
    }

    public static String decodeComma(String str) {
        return str.replaceAll("@comma@", ",");
    }

    /**
     * Shows message for the long duration on a custom background. The snackbar is not stored
     * anywhere, so it cannot be dismissed from outside and simply times out.
     */
    public static void showSnackbar(View base, String message) {
        Snackbar snackBar = Snackbar.make(base, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackBar.getView();
        // No click listener: the action button is hidden, so the snackbar only shows text.
        snackBar.setAction("Action", null);
        // Alpha 200 of 255 over a blue background, applied directly to the snackbar view.
        snackBarView.setBackgroundColor(Color.argb(200, 0, 80, 180));
        snackBar.show();
    }

    /**
     * Shows the save message until it is dismissed. LENGTH_INDEFINITE never times out, so
     * currentSnackbar is the way to close it. A null base view skips the snackbar without error,
     * while the log line still runs.
     */
    public final void showSaveMessage(View base) {
        Log.d("app_test", "dspMsgSave");
        if (base == null) return;
        String message = getResources().getString(R.string.msg_save);
        currentSnackbar = Snackbar.make(base, message, Snackbar.LENGTH_INDEFINITE);
        // #a0000000 is black at alpha 0xa0, which is 160 of 255. It is applied as a background
        // tint rather than as a replacement background.
        currentSnackbar.getView().setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#a0000000")));
        currentSnackbar.show();
    }

    /**
     * Joins each flag with a trailing comma: {true, false} becomes "true,false,". An empty array
     * gives "". flags must not be null. parseBoolArray reads this format back, because
     * String.split drops the trailing empty piece.
     */
    public static String boolArrayToString(boolean[] flags) {
        StringBuilder result = new StringBuilder(); // ここで変数を1回だけ初期化
        for (boolean flag : flags) {
            result.append(Boolean.toString(flag)).append(",");
        }
        return result.toString();
    }

    /**
     * Appends one match as separate lines in this fixed order: two names, two points, two play
     * times, startingPlayer, rack, start and end time, pendingTarget, currentPlayer,
     * inning, activePlayer, ballCounter, pottedBalls, history count, then 10 lines per history
     * entry. parseMatch and readMatchRecord read the same order, so a field added here must be
     * added there at the same position.
     */
    public static void writeMatch(ArrayList data, MatchState match) {
        // Commas in names become "@comma@" here, and parseMatch and readMatchRecord undo this with
        // decodeComma. Example: a match with 3 history entries adds 16 field lines, the count line
        // and 30 entry lines, 47 lines in all.
        data.add(match.playerNames[0].replaceAll(",", "@comma@"));
        data.add(match.playerNames[1].replaceAll(",", "@comma@"));
        int[] pointsArr = match.points;
        data.add(Integer.toString(pointsArr[0]));
        data.add(Integer.toString(pointsArr[1]));
        long[] timesArr = match.playTimes;
        data.add(Long.toString(timesArr[0]));
        data.add(Long.toString(timesArr[1]));
        data.add(Integer.toString(match.startingPlayer));
        data.add(Integer.toString(match.rack));
        Calendar calendar = match.startTime;
        // A null start or end time is written as "0". parseCalendar turns "0" into a Calendar at
        // the epoch rather than null, so a null time does not come back as null after a round
        // trip.
        data.add(Long.toString(calendar != null ? calendar.getTimeInMillis() : 0L));
        calendar = match.endTime;
        data.add(Long.toString(calendar != null ? calendar.getTimeInMillis() : 0L));
        data.add(Integer.toString(match.pendingTarget));
        data.add(Integer.toString(match.currentPlayer));
        data.add(Integer.toString(match.inning));
        data.add(Integer.toString(match.activePlayer));
        data.add(Integer.toString(match.ballCounter));
        // One line of comma-joined flags from boolArrayToString; pottedBalls must not be null.
        data.add(boolArrayToString(match.pottedBalls));
        ArrayList history = match.history;
        int historyCount = history.size();
        // The count goes before the entries so that readers know how many 10-line blocks follow.
        data.add(Integer.toString(historyCount));
        for (int i = 0; i < historyCount; i++) {
            FrameState state = (FrameState) history.get(i);
            data.add(Integer.toString(state.player));
            data.add(Integer.toString(state.inning));
            data.add(Integer.toString(state.activePlayer));
            data.add(Integer.toString(state.ballCounter));
            data.add(Integer.toString(state.rack));
            data.add(Boolean.toString(state.isPush));
            data.add(Boolean.toString(state.isBreak));
            data.add(Boolean.toString(state.isFoul));
            data.add(boolArrayToString(state.pocketed));
            data.add(boolArrayToString(state.pottedBefore));
        }
    }

    /**
     * Maps an average to a level from 0 to 10 by checking the ascending rateThresholds in order,
     * so the last threshold reached wins. Example: 65.0 passes 10, 24, 47 and 63 but not 71,
     * giving level 4. Below 10 gives 0, and 89 or more gives 10. The thresholds must stay
     * ascending for this to give the highest level reached.
     */
    public static int rateLevel(float avg) {
        int level = 0;
        if (avg >= rateThresholds[0]) level = 1;
        if (avg >= rateThresholds[1]) level = 2;
        if (avg >= rateThresholds[2]) level = 3;
        if (avg >= rateThresholds[3]) level = 4;
        if (avg >= rateThresholds[4]) level = 5;
        if (avg >= rateThresholds[5]) level = 6;
        if (avg >= rateThresholds[6]) level = 7;
        if (avg >= rateThresholds[7]) level = 8;
        if (avg >= rateThresholds[8]) level = 9;
        if (avg >= rateThresholds[9]) level = 10;
        return level;
    }

    /**
     * Same scheme as rateLevel but with countThresholds and an integer count. Example: 36 reaches
     * 6, 10, 14, 19, 24, 30 and 36, seven thresholds, giving level 7. 5 or fewer gives 0, and 60
     * or more gives 10.
     */
    public static int countLevel(int count) {
        int level = 0;
        if (count >= countThresholds[0]) level = 1;
        if (count >= countThresholds[1]) level = 2;
        if (count >= countThresholds[2]) level = 3;
        if (count >= countThresholds[3]) level = 4;
        if (count >= countThresholds[4]) level = 5;
        if (count >= countThresholds[5]) level = 6;
        if (count >= countThresholds[6]) level = 7;
        if (count >= countThresholds[7]) level = 8;
        if (count >= countThresholds[8]) level = 9;
        if (count >= countThresholds[9]) level = 10;
        return level;
    }

    /**
     * Called from onCreate. It loads the miss and ball name arrays from resources, then builds
     * soundPool and loads both sounds. Fields left unset until this method runs are null or 0.
     */
    public final void initSounds() {
        Resources resources = getResources();
        missNames = resources.getStringArray(R.array.list_miss);
        ballNames = resources.getStringArray(R.array.list_balls);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Up to five streams may play at once. When more are requested, SoundPool stops a
        // lower-priority or older stream to make room.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();

        // load returns the ID before decoding has finished, so a sound played straight after
        // startup may stay silent.
        pocketedSoundId = soundPool.load(this, R.raw.pocketed, 1);
        shootSoundId = soundPool.load(this, R.raw.shoot, 1);
    }

    /**
     * Appends one PlayerStats in the layout read by readPlayerSessionWithCount plus parseGameV4:
     * name, colorIndex, charaIndex, currentIndex, game count; per game, nine scalar fields, flags and a
     * frame count; per frame, remaining, tallyA, tallyB, item count, the items, flags and
     * markedCount. Changing the order or count here requires a new version number in
     * buildSessionExport and a matching reader.
     */
    public static void writeSession(ArrayList data, PlayerStats stats) {
        // Commas in the name and in each memo are encoded like those in writeMatch. Line count per
        // session: 5 header lines, then 11 lines per game and, per frame, 6 lines plus one for
        // each item. Example: one game with one frame holding 2 items gives 5 + 11 + 8 = 24 lines.
        data.add(stats.name.replaceAll(",", "@comma@"));
        data.add(Integer.toString(stats.colorIndex));
        data.add(Integer.toString(stats.charaIndex));
        data.add(Integer.toString(stats.currentIndex));
        ArrayList games = stats.games;
        int gameCount = games.size();
        data.add(Integer.toString(gameCount));
        for (int index = 0; index < gameCount; index++) {
            ScoreSheet sheet = (ScoreSheet) games.get(index);
            data.add(Long.toString(sheet.timestamp));
            data.add(sheet.memo.replaceAll(",", "@comma@"));
            Calendar calendar = sheet.calendar;
            // A null calendar is written as "0", which parseCalendar reads back as the epoch
            // rather than null.
            data.add(Long.toString(calendar != null ? calendar.getTimeInMillis() : 0L));
            data.add(Integer.toString(sheet.frameCount));
            data.add(Boolean.toString(sheet.useBonus));
            data.add(Integer.toString(sheet.targetScore));
            data.add(Boolean.toString(sheet.finished));
            data.add(Integer.toString(sheet.currentFrame));
            data.add(Boolean.toString(sheet.proMode));
            // sheet.flags must not be null. An empty array writes an empty line, which
            // parseBoolArray reads back as null.
            data.add(boolArrayToString(sheet.flags));
            GameState[] states = sheet.frames;
            int stateCount = states.length;
            // Every element of sheet.frames is written, whether or not it has been played, so each
            // element must be non-null. The readers later fill that many slots of a new sheet's
            // frames array.
            data.add(Integer.toString(stateCount));
            for (int i = 0; i < stateCount; i++) {
                GameState state = states[i];
                int remaining = state.remaining;
                ArrayList items = state.items;
                data.add(Integer.toString(remaining));
                data.add(Integer.toString(state.tallyA));
                data.add(Integer.toString(state.tallyB));
                int itemCount = items.size();
                data.add(Integer.toString(itemCount));
                for (int j = 0; j < itemCount; j++) {
                    Integer itemValue = (Integer) items.get(j);
                    data.add(Integer.toString(itemValue));
                }
                // Frame flags go after the items. parseGameV3 and parseGameV4 read this line,
                // while parseGameV1 and V2 stop at the items.
                data.add(boolArrayToString(state.flags));
                data.add(Integer.toString(state.markedCount));
            }
        }
    }

    /**
     * Parses epoch milliseconds into a default-zone Calendar. Text that is not a long, including
     * null and "", gives null. "0" gives a Calendar at the epoch, not null.
     */
    public static Calendar parseCalendar(String str) {
        try {
            long millis = Long.parseLong(str);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            return calendar;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Null or empty text gives null rather than an empty array. Each comma-separated piece becomes
     * true only if it equals "true", ignoring case. Example: "true,false," gives {true, false};
     * "TRUE,x" gives {true, false}.
     */
    public static boolean[] parseBoolArray(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        String[] parts = str.split(",");
        boolean[] flags = new boolean[parts.length];
        for (int i = 0; i < parts.length; ++i) {
            flags[i] = Boolean.parseBoolean(parts[i]);
        }
        return flags;
    }

    public final boolean parseSessionData(ArrayList data) {
        int version = -1;
        if (data.size() >= 1) {
            String versionStr = (String) data.get(0);
            if (isInteger(versionStr)) {
                version = Integer.parseInt(versionStr);
            }
        }
        if (version == -1) {
            showToast(getString(R.string.msg_cant_read_file));
            return false;
        }
        readIndex = 2;
        // data must have at least two lines once the version has passed; a one-line list throws
        // here.
        if (!((String) data.get(1)).equals(getPackageName())) {
            return false;
        } else {
            // Worked example for a version-7 list: "7", the package name, "all", then the
            // currentSession record from readPlayerSessionWithCount, a session count and that many
            // records in the same format.
            String target = (String) data.get(readIndex++);
            // Field layout by version: 0 has name and game count; 1 adds colorIndex; 3 adds charaIndex; 6
            // reads the current session before the list; 7 adds currentIndex. Games use
            // parseGameV1 for 0-1, V2 for 2-3, V3 for 4 and V4 for 5 and later.
            switch (target) {
                // Versions 0 to 5 carry only a session count followed by session records. They
                // refill sessions but leave currentSession untouched.
                case "all":
                    switch (version) {
                        // Version 0 has no colorIndex or charaIndex lines; those fields keep PlayerStats
                        // defaults.
                        case 0: {
                            boolean readOk = true;
                            String sessionCountStr = (String) data.get(readIndex++);
                            if (isInteger(sessionCountStr)) {
                                int sessionCount = Integer.parseInt(sessionCountStr);
                                // sessions is cleared before any record is read. A false return
                                // partway through leaves only the sessions completed so far, and
                                // the session being read is dropped.
                                sessions.clear();
                                for (int i = 0; i < sessionCount; i++) { // セッションループ
                                    PlayerStats stats = new PlayerStats();
                                    String name = (String) data.get(readIndex++);
                                    stats.name = decodeComma(name);
                                    String gameCountStr = (String) data.get(readIndex++);
                                    if (!isInteger(gameCountStr)) {
                                        return false;
                                    }
                                    int gameCount = Integer.parseInt(gameCountStr);
                                    ArrayList games = stats.games;
                                    games.clear();
                                    for (int gameIndex = 0; gameIndex < gameCount; gameIndex++) { // ゲームループ
                                        ScoreSheet sheet = new ScoreSheet();
                                        readOk = parseGameV1(data, sheet);
                                        games.add(sheet);
                                    }
                                    sessions.add(stats);
                                }
                                return readOk;
                            } else {
                                return false;
                            }
                        }
                        // Version 1 adds the colorIndex line after the name.
                        case 1: {
                            boolean readOk = true;
                            String sessionCountStr = (String) data.get(readIndex++);
                            if (isInteger(sessionCountStr)) {
                                int sessionCount = Integer.parseInt(sessionCountStr);
                                sessions.clear();
                                for (int i = 0; i < sessionCount; i++) { // セッションループ
                                    PlayerStats stats = new PlayerStats();
                                    String name = (String) data.get(readIndex++);
                                    stats.name = decodeComma(name);
                                    String rounds = (String) data.get(readIndex++);
                                    if (!isInteger(rounds)) {
                                        return false;
                                    }
                                    stats.colorIndex = Integer.parseInt(rounds);
                                    String gameCountStr = (String) data.get(readIndex++);
                                    if (!isInteger(gameCountStr)) {
                                        return false;
                                    }
                                    int gameCount = Integer.parseInt(gameCountStr);
                                    ArrayList games = stats.games;
                                    games.clear();
                                    for (int gameIndex = 0; gameIndex < gameCount; gameIndex++) { // ゲームループ
                                        ScoreSheet sheet = new ScoreSheet();
                                        readOk = parseGameV1(data, sheet);
                                        games.add(sheet);
                                    }
                                    sessions.add(stats);
                                }
                                return readOk;
                            } else {
                                return false;
                            }
                        }
                        // Same session layout as version 1, but games carry proMode and flags
                        // (parseGameV2).
                        case 2: {
                            boolean readOk = true;
                            String sessionCountStr = (String) data.get(readIndex++);
                            if (isInteger(sessionCountStr)) {
                                int sessionCount = Integer.parseInt(sessionCountStr);
                                sessions.clear();
                                for (int i = 0; i < sessionCount; i++) { // セッションループ
                                    PlayerStats stats = new PlayerStats();
                                    String name = (String) data.get(readIndex++);
                                    stats.name = decodeComma(name);
                                    String rounds = (String) data.get(readIndex++);
                                    if (!isInteger(rounds)) {
                                        return false;
                                    }
                                    stats.colorIndex = Integer.parseInt(rounds);
                                    String gameCountStr = (String) data.get(readIndex++);
                                    if (!isInteger(gameCountStr)) {
                                        return false;
                                    }
                                    int gameCount = Integer.parseInt(gameCountStr);
                                    ArrayList games = stats.games;
                                    games.clear();
                                    for (int gameIndex = 0; gameIndex < gameCount; gameIndex++) { // ゲームループ
                                        ScoreSheet sheet = new ScoreSheet();
                                        readOk = parseGameV2(data, sheet);
                                        games.add(sheet);
                                    }
                                    sessions.add(stats);
                                }
                                return readOk;
                            } else {
                                return false;
                            }
                        }
                        // Adds the charaIndex line after colorIndex.
                        case 3: {
                            boolean readOk = true;
                            String sessionCountStr = (String) data.get(readIndex++);
                            if (isInteger(sessionCountStr)) {
                                int sessionCount = Integer.parseInt(sessionCountStr);
                                sessions.clear();
                                for (int i = 0; i < sessionCount; i++) { // セッションループ
                                    PlayerStats stats = new PlayerStats();
                                    String name = (String) data.get(readIndex++);
                                    stats.name = decodeComma(name);
                                    String rounds = (String) data.get(readIndex++);
                                    if (!isInteger(rounds)) {
                                        return false;
                                    }
                                    stats.colorIndex = Integer.parseInt(rounds);
                                    String wins = (String) data.get(readIndex++);
                                    if (!isInteger(wins)) {
                                        return false;
                                    }
                                    stats.charaIndex = Integer.parseInt(wins);
                                    String gameCountStr = (String) data.get(readIndex++);
                                    if (!isInteger(gameCountStr)) {
                                        return false;
                                    }
                                    int gameCount = Integer.parseInt(gameCountStr);
                                    ArrayList games = stats.games;
                                    games.clear();
                                    for (int gameIndex = 0; gameIndex < gameCount; gameIndex++) { // ゲームループ
                                        ScoreSheet sheet = new ScoreSheet();
                                        readOk = parseGameV2(data, sheet);
                                        games.add(sheet);
                                    }
                                    sessions.add(stats);
                                }
                                return readOk;
                            } else {
                                return false;
                            }
                        }
                        case 4: {
                            boolean readOk = true;
                            String sessionCountStr = (String) data.get(readIndex++);
                            if (isInteger(sessionCountStr)) {
                                int sessionCount = Integer.parseInt(sessionCountStr);
                                sessions.clear();
                                for (int i = 0; i < sessionCount; i++) { // セッションループ
                                    PlayerStats stats = new PlayerStats();
                                    String name = (String) data.get(readIndex++);
                                    stats.name = decodeComma(name);
                                    String rounds = (String) data.get(readIndex++);
                                    if (!isInteger(rounds)) {
                                        return false;
                                    }
                                    stats.colorIndex = Integer.parseInt(rounds);
                                    String wins = (String) data.get(readIndex++);
                                    if (!isInteger(wins)) {
                                        return false;
                                    }
                                    stats.charaIndex = Integer.parseInt(wins);
                                    String gameCountStr = (String) data.get(readIndex++);
                                    if (!isInteger(gameCountStr)) {
                                        return false;
                                    }
                                    int gameCount = Integer.parseInt(gameCountStr);
                                    ArrayList games = stats.games;
                                    games.clear();
                                    for (int gameIndex = 0; gameIndex < gameCount; gameIndex++) { // ゲームループ
                                        ScoreSheet sheet = new ScoreSheet();
                                        readOk = parseGameV3(data, sheet);
                                        games.add(sheet);
                                    }
                                    sessions.add(stats);
                                }
                                return readOk;
                            } else {
                                return false;
                            }
                        }
                        case 5: {
                            boolean readOk = true;
                            String sessionCountStr = (String) data.get(readIndex++);
                            if (isInteger(sessionCountStr)) {
                                int sessionCount = Integer.parseInt(sessionCountStr);
                                sessions.clear();
                                for (int i = 0; i < sessionCount; i++) { // セッションループ
                                    PlayerStats stats = new PlayerStats();
                                    String name = (String) data.get(readIndex++);
                                    stats.name = decodeComma(name);
                                    String rounds = (String) data.get(readIndex++);
                                    if (!isInteger(rounds)) {
                                        return false;
                                    }
                                    stats.colorIndex = Integer.parseInt(rounds);
                                    String wins = (String) data.get(readIndex++);
                                    if (!isInteger(wins)) {
                                        return false;
                                    }
                                    stats.charaIndex = Integer.parseInt(wins);
                                    String gameCountStr = (String) data.get(readIndex++);
                                    if (!isInteger(gameCountStr)) {
                                        return false;
                                    }
                                    int gameCount = Integer.parseInt(gameCountStr);
                                    ArrayList games = stats.games;
                                    games.clear();
                                    for (int gameIndex = 0; gameIndex < gameCount; gameIndex++) { // ゲームループ
                                        ScoreSheet sheet = new ScoreSheet();
                                        readOk = parseGameV4(data, sheet);
                                        games.add(sheet);
                                    }
                                    sessions.add(stats);
                                }
                                return readOk;
                            } else {
                                return false;
                            }
                        }
                        // Version 6 stores the current session first, then the list, each record
                        // read by readPlayerSession without a currentIndex line. A record that
                        // returns null as the current session is replaced by an empty PlayerStats
                        // so later code has one.
                        case 6: {
                            currentSession = readPlayerSession(data);
                            if (currentSession == null) {
                                currentSession = new PlayerStats();
                            }
                            String sessionCountStr = (String) data.get(readIndex++);
                            if (isInteger(sessionCountStr)) {
                                int sessionCount = Integer.parseInt(sessionCountStr);
                                sessions.clear();
                                for (int index = 0; index < sessionCount; index++) {
                                    PlayerStats stats = readPlayerSession(data);
                                    sessions.add(stats);
                                }
                                return true;
                            } else {
                                return false;
                            }
                        }
                        // Version 7 is the layout buildSessionExport writes. It matches version 6
                        // but adds currentIndex to each record, through
                        // readPlayerSessionWithCount.
                        case 7: {
                            currentSession = readPlayerSessionWithCount(data);
                            if (currentSession == null) {
                                currentSession = new PlayerStats();
                            }
                            String sessionCountStr = (String) data.get(readIndex++);
                            if (isInteger(sessionCountStr)) {
                                int sessionCount = Integer.parseInt(sessionCountStr);
                                sessions.clear();
                                for (int index = 0; index < sessionCount; index++) {
                                    PlayerStats stats = readPlayerSessionWithCount(data);
                                    sessions.add(stats);
                                }
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                    break;
                // "one" parses a single game into currentSession's current game, overwriting its
                // fields in place. It uses the same version-to-parser mapping as "all", and
                // currentSession must not be null.
                case "one":
                    switch (version) {
                        case 0: {
                            return parseGameV1(data, currentSession.getCurrentGame());
                        }
                        case 1: {
                            return parseGameV1(data, currentSession.getCurrentGame());
                        }
                        case 2: {
                            return parseGameV2(data, currentSession.getCurrentGame());
                        }
                        case 3: {
                            return parseGameV2(data, currentSession.getCurrentGame());
                        }
                        case 4: {
                            return parseGameV3(data, currentSession.getCurrentGame());
                        }
                        case 5: {
                            return parseGameV4(data, currentSession.getCurrentGame());
                        }
                        case 6: {
                            return parseGameV4(data, currentSession.getCurrentGame());
                        }
                        case 7: {
                            return parseGameV4(data, currentSession.getCurrentGame());
                        }
                    }
            }
            // Reached for an unknown target word, or for a version with no case. Nothing more is
            // read, and the result is true.
            return true;
        }
    }

    /**
     * Match counterpart of parseSessionData, with the same version, package and target header and
     * the same toast on a non-numeric version. It handles version 0, where records are filled by
     * parseMatch into new MatchState objects, and version 1, which buildMatchExport writes.
     */
    public final boolean parseMatchData(ArrayList matchData) {
        int version = -1;
        if (matchData.size() >= 1) {
            String versionStr = (String) matchData.get(0);
            if (isInteger(versionStr)) {
                version = Integer.parseInt(versionStr);
            }
        }
        if (version == -1) {
            showToast(getString(R.string.msg_cant_read_file));
            return false;
        }
        readIndex = 2;
        if (!((String) matchData.get(1)).equals(getPackageName())) {
            return false;
        } else {
            switch ((String) matchData.get(readIndex++)) {
                case "all":
                    // Version 0 holds only a count and match records. matches is cleared first,
                    // and each record is added even if its parse returned false.
                    if (version == 0) {
                        boolean readOk = true;
                        String matchCountStr = (String) matchData.get(readIndex++);
                        if (isInteger(matchCountStr)) {
                            int matchCount = Integer.parseInt(matchCountStr);
                            matches.clear();
                            for (int index = 0; index < matchCount; index++) {
                                MatchState match = new MatchState();
                                readOk = parseMatch(matchData, match);
                                matches.add(match);
                            }
                            return readOk;
                        } else {
                            return false;
                        }
                    } else if (version == 1) {
                        currentMatch = readMatchRecord(matchData);
                        if (currentMatch == null) {
                            currentMatch = new MatchState();
                        }
                        String matchCountStr = (String) matchData.get(readIndex++);
                        if (isInteger(matchCountStr)) {
                            int matchCount = Integer.parseInt(matchCountStr);
                            matches.clear();
                            for (int index = 0; index < matchCount; index++) {
                                MatchState match = readMatchRecord(matchData);
                                // Records for which readMatchRecord returns null are left out, so
                                // matches can end up shorter than the stored count.
                                if (match != null) {
                                    matches.add(match);
                                }
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                // With target "one", version 0 parses a single record into currentMatch, so
                // currentMatch must not be null.
                case "one":
                    if (version == 0) {
                        return parseMatch(matchData, currentMatch);
                    }
            }
            return true;
        }
    }

    /**
     * Fills an existing match in writeMatch's order and returns false at the first invalid number.
     * Fields set before the failure keep their new values, and readIndex sits just past the
     * failing line.
     */
    public final boolean parseMatch(ArrayList matchData, MatchState match) {
        String player0Raw = (String) matchData.get(readIndex++);
        String[] playerNames = match.playerNames;
        ArrayList history = match.history;
        long[] timesArr = match.playTimes;
        int[] pointsArr = match.points;
        playerNames[0] = decodeComma(player0Raw);

        String player1Raw = (String) matchData.get(readIndex++);
        match.playerNames[1] = decodeComma(player1Raw);
        String points0Raw = (String) matchData.get(readIndex++);
        if (!isInteger(points0Raw)) {
            return false;
        }
        pointsArr[0] = Integer.parseInt(points0Raw);
        String points1Raw = (String) matchData.get(readIndex++);
        if (!isInteger(points1Raw)) {
            return false;
        }
        pointsArr[1] = Integer.parseInt(points1Raw);

        String playTime0 = (String) matchData.get(readIndex++);
        if (!isInteger(playTime0)) {
            return false;
        }
        timesArr[0] = Long.parseLong(playTime0);
        String playTime1 = (String) matchData.get(readIndex++);
        if (!isInteger(playTime1)) {
            return false;
        }
        timesArr[1] = Long.parseLong(playTime1);

        String startingPlayer = (String) matchData.get(readIndex++);
        if (!isInteger(startingPlayer)) {
            return false;
        }
        match.startingPlayer = Integer.parseInt(startingPlayer);
        String serverIndex = (String) matchData.get(readIndex++);
        if (!isInteger(serverIndex)) {
            return false;
        }
        match.rack = Integer.parseInt(serverIndex);
        String startTimeStr = (String) matchData.get(readIndex++);
        // Start and end times go through parseCalendar, so a non-numeric line gives null instead
        // of failing the record.
        match.startTime = parseCalendar(startTimeStr);
        String endTimeStr = (String) matchData.get(readIndex++);
        match.endTime = parseCalendar(endTimeStr);

        String pendingTarget = (String) matchData.get(readIndex++);
        if (!isInteger(pendingTarget)) {
            return false;
        }
        match.pendingTarget = Integer.parseInt(pendingTarget);
        String currentPlayer = (String) matchData.get(readIndex++);
        if (!isInteger(currentPlayer)) {
            return false;
        }
        match.currentPlayer = Integer.parseInt(currentPlayer);
        String inning = (String) matchData.get(readIndex++);
        if (!isInteger(inning)) {
            return false;
        }
        match.inning = Integer.parseInt(inning);
        String activePlayer = (String) matchData.get(readIndex++);
        if (!isInteger(activePlayer)) {
            return false;
        }
        match.activePlayer = Integer.parseInt(activePlayer);
        String ballCounter = (String) matchData.get(readIndex++);
        if (!isInteger(ballCounter)) {
            return false;
        }
        match.ballCounter = Integer.parseInt(ballCounter);

        String pottedStr = (String) matchData.get(readIndex++);
        match.pottedBalls = parseBoolArray(pottedStr);
        // history is cleared only after every field above has passed, so a failure above leaves
        // the previous history intact.
        history.clear();
        String cntStr = (String) matchData.get(readIndex++);
        // Each entry reads ten lines in writeMatch's order: player, inning, activePlayer,
        // ballCounter, rack, isPush, isBreak, isFoul, then the pocketed and pottedBefore flag
        // lines. The local variable names do not describe these fields.
        if (isInteger(cntStr)) {
            int cnt = Integer.parseInt(cntStr);
            for (int i = 0; i < cnt; i++) {
                FrameState frame = new FrameState();
                String pinsKnockedStr = (String) matchData.get(readIndex++);
                if (!isInteger(pinsKnockedStr)) {
                    return false;
                }
                frame.player = Integer.parseInt(pinsKnockedStr);
                String frameNoStr = (String) matchData.get(readIndex++);
                if (!isInteger(frameNoStr)) {
                    return false;
                }
                frame.inning = Integer.parseInt(frameNoStr);
                String hitsStr = (String) matchData.get(readIndex++);
                if (!isInteger(hitsStr)) {
                    return false;
                }
                frame.activePlayer = Integer.parseInt(hitsStr);
                String missesStr = (String) matchData.get(readIndex++);
                if (!isInteger(missesStr)) {
                    return false;
                }
                frame.ballCounter = Integer.parseInt(missesStr);
                String rollsStr = (String) matchData.get(readIndex++);
                if (!isInteger(rollsStr)) {
                    return false;
                }
                frame.rack = Integer.parseInt(rollsStr);
                String strikeStr = (String) matchData.get(readIndex++);
                frame.isPush = Boolean.parseBoolean(strikeStr);
                String spareStr = (String) matchData.get(readIndex++);
                frame.isBreak = Boolean.parseBoolean(spareStr);
                String finishedStr = (String) matchData.get(readIndex++);
                frame.isFoul = Boolean.parseBoolean(finishedStr);
                String pinsStr = (String) matchData.get(readIndex++);
                frame.pocketed = parseBoolArray(pinsStr);
                String bonusPinsStr = (String) matchData.get(readIndex++);
                frame.pottedBefore = parseBoolArray(bonusPinsStr);
                history.add(frame);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the same field order as parseMatch but builds a new MatchState and reports a failure
     * as null rather than false, so a bad record never touches an existing match. Used by
     * parseMatchData version 1 for currentMatch and for every list entry.
     */
    public final MatchState readMatchRecord(ArrayList matchData) {
        MatchState match = new MatchState();
        String player0Raw = (String) matchData.get(readIndex++);
        match.playerNames[0] = decodeComma(player0Raw);

        String player1Raw = (String) matchData.get(readIndex++);
        match.playerNames[1] = decodeComma(player1Raw);
        String points0Raw = (String) matchData.get(readIndex++);
        if (!isInteger(points0Raw)) {
            return null;
        }
        match.points[0] = Integer.parseInt(points0Raw);
        String points1Raw = (String) matchData.get(readIndex++);
        if (!isInteger(points1Raw)) {
            return null;
        }
        match.points[1] = Integer.parseInt(points1Raw);

        String playTime0 = (String) matchData.get(readIndex++);
        if (!isInteger(playTime0)) {
            return null;
        }
        match.playTimes[0] = Long.parseLong(playTime0);
        String playTime1 = (String) matchData.get(readIndex++);
        if (!isInteger(playTime1)) {
            return null;
        }
        match.playTimes[1] = Long.parseLong(playTime1);

        String startingPlayer = (String) matchData.get(readIndex++);
        if (!isInteger(startingPlayer)) {
            return null;
        }
        match.startingPlayer = Integer.parseInt(startingPlayer);
        String serverIndex = (String) matchData.get(readIndex++);
        if (!isInteger(serverIndex)) {
            return null;
        }
        match.rack = Integer.parseInt(serverIndex);
        String startTimeStr = (String) matchData.get(readIndex++);
        match.startTime = parseCalendar(startTimeStr);
        String endTimeStr = (String) matchData.get(readIndex++);
        match.endTime = parseCalendar(endTimeStr);

        String pendingTarget = (String) matchData.get(readIndex++);
        if (!isInteger(pendingTarget)) {
            return null;
        }
        match.pendingTarget = Integer.parseInt(pendingTarget);
        String currentPlayer = (String) matchData.get(readIndex++);
        if (!isInteger(currentPlayer)) {
            return null;
        }
        match.currentPlayer = Integer.parseInt(currentPlayer);
        String inning = (String) matchData.get(readIndex++);
        if (!isInteger(inning)) {
            return null;
        }
        match.inning = Integer.parseInt(inning);
        String activePlayer = (String) matchData.get(readIndex++);
        if (!isInteger(activePlayer)) {
            return null;
        }
        match.activePlayer = Integer.parseInt(activePlayer);
        String ballCounter = (String) matchData.get(readIndex++);
        if (!isInteger(ballCounter)) {
            return null;
        }
        match.ballCounter = Integer.parseInt(ballCounter);

        String pottedStr = (String) matchData.get(readIndex++);
        match.pottedBalls = parseBoolArray(pottedStr);
        match.history.clear();
        String cntStr = (String) matchData.get(readIndex++);
        if (isInteger(cntStr)) {
            int cnt = Integer.parseInt(cntStr);
            for (int i = 0; i < cnt; i++) {
                FrameState frame = new FrameState();
                String pinsKnockedStr = (String) matchData.get(readIndex++);
                if (!isInteger(pinsKnockedStr)) {
                    return null;
                }
                frame.player = Integer.parseInt(pinsKnockedStr);
                String frameNoStr = (String) matchData.get(readIndex++);
                if (!isInteger(frameNoStr)) {
                    return null;
                }
                frame.inning = Integer.parseInt(frameNoStr);
                String hitsStr = (String) matchData.get(readIndex++);
                if (!isInteger(hitsStr)) {
                    return null;
                }
                frame.activePlayer = Integer.parseInt(hitsStr);
                String missesStr = (String) matchData.get(readIndex++);
                if (!isInteger(missesStr)) {
                    return null;
                }
                frame.ballCounter = Integer.parseInt(missesStr);
                String rollsStr = (String) matchData.get(readIndex++);
                if (!isInteger(rollsStr)) {
                    return null;
                }
                frame.rack = Integer.parseInt(rollsStr);
                String strikeStr = (String) matchData.get(readIndex++);
                frame.isPush = Boolean.parseBoolean(strikeStr);
                String spareStr = (String) matchData.get(readIndex++);
                frame.isBreak = Boolean.parseBoolean(spareStr);
                String finishedStr = (String) matchData.get(readIndex++);
                frame.isFoul = Boolean.parseBoolean(finishedStr);
                String pinsStr = (String) matchData.get(readIndex++);
                frame.pocketed = parseBoolArray(pinsStr);
                String bonusPinsStr = (String) matchData.get(readIndex++);
                frame.pottedBefore = parseBoolArray(bonusPinsStr);
                match.history.add(frame);
            }
            return match;
        } else {
            return null;
        }
    }

    /**
     * Oldest game layout: no proMode, sheet flags, frame flags or markedCount. Each frame is
     * stored at sheet.frames[idx], so the frame count in the data must not exceed the length of
     * that array.
     */
    public final boolean parseGameV1(ArrayList data, ScoreSheet sheet) {
        String timestampStr = (String) data.get(readIndex++);
        if (!isLong(timestampStr)) {
            return false;
        }
        sheet.timestamp = Long.parseLong(timestampStr);
        String memoStr = (String) data.get(readIndex++);
        sheet.memo = decodeComma(memoStr);
        String calStr = (String) data.get(readIndex++);
        sheet.calendar = parseCalendar(calStr);
        String frameCountStr = (String) data.get(readIndex++);
        if (!isInteger(frameCountStr)) {
            return false;
        }
        sheet.frameCount = Integer.parseInt(frameCountStr);
        String useBonusStr = (String) data.get(readIndex++);
        sheet.useBonus = Boolean.parseBoolean(useBonusStr);
        String targetScoreStr = (String) data.get(readIndex++);
        if (!isInteger(targetScoreStr)) {
            return false;
        }
        sheet.targetScore = Integer.parseInt(targetScoreStr);
        String finishedStr = (String) data.get(readIndex++);
        sheet.finished = Boolean.parseBoolean(finishedStr);
        String currentFrameStr = (String) data.get(readIndex++);
        if (!isInteger(currentFrameStr)) {
            return false;
        }
        sheet.currentFrame = Integer.parseInt(currentFrameStr);
        // Two separate counts: frameCount is stored as a field, while cntFrame is the number of
        // frame records that follow, and so the number of frames slots filled, starting at index
        // 0.
        String cntFrameStr = (String) data.get(readIndex++);
        if (!isInteger(cntFrameStr)) {
            return false;
        }
        int cntFrame = Integer.parseInt(cntFrameStr);
        for (int idx = 0; idx < cntFrame; idx++) {
            GameState state = new GameState();
            String remainingStr = (String) data.get(readIndex++);
            if (!isInteger(remainingStr)) {
                return false;
            }
            state.remaining = Integer.parseInt(remainingStr);
            String tallyAStr = (String) data.get(readIndex++);
            if (!isInteger(tallyAStr)) {
                return false;
            }
            state.tallyA = Integer.parseInt(tallyAStr);
            String tallyBStr = (String) data.get(readIndex++);
            if (!isInteger(tallyBStr)) {
                return false;
            }
            state.tallyB = Integer.parseInt(tallyBStr);
            String itemCnt = (String) data.get(readIndex++);
            if (!isInteger(itemCnt)) {
                return false;
            }
            int itemCount = Integer.parseInt(itemCnt);
            // A GameState's items are cleared before the listed values are appended in stored
            // order, so the list ends with exactly itemCount entries.
            state.items.clear();
            for (int i = 0; i < itemCount; i++) {
                Integer item;
                String itemStr = (String) data.get(readIndex++);
                if (!isInteger(itemStr)) {
                    return false;
                }
                item = Integer.parseInt(itemStr);
                state.items.add(item);
            }
            sheet.frames[idx] = state;
        }
        return true;
    }

    /**
     * Adds proMode and the sheet flags line after currentFrame.
     */
    public final boolean parseGameV2(ArrayList data, ScoreSheet sheet) {
        String timestampStr = (String) data.get(readIndex++);
        if (!isLong(timestampStr)) {
            return false;
        }
        sheet.timestamp = Long.parseLong(timestampStr);
        String memoStr = (String) data.get(readIndex++);
        sheet.memo = decodeComma(memoStr);
        String calStr = (String) data.get(readIndex++);
        sheet.calendar = parseCalendar(calStr);
        String frameCountStr = (String) data.get(readIndex++);
        if (!isInteger(frameCountStr)) {
            return false;
        }
        sheet.frameCount = Integer.parseInt(frameCountStr);
        String useBonusStr = (String) data.get(readIndex++);
        sheet.useBonus = Boolean.parseBoolean(useBonusStr);
        String targetScoreStr = (String) data.get(readIndex++);
        if (!isInteger(targetScoreStr)) {
            return false;
        }
        sheet.targetScore = Integer.parseInt(targetScoreStr);
        String finishedStr = (String) data.get(readIndex++);
        sheet.finished = Boolean.parseBoolean(finishedStr);
        String currentFrameStr = (String) data.get(readIndex++);
        if (!isInteger(currentFrameStr)) {
            return false;
        }
        sheet.currentFrame = Integer.parseInt(currentFrameStr);
        String countBonusStr = (String) data.get(readIndex++);
        sheet.proMode = Boolean.parseBoolean(countBonusStr);
        // An empty flags line sets sheet.flags to null rather than to an empty array.
        String flagsStr = (String) data.get(readIndex++);
        sheet.flags = parseBoolArray(flagsStr);
        String cntFrameStr = (String) data.get(readIndex++);
        if (!isInteger(cntFrameStr)) {
            return false;
        }
        int cntFrame = Integer.parseInt(cntFrameStr);
        for (int idx = 0; idx < cntFrame; idx++) {
            GameState state = new GameState();
            String remainingStr = (String) data.get(readIndex++);
            if (!isInteger(remainingStr)) {
                return false;
            }
            state.remaining = Integer.parseInt(remainingStr);
            String tallyAStr = (String) data.get(readIndex++);
            if (!isInteger(tallyAStr)) {
                return false;
            }
            state.tallyA = Integer.parseInt(tallyAStr);
            String tallyBStr = (String) data.get(readIndex++);
            if (!isInteger(tallyBStr)) {
                return false;
            }
            state.tallyB = Integer.parseInt(tallyBStr);
            String itemCnt = (String) data.get(readIndex++);
            if (!isInteger(itemCnt)) {
                return false;
            }
            int itemCount = Integer.parseInt(itemCnt);
            state.items.clear();
            for (int i = 0; i < itemCount; i++) {
                Integer item;
                String itemStr = (String) data.get(readIndex++);
                if (!isInteger(itemStr)) {
                    return false;
                }
                item = Integer.parseInt(itemStr);
                state.items.add(item);
            }
            sheet.frames[idx] = state;
        }
        return true;
    }

    /**
     * Same as parseGameV2 plus one frame flags line after each frame's items; used for version 4.
     * sheet.frames must have at least cntFrame slots.
     */
    public final boolean parseGameV3(ArrayList data, ScoreSheet sheet) {
        String timestampStr = (String) data.get(readIndex++);
        if (!isLong(timestampStr)) {
            return false;
        }
        sheet.timestamp = Long.parseLong(timestampStr);
        String memoStr = (String) data.get(readIndex++);
        sheet.memo = decodeComma(memoStr);
        String calStr = (String) data.get(readIndex++);
        sheet.calendar = parseCalendar(calStr);
        String frameCountStr = (String) data.get(readIndex++);
        if (!isInteger(frameCountStr)) {
            return false;
        }
        sheet.frameCount = Integer.parseInt(frameCountStr);
        String useBonusStr = (String) data.get(readIndex++);
        sheet.useBonus = Boolean.parseBoolean(useBonusStr);
        String targetScoreStr = (String) data.get(readIndex++);
        if (!isInteger(targetScoreStr)) {
            return false;
        }
        sheet.targetScore = Integer.parseInt(targetScoreStr);
        String finishedStr = (String) data.get(readIndex++);
        sheet.finished = Boolean.parseBoolean(finishedStr);
        String currentFrameStr = (String) data.get(readIndex++);
        if (!isInteger(currentFrameStr)) {
            return false;
        }
        sheet.currentFrame = Integer.parseInt(currentFrameStr);
        String countBonusStr = (String) data.get(readIndex++);
        sheet.proMode = Boolean.parseBoolean(countBonusStr);
        String flagsStr = (String) data.get(readIndex++);
        sheet.flags = parseBoolArray(flagsStr);
        String cntFrameStr = (String) data.get(readIndex++);
        if (!isInteger(cntFrameStr)) {
            return false;
        }
        int cntFrame = Integer.parseInt(cntFrameStr);
        for (int idx = 0; idx < cntFrame; idx++) {
            GameState state = new GameState();
            String remainingStr = (String) data.get(readIndex++);
            if (!isInteger(remainingStr)) {
                return false;
            }
            state.remaining = Integer.parseInt(remainingStr);
            String tallyAStr = (String) data.get(readIndex++);
            if (!isInteger(tallyAStr)) {
                return false;
            }
            state.tallyA = Integer.parseInt(tallyAStr);
            String tallyBStr = (String) data.get(readIndex++);
            if (!isInteger(tallyBStr)) {
                return false;
            }
            state.tallyB = Integer.parseInt(tallyBStr);
            String itemCnt = (String) data.get(readIndex++);
            if (!isInteger(itemCnt)) {
                return false;
            }
            int itemCount = Integer.parseInt(itemCnt);
            state.items.clear();
            for (int i = 0; i < itemCount; i++) {
                Integer item;
                String itemStr = (String) data.get(readIndex++);
                if (!isInteger(itemStr)) {
                    return false;
                }
                item = Integer.parseInt(itemStr);
                state.items.add(item);
            }
            String stateFlagStr = (String) data.get(readIndex++);
            state.flags = parseBoolArray(stateFlagStr);
            sheet.frames[idx] = state;
        }
        return true;
    }

    /**
     * Same as parseGameV3 plus a markedCount line for each frame, after which the frame flags are
     * copied into marks. It is used for versions 5 to 7 and by both readPlayerSession helpers, and
     * it matches the frame layout of writeSession.
     */
    public final boolean parseGameV4(ArrayList data, ScoreSheet sheet) {
        String timestampStr = (String) data.get(readIndex++);
        if (!isLong(timestampStr)) {
            return false;
        }
        sheet.timestamp = Long.parseLong(timestampStr);
        String memoStr = (String) data.get(readIndex++);
        sheet.memo = decodeComma(memoStr);
        String calStr = (String) data.get(readIndex++);
        sheet.calendar = parseCalendar(calStr);
        String frameCountStr = (String) data.get(readIndex++);
        if (!isInteger(frameCountStr)) {
            return false;
        }
        sheet.frameCount = Integer.parseInt(frameCountStr);
        String useBonusStr = (String) data.get(readIndex++);
        sheet.useBonus = Boolean.parseBoolean(useBonusStr);
        String targetScoreStr = (String) data.get(readIndex++);
        if (!isInteger(targetScoreStr)) {
            return false;
        }
        sheet.targetScore = Integer.parseInt(targetScoreStr);
        String finishedStr = (String) data.get(readIndex++);
        sheet.finished = Boolean.parseBoolean(finishedStr);
        String currentFrameStr = (String) data.get(readIndex++);
        if (!isInteger(currentFrameStr)) {
            return false;
        }
        sheet.currentFrame = Integer.parseInt(currentFrameStr);
        String countBonusStr = (String) data.get(readIndex++);
        sheet.proMode = Boolean.parseBoolean(countBonusStr);
        String flagsStr = (String) data.get(readIndex++);
        sheet.flags = parseBoolArray(flagsStr);
        String cntFrameStr = (String) data.get(readIndex++);
        if (!isInteger(cntFrameStr)) {
            return false;
        }
        int cntFrame = Integer.parseInt(cntFrameStr);
        for (int idx = 0; idx < cntFrame; idx++) {
            GameState state = new GameState();
            String remainingStr = (String) data.get(readIndex++);
            if (!isInteger(remainingStr)) {
                return false;
            }
            state.remaining = Integer.parseInt(remainingStr);
            String tallyAStr = (String) data.get(readIndex++);
            if (!isInteger(tallyAStr)) {
                return false;
            }
            state.tallyA = Integer.parseInt(tallyAStr);
            String tallyBStr = (String) data.get(readIndex++);
            if (!isInteger(tallyBStr)) {
                return false;
            }
            state.tallyB = Integer.parseInt(tallyBStr);
            String itemCnt = (String) data.get(readIndex++);
            if (!isInteger(itemCnt)) {
                return false;
            }
            int itemCount = Integer.parseInt(itemCnt);
            state.items.clear();
            for (int i = 0; i < itemCount; i++) {
                Integer item;
                String itemStr = (String) data.get(readIndex++);
                if (!isInteger(itemStr)) {
                    return false;
                }
                item = Integer.parseInt(itemStr);
                state.items.add(item);
            }
            String stateFlagStr = (String) data.get(readIndex++);
            state.flags = parseBoolArray(stateFlagStr);
            // markedCount comes after the frame flags, matching the order in writeSession.
            String markedCountStr = (String) data.get(readIndex++);
            if (!isInteger(markedCountStr)) {
                return false;
            }
            state.markedCount = Integer.parseInt(markedCountStr);

            // Requires a non-empty frame flags line, otherwise state.flags is null, and a marks
            // array at least as long as flags. Entries of marks past flags.length keep their
            // GameState defaults.
            for (int i = 0; i < state.flags.length; i++) {
                state.marks[i] = state.flags[i];
            }

            sheet.frames[idx] = state;
        }
        return true;
    }

    /**
     * Reads one version-6 session record: name, colorIndex, charaIndex, game count, then games
     * through parseGameV4. It returns null when one of the three numbers is invalid. The result of
     * each parseGameV4 call is not checked, so a partly read game is still added.
     */
    public final PlayerStats readPlayerSession(ArrayList data) {
        PlayerStats stats = new PlayerStats();
        String name = (String) data.get(readIndex++);
        stats.name = decodeComma(name);
        String rounds = (String) data.get(readIndex++);
        if (!isInteger(rounds)) {
            return null;
        }
        stats.colorIndex = Integer.parseInt(rounds);
        String wins = (String) data.get(readIndex++);
        if (!isInteger(wins)) {
            return null;
        }
        stats.charaIndex = Integer.parseInt(wins);
        String gameCountStr = (String) data.get(readIndex++);
        if (!isInteger(gameCountStr)) {
            return null;
        }
        int gameCount = Integer.parseInt(gameCountStr);
        ArrayList games = stats.games;
        games.clear();
        for (int gameIndex = 0; gameIndex < gameCount; gameIndex++) {
            ScoreSheet sheet = new ScoreSheet();
            parseGameV4(data, sheet);
            games.add(sheet);
        }
        return stats;
    }

    /**
     * Reads one version-7 session record, matching writeSession: it is readPlayerSession with a
     * currentIndex line between charaIndex and the game count. It returns null for any invalid
     * header number.
     */
    public final PlayerStats readPlayerSessionWithCount(ArrayList data) {
        PlayerStats stats = new PlayerStats();
        String name = (String) data.get(readIndex++);
        stats.name = decodeComma(name);
        String rounds = (String) data.get(readIndex++);
        if (!isInteger(rounds)) {
            return null;
        }
        stats.colorIndex = Integer.parseInt(rounds);
        String wins = (String) data.get(readIndex++);
        if (!isInteger(wins)) {
            return null;
        }
        stats.charaIndex = Integer.parseInt(wins);
        String index = (String) data.get(readIndex++);
        if (!isInteger(index)) {
            return null;
        }
        stats.currentIndex = Integer.parseInt(index);
        String gameCountStr = (String) data.get(readIndex++);
        if (!isInteger(gameCountStr)) {
            return null;
        }
        int gameCount = Integer.parseInt(gameCountStr);
        ArrayList games = stats.games;
        games.clear();
        for (int gameIndex = 0; gameIndex < gameCount; gameIndex++) {
            ScoreSheet sheet = new ScoreSheet();
            parseGameV4(data, sheet);
            games.add(sheet);
        }
        return stats;
    }

    /**
     * Short toast shown through the Application context, so it works without an activity.
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * duration goes to Toast.makeText unchanged, so it takes Toast.LENGTH_SHORT or LENGTH_LONG.
     * The toast is centred with no offset.
     */
    public final void showCenterToast(String message, int duration) {
        Toast toast = Toast.makeText(this, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Marks busy and hands a DataFileSaver to its own executor, wrapped in CountdownOrSaveTask.
     * task is stored as the saver's afterSave, and the saver gets this object through its globals
     * field. The call returns before that work runs.
     */
    public final void runTask(Refreshable task) {
        busy = true;
        DataFileSaver saver = new DataFileSaver(13);
        saver.afterSave = task;
        saver.globals = this;
        Log.d("debug", "onPreExecute()");
        saver.executor.submit(new androidx.activity.CountdownOrSaveTask(25, saver));
    }

    /**
     * Reads DataMatch.txt from the app's private files directory into a list, one entry per line,
     * decoded as UTF-8. A missing file does nothing. A read error prints the stack trace and
     * returns without parsing. Otherwise parseMatchData runs and its result is ignored.
     */
    public final void loadMatchFile() {
        Log.d("app_backup", "loadDataMatchFile");
        File dataFile = getFileStreamPath("DataMatch.txt");
        ArrayList matchData;
        boolean isSuccess;
        if (dataFile.exists()) {
            Log.d("app_backup", "loadDataMatchFile_do");
            BufferedReader reader = null;
            try {
                matchData = new ArrayList();
                FileInputStream fis = new FileInputStream(dataFile);
                InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF8");
                reader = new BufferedReader(inputStreamReader);
                while (true) {
                    String line = reader.readLine();
                    if (line == null) break;
                    matchData.add(line);
                }
                // The reader is closed here on success; the catch block closes it only when the
                // exception came after it was created.
                reader.close();
                isSuccess = true;
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (reader != null) reader.close();
                } catch (IOException ignored) {
                }
                return;
            }
            if (isSuccess) {
                parseMatchData(matchData);
            }
        }
    }

    /**
     * Session counterpart of loadMatchFile, reading Data.txt. It returns false when the file is
     * missing, when reading fails or when parseSessionData rejects the content, and true only when
     * all three succeed.
     */
    public final boolean loadSessionFile() {
        Log.d("app_backup", "loadDataFile");
        File dataFile = getFileStreamPath("Data.txt");
        ArrayList data = null;
        boolean isSuccess = false;
        if (dataFile.exists()) {
            Log.d("app_backup", "loadDataFile_do");
            BufferedReader reader = null;
            try {
                data = new ArrayList();
                FileInputStream fis = new FileInputStream(dataFile);
                InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF8");
                reader = new BufferedReader(inputStreamReader);
                while (true) {
                    String line = reader.readLine();
                    if (line == null) break;
                    data.add(line);
                }
                reader.close();
                isSuccess = true;
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (reader != null) reader.close();
                } catch (IOException ignored) {
                }
            }
            if (isSuccess) {
                isSuccess = parseSessionData(data);
            }
        }
        return isSuccess;
    }

    /**
     * Shows the indefinite save message, then submits a DataFileSaver the same way runTask does,
     * with a DateAxisResultSaveCallback as afterSave. Unlike runTask, it clears busy instead of
     * setting it.
     */
    public final void saveSessionWithFeedback(View base) {
        showSaveMessage(base);
        DateAxisResultSaveCallback saveTask = new DateAxisResultSaveCallback(22, this);
        busy = false;
        DataFileSaver saver = new DataFileSaver(13);
        saver.afterSave = saveTask;
        saver.globals = this;
        Log.d("debug", "onPreExecute()");
        saver.executor.submit(new androidx.activity.CountdownOrSaveTask(25, saver));
    }

    /**
     * With blocking false, an empty matches and sessions pair marks nothingToSave and returns.
     * With blocking true, the flag is cleared first so that the write proceeds. In both cases a
     * save already in progress, or a set nothingToSave, returns before anything is written.
     */
    public final void saveMatchFile(boolean blocking) {
        Log.d("app_backup", "saveDataMatchFile");
        if (!blocking) {
            if (matches.size() == 0 && sessions.size() == 0) {
                nothingToSave = true;
                return;
            }
        } else {
            nothingToSave = false;
        }
        if (saving) return;
        if (nothingToSave) return;
        Log.d("app_backup", "saveDataMatchFile_do");
        saving = true;
        // buildMatchExport creates currentMatch when it is null, so saving can change in-memory
        // state.
        ArrayList matchData = buildMatchExport();
        try {
            String file = "DataMatch.txt";
            // MODE_PRIVATE replaces any existing DataMatch.txt in the app's private files
            // directory, the same file that loadMatchFile reads.
            FileOutputStream fos = openFileOutput(file, MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos, "UTF-8");
            PrintWriter writer = new PrintWriter(outputStreamWriter);
            Iterator lineIterator = matchData.iterator();
            while (lineIterator.hasNext()) {
                String line = (String) lineIterator.next();
                // Each line gets a trailing newline, which readLine in loadMatchFile strips off,
                // giving back the same list.
                writer.append(line + "\n");
            }
            writer.close();
        } catch (IOException e) {
            // On a write error the exception message is shown as a toast, and saving is still
            // reset below, so later saves are not blocked.
            showToast(e.getMessage());
        }
        saving = false;
    }

    /**
     * Clears busy and starts a DataFileSaver through its start method with this object, instead of
     * through an executor as runTask does.
     */
    public final void startLoadTask() {
        busy = false;
        DataFileSaver saver = new DataFileSaver(12);
        saver.start(this);
    }

    /**
     * Runs once per process, before any activity is created, so the sounds and string arrays are
     * loaded before any screen uses them.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        initSounds();
    }

    /**
     * Builds the version-1 match list: "1", the package name, "all", currentMatch, the match
     * count, then each match in list order. parseMatchData version 1 reads exactly this sequence.
     */
    public final ArrayList buildMatchExport() {
        ArrayList matchData;
        matchData = new ArrayList();
        matchData.add(Integer.toString(1));
        matchData.add(getPackageName());
        matchData.add("all");

        if (currentMatch == null) currentMatch = new MatchState();
        writeMatch(matchData, currentMatch);
        int size = matches.size();
        matchData.add(Integer.toString(matches.size()));
        for (int i = 0; i < size; i++) {
            MatchState match = matches.get(i);
            writeMatch(matchData, match);
        }
        return matchData;
    }

    /**
     * Builds the version-7 session list: "7", the package name, "all", currentSession, the session
     * count, then each session. parseSessionData version 7 reads exactly this sequence, so a
     * change in writeSession needs a new number here.
     */
    public final ArrayList buildSessionExport() {
        ArrayList sessionData = new ArrayList();
        sessionData.add(Integer.toString(7));
        sessionData.add(getPackageName());
        sessionData.add("all");

        if (currentSession == null) currentSession = new PlayerStats();
        writeSession(sessionData, currentSession);
        int count = sessions.size();
        sessionData.add(Integer.toString(sessions.size()));
        for (int idx = 0; idx < count; idx++) {
            PlayerStats stats = sessions.get(idx);
            writeSession(sessionData, stats);
        }
        return sessionData;
    }

    /**
     * Writes every setting to the SettingData preferences under the keys that loadSettings reads.
     * The integer and long values are written inline, each through its own editor.
     */
    public final void saveSettings() {
        putBooleanSetting("isProMode", proMode);
        putBooleanSetting("isProModeSelect", proModeSelect);
        putBooleanSetting("isBackLight", backLight);
        {
            int value = anaBreak;
            SharedPreferences.Editor editor = getSharedPreferences("SettingData", MODE_PRIVATE).edit();
            editor.putInt("intAnaBreak", value);
            editor.apply();
        }
        putBooleanSetting("isSound", soundOn);
        putBooleanSetting("isFullScreen", fullScreen);
        putBooleanSetting("isExceptIllegalBreakRate", exceptIllegalBreakRate);
        putBooleanSetting("isExceptIllegalBreakIn", exceptIllegalBreakIn);
        putBooleanSetting("isExceptIllegalPickBall", exceptIllegalPickBall);
        putBooleanSetting("isBreakInSuccess", breakInSuccess);
        putBooleanSetting("isPickBallSuccess", pickBallSuccess);
        {
            int value = cushionPage;
            SharedPreferences.Editor editor = getSharedPreferences("SettingData", MODE_PRIVATE).edit();
            editor.putInt("CushionSystemPage", value);
            editor.apply();
        }
        // isFirstOpen is always written false, whatever the firstOpen field holds.
        putBooleanSetting("isFirstOpen", false);
        {
            long worker = rewardTime;
            SharedPreferences.Editor editor = getSharedPreferences("SettingData", MODE_PRIVATE).edit();
            editor.putLong("lngReward", worker);
            editor.apply();
        }
    }

    /**
     * Each call opens its own editor, and apply updates the in-memory preferences at once and
     * writes them to disk in the background. A null Boolean fails when it is unboxed.
     */
    public final void putBooleanSetting(String data, Boolean flg) {
        SharedPreferences.Editor editor = getSharedPreferences("SettingData", MODE_PRIVATE).edit();
        editor.putBoolean(data, flg);
        editor.apply();
    }

    /**
     * Reads each setting with its own default. On a fresh install these defaults, not the field
     * initializers, take effect: proMode becomes false, soundOn true and exceptIllegalBreakIn
     * false.
     */
    public final void loadSettings() {
        proMode = getSharedPreferences("SettingData", MODE_PRIVATE).getBoolean("isProMode", false);
        proModeSelect = getSharedPreferences("SettingData", MODE_PRIVATE).getBoolean("isProModeSelect", true);
        backLight = getSharedPreferences("SettingData", MODE_PRIVATE).getBoolean("isBackLight", true);
        anaBreak = getSharedPreferences("SettingData", MODE_PRIVATE).getInt("intAnaBreak", 0);
        soundOn = getSharedPreferences("SettingData", MODE_PRIVATE).getBoolean("isSound", true);
        fullScreen = getSharedPreferences("SettingData", MODE_PRIVATE).getBoolean("isFullScreen", true);
        exceptIllegalBreakRate = getSharedPreferences("SettingData", MODE_PRIVATE).getBoolean("isExceptIllegalBreakRate", true);
        exceptIllegalBreakIn = getSharedPreferences("SettingData", MODE_PRIVATE).getBoolean("isExceptIllegalBreakIn", false);
        exceptIllegalPickBall = getSharedPreferences("SettingData", MODE_PRIVATE).getBoolean("isExceptIllegalPickBall", true);
        breakInSuccess = getSharedPreferences("SettingData", MODE_PRIVATE).getBoolean("isBreakInSuccess", false);
        pickBallSuccess = getSharedPreferences("SettingData", MODE_PRIVATE).getBoolean("isPickBallSuccess", true);
        cushionPage = getSharedPreferences("SettingData", MODE_PRIVATE).getInt("CushionSystemPage", 3);
        firstOpen = getSharedPreferences("SettingData", MODE_PRIVATE).getBoolean("isFirstOpen", true);
        rewardTime = getSharedPreferences("SettingData", MODE_PRIVATE).getLong("lngReward", 0);
    }

    /**
     * Overwrites all sixteen analysisFlags. Pro mode takes one of three presets by anaBreak, while
     * non-pro mode uses a fixed reduced set. Index 1 is false in every preset, and indices 0, 2, 3
     * and 10 are true in every preset.
     */
    public final void applyAnalysisPreset(boolean pro) {
        if (pro) {
            // In the three pro presets, entries 4 to 9 differ. anaBreak 0 enables 5, 7 and 9;
            // anaBreak 1 enables 4, 6 and 8; anaBreak 2 enables all six. All three enable 11 to
            // 15.
            switch (anaBreak) {
                case 0:
                    analysisFlags[0] = true;
                    analysisFlags[1] = false;
                    analysisFlags[2] = true;
                    analysisFlags[3] = true;
                    analysisFlags[4] = false;
                    analysisFlags[5] = true;
                    analysisFlags[6] = false;
                    analysisFlags[7] = true;
                    analysisFlags[8] = false;
                    analysisFlags[9] = true;
                    analysisFlags[10] = true;
                    analysisFlags[11] = true;
                    analysisFlags[12] = true;
                    analysisFlags[13] = true;
                    analysisFlags[14] = true;
                    analysisFlags[15] = true;
                    break;
                case 1:
                    analysisFlags[0] = true;
                    analysisFlags[1] = false;
                    analysisFlags[2] = true;
                    analysisFlags[3] = true;
                    analysisFlags[4] = true;
                    analysisFlags[5] = false;
                    analysisFlags[6] = true;
                    analysisFlags[7] = false;
                    analysisFlags[8] = true;
                    analysisFlags[9] = false;
                    analysisFlags[10] = true;
                    analysisFlags[11] = true;
                    analysisFlags[12] = true;
                    analysisFlags[13] = true;
                    analysisFlags[14] = true;
                    analysisFlags[15] = true;
                    break;
                case 2:
                    analysisFlags[0] = true;
                    analysisFlags[1] = false;
                    analysisFlags[2] = true;
                    analysisFlags[3] = true;
                    analysisFlags[4] = true;
                    analysisFlags[5] = true;
                    analysisFlags[6] = true;
                    analysisFlags[7] = true;
                    analysisFlags[8] = true;
                    analysisFlags[9] = true;
                    analysisFlags[10] = true;
                    analysisFlags[11] = true;
                    analysisFlags[12] = true;
                    analysisFlags[13] = true;
                    analysisFlags[14] = true;
                    analysisFlags[15] = true;
                    break;
            }
        } else {
            // The non-pro preset leaves only 0, 2, 3 and 10 true.
            analysisFlags[0] = true;
            analysisFlags[1] = false;
            analysisFlags[2] = true;
            analysisFlags[3] = true;
            analysisFlags[4] = false;
            analysisFlags[5] = false;
            analysisFlags[6] = false;
            analysisFlags[7] = false;
            analysisFlags[8] = false;
            analysisFlags[9] = false;
            analysisFlags[10] = true;
            analysisFlags[11] = false;
            analysisFlags[12] = false;
            analysisFlags[13] = false;
            analysisFlags[14] = false;
            analysisFlags[15] = false;
        }
    }

    /**
     * Formats val with 0 to 4 decimals through String.format, which rounds and uses the default
     * locale's decimal separator. Example: (2, 3.14159f) gives "3.14". Any other point falls back
     * to Float.toString, e.g. (5, 3.5f) gives "3.5".
     */
    public static String formatFloat(int point, float val) {
        String result;
        switch (point) {
            case 0:
                result = String.format("%.0f", val);
                break;
            case 1:
                result = String.format("%.1f", val);
                break;
            case 2:
                result = String.format("%.2f", val);
                break;
            case 3:
                result = String.format("%.3f", val);
                break;
            case 4:
                result = String.format("%.4f", val);
                break;
            default:
                result = Float.toString(val);
                break;
        }
        return result;
    }

    /**
     * Linear search with equals for currentSession in sessions. It returns the first matching
     * position, or -1 when none matches or the list is empty.
     */
    public final int indexOfSession() {
        int index = 0;
        while (index < sessions.size()) {
            if (sessions.get(index).equals(currentSession)) break;
            ++index;
        }
        if (index >= sessions.size()) {
            index = -1;
        }
        return index;
    }

    /**
     * Same search as indexOfSession, for currentMatch in matches.
     */
    public final int indexOfMatch() {
        int index = 0;
        while (index < matches.size()) {
            if (matches.get(index).equals(currentMatch)) break;
            ++index;
        }
        if (index >= matches.size()) {
            index = -1;
        }
        return index;
    }

    /**
     * Returns help string index, 0 to 15; any other index throws ArrayIndexOutOfBoundsException.
     * Indices 13 and 14 swap the phrase "全ブレーク" for "ブレーク成功" when breakInSuccess or
     * pickBallSuccess is set. Index 3 takes a suffix chosen by exceptIllegalBreakRate, 11 and 13
     * by exceptIllegalBreakIn, and 12, 14 and 15 by exceptIllegalPickBall.
     */
    public final String getHelpText(int index) {
        String ret;
        int[] textList = new int[]{
                R.string.analize_help_00,
                R.string.analize_help_01,
                R.string.analize_help_02,
                R.string.analize_help_03,
                R.string.analize_help_04,
                R.string.analize_help_05,
                R.string.analize_help_06,
                R.string.analize_help_07,
                R.string.analize_help_08,
                R.string.analize_help_09,
                R.string.analize_help_10,
                R.string.analize_help_11,
                R.string.analize_help_12,
                R.string.analize_help_13,
                R.string.analize_help_14,
                R.string.analize_help_15,
        };

        int id = textList[index];
        ret = getString(id);
        // Example: index 13 with breakInSuccess true and exceptIllegalBreakIn false has its phrase
        // swapped here, then gets " (イリガ含)" appended below.
        if (index == 13 && breakInSuccess)
            ret = ret.replace("全ブレーク", "ブレーク成功");
        if (index == 14 && pickBallSuccess)
            ret = ret.replace("全ブレーク", "ブレーク成功");
        if (index == 3) {
            if (exceptIllegalBreakRate)
                ret = ret + " (イリガ除)";
            else
                ret = ret + " (イリガ含)";
        }
        if (index == 11 || index == 13) {
            if (exceptIllegalBreakIn)
                ret = ret + " (イリガ除)";
            else
                ret = ret + " (イリガ含)";
        }
        if (index == 12 || index == 14 || index == 15) {
            if (exceptIllegalPickBall)
                ret = ret + " (イリガ除)";
            else
                ret = ret + " (イリガ含)";
        }
        return ret;
    }

    /**
     * Plays at full left and right volume, priority 0, no loop and normal rate, only while soundOn
     * is true. soundPool must already have been built by initSounds.
     */
    public final void playSound(int id) {
        if (soundOn) {
            soundPool.play(id, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Moves the calendar to midnight at the start of its own day, in place. Minute, second and
     * millisecond are cleared, and the hour of day is set to 0.
     */
    public static void truncateToDay(Calendar calendar) {
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the leftover milliseconds.
     * Example: 3,725,000 ms gives 1 hour, leaving 125,000; then 2 minutes, leaving 5,000; then 5
     * seconds, so "01:02 05". Hours are not wrapped at 24, and there is a space before the
     * seconds.
     */
    public static String formatDuration(long durationMillis) {
        String ret;

        long totalMillis = durationMillis;
        long hours = totalMillis / (1000 * 60 * 60);
        totalMillis = totalMillis - (1000 * 60 * 60 * hours);
        long minutes = totalMillis / (1000 * 60);
        totalMillis = totalMillis - (1000 * 60 * minutes);
        long seconds = totalMillis / 1000;

        ret = String.format("%02d", hours)
                .concat(":")
                .concat(String.format("%02d", minutes))
                .concat(" ")
                .concat(String.format("%02d", seconds));

        return ret;
    }

    /**
     * Both locale branches return createDefaultAdRequest's result, so the request is the same in
     * any locale.
     */
    public static AdRequest createAdRequest() {
        if (Locale.getDefault().equals(Locale.JAPAN)) {
            return createDefaultAdRequest();
        } else {
            return createDefaultAdRequest();
        }
    }

    /**
     * A request with no extra options set on the builder.
     */
    public static AdRequest createDefaultAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }

    /**
     * Whole days from today's midnight to rewardTime, rounded down and never negative. Example:
     * rewardTime at today's midnight plus 2 days 6 hours gives 54 h / 24 = 2. A rewardTime in the
     * past gives 0.
     */
    public final int daysLeft() {
        Calendar today = Calendar.getInstance();
        truncateToDay(today);

        long diff = rewardTime - today.getTimeInMillis();
        if (diff < 0L) diff = 0L;
        long result = diff / 1000 / 60 / 60 / 24;
        return (int) result;
    }

    /**
     * Initializes the Mobile Ads SDK on every call, adds a new AdView to adContainerView, sizes it
     * as an anchored adaptive banner and loads adRequest. adWidthDp of 0 or less means the full
     * display width in dp.
     */
    public final void showBannerAd(
            String adUnitId,
            AdRequest adRequest,
            ViewGroup adContainerView,
            int adWidthDp
    ) {
        // SDKの初期化
        MobileAds.initialize(this, new PendingAdInit());

        // Banner Viewの設定
        AdView adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        adContainerView.addView(adView);

        int width = adWidthDp;
        // Converts the display width from pixels to dp. Example: 1080 px at density 2.75 gives
        // 392.7, truncated to 392.
        if (width <= 0) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            width = (int) (widthPixels / density);
        }

        // Anchored adaptive banner for the width in dp.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, width);
        // The size is set after the view joins its container but before loadAd, which needs the
        // size already set.
        adView.setAdSize(adSize);

        // 広告リクエスト実行
        adView.loadAd(adRequest);
    }
}
