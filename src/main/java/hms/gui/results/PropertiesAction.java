/*
 * Action listener that opens the plot properties dialog for the graph panel held by its
 * GraphWindow3 when fired.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertiesAction implements ActionListener {
	final GraphWindow3 frame;

	PropertiesAction(GraphWindow3 frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.frame.graphPanel.showProperties();
	}
}
