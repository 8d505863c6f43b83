package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1PerTime
{
	// Constant values used in flags variable to specify BIT fields

	/** Flag: hour field present (0..24). */
    public final static int HOURS = 0x200;

    /** Flag: minute field present (0..59). */
    public final static int MINUTES = 0x100;


    /** Flag: second field present (0..60). */
    public final static int SECONDS = 0x80;


    /** Flag: time is followed by the UTC designator 'Z'. */
    public final static int UTC = 0x40;


    /** Flag: time is followed by a local time difference (+HH or +HH:MM). */
    public final static int DIFF = 0x20;


   /** Flag: week field present (W01..W53). */
    public final static int WEEK = 0x800;

    /** Flag: day field present. */
    public final static int DAY = 0x400;


    /** Flag: month field present (01..12). */
    public final static int MONTH = 0x1000;

    /** Flag: century field present (value followed by 'C'). */
    public final static int CENTURY = 0x4000;

    /** Flag: year field present. */
    public final static int YEAR = 0x2000;


    /** Flag: year or century is not limited in range and may carry a sign. */
    public final static int ANY = 0x8000;


    /** Mask for the number of fraction digits of the time. */
    public final static int FRACTION = 0xf;


    /** Flag: value is a duration. */
	public final static int DURATION = 0x10;

	/** Mask of all time-of-day fields. */
	public final static int TIME_OF_DAY = HOURS + MINUTES + SECONDS;

    // Temporal interval encoding constants

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_YEAR = YEAR;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_CENTURY = CENTURY;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_YEAR_DAY = DT_YEAR + DAY;

     /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_YEAR_WEEK = DT_YEAR + WEEK;

	 /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_YEAR_MONTH = DT_YEAR + MONTH;


    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_YEAR_MONTH_DAY = DT_YEAR_MONTH + DAY;

	 /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_HOURS = HOURS;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_HOURS_AND_DIFF = DT_HOURS + DIFF;

    /**
     * Constant for encoding/decoding temporal intervals (three fraction digits)
     */
    public final static int DT_HOURS_AND_FRACTION = DT_HOURS + 3;

    /**
     * Constant for encoding/decoding temporal intervals (three fraction digits)
     */
    public final static int DT_HOURS_AND_DIFF_AND_FRACTION = DT_HOURS + DIFF + 3;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_HOURS_UTC = DT_HOURS + UTC;

    /**
     * Constant for encoding/decoding temporal intervals (three fraction digits)
     */
    public final static int DT_HOURS_UTC_AND_FRACTION = DT_HOURS_UTC + 3;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_MINUTES = MINUTES + DT_HOURS;


     /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_MINUTES_AND_DIFF = DT_MINUTES + DIFF;

     /**
     * Constant for encoding/decoding temporal intervals (three fraction digits)
     */
    public final static int DT_MINUTES_AND_DIFF_AND_FRACTION = DT_MINUTES_AND_DIFF + 3;

     /**
     * Constant for encoding/decoding temporal intervals (three fraction digits)
     */
    public final static int DT_MINUTES_AND_FRACTION = DT_MINUTES + 3;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_MINUTES_UTC = DT_MINUTES + UTC;

    /**
     * Constant for encoding/decoding temporal intervals (three fraction digits)
     */
    public final static int DT_MINUTES_UTC_AND_FRACTION = DT_MINUTES_UTC + 3;

     /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_SECONDS = SECONDS + DT_MINUTES;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_SECONDS_AND_DIFF = DT_SECONDS + DIFF;

    /**
     * Constant for encoding/decoding temporal intervals (three fraction digits)
     */
    public final static int DT_SECONDS_AND_DIFF_AND_FRACTION = DT_SECONDS_AND_DIFF + 3;

    /**
     * Constant for encoding/decoding temporal intervals (three fraction digits)
     */
    public final static int DT_SECONDS_AND_FRACTION = DT_SECONDS + 3;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_SECONDS_UTC = DT_SECONDS + UTC;

    /**
     * Constant for encoding/decoding temporal intervals (three fraction digits)
     */
    public final static int DT_SECONDS_UTC_AND_FRACTION = DT_SECONDS_UTC + 3;

	/**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_YEAR_WEEK_DAY    = DT_YEAR_WEEK + DAY;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_ANY_YEAR			= YEAR + ANY;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_ANY_YEAR_WEEK	= DT_ANY_YEAR + WEEK;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_ANY_YEAR_MONTH   = DT_ANY_YEAR + MONTH;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_ANY_YEAR_DAY     = DT_ANY_YEAR + DAY;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_ANY_YEAR_WEEK_DAY  = DT_ANY_YEAR_WEEK + DAY;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_ANY_YEAR_MONTH_DAY = DT_ANY_YEAR_MONTH + DAY;

    /**
     * Constant for encoding/decoding temporal intervals
     */
    public final static int DT_ANY_CENTURY = ANY + CENTURY;

    /**
     * Constant for specifying DateTime FORMAT
     */
    public final static int DATE = DT_YEAR_MONTH_DAY;

    /**
     * Constant for specifying DateTime FORMAT
     */
    public final static int DATE_TIME = DATE + TIME_OF_DAY;


    /**
     Encode a start/end temporal interval of the form <tt>start/end</tt>,
     optionally preceded by a recurrence <tt>R[n]/</tt>.
    <ul>
    <li>codeBuf - encoder receiving the data</li>
    <li>intervalValue - time interval string</li>
    <li>withRecurringIntervals - true if time-interval-with-recurring-intervals,
    false if time-interval only</li>
    <li>flags - bitmap specifying the format of both start and end</li>
    </ul>
    */
   public static void encodeIntervalSE(Asn1PerEncoder codeBuf, String intervalValue,
   	boolean withRecurringIntervals, int flags)
		throws Asn1Exception
   {
   		// Start and end share the same format, so the same flags are passed for both parts.
   		encodeIntervalParts(codeBuf, intervalValue, withRecurringIntervals, flags, flags);
   }
    /**
     Decode a start/end temporal interval into the form <tt>start/end</tt>,
     optionally preceded by a recurrence <tt>R[n]/</tt>.
     <ul>
     <li>decodeBuf - encoded ASN.1 data</li>
     <li>withRecurringIntervals - true if time-interval-with-recurring-intervals,
     false if time-interval only</li>
     <li>flags - bitmap specifying the format of both start and end</li>
     </ul>
     */
    public static String decodeIntervalSE(Asn1PerDecodeBuffer decodeBuf,
    	boolean withRecurringIntervals, int flags)
    	throws Asn1Exception
    {
   		return decodeIntervalBody(decodeBuf, withRecurringIntervals, flags, flags);
    }
    /**
     Encode a start/duration temporal interval of the form
     <tt>start/duration</tt>, optionally preceded by a recurrence <tt>R[n]/</tt>.
     <ul>
     <li>codeBuf - encoder receiving the data</li>
     <li>strVal - time interval string</li>
     <li>withRecurringIntervals - true if time-interval-with-recurring-intervals,
     false if time-interval only</li>
     <li>flags - bitmap specifying the format of the start</li>
     </ul>
     */
    public static void encodeIntervalSD(Asn1PerEncoder codeBuf, String strVal,
   		boolean withRecurringIntervals, int flags)
		throws Asn1Exception
   {
   	// The second part is always a duration, so its format is DURATION and the caller's flags apply
   	// only to the start.
   	encodeIntervalParts(codeBuf, strVal, withRecurringIntervals, flags, DURATION);
   }
    /**
     Decode a start/duration temporal interval into the form
     <tt>start/duration</tt>, optionally preceded by a recurrence <tt>R[n]/</tt>.
     <ul>
     <li>decodeBuf - encoded ASN.1 data</li>
     <li>withRecurringIntervals - true if time-interval-with-recurring-intervals,
     false if time-interval only</li>
     <li>flags - bitmap specifying the format of the start</li>
     </ul>
     */
    public static String decodeIntervalSD(Asn1PerDecodeBuffer decodeBuf,
    	boolean withRecurringIntervals,
    	int flags)
			throws Asn1Exception
	{
   		return decodeIntervalBody(decodeBuf, withRecurringIntervals, flags, DURATION);
	}
    /**
     Encode a duration/end temporal interval of the form
     <tt>duration/end</tt>, optionally preceded by a recurrence <tt>R[n]/</tt>.
     <ul>
     <li>codeBuf - encoder receiving the data</li>
     <li>strVal - time interval string</li>
     <li>withRecurringIntervals - true if time-interval-with-recurring-intervals,
     false if time-interval only</li>
     <li>flags - bitmap specifying the format of the end</li>
     </ul>
     */
    public static void encodeIntervalDE(Asn1PerEncoder codeBuf, String strVal,
    	boolean withRecurringIntervals,  int flags)
		throws Asn1Exception
    {
   		// The first part is always a duration, so the caller's flags apply only to the end.
   		encodeIntervalParts(codeBuf, strVal, withRecurringIntervals, DURATION, flags);
    }
    /**
     Decode a duration/end temporal interval into the form
     <tt>duration/end</tt>, optionally preceded by a recurrence <tt>R[n]/</tt>.
     <ul>
     <li>decodeBuf - encoded ASN.1 data</li>
     <li>withRecurringIntervals - true if time-interval-with-recurring-intervals,
     false if time-interval only</li>
     <li>flags - bitmap specifying the format of the end</li>
     </ul>
     */
    public static String decodeIntervalDE(Asn1PerDecodeBuffer decodeBuf,
    	boolean withRecurringIntervals, int flags)
		throws Asn1Exception
    {
   		return decodeIntervalBody(decodeBuf, withRecurringIntervals, DURATION, flags);
    }
    /**
     Encode Date value. The fields present are selected by flags, e.g.
     YYYY-MM-DD, YYYY-Www-D or YYYY-DDD; a century value ends with 'C'.
     <ul>
     <li>value - string representation of date value
     <li>flags -  flags specifying format of Date value
     </ul>
     */
    public static void encodeDate(Asn1PerEncoder codeBuf, String value, int flags)
    throws Asn1Exception
	{

    	try {
		// The whole string must be the date; any trailing characters are rejected.
		encodeDateFields(codeBuf, value, 0, value.length(), flags);
		} catch (IOException ioe) {
		throw new Asn1Exception(ioe.toString());
	}
	}
    /**
     Decode Date value into a string whose fields are selected by flags.
     <ul>
     <li>decodeBuf - encoded ASN.1 data
     <li>flags -  flags specifying format of Date value
     </ul>
     */
    public static String decodeDate(Asn1PerDecodeBuffer decodeBuf, int flags)
    throws Asn1Exception
	{

	  try {
		StringBuffer sb = new StringBuffer(estimateLength(flags));
		decodeDateFields(decodeBuf, sb, flags);
		return sb.toString();
		} catch (IOException ioe) {
		throw new Asn1Exception(ioe.toString());
	}
	}
    /**
     Decode Time value into a string of the form HH[:MM[:SS]][.fff][Z|+HH[:MM]]
     with the fields selected by flags.
     <ul>
     <li>decodeBuf - encoded ASN.1 data
     <li>flags - flags specifying format of Time value
     </ul>
     */
    public static String decodeTime(Asn1PerDecodeBuffer decodeBuf, int flags)
    throws Asn1Exception
	{
	  try {
		StringBuffer sb = new StringBuffer(estimateLength(flags));
		decodeTimeOfDay(decodeBuf, sb, flags);
		return sb.toString();
		} catch (IOException ioe) {
		throw new Asn1Exception(ioe.toString());
	}
	}

    /**
     Encode Time value. Time value is represented as string of the form
     HH[:MM[:SS]][.fff][Z|+HH[:MM]] with the fields selected by flags.
     <ul>
     <li>value - string representation of time value
     <li>flags - flags specifying format of Time value
     </ul>
     */
    public static void encodeTime(Asn1PerEncoder codeBuf, String value, int flags)
    throws Asn1Exception
	{

    	try {
		encodeTimeOfDay(codeBuf, value, 0, value.length(), flags);
		} catch (IOException ioe) {
		throw new Asn1Exception(ioe.toString());
	}
	}
    /**
     Encode date-time value. Date-Time value is represented as a date
     and a time separated by 'T', e.g. YYYY-MM-DDTHH:MM:SS.
     <ul>
     <li>value - string representation of date-time value
     <li>flags - flags specifying format of DateTime value
     </ul>
     */
    public static void encodeDateTime(Asn1PerEncoder codeBuf, String value, int flags)
    throws Asn1Exception
	{
    	try {
		encodeDateTimeParts(codeBuf, value, 0, value.length(), flags);
		} catch (IOException ioe) {
		throw new Asn1Exception(ioe.toString());
	}
	}
    /**
     Decode date-time value into a date and a time separated by 'T'.
     <ul>
     <li>decodeBuf - encoded ASN.1 data
     <li>flags - flags specifying format of DateTime value
     </ul>
     */
    public static String decodeDateTime(Asn1PerDecodeBuffer decodeBuf, int flags)
    throws Asn1Exception
	{
	try {
		StringBuffer sb = new StringBuffer(estimateLength(flags));
		decodeDateFields(decodeBuf, sb, flags);
		// The date and time are read in the order they were encoded, joined by 'T' as in the text
		// form.
		sb.append('T');
		decodeTimeOfDay(decodeBuf, sb, flags);
		return sb.toString();
		} catch (IOException ioe) {
		throw new Asn1Exception(ioe.toString());
	}
	}

    /**
     Encode duration. Duration value is represented as string of
     the form:
     <br>
     <ul>
     <tt>P62Y3M50DT12H26M5S</tt>
     </ul>
     <ul>
     <li>value - string representation of duration
     <li>withRecurringIntervals - true if the value starts with a recurrence R[n]/
     </li>
     </ul>
     */
    public static void encodeDuration(Asn1PerEncoder codeBuf, String value,
    	boolean withRecurringIntervals)
    throws Asn1Exception
    {
    	int pos = 0;
		try {
		if (withRecurringIntervals)
    		pos = encodeRecurrenceCount(codeBuf, value);
		encodeDurationFields(codeBuf, value, pos, value.length());
		} catch (IOException ioe) {
		throw new Asn1Exception(ioe.toString());
	}
    }
    /**
     Decode duration. Duration value is represented as string of
     the form:
     <br>
     <ul>
     <tt>P62Y3M50DT12H26M5S</tt>
     </ul>
     <ul>
     <li>decodeBuf - encoded ASN.1 data
     <li>withRecurringIntervals - true if a recurrence R[n]/ precedes the duration
     </li>
     </ul>
     */

    public static String decodeDuration(Asn1PerDecodeBuffer decodeBuf, boolean withRecurringIntervals)
    throws Asn1Exception
    {
      	try {
		// This is only an initial capacity; the StringBuffer grows as needed.
		StringBuffer sb = new StringBuffer(3 * 30);
		if (withRecurringIntervals)
    		decodeRecurrence(decodeBuf, sb);
		decodeDurationFields(decodeBuf, sb);
		return (sb.toString());
		} catch (IOException ioe) {
		throw new Asn1Exception(ioe.toString());
	}
    }
   // Each index is the number of digits to pad to.
	private static final int powersOfTen[] = {10, 100,
	                                          1000, 10000,
	                                          100000, 1000000,
	                                          10000000, 100000000,
	                                          1000000000};

	// The maximum value for each duration field; index 7 is the fraction digit count, index 8 the fraction value.
	private static final int fieldMaxima[] = { 31, 15, 63, 31,
		31, 63, 63, 3, 999};

	// Designators for duration fields
	private static final char designators[] = {'Y', 'M', 'W', 'D', 'H', 'M', 'S'};

	private static void encodeDateFields(Asn1PerEncoder codeBuf, String strVal, 
		int start, int end, int flags)
		throws Asn1Exception, IOException
	{
		char sign = 0;
		int endField;
		// A leading sign is removed before parsing and applied to the value afterwards. Only ANY
		// formats accept it.
		if ((strVal.charAt(start) == '+') || (strVal.charAt(start) == '-')) {
			sign = strVal.charAt(start);
			++start;
		}
		// For a century, the value excludes the trailing 'C'. For a year, the value ends at the
		// first '-' or at end.
		endField = end - 1;
		if (strVal.charAt(endField) == 'C')
		{
			if ((flags & DT_CENTURY) == 0)
				throw new Asn1Exception("Century designator not expected");		
		} else if ((flags & DT_CENTURY) != 0)
			throw new Asn1Exception("Century designator expected");
		else 
			endField = indexOfBounded(strVal, '-', start , end);
		long temp = Long.parseLong(strVal.substring(start, endField));
		if (sign == '-')
			temp *= -1;
		int tempLength = endField - start;
		// YEAR+
		boolean isYear = (flags & DT_YEAR) != 0;
		int maxYearVal = (isYear) ? 9999 : 99;
		int maxYYS = (isYear) ? 4 : 2;
		String yearOrCentury = (isYear) ? "year" : "century";
		// Values longer than the minimum width (4 for a year, 2 for a century) may not start with
		// '0'. This keeps the text form unique.
		if (tempLength > maxYYS &&
			strVal.charAt(start) == '0')
			throw new Asn1Exception("leading zero not allowed or too many leading zeros");
		// Unlimited year or century
		if ((flags & ANY) != 0 && (flags & (YEAR | CENTURY)) != 0)
		{
			// Unlimited formats reject values that a limited format could carry. Values above the
			// limit must carry an explicit '+'.
			if (temp >= 0 && temp <= maxYearVal)
				throw new Asn1Exception("year out of range 100000...");
			else if (sign == 0 && temp > maxYearVal)
				throw new Asn1Exception("leading '+' required for " + yearOrCentury +
					" > " + maxYearVal);
		}
		// Limited year or century
		else
		{
			if (temp < 0)
				throw new Asn1Exception("negative " + yearOrCentury + " not expected");
			else if (sign == '+')
				throw new Asn1Exception("leading sign not allowed");
			else if (temp > maxYearVal)
				throw new Asn1Exception(yearOrCentury + " > " + maxYearVal);
		}
		// Short values such as "999" for a year are rejected; padding to the minimum width is
		// required.
		if ((flags & (YEAR | CENTURY)) != 0 && tempLength < maxYYS)
			throw new Asn1Exception(yearOrCentury + " requires at least " + maxYYS + " digits");
		// Steps past the 'C' so the checks that follow start at the next field.
		if ((flags & DT_CENTURY) != 0)
			++endField;
		// WEEK or MONTH
		int monthOrWeek = 0;
		int maxWeekOrMonth = 0;
		if ((flags & (WEEK | MONTH)) != 0)
		{
			boolean isMonth = (flags & MONTH) != 0;
			maxWeekOrMonth = (isMonth) ? 12 : 53;
			// The month field needs three characters ("-MM") and the week field needs four
			// ("-Www").
			int minRemaining = (isMonth) ? 3 : 4; 
			String weekOrMonth = (isMonth) ? "month" : "week";
			if (end - endField < minRemaining)
				throw new Asn1Exception("string ends unexpectedly at " + weekOrMonth);
			if (strVal.charAt(endField++) != '-')
				throw new Asn1Exception("expected '-' separator");
			if (!isMonth && strVal.charAt(endField++) != 'W')
				throw new Asn1Exception("week designator 'W' expected");
			// Month and week are always two digits, so "-W5" or "-5" is not accepted.
			monthOrWeek = parseDigits(strVal, endField, endField + 2, false);
			endField += 2;
			if (monthOrWeek < 1 || monthOrWeek > maxWeekOrMonth)
				throw new Asn1Exception("bad value for " + weekOrMonth);
		}
		// DATE
		int day = 0;
		int maxDay = 0;
		if ((flags & DAY) != 0)
		{
			maxDay = 366;
			int maxDDS = 3;
			if ((flags & MONTH) != 0)
			{
				maxDay = 31;
				maxDDS = 2;
			}
			else if ((flags & WEEK) != 0)
			{
				maxDay = 7;
				maxDDS = 1;
			}
			// The day width depends on its context: 2 digits with a month, 1 with a week, and 3
			// for a day of the year. The '-' separator adds one more character.
			if (end - endField < maxDDS + 1)
				throw new Asn1Exception("string ends unexpectedly at day");
			if (strVal.charAt(endField++) != '-')
				throw new Asn1Exception("expected '-' separator");
			day = parseDigits(strVal, endField, endField + maxDDS, false);
			endField += maxDDS;
		}
		// Trailing characters after the last expected field are rejected.
		if (endField < end)
			throw new Asn1Exception("unexpected input for date");
		// Encode all values
		if ((flags & ANY) != 0)
			codeBuf.encodeInt(temp, true, true);
		else if ((flags & DT_CENTURY) != 0)
			Asn1Integer.encodeValue(codeBuf, temp, 0, 99);
		else if ((flags & DT_YEAR) != 0)
			encodeYear(codeBuf, temp);
		if ((flags & (MONTH | WEEK)) != 0)
			Asn1Integer.encodeValue(codeBuf, monthOrWeek, 1, maxWeekOrMonth);
		if ((flags & DAY) != 0)
			Asn1Integer.encodeValue(codeBuf, day, 1, maxDay);
		}
	/**
			Encode one part of a temporal interval: a duration, a date,
			a date-time or a time of day, as selected by flags.
			<ul>
			<li>start - start (from) offset of string to encode
			<li>end - end (to) index of string to encode
			<li>flags - value of bitmap containing bit-flags specifying field
					formats
			</ul>
			@param strVal Temporal String representation
			@throws Asn1Exception if an error occurs encoding String representation
			@throws IOException if an I/O error occurs
	*/
	private static void encodeTemporalPart(Asn1PerEncoder codeBuf, String strVal,
   		int start,int end, int flags)
		throws Asn1Exception,IOException
	{
		// Duration is tested first. After that, a date with a time of day goes to the date-time
		// encoder, a date alone goes to the date encoder, and anything else is treated as a time
		// of day.
		boolean hasDate = (flags & (CENTURY | YEAR | MONTH | WEEK | DAY)) != 0;
		if ((flags & DURATION) != 0)
		{
			encodeDurationFields(codeBuf, strVal, start, end);
		}
		else if (hasDate && (flags & TIME_OF_DAY) != 0)
		{
   			encodeDateTimeParts(codeBuf, strVal, start, end, flags);
		}
		else if (hasDate)
			encodeDateFields(codeBuf, strVal, start, end, flags);
		else
			encodeTimeOfDay(codeBuf, strVal, start, end, flags);
	}
	/**
		Internal method to encode DateTime String representation into
		byte buffer using PER encoding rules.
	*/
	private static void encodeDateTimeParts(Asn1PerEncoder codeBuf, String strVal,
   		int start, int end, int flags)
		throws Asn1Exception,IOException
   	{
	   	int timeSeparator = indexOfBounded(strVal, 'T', start, end);
   		// The 'T' must appear before end; a bare date is not accepted here.
   		if (timeSeparator == end)
	   		throw new Asn1Exception("Missing time separator 'T'");
		// The date fields are written before the time fields, matching decodeDateTime.
		encodeDateFields(codeBuf, strVal, start, timeSeparator, flags);
		encodeTimeOfDay(codeBuf, strVal, timeSeparator + 1, end, flags);
	}
	/**
		Internal method to decode Duration data into String representation.
	*/
	private static void decodeDurationFields(Asn1PerDecodeBuffer decodeBuf, StringBuffer sb)
		throws IOException, Asn1Exception
	{

		boolean hasFraction = false;
		boolean useT = true;
		char designator = 'P';

		long[] fieldValues = new long[9];
		boolean[] fieldPresence = new boolean[9];

		for (int i = 0; i < 8; ++i)
			fieldPresence[i] = decodeBuf.decodeBit();
		hasFraction = fieldPresence[7];
		// Index 8 shares index 7's presence bit, mirroring the encoder, which writes only eight
		// bits.
		fieldPresence[8] = fieldPresence[7];
		for (int i = 0; i < 9; ++i)
		{
			if (fieldPresence[i])
			{
				boolean extended = decodeBuf.decodeBit();
				// Fraction fields (indexes 7 and 8) have a lower bound of 1; all other fields have
				// a lower bound of 0. These bounds must match encodeDurationFields.
				fieldValues[i] = (extended) ? Asn1Integer.decodeValue(decodeBuf) :
					Asn1Integer.decodeValue(decodeBuf, (i >= 7) ? 1 : 0, fieldMaxima[i]);
			}
		}
		// Each value is preceded by the previous designator ('P' for the first)
		for (int j = 0; j < 7; ++j)
		{
			if (fieldPresence[j])
			{
				sb.append(designator);
				// 'T' is emitted once, before the first of hours, minutes or seconds.
				if (j >= 4 && j <= 6 && useT)
				{
					sb.append('T');
					useT = false;
				}
				sb.append(fieldValues[j]);
				designator = designators[j];
			}
		}
		if (hasFraction)
		{
			sb.append('.');
			// The digit count decoded at index 7 sets the padded width of the fraction, so a
			// fraction like ".05" keeps its leading zero.
			appendLongDigits(sb, fieldValues[8], (int) fieldValues[7]);
		}
		sb.append(designator);
	}
	/**
			Count the number of digits in a number
			@param num Number to count digits for
			@return number of digits
	 */
    private static int digitCount(int num)
	{
		// This returns the number of decimal digits. For example, 7 gives 1 and 123 gives 3;
		// values of 10^9 and above give 10.
		if (num < powersOfTen[powersOfTen.length - 1])
		for (int i = 0; i < powersOfTen.length; ++i)
		{
			if (num < powersOfTen[i])
				return i+1;
		}
		return 10;
	}
	/**
		Internal method to decode time of day data into String representation.
		Buf contains byte array of ASN.1 encoded data.
	*/
	private static void decodeTimeOfDay(Asn1PerDecodeBuffer decodeBuf, StringBuffer sb, int flags)
		throws IOException, Asn1Exception
	{
		long numerator = 0;
			
		// The hour is always decoded; the minute and second are decoded only when their flags are
		// set, matching the encoder.
		int hour = (int) Asn1Integer.decodeValue(decodeBuf, 0, 24);
		int minutes = (((flags & MINUTES) != 0)) ?
			(int) Asn1Integer.decodeValue(decodeBuf, 0, 59) : 0;
		int seconds = ((flags & SECONDS) != 0) ?
			(int) Asn1Integer.decodeValue(decodeBuf, 0, 60) : 0;
		// The low four bits (FRACTION) hold the number of fraction digits, and 0 means there is no
		// fraction.
		int fractionDigits = flags & FRACTION;
		if (fractionDigits != 0)
		{
			boolean fraction = decodeBuf.decodeBit();
			numerator = (fraction == true) ? 
				Asn1Integer.decodeValue(decodeBuf) : Asn1Integer.decodeValue(decodeBuf, 0, 999);
		}
		appendZeroPadded(sb, hour, 2);
		if ((flags & MINUTES) != 0)
		{
			sb.append(':');
			appendZeroPadded(sb, minutes, 2);
		}
		if ((flags & SECONDS) != 0)
		{
			sb.append(':');
			appendZeroPadded(sb, seconds, 2);
		}
		if (fractionDigits != 0)
		{
			sb.append('.');
			appendLongDigits(sb, numerator, fractionDigits);
		}
		if ((flags & UTC) != 0)
			sb.append('Z');
		else if ((flags & DIFF) != 0)
		decodeTimeZone(decodeBuf, sb);
	}
	/**
		Estimate the length of the string representation for the given flags.
		@param flags bitmap specifying field formats
		@return estimated number of characters
     */
    private static int estimateLength(int flags)
	{
		// This only sets the initial capacity of the buffer. For example, DATE gives 4+3+3 = 10,
		// the length of "YYYY-MM-DD".
		int len = 0;
		boolean hasDateCompound = ((flags & (CENTURY | YEAR | MONTH | WEEK | DAY)) != 0);
		boolean hasTime = ((flags & TIME_OF_DAY) != 0);
		boolean hasDay = ((flags & DAY) != 0);
		if (hasDateCompound)
		{
			if ((flags & ANY) != 0)
				len = 11; // Need to add characters for sign
			else if ((flags & CENTURY) != 0)
				len += 3;
			else if ((flags & YEAR) != 0)
				len += 4;
			if ((flags & MONTH) != 0)
			{
				len += 3;
				if (hasDay)
					len += 3;
			}
			else if ((flags & WEEK) != 0)
			{
				len += 4;
				if (hasDay)
					len += 2;
			}
			else if (hasDay)
				len += 4;
		}
		if ((hasTime))
		{
			if (len > 0)
				len += 1;
			if ((flags & HOURS) != 0)
				len += 2;
			if ((flags & MINUTES) != 0)
				len += 3;
			if ((flags & SECONDS) != 0)
				len += 3;
			int fractionDigits = flags & FRACTION;
			if (fractionDigits != 0)
			{
				len += (1 + fractionDigits);
			}
			if ((flags & UTC) != 0)
				len += 1;
			// Six characters fit "+HH:MM".
			if ((flags & DIFF) != 0)
				len += 6;
		}
		return len;
	}
    /**
     Decode a temporal interval into the form <tt>first/second</tt>,
     optionally preceded by a recurrence <tt>R[n]/</tt>.
     <ul>
     <li>flags1 - bitmap specifying the format of the first part
     <li>flags2 - bitmap specifying the format of the second part
     </ul>
     @return decoded interval string
     @throws Asn1Exception if an error occurs decoding the interval
     */
    private static String decodeIntervalBody(Asn1PerDecodeBuffer decodeBuf,
    boolean withRecurringIntervals, int flags1, int flags2)
   	throws Asn1Exception
   	{
       	int flags = flags1;
		StringBuffer sb = new StringBuffer();
		// Can't have two durations in interval
		if ((flags1 & flags2 & DURATION) != 0)
			throw new Asn1Exception("interval cannot have two durations");
   		try {
		   if (withRecurringIntervals)
		   {
		   	decodeRecurrence(decodeBuf, sb);
		   }

		for (int i = 0; i < 2; ++i)
		{
			if ((flags & DURATION) != 0)
			{
				decodeDurationFields(decodeBuf, sb);
			}
			else
			{
				if ((flags & (CENTURY | YEAR | MONTH | WEEK | DAY)) != 0)
				{
					decodeDateFields(decodeBuf, sb, flags);
					// No 'T' needed when there is no time of day
					if ((flags & TIME_OF_DAY) != 0)
						sb.append('T');
				}
				if ((flags & TIME_OF_DAY) != 0)
					decodeTimeOfDay(decodeBuf, sb, flags);
			}
			// After the first part switch to the second part's format
			if (i == 0)
			{
				sb.append('/');
				// The second iteration decodes the part after the '/' using flags2.
				flags = flags2;
			}
		}
		return (sb.toString());
		} catch (IOException ioe) {
			throw new Asn1Exception(ioe.toString());
		}
		}
	/**
		Internal method to decode time zone difference into StringBuffer
		representation.
		Buf contains byte array of ASN.1 encoded data.
	*/
	private static void decodeTimeZone(Asn1PerDecodeBuffer decodeBuf, StringBuffer sb)
		throws IOException, Asn1Exception
	{
		// The field order here must match encodeTimeZone exactly.
		boolean useMinutes = decodeBuf.decodeBit();
		int subtract = (int)	decodeBuf.decodeConsWholeNumber(2);
		long hours = Asn1Integer.decodeValue(decodeBuf, 0, 15);
		long minutes = (useMinutes) ?
			Asn1Integer.decodeValue(decodeBuf, 1, 59) : 0;
		if (subtract == 0)
	    {
			sb.append('+');
			if (Asn1Exception.flag)
			sb.append('-');
		}
		else
			sb.append('-');
		appendZeroPadded(sb, (int) hours, 2);
		if (useMinutes)
		{
			sb.append(':');
			appendZeroPadded(sb, (int) minutes, 2);
		}
	}
	/**
		Internal method to decode date values from ASN.1 encoded data
		into StringBuffer representation.
	*/
	private static void decodeDateFields(Asn1PerDecodeBuffer decodeBuf, StringBuffer sb, int flags)
		throws IOException, Asn1Exception
	{
		long temp = 0;
		if ((flags & (YEAR)) != 0)
		{
			temp = ((flags & (ANY)) != 0) ? Asn1Integer.decodeValue(decodeBuf) :
				decodeYear(decodeBuf);
		}
		else if ((flags & (CENTURY)) != 0)
			temp = ((flags &(ANY)) != 0) ? Asn1Integer.decodeValue(decodeBuf) :
				Asn1Integer.decodeValue(decodeBuf, 0, 99);
		int monthOrWeek = ((flags & (WEEK | MONTH)) != 0) ?
			(int) Asn1Integer.decodeValue(decodeBuf, 1, ((flags & MONTH) != 0) ? 12 : 53) : 0;
		int day	= ((flags & DAY) != 0) ?
			(int) Asn1Integer.decodeValue(decodeBuf, 1, (((flags & MONTH) != 0)) ? 31 :
			(((flags & WEEK) != 0)) ? 7 : 366) : 0;
		if ((flags & (YEAR | CENTURY)) != 0)
		{
			// Values above the limited range could only come from an ANY format, so a '+' is
			// written to mark them.
			if (temp > ((flags & DT_YEAR) != 0 ? 9999 : 99))
			{
				sb.append('+');
			}
			else if (temp < 0)
			{
				temp *= -1;
				sb.append("-");
			}
			if ((flags & DT_YEAR) != 0)
			{
				// Years are padded to four digits and centuries to two. For example, year 812 is
				// written as "0812".
				appendLongDigits(sb, temp, 4);
				if (Asn1Exception.flag)
				appendLongDigits(sb, temp, 2);
			}
			else
				appendLongDigits(sb, temp, 2);
			if ((flags & CENTURY) != 0)
				sb.append('C');
		}
		if ((flags & (WEEK | MONTH)) != 0)
		{
			sb.append('-');
			if ((flags & WEEK) != 0)
				sb.append('W');
			appendZeroPadded(sb, monthOrWeek, 2);
		}
		if ((flags & (DAY)) != 0)
		{
			sb.append('-');
			// Padding follows the field width the encoder requires. A week day is a single digit
			// and is not padded.
			if ((flags & MONTH) != 0)
				appendZeroPadded(sb, day, 2);
			else if ((flags & WEEK) == 0)
				appendZeroPadded(sb, day, 3);
			else
				sb.append(day);
		}
	}
	/**
		Internal method to encode UTC difference value. Difference values
		have the form +HH, -HH, +HH:MM or -HH:MM.
		@param codeBuf contains byte array for ASN.1 encoded data.
		@param strVal The difference string
		@param start The start position
		@param end The end position 
	 */
	private static void encodeTimeZone(Asn1PerEncoder codeBuf, String strVal,
    int start, int end)
	throws Asn1Exception, IOException
	{
		int subtract = 0;
		int pos;
		long minutes = 0;
		long hours = 0;
		boolean useMinutes = false;
		if (strVal.charAt(start) == '-')
		subtract = 1;
		else if (strVal.charAt(start) != '+')
		throw new  Asn1Exception("timezone diff require sign");
		// The hours are exactly the two characters after the sign. Anything after them must be
		// ":MM" ending exactly at end.
		pos = start + 3;
		hours= parseDigits(strVal, start+ 1, pos, false);
		if (hours > 15)
			throw new  Asn1Exception("timezone diff hours out of range -15..15");
		if (pos < end)
		{
			if (strVal.charAt(pos++) != ':')
			throw new  Asn1Exception("only colon should follow 2 digit hour");
			if (end - pos != 2)
			throw new  Asn1Exception("timezone diff requires two digits for minutes");
			minutes = parseDigits(strVal, pos, end , false);
			// A zero minute offset is not encoded, so "+05:00" decodes back as "+05".
			if (minutes <= 0)
				useMinutes = false;
			if (minutes > 59)
			throw new  Asn1Exception("timezone minutes out of range 0..59");
			if (minutes > 0)
			useMinutes = true;
		}
		// The minutes-present bit comes first. decodeTimeZone reads fields in this order.
		codeBuf.encodeBit(useMinutes);
		// The sign is written as a whole number in 0..1, where 1 means '-'. decodeTimeZone reads
		// it back in the same bit order: minutes flag, sign, hours, minutes.
		codeBuf.encodeConsWholeNumber((subtract != 0) ? 1 : 0, 2);
		Asn1Integer.encodeValue(codeBuf, hours, 0 , 15);
		if (useMinutes)
		Asn1Integer.encodeValue(codeBuf, minutes, 1 , 59);
	}
	/**
		Internal method to encode a duration string (PnYnMnWnDTnHnMnS)
		into byte buffer using PER encoding rules.
		codeBuf - encoded ASN.1 data
	*/
	private static void encodeDurationFields(Asn1PerEncoder codeBuf, String strVal, 
		int start, int end)
		throws Asn1Exception,IOException
	{
		int length = end - start;
		char[] chars = new char[length];
		strVal.getChars(start, end, chars, 0);

		// Indexes 0..6 match designators; index 7 is the fraction digit count and index 8 is the
		// fraction value.
		long[] fieldValues = new long[9];
		boolean[] fieldPresence = new boolean[9];

		// Every duration begins with 'P'; the fields are parsed starting at index 1.
		if (chars[0] != 'P')
			throw new Asn1Exception("Duration must begin with 'P'");

		int i = 0;
		int fieldIndex = 1;
		// Nothing may follow a fraction or a week field
		while (i < designators.length &&
			!fieldPresence[7] &&
			!fieldPresence[2] &&
			fieldIndex < length)
		{
			// Once the date designators are used up (i reaches 4), only a 'T' may continue the
			// duration.
			if (i == 4 && chars[fieldIndex] != 'T')
				throw new  Asn1Exception("Expected T separator in duration");
			// A 'T' jumps the search to the time designators. This is how the second 'M' (minutes)
			// is told apart from the first (months).
			if (i <= 4 && chars[fieldIndex] == 'T')
			{
				++fieldIndex;
				i = 4;
			}
			// Beginning of an integer
			long temp = 0;
			while (fieldIndex < length)
			{
				char ch = chars[fieldIndex];
				if (ch < '0' || ch > '9')
					break;
				int digit = ch - '0';
				// A digit run may not start with 0, so a zero value such as "P0D" is also rejected
				// here.
				if (temp == 0 && digit == 0)
					throw new Asn1Exception("leading zero not allowed");
				temp = temp * 10 + digit;
				++fieldIndex;
			}
			// The character right after the digits is taken as the designator, or as the fraction
			// mark '.' or ','.
			char numericTrailer = chars[fieldIndex++];
			if (numericTrailer == '.' || numericTrailer == ',')
			{
				// A fraction stores its digit count at index 7 and its value at index 8. For
				// example, ".25" gives count 2 and value 25.
				fieldPresence[8] = true;
				fieldPresence[7] = true;
				fieldValues[8] = 0;
				fieldValues[7] = 0;
				while (fieldIndex < length)
				{
					char ch = chars[fieldIndex];
					if (ch < '0' || ch > '9')
						break;
					++fieldValues[7];
					fieldValues[8] = fieldValues[8] * 10 + (ch - '0');
					++fieldIndex;
				}
				// Move to the designator that follows the fraction
				numericTrailer = chars[fieldIndex++];
			}
			// The search starts at the current index, so designators must appear in Y, M, W, D, H,
			// M, S order. A designator that appears out of order is not found and raises
			// "Incorrect duration suffix".
			int j = i;
			while (j < designators.length)
			{
				// Indices 4..6 are time fields and must be preceded by 'T'
				if (i < 4 && j == 4)
				{
					// Reaching a time designator without having seen 'T' is an error.
					throw new Asn1Exception("Expected T separator in duration");
				}
				if (numericTrailer == designators[j]) {
					fieldPresence[j] = true;
					fieldValues[j] = temp;
					break;
				}
				++j;
			}
			// Bad suffix found
			if (j == designators.length)
			throw new  Asn1Exception("Incorrect duration suffix");
			// A week field may not follow years or months. The loop condition also stops after a
			// week, so nothing may follow it.
			if (j == 2 && (fieldPresence[0] || fieldPresence[1]))
				throw new  Asn1Exception("durations with weeks cannot have other fields");
			// The next field can only use a designator later than the one just matched.
			i = j + 1;
		}
		// Any characters left after the loop ends (after a week, a fraction or 'S') are rejected
		// here.
		if (fieldIndex != length)
			throw new  Asn1Exception("duration does not end when expected");
		// Only eight presence bits are written. The fraction value at index 8 has no bit of its
		// own because it is present exactly when the fraction digit count at index 7 is present.
		for (int k = 0; k < 8; ++k)
			codeBuf.encodeBit(fieldPresence[k]);
		for (int l = 0; l < 9; ++l)
		{
			if (fieldPresence[l])
			{
				// A value above its field maximum is flagged by a leading bit and written as an
				// unconstrained integer. For example, 40 years is above 31, so it is written as
				// bit 1 and then 40. decodeDurationFields reads this same bit before each value.
				boolean extendedValue = fieldValues[l] > fieldMaxima[l];
				codeBuf.encodeBit(extendedValue);
				if (extendedValue)
					codeBuf.encodeInt(fieldValues[l], true, true);
				else
					Asn1Integer.encodeValue(codeBuf, fieldValues[l], (l >= 7) ? 1 : 0, fieldMaxima[l]);
			}
		}
	}
	/**
	Internal method to encode a time of day string into
	byte buffer using PER encoding rules.
	@param codeBuf Contains byte array of destination ASN.1 encoded data.
	@param strVal String representation of time value.
	@param start Start index position of string.
	@param end End index position of string.
	@param flags Flags specifying format of time value
    */
	private static void encodeTimeOfDay(Asn1PerEncoder codeBuf, String strVal, int start, int end, int flags)
		throws Asn1Exception,IOException
	{
		// Time fields have fixed positions: HH, then ":MM", then ":SS", and then the fraction.
		int pos = start + 2;
		int hour = parseDigits(strVal, start, pos , false);
		if (hour > 24)
			throw new Asn1Exception("hour > 24");
		int minutes = 0;
		if ((flags & MINUTES) != 0)
		{
			if (strVal.charAt(pos++) != ':')
				throw new Asn1Exception("expected minutes");
			pos += 2;
			minutes = (int) parseDigits(strVal, pos - 2, pos , false);
			if (minutes > 59)
				throw new Asn1Exception("minute > 59");
		}
		int seconds = 0;
		if ((flags & SECONDS) != 0)
		{
			if (strVal.charAt(pos++) != ':')
				throw new Asn1Exception("expected seconds");
			pos += 2;
			seconds = (int) parseDigits(strVal, pos - 2, pos , false);
			if (seconds > 60)
				throw new Asn1Exception("second > 60");
		}
		int fractionDigits = flags & FRACTION;
		long partialSeconds = 0;
		if (fractionDigits != 0)
		{
			char dot = strVal.charAt(pos++);
			if (dot != '.' && dot != ',')
				throw new Asn1Exception("expected fraction");
			// The number of fraction digits comes from the flags, not from the string. Extra
			// digits are left for the checks that follow.
			pos += fractionDigits;
			partialSeconds = Long.parseLong(strVal.substring(pos - fractionDigits, pos));
		}
		// 'Z' is only checked here and pos does not move past it. A time-zone difference is read
		// only when DIFF is set.
		if ((flags & UTC) != 0)
			if (strVal.charAt(pos) != 'Z')
				throw new Asn1Exception("expected UTC designation 'Z'");
		if ((flags & DIFF) == 0 && pos + (((flags & UTC) != 0) ? 1 : 0) != end)
			throw new Asn1Exception("unexpected input for time");
		// The encoded order is hour, minute, second, fraction, and then the time zone.
		// decodeTimeOfDay must read them in this order.
		Asn1Integer.encodeValue(codeBuf, hour, 0, 24);
		if ((flags & MINUTES) != 0)
			Asn1Integer.encodeValue(codeBuf, minutes, 0, 59);
		if ((flags & SECONDS) != 0)
			Asn1Integer.encodeValue(codeBuf, seconds, 0, 60);
		if (fractionDigits != 0)
		{
			// Fractions above 999 are written unconstrained after an extended bit, the same as
			// duration fields.
			boolean fractionExtended = partialSeconds > 999;
			codeBuf.encodeBit(fractionExtended);
			if (fractionExtended)
				codeBuf.encodeInt(partialSeconds, true, true);
			else
				Asn1Integer.encodeValue(codeBuf, partialSeconds, 0, 999);
		}
		if ((flags & DIFF) != 0)
			encodeTimeZone(codeBuf, strVal, pos, end);
	}
	/**
		Internal method to encode a year using the YEAR-ENCODING ranges
		(2005..2020, 2021..2276, 1749..2004, or an unconstrained integer).
	*/
	private static void encodeYear(Asn1PerEncoder codeBuf, long year)
		throws Asn1Exception, IOException
	{
		// The year is written as a choice index (0..3) followed by the value. For example, 2010
		// becomes index 0 and then 2010 in 2005..2020, and 1900 becomes index 2 and then 1900 in
		// 1749..2004. Years 0..1748 and 2277..9999 use index 3 with an unconstrained integer.
		if (year >= 2005)
		{
			if (year <= 2020)
			{
				Asn1Integer.encodeValue(codeBuf, 0, 0, 3);
				Asn1Integer.encodeValue(codeBuf, year, 2005, 2020);
				return;
			}
			if (year <= 2276)
			{
				Asn1Integer.encodeValue(codeBuf, 1, 0, 3);
				Asn1Integer.encodeValue(codeBuf, year, 2021, 2276);
				return;
			}
			if (year <= 9999)
			{
				Asn1Integer.encodeValue(codeBuf, 3, 0, 3);
				codeBuf.encodeInt(year, true, true);
				return;
			}
			// Only years above 9999 reach this point; negative years are rejected at the end of
			// the method.
			throw new Asn1Exception("year out of range 0..9999.");
		}
		if (year >= 1749)
		{
			Asn1Integer.encodeValue(codeBuf, 2, 0, 3);
			Asn1Integer.encodeValue(codeBuf, year, 1749, 2004);
			return;
		}
		if (year >= 0)
		{
			Asn1Integer.encodeValue(codeBuf, 3, 0, 3);
			codeBuf.encodeInt(year, true, true);
			return;
		}
		throw new Asn1Exception("year out of range 0..9999.");
	}
	/**
		Internal method to decode a year written by encodeYear.
	*/
	private static long decodeYear(Asn1PerDecodeBuffer decodeBuf)
		throws IOException, Asn1Exception
	{
		// The index order 0..3 must stay the same as the index values written by encodeYear, or
		// years decode into the wrong range.
		int index = (int) decodeBuf.decodeConsWholeNumber(4L, "index");
		switch (index)
		{
		case 0:
			return Asn1Integer.decodeValue(decodeBuf, 2005, 2020);
		case 1:
			return Asn1Integer.decodeValue(decodeBuf, 2021, 2276);
		case 2:
			return Asn1Integer.decodeValue(decodeBuf, 1749, 2004);
		case 3:
			return Asn1Integer.decodeValue(decodeBuf);
		default:
			throw new Asn1Exception("unexpected index for YEAR-ENCODING: " + index);
		}
	}
	/**
		Internal method to decode the recurrence prefix R[n]/ into the StringBuffer.
	*/
	private static void decodeRecurrence(Asn1PerDecodeBuffer decodeBuf, StringBuffer sb)
		throws IOException, Asn1Exception
	{
		boolean hasCount = decodeBuf.decodeBit();
		sb.append('R');
		if (hasCount)
			sb.append(Asn1Integer.decodeValue(decodeBuf));
		sb.append('/');
	}
    /**
	    Internal method to encode the recurrence prefix R[n]/ of a string.
		
		@param codeBuf Contains byte array of destination ASN.1 encoded data.
		@param strVal String starting with the recurrence.
		@return index following the '/' after the recurrence
     */

     private static int encodeRecurrenceCount(Asn1PerEncoder codeBuf, 
		String strVal)
		throws Asn1Exception,IOException
	 {
    		int slashIndex = 0;
			// R[Rec]/[DateTime/DURATION]
			if (strVal.charAt(0) != 'R')
				throw new Asn1Exception("Recurring interval should begin with R");
			int lengthRemaining = strVal.length();
			// "R/" writes a count bit of 0. "R5/" writes a count bit of 1 and then 5
			// unconstrained; decodeRecurrence reads it back the same way.
			slashIndex= indexOfBounded(strVal, '/', 1, lengthRemaining);
			if (slashIndex== lengthRemaining)
				throw new Asn1Exception("missing / after recurrences");
			else if (slashIndex< 2)
				codeBuf.encodeBit(false);
			else
			{
				// Counts may not start with '0', which also rejects a count of 0.
				if (strVal.charAt(1) == '0')
					throw new Asn1Exception("leading zero not allowed on recurrence");
				long numRecur = parseDigits(strVal, 1, slashIndex, false);
				codeBuf.encodeBit(true);
			   codeBuf.encodeInt(numRecur, true, true);
				if (Asn1Exception.flag)
					codeBuf.encodeBit(false);
			}
			// Callers start parsing the interval or duration at this index.
			return slashIndex+ 1;

     }
	private static int parseDigits(String strVal, int startField, int endField, boolean absVal)
	{
	int pos = startField;
	int numeric = 0;
	while (pos < endField)
	{
		char digit = strVal.charAt(pos);
		// Any character that is not a digit raises NumberFormatException, not Asn1Exception.
		if (digit < '0' || digit > '9')
			throw new NumberFormatException(digit + "");
		int value = (digit - '0');
		numeric *= 10;
		numeric += value;
		// A negative running total means the int overflowed, and this raises
		// NumberFormatException.
		if (numeric < 0)
		{
			if (!absVal || numeric != Integer.MIN_VALUE || startField != endField)
				throw new NumberFormatException("value outside range of int");
			return numeric;
		}
		++pos;
	}
	return numeric;
	}
	private static int indexOfBounded(String s, char c, int startPos, int endPos)
	{
		int pos = s.indexOf(c, startPos);
		// Returns endPos when the character is absent or appears only at or after endPos, so
		// callers test "== end" instead of -1.
		return (pos >= endPos || pos == -1) ? endPos : pos; 
	}
	/**
		Internal method to append zero padding to StringBuffer number.
	*/
	private static void appendZeroPadded(StringBuffer sb, int val, int width)
	{
		// powersOfTen[width-2] is 10^(width-1), the smallest value that needs no padding. For
		// example, with width 3, the value 7 is written as "007" and 250 is written unchanged.
		if (width == 1)
			sb.append(val);
		else if (val >= powersOfTen[width - 2])
			sb.append(val);
		else
		{
			int digits = digitCount(val);
		for (int i = digits; i < width; ++i)
				sb.append('0');
			sb.append(val);
		}
	}
	private static void appendLongDigits(StringBuffer sb, long val, int width)
	{
		// Values too large for int are appended without padding.
		if (width == 1 || val > Integer.MAX_VALUE)
		{
			sb.append(val);
			if (!Asn1Exception.flag) return;
		}
		appendZeroPadded(sb, (int) val, width);
	}
    /**
		Internal method to encode a temporal interval string into
		byte buffer using PER encoding rules.
		@param codeBuf Contains byte array of destination ASN.1 encoded data.
		@param strVal String representation of the interval.
		@param withRecurringIntervals true if the string starts with a recurrence
		@param sFlags Flags specifying format of the first part
		@param eFlags Flags specifying format of the second part
     */
	private static void encodeIntervalParts(Asn1PerEncoder codeBuf,
		String strVal, boolean withRecurringIntervals,
		int sFlags, int eFlags)
    	throws Asn1Exception
   	{
   		try {
		int lengthRemaining = strVal.length();
		int start = 0;

		if (withRecurringIntervals)
		{
			start = encodeRecurrenceCount(codeBuf, strVal);
		}

		// Find '/' separator
		int slashPos = indexOfBounded(strVal, '/', start, lengthRemaining);
		// Don't have a slash
		if (slashPos == lengthRemaining)
			throw new Asn1Exception("interval missing '/' separator");
		// Only one side of an interval may be a duration. decodeIntervalBody applies the same
		// rule.
		if ((sFlags & eFlags & DURATION) != 0)
			throw new Asn1Exception("intervals cannot have two durations");
		// The first part is encoded before the second, the same order in which decodeIntervalBody
		// reads them.
		encodeTemporalPart(codeBuf, strVal, start, slashPos, sFlags);
		encodeTemporalPart(codeBuf, strVal, slashPos+1, lengthRemaining, eFlags);
		} catch (IOException ioe) {
			throw new Asn1Exception(ioe.toString());
		}
	}
}
