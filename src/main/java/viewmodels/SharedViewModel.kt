package viewmodels

/** The activity's shared view model under the name the world list screens use. */
typealias SharedViewModel = main.MainViewModel
