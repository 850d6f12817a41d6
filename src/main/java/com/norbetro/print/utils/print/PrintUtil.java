/*
 * Works out how many sheets of paper a print job uses, checks page-range text, and turns a stored
 * "side,copies,layout" setting string into display text. getPaperCount runs a fixed pipeline:
 * count the distinct pages in the range, divide by the pages the layout puts on one sheet, halve
 * for double-sided printing, then multiply by the copy count. The setting helpers each split the
 * string on commas and return "error" unless there are exactly three fields. Layout codes 1–9 are
 * shared by the sheet calculation and the layout labels.
 */
package com.norbetro.print.utils.print;

import android.text.TextUtils;

import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 打印
 */

public class PrintUtil {


    /**
     * Worked example: pages "1-5,8", currentPageCounts 20, pageType 2, printSide 0, count 3. The
     * range gives 6 pages, layout 2 makes that 3, double-sided makes it 2, and 3 copies give 6. A
     * malformed number in pages throws NumberFormatException out of this method.
     */
    public static int getPaperCount(int count, int printSide, int pageType, int currentPageCounts, String pages) throws Exception {
        // 所有页码
        int pageCount = getPageCountByPageRange(pages, currentPageCounts);
        // 根据版式重新计算页码
        pageCount = getPageCountByFormat(pageType, pageCount);

        // 双面打印
        if (printSide == 0) {
            // Only printSide 0 halves the count, rounding up so the last odd page still takes a
            // sheet: 5 → 3. Any other value leaves the count as it is.
            if ((pageCount % 2) == 0) {
                pageCount = pageCount / 2;
            } else {
                pageCount = pageCount / 2 + 1;
            }
        }

        // The product is not checked for int overflow.
        return pageCount * count;
    }

    /**
     * A null or empty range returns currentPageCounts unchanged. Otherwise the result is the
     * number of distinct pages named, and it is not limited to currentPageCounts.
     */
    private static int getPageCountByPageRange(String pageRange, int currentPageCounts) throws Exception {
        // 区间
        int pageCount = currentPageCounts;
        if (!TextUtils.isEmpty(pageRange)) {
            // 所有页码
            List<Integer> pageMap = new ArrayList<Integer>();
            // Full-width commas are turned into ASCII ones, so "1，3" and "1,3" parse the same way.
            pageRange = pageRange.replace("，", ",");
            // String.split drops trailing empty strings, so a trailing comma such as "1,2," adds
            // no empty entry.
            String[] pageRangeList = pageRange.split(",");
            for (String pageNum : pageRangeList) {
                // 区间
                if (pageNum.contains("-")) {
                    // An empty side of the hyphen parses as 0, so "-5" becomes 0..5.
                    String[] indexArray = pageNum.split("-");
                    // 起始页码
                    int startIndex;
                    // 结束页码
                    int endIndex;
                    // 如果空则填0
                    startIndex = Integer.parseInt(TextUtils.isEmpty(indexArray[0]) ? "0" : indexArray[0]);
                    // 如果空则填0
                    endIndex = Integer.parseInt(TextUtils.isEmpty(indexArray[1]) ? "0" : indexArray[1]);
                    // 如果起始页大于结束页码则倒叙
                    if (startIndex <= endIndex) {
                        // The order is already ascending, so the same values are parsed again as
                        // they are.
                        startIndex = Integer.parseInt(TextUtils.isEmpty(indexArray[0]) ? "0" : indexArray[0]);
                        endIndex = Integer.parseInt(indexArray[1]);
                    } else {
                        // A reversed range is swapped, so "7-4" covers pages 4 to 7, which is 4
                        // pages.
                        startIndex = Integer.parseInt(indexArray[1]);
                        endIndex = Integer.parseInt(indexArray[0]);
                    }
                    for (; startIndex <= endIndex; startIndex++) {
                        // Pages ≤ 0 and pages already seen are skipped, so "1-3,2-4" adds up to
                        // {1,2,3,4} = 4. List.contains is linear, so very wide ranges cost time
                        // quadratic in their length.
                        if (!(pageMap.contains(startIndex)) && startIndex > 0) {
                            pageMap.add(startIndex);
                        }
                    }
                }
                // 单页
                else {
                    // Repeated single pages count once: "2,2" → 1.
                    if (!pageMap.contains(Integer.parseInt(pageNum))) {
                        pageMap.add(Integer.parseInt(pageNum));
                    }
                }
            }
            pageCount = pageMap.size();
        }
        return pageCount;
    }

    /**
     * Maps a layout code to pages per sheet: 1→1, 2→2, 3→3, 4 and 7→4, 5 and 8→6, 6 and 9→9,
     * 10/15→1, 11/16→2, 12/17→4, 13/18→6, 14/19→9. Any other code leaves the count unchanged.
     */
    private static int getPageCountByFormat(int format, int pageCount) {
        switch (format) {
            case 1:
                pageCount = calculateByFormat(pageCount, 1);
                break;
            case 2:
                pageCount = calculateByFormat(pageCount, 2);
                break;
            case 3:
                pageCount = calculateByFormat(pageCount, 3);
                break;
            case 4:
                pageCount = calculateByFormat(pageCount, 4);
                break;
            case 5:
                pageCount = calculateByFormat(pageCount, 6);
                break;
            case 6:
                pageCount = calculateByFormat(pageCount, 9);
                break;
            case 7:
                pageCount = calculateByFormat(pageCount, 4);
                break;
            case 8:
                pageCount = calculateByFormat(pageCount, 6);
                break;
            case 9:
                pageCount = calculateByFormat(pageCount, 9);
                break;
            case 10:
            case 15:
                pageCount = calculateByFormat(pageCount, 1);
                break;
            case 11:
            case 16:
                pageCount = calculateByFormat(pageCount, 2);
                break;
            case 12:
            case 17:
                pageCount = calculateByFormat(pageCount, 4);
                break;
            case 13:
            case 18:
                pageCount = calculateByFormat(pageCount, 6);
                break;
            case 14:
            case 19:
                pageCount = calculateByFormat(pageCount, 9);
                break;
        }
        return pageCount;
    }

    /**
     * Ceiling division: 7 pages at 4 per sheet → 1 full sheet plus a partial one = 2. It is only
     * called with positive divisors.
     */
    private static int calculateByFormat(int pageCount, int format) {
        return pageCount % format == 0 ? (pageCount / format) : (pageCount / format + 1);
    }


    /**
     * Accepts digits separated by an ASCII or full-width comma or a hyphen, with an optional
     * trailing comma. "1-3,5" and "4," pass, while "", "1-3-" and ",1" fail.
     */
    public static boolean isLegalRange(String range) {
        String reg = "^[0-9]+([,\\，-][0-9]+)*[,\\，]?$";
        boolean wellFormed = Pattern.compile(reg).matcher(range).matches();
        String reg1 = "^[0-9]+-[0-9]+-$";
        boolean endsWithHyphen = Pattern.compile(reg1).matcher(range).matches();
        return wellFormed && !endsWithHyphen;
    }

    /**
     * Example: spSetting "1,2,4" with paperCount "6" gives "单面;6张;2份". The first field "1" means
     * single-sided, and any other value shows double-sided.
     */
    public static String getSettingInfo(String spSetting, String paperCount) {
        String[] split = spSetting.split(",");
        if (split.length != 3) {
            return "error";
        }
        return (TextUtils.equals(split[0], "1") ? "单面" : "双面") +
                ";" + paperCount + "张;" + split[1] + "份";
    }

    public static String getSingleSidedBySetting(String spSetting) {
        String[] split = spSetting.split(",");
        if (split.length != 3) {
            return "error";
        }
        return TextUtils.equals(split[0], "1") ? "单面" : "双面";
    }

    public static String getCopiesBySetting(String spSetting) {
        String[] split = spSetting.split(",");
        if (split.length != 3) {
            return "error";
        }
        return split[1] + "份";
    }

    /**
     * The third field is the layout code and is passed to getPlateInfo.
     */
    public static String getPlateTypeBySetting(String spSetting) {
        String[] split = spSetting.split(",");
        if (split.length != 3) {
            return "error";
        }
        return getPlateInfo(split[2]);
    }

    /**
     * Empty input gives "error", non-numeric input throws NumberFormatException, and codes outside
     * 1–9 give an empty string. The labels come from string resources through the application
     * singleton.
     */
    public static String getPlateInfo(String plate) {
        String info = "";
        if (TextUtils.isEmpty(plate)) {
            info = "error";
        } else {
            switch (Integer.parseInt(plate)) {
                case 1:
                    info = YDApplication.getInstance().getString(R.string.set_page_1);
                    break;
                case 2:
                    info = YDApplication.getInstance().getString(R.string.set_page_2);
                    break;
                case 3:
                    info = YDApplication.getInstance().getString(R.string.set_page_3);
                    break;
                case 4:
                    info = YDApplication.getInstance().getString(R.string.set_hro_4_page);
                    break;
                case 5:
                    info = YDApplication.getInstance().getString(R.string.set_hro_6_page);
                    break;
                case 6:
                    info = YDApplication.getInstance().getString(R.string.set_hro_9_page);
                    break;
                case 7:
                    info = YDApplication.getInstance().getString(R.string.set_ver_4_page);
                    break;
                case 8:
                    info = YDApplication.getInstance().getString(R.string.set_ver_6_page);
                    break;
                case 9:
                    info = YDApplication.getInstance().getString(R.string.set_ver_9_page);
                    break;
            }
        }
        return info;
    }
}
