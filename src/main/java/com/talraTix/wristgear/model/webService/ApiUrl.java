/*
 * Creates RetroService proxies, each bound to one base URL through RetroClient.getClient, so the
 * relative paths in RetroService resolve against the host that the chosen getter picks. The URL
 * fields are public, static and not final, so assigning one changes where every later call to its
 * getter goes.
 */
package com.talraTix.wristgear.model.webService;

public class ApiUrl {

    public static String BASE_URL = "https://api.vendor.example/1/";

    /**
     * Holds the same value as BASE_URL, and FORCE_UPDATE_URL likewise equals BASE_URL4.
     */
    public static String BASE_URL2 = "https://api.vendor.example/1/";

    public static String BASE_URL3 = "http://weather-host.example/api/";

    public static String BASE_URL4 = "https://api.vendor.example/";

    public static String FORCE_UPDATE_URL = "https://api.vendor.example/";


    public static RetroService getRetroServiceWatchList() {
        return RetroClient.getClient(BASE_URL).create(RetroService.class);
    }
    public static RetroService getRetroDynamicFAQList() {
        return RetroClient.getClient(BASE_URL4).create(RetroService.class);
    }

    public static RetroService getRetroServiceWatchCountImage() {
        return RetroClient.getClient(BASE_URL2).create(RetroService.class);
    }

    public static RetroService getRetroServiceWeather() {
        return RetroClient.getClient(BASE_URL3).create(RetroService.class);
    }

    public static RetroService getForceUpdateStatus() {
        return RetroClient.getClient(FORCE_UPDATE_URL).create(RetroService.class);
    }


}
