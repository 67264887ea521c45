package hms.gui.global;

import hms.Messages;
import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * <p>Title: Temperature Gage Listener</p>
 *
 * <p>Description: This class listens for changes to temperature gages
 * in the DssProject and updates the panel
 * accordingly
 *
 * @see DeficitConstantPanel
 */
class TemperatureGageListener extends GageListener2
{
	/**
	 * A reference to the panel whose tables are the target of this listener
	 */
	protected DeficitConstantPanel target;


	/**
	 * Creates a new TemperatureGageListener
	 * @param target The panel whose temperature gages are the target of this listener
	 * @param project The dss project to which this listener listens
	 */
	public TemperatureGageListener(DeficitConstantPanel deficitConstantPanel, DeficitConstantPanel target, DssProject project) {
		super(project);
		this.target = target;
	}

	/**
	 * Releases resources needed by this listener
	 */
	@Override
	public void detach()
	{
		super.detach();
		// A cleared target makes later gage events throw NullPointerException, which each handler
		// swallows.
		target = null;
	}

	/**
	 * Called when a gage is added
	 * @param gage The newly added gage
	 */
	@Override
	public void gageAdded(TimeSeriesGage gage)
	{
		try
		{
			// Only temperature gages affect the panel. Other gage types are ignored.
			if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
				target.refreshTemperatureChoices();
			}
		}
		catch (NullPointerException npe) { }
	}

	/**
	 * Called when a gage is removed
	 * @param gage The removed gage
	 */
	@Override
	public void gageRemoved(TimeSeriesGage gage) {
		try
		{
			if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
				// The temperature choices are refreshed before any rows naming the gage are
				// rewritten.
				target.refreshTemperatureChoices();
				// Rows that named the removed gage are given the same no-name label the row
				// updater shows for a missing gage name.
				target.replaceTemperatureGage (gage.getGageName(), Messages.getString("Global_SedimentFischersReach_TableNoName"));
			}
		}
		catch (NullPointerException npe) { }
	}

	/**
	 * Called when a gage is renamed
	 * @param oldName The old name of the time series gage that has changed
	 * @param gage Reference to the renamed time series gage
	 */
	@Override
	public void gageRenamed(String oldName, TimeSeriesGage gage) {
		try
		{
			if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
				target.refreshTemperatureChoices();
				// The old name is passed because rows still hold it. The replacement is the gage's
				// current name.
				target.replaceTemperatureGage (oldName, gage.getGageName());
			}
		}
		catch (NullPointerException npe) { }
	}
}
