// Stand-in for the unserved LoggingInterceptor library: its log level.
package com.ihsanbal.logging;

public enum Level {
    BASIC
}
