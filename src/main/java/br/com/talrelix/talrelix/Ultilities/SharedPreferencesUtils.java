/*
 * Reads and writes strings in one private preferences file through static helpers that share a
 * lazily cached SharedPreferences and Editor, so every caller uses the same file; a stored ID
 * marks the user as logged in.
 */
package br.com.talrelix.talrelix.Ultilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferencesUtils {
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor sharedPreferencesEditor;

	public static final String ID = "id";

	private static final String PREFS_NAME = "preferences";

	/**
	 * commit writes synchronously on the calling thread, and its success result is discarded.
	 */
	public static void put(Context context, String key, String value) {
		editor(context).putString(key, value);
		editor(context).commit();
	}

	public static String getString(Context context, String key) {
		return sharedPreferences(context).getString(key, null);
	}

	/**
	 * True when ID holds a non-empty string; a missing key yields null, which counts as empty.
	 */
	public static boolean isLoggedIn(Context context){
		return !TextUtils.isEmpty(SharedPreferencesUtils.sharedPreferences(context).getString(ID, null)) ||
				!TextUtils.isEmpty(SharedPreferencesUtils.sharedPreferences(context).getString(ID, null));
	}

	public static void clearData(Context context){
		SharedPreferencesUtils.editor(context).clear();
		SharedPreferencesUtils.editor(context).commit();
	}
	/**
	 * Cached on first use from whichever context is passed then; later context arguments are
	 * ignored.
	 */
	private static SharedPreferences.Editor editor(Context context) {
		if (sharedPreferencesEditor == null) {
			sharedPreferencesEditor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		}
		return sharedPreferencesEditor;

	}

	private static SharedPreferences sharedPreferences(Context context) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}
}
