package com.tordato.countryradios.screens.main

import androidx.lifecycle.ViewModel

/** The state the main screen shares with the screens it hosts. */
class MainActivityViewModel : ViewModel()
