/*
 * Builds printer-fault and feedback URLs on SERVER_URL, adding the current user id and then,
 * through addCommonParams, the version, platform and token.
 */
package com.norbetro.print.utils.api;

public class ApiAdmin extends ApiBase{
    public static String getErrorPrinter() {
        String url = SERVER_URL + "print/clientadmin/getphoneuserprinterfaultcount"
                + "?userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String getPrinterList() {
        String url = SERVER_URL + "print/clientadmin/getuserprinterlist"
                + "?userid=" + getUserId();
        return addCommonParams(url);
    }

    /**
     * businessID is sent unencoded under the key json, and id under faulitid.
     */
    public static String addMaintainRecord(int id, String businessID, int printerId) {
        String url = SERVER_URL + "print/clientadmin/addphoneuserprinterfaultinfo"
                + "?faulitid=" + id
                + "&json=" + businessID
                + "&printerid=" + printerId;
        return addCommonParams(url);
    }

    public static String addRecord() {
        // With no query on this URL, addCommonParams starts the suffix with "?", giving
        // ".../addphoneuserprinterfaultinfo?vid=...&sjtype=android&token=...".
        String url = SERVER_URL + "print/clientadmin/addphoneuserprinterfaultinfo";
        return addCommonParams(url);
    }

    public static String getErrorPrinterList() {
        // callback is sent with an empty value, and userid follows it.
        String url = SERVER_URL + "userforprintfeedback/getallfaultprinter?callback="
                + "&userid=" + getUserId();
        return addCommonParams(url);
    }

    /**
     * content is form-encoded through an ApiBase instance because encodeParams is an instance
     * method; faultIds go in as given.
     */
    public static String feedBack(String content, String faultIds) {
        String url = SERVER_URL + "userforprintfeedback/addfeedback"
                + "?userid=" + getUserId()
                + "&content=" + new ApiBase().encodeParams(content)
                + "&faulitids=" + faultIds;
        return addCommonParams(url);
    }
}
