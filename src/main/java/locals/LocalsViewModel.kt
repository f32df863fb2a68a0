package locals

import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import com.garlano.ituner.MyApplication
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.City
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.R

/** The locals screens' shared state: the cities of the user's country, and the city chosen. */
class LocalsViewModel(private val session: DaoSession) : ViewModel() {
    val cities: List<City> by lazy { City.getByCountry(session, GetLastLocationAny().countryId) }

    private val cityRadiosClick = OneShotLiveData<NavDirections>()
    /** Where to go when a city is picked: the stations of that city. */
    val onCityRadiosClick: LiveData<NavDirections> get() = cityRadiosClick

    fun onCityClick(city: City) {
        cityRadiosClick.value = object : NavDirections {
            override val actionId = R.id.action_localsProxyFragment_to_localsCityRadiosFragment
            override val arguments = bundleOf(ARG_CITY_ID to city.id, ARG_NAME to city.name)
        }
    }

    fun cityRadios(cityId: Long): List<Radio> = Radio.getByCity(session, cityId)

    /** Delivers each value once, so a screen that observes again later does not navigate again. */
    private class OneShotLiveData<T> : MutableLiveData<T>() {
        private var pending = false

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
            super.observe(owner) { if (pending) { pending = false; observer.onChanged(it) } }

        override fun setValue(value: T?) {
            pending = true
            super.setValue(value)
        }
    }

    companion object {
        const val ARG_CITY_ID = "argCityId"
        const val ARG_NAME = "argName"

        val Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                LocalsViewModel(MyApplication.instance.daoSession) as T
        }
    }
}
