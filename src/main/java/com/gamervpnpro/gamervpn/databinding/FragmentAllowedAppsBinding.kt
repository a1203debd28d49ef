/*
 * Looks up the allowed-apps screen's views by id once, when it is built. It can wrap a freshly
 * inflated layout or any existing view tree that contains these ids.
 */
package com.gamervpnpro.gamervpn.databinding

import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.gamervpnpro.gamervpn.R

class FragmentAllowedAppsBinding(private val root: View) : ViewBinding {
	/**
	 * Each property is non-null, so any id missing under root makes construction throw.
	 */
	val rvAppsList: RecyclerView = root.findViewById(R.id.rvAppsList)
	val enableAll: Button = root.findViewById(R.id.enableAll)
	val disableAll: Button = root.findViewById(R.id.disableAll)
	val searchBar: EditText = root.findViewById(R.id.searchBar)
	val pbLoading: ProgressBar = root.findViewById(R.id.pbLoading)
	val tvLoading: TextView = root.findViewById(R.id.tvLoading)
	val sActiveApps: TextView = root.findViewById(R.id.sActiveApps)

	override fun getRoot() = root

	companion object {
		fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
			FragmentAllowedAppsBinding(inflater.inflate(R.layout.fragment_allowed_apps, parent, attachToParent))
	}
}
