package app.ui;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.internal.ads.zq;
import com.zenritix.count9.BackupExActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.R;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Mode 0 writes a backup to the chosen Uri. Any other mode restores from it.
 */
public final class BackupResultCallback implements androidx.activity.result.c_2 {

    public final int mode;
    public final BackupExActivity activity;

    public BackupResultCallback(BackupExActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void f(Object obj) {
        androidx.activity.result.b_2 result = (androidx.activity.result.b_2) obj;
        switch (mode) {
            case 0: {
                // -1 is the value of Activity.RESULT_OK. A cancelled pick writes nothing and
                // leaves the activity open.
                if (result.h == -1) {
                    Intent intent = result.i;
                    if (intent != null) {
                        Uri data = intent.getData();
                        ArrayList sessionExport = new ArrayList();
                        ArrayList sessionLines = new ArrayList();
                        ArrayList matchExport = new ArrayList();
                        ArrayList matchLines = new ArrayList();
                        sessionExport = this.activity.globals.buildSessionExport();
                        matchExport = this.activity.globals.buildMatchExport();
                        Iterator it = sessionExport.iterator();
                        while (it.hasNext()) {
                            // Commas are escaped before joining. The restore branch reverses this
                            // exactly, so the two replacements have to stay in step.
                            sessionLines.add(((String) it.next()).replaceAll(",", "@CoMMa@"));
                        }
                        Iterator it2 = matchExport.iterator();
                        while (it2.hasNext()) {
                            matchLines.add(((String) it2.next()).replaceAll(",", "@CoMMa@"));
                        }
                        String sessionText = BackupExActivity.listToString(sessionLines);
                        String matchText = BackupExActivity.listToString(matchLines);
                        // The app name is prefixed before encoding. On restore, a part is dropped
                        // unless it begins with this prefix once decoded.
                        sessionText = this.activity.getString(R.string.app_name) + sessionText;
                        matchText = this.activity.getString(R.string.app_name) + matchText;
                        sessionText = PlayerResources.decodeText(sessionText);
                        matchText = PlayerResources.decodeText(matchText);
                        // Restore splits at the first @DataMatch@, so neither part may contain
                        // that marker.
                        String output = sessionText + "@DataMatch@" + matchText;
                        try (OutputStream outputStream = this.activity.getContentResolver().openOutputStream(data)) {
                            if (outputStream != null) {
                                // getBytes uses the platform default charset.
                                outputStream.write(output.getBytes());
                            }
                        } catch (Exception e) {
                            // A write failure is only logged, and the activity still finishes
                            // below.
                            e.printStackTrace();
                        }
                        zq adView;
                        if (this.activity.globals.initialized) {
                            adView = this.activity.ad;
                            if (adView != null) {
                                adView.c(this.activity);
                            }
                        }
                        this.activity.finish();
                    }
                }
                return;
            }
            default: {
                if (result.h == -1) {
                    Intent intent2 = result.i;
                    String text;
                    if (intent2 != null) {
                        Uri data2 = intent2.getData();
                        try {
                            text = this.activity.readText(data2);
                        } catch (IOException e) {
                            e.printStackTrace();
                            text = "";
                        }
                    } else {
                        text = "";
                    }
                    int index = text.indexOf("@DataMatch@");
                    String sessionText = text.substring(0, index);
                    // 11 is the length of "@DataMatch@".
                    String matchText = text.substring(index + 11);
                    sessionText = PlayerResources.decodeText(sessionText);
                    matchText = PlayerResources.decodeText(matchText);
                    String appName = this.activity.getString(R.string.app_name);
                    // A part without the app-name prefix becomes empty and is skipped below.
                    sessionText = appName.equals(sessionText.substring(0, appName.length())) ? sessionText.substring(appName.length()) : "";
                    appName = this.activity.getString(R.string.app_name);
                    matchText = appName.equals(matchText.substring(0, appName.length())) ? matchText.substring(appName.length()) : "";
                    // msg_restore3 appears unless both the session part and the match part were
                    // non-empty.
                    boolean failed = true;
                    boolean sessionFailed;
                    if (!sessionText.equals("")) {
                        ArrayList sessionSplit = new ArrayList();
                        ArrayList sessionLines = new ArrayList();
                        sessionSplit = BackupExActivity.stringToList(sessionText);
                        Iterator it3 = sessionSplit.iterator();
                        while (it3.hasNext()) {
                            sessionLines.add(((String) it3.next()).replaceAll("@CoMMa@", ","));
                        }
                        this.activity.globals.parseSessionData(sessionLines);
                        this.activity.globals.showCenterToast(this.activity.getResources().getString(R.string.msg_restore2), 0);
                        Globals globals = this.activity.globals;
                        globals.showSaveMessage(this.activity.findViewById(android.R.id.content));
                        globals.runTask(new d2.j_2(22, globals));
                        this.activity.finish();
                        sessionFailed = false;
                    } else {
                        sessionFailed = true;
                    }
                    if (!matchText.equals("")) {
                        ArrayList matchSplit = new ArrayList();
                        ArrayList matchLines = new ArrayList();
                        matchSplit = BackupExActivity.stringToList(matchText);
                        Iterator it4 = matchSplit.iterator();
                        while (it4.hasNext()) {
                            matchLines.add(((String) it4.next()).replaceAll("@CoMMa@", ","));
                        }
                        this.activity.globals.parseMatchData(matchLines);
                        this.activity.globals.showCenterToast(this.activity.getResources().getString(R.string.msg_restore2), 0);
                        Globals globals = this.activity.globals;
                        globals.busy = true;
                        new s4.e_2(12).l(globals);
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
