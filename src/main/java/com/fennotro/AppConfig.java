package com.fennotro;

public abstract class AppConfig {
    // key of the AES helpers in AppUtils: 16, 24 or 32 characters
    public static final String AES_KEY                      = "f3nn0tr0-app-k3y";
    // the server's base address; the fennotro.base_url system property points it elsewhere
    public static final String BASE_URL                     = System.getProperty("fennotro.base_url", "http://localhost:8089/");
}
