/*
 * Shows a plant uptake method in a canopy panel's combo box by selecting and saving the message
 * string that matches it.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.canopy.PlantUptakeMethod;

/** Update the combo box with current uptake method */
class PlantUptakeUpdater implements Runnable

{
	final DynamicCanopyPanel owner;
	private final PlantUptakeMethod method;

	PlantUptakeUpdater(DynamicCanopyPanel owner, PlantUptakeMethod method)
	{
		this.owner = owner;
		this.method = method;
	}

	@Override
	public void run()
	{
		// A panel closed since this task was queued is left untouched.
		if (owner.closed)
			return;
		// Each of the three known methods maps to one message key; any other method leaves the
		// combo box as it is.
		if (method.equals(PlantUptakeMethod.NONE))
		{
			// Selected and saved item get the same string so both stay in step.
			owner.plantUptakeCombo.setSelectedItem(Messages.get(
				"CDY_PlantUptake_None"));
			owner.plantUptakeCombo.setSavedItem(Messages.get(
				"CDY_PlantUptake_None"));
		}
		else if (method.equals(PlantUptakeMethod.SIMPLE))
		{
			owner.plantUptakeCombo.setSelectedItem(Messages.get(
				"CDY_PlantUptake_Simple"));
			owner.plantUptakeCombo.setSavedItem(Messages.get(
				"CDY_PlantUptake_Simple"));
		}
		else if (method.equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR))
		{
			owner.plantUptakeCombo.setSelectedItem(Messages.get(
				"CDY_PlantUptake_Tension"));
			owner.plantUptakeCombo.setSavedItem(Messages.get(
				"CDY_PlantUptake_Tension"));
		}
	}
}
