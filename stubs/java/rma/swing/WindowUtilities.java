// Stand-in for an outside utility library: window helpers.
package rma.swing;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

public class WindowUtilities {
	/** Brings a window or an internal frame to the front, restoring it when it is minimized. */
	public static void toFront(Component c) {
		if (c == null)
			return;
		if (c instanceof Frame && (((Frame) c).getExtendedState() & Frame.ICONIFIED) != 0)
			((Frame) c).setExtendedState(((Frame) c).getExtendedState() & ~Frame.ICONIFIED);
		if (c instanceof JInternalFrame) {
			JInternalFrame f = (JInternalFrame) c;
			try {
				if (f.isIcon())
					f.setIcon(false);
				f.setSelected(true);
			} catch (PropertyVetoException e) {
				// the frame keeps its state
			}
		}
		c.setVisible(true);
		if (c instanceof Window)
			((Window) c).toFront();
		else if (c instanceof JInternalFrame)
			((JInternalFrame) c).toFront();
	}
}
