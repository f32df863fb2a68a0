package world

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.Radio

/** The world's top stations. */
class WorldPlayablesViewModel(application: Application) : AndroidViewModel(application) {
    private val mutableData = MutableLiveData<List<Radio>>()
    val data: LiveData<List<Radio>> = mutableData

    fun load() {
        mutableData.value = Radio.getTop(DaoSessionFactory.get(getApplication()), null, TOP_STATIONS)
    }

    private companion object {
        const val TOP_STATIONS = 50
    }
}
