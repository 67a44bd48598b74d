/*
 * Builds the break settings screen. onCreate fills five spinners from string-array resources, then
 * selects each one from a static boolean in Globals: false picks item 0 and true picks item 1. The
 * Cancel, OK and app-setting buttons share one listener class, told apart by an integer.
 * hasSpinnerSelection reports whether a spinner sits past its first item.
 */
package com.zenritix.count9;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.activity.EdgeToEdge;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.ViewCompat;

import app.ui.WindowInsetsListener;

import app.ui.SettingBreakClickListener;

public class SettingBreakActivity extends AppCompatActivity {
	/**
	 * Application object fetched in onCreate; the spinner start values come from static Globals
	 * fields instead.
	 */
	public Globals globals;

	public final static int NOT_SET = 0;

	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_break);

		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		EdgeToEdge.enable(this);

		//システムバーへの対応
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.setting_break_main), new WindowInsetsListener(27));

		//グローバル変数の取得
		globals = (Globals) getApplication();

		//キャンセルボタンのイベント登録
		View btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new SettingBreakClickListener(this,0));

		//OKボタンのイベント登録
		findViewById(R.id.btnOk).setOnClickListener(new SettingBreakClickListener(this,1));

		//アプリ設定ボタンのイベント登録
		findViewById(R.id.btnAppSetting).setOnClickListener(new SettingBreakClickListener(this,2));

		//ブレイクイン設定
		final Spinner spBreakIn = findViewById(R.id.spBreakIn);
		ArrayAdapter<String> adpBreakIn = new ArrayAdapter<String>(this,R.layout.spinner_item);

		// ドロップダウンのレイアウトを設定
		adpBreakIn.setDropDownViewResource(R.layout.spinner_dropdown_item);
		adpBreakIn.clear();

		//スピナー項目の設定
		String[] lstBreakInType = getResources().getStringArray(R.array.lst_setting_break_breakin);
		// Items are added in resource order, so positions 0 and 1 are the ones selectSpinnerItem
		// maps false and true to.
		for (String str : lstBreakInType) {
			adpBreakIn.add(str);
		}

		spBreakIn.setAdapter(adpBreakIn);

		//ボール選択
		final Spinner spPickBall = findViewById(R.id.spPickBall);
		ArrayAdapter<String> adpPickBall = new ArrayAdapter<String>(this,R.layout.spinner_item);

		// ドロップダウンのレイアウトを設定
		adpPickBall.setDropDownViewResource(R.layout.spinner_dropdown_item);
		adpPickBall.clear();

		//スピナー項目の設定
		String[] lstPickBallType = getResources().getStringArray(R.array.lst_setting_break_pickball);
		for (String str : lstPickBallType) {
			adpPickBall.add(str);
		}

		spPickBall.setAdapter(adpPickBall);

		//非合法ブレイクの除外設定
		final Spinner spExceptIllegalBreakRate = findViewById(R.id.spExceptIllegalBreakRate);
		final Spinner spExceptIllegalBreakIn = findViewById(R.id.spExceptIllegalBreakIn);
		final Spinner spExceptIllegalPickBall = findViewById(R.id.spExceptIllegalPickBall);

		// One adapter instance backs all three illegal-break spinners, so they show the same list,
		// and any change to its contents shows in all three.
		ArrayAdapter<String> adpIllegal = new ArrayAdapter<String>(this,R.layout.spinner_item);

		// ドロップダウンのレイアウトを設定
		adpIllegal.setDropDownViewResource(R.layout.spinner_dropdown_item);
		adpIllegal.clear();

		//スピナー項目の設定
		String[] lstIllegal = getResources().getStringArray(R.array.lst_illegal);
		for (String str : lstIllegal) {
			adpIllegal.add(str);
		}

		spExceptIllegalBreakRate.setAdapter(adpIllegal);
		spExceptIllegalBreakIn.setAdapter(adpIllegal);
		spExceptIllegalPickBall.setAdapter(adpIllegal);

		//スピナーの設定状況を反映
		selectSpinnerItem(R.id.spBreakIn,Globals.breakInSuccess);
		selectSpinnerItem(R.id.spPickBall,Globals.pickBallSuccess);
		selectSpinnerItem(R.id.spExceptIllegalBreakRate,Globals.exceptIllegalBreakRate);
		selectSpinnerItem(R.id.spExceptIllegalBreakIn,Globals.exceptIllegalBreakIn);
		selectSpinnerItem(R.id.spExceptIllegalPickBall,Globals.exceptIllegalPickBall);
	}

	/**
	 * スピナーで値が設定されているか検索する。
	 * @return スピナーで値が選択されている場合、trueを返す
	 */
	public boolean hasSpinnerSelection(int resId) {
		boolean ret;

		Spinner sp = findViewById(resId);
		// Position 0 and INVALID_POSITION (-1, nothing selected) both return false; only position
		// 1 or higher counts as a selection.
		if(sp.getSelectedItemPosition() > 0) {
			ret = true;
		}
		else {
			ret = false;
		}

		return ret;
	}

	/**
	 * スピナーの選択状況をグローバル変数の値に基づいて設定する。
	 */
	public void selectSpinnerItem(int resId,boolean flag) {
		Spinner sp = findViewById(resId);

		// Guards against too few items: with a single-item adapter and flag true, 1 < 1 fails and
		// the current selection is left as it was.
		if((flag ? 1 : 0) < sp.getAdapter().getCount()) {
			sp.setSelection(flag ? 1 : 0);
		}
	}
}
