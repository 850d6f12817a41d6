/*
 * Builds URLs for the resume and recruiting features: resume files and upload, polishing requests,
 * student education info, templates, downloads, mail delivery, and banner and job listings. Each
 * method joins a base address with a path and query, then passes it to addCommonParams. Only
 * sendResumeByEmail uses SERVER_URL_DOT_NET instead of SERVER_URL. Text values such as names, file
 * URLs and mail fields pass through encodeParams, while ints are appended directly.
 */
package com.norbetro.print.utils.api;

public class ApiResume extends ApiBase {

    public static String getFileList(){
        String url = SERVER_URL + "/recruits/personalresume/getfilelistbyuserid?userid=" + getUserId();
        return addCommonParams(url);
    }

    /**
     * fileUrl passes through encodeParams before it goes into the query, while fileId is appended
     * as an int under the key ofileid.
     */
    public static String uploadResume(int fileId, String fileUrl){
        String url = SERVER_URL + "/recruits/personalresume/addpersonalresume?userid=" + getUserId() +
                "&ofileid=" + fileId + "&fileurl=" + new ApiBase().encodeParams(fileUrl);
        return addCommonParams(url);
    }

    public static String getResume(){
        String url = SERVER_URL + "/recruits/personalresume/getresumebyuserid?userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String polishResume(){
        String url = SERVER_URL + "/recruits/polish/addpolish?userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String getPolishState(){
        String url = SERVER_URL + "/recruits/polish/getnum?userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String serviceType(){
        String url = SERVER_URL + "/recruits/personalresume/getnotice?userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String studentRecommend(){
        String url = SERVER_URL + "/recruits/recruitrainservice/gettrainserviceforapp";
        return addCommonParams(url);
    }

    public static String getStudentInfo(){
        String url = SERVER_URL + "/recruits/EduInfor/geteduinfobyuserid?userid=" + getUserId();
        return addCommonParams(url);
    }

    /**
     * chineseName and connectInfo pass through encodeParams, but entranceDate and monitor are
     * appended as given, so those two must already be query-safe. The keys differ from the
     * parameter names: entranceDate is sent as inshcoolday, connectInfo as wx and monitor as str.
     */
    public static String saveEduInfo(int schoolId, int majorId, String entranceDate, int education,
                                     String chineseName, int eduLength, String connectInfo, String monitor){
        String url = SERVER_URL + "/recruits/EduInfor/updateeduinfor?userid=" + getUserId() +
                "&schoolid=" + schoolId + "&majorid=" + majorId + "&inshcoolday=" + entranceDate +
                "&education=" + education + "&name=" + new ApiBase().encodeParams(chineseName) + "&schoollength=" + eduLength +
                "&wx=" + new ApiBase().encodeParams(connectInfo) + "&str=" + monitor;
        return addCommonParams(url);
    }

    public static String resumeBanner(){
        String url = SERVER_URL + "/recruits/personalresume/getprompt?userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String resumeJob(){
        String url = SERVER_URL + "/recruits/recruittopline/gettoplineforapp";
        return addCommonParams(url);
    }

    public static String saveUserName(String name){
        String url = SERVER_URL + "/recruits/EduInfor/updateeduinforname?userid=" + getUserId() +
                "&name=" + new ApiBase().encodeParams(name);
        return addCommonParams(url);
    }

    /**
     * task becomes the subject field, email the to field and fileUrl the jlurl field, and all
     * three pass through encodeParams.
     */
    public static String sendResumeByEmail(String task, String email, String fileUrl){
        String url = SERVER_URL_DOT_NET + "/Ajax/AjaxSendMail.aspx?oper=sendmail&subject="
                + new ApiBase().encodeParams(task) + "&to=" + new ApiBase().encodeParams(email) + "&jlurl=" + new ApiBase().encodeParams(fileUrl) + "&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String getExclusiveModel(){
        String url = SERVER_URL + "/recruits/template/gettempaltelistappzs";
        return addCommonParams(url);
    }

    /**
     * classId is sent as classnum, while getExclusiveModel calls a sibling endpoint with no class
     * filter.
     */
    public static String getCommonModel(int classId){
        String url = SERVER_URL + "/recruits/template/gettempaltelistapp?classnum=" + classId;
        return addCommonParams(url);
    }

    /**
     * fileurl, fileName and pdfUrl pass through encodeParams, while fileType, fileSize and
     * pageCount are appended as given under extendname, filesize and pagecount.
     */
    public static String downloadResume(int id, String fileurl, String fileType, String fileName, int fileSize,
                                        int pageCount, String pdfUrl){
        String url = SERVER_URL + "/recruits/template/download?id=" + id + "&userid=" + getUserId()
                + "&fileurl="+new ApiBase().encodeParams(fileurl)+"&extendname="+fileType+"&filename="+new ApiBase().encodeParams(fileName)+"&filesize="+fileSize+
                "&pagecount="+pageCount+"&filepdfurl="+new ApiBase().encodeParams(pdfUrl);
        return addCommonParams(url);
    }

    public static String updateViewTimes(int id){
        String url = SERVER_URL + "/recruits/template/updateviewtime?id=" + id;
        return addCommonParams(url);
    }

    /**
     * Unlike most methods here, it puts no userid in the query.
     */
    public static String getHRInfo(){
        String url = SERVER_URL + "/user/getuserbyid";
        return addCommonParams(url);
    }
}
