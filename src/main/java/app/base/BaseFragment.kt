/*
 * Base for fragments that build their view from a ViewBinding: onCreateView calls createBinding,
 * stores the result in viewBinding, sets the activity title and returns the root.
 */
package app.base

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.ui.MainActivity

abstract class BaseFragment : Fragment() {

	abstract val logTag: String
	abstract val titleResId: Int
	lateinit var viewBinding: ViewBinding
	val mainActivity get() = activity as? MainActivity

	abstract fun createBinding(): ViewBinding

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
		createBinding().also { viewBinding = it; activity?.setTitle(titleResId) }.root
}
