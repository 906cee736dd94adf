// Stand-in for the unserved Twitter Kit 3: the value a successful call delivers.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
