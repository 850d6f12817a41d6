/*
 * Builds the school-search and campus-authentication URLs, both finished by addCommonParams.
 */
package com.norbetro.print.utils.api;

public class ApiAuth extends ApiBase{
    public static String getSchoolList(String schoolName, String longitude, String latitude) {
        // Name, longitude and latitude are inserted as given, without encoding.
        String url = SERVER_URL + "print/address/forallgetallschool"
                + "?name=" + schoolName
                + "&longitude=" + longitude
                + "&latitude=" + latitude;
        return addCommonParams(url);
    }

    public static String getAuthenticateUrl(int schoolId, String year, int type) {
        // Uses SERVER_URL_JAVA_OLD and sends majorid, provinceid and cityid with empty values.
        String url = SERVER_URL_JAVA_OLD + "authenticate.htm?userid=" + getUserId()
                    + "&schoolid=" + schoolId
                    + "&inschoolday=" + year
                    + "&usertype=" + type
                    + "&majorid=&provinceid=&cityid=";
        return addCommonParams(url);
    }

}
