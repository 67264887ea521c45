/*
 * Holds one forecast alternative of a hydrologic project. It keeps the basin and meteorology model
 * names, the time window and forecast time, DSS and log files, zone and element parameter
 * adjustments, reservoir adjustments, blending specs and computed simulation variants. compute
 * validates these settings, copies the met and basin models, writes the adjustments and blending
 * onto the basin copy and hands it to a ForecastRun, then records the variant's execution time and
 * saves the forecast file. The basin model is borrowed through a Basin2 proxy: getBasinModel opens
 * it and releaseBasinModel gives it back, while listener objects follow the model and its zone
 * configurations. Eight adjustment tables keyed by ComponentKey are reached through
 * adjustmentsByType, which the writer and reader also walk, and most setters return early when
 * nothing changes before notifying listeners through the fire methods.
 */
package hms.model.forecast;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.ParameterType;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.blend.BlendMethod;
import hms.model.basin.blend.LinearTaperBlendComputation;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentSettings;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.RatioType;
import hms.model.project.RunSettings;
import hms.model.project.SimulationVariant;
import hms.model.project.TimeWindow;
import hms.analysis.ComputeResults;
import hms.analysis.ForecastResultsWriter;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Instances compare equal, and order, by name using the project's name collator; compareTo expects
 * another Forecast as its argument.
 */
public class Forecast extends AbstractSnapshot implements Comparable
{
	private String name;
	private String description;
	private String basinModelName;
	private String metModelName;
	/**
	 * Forecast time of day inside the time window; validate requires it to be defined and between
	 * start and end. setForecastTime sets this held object instead of storing the caller's
	 * HecTime.
	 */
	private HecTime forecastTime;
	private TimeWindow timeWindow;
	private RunSettings projectSettings;
	/**
	 * Configuration name of the current run; getRecordKey builds the DSS f-part from it and
	 * getSimulationVariant looks up the variant under it.
	 */
	private String fPart;
	/**
	 * Returned by getDataVariantName and copied into every new SimulationVariant that this class
	 * makes.
	 */
	private String reservedName;
	private String versionLabel;
	private String lossRateZoneName;
	private String transformZoneName;
	private String baseflowZoneName;
	private String routingZoneName;
	/**
	 * Listeners on the zone configurations named by the four zone name fields. Each is null when
	 * its name is empty or the configuration is not in the basin model, and is disposed and
	 * rebuilt whenever the name or the model changes.
	 */
	private ComputationMethodListener lossRateZoneConfig;
	private ComputationMethodListener transformZoneConfig;
	private ComputationMethodListener baseflowZoneConfig;
	private ComputationMethodListener routingZoneConfig;
	/**
	 * Zone tables map a ComponentKey of zone name, parameter type and parameter index to a
	 * ForecastAdjustment; the element tables below use the element name in the key instead.
	 */
	private Map lossRateZoneAdjustments;
	private Map transformZoneAdjustments;
	private Map baseflowZoneAdjustments;
	private Map reachRoutingZoneAdjustments;
	private Map lossRateElementAdjustments;
	private Map transformElementAdjustments;
	private Map baseflowElementAdjustments;
	private Map reachRoutingElementAdjustments;
	/**
	 * Maps each AdjustmentTableType to one of the eight tables above. It holds the same map
	 * objects as the fields, so a change made through either path is seen by both.
	 */
	private Map adjustmentsByType;
	/**
	 * Reservoir adjustments built lazily from the basin model's reservoir elements by
	 * getReservoirs, one per reservoir whose route method is not NONE.
	 */
	private List reservoirs;
	private boolean blendingEnabled;
	/**
	 * ForecastBlend specs, kept at one per element name by addBlendingElement; getBlendingElements
	 * rebuilds the list from the basin components when it is empty.
	 */
	private List blendingElements;
	/**
	 * Cached basin components of basinModel; clearBasins drops it whenever the model is loaded or
	 * released so it is read again from the current model.
	 */
	private List basins;
	private String dssFileName;
	private String logFileName;
	/**
	 * Proxy for basinModelName. basinModel is non-null only while the proxy's model is held open,
	 * so every load in getBasinModel must be paired with releaseBasinModel.
	 */
	private Basin2 basinProxy;
	private BasinModel basinModel;
	private String version;
	/**
	 * When false, writeToDefaultFile returns without writing; readFromFile clears it when the
	 * forecast file cannot be written.
	 */
	private boolean saved;

	private ElementComputeListener basinProxyListener;
	private BasinModelListener modelListener;
	private BasinEventListener componentListener;
	private ProjectListener projectListener;
	private ComponentSettings dataStore;
	/**
	 * SimulationVariant records of computed runs; addSimulationVariant updates an equal entry's
	 * execution time instead of adding a second one.
	 */
	private List simulationVariants;
	private String filepathSeparator = "";
	/**
	 * Set by load after a zero result from readFromFile, so later load(false) calls skip reading.
	 */
	private boolean loaded;
	/**
	 * Results writers by series name; created lazily and set to null on rename and on dispose, so
	 * writers are made again under the new name.
	 */
	private HashMap handlesByName;
    /********************************************************************/
    /**                   Construction and Destruction                 **/
    /**                     Constructors and Initializers              **/
    /********************************************************************/
	/**
	 * Creates a forecast with the given name and default settings
	 * <P>
	 * @param	newName		the name assigned to the new data object
	 * @category Constructor
	 */
	public Forecast(String newName) 
	{
		this.name = newName;
		this.description = "";
		this.basinModelName = "";
		this.metModelName = "";
		this.forecastTime = new HecTime();
		// The time window takes the project's time zone, so a project must be available through
		// DataManager when a forecast is created.
		TimeZone timeZone = DataManager.getProject().projectTimeZone();
		this.timeWindow = new TimeWindow(timeZone);
		this.projectSettings = new RunSettings();
		this.fPart = "";
		this.reservedName = "";
		this.versionLabel = "";
		this.simulationVariants = new ArrayList();
		this.handlesByName = null;
		this.lossRateZoneName = "";
		this.transformZoneName = "";
		this.baseflowZoneName = "";
		this.routingZoneName = "";		
		this.blendingEnabled = true;
		this.blendingElements = new ArrayList();

		// Both file names derive from the forecast name, so they are resolved after it is
		// assigned; resolveDssFile also creates an empty DSS file when none exists.
		resolveDssFile(this.name);
		ensureLogFile();
		this.saved = true; 
		this.basinProxy = null;
		this.basinModel = null;
		this.basinProxyListener = null;
		this.modelListener = null;
		this.componentListener = null;
		// Only the project listener is created here; the basin listeners appear once a basin model
		// name is set and its proxy loaded.
		this.projectListener = new ProjectListener(this);
		this.handlesByName = null;
		// The tables are created last; none of the calls above reads them.
		initAdjustmentMaps();
	}
	/**
	 * Public copy constructor
	 * <P>
	 * @param	forecast		the forecast data object to copy
	 * @param	newName		the name assigned to the new data object
	 * @category Constructor
	 */
	public Forecast(Forecast forecast, String newName) 
	{
		// The snapshot base class copies its own state from the source forecast before any field
		// here is set.
		super( forecast );

		this.name = newName;
		this.description = forecast.getDescription();
		// Blank names first, so the setters below see a change and go on to load the basin proxy,
		// attach its listeners and check the met model.
		this.basinModelName = "";
		this.metModelName = "";
		setBasinModelName( forecast.getBasinModelName() );
		setMetModelName( forecast.getMetModelName() );
		this.forecastTime = new HecTime( forecast.getForecastTime() );
		this.timeWindow = new TimeWindow(forecast.getTimeWindow());
		this.projectSettings = new RunSettings(forecast.getProjectSettings());
		this.fPart = "";
		this.reservedName = "";
		this.versionLabel = "";
		this.simulationVariants = new ArrayList();
		this.handlesByName = null;
		// Zone names are copied directly rather than through their setters, which would clear the
		// zone tables and fire events. Rebuilding a listener reads the basin model loaded by
		// setBasinModelName above.
		this.lossRateZoneName = forecast.getLossRateZoneName();
		if ( lossRateZoneName != null && lossRateZoneName.length() > 0 )
			rebuildLossRateZoneConfig();
		this.transformZoneName = forecast.getTransformZoneName();
		if ( transformZoneName != null && transformZoneName.length() > 0 )
			rebuildTransformZoneConfig();
		this.baseflowZoneName = forecast.getBaseflowZoneName();
		if ( baseflowZoneName != null && baseflowZoneName.length() > 0 )
			rebuildBaseflowZoneConfig();
		this.routingZoneName = forecast.getRoutingZoneName();
		if ( routingZoneName != null && routingZoneName.length() > 0 )
			rebuildRoutingZoneConfig();

		resolveDssFile(this.name);
		// The copy gets no log file name here and ensureLogFile is not called for it.
		this.logFileName = "";
		this.saved = true;
		this.blendingEnabled = forecast.isBlendingEnabled();
		copyBlendingElements(forecast);

		// The tables must exist before copyAdjustments fills them with ForecastAdjustment copies
		// owned by this forecast.
		initAdjustmentMaps();
		copyAdjustments(forecast);
		// copyReservoirs reads the basin model to pick each reservoir's class, so it runs before
		// the model is given back.
		copyReservoirs(forecast);
		// Gives back the basin model opened while copying; getBasinModel reopens it when next
		// asked.
		releaseBasinModel();
		this.modelListener = null;
		this.componentListener = null;
		this.projectListener = new ProjectListener(this);
		this.handlesByName = null;
	}
	/**
	 * Create a DSS file using the given name
	 * <P>
	 * @return dssFileName
	 * @category Construction / Destruction
	 */
	private String resolveDssFile(String name)
	{
		try
		{
			// Cleared before the lookups so no earlier file name survives a failing project
			// lookup.
			this.dssFileName = "";
			// The file is the forecast name made file-safe with a .dss extension, placed in the
			// project directory.
			String dssName = StringUtil.buildSafeFileName(name, ".dss");
			this.dssFileName = StringUtil.resolvePath(DataManager.getProject().projectDirectory(), dssName);
		}
		catch (NullPointerException ex) 
		{
			// A NullPointerException from the project lookup falls back to the project's own DSS
			// file; if that lookup also throws, the name stays cleared.
			try 
			{ 
				this.dssFileName = DataManager.getProject().projectDSSFileName(); 
			}
			catch (NullPointerException ex2) {}
		}

		// Opening and closing a HecDataManager on a missing file creates it, so later DSS access
		// here finds a file under this name.
		if ( !HecDSSFileAccess.doesDSSFileExist(dssFileName) )
		{
			HecDataManager fileOpen = new HecDataManager(dssFileName);
			fileOpen.close();
			fileOpen = null;
		}

		return dssFileName;
	}
	/**
	 * Set up the list of blending elements as a copy of the alternative blending elements
	 */
	private void copyBlendingElements( Forecast forecast )
	{
		// Each spec is copied with this forecast as owner into a new list, so the copy's list
		// holds new ForecastBlend objects rather than the source's. Reading the source list may
		// first build it from the source's basins.
		this.blendingElements = new ArrayList();
		ForecastBlend blendSpec;
		List list = forecast.getBlendingElements();
		for ( Iterator iterator = list.iterator(); iterator.hasNext(); )
		{
			blendSpec = (ForecastBlend)iterator.next();
			blendSpec = new ForecastBlend( blendSpec, this );
			this.blendingElements.add( blendSpec );
		}
	}

	/**
	 * Creates the eight empty tables and registers each under its AdjustmentTableType, so the
	 * typed getters and adjustmentsByType return the same map objects.
	 */
	private void initAdjustmentMaps()
	{
		lossRateZoneAdjustments = new HashMap();
		transformZoneAdjustments = new HashMap();
		baseflowZoneAdjustments = new HashMap();
		reachRoutingZoneAdjustments = new HashMap();
		
		lossRateElementAdjustments = new HashMap();
		transformElementAdjustments = new HashMap();
		baseflowElementAdjustments = new HashMap();
		reachRoutingElementAdjustments = new HashMap();

		adjustmentsByType = new HashMap();
		adjustmentsByType.put(AdjustmentTableType.LOSS_RATE_ZONE, this.lossRateZoneAdjustments);
		adjustmentsByType.put(AdjustmentTableType.TRANSFORM_ZONE, this.transformZoneAdjustments);
		adjustmentsByType.put(AdjustmentTableType.BASEFLOW_ZONE, this.baseflowZoneAdjustments);
		adjustmentsByType.put(AdjustmentTableType.REACH_ROUTING_ZONE, this.reachRoutingZoneAdjustments);

		adjustmentsByType.put(AdjustmentTableType.LOSS_RATE_ELEMENT, this.lossRateElementAdjustments);
		adjustmentsByType.put(AdjustmentTableType.TRANSFORM_ELEMENT, this.transformElementAdjustments);
		adjustmentsByType.put(AdjustmentTableType.BASEFLOW_ELEMENT, this.baseflowElementAdjustments);
		adjustmentsByType.put(AdjustmentTableType.REACH_ROUTING_ELEMENT, this.reachRoutingElementAdjustments);
	}
	private void copyAdjustments(Forecast forecast)
	{
		copyAdjustmentMap(forecast.getLossRateZoneAdjustments(), getLossRateZoneAdjustments());
		copyAdjustmentMap(forecast.getTransformZoneAdjustments(), getTransformZoneAdjustments());
		copyAdjustmentMap(forecast.getBaseflowZoneAdjustments(), getBaseflowZoneAdjustments());
		copyAdjustmentMap(forecast.getReachRoutingZoneAdjustments(), getReachRoutingZoneAdjustments());
		
		copyAdjustmentMap(forecast.getLossRateElementAdjustments(), getLossRateElementAdjustments());
		copyAdjustmentMap(forecast.getTransformElementAdjustments(), getTransformElementAdjustments());
		copyAdjustmentMap(forecast.getBaseflowElementAdjustments(), getBaseflowElementAdjustments());
		copyAdjustmentMap(forecast.getReachRoutingElementAdjustments(), getReachRoutingElementAdjustments());
	}
	/**
	 * Keys are reused as they are; each value becomes a new ForecastAdjustment built from the
	 * source entry with this forecast as owner. An entry already in the target under the same key
	 * is replaced.
	 */
	private void copyAdjustmentMap(Map sourceMap, Map targetMap)
	{
		Iterator iterator = sourceMap.keySet().iterator();
		ComponentKey key;
		while ( iterator.hasNext() )
		{
			key = (ComponentKey )iterator.next();
			targetMap.put(key, new ForecastAdjustment((ForecastAdjustment)sourceMap.get(key), this));
		}
	}


    /********************************************************************/
    /**                   Construction and Destruction                 **/
    /**                        Destruction Support                     **/
    /********************************************************************/
	/**
	 * Close the DSS file and release the listeners and the basin model
	 * <P>
	 * @category Construction / Destruction
	 */
	@Override
	public void dispose()
	{
		// The base snapshot is disposed first, then the DSS file handle is closed before the basin
		// model and listeners are let go.
		super.dispose();

		HecDataManager.close(getDssFile(), true);

		// Listeners come off the basin model before the model is released.
		clearListeners();
		releaseBasinModel();
		// The zone configuration listeners are disposed as well; each was built with this forecast
		// as its target.
		clearLossRateZoneConfig();
		clearTransformZoneConfig();
		clearBaseflowZoneConfig();
		clearRoutingZoneConfig();

		// Unregistering stops the project from notifying a disposed forecast.
		if ( projectListener != null )
		{
			projectListener.unregister();
			projectListener = null;
		}

		if ( basinProxyListener != null )
		{
			basinProxyListener.detach();
			basinProxyListener = null;
		}
		basinProxy = null;
		
		// Dropping the results writer cache means any later getDataFactoryFor call builds new
		// writers.
		handlesByName = null;
	}
	/**
	 * @return   compute type
	 */
	@Override
	public ComputeType getComputeType()
	{
		return ComputeType.FORECAST;
	}
	// Attach the basin model listeners
	void attachBasinProxy(Basin2 proxy)
	{
		// Replaces the model and element listeners with ones on the proxy's current model and
		// moves the four zone listeners to that model's configurations. The old model and element
		// listeners are removed first, so a closed proxy leaves none attached.
		if ( modelListener != null )
		{
			modelListener.detach();
			modelListener = null;
		}
		if ( componentListener != null )
		{
			componentListener.dispose();
			componentListener = null;
		}
		if ( proxy.isOpen() )
		{
			BasinModel model = proxy.getModel();
			if ( model != null )
			{
				modelListener = new BasinModelListener(model, this);
				componentListener = new BasinEventListener(model.getElements(), this);
				lossRateZoneConfig = listenToZones(model, lossRateZoneName, lossRateZoneConfig);
				transformZoneConfig = listenToZones(model, transformZoneName, transformZoneConfig);
				baseflowZoneConfig = listenToZones(model, baseflowZoneName, baseflowZoneConfig);
				routingZoneConfig = listenToZones(model, routingZoneName, routingZoneConfig);
			}
			// Releases the hold taken by getModel above, so attaching listeners does not keep the
			// model open.
			proxy.release();
		}
	}
	final void clearListeners()
	{
		// Removes only the model and element listeners; zone listeners are handled by the clear
		// and rebuild methods for each zone category.
		if ( modelListener != null )
		{
			modelListener.detach();
			modelListener = null;
		}
		if ( componentListener != null )
		{
			componentListener.dispose();
			componentListener = null;
		}
	}
    /********************************************************************/
    /**                       Forecast Computation                      **/
    /**                            Implementation                      **/
    /********************************************************************/
	/**
	 * Ensure ready to compute:
	 * basin and met model names are set and found, dss file is usable,
	 * time window and forecast time are valid
	 * <P>
	 * @return	error count
	 * @category forecast computation
	 */
	public int validate()
	{
		int errors = 0;
		// Most messages take just the forecast name; the not-found cases build their own two-item
		// arrays with the missing name first.
		Object[] errMsg = new Object[1];
		errMsg[0] = getName();
		
		String basinModelName = getBasinModelName();
		// An empty name and a name with no basin model are separate errors, so at most one basin
		// error is counted; the met model below follows the same pattern.
		if ( basinModelName == null || basinModelName.length() == 0 )
		{
			ErrorProcessor.notifyError(15007, errMsg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else if ( getBasinModel() == null )
		{
			Object[] errMsg1 = { basinModelName, getName() };
			ErrorProcessor.notifyError(15008, errMsg1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}

		String metModelProxyName = getMetModelName();
		if ( metModelProxyName == null || metModelProxyName.length() == 0 )
		{
			ErrorProcessor.notifyError(15009, errMsg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else if ( DataManager.getProject().getMetProxy(metModelProxyName) == null )
		{
			Object[] errMsg1 = { metModelProxyName, getName() };
			ErrorProcessor.notifyError(15010, errMsg1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		// The DSS file must already exist and be writable for a run to write its results.
		String dss = getDssFile();

		File f = new File(dss);
		if ((!f.exists()) || ((!(f.canWrite()))))
		{
			Object[] errMsg1 = { dss };
			ErrorProcessor.notifyError(15014, errMsg1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		// The time window adds its own error count, reported under the forecast's name.
		errors += getTimeWindow().validate(getName());
		
		HecTime time = getForecastTime();
		// The forecast time must lie inside the window with both bounds allowed: with start 01:00
		// and end 12:00, a forecast time of 00:30 gives error 15012, 13:00 gives 15013 and 12:00
		// passes. An undefined forecast time gives 15011.
		if ( time.isDefined() )
		{
			if ( time.lessThan(getStartTime()) )
			{
				ErrorProcessor.notifyError(15012, errMsg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
			else if ( time.greaterThan(getEndTime()) )
			{
				ErrorProcessor.notifyError(15013, errMsg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
		else
		{
			ErrorProcessor.notifyError(15011, errMsg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		return errors;
	}
	/**
	 * Get the data store as a ComponentSettings object
	 * <P>
	 * @return		ComponentSettings
	 * @category forecast computation
	 */
	public synchronized ComponentSettings getDataStore()
	{
		// Created lazily under the object's lock; resetDataFiles sets it back to null so the next
		// call starts a new one.
		if ( dataStore == null )
		{
			dataStore = new ComponentSettings(1);			
		}
		return dataStore;
	}
	/**
	 * Validate, then compute the basin model with the forecast settings applied
	 * <P>
	 * @return			0 on success, -1 on failure
	 * @category forecast computation
	 */
	public int compute(boolean force_)
	{
		// Ensure valid
		int code = 0;
		// Any validation error stops the run before anything is copied; validate has already
		// reported the errors.
		if ( validate() > 0 )
			return -1;
		Project project = DataManager.getProject();
		// force_ asks the run to recompute everything; it is also switched on below when the
		// forecast changed after its last run.
		ForecastRun forecastRun = new ForecastRun(project, this, force_);
		// attach a snapshot of the met model
		MetProxy metProxy = project.getMetProxy(getMetName());
		// The run is given a new Meteorology built from the acquired data, after which the met
		// proxy's reference is released.
		Meteorology met = metProxy.acquireData();
		forecastRun.setMet( new Meteorology(met) );
		metProxy.releaseReference();

		// 1) get the basin component
		Basin2 basinProxy1 = project.getBasinProxy( getBasinName() );
		basinProxy1.getModel();
		BasinModel basinModelSS = basinProxy1.getModel();
		// 2) get a model copy for compute, add to forecast run
		BasinModel basinModel = new BasinModel( basinModelSS );
		forecastRun.setBasin( basinModel );
		forecastRun.setRunSettings( this );

		// The element list returned for ComponentType.UNSPECIFIED becomes the run's components and
		// is the same list adjusted and blended below.
		List basins1 = basinModel.getElementsOfType(ComponentType.UNSPECIFIED);
		forecastRun.setComponents( basins1 );

		// The project model is released once the copy and its component list exist.
		basinProxy1.release();

		Iterator iterator = basins1.iterator();
		BasinComponent basin;
		// 4) turn off basinElement computation: the shared flag stops computes while it is set
		while ( iterator.hasNext() )
		{
			basin = (BasinComponent)iterator.next();
			// Every component stays stopped until both the adjustments and blending are in place.
			basin.setComputeEnabled(true);
		}
		// 5) apply alternative changes to each basin model
		applyAdjustments( basins1 );
		// Blending is applied after the adjustments; both take their source values from this
		// forecast's basin model and write to the copies in basins1.
		applyBlending( basins1 );
		// All components may compute again, whatever their state was in the project model.
		for ( iterator = basins1.iterator(); iterator.hasNext(); )
		{
			((BasinComponent)iterator.next()).setComputeEnabled(false);
		}

		// set the start time based on when this alternative was last computed
		SimulationVariant variant = getSimulationVariant();
		// The variant for the current f-part supplies the time this forecast was last computed,
		// which becomes the run's current time.
		HecTime simStartTime = variant.getExecutionTime();
		forecastRun.setCurrentTime(simStartTime);

		// Editing the forecast after its last computation forces a full recompute: modified at
		// 10:00 and last run at 09:00 makes force_ true, while modified at 08:00 keeps the
		// caller's choice.
		if ( getModifiedTime().greaterThan(simStartTime) ) 
			force_ = true;

		// 6) run the basin model components
		fireDataEvent(forecastRun);

		// Listeners hear of the run before simulate and again, with its completion flag, after it
		// returns.
		boolean complete = forecastRun.simulate( force_ );

		fireDataEventFlagged(forecastRun, complete);
		// Only a completed run moves the variant's execution time to the run's created time; a
		// failed run keeps the old time and the method returns -1.
		if ( complete )
		{
			// set the start time to be the current forecast comp time
			variant.setExecutionTime( forecastRun.getCreatedTime() );
		}
		else
		{
			code = -1;
		}

		// Store the new Simulation variant
		addSimulationVariant(variant);

		// The variant is stored either way, and the forecast file is rewritten after each run
		// unless saving is disabled.
		writeToDefaultFile(true);

		System.gc();

		return code;
	}
	/**
	 * Copy all the forecast records from the dss file to another dss file
	 * with a different fPart
	 * <P>
	 * @return	-1				no results to copy, else as the snapshot's copyRecordsTo
	 * @category forecastVariant
	 */
	@Override
	public int copyRecordsTo(String toPath, String toFPart)
	{
		// A forecast with no variant holding a defined execution time has no records to copy.
		if (!hasResults())
			return -1;
		return super.copyRecordsTo(toPath, toFPart);
	}
    /********************************************************************/
    /**                          Basin Model                           **/
    /**                              Access                            **/
    /********************************************************************/
	/**
	 * Get the basin model from the basin proxy, loading it if necessary
	 * <P>
	 * @return basin model
	 * @return null when basin model name was not found
	 * @category Basin Model Access
	 */
	public BasinModel getBasinModel()
	{
		// Loads the model once per proxy and keeps it open; clearing the basin cache makes
		// getBasins read from the newly opened model. Returns null when no proxy is found for the
		// name.
		if (basinModel == null) 
		{
			Basin2 basinProxy = getBasinProxy(); 
			if (basinProxy != null)
			{// this leaves the basin model open:
				basinModel = basinProxy.getModel();
				clearBasins();
			}
		}
		return basinModel;
	}
	
	final void releaseBasinModel()
	{
		// The proxy hold is given back only when a model was taken through it; the basin cache is
		// dropped in every case.
		if ( basinProxy != null && basinModel != null )
		{
			basinProxy.release();
			basinModel = null;
		}
		clearBasins();
	}

	/**
	 * Get the basin proxy for the basin model name, loading it if necessary
	 * <P>
	 * @return basin proxy
	 * @return null when basin model name was not found
	 * @category Basin Model Access
	 */
	private Basin2 getBasinProxy()
	{
		// Cached after the first lookup; loadBasinProxy replaces it when the basin model name
		// changes.
		if ( basinProxy == null ) // get a lookup from the project manager
		{
			basinProxy = loadBasinProxy(getBasinModelName());
		}
		return basinProxy;
	}
	private Basin2 loadBasinProxy(String modelProxyName)
	{
		// An existing proxy whose name matches by the name collator is kept as it is. Otherwise
		// its model, listeners and proxy are dropped before the new lookup, so no listener stays
		// on the old model.
		if (basinProxy != null)
		{
			if (DataUtil.getNameComparator().equals(modelProxyName, basinProxy.getName()) )
				return basinProxy;
			else if (basinModel != null)
			{
				clearListeners();
				releaseBasinModel();
			}
			if ( basinProxyListener != null )
			{
				basinProxyListener.detach();
				basinProxyListener = null;
			}
			basinProxy = null;
		}
		// An empty or null name leaves no proxy, so getBasinModel then returns null.
		if ( modelProxyName != null && modelProxyName.length() > 0 )
		{
			basinProxy = DataManager.getProject().getBasinProxy( modelProxyName );
			// The compute listener watches the proxy itself; attachBasinProxy adds the model,
			// element and zone listeners.
			basinProxyListener = new ElementComputeListener(basinProxy, this);
			attachBasinProxy(basinProxy);
		}

		return basinProxy;
	}

	public int getBasinElementCount()
	{
		// Requires a basin model to be found for the current name.
		return getBasinModel().getElementCount();
	}
	/**
	 * Get BasinComponents from the BasinModel
	 * <P>
	 * @return List of Basins
	 */
	public List getBasins()
	{
		// An empty list is treated like a missing one and read again from the model, so a model
		// with no basin components is queried on each call.
		if ( basins == null || basins.size() == 0 )
			basins = getBasinModel().getBasinComponents();

		return basins;
	}

	final void clearBasins()
	{
		// Dropped, not emptied: another thread may be iterating the list getBasins gave it.
		basins = null;
	}
	/**
	 * Find a Basin with the given name
	 * <P>
	 * @param name
	 * @return the basin, or null
	 */
	public BasinComponent getBasin(String name)
	{
		return findBasin(name, getBasins());
	}
	private BasinComponent findBasin(String name, List basins)
	{
		// Linear search by the project's name collator; the first match wins and null means no
		// basin has that name.
		Iterator iterator = basins.iterator();
		BasinComponent basin;
		Collator collator = DataUtil.getNameComparator();
		while ( iterator.hasNext() )
		{
			basin = (BasinComponent)iterator.next();
			if ( collator.equals(name, basin.getName()) )
				return basin;
		}
		return null;
	}
	/**
	 * Method to get a list of parameter copies.
	 * @param methodBasis basin element ComputationMethod
	 * @return A list of copies of the parameters of the selected computation method for all basins,
	 * with duplicate parameter types removed.
	 */
	public List getBasinParameters(ComputationMethod methodBasis)
	{

        // Collects one blank parameter per type across all basins: if basin A's method has types X
        // and Y and basin B's has Y and Z, the result holds copies of X and Y from A and of Z from
        // B.
        List basins = getBasins();
        List records = new ArrayList();
		ModelParameter record;
		HecDouble value = new HecDouble();
		for ( Iterator iteratorA = basins.iterator(); iteratorA.hasNext(); )
		{
			for ( Iterator iteratorB = ((BasinComponent)iteratorA.next()).getMethodItems(methodBasis).iterator(); iteratorB.hasNext(); )
			{
				boolean found = false;
				record = (ModelParameter)iteratorB.next();
				for ( Iterator iteratorC = records.iterator(); iteratorC.hasNext(); )
				{
					// Types are compared by identity of getType(), and only the first parameter
					// seen of each type is kept.
					if ( ((ModelParameter)iteratorC.next()).getType() == record.getType() )
					{
						found = true;
						break;
					}
				}
				if ( !found )
				{
					record = new ModelParameter(record);
					// Each copy takes the value of a new HecDouble rather than the basin's own
					// value, so the list describes which parameters exist.
					record.assignFromDouble(value);
					records.add(record);
				}
			}
		}
	        return records;
	}
	/**
	 * Method to get a list of parameter copies from all the basins within a zone.
	 * @param zone the zone to get the subbasin parameters from.
	 * @param method the ComputationMethod to look for.
	 * @return A list of copies of parameter records from all subbasins.
	 */
	public List getSubBasinRecords(Zone zone, ComputationMethod method)
	{
		// Members of the zone are looked up among this forecast's basins by name and must exist
		// there.
		List subBasins = zone.getElementNames();
		List records = new ArrayList();
		ModelParameter record;
		ComputationMethod basinMethod = null;
		HecDouble value = new HecDouble();
		BasinComponent comp;

		ComputationMethodCategory category = method.category();
		for ( Iterator iterator = subBasins.iterator(); iterator.hasNext(); )
		{
			comp = getBasin((String)iterator.next());
			basinMethod = null;
			// The member's method for the category is read from it: loss rate, transform and
			// baseflow need a BasinElement2 and channel routing a Reach. Other categories leave
			// the method null, so those members add nothing.
			switch(category)
			{
			    case BASEFLOW:
                    basinMethod = ((BasinElement2)comp).getBaseflowMethod();
	                break;
                case CHANNEL_ROUTE:
                    basinMethod = ((Reach)comp).getRouteMethod();
                    break;
                case LOSS_RATE:
                    basinMethod = ((BasinElement2)comp).getLossRateMethod();
                    break;
                case TRANSFORM:
                    basinMethod = ((BasinElement2)comp).getTransformMethod();
                    break;
			}

			// Only members using exactly the given method contribute, and each parameter type is
			// kept once, as in getBasinParameters.
			if(basinMethod != null && basinMethod.equals(method) && basinMethod!=null)
			{
			    for ( Iterator iterator2 = comp.getMethodItems(basinMethod).iterator(); iterator2.hasNext(); )
                {
                    boolean found = false;
                    record = (ModelParameter)iterator2.next();
                    for ( Iterator iterator3 = records.iterator(); iterator3.hasNext(); )
                    {

                        if ( ((ModelParameter)iterator3.next()).getType() == record.getType() )
                        {
                            found = true;
                            break;
                        }
                    }
                    if ( !found )
                    {
                        record = new ModelParameter(record);
                        record.assignFromDouble(value);
                        records.add(record);
                    }
                }
            }

		}
		return records;
	}
	/**
	 * Method to generate for a basincomponent a list of parameter records for a given category.
	 * @param comp the BasinComponent to calculate the list for.
	 * @param category the Category to use for the list.
	 * @return A List of records from the component based on category.
	 */
	public List getBasinRecords( BasinComponent comp , ComputationMethodCategory category)
	{
		// Unlike getSubBasinRecords there is no method match and no removal of repeated types:
		// every parameter of the component's method for the category is copied with a blank value.
		ComputationMethod basinMethod = null;
		ModelParameter record;
		HecDouble value = new HecDouble();
		List records = new ArrayList();
		switch(category)
        {
            case BASEFLOW:
                basinMethod = ((BasinElement2)comp).getBaseflowMethod();
                break;
          case CHANNEL_ROUTE:
                basinMethod = ((Reach)comp).getRouteMethod();
                break;
          case LOSS_RATE:
                basinMethod = ((BasinElement2)comp).getLossRateMethod();
                break;
          case TRANSFORM:
                basinMethod = ((BasinElement2)comp).getTransformMethod();
                break;
        }

        if(basinMethod != null)
        {
            for ( Iterator iterator2 = comp.getMethodItems(basinMethod).iterator(); iterator2.hasNext(); )
            {
                record = (ModelParameter)iterator2.next();
                record = new ModelParameter(record);
                record.assignFromDouble(value);
                records.add(record);
            }
       }
	 return records;
        }
	/**
	 * Area weighted mean of the parameter over the zone members
	 * (sub-basins weighted by area, other elements by one).
	 */
	public ParameterValue getBaseValue(String componentName, ModelParameter modelParameter)
	{
		// Starts from the parameter's own value, which is returned unchanged when no zone
		// configuration is set or no member has a defined value.
		ParameterValue parameterValue = new ParameterValue( modelParameter.getValue() );
		String zoneName = "";
		ComputationMethodCategory category = modelParameter.getItemType().category();
		// Only the four zone-adjustable categories are accepted; any other throws
		// UnsupportedOperationException.
		switch(category)
		{
			case LOSS_RATE:zoneName = getLossRateZoneName();break;
			case TRANSFORM:zoneName = getTransformZoneName();break;
			case BASEFLOW:zoneName = getBaseflowZoneName();break;
			case CHANNEL_ROUTE:zoneName = getRoutingZoneName();break;
			default:throw new UnsupportedOperationException( "ForecastAlternative.getBaseValue() " + "is not programmed for " + modelParameter.getDisplayString2(true) );
		}
		BasinModel model = getBasinModel();
		// The result carries the basin model's unit system, so the model must be loaded.
		parameterValue.setSystem(model.getUnitSystem());

		if ( zoneName.length() > 0 )
		{
			// componentName names a zone in the configuration; both the configuration and the zone
			// must exist.
			ZoneConfiguration componentSettings = this.getComponent(zoneName);
			Zone zoneConfig = componentSettings.findZone(componentName);
			BasinComponent component;
			List subBasinNames = zoneConfig.getElementNames();
			ParameterValue value;
			double actualValue = 0.;
			double weightedValue = 0.;
			int precision = -1;
			
			for ( Iterator iterator = subBasinNames.iterator(); iterator.hasNext(); )
			{
				component = model.getElement( (String)iterator.next() );
				value = component.getParameterValue(modelParameter);
				if ( !value.isDefined() )
					continue;

				// The result keeps the largest precision among the defined member values.
				precision = Math.max(precision, value.getValue().precision() );
				// Sub-basins weigh by area and other elements by one: areas 10 and 30 with values
				// 2 and 4 give (10*2 + 30*4) / 40 = 3.5; adding a reach with value 5 gives (140 +
				// 5) / 41.
				if ( component.getComponentType().equals(ComponentType.SUB_BASIN) )
				{
					double area = component.getArea().getValue2();
					actualValue += area;
					weightedValue += area * value.getValue2();
				}
				else
				{
					actualValue += 1.;
					weightedValue += value.getValue2();
				}				
			}
			// actualValue stays 0 when no member had a defined value, which skips the division and
			// keeps the starting value.
			if ( actualValue > 0. )
			{
				HecDouble result = new HecDouble();
				result.setPrecision(precision);
				result.set( weightedValue / actualValue );
				parameterValue.setValue(result);
			}
		}
		return parameterValue;
	}
	public ZoneConfiguration getComponent(String name)
	{
		// Returns null when no basin model is loaded or the model has no configuration with this
		// name.
		BasinModel basinModel = getBasinModel();
		if ( basinModel == null )
			return null;

		ZoneConfiguration config = basinModel.getZoneConfiguration(name);
		return config;
	}
	/**
	 * Build Component list
	 * <P>
	 * @return	List
	 * @category field utility methods
	 */
	public List getComponents(ComputationMethodCategory methodCategory)
	{
		// Picks the model's zone configurations whose element type fits the category: sub-basin
		// categories, reach categories, reservoirs and diversions each filter by their own type,
		// and other categories take every configuration. Without a basin model the list is empty.
		List components = new ArrayList();
		BasinModel basinModel = getBasinModel();
		if ( basinModel == null )
			return components;
		
        List componentSettings = basinModel.getZoneConfigurations();
		switch ( methodCategory )
		{
		case CANOPY:
		case LOSS_RATE:
		case SURFACE:
		case TRANSFORM:
		case BASEFLOW:
		case SNOW:
		{
			for ( Iterator iterator = componentSettings.iterator(); iterator.hasNext(); )
			{
				ZoneConfiguration componentSetting = (ZoneConfiguration)iterator.next();
				if ( componentSetting.getElementType().equals(ComponentType.SUB_BASIN) )
				{
					components.add(componentSetting);
				}
			}
		}
		break;
		case CHANNEL_LOSS_GAIN:
		case CHANNEL_ROUTE:
		{
			for ( Iterator iterator = componentSettings.iterator(); iterator.hasNext(); )
			{
				ZoneConfiguration componentSetting = (ZoneConfiguration)iterator.next();
				if ( componentSetting.getElementType().equals(ComponentType.REACH) )
				{
					components.add(componentSetting);
				}
			}
		}
		break;
		case RESERVOIR:
		{
			for ( Iterator iterator = componentSettings.iterator(); iterator.hasNext(); )
			{
				ZoneConfiguration componentSetting = (ZoneConfiguration)iterator.next();
				if ( componentSetting.getElementType().equals(ComponentType.RESERVOIR) )
				{
					components.add(componentSetting);
				}
			}
		}
		break;
		case DIVERSION:
		{
			for ( Iterator iterator = componentSettings.iterator(); iterator.hasNext(); )
			{
				ZoneConfiguration componentSetting = (ZoneConfiguration)iterator.next();
				if ( componentSetting.getElementType().equals(ComponentType.DIVERSION) )
				{
					components.add(componentSetting);
				}
			}
		}
		break;
		default:
		{
			for ( Iterator iterator = componentSettings.iterator(); iterator.hasNext(); )
			{
				ZoneConfiguration componentSetting = (ZoneConfiguration)iterator.next();
				components.add(componentSetting);
			}
		}
		break;
		}
		
		return components;
	}
	private ZoneConfiguration getZoneComponent(ComputationMethodCategory category)
	{
		// Maps the category to its configured zone name; other categories, and categories whose
		// name is not set, give null.
		String name = "";
		switch (category)
		{
		case LOSS_RATE: name = getLossRateZoneName(); break;
		case TRANSFORM: name = getTransformZoneName(); break;
		case BASEFLOW: name = getBaseflowZoneName(); break;
		case CHANNEL_ROUTE:name = getRoutingZoneName(); break;
		}
		if ( name.length() > 0 )
			return getComponent(name);

		return null;
	}

    /********************************************************************/
    /**                          Forecast  Model                       **/
    /**                            Implementation                      **/
    /********************************************************************/
	/**
	 * Apply all of the forecast's blending settings to the basins
	 * <P>
	 * @param basins			basins to update
	 * @category model
	 */
	private void applyBlending(List basins)
	{
		BasinComponent basin;
		// With blending on, each spec whose element is in the list sets that element's blend
		// method, or NO_BLEND when the spec is disabled; elements with no spec are left as they
		// are. With blending off, every element that has blending gets NO_BLEND.
		if ( isBlendingEnabled() )
		{
			List blendingElements = getBlendingElements();
			ForecastBlend blendSpec;
			for ( Iterator iterator = blendingElements.iterator(); iterator.hasNext(); )
			{
				blendSpec = (ForecastBlend)iterator.next();
				// The element is found in the compute list by collator; a spec whose element is
				// missing from it is skipped.
				basin = findBasin(blendSpec.getElementName(), basins);
				if ( basin != null )
				{
					if ( blendSpec.isEnabled() )
					{
						BlendMethod method = blendSpec.getMethod();
						basin.getBlendMethodObject( method );
						if ( method.equals(BlendMethod.LINEAR_TAPER_BLEND) )
						{
							// The taper duration is multiplied by 60 before it reaches the blend
							// computation: a spec taper of 2 is set as 120.
							HecDouble recBl = new HecDouble( blendSpec.getTaperDuration().getValue() );
							recBl.multiply(60.);
							((LinearTaperBlendComputation)basin.getBlend()).setTaperDuration(recBl);
						}
					}
					else
					{
						basin.getBlendMethodObject( BlendMethod.NO_BLEND );
					}
				}
			}
		}
		else
		{
			for ( Iterator iterator = basins.iterator(); iterator.hasNext(); )
			{
				basin = (BasinComponent)iterator.next();
				if ( basin.hasBlending() )
					basin.getBlendMethodObject( BlendMethod.NO_BLEND );
			}
		}
	}
	/**
	 * Apply all the element and zone adjustments to the basins
	 * <P>
	 * @param basins		basins to update
	 * @category model
	 */
	private void applyAdjustments(List basins)
	{
		// For each category the element table is applied first, then the zone table for members
		// without their own element adjustment, inside the zone configuration named for that
		// category.
		applyElementAdjustments(
								basins,
								getLossRateElementAdjustments(),
								getLossRateZoneAdjustments(),
								getLossRateZoneName());
		applyElementAdjustments(
								basins,
								getTransformElementAdjustments(),
								getTransformZoneAdjustments(),
								getTransformZoneName());
		applyElementAdjustments(
								basins,
								getBaseflowElementAdjustments(),
								getBaseflowZoneAdjustments(),
								getBaseflowZoneName());
		applyElementAdjustments(
								basins,
								getReachRoutingElementAdjustments(),
								getReachRoutingZoneAdjustments(),
								getRoutingZoneName());
		postProcess(basins, getReservoirs());//performs nothing
	}

	private void applyElementAdjustments(
		List basins,
		Map elementAdjustments,
		Map zoneAdjustments,
		String zoneName)
	{
		// model is this forecast's own basin model, which supplies the unadjusted values; basins
		// are the compute copies that receive the results, so each value is adjusted from its
		// source value, not from an earlier adjusted one.
		BasinModel model = getBasinModel();
		// Names of elements given an element adjustment; the zone pass below skips these.
		List handledElements = new ArrayList();

		// apply the Element Adjustments for this ComputationMethod Type
		Map.Entry entryX;
		String elementName;
		ForecastAdjustment elementAdjustment;
		BasinComponent basin;
		BasinComponent sourceElement;
		// Zone Z has members A and B, A has an element factor of 2 and Z a factor of 1.5: A ends
		// at twice its source value and B at 1.5 times its value.
		for ( Iterator iteratorX = elementAdjustments.entrySet().iterator(); iteratorX.hasNext(); )
		{
			entryX = (Map.Entry)iteratorX.next();
			elementName = ((ComponentKey)entryX.getKey()).getName();
			elementAdjustment = (ForecastAdjustment)entryX.getValue();
			// for each basin element
			for ( Iterator iteratorY = basins.iterator(); iteratorY.hasNext(); )
			{
				basin = (BasinComponent)iteratorY.next();
				if ( DataUtil.getNameComparator().equals(elementName, basin.getName()) ) // if matched in list
				{
					sourceElement = model.getElement(elementName);
					applyAdjustment(
						elementAdjustment,
						sourceElement,
						basin);
					handledElements.add( elementName );
				}
			}
		}

		// zone adjustments apply to the members not adjusted individually
		ZoneConfiguration componentSettings = model.getZoneConfiguration(zoneName);
		// When no zone configuration is found under zoneName only element adjustments apply.
		if ( componentSettings != null )
		{
	        Map.Entry entry;
	        List elementNames;
			for ( Iterator iterator = zoneAdjustments.entrySet().iterator(); iterator.hasNext(); )
			{
				entry = (Map.Entry)iterator.next();
				String subBasinName = ((ComponentKey)entry.getKey()).getName();
				ForecastAdjustment subBasinAdjustment = (ForecastAdjustment)entry.getValue();
				// for each element of the sub-basin
				Zone zoneConfig = componentSettings.findZone(subBasinName);
                    // Each zone adjustment is keyed by zone name; a zone missing from the
                    // configuration is skipped.
                    if (zoneConfig != null)
                    {
                        elementNames = zoneConfig.getElementNames();
                        for ( Iterator it = elementNames.iterator(); it.hasNext(); )
                        {
                            elementName = (String)it.next();
                            if ( !handledElements.contains(elementName) )
                            {
                                // assign the subBasin adjustment
                                sourceElement = model.getElement(elementName);
                                // The target is looked up in the compute list by collator;
                                // applyAdjustment expects the member to be present there.
                                basin = findBasin(elementName, basins);
                                applyAdjustment(
                                        subBasinAdjustment,
                                        sourceElement,
                                        basin);
                            }
                        }
                    }
			}
		}
	}
	private void applyAdjustment(
		ForecastAdjustment adjustment,
		BasinComponent source,
		BasinComponent basin)
	{
		// The value is undefined only when the source value is, and then the compute copy keeps
		// its own value.
		HecDouble value = computeAdjustedValue(adjustment, source);
		if ( value.isDefined() )
		{
			basin.setFlowFor( adjustment.getParameter(), value );
		}
	}
	private HecDouble computeAdjustedValue(ForecastAdjustment fa, BasinComponent source)
	{
		// Starts from the source element's unadjusted value and applies the adjustment to it.
		ParameterValue baseValue = source.getParameterValue( fa.getParameter() );
		HecDouble value = baseValue.getValue();

		// An undefined base or adjustment value returns the base unchanged.
		if ( value.isDefined() && fa.getValue().isDefined() )
		{
			// With a base of 2.0: VALUE 4 gives 4.0, FACTOR 1.5 gives 3.0, INCREMENT 0.5 gives 2.5
			// and NONE keeps 2.0; any other type throws IllegalArgumentException.
			switch ( fa.getAdjustmentType() )
			{
			case VALUE:
				value.set( fa.getValue().getValue() );
				break;
			case FACTOR:
				value.multiply( fa.getValue().getValue() );
				break;
			case INCREMENT:
				value.add( fa.getValue().getValue() );
				break;
			case NONE: 
				break;
			default:
				throw new IllegalArgumentException( "adjustment type =  " + fa.getAdjustmentType() );
			}			
		}
		return value;
	}

	void postProcess(List basins, List reservoirs)
	{
	}
	protected void mergeRecordLists(List records)
	{
	}
    /********************************************************************/
    /**                      Adjustment Tables                    		**/
    /**                      Class Wide Implementation                 **/
    /********************************************************************/
	/**
	 * Value of the parameter with the zone adjustment applied, if there is one
	 */
	public ParameterValue getAdjustedValue(
		String subBasinName,
		String elementName,
		ModelParameter recModAdj )
	{
		// subBasinName names the element whose value is adjusted and elementName the zone whose
		// adjustment is looked up; without a zone adjustment the element's own unadjusted value is
		// returned.
		ParameterValue parameterValue = new ParameterValue( recModAdj.getValue() );
		// find the adjustment
		ForecastAdjustment fa = getZoneAdjustment(elementName, recModAdj);
		BasinComponent basin = getBasinModel().getElement(subBasinName);
		if ( fa != null )
		{
			parameterValue.setHecValue( computeAdjustedValue(fa, basin) );
		}
		else
		{
			parameterValue = basin.getParameterValue( recModAdj );
		}
		return parameterValue;
	}
	/**
	 * Value of the parameter with the element adjustment applied, if there is one
	 */
	public ParameterValue getAdjustedValueLocal(
		String elementName,
		ModelParameter recModAdj )
	{
		// Like getAdjustedValue but with the element table: the adjustment and the base value both
		// come from elementName.
		ParameterValue parameterValue = new ParameterValue( recModAdj.getValue() );
		// find the adjustment
		ForecastAdjustment fa = getElementAdjustment(elementName, recModAdj);
		BasinComponent basin = getBasinModel().getElement(elementName);
		if ( fa != null )
		{
			parameterValue.setHecValue( computeAdjustedValue(fa, basin) );
		}
		else
		{
			parameterValue = basin.getParameterValue( recModAdj );
		}
		return parameterValue;
	}
	/**
	 * Unadjusted value of the parameter; undefined if the element is not found
	 */
	public ParameterValue getValue(
		String elementName,
		ModelParameter recModAdj )
	{
		// Reads the value from the basin model element; a missing element yields a ParameterValue
		// holding a new HecDouble, which is the undefined value named in the doc comment.
		ParameterValue parameterValue;
		BasinComponent basin = getBasinModel().getElement(elementName);
		if ( basin != null )
		{
			parameterValue = basin.getParameterValue( recModAdj );
		}
		else
		{
			parameterValue = new ParameterValue( recModAdj.getValue() );
			parameterValue.setHecValue( new HecDouble() );
		}
		return parameterValue;
	}
	// Adjustment helper
	private Map getAdjustmentsByType()
	{
		return this.adjustmentsByType;
	}
	public boolean isZoneAdjustmentOverridden(String element, ComputationMethod method)
	{
		// True when the element table for the method's category holds an entry for this element
		// and method, which applyElementAdjustments then uses instead of the zone adjustment.
		// Categories without tables throw.
		boolean isOverridden = false;
		AdjustmentTableType tableType = null;
    	Collator collator = DataUtil.getNameComparator();

    	switch ( method.category() )
		{
			case BASEFLOW:
				tableType = AdjustmentTableType.BASEFLOW_ELEMENT;
				break;
			case CHANNEL_ROUTE:
				tableType = AdjustmentTableType.REACH_ROUTING_ELEMENT;
				break;
			case LOSS_RATE:
				tableType = AdjustmentTableType.LOSS_RATE_ELEMENT;
				break;
			case TRANSFORM:
				tableType = AdjustmentTableType.TRANSFORM_ELEMENT;
				break;
			default:
				throw new IllegalArgumentException( 
					"ForecastAlternative.isZoneAdjustmentOverridden: method category = " 
					+ method.category() );				

		}

		Map map = (Map)adjustmentsByType.get(tableType);
		Set keys = map.keySet();

		for( Iterator e = keys.iterator(); e.hasNext() ; )
		{
			ComponentKey aKey = (ComponentKey)e.next();
			// Names match by collator and the method must match too, since one category's table
			// can hold entries for several methods.
			if ( collator.equals( element, aKey.getName() ) 
				&& aKey.getModel().method().equals(method) )
			{
				isOverridden = true;
				break;
			}
		}
		return isOverridden;
	}

	/**
	 * Update the adjusting parameters of a zone or create and load them into the proper table.
	 * <P>
	 * @param elementName		Name of element to adjust
	 * @param recModAdj			Parameter to change
	 * @param adjType			Type of adjustment
	 * @param aValue			Value of adjustment
	 * @category adjustment
	 */
	public void setZoneAdjustment(
		String elementName,
		ModelParameter recModAdj,
		AdjustmentType adjType,
		HecDouble aValue)
	{
		// Zone adjustments go through upsertAdjustment, and the zone is marked for recompute only
		// when the table actually changed.
		ComputationMethodCategory category = recModAdj.getItemType().category();

		AdjustmentTableType tableType = getZoneTableType(category);
		if ( tableType == null )
			return;
				
		if ( upsertAdjustment( tableType, elementName, recModAdj, adjType, aValue ) )
		{
			setZoneComputeDirty(category, elementName, true);
		}
	}
	/**
	 * Update the adjusting parameters of an element or create and load them into the proper table.
	 * <P>
	 * @param elementName		Name of element to adjust
	 * @param recModAdj			Parameter to change
	 * @param adjType			Type of adjustment
	 * @param aValue			Value of adjustment
	 * @category adjustment
	 */
	public void setElementAdjustment(
		String elementName,
		ModelParameter recModAdj,
		AdjustmentType adjType,
		HecDouble aValue)
	{
		// The element table is updated with no dirty marking, unlike the zone path above.
		AdjustmentTableType tableType = 
			getElementTableType(recModAdj.getItemType().category());
		if ( tableType == null )
			return;

		upsertAdjustment(tableType, elementName, recModAdj, adjType, aValue);
	}
	/**
	 * Remove a zone adjustment.
	 * <P>
	 * @param elementName		Name of zone
	 * @param recModAdj			Adjusted parameter
	 * @category adjustment
	 */
	public void removeZoneAdjustment(String elementName, ModelParameter recModAdj)
	{
		// Removing an entry that is absent changes nothing and marks nothing.
		ComputationMethodCategory category = recModAdj.getItemType().category();

		AdjustmentTableType tableType = getZoneTableType(category);
		if ( tableType == null )
			return;
				
		if ( removeAdjustment( tableType, elementName, recModAdj ) )
		{
			setZoneComputeDirty(category, elementName, true);
		}
	}

	public void removeZoneAdjustmentIfPresent(String elementName, ModelParameter recModAdj)
	{
		// Removes only a range adjustment; a plain zone adjustment under the same key is kept.
		ComputationMethodCategory category = recModAdj.getItemType().category();

		AdjustmentTableType tableType = getZoneTableType(category);
		if ( tableType == null )
			return;
				
		if ( removeAdjustmentIfConfigured( tableType, elementName, recModAdj ) )
		{
			setZoneComputeDirty(category, elementName, true);
		}
	}
	
	/**
	 * Remove an element adjustment.
	 * <P>
	 * @param elementName		Name of element
	 * @param recModAdj			Adjusted parameter
	 * @category adjustment
	 */
	public void removeElementAdjustment(String elementName, ModelParameter recModAdj)
	{
		AdjustmentTableType tableType = 
			getElementTableType(recModAdj.getItemType().category());
		if ( tableType == null )
			return;

		removeAdjustment(tableType, elementName, recModAdj);
	}
	/**
	 * Remove all element adjustments of the component for the given method
	 * <P>
	 * @param componentName
	 * @param method
	 * @category adjustment
	 */
	public void removeElementAdjustments(
			String componentName, 
			ComputationMethod method )
	{
		// Matching keys are collected first and removed afterwards, so the table is not changed
		// while its key set is being iterated.
		AdjustmentTableType tableType = 
				getElementTableType(method.category());

		Map map = (Map)adjustmentsByType.get(tableType);
		Set keys = map.keySet();
		ComponentKey aKey;
		ModelParameter recModAdj;
    	Collator collator = DataUtil.getNameComparator();
		List recModAdjs = new ArrayList( 5 );

		for( Iterator e = keys.iterator(); e.hasNext() ; )
		{
			aKey = (ComponentKey)e.next();
			if ( collator.equals( componentName, aKey.getName() ) 
				&& aKey.getModel().method().equals(method) )
			{
				// A parameter rebuilt from the key's model and index lets removeElementAdjustment
				// form the same ComponentKey again.
				recModAdj = new ModelParameter( 
						aKey.getModel(),
						new ParameterValue() );
				recModAdj.setIndex( aKey.getIndex() );
				recModAdjs.add( recModAdj );
			}
		}
		final int count = recModAdjs.size();
		for ( int i = 0; i < count; ++i )
		{
			recModAdj = (ModelParameter)recModAdjs.get(i);
			removeElementAdjustment(componentName, recModAdj);
		}
	}
	/**
	 * <P>
	 * @param elementName
	 * @param recModAdj
	 * @category adjustment
	 */
	public void removeElementAdjustmentAndMarkDirty(String elementName, ModelParameter recModAdj)
	{
		// Removes only a range entry, which removeAdjustmentIfConfigured stores again as a plain
		// element adjustment; then the zone containing the element, in the category's zone
		// configuration, is marked dirty.
		ComputationMethodCategory category = recModAdj.getItemType().category();

		AdjustmentTableType tableType = getElementTableType( category );

		if ( tableType == null )
			return;
				
		if ( removeAdjustmentIfConfigured( tableType, elementName, recModAdj ) )
		{
			// mark the zone dirty for the member element
			ZoneConfiguration zoneComponent = getZoneComponent(category);
			if ( zoneComponent != null )
			{
				Zone zone = zoneComponent.findZoneContaining(elementName);
				if ( zone != null )
				{
					setZoneComputeDirty(category, zone.getName(), true);
				}
			}
		}
	}
	/**
	 * Add an adjustment to the table or change an existing one;
	 * adjustment type NONE removes it.
	 * <P>
	 * @return true if the table was changed
	 * @category adjustment
	 */
	private boolean upsertAdjustment(
		AdjustmentTableType tableType, 
		String elementName, 
		ModelParameter recModAdj, 
		AdjustmentType adjType, 
		HecDouble aValue)
	{
		boolean result = false;

		// Setting type NONE deletes the entry rather than storing an adjustment that does nothing.
		if ( adjType.equals(AdjustmentType.NONE) )
		{
			result = removeAdjustment( tableType, elementName, recModAdj );
		}
		else
		{
			boolean changed = false;
			ForecastAdjustment fa;
			// find the adjustment
			ParameterType key1 = recModAdj.getType();
			int key2 = recModAdj.getIndex();
			// An adjustment is identified by element or zone name, parameter type and parameter
			// index, so two indices of one type are separate entries.
			ComponentKey key = new ComponentKey(elementName, key1, key2);
			Map adjustments = (Map)this.adjustmentsByType.get( tableType );
			if ( adjustments.containsKey(key) )
			{
				// change its values
				fa = (ForecastAdjustment)adjustments.get(key);
				// Each field is compared and replaced on its own; listeners hear change and
				// refresh only if at least one differed, so setting the same values twice fires
				// nothing the second time.
				if ( !fa.getName().equals(elementName) ) //component name
				{
					fa.setName( elementName );
					changed = true;
				}
				if ( !fa.getParameter().isSameAs(recModAdj) )
				{
					fa.setParameter( recModAdj );
					changed = true;
				}
				if ( !fa.getAdjustmentType().equals(adjType) ) //adjustment type
				{
					fa.setAdjustmentType( adjType );
					changed = true;
				}
				// The value is compared numerically against aValue.value().
				if ( !fa.getValue().isEqualToNumber(aValue.value()) ) //value
				{
					fa.updateValue( aValue );
					changed = true;
				}
				if ( changed )
				{
					if ( tableType.isZone() )
					{
						fireZoneAdjustmentChanged( fa );
						fireZoneAdjustmentRefreshed( fa );
					}
					else
					{
						fireElementAdjustmentChanged( fa );
						fireElementAdjustmentRefreshed( fa );
					}
					result = true;
				}
			}
			else
			{
				// add to table
				fa = new ForecastAdjustment( this );
				// A new entry takes its zone flag from the table type it is stored in.
				fa.setZone( tableType.isZone() );
				fa.setName( elementName );
				fa.setParameter( recModAdj );
				fa.setAdjustmentType( adjType );
				fa.updateValue( aValue );
				adjustments.put( key, fa );
				if ( tableType.isZone() )
				{
					fireZoneAdjustmentAdded(fa);
				}
				else
				{
					fireElementAdjustmentAdded(fa);
				}
				result = true;
			}
		}
		return result;
	}
	/**
	 * <P>
	 * @category adjustment
	 */
	private boolean removeAdjustment(
		AdjustmentTableType tableType, 
		String elementName,
		ModelParameter recModAdj)
	{
		boolean result = false;
		// find the adjustment
		ParameterType key1 = recModAdj.getType();
		int key2 = recModAdj.getIndex();
		ComponentKey key = new ComponentKey(elementName, key1, key2);
		Map adjustments = (Map)this.adjustmentsByType.get( tableType );

		ForecastAdjustment paramOld = (ForecastAdjustment)adjustments.get(key);
		if ( paramOld != null )
		{
			// remove from the list
			paramOld = (ForecastAdjustment)adjustments.remove(key);
			if ( paramOld != null )
			{
				if ( tableType.isZone() )
				{
					fireZoneAdjustmentRemoved(paramOld);
				}
				else
				{
					fireElementAdjustmentRemoved(paramOld);
				}

				result = true;
			}
		}
		return result;
	}

	
	private boolean removeAdjustmentIfConfigured(
		AdjustmentTableType tableType, 
		String elementName,
		ModelParameter recModAdj)
	{
		boolean result = false;
		// find the adjustment
		ParameterType key1 = recModAdj.getType();
		int key2 = recModAdj.getIndex();
		ComponentKey key = new ComponentKey(elementName, key1, key2);
		Map adjustments = (Map)this.adjustmentsByType.get( tableType );

		ForecastAdjustment paramOld = (ForecastAdjustment)adjustments.get(key);
		// Nothing is removed without an entry under the key. Only range adjustments are removed. From an element
		// table the entry is stored again as a plain adjustment with the same type and value, so
		// the element keeps its setting without the range.
		if ( paramOld != null && paramOld.isRange() )
		{
			// remove from the list
			paramOld = (ForecastAdjustment)adjustments.remove(key);
			if ( paramOld != null )
			{
				if ( tableType.isZone() )
				{
					fireZoneAdjustmentRemoved(paramOld);
				}
				else
				{
					fireElementAdjustmentRemoved(paramOld);
					setElementAdjustment(
						elementName,
						recModAdj,
						paramOld.getAdjustmentType(),
						paramOld.getValue().getValue() );
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Set a factor adjustment for a zone.
	 * <P>
	 * @param elementName		zone name
	 * @param recModAdj			the adjusted parameter
	 * @category adjustment
	 */
	public void setFactorAdjustment(String elementName, ModelParameter recModAdj)
	{
		// An existing plain zone adjustment is replaced by a RangeAdjustment built from it, and an
		// existing range one is kept. Otherwise a new factor range adjustment is stored for the
		// zone with no value set.
		AdjustmentTableType tableType = 
			getZoneTableType(recModAdj.getItemType().category());

		ForecastAdjustment fa = getZoneAdjustment(elementName, recModAdj);
		if ( fa != null )
		{
			if ( !fa.isRange() )
			{
				RangeAdjustment ma = new RangeAdjustment(fa, this);
				putAdjustment(tableType, elementName, ma);
			}
		}
		else
		{
			RangeAdjustment ma = new RangeAdjustment( this );
			ma.setZone( true );
			ma.setName( elementName );
			ma.setParameter( recModAdj );
			ma.setAdjustmentType(AdjustmentType.FACTOR);
			putAdjustment(tableType, elementName, ma);
		}
	}
	/**
	 * Set a value adjustment for an element, starting from its current value.
	 * <P>
	 * @param elementName		element name
	 * @param recModAdj			the adjusted parameter
	 * @category adjustment
	 */
	public void setValueAdjustment(String elementName, ModelParameter recModAdj)
	{
		// Works like setFactorAdjustment on the element table, but a new entry is a value
		// adjustment starting from the element's current unadjusted value as getValue returns it.
		AdjustmentTableType tableType = 
			getElementTableType(recModAdj.getItemType().category());

		ForecastAdjustment fa = getElementAdjustment(elementName, recModAdj);
		if ( fa != null )
		{
			if ( !fa.isRange() )
			{
				RangeAdjustment ma = new RangeAdjustment(fa, this);
				putAdjustment(tableType, elementName, ma);
			}
		}
		else
		{
			RangeAdjustment ma = new RangeAdjustment( this );
			ma.setRange( true );
			ma.setName( elementName );
			ma.setParameter( recModAdj );
			ma.setAdjustmentType(AdjustmentType.VALUE);
			ma.updateValue( getValue(elementName, recModAdj).getValue() );
			putAdjustment(tableType, elementName, ma);
		}
	}
	/**
	 * <P>
	 * @category adjustment
	 */
	private boolean putAdjustment(
		AdjustmentTableType tableType, 
		String elementName,
		ForecastAdjustment fa)
	{
		// Stores the entry under a key built from its own parameter, replacing any existing one; a
		// replacement fires changed and refreshed, a new entry fires added, and both return true.
		boolean result = false;
		// add to table
		ParameterType adjKey1 = fa.getParameter().getType();
		int adjKey2 = fa.getParameter().getIndex();
		ComponentKey key = new ComponentKey(elementName, adjKey1, adjKey2);
		Map adjustments = (Map)this.adjustmentsByType.get( tableType );
		if ( adjustments.containsKey(key) )
		{
			adjustments.put( key, fa );
			if ( tableType.isZone() )
			{
				fireZoneAdjustmentChanged(fa);
				fireZoneAdjustmentRefreshed(fa);
			}
			else
			{
				fireElementAdjustmentChanged(fa);
				fireElementAdjustmentRefreshed(fa);
			}
			result = true;
		}
		else
		{
			adjustments.put( key, fa );
			if ( tableType.isZone() )
			{
				fireZoneAdjustmentAdded(fa);
			}
			else
			{
				fireElementAdjustmentAdded(fa);
			}
			result = true;
		}

		return result;
	}
	private AdjustmentTableType getZoneTableType(
		ComputationMethodCategory category )
	{
		// Only loss rate, transform, baseflow and channel routing have tables; every other
		// category throws IllegalArgumentException.
		AdjustmentTableType tableType = null;
		switch ( category )
		{
			case LOSS_RATE:
				tableType = AdjustmentTableType.LOSS_RATE_ZONE;
				break;
			case TRANSFORM:
				tableType = AdjustmentTableType.TRANSFORM_ZONE;
				break;
			case BASEFLOW:
				tableType = AdjustmentTableType.BASEFLOW_ZONE;
				break;
			case CHANNEL_ROUTE:
				tableType = AdjustmentTableType.REACH_ROUTING_ZONE;
				break;
			default:
				throw new IllegalArgumentException( 
					"ForecastAlternative.setZoneAdjustment: method category = " 
					+ category );				
		}
		return tableType;
	}	/**
	 * <P>
	 * @category adjustment
	 */
	public List getZoneAdjustments(ComputationMethod method, String configName)
	{
		// Zone adjustments of the given method for one zone, sorted by NaturalOrderComparator
		// before they are returned.
		AdjustmentTableType tableType = getZoneTableType(method.category());
		Map adjustments = (Map)this.adjustmentsByType.get( tableType );
		ForecastAdjustment fa;
		List faList = new ArrayList();
		Set keys = adjustments.keySet();
		for (Iterator keysIt = keys.iterator(); keysIt.hasNext();)
		{
			ComponentKey key = (ComponentKey)keysIt.next();
			fa = (ForecastAdjustment)adjustments.get(key);
			// configName is matched against the adjustment's name with String.equals.
			if (   fa.getParameter().getItemType().equals(method)
				&& fa.getName().equals(configName) )
				faList.add(fa);
		}
		Collections.sort(faList, new NaturalOrderComparator(this));
		return faList;
	}
	/**
	 * <P>
	 * @param configName	zone name in the model
	 * @category adjustment
	 */
	public List getElementAdjustments(ComputationMethod category, String configName)
	{
		// Element adjustments of the method for the elements belonging to zone configName in the
		// zone configuration named for the category. With no zone configuration name set the list
		// is empty; otherwise the configuration and zone must exist.
		AdjustmentTableType tableType = 
				getElementTableType(category.category());
		Map adjustments = (Map)this.adjustmentsByType.get( tableType );
		ForecastAdjustment fa;
		List faList = new ArrayList();
		Set keys = adjustments.keySet();
		String memberName = "";
		
		switch (tableType)
		{
		case LOSS_RATE_ELEMENT:
			memberName = getLossRateZoneName();
			break;
		case TRANSFORM_ELEMENT:
			memberName = getTransformZoneName();
			break;
		case BASEFLOW_ELEMENT:
			memberName = getBaseflowZoneName();
			break;
		case REACH_ROUTING_ELEMENT:
			memberName = getRoutingZoneName();
			break;
		}
		if ( memberName.length() == 0 )
			return faList;

		List elementList = getComponent(memberName).findZone(configName).getElementNames();
		
		for (Iterator keysIt = keys.iterator(); keysIt.hasNext();)
		{
			ComponentKey key = (ComponentKey)keysIt.next();
			fa = (ForecastAdjustment)adjustments.get(key);
			if (  fa.getParameter().getItemType().equals(category)
				&& elementList.contains(fa.getName()) )
				faList.add(fa);
		}
		return faList;
	}
	/**
	 * <P>
	 * @category adjustment
	 */
	public ForecastAdjustment getZoneAdjustment(String elementName, ModelParameter recModAdj)
	{
		// Returns null when the zone has no adjustment for this parameter type and index;
		// categories without tables throw.
		AdjustmentTableType tableType = 
			getZoneTableType(recModAdj.getItemType().category());
		return findAdjustment(tableType, elementName, recModAdj);
	}
	private AdjustmentTableType getElementTableType(
			ComputationMethodCategory category )
	{
		AdjustmentTableType tableType = null;
		switch ( category )
		{
			case LOSS_RATE:
				tableType = AdjustmentTableType.LOSS_RATE_ELEMENT;
				break;
			case TRANSFORM:
				tableType = AdjustmentTableType.TRANSFORM_ELEMENT;
				break;
			case BASEFLOW:
				tableType = AdjustmentTableType.BASEFLOW_ELEMENT;
				break;
			case CHANNEL_ROUTE:
				tableType = AdjustmentTableType.REACH_ROUTING_ELEMENT;
				break;
			default:
				throw new IllegalArgumentException( 
					"ForecastAlternative.setZoneAdjustment: method category = " 
					+ category );				
		}
		return tableType;
	}
	
	/**
	 * <P>
	 * @category adjustment
	 */
	public ForecastAdjustment getElementAdjustment(String elementName, ModelParameter recModAdj)
	{
		// Returns null when the element has no adjustment for this parameter type and index;
		// categories without tables throw.
		AdjustmentTableType tableType = 
				getElementTableType(recModAdj.getItemType().category());
		return findAdjustment(tableType, elementName, recModAdj);
	}

	/**
	 * @param update		event notifications
	 * @category adjustment data access
	 */
	public boolean updateHasLossRate( boolean update )
	{
		// True only with a basin model, a loss rate zone configuration name that exists in it and
		// at least one zone in that configuration. With update true, listeners get the result
		// whether or not it changed.
		boolean hasLossRate = false;
		BasinModel basinModel = getBasinModel();
		if (basinModel != null)
		{
			String lossRateElements = getLossRateZoneName();
			if ( lossRateElements != null && lossRateElements.length() > 0 )
			{
				ZoneConfiguration config = basinModel.getZoneConfiguration(lossRateElements);
				if ( config != null )
				{
					hasLossRate = config.getZones().size() > 0;
				}
			}
		}
		if ( update )
			fireLossRateElementsChanged(hasLossRate);
		return hasLossRate;
	}

	/**
	 * @param update		event notifications
	 * @category adjustment
	 */
	public boolean updateHasTransform( boolean update )
	{
		// The same test as updateHasLossRate, applied to the transform zone configuration.
		boolean hasTransform = false;
		BasinModel basinModel = getBasinModel();
		if (basinModel != null)
		{
			String transformElements = getTransformZoneName();
			if ( transformElements != null && transformElements.length() > 0 )
			{
				ZoneConfiguration config = basinModel.getZoneConfiguration(transformElements);
				if ( config != null )
				{
					hasTransform = config.getZones().size() > 0;
				}
			}
		}
		if ( update )
			fireTransformElementsChanged(hasTransform);
		return hasTransform;
	}
	/**
	 * @param update		event notifications
	 * @category adjustment
	 */
	public boolean updateHasBaseflow( boolean update )
	{
		// The same test as updateHasLossRate, applied to the baseflow zone configuration.
		boolean hasBaseflow = false;
		BasinModel basinModel = getBasinModel();
		if (basinModel != null)
		{
			String transformElements = getBaseflowZoneName();
			if ( transformElements != null && transformElements.length() > 0 )
			{
				ZoneConfiguration config = basinModel.getZoneConfiguration(transformElements);
				if ( config != null )
				{
					hasBaseflow = config.getZones().size() > 0;
				}
			}
		}
		if ( update )
			fireBaseflowElementsChanged(hasBaseflow);
		return hasBaseflow;
	}
	/**
	 * @param update		event notifications
	 * @category adjustment
	 */
	public boolean updateHasRouting( boolean update )
	{
		// The same test as updateHasLossRate, applied to the routing zone configuration.
		boolean hasRouting = false;
		BasinModel basinModel = getBasinModel();
		if (basinModel != null)
		{
			String routingElements = getRoutingZoneName();
			if ( routingElements != null && routingElements.length() > 0 )
			{
				ZoneConfiguration config = basinModel.getZoneConfiguration(routingElements);
				if ( config != null )
				{
					hasRouting = config.getZones().size() > 0;
				}
			}
		}
		if ( update )
			fireRoutingElementsChanged(hasRouting);
		return hasRouting;
	}
	

	/**
	 * <P>
	 * @category adjustment data access
	 */
	private ForecastAdjustment findAdjustment(
		AdjustmentTableType tableType,
		String elementName,
		ModelParameter recModAdj)
	{
		// find the adjustment
		ParameterType adjKey1 = recModAdj.getType();
		// Builds the same ComponentKey as upsertAdjustment, so a lookup finds what was stored;
		// returns null when absent.
		int adjKey2 = recModAdj.getIndex();
		ComponentKey key = new ComponentKey(elementName, adjKey1, adjKey2);
		Map adjustments = (Map)this.adjustmentsByType.get( tableType );
		return (ForecastAdjustment)adjustments.get(key);
	}

	/**
	 * Name of the zone the adjustment applies to
	 * <P>
	 * @category adjustment data access
	 */
	public String getSourceName(ForecastAdjustment fa)
	{
		String sourceName = "";
		if ( fa.isZone() )
		{
			sourceName = fa.getName();
		}
		else
		{
			// For an element adjustment the element's zone is found in the category's zone
			// configuration, which must be set and must contain the element.
			Zone c = getZoneComponent(fa.getParameter().getItemType().category())
					.findZoneContaining( fa.getName() );
			sourceName = c.getName();
		}
		return sourceName;
	}

	/**
	 * Empty an adjustment table
	 * <P>
	 * @category adjustment
	 */
	private void clearMap(Map map)
	{
		map.clear();
	}
	private Map getLossRateZoneAdjustments()
	{
		return this.lossRateZoneAdjustments;
	}
	private Map getTransformZoneAdjustments()
	{
		return this.transformZoneAdjustments;
	}
	private Map getBaseflowZoneAdjustments()
	{
		return this.baseflowZoneAdjustments;
	}
	private Map getReachRoutingZoneAdjustments()
	{
		return this.reachRoutingZoneAdjustments;
	}

	private Map getLossRateElementAdjustments()
	{
		return this.lossRateElementAdjustments;
	}
	private Map getTransformElementAdjustments()
	{
		return this.transformElementAdjustments;
	}
	private Map getBaseflowElementAdjustments()
	{
		return this.baseflowElementAdjustments;
	}
	private Map getReachRoutingElementAdjustments()
	{
		return this.reachRoutingElementAdjustments;
	}
    /********************************************************************/
    /**                          Reservoir Adjustments                 **/
    /**                         Class Wide Implementation              **/
    /********************************************************************/
	/**
	 * Get the named reservoir adjustment, if it exists
	 * <P>
	 * @param name			component name
	 * @return				reservoir adjustment (or null)
	 * @category linkage
	 */
	public ReservoirAdjustment getReservoir(String name)
	{
		// Calls getReservoirs, which may first build the list from the basin model; returns null
		// when no name matches by collator.
		Collator collator = DataUtil.getNameComparator();
		List reservoirs = getReservoirs();
		ReservoirAdjustment reservoir;
		for ( Iterator iterator = reservoirs.iterator(); iterator.hasNext(); )
		{
			reservoir = (ReservoirAdjustment)iterator.next();
			if ( collator.equals(reservoir.getName(), name))
			{
				return reservoir;
			}
		}
		return null;
	}

	public List getReservoirs()
	{
		// The list is built on first use and again whenever it is empty, so a basin model without
		// reservoirs is scanned on each call.
		if ( reservoirs == null )
			reservoirs = new ArrayList();
		if ( reservoirs.size() == 0 )
			buildReservoirs();

		return reservoirs;
	}

	private void buildReservoirs()
	{
		// Needs a basin model; each reservoir element gets the adjustment class for its route
		// method, and elements with NONE are left out.
		clearReservoirs();
		List reservoirComponents = getBasinModel().getElementsOfType(ComponentType.RESERVOIR);

		ReservoirElement resElement;
		ReservoirAdjustment reservoir;
		for ( Iterator iterator = reservoirComponents.iterator(); iterator.hasNext(); )
		{
			resElement = (ReservoirElement)iterator.next();

			reservoir = createReservoir(resElement);
			if ( reservoir != null )
			reservoirs.add( reservoir );

		}
	}
	// builder helper
	ReservoirAdjustment createReservoir(ReservoirElement resElement)
	{
		// CONTROLLED_OUTFLOW, MODIFIED_PULS and SPECIFIED_OUTFLOW each map to their own adjustment
		// class; NONE yields null and any other method throws IllegalArgumentException.
		String basinName = resElement.getName();
		ReservoirAdjustment reservoir = null;

		switch ( resElement.getRouteMethod() )
		{
			case CONTROLLED_OUTFLOW:
				reservoir = new ReservoirAdjustmentImpl( basinName, this );
				break;
			case MODIFIED_PULS:
				reservoir = new ReservoirReleaseAdjustment( basinName, this );
				break;
			case SPECIFIED_OUTFLOW:
				reservoir = new NamedForecast( basinName, this );
				break;
			case NONE:
				break;
			default:
				throw new IllegalArgumentException(
					"Unknown reservoir route method: "
					+ resElement.getRouteMethod() );
		}
	
		return reservoir;
	}

	private ReservoirAdjustment copyReservoir( ReservoirAdjustment reservoirSource )
	{
		// The class is chosen by the route method in this forecast's basin model and the source is
		// cast to that class, so a source of another class throws ClassCastException. The source
		// name must name a reservoir element in the model.
		ReservoirElement resElement = (ReservoirElement)getBasinModel().getElement(
													reservoirSource.getName() );
		String basinName = resElement.getName();
		ReservoirAdjustment reservoir = null;

		switch ( resElement.getRouteMethod() )
		{
			case CONTROLLED_OUTFLOW:
				reservoir = new ReservoirAdjustmentImpl( 
					(ReservoirAdjustmentImpl)reservoirSource,
					basinName, this );
				break;
			case MODIFIED_PULS:
				reservoir = new ReservoirReleaseAdjustment( 
					(ReservoirReleaseAdjustment)reservoirSource,
					basinName, this );
				break;
			case SPECIFIED_OUTFLOW:
				reservoir = new NamedForecast( 
					(NamedForecast)reservoirSource,
					basinName, this );
				break;
			case NONE:
				break;
			default:
				throw new IllegalArgumentException(
					"Unknown reservoir route method: "
					+ resElement.getRouteMethod() );
		}
	
		return reservoir;
	}
	private void clearReservoirs()
	{
		if ( reservoirs != null )
			reservoirs.clear();
	}
	private void copyReservoirs( Forecast forecast )
	{
		// Reads the source's reservoir list, which it may build on demand, and keeps the non-null
		// copies in a new list that replaces this forecast's.
		List reservoirSources = forecast.getReservoirs();
		ReservoirAdjustment reservoirSource;
		ReservoirAdjustment reservoir;
		List reservoirs = new ArrayList();
		for ( Iterator iterator = reservoirSources.iterator(); iterator.hasNext(); )
		{
			reservoirSource = (ReservoirAdjustment)iterator.next();
			reservoir = copyReservoir( reservoirSource );
			if ( reservoir != null )
			{
				reservoirs.add( reservoir );
			}
		}
		this.reservoirs = reservoirs;
	}

	/**
	 * Add or replace the named reservoir adjustment
	 * <P>
	 * @return	false					if ReservoirAdjustment was null
	 * @return	true					upon changing the ReservoirAdjustment
	 * @category linkage
	 */
	boolean addReservoir(ReservoirAdjustment reservoir)
	{
		// A null adjustment is refused. Otherwise the first entry with the same name by collator
		// is removed and the new one appended, so the list keeps one entry per name, and listeners
		// hear of the change.
		if ( reservoir == null )
		{
			return false;
		}

		List reservoirs = getReservoirs();
		String reservoirName = reservoir.getName();

		// replace existing adjustment
		ReservoirAdjustment reservoirExisting;
		Collator collator = DataUtil.getNameComparator();
		for ( Iterator iterator = reservoirs.iterator(); iterator.hasNext(); )
		{
			reservoirExisting = (ReservoirAdjustment)iterator.next();
			if ( collator.equals(reservoirExisting.getName(), reservoirName) )
			{
				// The loop breaks right after removing, so the iterator is not used again once the
				// list has changed.
				reservoirs.remove(reservoirExisting);
				break;
			}
		}
		reservoirs.add(reservoir);
		fireReservoirChanged( reservoir );
		return true;
	}
	/**
	 * Remove a reservoir by name, if it exists
	 * <P>
	 * @param name			name of reservoir to remove
	 * @return	false		unable to find reservoir to remove
	 * @return	true		upon removing the ReservoirAdjustment
	 * @category linkage
	 */
	final boolean removeReservoir(String name)
	{
		// The removing notice below goes out even when no reservoir has this name; the detached
		// notice follows only an actual removal.
		boolean removed = false;
		List reservoirs = getReservoirs();

		// notify listeners before removing so that listeners have access to it
		fireReservoirRemoved( name );
		
		ReservoirAdjustment reservoir;
		Collator collator = DataUtil.getNameComparator();
		for ( Iterator iterator = reservoirs.iterator(); iterator.hasNext(); )
		{
			reservoir = (ReservoirAdjustment)iterator.next();
			if ( collator.equals(reservoir.getName(), name) )
			{
				// The loop breaks right after removing, so the iterator is not used again once the
				// list has changed.
				reservoirs.remove(reservoir);
				removed = true;
				break;
			}
		}

		// notify listeners after removing so that listeners can remove it from their list
		if ( removed )
			fireReservoirDetached( name );

		return removed;
	}

    /********************************************************************/
    /**                          Blending                              **/
    /**                            Alternative Data Access             **/
    /********************************************************************/

	public boolean isBlendingEnabled()
	{
		return blendingEnabled;
	}

	public List getBlendingElements()
	{
		// Built from the basin components when missing or empty, so an empty result means no
		// component has blending.
		if ( this.blendingElements == null || blendingElements.size() < 1 )
		this.buildBlendingElements();
		
		return this.blendingElements;
	}

	public boolean addBlendingElement( ForecastBlend blend )
	{
		// Keeps one spec per element name by collator: a spec that matches the new one is kept and
		// false returned, while a differing spec is removed and the new one appended.
		boolean added = false;
		ForecastBlend existing;
		List blendingElements = this.getBlendingElements();

		Collator collator = DataUtil.getNameComparator();
		for ( Iterator iterator = blendingElements.iterator(); iterator.hasNext(); )
		{
			existing = (ForecastBlend)iterator.next();
			if ( !collator.equals(
								existing.getElementName(), 
								blend.getElementName() ) )
			{
				continue;
			}
			
			// unchanged entry, nothing to add
			if ( existing.matches( blend ) )
			{
				return added;
			}
			blendingElements.remove( existing );
			existing = null;
			// Only the first spec with this name is replaced, and the loop stops before the
			// iterator is used on the changed list.
			break;
		}

		added = blendingElements.add( blend );
		return added;
	}
	
	/**
	 * Get named blending element record, if it exists.
	 * <P>
	 * @param elementName			the element to find
	 * @return	null	no such blend record
	 * @category rain-blending */
	public ForecastBlend getBlendingElement(String elementName)
	{
		// May build the list first; returns null when no spec has this element name.
		List blendingElements = getBlendingElements();
		Collator collator = DataUtil.getNameComparator();
		ForecastBlend blend;
		for ( Iterator iterator = blendingElements.iterator(); iterator.hasNext(); )
		{
			blend = (ForecastBlend)iterator.next();
			if ( collator.equals(blend.getElementName(), elementName) )
			{
				return blend;
			}
		}
		return null;
	}

	/**
	 * Fill the blending list with all the basin components set for blending
	 * <P>
	 * @category blending */
	final void buildBlendingElements()
	{
		// Starts a new list, so addBlendingFor finds no earlier spec and adds a default
		// ForecastBlend for each component that has blending; listeners are told only if something
		// was added.
		blendingElements = new ArrayList();
		boolean changed = false;
		List basins1 = getBasins();
		BasinComponent proxy;
		for ( Iterator iteratorC = basins1.iterator(); iteratorC.hasNext(); )
		{
			proxy = (BasinComponent)iteratorC.next();
			if ( proxy.hasBlending() )
			{
				if ( addBlendingFor(proxy, blendingElements) )
					changed = true;
			}
		}
		if ( changed )
		{
			fireBlendingChanged();
		}
	}

	private boolean addBlendingFor(BasinComponent proxy, List ordersArrayList)
	{
		// Returns whether the list changed. When a spec with the component's name exists nothing
		// is added and the result is whether it was removed; otherwise a component with blending
		// gets a new default spec.
		ForecastBlend blendSpec;
		Collator collator = DataUtil.getNameComparator();
		boolean changed = false;

		for ( Iterator iteratorD = ordersArrayList.iterator(); iteratorD.hasNext(); )
		{
			blendSpec = (ForecastBlend)iteratorD.next();
			if ( !collator.equals(blendSpec.getElementName(), proxy.getName()) )
			{
				continue;
			}
			if ( proxy.hasBlending() )
			{
				changed = ordersArrayList.remove( blendSpec );
			}
			return changed;
		}

		if (proxy.hasBlending())
		{
			changed = ordersArrayList.add( new ForecastBlend( proxy.getName(), this ) );
		}
		return changed;
	}
    /********************************************************************/
    /**                          Compute Parameters                    **/
    /**                              Access                            **/
    /********************************************************************/
	/**
	 * Accepts only the zone adjustable method categories
	 * <P>
	 * @category Component Update
	 */
	private void setZoneComputeDirty(
		ComputationMethodCategory category, 
		String elementName, 
		boolean isDirty)
	{
		switch ( category )
		{
			case LOSS_RATE:
				break;
			case TRANSFORM:
				break;
			case BASEFLOW:
				break;
			case CHANNEL_ROUTE:
				break;
			default:
				throw new IllegalArgumentException( 
					"ForecastAlternative.setZoneComputeDirty: method category = " 
					+ category );				
		}
	}
    /********************************************************************/
    /**                             Temporal                           **/
    /**                            Access                              **/
    /********************************************************************/
	/**
	 * Get the Start Time
	 * <P>
	 * @category temporal data access
	 */
	public synchronized HecTime getStartTime()
	{
		return timeWindow.getStartTime();
	}
	/**
	 * Set the Start Time
	 * <P>
	 * @param startTime
	 * @category temporal data update
	 */
	public synchronized void setStartTime(HecTime startTime)
	{
		// An equal time fires nothing and leaves the modified time alone.
		if (getStartTime().equalTo(startTime))
			return;
	
		timeWindow.setStartTime(startTime);
		fireStartTimeChanged(getStartTime());
	}
	/**
	 * Set the start time of day value
	 * <P>
	 * @param	timeOfDay			the new startTime time of day
	 * @category temporal data update
	 */
	public synchronized void setStartTimeOfDay(String timeOfDay)
	{
		// Compares the time-of-day strings case-insensitively; an equal string changes nothing.
		if (getStartTime().time().compareToIgnoreCase(timeOfDay) == 0)
			return;
	
		timeWindow.setStartTimeOfDay(timeOfDay);
		fireStartTimeChanged(getStartTime());
	}
	/**
	 * Keep the time, set a new start date
	 * <P>
	 * @param date
	 * @category temporal data update
	 */
	public synchronized void setStartDate(String date)
	{
		// The date is applied to a copy to test for a change: with a start of 5 Mar 08:00, setting
		// 5 Mar again gives the same julian day and returns, while 6 Mar passes on to the time
		// window.
		HecTime copy = new HecTime(getStartTime());
		copy.set(date);
		if (getStartTime().julian() == copy.julian())
			return;
	
		timeWindow.setStartDate(date);
		fireStartTimeChanged(getStartTime());
	}
	/**
	 * Get the Forecast Time
	 * <P>
	 * @category temporal data access
	 */
	public synchronized HecTime getForecastTime()
	{
		return forecastTime;
	}
	/**
	 * Set the Forecast Time
	 * <P>
	 * @param time
	 * @category temporal data update
	 */
	public synchronized void setForecastTime(HecTime time)
	{
		if ( forecastTime.equalTo(time) )
			return;
			
		// Sets the held HecTime from the argument instead of storing the argument itself.
		forecastTime.set(time);
		fireForecastTimeChanged(forecastTime);
	}
	/**
	 * Set the forecast time of day value
	 * <P>
	 * @param	timeOfDay			the new forecastTime time of day
	 * @category temporal data update
	 */
	public synchronized void setForecastTimeOfDay(String timeOfDay)
	{
		// Compares time-of-day strings case-insensitively, as for the start time.
		if (forecastTime.time().compareToIgnoreCase(timeOfDay) == 0)
			return;
	
		forecastTime.setTime(timeOfDay);
		fireForecastTimeChanged(forecastTime);
	}
	/**
	 * Keep the time, set a new forecast date
	 * <P>
	 * @param date
	 * @category temporal data update
	 */
	public synchronized void setForecastDate(String date)
	{
		// The same julian-day test as setStartDate, done on a copy of the forecast time.
		HecTime copy = new HecTime(forecastTime);
		copy.set(date);
		if (forecastTime.julian() == copy.julian())
			return;
	
		forecastTime.setDate(date);
		fireForecastTimeChanged(forecastTime);
	}
	/**
	 * Get the End Time
	 * <P>
	 * @category temporal data access
	 */
	public synchronized HecTime getEndTime()
	{
		return timeWindow.getEndTime();
	}
	/**
	 * Set the End Time
	 * <P>
	 * @param endTime
	 * @category temporal data update
	 */
	public synchronized void setEndTime(HecTime endTime)
	{
		// An equal end time fires nothing and leaves the modified time alone.
		if (getEndTime().equalTo(endTime))
			return;
	
		timeWindow.setEndTime(endTime);
		fireEndTimeChanged(getEndTime());
	}
	/**
	 * Set the endTime of day value
	 * <P>
	 * @param	timeOfDay			the new endTime time of day
	 * @category temporal data update
	 */
	public synchronized void setEndTimeOfDay(String timeOfDay)
	{
		if (getEndTime().time().compareToIgnoreCase(timeOfDay) == 0)
			return;
	
		timeWindow.setEndTimeOfDay(timeOfDay);
		fireEndTimeChanged(getEndTime());
	}
	/**
	 * Keep the time, set a new endTime date
	 * <P>
	 * @param date
	 * @category temporal data update
	 */
	public synchronized void setEndDate(String date)
	{
		// The same julian-day test as setStartDate, done on a copy of the end time.
		HecTime copy = new HecTime(getEndTime());
		copy.set(date);
		if (getEndTime().julian() == copy.julian())
			return;
	
		timeWindow.setEndDate(date);
		fireEndTimeChanged(getEndTime());
	}
	/**
	 * Get the Time Interval
	 * <P>
	 * @category temporal data access
	 */
	public synchronized int getTimeInterval()
	{
		return timeWindow.getInterval();
	}
	/**
	 * Set the Time Interval
	 * <P>
	 * @param interval
	 * @category temporal data update
	 */
	public synchronized void setTimeInterval(int interval)
	{
		// Changing an interval that was already set, meaning greater than 0, first deletes this
		// forecast's records under its f-part, so none from the old interval remain; a first
		// setting deletes nothing.
		int currentInterval = getTimeInterval();
		if (currentInterval == interval)
			return;
		
		if (currentInterval > 0)
			deleteRecordsWithFPartCall();

		timeWindow.setInterval(interval);
		fireIntervalChanged(getTimeInterval());
	}
	/**
	 * Get the Time Interval to be used in writing grids
	 * <P>
	 * @category temporal data access
	 */
	public synchronized int getGridWriteInterval()
	{
		// The grid write interval is kept in the time window's first value slot.
		return timeWindow.getFirstValue();
	}
	/**
	 * Update the Time Interval to be used in writing grids
	 * <P>
	 * @param interval
	 * @category temporal data update
	 */
	public synchronized void setGridWriteInterval(int interval)
	{
		// As with the time interval, records are deleted only when an interval greater than 0 was
		// set before.
		int currentInterval = getGridWriteInterval();
		if (currentInterval == interval)
			return;
		
		if (currentInterval > 0)
			deleteRecordsWithFPartCall();

		timeWindow.setFirstValue(interval);
		fireGridWriteIntervalChanged(getGridWriteInterval());
	}
	/**
	 * Get the time shift to be used in writing grids
	 * <P>
	 * @category temporal data access
	 */
	public synchronized int getGridWriteTimeShift()
	{
		// Kept in the time window's last value slot; Integer.MIN_VALUE marks it unset, which
		// writeTimestamps leaves out.
		return timeWindow.getLastValue();
	}
	/**
	 * Update the time shift to be used in writing grids
	 * <P>
	 * @param shift
	 * @category temporal data update
	 */
	public synchronized void setGridWriteTimeShift(int shift)
	{
		int currentShift = getGridWriteTimeShift();
		if (currentShift == shift)
			return;
		
		// Records are deleted only when a shift was set before, Integer.MIN_VALUE meaning unset.
		if (currentShift != Integer.MIN_VALUE)
			deleteRecordsWithFPartCall();

		timeWindow.setLastValue(shift);
		fireGridWriteTimeShiftChanged(getGridWriteTimeShift());
	}
	/**
	 * Get the Time Zone
	 * <P>
	 * @return	TimeZone in effect
	 * @category temporal data access
	 */
	public synchronized TimeZone getTimeZone()
	{
		return timeWindow.getTimeZone();
	}
	/**
	 * Set the Time Zone
	 * <P>
	 * @param timeZone from java.util.TimeZone
	 * @category temporal data update
	 */
	public synchronized void setTimeZone(TimeZone timeZone)
	{
		TimeZone currentTimeZone = getTimeZone();
		// A null current zone always passes the new one on to the time window.
		if ( currentTimeZone != null &&
			 currentTimeZone.equals(timeZone) )
		{
			return;
		}
		timeWindow.setTimeZone(timeZone);
		fireTimeZoneChanged(getTimeZone());
	}

    /********************************************************************/
    /**		                  Simulation Variables                   **/
    /**			                     Implementation                 **/
    /********************************************************************/
	/**
	 * Set the start time of a simulation variant
	 * @param simVar
	 * @param startTime
	 */
	public void setSimulationVariantTime(
			SimulationVariant simVar, 
			HecTime startTime)
	{
		// Stores the variant with the new execution time, updating an equal entry already in the
		// list.
		updateSimulationVariant(simVar, startTime);		
	}
	
	/**
	 * Get the list of simulation variants
	 * <P>
	 * @category simulation variant settings
	 */
	public List getSimulationVariants()
	{
		// Returns the live list, so callers see later additions.
		return this.simulationVariants;
	}
	/**
	 * get the active simulation variant from the forecast
	 * <P>
	 * @return	the SimulationVariant for the current f-part
	 * @category variant settings
	 */
	@Override
	public SimulationVariant getSimulationVariant()
	{
		// Always returns a variant for the current f-part, with its output f-part rebuilt from the
		// forecast name on each call so a rename is reflected.
		String config = getFPart();
		SimulationVariant result = findSimulationVariant(config);
		if ( result == null )
		{
			result = new SimulationVariant();
			result.setSimulationVariant( config );
			result.setDataVariantName( getDataVariantName() );
		}
		result.setOutputFPart( buildDssPathPrefix(config) );
		return result;
	}
	/**
	 * find the simVar for the config name, or make a new one
	 * <P>
	 * @param	configName
	 * @return	instance
	 * @category variant settings
	 */
	public SimulationVariant findSimulationVariant(String configName)
	{
		// A variant made here is not added to the list; it is stored only when compute or
		// setSimulationVariantTime passes it to addSimulationVariant.
		SimulationVariant result = null;
		SimulationVariant variant;
		boolean contains = false;
		List simulationVariants = getSimulationVariants();
		for ( Iterator iterator = simulationVariants.iterator(); iterator.hasNext(); )
		{
			variant = (SimulationVariant)iterator.next();
			// Variant names are compared with String.equals.
			if ( variant.getSimulationVariant().equals(configName) )
			{
				result = variant;
				contains = true;
				break;
			}
		}
		if ( !contains )
		{
			result = new SimulationVariant();
			result.setSimulationVariant( configName );
			result.setDataVariantName( getDataVariantName() );
			result.setOutputFPart( buildDssPathPrefix(configName) );
		}
		return result;
	}
	/**
	 * Set the start time of a variant and store it
	 */
	private void updateSimulationVariant(SimulationVariant simVar, HecTime startTime)
	{
		simVar.setExecutionTime( startTime );
		addSimulationVariant( simVar );
	}
	/**
	 * @return	true if any variant of this forecast has been computed
	 */
	private boolean hasResults()
	{
		// A variant counts as computed once its execution time is defined.
		for ( Iterator iterator = getSimulationVariants().iterator(); iterator.hasNext(); )
		{
			HecTime time = ((SimulationVariant)iterator.next()).getExecutionTime();
			if ( time != null && time.isDefined() )
				return true;
		}
		return false;
	}
	/**
	 * Drop the cached data store, so the next compute starts from the DSS file
	 */
	private synchronized void resetDataFiles()
	{
		dataStore = null;
	}
	/**
	 * Add the variant, or update the start time of an equal one
	 * <P>
	 * @param variant
	 * @category variant settings
	 */
	private void addSimulationVariant(SimulationVariant variant)
	{
		// Equality is SimulationVariant.equals; on a match only the execution time is copied
		// across and the given object is not kept.
		List simulationVariants = getSimulationVariants();
		boolean contains = false;
		SimulationVariant next;
		for ( Iterator iterator = simulationVariants.iterator(); iterator.hasNext(); )
		{
			next = (SimulationVariant)iterator.next();
			if ( next.equals(variant) )
			{
				next.setExecutionTime( variant.getExecutionTime() );
				contains = true;
				break;
			}
		}
		if ( !contains )
		{
			simulationVariants.add( variant );
		}
	}
    /********************************************************************/
    /**			                   Name Interface	                **/
    /**		                         Data Access/Update				**/
    /********************************************************************/
	/**
	 * @category record linkage
	 */
	@Override
	public String getDataVariantName()
	{
		return reservedName;
	}
	/**
	 * Set the name of the reserved part.
	 * <P>
	 * @param	value
	 * @category reserved part
	 */
	public void setReservedName(String value)
	{
		// Names compare case-insensitively, so a change in case alone is ignored.
		if ( reservedName.equalsIgnoreCase(value) )
			return;

		this.reservedName = value;
		fireReservedNameChanged(this.reservedName);
	}

	public String getFPart()
	{
		return this.fPart;
	}
	public void setFPart(String value)
	{
		// F-parts compare case-insensitively, so a change in case alone is ignored.
		if ( fPart.equalsIgnoreCase(value) )
			return;

		this.fPart = value;
		fireFPartChanged( fPart );
	}

	/**
	 * Get the dss filename
	 * <P>
	 * @return				DSS file name
	 * @category record keys
	 */
	@Override
	public synchronized String getDssFile()
	{
		return this.dssFileName;
	}
	/**
	 * Delete the records with the f-part of this forecast
	 * @category TSC data access
	 */
	protected void deleteRecordsWithFPartCall()
	{
		// Uses the current record key, which includes the f-part, as the filter.
		deleteRecordsWithFPart( getRecordKey() );
	}
	/**
	 * Delete all records with the same FPart used in the alternative records.
	 * <P>
	 * @return #deleted records
	 * @category misc implementor
	 */
	public int deleteRecords()
	{
		return deleteRecordsWithFPart( getRecordKey() );
	}
	/**
	 * Delete all records with the given FPart whose record type is 100.
	 * <P>
	 * @param fPart			the f-part of the record group
	 * @return #deleted records
	 * @category implementor
	 */
	private int deleteRecordsWithFPart(String fPart)
	{
		// build group pathnames
		HecDataManager dss = new HecDataManager( getDssFile() );
		String pathname;
		// Pathnames in the file are filtered by the given f-part before their record types are
		// checked.
		Vector mapPathnames = StringUtil.filterDssPathList(
						StringUtil.getDssPathnames(dss), 
						"", "", "", "", "", 
						fPart );
		int count = mapPathnames.size();
		int recType = -1;
		Vector deleteList = new Vector();
		for ( int i = 0; i < count; ++i )
		{
			pathname = (String)mapPathnames.elementAt(i);
			recType = dss.recordType(pathname);
			// Only records of type 100 are deleted; records of other types under the f-part stay.
			if ( recType != 100 )
				continue;

			deleteList.add(pathname);
		}

		HecDSSUtilities dss2 = new HecDSSUtilities();
		dss2.setDSSFileName( dss.DSSFileName() );
		// The delete runs through a separate HecDSSUtilities on the same file, and both handles
		// are finished afterwards.
		int removed = dss2.delete( deleteList );
		dss2.done();
		dss.done();

		dss = null;
		dss2 = null;

		// The cached data store is dropped once the records are gone.
		resetDataFiles();
		
		return removed;
	}
	/**
	 * Delete the forecast alternative file; if it cannot be deleted,
	 * overwrite it with a deletion marker
	 * <P>
	 * @return				true if file was deleted
	 * @category implementor
	 */
	protected boolean deleteLogFile()
	{
		// If deletion fails but the file can be written, its contents are replaced by one
		// deleted-marker line and false is still returned; write errors are ignored.
		boolean deleted = false;
		String logFilePathname = getForecastFilePath();
		File logFile = new File( logFilePathname );
		if ( logFile.exists() )
		{
			deleted = logFile.delete();
			if ( !deleted )
			{
				if ( logFile.canWrite() )
				{
					PrintWriter writer = null;
					try 
					{ 
						writer = new PrintWriter( new FileWriter(logFile) );
						writer.println( "Forecast Alternative: -deleted-" );
					}
					catch (FileNotFoundException ex){}
					catch (IOException ex) {}
					finally
					{
						if ( writer != null)
							writer.close();
						writer = null;
					}
				}
			}	
		}
		return deleted;
	}
	/**
	 * F-part of the records of this forecast.
	 * <P>
	 * @return	f-part
	 * @category misc utility
	 */
	@Override
	public String getRecordKey()
	{
		return buildDssPathPrefix(getFPart());
	}
	/**
	 * Build an f-part from "FOR", the forecast name and, if given,
	 * the configuration name
	 * <P>
	 * @param	configName
	 * @return	part pathname
	 * @category misc utility
	 */
	public String buildDssPathPrefix( String configName)
	{
		// With forecast name A and configuration name B the result is FOR:A:B, each part passed
		// through sanitizeName; a configuration name of length 0 gives FOR:A.
		String prefix = "FOR";
		prefix += ":" + StringUtil.sanitizeName( getName() );
		if ( configName.length() > 0 )
			prefix += ":" + StringUtil.sanitizeName( configName );
			
		return prefix;
	}
	/**
	 * @return name
	 * @category name
	 */
	@Override
	public String getName()
	{
		return name;
	}
	/**
	 * Set the interface name value
	 * <P>
	 * @param newName - the new name of the data object
	 * @category name
	 */
	public synchronized void setName(String newName)
	{
		// A name equal by collator changes nothing and fires nothing.
		if ( DataUtil.getNameComparator().equals(name, newName) )
			return;

		String oldName = this.name;
		this.name = newName;
		// remove the old log file
		String oldFileName = getLogFileName();
		if ( oldFileName != null && oldFileName.length() > 0 )
		{
			// The old log file is resolved in the forecast directory; a failed delete is ignored.
			File to_delete = new File( StringUtil.resolvePath(
						DataUtil.getForecastDirectory(), 
						oldFileName) );
			if ( to_delete != null )
			{
				to_delete.delete();
				to_delete = null;
			}
		}
		// A new log file is made from the new name, and the DSS file name is derived again from it
		// and created if missing. The old DSS file is left on disk. The results writers are made
		// again under the new name when next asked for.
		setLogFileName("");
		ensureLogFile();
		resolveDssFile(this.name);
		handlesByName = null;
		fireNameChanged(oldName, this.name);
	}
	public synchronized String getDescription()
	{
		return description;
	}

	public synchronized void setDescription(String newDescription)
	{
		if ( DataUtil.getNameComparator().equals(description, newDescription) )
			return;
		description = newDescription;		
		fireDescriptionChanged(description);
	}
	public synchronized String getBasinModelName()
	{
		return basinModelName;
	}
	public synchronized void setBasinModelName(String newBasinName)
	{
		if ( DataUtil.getNameComparator().equals(basinModelName, newBasinName) )
			return;

		// The new proxy is loaded before attachBasin and the events. The reservoir list is cleared
		// so getReservoirs rebuilds it for the new model, and the four has-flags are sent to
		// listeners again.
		this.basinModelName = newBasinName;
		loadBasinProxy(basinModelName);
		attachBasin(this.basinModelName);
		fireBasinModelNameChanged(basinModelName);
		clearReservoirs();
		updateHasLossRate(true);
		updateHasTransform(true);
		updateHasBaseflow(true);
		updateHasRouting(true);
	}
	public synchronized String getMetModelName()
	{
		return metModelName;
	}
	public synchronized void setMetModelName(String newMetName)
	{
		if ( DataUtil.getNameComparator().equals(metModelName, newMetName) )
			return;

		// The name is kept even when no met model has it; error 15024 is reported and no met is
		// attached.
		this.metModelName = newMetName;
		if ( DataManager.getProject().getMetProxy(metModelName) == null )
		{
			Object[] msgArray = new Object[2];
			msgArray[0] = metModelName;
			msgArray[1] = this.getName();
			
			ErrorProcessor.notifyError(15024, msgArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		else
		{
			attachMet(this.metModelName);
		}

		fireMetModelNameChanged(metModelName);
	}
	public synchronized String getLossRateZoneName()
	{
		return lossRateZoneName;
	}
	/**
	 * Set the loss rate zone name, clearing its zone adjustments.
	 * Without a basin model the name is cleared.
	 * <P>
	 * @param value
	 * @category adjustment
	 */
	public synchronized void setLossRateZoneName(String value)
	{
		if ( DataUtil.getNameComparator().equals(this.lossRateZoneName, value) )
			return;

		if ( getBasinModel() == null )
		{
			Object[] msgObj = new Object[1];
			msgObj[0] = getName();
			ErrorProcessor.notifyError( 
				15015, msgObj, 
				ErrorLevel.WARNING, 
				ErrorDestination.DISPLAYLIST);
			// With no basin model the name is cleared, its listener disposed and a warning
			// reported.
			this.lossRateZoneName ="";
			clearLossRateZoneConfig();
		}
		else
		{
			this.lossRateZoneName = value;
			rebuildLossRateZoneConfig();
		}

		// Only this category's zone table is cleared; loss rate element adjustments are kept.
		clearMap( getLossRateZoneAdjustments() );
		fireLossRateZoneChanged( this.lossRateZoneName );
		updateHasLossRate( true );
	}
	public synchronized String getTransformZoneName()
	{
		return transformZoneName;
	}
	public synchronized void setTransformZoneName(String value)
	{
		if ( DataUtil.getNameComparator().equals(transformZoneName, value) )
			return;

		if ( getBasinModel() == null )
		{
			Object[] msgObj = new Object[1];
			msgObj[0] = getName();
			ErrorProcessor.notifyError( 
				15015, msgObj, 
				ErrorLevel.WARNING, 
				ErrorDestination.DISPLAYLIST);
			this.transformZoneName ="";
			clearTransformZoneConfig();
		}
		else
		{
			this.transformZoneName = value;
			rebuildTransformZoneConfig();
		}

		// As for loss rate, only the transform zone table is cleared; element adjustments stay.
		clearMap( getTransformZoneAdjustments() );
		fireTransformZoneChanged( transformZoneName );
		updateHasTransform( true );
	}
	public synchronized String getBaseflowZoneName()
	{
		return baseflowZoneName;
	}
	public synchronized void setBaseflowZoneName(String value)
	{
		if ( DataUtil.getNameComparator().equals(this.baseflowZoneName, value) )
			return;

		if ( getBasinModel() == null )
		{
			Object[] msgObj = new Object[1];
			msgObj[0] = getName();
			ErrorProcessor.notifyError( 
				15015, msgObj, 
				ErrorLevel.WARNING, 
				ErrorDestination.DISPLAYLIST);
			this.baseflowZoneName ="";
			clearBaseflowZoneConfig();
		}
		else
		{
			this.baseflowZoneName = value;
			rebuildBaseflowZoneConfig();
		}

		// As for loss rate, only the baseflow zone table is cleared; element adjustments stay.
		clearMap( getBaseflowZoneAdjustments() );
		fireBaseflowZoneChanged( this.baseflowZoneName );		
		updateHasBaseflow( true );
	}
	public synchronized String getRoutingZoneName()
	{
		return routingZoneName;
	}
	public synchronized void setRoutingZoneName(String value)
	{
		if ( DataUtil.getNameComparator().equals(routingZoneName, value) )
			return;

		if ( getBasinModel() == null )
		{
			Object[] msgObj = new Object[1];
			msgObj[0] = getName();
			ErrorProcessor.notifyError( 
				15015, msgObj, 
				ErrorLevel.WARNING, 
				ErrorDestination.DISPLAYLIST);
			this.routingZoneName ="";
			clearRoutingZoneConfig();
		}
		else
		{
			this.routingZoneName = value;
			rebuildRoutingZoneConfig();
		}

		// As for loss rate, only the routing zone table is cleared; element adjustments stay.
		clearMap( getReachRoutingZoneAdjustments() );
		fireRoutingZoneChanged( this.routingZoneName );
		updateHasRouting( true );
	}

	/**
	 * Path of the forecast alternative file
	 */
	public String getForecastFilePath()
	{
		// The forecast file is the name made file-safe with a .forecast extension in the forecast
		// directory, so its path follows a rename.
		String fName = StringUtil.buildSafeFileName( getName(), ".forecast" );
		return StringUtil.resolvePath(
						DataUtil.getForecastDirectory(), 
						fName);
	}
    /********************************************************************/
    /**                      File Interface                           **/
    /**                      Data Access/Update                       **/
    /********************************************************************/
	/**
	 * Write the ForecastAlternative data to its file, if saving is enabled.
	 * <P>
	 * @category file output
	 */
	public synchronized int writeToDefaultFile(boolean force)
	{
		// Returns 0 without writing when saving is disabled, the same code as a successful write.
		if ( !isSaved() )
			return 0;

		return writeToFile( 
					getForecastFilePath(),
					force );
	}

	/**
	 * Method to write the ForecastAlternative Data to a file.
	 * <P>
	 * @return 0 on success, -1 on failure
	 * @category file output
	 */
	public synchronized int writeToFile(String file, boolean force)
	{
		// The version string is stamped before writing, so the file records the application
		// version that wrote it.
		setVersion( AppVersion.getVersionString(3) );

		File forecastFile = new File( file );
		// A missing file is created first; if that fails, the canWrite check below reports error
		// 15002.
		if ( !forecastFile.exists() )
		{
			try 
			{
				forecastFile.createNewFile();
			}
			catch (IOException ex)
			{
				//exception handled in next if statement 
			}
		}
		if ( !forecastFile.canWrite() )
		{
			Object[] msgObj = new Object[1];
			msgObj[0] = file;
			ErrorProcessor.notifyError( 
				15002, msgObj, 
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);
			return -1;
		}

		PrintWriter printWriter = null;
		try 
		{
			// FileWriter truncates the file, so each write replaces the whole content.
			printWriter = new PrintWriter(new FileWriter(forecastFile));
			writeTimestamps( printWriter );
		}
		catch (IOException e)
		{
			System.out.println( "File IO Exception: " + file );
			System.out.println( e.getMessage() );
			e.printStackTrace();
			Object[] msgObj = new Object[1];
			msgObj[0] = file;
			ErrorProcessor.notifyError( 
				15003, msgObj, 
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);

			return -1;
		}
		finally
		{
			if ( printWriter != null )
				printWriter.close();
		}

		return 0;		
	}
	
	private void setVersion( String version )
	{
		this.version = version;
	}
	private String getVersion()
	{
		return this.version;
	}
	/**
	 * Write all the forecast properties to the printwriter.
	 * <P>
	 * @category file output
	 */
	@Override
	protected void writeTimestamps(PrintWriter printWriter)
	{
		// Labels are written with spaces; readRecords matches the same keys with the spaces
		// removed, such as ForecastAlternative for this header.
		printWriter.println( "Forecast Alternative: " + getName() );
		printWriter.println( "     Description: " + getDescription() );
		printWriter.println( "     Version: " + getVersion() );
		if ( getLogFileName().length() > 0 )
			printWriter.println( "     Log File: " + getLogFileName() );
		// The DSS file is written relative to the project directory; readRecords resolves it again
		// against the project directory.
		if ( dssFileName.length() > 0 )
			printWriter.println( "     DSS File: " + StringUtil.relativePath(
						DataUtil.getProjectDirectory(),
						dssFileName));
		// The base snapshot adds its own lines between the file settings and the model names.
		super.writeTimestamps(printWriter);
		printWriter.println();		
		printWriter.println( "     Basin Model Name: " + getBasinModelName() );
		printWriter.println( "     Met Model Name: " + getMetModelName() );
		
		TimeZone timeZone = getTimeZone();
		if ( timeZone != null )
			printWriter.println( "     Time Zone ID: " + timeZone.getID() );
		HecTime startTime = getStartTime();
		if (startTime.isDefined() )
		{
			printWriter.println( "     Start Date: " + startTime.date() );
			printWriter.println( "     Start Time: " + startTime.time() );
		}
		HecTime forecastTime = getForecastTime();
		if (forecastTime.isDefined() )
		{
			printWriter.println( "     Forecast Date: " + forecastTime.date() );
			printWriter.println( "     Forecast Time: " + forecastTime.time() );
		}
		HecTime endTime = getEndTime();
		if (endTime.isDefined() )
		{
			printWriter.println( "     End Date: " + endTime.date() );
			printWriter.println( "     End Time: " + endTime.time() );
		}
		// Integer.MIN_VALUE marks an unset interval or shift, which is left out of the file.
		int timeInterval = getTimeInterval();
		if (timeInterval != Integer.MIN_VALUE )
			printWriter.println( "     Time Interval: " + Integer.toString(timeInterval) );
		int writeInterval = getGridWriteInterval();
		if (writeInterval != Integer.MIN_VALUE )
			printWriter.println( "     Grid Write Interval: " + Integer.toString(writeInterval) );
		int writeShift = getGridWriteTimeShift();
		if (writeShift != Integer.MIN_VALUE )
			printWriter.println( "     Grid Write Time Shift: " + Integer.toString(writeShift) );

		String zoneName = getLossRateZoneName();
		if ( zoneName.length() > 0 )
			printWriter.println( "     Loss Rate Zone Configuration Name: " + zoneName );

		zoneName = getTransformZoneName();
		if ( zoneName.length() > 0 )
			printWriter.println( "     Transform Zone Configuration Name: " + zoneName );

		zoneName = getBaseflowZoneName();
		if ( zoneName.length() > 0 )
			printWriter.println( "     Baseflow Zone Configuration Name: " + zoneName );

		zoneName = getRoutingZoneName();
		if ( zoneName.length() > 0 )
			printWriter.println( "     Routing Zone Configuration Name: " + zoneName );

		Map.Entry entryA;
		Map adjustments;
		Iterator iteratorA;
		Iterator iteratorB;
		ComponentKey adjustmentKey;
		String adjustmentLabel;
		// Each adjustment block opens with the table type's label and the component name and
		// closes with End plus the same label; blocks come out in the HashMap's iteration order.
		for ( iteratorA = getAdjustmentsByType().entrySet().iterator(); iteratorA.hasNext(); )
		{
			entryA = (Map.Entry)iteratorA.next();
			adjustmentLabel = entryA.getKey() + " Adjustment: ";
			adjustments = (Map)entryA.getValue();
			for ( iteratorB = adjustments.keySet().iterator(); iteratorB.hasNext(); )
			{
				adjustmentKey = (ComponentKey)iteratorB.next();
				printWriter.println();
				printWriter.println( "     " + adjustmentLabel + adjustmentKey.getName() );
				((ForecastAdjustment)adjustments.get(adjustmentKey)).writeSummary(printWriter);
				printWriter.println( "     End " + adjustmentLabel + adjustmentKey.getName() );
			}
		}

		// getReservoirs and getBlendingElements may build their lists from the basin model while
		// writing.
		iteratorA = getReservoirs().iterator();
		ReservoirAdjustment dsTableReservoir;
		while ( iteratorA.hasNext() )
		{
			dsTableReservoir = (ReservoirAdjustment)iteratorA.next();
			dsTableReservoir.writeReservoirSummary(printWriter);
		}
		List blendingElements = getBlendingElements();
		ForecastBlend blendSpec;
		for ( int i=0; i<blendingElements.size(); ++i )
		{
			blendSpec = (ForecastBlend)blendingElements.get(i);
			blendSpec.print(printWriter);
		}
		List simulationVariants = getSimulationVariants();
		SimulationVariant dsTableBasinModel;
		for ( int i=0; i<simulationVariants.size(); ++i )
		{
			dsTableBasinModel = (SimulationVariant)simulationVariants.get(i);
			dsTableBasinModel.writeTo(printWriter);
		}
		printWriter.println( "End Forecast Alternative: " + getName() );
	}
	public void setSaved(boolean value)
	{
		// Clearing the flag also issues the project save message.
		this.saved = value;
		if ( !saved )
		{
			ErrorProcessor.issueProjectSaveMessage();
		}
	}
	/**
	 * Adjustments can be edited while the project may be saved.
	 */
	public boolean isSubbasinEditable()
	{
		return DataManager.getProject().savePermitted();
	}
	public boolean isSaved()
	{
		return saved;
	}

	/**
	 * Separator of the paths saved in the project, used to resolve the paths read from the file
	 */
	public void setFilepathSeparator(String separator)
	{
		this.filepathSeparator = separator;
	}
	/**
	 * Read the forecast file, unless it was read already and overwrite is false
	 * @return		the result of readFromFile, 0 when nothing is read
	 */
	public int load(boolean overwrite)
	{
		// Only a zero result sets the loaded flag; a missing file returns 0 and so also counts as
		// loaded.
		if ( loaded && !overwrite )
			return 0;
		// The stored path separator is passed as the directory used to relocate paths read from
		// the file.
		int result = readFromFile( filepathSeparator );
		loaded = ( result == 0 );
		return result;
	}
	/**
	 * Method to read the ForecastAlternative Data from its file.
	 * <P>
	 * @param 		dirName, directory used to resolve relative paths
	 * @return		int, "0" in case of success and "-1" in case of failure to access the file
	 * @category file input
	 */
	public int readFromFile(String dirName)
	{
		String fileFullName = getForecastFilePath();
		File file = new File( fileFullName );
		// A missing file returns 0 with nothing read, the same code as a successful read.
		if ( !file.exists() )
			return 0;
		
		if ( !file.canRead() )
		{
			Object[] msgObj = new Object[1];
			msgObj[0] = fileFullName;
			ErrorProcessor.notifyError( 
				15004, msgObj, 
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);
			return -1;
		}
		// An unwritable file is not read at all: saving is disabled and -1 returned.
		if ( !file.canWrite() )
		{
			setSaved(false);
			Object[] msgObj = new Object[1];
			msgObj[0] = fileFullName;
			ErrorProcessor.notifyError( 
				15002, msgObj, 
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);
			return -1;
		}

		FileReader stream = null;
		try 
		{
			stream = new FileReader(file);
		}
		catch (FileNotFoundException e)
		{
			System.out.println( "File Not Found Exception: " + file.getName() );
			System.out.println( e.getMessage() );
			e.printStackTrace();
			return -1;
		}

		try
		{
		List lines = new ArrayList(25);
		BufferedReader in = new BufferedReader(stream);
		int result = StringUtil.readRecords(
				in, 
				lines,
				false,
				false);
		// A result of 0 means no records were parsed, and the file is rejected with a warning.
		if ( result == 0 ) // was unable to parse lines
		{
			Object[] msgObj = new Object[1];
			msgObj[0] = fileFullName;
			ErrorProcessor.notifyError( 
				15005, msgObj, 
				ErrorLevel.WARNING, 
				ErrorDestination.DISPLAYLIST);
			return -1;
		}

		PropertyRecord currentLine;
		currentLine = (PropertyRecord)lines.get(0);
		// The first record must be the ForecastAlternative header; it is marked used so
		// readRecords skips it.
		if ( currentLine == null || currentLine.key.compareToIgnoreCase("ForecastAlternative") != 0 ) 
	{
			Object[] msgObj = new Object[1];
			msgObj[0] = fileFullName;
			ErrorProcessor.notifyError( 
				15005, msgObj, 
				ErrorLevel.WARNING, 
				ErrorDestination.DISPLAYLIST);
			return -1;
	}
		currentLine.used = true;

		readRecords(lines, dirName);

		try 
		{
			stream.close();
		}
		catch (IOException e)
		{
			System.out.println( "File IO Exception: " + fileFullName );
			System.out.println( e.getMessage() );
			e.printStackTrace();
			Object[] msgObj = new Object[1];
			msgObj[0] = fileFullName;
			ErrorProcessor.notifyError( 
				15006, msgObj, 
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);
				return -1;
		}
		}
		finally
		{
			try { stream.close(); }
			catch (IOException e) {}
		}
		if ( !file.canWrite() )
			setSaved(false);
		return 0;
	}

	private void readRecords( List lines, String dirName )
	{
		// Activity is switched off while the file's values go through the normal setters and back
		// on at the end; the base snapshot first reads its timestamp lines.
		super.setActive(false);
		super.readTimestamps(lines);
		List lineData1 = new ArrayList();
		ForecastBlend blendSpec = null;
		boolean recordingBlend = false;
		List lineDataB = new ArrayList();
		ReservoirAdjustment reservoirBasinModel = null;
		boolean recordingReservoir = false;
		List lineDataC = new ArrayList();
		SimulationVariant dsTableBasinModel = null;
		boolean recordingSimVar = false;
		List lineDataD = new ArrayList();
		boolean recordingAdjustment = false;
		boolean isMaximum = false;
		boolean isZone = false;
		ForecastAdjustment currentSubbasin = null;
		String endDelim = "";
		String currentSubbasinName = "";
		Map adjustments = null;
		String timeZoneId = "";
		PropertyRecord currentLine;
		for ( Iterator iteratorA = lines.iterator(); iteratorA.hasNext(); )
		{
			currentLine = (PropertyRecord)iteratorA.next();
			// Lines already marked used, including those taken by the base snapshot, are skipped.
			if ( currentLine.used  )
				continue;

			if ( currentLine.key == null
				 || currentLine.key.length() < 1)
			{
				continue;
			}
			else if ( currentLine.key.equalsIgnoreCase("ForecastAlternative") )
			{
				// The header also names the forecast: setName runs with the stored name and, when
				// it differs by collator, renews the log and DSS file names.
				this.setName( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("Description") )
			{
				this.setDescription( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("Version") )
			{
				this.setVersion( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("LastModifiedDate") )
			{
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("LastModifiedTime") )
			{
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("MeteorologyExecutionDate") )
			{
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("MeteorologyExecutionTime") )
			{
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("BasinExecutionDate") )
			{
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("BasinExecutionTime") )
			{
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("LogFile") )
			{
				// The stored log file name replaces the one from construction, so ensureLogFile at
				// the end is skipped.
				this.setLogFileName( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("DssFile") )
			{
				// If the stored name matches the project DSS file's name, case ignored, the
				// project file is used; otherwise the stored path is relocated against dirName and
				// resolved from the project directory.
				String ifp = "";
				try { ifp = DataManager.getProject().projectDSSFileName(); }
				catch (NullPointerException ex) {  }
				
				if ( StringUtil.getFileName(ifp).toLowerCase().compareTo(
						currentLine.value.toLowerCase()) == 0 )
				{
					this.setDssFileName(ifp);
				}
				else
				{
					String projectDir = "";
					try 
					{ projectDir = DataManager.getProject().projectDirectory(); }
					catch ( NullPointerException ex ) {}
	
					setDssFileName(
							StringUtil.resolvePath(
								projectDir, 
								StringUtil.relocatePath( currentLine.value, dirName ) ) );

				}
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("BasinModelName") )
			{
				// Setting the basin model loads its proxy, which the zone names and the reservoir
				// and blending blocks below need.
				this.setBasinModelName( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("MetModelName") )
			{
				this.setMetModelName( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("TimeZoneID") )
			{
				// The time zone is held and applied once, after all lines are read.
				timeZoneId = currentLine.value;
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("TimeZoneGMTOffset") )
			{
				Integer.parseInt(currentLine.value);
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("StartDate") )
			{
				setStartDate( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("StartTime") )
			{
				setStartTimeOfDay( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("ForecastDate") )
			{
				setForecastDate( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("ForecastTime") )
			{
				setForecastTimeOfDay( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("EndDate") )
			{
				setEndDate( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("EndTime") )
			{
				setEndTimeOfDay( currentLine.value );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("TimeInterval") )
			{
				// A non-numeric interval throws NumberFormatException out of the read.
				setTimeInterval( Integer.parseInt(currentLine.value) );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("GridWriteInterval") )
			{
				setGridWriteInterval( Integer.parseInt(currentLine.value) );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("GridWriteTimeShift") )
			{
				setGridWriteTimeShift( Integer.parseInt(currentLine.value) );
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("LossRateZoneConfigurationName") )
			{
				// Zone names go through their setters, which clear that zone table, so zone
				// adjustment blocks must follow these keys in the file to survive.
				setLossRateZoneName(currentLine.value);
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("TransformZoneConfigurationName") )
			{
				setTransformZoneName(currentLine.value);
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("BaseflowZoneConfigurationName") )
			{
				setBaseflowZoneName(currentLine.value);
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("RoutingZoneConfigurationName") )
			{
				setRoutingZoneName(currentLine.value);
				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("EndForecastAlternative") )
			{
				// EndForecastAlternative or a bare End stops reading; later lines are ignored.
				currentLine.used = true;
				break;
			}
			else if ( currentLine.key.equalsIgnoreCase("End") )
			{
				currentLine.used = true;
				break;
			}
			else if ( currentLine.key.equalsIgnoreCase("ReservoirAdjustment") )
			{
				// Lines up to EndReservoirAdjustment are gathered for the named reservoir; if no
				// reservoir has that name the lines are dropped.
				reservoirBasinModel = 
						getReservoir(currentLine.value);
				lineDataB.clear();
				recordingReservoir = true;

				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("EndReservoirAdjustment") )
			{
				if (reservoirBasinModel != null)
				{
				// The end line is passed along with the block.
				lineDataB.add(currentLine);
					reservoirBasinModel.loadProperties(lineDataB);
				}
				lineDataB.clear();
				recordingReservoir = false;
				
				currentLine.used = true;
			}
			else if ( recordingReservoir )
			{
				lineDataB.add(currentLine);
			}
			else if ( currentLine.key.equalsIgnoreCase("BlendingElement") )
			{
				// A blending block is loaded only if its element exists in the basin model, which
				// must be loaded; addBlendingElement then replaces any spec with the same name.
				blendSpec = new ForecastBlend( currentLine.value, this );
				lineData1.clear();
				recordingBlend = true;

				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("EndBlendingElement") )
			{
				BasinComponent component = 
					getBasinModel().getElement( blendSpec.getElementName() );
				if (component != null)
				{
				lineData1.add(currentLine);
					blendSpec.load(lineData1);
					this.addBlendingElement( blendSpec );
				}
				lineData1.clear();
				recordingBlend = false;
				
				currentLine.used = true;
			}
			else if ( recordingBlend )
			{
				lineData1.add(currentLine);
			}
			else if ( currentLine.key.equalsIgnoreCase("SimulationVariant") )
			{
				// Simulation variant blocks are read and merged as computed variants are, updating
				// an equal entry.
				dsTableBasinModel = new SimulationVariant();
				dsTableBasinModel.setSimulationVariant(currentLine.value);
				lineDataC.clear();
				recordingSimVar = true;

				currentLine.used = true;
			}
			else if ( currentLine.key.equalsIgnoreCase("EndSimulationVariant") )
			{
				lineDataC.add(currentLine);
				dsTableBasinModel.readFromList(lineDataC);
				addSimulationVariant(dsTableBasinModel);
				lineDataC.clear();
				recordingSimVar = false;

				currentLine.used = true;
			}
			else if ( recordingSimVar)
			{
				lineDataC.add(currentLine);
			}
			else if ( recordingAdjustment)
			{
				// continue collecting lines
				lineDataD.add( currentLine );
				// check for end of field
				if ( currentLine.key.equalsIgnoreCase("End" + endDelim) )
				{
					// At the end key the block loads into a new adjustment stored straight into
					// the table, with no events, under a key built from its parameter. A block
					// that throws NullPointerException or IllegalArgumentException is dropped and
					// reading goes on.
					try
					{
						if (isMaximum )
							currentSubbasin = new RangeAdjustment(this);
						else
							currentSubbasin = new ForecastAdjustment(this);
						currentSubbasin.setZone( isZone );
						currentSubbasin.setName( currentSubbasinName );
						currentSubbasin.loadProperties( lineDataD );
						adjustments.put( 
							new ComponentKey(
								currentSubbasinName, 
								currentSubbasin.getParameter().getType(), 
								currentSubbasin.getParameter().getIndex() ), 
							currentSubbasin);
					}
					catch (NullPointerException e) {}
					catch (IllegalArgumentException e) {}
					finally				
					{
						lineDataD.clear();
						recordingAdjustment = false;
						currentLine.used = true;
					}
			
				}
				else if ( currentLine.key.equalsIgnoreCase("MaximumValue") )
				{
					// A MaximumValue or MinimumValue line in the block makes it load as a
					// RangeAdjustment.
					isMaximum = true;
				}
				else if ( currentLine.key.equalsIgnoreCase("MinimumValue") )
				{
					isMaximum = true;
				}
			}
			else //looking to start up
			{
				// check for the beginning of field
				Map.Entry entryA;
				String startDelim;
				for ( Iterator iterator = getAdjustmentsByType().entrySet().iterator(); 
					iterator.hasNext(); )
				{
					entryA = (Map.Entry)iterator.next();
					// The start key is the table type's text plus Adjustment with spaces removed,
					// matching the label writeTimestamps writes.
					startDelim = StringUtil.removeSpaces(
						new StringBuffer( entryA.getKey() + "Adjustment"));

					if ( currentLine.key.equalsIgnoreCase(startDelim) ) //begin field
					{
						isMaximum = false;
						isZone = ((AdjustmentTableType)entryA.getKey()).isZone();
						endDelim = startDelim;
						adjustments = (Map)entryA.getValue();
						currentSubbasinName = currentLine.value;
						lineDataD.clear();
						// From here every following line goes to lineDataD, end line included,
						// until End plus startDelim.
						recordingAdjustment = true;
						currentLine.used = true;
						break;
					}
				}		
				// also accept the misspelled baseflow keys
				if ( currentLine.used == false )
				{
					AdjustmentTableType replacementTableType = null;
					if ( currentLine.key.equalsIgnoreCase("BasefowZoneAdjustment") )
					{
						replacementTableType = AdjustmentTableType.BASEFLOW_ZONE;
					}
					else if ( currentLine.key.equalsIgnoreCase("BasefowElementAdjustment") )
					{
						replacementTableType = AdjustmentTableType.BASEFLOW_ELEMENT;
					}
					if ( replacementTableType != null )
					{
						isMaximum = false;
						isZone = replacementTableType.isZone();
						adjustments = 
							(Map)getAdjustmentsByType().get(replacementTableType);
						// The end key for these blocks is End plus the misspelled key.
						endDelim = currentLine.key;
						currentSubbasinName = currentLine.value;
						lineDataD.clear();
						recordingAdjustment = true;
						currentLine.used = true;
					}
				}
			}			
		} // end for lines

		if ( ( timeZoneId != null ) &&
			 ( timeZoneId.length() > 0 ) )
		{
			// TimeZone.getTimeZone returns GMT for an ID it does not know, so an unknown ID sets
			// GMT.
			TimeZone test_timeZone = TimeZone.getTimeZone(timeZoneId);
			setTimeZone(test_timeZone);
		}

		// The basin model opened by setBasinModelName and the blocks above is given back once
		// reading ends.
		releaseBasinModel();

		// A file without a LogFile key gets the default log file.
		if ( getLogFileName() == null || getLogFileName().length() < 1)
		{
			this.ensureLogFile();
		}
		setActive(true);
	}

	/* Just notify interested objects (listeners) of the following actions */
	private void fireStartTimeChanged(HecTime value)
	{
		// Listeners hear the event only when updateModifiedTime returns true. The list is a copy,
		// so a listener may unregister during the call, and entries that are not a
		// ForecastEventAdapter are skipped.
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.startTimeChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireForecastTimeChanged(HecTime value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.forecastTimeChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireEndTimeChanged(HecTime value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.endTimeChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireIntervalChanged(int value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.timeIntervalChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireGridWriteIntervalChanged(int value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.gridWriteIntervalChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireGridWriteTimeShiftChanged(int value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.gridWriteTimeShiftChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireTimeZoneChanged(TimeZone value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.timeZoneChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}

	private void fireNameChanged(String oldName, String newName)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.nameChanged(oldName, newName);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	
	private void fireDescriptionChanged(String value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.descriptionChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireBasinModelNameChanged(String value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.basinModelChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireMetModelNameChanged(String value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.meteorologicModelChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	
	private void fireReservedNameChanged(String value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.reservedNameChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireFPartChanged(String value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.fPartChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireLossRateZoneChanged(String value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.lossAdjustmentChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireLossRateElementsChanged( boolean itHas )
	{
		// Unlike the gated notifiers, this one skips updateModifiedTime: it notifies on every call
		// and leaves the modified time as it is.
		Iterator it = copyListeners().iterator();
		ForecastEventAdapter listener;		
		while (it.hasNext() )
		{
			try
			{
				listener = (ForecastEventAdapter)it.next();
				listener.lossAdjustmentEnabled(itHas);
			}
			catch (ClassCastException ex) {}
		}
	}
	private void fireTransformZoneChanged(String value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.transformAdjustmentChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireTransformElementsChanged( boolean itHas )
	{
		// Not gated by updateModifiedTime, as for the loss rate notice.
		Iterator it = copyListeners().iterator();
		ForecastEventAdapter listener;		
		while (it.hasNext() )
		{
			try
			{
				listener = (ForecastEventAdapter)it.next();
				listener.transformAdjustmentEnabled(itHas);
			}
			catch (ClassCastException ex) {}
		}
	}
	private void fireBaseflowZoneChanged(String value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.baseflowAdjustmentChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireBaseflowElementsChanged( boolean itHas )
	{
		// Not gated by updateModifiedTime, as for the loss rate notice.
		Iterator it = copyListeners().iterator();
		ForecastEventAdapter listener;		
		while (it.hasNext() )
		{
			try
			{
				listener = (ForecastEventAdapter)it.next();
				listener.baseflowAdjustmentEnabled(itHas);
			}
			catch (ClassCastException ex) {}
		}
	}
	private void fireRoutingZoneChanged(String value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.routingAdjustmentChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireRoutingElementsChanged( boolean itHas )
	{
		// Not gated by updateModifiedTime, as for the loss rate notice.
		Iterator it = copyListeners().iterator();
		ForecastEventAdapter listener;		
		while (it.hasNext() )
		{
			try
			{
				listener = (ForecastEventAdapter)it.next();
				listener.routingAdjustmentEnabled(itHas);
			}
			catch (ClassCastException ex) {}
		}
	}

	final void fireBasinChanged()
	{
		// Listeners receive adjustmentsChanged, the same call fireBasinElementsChanged sends.
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.adjustmentsChanged();
				}
				catch (ClassCastException ex) {}
			}
		}
	}

	void fireCategoryChanged( ComputationMethodCategory category )
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.methodCategoryChanged( category );
				}
				catch (ClassCastException ex) {}
			}
		}
	}

	private void fireDssFileChanged(String value)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.fileNameChanged(value);
				}
				catch (ClassCastException ex) {}
			}
		}
	}

	final void fireBasinElementsChanged()
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.adjustmentsChanged();
				}
				catch (ClassCastException ex) {}
			}
		}
	}

	private void fireBlendingChanged()
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.blendingChanged();
				}
				catch (ClassCastException ex) {}
			}
		}
	}

	private void fireZoneAdjustmentAdded(ForecastAdjustment adjustment)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.adjustmentAdded(adjustment);
				}
				catch (ClassCastException ex) {}
			}
		}
	}

	protected void fireZoneAdjustmentChanged(ForecastAdjustment adjustment)
	{
		// Change and refresh notices are not gated and leave the modified time alone; the add and
		// remove notices that go with them are gated.
		Iterator it = copyListeners().iterator();
		ForecastEventAdapter listener;		
		while (it.hasNext() )
		{
			try
			{
				listener = (ForecastEventAdapter)it.next();
				listener.adjustmentModified(adjustment);
			}
			catch (ClassCastException ex) {}
		}
	}

	protected void fireZoneAdjustmentRefreshed(ForecastAdjustment adjustment)
	{
		Iterator it = copyListeners().iterator();
		ForecastEventAdapter listener;		
		while (it.hasNext() )
		{
			try
			{
				listener = (ForecastEventAdapter)it.next();
				listener.adjustmentReplaced(adjustment);
			}
			catch (ClassCastException ex) {}
		}
	}

	private void fireZoneAdjustmentRemoved(ForecastAdjustment adjustment)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.adjustmentRemoved(adjustment);
				}
				catch (ClassCastException ex) {}
			}
		}
	}

	private void fireElementAdjustmentAdded(ForecastAdjustment adjustment)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.adjustmentAdded(adjustment);
					// Element notices also tell listeners which element and method changed.
					listener.methodChanged(adjustment.getName(), adjustment.getParameter().getItemType());
				}
				catch (ClassCastException ex) {}
			}
		}
	}

	protected void fireElementAdjustmentChanged(ForecastAdjustment adjustment)
	{
		Iterator it = copyListeners().iterator();
		ForecastEventAdapter listener;		
		while (it.hasNext() )
		{
			try
			{
				listener = (ForecastEventAdapter)it.next();
				listener.adjustmentModified(adjustment);
				listener.methodChanged(adjustment.getName(), adjustment.getParameter().getItemType());
			}
			catch (ClassCastException ex) {}
		}
	}

	protected void fireElementAdjustmentRefreshed(ForecastAdjustment adjustment)
	{
		Iterator it = copyListeners().iterator();
		ForecastEventAdapter listener;		
		while (it.hasNext() )
		{
			try
			{
				listener = (ForecastEventAdapter)it.next();
				listener.adjustmentReplaced(adjustment);
			}
			catch (ClassCastException ex) {}
		}
	}

	private void fireElementAdjustmentRemoved(ForecastAdjustment adjustment)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.adjustmentRemoved(adjustment);
					listener.methodChanged(adjustment.getName(), adjustment.getParameter().getItemType());
				}
				catch (ClassCastException ex) {}
			}
		}
	}

	private void fireReservoirChanged( ReservoirAdjustment reservoir )
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.reservoirChanged( reservoir );
				}
				catch (ClassCastException ex) {}
			}
		}
	}
	private void fireReservoirRemoved( String name )
	{
		// Sent before the list changes and not gated, so listeners can still read the reservoir.
		Iterator it = copyListeners().iterator();
		ForecastEventAdapter listener;		
		while (it.hasNext() )
		{
			try
			{
				listener = (ForecastEventAdapter)it.next();
				listener.reservoirRemoving(name);
			}
			catch (ClassCastException ex) {}
		}
	}
	private void fireReservoirDetached(String name)
	{
		if ( updateModifiedTime( (HecTime)null) )
		{
			Iterator it = copyListeners().iterator();
			ForecastEventAdapter listener;		
			while (it.hasNext() )
			{
				try
				{
					listener = (ForecastEventAdapter)it.next();
					listener.reservoirRemoved(name);
				}
				catch (ClassCastException ex) {}
			}
		}

	}

	/**
	 * Notify any listeners of a change of the blending enabled state
	 * <P>
	 * @param value			new state
	 * @category blending */
	public void fireBlendingEnabledChanged(boolean value)
	{
		// Not gated by updateModifiedTime; every call reaches the listeners.
		Iterator it = copyListeners().iterator();
		ForecastEventAdapter listener;		
		while (it.hasNext() )
		{
			try
			{
				listener = (ForecastEventAdapter)it.next();
				listener.blendingEnabledChanged(value);
			}
			catch (ClassCastException ex) {}
		}
	}

    /********************************************************************/
    /**                       Abstract Alternative                      **/
    /**                              Abstracts                         **/
    /********************************************************************/
	@Override
	public String getBasinName()
	{
		return getBasinModelName();
	}
	@Override
	public String getMetName()
	{
		return getMetModelName();
	}
	public synchronized void setDssFileName(String newName)
	{
		// An equal name, case ignored, changes nothing.
		if ( this.dssFileName != null 
				&& this.dssFileName.equalsIgnoreCase(newName) )
		{
			return;
		}

		// The name is expanded only for the access test; the unexpanded name is what gets stored
		// unless it is replaced.
		String existingForecastName = StringUtil.expandPath(newName);
		File existingDss = new File( existingForecastName );
		// A name that cannot be both read and written, or a missing file whose folder cannot be
		// written, is replaced by the file derived from the forecast name.
		File existingFolder = existingDss.getAbsoluteFile().getParentFile();
		if ( existingDss.exists() ? ( !(existingDss.canRead() ) || !(existingDss.canWrite() ) )
			 : ( existingFolder == null || !existingFolder.canWrite() ) )
		{
			newName = resolveDssFile(this.name);
		}

		this.dssFileName = newName;
		// As in resolveDssFile, a missing DSS file is created by opening and closing it.
		if ( !HecDSSFileAccess.doesDSSFileExist(dssFileName) )
		{
			HecDataManager fileOpen = new HecDataManager(dssFileName);
			fileOpen.close();
			fileOpen = null;
		}

		// The data store is dropped and listeners notified for every name that gets past the
		// equality test.
		resetDataFiles();

		fireDssFileChanged(this.dssFileName);
	}
	public RunSettings getProjectSettings() 
	{
		return this.projectSettings;
	}
	@Override
	public TimeWindow getTimeWindow() 
	{
		return this.timeWindow;
	}
	@Override
	public RatioType getRunOptions() 
	{
		return RatioType.NO_RATIO;
	}
	@Override
	public ParameterValue getRatioSettings() 
	{
		// A ratio of 1 with precision 0, matching the NO_RATIO run option above.
		ParameterValue baseValue = new ParameterValue();
		baseValue.setValueWithPrecision(1., 0);
		return baseValue;
	}
	@Override
	public boolean isUseFlowRatioForSubbasins() 
	{
		return false;
	}
	@Override
	public boolean isUseFlowRatioForSources() 
	{
		return false;
	}
	public List getLogRecords() 
	{
		// Returns null, not an empty list, when no log file name is set.
		List list = null;
		if ( getLogFileName().length() > 0 )
		list = StringUtil.readLines( DataUtil.getForecastDirectory(), getLogFileName() );

		return list;
	}
	public String getLogFileName()
	{
		return this.logFileName;
	}
	public void setLogFileName(String value)
	{
		// do not set if there is no change
		if ( this.logFileName != null &&
			 value != null && 
			 DataUtil.getNameComparator().equals(logFileName, value) )
		{
			return;
		}

		// A null on either side skips the comparison and stores the value.
		this.logFileName = value;
	}
	/**
	 * Resolve the log file name, defaulting to the forecast name,
	 * and create the log file if it does not exist.
	 * @category data access
	 */
	@Override
	public String ensureLogFile()
	{
		// A null name is treated as empty so the length checks below work.
		if (logFileName == null)
			logFileName = "";

		String name = getName();
		String fileName = getLogFileName();
		String logFullName;
		
		if (fileName.length() == 0)
		{
			// With no log name and no forecast name nothing is created and the empty name is
			// returned.
			if (name.length() == 0)
				return fileName;

			// The default log file is the forecast name made file-safe with a .log extension.
			fileName = StringUtil.buildSafeFileName( name, ".log" );
		}
		logFullName = StringUtil.resolvePath(
						DataUtil.getForecastDirectory(), 
						fileName);
		File logFile = new File( logFullName );
		// A file that cannot be created reports error 15000, one that cannot be read and written
		// reports 15001, and the name is stored either way.
		if (!logFile.exists())
		{
			try
			{
				logFile.createNewFile();
			}
			catch (IOException e)
			{
				Object[] msgObj = new Object[1];
				msgObj[0] = fileName;
				ErrorProcessor.notifyError( 
					15000, msgObj, 
					ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			}
		}

		if ( !logFile.canWrite() || !logFile.canRead() )
		{
			Object[] msgObj = new Object[1];
			msgObj[0] = fileName;
			ErrorProcessor.notifyError( 
				15001, msgObj, 
				ErrorLevel.ERROR, 
				ErrorDestination.DISPLAYLIST);
		}
		setLogFileName(fileName);
		return fileName;
	}
	
	@Override
	public boolean isSaveStateAtEndOfRunFlag()
	{
		return false;
	}
	@Override
	public String getStartStateName()
	{
		return "";
	}
	@Override
	public String getSaveStateName()
	{
		return "";
	}
	@Override
	public boolean isStartStateLoaded()
	{
		return false;
	}

	@Override
	public HecTime getSaveTime()
	{
		return new HecTime();
	}
	

	
    /********************************************************************/
    /**                          Comparable Interface                  **/
    /**                              Data Access/Update                **/
    /********************************************************************/
		/**
		* Compare two forecasts by name for relative ordering.
		*
		* @param other - the other forecast
		* @return int:
		*                negative if this forecast is less than the other
		*                0 if the two are equal
		*                postive if this forecast is greater than the other
		*/
	public int compareByName( Forecast other )
	{
		// Uses the project's name collator, so ordering follows its rules.
		String thisName = getName();
		String otherName = other.getName();
		return DataUtil.getNameComparator().compare(thisName, otherName);
	}
	/**
	 * Test names for equality.
	 * <P>
	 * @param obj - another data object to compare this one to
	 * @return boolean:  true if the objects have the same name, false if names differ or supplied object is null
	 * @category support.
	 */
	@Override
	public boolean equals( Object obj )
	{
		// Another Forecast is equal when the names match by collator; an object of any other type
		// falls back to the base class's equals.
		if (obj == null) return false;
		try
		{
			Forecast mfi = (Forecast)obj;
			if ( !DataUtil.getNameComparator().equals( this.name, mfi.name ) )
				return false;
		}
		catch (ClassCastException e)
		{
			return super.equals( obj );
		}
		return true;
	}
	private void rebuildLossRateZoneConfig()
	{
		// Disposes the old listener and attaches a new one to the named configuration in the
		// current basin model, which must be loaded; with no name or no such configuration the
		// listener stays null.
		if ( lossRateZoneConfig != null )
		{
			lossRateZoneConfig.dispose();
			lossRateZoneConfig = null;
		}
		if (lossRateZoneName != null && lossRateZoneName.length() > 0)
		{
			ZoneConfiguration config = getBasinModel().getZoneConfiguration(lossRateZoneName);
			if ( config != null )
				lossRateZoneConfig = new ComputationMethodListener(config, this);
		}
	}
	private ComputationMethodListener listenToZones(BasinModel model, String zoneName, ComputationMethodListener old)
	{
		// the zone configuration of a basin model opened again is a new one
		if ( old != null )
			old.dispose();
		// A missing configuration leaves no listener for that category.
		ZoneConfiguration config = model.getZoneConfiguration(zoneName);
		return config == null ? null : new ComputationMethodListener(config, this);
	}
	private void clearLossRateZoneConfig()
	{
		if ( lossRateZoneConfig != null )
		{
			lossRateZoneConfig.dispose();
			lossRateZoneConfig = null;
		}
	}
	private void rebuildTransformZoneConfig()
	{
		// The same steps as the loss rate rebuild, for the transform zone configuration.
		if ( transformZoneConfig != null )
		{
			transformZoneConfig.dispose();
			transformZoneConfig = null;
		}
		if (transformZoneName != null && transformZoneName.length() > 0)
		{
			ZoneConfiguration config = getBasinModel().getZoneConfiguration(transformZoneName);
			if ( config != null )
				transformZoneConfig = new ComputationMethodListener(config, this);
		}
	}
	private void clearTransformZoneConfig()
	{
		if ( transformZoneConfig != null )
		{
			transformZoneConfig.dispose();
			transformZoneConfig = null;
		}
	}
	private void rebuildBaseflowZoneConfig()
	{
		// The same steps as the loss rate rebuild, for the baseflow zone configuration.
		if ( baseflowZoneConfig != null )
		{
			baseflowZoneConfig.dispose();
			baseflowZoneConfig = null;
		}
		if (baseflowZoneName != null && baseflowZoneName.length() > 0)
		{
			ZoneConfiguration config = getBasinModel().getZoneConfiguration(baseflowZoneName);
			if ( config != null )
				baseflowZoneConfig = new ComputationMethodListener(config, this);
		}
	}
	private void clearBaseflowZoneConfig()
	{
		if ( baseflowZoneConfig != null )
		{
			baseflowZoneConfig.dispose();
			baseflowZoneConfig = null;
		}
	}
	private void rebuildRoutingZoneConfig()
	{
		// The same steps as the loss rate rebuild, for the routing zone configuration.
		if ( routingZoneConfig != null )
		{
			routingZoneConfig.dispose();
			routingZoneConfig = null;
		}
		if (routingZoneName != null && routingZoneName.length() > 0)
		{
			ZoneConfiguration config = getBasinModel().getZoneConfiguration(routingZoneName);
			if ( config != null )
				routingZoneConfig = new ComputationMethodListener(config, this);
		}
	}
	private void clearRoutingZoneConfig()
	{
		if ( routingZoneConfig != null )
		{
			routingZoneConfig.dispose();
			routingZoneConfig = null;
		}
	}
	/**
	 * @return results writer for the current f-part
	 */
	@Override
	public ComputeResults getRunHandle()
	{
		// The current f-part is the series name, so each configuration gets its own cached writer.
		return getDataFactoryFor(getFPart());
	}
	/**
	 * @param seriesName
	 * @return results writer, cached by series name
	 */
	public ComputeResults getDataFactoryFor(
		String seriesName )
	{
		ForecastResultsWriter handle = null;
		
		if ( handlesByName == null )
		{
			handlesByName = new HashMap();
		}
		
		// Writers are cached per series name and reused until dispose or a rename.
		handle = (ForecastResultsWriter)handlesByName.get(seriesName);
		if ( handle == null )
		{
			handle = new ForecastResultsWriter(this, seriesName);
			handlesByName.put(seriesName, handle);
		}
		return handle;
	}
	/**
	 * Check that the basin model exists and remove adjustments whose
	 * zones or elements no longer exist in it.
	 * <P>
	 * @category basin data access
	 */
	final void validateBasinComponents()
	{
		// The same checks as the basin part of validate, reported as warnings; reconciling runs
		// only when the model is found.
		String basinModelName = getBasinModelName();
		if ( basinModelName == null || basinModelName.length() == 0 )
		{
			Object[] msgObj = new Object[1];
			msgObj[0] = getName();
			ErrorProcessor.notifyError( 
				15007, msgObj, 
				ErrorLevel.WARNING, 
				ErrorDestination.DISPLAYLIST );

			return;
		}

		BasinModel model = getBasinModel();
		if ( model == null )
		{
			Object[] msgObj1 = { basinModelName, getName() };
			ErrorProcessor.notifyError( 
				15008, msgObj1, 
				ErrorLevel.WARNING, 
				ErrorDestination.DISPLAYLIST );

			return;
		}
		
		reconcileZones(model);
	}

	/**
	 * Remove the adjustments whose zone or element is gone from the given basin model.
	 */
	final void reconcileZones( BasinModel model )
	{
		// Each category is reconciled against its own zone configuration name, independently of
		// the others.
		reconcileLossRateZones(model);
		reconcileTransformZones(model);
		reconcileBaseflowZones(model);
		reconcileRoutingZones(model);
	}


	/**
	 * Remove loss rate adjustments whose zone or element no longer exists.
	 * <P>
	 * @category basin data access
	 */
	private void reconcileLossRateZones( BasinModel model )
	{
		String zoneName = getLossRateZoneName();

		// Nothing is checked when no zone configuration name is set. A missing configuration is
		// reported and every table of the category is left alone.
		if ( zoneName.length() > 0 )
		{
			ZoneConfiguration config = model.getZoneConfiguration(zoneName);
			if ( config == null )
			{
				Object[] msgObj = { zoneName, model.name() };
				ErrorProcessor.notifyError( 
					15017, msgObj, 
					ErrorLevel.WARNING, 
					ErrorDestination.DISPLAYLIST );
				
				return;
			}

			Map tableX = getLossRateZoneAdjustments();
			// iterate over a copy of the keys, removal changes the table
			Iterator iteratorA = new ArrayList(tableX.keySet()).iterator();
			ForecastAdjustment subBasinAdjustment;
			String memberBasinName;
			while ( iteratorA.hasNext() )
			{
				subBasinAdjustment = 
					(ForecastAdjustment)tableX.get(iteratorA.next());
				memberBasinName = subBasinAdjustment.getName();
				// A zone adjustment whose zone is gone from the configuration is reported, removed
				// through removeZoneAdjustment, and its parameter reported as removed.
				if ( config.findZone(memberBasinName) == null )
				{
					Object[] msgObj = { memberBasinName, zoneName };
					ErrorProcessor.notifyError( 
						15018, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );

					removeZoneAdjustment(
								memberBasinName, 
								subBasinAdjustment.getParameter() );

					// The message array is reused for the second warning, now holding the
					// parameter's display string and the zone name.
					msgObj[0] = subBasinAdjustment.getParameter().getDisplayString2(true);
					msgObj[1] = memberBasinName;
					ErrorProcessor.notifyError( 
						15019, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );					
				}
			}

			Map tableX3 = getLossRateElementAdjustments();
			iteratorA = new ArrayList(tableX3.keySet()).iterator();
			String elementBasinName;
			while ( iteratorA.hasNext() )
			{
				subBasinAdjustment = (ForecastAdjustment)tableX3.get(iteratorA.next());
				elementBasinName = subBasinAdjustment.getName();
					
				// Element adjustments are checked against the whole basin model, not the zone
				// configuration: an element still in the model keeps its adjustment even after
				// leaving every zone.
				if ( model.getElement(elementBasinName) == null )
				{
					Object[] msgObj = 
						{ elementBasinName, model.name() };
					
					ErrorProcessor.notifyError( 
						15020, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );

					removeElementAdjustment(
						elementBasinName,
						subBasinAdjustment.getParameter() );
					
					msgObj[0] = subBasinAdjustment.getParameter().getDisplayString2(true);
					msgObj[1] = elementBasinName;
					ErrorProcessor.notifyError(
						15021, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST);
				}
			}
		}		
	}
	private void reconcileTransformZones( BasinModel model )
	{
		String zoneName = getTransformZoneName();

		// The same checks as for loss rate, on the transform tables.
		if ( zoneName.length() > 0 )
		{
			ZoneConfiguration config = model.getZoneConfiguration(zoneName);
			if ( config == null )
			{
				Object[] msgObj = { zoneName, model.name() };
				ErrorProcessor.notifyError( 
					15017, msgObj, 
					ErrorLevel.WARNING, 
					ErrorDestination.DISPLAYLIST );
				
				return;
			}

			Map tableX = getTransformZoneAdjustments();
			// iterate over a copy of the keys, removal changes the table
			Iterator iteratorA = new ArrayList(tableX.keySet()).iterator();
			String memberBasinName;
			ForecastAdjustment subBasinAdjustment;
			while ( iteratorA.hasNext() )
			{
				subBasinAdjustment = 
					(ForecastAdjustment)tableX.get(iteratorA.next());
				memberBasinName = subBasinAdjustment.getName();
				if ( config.findZone(memberBasinName)== null )
				{
					Object[] msgObj = { memberBasinName, zoneName };
					ErrorProcessor.notifyError( 
						15018, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );

					removeZoneAdjustment(
								memberBasinName, 
								subBasinAdjustment.getParameter() );

					msgObj[0] = subBasinAdjustment.getParameter().getDisplayString2(true);
					msgObj[1] = memberBasinName;
					ErrorProcessor.notifyError( 
						15019, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );					
				}
			}

			Map tableX3 = getTransformElementAdjustments();
			iteratorA = new ArrayList(tableX3.keySet()).iterator();
			String elementBasinName;
			while ( iteratorA.hasNext() )
			{
				subBasinAdjustment = (ForecastAdjustment)tableX3.get(iteratorA.next());
				elementBasinName = subBasinAdjustment.getName();
					
				if ( model.getElement(elementBasinName) == null)
				{
					Object[] msgObj = 
						{ elementBasinName, model.name() };
					
					ErrorProcessor.notifyError( 
						15020, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );

					removeElementAdjustment(
						elementBasinName,
						subBasinAdjustment.getParameter() );
					
					msgObj[0] = subBasinAdjustment.getParameter().getDisplayString2(true);
					msgObj[1] = elementBasinName;
					ErrorProcessor.notifyError(
						15021, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST);
				}
			}
		}
	}


	/**
	 * Remove baseflow adjustments whose zone or element no longer exists.
	 * <P>
	 * @category basin data access
	 */
	private void reconcileBaseflowZones( BasinModel model )
	{
		String zoneName = getBaseflowZoneName();

		// The same checks as for loss rate, on the baseflow tables.
		if ( zoneName.length() > 0 )
		{
			ZoneConfiguration config = model.getZoneConfiguration(zoneName);
			if ( config == null )
			{
				Object[] msgObj = { zoneName, model.name() };
				ErrorProcessor.notifyError( 
					15017, msgObj, 
					ErrorLevel.WARNING, 
					ErrorDestination.DISPLAYLIST );
				
				return;
			}

			Map tableX = getBaseflowZoneAdjustments();
			// iterate over a copy of the keys, removal changes the table
			Iterator iteratorA = new ArrayList(tableX.keySet()).iterator();
			ForecastAdjustment subBasinAdjustment;
			String memberBasinName;
			while ( iteratorA.hasNext() )
			{
				subBasinAdjustment = 
					(ForecastAdjustment)tableX.get(iteratorA.next());
				memberBasinName = 
					subBasinAdjustment.getName();
				if ( config.findZone(memberBasinName)== null )
				{
					Object[] msgObj = { memberBasinName, zoneName };
					ErrorProcessor.notifyError( 
						15018, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );

					removeZoneAdjustment(
								memberBasinName, 
								subBasinAdjustment.getParameter() );

					msgObj[0] = subBasinAdjustment.getParameter().getDisplayString2(true);
					msgObj[1] = memberBasinName;
					ErrorProcessor.notifyError( 
						15019, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );					
				}
			}

			Map tableX3 = getBaseflowElementAdjustments();
			iteratorA = new ArrayList(tableX3.keySet()).iterator();
			String elementBasinName;
			while ( iteratorA.hasNext() )
			{
				subBasinAdjustment = (ForecastAdjustment)tableX3.get(iteratorA.next());
				elementBasinName = subBasinAdjustment.getName();
				if ( model.getElement(elementBasinName) == null)
				{
					Object[] msgObj = 
						{ elementBasinName, model.name() };
					
					ErrorProcessor.notifyError( 
						15020, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );

					removeElementAdjustment(
						elementBasinName,
						subBasinAdjustment.getParameter() );
					
					msgObj[0] = subBasinAdjustment.getParameter().getDisplayString2(true);
					msgObj[1] = elementBasinName;
					ErrorProcessor.notifyError(
						15021, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST);
				}
			}
		}
	}
	/**
	 * Remove routing adjustments whose zone or element no longer exists.
	 * <P>
	 * @category basin data access
	 */
	private void reconcileRoutingZones( BasinModel model )
	{
		String zoneName = getRoutingZoneName();

		// The same checks as for loss rate, on the routing tables; the element warnings use codes
		// 15022 and 15023.
		if ( zoneName.length() > 0 )
		{
			ZoneConfiguration config = model.getZoneConfiguration(zoneName);
			if ( config == null )
			{
				Object[] msgObj = { zoneName, model.name() };
				ErrorProcessor.notifyError( 
					15017, msgObj, 
					ErrorLevel.WARNING, 
					ErrorDestination.DISPLAYLIST );
				
				return;
			}

			Map tableX = getReachRoutingZoneAdjustments();
			// iterate over a copy of the keys, removal changes the table
			Iterator iteratorA = new ArrayList(tableX.keySet()).iterator();
			ForecastAdjustment subBasinAdjustment;
			String memberBasinName;
			while ( iteratorA.hasNext() )
			{
				subBasinAdjustment = 
					(ForecastAdjustment)tableX.get(iteratorA.next());
				memberBasinName = subBasinAdjustment.getName();
				if ( config.findZone(memberBasinName)== null )
				{
					Object[] msgObj = { memberBasinName, zoneName };
					ErrorProcessor.notifyError( 
						15018, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );

					removeZoneAdjustment(
								memberBasinName, 
								subBasinAdjustment.getParameter() );

					msgObj[0] = subBasinAdjustment.getParameter().getDisplayString2(true);
					msgObj[1] = memberBasinName;
					ErrorProcessor.notifyError( 
						15019, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );					
				}
			}

			Map tableX3 = getReachRoutingElementAdjustments();
			iteratorA = new ArrayList(tableX3.keySet()).iterator();
			String elementBasinName;
			while ( iteratorA.hasNext() )
			{
				subBasinAdjustment = (ForecastAdjustment)tableX3.get(iteratorA.next());
				elementBasinName = subBasinAdjustment.getName();
					
				if ( model.getElement(elementBasinName) == null)
				{
					Object[] msgObj = 
						{ elementBasinName, model.name() };
					
					ErrorProcessor.notifyError( 
						15022, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST );

					removeElementAdjustment(
						elementBasinName,
						subBasinAdjustment.getParameter() );
					
					msgObj[0] = subBasinAdjustment.getParameter().getDisplayString2(true);
					msgObj[1] = elementBasinName;
					ErrorProcessor.notifyError(
						15023, msgObj, 
						ErrorLevel.WARNING, 
						ErrorDestination.DISPLAYLIST);
				}
			}
		}
	}
	/**
	 * Update the modification time stamp
	 * <P>
	 * @category field check */
	public void updateTimeStamp(HecTime value)
	{
		// Sets the modified time from the given value; the fire methods pass null to
		// updateModifiedTime instead.
		updateModifiedTime(value);
	}
	@Override
	public int compareTo(Object objInQuestion) {
		// Orders by name; an argument that is not a Forecast throws ClassCastException.
		return compareByName( (Forecast)objInQuestion );
	}	

}
