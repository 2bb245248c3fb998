/*
 * Helpers for setting up Parse push. verifyParseConfiguration checks the credentials in AppConfig,
 * and if either one is empty it shows a long toast and finishes the calling screen.
 */
package com.valrabex.onlineradio.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ParseUtils {
	private static String TAG = "ParseUtils";

	public static void registerParse(Context context) {
	}

	public static void verifyParseConfiguration(Context context) {
		// The context must be an Activity, because it is cast to Activity to finish it, so passing
		// any other Context type fails.
		if (TextUtils.isEmpty(AppConfig.PARSE_APPLICATION_ID) || TextUtils.isEmpty(AppConfig.PARSE_CLIENT_KEY)) {
			CharSequence text = "Please configure your Parse Application ID and Client Key in AppConfig.java";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();

			((Activity) context).finish();
		}
	}

	public static void subscribeWithEmail(String email) {
	}

}
