/*
 * Shows applications as checkboxes in a RecyclerView and keeps AppPrefs.blockedPackages equal to
 * the set of unchecked package names. applications is the full list, while shown is what the
 * filter currently leaves visible. Every check change goes through activeChanged, which saves the
 * set, redraws the rows and reports how many apps are active.
 */
package app.adapters

import android.view.ViewGroup
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import com.dzboot.ovpn.data.models.Application

class AppListAdapter(private val listener: AppListListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

	interface AppListListener { fun onActiveCountChanged(activeCount: Int) }

	var applications = listOf<Application>()
		private set
	/**
	 * Search replaces only shown, so the saved set and the active count still cover every
	 * application.
	 */
	private var shown = applications

	fun setApplications(list: List<Application>) {
		applications = list
		shown = list
		// No save here, so loading a list never rewrites the stored blocked set.
		activeChanged(false)
	}

	fun setAllActive(active: Boolean) {
		applications.forEach { it.active = active }
		activeChanged(true)
	}

	private fun activeChanged(save: Boolean) {
		// With a.web unchecked and B.mail checked, the stored set becomes {a.web}.
		if (save) AppPrefs.blockedPackages = applications.filter { !it.active }.map { it.packageName }.toSet()
		notifyDataSetChanged()
		listener.onActiveCountChanged(applications.count { it.active })
	}

	override fun getItemCount() = shown.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(CheckBox(parent.context)) {}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder.itemView as CheckBox) {
		val application = shown[position]
		// Cleared first so that setting isChecked on a recycled row cannot fire the previous
		// application's handler.
		setOnCheckedChangeListener(null)
		text = application.name
		isChecked = application.active
		setCompoundDrawablesWithIntrinsicBounds(application.icon, null, null, null)
		setOnCheckedChangeListener { _, checked -> application.active = checked; activeChanged(true) }
	}

	private val filter = object : Filter() {
		override fun performFiltering(text: CharSequence) =
			FilterResults().apply { values = applications.filter { it.name.contains(text, true) } }

		override fun publishResults(text: CharSequence, results: FilterResults) {
			shown = results.values as List<Application>
			notifyDataSetChanged()
		}
	}

	override fun getFilter() = filter
}
