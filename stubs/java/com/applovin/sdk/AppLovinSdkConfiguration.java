// Stand-in for the AppLovin MAX SDK's configuration (the SDK is not served here); the project
// reads none of it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
