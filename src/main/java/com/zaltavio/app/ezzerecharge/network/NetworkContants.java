package com.zaltavio.app.ezzerecharge.network;

/**
 * Set Server API url using below constant
 */
public class NetworkContants {

    /**
     * Both values are bare host names, with no scheme or path.
     */
    public static final String ezzerecharge_url = "topupservice.example";
    public static final String DOMAIN_URL = "creditportal.example";

}
