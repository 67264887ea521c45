package hms.model.project.optimizer;

import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.ParameterValue;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.basin.AbstractBasinElement;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.Junction;
import hms.model.basin.Reach;
import hms.model.basin.ReachLocalFlowCalculator;
import hms.model.basin.ReservoirElement;
import hms.model.basin.Sink;
import hms.model.basin.SourceComponent;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.met.Meteorology;
import hms.model.met.snow.SnowMethod;
import hms.model.project.ComponentSettings;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.model.project.SimulationVariant;
import hms.model.project.optimizer.objective.ObjectiveFunction;
import hms.model.project.optimizer.objective.ObjectiveFunctionType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Optimization run contains the components and settings for optimizing a basin component parameter.
 * 
 */
public class OptimizationRun2 extends Optimizer
{
	// basin model with all components
	private BasinModel basinModel;
	
	// components in the group of the current element
	private List components;
	
	// current component to be optimized and evaluated by the objective function
	private BasinComponent currentComponent;
	
	// meteorology applied to the subbasins, or null
	private Meteorology meteorologyModel;
	
	// value taken from the basin model and passed to each parameter
	private int elementCount;

	// local flow calculator, or null
	private ReachLocalFlowCalculator localFlowCalculator;

	// listeners attached to the basin elements of this run
	private List simulations;
	
	// wrappers for the components of this run
	private List componentWrappers;

	// settings for this run
	private OptimizerTrial settings;
	
	// flag set when this run is initialized
	private boolean initialized = false;
	
	/** Listens for changes to components which participate in this optimization run. */
	private OptimizerBasinListener basinListener;

	/**
	 * Constructs this instance with default settings.
	 */
	private OptimizationRun2()
	{
		super();

		components = new Vector();
		currentComponent = null;
		localFlowCalculator = null;

		method = new UnivariateGradientSearch(this);
		objective = ObjectiveFunction.create(this, ObjectiveFunctionType.PEAK_WEIGHTED_RMS_ERROR);

		simulations = new Vector();
		componentWrappers = new Vector();
		
		initialized = true;
	}

	/**
	 * Constructs this instance for a specific basin model with settings loaded from the specified data set.
	 */
	protected OptimizationRun2(BasinModel model, Meteorology meteorology, OptimizerTrial trialSettings)
	{
		this();
		
		// The no-argument constructor already set this to true; it stays false until the settings,
		// component group and parameters below are loaded.
		initialized = false;

		basinModel = model;
		meteorologyModel = meteorology;
		settings = trialSettings;
		
		method = trialSettings.getSearchMethod();
		objective = ObjectiveFunction.create(trialSettings.getObjectiveFunction().getType(), trialSettings.getObjectiveFunction());
		// The component list is still the empty one from the no-argument constructor, so no
		// subbasin receives meteorology here; this only records the value and replaces the
		// meteorology assigned just above. Subbasins get it later through applyMeteorology in
		// reloadComponents.
		setMeteorology(meteorology);
		
		// The trial's simulation start and end are used only where the objective has no window of
		// its own; a defined objective window is kept.
		if (!objective.getStartTime().isDefined())
			objective.onStartChanged(trialSettings.getSimulationStart());
			
		if (!objective.getEndTime().isDefined())
			objective.onEndChanged(trialSettings.getSimulationEnd());

		// Passed to every new OptimizerParameter and set as the final unit system of each loaded
		// parameter.
		elementCount = model.getUnitSystem();

		// set current element and load parameters
		setCurrentComponent(trialSettings.getLocation());
		
		// Must follow setCurrentComponent. addParameter matches element names against the loaded
		// component group and puts the current component's name in its error message, so the group
		// has to exist first.
		loadParameters();

		initialized = true;
	}
	
	/** Frees resources allocated to this instance.*/
	@Override
	public void dispose()
	{
		int size;
		int index;
		
		// The local flow series is reset before the reference is dropped.
		if (localFlowCalculator != null)
		{
			localFlowCalculator.resetSeries();
			localFlowCalculator = null;
		}
		
		// The listeners attached in loadComponents are detached before their list is emptied, so
		// basin elements stop calling back into this run.
		size = simulations.size();
		for (index = 0; index < size; index++)
			((AbstractBasinElement)simulations.get(index)).detach();
		
		simulations.clear();
		
		size = componentWrappers.size();
		for (index = 0; index < size; index++)
			((OptimizerModelHolder)componentWrappers.get(index)).detach();
		
		componentWrappers.clear();
		
		// The components are only removed from the list here; loadComponents also disposes them
		// when it replaces a group.
		components.clear();
		
		if (basinListener != null)
		{
			basinListener.dispose();
			basinListener = null;
		}
		
		currentComponent = null;
		basinModel = null;
		meteorologyModel = null;
		settings = null;
		
		// Called last so the base class is torn down after everything that refers to it.
		super.dispose();
	}
	
	/**
	 * Assigns the component with the specified name to the current component. If the current component
	 * already matches the name, 0 is returned and no changes are made.
	 * 
	 * @param componentName Name of model component to update.
	 * @return 0 or the result of loading the components of the found element; -1 if there is no basin model;
	 * -2 if unable to find the component.
	 */
	protected int setCurrentComponent(String componentName)
	{
		final int NO_UPDATING	= -1;
		final int NOT_FOUND		= -2;
		
		BasinComponent component;
		int index = 0;
		
		// A name matching the current component returns 0 without reloading the group and without
		// setUpdating.
		if (currentComponent != null && componentName != null && DataUtil.getNameComparator().equals(currentComponent.getName(), componentName))
		{
		    return index;
		}
		else if (basinModel != null)
		{
			component = basinModel.findElement(componentName);
			
			// a component needs to be found in order to update the list of components participating in this run
			if (component != null)
			{
				// On success this returns directly, so setUpdating below is reached only on the -1
				// and -2 paths.
				return loadComponents(component);
			}
			else
			{
				// no component found by the specified name
				index = NOT_FOUND;
			}
		}
		else
		{
			index = NO_UPDATING;
		}

		setUpdating(true);

		return index;
	}
	
	/**
	 * Reloads the components for the current component from the basin model.
	 * 
	 * @return 0 if successful; -1 if there is no basin model or current component; -2 if unable to find the
	 * element.
	 */
	public int reloadComponents()
	{
		final int NO_UPDATING	= -1;
		final int NOT_FOUND		= -2;
		
		BasinComponent component;
		String componentName;
		int errorCode;
		
		if (basinModel != null && currentComponent != null)
		{
			componentName = currentComponent.getName();
			component = basinModel.findElement(componentName);
			
			// a component needs to be found in order to update the list of components participating in this run
			if (component != null)
			{
				errorCode = loadComponents(component);
				
				// Meteorology is re-applied only after a successful reload, and then only to the
				// subbasins of the new group.
				if (errorCode == 0)
					applyMeteorology();
			}
			else
			{
				// no component found by the specified name
				errorCode = NOT_FOUND;
			}
		}
		else
		{
			errorCode = NO_UPDATING;
		}

		setUpdating(true);

		return errorCode;
	}
	
	/** 
	 * Changes the name of the specified source component. If it is the current component, its name is updated. If
	 * it is within this run, it is also renamed.
	 * 
	 * @param oldName Name of component to rename.
	 * @param newName New name for the source component.
	 */
	protected void renameComponent(String oldName, String newName)
	{
		int size;
		int index;
		BasinComponent component;
		List componentList;
		
		// update current element
		if (currentComponent != null && DataUtil.getNameComparator().equals(currentComponent.getName(), oldName))
			currentComponent.setName(newName);
		
		// update the name of the matching element within this run
		componentList = getComponents();
		if (componentList != null && componentList.size() > 0)
		{
			size = componentList.size();
			for (index = 0; index < size; index++)
			{
				component = (BasinComponent)componentList.get(index);
				if (DataUtil.getNameComparator().equals(component.getName(), oldName))
				{
					component.setName(newName);
					// Only the first component whose name matches is renamed.
					return;
				}
			}
		}
		return;
	}
	
	/** 
	 * Loads the components which can participate in this optimization.
	 * 
	 * @param component Source component to identify members.
	 * @return 0.
	 */
	private int loadComponents(BasinComponent component)
	{
		BasinComponent current;
		AbstractBasinElement observedElement;
		OptimizerModelHolder holder;
		BasinModel basin;
		int result = 0;
		
		// clear existing elements
		for(Iterator it = components.iterator(); it.hasNext();)
		{
			current = (BasinComponent) it.next();
			current.dispose();
		}

		components.clear();
		
		for(Iterator it = simulations.iterator(); it.hasNext();)
		{
			observedElement = (AbstractBasinElement) it.next();
			observedElement.detach();
		}
		
		simulations.clear();
		
		for(Iterator it = componentWrappers.iterator(); it.hasNext();)
		{
			holder = (OptimizerModelHolder) it.next();
			holder.detach();
		}
		
		componentWrappers.clear();
		
		if (basinListener != null)
		{
			basinListener.dispose();
			basinListener = null;
		}
		
		// prepare settings for this run
		basin = getBasinModel();
		// The group is replaced, not merged; components outside the found element's group drop out
		// of the run.
		components = basin.getElementGroup(component);
		basinListener = new OptimizerBasinListener(this, basin.getElements(), this);
		// Results and outputs of the trial are cleared because they belong to the previous group.
		prepareSettings();
		
		observedElement = null;
		for(Iterator it = components.iterator(); it.hasNext();)
		{
			current = (BasinComponent) it.next();
			// The current component becomes the group's instance with the same name. If no member
			// matches, the previous reference stays in place.
			if (DataUtil.getNameComparator().compare(current.getName(), component.getName()) == 0)
				currentComponent = current;

			// Each component type gets its own listener on the basin model's element of the same
			// name. Types not listed here add no new listener.
			if (current.getComponentType().equals(ComponentType.DIVERSION))
				observedElement = new DiversionBasinListener(this, (Diversion)basin.findElement(current.getName()), this);
			else if (current.getComponentType().equals(ComponentType.JUNCTION))
				observedElement = new BasinStateListener(this, (Junction)basin.findElement(current.getName()), this);
			else if (current.getComponentType().equals(ComponentType.REACH))
				observedElement = new RoutingLossListener(this, (Reach)basin.findElement(current.getName()), this);
			else if (current.getComponentType().equals(ComponentType.RESERVOIR))
				observedElement = new ReservoirHydraulicsListener(this, (ReservoirElement)basin.findElement(current.getName()), this);
			else if (current.getComponentType().equals(ComponentType.SOURCE))
				observedElement = new MeteorologyListener(this, (SourceComponent)basin.findElement(current.getName()), this);
			else if (current.getComponentType().equals(ComponentType.SUB_BASIN))
				observedElement = new SubbasinProcessListener(this, (BasinElement2)basin.findElement(current.getName()), this);
			else if (current.getComponentType().equals(ComponentType.SINK))
				observedElement = new BasinParameterListener(this, (Sink)basin.findElement(current.getName()), this);

			if (observedElement != null)
				simulations.add(observedElement);
			
			holder = new OptimizerModelHolder(current, this);
			if (holder != null)
			{
				componentWrappers.add(holder);
			}
		}

		if (getParameters().size() > 0)
		{
			int index;
			String paramName;
			BasinComponent basinElement;
			OptimizerParameter optimizerParam;
			
			// check existing parameters and discard those which are located on other elements
			next_param: for (index = getParameters().size() - 1; index >= 0; index--)
			{
				optimizerParam = (OptimizerParameter)getParameters().get(index);
				paramName = optimizerParam.getBasinName();
				// A linked parameter is pointed at the group member with its name. If no member
				// matches, the labeled continue is not reached and the parameter is kept
				// unchanged. A parameter that is not linked is discarded.
				if (currentComponent.hasComponentNamed(paramName))
				{
					for(Iterator it = components.iterator(); it.hasNext();)
					{
						basinElement = (BasinComponent) it.next();
						if (DataUtil.getNameComparator().equals(basinElement.getName(), paramName))
						{
							optimizerParam.setBasin(basinElement);
							continue next_param;
						}
					}
				}
				else
				{
					discardParameter(optimizerParam);
				}
			}
		}

		return result;
	}
	
	private void prepareSettings()
	{
		final OptimizerTrial trial = this.getSettings();

		basinModel.getLastModifiedTime();
		getSettings().getSimulationVariant();
	}
	
	/**
	 * Loads the model parameters which have been designated by the specified optimizer settings. The list of
	 * parameters is cleared first, then settings are individually loaded.
	 */
	private void loadParameters()
	{
		final boolean ENGLISH_UNITS = false;
		
		OptimizerTrial settings;
		OptimizerParameter newParameter;
		OptimizerParameter2 optimizerParameter;
		int units;
		String componentName;
		
		getParameters().clear();

		settings = getSettings();
		List optimizerParameters = settings.getParameters();
		units = settings.getUnitSystem();
		for(Iterator it = optimizerParameters.iterator(); it.hasNext();)
		{
			optimizerParameter = (OptimizerParameter2) it.next();
			componentName = optimizerParameter.getComponentName();
			newParameter = appendParameter(componentName, optimizerParameter.getParameterName(), ENGLISH_UNITS);
			if (newParameter == null)
				continue;
			newParameter.setUnitSystem(units);
			newParameter.setValue(optimizerParameter.getInitialValue());
			newParameter.setMinimum(optimizerParameter.getMinimumConstraint());
			newParameter.setMaximum(optimizerParameter.getMaximumConstraint());
			newParameter.setOptimizedValue(optimizerParameter.getOptimizedValue());
			newParameter.setSensitivity(optimizerParameter.getSensitivity());
			newParameter.setLocked(optimizerParameter.isLocked());
			newParameter.setUnitSystem(elementCount);
		}
	}
	/**
	 * Creates a parameter by locating the basin element with the same name which has a parameter with the same
	 * name and then inserts the parameter into the list.
	 * 
	 * @param elementName Name of model element which participates in the optimization.
	 * @param parameterName Display name of parameter to find.
	 * @param index Position in the list for the new parameter.
	 * @param displayNames If <b>true</b>, the element name is compared against localized display names;
	 * otherwise against the stored names.
	 * @return Existing parameter for the same names, new parameter instance which was added to the list, or
	 * <b>null</b> if the element, or the all-subbasins or snow parameter, was not found for the specified names.
	 * A parameter not found on a found element stays in the list with its element, for the check to report.
	 */
	private OptimizerParameter addParameter(String elementName, String parameterName, int index, boolean displayNames)
	{
		OptimizerParameter newParameter;
		BasinComponent basinElement;
		
		// prevent duplicates
		// identical combinations of mainElement and subElement are not allowed
		if (elementName != null && elementName.length() > 0 && parameterName != null && parameterName.length() > 0)
		{
			for(Iterator it = getParameters().iterator(); it.hasNext();)
			{
				OptimizerParameter param = (OptimizerParameter) it.next();
				if (DataUtil.getNameComparator().compare(param.getBasinName(),elementName) == 0)
				{
					if (DataUtil.getNameComparator().compare(param.getDisplayNameWithIndex(), parameterName) == 0)
						return param;
				}
			}
		}

		newParameter = new OptimizerParameter(getElementCount());
		newParameter.setOptimizer(this);
		// Inserted before the element is resolved, so each failure path below must remove it
		// again. index goes straight to List.add and must lie in 0..size.
		getParameters().add(index, newParameter);

		if (elementName != null && elementName.length() > 0)
		{
			basinElement = null;
			// With displayNames the name is compared exactly against the localized entry;
			// otherwise it is compared, ignoring case, against the stored name.
			if (displayNames && elementName.compareTo(Messages.get("Optparam_ALL_SUBBASINS")) == 0
			 || !displayNames && elementName.equalsIgnoreCase("All Subbasins") )
			{
				newParameter.setParameterType(OptimizerParameterType.SCALE_FACTOR);
				if (newParameter.applyParameter(parameterName, displayNames) == 0)
				{
					setChanged("", true);
					notifyParameterAdded(newParameter);
					return newParameter;
				}
				else
				{
					getParameters().remove(newParameter);
					newParameter = null;
					return newParameter;
				}
			}
			else if (displayNames && elementName.compareTo(Messages.get("Optparam_SNOW_PARAMETERS")) == 0
			 || !displayNames && elementName.equalsIgnoreCase("Snow Parameters"))
			{
				newParameter.setParameterType(OptimizerParameterType.SNOW);
				if (newParameter.applyParameter(parameterName, displayNames) == 0)
				{
					setChanged("", true);
					notifyParameterAdded(newParameter);
					return newParameter;
				}
				else
				{
					getParameters().remove(newParameter);
					newParameter = null;
					return newParameter;
				}
			}
			else
			{
				for(Iterator it = getComponents().iterator(); it.hasNext();)
				{
					basinElement = (BasinComponent) it.next();
					if (DataUtil.getNameComparator().compare(basinElement.getName(), elementName) == 0)
					{
						break;
					}
					else
					{
						basinElement = null;
					}
				}

				if (basinElement != null)
				{
					newParameter.setBasin(basinElement);
					newParameter.applyParameter(parameterName, displayNames);
				}
				else
				{
					// The element is not in the current group: error 10770 is reported with the
					// element and current component names, and null is returned.
					Object[] messageArgs = {elementName, currentComponent.getName()};
					ErrorProcessor.notifyError(10770,
											   messageArgs,
											   ErrorLevel.ERROR,
											   ErrorDestination.DISPLAYLIST);

					getParameters().remove(newParameter);
					newParameter = null;
					return newParameter;
				}
			}
		}

		// Reached only when the element name is null or empty. The parameter stays in the list
		// with no basin and listeners are notified.
		setChanged("", true);
		notifyParameterAdded(newParameter);
		return newParameter;
	}
	
	public OptimizerParameter appendParameter(String elementName, String parameterName, boolean displayNames)
	{
		return addParameter(elementName, parameterName, getParameters().size(), displayNames);
	}
	/**
	 * Updates the specified parameter by locating the basin element with the same name and which has a
	 * parameter with the same name.
	 * 
	 * @param elementName Name of basin element which exists within basin model.
	 * @param parameterName Display name of parameter to find.
	 */
	public void updateParameter(OptimizerParameter parameter,
								String elementName,
								String parameterName,
								boolean displayNames)
	{
		if (parameter == null)
			return;

		// Localized entry names are mapped to the stored names so they can be compared with
		// getLocalizedName below.
		String searchElementName = elementName;
		if (displayNames && elementName != null && elementName.compareTo(Messages.get("Optparam_ALL_SUBBASINS")) == 0)
			searchElementName = "All Subbasins";
		else if (displayNames && elementName != null && elementName.compareTo(Messages.get("Optparam_SNOW_PARAMETERS")) == 0)
			searchElementName = "Snow Parameters";

		// nothing to do if the element and parameter are unchanged
		if ( parameter.getLocalizedName() != null && searchElementName != null
		  && DataUtil.getNameComparator().equals(parameter.getLocalizedName(), searchElementName)
		  && parameter.getDisplayNameWithCategory() != null	  
		  && parameterName != null && DataUtil.getNameComparator().equals(parameter.getDisplayNameWithCategory(), parameterName))
		{
			return;
		}

		// These early returns apply only with displayNames. They cover a parameter that already
		// has its element but no parameter, where the request again names that element with no
		// parameter. They also cover a parameter with no element, where the request names no
		// element.
		if (displayNames)
		{
			if (parameter.getBasinName() != null && parameter.getBasinName().length() >= 1)
			{
				if ((parameter.getDisplayNameWithIndex() == null || parameter.getDisplayNameWithIndex().length() < 1)
				 && (parameterName == null || parameterName.length() < 1
				  || parameterName.compareTo(Messages.get("OptParm_NoParameter")) == 0)
				 && DataUtil.getNameComparator().equals(parameter.getBasinName(), elementName))
				{
					return;
				}
			}
			else if (elementName == null || elementName.length() < 1
				  || elementName.compareTo(Messages.get("OptParm_NoElement")) == 0)
			{
				return;
			}
		}

		if (elementName != null && elementName.length() > 0)
		{
			BasinComponent basinElement = null;
			if (displayNames && elementName.compareTo(Messages.get("Optparam_ALL_SUBBASINS")) == 0
			 || !displayNames && elementName.equalsIgnoreCase("All Subbasins") )
			{
				parameter.setParameterType(OptimizerParameterType.SCALE_FACTOR);
				if (parameter.applyParameter(parameterName, displayNames) == 0)
				{
					setChanged("", true);
					return;
				}
				else
					return;
			}
			else if (displayNames && elementName.compareTo(Messages.get("Optparam_SNOW_PARAMETERS")) == 0
				  || !displayNames && elementName.equalsIgnoreCase("Snow Parameters") )
			{
				parameter.setParameterType(OptimizerParameterType.SNOW);
				if (parameter.applyParameter(parameterName, displayNames) == 0)
				{
					setChanged("", true);
					return;
				}
				else	
					return;
			}
			else if (displayNames && elementName.compareTo(Messages.get("OptParm_NoElement")) == 0)
			{
				// Selecting the "no element" entry detaches the parameter from its basin and
				// clears its parameter.
				parameter.setBasin(null);
				parameter.applyParameter(null,true);
				return;
			}
			else
			{
				for(Iterator it = this.getComponents().iterator(); it.hasNext();)
				{
					basinElement = (BasinComponent) it.next();
					if (DataUtil.getNameComparator().compare(basinElement.getName(),elementName) == 0)
					{
						break;
					}
					else	
						basinElement = null;
				}
				
				if (basinElement != null)
				{
					parameter.setBasin(basinElement);
					parameter.applyParameter(parameterName, displayNames);
					
					setChanged("", true);
				}
				else if (basinElement == null
					  && elementName.compareTo(Messages.get("OptParm_NoParameter")) != 0)
				{
					// Error 10770 is skipped when the element name is the localized "no parameter"
					// entry.
					Object[] messageArgs = {elementName, currentComponent.getName()};
					ErrorProcessor.notifyError(10770,
											   messageArgs,
											   ErrorLevel.ERROR,
											   ErrorDestination.DISPLAYLIST);
				}
			}
		}
	}
	
	/**
	 * Deletes the specified parameter from the list and returns a code indicating whether the element was
	 * removed. If the same parameter specified more than once, only the first occurrence is removed.
	 * 
	 * @param parameterElement Name of basin element which contains the parameter.
	 * @param parameterName Name of source parameter.
	 * @return 0 if the element was removed successfully, or -1 otherwise.
	 */
	public int removeParameter(String parameterElement, String parameterName)
	{
		OptimizerParameter optimizerParam = null;
		OptimizerParameter item;
		
		// Both names must match. The loop stops at the first match, so with duplicates only the
		// first is removed.
		for(Iterator it = getParameters().iterator(); it.hasNext();)
		{
			item = (OptimizerParameter) it.next();
			if (DataUtil.getNameComparator().compare(item.getBasinName(), parameterElement) == 0)
			{
				if (DataUtil.getNameComparator().compare(item.getDisplayNameWithIndex(), parameterName) == 0)
				{
					optimizerParam = item;
					break;
				}
				else	
					optimizerParam = null;
			}
			else	
				optimizerParam = null;
		}
		
		if (optimizerParam != null)
		{
			return discardParameter(optimizerParam);
		}

		return -1;
	}
	
	private int discardParameter(OptimizerParameter target)
	{
		OptimizerParameter item;

		for(Iterator it = this.getParameters().iterator(); it.hasNext();)
		{
			item = (OptimizerParameter) it.next();
			if (item.equals(target))
			{
				// The parameter is removed through the iterator, then disposed, and only then are
				// listeners notified. onTrialEventCleared therefore receives an instance that has
				// already been disposed.
				it.remove();
				item.dispose();
				
				setChanged("", true);
				
				notifyParameterRemoved(item);
				
				return 0;
			}
		}

		return -1;
	}
	
	/**
	 * Removes the parameter at the specified index.
	 * 
	 * @param parameterIndex Position in the list of the parameter to discard, 0..n-1.
	 * @return 0 if a parameter was removed; -1 if index is invalid; -2 if an instance is not defined.
	 */
	public int removeParameterAt(int parameterIndex)
	{
		OptimizerParameter optimizerParam;
		
		if (parameterIndex >= 0 && parameterIndex < getParameters().size())
		{
			optimizerParam = (OptimizerParameter)getParameters().get(parameterIndex);
			if (optimizerParam != null)
			{
				return discardParameter(optimizerParam);
			}
			else
			{
				return -2;
			}
		}
		else
		{
			return -1;
		}
	}

	/** Removes all parameters from this run. */
	public void clearParameters()
	{
		OptimizerParameter optimizerParam;
		List list;
		
		list = getParameters();
		if (list == null || list.size() == 0)
			return;
		
		// Iterates a copy because discardParameter removes from the live list; removing during
		// direct iteration would throw ConcurrentModificationException.
		for(Iterator it = new ArrayList(list).iterator(); it.hasNext();)
		{
			optimizerParam 	= (OptimizerParameter) it.next();
			discardParameter(optimizerParam);
		}
	}

	/**
	 * Returns a parameter, if it is defined for the specified element-parameter pair; <b>null</b> otherwise.
	 * 
	 * @param elementName Name of the element to match.
	 * @param parameterString Name of the parameter to match.
	 * @return Instance of a parameter, if it exists for the specified pair.
	 */
	public OptimizerParameter findParameter(String elementName, String parameterString)
	{
		OptimizerParameter item;
		OptimizerParameter result = null;

		for(Iterator it = this.getParameters().iterator(); it.hasNext();)
		{
			item = (OptimizerParameter) it.next();

			if (DataUtil.getNameComparator().compare(item.getBasinName(), elementName) == 0
		     && DataUtil.getNameComparator().compare(item.getDisplayNameWithIndex(), parameterString) == 0)
			{
				result = item;
				break;
			}
			else
			{
				item = null;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the parameter at the specified index, or <b>null</b> if the index is past the end of the list.
	 * 
	 * @param parameterIndex Index of parameter to retrieve, 0..n.
	 * @return Parameter instance at the index, or <b>null</b>.
	 */
	public OptimizerParameter getParameter(int parameterIndex)
	{
		OptimizerParameter parameter;

		// Only the upper bound is checked; a negative index goes on to List.get.
		if (parameterIndex < getParameters().size())
			parameter = (OptimizerParameter)getParameters().get(parameterIndex);
		else
			parameter = null;
			
		return parameter;
	}
	
	protected void setMeteorology(Meteorology met)
	{
		meteorologyModel = met;
		// Only subbasin components receive meteorology; other types are skipped.
		for(Iterator it = getComponents().iterator(); it.hasNext();)
		{
			BasinComponent basinElement = (BasinComponent) it.next();
			if(basinElement.getComponentType().equals(ComponentType.SUB_BASIN)) 
			{
				((BasinElement2)basinElement).setMetModel(met);
			}
		}
	}
	
	protected void applyMeteorology()
	{
		if (meteorologyModel != null)
		{
			for(Iterator it = getComponents().iterator(); it.hasNext();)
			{
				BasinComponent basinElement = (BasinComponent) it.next();
				if(basinElement.getComponentType().equals(ComponentType.SUB_BASIN)) 
				{
					((BasinElement2)basinElement).setMetModel(meteorologyModel);
				}
			}
		}
	}
	
	/**
	 * Sets the current method for finding optimal settings. Updates current settings also.
	 */
	@Override
	public void setMethodType(SearchMethodType type)
	{
		OptimizerTrial settings = getSettings();
		
		settings.setSearchMethod(type);
		
		setSearchMethod(settings.getSearchMethod());
	}

	/**
	 * Sets the objective function type. Updates current settings also.
	 */
	@Override
	public void setObjectiveType(ObjectiveFunctionType type)
	{
		OptimizerTrial settings = getSettings();
		
		settings.setObjectiveFunction(type);
		
		setObjective(settings.getObjectiveFunction());
	}
	
	public void propagateParameter(String name, String parameterName)
	{
		for (int i=0; i<this.getComponents().size(); i++)
		{
			((BasinComponent)this.getComponents().get(i)).notifyStringPairChanged(name, parameterName);
		}
	}
	
	public void propagateTimeWindow(HecTime startTime, HecTime endTime, int intervalMinutes)
	{
		for (int i=0; i<this.getComponents().size(); i++)
		{
			((BasinComponent)this.getComponents().get(i)).setTimeWindow(startTime, endTime, intervalMinutes);
		}
	}

	private BasinModel getBasinModel()
	{
		return basinModel;
	}
	
	private ProjectSettings2 getProjectData()
	{
		return getCurrentComponent().getProjectSettings();
	}
	
	OptimizerTrial getSettings()
	{
		return settings;
	}

	/** Returns the name of the current basin element, or an empty string if there is none. */
	@Override
	public String getBPart()
	{
		String result = "";

		if (currentComponent != null)
			result = currentComponent.getName();
		
		return result;
	}

	public List getComponents()
	{
		return components;
	}
	
	/**
	 * A change to one component marks the run changed when that component takes part in it.
	 */
	public void componentModified(BasinComponent component)
	{
		if (components != null && components.contains(component))
		{
			setChanged("", true);
		}
	}

	public BasinComponent getCurrentComponent()
	{
		return currentComponent;
	}
	
	protected Meteorology getMeteorology()
	{
		return meteorologyModel;
	}
	
	/** Whether the named element takes part in this run. */
	public boolean hasComponent(String elementName)
	{
		for(Iterator it = getComponents().iterator(); it.hasNext();)
		{
			if (DataUtil.getNameComparator().equals(((BasinComponent) it.next()).getName(), elementName))
				return true;
		}
		return false;
	}

	public Vector getSelectableNames()
	{
		BasinComponent element;
		ComponentType type = ComponentType.UNSPECIFIED;
		boolean hasSubbasins = false;
		Vector result = new Vector();

		for(Iterator it = getComponents().iterator(); it.hasNext();)
		{
			element = (BasinComponent) it.next();
			type = element.getComponentType();

			// Only reaches and subbasins are offered by name. The all-subbasins entry is added
			// only if at least one subbasin is present.
			if (type.equals(ComponentType.REACH) || type.equals(ComponentType.SUB_BASIN) ) { result.add(element.getName()); }
			
			if (type.equals(ComponentType.SUB_BASIN) ) { hasSubbasins = true; }
		}
		
		if (hasSubbasins)
		{
			result.add(Messages.get("Optparam_ALL_SUBBASINS"));
		}

		// The snow entry is offered only with meteorology whose snowmelt method is not NONE.
		if (getMeteorology() != null && !getMeteorology().getSnowmelt().equals(SnowMethod.NONE))
		{
			result.add(Messages.get("Optparam_SNOW_PARAMETERS"));
		}
		
		return result;
	}

	/**
	 * Gets the list of model parameter descriptions which can be optimized. For the all-subbasins entry the
	 * distinct parameters of all subbasins are listed; for the snow entry the snow parameters of the
	 * meteorology; otherwise the parameters of the named component, sorted by name.
	 * 
	 * @param elementName Name of the component, or the localized all-subbasins or snow parameters entry.
	 * @return List of parameter descriptions, or <b>null</b> if a component has no parameters.
	 */
	public Vector getParameterOptions(String elementName)
	{
		BasinComponent component;
		List modelParameters;
		ModelParameter modelParameter;
		ComputationMethodCategory category;
		Vector result = null;
		String parameterName;

		result = new Vector();
		if (elementName.equalsIgnoreCase(Messages.get("Optparam_ALL_SUBBASINS")))
		{
			modelParameters = new ArrayList();
			for(Iterator it = getComponents().iterator(); it.hasNext();)
			{
				component = (BasinComponent) it.next();
				if(component.getComponentType().equals(ComponentType.SUB_BASIN)) {
					modelParameters.addAll(component.getOtherItems());
				}
			}

			// reduce parameters to a single instance of each name
			Set visiblePairs = new HashSet(); 
			for(Iterator it = modelParameters.iterator(); it.hasNext();)
			{
				modelParameter = (ModelParameter) it.next();
				visiblePairs.add(modelParameter.getDisplayString2(true));
			}

			for(Iterator it = visiblePairs.iterator(); it.hasNext();)
			{
				parameterName = (String) it.next();
				result.add(parameterName);
			}
			
			return result;
		}
		else if (elementName.equalsIgnoreCase(Messages.get("Optparam_SNOW_PARAMETERS")))
		{
			// Requires meteorology with a snow component. This list is returned in the component's
			// order and is not sorted.
			List snowModelParameters =
			getMeteorology().getSnowmelt().getItems();
			for(Iterator it = snowModelParameters.iterator(); it.hasNext();)
			{
				modelParameter = (ModelParameter) it.next();
				result.add(modelParameter.getType().getDisplayString(true));
			}
			
			return result;
		}
		else
		{
			// attempt to find a component using the name
			component = null;
			// If no name matches, the loop leaves component set to the last member of the group,
			// whose parameters are then listed.
			for(Iterator it = getComponents().iterator(); it.hasNext();)
			{
				component = (BasinComponent) it.next();
				if (DataUtil.getNameComparator().compare(component.getName(), elementName) == 0)
					break;
			}
			
			modelParameters = component.getOtherItems();

			for(Iterator it = modelParameters.iterator(); it.hasNext();)
			{
				modelParameter = (ModelParameter) it.next();

				parameterName = modelParameter.getType().getDisplayString(true);
				
				// append the index to canopy, surface, and loss rate parameters
				if (modelParameter.getIndex() > 0)
				{
					// Canopy, surface and loss-rate parameters with an index above 0 get it as a
					// suffix, so a parameter named "X" with index 2 is listed as "X (2)". This
					// keeps layers of the same parameter apart.
					category = modelParameter.getItemType().category();
					
					if (category.equals(ComputationMethodCategory.CANOPY) )
					{
						parameterName += " (" + modelParameter.getIndex() + ")";
					}
					else if (category.equals(ComputationMethodCategory.SURFACE) )
					{
						parameterName += " (" + modelParameter.getIndex() + ")";
					}
					else if (category.equals(ComputationMethodCategory.LOSS_RATE) )
					{
						parameterName += " (" + modelParameter.getIndex() + ")";
					}
				}
				
				result.add(parameterName);
			}
			
			// Only this branch turns an empty list into null. The all-subbasins and snow branches
			// return an empty list.
			if (result.size() == 0)
				result = null;
			else
				Collections.sort(result, DataUtil.getNameComparator());
		}

		return result;
	}
	
	private ComponentSettings getRunConfig()
	{
		return getSettings().getOptimizationLimits();
	}

	/**
	 * Creates the objective paired data with the DSS file and F part taken from the trial settings.
	 * 
	 * @return Instance of the paired data.
	 */
	@Override
	public HecPairedData createObjectiveData()
	{
		OptimizerTrial settings = getSettings();
		final HecPairedData pairs = super.createObjectiveData();
		pairs.setDSSFileName(settings.getDssFile());
		pairs.setFPart(settings.getOutputFile());
		
		return pairs;
	}
	
	/**
	 * Creates the paired data for a parameter with the DSS file and F part taken from the trial settings.
	 * 
	 * @param index Index of parameter.
	 */
	@Override
	public HecPairedData createParameterData(int index)
	{
		OptimizerTrial settings = getSettings();
		final HecPairedData pairs = super.createParameterData(index);
		pairs.setDSSFileName(settings.getDssFile());
		pairs.setFPart(settings.getOutputFile());
		
		return pairs;
	}
	
	/** Keeps the trial's objective function in step with the percent missing set on this run's copy. */
	public void setPercentMissingAllowed(ParameterValue value)
	{
		ObjectiveFunction trialObjective = getSettings().getObjectiveFunction();
		if (trialObjective != null && trialObjective != objective)
			trialObjective.setPercentMissingAllowed(value.getValue());
	}

	/** Accessors for the value taken from the basin model and passed to each parameter. */
	private int getElementCount()				{ return elementCount; }
	private void setElementCount(int value)		{ elementCount = value; }

	/**
	 * Identifies whether inputs are properly configured so that this instance can perform the specified actions.
	 * If errors are identified, they are also written to the error log.
	 * 
	 * @return Zero if inputs are verified, otherwise the number of errors detected with the inputs.
	 */
	@Override
	public int validate()
	{
		final ErrorLevel NO_DATA_LEVEL = ErrorLevel.ERROR;

		HmsTimeSeries flowSeries;
		NumberFormat formatter;
		ArrayList check;
		
		OptimizerParameter subparam;
		
		double maximumPercent;
		doubleArrayContainer container = new doubleArrayContainer();
		int startIndex;
		int endIndex;
		int spacingSec;
		int valuesRead;
		int sum;
		int size;
		double percent;
		
		int errorCount = super.validate();

		// check to see if a component has been identified
		if (currentComponent != null)
		{
			if (!currentComponent.hasFlowGage())
			{
				Object[] messageArgs = {currentComponent.getName()};
    			ErrorProcessor.notifyError(10775,
    									   messageArgs,
    									   ErrorLevel.ERROR,
    									   ErrorDestination.DISPLAYLIST);
				++errorCount;
			}
			else
			{
				// check to see if observed flow has enough values within the optimization dates to perform the trial
				flowSeries = currentComponent.getObservedFlowTimeSeries();
				spacingSec = flowSeries.getInterval();
				// The index is whole intervals from the observed series start, using integer
				// division. Example: an objective start 3600 s after the series start with 900 s
				// spacing gives index 4. A start before the series is clamped to 0, and an end
				// past the series is clamped to the last value.
				startIndex = (getObjective().getStartTime().value() - flowSeries.getStartTime().value()) / spacingSec ;
				if (startIndex < 0)
					startIndex = 0;
				
				endIndex = (getObjective().getEndTime().value() - flowSeries.getStartTime().value()) / spacingSec ;
				if (endIndex > flowSeries.numberValues() - 1)
					endIndex = flowSeries.numberValues() - 1;
				
				// A read result of -1 leads on to the missing-value check. Any result below -1 is
				// reported as error 10777.
				valuesRead = flowSeries.read(container);
				if (valuesRead == -1)
				{
					// The count is inclusive of both ends. Example: indexes 4..13 give 10 values;
					// 8 present gives 100 - 80 = 20 percent missing. Entries equal to the constant
					// below are not counted as present.
					size = endIndex - startIndex + 1;
					sum = 0;
					for (int i = startIndex; i <= endIndex; ++i)
						if (container.array[i] != -3.4028234663852886E38)
							++sum;
	
					maximumPercent = getObjective().getPercentMissingAllowed().getValue2();
					percent = 100. - ((double)sum / (double)size * 100. );

					// Above the allowed percentage this is an error that counts; any smaller
					// nonzero percentage is only a note.
					if (percent > maximumPercent)
					{
						formatter = NumberFormat.getInstance();
						formatter.setMaximumFractionDigits(1);
						Object[] messageArgs = {formatter.format(percent), currentComponent.getName()};
	        			ErrorProcessor.notifyError(10776,
	        									   messageArgs,
	        									   NO_DATA_LEVEL,
	        									   ErrorDestination.DISPLAYLIST);
						++errorCount;
					}
					else if (percent > 0)
					{
						formatter = NumberFormat.getInstance();
						formatter.setMaximumFractionDigits(1);
						Object[] messageArgs = {formatter.format(percent), currentComponent.getName()};
	        			ErrorProcessor.notifyError(10776,
	        									   messageArgs,
	        									   ErrorLevel.NOTE,
	        									   ErrorDestination.DISPLAYLIST);
					}
				}
				else if (valuesRead < -1)
				{
					Object[] messageArgs = {currentComponent.getName()};
	    			ErrorProcessor.notifyError(10777,
	    									   messageArgs,
	    									   ErrorLevel.ERROR,
	    									   ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
			}
		}

		// check to see if at least one parameter participates in this run
		if (getParameters() == null || getParameters().size() < 1)
		{
			ErrorProcessor.notifyError(10783,
									   null,
				   					   ErrorLevel.ERROR,
				   					   ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		
		// check to make sure parameters are properly defined
		int index = 0;
		for(Iterator it = getParameters().iterator(); it.hasNext();)
		{
			subparam = (OptimizerParameter) it.next();
			// Parameters are numbered from 1 in the messages.
			++index;
			
			if (subparam.isElement() && !subparam.hasBasin())
			{
				Object[] messageArgs = {	Integer.toString(index)	};
				ErrorProcessor.notifyError(10784,
										   messageArgs,
										   ErrorLevel.ERROR,
										   ErrorDestination.DISPLAYLIST);
				++errorCount;
			}
			else if (!subparam.hasParameter())
			{
				Object[] messageArgs = {subparam.getLocalizedName(),
										Integer.toString(index)	};
				ErrorProcessor.notifyError(10785,
										   messageArgs,
										   ErrorLevel.ERROR,
										   ErrorDestination.DISPLAYLIST);
				++errorCount;
			}
		}
		
		// The uniqueness check runs only when every parameter has its element and parameter
		// defined.
		if (errorCount > 0)
			return errorCount;
		
		// make sure all parameters are unique
		check = new ArrayList();
		size = getParameters().size();
		int j;
		for (int i = 0; i < size; )
		{
			subparam = (OptimizerParameter) getParameters().get(i);
			
			for (j = 0; j < size; ++j)
			{
				if (i == j)
					continue;
				
				if (subparam.equals((OptimizerParameter) getParameters().get(j)))
				{
					// check.contains compares with equals, so each group of equal parameters is
					// reported and counted once, not once per member.
					if (!check.contains(subparam))
					{
						check.add(subparam);
						
						Object[] messageArgs = {subparam.getLocalizedName(),
												subparam.getDisplayNameWithCategory()	};
						ErrorProcessor.notifyError(10789,
												   messageArgs,
												   ErrorLevel.ERROR,
												   ErrorDestination.DISPLAYLIST);
						++errorCount;
					}
				}
			}
			
			++i;
		}
		
		if (errorCount > 0)
			return errorCount;
		
		// Component validation runs only after the run-level checks pass; component errors are
		// added to the total.
		for(Iterator it = getComponents().iterator(); it.hasNext();)
		{
			BasinComponent basinElement = (BasinComponent) it.next();
			errorCount += basinElement.getPrimaryCount();
		}
		
		return errorCount;
	}

	/**
	 * Copies the properties of the specified element into the component of this run with the same name and
	 * discards parameters which no longer exist on it.
	 * 
	 * @param basinParameter Element with the new properties.
	 * @return Result of the copy, or 0 if no component matches.
	 */
	private int loadBasinParameter(BasinComponent basinParameter)
	{
    	BasinComponent basinElement;
    	int result = 0;

		for(Iterator it = getComponents().iterator(); it.hasNext();)
		{
			basinElement = (BasinComponent) it.next();
			if (DataUtil.getNameComparator().compare(basinElement.getName(), basinParameter.getName()) == 0)
			{
				// Only the first component with the same name is updated. Parameters whose
				// computation method no longer appears among its items are then dropped.
				result = basinElement.copyPropertiesFrom(basinParameter);
				discardComponentParameters(basinElement);
				break;
			}
		}

		return result;
	}

	private void discardComponentParameters(BasinComponent basinElement)
	{
		List otherItems = basinElement.getOtherItems();
		ModelParameter modelParameter = null;
		boolean discarded;
        OptimizerParameter item;
        
		// Iterates a copy because removeParameter removes from the live list.
		List clonedList = new ArrayList(getParameters());
		for(Iterator it = clonedList.iterator(); it.hasNext();)
       	{
			item = (OptimizerParameter) it.next();
           	
			if (DataUtil.getNameComparator().compare(item.getBasinName(), basinElement.getName()) == 0)
			{
				discarded = true;
				for(Iterator it2 = otherItems.iterator(); it2.hasNext();)
	           	{
					modelParameter = (ModelParameter) it2.next();
	           		// The parameter is kept if any item of the element equals its computation
	           		// method. Otherwise it is removed with note 10778, which names the trial.
	           		if (item.getComputationMethod().equals(modelParameter) )
	           		{
	           			discarded = false;
	           			break;
	           		}
	           	}
	           		
	           	if (discarded)
	           	{
					Object[] messageArgs = {basinElement.getName(), item.getDisplayNameWithCategory(), getSettings().getTrialName()	};
					ErrorProcessor.notifyError(10778,
											   messageArgs,
											   ErrorLevel.NOTE,
											   ErrorDestination.DISPLAYLIST);

					removeParameter(item.getBasinName(), item.getDisplayNameWithIndex());
	           	}
			}
       	}
	}
	
	/**
	 * Applies the changed values of the parameters to the components and runs the simulation.
	 * 
	 * @param saveResults Passed on to the basin model computation.
	 * @return Result of the simulation.
	 */
	protected int runEvaluation(boolean saveResults)
	{
		OptimizerParameter mainParameter;
		List basinList;
		int result = 0;
		basinList = getComponents();
		ParameterValue newValue;
		
		for (Iterator it = getParameters().iterator(); it.hasNext();)
		{
			mainParameter = (OptimizerParameter) it.next();
			// Parameters already optimized contribute their current value; all others contribute
			// their initial value. Only values flagged as changed are applied before the
			// simulation.
			if (mainParameter.isOptimized())
				newValue = mainParameter.getValue();
			else
				newValue = mainParameter.getValue();
				
			if (newValue.isDefined())
				result = mainParameter.applyToBasins(newValue, basinList);
		}

		result = runSimulation(basinList, saveResults);
		
		return result;
	}

	/**
	 * Evaluates all parameters in this run using the specified objective to compute their sensitivity
	 * around the current parameter value.
	 */
	protected void prepareRun(boolean saveResults)
	{
		List basinList;
		OptimizerParameter mainParameter;
		
		basinList = getComponents();

		// update initial sensitivities and apply parameters
		parameterCount = 1;
		parameterArray = new OptimizerParameter[parameterCount];
		
		for (Iterator it = getParameters().iterator(); it.hasNext();)
		{
			mainParameter = (OptimizerParameter) it.next();
			
			// Optimized and fixed parameters get an undefined sensitivity and are not applied
			// here. The others have their sensitivity computed around their initial value and then
			// have that value applied.
			if (mainParameter.isOptimized() || mainParameter.isFixed())
			{
				HecDouble undefined = new HecDouble();
				undefined.setUndefined();
				mainParameter.setSensitivity(undefined);
			}
			else
			{
				parameterArray[0] = mainParameter;
				ParameterValue sensitivity = new ParameterValue(mainParameter.getValue());
				mainParameter.computeSensitivity(objective, sensitivity, saveResults);
				mainParameter.applyToBasins(mainParameter.getValue(), basinList);
			}

			// make sure the value is within the boundary
			if (!mainParameter.isOptimized())
			{
				if (mainParameter.getValue().isGreaterThan(mainParameter.getMaximum()) )
				{
					Object[] messageArgs = {mainParameter.getDisplayNameWithCategory(), mainParameter.getLocalizedName() };
					ErrorProcessor.notifyError(10786,
											   messageArgs,
											   ErrorLevel.WARNING,
											   ErrorDestination.DISPLAYLIST);
				}
				else if (mainParameter.getValue().isLessThan(mainParameter.getMinimum()) )
				{
					Object[] messageArgs = {mainParameter.getDisplayNameWithCategory(),
											mainParameter.getLocalizedName() };
					ErrorProcessor.notifyError(10787,
											   messageArgs,
											   ErrorLevel.WARNING,
											   ErrorDestination.DISPLAYLIST);
				}
			}
		}

		// Cleared so that later code does not read the one-slot array.
		parameterArray = null;
	}
	
	/**
	 * Optimizes the parameters of this run using the search method and objective function.
	 * 
	 * @param saveResults Passed on to the basin model computation.
	 * @return 0 if successful; otherwise, an error code.
	 */
	public int optimize(boolean saveResults)
	{
		OptimizerParameter mainParameter;
		OptimizerParameter singleParameter;
		int result = 0;

		// bind values to associated properties
		iterationCount = 0;
		// History holds room for 100 entries at the start and is reset on every call.
		objectiveHistory = new HecDoubleArray(100);
		parameterHistory.clear();
		objective.setOptimizer(this);
		// each compute searches again from the initial values, not from the last compute's result;
		// a locked parameter keeps its initial value, which is its optimized value
		for (Iterator it = getParameters().iterator(); it.hasNext();)
		{
			mainParameter = (OptimizerParameter) it.next();
			mainParameter.getOptimizedValue().getValue().setUndefined();
			if (mainParameter.isLocked())
			{
				mainParameter.setOptimizedValue(mainParameter.getValue().getValue());
				mainParameter.applyToBasins(mainParameter.getValue(), getComponents());
			}
		}

		// bind model evaluator to search method
		method.setParent(this);

		// A search method that reports it can continue triggers warning 10788 with its progress.
		// The search itself still starts below.
		if (method.canContinue())
		{
			Object[] messageArgs = {method.getMethodType(), method.getStepSize() };
			ErrorProcessor.notifyError(10788,
									   messageArgs,
									   ErrorLevel.WARNING,
									   ErrorDestination.DISPLAYLIST);
		}

		// configure objective function
		final BasinComponent basinElement = getCurrentComponent();
		HmsTimeSeries observedSeries = basinElement.getObservedFlowTimeSeries();
		if (observedSeries != null)
		{
			objective.setObservedSeries(observedSeries);
		}
		else
		{
			// A missing observed series sets result to -1. The search is then skipped, but the
			// parameter constraint checks below still run.
			Object[] messageArgs = {basinElement.getName()};
			ErrorProcessor.notifyError(10777,
									   messageArgs,
									   ErrorLevel.ERROR,
									   ErrorDestination.DISPLAYLIST);

			// objective cannot be determined
			result = -1;
		}
		// the sensitivities around the initial values, which are then applied again
		if (result == 0)
			prepareRun(saveResults);
		
		// count number of parameters to find minimum of
		parameterCount = 0;
		singleParameter = null;
		for (Iterator it = getParameters().iterator(); it.hasNext();)
		{
			mainParameter = (OptimizerParameter) it.next();
			if (!mainParameter.isOptimized())
			{
				// Fixed parameters are not counted. If several are fixed, only the last one in the
				// list is stepped.
				if (mainParameter.isFixed())
					singleParameter = mainParameter;
				else
					++parameterCount;
			}
		}

		// generate series of parameter values and parameter mutator objects to process each
		if (parameterCount > 0)
		{
			points = new ParameterValue[parameterCount];
			parameterArray = new OptimizerParameter[parameterCount];

			int index = 0;
			for (Iterator it = getParameters().iterator(); it.hasNext();)
			{
				mainParameter = (OptimizerParameter) it.next();
				
				// check the value against its constraints
				final ParameterValue currentValue = new ParameterValue(mainParameter.getValue() );
				
				// report point problems
				final int constraintError = currentValue.checkStatus();
				// Every parameter is checked, including optimized and fixed ones. A status below 0
				// reports 10779, a status of 1 reports 10780, and a status of 2 or more reports
				// 10781. Any nonzero status aborts with -1.
				if (constraintError != 0)
				{
					if (constraintError < 0)
					{
						final Object[] messageArgs =
											{mainParameter.getLocalizedName(), mainParameter.getDisplayNameWithCategory() };
						ErrorProcessor.notifyError( 10779,
													messageArgs,
													ErrorLevel.ERROR,
													ErrorDestination.DISPLAYLIST);

					}
					else if (constraintError < 2)
					{
						final Object[] messageArgs =
											{mainParameter.getLocalizedName(), mainParameter.getDisplayNameWithCategory() };
						ErrorProcessor.notifyError( 10780,
													messageArgs,
													ErrorLevel.ERROR,
													ErrorDestination.DISPLAYLIST);
					}
					else	
						if (constraintError > 1)
					{
						final Object[] messageArgs =
											{mainParameter.getLocalizedName(), mainParameter.getDisplayNameWithCategory() };
						ErrorProcessor.notifyError( 10781,
													messageArgs,
													ErrorLevel.ERROR,
													ErrorDestination.DISPLAYLIST);
					}

					// release the arrays and abort
					points = null;
					parameterArray = null;
					return -1;
				}
				
				if (mainParameter.isOptimized() || mainParameter.isFixed())
				{
					// Optimized and fixed values are applied to the basins before the search, so
					// every evaluation runs with them. Only the remaining parameters fill the
					// points and parameterArray slots, in list order.
					if (result == 0)
						result = mainParameter.applyToBasins(mainParameter.getValue(), getComponents());
				}
				else
				{
					parameterArray[index] = mainParameter;

					points[index] = new ParameterValue(mainParameter.getValue() );
					// Precision is set to -1 on the search points.
					points[index].getValue().setPrecision(-1);
					parameterHistory.add(new HecDoubleArray(100) );
					
					++index;
				}
			}
			
			// search for a best-fit solution for parameters contained within array
			SearchMethod preferredMethod = method;
			if (result == 0 && preferredMethod != null)
			{
				// use univariate search if there is only one parameter and Nelder-Mead was specified
				if (parameterCount == 1 && preferredMethod.getMethodType().equals(SearchMethodType.NELDER_MEAD) )
				{
					final SearchMethod alternate = new UnivariateGradientSearch(this);
					preferredMethod = alternate;
					alternate.setParent(this);
					
					// post a message to the display list
					ErrorProcessor.notifyError(10782,
											   null,
											   ErrorLevel.NOTE,
											   ErrorDestination.DISPLAYLIST);
				}
				
				// With a fixed parameter present, each step of that parameter runs a full search
				// of the others.
				if (singleParameter != null)
					result = optimizeWithSearch(singleParameter, points, parameterCount, objective, preferredMethod, saveResults);
				else
					result = preferredMethod.search(points, parameterCount, objective, saveResults);

				// set the optimized value if a successful minimum was located
				if (result == 0)
				{
					for (int i = 0; i < parameterCount; ++i)
						((OptimizerParameter)parameterArray[i]).setOptimizedValue(points[i].getValue());

					// Takes the last recorded objective value. This assumes the search recorded at
					// least one iteration.
					final HecDouble lastObjective = objectiveHistory.element(iterationCount - 1);
					finalObjectiveValue.set(lastObjective);
					finalObjectiveValue.setPrecision(2);
				}
				else
				{
					// On failure, the optimized value and the sensitivity of every searched
					// parameter become undefined, as does the stored objective value.
					final ParameterValue undefined = new ParameterValue();
					undefined.getValue().setUndefined();
					for (int i = 0; i < parameterCount; ++i)
					{
						final OptimizerParameter parameter = (OptimizerParameter)parameterArray[i];
						parameter.setOptimizedValue(undefined.getValue());
						parameter.setSensitivity(undefined.getValue());
					}
					finalObjectiveValue.setUndefined();
				}
			}
			
			// dispose the array of values
			points = null;
			
			parameterArray = null;
			
			if (preferredMethod.equals(method) )
				preferredMethod = null;
			else	
				preferredMethod = null;
		}
		else if (singleParameter != null)
		{
			// only a fixed parameter is present
			if (result == 0)
				result = optimizeSingleParameter(singleParameter, objective, saveResults);
		}
		else
		{
			// no parameters to optimize
			ErrorProcessor.notifyError(10783,
									   null,
									   ErrorLevel.WARNING,
									   ErrorDestination.DISPLAYLIST);
		}
		
		// The changed flag is cleared only after a successful optimization.
		if (result == 0)
			changed = false;

		return result;
	}
	
	/**
	 * Steps the fixed parameter by one from its minimum while searching the other parameters, until the
	 * best objective value increases or the maximum is reached.
	 */
	private int optimizeWithSearch(	final OptimizerParameter targetParameter,
									final ParameterValue points[],
									final int parameterCount,
									ObjectiveFunction objective,
									SearchMethod method,
									boolean saveResults)
	{
		int result = 0;
		int count = parameterCount;

		final List basinList = getComponents();

		// start from the minimum constraint
		final ParameterValue singleValue = new ParameterValue(targetParameter.getMinimum() );
		// The fixed parameter starts at its minimum, clamped to its range, before the first
		// search.
		singleValue.clampToRange();
		targetParameter.applyToBasins(singleValue, basinList);
		final ParameterValue bestValue = new ParameterValue(singleValue);
		
		result = method.search(points, count, objective, saveResults);
		double bestObjective = method.getBestValue();
		// Steps by 1 from the minimum. Example: minimum 2 and maximum 4 evaluate 2, 3 and 4. The
		// loop stops when a step raises the best objective, or when a search or apply fails.
		while (result == 0 && singleValue.isLessThan(targetParameter.getMaximum()) )
		{
			bestValue.assignFrom(singleValue);
			double maximum = bestObjective;
			singleValue.addValue(1);
			result = targetParameter.applyToBasins(singleValue, basinList);
			if (result == 0)
				result = method.search(points, count, objective, saveResults);
			
			if (result != 0)
				break;
			
			bestObjective = method.getBestValue();
			// Only a strict increase stops the stepping; an equal objective keeps going.
			if (bestObjective > maximum)
			{
				singleValue.assignFrom(bestValue);
				break;
			}
		}
		
		if (result == 0)
		{
			// The chosen value is applied and searched once more, so the basins and points end on
			// that value rather than on the last value tried.
			targetParameter.applyToBasins(singleValue, basinList);
			result = method.search(points, count, objective, saveResults);
			 
			targetParameter.setOptimizedValue(singleValue.getValue());
		}
		
		return result;
	}
	
	/**
	 * Steps the fixed parameter by one from its minimum, running the simulation each time, until the objective
	 * value no longer decreases or the maximum is reached.
	 */
	private int optimizeSingleParameter(	final OptimizerParameter targetParameter,
									ObjectiveFunction objective,
									boolean saveResults)
	{
		int result = 0;
		double baseValue = 0.0;

		final List basinList = getComponents();

		iterate();

		// start from the minimum constraint
		final ParameterValue singleValue = new ParameterValue(targetParameter.getMinimum() );
		singleValue.clampToRange();
		targetParameter.applyToBasins(singleValue, basinList);
		final ParameterValue bestValue = new ParameterValue(singleValue);
		
		// apply the initial solution
		result = runSimulation(basinList, saveResults);
		if (result == 0)
		{
			baseValue = objective.calculate();
			
			// This path is taken only when no parameter is searched, so parameterCount is 0 and
			// each recorded vector is empty.
			final double[] vector = new double[parameterCount];
			
			recordIteration(getObjective().transform(baseValue), vector);

			finish();
		}
		
		while (result == 0 && singleValue.isLessThan(targetParameter.getMaximum()) )
		{
			iterate();
			bestValue.assignFrom(singleValue);
			
			final double minimum = baseValue;
			singleValue.addValue(1);
			targetParameter.applyToBasins(singleValue, basinList);
			
			result = runSimulation(basinList, saveResults);
			// Only a negative simulation result ends the loop here; a positive result then ends it
			// at the loop test.
			if (result < 0)
				break;
			
			baseValue = objective.calculate();
			
			final double[] vector = new double[parameterCount];
			
			recordIteration(getObjective().transform(baseValue), vector);

			finish();
			
			// Stops when the objective does not decrease, ties included, and returns to the
			// previous value.
			if (baseValue >= minimum)
			{
				singleValue.assignFrom(bestValue);
				break;
			}
		}
		
		if (result == 0)
		{
			iterate();
			
			// The chosen value is applied and simulated once more, so the components and the
			// stored objective value reflect it.
			targetParameter.applyToBasins(singleValue, basinList);
			runSimulation(basinList, saveResults);

			final double value = objective.calculate();
			
			final double[] vector = new double[parameterCount];
			
			recordIteration(getObjective().transform(value), vector);

			finish();
			 
			targetParameter.setOptimizedValue(singleValue.getValue());
			finalObjectiveValue.set(value);
		}
		else
		{
			final HecDouble undefined = new HecDouble();
			
			undefined.setUndefined();
			
			targetParameter.setOptimizedValue(undefined);
			
			finalObjectiveValue.setUndefined();
		}
		
		return result;
	}

	/**
	 * Penalty objective function for searching for optimum values. Penalty for error is measured as the
	 * distance beyond the boundary.
	 */
	@Override
	public int evaluate(final ParameterValue points[], doubleContainer error, boolean saveResults)
	{
		int result = 0;
		final List basinList = getComponents();

		// The value 1 means no penalty. Each bound that is crossed multiplies it by 1 plus the
		// distance. Example: minimum 0.5 and value 0.2 give 1.3, and the doubling below makes it
		// 2.6. A bound equal to the constant is not applied.
		error.value = 1;
		for (int i = 0; i < parameterCount; ++i)
		{
			final OptimizerParameter targetParameter = (OptimizerParameter)parameterArray[i];
			ParameterValue value = points[i];

			ParameterValue bound = targetParameter.getMinimum();
			if (bound.getValue2() != -3.4028234663852886E38)
			{
				// apply penalty based on the distance below the minimum
				if (value.isLessThan(bound))
					error.value *= (1 + bound.getValue2() - value.getValue2());
			}

			bound = targetParameter.getMaximum();
			if (bound.getValue2() != -3.4028234663852886E38 )
			{
				// apply penalty based on the distance above the maximum
				if (value.isGreaterThan(bound))
					error.value *= (1 + value.getValue2() - bound.getValue2());
			}

			// Values outside their bounds are still applied and simulated; the bounds only raise
			// the penalty.
			result = targetParameter.applyToBasins(value, basinList);
			if (result < 0)
				return result;
		}
		
		// Any crossed bound doubles the penalty, so even a tiny crossing gives more than 2.
		if ( error.value > 1)
			error.value *= 2;

		result = runSimulation(basinList, saveResults);
		
		return result;
	}

	/** Computes flows using current parameters for the specified components and updates the objective. */
	private int runSimulation(List basinList, boolean saveResults)
	{
		int result = 0;

		// The end time comes from the current component's project settings, so a current component
		// must be set.
		final HecTime endTime = getProjectData().getEndTime();

		for(Iterator it = basinList.iterator(); it.hasNext();)
		{
			BasinComponent basinElement = (BasinComponent) it.next();
			// All components are invalidated in a separate pass before any of them is recomputed.
			basinElement.invalidate();
			
		}

		for(Iterator it = basinList.iterator(); it.hasNext();)
		{
			BasinComponent basinElement = (BasinComponent) it.next();
			basinElement.resetTimeSeries();
			// The components are computed in list order. A negative result from any of them
			// returns -1 at once, before the basin totals are computed.
			if (basinElement.computeFlow(endTime, false) < 0)
			{
				return -1;
			}

			basinElement.prepareComputation();
		}
		// the steps above computed upstream elements again after they were prepared, so each
		// element is prepared once more to start the window from its initial state
		for (Iterator it = basinList.iterator(); it.hasNext();)
		{
			((BasinComponent) it.next()).prepareComputation();
		}

		// simulation variant from the trial settings
		final SimulationVariant simulationVariant = getSettings().getSimulationVariant();
		
		// the elements are marked to compute through the whole window with the parameters just applied
		result = getBasinModel().runComputation(basinList, true, getProjectData().getStartTime(), false, simulationVariant);
		if (result < 0)
		{
			throw new ModelRuntimeException();
		}

		// tabulate flows
		result = getBasinModel().computeSubBasinFlows(basinList, saveResults, simulationVariant);

		// A negative basin result is thrown as ModelRuntimeException, not returned, so callers
		// never get a negative value from this step.
		if (result < 0)
		{
			throw new ModelRuntimeException();
		}
		else
		{
			getRunConfig().incrementSecondStage();

			if (objective != null)
			{
				// With a local flow calculator, the objective compares its total flow; otherwise
				// it compares the current component's outflow.
				if (localFlowCalculator != null)
				{
					localFlowCalculator.computeLocalFlow();
					
					objective.setComputedSeries(localFlowCalculator.getTotalFlowSeries());
				}
				else
				{
					objective.setComputedSeries( currentComponent.getOutflowTimeSeries() );
				}
			}
		}

		return result;
	}

	/** Copies the settings from another instance. */
	protected void copyFrom(OptimizationRun2 source)
	{
		OptimizerParameter match;

		setElementCount(source.getElementCount());


		for(Iterator it = source.getParameters().iterator(); it.hasNext();)
		{
			OptimizerParameter parameter = (OptimizerParameter) it.next();

			// Each source parameter must already exist in this run under the same element and
			// parameter names, because the match is used without a null check.
			match = findParameter(parameter.getBasinName(), parameter.getDisplayNameWithIndex());
			
			match.setValue(parameter.getValue().getValue());
			match.setMinimum(parameter.getMinimum().getValue());
			match.setMaximum(parameter.getMaximum().getValue());
			match.setOptimizedValue(parameter.getOptimizedValue().getValue());
			match.setSensitivity(parameter.getSensitivity().getValue());
		}
	}
	
	/** Dispatches listeners for a new parameter added to this instance. */
	private void notifyParameterAdded(OptimizerParameter parameter)
	{
		setUpdating(true);
		setChanged("", true);
		for(Iterator it = copyListeners().iterator(); it.hasNext();)
		{
			OptimizerListener listener = (OptimizerListener) it.next();
			// Listeners that are not TrialAdapter instances throw ClassCastException here and are
			// skipped.
			try
			{
				((TrialAdapter)listener).onTrialEvent(parameter);
			}
			catch (ClassCastException cast)
			{
				// listener does not support parameter addition
			}
		}
	}
	
	/** Dispatches listeners for a parameter removed from this instance. */
	private void notifyParameterRemoved(OptimizerParameter parameter)
	{
		setUpdating(true);
		setChanged("", true);
		for(Iterator it = copyListeners().iterator(); it.hasNext();)
		{
			OptimizerListener listener = (OptimizerListener) it.next();
			try
			{
				((TrialAdapter)listener).onTrialEventCleared(parameter);
			}
			catch (ClassCastException cast)
			{
				// listener does not support parameter removal
			}
		}
	}
	
	/** Dispatches listeners for the specified parameter value. */
	public void notifyValueChanged(ParameterValue value)
	{
		setUpdating(true);
		setChanged("", true);
		for(Iterator it = copyListeners().iterator(); it.hasNext();)
		{
			OptimizerListener listener = (OptimizerListener) it.next();
			try
			{
				((TrialAdapter)listener).onNotice(value);
			}
			catch (ClassCastException cast)
			{
				// listener does not support receiving notices
			}
		}
	}


	/** Notifies the trial settings that a computation has started. */
	@Override
	protected void iterate()
	{
		getSettings().notifyComputeStarted();
	}

	/** Notifies the trial settings that a computation has finished. */
	@Override
	protected void finish()
	{
		getSettings().notifyComputeFinished();
	}
	
	/**
	 * Moves the components with the specified names in front of the component with the key name, or to the
	 * end of the list if there is no such component.
	 * 
	 * @param itemsToMove List of names which are used to identify model components to reorder.
	 * @param keyName Name of component at key location.
	 */
	void reorderComponents(List itemsToMove, String keyName)
	{
		// find model elements
		List componentList = new ArrayList();
		BasinComponent basinElement;
		List travelList = getComponents();
		final Iterator iterator = itemsToMove.iterator();
		int count = travelList.size();

		while (iterator.hasNext())
		{
			final String basinName = (String)iterator.next();

			// Names with no matching component are skipped. The moved components keep the order of
			// itemsToMove.
			for (int i = 0; i < count; ++i)
			{
				basinElement = (BasinComponent)travelList.get(i);
				if ( DataUtil.getNameComparator().compare(basinName, basinElement.getName()) == 0)
				{
					componentList.add(basinElement);
					break;
				}
			}
		}

		// apply if there are any selected items to move
		if (componentList.size() > 0)
			moveComponents(componentList, keyComponentNameOf(keyName));
		
		return;
	}

	private static String keyComponentNameOf(String keyName)
	{
		return keyName;
	}

	/**
	 * Moves the specified components in front of the component with the key name, or to the end of the list
	 * if the name is empty or no component matches.
	 * 
	 * @param componentList List of components to move.
	 * @param keyComponentName Name of the component which identifies the insertion point, or an empty string.
	 */
	private void moveComponents(List componentList, String keyComponentName)
	{
		BasinComponent basinElement;
		BasinComponent keyElement = null;
		List travelList = getComponents();
		final int count;

		// find the key element
		if (keyComponentName.length() > 0)
		{
			
			count = travelList.size();
			for (int i = 0; i < count; ++i)
			{
				basinElement = (BasinComponent)travelList.get(i);
				if (DataUtil.getNameComparator().compare(keyComponentName, basinElement.getName()) == 0)
				{
					keyElement = basinElement;
					break;
				}
			}
		}

		// move the list members as a group
		travelList.removeAll(componentList);
		
		// The insertion index is looked up after the moved components have been removed, so it
		// refers to the shortened list.
		if (keyElement != null)
		{
			final int insertTarget = travelList.indexOf(keyElement);

			travelList.addAll(insertTarget, componentList);
		}
		else
		{
			travelList.addAll(componentList);
		}
	}

}
