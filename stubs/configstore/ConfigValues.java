// Stand-in for the values of a Firebase Remote Config container (firebase-config is not served here):
// json maps each key to its value.
package configstore;

import org.json.JSONObject;

public class ConfigValues {
    public final JSONObject json;

    public ConfigValues(JSONObject json) {
        this.json = json;
    }
}
