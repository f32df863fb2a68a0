package extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garlano.android.fragment.observeOnDestroyView
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A fragment property that is cleared each time the view is destroyed. */
fun <T : Any> Fragment.autoCleared(): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    init {
        observeOnDestroyView { if (view == null) value = null }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: error("${property.name} is only valid while the view exists")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}

/** Runs [block] each time the current view's lifecycle starts. */
fun Fragment.doOnViewLifecycle(block: () -> Unit) {
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = block()
    })
}
