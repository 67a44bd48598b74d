/*
 * Runs one of several deferred actions picked by the kind code `h`, using the two stored objects
 * `j` and `k` and the int `i`. The three constructors differ only in argument order, and the
 * `BottomSheetBehavior` one always sets kind 2. The actions are: posting a notification, applying
 * a typeface and style, calling `H` on a bottom sheet behaviour, and passing a result or a send
 * failure to `i_2`. Each cast in `run` holds only if the constructor got the objects that kind
 * expects; otherwise it throws `ClassCastException`.
 */
package androidx.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class h_2 implements Runnable {
    /**
     * Picks the branch in `run`, and any value other than 0 to 5 takes the default branch.
     */
    public final int h;
    public final Object j;
    public final Object k;
    /**
     * Used as notification id, typeface style, request code or bottom sheet argument, depending on
     * the kind.
     */
    public final int i;

    public h_2(Object target, int code, Object extra, int kind) {
        this.h = kind;
        this.j = target;
        this.i = code;
        this.k = extra;
    }

    public h_2(BottomSheetBehavior target, View extra, int code) {
        this.h = 2;
        this.j = target;
        this.k = extra;
        this.i = code;
    }

    public h_2(Object extra, Object target, int code, int kind) {
        this.h = kind;
        this.k = extra;
        this.j = target;
        this.i = code;
    }

    @Override
    public final void run() {
        switch (this.h) {
            case 5:
                SystemForegroundService service = (SystemForegroundService) this.j;

                Notification notification = (Notification) this.k;
                NotificationManager notificationManager = service.l;

                // Posting with the same id again replaces that service's existing notification
                // instead of adding a second one.
                notificationManager.notify(this.i, notification);
                return;
            case 4:
                ((TextView) this.k).setTypeface((Typeface) this.j, this.i);
                return;
            case 3:
                ((h2.g) this.k).b((Intent) this.j, this.i);
                return;
            case 2:
                ((BottomSheetBehavior) this.j).H((View) this.k, this.i, false);
                return;
            case 1:
                i_2 contract = (i_2) this.j;
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException) this.k;
                // Wraps the send failure in an Intent, so the receiver gets it as an extra instead
                // of a thrown exception.
                Intent fillIn = new Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception);
                // The result code 0 equals `Activity.RESULT_CANCELED`.
                contract.a(this.i, 0, fillIn);
                return;
            case 0:
                i_2 contract2 = (i_2) this.j;
                Object obj = ((d2.j_2) this.k).i;
                int requestCode = this.i;

                String key = (String) contract2.a.get(requestCode);
                // A request code with no key in `contract2.a` is dropped without any effect.
                if (key == null) {
                    return;
                }
                androidx.activity.result.f_2 callbackAndContract = (androidx.activity.result.f_2) contract2.e.get(key);
                // With no entry for the key, the value is stored in `f` under that key, replacing
                // any earlier one, and the key is removed from `g`.
                if (callbackAndContract == null) {
                    contract2.g.remove(key);
                    contract2.f.put(key, obj);
                } else {
                    androidx.activity.result.c_2 callback = callbackAndContract.a;
                    // The callback fires only while the key is still in `d_2`. Removing it means a
                    // second result for the same key is not delivered.
                    if (contract2.d_2.remove(key)) {
                        callback.f(obj);
                    }
                }
                return;
            default:
                ((p.e_2) this.j).i.e(this.i, (Bundle) this.k);
                return;
        }
    }
}
