/*
 * Mouse tool that pans the map by dragging. A button-1 press sets dragging and remembers the
 * point, each drag event shifts the scale origin by the world distance moved since the last
 * accepted point, and release ends the drag and repaints the whole map. Other buttons may beep
 * instead of starting a drag.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;

import hms.model.data.DataManager;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class PanMouseAdapter
    extends MapMouseAdapter
    implements MouseListener, MouseMotionListener
{

    /**
     * Move cursor used both while dragging and after release.
     */
    protected Cursor handCursor = new Cursor( Cursor.MOVE_CURSOR );

    /**
     * Set only by a button-1 press with both canvas and panel present; drag and release do nothing
     * without it.
     */
    protected boolean dragging = false;

    protected Point currentPoint;

    /**
     * Screen point of the press or of the last drag event inside the canvas; each drag measures
     * its shift from here.
     */
    protected Point lastPoint;

    /**
     * Constructor for the PanMouseAdapter object
     */
    public PanMouseAdapter( MapPanel mp, MapCanvas mc )
    {
        super( mp, mc );
    }

    /**
     * Ends a drag and repaints the map.
     */
    public void mouseReleased( MouseEvent e )
    {
        if ( _mapCanvas != null && _mapPanel != null && dragging )
        {
            dragging = false;
            _mapCanvas.setCursor( getCursor() );
            // Release repaints the full map, while drag events only call paintImage.
            _mapPanel.resetScrollbars();
            _mapPanel.paintMap();
        }
    }

    /**
     * Starts a drag with button 1; other buttons may beep.
     */
    public void mousePressed( MouseEvent e )
    {
		if ( pressedButton1( e ) )
		{
			if ( _mapCanvas != null && _mapPanel != null )
			{
				dragging = true;
				_mapCanvas.setCursor( getCursor() );
				lastPoint = e.getPoint();
			}
		}

		else if (DataManager.getModel().isUseSoundForWarning())
		{
			Toolkit.getDefaultToolkit().beep();
		}
    }

    /**
     * Moves the map origin by the distance dragged.
     */
    public synchronized void mouseDragged( MouseEvent e )
    {
        if ( _mapCanvas != null && _mapPanel != null && dragging )
        {
            currentPoint = e.getPoint();
            // ignore points outside the canvas
            if ( !_mapCanvas.contains( currentPoint ) )
                return;
            WorldPt wpt;

            wpt = _mapPanel.scale().getOrigin();

            WorldPt currentPt = getWorldPt( currentPoint );
            WorldPt lastPt = getWorldPt( lastPoint );

            // The origin moves opposite to the pointer: dragging 50 world units east lowers the
            // origin easting by 50.
            double diffEasting = currentPt.e - lastPt.e;
            double diffNorthing = currentPt.n - lastPt.n;

            wpt.e -= diffEasting;
            wpt.n -= diffNorthing;

            MapScale scale = _mapPanel.scale();
            scale.setOrigin( wpt, false );

            _mapPanel.resetScrollbars();
            _mapPanel.paintImage();

            // Points outside the canvas returned earlier without updating this, so the next point
            // inside is measured from the last accepted one.
            lastPoint = currentPoint;
        }
    }

	/**
     * Returns Cursor instance that you want displayed when this tool is active.
     *
     * @return The Cursor value
     */
    public Cursor getCursor()
    {
        // handCursor is set at construction, so the superclass cursor is used only if the field is
        // later set to null.
        if ( handCursor == null )
        {
            return super.getCursor();
        }
        else
        {
            return handCursor;
        }
    }

    /**
     * Describes the toolbar button: empty image names, a painted border, this class as the adapter
     * and the "Pan Tool" tooltip.
     */
    public static ButtonGifStrings createButtonStrings()
    {
        ButtonGifStrings gs = new ButtonGifStrings();
        gs.up = "";
        gs.down = "";
        gs.over = "";
        gs.on = "";
        gs.borderPainted = true;
        gs.adapter = PanMouseAdapter.class.getName();
        gs.toolTipText = "Pan Tool";
        return gs;
    }
}
