/*
 * Checks, under Robolectric, that the app starts as Jinjira and how RestClient builds its Retrofit
 * adapters. The helpers pull the Retrofit out of an adapter's proxy by reflection, then send one
 * GET through its own client and converter to a local MockWebServer, so the tests can inspect base
 * URL, timeouts and the Authorization header. Each fetch enqueues one response, so the next
 * takeRequest returns that fetch's request.
 */
package com.zaltavio.app.ezzerecharge.network

import com.zaltavio.app.ezzerecharge.base.Jinjira
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

@RunWith(RobolectricTestRunner::class)
class RestClientTest {

    interface Probe {
        @GET
        fun get(@Url url: String): Call<Map<String, String>>
    }

    @get:Rule
    val server = MockWebServer()

    /** The Retrofit behind an adapter's proxy. */
    private fun retrofit(service: WebServices): Retrofit {
        val handler = Proxy.getInvocationHandler(service)
        // Retrofit.create backs the proxy with a handler whose enclosing Retrofit sits in this$0;
        // reading it exposes the base URL, call factory and converter.
        return handler.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(handler) as Retrofit
    }

    /** One GET to the local server through the adapter's own client and converter. */
    private fun fetch(service: WebServices, body: String): Map<String, String>? {
        server.enqueue(MockResponse().setBody(body))
        // The absolute @Url overrides the base URL, so the call reaches the local server while
        // still using the adapter's client and converter.
        return retrofit(service).create(Probe::class.java).get(server.url("/").toString()).execute().body()
    }

    @Test
    fun appStartsAsJinjira() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is Jinjira)
        assertSame(app, Jinjira.getContext())
    }

    @Test
    fun restAdapter() {
        for (host in listOf(NetworkContants.ezzerecharge_url, NetworkContants.DOMAIN_URL)) {
            assertEquals("https://$host/", retrofit(RestClient.getRestAdapter(host)).baseUrl().toString())
        }
        // A null host falls back to the default service host checked below.
        val service = RestClient.getRestAdapter(null)
        val retrofit = retrofit(service)
        assertEquals("https://service.example/", retrofit.baseUrl().toString())
        val client = retrofit.callFactory() as OkHttpClient
        assertEquals(listOf(25_000, 25_000, 25_000),
            listOf(client.connectTimeoutMillis, client.writeTimeoutMillis, client.readTimeoutMillis))
        // The unquoted keys parse only if the adapter's converter reads lenient JSON.
        assertEquals(mapOf("name" to "ezze"), fetch(service, "{name: ezze}"))
        assertNull(server.takeRequest().getHeader("Authorization"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun restAdapterRejectsEmptyHost() {
        RestClient.getRestAdapter("")
    }

    @Test
    fun authenticatedAdapterSendsKeyVerbatim() {
        // The space shows the key is sent unchanged, with no scheme added.
        val service = RestClient.getRestAuthenticatedAdapter("key 123")
        assertEquals("https://service.example/", retrofit(service).baseUrl().toString())
        fetch(service, "{}")
        assertEquals("key 123", server.takeRequest().getHeader("Authorization"))
    }
}
