/*
 * Checks and requests one runtime permission, then returns the outcome to the caller. The
 * permission name arrives in the "strPermission" extra. If it is already granted, the activity
 * finishes at once with RESULT_OK. Otherwise it asks the system with REQUEST_CODE, and
 * onRequestPermissionsResult finishes with RESULT_OK or RESULT_CANCELED. Every result Intent
 * carries the permission name and the noRepeat flag, so the caller can tell a plain denial from
 * one the system will not ask again.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionActivity extends AppCompatActivity {

    public String permission;
    /**
     * Set only after a denial for which the system reports no rationale to show. It is returned as
     * "isNoRepeet".
     */
    public boolean noRepeat = false;
    /**
     * Ties the request to its answer. Results with any other code are ignored in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1000;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // IntentからpermissionString取得
        Intent intent = getIntent();
        permission = intent.getStringExtra("strPermission");
        Log.d("hay_permission","check");
        Log.d("hay_permission","check_over23");
        // When the permission is already granted, no system dialog is shown and the caller gets
        // RESULT_OK at once.
        if(checkPermission(permission)){
            finishWithResult(true);
            return;
        }
        requestPermission(permission);
    }

    // 権限許可の確認
    boolean checkPermission(String permission) {
        Log.d("hay_permission","checkPermission_start");
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            Log.d("hay_permission","checkPermission_dis_granted");
            return false;
        } else {
            Log.d("hay_permission","checkPermission_granted");
            return true;
        }
    }

    // 権限許可のリクエスト
    void requestPermission(String permission) {
        Log.d("hay_permission","requestPermission_start");
        // Both branches make the same request; only the log message differs.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            Log.d("hay_permission","requestPermission_request");
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    REQUEST_CODE);
        } else {
            Log.d("hay_permission","rezuestLocationPermission_no_repeeted");
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    REQUEST_CODE);
        }
    }

    // 許可ダイアログからの結果
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d("hay_permission","onRequestPermissionResult_start");
        // REQUEST_CODE だった時の処理
        if (requestCode == REQUEST_CODE) {

            // Only the first entry is read, since exactly one permission is requested; an empty
            // result (an interrupted request) counts as a denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Log.d("hay_permission","onRequestPermissionResult_granted");
                finishWithResult(true);
            }else{
                Log.d("hay_permission","onRequestPermissionResult_dis_granted");
                // 「今後表示しない」が選択されたか否かで処理を分ける
                if (!shouldShowRequestPermissionRationale(permission)) {
                    noRepeat = true;
                    Log.d("hay_permission","onRequestPermissionResult_no_repeet");
                }
                finishWithResult(false);
            }
        }
    }

    /**
     * setResult must come before finish() for the caller to receive it. Both outcomes carry the
     * same two extras, and only the result code differs.
     */
    public final void finishWithResult(boolean isGranted){

        // 結果をIntentに格納する
        Intent intent = new Intent();
        intent.putExtra("strPermission",permission);
        intent.putExtra("isNoRepeet",noRepeat);

        // 結果を返す
        if(isGranted)
            setResult(RESULT_OK,intent);
        else
            setResult(RESULT_CANCELED,intent);
        finish();

    }

}
