package de.belrivia.deliciousj.util;

import de.belrivia.deliciousj.errorhandling.ConvertException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p>Performs conversion between Java objects.</p> 
 *
 */
public final class Convert {
	private static final String UTC_DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	private static final String DATE_ONLY_FORMAT_PATTERN = "yyyy-MM-dd";
	private static final String TRUE_URL_VALUE = "yes";
	private static final String FALSE_URL_VALUE = "no";
	
	/**
	 * SimpleDateFormat keeps mutable parse state and is not thread-safe, so each thread gets its
	 * own instance from this ThreadLocal.
	 */
	private static final ThreadLocal<SimpleDateFormat> UTC_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			SimpleDateFormat simpleDateFormat = 
				new SimpleDateFormat(UTC_DATE_FORMAT_PATTERN);
			// the trailing 'Z' is a literal, so the zone has to be set explicitly
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			
			return simpleDateFormat;
		}
	};
	
	/**
	 * No time zone is set here, so date-only strings are read as midnight in the JVM default zone,
	 * unlike the UTC format.
	 */
	private static final ThreadLocal<SimpleDateFormat> DATE_ONLY_FORMAT = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			SimpleDateFormat simpleDateFormat = 
				new SimpleDateFormat(DATE_ONLY_FORMAT_PATTERN);
			
			return simpleDateFormat;
		}
	};
	
	private Convert() {
	}
	
	/**
	 * <p>Converts a UTC date string into a {@link Date} instance.</p> 
	 * @param time UTC date string
	 * @return {@link Date} instance
	 * @throws ConvertException
	 */
	public static Date convertUtcString(String time) throws ConvertException {
		try {
			// For example, "2009-03-01T12:30:00Z" becomes that instant in UTC. Parsing is lenient
			// and ignores trailing text after a full match.
			SimpleDateFormat utcDateFormat = UTC_DATE_FORMAT.get();
			Date result = utcDateFormat.parse(time);
			
			return result;
		} catch (ParseException pe) {
			throw new ConvertException("Problem converting UTC string " + time, pe);
		}
	}
	
	/**
	 * <p>Converts a {@link Date} instance into an UTC date string.</p>
	 * @param date {@link Date} instance
	 * @return UTC date string
	 */
	public static String convertUtcString(Date date) {
		// The output always ends in a literal Z and is rendered in UTC, whatever the JVM default
		// zone.
		SimpleDateFormat utcDateFormat = UTC_DATE_FORMAT.get();
		String result = utcDateFormat.format(date);
		
		return result;
	}

	/**
	 * <p>Converts date-only format into a {@link Date} instance.</p>
	 * @param date date string in the format yyyy-MM-dd
	 * @return {@link Date} instance
	 * @throws ConvertException
	 */
	public static Date convertDateOnlyString(String date) throws ConvertException {
		try {
			SimpleDateFormat dateOnlyFormat = DATE_ONLY_FORMAT.get();
			Date result = dateOnlyFormat.parse(date);
			
			return result;
		} catch (ParseException pe) {
			throw new ConvertException("Problem converting date only string " + date, pe);
		}
	}
	
	/**
	 * <p>Converts a boolean value to 'yes' or 'no', which is a common 
	 * value used in the delicious.com URL API.</p>  
	 * @param value ordinary value
	 * @return 'yes' if value is true, 'no' otherwise
	 */
	public static String convertYesNoBoolean(boolean value) {
		if (value) {
			return TRUE_URL_VALUE;
		} else {
			return FALSE_URL_VALUE;
		}
	}
	
	/**
	 * <p>Converts a 'yes' or 'no' string to an ordinary boolean.</p>
	 * @param value yes or no
	 * @return true or false
	 * @throws ConvertException 
	 */
	public static boolean convertYesNoBoolean(String value) throws ConvertException {
		// Matching ignores case, so "YES" or "No" are accepted. Null or any other text throws
		// ConvertException.
		if (TRUE_URL_VALUE.equalsIgnoreCase(value)) {
			return true;
		} else if (FALSE_URL_VALUE.equalsIgnoreCase(value)) {
			return false;
		} else {
			throw new ConvertException("Value '" + value + "' cannot be converted into boolean.");
		}
	}
}
