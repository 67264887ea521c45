/*
 * Configures the energy-budget snow method for a meteorologic model. It owns one SnowParameters
 * set, fills that set with unit-dependent defaults when built fresh, and hands out
 * EnergyBudgetSnow band computations for subbasins. Most getters and setters forward to the
 * parameter set, so the controller mostly adds lifecycle, reporting and validation around it.
 * sumBandValues checks that both radiation methods are set and that each defined parameter passes
 * its status check. runUpdates refreshes bands and then runs the update2 hook of SnowModelBase2
 * updaters.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.radiation.RadiationMethod;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class EnergyBudgetSnowController extends SnowModel
{
	/**
	 * Owned by this controller and built in both constructors with this as owner; the parameter
	 * getters, setters and range methods below all read or change this one object.
	 */
	protected SnowParameters parameters;

	public EnergyBudgetSnowController(Meteorology paramMeteorology)
	{
		super(paramMeteorology);
		this.parameters = new SnowParameters(this);
		// Runs after the parameter set is built because it writes straight into it; only this
		// constructor seeds defaults.
		applyDefaults(paramMeteorology.getUnitSystem());
	}

	/**
	 * Copies the source controller's parameters instead of applying defaults, so values edited on
	 * the source carry over to the copy.
	 */
	public EnergyBudgetSnowController(EnergyBudgetSnowController paramEnergyBudgetSnowController, Meteorology paramMeteorology)
	{
		super(paramEnergyBudgetSnowController, paramMeteorology);
		this.parameters = new SnowParameters(paramEnergyBudgetSnowController.parameters, this);
	}

	@Override
	public void dispose()
	{
		// Parameter listeners are detached first, so the base dispose runs with none attached.
		this.parameters.detachListeners();
		super.dispose();
	}

	/**
	 * Numbers the new band by the current getBandCount(). Any exception while building it is
	 * reported as error 22050 with the subbasin name and null is returned, so callers must check
	 * for null.
	 */
	@Override
	public synchronized SnowComputation createBand(Subbasin paramSubbasin)
	{
		try
		{
			EnergyBudgetSnow localEnergyBudgetSnow = new EnergyBudgetSnow(getBandCount(), paramSubbasin, this);
			return localEnergyBudgetSnow;
		}
		catch (Exception localException)
		{
			Object[] arrayOfObject = new Object[1];
			arrayOfObject[0] = paramSubbasin.getName();
			ErrorProcessor.notifyError(22050, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return null;
	}

	/**
	 * The cast sits inside the try, so a computation that is not an EnergyBudgetSnow is reported
	 * as error 22050 and yields null like any other failure. On success the copy takes the
	 * subbasin's name.
	 */
	@Override
	public synchronized SnowComputation createBandFrom(SnowComputation paramSnowComputation, Subbasin paramSubbasin)
	{
		try
		{
			EnergyBudgetSnow localEnergyBudgetSnow = new EnergyBudgetSnow((EnergyBudgetSnow)paramSnowComputation, paramSubbasin, this);
			localEnergyBudgetSnow.setName(paramSubbasin.getName());
			return localEnergyBudgetSnow;
		}
		catch (Exception localException)
		{
			Object[] arrayOfObject = new Object[1];
			arrayOfObject[0] = paramSubbasin.getName();
			ErrorProcessor.notifyError(22050, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return null;
	}

	@Override
	public SnowMethod getMethod()
	{
		return SnowMethod.ENERGY_BUDGET;
	}

	@Override
	public void applyToBands(DataCollection paramDataCollection)
	{
	}

	/**
	 * Depends only on the ENERGY_BUDGET constant's gridded flag, so the result is the same for
	 * every instance.
	 */
	@Override
	public boolean isActive()
	{
		return getMethod().isGridded();
	}

	public SnowParameters getParameters()
	{
		return this.parameters;
	}

	/** The unit system of the parameters, the met model's. */
	public int getParameterPrecision()
	{
		return getUnitSystem();
	}

	/** Tells the observers of this method that its parameters changed. */
	public void fireParametersChanged()
	{
		notifyModified();
	}

	// Unit system 2 uses SI defaults; the other branch holds the same values in US customary units.
	private void applyDefaults(int paramInt)
	{
		// Both branches keep the rain threshold above the snow threshold (1.5 over 0.5, 34.70 over
		// 32.90); the status codes the setters return are ignored here.
		if (paramInt == 2)
		{
			this.parameters.setRainThresholdTemp("1.5");
			this.parameters.setSnowThresholdTemp("0.5");
			this.parameters.setNewSnowAlbedo("0.85");
			this.parameters.setSnowHydrConductivity("0.005");
			this.parameters.setCapillaryRetention("0.05");
			this.parameters.setEffectiveGroundDepth("0.5");
		}
		else
		{
			this.parameters.setRainThresholdTemp("34.70");
			this.parameters.setSnowThresholdTemp("32.90");
			this.parameters.setNewSnowAlbedo("0.85");
			this.parameters.setSnowHydrConductivity("0.0164");
			this.parameters.setCapillaryRetention("0.05");
			this.parameters.setEffectiveGroundDepth("1.640");
		}
	}

	/**
	 * Each range getter goes through getSnowParameters, which returns the same object as the
	 * parameters field.
	 */
	public ParameterValue getNewSnowAlbedoRange()
	{
		return getSnowParameters().getNewSnowAlbedoRange();
	}

	public ParameterValue getRainThresholdTempRange()
	{
		return getSnowParameters().getRainThresholdTempRange();
	}

	public ParameterValue getSnowThresholdTempRange()
	{
		return getSnowParameters().getSnowThresholdTempRange();
	}

	public ParameterValue getSnowHydrConductivityRange()
	{
		return getSnowParameters().getSnowHydrConductivityRange();
	}

	public ParameterValue getCapillaryRetentionRange()
	{
		return getSnowParameters().getCapillaryRetentionRange();
	}

	public ParameterValue getEffectiveGroundDepthRange()
	{
		return getSnowParameters().getEffectiveGroundDepthRange();
	}

	public SnowParameters getSnowParameters()
	{
		return this.parameters;
	}

	/**
	 * Updating is turned off while the last-modified stamp and parameter entries are read and
	 * turned on afterwards; with no finally block, an exception in between leaves it off.
	 */
	@Override
	public void process(List paramList)
	{
		setUpdating(false);
		parseLastModified(paramList);
		getSnowParameters().applyParameterEntries(paramList);
		setUpdating(true);
	}

	/**
	 * Writes a blank line, a header naming the method, the last-modified stamp, the parameters and
	 * an End: line, then appends the base report and returns its result.
	 */
	@Override
	public synchronized int writeReport(PrintWriter paramPrintWriter)
	{
		paramPrintWriter.println();
		paramPrintWriter.println("Snow Method Parameters: " + getMethod().toString());
		writeLastModified(paramPrintWriter);
		this.parameters.writeParameters(paramPrintWriter);
		paramPrintWriter.println("End:");
		return super.writeReport(paramPrintWriter);
	}

	/**
	 * The parameter precision is set before the base call, so the parameter set already carries
	 * the new mode when the base class acts on it.
	 */
	@Override
	public synchronized void setBandMode(int paramInt)
	{
		this.parameters.setPrecision(paramInt);
		super.setBandMode(paramInt);
	}

	/**
	 * Counts configuration errors and reports each with its own code: one for a shortwave or
	 * longwave radiation method of NONE, and one for each parameter that is defined but fails
	 * checkStatus. Undefined parameters are skipped. For example, longwave set to NONE plus an
	 * albedo that fails its check gives 2, and the base count is added to that.
	 */
	@Override
	public int sumBandValues(List paramList)
	{
		int i = 0;
		// The messages take no arguments, so a null array is passed.
		Object[] arrayOfObject = null;
		if (getMeteorology().getShortWaveRadiation().getMethod().equals(RadiationMethod.NONE))
		{
			ErrorProcessor.notifyError(22051, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			i++;
		}
		if (getMeteorology().getLongWaveRadiation().getMethod().equals(RadiationMethod.NONE))
		{
			ErrorProcessor.notifyError(22052, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			i++;
		}
		ParameterValue localParameterValue = getRainThresholdTempRange();
		if ((localParameterValue.isDefined()) && (localParameterValue.checkStatus() != 0))
		{
			ErrorProcessor.notifyError(22053, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			i++;
		}
		localParameterValue = getSnowThresholdTempRange();
		if ((localParameterValue.isDefined()) && (localParameterValue.checkStatus() != 0))
		{
			ErrorProcessor.notifyError(22054, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			i++;
		}
		localParameterValue = getNewSnowAlbedoRange();
		if ((localParameterValue.isDefined()) && (localParameterValue.checkStatus() != 0))
		{
			ErrorProcessor.notifyError(22055, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			i++;
		}
		localParameterValue = getSnowHydrConductivityRange();
		if ((localParameterValue.isDefined()) && (localParameterValue.checkStatus() != 0))
		{
			ErrorProcessor.notifyError(22056, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			i++;
		}
		localParameterValue = getCapillaryRetentionRange();
		if ((localParameterValue.isDefined()) && (localParameterValue.checkStatus() != 0))
		{
			ErrorProcessor.notifyError(22057, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			i++;
		}
		localParameterValue = getEffectiveGroundDepthRange();
		if ((localParameterValue.isDefined()) && (localParameterValue.checkStatus() != 0))
		{
			ErrorProcessor.notifyError(22058, arrayOfObject, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			i++;
		}
		return i + super.sumBandValues(paramList);
	}

	/**
	 * Bands are refreshed before any updater runs. Updaters that are not SnowModelBase2 throw
	 * ClassCastException at the cast and are skipped, and a ClassCastException thrown inside
	 * update2 is swallowed the same way.
	 */
	protected void runUpdates()
	{
		refreshBands();
		Iterator localIterator = getUpdaters().iterator();
		while (localIterator.hasNext())
			try
			{
				((SnowModelBase2)localIterator.next()).update2();
			}
			catch (ClassCastException localClassCastException)
			{
				// updaters of other types are skipped
			}
	}

	/**
	 * Each setter forwards its text to the parameter set and returns the status code it gets back
	 * unchanged.
	 */
	public int setNewSnowAlbedo(String paramString)
	{
		return this.parameters.setNewSnowAlbedo(paramString);
	}

	public int setRainThresholdTemp(String paramString)
	{
		return this.parameters.setRainThresholdTemp(paramString);
	}

	public int setSnowThresholdTemp(String paramString)
	{
		return this.parameters.setSnowThresholdTemp(paramString);
	}

	public int setEffectiveGroundDepth(String paramString)
	{
		return this.parameters.setEffectiveGroundDepth(paramString);
	}

	public int setCapillaryRetention(String paramString)
	{
		return this.parameters.setCapillaryRetention(paramString);
	}

	public int setSnowHydrConductivity(String paramString)
	{
		return this.parameters.setSnowHydrConductivity(paramString);
	}

	/**
	 * getValue and getSeries look up one parameter's range value and its bounds format in the
	 * parameter set.
	 */
	@Override
	public ParameterValue getValue(ModelParameter paramModelParameter)
	{
		return this.parameters.getParameterRange(paramModelParameter);
	}

	@Override
	public int setValue(ModelParameter paramModelParameter, HecDouble paramHecDouble)
	{
		return this.parameters.setParameter(paramModelParameter, paramHecDouble);
	}

	@Override
	public int setParameter(Parameter2 paramParameter2, String paramString)
	{
		return this.parameters.setParameter(paramParameter2, paramString);
	}

	@Override
	public List getItems()
	{
		return this.parameters.getAllParameters();
	}

	@Override
	public ParameterFormat getSeries(ModelParameter paramModelParameter)
	{
		return this.parameters.getParameterBounds(paramModelParameter);
	}

	public static Parameter2 createParameter(String paramString, int paramInt)
	{
		return SnowParameters.createParameter(paramString, paramInt);
	}

	/**
	 * These getters return the same ParameterValue objects as the matching Range getters.
	 */
	public ParameterValue getNewSnowAlbedo()
	{
		return getNewSnowAlbedoRange();
	}

	public ParameterValue getRainThresholdTemp()
	{
		return getRainThresholdTempRange();
	}

	public ParameterValue getSnowThresholdTemp()
	{
		return getSnowThresholdTempRange();
	}

	public ParameterValue getSnowHydrConductivity()
	{
		return getSnowHydrConductivityRange();
	}

	public ParameterValue getCapillaryRetention()
	{
		return getCapillaryRetentionRange();
	}

	public ParameterValue getEffectiveGroundDepth()
	{
		return getEffectiveGroundDepthRange();
	}
}
