/*
 * Reads a remote config boolean whose key is the name and the suffix joined with no separator
 * between them.
 */
package androidx.constraintlayout.core.widgets.analyzer;

import config.ConfigManager;

/**
 * The ads library's per-screen remote flags: a screen's flag is the remote boolean named by the
 * screen name followed by the flag's suffix, e.g. "MainActivity" + "_show_ic".
 */
public class SuffixUtils {

    public static boolean matchesSuffix(String name, String suffix, ConfigManager config) {
        return config.getBoolean(name + suffix);
    }
}
