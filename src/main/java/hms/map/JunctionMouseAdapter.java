package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;

import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

/**
 * Map tool that opens a placement dialog for a new junction where button 1 is released.
 */
public class JunctionMouseAdapter
		extends MapMouseAdapter {

	/** The cursor for the junction tool. */
	protected Cursor cursor;

	/**
	 * Constructs the junction adapter.
	 * @param mapPanel The map panel to listen to.
	 * @param viewport  The viewport to listen to.
	 */
	public JunctionMouseAdapter(MapPanel mapPanel, MapCanvas viewport) {
		super(mapPanel, viewport);
	}

	/**
	 * Creates the button strings for the ToolBar button
	 * @return A button string for a ToolBarButton
	 */
	public static ButtonGifStrings createButtonStrings() {
		ButtonGifStrings mapButton = new ButtonGifStrings();
		mapButton.up = "";
		mapButton.down = "";
		mapButton.over = "";
		mapButton.on = "";
		mapButton.borderPainted = true;
		mapButton.adapter = JunctionMouseAdapter.class.getName();
		mapButton.toolTipText = Messages.getString("Junction_Name");
		return mapButton;
	}

	public void mouseReleased(MouseEvent event) {
		if(pressedButton1(event)) {
			WorldPt   worldPt = getWorldPt(event.getPoint());
			WorldPt   offset = new WorldPt(0.0, 0.0);
			// Assumes the panel is a MapPanel2; any other type throws ClassCastException.
			BasinModel basin  = ((MapPanel2)_mapPanel).getBasin();
			ComponentPlacementDialog dialog =
					new ComponentPlacementDialog(null,
							basin,
							ComponentType.JUNCTION,
							worldPt, offset);
			dialog.setLocationRelativeTo(_mapPanel);
			dialog.showLater();
			// Repaints after showLater returns so any placement is drawn.
			_mapPanel.repaint();
			_mapPanel.requestFocusInWindow();
		} else {
			if(DataManager.getModel().isUseSoundForError()) {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	/**
	 * Pressing does nothing; placement happens on release.
	 */
	public void mousePressed(MouseEvent event) {
	}

	/**
	 * Mouse move triggers a show of the coordinates.
	 *
	 * @param event The mouse event.
	 */
	public void mouseMoved(MouseEvent event) {
		_strbuf.setLength(0);
		// Coordinates are truncated to whole units, e.g. an easting of 1234.9 shows as 1234.
		_strbuf.append((int)_mapPanel.scale().x2e(event.getX()));
		_strbuf.append(", ");
		_strbuf.append((int)_mapPanel.scale().y2n(event.getY()));
		_mapPanel.viewport().setToolTipText(_strbuf.toString());
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseDragged(MouseEvent event) {
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void init() {
		cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	}

	public void abort() {
		// Clears the coordinate tooltip left by mouseMoved.
		_mapPanel.viewport().setToolTipText("");
	}

	public Cursor getCursor() {
		if(cursor == null) {
			cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
		}
		return cursor;
	}

}
