package extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garlano.android.fragment.FragmentViewBinding
import com.garlano.android.fragment.viewBinding
import kotlin.properties.ReadWriteProperty

/** A fragment's view binding, cleared each time the view is destroyed ([FragmentViewBinding]). */
fun <T : ViewBinding> Fragment.autoCleared(): ReadWriteProperty<Fragment, T> = viewBinding()

/** Runs [block] each time the current view's lifecycle starts. */
fun Fragment.doOnViewLifecycle(block: () -> Unit) {
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = block()
    })
}
