/*
 * Relays forecast events to a ForecastParamFrame. A name change updates the title. Each of the
 * four zone-set changes goes through zoneSetChanged with its method category. Adjustment
 * additions, removals and edits queue an update of the Apply button on the event thread. dispose
 * detaches and clears the frame, after which events end in caught NullPointerExceptions.
 */
package hms.gui.forecast;

import hms.model.ComputationMethodCategory;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.model.forecast.ForecastEventAdapter;

import javax.swing.SwingUtilities;

/**
 * Follows the forecast of a parameter frame: its name goes in the title, a
 * cleared zone set closes the frame and changed adjustments update Apply.
 */
class ForecastHandler extends ForecastEventAdapter {
	final ForecastParamFrame owner;
	private ForecastParamFrame frame;

	ForecastHandler(ForecastParamFrame owner, ForecastParamFrame frame, Forecast forecast) {
		super(forecast);
		this.owner = owner;
		this.frame = frame;
	}

	public void dispose() {
		detach();
		frame = null;
	}

	@Override
	public void nameChanged(String oldName, String newName) {
		try { frame.updateTitle(); }
		catch (NullPointerException npe) { }
	}

	@Override
	public void lossAdjustmentChanged(String value) {
		zoneSetChanged(value, ComputationMethodCategory.LOSS_RATE);
	}

	@Override
	public void transformAdjustmentChanged(String value) {
		zoneSetChanged(value, ComputationMethodCategory.TRANSFORM);
	}

	@Override
	public void baseflowAdjustmentChanged(String value) {
		zoneSetChanged(value, ComputationMethodCategory.BASEFLOW);
	}

	@Override
	public void routingAdjustmentChanged(String value) {
		zoneSetChanged(value, ComputationMethodCategory.CHANNEL_ROUTE);
	}

	private void zoneSetChanged(String value, ComputationMethodCategory category) {
		try {
			// closeIfMethodEmpty gets the new value before the category is refreshed. If the frame
			// is gone, the exception from the first call also skips the refresh.
			frame.closeIfMethodEmpty(value, category);
			frame.refreshCategory(category);
		}
		catch (NullPointerException npe) { }
	}

	@Override
	public void adjustmentAdded(ForecastAdjustment adjustment) {
		updateApply();
	}

	@Override
	public void adjustmentRemoved(ForecastAdjustment adjustment) {
		updateApply();
	}

	@Override
	public void adjustmentModified(ForecastAdjustment adjustment) {
		updateApply();
	}

	private void updateApply() {
		// invokeLater puts the button update on the event thread, whatever thread raised the
		// event. frame is read when the task runs, not when it is queued.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try { frame.updateApplyButton(); }
				catch (NullPointerException npe) { }
			}
		});
	}
}
