// Stand-in for the unserved Twitter Kit 3: the API client; with no signed-in user every call fails, with one
// verifyCredentials answers that user.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Response;

public class TwitterApiClient {
    private static final String NOT_AUTHORIZED = "No Twitter session: not authorized.";

    public AccountService getAccountService() {
        return new AccountService() {
            @Override
            public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus,
                    Boolean includeEmail) {
                // No request is sent and the three flags are ignored: with a session the call
                // yields a new empty User, not the account data the real endpoint returns.
                boolean signedIn = TwitterCore.getInstance().getSessionManager().getActiveSession() != null;
                return new StandInCall<>(signedIn ? new User() : null);
            }
        };
    }

    /** A call that answers {@code body}, or fails when it is null. */
    private static final class StandInCall<T> implements Call<T> {
        private final T body;
        private boolean executed;
        private boolean canceled;

        StandInCall(T body) {
            this.body = body;
        }

        @Override
        public Response<T> execute() throws IOException {
            executed = true;
            if (body != null) return Response.success(body);
            throw new IOException(NOT_AUTHORIZED);
        }

        @Override
        public void enqueue(retrofit2.Callback<T> callback) {
            executed = true;
            if (body != null) callback.onResponse(this, Response.success(body));
            else callback.onFailure(this, new IOException(NOT_AUTHORIZED));
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new StandInCall<>(body);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.com/").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
