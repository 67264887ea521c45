package hms.gui.basin;

import hms.model.data.DssProject;
import hms.model.data.DssProjectListener;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * This class enables the panel to respond to changes in its model.
 */
class TemperatureGageListener extends DssProjectListener {
	/**
	 * Refreshes the sediment panel when temperature gages are added, removed or renamed.
	 */
	public TemperatureGageListener(final SedimentElementPanel owner, final SedimentElementPanel basinPanel, final DssProject p) {
		super(p);
		this.owner = owner;
		panel = basinPanel;
	}

	@Override
	public void detach() {
		super.detach();
		// Once the panel is cleared, later events throw on the null panel and are swallowed.
		panel = null;
	}

	/**
	 * The method called when a time-series gage is added to the DSS
	 * project.
	 * 
	 * @param timeSeriesGage The time-series gage added to the project.
	 */
	@Override
	public void gageAdded(final TimeSeriesGage timeSeriesGage) {
		try {
			// Only temperature gages matter; other gage types are ignored.
			if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
				panel.refreshAll2();
			}
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when a time-series gage is removed from the DSS
	 * project.
	 * 
	 * @param timeSeriesGage The time-series gage to be removed from the
	 *        project.
	 */
	@Override
	public void gageRemoved(final TimeSeriesGage timeSeriesGage) {
		try {
			if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
				panel.refreshAll2();
			}
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when a time-series gage changes its name.
	 * 
	 * @param oldName The former name of the time-series gage.
	 * @param newSeries The time-series gage.
	 */
	@Override
	public void gageRenamed(final String oldName, final TimeSeriesGage newSeries) {
		try {
			// The type is read from the renamed gage because only the new object is passed in.
			if (newSeries.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
				panel.refreshAll2();
			}
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	private SedimentElementPanel panel;
	final SedimentElementPanel owner;
}
