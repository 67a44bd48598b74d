/*
 * Handles clicks on the share screen's buttons, with the action fixed at construction picking the
 * branch. Actions 0 to 3 start the same way: a click that Globals.isRecentClick(700) reports as
 * recent is ignored. When saveRequested is set, resultBitmap is saved, and on API levels below 29
 * savedImageUri is resolved from savedFilePath and checked to exist. After that, actions 0 to 2
 * check that their target package is installed and hand the image to it, 3 opens a mail chooser, 4
 * only saves and reports the outcome, and any other value just closes. Every branch past the click
 * check finishes the activity, on success or failure.
 */
package app.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.zenritix.count9.Globals;
import com.zenritix.count9.R;
import com.zenritix.count9.ShearActivity;

import java.io.File;
import java.util.ArrayList;

public final class ShareClickListener implements View.OnClickListener {
	public final int action;
	public final ShearActivity activity;
	public ShareClickListener(ShearActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ShearActivity activity;
		activity = this.activity;
		switch(this.action) {
			case 0:
				// A click reported as recent leaves without finishing, so the screen stays open.
				if(Globals.isRecentClick(700)) {
					break;
				}
				if(activity.saveRequested) {
					// A failed save shows a toast and closes the screen before any intent is
					// built.
					if(!activity.saveBitmap(activity.resultBitmap)) {
						activity.globals.showToast(activity.getString(R.string.could_not_save));
						activity.finish();
						break;
					}
					// Below API 29 the content URI comes from the saved file path; from 29 up,
					// savedImageUri is used as it already stands.
					if(Build.VERSION.SDK_INT < 29) {
						Uri contentUri = activity.getContentUriForPath(activity.savedFilePath);
						activity.savedImageUri = contentUri;
						if(!activity.isSavedFileExists(contentUri)) {
							activity.globals.showToast(activity.getString(R.string.image_not_found));
							activity.finish();
							break;
						}
					}
					// A missing target package closes the screen with a toast instead of starting
					// an intent that nothing can handle.
					if(!activity.isPackageInstalled("com.instagram.android")) {
						activity.globals.showToast(activity.getString(R.string.instagram_not_found));
						activity.finish();
						break;
					}
					Intent shareIntent = new Intent();
					shareIntent.setPackage("com.instagram.android");
					// Builds a single SEND of the saved image, restricted to that package and
					// wrapped in a chooser.
					shareIntent.setAction("android.intent.action.SEND");
					shareIntent.setType("image/jpg");
					shareIntent.putExtra("android.intent.extra.STREAM", activity.savedImageUri);

					activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.chose_instagram)));
				}
				activity.finish();
				break;

			case 1:
				if(Globals.isRecentClick(700)) {
					break;
				}
				if(activity.saveRequested) {
					if(!activity.saveBitmap(activity.resultBitmap)) {
						activity.globals.showToast(activity.getString(R.string.could_not_save));
						activity.finish();
						break;
					}
					if(Build.VERSION.SDK_INT < 29) {
						Uri contentUri = activity.getContentUriForPath(activity.savedFilePath);
						activity.savedImageUri = contentUri;
						if(!activity.isSavedFileExists(contentUri)) {
							activity.globals.showToast(activity.getString(R.string.image_not_found));
							activity.finish();
							break;
						}
					}
					if(!activity.isPackageInstalled("com.twitter.android")) {
						activity.globals.showToast(activity.getString(R.string.twitter_not_found));
						activity.finish();
						break;
					}
					int flags = Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
					Intent shareIntent = new Intent().setAction("android.intent.action.SEND");
					// Both the androidx and the support-library calling-package keys are set, so a
					// receiver reading either one finds the sender.
					shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
					shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
					shareIntent.addFlags(flags);

					// Unwrap the context chain to find the hosting activity
					Context context = activity;
					Activity callingActivity;
					// Walks base contexts until one is an Activity, or gives null at a
					// non-wrapper; since activity is itself an Activity, the first pass ends the
					// loop.
					while (true) {
						if (!(context instanceof ContextWrapper)) {
							callingActivity = null;
							break;
						}
						if (context instanceof Activity) {
							callingActivity = (Activity) context;
							break;
						}
						context = ((ContextWrapper) context).getBaseContext();
					}
					if (callingActivity != null) {
						ComponentName componentName = callingActivity.getComponentName();
						shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
						shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
					}
					String chooserTitle = activity.getString(R.string.chose_twitter);

					// The text is the app name, a blank line, the game's memo and another
					// blank line, e.g. "Name\n\nhello\n\n".
					String text = activity.getString(R.string.app_name) + "\n\n";
					StringBuilder span = new StringBuilder(text);
					span.append(activity.globals.currentSession.getCurrentGame().memo);
					span.append("\n\n");
					text = span.toString();
					shareIntent.putExtra("android.intent.extra.TEXT", (CharSequence) text);

					Uri shareUri = activity.savedImageUri;
					ArrayList<Uri> uris = null;
					// With a saved URI the intent is typed image/jpg and carries a one-item list;
					// without one it is shared as plain text.
					if(shareUri != null) {
						shareIntent.setType("image/jpg");
						ArrayList<Uri> list = new ArrayList<Uri>();
						list.add(shareUri);
						uris = list;
					} else {
						shareIntent.setType("text/plain");
					}

					String action = "android.intent.action.SEND";
					// uris is either null or holds one URI here, so the action stays SEND.
					if(uris != null && uris.size() > 1) {
						action = "android.intent.action.SEND_MULTIPLE";
					}

					shareIntent.setAction(action);

					boolean handled;
					// With no stream, any stream extra, clip data and read grant are stripped so
					// that only the text is shared.
					if(uris == null || uris.isEmpty()) {
						shareIntent.removeExtra("android.intent.extra.STREAM");
						shareIntent.setClipData(null);
						shareIntent.setFlags((shareIntent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION));
					} else {
						handled = false;
						if(uris.size() > 1) {
							shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
							applyClipData(shareIntent, uris);
							handled = true;
						}

						// The single stream goes in EXTRA_STREAM and is also copied into clip
						// data, which carries the read grant to the receiver.
						if(!handled) {
							shareIntent.putExtra("android.intent.extra.STREAM", uris.get(0));
							applyClipData(shareIntent, uris);
						}
					}

					Intent chooser = Intent.createChooser(shareIntent, chooserTitle);

					activity.startActivity(chooser);
				}
				activity.finish();
				break;

			case 2:
				if(Globals.isRecentClick(700)) {
					break;
				}
				if(activity.saveRequested) {
					if(!activity.saveBitmap(activity.resultBitmap)) {
						activity.globals.showToast(activity.getString(R.string.could_not_save));
						activity.finish();
						break;
					}
					if(Build.VERSION.SDK_INT < 29) {
						Uri contentUri = activity.getContentUriForPath(activity.savedFilePath);
						activity.savedImageUri = contentUri;
						if(!activity.isSavedFileExists(contentUri)) {
							activity.globals.showToast(activity.getString(R.string.image_not_found));
							activity.finish();
							break;
						}
					}
					if(!activity.isPackageInstalled("jp.naver.line.android")) {
						activity.globals.showToast(activity.getString(R.string.line_not_found));
						activity.finish();
						break;
					}
					Uri imageUri = activity.savedImageUri;
					// The file name is the URI's last path segment, joined to the app directory to
					// form an absolute path; this needs savedImageUri to be non-null.
					String fileName = imageUri.getLastPathSegment();

					File baseDirectory = new File(ShearActivity.getAppDirectory(activity));
					File imageFile = new File(baseDirectory, fileName);
					String imagePath = imageFile.getAbsolutePath();
					// The absolute path is appended to a custom-scheme URI and opened with VIEW
					// rather than SEND.
					Intent lineIntent = new Intent("android.intent.action.VIEW");
					Uri lineUri = Uri.parse("line://msg/image/" + imagePath);
					lineIntent.setData(lineUri);

					activity.startActivity(lineIntent);
				}
				activity.finish();
				break;

			case 3:
				if(Globals.isRecentClick(700)) {
					break;
				}
				if(activity.saveRequested) {
					if(!activity.saveBitmap(activity.resultBitmap)) {
						activity.globals.showToast(activity.getString(R.string.could_not_save));
						activity.finish();
						break;
					}
					if(Build.VERSION.SDK_INT < 29) {
						Uri contentUri = activity.getContentUriForPath(activity.savedFilePath);
						activity.savedImageUri = contentUri;
						if(!activity.isSavedFileExists(contentUri)) {
							activity.globals.showToast(activity.getString(R.string.image_not_found));
							activity.finish();
							break;
						}
					}
					// The subject is app_name followed directly by msg_from with no separator; the
					// recipient list holds one empty string, so no address is filled in.
					String[] recipients = {""};
					String subject = activity.getString(R.string.app_name);
					StringBuilder span = new StringBuilder(subject);
					subject = activity.getString(R.string.msg_from);
					span.append(subject);
					subject = span.toString();

					// The body is the game's memo, a blank line, a row of slashes, the app name, a
					// blank line and the store link.
					String text = activity.globals.currentSession.getCurrentGame().memo;
					StringBuilder builder = new StringBuilder();
					builder.append(text);
					builder.append("\n\n");
					text = builder.toString();
					text = text.concat("////////////////////////////////////////////\n\n");
					span = new StringBuilder(text);
					span.append(activity.getString(R.string.app_name));
					span.append("\n\n");
					text = span.toString();
					StringBuilder sb = new StringBuilder();
					sb.append(text);
					sb.append("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
					text = sb.toString();

					Uri imageUri = activity.savedImageUri;
					if(imageUri == null) {
						imageUri = null;
					}

					Intent mailIntent = new Intent("android.intent.action.SEND");
					mailIntent.putExtra("android.intent.extra.EMAIL", recipients);
					mailIntent.putExtra("android.intent.extra.SUBJECT", subject);
					mailIntent.putExtra("android.intent.extra.TEXT", text);
					mailIntent.putExtra("android.intent.extra.STREAM", imageUri);
					mailIntent.setType("image/jpeg");

					String chooserTitle = activity.getString(R.string.chose_mail);

					activity.startActivity(Intent.createChooser(mailIntent, chooserTitle));
				}
				activity.finish();
				break;

			case 4:
				if(Globals.isRecentClick(700)) {
					break;
				}
				if(activity.saveRequested) {
					// Saving is the whole action: a failure shows a toast, a success shows a
					// centered completion toast, and the screen closes either way.
					if(!activity.saveBitmap(activity.resultBitmap)) {
						activity.globals.showToast(activity.getString(R.string.could_not_save));
					} else {
						String completedMsg = activity.getString(R.string.save_completed);

						activity.globals.showCenterToast(completedMsg, 1);
					}
				}
				activity.finish();
				break;

			default:
				// Any other action only applies the click check and then closes.
				if(Globals.isRecentClick(700)) {
					break;
				}
				activity.finish();
				break;
		}
	}

	/**
	 * Puts the streams in the intent's clip data (type, text and first stream in the first item) and
	 * grants the receiver read access to them.
	 */
	static void applyClipData(Intent intent, ArrayList<Uri> uris) {
		// Requires a non-empty list: item 0 holds the EXTRA_TEXT value and the first URI, and the
		// clip's single MIME type is the intent's type.
		ClipData clipData = new ClipData(null, new String[]{intent.getType()},
				new ClipData.Item(intent.getCharSequenceExtra(Intent.EXTRA_TEXT), null, null, uris.get(0)));
		// Starts at 1 because the first URI is already in item 0.
		for (int i = 1; i < uris.size(); i++) {
			clipData.addItem(new ClipData.Item(uris.get(i)));
		}
		intent.setClipData(clipData);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}
}
