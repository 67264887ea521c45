/*
 * Re-lays out the routing panel by keeping its first fifteen components and then re-adding the
 * trailing rows, whose set depends on the initial box's current choice.
 */
package hms.gui.basin;

import hms.Messages;

import javax.swing.JButton;

/**
 * Rebuilds the panel layout.
 */
class RebuildPanelTask implements Runnable {
	RebuildPanelTask(final RoutingPanel p) {
		panel = p;
	}

	@Override
	public void run() {
		// Removing index 15 repeatedly drops everything after the first fifteen children; for
		// example, 23 components give eight removals, leaving indices 0 to 14.
		int controlCount = panel.getComponentCount();
		if (controlCount > 15) {
			for (int i = controlCount; i > 15; i--) {
				panel.remove(15);
			}
		}
		// The initial discharge row is added only when that option is selected, and a hidden blank
		// button fills its third cell like the one after the invert row.
		if (((String) panel.initialBox.getSelectedItem()).compareTo(Messages.getString("HMP_InitQ_L")) == 0) {
			panel.add(panel.initialQValueCheck);
			panel.add(panel.initialQField);
			JButton blankButton = new JButton();
			blankButton.setVisible(false);
			panel.add(blankButton);
		}
		panel.add(panel.elevDischargeCheck);
		panel.add(panel.elevationBox);
		panel.add(panel.elevationBrowseButton);
		panel.add(panel.invertCheck);
		panel.add(panel.invertField);
		JButton blankButton = new JButton();
		blankButton.setVisible(false);
		panel.add(blankButton);
		panel.invalidate();
		panel.validate();
		panel.repaint();
	}

	final RoutingPanel panel;
}
