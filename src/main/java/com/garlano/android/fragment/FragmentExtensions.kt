package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * Observes to the `onDestroyView` event of a fragment.
 *
 * @param block invoked when `onDestroyView` is called.
 */
fun Fragment.observeOnDestroyView(block: () -> Unit) {
    // The observer is tied to the fragment lifecycle, so the view owner is watched once per
    // fragment instance and not once per created view.
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // The fragment is the observing owner; each view lifecycle owner it delivers gets an
            // observer that runs block when that view is destroyed.
            viewLifecycleOwnerLiveData.observe(this@observeOnDestroyView) { viewOwner ->
                viewOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) = block.invoke()
                })
            }
        }

        // Unregisters itself so the fragment lifecycle stops holding this observer after
        // destruction.
        override fun onDestroy(owner: LifecycleOwner) {
            lifecycle.removeObserver(this)
        }
    })
}

/**
 * Extension function to create a `by` Property [FragmentViewBinding] from
 * a fragment.
 */
fun <T: ViewBinding> Fragment.viewBinding() = FragmentViewBinding<T>(this@viewBinding)
