package delegates

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import bindingproperty.ViewBindingProperty
import extensions.doOnViewLifecycle

object ViewBindingDelegates {
    /** A binding holder that is cleared each time the fragment's view is destroyed. */
    fun <T : ViewBinding> autoCleared(fragment: Fragment): ViewBindingProperty<T> = ViewBindingProperty(fragment)

    /** Runs [block] each time the current view's lifecycle starts. */
    fun repeatOnViewLifecycle(fragment: Fragment, block: () -> Any?) = fragment.doOnViewLifecycle { block() }
}
