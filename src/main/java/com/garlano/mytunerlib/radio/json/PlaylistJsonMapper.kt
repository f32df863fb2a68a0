/*
 * Turns one EventBatch into a Gson JsonObject whose keys all come from FieldKeys.localize with the
 * locale taken from the injected holder. invoke writes the batch's radio-list detail first, then
 * picks a per-item field layout by the item's runtime type. Every item becomes its own JsonObject,
 * appended to one array in batch order, and that array is attached under the localized event_id
 * key. Because Gson keeps insertion order, keys come out in the order the code adds them. An item
 * of a type with no branch aborts the whole mapping with an exception.
 */
package com.garlano.mytunerlib.radio.json

import com.garlano.mytunerlib.database.BreachReportEvent
import com.garlano.mytunerlib.database.SleepEvent
import com.garlano.mytunerlib.database.config.BackupEvent
import com.garlano.mytunerlib.database.config.GenreImageEvent
import com.garlano.mytunerlib.database.config.ShareEvent
import com.garlano.mytunerlib.radio.EventBatch
import com.garlano.mytunerlib.radio.events.RetailEvent
import com.garlano.mytunerlib.radio.events.json.duplicate.DuplicateEvent
import com.garlano.mytunerlib.report.AirplayEvent
import com.garlano.mytunerlib.report.common.DetailedEvent
import com.garlano.mytunerlib.report.common.extra.OpenEvent
import com.garlano.mytunerlib.text.FieldKeys
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Implements Function1, so an instance can be passed wherever an (EventBatch) -> JsonObject
 * function is expected and called as mapper(batch).
 */
class PlaylistJsonMapper(
    private val holder: DuplicateEvent
): Function1<EventBatch, JsonObject> {
    /**
     * Builds a new JsonObject on each call and keeps nothing between calls, so each result is
     * independent of earlier ones.
     */
    override fun invoke(batch: EventBatch): JsonObject {
        // Reading the locale once means every key in this result, including nested airplay keys,
        // is localized the same way.
        val locale = holder.locale
        val json = JsonObject()
        // Added before the event array, so it comes first in the serialized output. If localize
        // gives two names the same string, the later add replaces the earlier value, because
        // JsonObject keeps one value per key.
        json.addProperty(FieldKeys.localize("radio_list_detail", locale), batch.radioListDetail)
        // Collects one JsonObject per batch item. For an empty batch it stays empty and is still
        // written, so event_id always exists in the result.
        val arr = JsonArray()
        for (item in batch.items) {
            // Kotlin checks the branches from top to bottom and uses the first matching type. If
            // an item matched more than one branch, only the earliest layout would apply.
            val itemJson = when (item) {
                is DetailedEvent -> {
                    // Gson's addProperty stores JsonNull for a null value, so each of these keys
                    // is present even when its property is null.
                    JsonObject().also { o ->
                        o.addProperty(FieldKeys.localize("divider", locale), item.divider)
                        o.addProperty(FieldKeys.localize("clicked", locale), item.clicked)
                        o.addProperty(FieldKeys.localize("device", locale), item.device)
                        o.addProperty(FieldKeys.localize("dismiss", locale), item.dismiss)
                        o.addProperty(FieldKeys.localize("edit", locale), item.edit)
                        o.addProperty(FieldKeys.localize("enabled", locale), item.enabled)
                        o.addProperty(FieldKeys.localize("format", locale), item.format)
                        o.addProperty(FieldKeys.localize("history", locale), item.history)
                        o.addProperty(FieldKeys.localize("image", locale), item.image)
                        o.addProperty(FieldKeys.localize("background", locale), item.background)
                        o.addProperty(FieldKeys.localize("display", locale), item.display)
                        o.addProperty(FieldKeys.localize("frequency", locale), item.frequency)
                        o.addProperty(FieldKeys.localize("selected", locale), item.selected)
                        o.addProperty(FieldKeys.localize("rewind", locale), item.rewind)
                        o.addProperty(FieldKeys.localize("genres", locale), item.genres)
                        o.addProperty(FieldKeys.localize("previous", locale), item.previous)
                        o.addProperty(FieldKeys.localize("starting", locale), item.starting)
                        o.addProperty(FieldKeys.localize("info", locale), item.info)
                        o.addProperty(FieldKeys.localize("setup", locale), item.setup)
                        // Every branch ends with app_song_events, so that key is always last in
                        // each item object.
                        o.addProperty(FieldKeys.localize("app_song_events", locale), item.appSongEvents)
                    }
                }

                is OpenEvent -> {
                    JsonObject().also { o ->
                        o.addProperty(FieldKeys.localize("bundle", locale), item.bundle)
                        o.addProperty(FieldKeys.localize("delete", locale), item.delete)
                        o.addProperty(FieldKeys.localize("details", locale), item.details)
                        o.addProperty(FieldKeys.localize("dividers", locale), item.dividers)
                        o.addProperty(FieldKeys.localize("domain", locale), item.domain)
                        o.addProperty(FieldKeys.localize("external", locale), item.external)
                        o.addProperty(FieldKeys.localize("headline", locale), item.headline)
                        // This check is the only one of its kind. When openId is null, open_id is
                        // left out of the object, not written as JsonNull like the other null
                        // properties.
                        if (item.openId != null) o.addProperty(FieldKeys.localize("open_id", locale), item.openId)
                        o.addProperty(FieldKeys.localize("app_song_events", locale), item.appSongEvents)
                    }
                }

                is RetailEvent -> {
                    JsonObject().also { o ->
                        o.addProperty(FieldKeys.localize("genre_id", locale), item.genreId)
                        o.addProperty(FieldKeys.localize("identify", locale), item.identify)
                        o.addProperty(FieldKeys.localize("inserted", locale), item.inserted)
                        o.addProperty(FieldKeys.localize("integrity", locale), item.integrity)
                        o.addProperty(FieldKeys.localize("production", locale), item.production)
                        o.addProperty(FieldKeys.localize("retail", locale), item.retail)
                        o.addProperty(FieldKeys.localize("yesterday", locale), item.yesterday)
                        o.addProperty(FieldKeys.localize("image_id", locale), item.imageId)
                        o.addProperty(FieldKeys.localize("app_song_events", locale), item.appSongEvents)
                    }
                }

                is BackupEvent -> {
                    JsonObject().also { o ->
                        o.addProperty(FieldKeys.localize("genre_id", locale), item.genreId)
                        o.addProperty(FieldKeys.localize("backups", locale), item.backups)
                        o.addProperty(FieldKeys.localize("image_id", locale), item.imageId)
                        o.addProperty(FieldKeys.localize("times", locale), item.times)
                        o.addProperty(FieldKeys.localize("app_song_events", locale), item.appSongEvents)
                    }
                }

                is ShareEvent -> {
                    JsonObject().also { o ->
                        o.addProperty(FieldKeys.localize("genre_id", locale), item.genreId)
                        o.addProperty(FieldKeys.localize("artwork", locale), item.artwork)
                        o.addProperty(FieldKeys.localize("ignore", locale), item.ignore)
                        o.addProperty(FieldKeys.localize("image_id", locale), item.imageId)
                        o.addProperty(FieldKeys.localize("share", locale), item.share)
                        o.addProperty(FieldKeys.localize("app_song_events", locale), item.appSongEvents)
                    }
                }

                is GenreImageEvent -> {
                    JsonObject().also { o ->
                        o.addProperty(FieldKeys.localize("genre_id", locale), item.genreId)
                        o.addProperty(FieldKeys.localize("image_id", locale), item.imageId)
                        o.addProperty(FieldKeys.localize("app_song_events", locale), item.appSongEvents)
                    }
                }

                is BreachReportEvent -> {
                    JsonObject().also { o ->
                        o.addProperty(FieldKeys.localize("genre_id", locale), item.genreId)
                        o.addProperty(FieldKeys.localize("breach_report", locale), item.breachReport)
                        o.addProperty(FieldKeys.localize("image_id", locale), item.imageId)
                        o.addProperty(FieldKeys.localize("app_song_events", locale), item.appSongEvents)
                    }
                }

                is SleepEvent -> {
                    JsonObject().also { o ->
                        o.addProperty(FieldKeys.localize("genre_id", locale), item.genreId)
                        o.addProperty(FieldKeys.localize("sleep", locale), item.sleep)
                        o.addProperty(FieldKeys.localize("preferences", locale), item.preferences)
                        o.addProperty(FieldKeys.localize("image_id", locale), item.imageId)
                        o.addProperty(FieldKeys.localize("app_song_events", locale), item.appSongEvents)
                    }
                }

                is DisplayEvent -> {
                    JsonObject().also { o ->
                        o.addProperty(FieldKeys.localize("genre_id", locale), item.genreId)
                        o.addProperty(FieldKeys.localize("display", locale), item.display)
                        o.addProperty(FieldKeys.localize("image_id", locale), item.imageId)
                        o.addProperty(FieldKeys.localize("app_song_events", locale), item.appSongEvents)
                    }
                }

                is AirplayEvent -> {
                    JsonObject().also { o ->
                        o.addProperty(FieldKeys.localize("genre_id", locale), item.genreId)
                        // Builds a nested array with one object per airplay entry, each holding
                        // chant and talk_radio. An empty airplay list gives an empty array, and
                        // the key is still written.
                        JsonArray().apply {
                            item.airplay.forEach { inner ->
                                add(JsonObject().also { j ->
                                    j.addProperty(FieldKeys.localize("chant", locale), inner.chant)
                                    j.addProperty(FieldKeys.localize("talk_radio", locale), inner.talkRadio)
                                })
                            }
                        }.also { arr -> o.add(FieldKeys.localize("airplay", locale), arr) }
                        o.addProperty(FieldKeys.localize("image_id", locale), item.imageId)
                        o.addProperty(FieldKeys.localize("app_song_events", locale), item.appSongEvents)
                    }
                }
                else -> throw IllegalArgumentException("Unsupported item type")
            }
            // Appended in iteration order, so the array index of each item matches its position in
            // batch.items.
            arr.add(itemJson)
        }
        // The event array is attached only after every item has been mapped. If the exception
        // above is thrown, invoke returns nothing, even for items that were already built.
        json.add(FieldKeys.localize("event_id", locale), arr)
        // The caller gets the mapper's own JsonObject instance and can change it further.
        return json
    }
}
