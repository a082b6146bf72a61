// Stand-in for the Adjust SDK's log level (the SDK is not served here).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
