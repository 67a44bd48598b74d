/*
 * Handles a document picker's result for a backup screen: mode 0 writes the app's session and
 * match data to the chosen URI, and any other mode reads such a file back and restores it. A
 * backup holds two parts joined by "@DataMatch@"; each part is its entries with commas replaced by
 * "@CoMMa@", joined, prefixed with the app name and passed through PlayerResources.decodeText.
 * Restore reverses these steps and drops any part that lacks the app-name prefix. Both paths act
 * only when the result code is -1, which is Activity.RESULT_OK.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.zenritix.count9.BackupExActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import tasks.DataFileSaver;
import webkit.support.DateAxisResultSaveCallback;

public final class BackupResultCallback implements ActivityResultCallback<ActivityResult> {

    /**
     * 0 selects export; any other value selects restore.
     */
    public final int mode;
    public final BackupExActivity activity;

    public BackupResultCallback(BackupExActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (mode) {
            case 0: {
                // A cancelled picker or a result without data does nothing.
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Uri uri = intent.getData();
                        ArrayList sessionExport = new ArrayList();
                        ArrayList sessionLines = new ArrayList();
                        ArrayList matchExport = new ArrayList();
                        ArrayList matchLines = new ArrayList();
                        sessionExport = this.activity.globals.buildSessionExport();
                        matchExport = this.activity.globals.buildMatchExport();
                        // Commas inside entries become "@CoMMa@" so restore can split on commas
                        // with splitComma and turn the marker back into commas afterwards.
                        Iterator it = sessionExport.iterator();
                        while (it.hasNext()) {
                            sessionLines.add(((String) it.next()).replaceAll(",", "@CoMMa@"));
                        }
                        Iterator it2 = matchExport.iterator();
                        while (it2.hasNext()) {
                            matchLines.add(((String) it2.next()).replaceAll(",", "@CoMMa@"));
                        }
                        String sessionText = BackupExActivity.joinStrings(sessionLines);
                        String matchText = BackupExActivity.joinStrings(matchLines);
                        // Each part gets the app name in front; restore strips it and treats a
                        // part without it as empty.
                        sessionText = this.activity.getString(R.string.app_name) + sessionText;
                        matchText = this.activity.getString(R.string.app_name) + matchText;
                        sessionText = PlayerResources.decodeText(sessionText);
                        matchText = PlayerResources.decodeText(matchText);
                        String output = sessionText + "@DataMatch@" + matchText;
                        try (OutputStream outputStream = this.activity.getContentResolver().openOutputStream(uri)) {
                            if (outputStream != null) {
                                // UTF-8, the charset readTextFromUri reads back (and Android's default).
                                outputStream.write(output.getBytes(StandardCharsets.UTF_8));
                            }
                        } catch (Exception e) {
                            // A write failure is logged and reported, and the activity stays open.
                            e.printStackTrace();
                            this.activity.globals.showCenterToast(this.activity.getString(R.string.backup_failed), 0);
                            return;
                        }
                        // After a successful write, an interstitial is shown only when globals is
                        // initialized and the activity holds an ad; the activity then finishes.
                        InterstitialAd interstitialAd;
                        if (this.activity.globals.initialized) {
                            interstitialAd = this.activity.interstitialAd;
                            if (interstitialAd != null) {
                                interstitialAd.show(this.activity);
                            }
                        }
                        this.activity.finish();
                    }
                }
                return;
            }
            default: {
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    // No intent, or an IOException while reading, leaves text empty, which ends in
                    // the msg_restore3 toast.
                    String text;
                    if (intent != null) {
                        Uri uri = intent.getData();
                        try {
                            text = this.activity.readTextFromUri(uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            text = "";
                        }
                    } else {
                        text = "";
                    }
                    int index = text.indexOf("@DataMatch@");
                    // A file without the marker has no match part (and is refused below unless
                    // its session part has the prefix).
                    if (index < 0) index = text.length();
                    String sessionText = text.substring(0, index);
                    // "@DataMatch@" is 11 characters, so the match part starts right after it:
                    // "AB@DataMatch@CD" gives index 2, session "AB" and match "CD". Math.min keeps
                    // the start at text.length() when the marker is absent.
                    String matchText = text.substring(Math.min(index + 11, text.length()));
                    sessionText = PlayerResources.decodeText(sessionText);
                    matchText = PlayerResources.decodeText(matchText);
                    String appName = this.activity.getString(R.string.app_name);
                    sessionText = sessionText.startsWith(appName) ? sessionText.substring(appName.length()) : "";
                    appName = this.activity.getString(R.string.app_name);
                    matchText = matchText.startsWith(appName) ? matchText.substring(appName.length()) : "";
                    // failed ends false only when both parts were restored; if either part is
                    // empty, msg_restore3 is shown, even after a msg_restore2 toast for the other
                    // part.
                    boolean failed = true;
                    boolean sessionFailed;
                    if (!sessionText.equals("")) {
                        ArrayList sessionSplit = new ArrayList();
                        ArrayList sessionLines = new ArrayList();
                        sessionSplit = BackupExActivity.splitComma(sessionText);
                        Iterator it3 = sessionSplit.iterator();
                        while (it3.hasNext()) {
                            sessionLines.add(((String) it3.next()).replaceAll("@CoMMa@", ","));
                        }
                        // Session entries are parsed into globals, then saved through a
                        // DateAxisResultSaveCallback task run by globals.
                        this.activity.globals.parseSessionData(sessionLines);
                        this.activity.globals.showCenterToast(this.activity.getResources().getString(R.string.msg_restore2), 0);
                        Globals globals = this.activity.globals;
                        globals.showSaveMessage(this.activity.findViewById(android.R.id.content));
                        globals.runTask(new DateAxisResultSaveCallback(22, globals));
                        this.activity.finish();
                        sessionFailed = false;
                    } else {
                        sessionFailed = true;
                    }
                    if (!matchText.equals("")) {
                        ArrayList matchSplit = new ArrayList();
                        ArrayList matchLines = new ArrayList();
                        matchSplit = BackupExActivity.splitComma(matchText);
                        Iterator it4 = matchSplit.iterator();
                        while (it4.hasNext()) {
                            matchLines.add(((String) it4.next()).replaceAll("@CoMMa@", ","));
                        }
                        this.activity.globals.parseMatchData(matchLines);
                        this.activity.globals.showCenterToast(this.activity.getResources().getString(R.string.msg_restore2), 0);
                        Globals globals = this.activity.globals;
                        // The match part is parsed into globals and then written out by
                        // DataFileSaver, with globals marked busy before it starts.
                        globals.busy = true;
                        new DataFileSaver(12).start(globals);
                        this.activity.finish();
                        failed = sessionFailed;
                    }
                    if (failed) {
                        this.activity.globals.showCenterToast(this.activity.getString(R.string.msg_restore3), 0);
                    }
                }
                return;
            }
        }
    }
}
