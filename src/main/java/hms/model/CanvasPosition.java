package hms.model;

import hec.heclib.util.HecDouble;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class for storing the position of a model element on the canvas like a subbasinIcon, reachIcon, or junctionIcon
 */

public class CanvasPosition
{

	/**
	 * Begins with the label hidden at (0, 0) and no shape. Every setter that changes a value calls
	 * back owner.notifyPositionChanged, so owner must not be null.
	 */
	public CanvasPosition(ModelElement owner, double x, double y, double fromCanvasX, double fromCanvasY)
	{
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.fromCanvasX = fromCanvasX;
		this.fromCanvasY = fromCanvasY;
		labelVisible = false;
		labelX = 0.0;
		labelY = 0.0;
		shapeMap = null;
		shapeObject = null;
		listeners = new ArrayList();
	}

	/**
	 * Copy constructor.
	 * 
	 * @param owner The new owner.
	 * @param position The position to copy.
	 */
	public CanvasPosition(ModelElement owner, CanvasPosition position)
	{
		// The shape map, shape object and listeners belong to one instance and are not copied; the
		// copy starts with none of them.
		this.owner = owner;
		x = position.x;
		y = position.y;
		fromCanvasX = position.fromCanvasX;
		fromCanvasY = position.fromCanvasY;
		labelX = position.labelX;
		labelY = position.labelY;
		labelVisible = position.labelVisible;
		shapeMap = null;
		shapeObject = null;
		listeners = new ArrayList();
	}

	/**
	 * Sets the element position.
	 * 
	 * @param x The canvas x coordinate
	 * @param y The canvas y coordinate.
	 */
	public void setPosition(double x, double y)
	{
		double dx = Math.abs(x - this.x);
		double dy = Math.abs(y - this.y);
		// Changes smaller than 1e-6 on both axes count as no move and send no notification. This
		// stops repeated equal sets from firing listeners.
		if(dx < 1.0E-06 && dy < 1.0E-06)
			return;
		this.x = x;
		this.y = y;
		owner.notifyPositionChanged();
	}

	/**
	 * Sets the element position, and offsets.
	 * 
	 * @param x The canvas x coordinate.
	 * @param y The canvas y coordinate.
	 * @param fromCanvasX The offset from the canvas x coordinate.
	 * @param fromCanvasY The offset from the canvas y coordinate.
	 */
	public void setPositionAndOffsets(double x, double y, double fromCanvasX, double fromCanvasY)
	{
		double dx = Math.abs(x - this.x);
		double dy = Math.abs(y - this.y);
		double dfromCanvasX = Math.abs(fromCanvasX - this.fromCanvasX);
		double dfromCanvasY = Math.abs(fromCanvasY - this.fromCanvasY);
		// The fromCanvasY tolerance is 1e-5, not 1e-6 as on the other three, so a change of 5e-6
		// in Y offset alone is ignored.
		if(dx < 1.0E-06 && dy < 1.0E-06 && dfromCanvasX < 1.0E-06 && dfromCanvasY < 1.0E-05)
			return;
		this.x = x;
		this.y = y;
		this.fromCanvasX = fromCanvasX;
		this.fromCanvasY = fromCanvasY;
		owner.notifyPositionChanged();
	}

	/**
	 * Set the canvas x coordinate.
	 * 
	 * @param s The x coordinate string.
	 * @return 0 If the conversion was successful. -1 on error.
	 */
	public int setXFromString(String s)
	{
		HecDouble hd = new HecDouble();
		// A non-zero result from HecDouble.set means the text did not parse; the position then
		// stays as it was.
		if(hd.set(s) != 0)
			return -1;
		setPosition(hd.value(), y);
		return 0;
	}

	/**
	 * Set the canvas y coordinate.
	 * 
	 * @param s The y coordinate string.
	 * @return 0 If the conversion was successful. -1 on error.
	 */
	public int setYFromString(String s)
	{
		HecDouble hd = new HecDouble();
		if(hd.set(s) != 0)
			return -1;
		setPosition(x, hd.value());
		return 0;
	}

	/**
	 * Set the canvas x coordinate.
	 * 
	 * @param x The x coordinate.
	 */
	public void setX(double x)
	{
		setPosition(x, y);
	}

	/**
	 * Set the canvas y coordinate.
	 * 
	 * @param y The y coordinate.
	 */
	public void setY(double y)
	{
		setPosition(x, y);
	}

	/**
	 * Sets the "from canvas" value for the x offset.
	 * 
	 * @param s The x offset string.
	 * @return 0 if the conversion was successful: -1 otherwise.
	 */
	public int setFromCanvasXFromString(String s)
	{
		HecDouble hd = new HecDouble();
		if(hd.set(s) != 0)
			return -1;
		setFromCanvasOffset(hd.value(), fromCanvasY);
		return 0;
	}

	/**
	 * Sets the "from canvas" x offset.
	 * 
	 * @param offset The x offset.
	 */
	public void setFromCanvasX(double offset)
	{
		setFromCanvasOffset(offset, fromCanvasY);
	}

	/**
	 * Sets the "from canvas" y offset.
	 * 
	 * @param offset The y offset.
	 */
	public void setFromCanvasY(double offset)
	{
		setFromCanvasOffset(fromCanvasX, offset);
	}

	/**
	 * Sets the "from canvas" value for the y offset.
	 * 
	 * @param s The y offset string.
	 * @return 0 if the conversion was successful: -1 otherwise.
	 */
	public int setFromCanvasYFromString(String s)
	{
		HecDouble hd = new HecDouble();
		if(hd.set(s) != 0)
			return -1;
		setFromCanvasOffset(fromCanvasX, hd.value());
		return 0;
	}

	/**
	 * Sets the "from canvas" offset.
	 * 
	 * @param dx The x offset.
	 * @param dy The y offset.
	 */
	public void setFromCanvasOffset(double dx, double dy)
	{
		double diffX = Math.abs(dx - fromCanvasX);
		double diffY = Math.abs(dy - fromCanvasY);
		if(diffX < 1.0E-06 && diffY < 1.0E-06)
			return;
		fromCanvasX = dx;
		fromCanvasY = dy;
		owner.notifyPositionChanged();
	}

	/**
	 * Sets the label position.
	 * 
	 * @param x The canvas x coordinate.
	 * @param y The canvas y coordinate.
	 */
	public void setLabelPosition(double x, double y)
	{
		double dx = Math.abs(x - labelX);
		double dy = Math.abs(y - labelY);
		// Labels use a 1e-5 tolerance. Any real change here also makes the label visible, unlike
		// setLabelX and setLabelY.
		if(dx < 1.0E-05 && dy < 1.0E-05)
			return;
		labelX = x;
		labelY = y;
		labelVisible = true;
		owner.notifyPositionChanged();
	}

	/**
	 * Set the label X coordinate.
	 * 
	 * @param x The label x coordinate.
	 */
	public void setLabelX(double x)
	{
		// Changes the coordinate without touching labelVisible, so a hidden label stays hidden and
		// write() will not emit it.
		if(Math.abs(x - labelX) < 1.0E-05)
		{
			return;
		} else
		{
			labelX = x;
			owner.notifyPositionChanged();
			return;
		}
	}

	/**
	 * Set the label X coordinate from a string.
	 * 
	 * @param s The label x coordinate string.
	 * @return 0 if the conversion was successful: -1 otherwise.
	 */
	public int setLabelXFromString(String s)
	{
		HecDouble hd = new HecDouble();
		if(hd.set(s) != 0)
			return -1;
		setLabelPosition(hd.value(), labelY);
		return 0;
	}

	/**
	 * Sets the label Y coordinate.
	 * 
	 * @param y The label y coordinate.
	 */
	public void setLabelY(double y)
	{
		if(Math.abs(y - labelY) < 1.0E-05)
		{
			return;
		} else
		{
			labelY = y;
			owner.notifyPositionChanged();
			return;
		}
	}

	/**
	 * Set the label Y coordinate from a string.
	 * 
	 * @param s The label y coordinate string.
	 * @return 0 if the conversion was successful: -1 otherwise.
	 */
	public int setLabelYFromString(String s)
	{
		HecDouble hd = new HecDouble();
		if(hd.set(s) != 0)
			return -1;
		setLabelPosition(labelX, hd.value());
		return 0;
	}

	/**
	 * Sets the shape map.
	 * 
	 * @param map The map. May be null.
	 */
	public void setShapeMap(AiShapeMap map)
	{
		shapeMap = map;
	}

	/**
	 * Sets the shape object and notifies the listeners if it changed.
	 * 
	 * @param shapeObject The shape object.
	 */
	public void setShapeObject(AiShapeObject shapeObject)
	{
		// Equal or both-null shapes send no notification; a change to null still notifies so
		// listeners learn the shape was removed.
		if(this.shapeObject == null)
		{
			if(shapeObject == null)
				return;
		} else
		if(this.shapeObject.equals(shapeObject))
			return;
		this.shapeObject = shapeObject;
		notifyListeners();
	}

	/**
	 * Gets the AiShapeObject.
	 * 
	 */
	public AiShapeObject getShapeObject()
	{
		return shapeObject;
	}

	/**
	 * Get canvas X for a model element.
	 */
	public double getX()
	{
		return x;
	}

	/**
	 * Get canvas Y for a model element.
	 */
	public double getY()
	{
		return y;
	}

	/**
	 * Get the "canvas X" value for the element in the model.
	 * 
	 * @return The "from canvas" x coordinate.
	 */
	public double getFromCanvasX()
	{
		return fromCanvasX;
	}

	/**
	 * Get the "canvas Y" value for the element in the model.
	 * 
	 * @return The "from canvas" y coordinate.
	 */
	public double getFromCanvasY()
	{
		return fromCanvasY;
	}

	/**
	 * Get the name label canvas X coordinate.
	 */
	public double getLabelX()
	{
		return labelX;
	}

	/**
	 * Get the name label canvas Y coordinate.
	 */
	public double getLabelY()
	{
		return labelY;
	}

	/**
	 * Check if the label is visible.
	 * 
	 * @return true if the label is visible
	 */
	public boolean isLabelVisible()
	{
		return labelVisible;
	}

	/**
	 * Writes the position values to the writer.
	 */
	public void write(PrintWriter writer)
	{
		writer.println("     Canvas X: " + x);
		writer.println("     Canvas Y: " + y);
		// Zero offsets are left out, so a reader has to take a missing line as 0.0.
		if(fromCanvasX != 0.0)
			writer.println("     From Canvas X: " + fromCanvasX);
		if(fromCanvasY != 0.0)
			writer.println("     From Canvas Y: " + fromCanvasY);
		// Label coordinates are written only when visible; a hidden label's position is not saved.
		if(labelVisible)
		{
			writer.println("     Label X: " + labelX);
			writer.println("     Label Y: " + labelY);
		}
	}
	
	private void notifyListeners() {
		List listeners;
		// Listeners are copied under the lock and called outside it, so a callback can add or
		// remove listeners without a ConcurrentModificationException.
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		Iterator iter = listeners.iterator();
		while(iter.hasNext()) {
			AiShapeListener listener = (AiShapeListener)iter.next();
			listener.onShapeChanged(shapeObject);
		}
	}

	/**
	 * Element canvas X position.
	 */
	protected double x;

	/**
	 * Element canvas Y position.
	 */
	protected double y;

	/**
	 * Offset.
	 */
	protected double fromCanvasX;

	/**
	 * Offset.
	 */
	protected double fromCanvasY;

	/**
	 * Label canvas X position.
	 */
	protected double labelX;

	/**
	 * Label canvas Y position.
	 */
	protected double labelY;

	/**
	 * Indicates if the label is visible.
	 */
	protected boolean labelVisible;

	/**
	 * The owner element.
	 */
	protected ModelElement owner;

	/**
	 * The shape map. May be null.
	 */
	private AiShapeMap shapeMap;

	/**
	 * The shape object. May be null.
	 */
	private AiShapeObject shapeObject;
	
	/**
	 * Raw list of AiShapeListener; only access it while synchronized on the list itself.
	 */
	protected List listeners;

}
