/*
 * Runnable that rebuilds a TimeSeriesFrame3 on the event thread. It sets the title from the
 * frame's label, clears the content pane and adds a new TimeSeriesPanel2. It then applies the
 * default size and shows the frame.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class TimeSeriesFrameInitializer2 implements Runnable {
	final TimeSeriesFrame3 frame;
	private final Refreshable context;

	TimeSeriesFrameInitializer2(TimeSeriesFrame3 frame, Refreshable context) {
		this.frame = frame;
		this.context = context;
	}

	@Override
	public void run() {
		frame.setTitle(MessageFormat.format(Messages.getString("SubTS_Title"), new Object[]{frame.label}));

		Container content = frame.getContentPane();
		// Removing the old view first keeps repeated updates from stacking panels.
		content.removeAll();

		// A non-empty depth-area name takes precedence over a forecast name; with neither, only
		// the label is passed to the panel.
		if(frame.depthAreaName.length() > 0)
			frame.view = new TimeSeriesPanel2(context, frame.project, frame.depthAreaName, frame.label);
		else if(frame.forecastName.length() > 0)
			frame.view = new TimeSeriesPanel2(context, frame.project, frame.forecastName, frame.label);
		else
			frame.view = new TimeSeriesPanel2(context, frame.project, frame.label);

		content.add(frame.view);

		frame.applyDefaultSize();

		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}
}
