package searchactions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import main.MainViewModel

/** The header's search button of the by-country (2) and by-genre (3) screens. */
class OpenSearchAction(private val fragment: Fragment, private val index: Int) : () -> Unit {
    override fun invoke() = ViewModelProvider(fragment.requireActivity())[MainViewModel::class.java].onSearchClick()
}
