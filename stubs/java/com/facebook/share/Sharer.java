// Stand-in for the Facebook SDK's sharer (the SDK can't share here).
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
