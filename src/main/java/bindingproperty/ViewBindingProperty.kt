package bindingproperty

import androidx.viewbinding.ViewBinding

/** A fragment's view binding, set when the view is made and cleared when it is destroyed. */
class ViewBindingProperty<T : ViewBinding> {
    var value: T? = null

    fun requireValue(): T = value ?: error("The binding is only valid while the view exists")
}
