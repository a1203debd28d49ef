/*
 * Lists installed apps that request the INTERNET permission so the user can switch each one on or
 * off, with apps found in AppPrefs.blockedPackages starting inactive. onViewCreated scans packages
 * on a background dispatcher, then sorts the list and marks the blocked apps. It hands the result
 * to the adapter on the main thread. Search text is passed to the adapter's filter, and the
 * adapter reports toggles back through onActiveCountChanged.
 */
package app.ui.allowedapps

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.viewbinding.ViewBinding

import app.adapters.AppListAdapter
import app.base.BaseFragment
import app.prefs.AppPrefs

import com.dzboot.ovpn.data.models.Application
import com.gamervpnpro.gamervpn.R
import com.gamervpnpro.gamervpn.databinding.FragmentAllowedAppsBinding

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllowedAppsFragment : BaseFragment(), TextWatcher, AppListAdapter.AppListListener {

	override val logTag = "AllowedAppsFragment"

	override val titleResId: Int
		get() = R.string.allowed_apps
	/**
	 * The fragment is passed in as the listener, so every toggle in the list reaches
	 * onActiveCountChanged.
	 */
	private val adapter: AppListAdapter = AppListAdapter(this)

	private val binding: FragmentAllowedAppsBinding
		get() = viewBinding as FragmentAllowedAppsBinding

	override fun createBinding(): ViewBinding {
		return FragmentAllowedAppsBinding.inflate(requireActivity().layoutInflater, null, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            rvAppsList.setHasFixedSize(true)
            rvAppsList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            enableAll.setOnClickListener { adapter.setAllActive(true) }
            disableAll.setOnClickListener { adapter.setAllActive(false) }
            searchBar.addTextChangedListener(this@AllowedAppsFragment)
        }

		// get all installed apps
		CoroutineScope(Dispatchers.Default).launch {
			// The list is built off the main thread because querying labels and icons for every
			// package can be slow.
			val applications = ArrayList<Application>()
			val packageManager: PackageManager? = mainActivity?.packageManager
			if (packageManager != null) {
                packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS).forEach { packageInfo ->
                    if (!isAdded) return@launch
                    // The app leaves its own package out of the list.
                    if (packageInfo.packageName != "com.gamervpnpro.gamervpn") {
                        // Packages that request no permissions cannot request INTERNET, so they
                        // are skipped.
                        val requestedPermissions = packageInfo.requestedPermissions ?: return@forEach
                        for (permission in requestedPermissions) {
                            if (TextUtils.equals(permission, Manifest.permission.INTERNET)) {
                                applications.add(
                                    Application(
                                        packageManager.getApplicationLabel(packageInfo.applicationInfo).toString(),
                                        packageInfo.packageName,
                                        packageManager.getApplicationIcon(packageInfo.applicationInfo)
                                    )
                                )
                                // Stops at the first match, so each app is added only once.
                                break
                            }
                        }
                    }
                }
				// Sorts by label without regard to case, so "apple" comes before "Zoom".
				if (applications.size > 1) applications.sortWith { first, second ->
					first.name.compareTo(second.name, ignoreCase = true)
				}

                // Apps whose package name is in the blocked set are marked inactive. Every other
                // app keeps the state it was built with.
                AppPrefs.blockedPackages.let {
                    if (it.isNotEmpty()) {
                        applications.forEach { application ->
                            if (it.contains(application.packageName)) application.active = false
                        }
                    }
                }
			}

			// load up the adapter
			if (mainActivity != null && isAdded) withContext(Dispatchers.Main) {
				adapter.setApplications(applications)
				// The adapter is attached only after its data is set, and the loading views are
				// hidden at the same time.
				binding.rvAppsList.adapter = adapter
				binding.pbLoading.visibility = View.GONE
				binding.tvLoading.visibility = View.GONE
			}
		}
	}

	override fun afterTextChanged(s: Editable) {
		// no impl
	}

	override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
		// no impl
	}

	override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
		// Each change filters again using the full current text.
		adapter.getFilter().filter(s)
	}

	override fun onActiveCountChanged(activeCount: Int) {
		// Shows the active count against adapter.applications.size, for example 12 of 40.
		binding.sActiveApps.text = getString(
            R.string.active_apps_count,
			activeCount, adapter.applications.size
        )
	}
}
