/*
 * Checks DateUtility's fixed-pattern formatters and parsers, each instance's own time, zone,
 * locale and output pattern, the week and month-grid helpers, the range predicates and the static
 * zone and day conversions.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.jupiter.api.*;

class DateUtilityTest
{
	static final long NOON_UTC = 1709640000000L; // Tuesday 2024-03-05 12:00 UTC

	@Test void fixedFormatsAndParsers()
	{
		Date d = new GregorianCalendar( 2024, Calendar.MARCH, 5, 14, 7, 9 ).getTime();
		assertEquals( "03/05/2024 14:07:09", DateUtility.get_YYYYMMdd_HHmmss( d ) );
		assertEquals( d, DateUtility.parse_YYYYMMdd_HHmmss( "03/05/2024 14:07:09" ) );
		assertEquals( "14:07", DateUtility.get_HHmm( d ) );
		assertEquals( "14", DateUtility.get_HH( d ) );
		assertEquals( "2024", DateUtility.get_YY( d ) );
		assertEquals( "03/05/2024", DateUtility.get_MMddyyyy( d ) );
		assertEquals( "null", DateUtility.get_MMddyyyy( null ) );
		// The seconds of d are lost in the hh:mm a form, so the round trip compares formatted
		// strings rather than dates.
		assertEquals( DateUtility.get_MMddyyyy_hhmma( d ), DateUtility.get_MMddyyyy_hhmma( DateUtility.parse_MMddyyyy_hhmma( DateUtility.get_MMddyyyy_hhmma( d ) ) ) );
	}

	@Test void zoneThenLocaleKeepsTheZone()
	{
		DateUtility du = new DateUtility();
		du.setThisTime( new Date( NOON_UTC ) );
		du.setDateOutputFormat( "EEEE HH:mm" );
		du.setThisTimeZone( TimeZone.getTimeZone( "GMT+05:00" ) );
		// The locale is set after the zone, and the expected 17:00 is noon UTC plus five hours, so
		// setting the locale must keep the zone.
		du.setThisLocale( Locale.FRANCE );
		assertEquals( "mardi 17:00", du.getStringDate() );
		assertEquals( TimeZone.getTimeZone( "GMT+05:00" ).getRawOffset(), du.getThisTimeZone().getRawOffset() );
	}

	@Test void lastWeekAndMonthGrid()
	{
		DateUtility du = new DateUtility( "MM/dd/yyyy", "03/06/2024" ); // a Wednesday
		du.setThisLocale( Locale.US );
		// From Wednesday 03/06, day 1 is Monday 02/26 and day 7 is Sunday 03/03 of the week
		// before; from Sunday 03/10, day 1 is still 02/26, so Sunday closes a week that starts on
		// Monday.
		assertEquals( "02/26/2024", du.getLastWeekNum( 1 ) );
		assertEquals( "03/03/2024", du.getLastWeekNum( 7 ) );
		assertEquals( "02/26/2024", new DateUtility( "MM/dd/yyyy", "03/10/2024" ).getLastWeekNum( 1 ) ); // a Sunday
		// With the US locale the seven columns start on Sunday and each holds six weeks: 02/25
		// plus 41 days is 04/06.
		Vector[] grid = du.getWeeklyFromMonth();
		SimpleDateFormat f = new SimpleDateFormat( "MM/dd" );
		for( int i = 0; i < 7; i++ )
			assertEquals( 6, grid[i].size() );
		assertEquals( "02/25", f.format( ( (Calendar) grid[0].firstElement() ).getTime() ) );
		assertEquals( Calendar.SUNDAY, ( (Calendar) grid[0].lastElement() ).get( Calendar.DAY_OF_WEEK ) );
		assertEquals( "04/06", f.format( ( (Calendar) grid[6].lastElement() ).getTime() ) );
		du = new DateUtility( "MM/dd/yyyy", "01/15/2021" ); // the 1st in the last week of 2020
		du.setThisLocale( Locale.GERMANY );
		grid = du.getWeeklyFromMonth();
		// With the German locale weeks start on Monday, and January 2021 spans five of them, 12/28
		// to 01/31, so each column holds five days.
		assertEquals( 5, grid[0].size() );
		assertEquals( "12/28", f.format( ( (Calendar) grid[0].firstElement() ).getTime() ) );
		assertEquals( "01/31", f.format( ( (Calendar) grid[6].lastElement() ).getTime() ) );
	}

	@Test void eachInstanceKeepsItsOwnTimeAndAFailedParseThrows()
	{
		DateUtility a = new DateUtility( "MM/dd/yyyy", "03/06/2024" );
		// Setting a zone on another instance must not change a's output.
		new DateUtility( "yyyy", "1999" ).setThisTimeZone( TimeZone.getTimeZone( "GMT+05:00" ) );
		assertEquals( "03/06/2024", a.getStringDate() );
		assertThrows( IllegalArgumentException.class, () -> new DateUtility( "MM/dd/yyyy", "March" ) );
		assertThrows( IllegalArgumentException.class, () -> new DateUtility( "qq", "1" ) );
	}

	@Test void betweenChecksAtTheirEnds()
	{
		// For milliseconds 100 and 200, judgeDateBetween includes both ends, judgeDateStartBetween
		// only the start, judgeDateValid and judgeDateEndBetween only the end, and
		// judgeReverseDateBetween neither.
		Date a = new Date( 100 ), b = new Date( 200 );
		assertTrue( DateUtility.judgeDateBetween( a, a, b ) && DateUtility.judgeDateBetween( b, a, b ) );
		assertFalse( DateUtility.judgeDateBetween( new Date( 201 ), a, b ) );
		assertFalse( DateUtility.judgeDateValid( a, a, b ) );
		assertTrue( DateUtility.judgeDateValid( b, a, b ) );
		assertFalse( DateUtility.judgeReverseDateBetween( a, a, b ) || DateUtility.judgeReverseDateBetween( b, a, b ) );
		assertTrue( DateUtility.judgeReverseDateBetween( new Date( 150 ), a, b ) );
		assertTrue( DateUtility.judgeDateStartBetween( a, a, b ) );
		assertFalse( DateUtility.judgeDateStartBetween( b, a, b ) );
		assertFalse( DateUtility.judgeDateEndBetween( a, a, b ) );
		assertTrue( DateUtility.judgeDateEndBetween( b, a, b ) );
		assertTrue( DateUtility.judgeMillBetween( 100, 100, 200 ) && DateUtility.judgeMillBeteen( 200, 100, 200 ) );
		assertFalse( DateUtility.judgeMillBetween( 99, 100, 200 ) );
	}

	@Test void convertZoneAndChangeDate()
	{
		Date d = new Date( NOON_UTC );
		// Noon on a GMT+8 clock is 04:00 UTC, eight hours less.
		assertEquals( NOON_UTC - 8 * 3600000L, DateUtility.convertTimeZoneDate( d, TimeZone.getTimeZone( "GMT+08:00" ), TimeZone.getTimeZone( "UTC" ) ).getTime() );
		long day = 86400000L;
		// changeDate keeps the day of the second value and the time of day of the first: 03:00 of
		// day 1 moved onto day 5 gives day 5 at 03:00.
		assertEquals( 5 * day + 3 * 3600000L, DateUtility.changeDate( day + 3 * 3600000L, 5 * day + 20 * 3600000L ) );
		// One hour before zero counts as 23:00, so moved onto day 0 it gives 23 hours.
		assertEquals( 23 * 3600000L, DateUtility.changeDate( -3600000L, 0 ) );
	}
}
