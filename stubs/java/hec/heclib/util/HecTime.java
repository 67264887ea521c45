// Stand-in for an outside data library: a date and time counted from a base day.
package hec.heclib.util;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Locale;

/**
 * Seconds since 31Dec1899 00:00, so julian day 1 is 01Jan1900. value() counts in the units of
 * the granularity: 0 and 10 seconds, 1 minutes (the default), 2 hours, 3 days. Midnight is shown
 * as 24:00 of the day before unless showTimeAsBeginningOfDay(true).
 */
public class HecTime implements Serializable, Comparable
{
	private static final long serialVersionUID = 1L;
	/** value() of an undefined time; the callers test for it. */
	public static final int UNDEFINED_TIME = -777777;
	private static final String[] MONTHS = { "January", "February", "March", "April", "May", "June",
		"July", "August", "September", "October", "November", "December" };

	private long _seconds;
	private boolean _defined;
	private int _granularity = 1;
	private boolean _beginningOfDay;

	public HecTime() {
	}

	public HecTime(int granularity) {
		_granularity = granularity;
	}

	public HecTime(int value, int granularity) {
		_granularity = granularity;
		set(value);
	}

	public HecTime(HecTime other) {
		set(other);
	}

	public HecTime(String dateAndTime) {
		set(dateAndTime);
	}

	public HecTime(String date, String time) {
		set(date, time);
	}

	public HecTime(String date, String time, int granularity) {
		_granularity = granularity;
		set(date, time);
	}

	private long unit() {
		switch (_granularity) {
		case 0:
		case 10:
			return 1;
		case 2:
			return 3600;
		case 3:
			return 86400;
		default:
			return 60;
		}
	}

	// state

	public boolean isDefined() {
		return _defined;
	}

	public boolean isDateDefined() {
		return _defined;
	}

	public void setUndefined() {
		_defined = false;
		_seconds = 0;
	}

	public void setTimeGranularity(int granularity) {
		_granularity = granularity;
	}

	public int timeGranularity() {
		return _granularity;
	}

	public int getTimeGranularity() {
		return _granularity;
	}

	public void showTimeAsBeginningOfDay(boolean b) {
		_beginningOfDay = b;
	}

	// setting

	public void set(HecTime other) {
		if (other == null) {
			setUndefined();
			return;
		}
		_seconds = other._seconds;
		_defined = other._defined;
		_granularity = other._granularity;
	}

	public void set(int value) {
		_seconds = value * unit();
		_defined = value != UNDEFINED_TIME;
	}

	public void setJulian(int julian, int minutes) {
		setJulian(julian, minutes, 0);
	}

	public void setJulian(int julian, int minutes, int seconds) {
		_seconds = julian * 86400L + minutes * 60L + seconds;
		_defined = true;
	}

	public void setCurrent() {
		LocalDateTime now = LocalDateTime.now();
		setFields(now.getYear(), now.getMonthValue(), now.getDayOfMonth(), now.getHour() * 3600 + now.getMinute() * 60 + now.getSecond());
	}

	public void setTimeInMillis(long millis) {
		_seconds = Math.floorDiv(millis, 1000L) + EPOCH_1970;
		_defined = true;
	}

	public long getTimeInMillis() {
		return (_seconds - EPOCH_1970) * 1000L;
	}

	public Date getJavaDate(int offsetMinutes) {
		return new Date(getTimeInMillis() - offsetMinutes * 60000L);
	}

	/**
	 * Parses a date with an optional time after a comma or blank; returns 0, or -1 if unreadable.
	 * A date alone keeps the time of day of a defined time.
	 */
	public int set(String dateAndTime) {
		if (dateAndTime == null) {
			setUndefined();
			return -1;
		}
		String s = dateAndTime.trim();
		String date = s;
		String time = "";
		int comma = s.indexOf(',');
		if (comma > 0) {
			date = s.substring(0, comma).trim();
			time = s.substring(comma + 1).trim();
		}
		else {
			int blank = s.lastIndexOf(' ');
			if (blank > 0 && parseTime(s.substring(blank + 1)) >= 0 && parseDate(s.substring(0, blank)) != null) {
				date = s.substring(0, blank).trim();
				time = s.substring(blank + 1).trim();
			}
		}
		return time.length() == 0 && _defined && setDate(date) == 0 ? 0 : set(date, time);
	}

	public int set(String date, String time) {
		int[] ymd = parseDate(date);
		int secs = (time == null || time.trim().length() == 0) ? 0 : parseTime(time);
		if (ymd == null || secs < 0) {
			setUndefined();
			return -1;
		}
		setFields(ymd[0], ymd[1], ymd[2], secs);
		return 0;
	}

	public int setDate(String date) {
		int[] ymd = parseDate(date);
		if (ymd == null)
			return -1;
		// An undefined time takes the end of the day (its beginning when shown so), so that the day
		// shown, which setTime keeps, is the date set.
		int secs = _defined ? secondsSinceMidnight() : (_beginningOfDay ? 0 : 86400);
		setFields(ymd[0], ymd[1], ymd[2], secs);
		return 0;
	}

	public int setTime(String time) {
		int secs = parseTime(time);
		if (secs < 0)
			return -1;
		_seconds = (_defined ? julian() : 0) * 86400L + secs;
		_defined = true;
		return 0;
	}

	/** Sets the time to the end of its day (or its beginning, when shown so), keeping the date. */
	public void cleanTime() {
		if (_defined)
			_seconds = (julian() + (_beginningOfDay ? 0 : 1)) * 86400L;
	}

	private void setFields(int year, int month, int day, int secs) {
		_seconds = julianOf(year, month, day) * 86400L + secs;
		_defined = true;
	}

	// arithmetic

	public void add(int n) {
		_seconds += n * unit();
	}

	public void addSeconds(int n) {
		_seconds += n;
	}

	public void subtractSeconds(int n) {
		_seconds -= n;
	}

	public void addMinutes(int n) {
		_seconds += n * 60L;
	}

	public void subtractMinutes(int n) {
		_seconds -= n * 60L;
	}

	public void addHours(int n) {
		_seconds += n * 3600L;
	}

	public void addDays(int n) {
		_seconds += n * 86400L;
	}

	/** Difference this minus other, in this time's granularity units. */
	public int subtract(HecTime other) {
		return (int) ((_seconds - other._seconds) / unit());
	}

	public int computeNumberIntervals(HecTime end, int intervalMinutes) {
		if (intervalMinutes == 0)
			return 0;
		return (int) ((end._seconds - _seconds) / 60L / intervalMinutes);
	}

	public static int computeNumberIntervals(int start, int end, int interval) {
		if (interval == 0)
			return 0;
		return (end - start) / interval;
	}

	// reading

	public int value() {
		if (!_defined)
			return UNDEFINED_TIME;
		return (int) Math.floorDiv(_seconds, unit());
	}

	public int getMinutes() {
		return (int) Math.floorDiv(_seconds, 60L);
	}

	/** The day, where midnight counts as 24:00 of the day before unless shown as beginning of day. */
	public int julian() {
		int j = (int) Math.floorDiv(_seconds, 86400L);
		if (!_beginningOfDay && Math.floorMod(_seconds, 86400L) == 0)
			j--;
		return j;
	}

	/** 1 to 86400, or 0 to 86399 when midnight is shown as beginning of day. */
	public int secondsSinceMidnight() {
		return (int) (_seconds - julian() * 86400L);
	}

	public int minutesSinceMidnight() {
		return secondsSinceMidnight() / 60;
	}

	public int year() {
		return ymd(julian())[0];
	}

	public int month() {
		return ymd(julian())[1];
	}

	public int day() {
		return ymd(julian())[2];
	}

	public int hour() {
		return secondsSinceMidnight() / 3600;
	}

	public int dayOfYear() {
		int[] d = ymd(julian());
		return julian() - julianOf(d[0], 1, 1) + 1;
	}

	/** yyyymmdd of the shown day. */
	public int isoDate() {
		int[] d = ymd(julian());
		return d[0] * 10000 + d[1] * 100 + d[2];
	}

	/** hhmmss of the shown time. */
	public int isoTime() {
		int m = minutesSinceMidnight();
		return (m / 60) * 10000 + (m % 60) * 100 + secondsSinceMidnight() % 60;
	}

	// comparing

	public boolean equalTo(HecTime t) {
		return t != null && _defined == t._defined && _seconds == t._seconds;
	}

	public boolean notEqualTo(HecTime t) {
		return !equalTo(t);
	}

	public boolean greaterThan(HecTime t) {
		return _seconds > t._seconds;
	}

	public boolean greaterThanEqualTo(HecTime t) {
		return _seconds >= t._seconds;
	}

	public boolean lessThan(HecTime t) {
		return _seconds < t._seconds;
	}

	public boolean lessThanEqualTo(HecTime t) {
		return _seconds <= t._seconds;
	}

	public int compareTimes(HecTime t) {
		return Long.compare(_seconds, t._seconds);
	}

	public int compareTo(Object o) {
		return compareTimes((HecTime) o);
	}

	public boolean equals(Object o) {
		return o instanceof HecTime && equalTo((HecTime) o);
	}

	public int hashCode() {
		return Long.hashCode(_seconds);
	}

	// formatting

	/** Date as 01Jan2000; style 7 spells the month out, styles of 100 and more are upper case. */
	public String date(int style) {
		if (!_defined)
			return "";
		int[] d = ymd(julian());
		String month = MONTHS[d[1] - 1];
		String s;
		if (style % 100 == 7)
			s = String.format("%02d %s %d", d[2], month, d[0]);
		else
			s = String.format("%02d%s%04d", d[2], month.substring(0, 3), d[0]);
		return style >= 100 ? s.toUpperCase(Locale.ROOT) : s;
	}

	public String date() {
		return date(4);
	}

	/** Time as 13:45: the seconds are not shown. */
	public String time() {
		if (!_defined)
			return "";
		int m = minutesSinceMidnight();
		return String.format("%02d:%02d", m / 60, m % 60);
	}

	/** Time as 1345. */
	public String hourMinutes() {
		if (!_defined)
			return "";
		int m = minutesSinceMidnight();
		return String.format("%02d%02d", m / 60, m % 60);
	}

	public String dateAndTime(int style) {
		if (!_defined)
			return "";
		return date(style) + ", " + time();
	}

	public String toString(int style) {
		return dateAndTime(style);
	}

	public String dateAndTime() {
		return dateAndTime(4);
	}

	public String toString() {
		return dateAndTime();
	}

	// calendar

	private static final long BASE_EPOCH_DAY = java.time.LocalDate.of(1899, 12, 31).toEpochDay();
	private static final long EPOCH_1970 = -BASE_EPOCH_DAY * 86400L;

	static int julianOf(int year, int month, int day) {
		return (int) (java.time.LocalDate.of(year, month, day).toEpochDay() - BASE_EPOCH_DAY);
	}

	static int[] ymd(int julian) {
		java.time.LocalDate d = java.time.LocalDate.ofEpochDay(julian + BASE_EPOCH_DAY);
		return new int[] { d.getYear(), d.getMonthValue(), d.getDayOfMonth() };
	}

	/** Reads 01Jan2000, 1 January 2000, 2000-01-01 or 1/31/2000; null if unreadable. */
	static int[] parseDate(String date) {
		if (date == null)
			return null;
		String s = date.trim();
		try {
			if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
				String[] p = s.split("-");
				return check(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			}
			if (s.matches("\\d{1,2}/\\d{1,2}/\\d{2,4}")) {
				String[] p = s.split("/");
				return check(year(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1]));
			}
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2})\\s*([A-Za-z]+)\\.?\\s*,?\\s*(\\d{2,4})").matcher(s);
			if (m.matches()) {
				int month = monthOf(m.group(2));
				if (month < 1)
					return null;
				return check(year(m.group(3)), month, Integer.parseInt(m.group(1)));
			}
			m = java.util.regex.Pattern.compile("([A-Za-z]+)\\.?\\s+(\\d{1,2}),?\\s+(\\d{2,4})").matcher(s);
			if (m.matches()) {
				int month = monthOf(m.group(1));
				if (month < 1)
					return null;
				return check(year(m.group(3)), month, Integer.parseInt(m.group(2)));
			}
		}
		catch (RuntimeException e) {
			return null;
		}
		return null;
	}

	private static int year(String y) {
		int v = Integer.parseInt(y);
		if (y.length() <= 2)
			v += v < 50 ? 2000 : 1900;
		return v;
	}

	private static int[] check(int y, int m, int d) {
		java.time.LocalDate.of(y, m, d);
		return new int[] { y, m, d };
	}

	private static int monthOf(String name) {
		if (name.length() < 3)
			return -1;
		String n = name.toLowerCase(Locale.ROOT);
		for (int i = 0; i < 12; i++) {
			String full = MONTHS[i].toLowerCase(Locale.ROOT);
			if (full.startsWith(n) || n.startsWith(full))
				return i + 1;
		}
		return -1;
	}

	/** Reads 1345, 13:45, 13:45:10 or 2400; seconds since midnight or -1. */
	static int parseTime(String time) {
		if (time == null)
			return -1;
		String s = time.trim();
		try {
			int h, m, sec = 0;
			if (s.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
				String[] p = s.split(":");
				h = Integer.parseInt(p[0]);
				m = Integer.parseInt(p[1]);
				if (p.length > 2)
					sec = Integer.parseInt(p[2]);
			}
			else if (s.matches("\\d{3,4}")) {
				int v = Integer.parseInt(s);
				h = v / 100;
				m = v % 100;
			}
			else if (s.matches("\\d{5,6}")) {
				int v = Integer.parseInt(s);
				h = v / 10000;
				m = (v / 100) % 100;
				sec = v % 100;
			}
			else {
				return -1;
			}
			if (h > 24 || m > 59 || sec > 59 || (h == 24 && (m > 0 || sec > 0)))
				return -1;
			return h * 3600 + m * 60 + sec;
		}
		catch (RuntimeException e) {
			return -1;
		}
	}
}
