package androidx.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.k0_2;
import androidx.work.Worker;

import com.google.android.gms.internal.ads.iw;
import com.google.android.gms.internal.ads.kw;
import com.google.android.gms.internal.ads.sq;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.zenritix.count9.GameActivity;
import com.zenritix.count9.GameProActivity;
import com.zenritix.count9.Globals;
import com.zenritix.count9.MatchActivity;
import com.zenritix.count9.R;

import app.ui.MatchTimerTask;
import app.ui.PostTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

import l3.l2_2;
import l3.n2_2;

/**
 * Runnable that picks its action by the kind tag h on the single target i. Each case casts i to
 * its own type, so the kind and the target must be paired correctly.
 */
public final class j_2 implements java.lang.Runnable {
    public final int h;
    public final Object i;

    public j_2(int kind, Object target) {
        this.h = kind;
        this.i = target;
    }

    /**
     * The source argument is not kept. Only the target is stored, under kind 18.
     */
    public j_2(i4.h_2 source, c2.c_2 target) {
        this.h = 18;
        this.i = target;
    }

    @Override
    public final void run() {
        switch (this.h) {
            case 0:
                // Only these two exceptions are swallowed, and only when their message matches
                // this text exactly. Any other message is rethrown, so a change in platform
                // wording makes them surface.
                try {
                    n_2.d((n_2) this.i);
                    return;
                } catch (IllegalStateException exception) {
                    if (!TextUtils.equals(exception.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw exception;
                    }
                    return;
                } catch (NullPointerException exception2) {
                    if (!TextUtils.equals(exception2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw exception2;
                    }
                    return;
                }
            case 1:
                androidx.fragment.app.f_2 animationInfo = (androidx.fragment.app.f_2) this.i;
                animationInfo.b.endViewTransition(animationInfo.c);
                animationInfo.d.d();
                return;
            case 2:
                androidx.fragment.app.n_2 dialogFragment = (androidx.fragment.app.n_2) this.i;
                dialogFragment.e0.onDismiss(dialogFragment.m0);
                return;
            case 3:
                ((k0_2) this.i).z(true);
                return;
            case 4:
                androidx.lifecycle.y_2 liveData = (androidx.lifecycle.y_2) this.i;
                Object obj;
                // The pending value is read and reset to the sentinel k in one step under lock a.
                // e() then runs outside the lock with the value it took.
                synchronized (liveData.a) {
                    obj = liveData.f;
                    liveData.f = androidx.lifecycle.y_2.k;
                }
                liveData.e(obj);
                return;
            case 5:
                androidx.viewpager2.adapter.d adapter = (androidx.viewpager2.adapter.d) this.i;
                adapter.k = false;
                adapter.n();
                return;
            case 6:
                View endIconView = ((TextInputLayout) this.i).j.n;
                // jumpDrawablesToCurrentState after the click makes the state drawables show their
                // final state at once instead of animating.
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            case 7:
                Worker worker = (Worker) this.i;
                try {
                    // Both the result and any Throwable, Errors included, go to m. Nothing thrown
                    // by doWork escapes run().
                    e2.k_2 result = worker.doWork();
                    worker.m.i(result);
                } catch (Throwable throwable) {
                    worker.m.j(throwable);
                }
                return;
            case 8:
                f.h0_2 appCompatDelegateImpl = (f.h0_2) this.i;
                Window.Callback callback = appCompatDelegateImpl.c;
                Menu menu = appCompatDelegateImpl.g0();
                // The null-safe cast means w() and v() run only for an l.l_2 menu. v() sits in
                // finally so it still runs if a callback throws. If either callback returns false,
                // the menu is left empty.
                l.l_2 menuBuilder = (menu instanceof l.l_2) ? (l.l_2) menu : null;
                if (menuBuilder != null) {
                    menuBuilder.w();
                }
                try {
                    menu.clear();
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.v();
                    }
                }
            case 9:
                f5.c_2 bottomSheetCallback = (f5.c_2) this.i;
                // b is cleared first. While the drag helper's f() is true, a(c) runs again.
                // Otherwise settling to c happens only when P is 2, and any other state does
                // nothing.
                bottomSheetCallback.b = false;
                BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) bottomSheetCallback.e;
                u0.e_2 viewDragHelper = sheetBehavior.Q;
                if (viewDragHelper != null && viewDragHelper.f()) {
                    bottomSheetCallback.a(bottomSheetCallback.c);
                    return;
                } else if (sheetBehavior.P == 2) {
                    sheetBehavior.F(bottomSheetCallback.c);
                    return;
                } else {
                    return;
                }
            case 10:
                s4.e_2 hsdpLoadingDialog = (s4.e_2) this.i;
                Activity activity = (Activity) hsdpLoadingDialog.i;
                View view = (View) hsdpLoadingDialog.k;
                if (view != null) {
                    // In picture-in-picture on API 24+, L() is called instead of resizing. Without
                    // a view or layout params nothing changes.
                    if (Build.VERSION.SDK_INT >= 24 && activity.isInPictureInPictureMode()) {
                        hsdpLoadingDialog.L();
                        return;
                    }
                    try {
                        android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) view.getLayoutParams();
                        if (params != null) {
                            int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.sdk_hsdp_loading_ui_height);
                            // Height is the smaller of the resource size and 60% of L(activity).
                            // For example, L = 1000 gives a cap of 600, so a 720 resource becomes
                            // 600.
                            int maxContentHeight = (int) (a.a_2.L(activity) * 0.6f);
                            params.height = Math.min(dimensionPixelSize, maxContentHeight);
                            // Above 640dp the width comes from J(activity, 640). Otherwise it is
                            // -1, which is MATCH_PARENT.
                            boolean isLandscape = activity.getResources().getConfiguration().screenWidthDp > 640;
                            if (isLandscape) {
                                params.width = a.a_2.J(activity, 640);
                            } else {
                                params.width = -1;
                            }
                            ((WindowManager) hsdpLoadingDialog.j).updateViewLayout(view, params);
                            Log.i("HsdpLoadingPanel", "updateLoadingView: updated window size.");
                            return;
                        }
                        return;
                    } catch (RuntimeException e) {
                        Log.e("HsdpLoadingPanel", "updateLoadingView: error updating window size.", e);
                        return;
                    }
                }
                return;
            case 11:
                Runnable runnable = (Runnable) this.i;
                // RuntimeExceptions from the wrapped task are logged and dropped. Errors still
                // propagate.
                try {
                    runnable.run();
                    return;
                } catch (RuntimeException e) {
                    Log.e("ServiceConnMgrImpl", "error caused by ", e);
                    return;
                }
            case 12:
                g6.t_2 hwgsServiceConnectionMgr = ((g6.s_2) this.i).a;
                // Unlinking, clearing k and calling b() happen only while a service interface is
                // held. f is cleared either way.
                if (hwgsServiceConnectionMgr.k != null) {
                    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                        Log.i("ServiceConnMgrImpl", "unlinkToDeath");
                    }
                    IInterface iInterface = hwgsServiceConnectionMgr.k;
                    Objects.requireNonNull(iInterface);
                    iInterface.asBinder().unlinkToDeath(hwgsServiceConnectionMgr.i, 0);
                    hwgsServiceConnectionMgr.k = null;
                    Log.i("ServiceConnMgrImpl", "notifyOnDisconnected in onServiceDisconnected()");
                    hwgsServiceConnectionMgr.b();
                }
                hwgsServiceConnectionMgr.f = false;
                return;
            case 13:
                // Each entry gets a(4) and is then removed through the iterator, so the map ends
                // empty without a ConcurrentModificationException.
                Iterator<g6.n_2> iterator = ((g6.g) this.i).c.values().iterator();
                while (iterator.hasNext()) {
                    g6.n_2 service = iterator.next();
                    service.a(4);
                    iterator.remove();
                }
                Log.d("HsdpClientImpl", "HSDP overlays: empty");
                return;
            case 14:
                h.e_2 shadowDrawable = (h.e_2) this.i;
                shadowDrawable.a(true);
                shadowDrawable.invalidateSelf();
                return;
            case 15:
                ((i4.k_2) this.i).e();
                return;
            case 16:
                h4.c_2 client = ((i4.k_2) ((d2.j_2) this.i).i).i;
                client.c(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 17:
                ((i4.s_2) this.i).o.b(new g4.b_2(4, null, null));
                return;
            case 18:
                throw null;
            case 19:
                PostTask postTask = (PostTask) this.i;
                GameActivity gameActivity = (GameActivity) postTask.host;
                // Each run adds one tick. Finishing happens on the first tick that takes the count
                // past 100, and the timer is cancelled first.
                gameActivity.savedTick++;
                gameActivity.counterView.setProgress(gameActivity.savedTick);
                if (gameActivity.savedTick > 100) {
                    gameActivity.cancelTimer();
                    // The rewarded ad is attempted only when infoState is 2 and globals are
                    // initialized. A missing ad is only logged.
                    if (gameActivity.infoState == 2 && gameActivity.globals.initialized) {
                        kw rewardedAd = gameActivity.rewardedAd;
                        if (rewardedAd != null) {
                            rewardedAd.b(gameActivity, new x5.f_2(26));
                        } else {
                            android.util.Log.d("hay_reward", "The rewarded ad wasn't ready yet.");
                        }
                    }
                    gameActivity.showInfo(false, true);
                    gameActivity.onNextBall();
                    Button infoOkButton = (Button) gameActivity.findViewById(R.id.btnInfoOk);
                    infoOkButton.setBackgroundResource(R.drawable.btn_info_ok_on);
                    // -16777216 is 0xFF000000, opaque black.
                    infoOkButton.setTextColor(-16777216);
                    return;
                }
                return;
            case 20:
                PostTask postTask2 = (PostTask) this.i;
                GameProActivity proActivity = (GameProActivity) postTask2.host;
                // Same pattern as the case above using the pro activity's own fields. Past 100 the
                // timers are stopped before the panel changes.
                proActivity.paceProgress++;
                proActivity.counterCircle.setProgress(proActivity.paceProgress);
                if (proActivity.paceProgress > 100) {
                    proActivity.stopTimers();
                    if (proActivity.infoLevel == 2 && proActivity.globals.initialized) {
                        kw rewardAd = proActivity.rewardAd;
                        if (rewardAd != null) {
                            rewardAd.b(proActivity, new g4.i_2(27));
                        } else {
                            android.util.Log.d("hay_reward", "The rewarded ad wasn't ready yet.");
                        }
                    }
                    proActivity.showInfoPanel(false, true);
                    proActivity.onNextBall();
                    Button infoOkButton2 = (Button) proActivity.findViewById(R.id.btnInfoOk);
                    infoOkButton2.setBackgroundResource(R.drawable.btn_info_ok_on);
                    infoOkButton2.setTextColor(-16777216);
                    return;
                }
                return;
            case 21:
                PostTask postTask3 = (PostTask) this.i;
                GameProActivity proActivity2 = (GameProActivity) postTask3.host;
                // Past 100, breakState is set to 1 before applyBreakSelection so the selection
                // sees it.
                proActivity2.messageState++;
                proActivity2.breakOkCircle.setProgress(proActivity2.messageState);
                GameProActivity proActivity3 = (GameProActivity) postTask3.host;
                if (proActivity3.messageState > 100) {
                    proActivity3.stopTimers();
                    Button breakOkButton = (Button) ((GameProActivity) postTask3.host).findViewById(R.id.btnBreakOk);
                    breakOkButton.setBackgroundResource(R.drawable.btn_rack_ok_on);
                    GameProActivity proActivity4 = (GameProActivity) postTask3.host;
                    proActivity4.breakState = 1;
                    GameProActivity.applyBreakSelection(proActivity4);
                    return;
                }
                return;
            case 22:
                MatchTimerTask matchTask = (MatchTimerTask) this.i;
                MatchActivity matchActivity = matchTask.activity;
                // Past 100, timers are cancelled before confirmFoul so no further tick runs the
                // confirm again.
                matchActivity.foulProgress++;
                matchActivity.foulOkCircle.setProgress(matchActivity.foulProgress);
                MatchActivity matchActivity2 = matchTask.activity;
                if (matchActivity2.foulProgress > 100) {
                    matchActivity2.cancelTimers();
                    matchTask.activity.findViewById(R.id.btnFoulOk).setBackgroundResource(R.drawable.btn_rack_ok_on);
                    MatchActivity.confirmFoul(matchTask.activity);
                    return;
                }
                return;
            case 23:
                MatchTimerTask matchTask2 = (MatchTimerTask) this.i;
                MatchActivity matchActivity3 = matchTask2.activity;
                // Same as the foul countdown but confirms the break.
                matchActivity3.breakProgress++;
                matchActivity3.breakOkCircle.setProgress(matchActivity3.breakProgress);
                MatchActivity matchActivity4 = matchTask2.activity;
                if (matchActivity4.breakProgress > 100) {
                    matchActivity4.cancelTimers();
                    matchTask2.activity.findViewById(R.id.btnBreakOk).setBackgroundResource(R.drawable.btn_rack_ok_on);
                    MatchActivity.confirmBreak(matchTask2.activity);
                    return;
                }
                return;
            case 24:
                Log.d("debug", "doInBackground()");
                Globals globals = (Globals) ((s4.e_2) this.i).i;
                Objects.requireNonNull(globals);
                globals.saveMatchFile(((Globals) ((s4.e_2) this.i).i).busy);
                // The follow-up is posted to the main looper, so it runs there whatever thread ran
                // this.
                new Handler(Looper.getMainLooper()).post(new d(11, this));
                return;
            case 25:
                Log.d("debug", "doInBackground()");
                Globals globals2 = (Globals) ((s4.e_2) this.i).i;
                Objects.requireNonNull(globals2);
                boolean isBusy = ((Globals) ((s4.e_2) this.i).i).busy;
                Log.d("hay_backup", "saveDataFile");
                // There is nothing to save only when not busy and both lists are empty. Busy
                // always clears nothingToSave, so a busy save proceeds even after an empty one.
                if (!isBusy && globals2.sessions.size() == 0 && globals2.matches.size() == 0) {
                    globals2.nothingToSave = true;
                    Log.d("hay_backup", "saveDataFile_lstPlayer_size_0");
                } else {
                    if (isBusy) {
                        globals2.nothingToSave = false;
                    }
                    // saving makes an overlapping call skip the write. It is reset after the
                    // attempt, including when an IOException occurs.
                    if (globals2.saving) {
                        Log.d("hay_backup", "saveDataFile_isSaving");
                    } else if (globals2.nothingToSave) {
                        Log.d("hay_backup", "saveDataFile_isError");
                    } else {
                        Log.d("hay_backup", "saveDataFile_do");
                        globals2.saving = true;
                        ArrayList<String> lines = globals2.buildSessionExport();
                        try {
                            // Mode 0 is MODE_PRIVATE, so Data.txt is replaced on each save. Every
                            // line is written with a trailing newline in UTF-8.
                            FileOutputStream output = globals2.openFileOutput("Data.txt", 0);
                            PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, "UTF-8"));
                            Iterator<String> lineIterator = lines.iterator();
                            while (lineIterator.hasNext()) {
                                String line = lineIterator.next();
                                writer.append(line + "\n");
                            }
                            writer.close();
                        } catch (IOException e) {
                            // The error message is shown as a toast; the save is not retried.
                            globals2.showToast(e.getMessage());
                        }
                        globals2.saving = false;
                    }
                }
                new Handler(Looper.getMainLooper()).post(new d(12, this));
                return;
            case 26:
                l3.x_2 responseInfoParcel = ((l2_2) this.i).h.h;
                // With no listener nothing is reported. A RemoteException from the notify is
                // logged and not rethrown.
                if (responseInfoParcel != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        responseInfoParcel.t(1);
                        return;
                    } catch (RemoteException e) {
                        q3.i_2.g("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 27:
                // Same handling as the case above for this listener.
                l3.x_2 interstitialAdParcel = ((n2_2) this.i).h;
                if (interstitialAdParcel != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        interstitialAdParcel.t(1);
                        return;
                    } catch (RemoteException e) {
                        q3.i_2.g("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 28:
                sq initializationStatusListener = ((l3.o2_2) this.i).h;
                if (initializationStatusListener != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        // Completion is reported with an empty status list.
                        initializationStatusListener.Q2(Collections.emptyList());
                        return;
                    } catch (RemoteException e) {
                        q3.i_2.g("Could not notify onComplete event.", e);
                        return;
                    }
                } else {
                    return;
                }
            default:
                // A null callback is skipped. A RemoteException is logged.
                iw adLoadCallback = (iw) this.i;
                if (adLoadCallback != null) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        adLoadCallback.x(1);
                        return;
                    } catch (RemoteException e) {
                        q3.i_2.i("#007 Could not call remote method.", e);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
