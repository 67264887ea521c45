package hms.gui.basin;

import hms.Messages;

/**
 * Fill the panel's fields with the parameters of a log normal
 * distribution.  This is run on the swing thread as a one-time
 * executable. 
 */
class SimpleLogNormalUpdater implements Runnable
{
	/**
	 * Initialize the update with the panel and the parameter values.
	 * @param owner The panel.
	 * @param min The minimum value of the interval
	 * @param max The maximum value of the interval
	 * @param x0 The first coefficient.
	 * @param x1 The second coefficient.
	 * @param x2 The third coefficient.
	 */
	SimpleLogNormalUpdater(UncertaintyParmPanel owner, 
			String min, String max, String x0, String x1, String x2)
	{
		this.owner = owner;
		value1 = min;
		value2 = max;
		value3 = x0;
		value4 = x1;
		value5 = x2;
	}
	
	public void run()
	{
		// No closed check: runs against the panel even after release.
		owner.minField.setInitialText(value1);
		owner.descriptionField.setInitialText(value2);
		// Selecting and applying the log normal choice sets the menu to match the three values
		// written next.
		owner.distributionBox.setSelectedItem(Messages.get("UncertaintyParm_Simple_LogNormal"));
		owner.distributionBox.setInitialSelection(Messages.get("UncertaintyParm_Simple_LogNormal"));
		// value3 to value5 map to x0, x1 and x2 in the three log normal fields.
		owner.logNormShiftField.setInitialText(value3);
		owner.logNormMuField.setInitialText(value4);
		owner.logNormSigmaField.setInitialText(value5);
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
	private final String value5;
}
