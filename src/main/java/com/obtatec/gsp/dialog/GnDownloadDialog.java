package com.obtatec.gsp.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** The progress dialog of a package download. */
public class GnDownloadDialog extends ProgressDialog {

	public GnDownloadDialog(Context context) {
		super(context);
		setProgressStyle(STYLE_HORIZONTAL);
		setMax(100);
		setCancelable(false);
	}

	/**
	 * Shows the download state on the UI thread: the app name as title, percent as the bar's progress,
	 * barProgress as its lead, and the message; a failed download lets the user close the dialog.
	 */
	public static void updateDialog(Activity activity, final GnDownloadDialog dialog, final String appName,
			final int percent, final int barProgress, final CharSequence message, final boolean failed) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialog.setTitle(appName);
				dialog.setProgress(percent);
				dialog.setSecondaryProgress(barProgress);
				dialog.setMessage(message);
				dialog.setCancelable(failed);
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}
}
