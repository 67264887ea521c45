package hms.model.montecarlo;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math3.distribution.AbstractRealDistribution;
import org.apache.commons.math3.distribution.GammaDistribution;

/**
 * Contains the Gamma Probability Distribution parameters and 
 * represents the Hydrologic Modeling System data model functionality 
 * associated with the <code>GammaProbabilityDistribution</code> module.
 * <p>
 * This implementation extends the class <code>ProbabilityDistributionModel</code>
 * to represent the following parameters:
 * <pre>
 *      Shape:
 *      Scale:
 * </pre>
 */
public class GammaProbabilityDistribution extends ProbabilityDistributionModel
{
	
	/**
	 * Shape
	 */
	private ParameterValue	shape;	
	
	/**
	 * Scale
	 */
	private ParameterValue scale;
	

	/**
	 * Construct a <code>GammaProbabilityDistribution</code> with the
	 * specified model context.
	 *
	 * @param modelContext the model context for this distribution.
	 * @param isShiftAllowed is this distribution is used for shift parameters.
	 */
	public GammaProbabilityDistribution(ModelContext modelContext, boolean isShiftAllowed)
	{

		// call parent constructor
		super(modelContext, isShiftAllowed);


		// initialize shape
		shape = new ParameterValue(0.0001, 10.0, 2, DimensionType.NON_DIMENSIONAL, "", "");
		// The shape has its own range of 0.0001 to 10.0 with 2 places and no units, not the tree
		// default; it starts with no value.
		shape.setValue(new HecDouble());	// no default value


		// initialize scale
		ParameterValue dftValue = modelContext.getParameter().getValue();
		// The scale takes the parameter tree's default value settings, unlike the shape.
		scale = new ParameterValue(dftValue);
		// Both parameters start unset, so validate() reports each one until a value is given.
		scale.setValue(new HecDouble());	// no default value

	}


	/**
	 * Construct a copy of a <code>GammaProbabilityDistribution</code> object.
	 *
	 * @param q the <code>GammaProbabilityDistribution</code> to copy.
	 * @param modelContext the model context for this distribution.
	 */
	public GammaProbabilityDistribution(GammaProbabilityDistribution q, ModelContext modelContext)
	{
		// Shape and scale are copied into new ParameterValue objects, so the copy and the source
		// can be edited separately.
		super(q, modelContext);

		// get the shape
		shape = new ParameterValue(q.getShape());
		
		// get the scale
		scale = new ParameterValue(q.getScale());
	}


	/**
	 * Get the the type of the distribution.
	 * 
	 * @return the type of this distribution.
	 */
	@Override
	public ProbabilityDistributionType getType()
	{
		return ProbabilityDistributionType.GAMMA;
	}


	/**
	 * Validate this object.
	 *
	 * @return the total number of errors and warnings.
	 */
	@Override
	public int validate()
	{

		// validate superior object
		int errorCount = super.validate();

		// Validate the shape parameter.
		ParameterValue shape = getShape();
		// Each parameter gets at most one message: either invalid, or valid but not above zero.
		if (!shape.isDefined())
		{
			final int messageCode = 15740;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
			messageArgs[1] = getComponent().getTargetName();
			ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else if (shape.getValue().value() <= 0)
		{
			final int messageCode = 15741;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
			messageArgs[1] = getComponent().getTargetName();
			ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		
		// Validate the scale parameter.
		ParameterValue scale = getScale();
		if (!scale.isDefined())
		{
			final int messageCode = 15742;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
			messageArgs[1] = getComponent().getTargetName();
			ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else if (scale.getValue().value() <= 0)
		{
			final int messageCode = 15743;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
			messageArgs[1] = getComponent().getTargetName();
			ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		return errorCount;

	}


	/**
	 * Get the Gamma distribution implementation.
	 *
	 * @return the Gamma distribution.
	 */
	@Override
	protected AbstractRealDistribution createDistribution()
	{
		// Shape and scale are read once when the cached distribution is built; both setters call
		// invalidate(), so the next call rebuilds it.
		if (distribution == null)
		{
			double shape = getShape().getValue().value();
			double scale = getScale().getValue().value();
			// GammaDistribution takes shape then scale, so shape 2 and scale 3 give a mean of 6.
			distribution = new GammaDistribution(shape, scale);
		}
		return distribution;
	}


	/**
	 * Get the shape.
	 *
	 * @return the shape.
	 */
	public synchronized ParameterValue getShape()
	{
		return shape;
	}


	/**
	 * Set the shape.
	 *
	 * @param shape the shape.
	 * @return 0 if the value did not change, otherwise the status of setting the value.
	 */
	public synchronized int setShape(HecDouble shape)
	{
		// An unchanged shape returns 0 and does not call invalidate() or notify anyone.
		if (this.shape.getValue().equals(shape)) return 0;

		int status = this.shape.setHecValue(shape);
		notifyListeners(this.shape);
		return status;
	}


	/**
	 * Set the shape.
	 *
	 * @param shape the shape of the gamma distribution.
	 * @return 0 if the value did not change, otherwise the status of setting the value.
	 */
	public synchronized int setShape(String shape)
	{
		if (this.shape.toString().equalsIgnoreCase(shape)) return 0;

		int status = this.shape.parseValue(shape);
		notifyListeners(this.shape);
		return status;
	}
	
	/**
	 * Get the scale.
	 *
	 * @return the scale.
	 */
	public synchronized ParameterValue getScale()
	{
		return scale;
	}


	/**
	 * Set the scale.
	 *
	 * @param scale the scale.
	 * @return 0 if the value did not change, otherwise the status of setting the value.
	 */
	public synchronized int setScale(HecDouble scale)
	{
		// The scale setter tells observers through updateScaleObservers, which calls
		// onScaleChanged, not onShapeChanged.
		if (this.scale.getValue().equals(scale)) return 0;

		int status = this.scale.setHecValue(scale);
		updateScaleObservers(this.scale);
		return status;
	}


	/**
	 * Sets the scale.
	 *
	 * @param scale the input string used to create a scale.
	 * @return 0 if the value did not change, otherwise the status of setting the value.
	 */
	public synchronized int setScale(String scale)
	{
		// The text match ignores case; an equal string changes nothing and sends no notice.
		if (this.scale.toString().equalsIgnoreCase(scale)) return 0;

		int status = this.scale.parseValue(scale);
		updateScaleObservers(this.scale);
		return status;
	}

	/**
	 * Assign parameters from a List of input file records.
	 *
	 * @param legacyFile the list of input file records.
	 */
	@Override
	public void loadShifts(List legacyFile)
	{

		super.loadShifts(legacyFile);

		// scan the list of records and load
		// matching values into this member data
		ParameterValue pv = new ParameterValue();
		pv.setPrecision(2);
		Iterator i = legacyFile.iterator();
		while (i.hasNext())
		{
			PropertyRecord rec = (PropertyRecord)i.next();
			// A record already marked used is skipped, so values read by the superclass are not
			// applied again.
			if (rec.used) continue;
			if (rec.key.equalsIgnoreCase("Shape"))
			{
				rec.used = true;
				pv.parseValue(rec.value);
				setShape(pv.getValue());
			}
			else if (rec.key.equalsIgnoreCase("Scale"))
			{
				rec.used = true;
				pv.parseValue(rec.value);
				setScale(pv.getValue());
			}
			else if (rec.key.equalsIgnoreCase("EndProbabilityDistribution"))
			{
				// The end marker is consumed and ends the scan; records after it stay unread.
				rec.used = true;
				break;
			}
		}

	}


	@Override
	public void writeParameters(PrintWriter out)
	{

		super.writeParameters(out);

		out.println("     Shape: " + getShape().format(2));
		out.println("     Scale: " + getScale().format(2));
		// This closing line is the end marker that loadShifts reads back.
		out.println("     End Probability Distribution: ");

	}


	/**
	 * Get the objects concrete observers.
	 *
	 * @return a List of the objects concrete observers.
	 */
	private List getObservers()
	{
		List obs = new ArrayList();
		// Observers are copied under the listeners lock, so callbacks run on the copy outside the
		// lock.
		synchronized (listeners)
		{
			Iterator i = listeners.iterator();
			while (i.hasNext())
			{
				DistributionListener2 ol = (DistributionListener2)i.next();
				if (ol instanceof GammaParameterObserver) obs.add(ol);
			}
			return obs;
		}
	}

	
	/**
	 * Notify listeners that the shape has changed.
	 *
	 * @param shape because a data model can listen to multiple distributions
	 * this parameter indicates the parameter that changed.
	 */
	private void notifyListeners(ParameterValue shape)
	{
		// The cached distribution is dropped before observers run, so they see the new shape.
		invalidate();
		List obs = getObservers();
		Iterator i = obs.iterator();
		while (i.hasNext())
		{
			GammaParameterObserver o = (GammaParameterObserver)i.next();
			o.onShapeChanged(shape);
		}
	}
	
	/**
	 * Notify listeners that the scale has changed.
	 *
	 * @param scale because a data model can listen to multiple distributions
	 * this parameter indicates the parameter that changed.
	 */
	private void updateScaleObservers(ParameterValue scale)
	{
		// The cache is cleared on a scale change too; without this the old scale would still be
		// sampled.
		invalidate();
		List obs = getObservers();
		Iterator i = obs.iterator();
		while (i.hasNext())
		{
			GammaParameterObserver o = (GammaParameterObserver)i.next();
			o.onScaleChanged(scale);
		}
	}
		
}
