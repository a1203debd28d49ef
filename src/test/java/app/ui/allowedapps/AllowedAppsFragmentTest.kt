/*
 * Runs the allowed-apps screen under Robolectric with four fake installed packages, of which only
 * a.web and B.mail request INTERNET. Each test compares one summary string: every row's check
 * state and label, then the active-count text, then the sorted blocked set.
 */
package app.ui.allowedapps

import android.Manifest.permission.*
import android.content.pm.PackageInfo
import android.widget.CheckBox
import app.prefs.AppPrefs
import app.ui.MainActivity
import com.gamervpnpro.gamervpn.databinding.FragmentAllowedAppsBinding
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.setupActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class AllowedAppsFragmentTest {

	/**
	 * a.web starts unchecked because it is preset as blocked, so one of the two network apps is
	 * active.
	 */
	private val loaded = "-a.web+B.mail 1 of 2 apps active [a.web]"
	private val binding by lazy {
		mapOf("B.mail" to arrayOf(CAMERA, INTERNET), "a.web" to arrayOf(INTERNET), "c.cam" to arrayOf(CAMERA), "d.none" to null).forEach {
			shadowOf(getApplication().packageManager).installPackage(PackageInfo().apply { packageName = it.key; requestedPermissions = it.value })
		}
		AppPrefs.init(getApplication())
		// Set before the activity starts, so the screen reads it on its first load.
		AppPrefs.blockedPackages = setOf("a.web")
		FragmentAllowedAppsBinding(setupActivity(MainActivity::class.java).window.decorView)
	}

	private fun assertShown(expected: String) {
		val shown = {
			binding.rvAppsList.run { List(childCount) { getChildAt(it) as CheckBox } }.joinToString("") { (if (it.isChecked) "+" else "-") + it.text } +
				" ${binding.sActiveApps.text} ${AppPrefs.blockedPackages.sorted()}"
		}
		// Polls up to 300 times with a 10 ms sleep, idling the main looper each time, so that
		// later UI updates have about three seconds to appear.
		repeat(300) { if (shown() != expected) Thread.sleep(10).also { idleMainLooper() } }
		assertEquals(expected, shown())
	}

	@Test
	fun listsAppsThatUseTheNetwork() {
		assertShown(loaded)
		assertFalse(binding.pbLoading.isShown || binding.tvLoading.isShown)
	}

	@Test
	fun choosesWhichAppsMayUseTheNetwork() {
		assertShown(loaded)
		binding.enableAll.performClick()
		assertShown("+a.web+B.mail 2 of 2 apps active []")
		// Row 0 is a.web; unchecking it returns to the starting state.
		binding.rvAppsList.getChildAt(0).performClick()
		assertShown(loaded)
		binding.disableAll.performClick()
		assertShown("-a.web-B.mail 0 of 2 apps active [B.mail, a.web]")
	}

	@Test
	fun searchNarrowsTheList() {
		binding.searchBar.setText("MAIL")
		// The match ignores case, and the count stays at 1 of 2 because it covers all apps, not
		// just the rows shown.
		assertShown("+B.mail 1 of 2 apps active [a.web]")
		binding.searchBar.setText("")
		assertShown(loaded)
	}
}
