// Stand-in for Firebase Remote Config's fetch step (firebase-config is not served here): given the
// fetched-values cache, keeps the cached values when the last successful fetch is younger than the
// minimum fetch interval; otherwise fetches the values over HTTP (GET on the address in the string
// resource "remote_config_url", answered with a JSON object of key -> value) and puts them in the
// fetched cache. A fetch that gets no answer, or an answer other than 200, fails with
// FirebaseRemoteConfigException.
package configcore;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchContinuation implements Continuation<ConfigContainer, Task<ConfigContainer>> {
    private final FetchHandler fetchHandler;
    private final long minimumFetchIntervalInSeconds;
    private final Map<String, String> headers;

    public FetchContinuation(FetchHandler fetchHandler, long minimumFetchIntervalInSeconds, Map<String, String> headers) {
        this.fetchHandler = fetchHandler;
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
        this.headers = headers;
    }

    @Override
    public Task<ConfigContainer> then(Task<ConfigContainer> cachedTask) {
        SharedPreferences preferences = fetchHandler.metadata.preferences;
        long now = System.currentTimeMillis();
        ConfigContainer cached = cachedTask.isSuccessful() ? cachedTask.getResult() : null;
        long lastFetch = preferences.getLong("last_successful_fetch_time_in_millis", 0L);
        if (cached != null && now < lastFetch + minimumFetchIntervalInSeconds * 1000L) {
            return Tasks.forResult(cached);
        }
        try {
            JSONObject values = download();
            ConfigContainerBuilder builder = ConfigContainer.newBuilder();
            builder.configsJson = values;
            builder.fetchTime = now;
            ConfigContainer fetched = builder.build();
            preferences.edit().putLong("last_successful_fetch_time_in_millis", now).apply();
            return fetchHandler.fetchedCache.put(fetched);
        } catch (FirebaseRemoteConfigException | JSONException e) {
            return Tasks.forException(e instanceof FirebaseRemoteConfigException ? e
                    : new FirebaseRemoteConfigException("The fetched values could not be read.", e));
        }
    }

    /**
     * Unlike the library, which posts a fetch request with installation credentials to the Remote
     * Config backend, this stub does a plain GET on the string resource's address and reads the
     * body as a flat key-to-value object.
     */
    private JSONObject download() throws FirebaseRemoteConfigException, JSONException {
        Context context = fetchHandler.context;
        int urlId = context.getResources().getIdentifier("remote_config_url", "string", context.getPackageName());
        if (urlId == 0) {
            throw new FirebaseRemoteConfigException("There is no string resource remote_config_url to fetch from.");
        }
        String address = context.getString(urlId);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(FetchHandler.FETCH_TIMEOUT_MILLIS);
            connection.setReadTimeout(FetchHandler.FETCH_TIMEOUT_MILLIS);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            // Any answer but 200 fails the same way here, whereas the library also throttles and
            // backs off after 429 and 5xx answers.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new FirebaseRemoteConfigException("The config server at " + address + " answered HTTP " + status + ".");
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
                return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new FirebaseRemoteConfigException("The fetch from " + address + " failed.", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
