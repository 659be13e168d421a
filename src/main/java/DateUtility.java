import java.math.BigInteger;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 日期帮助类.
 */
public class DateUtility {
	/**
	 * Each instance has its own calendar, zone, locale and pair of formatters.
	 */
	private Locale ThisLocale;
	private Calendar ThisCalendar;
	private TimeZone ThisTimeZone;
	private SimpleDateFormat DateFormatIn;
	private SimpleDateFormat DateFormatOut;


	/**
	 * 基本构造函数.
	 */
	public DateUtility() {
		// Starts at the current time in the default zone and locale. Both formatters use the
		// default locale's pattern until a pattern is applied.
		ThisCalendar = Calendar.getInstance();
		DateFormatIn = new SimpleDateFormat();
		DateFormatOut = new SimpleDateFormat();
		ThisTimeZone = ThisCalendar.getTimeZone(); // set default time zone
		ThisLocale = Locale.getDefault();
	}

	/**
	 * 自定义构造函数.
	 *
	 * @param inPattern
	 *            format pattern
	 *            格式样式
	 * @param inStringDate
	 *            date information in String
	 *            日期字符串格式
	 */
	public DateUtility(String inPattern, String inStringDate) {
		try {
			ThisCalendar = Calendar.getInstance();

			// Two-digit years ("yy") in inStringDate are read into the hundred years starting in
			// 1970, so "70" becomes 1970 and "69" becomes 2069.
			Date startDate = new SimpleDateFormat("MM/dd/yyyy").parse("01/01/1970");

			DateFormatIn = new SimpleDateFormat(inPattern);
			DateFormatOut = new SimpleDateFormat(inPattern);
			DateFormatIn.set2DigitYearStart(startDate);

			Date date = DateFormatIn.parse(inStringDate);
			ThisCalendar.clear();
			ThisCalendar.setTime(date);

			ThisTimeZone = ThisCalendar.getTimeZone(); // set default time
			// zone
			ThisLocale = Locale.getDefault();
		} catch (Throwable e) {
			// A rejected pattern or date fails the construction.
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}

	}

	/**
	 * 设置输入日期格式.
	 *
	 * @param inputDatePattern
	 *            input date format pattern
	 *            输入日期格式
	 */
	public void setDateInputFormat(String inputDatePattern) {
		// Changes only parsing; output formatting keeps its own pattern.
		DateFormatIn.applyPattern(inputDatePattern);
	}

	/**
	 * 设置输出日期格式.
	 *
	 * @param outputDatePattern
	 *            output date format pattern
	 *            输出日期格式
	 */
	public void setDateOutputFormat(String outputDatePattern) {
		DateFormatOut.applyPattern(outputDatePattern);
	}

	/**
	 * 设置region.
	 *
	 * @param thisLocale
	 *            用户region
	 */
	public void setThisLocale(Locale thisLocale) {
		// Keep the instant, so switching locale does not move the time. The new calendar's week
		// rules, such as the first day of the week, follow thisLocale.
		long date = ThisCalendar.getTime().getTime();

		ThisCalendar = Calendar.getInstance(ThisTimeZone, thisLocale);

		ThisCalendar.setTime(new Date(date));
		// Rebuilt so that month and day names follow thisLocale; DateFormatIn keeps its old
		// locale. The new formatter keeps the zone chosen through setThisTimeZone.
		DateFormatOut = new SimpleDateFormat(DateFormatOut.toPattern(),
				thisLocale);
		DateFormatOut.setTimeZone(ThisTimeZone);
		ThisLocale = thisLocale;
	}

	/**
	 * 设置时区.
	 *
	 * @param thisTimeZone
	 *            用户时区
	 */
	public void setThisTimeZone(TimeZone thisTimeZone) {
		// The instant is kept and only the field values move: 12:00 in UTC+8 reads 04:00 in UTC.
		// The locale, and so the week rules, are kept.
		Calendar dateCal = Calendar.getInstance(thisTimeZone, ThisLocale);
		dateCal.setTime(ThisCalendar.getTime());

		ThisCalendar = (Calendar) dateCal.clone();
		DateFormatIn.setTimeZone(thisTimeZone);
		DateFormatOut.setTimeZone(thisTimeZone);
		ThisTimeZone = thisTimeZone;
	}

	/**
	 * 设置时间.
	 *
	 * @param inputDate
	 *            java.util.date
	 */
	public void setThisTime(Date inputDate) {
		ThisCalendar.setTime(inputDate);
	}

	/**
	 * 设置时间.
	 *
	 * @param inStringDate
	 *            input date in string type
	 */
	public void setThisTime(String inStringDate) {
		try {
			// On a parse failure the stored time is left unchanged and the caller gets the error.
			ThisCalendar.setTime(DateFormatIn.parse(inStringDate));
		} catch (Throwable e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 获取last week .
	 *
	 * @param intDayOfWeek
	 *            日期
	 * @return String
	 */
	public String getLastWeekNum(int intDayOfWeek) {
		// Work on a copy so the stored time is not moved.
		Calendar tempCalender = (Calendar) ThisCalendar.clone();
		int iDows = tempCalender.get(Calendar.DAY_OF_WEEK);
		// Weekdays are counted from Monday: intDayOfWeek 1 is Monday and 7 is Sunday. From a
		// Wednesday (DAY_OF_WEEK 4), intDayOfWeek 1 gives -7 - 2 + 0 = -9, the Monday of the
		// previous week. A Sunday (DAY_OF_WEEK 1) ends its week, so the same call gives -13.
		tempCalender.add(Calendar.DAY_OF_MONTH, -7 - ((iDows + 5) % 7) + (intDayOfWeek - 1));

		return DateFormatOut.format(tempCalender.getTime());
	}

	/**
	 * 获取日期字符串.
	 *
	 * @return 日期
	 */
	public String getStringDate() {
		return DateFormatOut.format(ThisCalendar.getTime());
	}

	/**
	 * 获取时区信息.
	 *
	 * @return TimeZone
	 */
	public TimeZone getThisTimeZone() {
		// Reads the calendar's zone, which setThisTimeZone keeps in step with the stored field.
		return ThisCalendar.getTimeZone();
	}

	/**
	 * 获得Calendar .
	 *
	 * @return Calendar
	 */
	public Calendar getCalendar() {
		// Returns this object's calendar itself, so changing it changes the time this object formats.
		return ThisCalendar;
	}


	/**
	 * 获得这个月的周信息.
	 *
	 * @return seven vectors, one per weekday, holding the calendars of all
	 *         weeks that cover this month
	 */
	public Vector[] getWeeklyFromMonth() {
		// Index 0 holds the locale's first day of the week and index 6 the last.
		Vector dateArray[] = new Vector[7];
		dateArray[0] = new Vector();
		dateArray[1] = new Vector();
		dateArray[2] = new Vector();
		dateArray[3] = new Vector();
		dateArray[4] = new Vector();
		dateArray[5] = new Vector();
		dateArray[6] = new Vector();

		Calendar inCal = (Calendar) ThisCalendar.clone();

		inCal.set(Calendar.DATE, 1);
		// Days from the first day of the week that holds the 1st through the month's last day,
		// rounded up to whole weeks. Example: the 1st on the week's sixth day and 31 days give
		// 5 + 31 = 36 days, or 6 weeks.
		int iStartWD = (inCal.get(Calendar.DAY_OF_WEEK) - inCal.getFirstDayOfWeek() + 7) % 7;
		int iWeekDay = (iStartWD + inCal.getActualMaximum(Calendar.DATE) + 6) / 7 * 7;

		// Move back to the first day of the week that holds the 1st, so the grid may start in the
		// previous month and end in the next.
		inCal.add(Calendar.DATE, -iStartWD);

		for (int i = 0; i < iWeekDay; i++) {
			// Each entry is its own clone, so later moves of inCal do not change stored dates.
			dateArray[i % 7].add(inCal.clone());
			inCal.add(Calendar.DATE, 1);

		}

		return dateArray;
	}

	public static SimpleDateFormat HH = new SimpleDateFormat("HH");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串  HH
	 */
	public static String get_HH(Date date) {
		if (date == null) {
			// A null date yields the four-letter string "null", not a null reference. Every get_
			// formatter below does the same.
			return "null";
		} else {
			return HH.format(date);
		}
	}

	public static SimpleDateFormat YY = new SimpleDateFormat("yyyy");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串  YYYY
	 */
	public static String get_YY(Date date) {
		if (date == null) {
			return "null";
		} else {
			return YY.format(date);
		}
	}

	public static SimpleDateFormat MMM = new SimpleDateFormat("MMM");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串  MMM
	 */
	public static String get_MMM(Date date) {
		if (date == null) {
			return "null";
		} else {
			return MMM.format(date);
		}
	}

	/**
	 * Despite the field name, the pattern is month, day, year, then 24-hour time.
	 */
	public static SimpleDateFormat YYYYMMdd_HHmmss = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串  MM/dd/yyyy HH:mm:ss
	 */
	public static String get_YYYYMMdd_HHmmss(Date date) {
		if (date == null) {
			return "null";
		} else {
			return YYYYMMdd_HHmmss.format(date);
		}
	}

	/**
	 * parse字符串为日期.
	 *
	 * @param date
	 *            字符串
	 * @return 日期 YYYYMMdd_HHmmss
	 */
	public static Date parse_YYYYMMdd_HHmmss(String date) {
		if (date == null) {
			return null;
		} else {
			// This ParsePosition overload returns null on unparseable text instead of throwing,
			// and ignores any text after the match.
			ParsePosition pos = new ParsePosition(0);
			return YYYYMMdd_HHmmss.parse(date, pos);
		}
	}

	/**
	 * KK counts hours 0 to 11, so half past noon prints as 00:30 PM; hh prints the same time as
	 * 12:30 PM.
	 */
	public static SimpleDateFormat KK_mm_a = new SimpleDateFormat("KK:mm a");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串   KK:mm a
	 */
	public static String get_KK_mm_a(Date date) {
		if (date == null) {
			return "null";
		} else {
			return KK_mm_a.format(date);
		}
	}

	public static SimpleDateFormat hh_mm_a = new SimpleDateFormat("hh:mm a");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串  hh:mm a
	 */
	public static String get_hh_mm_a(Date date) {
		if (date == null) {
			return "null";
		} else {
			return hh_mm_a.format(date);
		}
	}

	public static SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串 HH:mm
	 */
	public static String get_HHmm(Date date) {

		if (date == null) {
			return "null";
		} else {
			return HHmm.format(date);
		}
	}

	public static SimpleDateFormat hhmma_EEE_MMddyyyy = new SimpleDateFormat("hh:mm a EEE MM/dd/yyyy");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串  hh:mm a EEE MM/dd/yyyy
	 */
	public static String get_hhmma_EEE_MMddyyyy(Date date) {

		if (date == null) {
			return "null";
		} else {
			return hhmma_EEE_MMddyyyy.format(date);
		}
	}

	public static SimpleDateFormat MMddyyyy_EEE_hhmma = new SimpleDateFormat("MM/dd/yyyy EEE hh:mm a");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串  MM/dd/yyyy EEE hh:mm a
	 */
	public static String get_MMddyyyy_EEE_hhmma(Date date) {

		if (date == null) {
			return "null";
		} else {
			return MMddyyyy_EEE_hhmma.format(date);
		}
	}

	public static SimpleDateFormat KKmma_EEE_MMddyyyy = new SimpleDateFormat("KK:mm a EEE MM/dd/yyyy");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串  KK:mm a EEE MM/dd/yyyy
	 */
	public static String get_KKmma_EEE_MMddyyyy(Date date) {

		if (date == null) {
			return "null";
		} else {
			return KKmma_EEE_MMddyyyy.format(date);
		}
	}

	public static SimpleDateFormat KKMMddyyyy_EEE_mma = new SimpleDateFormat("MM/dd/yyyy EEE KK:mm a");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串 MM/dd/yyyy EEE KK:mm a
	 */
	public static String get_KKMMddyyyy_EEE_mma(Date date) {

		if (date == null) {
			return "null";
		} else {
			return KKMMddyyyy_EEE_mma.format(date);
		}
	}

	public static SimpleDateFormat KKmma_MMddyyyy = new SimpleDateFormat("KK:mm a MM/dd/yyyy");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串 KK:mm a MM/dd/yyyy
	 */
	public static String get_KKmma_MMddyyyy(Date date) {

		if (date == null) {
			return "null";
		} else {
			return KKmma_MMddyyyy.format(date);
		}
	}

	public static SimpleDateFormat KKMMddyyyy_mma = new SimpleDateFormat("MM/dd/yyyy KK:mm a");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串 MM/dd/yyyy KK:mm a
	 */
	public static String get_KKMMddyyyy_mma(Date date) {

		if (date == null) {
			return "null";
		} else {
			return KKMMddyyyy_mma.format(date);
		}
	}

	public static SimpleDateFormat MMddyyyy_hhmma = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串 MM/dd/yyyy hh:mm a
	 */
	public static String get_MMddyyyy_hhmma(Date date) {

		if (date == null) {
			return "null";
		} else {
			return MMddyyyy_hhmma.format(date);
		}
	}

	/**
	 * Parse字符串为  MM/dd/yyyy hh:mm a类型日期.
	 *
	 * @param date
	 *            字符串
	 * @return 日期  MM/dd/yyyy hh:mm a类型日期
	 */
	public static Date parse_MMddyyyy_hhmma(String date) {

		if (date == null) {
			return null;
		} else {
			ParsePosition pos = new ParsePosition(0);
			return MMddyyyy_hhmma.parse(date, pos);
		}
	}

	public static SimpleDateFormat MMddyyyy = new SimpleDateFormat("MM/dd/yyyy");

	/**
	 * 格式化日期.
	 *
	 * @param date
	 *            java.util.date
	 * @return 日期字符串 MM/dd/yyyy
	 */
	public static String get_MMddyyyy(Date date) {

		if (date == null) {
			return "null";
		} else {
			return MMddyyyy.format(date);
		}
	}
	
    /**
     * 将一个源时区的时间转换到目标时区的比较时间
     *
     * @param sourceDate 源时间
     * @param sourceTZ   源时区
     * @param targetTZ   目标时区
     * @return 目标时区的时间
     */
    public static Date convertTimeZoneDate(final Date sourceDate, final TimeZone sourceTZ, final TimeZone targetTZ) {

        // Only raw offsets are used, so daylight saving time is not applied. Both values hold
        // minutes. Example: source UTC+8 (480) to target UTC (0) gives -480, moving the instant
        // back 8 hours.
        int sourceIntervalSec = sourceTZ.getRawOffset() / 1000 / 60;
        int targetIntervalSec = targetTZ.getRawOffset() / 1000 / 60;
        int interval = targetIntervalSec - sourceIntervalSec;

        Calendar sourceCal = Calendar.getInstance(sourceTZ);
        sourceCal.setTime(sourceDate);
        sourceCal.add(java.util.Calendar.MINUTE, interval);

        return sourceCal.getTime();
    }

	/**
	 * Judge the date between date A and date B.
	 * @param judgeDate judge date
	 * @param dateA date A
	 * @param dateB date B
	 * @return date between date A and B
	 */
	public static boolean judgeDateBetween(Date judgeDate,Date dateA,Date dateB)
	{
		// A null argument throws NullPointerException. Both ends are inclusive, and if dateA is
		// after dateB the result is always false.
		long judgeDateMill =judgeDate.getTime();
		long dateAMill = dateA.getTime();
		long dateBMill = dateB.getTime();

		if (judgeDateMill >= dateAMill && judgeDateMill <= dateBMill)
		{
			return true;
		}
		return false;
	}

	/**
	 * judge date between start date and end date.
	 * @param judgeDateMill judge date
	 * @param startDateMill start date
	 * @param endDateMill end date
	 * @return if judge date between start date and end date return true, else return false.
	 */
	public static boolean judgeMillBeteen(long judgeDateMill,long startDateMill,long endDateMill){

		// Both ends are inclusive, the same as judgeMillBetween.
		if (judgeDateMill >=startDateMill && judgeDateMill <= endDateMill){
			return true;
		}
		return false;
	}

        /**
         * judge date between start date and end date.
         * @param judgeDateMill judge date
         * @param startDateMill start date
         * @param endDateMill end date
         * @return if judge date between start date and end date return true, else return false.
         */
        public static boolean judgeMillBetween(long judgeDateMill,long startDateMill,long endDateMill){

                // Both ends are inclusive.
                if (judgeDateMill >=startDateMill && judgeDateMill <= endDateMill){
                        return true;
                }
                return false;
        }

	/**
	 * Judge date ,date A and date B.
	 * @param judgeDate judge date
	 * @param dateA date A
	 * @param dateB date B
	 * @return true if judge date lager than date A and date less than or equal date B
	 */
	public static boolean judgeDateValid(Date judgeDate,Date dateA,Date dateB)
	{
		long judgeDateMill =judgeDate.getTime();
		long dateAMill = dateA.getTime();
		long dateBMill = dateB.getTime();
		// Start is exclusive and end is inclusive.
		if (judgeDateMill > dateAMill && judgeDateMill <= dateBMill)
		{
			return true;
		}
		return false;
	}

	/**
        * Judge the date between date A and date B.
        * @param judgeDate judge date
        * @param dateA date A
        * @param dateB date B
        * @return date between date A and B
        */
	public static boolean judgeReverseDateBetween(Date judgeDate,Date dateA,Date dateB)
	{
		 long judgeDateMill =judgeDate.getTime();
                long dateAMill = dateA.getTime();
                long dateBMill = dateB.getTime();

                // Both ends are exclusive.
                if (judgeDateMill > dateAMill && judgeDateMill < dateBMill)
                {
                        return true;
                }
                return false;
	}

	/**
	 * Judge the date is between date A and date B.
	 * @param judgeDate judge date
	 * @param dateA date A
	 * @param dateB date B
	 * @return Judge the date is between date A and date B
	 */
	public static boolean judgeDateStartBetween(Date judgeDate,Date dateA,Date dateB)
	{
		long judgeDateMill =judgeDate.getTime();
		long dateAMill = dateA.getTime();
		long dateBMill = dateB.getTime();

		// Start is inclusive and end is exclusive.
		if (judgeDateMill >= dateAMill && judgeDateMill < dateBMill)
		{
			return true;
		}
		return false;
	}

	/**
	 * Judge the date is between date A and date B.
	 * @param judgeDate judge date
	 * @param dateA date A
	 * @param dateB date B
	 * @return Judge the date is between date A and date B
	 */
	public static boolean judgeDateEndBetween(Date judgeDate,Date dateA,Date dateB)
	{
		long judgeDateMill =judgeDate.getTime();
		long dateAMill = dateA.getTime();
		long dateBMill = dateB.getTime();

		// Start is exclusive and end is inclusive, the same as judgeDateValid.
		if (judgeDateMill > dateAMill && judgeDateMill <= dateBMill)
		{
			return true;
		}
		return false;
	}

	 /**
         * 把一个时间转换成另一个时间，其中年月日这部分用另外一个时间来替代，时分秒得到保留.
         * @param from 时分秒来源
         * @param to   年月日来源
         * @return 保留了时间来源的时分秒，年月日来自目标时区的组合
         */
        public static long changeDate(final long from, final long to) {

        // BigInteger.mod always returns a non-negative value, unlike %, so instants before 1970
        // still give a time of day from 0 to 86,399,999. Days split at UTC midnight, not in a
        // local zone.
        long fromTime = BigInteger.valueOf(from).mod(BigInteger.valueOf(24 * 60 * 60 * 1000)).longValue();
        long toBaseVal = BigInteger.valueOf(to).mod(BigInteger.valueOf(24 * 60 * 60 * 1000)).longValue();

        // Example: from = 97,200,000 (one day plus 3 h) keeps 10,800,000. to = 504,000,000 (five
        // days plus 20 h) floors to 432,000,000. The result is 442,800,000, day five at 03:00 UTC.
        return (to - toBaseVal) + fromTime;
    }

	public static void main(String args[]) {

		DateUtility dateutility = new DateUtility();
		dateutility.setDateOutputFormat("KK:mm:ss aa");
		// Replaces the pattern set on the line above; only the last applied pattern is used.
		dateutility.setDateOutputFormat("MMM dd,yyyy");

		System.out.println(dateutility.getStringDate());

		dateutility.setDateOutputFormat("hh:mm a");

		System.out.println(dateutility.getStringDate());

		String test = "0/0(100%)";
		int iIndex = test.indexOf("(");
	    System.out.println(test.substring(0,iIndex));
	    System.out.println(test.substring(iIndex));
	}

}
