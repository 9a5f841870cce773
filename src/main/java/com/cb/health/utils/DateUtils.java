/*
 * Date and time helpers built on Calendar, the deprecated Date setters and SimpleDateFormat, all
 * in the default time zone and locale. A small TLV parser is also used to check a header in a byte
 * array. dateFromMillis and dayStartMillis work as a pair, and hasValidHeader builds on
 * findTlvValue.
 */
package com.cb.health.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cb.a16.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils{
    /**
     * Returns 1 for Sunday through 7 for Saturday, matching the cases of getWeekdayName.
     */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
    
    public static long getTimeMillisOfDate(Date date, boolean dayStart) {
        long theTime = 0L;
        // The year counts from 1900 and the month starts at 0; these values are only logged.
        int y = date.getYear();
        int m = date.getMonth();
        int d = date.getDate();
        Logger.info("D049-Date", " <<<<getLongByDate>>>> date:" + date);
        Logger.info("D049-Date", "y:" + y +"; m:" + m + "; d:" + d);
        // Changes the caller's Date in place. Dividing and multiplying by 1000 drops the
        // milliseconds that setSeconds leaves, so 14:35:12.789 becomes 00:00:00.000 of the same
        // day.
        if (dayStart) {
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);
            
            theTime = (date.getTime() / 1000L) * 1000L;
        } else {
            theTime = date.getTime();
        }
        
        Logger.info("D049-Date", "getLongByDate long:" + date.getTime());
        return theTime;
    }
    
    /**
     * Any value outside 1 to 7 returns null.
     */
    public static String getWeekdayName(Context context, int dayOfWeek) {
        String weekday = null;
        switch (dayOfWeek) {
        case 1: // Sunday
            weekday = context.getString(R.string.sunday);
            break;
        case 2: // Monday
            weekday = context.getString(R.string.monday);
            break;
        case 3: // Tuesday
            weekday = context.getString(R.string.tuesday);
            break;
        case 4: // Wednesday
            weekday = context.getString(R.string.wednesday);
            break;
        case 5: // Thursday
            weekday = context.getString(R.string.thursday);
            break;
        case 6: // Friday
            weekday = context.getString(R.string.friday);
            break;
        case 7: // Saturday
            weekday = context.getString(R.string.saturday);
            break;
        }
        return weekday;
    }
    
    @SuppressLint("SimpleDateFormat")
	public static String formatNow(String formatString){
        // Builds a new formatter on each call; an invalid pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        return sdf.format(new Date(System.currentTimeMillis()));
    }
    
    @SuppressLint("SimpleDateFormat")
	public static String formatTime(String formatString, long time){
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        return sdf.format(new Date(time));
    }
    
    /**
     * Index i holds the name for day number i + 1, Sunday first.
     */
    public static ArrayList getWeekdayNames(Context context) {
        ArrayList daysName = new ArrayList();
        daysName.add(context.getString(R.string.sunday));
        daysName.add(context.getString(R.string.monday));
        daysName.add(context.getString(R.string.tuesday));
        daysName.add(context.getString(R.string.wednesday));
        daysName.add(context.getString(R.string.thursday));
        daysName.add(context.getString(R.string.friday));
        daysName.add(context.getString(R.string.saturday));
        
        return daysName;
    }
    
    /**
     * Gives midnight of that local day, but the input's milliseconds remain; dayStartMillis
     * removes them.
     */
    public static Date dateFromMillis(long time) {
        Logger.info("D049-Date", "getDateByLong long:" + time);
        Date date = new Date(time);
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        Logger.info("D049-Date", "getDateByLong y:" + date.getYear() +"; m:" + date.getMonth() + "; d:" + date.getDate());
        
        return date;
    }

    /**
     * True only when an entry of type 0xFF exists and its value starts with two 0xCB bytes.
     */
    public static boolean hasValidHeader(byte[] data) {
        byte flagData[] = findTlvValue(data, (byte)0xFF);
        if(flagData == null || flagData.length < 2) {
            return false;
        }
        if((flagData[0] & 0xFF) != 0xCB || (flagData[1] & 0xFF) != 0xCB) {
            return false;
        }
        return true;
    }
    /**
     * TLV格式的字节数组，找到特定的Type，返回value
     * @param data
     * @param t
     * @return
     */
    public static byte[] findTlvValue(byte[] data, byte t) {
        // Each entry is a length byte L followed by L bytes: one type byte and L - 1 value bytes.
        // For {02, 01, AA, 03, FF, CB, CB} and type FF, the first entry is skipped, the cursor
        // moves to 3, and {CB, CB} is returned.
        if(null == data || data.length == 0) {
            return null;
        }
        int cursor = 0;
        int length;

        while(true) {
            if(cursor >= data.length) {
                return null;
            }
            length = data[cursor] & 0xFF;
            // A zero length or an entry running past the end returns null, since no later entry
            // can then be located.
            if(((cursor + 1 + length) > data.length) || (length == 0)) {
                return null;
            }
            // An entry with L of 1 has a type but no value, so it is skipped even when the type
            // matches.
            if(length > 1 && data[cursor+1] == t) {
                break;
            } else {
                cursor += length + 1;
            }
        }
        byte[] value = new byte[length - 1];
        System.arraycopy(data, cursor + 2, value, 0, length - 1);

        return value;
    }
    
    /**
     * The week number depends on the default locale's first day of the week and its minimal days
     * in the first week.
     */
    public static int getWeekOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }
    
    public static long dayStartMillis(long times) {
        Date date = dateFromMillis(times);
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        
        // Drops the milliseconds that dateFromMillis keeps, giving an exact second boundary.
        return (date.getTime() / 1000L) * 1000L;
    }

	private static SimpleDateFormat compactFormat = new SimpleDateFormat(
			"yyyyMMddHHmm");

	/**
	 * clickTime must be "HH:mm:ss"; it is joined to today's date and compared with now. At 10:00,
	 * "12:30:00" gives true and "08:00:00" gives false. A parse failure returns false.
	 */
	public static boolean isTimeAhead(String clickTime) {
		boolean ahead = false;

		SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date now = new Date();

			String nowDuden = oldFormat.format(now) + " " + clickTime;

			Date otherDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(nowDuden);

			if (now.getTime() < otherDate.getTime()) {
				ahead = true;
			} else {
				ahead = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ahead;
	}

	public static int[] getCurrentDateTimeParts() {
		int[] dateInfo = new int[5];

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so one is added to give 1 to 12.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// 注意年,月,日的排列顺序
		dateInfo[0] = year;
		dateInfo[1] = month;
		dateInfo[2] = day;
		dateInfo[3] = hour;
		dateInfo[4] = minute;
		return dateInfo;
	}

	/**
	 * 按给定格式格式化当前时间，格式无效时返回 null
	 */
	@SuppressLint("SimpleDateFormat") 
	public static String formatCurrentDate(String format) {
		System.out.println("getCurrentDate:" + format);

		String nowString = null;
		try {

			// A null format also throws here and likewise yields null.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			GregorianCalendar gc = new GregorianCalendar();
			nowString = sdf.format(gc.getTime());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return nowString;

	}

	public static int[] getTomorrowDateTimeParts() {
		int[] dateInfo = new int[5];

		Calendar calendar = Calendar.getInstance();
		// add rolls over month and year, so 31 December gives 1 January of the next year; hour and
		// minute stay those of now.
		calendar.add(Calendar.DAY_OF_MONTH, 1);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// 注意年,月,日的排列顺序
		dateInfo[0] = year;
		dateInfo[1] = month;
		dateInfo[2] = day;
		dateInfo[3] = hour;
		dateInfo[4] = minute;

		return dateInfo;
	}
}
