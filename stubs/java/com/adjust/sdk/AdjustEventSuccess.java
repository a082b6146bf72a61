// Stand-in for the Adjust SDK's AdjustEventSuccess (the SDK is not served here); the project reads none of it.
package com.adjust.sdk;

public class AdjustEventSuccess {
}
