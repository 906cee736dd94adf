// Stand-in for the unserved Twitter Kit 3: a Twitter user.
package com.twitter.sdk.android.core.models;

public class User {
}
