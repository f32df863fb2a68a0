package bindingproperty

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.garlano.android.fragment.FragmentViewBinding

/** A fragment's view binding, set when the view is made; [FragmentViewBinding] clears it when the view is destroyed. */
class ViewBindingProperty<T : ViewBinding>(private val fragment: Fragment) {
    private val binding = FragmentViewBinding<T>(fragment)

    var value: T
        get() = binding.getValue(fragment, ::value)
        set(value) = binding.setValue(fragment, ::value, value)

    fun requireValue(): T = value
}
