/*
 * Builds authorization data for media playback from a device token. requestMediaHeaders returns a
 * bearer Authorization header. requestSessionToken sends a POST with the same header to a fixed
 * sessions endpoint and returns the response body as text, mapping failed requests by HTTP status
 * to three unchecked exception types. The nested helper opens HTTP or HTTPS connections with
 * caching off and 10-second connect and read timeouts, reads a stream into a string and reads a
 * status code without throwing.
 */
package com.privenor.pptv.Utils.jwplayer;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class JWPlayerPassportIntegration {
    private String drmServerUrl;
    private static String HTTP_METHOD = "POST";
    private static String HTTP_HEADER_AUTHORIZATION = "Authorization";
    /**
     * The trailing space matters: token "abc" becomes "Bearer abc".
     */
    private static String HTTP_HEADER_AUTHORIZATION_PREFIX = "Bearer ";

    public JWPlayerPassportIntegration() {

    }

    public JWPlayerPassportIntegration(String drmServerURL) {
        this.drmServerUrl = drmServerURL;
    }

    public String getDrmServerUrl() {
        return drmServerUrl;
    }

    public void setDrmServerUrl(String drmServerUrl) {
        this.drmServerUrl = drmServerUrl;
    }

    /**
     * Builds the URL from a fixed literal and turns a malformed literal into an unchecked
     * RuntimeException. Being protected, it can be overridden by a subclass.
     */
    protected URL getRequestSessionUrl() {
        String endpoint = "https://media-drm.example/api/sessions";
        try {
            URL url = new URL(endpoint);
            return url;
        } catch (MalformedURLException ex)
        {
            throw new RuntimeException("Invalid drmServerURL", ex);
        }
    }

    /**
     * Makes no network call; it returns a new map with one Authorization entry on each call.
     */
    public Map<String, String> requestMediaHeaders(String deviceToken) throws IOException
    {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HTTP_HEADER_AUTHORIZATION, HTTP_HEADER_AUTHORIZATION_PREFIX + deviceToken);
        return headers;
    }

    public String requestSessionToken(String deviceToken) throws IOException
    {
        URL obtainTokenURL = getRequestSessionUrl();
        Log.d("TAG", "requestSessionToken: " + obtainTokenURL);
        // Throws IllegalArgumentException before any request if the endpoint's scheme is neither
        // http nor https.
        URLConnection connection = URLConnectionHelper.createURLConnection(HTTP_METHOD, obtainTokenURL);
        connection.setRequestProperty(HTTP_HEADER_AUTHORIZATION, HTTP_HEADER_AUTHORIZATION_PREFIX + deviceToken);
        // No request body is written; the request goes out when getInputStream is called.
        connection.setDoOutput(false);
        connection.setDoInput(true);

        String response;
        try
        {
            // For a status of 400 or above, HttpURLConnection throws IOException here, and the
            // catch block maps that to a typed exception.
            InputStream in = connection.getInputStream();
            response = URLConnectionHelper.readerToString(in);
        }
        catch (IOException ex)
        {
            // -1 means no status could be read, for example when the host is unreachable; that
            // falls through to rethrowing the original IOException. Traced: 429 gives
            // TooManyClientException, 503 gives DrmServerErrorException, 404 gives
            // InvalidPlaybackRequestException. 429 is tested first or it would land in the 400
            // range.
            int responseCode = URLConnectionHelper.getResponseCode(connection);
            if (responseCode == 429)
            {
                throw new TooManyClientException();
            }
            else if (responseCode >= 500)
            {
                throw new DrmServerErrorException();
            }
            else if (responseCode >= 400)
            {
                throw new InvalidPlaybackRequestException();
            }
            else
            {
                throw ex;
            }
        }
        return response;
    }

    /**
     * These carry no message or cause, and they are unchecked, so callers only see them if they
     * catch them explicitly.
     */
    public static class TooManyClientException extends RuntimeException
    {}
    public static class DrmServerErrorException extends RuntimeException
    {}
    public static class InvalidPlaybackRequestException extends RuntimeException
    {}

    private static class URLConnectionHelper {

        private static String PROTOCOL_HTTP = "http";
        private static String PROTOCOL_HTTPS = "https";

        /**
         * In milliseconds, and shared by every connection the helper opens.
         */
        private static int connectionTimeout = 10000;

        private static int readTimeout = 10000;

        public static int getConnectionTimeout() {
            return connectionTimeout;
        }

        public static int getReadTimeout() {
            return readTimeout;
        }

        public static URLConnection createURLConnection(String method, URL url)
                throws IOException {


            URLConnection connection = null;

            // Matching is exact, so any other scheme, such as ftp, is rejected.
            if (url.getProtocol().equals(PROTOCOL_HTTPS)) {
                connection = createHTTPSURLConnection(method, url);
            } else if (url.getProtocol().equals(PROTOCOL_HTTP)) {
                connection = createHTTPURLConnection(method, url);
            } else {
                throw new IllegalArgumentException("Required http and https URL scheme, got "
                        + url.getProtocol());
            }

            return connection;
        }

        protected static URLConnection createHTTPSURLConnection(String method, URL url)
                throws IOException {
            URLConnection connection;

            // openConnection on an https URL returns an HttpsURLConnection, so the cast holds.
            // Turning off caching sends each session request to the server.
            HttpsURLConnection https = (HttpsURLConnection) (url.openConnection());
            https.setRequestMethod(method);
            https.setUseCaches(false);

            https.setConnectTimeout(getConnectionTimeout());
            https.setReadTimeout(getReadTimeout());

            connection = https;

            return connection;
        }

        protected static URLConnection createHTTPURLConnection(String method, URL url)
                throws IOException {
            URLConnection connection;

            HttpURLConnection http = (HttpURLConnection) (url.openConnection());
            http.setRequestMethod(method);

            http.setUseCaches(false);

            http.setConnectTimeout(getConnectionTimeout());
            http.setReadTimeout(getReadTimeout());

            connection = http;

            return connection;
        }

        /**
         * Lines are joined with no separator, so a body "a\nb" comes back as "ab". Decoding uses
         * the platform default charset, and the reader is closed even if reading fails.
         */
        public static String readerToString(InputStream inputStream) throws IOException {

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String finalString = new String();

            try {

                String currentLine;

                while ((currentLine = reader.readLine()) != null) {
                    finalString += currentLine;
                }

            } finally {
                reader.close();
            }

            return finalString;
        }

        public static int getResponseCode(URLConnection connection)
        {
            try
            {
                // HttpsURLConnection extends HttpURLConnection, so both branches read the status
                // the same way. Any other connection type, or an IOException, gives -1.
                if (connection instanceof HttpsURLConnection) {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection)connection;
                    return httpsURLConnection.getResponseCode();
                }
                else if (connection instanceof HttpURLConnection) {
                    HttpURLConnection httpURLConnection = (HttpURLConnection)connection;
                    return httpURLConnection.getResponseCode();
                }
            }
            catch (IOException ex)
            {
            }
            return -1;
        }

    }
}
