/*
 * Builds URLs for finding printers around a location and for following or unfollowing printers,
 * each finished by addCommonParams. The location methods append latitude and longitude through
 * Java's default double-to-string conversion, so 31.2 becomes "31.2" and magnitudes below 0.001
 * appear in exponent form.
 */
package com.norbetro.print.utils.api;

import com.norbetro.print.yinduoduo.YDApplication;

public class ApiMap extends ApiBase {
    /**
     * Parameters are taken as lat then lng, but the query lists lostlng before lostlat, so callers
     * must still pass latitude first. This is the only method here built on SERVER_URL_JAVA_OLD
     * instead of SERVER_URL.
     */
    public static String getPrinterInfoUrl(double lat, double lng) {
        String url = SERVER_URL_JAVA_OLD + "pc/getallprinterconfiginfo.json?lostlng=" +
                lng + "&lostlat=" + lat + "&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String attentionPrinter(int printerId){
        String url = SERVER_URL + "print/followprint/followprinter?userid=" + getUserId()
                + "&printerid=" + printerId;
        return addCommonParams(url);
    }

    public static String unAttentionPrinter(int printerId){
        String url = SERVER_URL + "print/followprint/nofollowprinter?printerid="
                + printerId + "&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String getMyAttention(){
        String url = SERVER_URL + "print/followprint/getmyfollowPrinterlist?userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String getNearByPrinters(double lat, double lng){
        String url = SERVER_URL + "print/followprint/getokprinters?lostlat=" + lat + "&lostlng=" + lng;
        return addCommonParams(url);
    }

    /**
     * Reads the user id through YDApplication.getUser_2() rather than the inherited getUserId, as
     * getAllPrinters also does.
     */
    public static String getNearPrinterInfo(double lat, double lng){
        String url = SERVER_URL + "/print/followprint/getallprintersbyonekilometre?userid=" +
                YDApplication.getUser_2().getUserId() + "&lostlat=" + lat + "&lostlng=" + lng;
        return addCommonParams(url);
    }

    public static String getAllPrinters(double lat, double lng){
        String url = SERVER_URL + "/print/followprint/getallprinters?lostlat=" + lat + "&lostlng=" + lng +
                "&userid=" + YDApplication.getUser_2().getUserId();
        return addCommonParams(url);
    }
}
