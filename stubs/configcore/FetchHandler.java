// Stand-in for Firebase Remote Config's ConfigFetchHandler (firebase-config is not served here): what a
// fetch needs (metadata, extra request headers, the fetched-values cache, the executor it runs on,
// the context whose string resource "remote_config_url" gives the address of the config endpoint),
// and the default minimum fetch interval.
package configcore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import configstore.ConfigCache;

public class FetchHandler {
    /** Used when no minimum fetch interval has been set: 12 hours. */
    public static final long defaultMinimumFetchIntervalInSeconds = 12 * 60 * 60;
    /** Connect and read timeout of a fetch, in milliseconds. */
    static final int FETCH_TIMEOUT_MILLIS = 60 * 1000;

    public final ConfigMetadata metadata;
    public final Map<String, String> customHeaders = new HashMap<>();
    public final ConfigCache fetchedCache;
    public final Executor executor;
    final Context context;

    public FetchHandler(Context context, Executor executor, ConfigCache fetchedCache, ConfigMetadata metadata) {
        this.context = context;
        this.executor = executor;
        this.fetchedCache = fetchedCache;
        this.metadata = metadata;
    }
}
