// Stand-in for Crashlytics' CrashlyticsCore (obfuscated name j1.p_2; Crashlytics is not served here):
// field b is its data collection arbiter.
package j1;

public class p_2 {
    public final s_2 b;

    public p_2(s_2 dataCollectionArbiter) {
        this.b = dataCollectionArbiter;
    }
}
