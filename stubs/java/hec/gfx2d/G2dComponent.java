// Stand-in for an outside plotting library: a plot area that takes a mouse tool.
package hec.gfx2d;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class G2dComponent extends JComponent {
	private MouseAdapter mouseAdapter;

	/**
	 * Installs the mouse tool of the given class, built with this component and its plot panel.
	 * A tool class that is not at hand leaves the plain pointer.
	 */
	public void setMouseAdapter(String className) {
		if (mouseAdapter != null) {
			removeMouseListener(mouseAdapter);
			removeMouseMotionListener(mouseAdapter);
			mouseAdapter = null;
		}
		setCursor(Cursor.getDefaultCursor());
		Class c;
		try {
			c = Class.forName(className);
		} catch (ClassNotFoundException e) {
			return;
		}
		try {
			JPanel panel = (JPanel) SwingUtilities.getAncestorOfClass(G2dPanel.class, this);
			if (G2dZoomAdapter.class.isAssignableFrom(c) && this instanceof G2dZoomComponent) {
				G2dZoomAdapter zoom = (G2dZoomAdapter) c.getConstructor(G2dZoomComponent.class, JPanel.class)
					.newInstance(this, panel);
				setCursor(zoom.getCursor());
				mouseAdapter = zoom;
			} else {
				mouseAdapter = (MouseAdapter) c.getDeclaredConstructor().newInstance();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot create mouse tool " + className + ": " + e, e);
		}
		addMouseListener(mouseAdapter);
		addMouseMotionListener(mouseAdapter);
	}
}
