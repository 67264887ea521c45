package hms.gui.global;

import hms.Hms;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

/**
 * <p>Title: ShowFrameTask</p>
 * <p>Description: Event triggered to show the basin parameter
 * editor dialog.</p>
 * <p>Purpose: Brings forward the basin parameter
 * editor dialog.</p>
 */
class ShowFrameTask implements Runnable {

	final BasinFrame owner;

	ShowFrameTask(BasinFrame owner) {
		this.owner = owner;
	}

	public void run() {
		// get this JFrame container
		Container contentPane = owner.getContentPane();
		// remove all from the container
		contentPane.removeAll();
		// Content is cleared first, so showing the frame again does not stack a second copy of the
		// editor.
		contentPane.add(owner.basin);
		owner.setTitle(owner.basin.getDescription());
		// resize the editor frame
		owner.pack();
		// pack lays out the frame first; this then fixes the size at 500 by 300.
		owner.setSize(500, 300);
		// position this dialog in relation to the owner or center on the
		// primary monitor
		if (Hms.hmsFrame() == null) {
			owner.setLocationRelativeTo(null);
			Point windowCenter
			= GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getCenterPoint();
			// Centers the frame by hand. For example, a center of (960, 540) with a 500 by 300
			// frame gives a top-left corner of (710, 390).
			Point windowTopLeft = new Point(windowCenter.x
			- owner.getSize().width / 2,
			windowCenter.y
			- owner.getSize().height / 2);
			owner.setLocation(windowTopLeft);
		} else {
			owner.setLocationRelativeTo(Hms.hmsFrame());
			Point pt = Hms.hmsFrame().getLocation();
			// Offset of 225 to the right and 150 down from the main frame's top-left corner. It
			// replaces the relative placement set just above.
			Point windowTopLeft = new Point(pt.x + 225, pt.y + 150);
			owner.setLocation(windowTopLeft);
		}
		// Pressing Enter triggers the editor's Apply button.
		owner.getRootPane().setDefaultButton(owner.basin.getApplyButton());
		owner.setVisible(true);
	}
}
