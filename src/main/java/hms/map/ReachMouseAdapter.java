/*
 * Places a reach from two releases for which pressedButton1 holds. The first release stores the
 * start point. Later moves draw a rubber-band line from that point to the cursor, and the second
 * release opens a placement dialog for a new reach between the two points. Any other release beeps
 * when the model's error sound is on and changes nothing. startPoint and endPoint are the state
 * shared between handlers, and both are cleared once the dialog is opened. Every move also shows
 * the cursor's map coordinates as the viewport tooltip.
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

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter for the map view. Places a new reach between two clicked
 * points.
 */
public class ReachMouseAdapter extends MapMouseAdapter
{
    /**
     * Created by init, or lazily by getCursor if init has not run.
     */
    protected Cursor cursor;
    /**
     * Screen point of the first release; null means no reach is in progress.
     */
    protected Point startPoint = null;
    /**
     * Far end of the rubber-band line drawn last; null until the first move after a start point is
     * set.
     */
    protected Point endPoint = null;

    public ReachMouseAdapter(MapPanel inPanel, MapCanvas inCanvas)
    {
        super(inPanel, inCanvas);
    }

    public static ButtonGifStrings buttonStrings()
    {
	// Toolbar button description: the four image strings are empty, the border is painted, the
	// adapter is named by this class's full name, and the tooltip comes from the Reach_Name
	// message.
	ButtonGifStrings bgs = new ButtonGifStrings();
   	bgs.up = "";
   	bgs.down = "";
   	bgs.over = "";
   	bgs.on = "";
  	bgs.borderPainted = true;
   	bgs.adapter = ReachMouseAdapter.class.getName();
   	bgs.toolTipText = Messages.getString( "Reach_Name");
   	return bgs;
    }    
    

    /**
     * Mouse released: the first click sets the start point, the second one
     * opens the placement dialog for the new reach.
     */
    public void mouseReleased(MouseEvent e)
    {
	
    	if (!pressedButton1(e))
    	{
    		if ( DataManager.getModel().isUseSoundForError() )
    		{
    			
    		    Toolkit.getDefaultToolkit().beep();
    		}
    		return;
    	}

    	if (startPoint == null)
    	{
    		startPoint = e.getPoint();
    	} else
    	{
    		// Both screen points are turned into world points only at the second release. The
    		// dialog receives the end point before the start point.
    		WorldPt startPt = getWorldPt(startPoint);
    		WorldPt endPt = getWorldPt(e.getPoint());

    		BasinModel basin = ( ( MapPanel2 ) _mapPanel).getBasin();
    		ComponentPlacementDialog _paramDialog = new ComponentPlacementDialog(null, basin, ComponentType.REACH, endPt, startPt);
    		_paramDialog.setLocationRelativeTo(_mapPanel);
    		_paramDialog.showLater();

    		// Clearing both points ends this reach, and the repaint redraws the map over the XOR
    		// rubber-band line.
    		startPoint = null;
    		endPoint = null;
    		_mapPanel.repaint();
    		_mapPanel.requestFocusInWindow();
    	}
    }

    public void mousePressed(MouseEvent e)
    {
    }

    /**
     * Mouse moved, draw the branch with rubber band lines
     * 
     */
    public void mouseMoved(MouseEvent e)
    {
    	if (startPoint != null)
    	{
    		Graphics2D g2 = (Graphics2D) _mapCanvas.getGraphics();
    		// Drawing the same line twice in XOR mode restores the pixels, so redrawing the
    		// previous line erases it before the new one is drawn. On the first move endPoint is
    		// null, so the NullPointerException is caught and nothing is erased.
    		g2.setXORMode(Color.white);

    		try
    		{
    			g2.drawLine(startPoint.x, startPoint.y,
            		endPoint.x, endPoint.y);
    		}
    		catch (NullPointerException npe)
    		{

    		}
    		endPoint = e.getPoint();
    		g2.drawLine(startPoint.x, startPoint.y,
    		endPoint.x, endPoint.y);
    		g2.dispose();
    	}

		// Cursor position converted through the map scale and truncated to int, so values of
		// 1234.8 and 567.2 show as "1234, 567".
		_strbuf.setLength(0);
		_strbuf.append((int)_mapPanel.scale().x2e(e.getX()));
		_strbuf.append(", ");
		_strbuf.append((int)_mapPanel.scale().y2n(e.getY()));
		
		_mapPanel.viewport().setToolTipText(_strbuf.toString());
    }

    
    public void mouseExited(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
    
	public void mouseDragged(MouseEvent e){}
	public void mouseClicked(MouseEvent e){}
	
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
