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

/**
 * Map tool that places a sink. A button-1 release opens the placement dialog at the clicked world
 * point.
 */
public class SinkMouseAdapter extends MapMouseAdapter {

    protected java.awt.Cursor cursor;

    /**
     * Constructor
     *
     * @param mapPanel
     * @param mapCanvas
     */
    public SinkMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {

        super(mapPanel, mapCanvas);

    }

    /**
     * Creates a button configuration for this button.
     *
     * @return The button configuration for the tool button.
     */
    public static ButtonGifStrings createButtonStrings() {
        ButtonGifStrings gifs = new ButtonGifStrings();
        gifs.up = "";
        gifs.down = "";
        gifs.over = "";
        gifs.on = "";
        gifs.borderPainted = true;
        gifs.adapter = SinkMouseAdapter.class.getName();
        // The tooltip uses the same message key as the subbasin tool.
        gifs.toolTipText = Messages.getString("Subbasin_Name");

        return gifs;
    }

    public void mouseReleased(java.awt.event.MouseEvent e) {
        // Any other button only beeps, when beeping is enabled.
        if (pressedButton1(e)) {
            WorldPt worldPt = getWorldPt(e.getPoint());
            // The default canvas location given to the dialog is the world origin.
            WorldPt defaultCanvasLocation = new WorldPt(0, 0);
            // The cast requires the panel to be a MapPanel2; any other panel type throws
            // ClassCastException.
            BasinModel basin = ((MapPanel2) _mapPanel).getBasin();

            ComponentPlacementDialog dialog =
                    new ComponentPlacementDialog(null, basin, ComponentType.SINK, worldPt, defaultCanvasLocation);

            dialog.setLocationRelativeTo(_mapPanel);
            dialog.showLater();

            // After showDialog, repaints to show any placed element and gives keyboard focus back
            // to the map.
            _mapPanel.repaint();
            _mapPanel.requestFocusInWindow();
        }
        else if (DataManager.getModel().isUseSoundForError()) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void mousePressed(java.awt.event.MouseEvent e) {
    }

    /**
     * Method mouseMoved.
     *
     * @param e MouseEvent
     */
    public void mouseMoved(java.awt.event.MouseEvent e) {
        _strbuf.setLength(0);
        // Shows the cursor's world coordinates truncated toward zero, so 1234.9 east displays as
        // 1234.
        _strbuf.append((int) _mapPanel.scale().x2e(e.getX()));
        _strbuf.append(", ");
        _strbuf.append((int) _mapPanel.scale().y2n(e.getY()));
        _mapPanel.viewport().setToolTipText(_strbuf.toString());
    }

    /**
     * The mouse entered our window.
     *
     * @param e MouseEvent
     */
    public void mouseEntered(java.awt.event.MouseEvent e) {
    }

    /**
     * The mouse left our window.
     *
     * @param e MouseEvent
     */
    public void mouseExited(java.awt.event.MouseEvent e) {
    }

    /**
     * Method mouseDragged.
     *
     * @param e MouseEvent
     */
    public void mouseDragged(java.awt.event.MouseEvent e) {
    }

    /**
     * Method mouseClicked.
     *
     * @param e MouseEvent
     */
    public void mouseClicked(java.awt.event.MouseEvent e) {
    }

    /**
     * Initialize
     */
    public void init() {
        cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
    }

    /**
     * Abort this mouse tool.
     */
    public void abort() {
        // Clears the coordinate tooltip left by mouseMoved.
        _mapPanel.viewport().setToolTipText("");
    }

    /**
     * Gets the cursor, creating a crosshair cursor if none exists yet.
     */
    public Cursor getCursor() {
        // Creates the cursor lazily when getCursor runs before init.
        if (cursor == null) {
            cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
        }
        return cursor;
    }
}
