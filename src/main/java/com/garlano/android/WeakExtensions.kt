package com.garlano.android

import java.lang.ref.WeakReference

/** A weak reference to [value], for listeners that must not keep it alive. */
fun <T> getWeak(value: T): WeakReference<T> = WeakReference(value)
