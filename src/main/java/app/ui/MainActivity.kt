/*
 * Initializes AppPrefs, then adds AllowedAppsFragment to the content view on first creation only,
 * because after recreation the fragment manager restores it.
 */
package app.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.prefs.AppPrefs
import app.ui.allowedapps.AllowedAppsFragment

class MainActivity : FragmentActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		AppPrefs.init(this)
		if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(android.R.id.content, AllowedAppsFragment()).commit()
	}
}
