package hms.gui.global;

import java.awt.Container;

/**
 * <p>Title: ShowInternalFrameTask</p>
 * <p>Description: Event triggered to show the basin parameter
 * editor internal frame.</p>
 * <p>Purpose: Brings forward the basin parameter
 * editor internal frame.</p>
 */
class ShowInternalFrameTask implements Runnable {

	final BasinInternalFrame owner;

	ShowInternalFrameTask(BasinInternalFrame owner) {
		this.owner = owner;
	}

	public void run() {
		// get this frame container
		Container contentPane = owner.getContentPane();
		// remove all from the container
		contentPane.removeAll();
		// Content is cleared first, so showing the frame again does not stack a second copy of the
		// editor.
		contentPane.add(owner.basin);
		owner.setTitle(owner.basin.getDescription());
		// resize the editor frame
		owner.pack();
		// pack lays out the frame first; this then fixes the size at 500 by 300. Unlike the
		// top-level frame, no position is set here.
		owner.setSize(500, 300);
		// Pressing Enter triggers the editor's Apply button.
		owner.getRootPane().setDefaultButton(owner.basin.getApplyButton());
		owner.setVisible(true);
	}
}
