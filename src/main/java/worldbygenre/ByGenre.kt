package worldbygenre

import adapters.WorldListAdapter
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.Genre
import com.tordato.countryradios.R
import com.tordato.countryradios.screens.world.bygenre.WorldPlayablesByGenreFragment
import worldbycountry.ByCountryLazyIntrinsics
import worldbycountry.showStationsCount

/** The genres of the catalogue with their station counts. */
class ByGenreDataSource(application: Application) : AndroidViewModel(application) {
    private val mutableState = MutableLiveData<List<WorldListAdapter.Item>>()
    val state: LiveData<List<WorldListAdapter.Item>> = mutableState

    fun load() {
        mutableState.value = Genre.getAll(MyApplication.instance.daoSession)
            .map { WorldListAdapter.Item(it.id, it.name, it.stationsCount) }
    }
}

object ByGenreLazyIntrinsics {
    val analyticsInitializer = ByCountryLazyIntrinsics.analyticsInitializer
    val serviceInitializer = ByCountryLazyIntrinsics.serviceInitializer
    val viewModelFactoryProducer = ByCountryLazyIntrinsics.viewModelFactoryProducer
}

/**
 * Each time the by-genre view starts: 0 loads the genres into the list; both show the number of
 * stations in the title.
 */
class ByGenreLifecycleObserver(private val fragment: Fragment, private val index: Int) : () -> Unit {
    override fun invoke() {
        val screen = fragment as WorldPlayablesByGenreFragment
        val dataSource = ViewModelProvider(screen, ByGenreLazyIntrinsics.viewModelFactoryProducer())[ByGenreDataSource::class.java]
        if (index == 0) {
            dataSource.load()
            (screen.binding.recyclerView.adapter as WorldListAdapter?)?.items = dataSource.state.value.orEmpty()
        }
        // 0 shows the count of the rows it has just loaded
        showStationsCount(screen.binding, R.string.world_by_genre_radio_stations, dataSource.state.value)
    }
}
