/*
 * Subscribes to data events for a ForecastParamFrame. On each project change it checks, on the
 * event thread, whether the compute still matches the frame. dispose unregisters and drops the
 * frame.
 */
package hms.gui.forecast;

import hms.model.project.ComputeRun;
import hms.model.data.DataSubscriber;
import hms.model.data.DataUtil;
import hms.model.project.ComputeType;

import javax.swing.SwingUtilities;

/**
 * Closes the parameter frame when the current compute is no longer its
 * forecast.
 */
class EventHandler extends DataSubscriber {
	final ForecastParamFrame owner;
	private ForecastParamFrame frame;

	EventHandler(ForecastParamFrame owner, ForecastParamFrame frame) {
		super();
		this.owner = owner;
		this.frame = frame;
	}

	public void dispose() {
		unregister();
		frame = null;
	}

	@Override
	public void onProjectChanged(final ComputeRun computation, Class type) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// The frame closes when the compute is null, is not a forecast, or has a name
					// that the name comparator does not rank equal to the controller's forecast
					// name. A NullPointerException from a disposed frame is caught.
					if (computation == null
							|| !computation.getComputeType().equals(ComputeType.FORECAST)
							|| DataUtil.getNameComparator().compare(computation.getName(), frame.controller.getForecastName()) != 0)
						frame.closeWindow(false);
				}
				catch (NullPointerException npe) {
				}
			}
		});
	}
}
