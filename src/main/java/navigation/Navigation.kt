package navigation

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/** The NavController of the navigation host this fragment (or a parent of it) is shown in. */
fun Fragment.findNavigator(): NavController = findNavController()

/**
 * A view model kept by the back-stack entry of the graph [navGraphId]. Navigation 2.7.7's own
 * navGraphViewModels calls fragment-ktx 1.5's createViewModelLazy, which the fragment-ktx 1.3.6
 * served here lacks; this is the same on 1.3.6's.
 */
inline fun <reified VM : ViewModel> Fragment.navGraphViewModels(
    @IdRes navGraphId: Int,
    noinline factoryProducer: () -> ViewModelProvider.Factory
): Lazy<VM> {
    val backStackEntry by lazy { findNavController().getBackStackEntry(navGraphId) }
    return createViewModelLazy(VM::class, { backStackEntry.viewModelStore }, factoryProducer)
}
