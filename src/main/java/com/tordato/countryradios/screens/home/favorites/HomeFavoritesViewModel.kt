package com.tordato.countryradios.screens.home.favorites

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.helpers.EventsHelper

/** The user's favourite stations, read again whenever the favourites change. */
class HomeFavoritesViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = UserContentRepository((application as MyApplication).daoSession, application)
    private val mutableItems = MutableLiveData<List<Playable>>()
    val items: LiveData<List<Playable>> get() = mutableItems

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = load()
    }

    init {
        load()
        EventsHelper.registerReceiver(application, receiver, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    private fun load() {
        mutableItems.value = repository.getFavorites().map { it.selectable }.filterIsInstance<Playable>()
    }

    override fun onCleared() = EventsHelper.unregisterReceiver(getApplication(), receiver)
}
