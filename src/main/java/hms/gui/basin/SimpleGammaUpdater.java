package hms.gui.basin;

import hms.Messages;

/**
 * Fill the panel's fields with the parameters of a gamma
 * distribution.  This is run on the swing thread as a one-time
 * executable. 
 */
class SimpleGammaUpdater implements Runnable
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
	SimpleGammaUpdater(UncertaintyParmPanel owner, 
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
		// No closed check here, unlike the other updates.
		owner.minField.setInitialText(value1);
		owner.descriptionField.setInitialText(value2);
		// Selecting and applying the gamma choice sets the menu to match the three values written
		// next.
		owner.distributionBox.setSelectedItem(Messages.get("UncertaintyParm_Simple_Gamma"));
		owner.distributionBox.setInitialSelection(Messages.get("UncertaintyParm_Simple_Gamma"));
		// value3 to value5 are x0, x1 and x2 in that order.
		owner.gammaParamE.setInitialText(value3);
		owner.gammaAlphaField.setInitialText(value4);
		owner.gammaBetaField.setInitialText(value5);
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
