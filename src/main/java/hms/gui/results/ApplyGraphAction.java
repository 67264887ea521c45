/*
 * Action listener that sends the graph panel currently held by its GraphWindow3 to PrintUtil for
 * printing when fired.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyGraphAction implements ActionListener {
	final GraphWindow3 frame;

	ApplyGraphAction(GraphWindow3 frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		hms.util.PrintUtil.print(this.frame.graphPanel, true);
	}
}
