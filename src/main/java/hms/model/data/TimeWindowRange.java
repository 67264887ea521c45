/*
 * Time span holding its own copies of the start and end HecTime values, ordered by start and then
 * by end.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

public class TimeWindowRange implements Comparable {

	public TimeWindowRange ()
	{   start = new HecTime();
		end = new HecTime();;
	}

	public TimeWindowRange (HecTime startTime, HecTime endTime)
	{   start = new HecTime(startTime);
		end = new HecTime(endTime);
	}

	@Override
	public boolean equals (Object test)
	{
		if (test == null)
		{   return false;
		}
		try
		{
			TimeWindowRange series = (TimeWindowRange) test;
			// The cast to Object does not change dispatch, so HecTime's own equals decides the
			// match.
			if (((Object) this.start).equals(series.start) && ((Object) this.end).equals(series.end))
			{   return true;
			}
			else
			{   return false;
			}
		}
		catch (ClassCastException except)
		{
			// For another type this is identity comparison, which is false because test cannot be
			// this object.
			return super.equals(test);
		}
	}

	@Override
	public int compareTo (Object comparand)
		throws ClassCastException
	{
		int comparison = 0;
		// A non-TimeWindowRange argument throws ClassCastException here.
		TimeWindowRange compareWindow = (TimeWindowRange) comparand;

		if (start.equalTo(compareWindow.start) && end.equalTo(compareWindow.end))
		{
			comparison = 0;
		}
		else if (start.lessThan(compareWindow.start))
		{
			comparison = -1;
		}
		else if (start.greaterThan(compareWindow.start))
		{
			comparison = 1;
		}
		else if (start.equalTo(compareWindow.start) && end.lessThan(compareWindow.end))
		{
			comparison = -1;
		}
		else if (start.equalTo(compareWindow.start) && end.greaterThan(compareWindow.end))
		{
			comparison = 1;
		}
		// Example: equal starts with this end earlier gives -1; equal starts and equal ends give
		// 0.
		return comparison;
	}

	public HecTime start;
	public HecTime end;
}
