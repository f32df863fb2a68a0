/*
 * Sends analytics events to a remote API by picking a branch for each supported Event subtype and
 * calling the shared ApiClient. Most branches build a JSON body from the event's fields, with keys
 * resolved through FieldKeys or NumericCipher, and pass it to ApiClient.fetchWithDefaults. The
 * download-progress branch sends a two-entry parameter map instead of a body. The reset, resume
 * and artist-page branches hand the work to dedicated ApiClient methods. The ApiClient is built
 * once in the constructor and reused by every track call.
 */
package com.garlano.mytunerlib.dao3;

import com.garlano.mytunerlib.database.SendEvent;
import com.garlano.mytunerlib.database.SendEventAll;
import com.garlano.mytunerlib.config.ResetHandler;
import com.garlano.mytunerlib.config.ApiClient;
import com.garlano.mytunerlib.config.ResetEvent;
import com.garlano.mytunerlib.config.ResumeEvent;
import com.garlano.mytunerlib.database.Action;
import com.garlano.mytunerlib.database.entities.types.Analytics;
import com.garlano.mytunerlib.database.ActionWrapper;
import com.garlano.mytunerlib.app.events.AppOpenedEvent;
import com.garlano.mytunerlib.core.util.PathBuilder;
import com.garlano.mytunerlib.model.FieldKeys;
import com.garlano.mytunerlib.codec.NumericCipher;
import com.garlano.mytunerlib.data.remote.api.json.Event;
import com.garlano.mytunerlib.tracking.remote.config.Config;
import com.garlano.mytunerlib.content.ArtistPage;
import com.garlano.mytunerlib.content.events.EnjoyNoEvent;
import com.garlano.mytunerlib.content.events.playback.DownloadProgressEvent;
import com.garlano.mytunerlib.content.events.playback.EndTimeEvent;
import com.garlano.mytunerlib.radio.search.json.events.DuplicateEvent;
import com.garlano.mytunerlib.radio.json.DuplicateMapper;
import com.garlano.mytunerlib.radio.json.PlaylistJsonMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.EmptyMap;
import kotlin.collections.MapsKt__MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class EventTracker {

    /**
     * Holds the Analytics passed as the constructor's first argument; the same instance is also
     * handed to the ApiClient.
     */
    public final Analytics analytics;
    /**
     * Created once per tracker; every branch of track sends through it, and several branches read
     * its apiVariant to resolve their field keys.
     */
    public final ApiClient eventSender;

    /**
     * ApiClient takes its suppliers in a different order from this constructor: usageTracker comes
     * before stationQueue. Keep that order in mind if either signature changes.
     */
    public EventTracker(
            Analytics responseHandler,
            Config config,
            Function0 stationQueue,
            String apiVariant,
            Function0 usageTracker) {
        this.analytics = responseHandler;
        this.eventSender = new ApiClient(analytics, config, usageTracker, stationQueue, apiVariant);
    }

    /**
     * Tests the event against each known subtype in turn and returns whatever the chosen ApiClient
     * call returns, unchanged, using Kotlin's continuation-passing form. Subtypes are checked with
     * instanceof, so an event that extends two listed types takes the first matching branch.
     */
    public final Object track(Event event, Continuation continuation) {
        ApiClient sender = this.eventSender;

        Object obj;
        if (event instanceof ArtistPage) {
            // The artist-page event is passed whole to ApiClient, so no JSON is built here.
            obj = sender.loadEmptyState((ArtistPage) event, continuation);
        } else if (event instanceof EnjoyNoEvent) {
            final EnjoyNoEvent e = (EnjoyNoEvent) event;

            // Resolved against the sender's apiVariant, so the same literal can produce different
            // keys for different API variants.
            String adsDisabled = FieldKeys.resolve("disable_ads", sender.apiVariant);
            String eventName = NumericCipher.decode("enjoy_no");
            JsonObject obj2 = new JsonObject();
            obj2.addProperty(Integer.valueOf(e.close), NumericCipher.decode("close"));

            Iterable controls = e.controls;
            ControlJsonMapper controlMapper = ControlJsonMapper.INSTANCE;
            JsonArray controlsArray = new JsonArray();
            // Each control goes through ControlJsonMapper in iteration order. An empty controls
            // list still adds an empty array under its key.
            for (Object control : controls) {
                controlsArray.add((JsonElement) controlMapper.invoke(control));
            }
            obj2.add(NumericCipher.decode("controls"), controlsArray);

            // The subscribe array is added only when the list has entries. An empty list leaves
            // the key out of the body entirely rather than sending an empty array.
            if (!e.subscribe.isEmpty()) {
                Iterable subscribe = e.subscribe;
                JsonArray subscribeArray = new JsonArray();
                // Each Number is narrowed with intValue, so a Long 5 becomes 5 and a Double 2.7
                // becomes 2.
                for (Number number : (Iterable<Number>) subscribe) {
                    subscribeArray.add(Integer.valueOf(number.intValue()));
                }
                obj2.add(NumericCipher.decode("subscribe"), subscribeArray);
            }
            Integer changed = e.changed;
            // A null changed value leaves this property out of the body.
            if (changed != null) {
                obj2.addProperty(changed, NumericCipher.decode("changed"));
            }
            obj2.addProperty(Integer.valueOf(e.feed), NumericCipher.decode("feed"));
            obj2.addProperty(Long.valueOf(e.large), NumericCipher.decode("large"));
            obj2.addProperty(NumericCipher.decode("artist_display_name"), e.artistDisplayName);
            obj2.addProperty(NumericCipher.decode("interest_id"), e.interestId);
            // The body goes out as a JSON string with an empty parameter map and no action
            // wrapper.
            obj = ApiClient.fetchWithDefaults(sender, eventName, "enjoy_no", obj2.toString(), adsDisabled, EmptyMap.INSTANCE, null, continuation, 80);
        } else {
            if (event instanceof DuplicateEvent) {
                DuplicateEvent e = (DuplicateEvent) event;

                String adsDisabled = FieldKeys.resolve("disable_ads", sender.apiVariant);
                String eventName = NumericCipher.decode("origin_of_search");
                JsonObject obj3 = new JsonObject();
                // Every body key in this branch is resolved against the event's own variant. Only
                // the disable_ads key above uses the sender's apiVariant.
                String alarmIvKey = FieldKeys.resolve("alarm_iv", e.variant);
                Iterable radios = e.alarmIv;
                DuplicateMapper duplicateMapper = DuplicateMapper.INSTANCE;
                JsonArray radiosArray = new JsonArray();
                for (Object radio : radios) {
                    radiosArray.add((JsonElement) duplicateMapper.invoke(radio));
                }
                obj3.add(alarmIvKey, radiosArray);
                obj3.addProperty(FieldKeys.resolve("radios", e.variant), e.radios);
                obj3.addProperty(FieldKeys.resolve("remove", e.variant), e.remove);
                obj3.addProperty(FieldKeys.resolve("share", e.variant), e.share);
                obj3.addProperty(FieldKeys.resolve("total", e.variant), e.total);
                obj3.addProperty(FieldKeys.resolve("radio_stations", e.variant), e.radioStations);
                String radiosCitiesKey = FieldKeys.resolve("radios_cities", e.variant);
                obj3.addProperty(Integer.valueOf(e.radiosCities), radiosCitiesKey);
                obj3.addProperty(FieldKeys.resolve("radios_genres", e.variant), e.radiosGenres);
                obj3.addProperty(FieldKeys.resolve("rater_enabled", e.variant), e.raterEnabled);
                String duplicateKey = FieldKeys.resolve("duplicate", e.variant);
                Iterable duplicates = e.duplicates;
                // The mapper is constructed with the event itself, so converting each duplicate
                // can draw on the surrounding event's data.
                PlaylistJsonMapper playlistMapper = new PlaylistJsonMapper(e);
                JsonArray duplicatesArray = new JsonArray();
                for (Object duplicate : duplicates) {
                    duplicatesArray.add((JsonElement) playlistMapper.invoke(duplicate));
                }
                obj3.add(duplicateKey, duplicatesArray);
                obj3.addProperty(FieldKeys.resolve("interest_id", e.variant), e.interestId);

                obj = ApiClient.fetchWithDefaults(sender, eventName, "origin_of_search", obj3.toString(), adsDisabled, EmptyMap.INSTANCE, null, continuation, 80);
            } else if (event instanceof DownloadProgressEvent) {
                // This branch sends no JSON body. The favorites and current values travel in a
                // two-entry parameter map, and the key is resolved from device_type instead of
                // disable_ads.
                Pair[] pairs = new Pair[2];
                DownloadProgressEvent e = (DownloadProgressEvent) event;

                String deviceType = FieldKeys.resolve("device_type", sender.apiVariant);
                String eventName = NumericCipher.decode("download_progress_percentage");
                pairs[0] = new Pair(NumericCipher.decode("favorites"), e.favorites);
                pairs[1] = new Pair(NumericCipher.decode("current"), e.current);
                Map params = MapsKt__MapsKt.mapOf(pairs);

                obj = ApiClient.fetchWithDefaults(sender, eventName, "download_progress_percentage", "", deviceType, params, null, continuation, 80);
            } else if (event instanceof ResetEvent) {
                // Reset goes through runWithResult with the SendEventAll action and a fresh
                // ResetHandler tied to this sender.
                obj = sender.runWithResult(SendEventAll.INSTANCE, new ResetHandler(sender, null), continuation);
            } else if (event instanceof EndTimeEvent) {
                EndTimeEvent e = (EndTimeEvent) event;

                String adsDisabled = FieldKeys.resolve("disable_ads", sender.apiVariant);
                String eventName = NumericCipher.decode("end_time");
                JsonObject obj2 = new JsonObject();
                obj2.addProperty(Integer.valueOf(e.extraSelectedCountry), NumericCipher.decode("extra_selected_country"));
                obj = ApiClient.fetchWithDefaults(sender, eventName, "end_time", obj2.toString(), adsDisabled, EmptyMap.INSTANCE, null, continuation, 80);
            } else if (event instanceof ResumeEvent) {
                // Resume is handed to measureRequest with the SendEvent action, and no body or
                // keys are built here.
                obj = sender.measureRequest(SendEvent.INSTANCE, continuation);
            } else {
                if (event instanceof AppOpenedEvent) {
                    AppOpenedEvent e = (AppOpenedEvent) event;

                    String adsDisabled = FieldKeys.resolve("disable_ads", sender.apiVariant);
                    String eventName = NumericCipher.decode("app_opened_by_reminder");
                    JsonObject obj2 = new JsonObject();
                    // Each of the four metric values is stored under a key produced by its own
                    // PathBuilder method. The first two metrics are boxed as Double and the last
                    // two as Integer.
                    String firstKey = PathBuilder.buildPathOne();
                    obj2.addProperty(Double.valueOf(e.metrics.first), firstKey);
                    String secondKey = PathBuilder.buildPathTwo();
                    obj2.addProperty(Double.valueOf(e.metrics.second), secondKey);
                    String thirdKey = PathBuilder.buildPathThree();
                    obj2.addProperty(Integer.valueOf(e.metrics.third), thirdKey);
                    String fourthKey = PathBuilder.buildPathFour();
                    obj2.addProperty(Integer.valueOf(e.metrics.fourth), fourthKey);
                    String body = obj2.toString();
                    Action action = e.action;
                    // The action is wrapped only when present, and null is passed otherwise. This
                    // branch passes 16 as the final argument, where the other fetchWithDefaults
                    // calls pass 80.
                    obj = ApiClient.fetchWithDefaults(sender, eventName, "app_opened_by_reminder", body, adsDisabled, EmptyMap.INSTANCE, action != null ? new ActionWrapper(action, false) : null, continuation, 16);
                } else {
                    // Reached by any Event subtype not tested above, so supporting a new subtype
                    // means adding a branch here.
                    throw new NoWhenBranchMatchedException();
                }
            }
        }

        return obj;
    }
}
