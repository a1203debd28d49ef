/*
 * Stores the blocked package names in shared preferences; init must run before blockedPackages is
 * used.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

object AppPrefs {

	private lateinit var prefs: SharedPreferences

	fun init(context: Context) {
		prefs = context.getSharedPreferences("app", 0)
	}

	var blockedPackages: Set<String>
		get() = prefs.getStringSet("blocked", setOf())!!
		set(value) = prefs.edit().putStringSet("blocked", value).apply()
}
