package worldbycountry

import adapters.WorldListAdapter
import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.tordato.countryradios.R
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.databinding.CrFragmentListWithStationsCountBinding
import com.tordato.countryradios.screens.world.bycountry.WorldPlayablesByCountryFragment
import com.tordato.countryradios.screens.world.bygenre.WorldPlayablesByGenreFragment
import com.garlano.ituner.MyApplication
import core.AppContainer
import reporting.AnalyticsReporter

/** The countries of the catalogue with their station counts. */
class ByCountryDataSource(application: Application) : AndroidViewModel(application) {
    private val mutableState = MutableLiveData<List<WorldListAdapter.Item>>()
    val state: LiveData<List<WorldListAdapter.Item>> = mutableState

    fun load() {
        mutableState.value = Country.getAll(MyApplication.instance.daoSession)
            .map { WorldListAdapter.Item(it.id, it.name, it.stationsCount) }
    }
}

object ByCountryLazyIntrinsics {
    val analyticsInitializer: () -> Any = { AnalyticsReporter() }
    val serviceInitializer: () -> Any = { AppContainer.getInstance().playerStateManager }
    val viewModelFactoryProducer: () -> ViewModelProvider.Factory =
        { ViewModelProvider.AndroidViewModelFactory(MyApplication.instance) }
}

/**
 * On the activity's lifecycle: once the activity is created, the by-country (0) or by-genre (1)
 * screen starts observing its list; it leaves with the activity.
 */
class ByCountryLifecycleObserver(private val lifecycle: Lifecycle, private val fragment: Fragment, private val index: Int) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            lifecycle.removeObserver(this)
        } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && fragment.isAdded) {
            if (index == 0) (fragment as WorldPlayablesByCountryFragment).observeStations()
            else (fragment as WorldPlayablesByGenreFragment).observeStations()
        }
    }
}

/**
 * Each time the by-country view starts: 0 loads the countries into the list; both show the number
 * of stations in the title.
 */
class ByCountryViewUpdater(private val fragment: Fragment, private val index: Int) : () -> Unit {
    override fun invoke() {
        val screen = fragment as WorldPlayablesByCountryFragment
        val dataSource = ViewModelProvider(screen, ByCountryLazyIntrinsics.viewModelFactoryProducer())[ByCountryDataSource::class.java]
        if (index == 0) {
            dataSource.load()
            (screen.binding.recyclerView.adapter as WorldListAdapter?)?.items = dataSource.state.value.orEmpty()
        }
        // 0 shows the count of the rows it has just loaded
        showStationsCount(screen.binding, R.string.world_by_country_radio_stations, dataSource.state.value)
    }
}

/** The title with the number of stations the rows hold. */
internal fun showStationsCount(binding: CrFragmentListWithStationsCountBinding, titleRes: Int, rows: List<WorldListAdapter.Item>?) {
    val resources = binding.root.resources
    val count = rows.orEmpty().sumOf { it.count }
    binding.title.text = resources.getString(titleRes) + " · " + resources.getString(R.string.cr_stations_count, count)
}

/** The area over the by-country (0) or by-genre (1) header title opens the search. */
class HeaderClickListener(private val header: MainActivityDynamicHeader, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        header.btnSearch.performClick()
    }
}
