/*
 * Holds the JSON object found under a given key and, during construction, parses five of its
 * sections with Gson into typed fields. Each parse method reads one section and replaces its field
 * only when that section is present. An absent section leaves a default instance for the web view
 * and Prebid configs, and null for the other three. Section names and fields are paired across
 * names: "a_dialog" goes to prebidConfig and is read by getDialogConfig; "event" goes to
 * dialogConfig and is read by getEventConfig; "ad_obj" goes to eventConfig and is read by
 * getAdConfig; "prebid_cfg" goes to adConfig and is read by getPrebidConfig.
 */
package sdk.engine.core;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.google.gson.Gson;

import org.json.JSONObject;

public class RemoteAdConfig extends AdNetworkConfig implements PrebidConfigHolder {
    public final Gson gson;
    public PrebidConfig adConfig;
    public RefGenericConfigAdNetworksDetails dialogConfig;
    public RefGenericConfigAdNetworksDetails eventConfig;
    public JSONObject json;
    public RefGenericConfigAdNetworksDetails prebidConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;

    public RemoteAdConfig(JSONObject json, String key) {
        super(json, key);
        this.gson = aa$$ExternalSyntheticOutline0.m();
        // Starts as an empty object, so a missing key still leaves something non-null to parse.
        this.json = new JSONObject();
        this.webViewConfig = new RefGenericConfigAdNetworksDetails();
        this.adConfig = new PrebidConfig();
        if (json != null && json.has(key)) {
            // optJSONObject returns null when the value under the key is not an object, which is
            // why every parse method checks for a null root.
            this.json = json.optJSONObject(key);
        }
        // parseAll runs last, so the defaults set above are in place before any section overrides
        // them.
        parseAll();
    }

    public final void parseWebViewConfig() {
        JSONObject root = this.json;
        if (root != null) {
            JSONObject section = root.optJSONObject("wv");
            if (section != null) {
                this.webViewConfig = this.gson.fromJson(section.toString(), RefGenericConfigAdNetworksDetails.class);
            }
        }
    }

    public final void parseDialogConfig() {
        JSONObject root = this.json;
        if (root != null) {
            JSONObject section = root.optJSONObject("a_dialog");
            if (section != null) {
                this.prebidConfig = this.gson.fromJson(section.toString(), RefGenericConfigAdNetworksDetails.class);
            }
        }
    }

    public final void parseEventConfig() {
        JSONObject root = this.json;
        if (root != null) {
            JSONObject section = root.optJSONObject("event");
            if (section != null) {
                this.dialogConfig = this.gson.fromJson(section.toString(), RefGenericConfigAdNetworksDetails.class);
            }
        }
    }

    public final void parseAdConfig() {
        JSONObject root = this.json;
        if (root != null) {
            JSONObject section = root.optJSONObject("ad_obj");
            if (section != null) {
                this.eventConfig = this.gson.fromJson(section.toString(), RefGenericConfigAdNetworksDetails.class);
            }
        }
    }

    public final void parsePrebidConfig() {
        JSONObject root = this.json;
        if (root != null) {
            JSONObject section = root.optJSONObject("prebid_cfg");
            if (section != null) {
                this.adConfig = this.gson.fromJson(section.toString(), PrebidConfig.class);
            }
        }
    }

    /**
     * Calls each parser once; their order does not matter because each one writes a different
     * field.
     */
    public final void parseAll() {
        parseWebViewConfig();
        parseDialogConfig();
        parseEventConfig();
        parseAdConfig();
        parsePrebidConfig();
    }

    public final RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return this.webViewConfig;
    }

    public final RefGenericConfigAdNetworksDetails getDialogConfig() {
        return this.prebidConfig;
    }

    public final RefGenericConfigAdNetworksDetails getEventConfig() {
        return this.dialogConfig;
    }

    public final RefGenericConfigAdNetworksDetails getAdConfig() {
        return this.eventConfig;
    }

    @Override // sdk.engine.core.PrebidConfigHolder
    public PrebidConfig getPrebidConfig() {
        return this.adConfig;
    }

    /**
     * Supplies no player configuration and returns null for every content type.
     */
    @Override // sdk.engine.core.AdNetworkConfig
    public Void resolvePlayerConfig(AdContentType contentType, PlayerConfigOwner playerConfigOwner) {
        return null;
    }
}
