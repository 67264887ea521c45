package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;

import hms.model.basin.BasinComponent;
import hms.model.basin.ReservoirElement;
import hms.model.data.DataManager;
import hms.util.EngineExecutors;
import hms.util.task.BasinEditTask;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

/**
 * Map tool that links the reservoir given to setAuxiliaryConnection to the element clicked next,
 * then returns the map to the selection tool.
 */
public class AuxillaryConnectionMouseAdapter
		extends MapMouseAdapter implements MouseListener {
	// The element whose auxiliary connection is being set.
	protected ReservoirElement auxiliaryConnection				= null;
	protected Cursor cursor										= new Cursor(Cursor.CROSSHAIR_CURSOR);


	/**
	 * Constructs the connection adapter.
	 *
	 * @param mapPanel The associated map panel.
	 * @param viewport The associated viewport.
	 */
	public AuxillaryConnectionMouseAdapter(MapPanel mapPanel, MapCanvas viewport) {
		super(mapPanel, viewport);
	}


	/**
	 * Set the auxiliary connection on which we are mousing.
	 *
	 * @param auxiliaryConnection The connection to mouse.
	 */
	public void setAuxiliaryConnection(ReservoirElement auxiliaryConnection) {
		this.auxiliaryConnection = auxiliaryConnection;
	}


	/**
	 * Respond to the selection of this method of
	 * navigation.
	 *
	 * @param event The mouse event.
	 */
	public void mouseClicked(MouseEvent event) {
		if(pressedButton1(event)) {
			// The connection is only made when the user clicks
			// on an Element to which the auxiliary connection
			// already selected can be added.
			List glyphs = _mapPanel.managerGlyphList();
			BasinComponent element = null;
			// Only the first BasinMapGlyph is searched; the loop stops there whether or not an
			// element was hit.
			for(int i=0; i<glyphs.size(); i++) {
				MapGlyph glyph = (MapGlyph)glyphs.get(i);
				if(glyph instanceof BasinMapGlyph) {
					BasinMapGlyph mapGlyph = (BasinMapGlyph) glyph;
					WorldPt worldPt = getWorldPt(event.getPoint());
					element = mapGlyph.findElement(worldPt);
					break;
				}
			}
			// Add the 'auxiliaryConnection' to appropriate
			// Placement.
			if(auxiliaryConnection != null &&
					element != null) {
				// Currently it does not check whether a valid
				// connection of some category is clicked.
				// It assumes that all the clicked Elements
				// are appropriate for connection.
				BasinEditTask task = new BasinEditTask(auxiliaryConnection.getName());
				// The clicked element is recorded as the other name of the edit.
				task.setOtherName(element.getName());
				// The edit is submitted without waiting for its result, so no beep reports a
				// failed link.
				EngineExecutors.submitSerial(task);
				// Reset the mouse adapter
				ButtonGifStrings mapButton = SelectionMouseAdapter.createButtonStrings();
				// The adapter is reset after a link, so each connection is a one-shot action.
				_mapPanel.setMouseAdapter(mapButton.adapter);
				_mapPanel.paintMap();
			} else {
				// Beeps when no element was hit or no reservoir was set.
				if(DataManager.getModel().isUseSoundForError()) {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		} else {
			// Any button other than button 1 is rejected with a beep.
			if(DataManager.getModel().isUseSoundForError()) {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}


	public void mousePressed(MouseEvent event) {
		super.mousePressed(event);
	}


	public void mouseReleased(MouseEvent event) {
		super.mouseReleased(event);
	}


	/**
	 * Creates the button strings for the ToolBar button.
	 *
	 * @return A button string for a ToolBarButton
	 */
	public static ButtonGifStrings createButtonStrings() {
		ButtonGifStrings mapButton = new ButtonGifStrings();
		mapButton.up = "";
		mapButton.down = "";
		mapButton.over = "";
		mapButton.on = "";
		mapButton.borderPainted = true;
		// Stored as a class name, which setMouseAdapter takes to switch tools.
		mapButton.adapter = AuxillaryConnectionMouseAdapter.class.getName();
		mapButton.toolTipText = "Auxillary To Connection";
		return mapButton;
	}


	public Cursor getCursor() {
		// Recreates the crosshair if the field was cleared.
		if(cursor == null) {
			cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
		}
		return cursor;
	}
}
