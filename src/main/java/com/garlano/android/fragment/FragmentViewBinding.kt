package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A `ViewBinding` wrapper for fragments.
 * It provides a view binding controlled by the fragment lifecycle, clearing it through [observeOnDestroyView].
 *
 * @param fragment the fragment containing the view.
 */
class FragmentViewBinding<T : ViewBinding>(fragment: Fragment) :
    ReadWriteProperty<Fragment, T> {
    /**
     * Null until setValue is called and again after each view teardown.
     */
    private var binding: T? = null

    /**
     * Registered at construction, so the clearing hook is in place before any binding is assigned.
     */
    init {
        fragment.observeOnDestroyView {
            binding = null
        }
    }

    /**
     * Throws IllegalStateException if read before assignment or after the view was torn down.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return binding ?: error("FragmentViewBinding must only be used while the view isn't destroyed")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        binding = value
    }
}
