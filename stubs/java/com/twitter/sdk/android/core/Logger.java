// Stand-in for the unserved Twitter Kit 3: the SDK's logger type.
package com.twitter.sdk.android.core;

public interface Logger {
}
