package delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import bindingproperty.ViewBindingProperty
import com.garlano.android.fragment.observeOnDestroyView

object ViewBindingDelegates {
    /** A binding holder that is cleared each time the fragment's view is destroyed. */
    fun <T : ViewBinding> autoCleared(fragment: Fragment): ViewBindingProperty<T> {
        val property = ViewBindingProperty<T>()
        fragment.observeOnDestroyView { if (fragment.view == null) property.value = null }
        return property
    }

    /** Runs [block] each time the current view's lifecycle starts. */
    fun repeatOnViewLifecycle(fragment: Fragment, block: () -> Any?) {
        fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) { block() }
        })
    }
}
