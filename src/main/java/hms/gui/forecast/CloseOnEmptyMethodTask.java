/*
 * Run later on the Swing event thread, this closes the owning frame without applying values when
 * the supplied text is null or empty.
 */
package hms.gui.forecast;

import hms.model.ComputationMethodCategory;

class CloseOnEmptyMethodTask implements Runnable {
	
	CloseOnEmptyMethodTask(final ForecastParamFrame owner, final ComputationMethodCategory category,
			final String text)
	{
		this.owner = owner;
		this.category = category;
		this.text = text;
	}

	final ForecastParamFrame owner;
	
	private final ComputationMethodCategory category;
	private final String text;

	@Override
	public final void run()
	{
		// If the frame's method category changed after this task was scheduled, nothing happens.
		if (!owner.getMethod().category().equals(category))
			return;
		else if ((text == null || text.length() < 1))
			owner.closeWindow(false);
	}
}
