/*
 * Turns integer filter codes for job listings into Chinese display labels for salary, education
 * level, workdays per week, end time and internship length. Each method starts from a default
 * label and then checks the code, so an unknown code yields that default rather than an error.
 */
package com.norbetro.print.utils.employment;

public class EmUtil {

    /**
     * For example, 2 gives "1.5k-2.5k", while 0 or any code outside 1 to 3, such as 7, gives "不限"
     * (no limit).
     */
    public static String getSalaryStr(int type) {
        String salaryStr = "不限";
        switch (type) {
            case 0:
                salaryStr = "不限";
                break;
            case 1:
                salaryStr = "1.5k以下";
                break;
            case 2:
                salaryStr = "1.5k-2.5k";
                break;
            case 3:
                salaryStr = "2.5k以上";
                break;
        }
        return salaryStr;
    }

    public static String getAcademicStr(int ability) {
        String abilityStr = "不限";
        switch (ability) {
            case 0:
                abilityStr = "不限";
                break;
            case 1:
                abilityStr = "专科";
                break;
            case 2:
                abilityStr = "本科";
                break;
            case 3:
                abilityStr = "硕士";
                break;
            case 4:
                abilityStr = "博士";
                break;
        }
        return abilityStr;
    }

    public static String getWorkdaysStr(int working) {
        String workingStr = "不限";
        switch (working) {
            case 0:
                workingStr = "不限";
                break;
            case 1:
                workingStr = "3天/周";
                break;
            case 2:
                workingStr = "4天/周";
                break;
            case 3:
                workingStr = "5天/周";
                break;
        }
        return workingStr;
    }

    /**
     * Any nonzero IsLongTime gives "长期有效"; with 0, endTime must be non-null and only the text
     * before its first space is kept, so "A B" becomes "A" and a string without spaces is returned
     * whole.
     */
    public static String getEndTimeStr(int IsLongTime, String endTime) {
        String time = "长期有效";
        if (0 == IsLongTime) {
            time = endTime.split(" ")[0];
        }
        return time;
    }

    /**
     * Codes 1 to 4 name a duration; 0, negatives and anything above 4 reach the else branch and
     * give "长期".
     */
    public static String getInternship(int working) {
        String workingStr = "长期";
        if (working == 1) {
            workingStr = "1个月以下";
        } else if (working == 2) {
            workingStr = "1-3个月";
        } else if (working == 3) {
            workingStr = "3-6个月";
        } else if (working == 4) {
            workingStr = "6个月以上";
        } else {
            workingStr = "长期";
        }
        return workingStr;
    }

}
