package com.norbetro.print.utils;

import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	
	public static String convertDateToTimeStr(String strTime){
		// A fresh formatter per call means no SimpleDateFormat instance, which is not thread-safe,
		// is shared between callers of this static method.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

		long mills = 0;
		try {
			// If parsing fails the exception is only printed and mills stays 0 (the epoch), so a
			// span is still produced instead of an error.
			mills = sdf.parse(strTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String friendly=TimeUtil.convertToTimeStr(mills);

		return friendly;
	}
	  /**
     * @param ms
     * @function 将时间戳转换为时间
     */
    public static String convertToTimeStr(long ms) {
		// Delegates to the utility library's TimeUtils for text describing the span between ms and
		// now.
		String friendly=TimeUtils.getFriendlyTimeSpanByNow(ms);
        return friendly;
    }

	/**
	 * 将时间戳转换成指定格式的时间字符串
	 * @param time
	 * @param dataFormat
	 * @return
	 */
	public static String convertTimeToStr(long time,String dataFormat) {
		// This formatter uses the device's default locale, unlike the others here; an invalid
		// pattern throws IllegalArgumentException.
		Date d = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
		String strTime = sdf.format(d);
		return strTime;
	}

	//获取当前的日期 日期格式为yyyy-MM-dd
	public static String getTodayDate(){
    	String s;
		// Uses the device's default time zone, so "today" follows the phone's own clock and zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date d = new Date(System.currentTimeMillis());
		s = sdf.format(d);

		return s;
	}

	//判断是否处于白天
	public static boolean isInDay(){
		boolean result = false;
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		// Both bounds are exclusive: hours 7 through 17 count as day, so 06:59 and 18:00 both give
		// false.
		if(hour > 6 && hour < 18) result = true;

		return result;
	}

	/**
     * @param time
     * @function 将时间字符串转换为显示用的时间
     */
    public static String getJobCreatTime(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        long mills = 0;
        try {
            // Same fallback as convertDateToTimeStr: a string that fails to parse leaves mills at
            // 0.
            mills = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String simple=TimeUtil.jobCreatTime(mills);

        return simple;
    }

	/**
	 * @param ms
	 * @function 将时间戳转换为时间
	 */
	public static String jobCreatTime(long ms) {
		// Splits the value into calendar fields in the device's default time zone, to be compared
		// with now's fields below.
		Calendar la = Calendar.getInstance();
		la.setTimeInMillis(ms);
		int la_year = la.get(Calendar.YEAR);//年
		int la_month = la.get(Calendar.MONTH) + 1;//月（这里注意：月份是从0开始的）
		int la_day = la.get(Calendar.DAY_OF_MONTH);//天
		int la_hour = la.get(Calendar.HOUR_OF_DAY);//时
		int la_minute = la.get(Calendar.MINUTE);//分
		int la_second = la.get(Calendar.SECOND);//秒

		/**
		 * 获取当前时间
		 */
		Calendar mCalendar = Calendar.getInstance();
		long mtime = mCalendar.getTimeInMillis();
		int la_year2 = mCalendar.get(Calendar.YEAR);//年
		int la_month2 = mCalendar.get(Calendar.MONTH) + 1;//月（这里注意：月份是从0开始的）
		int la_day2 = mCalendar.get(Calendar.DAY_OF_MONTH);//天
		int la_hour2 = mCalendar.get(Calendar.HOUR_OF_DAY);//时
		int la_minute2 = mCalendar.get(Calendar.MINUTE);//分
		int la_second2 = mCalendar.get(Calendar.SECOND);//秒

		/**
		 * 获取当前时间的0点时间
		 */
		Calendar calendar = Calendar.getInstance();
		// Builds the start of today from now's year, month and day; the month goes back to
		// zero-based for Calendar.set.
		calendar.set(la_year2, la_month2 - 1, la_day2, 0, 0, 0);
		long xtime = calendar.getTimeInMillis();
		int x_year = calendar.get(Calendar.YEAR);//年
		int x_month = calendar.get(Calendar.MONTH) + 1;//月（这里注意：月份是从0开始的）
		int x_day = calendar.get(Calendar.DAY_OF_MONTH);//天
		int x_hour = calendar.get(Calendar.HOUR_OF_DAY);//时
		int x_minute = calendar.get(Calendar.MINUTE);//分
		int x_second = calendar.get(Calendar.SECOND);//秒

		// Every call writes the value, now and today's midnight to the error log under the tag
		// convertToTimeStr.
		Log.e("convertToTimeStr", "他的时间：" + la_year + "年" + la_month + "月" + la_day + "日" + la_hour + "时" + la_minute + "分" + la_second + "秒");
		Log.e("convertToTimeStr", "现在时间：" + la_year2 + "年" + la_month2 + "月" + la_day2 + "日" + la_hour2 + "时" + la_minute2 + "分" + la_second2 + "秒");
		Log.e("convertToTimeStr", "0点时间：" + x_year + "年" + x_month + "月" + x_day + "日" + x_hour + "时" + x_minute + "分" + x_second + "秒");
		String s;
		Date d = new Date(ms);
		// Only year, month and day decide the form: a value from today gives "HH:mm" such as
		// 14:05, another day of this year gives month and day as "MM-dd", and any other year gives
		// "yyyy-MM-dd". A later time on today's date also gets the "HH:mm" form.
		if (la_year == la_year2) {
			if (la_month == la_month2 && la_day == la_day2) {//今年的时间  也就是今天
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
				s = sdf.format(d);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
				s = sdf.format(d);
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			s = sdf.format(d);
		}
		return s;
	}

    /**
     * @param time
     * @function 将时间字符串转换为显示用的时间
     */
    public static String getDeliveryTime(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        long mills = 0;
        try {
            mills = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String simple=TimeUtil.deliveryTime(mills);

        return simple;
    }

    /**
     * @param ms
     * @function 将时间戳转换为时间
     */
	public static String  deliveryTime(long ms) {
        Calendar la = Calendar.getInstance();
        la.setTimeInMillis(ms);
        int la_year = la.get(Calendar.YEAR);//年
        int la_month = la.get(Calendar.MONTH) + 1;//月（这里注意：月份是从0开始的）
        int la_day = la.get(Calendar.DAY_OF_MONTH);//天
        int la_hour = la.get(Calendar.HOUR_OF_DAY);//时
        int la_minute = la.get(Calendar.MINUTE);//分
        int la_second = la.get(Calendar.SECOND);//秒

		/**
		 * 获取当前时间
		 */
		Calendar mCalendar = Calendar.getInstance();
		long mtime=mCalendar.getTimeInMillis();
		int la_year2 = mCalendar.get(Calendar.YEAR);//年
		int la_month2 = mCalendar.get(Calendar.MONTH) + 1;//月（这里注意：月份是从0开始的）
		int la_day2 = mCalendar.get(Calendar.DAY_OF_MONTH);//天
		int la_hour2 = mCalendar.get(Calendar.HOUR_OF_DAY);//时
		int la_minute2 = mCalendar.get(Calendar.MINUTE);//分
		int la_second2 = mCalendar.get(Calendar.SECOND);//秒

		/**
		 * 获取当前时间的0点时间
		 */
		Calendar calendar = Calendar.getInstance();
		calendar.set(la_year2,la_month2 - 1,la_day2, 0, 0, 0);
		long xtime = calendar.getTimeInMillis();
		int x_year = calendar.get(Calendar.YEAR);//年
		int x_month = calendar.get(Calendar.MONTH) + 1;//月（这里注意：月份是从0开始的）
		int x_day = calendar.get(Calendar.DAY_OF_MONTH);//天
		int x_hour = calendar.get(Calendar.HOUR_OF_DAY);//时
		int x_minute = calendar.get(Calendar.MINUTE);//分
		int x_second = calendar.get(Calendar.SECOND);//秒

		Log.e("convertToTimeStr", "他的时间：" + la_year+"年"+ la_month +"月"+ la_day + "日" + la_hour + "时" + la_minute + "分" + la_second + "秒");
		Log.e("convertToTimeStr", "现在时间：" + la_year2+"年"+ la_month2 +"月"+ la_day2 + "日" + la_hour2 + "时" + la_minute2 + "分" + la_second2 + "秒");
		Log.e("convertToTimeStr", "0点时间：" + x_year+"年"+ x_month +"月" + x_day + "日" + x_hour + "时" + x_minute + "分" + x_second + "秒");
		String s;
        Date d = new Date(ms);
        // Same three cases as jobCreatTime, but another day of this year also shows the time as
        // "MM-dd HH:mm", while today's values still show "HH:mm" alone.
        if(la_year == la_year2){
			if(la_month == la_month2 && la_day == la_day2) {//今年的时间  也就是今天
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
				s = sdf.format(d);
			}
			else{
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
			s = sdf.format(d);
			}
		}
        else{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			s = sdf.format(d);
        }
        return s;
    }

    /**
     * @param time
     * @function 将时间字符串转换为显示用的时间
     */
    public static String getSubcribeTime (String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        long mills = 0;
        try {
            // A parse failure leaves mills at 0, which falls in an earlier year and so is shown in
            // the full yyyy-MM-dd form.
            mills = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String simple=TimeUtil.subcribeTime(mills);

        return simple;
    }

    /**
     * @param ms
     * @function 将时间戳转换为时间
     */
	public static String  subcribeTime(long ms) {
        Calendar la = Calendar.getInstance();
        la.setTimeInMillis(ms);
        int la_year = la.get(Calendar.YEAR);//年
        int la_month = la.get(Calendar.MONTH) + 1;//月（这里注意：月份是从0开始的）
        int la_day = la.get(Calendar.DAY_OF_MONTH);//天
        int la_hour = la.get(Calendar.HOUR_OF_DAY);//时
        int la_minute = la.get(Calendar.MINUTE);//分
        int la_second = la.get(Calendar.SECOND);//秒

		/**
		 * 获取当前时间
		 */
		Calendar mCalendar = Calendar.getInstance();
		long mtime=mCalendar.getTimeInMillis();
		int la_year2 = mCalendar.get(Calendar.YEAR);//年
		int la_month2 = mCalendar.get(Calendar.MONTH) + 1;//月（这里注意：月份是从0开始的）
		int la_day2 = mCalendar.get(Calendar.DAY_OF_MONTH);//天
		int la_hour2 = mCalendar.get(Calendar.HOUR_OF_DAY);//时
		int la_minute2 = mCalendar.get(Calendar.MINUTE);//分
		int la_second2 = mCalendar.get(Calendar.SECOND);//秒

		/**
		 * 获取当前时间的0点时间
		 */
		Calendar calendar = Calendar.getInstance();
		calendar.set(la_year2,la_month2 - 1,la_day2, 0, 0, 0);
		long xtime = calendar.getTimeInMillis();
		int x_year = calendar.get(Calendar.YEAR);//年
		int x_month = calendar.get(Calendar.MONTH) + 1;//月（这里注意：月份是从0开始的）
		int x_day = calendar.get(Calendar.DAY_OF_MONTH);//天
		int x_hour = calendar.get(Calendar.HOUR_OF_DAY);//时
		int x_minute = calendar.get(Calendar.MINUTE);//分
		int x_second = calendar.get(Calendar.SECOND);//秒

		Log.e("convertToTimeStr", "他的时间：" + la_year+"年"+ la_month +"月"+ la_day + "日" + la_hour + "时" + la_minute + "分" + la_second + "秒");
		Log.e("convertToTimeStr", "现在时间：" + la_year2+"年"+ la_month2 +"月"+ la_day2 + "日" + la_hour2 + "时" + la_minute2 + "分" + la_second2 + "秒");
		Log.e("convertToTimeStr", "0点时间：" + x_year+"年"+ x_month +"月" + x_day + "日" + x_hour + "时" + x_minute + "分" + x_second + "秒");
		String s;
        Date d = new Date(ms);
        if(la_year == la_year2){
			if(la_month == la_month2 && la_day == la_day2) {//今年的时间  也就是今天
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
				// Today's values get the 今天 prefix with no space, so 14:05 becomes "今天14:05"; the
				// other cases match deliveryTime.
				s = "今天"+sdf.format(d);
			}
			else{
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
				s = sdf.format(d);
			}
		}
        else{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			s = sdf.format(d);
        }
        return s;
    }
	/**
	 * Inputs look like "10年5月": the year is the text before 年 and the month the text between 年 and
	 * 月. An end of "至今" means open-ended and always passes, without the start being parsed.
	 */
	public static boolean compareTime(String start, String over) {
		boolean result = true;
		if(over.equals("至今")){
			return true;
		}

		// A string without 年 or 月 makes indexOf return -1 and substring throw
		// StringIndexOutOfBoundsException; non-digit parts make parseInt throw
		// NumberFormatException.
		String s = start.substring(0, start.indexOf("年"));
		String st = start.substring(start.indexOf("年")+ 1, start.indexOf("月"));
		String e = over.substring(0, over.indexOf("年"));
		String et = over.substring(over.indexOf("年") + 1, over.indexOf("月"));
		int startY = Integer.parseInt(s);
		int startM = Integer.parseInt(st);
		int endY = Integer.parseInt(e);
		int endM = Integer.parseInt(et);

		// A start after the end gives false, and equal months count as in order. For example,
		// start "10年5月" with end "10年3月" gives false, while "9年12月" to "10年1月" gives true.
		if(startY > endY){
			result = false;
		}else if(startY == endY && startM > endM) {
			result = false;
		}

		return result;
	}


	/**
	 * 获取星期
	 * 获取当前日期是本周的第几天
	 */
	public static int getWeekDay() {
		int weekday = 0;
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting 1 gives Monday=1 through
		// Saturday=6 and Sunday=0. The 0 is turned into 7, so the week runs from Monday 1 to
		// Sunday 7.
		int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (week <= 0) {
			weekday = 7;
		} else {
			weekday = week;
		}
		return weekday;
	}

	/**
	 * 获取月份
	 */
	public static int getMonth() {
		// Returns 1 for January through 12 for December, read in the device's default time zone.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		return month;
	}
}
