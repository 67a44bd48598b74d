/*
 * Screen for backing up to, and restoring from, a text document the user picks through the system
 * document picker, with a button to the older backup screen and optional ads. Each button click
 * builds an intent and hands it to a launcher, and the picker's result goes to a
 * BackupResultCallback created with 0 for the create launcher and 1 for the open launcher. The
 * static helpers join and split comma-separated fields. readTextFromUri reads a picked document,
 * and stripAppNamePrefix checks a file name against the app name.
 */
package com.zenritix.count9;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.InterstitialLoadCallback;
import app.ui.BackupResultCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class BackupExActivity extends AppCompatActivity {

	/**
	 * Assigned from the application object in onCreate, so it is null before that runs.
	 */
	public Globals globals;

	public static final int DEFAULT_INDEX = 0;

	public InterstitialAd interstitialAd;

	/**
	 * バックアップを作成するときに保存名を選択する。
	 */
	public ActivityResultLauncher<Intent> createDocumentLauncher = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(), new BackupResultCallback(this, 0));

	/**
	 * バックアップを選択にして読み込む
	 */
	public ActivityResultLauncher<Intent> openDocumentLauncher = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(), new BackupResultCallback(this, 1));

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup_ex);

		globals = (Globals) getApplication();

		findViewById(R.id.btnBackup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String backupFileName = BackupExActivity.this.getString(R.string.app_name);
				// %1$ reuses the single Date argument for a four-digit year, an abbreviated month
				// name and a two-digit day, and Locale.ENGLISH keeps the month name in English.
				backupFileName += String.format(Locale.ENGLISH,"_%1$tY%1$tb%1$td", new Date());
				backupFileName += ".txt";

				// ドキュメント作成Intentを発行
				Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
				// OPENABLE limits the picker to documents that can be opened as streams, which
				// readTextFromUri relies on.
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TITLE, backupFileName);
				createDocumentLauncher.launch(intent);
			}
		});

		findViewById(R.id.btnRestore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// ドキュメント選択Intentを発行
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("text/plain");
				openDocumentLauncher.launch(intent);
			}
		});

		findViewById(R.id.btnBackupOld).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(), BackupActivity.class);
				// CLEAR_TOP reuses an existing BackupActivity in this task and closes any
				// activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivityForResult(intent, 5001);
			}
		});

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		String message = getString(R.string.backup_ex_msg3);
		message += getString(R.string.app_name);
		message += getString(R.string.backup_ex_msg4);
		TextView tv = findViewById(R.id.tvMsg);
		tv.setText(message);

		//バナー広告初期化
		if (globals.initialized) {
			AdRequest adRequest = Globals.createAdRequest();
			globals.showBannerAd(getString(R.string.ADMOB_BANER_ID), adRequest, (ViewGroup) findViewById(R.id.layAd), 0);
			InterstitialAd.load(this, getString(R.string.ADMOB_INTER_MOVIE_ID), adRequest, new InterstitialLoadCallback(this, 2));
		}
	}

	/**
	 * 分割した配列をカンマ区切り文字列に戻す
	 * @param items バラバラ文字列
	 * @return 連結文字列
	 */
	public static String joinStrings(ArrayList<String> items) {
		String joined = "";
		for (String item : items) {
			joined = joined + item + ",";
		}

		// Drops the comma added after the last item, so ["a","b"] gives "a,b". An empty list
		// gives "".
		return joined.isEmpty() ? joined : joined.substring(0, joined.length() - ",".length());
	}

	/**
	 * カンマで文字列分割
	 */
	public static ArrayList<String> splitComma(String s) {
		ArrayList<String> strList = new ArrayList<>();
		// The limit -1 keeps trailing empty fields: "a,b,," gives [a, b, "", ""], and "" gives [""].
		for (String str: s.split(",", -1)) {
			strList.add(str);
		}
		return strList;
	}

	/**
	 * URIのテキストを読み込む
	 */
	public final String readTextFromUri(Uri uri) throws IOException {

		StringBuilder stringBuilder = new StringBuilder();
		try (InputStream inputStream = getContentResolver().openInputStream(uri);

			 BufferedReader reader = new BufferedReader(
				 new InputStreamReader(Objects.requireNonNull(inputStream), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators and nothing is added back, so the lines "a" and
				// "b" come out as "ab".
				stringBuilder.append(line);
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * 先頭のアプリ名を削除（一致しなければ空文字）
	 */
	public final String stripAppNamePrefix(String fileName) {
		String appName = getString(R.string.app_name);
		// With app name "Cnt", "Cnt_x.txt" gives "_x.txt", while "Other.txt" gives "". A name
		// equal to the app name also gives "", the same as a mismatch.
		if (fileName.startsWith(appName)) {
			return fileName.substring(appName.length());
		}
		return "";
	}
}
