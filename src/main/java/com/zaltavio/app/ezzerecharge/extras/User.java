package com.zaltavio.app.ezzerecharge.extras;

public class User {

    /** The bare host of this user's server. */
    private String domain;

    public String getDomain() {
        return domain;
    }
}
