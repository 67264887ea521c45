/*
 * Registers itself with a TimeWindow on construction; subclasses override the empty time callbacks
 * to react to changes.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

public class AbstractObserver {
	public AbstractObserver (TimeWindow timeWindow)
	{
		subject = timeWindow;
		subject.addListener(this);
	}

	public void detach()
	{
		// On a repeated detach subject is already null, and the caught exception turns the call
		// into a no-op.
		try
		{   subject.removeListener(this);
			subject = null;
		}
		catch (NullPointerException nullPointer)
		{
		}
	}

	public void onTimeChanged(HecTime newTime)
	{
	}

	public void onTimeReset (HecTime newTime)
	{
	}

	protected TimeWindow subject;

}
