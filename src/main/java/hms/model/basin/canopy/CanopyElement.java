/*
 * Models a canopy whose storage fills with precipitation up to a capacity set by a pluggable
 * interception model and empties by evaporation, while a pluggable crop coefficient scales
 * potential ET. The element owns one interception model and one crop coefficient. It creates,
 * copies and disposes them, and forwards run setup, time steps, data collections and gage or grid
 * renames to both. A run goes through setInitialStorage (cold or hot start), then applyTimeStep,
 * computeEtAt and computeStep, which move currentStorage and report any excess above capacity.
 * Listeners hear method and storage-range changes through DynamicCanopyListener callbacks.
 */
package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.evapotranspiration.EtMethod;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
  * This class provides a canopy mover with a discrete capacity to
  * hold precipitation on the surface until the point when it is
  * transpired to the atmosphere.
  */

public class CanopyElement
	extends Canopy
	{
	// -- PARAMETER --

	private static final ModelParameter initialStorageParameter =
		new ModelParameter(DynamicCanopyParameterType.INITIAL_STORAGE,
			new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL,
				"%", "%"));

	/**
	 * Templates that findParameter copies per index; the static block registers only the
	 * initial-storage parameter.
	 */
	private static List parameterRegistry = new ArrayList();

	static
		{
		parameterRegistry.add(initialStorageParameter);
		}

	// -- INSTANCE VARIABLES --

	/** Storage parameter */
	private ModelParameter storageParameter;
	/**
	 * Multiplies the computed cold-start storage in setInitialStorage; 1.0 leaves it unscaled.
	 */
	private double initialStorageFactor;
	/**
	 * Multiplies the interception capacity, both in getStorageCapacity and in the cold-start
	 * storage.
	 */
	private double storageCapacityFactor;
	/**
	 * Storage read from a restart record by loadParameters and used as currentStorage on a hot
	 * start. It stays 0.0 until such a record is read, and the copy constructor does not copy it.
	 */
	private double saved;

	/** Crop coefficient data */
	private CropCoefficientBase cropCoefficient;

	/** Interception value */
	private InterceptionCapacityModel interception;

	// -- CONSTRUCTORS --

	public CanopyElement(BasinElement2 basinContext)
		{
		super(basinContext);
		// The owner's index selects which instance of the initial-storage template this element
		// uses.
		int index = owner.getIndex();
		storageParameter = new ModelParameter(initialStorageParameter, index);
		initialStorageFactor = 1.0;
		storageCapacityFactor = 1.0;

		// The defaults are a fixed interception capacity and a time-series crop coefficient. Both
		// fields are still null here, so the create methods build new objects without disposing
		// anything.
		interception =
			createInterception(InterceptionCapacityMethod.FIXED);

		cropCoefficient =
			createCropCoefficient(CropCoefficientMethod.TIME_SERIES);
		}

	public CanopyElement(CanopyElement m, BasinElement2 context)
		{
		super(m, context);
		// The interception and crop coefficient are rebuilt with type-specific copy constructors
		// that take this element as their new owner, so the two canopies do not share them.
		storageParameter = new ModelParameter(m.getStorageParameter());
		initialStorageFactor = m.initialStorageFactor;
		storageCapacityFactor = m.storageCapacityFactor;

		interception = copyInterception(m.getInterception());
		cropCoefficient = copyCropCoefficient(m.getCropCoefficient());
		}

	// -- SUPERCLASS OVERRIDES --

	@Override
	public void dispose()
		{
		super.dispose();

		// Each component is nulled after disposal, so a repeated dispose skips it.
		if (cropCoefficient != null)
			{
			cropCoefficient.dispose();
			cropCoefficient = null;
			}

		if (interception != null)
			{
			interception.dispose();
			interception = null;
			}
		}

	// -- IMPLEMENTATION --

	@Override
	public CanopyMethod getCanopyMethod()
		{ return CanopyMethod.DYNAMIC; }

	/**
	 * Access to the storage parameter is synchronized on this element, as are the component
	 * getters and the method setters.
	 */
	private synchronized ModelParameter getStorageParameter()
		{ return storageParameter; }

	/**
	 * Returns a new ParameterValue built from the stored one, so callers get their own instance.
	 */
	public ParameterValue getStorageRange()
		{ return new ParameterValue(getStorageParameter().getValue()); }

	public int indexOfName(String name)
		{ return applyString(getStorageParameter(), name); }

	public int setStorage(HecDouble storage)
		{ return applyDouble(getStorageParameter(), storage); }

	/**
	 * Both factor setters mark the parent basin element changed.
	 */
	public void setInitialStorageFactor(double factor)
		{
		initialStorageFactor = factor;
		getParent().markChanged();
		}

	public void setStorageCapacityFactor(double factor)
		{
		storageCapacityFactor = factor;
		getParent().markChanged();
		}

	// -- INTERCEPTION --

	public synchronized InterceptionCapacityModel getInterception()
		{ return interception; }

	/**
	 * This method considers the interception value to be critically
	 * important.
	 */
	public synchronized void setInterceptionMethod(InterceptionCapacityMethod
		method)
		{
		// Selecting the current method does nothing and sends no notification. Otherwise
		// createInterception disposes the old model before listeners are told of the new one.
		if (interception.getMethod().equals(method))
			{ return; }

		interception = createInterception(method);
		notifyInterceptionChanged(interception);
		}

	/**
	 * Create a new interception method.
	 * Dispose the old one if its type is changed.
	 */
	public synchronized InterceptionCapacityModel
		createInterception(InterceptionCapacityMethod method)
		{
		// When the requested method matches, the existing model is returned untouched. Otherwise
		// the old model is disposed and the field cleared before the switch, so an unsupported
		// method throws with no interception set.
		if (interception != null)
			{
			if (interception.getMethod().equals(method))
				{ return interception; }

			interception.dispose();
			interception = null;
			}

		switch (method)
			{
			case FIXED:
			  interception = new FixedInterceptionCapacity(this);
			  break;
			case NONE:
			  interception = new NoneInterceptionMethod(this);
			  break;
			default:
				throw new IllegalArgumentException("Interception Capacity method: " +
					method);
			}

		return interception;
		}


	/**
	 * Create a copy of a new InterceptionCapacityModel
	 */
	private InterceptionCapacityModel
		copyInterception(InterceptionCapacityModel m)
		{
		// A null source yields null; otherwise the copy has the same method as the source.
		InterceptionCapacityModel newModel = null;
		if (m != null)
			{
			InterceptionCapacityMethod method = m.getMethod();
			switch (method)
				{
				case FIXED:
				  newModel = new FixedInterceptionCapacity((FixedInterceptionCapacity) m, this);
				  break;
				case NONE:
				  newModel = new NoneInterceptionMethod((NoneInterceptionMethod) m, this);
				  break;
				default:
					throw new IllegalArgumentException("Interception Capacity method: " +
						method);
				}
			}
		return newModel;
		}

	// -- CROP COEFFICIENT --

	public synchronized CropCoefficientBase getCropCoefficient()
		{ return cropCoefficient; }

	/**
	 * Unlike setInterceptionMethod, this tolerates a null current crop coefficient and then
	 * creates one.
	 */
	public synchronized void setCropCoefficientMethod(CropCoefficientMethod method)
		{
		if (cropCoefficient != null)
			{
			if (cropCoefficient.getMethod().equals(method))
				{ return; }
			}

		cropCoefficient = createCropCoefficient(method);
		notifyCropCoefficientChanged(cropCoefficient);
		}

	private synchronized CropCoefficientBase
		createCropCoefficient(CropCoefficientMethod method)
		{
		if (cropCoefficient != null)
			{
			if (cropCoefficient.getMethod().equals(method))
				{ return cropCoefficient; }
			cropCoefficient.dispose();
			cropCoefficient = null;
			}

		switch (method)
			{
			case TIME_SERIES:
				cropCoefficient = new TimeSeriesCropCoefficient(this);
				break;
			case VARIABLE_GRID:
				cropCoefficient = new VariableGridCropCoefficient(this);
				break;
			// Both an unspecified and an explicit NONE method get the NoneCropCoefficientMethod
			// object.
			case UNSPECIFIED:
			case NONE:
				cropCoefficient = new NoneCropCoefficientMethod(this);
				break;
			default:
				throw new IllegalArgumentException("Crop Coefficient method: " +
					method);
			}

		return cropCoefficient;
		}

	public CropCoefficientBase copyCropCoefficient(CropCoefficientBase crop)
		{
		// A null source returns null. Only time-series, variable-grid and NONE sources are copied;
		// any other method throws.
		CropCoefficientBase newCrop = null;
		if (crop != null)
			{
			CropCoefficientMethod method = crop.getMethod();
			switch (method)
				{
				case TIME_SERIES:
					newCrop = new TimeSeriesCropCoefficient(
						(TimeSeriesCropCoefficient) crop, this);
					break;
				case VARIABLE_GRID:
					newCrop = new VariableGridCropCoefficient(
						(VariableGridCropCoefficient) crop, this);
					break;
				case NONE:
					newCrop = new NoneCropCoefficientMethod(
						(NoneCropCoefficientMethod) crop, this);
					break;
				default:
					throw new IllegalArgumentException("Crop Coefficient method: " +
						method);
				}
			} // if not null
		return newCrop;
		}

	// -- LISTENERS --

	private void notifyCropCoefficientChanged(CropCoefficientBase newCrop)
		{
		// General observers are notified first. The loop then walks a copy of the listener list
		// and, through the caught ClassCastException, skips each observer that is not a
		// DynamicCanopyListener.
		notifyListeners();
		Iterator<CanopyObserver> i =
			copyListeners().iterator();
		while (i.hasNext())
			{
			try
				{
				DynamicCanopyListener m =
					(DynamicCanopyListener) i.next();
				m.onCropCoefficientChanged(newCrop);
				}
			catch (ClassCastException ex)
				{}
			}
		}

	/**
	 * Uses the same pattern as the crop coefficient notification, reporting the new interception
	 * model instead.
	 */
	private void notifyInterceptionChanged(InterceptionCapacityModel newModel)
		{
		notifyListeners();
		Iterator<CanopyObserver> i =
			copyListeners().iterator();
		while (i.hasNext())
			{
			try
				{
				DynamicCanopyListener c = (DynamicCanopyListener) i.next();
				c.onInterceptionChanged(newModel);
				}
			catch (ClassCastException ex)
				{}
			}
		}

	// -- IMPLEMENTATION --

	/**
	 * Copy the storage, crop coefficient and interception of another
	 * dynamic canopy into this one.
	 */
	@Override
	public void copyFrom(Canopy originalCanopy)
		{
	 	// A canopy of any other class is ignored, and this one is left unchanged.
	 	if (!(originalCanopy instanceof CanopyElement)) {
	 		return;
		}
	 	
	 	CanopyElement m = (CanopyElement) originalCanopy;

		// storage parameter
		ParameterValue param = m.getStorageRange();
		// The storage value goes through setStorage. The crop coefficient and interception are
		// then copied into the objects this canopy already holds rather than replaced.
		setStorage(param.getValue());

		// crop coefficient
		getCropCoefficient().copyFrom(m.getCropCoefficient());

		// interception
		getInterception().assign(m.getInterception());
		}

	/**
	 * Set current run index.
	 * Don't delegate down to the parameter record.
	 * The canopy has more data to be changed.
	 */
	@Override
	public void setIndex(int index) {
		// Run index changes go to the crop coefficient and interception through selectIndex; the
		// storage parameter keeps its index.
		selectIndex(index);
	}

	
	public void selectIndex(int index)
		{
		getCropCoefficient().setStepIndex(index);
		getInterception().setCapacityIndex(index);
		}


	/**
	 * Get the total number of validation errors.
	 */
	@Override
	public int validate()
		{
		// Each missing component reports an error and adds one; a present component adds its own
		// getCount. For example, a base count of 0, a missing crop coefficient and an interception
		// reporting 2 give 3.
		int errs = super.validate();

		Object [] arr =
			new Object[] { getParent().getName() };

		if (getCropCoefficient() == null)
			{
			ErrorProcessor.notifyError
				(45000, arr,
				 ErrorLevel.ERROR,
				 ErrorDestination.DISPLAYLIST);
			errs++;
			}
		else
			{
			errs += getCropCoefficient().getCount();
			}

		if (getInterception() == null)
			{
			ErrorProcessor.notifyError
				(45001, arr,
				 ErrorLevel.ERROR,
				 ErrorDestination.DISPLAYLIST);
			errs++;
			}
		else
			{
			errs += getInterception().getCount();
			}

		return errs;
		}

	/**
	 * Used in writing summary response files.
	 */
	@Override
	public synchronized void printSummary(PrintWriter pw)
		{
		super.printSummary(pw);

		// The summary is written in order: base canopy lines, storage value, crop coefficient,
		// interception, then the end marker.
		getStorageParameter().writeValue(pw);

		getCropCoefficient().writeSummary(pw);
		getInterception().writeSummary(pw);

		pw.println("     End Canopy:");
		}


	/**
	 * Reads the canopy parameters from the property records up to the
	 * end of the canopy.
	 */
	@Override
	public void applyUptakeParameter(List props)
		{
		super.applyUptakeParameter(props);

		ParameterValue parseValue = new ParameterValue();
		parseValue.setParseMode(2);

		Iterator i = props.iterator();

		while (i.hasNext())
			{
			PropertyRecord r = (PropertyRecord) i.next();
			// Records already consumed, by the base class or by a component reading the same list,
			// are skipped.
			if (r.used)
				{ continue; }

			DynamicCanopyParameterType p =
				DynamicCanopyParameterType.fromNoBlanksString(r.key);

			boolean success = false;

			// Only the initial-storage key is handled through the parameter type; every other key
			// falls through to the string checks below.
			switch (p)
				{
				case INITIAL_STORAGE:
				  setStorage(ModelParameter.parseNumber(r.value));
				  success = true; break;
				default:
					success = false;
				}

			if (success)
				{
				r.used = true;
				continue;
				}

			if (r.key.equalsIgnoreCase("CropCoefficientMethod"))
				{
				// The method is switched first so that the new crop coefficient reads the records.
				// It receives the whole list and marks what it uses.
				setCropCoefficientMethod(
					CropCoefficientMethod.fromString(r.value));
				r.used = true;
				getCropCoefficient().applyParameters(props);
				}
			else if (r.key.equalsIgnoreCase("InterceptionCapacityMethod"))
				{
				setInterceptionMethod(
					InterceptionCapacityMethod.fromString(r.value));
				r.used = true;
				getInterception().assignList(props);
				}
			else if (r.key.equalsIgnoreCase("EndCanopy"))
				{
				// EndCanopy ends parsing, so records after the canopy block stay unconsumed for
				// later readers.
				r.used = true;
				break;
				}
			}
		}

	// -- RESTART --

	@Override
	public int printHeader(PrintWriter writer)
		{
		super.printHeader(writer);
		// The value written here is read back by loadParameters into the hot-start value.
		writer.println("    " + "Canopy Storage: " +
			Double.toString(currentStorage));
		// Returns 0 whatever was written.
		writer.println("  " + "End Canopy:");
		return 0;
		}

	@Override
	public int loadParameters(List props)
		{
		// CanopyStorage sets the hot-start value and EndCanopy stops the scan; the method always
		// returns 0.
		int cnt = props.size();
		for (int i = 0; i < cnt; i++)
			{
			PropertyRecord prop = (PropertyRecord) props.get(i);

			if (prop.used)
				{ continue; }

			if (prop.key.equalsIgnoreCase("CanopyStorage"))
				{
				saved = Double.parseDouble(prop.value);
				prop.used = true;
				}
			else if (prop.key.equalsIgnoreCase("EndCanopy"))
				{
				prop.used = true;
				break;
				}
			}
		return 0;
		}

	// -- RUNS --

	/**
	 * Don't delegate down to the parameter record.
	 * The canopy has more data to be changed.
	 */
	@Override
	public void updateSeries()
		{
		super.updateSeries();
		// Both components are reset after the base update.
		getCropCoefficient().reset();
		getInterception().reset();
		}

	/**
	 * @param isHotStart If true, start with saved value
	 */
	@Override
	public void clearStorage(boolean resetCurrent) {
		// The flag is passed straight through as the hot-start choice.
		setInitialStorage(resetCurrent);
	}

	
	public void setInitialStorage(boolean isHotStart)
		{
		if (isHotStart)
			{
			// A hot start resumes from the value read by loadParameters.
			currentStorage = saved;
			}
		else
			{
			// Cold start example: capacity 2.0, capacity factor 1.0, a storage parameter of 50 and
			// an initial factor of 1.0 give storage 0.5 × 2.0 × 1.0 = 1.0.
			double capacity =
				getInterception().getCapacity()
					* storageCapacityFactor;
			double percentFull = 0.01 * getStorageParameter().getValue().getValue2();
			currentStorage = (percentFull * capacity)
				* initialStorageFactor;
			}
		}

	// -- PROCESSING --

	/**
	 * Update the interception values.
	 * Don't delegate storage down to the parameter
	 * as the canopy has more data than the one parameter.
	 */
	@Override
	public int applyTimeStep
		(int stepCount, HecTime stepTime, int currentIndex)
		{
		// Only the two components advance here; storage is not changed. Always returns 0.
		getCropCoefficient().updateStep(stepCount, stepTime, currentIndex);
		getInterception().updateForTime(stepCount, stepTime, currentIndex);
		return 0;
		}

	/**
	 * Get the evaporation value.
	 * Multiply by the crop coefficient.
	 */
	@Override
	public double computeEtAt(int i, HecTime time, int interval)
		{
		EtMethod em = getEtModel();

		// The crop coefficient becomes the ET model's area factor only when that model is enabled.
		// The computed ET is also stored through setCapacity before it is returned.
		if (em.isEnabled())
			{
			em.setAreaFactor(
				getCropCoefficient().computeCoefficient(time, 0));
			}

		em.computeEtStep(i, time, interval);
		
		double value = em.getEtValue();
		setCapacity(value);
		return value;
		}

	/**
	 * Perform the interception with a potential Uptake (ET)
	 * method. Modifies instance values.
	 */
	@Override
	public int computeStep(double timeStep, double precipitation, double potentialEt)
		{
		double interceptedEt = 0;
		double canopyEt = 0;
		double newPotentialEt = 0;

		if (precipitation > 0)
			{
			// The precipitation argument is added to storage as input; non-positive values add nothing.
			currentStorage += precipitation;
			}

		// A locked canopy that is not checked skips evaporation and plant uptake, so only
		// precipitation and the capacity spill change its storage.
		if (!isLocked()
			|| isChecked())
			{

			// evaporate from storage, maxing out at the present value
			if (potentialEt > 0)
				{
				// Example: storage 0.5 and potential ET 0.4 evaporate 0.4 and leave 0.1, with no
				// ET remaining. Storage 0.1 and potential ET 0.4 evaporate 0.1, empty the storage
				// and pass 0.3 on to plant uptake.
				if (currentStorage > potentialEt)
					{
					interceptedEt = potentialEt;

					currentStorage -= interceptedEt;
					newPotentialEt = 0;
					}
				else
					{
					interceptedEt = currentStorage;
					currentStorage = 0;
					newPotentialEt = potentialEt - interceptedEt;
					}
				}

			// Plant uptake draws on the ET left after canopy evaporation, and its amount is
			// removed from that remainder.
			double plantUptake = getUptake().computeUptakeRate(newPotentialEt);

			newPotentialEt -= plantUptake;

			canopyEt = plantUptake;
			}

		// Canopy evaporation and plant uptake are summed before they are reported.
		interceptedEt += canopyEt;

		setPotentialEt(interceptedEt);
		setCanopyEt(newPotentialEt);

		double maxStorage = getStorageCapacity();
		double excess = 0;

		// Storage above capacity spills as excess: capacity 0.08 and storage 0.1 give excess 0.02
		// and leave storage at 0.08. Otherwise the excess is 0.
		if (currentStorage > maxStorage)
			{
			excess = currentStorage - maxStorage;
			currentStorage = maxStorage;
			}

		setExcess(excess);

		return 0;
		}
	
	/**
	 * Rate that fills the remaining canopy storage in the given time.
	 */
	@Override
	public double computeRate(double normalRate, double timeStep)
		{
		// Example: capacity 1.0, storage 0.4 and time step 2 give 0.3. When storage is at or above
		// capacity, or the step is not positive, the normal rate is returned.
		double availableRate = normalRate;
		if (timeStep > 0)
			{
			final double maxStorage = getStorageCapacity();
			final double deficitStorage = maxStorage - currentStorage;
			if (deficitStorage > 0)
				{
				availableRate = deficitStorage / timeStep;
				}
			}
		return availableRate;
		}

	/**
	 * Storage capacity of the interception method.
	 */
	public double getStorageCapacity()
		{
		// The storage capacity factor is applied here as in setInitialStorage.
		double maxStorage =
			getInterception().getCapacity() * storageCapacityFactor;
		return maxStorage;
		}

	/**
	 * Limits the uptake rate by the canopy storage and the plant uptake.
	 */
	@Override
	public double computeUptake(double uptakeRate, double storageRate)
		{
		// The storage limit applies only when storageRate is positive and storage exceeds 0.0254;
		// storage 1.0 and rate 0.5 cap the uptake at 2.0. The plant uptake model's limit is then
		// applied as well, and the smaller value wins.
		double retval = uptakeRate;
		// adjust for the maximum demand that could occur from canopy evaporation
		if (storageRate > 0 && currentStorage > 0.00254)
			{
			double capac = (currentStorage / storageRate);
			retval = Math.min(capac, uptakeRate);
			}

		double capac = getUptake().computeUptake(uptakeRate, storageRate);
		retval = Math.min(capac, retval);

		return retval;
		}

	// -- OBSERVERS --

	/**
	 * Event notification handler for a change in the parameter value.
	 * The Canopy method should notify its listeners that the canopy
	 * storage range has changed.
	 */
	@Override
	public void updateParameter(ModelParameter mp) {
		onParameterChanged(mp);
	}

	
	protected void onParameterChanged(ModelParameter param)
		{
		// The base class applies the change first. Each listener then receives the same copied
		// value, and only an initial-storage change produces a callback.
		super.applyChange(param);
		List<CanopyObserver> listeners = copyListeners();

		ParameterValue newValue =
			new ParameterValue(param.getValue());
		DynamicCanopyParameterType pt =
			(DynamicCanopyParameterType) param.getType();
		Iterator<CanopyObserver> i = listeners.iterator();
		while (i.hasNext())
			{
			try
				{
				DynamicCanopyListener listener =
					(DynamicCanopyListener) i.next();
				switch (pt)
					{
					case INITIAL_STORAGE:
					  listener.onStorageRangeChanged(newValue);
					  continue;
					}
				}
			catch (ClassCastException ex)
				{ continue; }
			}
		}

	// -- PARAMETER INTERFACE --

	@Override
	public int applyParameterDouble(ModelParameter mp, HecDouble value) {
		return setParameterValue(mp, value);
	}

	
	public int setParameterValue(ModelParameter param, HecDouble index)
		{
		// Returns 1 for a handled canopy parameter and 0 for a parameter of another type; any
		// other dynamic-canopy type throws. The two factor types use the plain double of the
		// value.
		int changes = 0;
		if (param.getType() instanceof DynamicCanopyParameterType)
			{
			DynamicCanopyParameterType pt =
				(DynamicCanopyParameterType) param.getType();
			switch (pt)
				{
				case INITIAL_STORAGE:
				  setStorage(index); changes++;
				  break;
				case INITIAL_STORAGE_SF:
				  setInitialStorageFactor(index.value()); changes++; break;
				case STORAGE_CAPACITY_SF:
				  setStorageCapacityFactor(index.value()); changes++; break;
				default:
					throw new IllegalArgumentException("parameter type = " + pt);
				}
			}
		return changes;
		}

	@Override
	public ParameterValue getParameterValue(ModelParameter mp) {
		return getParameterRange(mp);
	}

	
	public ParameterValue getParameterRange(ModelParameter desiredParam)
		{
		// A parameter of another type gets an empty ParameterValue; only initial storage has a
		// range here.
		ParameterValue returnVal = new ParameterValue();
		if (desiredParam.getType() instanceof DynamicCanopyParameterType)
			{
			DynamicCanopyParameterType pt =
				(DynamicCanopyParameterType) desiredParam.getType();
			switch (pt)
				{
				case INITIAL_STORAGE:
				  returnVal = getStorageRange();
				  break;
				default:
					throw new IllegalArgumentException("parameter type = " + pt);
				}
			}
		return returnVal;
		}

	@Override
	public ParameterOwner getParameterOwner(ModelParameter desiredParam)
		{
		// This element owns every dynamic-canopy parameter; any other type returns null.
		ParameterOwner owner = null;
		if (desiredParam.getType() instanceof DynamicCanopyParameterType)
			{
			return this;
			}
		return owner;
		}

	@Override
	public List getParameters()
		{
		// Each of the parameter lists is a new list that holds only the storage parameter.
		List r = new ArrayList();
		r.add(getStorageParameter());
		return r;
		}

	@Override
	public List getMethodParameters()
		{
		List r = new ArrayList();
		r.add(getStorageParameter());
		return r;
		}

	@Override
	public List getInputParameters()
		{
		List r = new ArrayList();
		r.add(getStorageParameter());
		return r;
		}

	@Override
	public List getOutputParameters()
		{
		List r = new ArrayList();
		r.add(getStorageParameter());
		return r;
		}

	@Override
	public ParameterFormat getParameterFormat(ModelParameter desiredParam)
		{
		// The range is looked up first, so an unsupported dynamic-canopy type already throws
		// there.
		ParameterValue range = getParameterRange(desiredParam);
		ParameterFormat format = new ParameterFormat(range);

		if (desiredParam.getType() instanceof DynamicCanopyParameterType)
			{
			DynamicCanopyParameterType pt =
				(DynamicCanopyParameterType) desiredParam.getType();
			switch (pt)
				{
				case INITIAL_STORAGE:
					format.setFirstValue(0.001, 3);
				  break;
				default:
					throw new IllegalArgumentException("parameter type = " + pt);
				}
			}

		return format;
		}

	@Override
	public List getOptionalParameters()
		{
		List returnval = new ArrayList();
		returnval.add(createParameter(
			SimpleCanopyParameterType.INITIAL_STORAGE_SF));
		returnval.add(createParameter(
			SimpleCanopyParameterType.STORAGE_CAPACITY_SF));
		return returnval;
		}

	public static Parameter2 findParameter(String parameterName, int index)
		{
		// Matching is case-insensitive on the internal name and returns a fresh copy of the
		// template for the given index; an unknown name throws.
		Iterator i = parameterRegistry.iterator();
		while (i.hasNext())
			{
			Parameter2 param = (Parameter2) i.next();
			if (param.getInternalName().equalsIgnoreCase(parameterName) &&
				param instanceof ModelParameter)
				{
				Parameter2 p = new ModelParameter((ModelParameter) param,
					index);
				return p;
				}
			}
		throw new IllegalArgumentException(parameterName +
			" is not a valid DynamicCanopy parameter");
		}

	// -- DATA RECORDS --

	@Override
	public void setDataCollection(DataCollection dc)
		{
		// The data collection is passed to both components after the base class has it.
		super.setDataCollection(dc);
		getCropCoefficient().setDataCollection(dc);
		getInterception().acceptData(dc);
		}

	// -- GAGE REFERENCES --

	@Override
	public int renameGage
		(String old, String replacement, TimeSeriesGageType type)
		{
		// The result sums the counts reported by the base class, the crop coefficient and the
		// interception. The gage and grid methods below combine their counts the same way.
		return super.renameGage(old, replacement, type)
			+ getCropCoefficient().renameGage(old, replacement, type)
			+ getInterception().renameGage(old, replacement, type);
		}

	@Override
	public int clearGage(String name, TimeSeriesGageType type)
		{
		return super.clearGage(name, type)
			+ getCropCoefficient().clearGage(name, type)
			+ getInterception().clearGage(name, type);
		}

	// -- GRID REFERENCES --

	@Override
	public int renameGrid
		(String old, String replacement, ParameterGridType  type)
		{
		return super.renameGrid(old, replacement, type)
			+ getCropCoefficient().renameGrid(old, replacement, type)
			+ getInterception().renameGrid(old, replacement, type);
		}

	@Override
	public int clearGrid(String name, ParameterGridType type)
		{
		return super.clearGrid(name, type)
			+ getCropCoefficient().clearGrid(name, type)
			+ getInterception().clearGrid(name, type);
		}
	}
