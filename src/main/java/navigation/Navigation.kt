package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/** The NavController of the navigation host this fragment (or a parent of it) is shown in. */
fun Fragment.findNavigator(): NavController = findNavController()
