// Stand-in for Firebase Remote Config's ConfigMetadataClient (firebase-config is not served here): the
// remote config settings and fetch history, kept in preferences ("minimum_fetch_interval_in_seconds",
// "last_successful_fetch_time_in_millis").
package configcore;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigMetadata {
    public final SharedPreferences preferences;

    public ConfigMetadata(Context context) {
        preferences = context.getSharedPreferences("frc_firebase_settings", Context.MODE_PRIVATE);
    }
}
