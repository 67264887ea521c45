/*
 * Describes a computation window as a start time, an end time and an interval in minutes, along
 * with a time zone and two optional integer values. validate checks that both times are defined,
 * the interval is positive and the start is not after the end. It also checks that the end falls a
 * whole number of intervals after the start. Each problem is reported through the error processor,
 * and the total count is returned. getIntervalCount supplies that whole number of intervals.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.TimeZone;

/**
 * Information about in-simulation computation times.
 */

public class TimeWindow {
    private HecTime startTime;
    private HecTime endTime;
    private int interval; // minutes
    private TimeZone timeZone;
    /**
     * Integer.MIN_VALUE means unset; validate checks firstValue only when it is positive and never
     * checks lastValue.
     */
    private int firstValue;
    private int lastValue;

    /**
     * The interval starts at 0, so validate reports an error until a positive interval is set.
     */
    public TimeWindow(TimeZone tz) {
        startTime = new HecTime();
        endTime = new HecTime();
        interval = 0;
        timeZone = tz;
        firstValue = Integer.MIN_VALUE;
        lastValue = Integer.MIN_VALUE;
    }

    /**
     * Copies both times; the zone is taken from the current project, so a project must already be
     * loaded.
     */
    public  TimeWindow(HecTime startTime, HecTime endTime, int interval) {
        this.startTime = new HecTime(startTime);
        this.endTime = new HecTime(endTime);
        this.interval = interval;
        this.timeZone = DataManager.getProject().projectTimeZone();
        firstValue = Integer.MIN_VALUE;
        lastValue = Integer.MIN_VALUE;
    }

    public TimeWindow(TimeWindow other) {
        this.startTime = new  HecTime(other.getStartTime());
        this.endTime = new HecTime(other.getEndTime());
        this.interval = other.getInterval();
        // The zone is cloned so the two windows do not share one; a null zone falls back to the
        // project zone.
        if (other.getTimeZone() != null )  {
            this.timeZone = (TimeZone)other.getTimeZone().clone();
        }
        else {
            this.timeZone = DataManager.getProject().projectTimeZone();
        }
        this.firstValue = other.getFirstValue();
        this.lastValue = other.getLastValue();
    }

    public HecTime getStartTime() {
        return startTime;
    }
    /**
     * Stores the given object itself, so later changes the caller makes to it show in this window,
     * and setStartDate then edits that same object.
     */
    public void setStartTime(HecTime t) {
        startTime = t;
    }

    public HecTime getEndTime() {
        return endTime;
    }
    public void setEndTime(HecTime t) {
        endTime = t;
    }

    public int getInterval() {
        return interval;
    }
    public void setInterval(int i) {
        interval = i;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setStartDate(String date) {
        startTime.setDate(date);
    }
    public void setStartTimeOfDay(String time) {
        startTime.setTime(time);
    }

    public void setEndDate(String date) {
        endTime.setDate(date);
    }
    public void setEndTimeOfDay(String time) {
        endTime.setTime(time);
    }

    public int getFirstValue() {
        return firstValue;
    }
    public void setFirstValue(int value) {
        firstValue = value;
    }

    public int getLastValue() {
        return lastValue;
    }
    public void setLastValue(int value) {
        lastValue = value;
    }
 
    public int validate(String displayTitle) {
        int error_count = 0;
        Object[] errArgs = new Object[1];
        errArgs[0] = displayTitle;
        HecTime st = getStartTime();
        if (!st.isDefined()) {
            ErrorProcessor.notifyError(14951, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            error_count++;
        }
        HecTime et = getEndTime();
        if (!et.isDefined()) {
            ErrorProcessor.notifyError(14952, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            error_count++;
        }
        int interval = getInterval();
        if (interval <= 0) {
            ErrorProcessor.notifyError(14953, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            error_count++;
        }

        if (st.greaterThan(et)) {
            ErrorProcessor.notifyError(14954, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            error_count++;
        }
        // Stops here when a basic check failed, since the interval count below needs defined times
        // and a positive interval.
        if (error_count > 0) {
            return error_count;
        }
        int intervalsWindow = getIntervalCount();
        if (intervalsWindow < 0) {
            ErrorProcessor.notifyError(14957, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            error_count++;
        }        
        else if (intervalsWindow == 0) {
            ErrorProcessor.notifyError(14955, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            error_count++;
        }
        else {
            // Confirms the end lands exactly on an interval boundary: start 00:00, end 01:30 and
            // interval 60 give a count of 1 and a computed end of 01:00, which is reported;
            // interval 15 gives 6 and reaches 01:30.
            HecTime tw = new HecTime(st);
            tw.addMinutes(interval*intervalsWindow);
            if (!tw.equalTo(et)) {
                ErrorProcessor.notifyError(14956, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                error_count++;
            }
        }
        // A first value from 1 to interval-1 is an error; with interval 60, a value of 30 is
        // reported while 60 or more passes.
        if (getFirstValue() > 0) {
            if (getFirstValue() < getInterval()) {
                ErrorProcessor.notifyError(14958, errArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                error_count++;
            }
        }
        return error_count;
    }

    /**
     * Get the total number of intervals between start and end date/time
     * @return int
     */ 
    public int getIntervalCount() {
        int interval = getInterval();
        HecTime st = getStartTime();
        HecTime et = getEndTime();
        if (interval > 0 && st.isDefined() && et.isDefined()) {
            // Integer division truncates, so a partial last interval is dropped; -1 means a time
            // is undefined or the interval is not positive.
            return (et.value() - st.value())/interval;
        }
        return -1;
    }
}
