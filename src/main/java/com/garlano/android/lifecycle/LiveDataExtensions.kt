package com.garlano.android.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The same live data, typed so that callers cannot set it. */
val <T> MutableLiveData<T>.readOnly: LiveData<T> get() = this
