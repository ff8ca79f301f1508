// Stand-in for Firebase Remote Config's ConfigContainer.Builder (firebase-config is not served here):
// configsJson holds the values; build() makes a container of a copy of them.
package configcore;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigContainerBuilder {
    public JSONObject configsJson = new JSONObject();
    public long fetchTime = System.currentTimeMillis();

    public ConfigContainer build() throws JSONException {
        return new ConfigContainer(new JSONObject(configsJson.toString()), fetchTime);
    }
}
