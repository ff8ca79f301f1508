/* Stand-in for AppLovin's AppLovinSdkConfiguration (applovin-sdk, not served): what the SDK hands
   its initialization listener. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
