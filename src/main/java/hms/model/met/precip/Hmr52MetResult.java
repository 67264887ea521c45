/*
 * Holds the HMR52 precipitation result for one subbasin, which is shaped by the polygon on its
 * parent basin's canvas. validateState requires that shape to exist and to be a polygon.
 * applyShapeScale relies on that check: it gives the polygon and an area-based scale to the precip
 * model, writes the model's duration factors into the incremental series, and then runs the
 * computation.
 */
package hms.model.met.precip;

import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;

public class Hmr52MetResult extends MetComponent
{

	public Hmr52MetResult(int itemIndex, Subbasin container)
    {
        super(itemIndex, container);
    }

	public Hmr52MetResult(MetComponent copyMetComp, Subbasin container)
    {
        super(copyMetComp, container);
    }

    @Override
    public int validateState()
    {
        int errorCount = super.validateState();
        AiShapeObject aiso = getShapeObject();
	    if(aiso == null)
	    {
            ErrorProcessor.notifyError(
            		22850, new Object[]{ 
                    getSubbasin().getName()},
                    ErrorLevel.ERROR,  ErrorDestination.DISPLAYLIST);
            ++errorCount;
	    }
	    else if(!(aiso instanceof AiShapePolygon))
	    {
            ErrorProcessor.notifyError(
            		22851, new Object[]{ 
                    getSubbasin().getName()},
                    ErrorLevel.ERROR,  ErrorDestination.DISPLAYLIST);
            ++errorCount;
	    }
        return errorCount;
    }

	@Override
	public int computeValue(double factor)
    {
        // Values reach this component through applyShapeScale, not through a factor.
        throw new UnsupportedOperationException();
    }

	@Override
	public MetComponentType getComponentType(){
        return MetComponentType.hmr52Precipitation;}
	
	public void applyShapeScale(double totq, PrecipModel precipModel)
	{
		// The cast assumes validateState has already confirmed that the shape is a polygon.
		AiShapePolygon polygon =
				(AiShapePolygon)getShapeObject();
		precipModel.setPolygon(polygon);
		precipModel.setScale(computeScaleFactor());
		double[] ordinates = precipModel.getDurationFactors(getProject().getTimeStep());
		double[] pipValues = new double[getIncrementalSeries().getValueCount()];
		// The series length decides the output, so extra ordinates are dropped and missing ones
		// become zero. For example, 3 ordinates and 5 series values give [o0, o1, o2, 0, 0].
		if(pipValues.length <= ordinates.length)
		{
			for(int k = 0; k < pipValues.length; ++k)
			{
				pipValues[k] = ordinates[k];
			}
		}
		else
		{
			for(int k = 0; k < ordinates.length; ++k)
			{
				pipValues[k] = ordinates[k];
			}
			for(int k = ordinates.length; k < pipValues.length; ++k)
			{
				pipValues[k] = 0.0;
			}
		}
		// A totq of 1.0 would leave every value unchanged, so the multiply is skipped.
		if(totq != 1.0)
		{
			for(int k = 0; k < pipValues.length; ++k)
			{
				pipValues[k] *= totq;
			}
		}
		getIncrementalSeries().setOutputUnits(1);
		getIncrementalSeries().setValues(pipValues);
		runComputation();
	}
	protected AiShapeObject getShapeObject()
	{
	    return getSubbasin().getParentBasin().getCanvas().getShapeObject();
	}
	// Square root of the ratio of the subbasin area to the polygon area
	private double computeScaleFactor()
    {
        AiShapePolygon polygon =
            (AiShapePolygon)getShapeObject();
        double nativeArea = polygon.getArea();
        double scaleFactor = 1.0;
        // A zero or negative polygon area leaves the scale at 1.0 and avoids dividing by zero.
        if(nativeArea > 0.0)
        {
            double targetArea =
                getSubbasin().getParentBasin().getArea().getValue().value();
            // For example, a subbasin area of 400 and a polygon area of 100 give sqrt(4) = 2.
            scaleFactor = Math.sqrt(targetArea / nativeArea);
        }
        return scaleFactor;
    }
	

	/** The same as validateState. */
	protected int validate() {
		return validateState();
	}
}
