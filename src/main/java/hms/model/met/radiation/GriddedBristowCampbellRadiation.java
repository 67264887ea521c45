/*
 * Combines Bristow-Campbell radiation over the grid cells of one subbasin. For each time step,
 * loadGridValues sets each cell's time and index and passes the grid value at that cell to the
 * cell's BristowCampbellRadiation2. resetWarning passes model parameters and the basin location to
 * the same per-cell processes. computeAt area-weights each cell's fixed value into one subbasin
 * value. Each cell's short-wave process must be a BristowCampbellRadiation2, because both of those
 * methods cast to it.
 */
package hms.model.met.radiation;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.GridCell2;
import hms.model.met.Subbasin;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * GridSubbasin class for RadiationBase object of GRIDDED BRISTOW-CAMPBELL variety.
 *
 */
public class GriddedBristowCampbellRadiation extends RadiationData {
	public GriddedBristowCampbellRadiation(Subbasin sub, int ordinal, RadiationType type)
    {
        super(sub, ordinal, type);
    }

    public GriddedBristowCampbellRadiation(GriddedBristowCampbellRadiation source,
        Subbasin target)
    {
		super(source, target);
    }

    /**
     * Returns the method code for this object.
     * @return RadiationMethod
     */
    @Override
	public RadiationMethod getMethod()
    {
        return RadiationMethod.GRIDDED_BRISTOW_CAMPBELL;
    }

    /**
     * Weighted mean of the cell values, with each cell's getPrecipDepth as its weight. For two
     * cells, value 100 with weight 1 and value 200 with weight 3, the result is (100 + 600) / 4 =
     * 175. With no cells, or weights summing to zero, the result is 0.0. The time arguments are
     * not used.
     */
    public int computeAt(int index, HecTime cb, int timeStep)
    {
        int errorCount = 0;
        List cells = getBasinElements();
        final int COUNT = cells.size();
        GridCell2 cell;
        double basinAreaFactor;
        double cellValue;
        double averageValue = 0.0;
        double cellSum = 0.0;
        for (int N = 0; N < COUNT; N++)
        {
            cell = (GridCell2)cells.get(N);
            basinAreaFactor = cell.getPrecipDepth();
            cellValue = cell.getFixedValue();
            averageValue += cellValue * basinAreaFactor;
            cellSum += basinAreaFactor;
        }
        if(cellSum > 0.0)
            averageValue /= cellSum;

        setValue(index, averageValue);
        return errorCount;
    }

	/**
	 * Passes the model parameters on to the grid cell radiation objects.
	 */
	@Override
	public void resetWarning()
	{
		// The superclass reset runs first. Then every cell's short-wave process receives the same
		// four values.
		super.resetWarning();

        // Plug model values into grid cell objects.
		double maxTemperature = getClearSkyTransmittance().getValue2();
        double minTemperature = getTemperatureRangeExponent().getValue2();
		double latitide = getBasinContext().getLatitude().getValue();
		double longitude = getBasinContext().getLongitude().getValue();
        Collection cells = getBasinElements();
        RadiationProcess method;
		for(Iterator it = cells.iterator(); it.hasNext(); )
		{
            // The cast throws ClassCastException for any cell whose short-wave process is not a
            // BristowCampbellRadiation2.
            method = ((GridCell2)it.next()).getShortWaveRadiation();
            ((BristowCampbellRadiation2)method).setMaxTemperature(maxTemperature);
            ((BristowCampbellRadiation2)method).setMinTemperature(minTemperature);
            ((BristowCampbellRadiation2)method).setLocation(latitide, longitude);
        }
	}

    /**
     * Model method.
     */
	@Override
	public void onStart()
	{
		super.onStart();
	}

    public int loadGridValues(HecTime time, double minutes, GridData grid)
    {
        int result = 0;
		double defaultValue = -3.4028234663852886E38;
        GridCell2 cell;
        int errorCount = 0;
        double value;
        BristowCampbellRadiation2 method;
        for(Iterator it = getBasinElements().iterator(); it.hasNext(); )
        {
            cell = (GridCell2)it.next();
            cell.setTime(time);
            // The index is stored in whole hours, truncated: 90 minutes gives 1.
            cell.setIndex((int)(minutes / 60.0));
            value = defaultValue;
            if(grid != null)
                value = grid.getValueAt(cell.getColumn(), cell.getRow());
            
            method = (BristowCampbellRadiation2)cell.getShortWaveRadiation();
            // A missing value (the sentinel, infinity or NaN) is counted and passed on as 0.0, so
            // every cell still gets an input.
            if(value == defaultValue || Double.isInfinite(value)
                || Double.isNaN(value))
            {
                errorCount += 1;
                method.setInputValue(0.0);
            }
            else
            {
                method.setInputValue(value);
            }
        }

		// An error is reported only when a grid was given. With a null grid every cell gets 0.0
		// and the method returns 0. For example, 3 missing cells out of 10 report error 22750 with
		// "3" and "10" and return -1.
		if((grid != null) && (errorCount > 0))
		{
			String name = getSubbasinName();
			Object[] arguments =
			{
                Integer.toString(errorCount),
				Integer.toString(getBasinElements().size()),
				name, time
			};
			ErrorProcessor.notifyError(22750,
				arguments, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			result = -1;
		}
        return result;
    }
}
