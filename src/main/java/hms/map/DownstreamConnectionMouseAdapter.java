package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;

import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;
import hms.util.EngineExecutors;
import hms.util.task.BasinEditTask;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Map tool that sets the downstream connection of the element given to setElement, using the
 * element clicked next.
 */
public class DownstreamConnectionMouseAdapter
		extends MapMouseAdapter implements MouseListener {
	protected BasinComponent element					= null;
	protected Cursor cursor										= new Cursor(Cursor.CROSSHAIR_CURSOR);


	/**
	 * Constructs the connection adapter.
	 *
	 * @param mapPanel The associated MapPanel.
	 * @param viewport The associated MapCanvas.
	 */
	public DownstreamConnectionMouseAdapter(MapPanel mapPanel, MapCanvas viewport) {
		super(mapPanel, viewport);
	}


	/**
	 * Set the Element whose downstream connection is being set.
	 *
	 * @param element The Element to connect.
	 */
	public void setElement(BasinComponent element) {
		this.element = element;
	}


	/**
	 * Respond to the selection of this method of
	 * navigation.
	 *
	 * @param event The mouse event.
	 */
	public void mouseClicked(MouseEvent event) {
		Future task;

		if(pressedButton1(event)) {
			// The connection is only made when the user clicks
			// on an Element to which the element
			// already selected can be connected.
			List        glyphs  = _mapPanel.managerGlyphList();
			BasinComponent e = null;
			// Only the first BasinMapGlyph is searched; the loop stops there whether or not an
			// element was hit.
			for(int i=0; i<glyphs.size(); i++) {
				MapGlyph glyph = (MapGlyph)glyphs.get(i);
				if(glyph instanceof BasinMapGlyph) {
					BasinMapGlyph Placement = (BasinMapGlyph) glyph;
					WorldPt worldPt = getWorldPt(event.getPoint());
					e = Placement.findElement(worldPt);
					break;
				}
			}
			// Add the 'connection' to appropriate
			// Placement.
			if(element != null &&
					e != null) {
				// Currently it does not check whether a valid
				// connection of some category is clicked.
				// It assumes that all the clicked Elements
				// are appropriate for connection.
				BasinEditTask subtask = new BasinEditTask(element.getName());
				// The clicked element is recorded as the parent name of the edited element.
				subtask.setParentName(e.getName());
				task = EngineExecutors.submitSerial(subtask);
				int gid;
				// Waits on the event thread for the edit to finish, so its result can drive the
				// beep.
				try{ gid = (Integer)task.get(); }
				catch(ExecutionException | InterruptedException e2) { gid = -1; }

				// A negative id, including -1 from a failed or interrupted wait, is treated as
				// failure; the tool still resets.
				if(gid < 0) {
					if(DataManager.getModel().isUseSoundForError()) {
						Toolkit.getDefaultToolkit().beep();
					}
				}
				// Reset the mouse adapter
				ButtonGifStrings mapButton = SelectionMouseAdapter.createButtonStrings();
				// The tool resets after every attempt, whether or not the edit succeeded.
				_mapPanel.setMouseAdapter(mapButton.adapter);
				_mapPanel.paintMap();
			} else {
				// Beeps when no element was hit or none was set.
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
	 * Creates the button strings for the ToolBar button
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
		mapButton.adapter = DownstreamConnectionMouseAdapter.class.getName();
		mapButton.toolTipText = "Downstream Connection";
		return mapButton;
	}


	public Cursor getCursor() {
		if(cursor == null) {
			cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
		}
		return cursor;
	}
}
