package com.linecorp.linesdk.api.tokenrefresh;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.api.LineApiClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the invocation handler used to proxy calls to a {@link
 * com.linecorp.linesdk.api.LineApiClient}.
 */
public final class ApiProxy {
    /**
     * Invocation handler which is called whenever a method is invoked on a {@link
     * com.linecorp.linesdk.api.LineApiClient} proxy.
     *
     * <p>It checks the result, and if the {@code @RequiresAccessToken} annotation is used, calls the
     * API client {@code refreshAccessToken()} method and retries the call if the server answered
     * with HTTP 401.
     */
    public static final class TokenRefreshHandler implements InvocationHandler {
        private final LineApiClient client;
        private final Map<Method, Boolean> annotationCache;

        // Delegates to the private constructor.
        public TokenRefreshHandler(LineApiClient client, byte ignored) {
            // The byte argument is ignored; it only selects this public constructor.
            this(client);
        }

        private TokenRefreshHandler(LineApiClient client) {
            this.client = client;
            this.annotationCache = new ConcurrentHashMap<>(0);
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object result;
            try {
                // Unwrap the reflection wrapper so callers see the exception the client itself
                // threw.
                result = method.invoke(client, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (!requiresTokenRefresh(method)) {
                return result;
            }

            if (!(result instanceof LineApiResponse)) {
                return result;
            }

            // Only an HTTP 401 starts a refresh; any other response is returned unchanged.
            if (((LineApiResponse) result).getErrorData().getHttpResponseCode() != 401) {
                return result;
            }

            // If the refresh fails with a network error, that refresh response is returned. Any
            // other refresh failure returns the original 401 result.
            LineApiResponse<LineAccessToken> refreshApiResponse = client.refreshAccessToken();
            if (!refreshApiResponse.isSuccess()) {
                if (refreshApiResponse.isNetworkError()) {
                    return refreshApiResponse;
                } else {
                    return result;
                }
            } else {
                //noinspection TryWithIdenticalCatches
                try {
                    // A successful refresh allows exactly one retry with the same arguments. A
                    // second 401 is returned as is, with no further refresh.
                    return method.invoke(client, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        }

        /**
         * getDeclaredMethod sees only a class's own declarations, so this walks from the client's
         * runtime class up through its superclasses. Interfaces are not searched.
         */
        private boolean requiresTokenRefresh(Method method) {
            // In order to make sure this implementation works for all subclasses, we iterate on all
            // classes until we find the annotation or until we know it doesn't exist.
            Boolean isAnnotatedMaybe = annotationCache.get(method);
            if (isAnnotatedMaybe != null) {
                return isAnnotatedMaybe;
            } else {
                boolean isAnnotated = false;
                String methodName = method.getName();
                Class<?>[] methodParameterTypes = method.getParameterTypes();
                Class<?> clazz = client.getClass();
                while (clazz != null) {
                    try {
                        Method definedDeclaredMethod =
                                clazz.getDeclaredMethod(methodName, methodParameterTypes);
                        RequiresAccessToken accessTokenAnnotation =
                                definedDeclaredMethod.getAnnotation(RequiresAccessToken.class);
                        if (accessTokenAnnotation != null) {
                            isAnnotated = true;
                            break;
                        }
                    } catch (NoSuchMethodException e) {
                        // ignore
                    }
                    clazz = clazz.getSuperclass();
                }
                // Both true and false are cached per Method, so each method is looked up once.
                // Concurrent misses only repeat the lookup and store the same value.
                annotationCache.put(method, isAnnotated);
                return isAnnotated;
            }
        }
    }
}
