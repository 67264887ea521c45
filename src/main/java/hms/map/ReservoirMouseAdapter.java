/*
 * Places a reservoir with a single release for which pressedButton1 holds: the released screen
 * point becomes a world point, and a placement dialog for a new reservoir opens there. Any other
 * release only beeps, and only when the model's error sound is on. No state is kept between
 * events, and moves only update the coordinate tooltip.
 */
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
 * Mouse adapter for the map view. Places a new reservoir where the map is
 * clicked.
 */
public class ReservoirMouseAdapter extends MapMouseAdapter
{
    /**
     * Created by init, or lazily by getCursor.
     */
    protected Cursor cursor;
	
    public ReservoirMouseAdapter(MapPanel inPanel, MapCanvas inCanvas)
    {
        super(inPanel, inCanvas);
    }

    public static ButtonGifStrings buttonStrings()
    {
		// Same button setup as the other placement adapters, but the tooltip comes from the
		// Subbasin_Name message key.
		ButtonGifStrings bgs = new ButtonGifStrings();
		bgs.up = "";
		bgs.down = "";
		bgs.over = "";
		bgs.on = "";
		bgs.borderPainted = true;
		bgs.adapter = ReservoirMouseAdapter.class.getName();
		bgs.toolTipText = Messages.getString( "Subbasin_Name");
		return bgs;
    }

    /**
     * Mouse released, open the placement dialog for a new reservoir
     * @param inEvent 
     */
    public void mouseReleased(MouseEvent inEvent)
    {
    	if ( pressedButton1(inEvent))
    	{
    		// Go from the mouse point to the World Point
    		WorldPt worldPt = getWorldPt(inEvent.getPoint());
    		
    		BasinModel basin = ( ( MapPanel2 ) _mapPanel).getBasin();
    		// A reservoir has one location, so the dialog's second point is filled with the world
    		// origin (0, 0).
    		WorldPt startPt = new WorldPt(0.0, 0.0);
    		
    		ComponentPlacementDialog _paramDialog = new ComponentPlacementDialog(null, basin, ComponentType.RESERVOIR, worldPt, startPt);
    		_paramDialog.setLocationRelativeTo(_mapPanel);
    		_paramDialog.showLater();

    		_mapPanel.repaint();
    		// Focus returns to the map panel once the dialog has been requested.
    		_mapPanel.requestFocusInWindow();
    	}
    	else
    	{
    		if ( DataManager.getModel().isUseSoundForError() )
    		{
    			
    			Toolkit.getDefaultToolkit().beep();
    		}
    	}
    }
    
    /**
     * Mouse pressed, do nothing
     * @param inEvent 
     */
    public void mousePressed(MouseEvent inEvent)
    {
    }


    public void mouseMoved(MouseEvent e)
    {
		// Cursor position converted through the map scale and truncated to int for the tooltip.
		_strbuf.setLength(0);
		_strbuf.append((int)_mapPanel.scale().x2e(e.getX()));
		_strbuf.append(", ");
		_strbuf.append((int)_mapPanel.scale().y2n(e.getY()));
		_mapPanel.viewport().setToolTipText(_strbuf.toString());
    }

	public void mouseClicked(MouseEvent inEvent){}
	public void mouseDragged(MouseEvent inEvent){}
	public void mouseEntered(MouseEvent inEvent){}
	public void mouseExited(MouseEvent inEvent){}
    
	public void init()
	{
		cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	}
	public void abort()
	{
	    _mapPanel.viewport().setToolTipText("");
	}
	public Cursor getCursor()
	{
		// Falls back to a crosshair when init was not called first.
		if (cursor == null)
			cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
		return cursor;
	}
}
