/*
 * Converts lists of ChantRecord to a JSON array of objects with chant, artists and local keys, and
 * back again; both methods use the same three keys, so a list written by toJson reads back through
 * fromJson.
 */
package com.garlano.mytunerlib.serialization;

import com.garlano.mytunerlib.domain.content.music.records.ChantRecord;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class ChantJsonConverter {
    public static String toJson(List<ChantRecord> units) {
        JsonArray array = new JsonArray();
        for (ChantRecord unit : units) {
            JsonObject obj = new JsonObject();
            obj.addProperty("chant", unit.chant);
            obj.addProperty("artists", unit.artists);
            obj.addProperty("local", unit.local);
            array.add(obj);
        }
        return array.toString();
    }

    public static ArrayList<ChantRecord> fromJson(String json) {
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        ArrayList<ChantRecord> units = new ArrayList<>(array.size());
        // Each element must be an object holding all three keys: a missing key makes get return
        // null and the next call throws, and a non-numeric chant or local fails in getAsInt.
        for (JsonElement element : array) {
            JsonObject obj = element.getAsJsonObject();
            int chant = obj.get("chant").getAsInt();
            String artists = obj.get("artists").getAsString();
            int local = obj.get("local").getAsInt();
            // The constructor takes chant, local and artists in that order, unlike the key order
            // in the JSON.
            units.add(new ChantRecord(chant, local, artists));
        }
        return units;
    }
}
