// Stand-in for Firebase Remote Config's ConfigCacheClient (firebase-config is not served here): one
// set of values (defaults, fetched or activated) kept in memory and in a JSON file of the app's files
// directory, so the values last fetched and activated outlive the process.
package configstore;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import configcore.ConfigContainer;
import configcore.ConfigContainerBuilder;

public class ConfigCache {
    private final File file;
    private final Executor executor;
    private ConfigContainer container;
    private boolean loaded;

    public ConfigCache(Context context, String fileName, Executor executor) {
        this.file = new File(context.getFilesDir(), fileName);
        this.executor = executor;
    }

    /** The stored container (null when none), read on the executor. */
    public Task<ConfigContainer> get() {
        return Tasks.call(executor, this::read);
    }

    /** Stores the container at once in memory, then writes it to the file on the executor. */
    public Task<ConfigContainer> put(ConfigContainer configContainer) {
        synchronized (this) {
            container = configContainer;
            loaded = true;
        }
        return Tasks.call(executor, () -> {
            write(configContainer);
            return configContainer;
        });
    }

    /** The stored values, or null when none. */
    public ConfigValues getValues() {
        return read();
    }

    private synchronized ConfigContainer read() {
        if (!loaded) {
            loaded = true;
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        bytes.write(buffer, 0, n);
                    }
                    JSONObject stored = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                    ConfigContainerBuilder builder = ConfigContainer.newBuilder();
                    builder.configsJson = stored.getJSONObject("configs");
                    builder.fetchTime = stored.getLong("fetch_time");
                    container = builder.build();
                } catch (IOException | JSONException e) {
                    Log.w("FirebaseRemoteConfig", "Could not read " + file, e);
                }
            }
        }
        return container;
    }

    private void write(ConfigContainer configContainer) throws IOException, JSONException {
        JSONObject stored = new JSONObject();
        stored.put("configs", configContainer.json);
        stored.put("fetch_time", configContainer.fetchTime);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(stored.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
