// Stand-in for the AppLovin MAX SDK's reward (the SDK is not served here); the project reads
// none of it.
package com.applovin.mediation;

public interface MaxReward {
}
