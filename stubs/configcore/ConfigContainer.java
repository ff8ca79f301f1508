// Stand-in for Firebase Remote Config's ConfigContainer (firebase-config is not served here): a set of
// values (json) and the time they were fetched or set.
package configcore;

import org.json.JSONObject;

import configstore.ConfigValues;

public class ConfigContainer extends ConfigValues {
    /** When the values were fetched (or set, for defaults), in milliseconds. */
    public final long fetchTime;

    ConfigContainer(JSONObject json, long fetchTime) {
        super(json);
        this.fetchTime = fetchTime;
    }

    public static ConfigContainerBuilder newBuilder() {
        return new ConfigContainerBuilder();
    }
}
