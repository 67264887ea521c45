package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toolbar handler that passes the current graph panel to PrintUtil.
 */
class ApplyGraphAction implements ActionListener {
	final ResultsFrame3 frame;

	ApplyGraphAction(ResultsFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		hms.util.PrintUtil.print(this.frame.panel, true);
	}
}
