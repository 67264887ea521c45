package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.PairedDataReference;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gridded Simple Canopy
 */
public class GriddedCanopy extends Canopy
{
	/**
	 * Template for initial storage in percent. Every instance copies it with its own index.
	 */
	private final static ModelParameter INITIAL_STORAGE_PARAMETER = new ModelParameter(
		GriddedSimpleCanopyParameterType.INITIAL_STORAGE,
		new ParameterValue(0.0, 100.0, 2,
		                   DimensionType.NON_DIMENSIONAL, "%", "%")); //$NON-NLS-2$ //$NON-NLS-1$

	/**
	 * Static list that findParameter searches; it holds only the initial storage template.
	 */
	private static List parameters;
	static
	{
		parameters = new ArrayList();
		parameters.add(INITIAL_STORAGE_PARAMETER);
	}

	private ModelParameter storageParameter;
	private String capacityGrid;
	private String cropGrid;
	private ParameterGrid capacityData;
	private ParameterGrid cropData;
	private CanopyDataListener capacityBinding;
	private CanopyDataListener cropBinding;
	private boolean noCropCoefficient;

	/**
	 * @param basin ancestor basin
	 */
	public GriddedCanopy(BasinElement2 basin)
	{
		super(basin);
		final int canopyNumber = basin.getIndex();
		// The storage parameter is copied from the shared template and tagged with this basin's
		// canopy index.
		storageParameter = new ModelParameter(INITIAL_STORAGE_PARAMETER, canopyNumber);
		capacityGrid = "";
		capacityData = null;
		capacityBinding = null;
		cropGrid = "";
		cropData = null;
		cropBinding = null;
	}

	/**
	 * @param other   model to copy
	 * @param basin   ancestor basin
	 */
	public GriddedCanopy(GriddedCanopy other, BasinElement2 basin)
	{
		super(other, basin);
		// The cached grids start out null, so the copy resolves its grids by name itself. A
		// binding is made only when the named grid exists.
		storageParameter = new ModelParameter(other.getStorageParameter());
		capacityGrid = other.getCapacityGrid();
		capacityData = null;
		capacityBinding = null;
		cropGrid = other.getCropGrid();
		cropData = null;
		cropBinding = null;
		if ((capacityGrid != null) && (capacityGrid.length() > 0))
		{
			ParameterGrid grid = DataManager.findParameterGrid(capacityGrid,
			                                                   ParameterGridType.STORAGE_CAPACITY);
			if (grid != null)
			{
				capacityBinding = new CanopyDataListener(this, grid);
			}
		}

		if ((cropGrid != null) && (cropGrid.length() > 0))
		{
			ParameterGrid grid = DataManager.findParameterGrid(cropGrid,
			                                                   ParameterGridType.CROP_COEFFICIENT);
			if (grid != null)
			{
				cropBinding = new CanopyDataListener(this, grid);
			}
		}
	}

	@Override
	public synchronized void dispose()
	{
		if (capacityBinding != null)
		{
			capacityBinding.release();
			capacityBinding = null;
		}
		capacityData = null;
		if (cropBinding != null)
		{
			cropBinding.release();
			cropBinding = null;
		}
		cropData = null;
		super.dispose();
	}


	@Override
	public CanopyMethod getCanopyMethod()
	{
		return CanopyMethod.GRIDDED_SIMPLE;
	}

	private synchronized ModelParameter getStorageParameter()
	{
		return storageParameter;
	}

	/**
	 * @return name of grid containing storage capacity
	 */
	public synchronized String getCapacityGrid()
	{
		return capacityGrid;
	}

	/**
	 * @return name of grid containing crop coefficient
	 */
	public synchronized String getCropGrid()
	{
		return cropGrid;
	}

	public int lookupIndex(String name)
	{
		return applyString(getStorageParameter(), name);
	}

	public int lookupIndexByValue(HecDouble value)
	{
		return applyDouble(getStorageParameter(), value);
	}


	public ParameterValue getDimension()
	{
		// Returns a new ParameterValue built from the current storage value.
		return new ParameterValue(getStorageParameter().getValue());
	}

	/**
	 * @param name the capacity grid(s) to use
	 */
	public synchronized void setCapacityGrid(String name)
	{
		// An unchanged name returns early, so the binding is not rebuilt and listeners are not
		// notified. If either name is null, the grid is always reassigned.
		if ((capacityGrid != null) && (name != null)
			&& (DataUtil.getNameComparator().compare(capacityGrid, name) == 0))
		{
			return;
		}

		// The cached grid and the old binding are dropped before the new grid is bound. This keeps
		// a listener on the previous grid from remaining attached to this canopy.
		capacityGrid = name;
		capacityData = null;
		if (capacityBinding != null)
		{
			capacityBinding.release();
			capacityBinding = null;
		}
		if ((capacityGrid != null) && (capacityGrid.length() > 0))
		{
			ParameterGrid grid = DataManager.findParameterGrid(capacityGrid,
			                                                   ParameterGridType.STORAGE_CAPACITY);
			if (grid != null)
			{
				capacityBinding = new CanopyDataListener(this, grid);
			}
		}
		// Listeners receive the capacity grid name through setLabel. The crop grid name goes
		// through setDescription.
		propagateCapacityGrid(capacityGrid);
	}

	/**
	 * @param name the crop coefficient grid(s) to use
	 */
	public synchronized void setCropGrid(String name)
	{
		if ((cropGrid != null) && (name != null)
			&& (DataUtil.getNameComparator().compare(cropGrid, name) == 0))
		{
			return;
		}

		cropGrid = name;
		cropData = null;
		if (cropBinding != null)
		{
			cropBinding.release();
			cropBinding = null;
		}

		if ((cropGrid != null) && (cropGrid.length() > 0))
		{
			// The flag depends only on whether a name is given, not on whether that grid exists.
			setNoCropCoefficient(false);
			ParameterGrid grid = DataManager.findParameterGrid(cropGrid,
			                                                   ParameterGridType.CROP_COEFFICIENT);
			if (grid != null)
			{
				cropBinding = new CanopyDataListener(this, grid);
			}
		}
		else
		{
			setNoCropCoefficient(true);
		}
		propagateCropGrid(cropGrid);
	}

	/**
	 * @param newState true if there is no crop coefficient
	 */
	private void setNoCropCoefficient(boolean newState)
	{
		noCropCoefficient = newState;
	}

	/**
	 * @return  true if there is no crop coefficient
	 */
	private boolean isNoCropCoefficient()
	{
		return noCropCoefficient;
	}

	@Override
	public int validate()
	{
		// Returns the parent's error count plus one for each error found here. Warnings are
		// reported but not counted.
		int errors = super.validate();

		Object[] params = new Object[1];
		params[0] = owner.getName();

		String gridName = getCapacityGrid();
		if (gridName.length() == 0)
		{
			// A missing capacity grid name counts as an error. A missing crop grid name only
			// raises a warning and falls back to a coefficient of 1.0.
			ErrorProcessor.notifyError(43100, params,
			                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else
		{
			// The lookup result is kept, so later getCapacity calls reuse the grid checked here.
			if (capacityData == null)
			{
				capacityData = DataManager.getParameterGridManager().findParameterGrid(gridName,
				                                                                       ParameterGridType.STORAGE_CAPACITY);
			}
			if (capacityData == null)
			{
				Object[] params2 = new Object[2];
				params2[0] = gridName;
				params2[1] = owner.getName();
				ErrorProcessor.notifyError(43101, params2,
				                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
			else if (!capacityData.isDataAvailable(true))
			{
				Object[] params2 = new Object[2];
				params2[0] = gridName;
				params2[1] = owner.getName();
				ErrorProcessor.notifyError(43102, params2,
				                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}

		gridName = getCropGrid();
		if (gridName.length() == 0)
		{
			ErrorProcessor.notifyError(43105, params,
			                           ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			setNoCropCoefficient(true);
		}
		else
		{
			setNoCropCoefficient(false);
			if (cropData == null)
			{
				cropData = DataManager.getParameterGridManager().findParameterGrid(gridName,
				                                                                   ParameterGridType.CROP_COEFFICIENT);
			}

			if (cropData == null)
			{
				Object[] params2 = new Object[2];
				params2[0] = gridName;
				params2[1] = owner.getName();
				ErrorProcessor.notifyError(43106, params2,
				                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
			else if (!cropData.isDataAvailable(true))
			{
				Object[] params2 = new Object[2];
				params2[0] = gridName;
				params2[1] = owner.getName();
				ErrorProcessor.notifyError(43107, params2,
				                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}

		// The initial storage must be both defined and pass its status check. Each failure adds
		// one error.
		ParameterValue dimension = getStorageParameter().getValue();
		if (!dimension.isDefined())
		{
			ErrorProcessor.notifyError(43103, params,
			                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else if (dimension.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(43104, params,
			                           ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}

		return errors;
	}

	@Override
	public int renameGrid(String oldName,
	                      String newName,
	                      ParameterGridType baseType)
	{
		int count = super.renameGrid(oldName, newName, baseType);

		// Only storage-capacity grids are matched here. The count grows by one when this canopy's
		// grid is renamed.
		if (baseType.equals(ParameterGridType.STORAGE_CAPACITY)
			&& DataUtil.getNameComparator().equals(oldName, getCapacityGrid()))
		{
			setCapacityGrid(newName);
			++count;
		}

		return count;
	}

	@Override
	public int clearGrid(String name,
	                     ParameterGridType baseType)
	{
		int count = super.clearGrid(name, baseType);

		// A cleared grid leaves the canopy with an empty capacity name, which validate
		// reports as an error.
		if (baseType.equals(ParameterGridType.STORAGE_CAPACITY)
			&& DataUtil.getNameComparator().equals(name, getCapacityGrid()))
		{
			setCapacityGrid("");
			++count;
		}

		return count;
	}

	/**
	 * Storage capacity at cell
	 * @param row  row of cell
	 * @param column column of cell
	 * @return storage capacity
	 */
	public double getCapacity(int row, int column)
	{
		// The grid is resolved by name on first use and then kept. setCapacityGrid and dispose set
		// it back to null, which forces a new lookup for the current name.
		if (capacityData == null)
		{
			String gridName = getCapacityGrid();
			capacityData = DataManager.getParameterGridManager().findParameterGrid(gridName,
			                                                                       ParameterGridType.STORAGE_CAPACITY);
		}
		if (capacityData != null)
		{
			return capacityData.getConvertedValue(row, column, getParent().getUnitSystem());
		}
		// Returned when no storage-capacity grid of that name is found; it equals
		// -Float.MAX_VALUE. Nothing is cached on failure, so every later call repeats the lookup.
		return -3.4028234663852886E38;
	}

	/**
	 * Crop coefficient at cell
	 * @param row  row of cell
	 * @param column column of cell
	 * @return crop coefficient, 1.0 if no crop coefficient grid is set
	 */
	public double getCropCoefficient(int row, int column)
	{
		// The flag starts false and only setCropGrid and validate change it. While it is
		// true, a neutral coefficient of 1.0 is returned without any grid lookup.
		if (isNoCropCoefficient())
		{
			return 1.0;
		}

		if (cropData == null)
		{
			String gridName = getCropGrid();
			cropData = DataManager.getParameterGridManager().findParameterGrid(gridName,
			                                                                   ParameterGridType.CROP_COEFFICIENT);
		}
		if (cropData != null)
		{
			return cropData.getConvertedValue(row, column, getParent().getUnitSystem());
		}
		// Same value as the capacity miss, returned when a crop coefficient grid is named but
		// cannot be found.
		return -3.4028234663852886E38;
	}

	@Override
	public synchronized void copyFrom(Canopy canopy)
	{
		if (canopy.getMethod().equals(CanopyMethod.GRIDDED_SIMPLE))
		{
			GriddedCanopy model = (GriddedCanopy) canopy;
			final String newCapacityGrid = model.getCapacityGrid();
			setCapacityGrid(newCapacityGrid);
			final String newCropGrid = model.getCropGrid();
			setCropGrid(newCropGrid);
			ParameterValue newStorage = model.getDimension();
			// Initial storage is taken by value, so this canopy keeps its own parameter object.
			// Canopies of any other method are ignored.
			lookupIndexByValue(newStorage.getValue());
		}
	}

	@Override
	public synchronized void setIndex(int newResolution)
	{
		// The storage is held in the unit system the subbasin hands on.
		getStorageParameter().setUnitSystem(newResolution);
	}

	@Override
	public void updateSeries()
	{
		super.updateSeries();
	}

	/**
	 * Ignored by the gridded canopy.
	 * @param newState new state
	 */
	@Override
	public void setFrozen(boolean newState)
	{
		// no effect on a gridded canopy
	}

	/**
	 * @param collector list of DataReferences
	 */
	@Override
	public void setDataCollection(DataCollection collector)
	{
		super.setDataCollection(collector);

		String capacityGridName = getCapacityGrid();
		// Only the capacity grid is added as a data reference, and only when a name is set.
		if ((capacityGridName != null) && (capacityGridName.length() > 0))
		{
			collector.add(new PairedDataReference(collector,
			                                      capacityGridName, ParameterGridType.STORAGE_CAPACITY));
		}
	}

	/**
	 * The grid cells keep the canopy storage, so the gridded canopy has none of its own to clear.
	 */
	@Override
	public void clearStorage(boolean resetCurrent)
	{
	}

	@Override
	public int computeStep(double timeStep, double precipitation, double potentialEt)
	{
		// Range checks do not apply to this canopy; every call reports an error and returns -1.
		ErrorProcessor.notifyError(42492, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
	}

	/**
	 * @param out file to print to
	 */
	@Override
	public synchronized void printSummary(PrintWriter out)
	{
		super.printSummary(out);
		getStorageParameter().writeValue(out);
		if (capacityGrid.length() > 0)
		{
			out.println("     Canopy Capacity Grid: " + capacityGrid); //$NON-NLS-1$
		}
		out.println("     End Canopy:"); //$NON-NLS-1$
	}

	/**
	 * @param records a group of canopy keywords
	 */
	@Override
	public void applyUptakeParameter(List records)
	{
		super.applyUptakeParameter(records);

		ParameterValue dim = new ParameterValue();
		dim.setParseMode(2);

		// Cards already consumed by the parent are skipped. Reading stops at EndCanopy, which is
		// consumed, or at the next method keyword, which is left unused for the following reader.
		Iterator cards = records.iterator();

		while (cards.hasNext())
		{
			final PropertyRecord card = (PropertyRecord) cards.next();
			if (card.used)
			{
				continue;
			}

			final SimpleCanopyParameterType parameter = SimpleCanopyParameterType.fromNoBlanksString(
				card.key);
			switch (parameter)
			{
				case INITIAL_STORAGE:
					lookupIndexByValue(ModelParameter.parseNumber(card.value));
					card.used = true;
					break;
				default:
					break;
			}
			if (card.used)
			{
				continue;
			}

			if (card.key.equalsIgnoreCase("CanopyCapacityGrid")) //$NON-NLS-1$
			{
				setCapacityGrid(card.value);
				card.used = true;
			}
			else if (card.key.equalsIgnoreCase("EndCanopy"))  //$NON-NLS-1$
			{
				card.used = true;
				return;
			}
			else if (KeywordUtil.isMethodKeyword(card.key))
			{
				return;
			}
		}
	}

	/**
	 * Update the storage parameter to include new value and notify appropriate parties
	 * @param changedParameter the updated value
	 */
	@Override
	public void updateParameter(ModelParameter mp) {
		setParameter(mp);
	}

	
	protected void setParameter(ModelParameter changedParameter)
	{
		super.applyChange(changedParameter);

		// Listeners are copied before iterating, so the list may change while notifications run.
		// All adapters receive the same new ParameterValue instance.
		List listeners = copyListeners();
		ParameterValue value = new ParameterValue(changedParameter.getValue());
		GriddedSimpleCanopyParameterType parameter = (GriddedSimpleCanopyParameterType) changedParameter.getType();

		Iterator list = listeners.iterator();
		while (list.hasNext())
		{
			final Object object = list.next();
			try
			{
				CanopyAdapter listener = (CanopyAdapter) object;
				switch (parameter)
				{
					case INITIAL_STORAGE:
						listener.accept(value);
						break;
					default:
						break;
				}
			}
			catch (ClassCastException cces)
			{
				;
			}
		}
	}

	/**
	 * propagate the new grid to the listeners
	 * @param newGrid the new grid
	 */
	private void propagateCapacityGrid(String newGrid)
	{
		// General listeners are notified first, then each CanopyAdapter gets the grid name.
		notifyListeners();

		List listeners = copyListeners();
		Iterator list = listeners.iterator();
		while (list.hasNext())
		{
			final Object object = list.next();
			try
			{
				CanopyAdapter listener = (CanopyAdapter) object;
				listener.setLabel(newGrid);
			}
			catch (ClassCastException cces)
			{
				;
			}
		}
	}

	/**
	 * propagate the new grid to the listeners
	 * @param newGrid the new grid
	 */
	private void propagateCropGrid(String newGrid)
	{
		notifyListeners();

		List listeners = copyListeners();
		Iterator list = listeners.iterator();
		while (list.hasNext())
		{
			final Object object = list.next();
			try
			{
				CanopyAdapter listener = (CanopyAdapter) object;
				listener.setDescription(newGrid);
			}
			catch (ClassCastException cces)
			{
				;
			}
		}
	}

	///////////////////////
	// Parameter methods //
	///////////////////////

	@Override
	public double computeRate(double first, double second)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public double computeUptake(double first, double second)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int loadParameters(List list)
	{
		return 0;
	}


	/**
	 * @param parameter model parameter to set
	 * @param value     value to set
	 * @return number of model parameters changed
	 */
	@Override
	public int applyParameterDouble(ModelParameter mp, HecDouble value) {
		return setParameterValue(mp, value);
	}

	
	public int setParameterValue(ModelParameter parameter,
	                             HecDouble value)
	{
		int count = 0;
		// Returns 0 when the parameter is not a GriddedSimpleCanopyParameterType. Any other member of
		// that type throws.
		if (parameter.getType() instanceof GriddedSimpleCanopyParameterType)
		{
			final GriddedSimpleCanopyParameterType type = (GriddedSimpleCanopyParameterType) parameter.getType();
			switch (type)
			{
				case INITIAL_STORAGE:
					lookupIndexByValue(value);
					++count;
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + type); //$NON-NLS-1$
			}
		}
		return count;
	}

	/**
	 * @param parameter model parameter to check
	 * @return value precision and units
	 */
	@Override
	public ParameterValue getParameterValue(ModelParameter mp) {
		return getParameterDimension(mp);
	}

	
	public ParameterValue getParameterDimension(ModelParameter parameter)
	{
		// Parameters of other types get an empty ParameterValue.
		ParameterValue dimension = new ParameterValue();
		if (parameter.getType() instanceof GriddedSimpleCanopyParameterType)
		{
			final GriddedSimpleCanopyParameterType type = (GriddedSimpleCanopyParameterType) parameter.getType();
			switch (type)
			{
				case INITIAL_STORAGE:
					dimension = getDimension();
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + type); //$NON-NLS-1$
			}
		}
		return dimension;
	}

	/**
	 * @param parameter the desired parameter
	 * @return the object that owns the parameter
	 */
	@Override
	public ParameterOwner getParameterOwner(ModelParameter parameter)
	{
		// Returns null for parameters this canopy does not own.
		ParameterOwner found = null;
		if (parameter.getType() instanceof GriddedSimpleCanopyParameterType)
		{
			found = this;
		}
		return found;
	}

	/**
	 * Initial storage is the only parameter; each call builds a new list holding it.
	 */
	@Override
	public List getParameters()
	{
		List list = new ArrayList();
		list.add(getStorageParameter());
		return list;
	}

	@Override
	public List getMethodParameters()
	{
		List list = new ArrayList();
		list.add(getStorageParameter());
		return list;
	}

	@Override
	public List getInputParameters()
	{
		List list = new ArrayList();
		list.add(getStorageParameter());
		return list;
	}

	@Override
	public List getOutputParameters()
	{
		List list = new ArrayList();
		list.add(getStorageParameter());
		return list;
	}

	@Override
	public List getOptionalParameters()
	{
		return new ArrayList();
	}

	/**
	 * @param name  parameter identifying string
	 * @param index index for the new parameter copy
	 * @return copy of the requested parameter
	 * @throws IllegalArgumentException if no parameter has that name
	 */
	public static Parameter2 findParameter(String name,
	                                          int index)
	{
		// Names match without regard to case, and a copy carrying the given index is returned.
		Iterator parms = parameters.iterator();
		while (parms.hasNext())
		{
			Parameter2 parameter = (Parameter2) parms.next();
			if (parameter.getInternalName().equalsIgnoreCase(name))
			{
				if (parameter instanceof ModelParameter)
				{
					ModelParameter parm = (ModelParameter) parameter;
					return new ModelParameter(parm, index);
				}
			}
		}
		throw new IllegalArgumentException(name + " is not a valid GriddedSimpleCanopy parameter"); //$NON-NLS-1$
	}

	/**
	 * @param parameterCode  parameter code
	 * @param time           valid time of desired value
	 * @param observedSeries series number
	 * @return never returns
	 * @throws UnsupportedOperationException always
	 */
	@Override
	public double computeEtAt(int cellIndex, HecTime currentTime, int timeStep) {
		return getValueAtTime(cellIndex, currentTime, timeStep);
	}

	
	public double getValueAtTime(int parameterCode,
	                             HecTime time,
	                             int observedSeries)
	{
		throw new UnsupportedOperationException();
	}

}
