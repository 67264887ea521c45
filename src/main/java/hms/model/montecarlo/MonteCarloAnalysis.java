/*
 * Holds one Monte Carlo analysis definition: its models, time window, realization count, seed,
 * variables and points. It saves and loads that definition as key/value lines in a file named
 * after the analysis, and it runs the analysis. Setters return early on an unchanged value;
 * otherwise they change state and notify SimulationProjectAdapter listeners, but only when
 * updateModifiedTime returns true. Basin and meteorologic models are reached lazily through cached
 * proxies, and dispose shows the release order they need. runSimulation validates, seeds the
 * sampler, and for each realization copies the models and the analysis, applies sampled values in
 * dependency order and simulates; statistics are written only if no run failed.
 */
package hms.model.montecarlo;

import hms.catalog.ResultCatalog;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.AppVersion;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.analysis.MonteCarloResults;
import hms.analysis.ComputeResults;
import hms.model.Project;
import hms.model.ModelParameter;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.met.MetComponent;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentSettings;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.RatioType;
import hms.model.project.RunSettings;
import hms.model.montecarlo.SimulationRun;
import hms.model.project.SimulationVariant;
import hms.model.project.ProjectSettings2;
import hms.model.project.TimeWindow;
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
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/** 
 * <p>Owns the state for a Monte Carlo analysis, including
 * the parameters for a stochastic simulation run query
 * and the various Monte Carlo analysis specific
 * components - computation of one or more stochastic
 * simulations.
 * </p>
 */
public class MonteCarloAnalysis
extends AbstractSnapshot
implements Comparable
{
    /**
     * Built once with the object and never replaced, so getCatalog always hands back the same
     * instance; the copy constructor gives a copy its own new catalog rather than the source's.
     */
    private final ResultCatalog catalog = new ResultCatalog();

    /** Name used to label this object within the application. */
    private String name;

    /** Description of this Monte Carlo analysis. */
    private String description;

    /** Name of basin model to use for this analysis. */
    private String basinModelName;

    /** Name of meteorology model to use for this analysis. */
    private String metModelName;

    /** Seed value for random number generation used in the Monte Carlo analysis. */
    private long seed;

    /** Number of realizations to compute. */
    private ParameterValue realizations;
    
    /** Sampler seeded at the start of each compute. */
    private DistributionSampler runStatistics;

    /**
     * Compute options returned by getSeriesConfig; the copy constructor wraps the source's
     * settings in a new RunSettings instead of sharing the object.
     */
    private RunSettings seriesConfig;

    /** Specification of time span and interval for the Monte Carlo analysis. */
    private TimeWindow timeWindow;

    /** File name for the log file. */
    private String logFileName;

    /** Progress of the compute. */
    private ComponentSettings computeQueue;

    /** Analysis points of this analysis. */
    private List analysisPoints;

    /** Analysis variables of this analysis. */
    private List analysisVariables;

    /**
     * writeFile stamps this with the application version string just before each write, and load
     * sets it from the Version record. writeTimestamps prints it as the Version line, so it stays
     * null until one of those runs.
     */
    private String version;

    /**
     * When false, save returns without writing anything; initState sets it to true and load clears
     * it when the analysis file cannot be written.
     */
    private boolean saveEnabled;

    /** DSS file name for storing results of Monte Carlo analysis results. */
    private String dssFileName;

    /** Results of the analysis. */
    private MonteCarloResults resultsWriter;

    // For retrieving and storing the basin model and met model
    private MetProxy metProxy;
    
    /**
     * Meteorologic model taken from metProxy by getMetModel and cached. It is cleared by
     * releaseMetModel, by the one-shot listener set up in getMetModel, and when loadMetProxy
     * switches proxies.
     */
    private Meteorology metModel;
    
    /**
     * Proxy for the basin named basinModelName; loadBasinProxy replaces it when the name changes
     * and leaves it null for an empty or null name.
     */
    private Basin2 basinProxy;

    /**
     * Basin model handed out by basinProxy, fetched lazily in getBasinModel; releaseBasinLinkage
     * gives it back and clears it, so the next getBasinModel fetches it again.
     */
    private BasinModel basinModel;

    /**
     * Listener created with this analysis in both constructors; dispose unregisters it and sets it
     * to null.
     */
    private ProjectSimulationListener basinWatcher;

    /**
     * Listener placed on the basin proxy each time loadBasinProxy loads one; it is detached when
     * that proxy is replaced and in dispose.
     */
    private SimulationBasinRunListener metWatcher;

    /**
     * Listener on the opened basin model, made in attachBasin; releaseBasinModel detaches it, and
     * that must happen before the model itself is released.
     */
    private SimulationBasinListener modelLinkage;

    /**
     * Creates a new analysis with the given name.
     */
    public MonteCarloAnalysis( String nameIn )
    {
        // The name is assigned first because resolveDssFile and ensureLogFile both derive file
        // names from it; ensureLogFile also creates the log file on disk.
        this.name = nameIn;
        this.description = "";
        resolveDssFile( name );
        ensureLogFile();
        this.basinModelName = "";
        this.metModelName = "";
        this.realizations = new ParameterValue( 1.0, 49000.0, 1, DimensionType.NON_DIMENSIONAL, "", "");
        // Unlike resolveDssFile, this call has no fallback: if DataManager.getProject() returns
        // null here, the constructor throws a NullPointerException.
        TimeZone tz = DataManager.getProject().projectTimeZone();
        this.timeWindow = new TimeWindow( tz );

        this.seriesConfig = new RunSettings();
        this.resultsWriter = null;
        this.metProxy = null;
        this.metModel = null;
        this.basinProxy = null;
        this.basinModel = null;
        // Only the listener is made here; no basin proxy is loaded until a basin name is set or
        // getBasinProxy is called with a non-empty name.
        this.basinWatcher = new ProjectSimulationListener( this );
        this.metWatcher = null;
        this.modelLinkage = null;
        // initState runs last and resets logFileName to an empty string, so the log name set by
        // ensureLogFile above is derived again on the next ensureLogFile call. It also sets the
        // seed from the clock and creates empty lists.
        initState();
    }

    /**
     * Copies the given analysis under a new name.
     */
    public MonteCarloAnalysis( MonteCarloAnalysis clonedObject, String nameIn )
    {
        // Base-class state is taken from the source analysis before any of this class's fields are
        // set.
        super( clonedObject );
        this.name = nameIn;
        this.description = clonedObject.getDescription();
        // The DSS path is derived from the new name rather than copied. A copy under the same
        // name, as runSimulation makes for each realization, therefore resolves to the same file.
        resolveDssFile( name );

        // Set basin model from the cloned object first.
        this.basinModelName = "";
        // Both names start empty so that the setters below see a change. setBasinModelName then
        // loads the basin proxy and attaches its listeners, and setMetModelName resets the
        // meteorologic link and notifies.
        this.metModelName = "";
        setBasinModelName( clonedObject.getBasinName() );
        setMetModelName( clonedObject.getMetName() );
        // Realizations, time window and run settings are each wrapped in a new object rather than
        // shared by reference with the source.
        this.realizations = new ParameterValue( clonedObject.getRealizations() );

        this.timeWindow = new TimeWindow( clonedObject.getTimeWindow() );

        this.seriesConfig = new RunSettings( clonedObject.getSeriesConfig() );

        this.basinWatcher = new ProjectSimulationListener( this );
        // initState gives the copy a clock-based seed, an empty log name, saving enabled and empty
        // lists. The seed is not copied from the source, and the lists are replaced by copies
        // right after.
        initState();

        // Points and variables are copied with this analysis as their owner, keeping the source's
        // order.
        this.analysisPoints = copyAnalysisPoints( clonedObject.getAnalysisPoints() );
        this.analysisVariables = copyVariables( clonedObject.getAnalysisVariables() );

    }

    /**
     * Stores the resolved path in dssFileName as well as returning it, so callers such as setName
     * may ignore the result. The default is the analysis name, made file-safe with a .dss
     * extension, inside the project directory. If the project or its directory is missing, the
     * project's own DSS file is used; if that also fails, the path stays empty.
     */
    private String resolveDssFile( String modelName )
    {
        try
        {
            // Cleared first so that, if the lookups below throw, no path from an earlier name
            // remains.
            dssFileName = "";
            String fn = StringUtil.buildSafeFileName( modelName, ".dss" );
            
            String projDirectory = DataManager.getProject().projectDirectory();
            dssFileName = StringUtil.resolvePath( projDirectory, fn );
        }
        catch ( NullPointerException npe )
        {
            /* The project directory may not be defined yet,
             * or the project may be null, so fall back to the
             * project DSS file.
             */
            try
            {
                dssFileName = DataManager.getProject().projectDSSFileName();
            }
            catch ( NullPointerException npex ) {}
        }

        // When no DSS file exists at the path, a data manager is opened on it and closed at once.
        // validate later counts a problem if the file still does not exist or cannot be written.
        if ( ! HecDSSFileAccess.doesDSSFileExist( dssFileName ) )
        {
            HecDataManager dataManager = new HecDataManager( dssFileName );
            dataManager.close();
            dataManager = null;
        }

        return dssFileName;
    }

    /**
     * Shared by both constructors; it leaves the model names, time window and results writer
     * untouched.
     */
    private void initState()
    {
        this.logFileName = "";
        this.saveEnabled = true;
        
        // The seed comes from the clock, so each new analysis and each copy starts with a
        // different seed until setSeed or a SeedValue record replaces it.
        this.seed = System.currentTimeMillis();

        // clear the lists
        this.analysisPoints = new ArrayList();
        this.analysisVariables = new ArrayList();
    }

    /** Called after removing the Monte Carlo analysis from the project. */
    @Override
    public void dispose()
    {
        super.dispose();

        // remove component linkages by forcing removal
        HecDataManager.close( this.getDssFile(), true );
        // The linkage is detached before releaseBasinLinkage gives the model back, the order that
        // releaseBasinModel's own comment requires. releaseBasinLinkage does nothing unless a
        // basin model was actually fetched.
        releaseBasinModel();
        releaseBasinLinkage();
        if ( this.basinWatcher != null )
        {
            this.basinWatcher.unregister();
            this.basinWatcher = null;
        }
        if ( this.metWatcher != null )
        {
            this.metWatcher.detach();
            this.metWatcher = null;
        }
        // The basin proxy is dropped without a release call of its own; the meteorologic model is
        // released last, and metProxy itself stays set.
        this.basinProxy = null;
        releaseMetModel();
    }

    /**
     * Return identifier to indicate the way that computations should
     * be performed.
     */
    @Override
    public ComputeType getComputeType()
    {
        return ComputeType.MONTE_CARLO;
    }

    /**
     * Seed value for random number generation used in the Monte Carlo analysis.
     */
    public synchronized long getSeed()
    {
        return seed;
    }

    public synchronized void setSeed( long seedIn )
    {
        // An unchanged seed returns at once, so neither the modified time nor the listeners are
        // touched.
        if ( seed == seedIn ) return;

        seed = seedIn;
        notifySeedChanged( seed );
    }

    /**
     * Number of realizations to compute.
     */
    public synchronized ParameterValue getRealizations()
    {
        // Returns the live object, not a copy, so changes made through it bypass the setters and
        // their notifications.
        return realizations;
    }

    public synchronized void setRealizationCount( HecDouble realizationCount )
    {
        // Compared as HecDouble values; load passes the count as a HecDouble built from the parsed
        // integer.
        if ( realizations.getValue().equals( realizationCount ) ) return;
        
        realizations.setValue ( realizationCount );
        notifyRealizationsChanged( realizations );
    }

    public synchronized void setRealizationText( String realizationText )
    {
        // Compared with the current text ignoring case, so retyping the shown value changes
        // nothing; otherwise parseValue reads the text into the same object.
        if ( realizations.toString().equalsIgnoreCase( realizationText ) ) return;

        realizations.parseValue( realizationText );
        notifyRealizationsChanged( realizations );
    }
    
    /**
     * Return the name of the basin model used by this analysis.
     */
    @Override
    public synchronized String getBasinName()
    {
        // Same field as getBasinModelName; this one overrides the base-class accessor.
        return basinModelName;
    }
    
    /**
     * Name of basin model to use for this analysis.
     */
    public synchronized String getBasinModelName()
    {
        return basinModelName;
    }

    public synchronized void setBasinModelName( String nameIn )
    {
        // Equality is judged by the shared name collator, the same comparison every name lookup in
        // this class uses.
        if ( DataUtil.getNameComparator().equals( basinModelName, nameIn ) ) return;

        basinModelName = nameIn;
        // loadBasinProxy updates basinProxy itself, so its return value is not needed here; the
        // execution-time reset and the notification follow.
        loadBasinProxy( basinModelName );
        resetBasinOnChange( basinModelName );
        notifyBasinModelChanged( basinModelName );
    }

    public BasinModel getBasinModel()
    {
        // The model is fetched once from the proxy and cached. This returns null when no basin is
        // named or no proxy could be obtained, and unlike the setters it is not synchronized.
        if ( basinModel == null )
        {
            Basin2 proxy = getBasinProxy();
            if ( proxy != null )
            {
                basinModel = proxy.getModel();
            }
        }
        return basinModel;
    }

    /**
     * Releases the basin model held through the basin proxy.
     * 
     * @see #releaseBasinModel
     */
    final void releaseBasinLinkage()
    {
        // Acts only when a model is actually held, so the proxy's release is called once per
        // fetched model; the proxy itself stays cached.
        if ( basinProxy != null && basinModel != null )
        {
            basinProxy.release();
            basinModel = null;
        }
    }

    void attachBasin( Basin2 proxy )
    {
        // Any earlier linkage is detached first, so at most one SimulationBasinListener is
        // attached at a time. The proxy argument must not be null.
        if ( modelLinkage != null )
        {
            modelLinkage.detach();
            modelLinkage = null;
        }

        // Only an open proxy yields a model here. After the listener is attached, release is
        // called on the proxy whether or not a model came back.
        if ( proxy.isOpen() )
        {
            BasinModel basin = proxy.getModel();
            if ( basin != null )
            {
                modelLinkage = new SimulationBasinListener( basin, this );
            }
            proxy.release();
        }
    }

    /**
     * Removes the model linkage, which also removes subcomponent 
     * listeners from the model. Always do this before removing the
     * basin model.
     */
    final void releaseBasinModel()
    {
        if ( modelLinkage != null )
        {
            modelLinkage.detach();
            modelLinkage = null;
        }
    }

    private Basin2 getBasinProxy()
    {
        // Lazily loads the proxy for the current basin name; it stays null while the name is
        // empty.
        if ( basinProxy == null )
        {
            basinProxy = loadBasinProxy( getBasinModelName() );
        }
        return basinProxy;
    }

    private Basin2 loadBasinProxy(
            String basinName)
    {
        // A proxy for the same name, by the collator, is reused untouched, so repeated calls keep
        // the existing listeners.
        if ( basinProxy != null )
        {
            if ( DataUtil.getNameComparator().equals( basinName, basinProxy.getName() ) )
            {
                return basinProxy;
            }

            // When a model is held, the linkage is detached before the model is released, keeping
            // the order that releaseBasinModel asks for.
            if ( basinModel != null )
            {
                releaseBasinModel();
                releaseBasinLinkage();
            }
            // The watcher was placed on the old proxy, so it goes with it.
            if ( metWatcher != null )
            {
                metWatcher.detach();
                metWatcher = null;
            }
            basinProxy = null;
        }

        // A null or empty name leaves basinProxy null, and getBasinModel then returns null.
        if ( basinName != null && basinName.length() > 0 )
        {
            basinProxy = DataManager.getProject().getBasinProxy ( basinName );
            // Each new proxy gets a fresh watcher; attachBasin then hooks a listener onto its
            // model if the proxy is open.
            metWatcher = new SimulationBasinRunListener( basinProxy, this );
            attachBasin( basinProxy );
        }

        return basinProxy;
    }
    
    /**
     * Return the name of the meteorology model used by this analysis.
     */
    @Override
    public synchronized String getMetName()
    {
        return metModelName;
    }

    /**
     * Name of meteorology model to use for this analysis.
     */
    public synchronized String getMetModelName()
    {
        return metModelName;
    }
    public synchronized void setMetModelName( String nameIn )
    {
        if ( DataUtil.getNameComparator().equals( metModelName, nameIn ) ) return;

        metModelName = nameIn;
        // resetMetOnChange drops the old model and proxy before notifying, so a listener that
        // calls getMetModel during the notification loads the newly named model.
        resetMetOnChange( metModelName );
        notifyMetModelChanged( metModelName );
    }

    public Meteorology getMetModel()
    {
        // Loads lazily through getMetProxy; returns null if no meteorologic model is named.
        if ( metModel == null )
        {
            MetProxy proxy = getMetProxy();
            if ( proxy != null )
            {
                // acquireData's result is cached in metModel and also kept in a final local, so
                // the listener below can tell whether the cache still holds the same object.
                final Meteorology held = metModel = proxy.acquireData();
                // the proxy lets its model go on File > Rename, whatever is held: the next use
                // takes the model it reads again
                new MetComponent( proxy ) {
                    // One-shot: on its first update the listener unregisters itself. It clears the
                    // cache only if metModel is still the object it was made for, so a model
                    // fetched later is not thrown away by a stale listener.
                    @Override
                    public void onUpdate() {
                        unregister();
                        if ( metModel == held ) metModel = null;
                    }
                };
            }
        }
        return metModel;
    }

    /**
     * Clears the link to the met model. <br>
     * Always do this before removing it from the project.
     * 
     */
    final void releaseMetModel()
    {
        // releaseReference is called only when a model is held, once per acquireData. metProxy
        // stays set, so the next getMetModel acquires again from the same proxy.
        if ( metModel != null && metProxy != null )
        {
            metProxy.releaseReference();
            metModel = null;
        }
    }

    private MetProxy getMetProxy()
    {
        // Loaded lazily for the current name; resetMetOnChange nulls the field so that the next
        // call here picks up a new name.
        if ( metProxy == null )
        {
            metProxy = loadMetProxy ( getMetModelName() );
        }
        return metProxy;
    }

    private MetProxy loadMetProxy(String modelName)
    {
        if ( metProxy != null )
        {
            // The same name by the collator means the cached proxy is kept.
            if ( DataUtil.getNameComparator().equals( modelName, metProxy.getName() ) )
            {
                return metProxy;
            }
            
            // A proxy for another name is released and dropped together with its cached model.
            metProxy.releaseReference();
            metProxy = null;
            metModel = null;
        }
        
        // A null or empty name leaves no proxy, so getMetModel returns null.
        if ( modelName != null && modelName.length() > 0 )
        {
            metProxy = DataManager.getProject().getMetProxy( modelName );
        }

        return metProxy;
    }

    /**
     * @return Path part used to store the data in the DSS file.
     */
    @Override
    public String getRecordKey()
    {
        // The key is the prefix MCA: followed by the sanitized analysis name. getSimulationVariant
        // uses it as the output F part and deleteResults uses it to pick the records to delete, so
        // renaming the analysis changes which records both see.
        return "MCA:" + 
        StringUtil.sanitizeName( getName() );
    }


    /** The records this analysis writes, listed by the analysis point that wrote them. */
    public ResultCatalog getCatalog()
    {
        return catalog;
    }
    /**
     * @return Fully qualified path name.
     */
    @Override
    public String getDssFile()
    {
        return dssFileName;
    }

    /**
     * Set the dss file to use for the Monte Carlo analysis.
     */
    public void setDssFileName ( String dssFileNameIn )
    {
        // Paths are compared ignoring case; a null current path never matches, so the first
        // assignment always proceeds.
        if ( this.dssFileName != null &&
                this.dssFileName.equalsIgnoreCase( dssFileNameIn ) )
        {
            return;
        }
        
        // Verify permission to write to this directory path.
        String propName = StringUtil.getParentPath( dssFileNameIn );
        File parent = new File( propName );
        if ( ! parent.canRead()
                || ! parent.canWrite() )
        {
            dssFileNameIn = resolveDssFile( name );
        }
        
        this.dssFileName = dssFileNameIn;
        // As in resolveDssFile, a data manager is opened and closed at once on a path with no DSS
        // file.
        if ( ! HecDSSFileAccess.doesDSSFileExist( dssFileName ) )
        {
            HecDataManager dataManager = new HecDataManager( dssFileName );
            dataManager.close();
            dataManager = null;
        }
        
        // The stored execution time is cleared, the same step taken when the basin or meteorologic
        // model changes.
        clearExecutionTime();

        notifyDssFileChanged( dssFileName );
    }

    /**
     * Access the configurable compute options.
     */
    public RunSettings getSeriesConfig()
    {
        // Returns the live settings object, not a copy.
        return seriesConfig;
    }

    /**
     * Attribute specifying the date and time range for the analysis.
     */
    @Override
    public TimeWindow getTimeWindow()
    {
        return timeWindow;
    }

    public synchronized HecTime getStartTime()
    {
        return timeWindow.getStartTime();
    }

    /**
     * Sets the start time and notifies listeners.
     */
    public synchronized void setStartTime ( HecTime hmsStartIn )
    {
        // Compared with equalTo on the window's start; the notification then passes the window's
        // own start time, not the argument.
        if ( getStartTime().equalTo ( hmsStartIn ) ) return;

        timeWindow.setStartTime( hmsStartIn );
        notifyStartTimeChanged( getStartTime() );
    }

    public synchronized void setStartTimeOfDay(
        String strTime )
    {
        // Compares the text with the current time-of-day string ignoring case, so only a differing
        // text reaches the window.
        if ( getStartTime().time().compareToIgnoreCase( strTime ) == 0 ) return;
        timeWindow.setStartTimeOfDay( strTime );
        notifyStartTimeChanged( getStartTime() );
    }

    public synchronized void setStartDate(
        String strDate )
    {
        // The new date is tried on a copy so that only the day is compared. If the text names the
        // day already set, the copy's julian day equals the current one and nothing changes or
        // notifies, even though the time of day is kept.
        HecTime startTime = new HecTime( getStartTime() );
        startTime.setDate( strDate );
        
        if ( getStartTime().julian() == startTime.julian() ) return;
        
        timeWindow.setStartDate( strDate );
        notifyStartTimeChanged( getStartTime() );
    }

    public synchronized HecTime getEndTime()
    {
        return timeWindow.getEndTime();
    }

    /**
     * Mirror of setStartTime for the end of the window, with the same equalTo check and the same
     * read-back in the notification.
     */
    public synchronized void setEndTime ( HecTime hmsEndIn )
    {
        if ( getEndTime().equalTo( hmsEndIn ) ) return;

        timeWindow.setEndTime( hmsEndIn );
        notifyEndTimeChanged( getEndTime() );
    }

    public synchronized void setEndTimeOfDay(
        String strTime )
    {
        if ( getEndTime().time().compareToIgnoreCase( strTime ) == 0 ) return;
        timeWindow.setEndTimeOfDay( strTime );
        notifyEndTimeChanged( getEndTime() );
    }

    public synchronized void setEndDate(
        String strDate )
    {
        // Same day-only comparison as setStartDate, applied to the end time.
        HecTime endTime = new HecTime( getEndTime() );
        endTime.setDate( strDate );
        
        if ( getEndTime().julian() == endTime.julian() ) return;
        
        timeWindow.setEndDate( strDate );
        notifyEndTimeChanged( getEndTime() );
    }

    public synchronized int getTimeInterval()
    {
        return timeWindow.getInterval();
    }

    public synchronized void setTimeInterval ( int minutes )
    {
        int old = getTimeInterval();
        if ( old == minutes ) return;

        /* If we're changing from a valid interval,
         * delete the results, since they will be invalid.
         */
        if ( old > 0 )
        {
            // For example, going from 60 to 15 minutes deletes the stored results first. Setting
            // an interval while the old one is zero or negative, such as the Integer.MIN_VALUE
            // that writeTimestamps treats as unset, deletes nothing.
            deleteResults();
        }

        // The window is changed only after the deletion, and listeners receive the interval read
        // back from it.
        timeWindow.setInterval( minutes );
        notifyTimeIntervalChanged( getTimeInterval() );
    }

    /**
     * Return the time zone for the Monte Carlo analysis.
     */
    public synchronized TimeZone getTimeZone()
    {
        return timeWindow.getTimeZone();
    }

    public synchronized void setTimeZone ( TimeZone newTimeZone )
    {
        TimeZone oldTimeZone = getTimeZone();
        // A null current zone never counts as equal, so any new zone, including null, is applied
        // and announced.
        if ( oldTimeZone != null && 
            oldTimeZone.equals ( newTimeZone ))
        {
            return;
        }

        timeWindow.setTimeZone( newTimeZone );
        notifyTimeZoneChanged( getTimeZone() );
    }

    /**
     * Return the period type for the analysis as enumerated
     * in RatioType.
     */
    @Override
    public RatioType getRunOptions()
    {
        // Monte Carlo runs use no ratio, so this and the ratio hooks below return fixed neutral
        // values.
        return RatioType.NO_RATIO;
    }

    /**
     * Return a parameter value with a value of one.
     */
    @Override
    public ParameterValue getRatioSettings()
    {
        // A new object is built on each call, holding 1.0 with precision 0, so a caller may change
        // it without affecting later calls.
        ParameterValue realizationsValue = new ParameterValue();
        realizationsValue.setValueWithPrecision( 1.0, 0 );
        return realizationsValue;
    }

    /**
     * @return false
     */
    @Override
    public boolean isUseFlowRatioForSubbasins()
    {
        return false;
    }

    /**
     * @return Always false.
     */
    @Override
    public boolean isUseFlowRatioForSources()
    {
        return false;
    }

    /**
     * File name for the log file.
     * @see #getNotesLines()
     */
    public String getLogFileName()
    {
        return logFileName;
    }

    /**
     * File name for the log file.
     */
    public void setLogFileName ( String logFileNameIn )
    {
        // Returns early only when both names are non-null and equal by the collator. A null
        // argument is stored as is and ensureLogFile later treats it as empty. No listener is told
        // and the modified time is not changed.
        if ( logFileName != null
                && logFileNameIn != null
                && DataUtil.getNameComparator().equals ( logFileName, logFileNameIn ) ) return;

        logFileName = logFileNameIn;
    }

    /**
     * Makes sure that the log file exists in the project directory.
     * 
     * @return The name of the log file.
     */
    @Override
    public String ensureLogFile()
    {
        // A null name is normalized to empty so the length checks below cannot fail on null.
        if ( logFileName == null )
        {
            logFileName = "";
        }
        String name = getName();
        String fn = getLogFileName();

        // If no log file name is available, try to use the name for
        // this object.
        if ( fn.length() == 0 )
        {
            // With neither a log name nor an analysis name there is nothing to build a file from,
            // so an empty name is returned and nothing is created on disk.
            if ( name.length() == 0 )
            {
                return fn;
            }
            else
            {
                // The default is the analysis name made file-safe with a .log extension.
                fn = StringUtil.buildSafeFileName( name, ".log" );
            }
        }

        String projDir = DataUtil.getProjectDirectory();
        String logFn = StringUtil.resolvePath( projDir, fn );
        // Despite its variable name, this File is the log file, resolved against the project
        // directory.
        File dssFile = new File( logFn );
        if ( ! dssFile.exists() )
        {
            // A failure to create the file is reported but not thrown; the name is still stored
            // and returned.
            try
            {
                dssFile.createNewFile();
            }
            catch ( IOException ioe )
            {
                Object[] objects = new Object[1];
                objects[0] = fn;
                ErrorProcessor.notifyError( 15600,
                        objects, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST );
            }
        }
        // A file that could not be created is reported again here, because a missing file is
        // neither readable nor writable.
        if ( ! dssFile.canWrite()
                || ! dssFile.canRead() )
        {
            Object[] objects = new Object[1];
            objects[0] = fn;
            ErrorProcessor.notifyError( 15601,
                    objects, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST );
        }

        // Only the relative name is stored; callers resolve it against the project directory each
        // time.
        logFileName = fn;
        return fn;
    }

    /**
     * Truncates the log file and opens it for writing.
     * 
     * @return The writer, or null if the file could not be opened.
     */
    private PrintWriter openLogWriter()
    {
        // ensureLogFile runs first so the file has a name. FileWriter without the append flag then
        // truncates the file, so each compute starts a fresh log.
        String logFn = ensureLogFile();
        String projDir = DataUtil.getProjectDirectory();
        String logPath = StringUtil.resolvePath( projDir, logFn );
        PrintWriter logWriter = null;

        File logFile = new File( logPath );
        try
        {
            // Open for writing
            logWriter = new PrintWriter( new FileWriter( logFile ) );
        }
        catch ( IOException except )
        {
            // On failure, null is returned after printing to standard output; runSimulation hands
            // that null to ErrorProcessor and skips closing it.
            System.out.println ( "MonteCarloSimulation.getLogFile: " + 
                    "Exception creating PrintWriter for " + logFn );
            System.out.println ( except.getMessage() );
        }
        return logWriter;
    }

    /**
     * Read the lines in the log file as a list.
     */
    public List getNotesLines()
    {
        // Returns null, not an empty list, when no log name is set.
        List notes = null;
        if ( getLogFileName().length() > 0 )
        {
            notes = StringUtil.readLines(
                    DataUtil.getProjectDirectory(), getLogFileName() );
        }
        return notes;
    }

    /**
     * @return false
     */
    @Override
    public boolean isSaveStateAtEndOfRunFlag()
    {
        // Monte Carlo runs keep no saved states or data variants, so this and the hooks below
        // return fixed false or empty values.
        return false;
    }

    /**
     * @return empty string
     */
    @Override
    public String getStartStateName()
    {
        return "";
    }

    /**
     * @return empty string
     */
    @Override
    public String getSaveStateName()
    {
        return "";
    }

    /**
     * @return empty string
     */
    @Override
    public String getDataVariantName()
    {
        return "";
    }

    /**
     * @return false
     */
    @Override
    public boolean isStartStateLoaded()
    {
        return false;
    }

    /**
     * @return An undefined time.
     */
    @Override
    public HecTime getSaveTime()
    {
        // A fresh undefined time on each call.
        return new HecTime();
    }

    /**
     * Summary holding the path part and the execution time.
     */
    @Override
    public SimulationVariant getSimulationVariant()
    {
        // Built anew on each call, with an empty variant name, the record key as F part and the
        // current execution time.
        SimulationVariant summary = new SimulationVariant();
        summary.setSimulationVariant( "" );
        summary.setOutputFPart( getRecordKey() );
        summary.setExecutionTime( getExecutionTime() );
        return summary;
    }

    /**
     * Optional name used to identify this Monte Carlo analysis
     */
    @Override
    public  synchronized String getName()
    {
        return name;
    }
    public  synchronized void setName( String nameIn )
    {
        // As with the other setters, a name equal by the collator changes nothing.
        if ( DataUtil.getNameComparator().equals( name, nameIn ) ) return;

        // The old name is kept for the notification, and the field changes first so that
        // ensureLogFile and resolveDssFile derive the new file names from it.
        String oldName = name;
        name = nameIn;

        // As a housekeeping mechanism, remove the old LogFile.
        // Ignore deletion errors: proceed gracefully

        String oldLogFileName = getLogFileName();
        // The old log file is deleted and the result of the delete is ignored.
        if ( oldLogFileName != null && oldLogFileName.length() > 0 )
        {
            File oldLogFile = new File( StringUtil.resolvePath(
                    DataUtil.getProjectDirectory(), oldLogFileName ) );
            if ( oldLogFile != null )
            {
                oldLogFile.delete();
                oldLogFile = null;
            }
        }

        // Clearing the name makes ensureLogFile build the default from the new analysis name and
        // create that file.
        setLogFileName( "" ); // assign a new filename based on nameIn

        // Set the resulting file names to correspond to name
        ensureLogFile();
        // Only the path changes; the old DSS file and its records stay where they were.
        // getMcaFilePath now follows the new name, so the next save writes a file under it.
        resolveDssFile( nameIn );

        notifyNameChanged( oldName, name );
    }

    /**
     * Optional more detailed description for this analysis.
     */
    public  synchronized String getDescription()
    {
        return description;
    }
    public  synchronized void setDescription( String desc )
    {
        // Compared with the name collator like the names, so descriptions the collator treats as
        // equal do not notify.
        if ( DataUtil.getNameComparator().equals( description, desc ) ) return;

        description = desc;
        notifyDescriptionChanged( description );
    }

    /**
     * Translate the results of comparing names indicating which should
     * be ordered lower in a list sorted by name.
     */
    public int compareByName( MonteCarloAnalysis rhs )
    {
        // Ordering follows the shared collator; compareTo delegates here, so sorting analyses uses
        // the same rule as equals.
        String lhsName = this.getName();
        String rhsName = rhs.getName();
        return DataUtil.getNameComparator().compare( lhsName, rhsName );
    }

    /**
     * @return Whether two names are the same according to the collator.
     */
    @Override
    public boolean equals( Object rhs )
    {
        // Two analyses are equal when their names are equal by the collator, whatever their other
        // state. An object that is not an analysis falls back to the base-class comparison through
        // the caught ClassCastException.
        if ( rhs == null ) return false;
        try
        {
            MonteCarloAnalysis mcv = ( MonteCarloAnalysis ) rhs;
            if ( ! DataUtil.getNameComparator().equals( this.name, mcv.name ) )
            {
                return false;
            }
        }
        catch ( ClassCastException cce )
        {
            return super.equals( rhs );
        }
        return true;
    }

    /**
     * Analysis points of this analysis.
     */
    public List getAnalysisPoints()
    {
        // Returns the live list; the add and remove methods below are the paths that send
        // notifications.
        return analysisPoints;
    }

    /**
     * Search for the analysis point at the element with the given name.
     * @return The matching analysis point, or null if not found.
     */
    public AnalysisPoint findAnalysisPoint( String varIn )
    {
        // Linear search; the first point whose name the collator treats as equal wins.
        List points = getAnalysisPoints();

        for ( Iterator it = points.iterator(); it.hasNext(); )
        {
            AnalysisPoint point = ( AnalysisPoint ) it.next();
            int compare = DataUtil.getNameComparator().compare( point.getName(), varIn );
            if ( compare == 0 )
            {
                return point;
            }
        }
        return null;
    }

    public AnalysisPoint getOrCreateAnalysisPoint( String varIn )
    {
        // A new point is owned by this analysis and announced through pointAdded.
        AnalysisPoint point = findAnalysisPoint( varIn );
        if ( point == null )
        {
            point = new AnalysisPoint( varIn, this );
            addAnalysisPoint( point );
        }
        return point;
    }

    private boolean addAnalysisPoint( AnalysisPoint pointIn )
    {
        boolean added = false;

        List points = this.getAnalysisPoints();
        // contains relies on AnalysisPoint's equality; a point already present is neither added
        // nor announced, and false is returned.
        if ( ! points.contains( pointIn ) )
        {
            added = points.add( pointIn );
            if ( added )
            {
                notifyPointAdded( pointIn );
            }
        }

        return added;
    }

    public boolean removeAnalysisPoint( AnalysisPoint pointIn )
    {
        List points = getAnalysisPoints();

        // pointRemoving is sent before the list is touched, even when the point is not in it.
        notifyPointRemoving( pointIn );
        boolean removed = points.remove( pointIn );
        // Only a point that was present has its records cleared and pointRemoved sent, while
        // listeners are detached in every case. Unlike removing a variable, this does not call
        // deleteResults.
        if ( removed )
        {
            pointIn.clearRecords();
            notifyPointRemoved( pointIn );
        }
        pointIn.detachListeners();
        return removed;
    }

    private List copyAnalysisPoints( List points )
    {
        // Each point is rebuilt with this analysis as owner; runSimulation also uses this for each
        // realization's point copies.
        List list = new ArrayList();
        for ( Iterator it = points.iterator(); it.hasNext(); )
        {
            AnalysisPoint point = ( AnalysisPoint ) it.next();
            AnalysisPoint copiedPoint = new AnalysisPoint( point, this );
            list.add ( copiedPoint );
        }
        return list;
    }

    /**
     * Analysis variables of this analysis.
     */
    public List getAnalysisVariables()
    {
        return analysisVariables;
    }

    /**
     * Search for the analysis variable with the given element name
     * and parameter display name.
     * @return The matching analysis variable, or null if not found.
     */
    public ModelContext findVariable( String elementName, String parameterName )
    {
        // Both the element name and the parameter's display text from getDisplayString2(true) must
        // match by the collator; the first match is returned.
        List analysis = getAnalysisVariables();

        for ( Iterator it = analysis.iterator(); it.hasNext(); )
        {
            ModelContext ctx = ( ModelContext ) it.next();
            Collator collator = DataUtil.getNameComparator();
            if ( collator.equals( ctx.getTargetName(), elementName )
                    && collator.equals( ctx.getParameter().getDisplayString2( true ), parameterName ) )
            {
                return ctx;
            }
        }
        return null;
    }

    /**
     * Search for a match to an analysis variable in this set
     * by element name, parameter type and operation.
     * @return The matching analysis variable, or null if not found.
     */
    private ModelContext findVariableByElement( 
           String elementIn, ModelParameter modparmIn )
    {
        // Here the parameter is matched by type and index rather than display text;
        // addAnalysisVariable uses this to hand back an existing variable when a duplicate is
        // rejected.
        List analysis = getAnalysisVariables();

        for ( Iterator it = analysis.iterator(); it.hasNext(); )
        {
            ModelContext ctx = ( ModelContext ) it.next();
            if ( DataUtil.getNameComparator().equals( ctx.getTargetName(), elementIn ) )
            {
                ModelParameter  elparm = ctx.getParameter();

                if ( elparm.getType().equals( modparmIn.getType() )
                        && elparm.getIndex() == 
                            modparmIn.getIndex() )
                {
                    return ctx;
                }
            }
        }
        return null;
    }

    /**
     * Add a variable to the list of analysis variables in the Monte Carlo
     * analysis
     */
    public ModelContext addAnalysisVariable(
            String elementNameIn, ModelParameter parameterIn,
            boolean rejectDuplicates )
    {
        // The variable is created and inserted before the argument checks below. A call with an
        // empty element name or null parameter therefore still inserts a variable and returns it
        // without bounds.
        ModelContext var = new ModelContext( elementNameIn, parameterIn, this );

        // If insertion was refused, the existing variable found by element, parameter type and
        // index replaces the new one, and the bounds below are then reset on that existing
        // variable.
        if ( ! insertVariable( var, rejectDuplicates ) )
        {
            // we may need to supply the existing variable.
            var = findVariableByElement( elementNameIn, parameterIn );
        }

        /* Set maximum to 10x and minimum to 1/10 of the current value,
         * bounded by the parameter's limits.
         */
        if ( elementNameIn == null || elementNameIn.length() < 1
                || parameterIn == null )
        {
            return var;
        }
        ModelParameter modparm = parameterIn;

        // For a defined, nonzero value whose status check passes, the maximum is ten times the
        // current value, capped at the parameter's maximum. For example, a value of 2.5 with a
        // limit of 20 gives 25, capped to 20. Otherwise the maximum is the parameter's maximum
        // itself.
        ParameterValue maximum = new ParameterValue( modparm.getValue() );
        if ( maximum.isDefined() == true
                && ! maximum.isEqualToNumber( 0.0 )
                && maximum.checkStatus() == 0 )
        {
            HecDouble q = new HecDouble( maximum.getValue() );

            if ( q.isDefined() )
            {
                q.multiply( 10.0 );
                if ( q.greaterThan( new HecDouble( modparm.getValue().getMaximum() ) ) )
                {
                    q.set( modparm.getValue().getMaximum() );
                }
                maximum.setValue( q );
            }
            else
            {
                // The copied value failed isDefined, so the parameter's limit is used directly.
                q.set( modparm.getValue().getMaximum() );
                maximum.setHecValue( q );
            }
            var.setMaximum( maximum );
        }
        else
        {
            maximum.setHecValue( new HecDouble( modparm.getValue().getMaximum() ) );
            var.setMaximum( maximum );
        }

        // The minimum is one tenth of the current value, raised to the parameter's minimum if
        // lower; for example, a value of 2.5 with a minimum of 0 gives 0.25.
        ParameterValue  minimum = new ParameterValue( modparm.getValue() );
        if ( minimum.isDefined() == true
                && ! minimum.isEqualToNumber( 0.0 )
                && minimum.checkStatus() == 0 )
        {
            HecDouble q = new HecDouble( minimum.getValue() );
            if ( q.isDefined() )
            {
                q.multiply( 0.1 );
                if ( q.lessThan( new HecDouble( modparm.getValue().getMinimum() ) ) )
                {
                    q.set( modparm.getValue().getMinimum() );
                }

                minimum.setValue( q );

                // Increment the precision to keep the smaller value visible.
                int precision = minimum.getValue().precision();
                // For example, if 2.5 carries one decimal place, 0.25 is stored with two.
                precision++;
                minimum.setPrecision( precision );
            }
            else
            {
                q.set( modparm.getValue().getMinimum() );
                minimum.setHecValue( q );
            }
            var.setMinimum( minimum );
        }
        else
        {
            // A zero, undefined or invalid current value leaves the minimum at the parameter's
            // lower limit.
            minimum.setHecValue( new HecDouble( modparm.getValue().getMinimum() ) );
            var.setMinimum( minimum );
        }

        return var;
    }

    /**
     * Adds the variable; when duplicates are rejected, an equal
     * variable already in the list prevents the addition.
     */
    private boolean insertVariable( ModelContext var, boolean rejectDuplicates )
    {
        // With rejectDuplicates, contains uses ModelContext's equality, and a match is neither
        // added nor announced. Without it, every variable is appended and announced, which is how
        // load keeps all of the file's variables in their order.
        boolean inserted = false;

        List vars = this.getAnalysisVariables();

        if ( rejectDuplicates )
        {
            if ( ! vars.contains( var ) )
            {
                inserted = vars.add( var );
                notifyVariableAdded( var );
            }
        }
        else
        {
            inserted = vars.add( var );
            notifyVariableAdded( var );
        }
        return inserted;
    }

    public boolean removeAnalysisVariable( ModelContext var )
    {
        List vars = getAnalysisVariables();

        // variableRemoving is sent before removal, even when the variable is absent.
        notifyVariableRemoving( var );
        boolean removed = vars.remove( var );
        if ( removed )
        {
            // A removed variable invalidates every stored result. deleteResults therefore drops
            // all DSS records under the record key and clears each point's records and the
            // execution time before variableRemoved is sent.
            deleteResults();
            notifyVariableRemoved( var );
        }

        // Listeners are detached whether or not the variable was in the list.
        var.detachListeners();
        return removed;
    }

    /**
     * Removes the analysis variable at the given index.
     * @return Whether a variable was removed.
     */
    public boolean removeVariableAt( int analysisIndex )
    {
        List analysis = getAnalysisVariables();

        // An index outside 0 to size minus 1 returns false without any notification; for example,
        // index 3 on a list of three does nothing.
        if ( analysisIndex >= 0
                && analysisIndex < analysis.size() )
        {
            ModelContext ctx = ( ModelContext ) analysis.get( analysisIndex );
            return removeAnalysisVariable( ctx );
        }
        return false;
    }

    private List copyVariables( List variables )
    {
        // Each variable is rebuilt with this analysis as owner, keeping the order.
        List copy = new ArrayList();
        for ( Iterator it = variables.iterator(); it.hasNext(); )
        {
            ModelContext var = ( ModelContext ) it.next();
            ModelContext varCopy = new ModelContext( var, this );
            copy.add ( varCopy );
        }
        return copy;
    }

    public List getElementNamesForBasin(  )
    {
        // Requires a loadable basin model; with none, basin is null and the next line throws
        // NullPointerException.
        BasinModel basin = getBasinModel();
        List components = basin.getElements().toList();
        List elements = new ArrayList();

        for ( Iterator it = components.iterator(); it.hasNext(); )
        {
            BasinComponent comp = ( BasinComponent ) it.next();
            List paramList = comp.getOtherItems();
            // Only elements whose getOtherItems list is non-null and non-empty are listed, in the
            // basin's element order.
            if ( paramList != null && paramList.size() > 0 )
            {
                elements.add( comp.getName() );
            }
        }
        return elements;
    }


    /**
     * Names of the basin elements of the given type.
     */
    public List getElementNames( ComponentType type )
    {
        // Same null-basin precondition as above; every element of the given type is listed.
        BasinModel basin = getBasinModel();
        List components = basin.getComponents( type );
        List elements = new ArrayList();

        for ( Iterator it = components.iterator(); it.hasNext(); )
        {
            BasinComponent comp = ( BasinComponent ) it.next();
            elements.add( comp.getName() );
        }
        return elements;
    }

    /**
     * Parameters of the named element, or an empty list if there is no such element.
     */
    public List getElementPoints( String elementName )
    {
        BasinModel basin = getBasinModel();
        BasinComponent component = basin.getElement( elementName );
        List volumeParams = new ArrayList();
        // The list from getOtherItems is returned as is, so a new empty list comes back only for
        // an element the basin does not have.
        if ( component != null )
        {
            volumeParams = component.getOtherItems();
        }
        return volumeParams;
    }

    /**
     * If an element's name changes, update component names in this
     * Monte Carlo analysis.
     */
    public void renameElement( String oldName, String newName )
    {
        // Variables whose target matches the old name by the collator are renamed in place;
        // nothing is removed, so the live lists are iterated directly.
        List vars = getAnalysisVariables();
        Iterator varIter = vars.iterator();
        while ( varIter.hasNext() )
        {
            ModelContext var = ( ModelContext ) varIter.next();
            if ( DataUtil.getNameComparator().compare( var.getTargetName(), oldName ) == 0 )
            {
                var.renameTarget( oldName, newName );
            }
        }

        // Points are matched by their own name, which renameTarget's counterpart rename then
        // updates.
        List points = getAnalysisPoints();
        Iterator pointIter = points.iterator();
        while ( pointIter.hasNext() )
        {
            AnalysisPoint point = ( AnalysisPoint ) pointIter.next();
            if ( DataUtil.getNameComparator().compare( point.getName(), oldName ) == 0 )
            {
                point.rename( oldName, newName );
            }
        }
    }

    /**
     * If an element is removed from the project, remove component
     * references to that element.
     */
    protected void removeElement( String oldName )
    {
        // Iterate over copies, since matching entries are removed from the lists.
        List vars = new ArrayList( getAnalysisVariables() );
        // Each match goes through removeAnalysisVariable, so every removed variable sends its
        // notifications and deletes all stored results.
        Iterator varIter = vars.iterator();
        while ( varIter.hasNext() )
        {
            ModelContext var = ( ModelContext ) varIter.next();
            if ( DataUtil.getNameComparator().compare( var.getTargetName(), oldName ) == 0 )
            {
                removeAnalysisVariable( var );
            }
        }

        // Points go through removeAnalysisPoint, which clears only that point's records.
        List points = new ArrayList( getAnalysisPoints() );
        Iterator pointIter = points.iterator();
        while ( pointIter.hasNext() )
        {
            AnalysisPoint point = ( AnalysisPoint ) pointIter.next();
            if ( DataUtil.getNameComparator().compare( point.getName(), oldName ) == 0 )
            {
                removeAnalysisPoint( point );
            }
        }
    }

    // -------------------------------------
    // Listener notification methods to report 
    // changes to attributes of the Monte Carlo analysis

    private void notifyNameChanged( String oldName, String newName )
    {
        // Listeners are told only when updateModifiedTime reports a change. They are iterated over
        // the list that copyListeners returns, and any that is not a SimulationProjectAdapter is
        // skipped through the caught ClassCastException. The notify methods below repeat this
        // pattern with a different callback.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();

            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.nameChanged( oldName, newName );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    private void notifyDescriptionChanged( String descIn )
    {
        // Sent only by setDescription.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();

            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.descriptionChanged( descIn );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    private void notifyBasinModelChanged( String modelName )
    {
        // Sent by setBasinModelName after the new proxy is loaded, so a listener can already reach
        // the new basin.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();
    
            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.basinModelChanged( modelName );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    private void notifyMetModelChanged( String modelName )
    {
        // Sent by setMetModelName after the old model and proxy are dropped.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();
    
            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.metModelChanged( modelName );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    private void notifySeedChanged( long newlongIn )
    {
        // Sent by setSeed, which load also calls for a SeedValue record.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();
    
            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.seedChanged( newlongIn );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    private void notifyRealizationsChanged( ParameterValue newvalIn )
    {
        // Realization changes come from both setRealizationCount and setRealizationText; listeners
        // receive the live value object.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();

            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.realizationsChanged( newvalIn );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }

    private void notifyStartTimeChanged( HecTime startTime )
    {
        // Changes from setStartTime, setStartTimeOfDay and setStartDate all arrive here with the
        // window's resulting start.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();

            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.startTimeChanged( startTime );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    private void notifyEndTimeChanged( HecTime endTime )
    {
        // Changes from the three end-time setters arrive here with the window's resulting end.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();

            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.endTimeChanged( endTime );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    private void notifyTimeIntervalChanged( int timeInterval )
    {
        // Sent after any result deletion that the interval change caused.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();

            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.timeIntervalChanged( timeInterval );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    private void notifyTimeZoneChanged( TimeZone timeZone )
    {
        // Listeners receive the zone read back from the window.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();

            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.timeZoneChanged( timeZone );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    private void notifyDssFileChanged( String fileName )
    {
        // Sent by setDssFileName, including when the requested path was replaced by the default.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();

            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.dssFileChanged( fileName );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    
    
    private void notifyVariableAdded( ModelContext var )
    {
        // Sent by insertVariable after each add, including those made while a file loads.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();

            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter = ( SimulationProjectAdapter ) iter.next();
                    adapter.variableAdded( var );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }

    private void notifyVariableRemoving( ModelContext var )
    {
        // Like pointRemoving, this updates the modified time before anything is removed, and also
        // for a variable that turns out to be absent.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();

            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter = ( SimulationProjectAdapter ) iter.next();
                    adapter.variableRemoving( var );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    
    private void notifyVariableRemoved( ModelContext var )
    {
        // Sent only after deleteResults has run for the removed variable.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();
    
            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter = ( SimulationProjectAdapter ) iter.next();
                    adapter.variableRemoved( var );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }

    private void notifyPointAdded( AnalysisPoint pointIn )
    {
        // Sent by addAnalysisPoint, so both getOrCreateAnalysisPoint and load reach listeners
        // through it.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();
    
            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.pointAdded( pointIn );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    private void notifyPointRemoving( AnalysisPoint pointIn )
    {
        // Sent before the removal, whether or not the point is present.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();
    
            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.pointRemoving( pointIn );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }
    private void notifyPointRemoved( AnalysisPoint pointIn )
    {
        // Sent only for a point that was actually in the list, after its records are cleared.
        if ( updateModifiedTime( null ) )
        {
            List clonedListeners = copyListeners();
    
            Iterator iter = clonedListeners.iterator();
            while ( iter.hasNext() )
            {
                try {
                    SimulationProjectAdapter adapter =
                        ( SimulationProjectAdapter ) iter.next();
                    adapter.pointRemoved( pointIn );
                }
                catch ( ClassCastException cce )
                {} // do nothing
            }
        }
    }

    private void notifyRunStarted( MonteCarloSimulation rundata )
    {
        // Run events skip updateModifiedTime, so they are always delivered and never mark the
        // analysis as modified. runSimulation sends one for the whole analysis and one per
        // realization.
        List clonedListeners = copyListeners();

        Iterator iter = clonedListeners.iterator();
        while ( iter.hasNext() )
        {
            try {
                SimulationProjectAdapter adapter = ( SimulationProjectAdapter ) iter.next();
                adapter.runStarted( rundata );
            }
            catch ( ClassCastException cce )
            {} // do nothing
        }
    }
    
    private void notifyRunFinished( MonteCarloSimulation rundata, boolean completed )
    {
        // The completed flag is per realization in the per-run calls and the overall outcome in
        // the closing call.
        List clonedListeners = copyListeners();

        Iterator iter = clonedListeners.iterator();
        while ( iter.hasNext() )
        {
            try {
                SimulationProjectAdapter adapter = ( SimulationProjectAdapter ) iter.next();
                adapter.runFinished( rundata, completed );
            }
            catch ( ClassCastException cce )
            {} // do nothing
        }
    }

    // ------------ Run (model) services

    /**
     * A new basin model leaves the computed results stale.
     */
    private void resetBasinOnChange( String name )
    {
        // The name argument is not used; switching proxies is done by loadBasinProxy before this
        // runs.
        clearExecutionTime();
    }

    /**
     * A new meteorologic model leaves the computed results stale. The old model and its proxy
     * are let go, so that getMetModel loads the new one on first use.
     */
    private void resetMetOnChange( String name )
    {
        // The model is released while metProxy is still set, because releaseMetModel acts only
        // when it can reach the proxy; only then is the proxy dropped.
        releaseMetModel();
        metProxy = null;
        clearExecutionTime();
    }

    /**
     * Deletes the results of this analysis from the DSS file.
     */
    public void deleteResults()
    {
        // Removes the records selected by this analysis's record key, then clears point records
        // and the execution time.
        deleteResultsForPath( getRecordKey() );
    }

    /**
     * Deletes the DSS records whose path matches the given part.
     * @param rootPathPart Path part of the records to delete.
     */
    private void deleteResultsForPath( String rootPathPart )
    {
        // The pathname list is read from the DSS file and filtered with the given part as the only
        // non-empty filter argument.
        HecDataManager dssFile = new HecDataManager( getDssFile() );
        Vector dssPathnames = StringUtil.getDssPathnames( dssFile );

        // Apply the filter to the list of pathnames.
        dssPathnames = StringUtil.filterDssPathList(
                dssPathnames,
                "", "", "", "", "",
                rootPathPart
                );
        // Deletion goes through a separate utility object on the same file name; both it and the
        // data manager are closed with done before point records are touched.
        HecDSSUtilities utils = new HecDSSUtilities();
        utils.setDSSFileName( dssFile.DSSFileName() );
        utils.delete( dssPathnames );
        utils.done();
        dssFile.done();

        // remove all reference to the deleted data.
        List points = this.getAnalysisPoints();
        // Every point's records are cleared, not only those matching the part, and the execution
        // time is cleared as well.
        for ( Iterator it = points.iterator(); it.hasNext(); )
        {
            AnalysisPoint point = ( AnalysisPoint ) it.next();
            point.clearRecords();
        }

        clearExecutionTime();
    }

    /**
     * Deletes the file holding the analysis definition.
     */
    public void deleteMcaFile()
    {
        String mcaFilePath = getMcaFilePath();

        File mcaFile = new File( mcaFilePath );
        // A missing file is left alone, and the result of the delete is ignored.
        if ( mcaFile.exists() )
        {
            mcaFile.delete();
        }
    }

    public String getMcaFilePath()
    {
        // Use the analysis name as the file name

        String mcaFileName = StringUtil.buildSafeFileName( getName(), ".mca" );
        // The path follows the current name: the project directory joined with the file-safe name
        // and a .mca extension. Both load and save use it.
        String mcaFilePath = StringUtil.resolvePath(
                DataUtil.getProjectDirectory(),
                mcaFileName );
        return mcaFilePath;
    }

    /**
     * Enables or disables saving; disabling issues the project save message.
     */
    public void setSaveEnabled ( boolean doSave )
    {
        // Disabling reports the project save message on every call; enabling is silent.
        this.saveEnabled = doSave;

        if ( ! this.saveEnabled )
        {
            ErrorProcessor.issueProjectSaveMessage();
        }
    }

    public boolean isSaveEnabled()
    {
        return this.saveEnabled;
    }

    private void setVersion( String ver )
    {
        this.version = ver;
    }

    private String getVersion()
    {
        return this.version;
    }

    protected synchronized void save( boolean doNotify )
    throws IOException
    {
        // When saving is disabled the call returns quietly, so runSimulation's final save does
        // nothing for an analysis whose file load found read-only.
        if ( ! isSaveEnabled() ) return;
        writeFile( getMcaFilePath(), doNotify );
    }

    /**
     * Write the current state to the given file. <br>
     *   Overwrite any previous file content.
     */
    private synchronized void writeFile ( String filePath, boolean doNotify )
    throws IOException
    {
        PrintWriter writer;

        // The version is stamped before writing, so the Version line names the application that
        // wrote the file.
        setVersion( AppVersion.getVersionString( 3 ) );
        File mcaFile = new File( filePath );
        // A missing file is created first; a failure is reported and the IOException is rethrown.
        if ( ! mcaFile.exists() )
        {
            try
            {
                mcaFile.createNewFile();
            }
            catch ( IOException ioe )
            {
                Object[] objects = new Object[1];
                objects[0] = filePath;
                ErrorProcessor.notifyError( 15607,
                        objects, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST );
                throw ( ioe );
            }
        }
        // An existing but read-only file is reported and turned into an IOException carrying the
        // same message.
        if ( ! mcaFile.canWrite() )
        {
            Object[] objects = new Object[1];
            objects[0] = filePath;
            ErrorProcessor.notifyError( 15602,
                    objects, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST );
            throw new IOException(
                    ErrorProcessor.getMessage ( 15602,
                            objects ) );
        }

        writer = null;

        // Assumes the parent directory to the file exists and is writable.
        try {
            // Open the writer
            writer = new PrintWriter( new FileWriter( mcaFile ) );
            // FileWriter opens without append, so the previous content is replaced entirely; the
            // writer is closed in finally whether or not writing failed.
            writeTimestamps ( writer );
        }
        catch ( IOException except )
        {
            System.out.println ( "File IO Exception: " + filePath );
            System.out.println ( except.getMessage() );
            except.printStackTrace();

            Object[] objects = new Object[1];
            objects[0] = filePath;
            ErrorProcessor.notifyError( 15603,
                    objects, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST );
            throw ( except );
        }
        finally
        {
            if ( writer != null )
            {
                writer.close();
            }
        }
    }

    /**
     * Write the definition of this analysis to the given stream,
     * starting with "Monte Carlo Analysis: " and the name and ending
     * with "End Monte Carlo Analysis: " and the name.
     */
    @Override
    public void writeTimestamps ( PrintWriter prnJob )
    {
        // Each line is a label and a value after a colon; load matches them by keys such as
        // MonteCarloAnalysis, Description and Version.
        prnJob.println ( "Monte Carlo Analysis: " + getName() );
        prnJob.println ( "     Description: " + getDescription() );
        prnJob.println ( "     Version: " + getVersion() );

        // An empty log name writes no LogFile line, and load then derives a default name.
        if ( getLogFileName().length() > 0 )
        {
            prnJob.println ( "     Log File: " + getLogFileName() );
        }
        // The DSS path is stored relative to the project directory. applyParsedLines resolves it
        // back against that directory, or uses the project DSS file when the file names match.
        if ( dssFileName.length() > 0 )
        {
            String relPath = StringUtil.relativePath ( DataUtil.getProjectDirectory(), dssFileName );
            prnJob.println ( "     DSS File: " + relPath );
        }

        // The base class writes its own lines here; on load, readTimestamps marks those records
        // used before this class's loop runs.
        super.writeTimestamps ( prnJob );
        prnJob.println ();

        prnJob.println( "     Basin Model Name: " + this.getBasinModelName() );
        prnJob.println( "     Met Model Name: " + this.getMetModelName() );
        prnJob.println ();

        // The zone is written before the times, but load applies it only after all records are
        // read, whatever the line order.
        TimeZone tz = this.getTimeZone();
        if ( tz != null )
        {
            prnJob.println( "     Time Zone ID: " + tz.getID() );
        }

        HecTime startTime = this.getStartTime();
        if ( startTime.isDefined() )
        {
            prnJob.println( "     Start Date: " + startTime.date() );
            prnJob.println( "     Start Time: " + startTime.time() );
        }
        HecTime endTime = this.getEndTime();
        if ( endTime.isDefined() )
        {
            prnJob.println( "     End Date: " + endTime.date() );
            prnJob.println( "     End Time: " + endTime.time() );
        }
        int timeIntervalMinutes = this.getTimeInterval();
        // Integer.MIN_VALUE marks an unset interval, which writes no line.
        if ( timeIntervalMinutes != Integer.MIN_VALUE )
        {
            prnJob.println( "     Time Interval: " + 
                    Integer.toString( timeIntervalMinutes ) );
        }
        prnJob.println ();

        ParameterValue realValue = this.getRealizations();
        if ( realValue.isDefined() )
        {
            // Written as a whole number through getIntValue; load parses it back with
            // Integer.parseInt.
            prnJob.println( "     Number Of Realizations: " + realValue.getIntValue() );
        }

        // The seed is always written, so a reloaded analysis reuses it instead of the clock-based
        // seed the constructor sets.
        prnJob.println( "     Seed Value: " +
                    Long.toString( this.getSeed() ) );

        // Variables and then points write their own blocks; load gathers each block between
        // AnalysisVariable and EndAnalysisVariable, or AnalysisPoint and EndAnalysisPoint, keys.
        List vars = this.getAnalysisVariables();
        Iterator iter = vars.iterator();
        while ( iter.hasNext() )
        {
            ModelContext var = ( ModelContext ) iter.next();
            var.writeDescription( prnJob );
        }

        List points = this.getAnalysisPoints();
        for ( Iterator it = points.iterator(); it.hasNext(); )
        {
            AnalysisPoint point = ( AnalysisPoint ) it.next();
            point.writeSummary( prnJob );
        }
        prnJob.println ();

        prnJob.println ( "End Monte Carlo Analysis: " + getName() );
    }

    /**
     * Update time associated with this MonteCarloAnalysis.
     */
    @Override
    protected boolean updateModifiedTime( HecTime modifiedTime )
    {
        // Only delegates; each attribute notify method in this class sends its events only when
        // this returns true.
        return super.updateModifiedTime( modifiedTime );
    }


    // ----------- Methods for  parsing the MonteCarloAnalysis File
    
    /**
     * Read the analysis definition from its file, if the file exists.
     */
    public void load( String parentPath )
    throws IOException
    {
        // A missing file is not an error: the analysis keeps its constructed defaults.
        String mcaFilePath = this.getMcaFilePath();
        File mcaFile = new File( mcaFilePath ); 
        if ( ! mcaFile.exists() ) 
        {
            return;
        }
        else
        {
            // An unreadable file is reported and thrown.
            if ( ! mcaFile.canRead() )
            {
                Object[] objs = new Object[1];
                objs[0] = mcaFilePath;
                ErrorProcessor.notifyError( 15604,
                        objs, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST );
                throw new IOException(
                        ErrorProcessor.getMessage( 15604, objs ) );
            }
            // A read-only file disables saving, is reported, and is thrown, so its contents are
            // not applied.
            if ( ! mcaFile.canWrite() ) 
            {
                this.setSaveEnabled( false );
                Object[] objs = new Object[1];
                objs[0] = mcaFilePath;
                ErrorProcessor.notifyError( 15602,
                        objs, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST );
                throw new IOException(
                        ErrorProcessor.getMessage( 15602, objs ) );
            }
        }

        // Access the file returning its contents as a List
        FileReader fileReader;
        try
        {
            fileReader = new FileReader( mcaFile );
        }
        catch ( FileNotFoundException fnf )
        {
            System.out.println ( "File Not Found Exception: " + mcaFile.getName() );
            System.out.println ( fnf.getMessage() );
            fnf.printStackTrace();
            throw ( fnf );
        }
        List parmList = new ArrayList( 25 );
        BufferedReader lineReader = new BufferedReader( fileReader );
        boolean splitValues = false;
        // A count of zero means the file held nothing; it is reported as a warning and thrown
        // after the reader is closed.
        int lineCount = StringUtil.readRecords( lineReader, parmList, splitValues, false );

        if ( lineCount == 0 )
        {
            Object[] objs = new Object[1];
            objs[0] = mcaFilePath;
            ErrorProcessor.notifyError( 15605,
                    objs, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST );
            lineReader.close();
            throw new IOException( ErrorProcessor.getMessage( 15605, objs ) );
        }
        
        // Check for the specifier of the correct file type
        PropertyRecord prop1 = ( PropertyRecord ) parmList.get( 0 );
        // The first record must carry the MonteCarloAnalysis key. Marking it used means
        // applyParsedLines skips it, so the name given to the constructor stays in effect.
        if ( prop1 != null 
            && prop1.key.compareToIgnoreCase( "MonteCarloAnalysis" ) == 0 )
        {
            prop1.used = true;
        }
        else
        {
            Object[] objs = new Object[1];
            objs[0] = mcaFilePath;
            ErrorProcessor.notifyError( 15605,
                    objs, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST );
            lineReader.close();
            throw new IOException(
                    ErrorProcessor.getMessage(
                            15605, objs ) );
        }

        // A record whose number cannot be parsed throws NumberFormatException out of
        // applyParsedLines, and load does not catch it.
        applyParsedLines( parmList, parentPath );

        try
        {
            lineReader.close();
        }
        catch ( IOException ioe )
        {
            System.out.println ( "File IO Exception: " + mcaFilePath );
            System.out.println ( ioe.getMessage() );
            ioe.printStackTrace();

            Object[] objects = new Object[1];
            objects[0] = mcaFilePath;
            ErrorProcessor.notifyError( 15606,
                    objects, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST );
            throw ( ioe );
        }

        if ( ! mcaFile.canWrite() )
        {
            setSaveEnabled( false );
        }
    }

    /**
     * Apply the records read from the analysis file.
     * 
     * @param parmList Records read from the file.
     * @param parentPath The directory containing the loaded file.
     */
    private void applyParsedLines( List parmList, String parentPath )
    {
        // These locals only hold values on their way to the setters.
        String mcaName = "";
        String description = "";
        String versionStr = "";
        
        // Identify a new analysis variable
        ModelContext variable = null;
        List varList = new ArrayList();
        boolean inVariable = false;

        AnalysisPoint point = null;
        List pointList = new ArrayList();
        boolean inPoint = false;

        String timeZoneID = "";

        // Let the base class mark the records it handles.
        super.setActive ( false );
        // This runs between setActive(false) and the setActive(true) call at the end, so every
        // record is applied while the analysis is inactive.
        super.readTimestamps( parmList );

        for ( Iterator it = parmList.iterator(); it.hasNext(); )
        {
            PropertyRecord prop = ( PropertyRecord ) it.next();
            // Records already used and records without a key are skipped.
            if ( prop.used
                || prop.key == null
                || prop.key.length() < 1 )
            {
                continue;
            }

            // Dispatch on those property identifiers.
            if ( prop.key.equalsIgnoreCase ( "MonteCarloAnalysis" ) )
            {
                // Never reached for the first record, which load has already marked used; only a
                // later MonteCarloAnalysis record renames the analysis, with the file changes
                // setName performs.
                mcaName = prop.value;
                prop.used = true;
                setName( mcaName );
            }
            else if ( prop.key.equalsIgnoreCase ( "Description" ) )
            {
                description = prop.value;
                prop.used = true;
                setDescription( description );
            }
            else if ( prop.key.equalsIgnoreCase( "Version" ) )
            {
                versionStr = prop.value;
                prop.used = true;
                setVersion( versionStr );
            }
            else if ( prop.key.equalsIgnoreCase( "LastModifiedDate" ) )
            {
                // These timestamp keys are only marked used, which keeps them out of the
                // unused-record notes at the end.
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "LastModifiedTime" ) )
            {
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "LastComputeDate" ) )
            {
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "LastComputeTime" ) )
            {
                prop.used = true;
            }

            else if ( prop.key.equalsIgnoreCase( "MeteorologyExecutionDate" ) )
            {
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "MeteorologyExecutionTime" ) )
            {
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "BasinExecutionDate" ) )
            {
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "BasinExecutionTime" ) )
            {
                prop.used = true;
            }

            else if ( prop.key.equalsIgnoreCase ( "LogFile" ) )
            {
                setLogFileName( prop.value );
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "DssFile" ) )
            {
                // If the file named is the project DSS file, use it directly.
                // Otherwise resolve the stored name against the project directory.
                String strDSSFilePath = "";
                try
                {
                    strDSSFilePath = DataManager.getProject().projectDSSFileName();
                }
                catch ( NullPointerException npe )
                {} //  do nothing
                
                // A stored value of project.dss, for example, matches a project DSS file with that
                // file name in any directory, ignoring case. Any other value is resolved under the
                // project directory after replaceWithSeparator processes it with parentPath.
                if ( StringUtil.getFileName( strDSSFilePath ).toLowerCase().compareTo(
                        prop.value.toLowerCase() ) == 0 )
                {
                    // setDssFileName may still replace this path with the default when its parent
                    // directory is not readable and writable.
                    this.setDssFileName( strDSSFilePath );
                }
                else
                {
                    String strPrjFilePath = "";
                    try
                    {
                        strPrjFilePath = DataManager.getProject().projectDirectory();
                    }
                    catch ( NullPointerException npe )
                    {} // do nothing
                    this.setDssFileName( StringUtil.resolvePath( strPrjFilePath, 
                            StringUtil.replaceWithSeparator( prop.value, parentPath ) ) );
                }
                prop.used = true;
            }

            else if ( prop.key.equalsIgnoreCase( "BasinModelName" ) )
            {
                // The setters keep their usual side effects during load: a basin name loads the
                // proxy and its listeners at once.
                setBasinModelName(  prop.value );
                prop.used = true;                
            }
            else if ( prop.key.equalsIgnoreCase( "MetModelName" ) )
            {
                setMetModelName(  prop.value );
                prop.used = true;                
            }
            // Since the time zone spec may come before the time spec,
            //      apply the time zone after all records are read.
            else if ( prop.key.equalsIgnoreCase( "TimeZoneID" ) )
            {
                timeZoneID = prop.value;
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "TimeZoneGMTOffset" ) )
            {
                // The offset is parsed but not used.
                Integer.parseInt( prop.value );
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "StartDate" ) )
            {
                // Date and time of day come in separate records, and each goes through its setter,
                // so a start date and a start time each send a start-time notification.
                setStartDate(  prop.value );
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "StartTime" ) )
            {
                setStartTimeOfDay(  prop.value );
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "EndDate" ) )
            {
                setEndDate(  prop.value );
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "EndTime" ) )
            {
                setEndTimeOfDay(  prop.value );
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "TimeInterval" ) )
            {
                // If the window already holds a positive interval, setTimeInterval deletes stored
                // results first.
                setTimeInterval( Integer.parseInt( prop.value ) );
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "TimeInterval" ) )
            {
                setTimeInterval( Integer.parseInt( prop.value ) );
                prop.used = true;
            }
            
            else if ( prop.key.equalsIgnoreCase ( "NumberOfRealizations" ) )
            {
                // Parsed as an integer and wrapped in a HecDouble for setRealizationCount.
                int realizationSeries = Integer.parseInt( prop.value );
                setRealizationCount( new HecDouble( realizationSeries, 0 ));
                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase ( "SeedValue" ) )
            {
                // Replaces the clock-based seed from the constructor.
                long mcaSeed = Long.parseLong( prop.value );
                setSeed( mcaSeed );
                prop.used = true;
            }

            else if ( prop.key.equalsIgnoreCase ( "EndMonteCarloAnalysis" ) )
            {
                // Either end key stops the loop; any records after it stay unused and are reported
                // below.
                prop.used = true;
                break;
            }
            else if ( prop.key.equalsIgnoreCase ( "End" ) )
            {
                prop.used = true;
                break;
            }

            else if ( prop.key.equalsIgnoreCase( "AnalysisPoint" ) )
            {
                // Do not add the analysis point to the list until it is read
                point = new AnalysisPoint( prop.value, this );
                // Point records are collected between the start and end keys, and the start record
                // itself is not buffered. Because the inPoint test comes after the analysis-level
                // keys, a record inside the block whose key matches one of those keys is applied
                // to the analysis instead of buffered.
                pointList.clear();
                inPoint = true;

                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "EndAnalysisPoint" ) ) {

                if ( point != null )
                {
                    // The end record is added so readRecords sees the whole block. The point joins
                    // the list only now, and addAnalysisPoint drops one equal to a point already
                    // present.
                    pointList.add( prop );
                    point.readRecords( pointList );

                    addAnalysisPoint( point );
                }

                pointList.clear();
                inPoint = false;

                prop.used = true;
            }
            else if ( inPoint )
            {
                // Buffered records are not marked used here.
                pointList.add( prop );
            }

            // Identify a new analysis variable
            else if ( prop.key.equalsIgnoreCase( "AnalysisVariable" ) )
            {
                // Do not add the analysis variable to the list until it is read
                variable = new ModelContext( this );

                // Since the inPoint test comes first, these variable keys inside an unfinished
                // point block are buffered into the point instead.
                varList.clear();
                inVariable = true;

                prop.used = true;
            }
            else if ( prop.key.equalsIgnoreCase( "EndAnalysisVariable" ) ) {

                if ( variable != null )
                {
                    varList.add( prop );
                    // load reads the whole block, including the end record. Duplicates are kept
                    // because insertVariable is called with rejectDuplicates false.
                    variable.load( varList );

                    boolean rejectDuplicates = false;
                    insertVariable( variable, rejectDuplicates );
                }

                varList.clear();
                inVariable = false;

                prop.used = true;
            }
            else if ( inVariable )
            {
                varList.add( prop );
            }
        }

        // Now give attention to any time zone specs.
        if ( timeZoneID != null
            && timeZoneID.length() > 0 )
        {
            // TimeZone.getTimeZone returns GMT for any ID it does not recognize, so an unknown ID
            // sets GMT rather than failing.
            setTimeZone( TimeZone.getTimeZone( timeZoneID ) );
        }

        for ( Iterator it = parmList.iterator(); it.hasNext(); )
        {
            PropertyRecord prop = ( PropertyRecord ) it.next();
            // Each record that no handler marked used gets a note with its key and value, so
            // unknown keys show up without stopping the load.
            if ( ! prop.used )
            {
                Object[] objects = new Object[2];
                objects[0] = prop.key;
                objects[1] = prop.value;
                ErrorProcessor.notifyError( 15608,
                        objects, ErrorLevel.NOTE,
                        ErrorDestination.DISPLAYLIST );
            }
        }

        // Gives back any basin model held through the proxy once the records are applied.
        releaseBasinLinkage();

        // Set the log file name if none was read
        if ( logFileName == null
            || logFileName.length() < 1 )
        {
            // With no LogFile record, the default log name is derived from the analysis name and
            // the file created.
            ensureLogFile();
        }
        setActive( true );
    }

    /**
     * Validates the Monte Carlo analysis before it is run, reporting
     * each problem found.
     * @return The number of problems that the validation reported.
     */
    public int validate()
    {
        // Problems are counted, and each is reported through ErrorProcessor; runSimulation refuses
        // to run on any count above zero. For example, an analysis with a basin but no
        // meteorologic model name and no variables returns at least 2.
        int problemCount = 0;
        
        Object[] mcaNameArray = new Object[1];
        mcaNameArray[0] = this.getName();
        
        // check the basin model
        String modelName = this.getBasinModelName();
        // When a name is set, the else branch calls getBasinModel, which loads and caches the
        // model, so a passing validate leaves it ready for the compute.
        if ( modelName == null || modelName.length() == 0 )
        {
            ErrorProcessor.notifyError( 15609, 
                    mcaNameArray, ErrorLevel.ERROR, 
                    ErrorDestination.DISPLAYLIST );
            problemCount++;
        }
        else if ( this.getBasinModel() == null )
        {
            Object[] errorArray = new Object[2];
            errorArray[0] = modelName;
            errorArray[1] = this.getName();
            ErrorProcessor.notifyError( 
                    15610, 
                    errorArray, ErrorLevel.ERROR, 
                    ErrorDestination.DISPLAYLIST );
            problemCount++;
        }
        
        // check the met model
        modelName = this.getMetModelName();
        // Likewise, a named meteorologic model is acquired and cached by getMetModel in the else
        // branch.
        if ( modelName == null || modelName.length() == 0 )
        {
            ErrorProcessor.notifyError( 15611, 
                    mcaNameArray, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST );
            problemCount++;
        }
        else if ( this.getMetModel() == null )
        {
            Object[] errorArray = new Object[2];
            errorArray[0] = modelName;
            errorArray[1] = this.getName();
            ErrorProcessor.notifyError( 15612, 
                    errorArray, ErrorLevel.ERROR, 
                    ErrorDestination.DISPLAYLIST );
            problemCount++;
        }

        String dssFile = this.getDssFile();
        File dssFileRef = new File( dssFile );

        // Reported when the DSS file is missing or cannot be written.
        if (!dssFileRef.exists() || !dssFileRef.canWrite())
        {
            Object[] errorArray = new Object[1];
            errorArray[0] = dssFile;
            ErrorProcessor.notifyError( 15613, 
                    errorArray, ErrorLevel.ERROR, 
                    ErrorDestination.DISPLAYLIST );
            problemCount++;
        }

        TimeWindow window = this.getTimeWindow();
        String componentName = this.getName();
        // The time window adds its own count of problems, reported under this analysis's name.
        int total = window.validate( componentName );
        problemCount = problemCount + total;

        ParameterValue pval = this.getRealizations();
        // An undefined realization count is one problem, and a defined one that fails its status
        // check is another; at most one of the two is counted.
        if ( ! pval.isDefined() )
        {
            ErrorProcessor.notifyError( 15614, 
                    mcaNameArray, ErrorLevel.ERROR, 
                    ErrorDestination.DISPLAYLIST );
            problemCount++;
        }
        else if ( pval.checkStatus() != 0 )
        {
            Object[] errorArray = new Object[2];
            errorArray[0] = mcaNameArray[0];
            errorArray[1] = pval.toString();
            ErrorProcessor.notifyError( 15615, 
                    errorArray, ErrorLevel.ERROR, 
                    ErrorDestination.DISPLAYLIST );
            problemCount++;
        }
        
        // At least one analysis variable is required; each is validated.
        List varList = this.getAnalysisVariables();
        // Analysis points are optional, but at least one variable is required.
        if ( varList.size() == 0 )
        {
            ErrorProcessor.notifyError( 15624, 
                    mcaNameArray, ErrorLevel.ERROR, 
                    ErrorDestination.DISPLAYLIST );
            problemCount++;
        }
        else
        {
            Iterator iter = varList.iterator();
            while ( iter.hasNext() )
            {
                ModelContext modctx = ( ModelContext ) iter.next();
                problemCount = problemCount + modctx.validate();
            }
        }

        List pointList = this.getAnalysisPoints();
        // Each point adds its own problem count.
        for ( Iterator it = pointList.iterator(); it.hasNext(); )
        {
            AnalysisPoint point = ( AnalysisPoint ) it.next();
            problemCount = problemCount + point.validate();
        }

        return problemCount;
    }

    /*
     * Cleans up after a run; the analysis halts when the run did not complete.
     */
    private boolean handleRunResult(
            MonteCarloSimulation rundata,
            boolean completed )
    {
        // The run lets go of its copy of the analysis for completed and failed runs alike; only an
        // incomplete run halts.
        boolean halt = false;

        if ( ! completed )
        {
            halt = true;
        }

        // fireReset runs for every run, completed or not, before the halt decision goes back to
        // runSimulation.
        rundata.fireReset();
        return halt;
    }

    /**
     * Performs the stochastic simulation runs using sampled values
     * for each analysis variable.
     *
     * @return 0 on success, -1 if validation or saving failed.
     */
    public int runSimulation()
    {
        int returnValue = 0;
        // Validation comes first, so a failing analysis returns -1 before any log is opened or
        // file touched.
        int problemCount = validate();
        if ( problemCount > 0 ) return -1;

        /* Set up the logging.
         * Result entries get written to a file, using a name based on the Monte Carlo analysis.
         */
        PrintWriter notes = this.openLogWriter();
        // ErrorProcessor messages now go to the truncated log; a null writer is passed on as is
        // when the log could not be opened.
        ErrorProcessor.setLogFileStream( notes );

        // Start logging
        HecTime startTime = new HecTime( 0 );
        Object[] errorArray = new Object[2];
        // One HecTime is reused to stamp the start, each run and the end in the log messages.
        startTime.setCurrent();
        errorArray[0] = this.getName();
        errorArray[1] = DataUtil.formatTime( startTime, true );
        ErrorProcessor.notifyError( 15616, 
                errorArray, ErrorLevel.NOTE, 
                ErrorDestination.DISPLAYLIST );

        Project project = DataManager.getProject();
        // Both models are fetched once here; every realization works on copies of them.
        Meteorology met = this.getMetModel();
        BasinModel basin = getBasinModel();
        
        // Seed the distribution sampler.
        this.getRunStatistics().setSeed( this.getSeed() );
        
        // The sampler was seeded just above, once per compute, with the analysis seed. runCount
        // sizes the variable ordinates, the point accumulators and the progress total.
        int runCount = this.getRealizations().getIntValue();

        List vars = this.getAnalysisVariables();
        Iterator iter = vars.iterator();
        while ( iter.hasNext() )
        {
            ModelContext modctx = ( ModelContext ) iter.next();
            // Each variable is sized for runCount ordinates; applyVariables stores the value
            // sampled for run i under index i, starting at 1.
            modctx.setOrdinateCount( runCount );
        }

        List exps = this.getAnalysisPoints();
        for ( Iterator it = exps.iterator(); it.hasNext(); )
        {
            AnalysisPoint point = ( AnalysisPoint ) it.next();
            // Accumulators and statistics live on the original points; the per-run copies share
            // them, so results gather here.
            point.initAccumulators( runCount );
            point.initStatistics();
        }

        // Prepare the results object for storing runs.
        this.getResultsWriter().start();

        // The ordered list holds the same variable objects, and only the order differs, with each
        // combination placed after the variables it draws on.
        List orderedModelContexts = this.copyOrdered( vars );

        boolean verbose = true;
        // This simulation object only announces the start and end of the whole analysis; each
        // realization gets its own below.
        MonteCarloSimulation altdata =
            new MonteCarloSimulation ( project, this, verbose );

        // The realizations write their logs and results in the project's montecarlo folder.
        new File( DataUtil.getMonteCarloDirectory() ).mkdirs();

        // Progress is reset: no model is set, and the second-stage total is the realization count,
        // advanced once per completed run.
        ComponentSettings queue = this.getComputeQueue();
        queue.setModel( ( SimulationRun ) null );
        queue.setSecondStageTotal( runCount );


        /* This flag decides whether to continue or abort */
        boolean proceedWithResults = true;

        notifyRunStarted( altdata );
        
        /* Keep track of how long this takes.
         * Don't allow it run for too many iterations.
         */
        HecTime currentTime = new HecTime( 10 );
        currentTime.setCurrent();
        int i = 1;
        // i counts completed runs and j counts attempts, capped at 1.25 times the realization
        // count. With 100 realizations the loop stops after at most 125 attempts, and a failed run
        // ends it at once through handleRunResult.
        for ( int j = 0; ( i <= runCount ) && ( j < 1.25 * runCount ); j++ )
        {
            MonteCarloSimulation rundata = new MonteCarloSimulation ( project, this, verbose );
            // The run number is the count of completed runs plus one, which is also the sample
            // index passed to applyVariables.
            rundata.setRunNumber ( i );


            // Use a fresh Meteorology object for each run
            Meteorology newMet = new Meteorology( met );
            // The copies keep the project's models untouched: sampled values are written only into
            // this run's basin copy.
            rundata.setMet( newMet );

            BasinModel theBasin = new BasinModel( basin );
            rundata.setBasin( theBasin );

            // Each run gets a fresh copy of this analysis under the same name, so it resolves the
            // same DSS file and carries the same variables and points.
            MonteCarloAnalysis simulation2 = new MonteCarloAnalysis ( this, this.getName() );
            rundata.setAnalysis( simulation2 );
            rundata.setRunSettings( simulation2 );

            // The run's components come from the basin copy, so they are the objects that
            // applyVariables changes.
            rundata.setComponents( theBasin.getElements().toList() );

            // Each run gets copies of the analysis points sharing the originals' results.
            List runPoints = this.copyAnalysisPoints( this.getAnalysisPoints() );
            Iterator iter4 = runPoints.iterator();
            while ( iter4.hasNext() )
            {
                AnalysisPoint runPoint = ( AnalysisPoint ) iter4.next();
                AnalysisPoint original = this.findAnalysisPoint( runPoint.getName() );
                // The copied points are linked to the originals' accumulators and statistics, so
                // each run adds to the shared totals.
                runPoint.setAccumulators( original.getAccumulators() );
                runPoint.setStatistics( original.getStatistics() );
            }
            rundata.setObservers( runPoints );

            // Samples are applied in dependency order before the run starts.
            applyVariables ( i, rundata, orderedModelContexts  );

            notifyRunStarted( rundata );

            Object[] runArray = new Object[3];
            startTime.setCurrent();
            runArray[0] = "#" + rundata.getRunNumber();
            runArray[1] = this.getName();
            runArray[2] = DataUtil.formatTime( startTime, true );
            ErrorProcessor.notifyError( 15617, 
                    runArray, ErrorLevel.NOTE, 
                    ErrorDestination.DISPLAYLIST );

            boolean completed = rundata.simulate( verbose );
            
            // The log stream is set again after every run, so later messages go to this log
            // whatever stream the run left in place.
            ErrorProcessor.setLogFileStream( notes );
            startTime.setCurrent();
            runArray[2] = DataUtil.formatTime( startTime, true );
            
            if ( completed )
            {
                ErrorProcessor.notifyError( 15618, 
                        runArray, ErrorLevel.NOTE, 
                        ErrorDestination.DISPLAYLIST );
                
                queue.incrementSecondStage();
                // Only a completed run advances progress and the run number.
                i++;
            }
            else
            {
                // For a failed run, the second message slot carries the failure reason instead of
                // the analysis name.
                runArray[1] = rundata.getFailureReason();
                
                ErrorProcessor.notifyError( 15619, 
                        runArray, ErrorLevel.WARNING, 
                        ErrorDestination.DISPLAYLIST );
            }
            // Listeners hear of the run before handleRunResult resets it; a true result stops the
            // loop and discards the results.
            notifyRunFinished( rundata, completed );

            if ( handleRunResult( rundata, completed ) )
            {
                proceedWithResults = false;
                break;
            }
        }

        /* If all the runs were successfully computed,
         * derive some statistics from the results.
         * Otherwise, invalidate the results.
         */
        if ( proceedWithResults )
        {
            // The execution time is stamped from the clock read before the first run.
            storeExecutionTime( currentTime );
            // Variables write their paired data, then each point writes its statistics and
            // accumulators, before the results writer finishes with the points.
            finalizeVariables();

            for ( Iterator it = exps.iterator(); it.hasNext(); )
            {
                AnalysisPoint point = ( AnalysisPoint ) it.next();
                point.writeStatistics();
                point.writeAccumulators();
            }

            this.getResultsWriter().finish( exps );
        }
        else
        {
            // An incomplete run clears the execution time and aborts the results writer started
            // before the loop, so it is never finished with partial results.
            clearExecutionTime();
            this.getResultsWriter().abort();
        }

        try
        {
            // The definition is saved whatever the outcome; a failing save turns the return value
            // into -1, even after successful runs.
            this.save( true );
        }
        catch ( IOException ioe )
        {
            returnValue = -1;
        }

        Object[] messageArray = new Object[2];
        startTime.setCurrent();
        messageArray[0] = this.getName();
        messageArray[1] = DataUtil.formatTime( startTime, true );
        ErrorProcessor.notifyError( 15620, 
                               messageArray, ErrorLevel.NOTE, 
                               ErrorDestination.DISPLAYLIST );
        // ErrorProcessor's log stream is cleared before the writer is closed, so no message goes
        // to a closed stream.
        ErrorProcessor.setLogFileStream( null );
        if ( notes != null )
        {
            notes.close();
        }

        // The progress stage is marked active only when all runs completed.
        queue.setSecondStageActive( proceedWithResults );

        // The closing notification carries the overall outcome on the same object that announced
        // the start.
        notifyRunFinished( altdata, proceedWithResults );
        
        return returnValue;
    }


    public ComponentSettings getComputeQueue()
    {
        // Created lazily once per analysis and reused across computes; runSimulation resets its
        // model and total each time.
        if ( this.computeQueue == null )
        {
            this.computeQueue = new ComponentSettings( 2 );
        }
        return computeQueue;
    }

    /**
     * Sampler seeded at the start of each compute.
     */
    protected DistributionSampler getRunStatistics()
    {
        // One sampler per analysis, made on first use and reseeded at the start of every compute.
        if ( runStatistics == null )
        {
            runStatistics = new DistributionSampler();
        }
        return runStatistics;
    }

    @Override
    public ComputeResults getRunHandle()
    {
        // The run handle is the results writer, created on first use.
        return getResultsWriter();
    }

    /**
     * Applies a sampled value of each variable to the run's basin model.
     */
    protected void applyVariables ( int sampleNumber, ProjectSettings2 altdata, List variables )
    {
        // Modify the new component
        BasinModel model = altdata.getBasin();
        // Values are applied in list order, which is why runSimulation passes copyOrdered's list.
        // For each variable, the value sampled for this run is set on the run basin's element
        // named by its target, then recorded as its ordinate. Each target must exist in that
        // basin, or component is null when setFlowFor is called; removeMissingElements prunes such
        // variables.
        Iterator iter = variables.iterator();
        while ( iter.hasNext() )
        {
            ModelContext modctx = ( ModelContext ) iter.next();
            HecDouble y = modctx.sample( sampleNumber, altdata );
            BasinComponent component = model.getElement( modctx.getTargetName() );
            component.setFlowFor( modctx.getParameter(), y );
            modctx.setOrdinate( sampleNumber, y );
        }
    }

    /**
     * Finishes the sampling of each analysis variable.
     */
    private void finalizeVariables()
    {
        List vars = this.getAnalysisVariables();
        Iterator iter = vars.iterator();
        // Runs only after every realization completed; each variable writes its paired data in
        // list order.
        while ( iter.hasNext() )
        {
            ModelContext modctx = ( ModelContext ) iter.next();
            modctx.writePairedData();
        }
    }

    /**
     * Orders the variables so that each one follows the variables it depends on.
     */
    protected List copyOrdered ( List init )
    {
        // Each pass takes the first remaining variable and removes at least that one, so the loop
        // ends. A plain variable is appended. A combination first pulls in the parents that
        // collectCombinationParents finds among the remaining variables, then follows them. For
        // example, [C, A, B, D], where C combines A and B, becomes [A, B, C, D].
        int NUM_PARAMETERS = init.size();
        List order = new ArrayList( NUM_PARAMETERS );
        List work = new ArrayList( init );

        while ( work.size() > 0 )
        {
            ModelContext modctx = ( ModelContext ) work.get( 0 );
            if ( modctx.isCombination() == false )
            {
                order.add ( modctx );
                work.remove( modctx );
            }
            else
            {
                List varsToRemove = modctx.collectCombinationParents( work );
                Iterator iter2 = varsToRemove.iterator();
                while ( iter2.hasNext() )
                {
                    ModelContext m = ( ModelContext ) iter2.next();
                    order.add ( m );
                    work.remove( m );
                }
                order.add ( modctx );
                work.remove( modctx );
            }
        }
        return order;
    }

    public synchronized MonteCarloResults getResultsWriter()
    {
        // Created lazily and kept for the life of the analysis; synchronized so that concurrent
        // first calls get a single writer.
        if ( resultsWriter == null )
        {
            resultsWriter = new MonteCarloResults( this );
        }
        return resultsWriter;
    }


    /**
     * Removes analysis variables and points whose elements are
     * missing from the basin model.
     */
    final void removeMissingElements()
    {
        // Without a basin name or a loadable basin model, a warning is reported and nothing is
        // removed.
        String modelName = this.getBasinModelName();
        if ( modelName == null || modelName.length() == 0 )
        {
            // Error if user has not selected model
            Object[] elementLabelArray = new Object[1];
            elementLabelArray[0] = this.getName();
            ErrorProcessor.notifyError( 15007,
                    elementLabelArray, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST );
            return;
        }

        BasinModel basin = this.getBasinModel();
        if ( basin == null )
        {
            // Error if model does not exist
            Object[] elementLabelArray = new Object[2];
            elementLabelArray[0] = modelName;
            elementLabelArray[1] = this.getName();
            ErrorProcessor.notifyError(
                    15008,
                    elementLabelArray, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST );
            return;
        }

        // Remove analysis variables that no longer have valid targets
        this.removeMissingVariables( basin );
        this.removeMissingPoints( basin );
    }

    /**
     * Removes the analysis variables whose elements are missing
     * from the basin model.
     * 
     * @param basin Basin model.
     */
    private void removeMissingVariables( BasinModel basin )
    {
        // Removes straight from the live list through the iterator. Unlike removeAnalysisVariable,
        // this tells no listener, deletes no results and leaves the variable's listeners attached.
        Iterator it = this.getAnalysisVariables().iterator();
        while ( it.hasNext() )
        {
            ModelContext mcontext = ( ModelContext ) it.next();
            String elementName = mcontext.getTargetName();
            // Variables with no target name are kept.
            if ( elementName != null && elementName.length() >= 1 )
            {
                if ( basin.getElement( elementName ) == null )
                {
                    Object[] errorArray = new Object[2];
                    errorArray[0] = elementName;
                    errorArray[1] = basin.name();
                    ErrorProcessor.notifyError( 15621,
                            errorArray, ErrorLevel.WARNING,
                            ErrorDestination.DISPLAYLIST );
                    // Each removed variable gets two warnings, one naming the element and basin
                    // and then one naming the parameter and element, with the same array reused.
                    it.remove();

                    // Explicit message about deleting the targeted analysis variable
                    errorArray[0] = mcontext.getParameter().getDisplayString2( true );
                    errorArray[1] = elementName;
                    ErrorProcessor.notifyError( 15022,
                            errorArray, ErrorLevel.WARNING,
                            ErrorDestination.DISPLAYLIST );
                }
            }
        }
    }

    /**
     * Remove missing points.
     * 
     * @param basin Basin model.
     */
    private void removeMissingPoints( BasinModel basin )
    {
        // Points are removed the same direct way, without notifications or record clearing, and
        // every point is checked, with no test for an empty name.
        Iterator it = this.getAnalysisPoints().iterator();
        while ( it.hasNext() )
        {
            AnalysisPoint point = ( AnalysisPoint ) it.next();
            String elementName = point.getName();
            if ( basin.getElement( elementName ) == null )
            {
                {
                    Object[] errorArray = new Object[2];
                    errorArray[0] = elementName;
                    errorArray[1] = basin.name();
                    ErrorProcessor.notifyError( 15621,
                            errorArray, ErrorLevel.WARNING,
                            ErrorDestination.DISPLAYLIST );
                    // As for variables, each removal reports two warnings, the second naming the
                    // removed point.
                    it.remove();

                    // Explicit message about deleting the analysis point
                    errorArray[0] = point.getName();
                    ErrorProcessor.notifyError( 15623,
                            errorArray, ErrorLevel.WARNING,
                            ErrorDestination.DISPLAYLIST );
                }
            }
        }
    }

    /**
     * Compare monte carlo analysis objects by their name.
     * @param rhs Object to compare with.
     */
    @Override
    public int compareTo( Object rhs )
    {
        // The cast makes comparing with any other type throw ClassCastException, while equals
        // tolerates such objects.
        MonteCarloAnalysis mcv2 = ( MonteCarloAnalysis ) rhs;
        return compareByName( mcv2 );
    }
}
