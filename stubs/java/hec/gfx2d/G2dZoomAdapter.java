// Stand-in for an outside plotting library: the mouse tool that zooms a plot area to a dragged box.
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class G2dZoomAdapter extends MouseAdapter {
	protected G2dZoomComponent zComp;
	protected JPanel gComp;
	protected Cursor _zoomCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	private Point start;
	private Rectangle box;

	public G2dZoomAdapter(G2dZoomComponent zComp, JPanel gComp) {
		this.zComp = zComp;
		this.gComp = gComp;
	}

	public Cursor getCursor() {
		return _zoomCursor;
	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			start = e.getPoint();
			box = null;
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (start == null)
			return;
		Component c = e.getComponent();
		Graphics g = c.getGraphics();
		g.setXORMode(Color.white);
		if (box != null)
			g.drawRect(box.x, box.y, box.width, box.height);
		box = new Rectangle(Math.min(start.x, e.getX()), Math.min(start.y, e.getY()),
			Math.abs(e.getX() - start.x), Math.abs(e.getY() - start.y));
		g.drawRect(box.x, box.y, box.width, box.height);
		g.dispose();
	}

	public void mouseReleased(MouseEvent e) {
		if (start != null && box != null && box.width > 3 && box.height > 3)
			zComp.zoom(box);
		else if (start != null)
			e.getComponent().repaint();
		start = null;
		box = null;
	}

	/** A right click or a double click shows the whole plot again. */
	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e) || e.getClickCount() > 1)
			zComp.unzoom();
	}
}
