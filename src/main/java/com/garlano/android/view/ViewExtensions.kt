package com.garlano.android.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

/// Visibility extension functions ///
/**
 * Extension function used to set the visibility of a view to VISIBLE
 */
fun View.visible() {
    this.visibility = View.VISIBLE
}

/**
 * Extension function used to set the visibility of a view to GONE
 */
fun View.gone() {
    this.visibility = View.GONE
}

/**
 * Extension function used to set the visibility of a view to INVISIBLE
 */
fun View.invisible() {
    this.visibility = View.INVISIBLE
}


/// Animation extension functions ///
// Fade in
private const val DEFAULT_FADE_MS = 300L
/**
 * Alpha is reset before the view becomes visible, so no frame shows it at full opacity; action may
 * be null.
 */
fun View.fadeIn(ms: Long = DEFAULT_FADE_MS, action: Runnable? = null) {
    this.alpha = 0f
    this.visible()
    this.animate()
        .alpha(1f)
        .setDuration(ms)
        .withEndAction(action)
}

// Fade out
fun View.fadeOut(
    ms: Long = DEFAULT_FADE_MS,
    delayMs: Long = 0L,
    action: Runnable? = null
) {
    // Always starts from full opacity, whatever the current alpha; the view becomes GONE before
    // action runs.
    this.alpha = 1f
    this.animate()
        .alpha(0f)
        .setDuration(ms)
        .setStartDelay(delayMs)
        .withEndAction { gone(); action?.run() }
}

// Fade in a group
fun Group.fadeIn(constraintLayout: ConstraintLayout, ms: Long = DEFAULT_FADE_MS, action: Runnable? = null) {
    // Only the last view gets action, so it runs once; with an empty group it never runs.
    referencedIds
        .map { constraintLayout.getViewById(it) }
        .apply {
            this.forEachIndexed { index, view ->
                view.fadeIn(ms = ms, if (index == this.lastIndex) action else null)
            }
        }
}

// Fade out a group
fun Group.fadeOut(
    constraintLayout: ConstraintLayout,
    ms: Long = DEFAULT_FADE_MS,
    delayMs: Long = 0L,
    action: Runnable? = null
) {
    // As in fadeIn, action goes to the last view only and never runs for an empty group.
    referencedIds
        .map { constraintLayout.getViewById(it) }
        .apply {
            this.forEachIndexed { index, view ->
                view.fadeOut(
                    ms = ms,
                    delayMs = delayMs,
                    action = if (index == this.lastIndex) action else null
                )
            }
        }
}

// Clear animations for a group
fun Group.clearAnimation(constraintLayout: ConstraintLayout) {
    referencedIds
        .map { constraintLayout.getViewById(it) }
        .forEach { it.clearAnimation() }
}

// Crossfades between _this_ View and the specified [target] View.
fun View.crossfadeWith(target: View, ms: Long = DEFAULT_FADE_MS, action: Runnable? = null) {
    // The target starts transparent but visible so its fade-in is seen from the first frame.
    target.alpha = 0f
    target.visible()
    this
        .animate()
        .alpha(0f)
        .setDuration(ms)
        .withEndAction { gone() }

    target
        .animate()
        .alpha(1f)
        .setDuration(ms)
        .setUpdateListener { target.visible() }
        .withEndAction(action)
}

// Crossfades the set of views contained in this group with the views contained in [toGroup]
fun Group.crossfadeWithGroup(constraintLayout: ConstraintLayout, toGroup: Group, ms: Long = DEFAULT_FADE_MS, action: Runnable? = null) {
    // Both groups are resolved in the same constraintLayout, so their ids must belong to it.
    val fromViews = referencedIds.map { constraintLayout.getViewById(it) }
    val toViews = toGroup.referencedIds.map { constraintLayout.getViewById(it) }
    // Outgoing views get no end action; only the last incoming view carries action, which never
    // runs if toGroup is empty.
    fromViews.forEach { it.fadeOut(ms = ms) }
    toViews.forEachIndexed { index, view ->
        view.fadeIn(
            ms = ms,
            if (index == toViews.lastIndex) action else null
        )
    }
}


/// Inflation extension functions ///
inline fun ViewGroup.getInflater(): LayoutInflater = LayoutInflater.from(this.context)
