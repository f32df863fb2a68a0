/*
 * Provides a single header row for the world screen with two entries. The by-country entry runs
 * the callback handed in, and the by-genre entry asks the activity's MainViewModel to open the
 * genre list.
 */
package world

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tordato.countryradios.R
import main.MainViewModel

/** The world screen's first row: entries to the stations by country ([openCountries]) and by genre. */
class WorldHeaderAdapter(private val openCountries: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * There is always exactly one row.
     */
    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cr_item_world_header, parent, false)
        // The listeners are set once for each created view, since the single row has nothing to
        // bind later.
        view.findViewById<View>(R.id.cr_world_by_country).setOnClickListener { openCountries() }
        view.findViewById<View>(R.id.cr_world_by_genre).setOnClickListener {
            // The fragment is found from the clicked view at click time, so the view must be
            // inside a fragment.
            val activity = it.findFragment<Fragment>().requireActivity()
            ViewModelProvider(activity)[MainViewModel::class.java].openGenres()
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * Nothing depends on the position, so binding does nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}
