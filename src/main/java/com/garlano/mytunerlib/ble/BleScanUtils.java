/*
 * Static helpers that read fields from an Android BLE ScanRecord and turn its service data and
 * UUID lists into Gson JSON. Most getters pass straight through to the record, while the
 * solicitation getter first checks the API level.
 */
package com.garlano.mytunerlib.ble;

import android.bluetooth.le.ScanRecord;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public abstract class BleScanUtils {

    public static final Integer getAdvertiseFlags(ScanRecord record) {
        return record.getAdvertiseFlags();
    }

    /**
     * Builds one JSON property per map entry, keyed by the UUID's string form, whose value is an
     * array of the data bytes as ints. A null map gives null, and an empty map gives an empty
     * object.
     */
    public static final JsonObject serviceDataToJson(Map<ParcelUuid, byte[]> serviceData) {
        if (serviceData == null) return null;
        JsonObject json = new JsonObject();
        for (Map.Entry<ParcelUuid, byte[]> entry : serviceData.entrySet()) {
            ParcelUuid key = entry.getKey();
            byte[] uuid = entry.getValue();
            String uuidToString = key.getUuid().toString();
            JsonArray dataArray = new JsonArray();
            // Each byte widens with its sign, so 0xFF becomes -1 and 0x7F stays 127.
            for (byte b : uuid) dataArray.add(Integer.valueOf(b));
            json.add(uuidToString, dataArray);
        }
        return json;
    }

    /**
     * Keeps list order and duplicates; null input gives null.
     */
    public static final JsonArray uuidsToJson(List<ParcelUuid> uuids) {
        if (uuids == null) return null;
        JsonArray array = new JsonArray();

        for (ParcelUuid p : uuids) {
            String uuidString = p.getUuid().toString();
            array.add(uuidString);
        }
        return array;
    }

    public static final Integer getTxPowerLevel(ScanRecord record) {
        return record.getTxPowerLevel();
    }

    public static final byte[] getScanBytes(ScanRecord record) {
        return record.getBytes();
    }

    public static final Map<ParcelUuid, byte[]> getServiceData(ScanRecord record) {
        return record.getServiceData();
    }

    public static final String getDeviceName(ScanRecord record) {
        return record.getDeviceName();
    }

    public static final List<ParcelUuid> getServiceUuids(ScanRecord record) {
        return record.getServiceUuids();
    }

    public static final SparseArray<byte[]> getManufacturerSpecificData(ScanRecord record) {
        return record.getManufacturerSpecificData();
    }

    public static final List<ParcelUuid> getServiceSolicitationUuids(ScanRecord record) {
        // ScanRecord.getServiceSolicitationUuids exists only from API 29 (Q), so older releases
        // get null rather than an empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return record.getServiceSolicitationUuids();
        } else return null;
    }
}
