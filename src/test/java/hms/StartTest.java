/*
 * Starts the desktop application on the event thread, finds the terms panel in a visible frame,
 * and checks that scrolling the text to its end enables agreeing and that confirming opens the
 * main window.
 */
package hms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The desktop start shows the terms of use first; the main window opens only once they are read
 * to the end, agreed to and confirmed.
 */
public class StartTest {

	/**
	 * Depth-first search that checks each child before descending into it; it returns null when
	 * nothing matches.
	 */
	private static <T> T find(Container parent, Class<T> type) {
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void mainWindowOpensOnlyAfterTheTermsAreAccepted() throws Exception {
		Hms app = new Hms(true, false);
		// invokeAndWait builds the start window on the event thread and blocks until it is done,
		// so the frames can be scanned right after.
		SwingUtilities.invokeAndWait(new HmsStartTask(app, app));
		TermsPanel panel = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof JFrame && frame.isVisible()) {
				panel = find(((JFrame) frame).getContentPane(), TermsPanel.class);
			}
			if (panel != null) {
				break;
			}
		}
		final TermsPanel terms = panel;
		assertFalse(terms.agreeButton.isEnabled());

		// Confirming before agreeing does nothing.
		SwingUtilities.invokeAndWait(() -> terms.okButton.doClick());
		// hmsFrame stays null because OK was pressed before agreeing.
		assertNull(Hms.hmsFrame());

		SwingUtilities.invokeAndWait(() -> {
			JViewport viewport = find(terms, JViewport.class);
			Dimension view = viewport.getView().getSize();
			// The view's height minus the viewport's height is the lowest position, so the last
			// line shows; for example, 900 minus 300 gives 600.
			viewport.setViewPosition(new Point(0, view.height - viewport.getExtentSize().height));
		});
		assertTrue(terms.agreeButton.isEnabled());

		SwingUtilities.invokeAndWait(() -> terms.agreeButton.doClick());
		SwingUtilities.invokeAndWait(() -> terms.okButton.doClick());
		assertTrue(Hms.hmsFrame() != null && Hms.hmsFrame().isVisible());
	}
}
