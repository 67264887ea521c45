package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Runs on the Swing thread to construct and display the summary frame.
 */
class SummaryTableInitializer implements Runnable {
    final SummaryTableFrame frame;
    private final Refreshable listener;
	SummaryTableInitializer(SummaryTableFrame frame, Refreshable listener) {
		this.frame=frame;
		this.listener=listener;
	}
	@Override
	public void run() {
		// set the title for the dialog
        String title = Messages.getString("DepthAreaSum_Title");
        Object [] args = new Object[1];
        // The title pattern takes the analysis name as its single argument {0}.
        args[0] = frame.project.getName();
        frame.setTitle(MessageFormat.format(title, args));

		// instantiate the panel with the results info
		Container parent = frame.getContentPane();
        // Clearing first keeps a repeated run from stacking a second panel.
        parent.removeAll();

        // The panel registers its listeners in its constructor, so each new panel adds a fresh
        // set.
        frame.panel = new DepthAreaSummaryPanel(listener, frame.project);
        parent.add(frame.panel);

		// make the frame display at a reasonable size
		frame.setSize(520, 360);
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}

}
