/*
 * Checks the app's HTTP client and preference store against a JDK HttpServer on a free loopback
 * port. The server records each request's path, query and headers in `requests`, and answers by
 * path: a user with a nested profile and social accounts, a list of config entries, or a blocked
 * result for any other path. The constructor points the `streaming.api.host` property at that port
 * before a test runs, and `stop` shuts the server and clears the property after each test.
 */
package com.privenor.pptv

import org.robolectric.RuntimeEnvironment
import com.privenor.pptv.Model.Model
import com.privenor.pptv.RESTful.RequestClient
import com.privenor.pptv.Utils.SharePref
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    /**
     * Each entry pairs the path (plus "?query" when there is one) with the first value of each
     * header, keyed in lower case so the asserts do not depend on the case the client sent.
     */
    private val requests = mutableListOf<Pair<String, Map<String, String>>>()
    /**
     * Port 0 lets the system pick a free port; the real one is read back from `server.address` in
     * init.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.let { it.path + (it.query?.let { q -> "?$q" } ?: "") } to exchange.requestHeaders.mapValues { it.value.first() }.mapKeys { it.key.lowercase() }
            // Only the path picks the body, so the DP check and any unknown path get the blocked
            // result.
            val body = when (exchange.requestURI.path) {
                "/v1/user" -> """{"user_id":7,"email":"a@b.example","is_register_completed":true,
                    "profile":{"firstname":"Ann","lastname":"Lee","province":{"id":3,"name":"North"}},
                    "socialAccounts":[{"provider":"facebook"},{"provider":"line"}]}"""
                "/v1/config" -> """[{"name":"android_version","value":"3.6.0"},{"name":"is_gray_scale","value":"true"}]"""
                else -> """{"result":"blocked","message":"This device is not allowed"}"""
            }.toByteArray()
            // The exact byte length is declared before the body is written.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    /**
     * Runs after the field initializers, so the server has already started when its port is read.
     */
    init {
        System.setProperty("streaming.api.host", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("streaming.api.host")
    }

    @Test
    fun serviceReachesTheSetHostWithTheClientHeadersAndReadsNestedModels() {
        // blockingFirst waits for the response, so the request is already recorded when the
        // asserts below read `requests`.
        val user = RequestClient.service.getUser("key", "Bearer abc", "profile,socialAccounts").blockingFirst()
        assertEquals(7, user.user_id)
        assertEquals("Ann", user.profile!!.firstname)
        assertEquals("North", user.profile!!.province!!.name)
        assertEquals(listOf("facebook", "line"), user.socialAccounts!!.map { it.provider })

        // single() also fails the test unless exactly one request was made.
        val (uri, headers) = requests.single()
        assertEquals("/v1/user?expand=profile,socialAccounts", uri)
        assertEquals("3.5.2", headers["version"])
        assertEquals("application/json", headers["accept"])
        assertEquals("key", headers["api-key"])
        assertEquals("Bearer abc", headers["authorization"])
    }

    @Test
    fun listsAndTheDpBaseFollowTheSetting() {
        val config: List<Model.Config> = RequestClient.service.getConfig("key").blockingFirst().body()!!
        assertEquals(listOf("android_version" to "3.6.0", "is_gray_scale" to "true"), config.map { it.name to it.value })

        val dp = RequestClient.getServiceDP().checkDP("product").blockingFirst().body()!!
        assertEquals("blocked", dp.result)
        assertEquals("This device is not allowed", dp.message)
        // The recorded path has no query string, so the "product" argument is not sent as a query
        // parameter.
        assertEquals("/dp/api/dp_check", requests.last().first)
        // the DP client has no header interceptor
        assertNull(requests.last().second["version"])
    }

    @Test
    fun publicTokenIsKeptWithItsExpiryInMillis() {
        val pref = SharePref.newInstance(RuntimeEnvironment.getApplication())
        val before = System.currentTimeMillis()
        // The expiry is given in seconds and kept as an absolute time in milliseconds.
        pref.setPublicToken(Model.Token("tok-1", 3600))
        assertEquals("tok-1", pref.publicToken)
        // Worked bound: 3600 s × 1000 = 3,600,000 ms added to the moment of the call, so the
        // stored value lies between before + 3,600,000 and now + 3,600,000.
        assertTrue(pref.getTokenExpireIn() in before + 3_600_000..System.currentTimeMillis() + 3_600_000)
    }
}
