/*
 * Builds Retrofit WebServices proxies over HTTPS, either plain or adding an Authorization header
 * to each request. The singleton's init sets a 25-second timeout and a logging interceptor once.
 * Each adapter call then builds a new OkHttpClient, a lenient Gson and a Retrofit instance from
 * those shared values. The base URL comes from a passed domain, the DOMAIN constant or the stored
 * user's domain.
 */
package com.zaltavio.app.ezzerecharge.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zaltavio.app.ezzerecharge.base.Jinjira
import com.zaltavio.app.ezzerecharge.extras.SharedPreferences
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestClient {

    private const val DOMAIN = "service.example"

    /**
     * Counted in seconds and applied alike to the connect, write and read timeouts of every client
     * built here.
     */
    private var timeout: Int = 0
    /**
     * Created once in init and shared by every client built below.
     */
    private lateinit var logging: HttpLoggingInterceptor
    /**
     * Reassigned on each call that reads the stored user's domain.
     */
    private lateinit var sharedPreference: SharedPreferences


    /**
     * Runs on first access to the object, so timeout and logging are set before either adapter
     * method reads them.
     */
    init {
        timeout = 25
        setupClient()
    }

    private fun setupClient() {
        setupLogging()
    }

    private fun setupLogging() {
        logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
    }

    fun getRestAdapter(domain_name: String?): WebServices {
        var url_domain = ""

        if (domain_name == null) {
            // An empty DOMAIN means the domain is taken from the stored user
            if (DOMAIN == "") {
                sharedPreference = SharedPreferences(Jinjira.getContext())
                url_domain = "https://" + sharedPreference.getUser().getDomain()
            } else {
                url_domain = "https://$DOMAIN"
            }
        }else{
            url_domain = "https://"+domain_name
        }


        val client = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain -> chain.proceed(chain.request()) })
            .connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(timeout.toLong(), TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build()

        // Lenient mode lets Gson accept slightly malformed JSON responses instead of throwing.
        val gson: Gson = GsonBuilder()
            .setLenient()
            .create()

        val adapter = Retrofit.Builder()
            .baseUrl(url_domain)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()

        return adapter.create(WebServices::class.java)
    }



    /**
     * Takes no domain argument, and api_key is sent unchanged as the Authorization header value on
     * every request.
     */
    fun getRestAuthenticatedAdapter(api_key: String): WebServices {

        var url_domain = ""

        // An empty DOMAIN means the domain is taken from the stored user
        if (DOMAIN == "") {
            sharedPreference = SharedPreferences(Jinjira.getContext())
            url_domain = "https://" + sharedPreference.getUser().getDomain()
        } else {
            url_domain = "https://$DOMAIN"
        }

        // Interceptors run in the order they are added, so the header is already on the request
        // when logging sees it.
        val client = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val request = chain.request().newBuilder()
                    .addHeader("Authorization", api_key)
                    .build()
                chain.proceed(request)
            })
            .connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(timeout.toLong(), TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build()

        val gson: Gson = GsonBuilder()
            .setLenient()
            .create()

        val adapter = Retrofit.Builder()
            .baseUrl(url_domain)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()

        return adapter.create(WebServices::class.java)

    }

}
