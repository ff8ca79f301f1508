// Stand-in for FirebaseCrashlytics (obfuscated name f1.c; Crashlytics is not served here): the
// component U0.f_2.b(c.class) gives; field a is its core.
package f1;

import j1.p_2;

public class c {
    public final p_2 a;

    public c(p_2 core) {
        this.a = core;
    }
}
