/*
 * Builds the file-upload URL on SERVER_URL_UPLOAD and the upload-state query on SERVER_URL, both
 * finished by addCommonParams.
 */
package com.norbetro.print.utils.api;

import com.norbetro.print.yinduoduo.YDApplication;

public class ApiFile extends ApiBase{

    public static String uploadFile(long fileSize) {
        // filetype takes the value of getUserMID() from the current user, and the phone comes from
        // getUserName().
        String fileType = YDApplication.getUser_2().getUserMID();
        String url = SERVER_URL_UPLOAD + "/uploadmodle/v1/uploadfile"
                + "?filetype=" + fileType
                + "&userid=" + YDApplication.getUser_2().getUserId()
                + "&filesize=" + fileSize
                + "&phone=" + YDApplication.getUser_2().getUserName();
        return addCommonParams(url);
    }

    public static String getUploadState(int fileId) {
        String url = SERVER_URL + "/print/file/getfileinfobyid"
                + "?fileId=" + fileId;
        return addCommonParams(url);
    }
}
