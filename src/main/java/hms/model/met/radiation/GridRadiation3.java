package hms.model.met.radiation;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.GridCell2;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** This class contains the data and calculations for the Grid Radiation Method.
 */
public class GridRadiation3 extends RadiationBase
{

// constructor

	public GridRadiation3(Subbasin subbasin,int count,RadiationType type)
	{
		super(subbasin,count,type);
	}

//--------------------------------------------------------------
//	GridRadiation3(GridRadiation3,Subbasin)
//	This is used as a "copy constructor" when met models are
//	copied.
//--------------------------------------------------------------

	public GridRadiation3(GridRadiation3 s,Subbasin subbasin)
	{
		super(s,subbasin);
	}

//---------------------------------------------------------
//	calculate()
//	checks all the current settings in the model to make sure it
//	can be run successfully, and returns the number of errors found.
//---------------------------------------------------------

	@Override
	public int calculate()
	{
		// The grid method has no settings to check, so it reports no errors.
		return 0;
	}

//---------------------------------------------------------
//	applyToList(List)
//	applies the parameters in the list to this object.
//---------------------------------------------------------

	@Override
	public void applyToList(List records)
	{
	}

//---------------------------------------------------------
//	getMethod()
//	returns the enumerated method type.
//---------------------------------------------------------

	@Override
	public RadiationMethod getMethod()
	{
		return RadiationMethod.GRID;
	}

//---------------------------------------------------------
//	getRequiredSeries()
//	returns a list of time series types that are required
//	as input to the method.
//---------------------------------------------------------

	@Override
	public Set getRequiredSeries()
	{
		// No gage series are needed; computeAt reads its values from the grid cells.
		return Collections.emptySet();
	}

//---------------------------------------------------------
//	writeHeader(PrintWriter)
//	writes nothing for this method
//---------------------------------------------------------

	@Override
	public int writeHeader(PrintWriter pw)
	{
		return 0;
	}

//--------------------------------------------------------------
//	computeAt(int,HecTime,int)
//	does the computation for one set of parameters.
//--------------------------------------------------------------

	@Override
	public int computeAt(int count,HecTime dt,int intervals)
	{
		int iret = 0;
		// Each cell adds value × precipitation depth (its area), and the sum is divided by the
		// total area. Long-wave reads the stored value and short-wave the fixed value; any other
		// type reuses the previous cell's value, starting at 0.
		List cells = getBasinElements();
		int n = cells.size();
		double tot = 0;
		double weight = 0;
		double value = 0;
		for (int i=0; i<n; ++i)
		{
			GridCell2 cell = (GridCell2)cells.get(i);
			double cellWeight = cell.getPrecipDepth();
			if (isLongWave())
			{
				value = cell.getStoredValue();
			}
			else if (isShortWave())
			{
				value = cell.getFixedValue();
			}
			tot += value * cellWeight;
			weight += cellWeight;
		}
		if (weight > 0.0)
		{
			tot = tot / weight;
		}
		setValue(count,tot);
		return iret;
	}

//---------------------------------------------------------
//	applyGrid(...)
//	apply the grid data to the grid cells.
//---------------------------------------------------------

	public int applyGrid(HecTime dt,double pctCheck,GridData grid,RadiationType type)
	{
		int iret = 0;
		// Starts at the undefined marker, so with a null grid every cell gets 0 radiation and no
		// error is reported.
		double value = -3.4028234663852886E38;
		int zeroCount = 0;
		List cells = getBasinElements();
		for (Iterator it = cells.iterator(); it.hasNext(); )
		{
			GridCell2 cell = (GridCell2)it.next();
			if (grid != null)
			{
				value = grid.getValueAt(cell.getColumn(),cell.getRow());
			}

// if the value is undefined at the grid location, the cell
// gets zero radiation and is counted for the error report.

			if (value == -3.4028234663852886E38)
			{
				++zeroCount;
				cell.setRadiation(0.0,type);
			}
			else
			{
				cell.setRadiation(value,type);
			}
		}
		// Reported only for a real grid with undefined cells. For example, 3 undefined cells out
		// of 40 sends "3" and "40" and returns -1. Those cells still receive 0.
		if (grid != null && zeroCount > 0)
		{
			Object[] args = { type.displayString(),Integer.toString(zeroCount),
									Integer.toString(getBasinElements().size()),getSubbasinName(),dt };
			ErrorProcessor.notifyError(22030,args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			iret = -1;
		}
		return iret;
	}
}
