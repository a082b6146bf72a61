// Stand-in for the Facebook SDK's HTTP method (the SDK can't reach Facebook here).
package com.facebook;

public enum HttpMethod {
    GET
}
