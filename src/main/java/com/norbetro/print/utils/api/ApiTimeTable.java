/*
 * Builds URLs for the course timetable feature: listing and adding terms, fetching term and degree
 * lists, getting a code image, logging a student in, importing courses, deleting a timetable and
 * exporting it to a file. Every method except getMyTerm passes its URL to addCommonParams;
 * getMyTerm returns its URL as built. The String values in login and addCourses are escaped by the
 * local encode helper, which uses URLEncoder rather than the inherited encodeParams.
 */
package com.norbetro.print.utils.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiTimeTable extends ApiBase {

    /**
     * Uses UTF-8 form encoding, so "a b&c" becomes "a+b%26c". A null value yields the
     * four-character text "null" through String.valueOf. Every Java platform must support UTF-8,
     * so the catch only turns the checked exception into an unchecked one.
     */
    private static String encode(String value) {
        if (value == null) {
            return String.valueOf(value);
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMyTerm(){
        String url = SERVER_URL + "/kcb/app/getsemesteruserlist?token=YOUR_TOKEN&userid=" + getUserId();
        return url;
    }

    public static String getMyTimeTable(String startYear, String endYear, int term){
        String url = SERVER_URL + "/kcb/app/getmysemesterlist?userid="
                + getUserId() + "&endyear=" + endYear + "&startyear=" + startYear + "&semesternum=" + term;
        return addCommonParams(url);
    }

    /**
     * Calls the same endpoint as the three-argument overload, but sends endyear, startyear and
     * semesternum empty.
     */
    public static String getMyTimeTable(){
        String url = SERVER_URL + "/kcb/app/getmysemesterlist?userid=" + getUserId() +
        "&endyear=&startyear=&semesternum=";
        return addCommonParams(url);
    }

    public static String getEducationBySchoolId(int schoolId){
        String url = SERVER_URL + "/kcb/app/getmydegreelist?schoolid=" + schoolId;
        return addCommonParams(url);
    }

    public static String getTermList(){
        String url = SERVER_URL + "/kcb/app/getsemesterlist";
        return addCommonParams(url);
    }

    public static String getImgCode(int eduId){
        String url = SERVER_URL + "/kcb/app/getcode?degreeid=" + eduId;
        return addCommonParams(url);
    }

    /**
     * studentId, pwd, imgCode and cookie each go through encode, since they may contain reserved
     * characters. degreeId and termId are ints, and termId is sent under the key semesterid.
     */
    public static String login(String studentId, String pwd, String imgCode, String cookie, int degreeId, int termId){
        String url = SERVER_URL + "/kcb/app/studentlogin?studentid=" + encode(studentId) + "&studentpwd="
                + encode(pwd) + "&degreeid=" + degreeId + "&code=" + encode(imgCode) + "&cookie=" + encode(cookie)
                + "&semesterid=" + termId;
        return addCommonParams(url);
    }

    public static String deleteTimeTable(int timeTableId){
        String url = SERVER_URL + "/kcb/app/delsemesteruser?semesteruserid=" + timeTableId;
        return addCommonParams(url);
    }

    public static String addMyTerm(String startYear, String endYear, int semesterNum, int schoolId){
        String url = SERVER_URL + "/kcb/app/addsemesteruser?userid=" + getUserId() + "&startyear="
                + startYear + "&endyear=" + endYear + "&semesternum=" + semesterNum + "&schoolid=" + schoolId;
        return addCommonParams(url);
    }

    public static String addCourses(String jsonStr){
        String url = SERVER_URL + "/kcb/app/addcourselist?jsons=" + encode(jsonStr);
        return addCommonParams(url);
    }

    public static String saveToMyFile(String startYear, String endYear, int termNum){
        String url = SERVER_URL + "/kcb/app/createkcbword?userid=" + getUserId() + "&endyear=" +
                endYear + "&startyear=" + startYear + "&semesternum=" + termNum;
        return addCommonParams(url);
    }

    public static String checkIsSupportExport(int schoolId){
        String url = SERVER_URL + "/kcb/app/getoutschool?userid=" + getUserId() + "&schoolid=" + schoolId;
        return addCommonParams(url);
    }
}
