package hms.gui.basin;

import hms.Messages;

/**
 * Fill the panel's fields with the parameters of an exponential
 * distribution.  This is run on the swing thread as a one-time
 * executable. 
 */
class ExponentialParamsUpdate implements Runnable
{
	/**
	 * Initialize the update with the panel and the parameter values.
	 * @param owner The panel.
	 * @param min The minimum value of the interval
	 * @param max The maximum value of the interval
	 * @param x0 The first coefficient.
	 * @param x1 The second coefficient.
	 */
	ExponentialParamsUpdate(UncertaintyParmPanel owner, 
			String min, String max, String x0, String x1) 
	{
		this.owner = owner;
		value1 = min;
		value2 = max;
		value3 = x0;
		value4 = x1;
	}
	
	public void run()
	{
		// No closed check: this writes to the panel even after it is released.
		owner.minField.setInitialText(value1);
		owner.descriptionField.setInitialText(value2);
		// The menu selection is set and applied between the common and exponential fields; the
		// field values do not depend on that order.
		owner.distributionBox.setSelectedItem(Messages.get("UncertaintyParm_Simple_Exponential"));
		owner.distributionBox.setInitialSelection(Messages.get("UncertaintyParm_Simple_Exponential"));
		// value3 and value4 are x0 and x1 of the constructor.
		owner.expShiftField.setInitialText(value3);
		owner.expMeanField.setInitialText(value4);
	}

	/**
	 * The panel to update.
	 */
	final UncertaintyParmPanel owner;
	
	/**
	 * The parameters.
	 */
	private final String value1;
	private final String value2;
	private final String value3;
	private final String value4;
}
