package com.zaltavio.app.ezzerecharge.network

/**
 * The app's Retrofit service; no code calls an endpoint yet, so it declares none.
 */
interface WebServices
