/*
 * Holds one named basin's meteorological record: its GridCell2 children, area, maximum travel
 * length and the HRAP cells at its upper-left and lower-right corners. The values are filled in
 * through the setters after construction, and dispose releases the corner cells and every child
 * before dropping the list.
 */
package hms.model.basin;

import hec.heclib.grid.HRAP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BasinMetRecord {
	
	private String  name = "";
	private List children = new ArrayList();
	private double maxTravelLength = 0;
	private double area = 0;
	private HRAP upperLeftCell = new HRAP();
	private HRAP lowerRightCell = new HRAP();
	
	
	public BasinMetRecord(String aName){
		name = aName;
	}
	
	public void dispose() {
		upperLeftCell = null;
		lowerRightCell = null;
        // Each child is disposed before the list is cleared and set to null, so every entry must
        // be a GridCell2 or the cast throws.
        for (Iterator it = children.iterator(); it.hasNext(); ) {
        	GridCell2 nextCell = (GridCell2) it.next();
            nextCell.dispose();
        }
        children.clear();
        children = null;		
	}
	
	public String getName() {
		return name;
	}
	
	public List getChildren() {
		return children;
	}
	
	public int getChildCount() {
		// After dispose the list is null, so this reports 0 instead of failing.
		if (children == null) return 0;
		return children.size();
	}
	
	public double getMaxTravelLength() {
		return maxTravelLength;
	}
	
	public double getArea() {
		return area;
	}
	
	public HRAP getUpperLeftCell(){
		return upperLeftCell;
	}
	
	public HRAP getLowerRightCell(){
		return lowerRightCell;
	}
	
	public void addChild(GridCell2 child){
		children.add(child);
	}
	
	public void setMaxTravelLength(double aLength){
		maxTravelLength = aLength;
	}
	
	public void setArea(double anArea){
		area = anArea;
	}
	
	public void setUpperLeftCell(HRAP aCell){
		upperLeftCell = aCell;
	}
	
	public void setLowerRightCell(HRAP aCell){
		lowerRightCell = aCell;
	}
}
