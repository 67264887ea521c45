package hms.model.met;

import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.AppVersion;
import hms.model.ModelComponent;
import hms.model.ModelObserver;
import hms.model.ModelRuntimeException;
import hms.model.Project;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinMetFinder;
import hms.model.basin.BasinMetRecord;
import hms.model.basin.BasinModel;
import hms.model.basin.Basin2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.GageSet;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.SortableItem;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.evapotranspiration.EvapotransController;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.evapotranspiration.GriddedPenmanMonteithEt2;
import hms.model.met.evapotranspiration.GriddedPriestleyTaylorEt2;
import hms.model.met.evapotranspiration.MonthlyEvapCurve;
import hms.model.met.evapotranspiration.MonthlyEvapEt2;
import hms.model.met.evapotranspiration.NoEvapMethod;
import hms.model.met.evapotranspiration.NoneEt;
import hms.model.met.evapotranspiration.PenmanMonteithMethod;
import hms.model.met.evapotranspiration.SpecifiedEt;
import hms.model.met.precip.AbstractPrecip;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.GriddedPrecip;
import hms.model.met.precip.Hmr52PrecipMethod;
import hms.model.met.precip.NonePrecip;
import hms.model.met.precip.MetComponent;
import hms.model.met.precip.PrecipInverseDistance;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.SpecifiedAverage;
import hms.model.met.precip.StandardProjectPrecip;
import hms.model.met.precip.WeightedGagesPrecip;
import hms.model.met.radiation.BristowCampbellRadiation;
import hms.model.met.radiation.FaoRadiationMethod;
import hms.model.met.radiation.GageRadiation;
import hms.model.met.radiation.GridRadiation;
import hms.model.met.radiation.GriddedBristowCampbell;
import hms.model.met.radiation.NoRadiation;
import hms.model.met.radiation.RadiationController;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.radiation.RadiationType;
import hms.model.met.radiation.SatterlundRadiation;
import hms.model.met.radiation.ThreeLayerCloudRadiation;
import hms.model.met.snow.AbstractSnowMethod;
import hms.model.met.snow.EnergyBudgetSnow3;
import hms.model.met.snow.GriddedEnergyBudgetSnowMethod;
import hms.model.met.snow.GriddedSnowController;
import hms.model.met.snow.GriddedTemperatureIndexSnowMethod;
import hms.model.met.snow.NoSnowmelt;
import hms.model.met.snow.SnowModel;
import hms.model.met.snow.SnowMethod;
import hms.model.project.ComponentSettings;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings;
import hms.model.project.ProjectSettings2;
import hms.model.project.SimulationVariant;
import hms.util.MeteorologyImporter;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Control the application of meteorological data to basins represented.
 * This includes assignment of meteorological components.
 * Meteorological data is summarized based on the basin area
 * weighted computations.
 */
public class Meteorology extends ModelComponent implements Comparable {

    /**
     * Name of the external file used to define this model.
     */
    protected String filePath;

    /**
     * The run settings used during computations.
     */

    private ProjectSettings2 run;	

    /**
     * The sub-basins handled by this meteorology.
     */
    private List basins;

    /**
     * Wrappers for the sub-basins.
     */
    private List basinWrappers;

    /**
     * A collection to help with computations.
     */
    private List precipSeries, snowSeries, etSeries, shortWaveSeries, longWaveSeries;

    /**
     * The unit system code.
     */
    private int unitSystem = 0;

    /**
     * The name of the file containing gridded precipitation sources.
     */
    private String griddedPrecipFile = "";

    /**
     * Flag used to prevent recomputation of grids if they are already done.
     */
    private boolean boundsComputed = false;

    /**
     * Flag set to true when the precip data has changed.
     */
    private boolean precipDirty;

    /**
     * Flag set to true when the snowmelt data has changed.
     */
    private boolean snowDirty;

    /**
     * Flag set to true when the ET data has changed.
     */
    private boolean etDirty;

    /**
     * Flag set to true when the shortwave radiation has changed.
     */
    private boolean shortWaveDirty;

    /**
     * Flag set to true when the long-wave radiation has changed.
     */
    private boolean longWaveDirty;

    /**
     * Flag to indicate whether ET should be computed with precipitation.
     */
    private boolean allowEtWithPrecip = false;

    /**
     * Flag to indicate whether missing data should be set to the default value (<code> true </code>)
     * or left missing (<code> false </code>).
     */
    private boolean missingDataToDefault = false;

    /**
     * Flag to indicate that data has been loaded into the meteorological components.
     */
    private boolean dataLoaded = false;

    /**
     * Flag to indicate that excluded sub-basins should also be assigned
     * the precipitation method.
     */
    private boolean includeAllBasins = false;

    /**
     * The chosen method for defining precipitation in the basin.
     */
    private AbstractPrecip precip;

    /**
     * A set of gages referenced by other meteorological objects.
     * Gages are meteorological entities which have both a location and
     * a name.
     */
    private GageSet gages;

    /**
     * The chosen method for defining evapotranspiration in the basin.
     */
    private EvapotransController evapotranspiration;

    /**
     * The chosen method for define snow accumulation and snowmelt in
     * the basin.
     */
    private SnowModel snowmelt;

    private RadiationController shortWaveRadiation;
    private RadiationController longWaveRadiation;

    /**
     * Wrapper observing the project.
     */
    private ProjectWrapper projectWrapper;

    /**
     * A list of basin proxies used to help coordinate work between basins and
     * meteorologies.
     */
    private List basinProxies;

    /**
	 * A list of basin link objects used to help coordinate work between basins and
     * meteorologies.
	 */
    private List basinLinks;

    /**
	 * Names of the basin models used by this meteorology.
	 */
    private List basinModelNames;

    /**
	 * Compute control settings for the current run.
	 */
    private ComponentSettings computeControl;

    /**
     * Create a new meteorology with the given name for the
     * given component.
     *
     * @param name the name to assign
     * @param settings specific model settings
     */
    public Meteorology(String name, ProjectSettings settings) {
        // All five dirty flags start true so that the first call to each series getter rebuilds
        // its list from the sub-basins.
        super(name);
        shortWaveDirty = true;
        longWaveDirty = true;
        precipDirty = true;
        snowDirty = true;
        etDirty = true;
        basins = new Vector();
        basinWrappers = new Vector();
        precipSeries = new Vector();
        snowSeries = new Vector();
        etSeries = new Vector();
        shortWaveSeries = new Vector();
        longWaveSeries = new Vector();

        basinModelNames = new Vector();
        // The gage set is created before the precipitation method is chosen, because the
        // gage-based precipitation methods are built around this set.
        gages = new GageSet(unitSystem, this);
        computeControl = null;

        // The unit system field is still 0 here, so this call passes the settings' unit system on
        // to the gage set unless it is also 0.
        setUnitSystem(settings.getPrecisionDigits());
        setBasinModelNames(new Vector());
        // Both radiation methods start as NONE, so the radiation getters return a controller
        // rather than null from the start.
        setShortWaveRadiation(RadiationMethod.NONE);
        setLongWaveRadiation(RadiationMethod.NONE);
        setPrecipMethod(settings.getPrecipMethod());
        setEvapotranspiration(settings.getEvapotransMethod());
        setSnowmelt(settings.getSnowMethod());
        // The basin link and proxy lists must exist before rebuildBasinLinks is called, because it
        // releases and clears them first.
        projectWrapper = new ProjectWrapper(this, this, DataManager.getProject());
        basinLinks = new ArrayList(20);
        basinProxies = new ArrayList(20);
        rebuildBasinLinks();
    }

    /**
     * Copy construction #1.
     * Create a new object from an existing object.
     *
     * @param other the object to replicate.
     */
    public Meteorology(Meteorology other) {
        // The copy gets new method controllers bound to this meteorology. Dirty flags are set so
        // that series lists are rebuilt, and compute control is not carried over.
        super(other);
        filePath = other.filePath;

        precipDirty = true;
        shortWaveDirty = true;
        longWaveDirty = true;
        snowDirty = true;
        etDirty = true;
        basins = new Vector();
        precipSeries = new Vector();
        snowSeries = new Vector();
        etSeries = new Vector();
        shortWaveSeries = new Vector();
        longWaveSeries = new Vector();
        basinWrappers = new Vector();
        allowEtWithPrecip = other.allowEtWithPrecip;
        missingDataToDefault = other.missingDataToDefault;
        dataLoaded = other.dataLoaded;
        includeAllBasins = other.includeAllBasins;
        setUnitSystem(other.getUnitSystem());
        computeControl = null;

        // Gages are copied first because the gage-based precipitation copies below take the new
        // gage set, not the source's.
        if (other.gages != null) {
            gages = new GageSet(other.gages, this);
        } else {
            gages = null;
        }

        if (other.precip != null) {
            PrecipMethod method = other.getPrecipMethod();
            if (method.equals(PrecipMethod.FREQ_HYPOTHETICAL)) {
                precip = new FreqHypotheticalPrecip((FreqHypotheticalPrecip)other.precip, this);
            } else if (method.equals(PrecipMethod.HMR_52)) {
                precip = new Hmr52PrecipMethod((Hmr52PrecipMethod)other.precip, this);
            } else if (method.equals(PrecipMethod.STANDARD_PROJECT)) {
                precip = new StandardProjectPrecip((StandardProjectPrecip)other.precip, this);
            } else if (method.equals(PrecipMethod.SPECIFIED_AVERAGE)) {
                precip = new SpecifiedAverage((SpecifiedAverage)other.precip, this, gages);
            } else if (method.equals(PrecipMethod.WEIGHTED_GAGES)) {
                precip = new WeightedGagesPrecip((WeightedGagesPrecip)other.precip, gages, this);
            } else if (method.equals(PrecipMethod.INVERSE_DISTANCE)) {
                precip = new PrecipInverseDistance((PrecipInverseDistance)other.precip, gages, this);
            } else if (method == PrecipMethod.GRIDDED_PRECIP) {
                precip = new GriddedPrecip((GriddedPrecip)other.precip, this);
            } else if (method.equals(PrecipMethod.SCS_STORM)) {
                precip = new ScsStormPrecipMethod((ScsStormPrecipMethod)other.precip, this);
            } else if (method.equals(PrecipMethod.NONE_PRECIP)) {
                precip = new NonePrecip(this);
            } else {
                precip = null;
            }
            // The copied precipitation is pointed at the current project data set, not at whatever
            // the source was using.
            if (precip != null) {
                precip.setData(DataManager.getTimeSeriesGageManager());
            }
        } else {
            precip = null;
        }

        
        if (other.shortWaveRadiation != null) {
            shortWaveRadiation = cloneRadiation(other.shortWaveRadiation);
        } else {
            shortWaveRadiation = null;
        }

        if (other.longWaveRadiation != null) {
            longWaveRadiation = cloneRadiation(other.longWaveRadiation);
        } else {
            longWaveRadiation = null;
        }

        if (other.snowmelt != null) {
            SnowMethod method = other.snowmelt.getMethod();

            switch (method) {
            case ENERGY_BUDGET:
                snowmelt = new EnergyBudgetSnow3((EnergyBudgetSnow3)other.snowmelt, this);
                break;
            case GRIDDED_ENERGY_BUDGET:
                snowmelt = new GriddedEnergyBudgetSnowMethod((GriddedEnergyBudgetSnowMethod)other.snowmelt, this);
                break;
            case GRIDDED_TEMPERATURE_INDEX:
                snowmelt = new GriddedTemperatureIndexSnowMethod((GriddedTemperatureIndexSnowMethod)other.snowmelt, this);
                break;
            case NONE:
                snowmelt = new NoSnowmelt((NoSnowmelt)other.snowmelt, this);
                break;
            case TEMPERATURE_INDEX:
                snowmelt = new AbstractSnowMethod((AbstractSnowMethod)other.snowmelt, this);
                break;
            default:
                // A snow method without a copy constructor here stops the copy instead of leaving
                // snowmelt unset.
                throw new UnsupportedOperationException("Copy snow controller: method = " + other.snowmelt.getMethod());
            }
        } else {
            snowmelt = null;
        }

        if (other.evapotranspiration != null) {
            evapotranspiration = cloneEvapotranspiration(other.evapotranspiration);
        } else {
            evapotranspiration = null;
        }

        // Sub-basins are copied only after every method exists, so each copy is attached to this
        // meteorology's controllers and gages.
        for (Subbasin basin : (List<Subbasin>)other.basins) {
            Subbasin copy = new Subbasin(basin, this, precip, snowmelt, evapotranspiration,
                                     getShortWaveRadiation(), getLongWaveRadiation(), gages);
            basins.add(copy);
            basinWrappers.add(new BasinWrapper(this, this, copy));
        }

        basinModelNames = new Vector();
        this.basinModelNames.addAll(other.getBasinModelNames());
        projectWrapper = new ProjectWrapper(this, this, DataManager.getProject());
        basinLinks = new ArrayList(20);
        basinProxies = new ArrayList(20);
        rebuildBasinLinks();
        // Runs last so that the copy keeps the source's modified time, even though the setup above
        // may have flagged changes.
        loadModelModified(other.getLastModifiedTime());
    }

    /**
     * Set the location of the file holding this set of meteorology.
     * @param path the relative file path
     */
    public void setFilePath(String path) {
        filePath = path;
    }

    /**
     * Retrieve the relative file path of the file holding this model.
     * @return a relative path string to the file
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Helper method to create a copy of an existing value.
     * @param source the chosen method
     * @return a copy of the supplied method
     */
    private EvapotransController cloneEvapotranspiration(EvapotransController source) {
        // Each copy is bound to this meteorology. A method not listed here throws
        // IllegalArgumentException instead of returning null.
        EvapotransController copy = null;
        switch (source.getMethod()) {
        case GRIDDED_PENMAN_MONTEITH:
            copy = new GriddedPenmanMonteithEt2((GriddedPenmanMonteithEt2)source, this);
            break;
        case GRIDDED_PRIESTLEY_TAYLOR:
            copy = new GriddedPriestleyTaylorEt2((GriddedPriestleyTaylorEt2)source, this);
            break;
        case MONTHLY_EVAP:
            copy = new MonthlyEvapEt2((MonthlyEvapEt2)source, this);
            break;
        case NONE_EVAPOTRANS:
            copy = new NoEvapMethod((NoEvapMethod)source, this);
            break;
        case PENMAN_MONTEITH:
            copy = new PenmanMonteithMethod((PenmanMonteithMethod)source, this);
            break;
        case PRIESTLEY_TAYLOR:
            copy = new NoneEt((NoneEt)source, this);
            break;
        case SPECIFIED_ET:
            copy = new SpecifiedEt((SpecifiedEt)source, this);
            break;
        default:
            throw new IllegalArgumentException("Evapotranspiration method: " + source.getMethod());
        }
        return copy;
    }

    /**
     * Helper method to create a copy of an existing value.
     * @param source the chosen method
     * @return a copy of the supplied method
     */
    private RadiationController cloneRadiation(RadiationController source) {
        // Same rule as the evapotranspiration copy: unlisted radiation methods throw
        // IllegalArgumentException.
        RadiationController copy = null;
        RadiationMethod method = source.getMethod();
        switch (method) {
        case BRISTOW_CAMPBELL:
            copy = new BristowCampbellRadiation((BristowCampbellRadiation)source, this);
            break;
        case FAO_56:
            copy = new FaoRadiationMethod((FaoRadiationMethod)source, this);
            break;
        case GAGE :
            copy = new GageRadiation((GageRadiation)source, this);
            break;
        case GRID :
            copy = new GridRadiation((GridRadiation)source, this);
            break;
        case GRIDDED_BRISTOW_CAMPBELL:
            copy = new GriddedBristowCampbell((GriddedBristowCampbell)source, this);
            break;
        case NONE:
            copy = new NoRadiation((NoRadiation)source, this);
            break;
        case SATTERLUND:
            copy = new SatterlundRadiation((SatterlundRadiation)source, this);
            break;
        case THREE_LAYER_CLOUD:
            copy = new ThreeLayerCloudRadiation((ThreeLayerCloudRadiation)source, this);
            break;
        default:
            throw new IllegalArgumentException("Radiation method = " + method);
        }
        return copy;
    }

    /**
     * Release resources allocated remotely.
     */
    @Override
    public void releaseReferences() {
        // make sure we remove all the references to the Project.
        if (projectWrapper != null) {
            projectWrapper.release();
            projectWrapper = null;
        }

        // Links and proxies are released before being cleared so that each one can detach from the
        // object it observes. A basin opened or closed on another thread adds or removes its link
        // meanwhile, so the list is held.
        synchronized (basinLinks) {
            for (BasinLinkRef link : (List<BasinLinkRef>)basinLinks) {
                link.detach();
            }
            basinLinks.clear();
        }

        if (basinProxies.size() > 0) {
            for (BasinProxy proxy : (List<BasinProxy>)basinProxies) {
                proxy.detach();
            }
            basinProxies.clear();
        }

        if (precip != null) {
            precip.release();
            precip = null;
        }
        if (snowmelt != null) {
            snowmelt.release();
            snowmelt = null;
        }
        if (evapotranspiration != null) {
            evapotranspiration.release();
            evapotranspiration = null;
        }
        if (shortWaveRadiation != null) {
            shortWaveRadiation.release();
            shortWaveRadiation = null;
        }
        if (longWaveRadiation != null) {
            longWaveRadiation.release();
            longWaveRadiation = null;
        }
        // After this the basins list is null, so methods that walk the basins must not be called
        // on a released meteorology.
        if (basins != null) {
            int size = basins.size();
            for (int i = 0; i < size; ++i) {
                ((Subbasin)basins.get(i)).dispose();
            }
            basins.clear();
            basins = null;
        }
        if (basinWrappers != null) {
            // The loop count is fixed before the loop and element 0 is removed each time, so every
            // wrapper is released and the list ends empty.
            int size = basinWrappers.size();
            for (int i = 0; i < size; ++i) {
                BasinWrapper w = ((BasinWrapper)basinWrappers.remove(0));
                w.unregister();
                w = null;
            }
        }
        if (gages != null) {
            gages.release();
            gages = null;
        }
        computeControl = null;
    }

    /**
     * Determine whether the current precipitation method requires
     * gaged data to compute results.
     * @return <code> true </code> if the chosen method requires
     * gages; <code> false </code> if the chosen method does not.
     */
    public boolean usesGagedPrecip() {
        // Only the three gage-driven methods report true. Gridded and storm methods need no gages.
        boolean result = false;
        PrecipMethod method = getPrecipMethod();
        if (method.equals(PrecipMethod.SPECIFIED_AVERAGE)) {
            result = true;
        } else if (method.equals(PrecipMethod.INVERSE_DISTANCE)) {
            result = true;
        } else if (method.equals(PrecipMethod.WEIGHTED_GAGES)) {
            result = true;
        }
        return result;
    }

    /**
     * Compare this meteorology model with another one for the purpose
     * of sorting. Sort is based on DataUtil name comparison.
     * @param o1 the object to compare to this one
     * @return 0 if they are equivalent; a negative value if this component
     * should be before the Object; a positive value otherwise.
     * @throws ClassCastException if o1 is not a Meteorology model
     */
    @Override
    public int compareTo(Object o1) throws ClassCastException {
        // Throws ClassCastException for anything that is not a Meteorology. Names are ordered by
        // the shared name comparator, not by String order.
        Meteorology other = (Meteorology)o1;
        String thisName = name();
        String otherName = other.name();
        return DataUtil.getNameComparator().compare(thisName, otherName);
    }

    /**
     * Read meteorology component data from a named file to the data
     * structures and compile the required components.
     * @param path the relative path of the file to read.
     * @param project the project data set
     * @param loadBasins pass <code> true </code> to load the subbasins
     * referenced by this file, pass <code> false </code> to ignore
     * any subbasin data.
     * @return a reference to the loaded meteorological set.
     */
    public static Meteorology loadMeteorology(String path, Project project, boolean loadBasins) {
        return loadMeteorology(path, project, loadBasins, true);
    }

     /**
     * Read meteorology component data from a named file to the data
     * structures and compile the required components.
      * @param path the relative path of the file to read
      * @param project the project data set
      * @param loadBasins pass <code> true </code> to load the subbasins
      * referenced by this file, pass <code> false </code> to ignore
      * any subbasin data
      * @param readCurveData pass <code> true </code> to load included
      * curve data, pass <code> false </code> to ignore any curve data.
      * @return a reference to the loaded meteorological set
      */
    public static Meteorology loadMeteorology(String path, Project project, boolean loadBasins,
                                              boolean readCurveData) {
        // Returns null when the file cannot be opened, when it holds no records, or when the
        // importer reports failure.
        Meteorology meteorology = null;
        File file = new File(path);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            System.out.println("Could not load meteorology file: " + path);
            return meteorology;
        }

        /////////////////////////////////////////////////////////////////////
        // we have to first determine the name. If we do not have a name then
        // we cannot create an object!
        /////////////////////////////////////////////////////////////////////
        List<PropertyRecord> props = new ArrayList(40);
        // The reader is only used to pull the header records. The importer below reads the file
        // again by its absolute path.
        if (StringUtil.readRecords(reader, props, false, false) < 1) {
            try {
                reader.close();
            } catch (IOException e) {
            }
            return meteorology; // quit while we can!
        }
        String name = null;
        String description = null;
        // Either a "Meteorology" or a "Precip" key supplies the name, and the scan stops once both
        // a name and a description are found.
        for (PropertyRecord record : props) {
            if (record.key.equalsIgnoreCase("Meteorology")) {
                name = record.value;
            } else if (record.key.equalsIgnoreCase("Precip")) {
                name = record.value;
            } else if (record.key.equalsIgnoreCase("Description")) {
                description = record.value;
            }
            if (name != null && description != null) {
                break;
            }
        }
        if (description == null) {
            description = "";
        }

        // done with the reader
        try {
            reader.close();
        } catch (IOException e) {
        }

        /////////////////////////////////////////////////////////
        // we have a name, so we can now create a valid object
        /////////////////////////////////////////////////////////
        meteorology = new Meteorology(name, DataManager.getModel().toProjectMethods());
        meteorology.setDescription(description);
        meteorology.setFilePath(StringUtil.fileBaseName(path));
        meteorology.applyPrecipDataSet(DataManager.getTimeSeriesGageManager());

        MeteorologyImporter importer = new MeteorologyImporter();
        // A negative import result throws away the partly loaded model. Its references are
        // released so that it stops observing the project.
        if (importer.importFile(project, file.getAbsolutePath(), meteorology, loadBasins, readCurveData) < 0) {
            try {
                meteorology.releaseReferences();
                meteorology = null;
            } catch (NullPointerException e) {
            }
        }
        return meteorology;
    }

    /**
     * Defines whether any of the methods for meteorology are stateful methods.
     * @return <code> true </code> if the method requires computations between
     * time steps; <code> false </code> if the method does not require running
     * computations between time steps.
     */
    public boolean hasStatefulMethod() {
        // Precipitation and snow count as stateful whenever they are enabled. Evapotranspiration
        // counts only when its method is gridded (it keeps per-cell state).
        if (precip != null && precip.isEnabled()) {
            return true;
        }
        if (evapotranspiration != null && evapotranspiration.getMethod().isGridded()) {
            return true;
        }
        if (snowmelt != null && snowmelt.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Determine whether missing values should be handled quietly as default values.
     * @param value pass <code> true </code> to handle missing values quietly
     * as default values; pass <code> false </code> to leave missing values
     * undetermined.
     */
    /** The gages shared by the gage-based precipitation methods. */
    public synchronized GageSet getGageSet() {
        return gages;
    }

    /** Whether missing values are quietly taken as default values. */
    public synchronized boolean isMissingDataAllowed() {
        return missingDataToDefault;
    }

    public synchronized void setMissingDataToDefault(boolean value) {
        // Setting the current value again does nothing, so listeners only hear about real changes.
        if (missingDataToDefault == value) {
            return;
        }
        missingDataToDefault = value;
        notifyMissingDataChanged();
    }

    /**
     * Determine the precipitation method that is being used by
     * this meteorology.
     * @param method one of the method codes for precipitation
     */
    public synchronized AbstractPrecip setPrecipMethod(PrecipMethod method) {
        // Asking for the current method returns the existing controller. Nothing is rebuilt and no
        // listener is notified.
        if (precip != null) {
            if (precip.getMethod().equals(method)) {
                return precip;
            }
            // The method is detached from every sub-basin before it is released, so no basin keeps
            // a reference to a released controller.
            for (Subbasin b : (List<Subbasin>)basins) {
                precip.setKey(b.getName());
                b.clearPrecipitationMethod();
            }
            setPrecipDirty(true);
            precip.release();
            precip = null;
        }
        //////////////////////////////////////////
        // create the indicated precip method
        // for this basin
        //////////////////////////////////////////
        if (method.equals(PrecipMethod.FREQ_HYPOTHETICAL)) {
            precip = new FreqHypotheticalPrecip(this);
        } else if (method.equals(PrecipMethod.HMR_52)) {
            precip = new Hmr52PrecipMethod(this);
        } else if (method.equals(PrecipMethod.STANDARD_PROJECT)) {
            precip = new StandardProjectPrecip(this);
        } else if (method.equals(PrecipMethod.SPECIFIED_AVERAGE)) {
            precip = new SpecifiedAverage(this, gages);
        } else if (method.equals(PrecipMethod.WEIGHTED_GAGES)) {
            precip = new WeightedGagesPrecip(this, gages);
        } else if (method.equals(PrecipMethod.INVERSE_DISTANCE)) {
            precip = new PrecipInverseDistance(this, gages);
        } else if (method.equals(PrecipMethod.GRIDDED_PRECIP)) {
            precip = new GriddedPrecip(this);
        } else if (method.equals(PrecipMethod.SCS_STORM)) {
            precip = new ScsStormPrecipMethod(this);
        } else if (method.equals(PrecipMethod.NONE_PRECIP)) {
            precip = new NonePrecip(this);
        } else {
            precip = new NonePrecip(this);
            ErrorProcessor.notifyError(20381, new Object[] {method.toString()},
                                       ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }

        if (precip != null) {
            precip.setData(DataManager.getTimeSeriesGageManager());
        
        /////////////////////////////////////////////////////////////////////////
        // Assign the new precipitation method to each sub-basin.
        /////////////////////////////////////////////////////////////////////////
            for (Subbasin b : (List<Subbasin>)basins) {
                b.setPrecipitationMethod(precip);
            }
        }
        modelModified();
        List list = null;
        // Listeners are copied while the lock is held and notified outside it. A callback can then
        // add or remove listeners without breaking the loop.
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                ((MeteorologyListener)observer).precipMethodChanged(method);
            } catch (ClassCastException e) {
            }
        }
        return precip;
    }

    /**
     * Specify the snow-melt method that is being used by this meteorology.
     * @param method one of the snow-melt method codes
     */
    public synchronized SnowModel setSnowmelt(SnowMethod method) {
        // Same rule as precipitation: the same method returns the existing controller, and a
        // different one detaches and releases the old one first.
        if (snowmelt != null) {
            if (snowmelt.getMethod().equals(method)) {
                return snowmelt;
            }
            for (Subbasin b : (List<Subbasin>)basins) {
                b.clearSnowMethod();
            }
            setSnowDirty(true);
            snowmelt.release();
            snowmelt = null;
        }
        switch (method) {
        case ENERGY_BUDGET:
            snowmelt = new EnergyBudgetSnow3(this);
            break;
        case GRIDDED_ENERGY_BUDGET:
            snowmelt = new GriddedEnergyBudgetSnowMethod(this);
            break;
        case GRIDDED_TEMPERATURE_INDEX:
            snowmelt = new GriddedTemperatureIndexSnowMethod(this);
            break;
        case NONE:
            snowmelt = new NoSnowmelt(this);
            break;
        case TEMPERATURE_INDEX:
            snowmelt = new AbstractSnowMethod(this);
            break;
        // UNDEFINED quietly becomes NoSnowmelt. Only codes not listed here also report an error.
        case UNDEFINED:
            snowmelt = new NoSnowmelt(this);
            break;
        default:
            snowmelt = new NoSnowmelt(this);
            ErrorProcessor.notifyError(20382, new Object[] {method.toString()},
                                       ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            break;
        }
        if (snowmelt != null) {
            for (Subbasin b : (List<Subbasin>)basins) {
                b.setSnowMethod(snowmelt);
            }
        }
        modelModified();
        List list = null;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                ((MeteorologyListener)observer).snowMethodChanged(method);
            } catch (ClassCastException e) {
            }
        }

        return snowmelt;
    }

    /**
     * Specify the evapotranspiration method to be used in this meteorology.
     * @param method one of the evapotranspiration method codes
     */
    public synchronized EvapotransController setEvapotranspiration(EvapotransMethod method) {
        if (evapotranspiration != null) {
            if (evapotranspiration.getMethod().equals(method)) {
                return evapotranspiration;
            }
            for (Subbasin b : (List<Subbasin>)basins) {
                b.clearEvapotranspirationMethod();
            }
            setEtDirty(true);
            evapotranspiration.release();
            evapotranspiration = null;
        }
        switch (method) {
        case GRIDDED_PENMAN_MONTEITH:
            evapotranspiration = new GriddedPenmanMonteithEt2(this);
            break;
        case GRIDDED_PRIESTLEY_TAYLOR:
            evapotranspiration = new GriddedPriestleyTaylorEt2(this);
            break;
        case MONTHLY_EVAP:
            evapotranspiration = new MonthlyEvapEt2(this);
            break;
        case NONE_EVAPOTRANS:
            evapotranspiration = new NoEvapMethod(this);
            break;
        case PENMAN_MONTEITH:
            evapotranspiration = new PenmanMonteithMethod(this);
            break;
        case PRIESTLEY_TAYLOR:
            evapotranspiration = new NoneEt(this);
            break;
        case SPECIFIED_ET:
            evapotranspiration = new SpecifiedEt(this);
            break;
        // An unknown evapotranspiration code leaves the controller null after the error. The basin
        // assignment below is then skipped, but listeners are still told.
        default:
            ErrorProcessor.notifyError(20358,
                                       new Object[] {method.toString()},
                                       ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            break;
        }
        if (evapotranspiration != null) {
            for (Subbasin b : (List<Subbasin>)basins) {
                b.setEvapotranspirationMethod(evapotranspiration);
            }
        }
        modelModified();
        List list = null;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                ((MeteorologyListener)observer).evapotranspirationMethodChanged(method);
            } catch (ClassCastException e) {
            }
        }

        return evapotranspiration;
    }

    /**
     * Sets the Short-wave radiation method to the specified method.
     * <br> listeners are notified of the change.
     * <br> If the specified method is the same as the current method,
     * no changes are performed and the method returns immediately.
     * @param method the method to be set
     */
    public RadiationController setShortWaveRadiation(RadiationMethod method) {
        // current configuration
        RadiationController s = getShortWaveRadiation();
        // Short-wave is checked first, so asking for the current method does not touch long-wave.
        if (s != null && s.getMethod().equals(method)) {
            return s;
        }

        // Current long-wave parameters.
        RadiationController l = getLongWaveRadiation();
        // When short-wave moves away from FAO_56, a long-wave FAO method is unlinked from it
        // before the new short-wave is built.
        if (l != null) {
            if (!method.equals(RadiationMethod.FAO_56)) {
                if (l instanceof FaoRadiationMethod) {
                    ((FaoRadiationMethod)l).detachListener();
                }
            }
        }
        // create new method
        s = createShortWaveRadiation(method);
        // The creation helper returns a controller or throws, so this null return is only a guard.
        if (s == null) {
            return s;
        }

        // copy parameters if appropriate
        if (l != null && s instanceof FaoRadiationMethod) {
            if (l instanceof FaoRadiationMethod) {
                ((FaoRadiationMethod)l).attachListener((FaoRadiationMethod)s);
            }
        }

        // set basin mets
        s.attachAll(copyBasins());
        modelModified();
        notifyShortWaveChanged(method);

        // if a 3-layer cloud method is set as the shortwave method,
        // then automatically set it as the long-wave method.
        if (method.equals(RadiationMethod.THREE_LAYER_CLOUD) ||
            method.equals(RadiationMethod.GRIDDED_THREE_LAYER_CLOUD)) {
            setLongWaveRadiation(method);

        // otherwise if the long wave is set to 3-layer cloud, then set it to none
        } else {
            RadiationMethod other = getLongWaveMethod();
            if (other.equals(RadiationMethod.THREE_LAYER_CLOUD) ||
                other.equals(RadiationMethod.GRIDDED_THREE_LAYER_CLOUD)) {
                setLongWaveRadiation(RadiationMethod.NONE);
            }
        }
        return s;
    }

    /**
     * Sets the Long-wave radiation method to the specified method.
     * <br> listeners are notified of the change.
     * <br> If the specified method is the same as the current method,
     * no changes are performed and the method returns immediately.
     * @param method the method to be set
     */
    public RadiationController setLongWaveRadiation(RadiationMethod method) {
        // current configuration
        RadiationController controller = getLongWaveRadiation();
        // Returns the existing controller for an unchanged method, with no copy, basin update or
        // notification.
        if (controller != null && controller.getMethod().equals(method)) {
            return controller;
        }

        // create new method
        controller = createLongWaveRadiation(method);
        if (controller == null) {
            return controller;
        }

        // copy parameters if appropriate
        if (method.equals(RadiationMethod.FAO_56)) {
            RadiationController s = getShortWaveRadiation();
            if (s != null) {
                if (s instanceof FaoRadiationMethod) {
                    ((FaoRadiationMethod)controller).attachListener((FaoRadiationMethod)s);
                }
            }
        }

        // set basin mets
        controller.attachAll(copyBasins());
        modelModified();
        notifyLongWaveChanged(method);
        return controller;
    }

    /**
     * Helper method to create a short-wave radiation method for the
     * basin.
     * @param method the method to create
     * @return a radiation method matching the short-wave characteristics
     * of the supplied method
     */
    private RadiationController createShortWaveRadiation(RadiationMethod method) {
        // check for no change in method
        if (shortWaveRadiation != null) {
            // Reference comparison works for these enum constants.
            if (shortWaveRadiation.getMethod() == method) {
                return shortWaveRadiation;
            }

            // remove all of the basins references in order to set the method to null
            detachShortWaveRadiation(copyBasins());

            setShortWaveDirty(true);
            shortWaveRadiation.release();
            shortWaveRadiation = null;
        }

        RadiationType type = RadiationType.SHORT_WAVE;
        // BRISTOW_CAMPBELL, GRIDDED_BRISTOW_CAMPBELL and THREE_LAYER_CLOUD are short-wave cases
        // only. Any method not listed is reported and then throws, after the old controller has
        // already been released.
        switch (method) {
        case BRISTOW_CAMPBELL:
            shortWaveRadiation = new BristowCampbellRadiation(this, type);
            break;
        case FAO_56:
            shortWaveRadiation = new FaoRadiationMethod(this, type);
            break;
        case GAGE:
            shortWaveRadiation = new GageRadiation(this, type);
            break;
        case GRID:
            shortWaveRadiation = new GridRadiation(this, type);
            break;
        case GRIDDED_BRISTOW_CAMPBELL:
            shortWaveRadiation = new GriddedBristowCampbell(this, type);
            break;
        case NONE:
            shortWaveRadiation = new NoRadiation(this, type);
            break;
        case THREE_LAYER_CLOUD:
            shortWaveRadiation = new ThreeLayerCloudRadiation(this, type);
            break;
        default:
            String message =
                    "Unknown radiation method in MeteorologyManager.getShortWaveRadiationController() " + method;
            ErrorProcessor.notifyError(message,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new IllegalArgumentException(message);
        }
        return shortWaveRadiation;
    }

    /**
     * Helper method to create a long-wave radiation method for the basin.
     * @param method the method to create
     * @return a radiation method matching the long-wave characteristics
     * of the supplied method
     */
    private RadiationController createLongWaveRadiation(RadiationMethod method) {

        // check for no change in method
        if (longWaveRadiation != null) {
            if (longWaveRadiation.getMethod() == method) {
                return longWaveRadiation;
            }
            // remove all of the basins references in order to set the method to null
            detachLongWaveRadiation(copyBasins());

            setLongWaveDirty(true);
            longWaveRadiation.release();
            longWaveRadiation = null;
        }

        RadiationType type = RadiationType.LONG_WAVE;
        // Long-wave accepts only the methods listed. Anything else, including the Bristow-Campbell
        // methods, is reported and then throws.
        switch (method) {
        case FAO_56:
            longWaveRadiation = new FaoRadiationMethod(this, type);
            break;
        case GAGE:
            longWaveRadiation = new GageRadiation(this, type);
            break;
        case GRID:
            longWaveRadiation = new GridRadiation(this, type);
            break;
        case SATTERLUND:
            longWaveRadiation = new SatterlundRadiation(this, type);
            break;
        case THREE_LAYER_CLOUD:
            longWaveRadiation = new ThreeLayerCloudRadiation(this, type);
            break;
        case NONE:
            longWaveRadiation = new NoRadiation(this, type);
            break;
        default:
            String message =
                    "Unknown radiation method in MeteorologyManager.getLongWaveRadiationController() " + method;
            ErrorProcessor.notifyError(message,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new IllegalArgumentException(message);
        }
        return longWaveRadiation;
    }

    /**
     * Helper method to detach short-wave radiation methods from sub-basins.
     * @param list the collection of basins to detach
     */
    private void detachShortWaveRadiation(List list) {
        for (Subbasin basin : (List<Subbasin>)list) {
            basin.clearShortWaveRadiation();
        }
    }

    /**
     * Helper method to detach long-wave radiation methods from sub-basins.
     * @param list the collection of basins to detach
     */
    private void detachLongWaveRadiation(List list) {
        for (Subbasin basin : (List<Subbasin>)list) {
            basin.clearLongWaveRadiation();
        }
    }

    /**
     * Assign the measurement unit system used by this meteorology.
     * @param unit one of the appropriate units codes
     */
    @Override
    public synchronized void setUnitSystem(int unit) {
        // An unchanged code returns at once. Children are updated before the field is stored, so
        // listeners see the new value in place everywhere.
        if (unit == unitSystem) {
            return;
        }
        // assign to children
        if (precip != null) {
            // The precipitation method receives the unit code through setIndex.
            precip.setIndex(unit);
        }
        if (gages != null) {
            gages.setInterval(unit);
        }
        if (snowmelt != null) {
            snowmelt.setBandMode(unit);
        }
        if (evapotranspiration != null) {
            evapotranspiration.setUnitSystem(unit);
        }
        if (shortWaveRadiation != null) {
            shortWaveRadiation.setTimeStep(unit);
        }
        if (longWaveRadiation != null) {
            longWaveRadiation.setTimeStep(unit);
        }
        int size = basins.size();
        for (int i = 0; i < size; ++i) {
            ((Subbasin)basins.get(i)).setUnitSystem(unit);
        }
        unitSystem = unit;
        List list = null;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                ((MeteorologyListener)observer).unitSystemChanged(unit);
            } catch (ClassCastException e) {
            }
        }
        modelModified();
    }

    /**
     * Set the unit system used by this meteorology to implement
     * the named unit system.
     * @param name the name of the unit system to assign
     */
    @Override
    public void setUnitSystem(String name) {
        super.setUnitSystem(name);
    }

    /**
     * Replace the old data-set name with a new data-set name.
     * @param oldName the original data-set name
     * @param newName the new data-set name
     */
    public synchronized void applyDataSet(String oldName, String newName) {

        // Null entries in the basin list are skipped.
        for (Subbasin b : (List<Subbasin>)basins) {
            if (b != null) {
                applyDataSetToBasin(b, oldName, newName);
            }
        }

    }

    /**
     * Change the implied data-set name for the names listed to the given
     * data set name.
     * @param list a collection of basin components
     * @param oldName the old data set name
     * @param newName the new data set name
     */
    public synchronized void applyDataSetTo(List list, String oldName, String newName) {
        // Components with no matching sub-basin in this meteorology are ignored.
        for (int i = 0; i < list.size(); ++i) {
            Subbasin b = getBasin(((BasinComponent)list.get(i)).getName());
            if (b != null) {
                applyDataSetToBasin(b, oldName, newName);
            }
        }

    }

    /**
     * Helper method to apply a new data set name.
     * @param basin a selected sub-basin
     * @param oldName the old data set name
     * @param newName the new data set name
     */
    private void applyDataSetToBasin(Subbasin basin, String oldName, String newName) {
        // Any basin still missing a method gets the current one before its gages are renamed. Each
        // such fill marks that series dirty.
        if (basin.getPrecipitation() == null) {
            if (precip != null) {
                basin.setPrecipitationMethod(precip);
                setPrecipDirty(true);
            }
        }
        if (basin.getSnow() == null) {
            if (snowmelt != null) {
                basin.setSnowMethod(snowmelt);
                setSnowDirty(true);
            }
        }
        if (basin.getEvapotranspiration() == null) {
            if (evapotranspiration != null) {
                basin.setEvapotranspirationMethod(evapotranspiration);
                setEtDirty(true);
            }
        }
        if (basin.getShortWaveRadiation() == null) {
            if (getShortWaveRadiation() != null) {
                basin.setRadiationMethod(getShortWaveRadiation());
                setShortWaveDirty(true);
            }
        }
        if (basin.getLongWaveRadiation() == null) {
            if (getLongWaveRadiation() != null) {
                basin.setRadiationMethod(getLongWaveRadiation());
                setLongWaveDirty(true);
            }
        }
        basin.renameGage(oldName, newName);
    }

    /**
     * Set the basin data-set parameters to a new time window.
     * @param start the start of the time window
     * @param end the end of the time window
     * @param step the time step
     */
    public synchronized void setTimeWindow(HecTime start, HecTime end, int step) {
        // Sub-basins get the window first, then each method that is set.
        int size = basins.size();
        for (int i = 0; i < size; ++i) {
            ((Subbasin)basins.get(i)).setDataWindow(start, end, step);
        }

        if (precip != null) {
            precip.setTimeWindow(start, end, step);
        }
        if (snowmelt != null) {
            snowmelt.sendTimes(start, end, step);
        }
        if (evapotranspiration != null) {
            evapotranspiration.setTimeWindow(start, end, step);
        }
        if (shortWaveRadiation != null) {
            shortWaveRadiation.setRange(start, end, step);
        }
        if (longWaveRadiation != null) {
            longWaveRadiation.setRange(start, end, step);
        }
    }

    /**
     * Assign a new precipitation data-set.
     * @param dataSet the new data-set to use for incoming data
     */
    public void applyPrecipDataSet(DssProject dataSet) {
        if (precip != null) {
            precip.setData(dataSet);
        }
    }

    /**
     * Assign a new value for the precipitation factor.
     * @param multiplier the new precipitation factor; an unset value is
     * treated as 1.0
     */
    public void setPrecipMultiplier(double multiplier) {
        // This value is negative Float.MAX_VALUE widened to double, the unset marker. For example,
        // an unset multiplier is stored as factor 1.0.
        if (multiplier == -3.4028234663852886E38) {
            multiplier = 1.0;
        }
        if (precip != null) {
            precip.setFactor(multiplier);
        }
    }

    /**
     * Determine whether ET should be computed when precipitation is present.
     * @param value pass <code> true </code> to allow ET; pass
     * <code> false </code> to skip ET when precipitation is present. The default
     * is <code> false </code>.
     */
    public int setAllowEtWithPrecip(boolean value) {
        // Always returns 0. Listeners are notified only when the flag actually changes.
        if (allowEtWithPrecip == value) {
            return 0;
        }
        allowEtWithPrecip = value;
        notifyAllowEtChanged();
        return 0;
    }

    /**
     * Retrieve the unit system code.
     * @return the unit system for this meteorology
     */
    public int getUnitSystem() {
        return unitSystem;
    }

    /**
     * Retrieve the flag for setting missing data values to default
     * values.
     * @return <code> true </code> if we are to set all missing data
     * values to default values; <code> false </code> if we are to
     * allow missing data values to be used.
     */
    public synchronized boolean isMissingDataToDefault() {
        return missingDataToDefault;
    }

    /**
     * Determine the current precipitation method being used by
     * this meteorology.
     * @return one of the precipitation method codes
     */
    public PrecipMethod getPrecipMethod() {
        if (precip == null) {
            return PrecipMethod.UNDEFINED_PRECIP;
        }
        return precip.getMethod();
    }

    /**
     * Find out which snowmelt method is being used by this meteorology.
     * @return one of the snowmelt method codes
     */
    public SnowMethod getSnowMethod() {
        if (snowmelt == null) {
            return SnowMethod.UNDEFINED;
        }
        return snowmelt.getMethod();
    }

    /**
     * Find out which evapotranspiration method is being used by
     * this meteorology.
     * @return on of the evapotranspiration method codes
     */
    public EvapotransMethod getEvapotranspirationMethod() {
        // A missing evapotranspiration controller reports NONE_EVAPOTRANS, while missing
        // precipitation and snow report their UNDEFINED codes.
        if (evapotranspiration == null) {
            return EvapotransMethod.NONE_EVAPOTRANS;
        }
        return evapotranspiration.getMethod();
    }

    /**
     * Determine which method is being used to compute long-wave radiation.
     * @return one of the long-wave radiation method codes
     */
    public RadiationMethod getLongWaveMethod() {
        if (getLongWaveRadiation() == null) {
            return RadiationMethod.NONE;
        }
        return getLongWaveRadiation().getMethod();
    }

    /**
     * Determine which method is being used to compute short-wave radiation.
     * @return one of the short-wave radiation method codes
     */
    public RadiationMethod getShortWaveMethod() {
        if (getShortWaveRadiation() == null) {
            return RadiationMethod.NONE;
        }
        return getShortWaveRadiation().getMethod();
    }

    /**
     * Retrieve the chosen precipitation method.
     * @return the precipitation method; <code> null </code> if none
     * has been assigned.
     */
    public AbstractPrecip getPrecip() {
        return precip;
    }

    /**
     * Retrieve the set of gages used by this meteorology.
     * @return a list of gages
     */
    public GageSet getGages() {
        return gages;
    }

    /**
     * Retrieve the chosen evapotranspiration setting for this meteorology.
     * @return the evapotranspiration method in use; <code> null </code>
     * if no evapotranspiration method has been assigned.
     */
    public EvapotransController getEvapotranspiration() {
        return evapotranspiration;
    }

    /**
     * Retrieve the short-wave radiation method for this meteorology.
     * @return a reference to the method
     */
    public RadiationController getShortWaveRadiation() {
        return shortWaveRadiation;
    }

     /**
     * Retrieve the long-wave radiation method for this meteorology.
     * @return a reference to the method
     */
    public RadiationController getLongWaveRadiation() {
        return longWaveRadiation;
    }

    /**
     * Retrieve the chosen snowmelt method for this meteorology.
     * @return the snowmelt method in use; <code> null </code>
     * if no snowmelt method has been assigned
     */
    public SnowModel getSnowmelt() {
        return snowmelt;
    }

    /**
     * Determine whether this meteorology contains the named basin model.
     * @param name the name of a basin model to check for
     * @return <code> true </code> if the basin model is used;
     * <code> false </code> otherwise
     */
    public boolean containsBasinModel(String name) {
        // Names are matched with the shared name comparator, not with String.equals.
        boolean found = false;
        for (String modelName : (List<String>)basinModelNames) {
            if (DataUtil.getNameComparator().equals(name, modelName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Specify which basin models are assigned to this meteorology.
     * @param list a list of model names
     */
    public void setBasinModelNames(List list) {
        // The list keeps its own entries, so later changes to the caller's list do not show here.
        // The sub-basins of the models are added, so that the loader finds their blocks.
        basinModelNames.clear();
        basinModelNames.addAll(list);
        for (String name : (List<String>)list) {
            setBasinUsed(name, true);
        }
    }

    /**
     * Adds a basin model name to the list of basin models if it
     * is not already there.
     * @param name the basin model name to add
     */
    public void addBasinModelName(String name) {
        String modelName = "";
        boolean found = false;
        for (String s : (List<String>)basinModelNames) {
            if (DataUtil.getNameComparator().equals(s, name)) {
                found = true;
                break;
            }
        }
        if (!found) {
            basinModelNames.add(name);
        }
    }

    /**
     * Retrieve a list of the basin models assigned to this meteorology.
     * @return the list of basin models
     */
    public List getBasinModelNames() {
        // Returns the live list. Changes made by the caller change this meteorology directly.
        return basinModelNames;
    }

    /**
     * Find all of the sub-basin instances used by this meteorology.
     * @return a clone of the assigned sub-basins
     */
    public synchronized List copyBasins() {
        // A snapshot copy lets callers walk the basins while methods add or remove entries.
        List list = new ArrayList(basins.size());
        list.addAll(basins);
        return list;
    }

    /**
     * Find the sub-basin with the given name.
     * @param name the name of the sub-basin to get
     * @return the matching sub-basin; <code> null </code> if none is found
     */
    public synchronized Subbasin getBasin(String name) {
        // A null or empty basin list yields null instead of an exception.
        if (basins == null || basins.size() < 1) {
            return null;
        }
        for (Subbasin b : (List<Subbasin>)basins) {
            if (DataUtil.getNameComparator().compare(name, b.getName()) == 0) {
                return b;
            }
        }
        return null;
    }

    /**
     * A list of basin components can be converted to a list of sub-basins.
     * @param list a collection of basin components
     * @return a list of sub-basins representing the same components
     */
    public synchronized List findBasins(List list) {
        List result = new ArrayList();
        for (BasinComponent b : (List<BasinComponent>)list) {
            Subbasin sb = getBasin(b.getName());
            if (sb != null) {
                result.add(sb);
            }
        }
        return result;
    }

    /**
     * Get a reference to a list of precipitation objects.
     * @return a list of precipitation objects; number of objects
     * in the list can be zero
     */
    public synchronized List getPrecipSeries() {
        // An empty list also forces a rebuild, so with no basins the list is rebuilt on every
        // call. Any basin without a method is given the current one first.
        if (precipDirty || precipSeries.size() < 1) {
            precipSeries.clear();
            for (Subbasin basin : (List<Subbasin>)basins) {
                if (basin.getPrecipitation() == null) {
                    if (precip != null) {
                        basin.setPrecipitationMethod(precip);
                    }
                }
                if (basin.getPrecipitation() != null) {
                    precipSeries.add(basin.getPrecipitation());
                }
            }
            setPrecipDirty(false);
        }
        return precipSeries;
    }

    /**
     * Get a reference to a list of snow objects.
     * This call will update the list of snow if necessary.
     * @return a list of snow objects; number of objects in the list
     * can be zero
     */
    public synchronized List getSnowSeries() {
        // Same rule as precipitation: rebuilt when dirty or empty, and unassigned basins pick up
        // the current snow method.
        if (snowDirty || snowSeries.size() < 1) {
            snowSeries.clear();

            // find all relevant snow series
            for (Subbasin basin : (List<Subbasin>)basins) {
                if (basin.getSnow() == null) {
                    if (snowmelt != null) {
                        basin.setSnowMethod(snowmelt);
                    }
                }
                if (basin.getSnow() != null) {
                    snowSeries.add(basin.getSnow());
                }
            }
            setSnowDirty(false);
        }
        return snowSeries;
    }

    /**
     * Get a reference to a list of evapotranspiration objects.
     * <br> This call will update the list of sub-basins if necessary.
     * @return the properly synchronized ET series list
     */
    public synchronized List getEtSeries() {
        // Same rule as precipitation: rebuilt when dirty or empty, and unassigned basins pick up
        // the current evapotranspiration method.
        if (etDirty || etSeries.size() < 1) {
            etSeries.clear();
            for (Subbasin basin : (List<Subbasin>)basins) {
                if (basin.getEvapotranspiration() == null) {
                    if (evapotranspiration != null) {
                        basin.setEvapotranspirationMethod(evapotranspiration);
                    }
                }
                if (basin.getEvapotranspiration() != null) {
                    etSeries.add(basin.getEvapotranspiration());
                }
            }
            setEtDirty(false);
        }
        return etSeries;
    }

    /**
     * Each sub-basin has a short-wave radiation object that
     * is part of a collection that can contain basin radiation.
     * <br> This call will update the list of sub-basins if necessary.
     * @return the collection of short-wave radiations
     */
    public synchronized List getShortWaveSeries() {
        // Same rule as precipitation, with the short-wave controller assigned through
        // setRadiationMethod.
        if (isShortWaveDirty() || shortWaveSeries.size() < 1) {
            shortWaveSeries.clear();
            for (Subbasin basin : (List<Subbasin>)basins) {
                if (basin.getShortWaveRadiation() == null && shortWaveRadiation != null) {
                    basin.setRadiationMethod(shortWaveRadiation);
                }
                if (basin.getShortWaveRadiation() != null) {
                    shortWaveSeries.add(basin.getShortWaveRadiation());
                }
            }
            setShortWaveDirty(false);
        }
        return shortWaveSeries;
    }

    /**
     * Each sub-basin has a long-wave radiation object that
     * is part of a collection that can contain basin radiation.
     * <br> This call will update the list of sub-basins if necessary.
     * @return the collection of long-wave radiations
     */
    public synchronized List getLongWaveSeries() {
        // Same rule as precipitation, with the long-wave controller assigned through
        // setRadiationMethod.
        if (isLongWaveDirty() || longWaveSeries.size() < 1) {
            longWaveSeries.clear();
            for (Subbasin basin : (List<Subbasin>)basins) {
                if (basin.getLongWaveRadiation() == null && longWaveRadiation != null) {
                    basin.setRadiationMethod(longWaveRadiation);
                }
                if (basin.getLongWaveRadiation() != null) {
                    longWaveSeries.add(basin.getLongWaveRadiation());
                }
            }
            setLongWaveDirty(false);
        }
        return longWaveSeries;
    }

    /**
     * The time when this meteorology was last modified.
     * @return the last modified time; undefined if no time is known
     */
    @Override
    public HecTime getLastComponentModifiedTime() {
        // The result is the latest of the method times and the sub-basin times. Undefined times
        // never replace a defined one.
        HecTime time = getLastComponentTime();

        // check for updates in sub-basins
        if (basins != null && basins.size() > 0) {
            HecTime time1 = latestBasinComponentTime(basins);
            if (time1.isDefined()) {
                if (!time.isDefined()) {
                    time.set(time1);
                } else if (time1.greaterThan(time)) {
                    time.set(time1);
                }
            }
        }

        return time;
    }

    /**
     * The time when the dependents of this meteorology were last modified.
     * @return the last modified time; undefined if no time is known
     */
    @Override
    public HecTime getLastDependentModifiedTime() {
        // Uses the basins' end times as their dependent times.
        HecTime time = getLastDependentTime();

        // check for updates in sub-basins
        if (basins != null && basins.size() > 0) {
            HecTime time1 = latestBasinDependentTime(basins);
            if (time1.isDefined()) {
                if (!time.isDefined()) {
                    time.set(time1);
                } else if (time1.greaterThan(time)) {
                    time.set(time1);
                }
            }
        }

        return time;
    }

    /**
     * Count the number of missing data in basins.
     * @param list a collection of basins
     * @return the number of missing datasets found
     */
    public int countMissingData(List list) {
        int count = 0;
        // This is the first term, so plain assignment is enough. Snow adds its band total rather
        // than a missing count.
        if (precip != null) {
            count = precip.getCountFor(list);
        }

        if (snowmelt != null) {
            count += snowmelt.getBandTotal(list);
        }
        if (evapotranspiration != null) {
            count += evapotranspiration.countMissingData(findBasins(list));
        }
        if (getLongWaveRadiation() != null) {
            count += getLongWaveRadiation().countUnits(list);
        }
        if (getShortWaveRadiation() != null) {
            count += getShortWaveRadiation().countUnits(list);
        }
        return count;
    }

    /**
     * Set the compute control settings.
     * @param settings input run settings
     */
    public void setComputeControl(ComponentSettings settings) {
        computeControl = settings;
    }

    /**
     * Allow the compute control to be reset.
     */
    public void clearComputeControl() {
        computeControl = null;
    }

 /**
     * Allow access to the controls for the computation of gridded data.
     * @return the compute control settings
     */
    private ComponentSettings getComputeControl() {
        return computeControl;
    }

    public int computePrecipGrids(List list, HecTime currentTime, int timeStepMinutes) {

        int result = 0;

        // only gridded precipitation computes grids at each time step
        if (getPrecipMethod().equals(PrecipMethod.GRIDDED_PRECIP)) {
            // Only gridded precipitation computes grids. Other methods return 0.
            result = ((GriddedPrecip)precip).applyToElements(list, currentTime, timeStepMinutes);
            if (result < 0) {
                return result;
            }
        }
        return result;
    }

    public int computeSnowGrids(List list, int step, HecTime currentTime, int timeStepMinutes) {
        // Stops at the first negative result. Otherwise the evapotranspiration result, when
        // present, becomes the return value.
        int result = 0;
        if (getSnowMethod().isGridded()) {
            result = ((GriddedSnowController)snowmelt).computeDepth(list, currentTime, timeStepMinutes);
            if (result < 0) {
                return result;
            }
        }
        if (getShortWaveRadiation() != null) {
            result = getShortWaveRadiation().firstValue(list, step, currentTime, timeStepMinutes);
            if (result < 0) {
                return result;
            }
        }
        if (getLongWaveRadiation() != null) {
            result = getLongWaveRadiation().firstValue(list, step, currentTime, timeStepMinutes);
            if (result < 0) {
                return result;
            }
        }
        if (evapotranspiration != null) {
            result = evapotranspiration.computeGrids(list, currentTime, timeStepMinutes);
        }
        return result;
    }

    /**
     * Order is precipitation, short-wave, long-wave, snow, then evapotranspiration. The first
     * negative result stops the rest.
     */
    public int computeAllGrids(List list, int step, HecTime currentTime, int timeStepMinutes) {
        int result = 0;

        if (getPrecipMethod().equals(PrecipMethod.GRIDDED_PRECIP)) {
            result = ((GriddedPrecip)precip).applyToBasins(list, currentTime, timeStepMinutes);
            if (result < 0) {
                return result;
            }
        }
        if (getShortWaveRadiation() != null) {
            result = getShortWaveRadiation().applyToBasins(list, step, currentTime, timeStepMinutes);
            if (result < 0) {
                return result;
            }
        }
        if (getLongWaveRadiation() != null) {
            result = getLongWaveRadiation().applyToBasins(list, step, currentTime, timeStepMinutes);
            if (result < 0) {
                return result;
            }
        }
        if (getSnowMethod().isGridded()) {
            result = ((GriddedSnowController)snowmelt).computeRate(list, currentTime, timeStepMinutes);
            if (result < 0) {
                return result;
            }
        }
        if (evapotranspiration != null) {
            result = evapotranspiration.computeBasinSeries(list, step, currentTime, timeStepMinutes);
        }
        return result;
    }

    /**
     * Obtain the grid specifications for this method.
     * @return grid information if grids have been loaded; <code> null </code>
     * if no grids have been loaded.
     */
    public GridInfo getGridInfo() {

        // attempt to get the grid information from the precipitation controller
        GridInfo info = getPrecip().getGridInfo();

        // if there's no precipitation information, attempt to rely on snow controller
        if (info == null) {
            // Falls back to snow only when precipitation has no grid. Both controllers must be set
            // for this call.
            info = getSnowmelt().getGridInfo();
        }
        return info;
    }

    /**
     * Retrieve the key name of the precipitation source.
     * @return the key name reported by the precipitation method
     */
    public String getPrecipSourceName() {
        return getPrecip().getKeyName();
    }


    /**
     * Synchronize the used basin models and the sub-basins with the project.
     */
    public synchronized void syncBasins() {

        // check the model names; match this list to the project list
        for (int i = 0; i < basinModelNames.size(); ++i) {
            // Model names are checked against the project list first, so models the project lacks
            // are dropped before the sub-basins are collected.
            String name = (String) basinModelNames.get(i);
            if (DataManager.getProject().isBasinInList(name)) {
                setBasinUsed(name, true);
            } else {
                setBasinUsed(name, false);
                --i;
            }
        }

        // collect the sub-basin names of all used basin models
        ArrayList allowed = new ArrayList();
        for (String modelName : (List<String>)basinModelNames) {
            // Each basin model name is split into sub-basin names, and those make up the allowed
            // set.
            List subList = StringUtil.getSubBasinNamesByPath(modelName);
            for (String name : (List<String>)subList) {
                if (!allowed.contains(name)) {
                    allowed.add(name);
                }
            }
        }

        // compare those allowed against those present. Remove any
        // that are not allowed.
        List copy = new ArrayList(this.basins);
        int size = copy.size();
        for (int i = 0; i < size; ++i) {
            Subbasin b = (Subbasin)copy.get(i);
            if (!allowed.contains(b.getName())) {
                removeBasinElement(b);
            }
        }
    }

    /**
     * Set the specified basin model to be used by this meteorology.
     * If the model is already in use, then the membership of the
     * model is updated.
     * @param name the model name
     * @param used <code> true </code> enables use;
     * <code> false </code> disables use
     */
    public synchronized void setBasinUsed(String name, boolean used) {
        if (used) {
            // add this model to the set
            boolean found = false;
            for (int i = 0; i < basinModelNames.size(); ++i) {
                String modelName = (String)basinModelNames.get(i);
                // Duplicates are found with the name comparator, so case or format variants count
                // as the same model.
                if (DataUtil.getNameComparator().compare(modelName, name) == 0) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                basinModelNames.add(name);
                modelModified();
            }

            List list = StringUtil.getSubBasinNamesByPath(name);
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); ++i) {
                    String s = (String)list.get(i);
                    // Only missing sub-basins are added, so existing ones keep their method
                    // settings.
                    if (getBasin(s) == null) {
                        addBasin(s);
                    }
                }
            }

        } else {
            // remove this model from the set
            boolean found = false;
            for (int i = 0; i < basinModelNames.size(); ++i) {
                String modelName = (String)basinModelNames.get(i);
                if (DataUtil.getNameComparator().compare(modelName, name) == 0) {
                    found = true;
                    basinModelNames.remove(i);
                    modelModified();
                    break;
                }
            }
            if (found) {
                if (basinModelNames.size() < 1) {
                    // remove all; no basins should be present
                    int size = basins.size();
                    for (int i = 0; i < size; ++i) {
                        removeBasin(((Subbasin)basins.get(basins.size() - 1)).getName());
                    }
                } else {
                    // Remove those basins in the list that are not present
                    // in the remaining model names. To do this we create a
                    // list of all of the basins in the named model and
                    // compare that list to the basins present in the
                    // remaining models.
                    ArrayList list = new ArrayList();
                    List subList = StringUtil.getSubBasinNamesByPath(name);
                    for (int i = 0; i < subList.size(); ++i) {
                        list.add((String)subList.get(i));
                    }
                    // now check the list against the list of models
                    for (int i = 0; i < basinModelNames.size(); ++i) {
                        subList = StringUtil.getSubBasinNamesByPath((String)basinModelNames.get(i));
                        for (int j = 0; j < subList.size(); ++j) {
                            String s = (String)subList.get(j);
                            for (int k = 0; k < list.size(); ++k) {
                                String s1 = (String)list.get(k);
                                // A basin still listed by a remaining model is dropped from the
                                // removal list. Only basins unique to the removed model are left.
                                if (DataUtil.getNameComparator().compare(s1, s) == 0) {
                                    list.remove(s1);
                                    break;
                                }
                            }
                        }
                    } // end of loop to eliminate basins in remaining list

                    // at this point the list contains basins that are no
                    // longer being used in this meteorology. We can safely
                    // remove these from the list of basins.
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); ++i) {
                            removeBasin((String)list.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Replace a basin model name with another one.
     * @param oldKey The old key name
     * @param newKey the new key name
     * @return <code> 1 </code> if the name was replaced; <code> 0 </code> otherwise.
     */
    public int replaceBasinModelName(String oldKey, String newKey) {
        int result = 0;
        for (String modelName : (List<String>)basinModelNames) {
            // The loop breaks right after changing the list, which avoids a
            // ConcurrentModificationException.
            if (DataUtil.getNameComparator().equals(modelName, oldKey)) {
                basinModelNames.remove(modelName);
                basinModelNames.add(newKey);
                result = 1;
                modelModified();
                break;
            }
        }
        return result;
    }

    /**
     * Purge the complete list of unused gages.
     * @return the number of gages removed
     */
    public int removeUnusedGages() {
        int count = 0;
        if (gages != null) {
            // The loop walks a copy because removeGage shrinks the gage set.
            List gageList = new ArrayList(gages.getGages());
            DssProject dss = DataManager.getTimeSeriesGageManager();
            for (int i = 0; i < gageList.size(); ++i) {
                SortableItem item =
                        (SortableItem)gageList.get(i);
                // Only gages missing from the project's precipitation gages are purged.
                if (dss.getGage(item.getName(), TimeSeriesGageType.PRECIP_GAGE) == null) {
                    gages.removeGage(item.getName());
                    ++count;
                }
            }
            return count;
        }
        return count;
    }

    /**
     * Add a basin with the given name to this model. If there is
     * an existing basin with this name, then do nothing.
     * @param name the name of the basin element to add
     * @return the newly created sub-basin; null if element not created
     */
    public synchronized Subbasin addBasin(String name) {
        // A name that matches an existing basin under the name comparator is rejected, reported
        // and returns null.
        if (containsBasin(name)) {
            ErrorProcessor.notifyError(20350,
                                       new Object[] {name},
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            return null;
        }
        Subbasin basin;
        // Construction failure is reported and returns null, leaving the lists unchanged.
        try {
            basin = new Subbasin(name, this);
        } catch (Exception e) {
            ErrorProcessor.notifyError(20351,
                                       new Object[] {name},
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);

            return null;
        }
        basins.add(basin);
        basinWrappers.add(new BasinWrapper(this, this, basin));

        // The new basin gets every current method, and each series is flagged for rebuild.
        if (precip != null) {
            basin.setPrecipitationMethod(precip);
            setPrecipDirty(true);
        }
        if (snowmelt != null) {
            basin.setSnowMethod(snowmelt);
            setSnowDirty(true);
        }
        if (evapotranspiration != null) {
            basin.setEvapotranspirationMethod(evapotranspiration);
            setEtDirty(true);
        }
        if (getShortWaveRadiation() != null) {
            basin.setRadiationMethod(getShortWaveRadiation());
            setShortWaveDirty(true);
        }
        if (getLongWaveRadiation() != null) {
            basin.setRadiationMethod(getLongWaveRadiation());
            setLongWaveDirty(true);
        }
        List list = null;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                ((MeteorologyListener)observer).basinAdded(basin);
            } catch (ClassCastException e) {
            }
        }
        return basin;
    }

    /**
     * Find a sub-basin with the given name and remove it.
     * @param name the sub-basin to remove
     * @return <code> 0 </code> if successful; <code> -1 </code> if the
     * named sub-basin was not found or could not be removed.
     */
    public int removeBasin(String name) {
        Subbasin basin = getBasin(name);
        if (basin == null) {
            return -1;
        }
        return removeBasinElement(basin);
    }

    /**
     * Remove the basin element from the list.
     * @param basin the chosen element
     * @return <code> 0 </code> if removed; <code> -1 </code> otherwise
     */
    public synchronized int removeBasinElement(Subbasin basin) {
        // Nothing happens unless the basin was actually in the list. The basin itself is not
        // released here, only its wrapper.
        if (basins.remove(basin)) {
            // mark identified series as dirty
            if (precip != null) {
                setPrecipDirty(true);
            }
            if (snowmelt != null) {
                setSnowDirty(true);
            }
            if (evapotranspiration != null) {
                setEtDirty(true);
            }
            if (getShortWaveRadiation() != null) {
                setShortWaveDirty(true);
            }
            if (getLongWaveRadiation() != null) {
                setLongWaveDirty(true);
            }

            // remove basin wrapper
            Iterator iter = basinWrappers.iterator();
            while (iter.hasNext()) {
                BasinWrapper w = (BasinWrapper)iter.next();
                if (w.getDataSet().equals(basin)) {
                    iter.remove();
                    w.unregister();
                    w = null;
                    break;
                }
            }

            List list;
            synchronized (observers) {
                list = new ArrayList(observers);
            }
            for (ModelObserver observer : (List<ModelObserver>)list) {
                try {
                    ((MeteorologyListener)observer).basinRemoved(basin);
                } catch (ClassCastException e) {
                }
            }
            return 0;
        }
        return -1;
    }

    /**
     * Change the name of the current basin.
     * <br> <code> 0 </code> - success!
     * <br> <code> -1 </code> - subbasin <code> oldName </code> not found.
     * <br> <code> -2 </code> - a sub-basin with the new name already exists.
     * @param oldName the name of the sub-basin to change
     * @param newName the new name to assign to the sub-basin
     * @return code indicating the success of the function
     */
    public synchronized int renameBasin(String oldName, String newName) {

        // check to see if the name change is permitted
        int result = 0;
        Subbasin basin = getBasin(oldName);
        if (basin == null) {
            ErrorProcessor.notifyError(20360,
                                       new Object[] {oldName, modelName},
                                       ErrorLevel.NOTE,
                                       ErrorDestination.DISPLAYLIST);
            result = -1;
        } else if (containsBasin(newName)) {
            ErrorProcessor.notifyError(20361,
                                       new Object[] {newName, modelName},
                                       ErrorLevel.NOTE,
                                       ErrorDestination.DISPLAYLIST);
            result = -2;
        }
        // The reference count picks the path. With no references the basin is renamed in place.
        // Otherwise a new basin copies the old one's settings and the old one stays.
        int referenceCount = countBasinReferences(oldName);
        if (result != -1 && result != -2) {
            if (referenceCount == 0) {
                basin.setSubbasinName(newName);

                // flag all of the methods for action
                setPrecipDirty(true);
                setEtDirty(true);
                setSnowDirty(true);
                setShortWaveDirty(true);
                setLongWaveDirty(true);

                List list;
                synchronized (observers) {
                    list = new ArrayList(observers);
                }
                for (ModelObserver observer : (List<ModelObserver>)list) {
                    try {
                        ((MeteorologyListener)observer).basinRenamed(oldName, newName);
                    } catch (ClassCastException e) {
                    }
                }
                modelModified();
            } else {
                Subbasin newBasin = new Subbasin(newName, this);
                basins.add(newBasin);
                basinWrappers.add(new BasinWrapper(this, this, newBasin));
                newBasin.setParameters(basin.getParameters());
                newBasin.setEtZoneName(basin.getEtZoneName());
                newBasin.setAirTemperatureGage(basin.getAirTemperatureGage());

                // now copy the vapor pressure parameters (if any)
                if (basin.getVaporPressureType().equals(VaporPressureCalculationType.DEW_POINT)) {
                    newBasin.setVaporPressureType(VaporPressureCalculationType.DEW_POINT);
                    newBasin.setDewPointGage(basin.getDewPointGage());
                } else if (basin.getVaporPressureType().equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
                    newBasin.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
                    newBasin.setRelativeHumidityGage(basin.getRelativeHumidityGage());
                }

                // copy each of the available methods
                if (precip != null) {
                    newBasin.setPrecipitationMethodFrom(precip, basin.getPrecipitation());
                    setPrecipDirty(true);
                }
                if (snowmelt != null) {
                    newBasin.setSnowMethodFrom(snowmelt, basin.getSnow());
                    setSnowDirty(true);
                }
                if (evapotranspiration != null) {
                    newBasin.setEvapotranspirationMethodFrom(evapotranspiration, basin.getEvapotranspiration());
                    setEtDirty(true);
                }
                if (getShortWaveRadiation() != null) {
                    newBasin.setRadiationMethodFrom(getShortWaveRadiation(), basin.getShortWaveRadiation());
                    setShortWaveDirty(true);
                }
                if (getLongWaveRadiation() != null) {
                    newBasin.setRadiationMethodFrom(getLongWaveRadiation(), basin.getLongWaveRadiation());
                    setLongWaveDirty(true);
                }
                List list;
                synchronized (observers) {
                    list = new ArrayList(observers);
                }
                for (ModelObserver observer : (List<ModelObserver>)list) {
                    try {
                        ((MeteorologyListener)observer).basinAdded(newBasin);
                    } catch (ClassCastException e) {
                    }
                }

                modelModified();
            }
        } else {
            // When the new name is taken and nothing references the old basin, the old basin is
            // removed, but -2 is still returned.
            if (result == -2) {
                if (referenceCount == 0) { // remove the basin; it is not referenced by anything else
                    removeBasinElement(basin);
                }
            }
        }
        return result;
    }

    /**
     * Adds the supplied list of basin components to this model and
     * refreshes the method series.
     * @param list the list of basin components to add.
     */
    public synchronized void setBasins(List list) {
        // Components are merged first and the series rebuilt afterwards, so each series reflects
        // the whole list.
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            syncBasinComponents((BasinComponent)list.get(i));
        }
        getPrecipSeries();
        getEtSeries();
        getSnowSeries();
        getShortWaveSeries();
        getLongWaveSeries();
    }

    private void syncBasinComponents(BasinComponent basinComponent) {
        // Components that are not sub-basins are ignored.
        if (!basinComponent.getComponentType().equals(ComponentType.SUB_BASIN)) {
            return;
        }
        Subbasin sb = getBasin(basinComponent.getName());
        if (sb == null) {
            sb = addBasin(basinComponent.getName());
        }
        sb.setParentBasin((BasinElement2)basinComponent);

        if (sb != null) {
            // Excluded sub-basins get no precipitation or snow, while evapotranspiration and
            // radiation go to every sub-basin. NONE_PRECIP is never assigned.
            if (basinComponent.getComponentType().equals(ComponentType.SUB_BASIN) &&
                        !((BasinElement2)basinComponent).isExcluded()) {
                if (sb.getPrecipitation() == null) {
                    if (precip != null && !getPrecipMethod().equals(PrecipMethod.NONE_PRECIP)) {
                        sb.setPrecipitationMethod(precip);
                        setPrecipDirty(true);
                    }
                }
                if (snowmelt != null) {
                    if (sb.getSnow() == null) {
                        sb.setSnowMethod(snowmelt);
                        setSnowDirty(true);
                    }
                }
            }
            if (evapotranspiration != null) {
                if (sb.getEvapotranspiration() == null) {
                    sb.setEvapotranspirationMethod(evapotranspiration);
                    setEtDirty(true);
                }
            }
            if (getShortWaveRadiation()  != null) {
                if (sb.getShortWaveRadiation() == null) {
                    sb.setRadiationMethod(getShortWaveRadiation());
                    setShortWaveDirty(true);
                }
            }
            if (getLongWaveRadiation() != null) {
                if (sb.getLongWaveRadiation() == null) {
                    sb.setRadiationMethod(getLongWaveRadiation());
                    setLongWaveDirty(true);
                }
            }
        }
    }

    /**
     * Find the monthly evapotranspiration curve identified by the given name.
     * If no matching basin data set exists, then <code> null </code> is
     * returned.
     * @param evapCurveName the name of the chosen data set name; the evapotranspiration
     * method for this object must be <code> MONTHLY_EVAP </code>
     * @return the matching monthly evapotranspiration curve; <code> null </code> if
     * no matching curve exists or the evapotranspiration method is not
     * <code> MONTHLY_EVAP </code>
     */
    public MonthlyEvapCurve getMonthlyEvap(String evapCurveName) {
        if (evapotranspiration == null) {
            return null;
        }
        // Listeners are told of the selection only when the named curve exists. Any other method
        // returns null.
        if (evapotranspiration.getMethod().equals(EvapotransMethod.MONTHLY_EVAP)) {
            MonthlyEvapCurve curve = ((MonthlyEvapEt2)evapotranspiration).getCurve(evapCurveName);
            if (curve != null) {
                List list;
                synchronized (observers) {
                    list = new ArrayList(observers);
                }
                for (ModelObserver observer : (List<ModelObserver>)list) {
                    try {
                        ((MeteorologyListener)observer).evapCurveSelected(evapCurveName);
                    } catch (ClassCastException e) {
                    }
                }
            }
            return curve;
        }
        return null;
    }

    /**
     * Prepare this meteorology for a run using the supplied run settings.
     * @param run the settings of the run
     */
    public void initializeFromRun(ProjectSettings2 run) {
        // The run must be stored first because applyDataSetTo below reads its data-set and variant
        // names.
        setRun(run);

        List basinList = run.getComponents();
        assignSubBasins(basinList);

        List subbasinList = findBasins(basinList);
        // Any invalid condition stops the run by throwing ModelRuntimeException after the error is
        // reported.
        int count = validateComponents(basinList);
        if (count > 0) {
            Object[] args = new Object[] {count, name()};
            ErrorProcessor.notifyError(20383,
                                       args,
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            throw new ModelRuntimeException(ErrorProcessor.getMessage(20383, args));
        }
        applyDataSetTo(basinList, getRun().getName2(), getRun().getOutputPath());
        updatePrecipGridFlags();
        HecTime t1 = run.getRunSettings().getExecutionTime();
        // Sub-basins are reinitialized only when this meteorology changed after the run was last
        // modified.
        if (t1.isDefined() && getLastModifiedTime().greaterThan(t1)) {
            for (Subbasin sb : (List<Subbasin>)subbasinList) {
                sb.initialize();
            }
        }

        // initialize the methods
        getPrecip().resetMets(subbasinList);
        // Each subbasin's snow gets a fresh handler and its evapotranspiration fresh sums.
        for (Subbasin sb : (List<Subbasin>)subbasinList) {
            if (sb.getSnow() != null) {
                sb.getSnow().initHandler();
            }
            if (sb.getEvapotranspiration() != null) {
                sb.getEvapotranspiration().createAccumulator();
            }
        }
        RadiationController shortWave = getShortWaveRadiation();
        if (shortWave != null) {
            shortWave.reset(subbasinList);
        }
        RadiationController longWave = getLongWaveRadiation();
        if (longWave != null) {
            longWave.reset(subbasinList);
        }
    }

    /**
     * The run settings associated with the current run.
     * @return the run settings
     */
    public ProjectSettings2 getRun() {
        return run;
    }

    /**
     * Set the run settings used for this run.
     * @param run the settings to assign to this model during the run
     */
    public void setRun(ProjectSettings2 run) {
        this.run = run;
    }

    /**
     * After initial data set up, the time window on the data set may
     * have changed so the data need to be updated for the activities
     * of this model.
     * @param list a list of basin components to work with
     * @param resetInitialConditions pass <code> true </code> to
     * force reinitialization of model data
     * @param variant specific information about this run
     * @return a numeric code indicating the result of
     * the computation
     */
    public int runComputation(List list, boolean resetInitialConditions,
                              SimulationVariant variant) {
        List subbasinList = findBasins(list);
        // A negative result, such as gridded snow on an included sub-basin, stops the run before
        // anything is computed.
        int count = assignRemainingBasins(list);
        if (count < 0) {
            return count;
        }

        // reinitialize the basins to run from first data.
        HecTime startTime = variant.getExecutionTime();
        if (resetInitialConditions) {
            for (Subbasin sb : (List<Subbasin>)subbasinList) {
                sb.initialize();
            }
        } else if (startTime.isDefined() && getLastModifiedTime().greaterThan(startTime)) {
            for (Subbasin sb : (List<Subbasin>)subbasinList) {
                sb.initialize();
            }
        }

        HecTime latest = getPrecip().computeTimeFromList(subbasinList);
        // When execution starts after the latest precipitation time, the stored results already
        // cover the run, so no computation is done; with no precipitation time known (a depth-area
        // point's storm) the precipitation is computed.
        if (startTime.isDefined() && latest.isDefined() && startTime.greaterThan(latest)) {
            return count; // do not compute my data; we already have the results
        }
        if (usesGriddedData()) {
            List conversionList = new ArrayList();
            // Gridded conversion covers only sub-basins that are not excluded.
            for (BasinComponent comp : (List<BasinComponent>)list) {
                if (comp instanceof BasinElement2) {
                    BasinElement2 be = (BasinElement2)comp;
                    if (!be.isExcluded()) {
                        conversionList.add(be);
                    }
                }
            }
            if (conversionList.size() > 0) {
                // compute the gridded data for the sub-basins that are not excluded
                count = computeTimeSteps(findBasins(conversionList));
                if (count < 0) { // not OK!
                    return count;
                }
            }
        }
        String defaultFile = variant.getOutputFPart();
        ComponentSettings controller = getComputeControl();
        for (Subbasin sb : (List<Subbasin>)subbasinList) {
            sb.setProjectSettings(controller);
            sb.getPrecipitation().storeIndex();
        }

        // The returned code comes from the precipitation amount computation.
        count = getPrecip().computeAmount(subbasinList, defaultFile);
        return count;
    }

    /**
     * Gets the latest last modified date among the sub-basins.
     * @param list a list of Subbasin objects
     * @return the latest component last modified date
     */
    private HecTime latestBasinComponentTime(List list) {

        HecTime time = new HecTime();
        for (Subbasin basin : (List<Subbasin>)list) {
            // find the lastestTime
            HecTime test = basin.getLastModifiedTime();
            if (test.isDefined()) {
                if (!time.isDefined()) {
                    time.set(test);
                } else if (test.greaterThan(time)) {
                    time.set(test);
                }
            }
        }
        return time;
    }

    /**
     * Gets the latest end time among the sub-basins.
     * @param list a list of Subbasin objects
     * @return the latest dependent time
     */
    private HecTime latestBasinDependentTime(List list) {

        HecTime time = new HecTime();
        for (Subbasin basin : (List<Subbasin>)list) {
            // find the latest time
            HecTime test = basin.getEndTime();
            if (test.isDefined()) {
                if (!time.isDefined()) {
                    time.set(test);
                } else if (test.greaterThan(time)) {
                    time.set(test);
                }
            }
        }
        return time;
    }

    /**
     * Retrieve the latest dependent time of the chosen methods.
     * @return the latest dependent time; undefined if none is known
     */
    private HecTime getLastDependentTime() {
        HecTime time = new HecTime();
        // each of the elements have a latest date reference.
        if (precip != null) {
            HecTime test = precip.computeDataTime();
            if (test.isDefined()) {
                if (!time.isDefined()) {
                    time.set(test);
                } else if (test.greaterThan(time)) {
                    time.set(test);
                }
            }
        }
        if (evapotranspiration != null) {
            HecTime test = evapotranspiration.computeDataTime();
            if (test.isDefined()) {
                if (!time.isDefined()) {
                    time.set(test);
                } else if (test.greaterThan(time)) {
                    time.set(test);
                }
            }
        }
        if (snowmelt != null) {
            HecTime test = snowmelt.computeDataTime();
            if (test.isDefined()) {
                if (!time.isDefined()) {
                    time.set(test);
                } else if (test.greaterThan(time)) {
                    time.set(test);
                }
            }
        }
        if (shortWaveRadiation != null) {
            HecTime test = shortWaveRadiation.computeDataTime();
            if (test.isDefined()) {
                if (!time.isDefined()) {
                    time.set(test);
                } else if (test.greaterThan(time)) {
                    time.set(test);
                }
            }
        }
        if (longWaveRadiation != null) {
            HecTime test = longWaveRadiation.computeDataTime();
            if (test.isDefined()) {
                if (!time.isDefined()) {
                    time.set(test);
                } else if (test.greaterThan(time)) {
                    time.set(test);
                }
            }
        }
        return time;
    }

    /**
     * Retrieve the latest modification time of the chosen methods.
     * @return the last modified time; undefined if none is known
     */
    private HecTime getLastComponentTime() {
        HecTime time = new HecTime();
        // The latest defined time among the method controllers wins. Undefined times are skipped.
        if (precip != null && precip.getLastComponentTime().isDefined()) {
            time.set(precip.getLastComponentTime());
        }
        if (evapotranspiration != null && evapotranspiration.getLastComponentTime().isDefined()) {
            if (!time.isDefined()) {
                time.set(evapotranspiration.getLastComponentTime());
            } else if (time.lessThan(evapotranspiration.getLastComponentTime())) {
                time.set(evapotranspiration.getLastComponentTime());
            }
        }
        if (snowmelt != null && snowmelt.getLastComponentTime().isDefined()) {
            if (!time.isDefined()) {
                time.set(snowmelt.getLastComponentTime());
            } else if (time.lessThan(snowmelt.getLastComponentTime())) {
                time.set(snowmelt.getLastComponentTime());
            }
        }

        if (shortWaveRadiation != null && shortWaveRadiation.getLastComponentTime().isDefined()) {
            if (!time.isDefined()) {
                time.set(shortWaveRadiation.getLastComponentTime());
            } else if (time.lessThan(shortWaveRadiation.getLastComponentTime())) {
                time.set(shortWaveRadiation.getLastComponentTime());
            }
        }

        if (longWaveRadiation != null && longWaveRadiation.getLastComponentTime().isDefined()) {
            if (!time.isDefined()) {
                time.set(longWaveRadiation.getLastComponentTime());
            } else if (time.lessThan(longWaveRadiation.getLastComponentTime())) {
                time.set(longWaveRadiation.getLastComponentTime());
            }
        }

        return time;
    }

    /**
     * Compute values from the simulation start to the simulation end using the
     * supplied time step.
     * @param list the list of basins to consider
     * @return a numeric code indicating the success of the conversion
     */
    public int computeTimeSteps(List list) {
        int result = 0;

        // Grid bounds are computed once per object. A negative code stops here.
        int count = computeGridBounds(list);
        if (count < 0) { // not OK
            return count;
        }

        getPrecip().resetMets(list);

        // we have to compute precipitation for each internal time step
        // of the computation given this initial date and the ending date.
        ProjectSettings2 run = getRun();
        HecTime initialTime = run.getStartTime();
        HecTime finalTime = run.getEndTime();
        int minutesPer = run.getTimeStep();
        // The first computed step is one step after the start, and the end is included. For
        // example, a 00:00 start, 60-minute steps and a 03:00 end compute 01:00, 02:00 and 03:00.
        HecTime currentTime = new HecTime(initialTime);
        currentTime.addMinutes(minutesPer);

        int step = 0;
        while (currentTime.lessThanEqualTo(finalTime)) {
            // current time
            result = computePrecipGrids(list, currentTime, minutesPer);
            if (result < 0) {
                return result;
            }
            // The step counter advances only for gridded precipitation, and only then is compute
            // control moved forward, so compute control must be set in that case.
            if (getPrecipMethod().isGridded()) {
                ++step;
                result = getPrecip().computeSteps(list, step, currentTime, minutesPer);
                if (result < 0) {
                    return result;
                }
                getComputeControl().incrementFirstStage();
            }
            endElementCompute(currentTime.dateAndTime());
            currentTime.addMinutes(minutesPer);
            Thread.yield(); // give other threads a chance
        }
        // Finalization runs only when the last step returned 0.
        if (result == 0) { // finalize
            getPrecip().finishMets(list);
        }
        return result;
    }

    /**
     * Determine whether any of the chosen methods uses gridded data.
     * @return <code> true </code> if a gridded method is used;
     * <code>false</code> otherwise
     */
    public boolean usesGriddedData() {
        // Snow is not checked here. Only precipitation, radiation and evapotranspiration decide.
        if (getPrecipMethod().isGridded()) {
            return true;
        }
        if (getLongWaveMethod().isGridded()) {
            return true;
        }
        if (getShortWaveMethod().isGridded()) {
            return true;
        }
        if (getEvapotranspirationMethod().isGridded()) {
            return true;
        }
        return false;
    }

    /**
     * Pass the missing data flag to the precipitation method or its gages.
     */
    public void updatePrecipGridFlags() {
        AbstractPrecip precip = getPrecip();
        // Gridded precipitation sets the grid cells' missing-data mode from the flag; the
        // gage-based methods read missing values as their gages give them.
        if (precip.getMethod().equals(PrecipMethod.GRIDDED_PRECIP)) {
            ((GriddedPrecip)precip).updateDataSourceFlag(true);
        }
    }

    /**
     * Include excluded sub-basins when assigning precipitation.
     * @param value pass <code> true </code> to include all basins;
     * <Code> false </code> to include just the sub-basins that are
     * not excluded
     */
    public void setIncludeAllBasins(boolean value) {
        includeAllBasins = value;
    }

    /**
     * Determine whether excluded sub-basins are included when assigning
     * precipitation.
     * @return <code> true </code> if all basins are included;
     * <code> false </code> otherwise.
     */
    public boolean isIncludeAllBasins() {
        return includeAllBasins;
    }


    /**
     * Set the path to the gridded precipitation input file.
     * @param griddedPrecipFile the name of the incoming file
     */
    public void setGriddedPrecipFile(String griddedPrecipFile) {
        // The file name is always stored, but it is forwarded only when precipitation is gridded.
        // Precipitation must be set.
        this.griddedPrecipFile = griddedPrecipFile;
        if (precip.getMethod().equals(PrecipMethod.GRIDDED_PRECIP)) {
            ((GriddedPrecip)precip).setDssFileName(griddedPrecipFile);
        }
    }

    /**
     * Retrieve a reference to the file holding gridded precipitation data.
     * @return the un-resolved path to the incoming file
     */
    public String getGriddedPrecipFile() {
        return griddedPrecipFile;
    }

    /**
     * Collect all of the data set references from this meteorology.
     * @return a collection of data sets used by nested components
     */
    public DataCollection getModelDataSet() {
        DataCollection dataCollection = new DataCollection();
        if (precip != null) {
            precip.applyDataSet(dataCollection);
        }
        if (evapotranspiration != null) {
            evapotranspiration.collectData(dataCollection);
        }
        if (snowmelt != null) {
            snowmelt.collectData(dataCollection);
        }
        if (shortWaveRadiation != null) {
            shortWaveRadiation.addDataReferences(dataCollection);
        }
        if (longWaveRadiation != null) {
            longWaveRadiation.addDataReferences(dataCollection);
        }
        return dataCollection;
    }

    /**
     * Check all required components to ensure that valid data is
     * supplied to the basins for which we have responsibility.
     * <br> We assume that the basin assignments are current prior to
     * asking for gage data to be checked.
     * @param basinList the list of basins to check
     * @return the number of invalid conditions found
     */
    public int validateComponents(List basinList) {
        int count = 0;

        // find sub-basins from basin list
        List subBasins = findBasins(basinList);

        // each of the methods can create a missing data
        for (Subbasin sb : (List<Subbasin>)subBasins) {
            count += sb.validateGages();
        }
        // Precipitation is validated unconditionally, so it must be set. Snow contributes its
        // band-value sum.
        count += precip.sumCount(subBasins);
        if (snowmelt != null) {
            count += snowmelt.sumBandValues(subBasins);
        }
        if (evapotranspiration != null) {
            count += evapotranspiration.validateComponents(subBasins);
        }
        if (shortWaveRadiation != null) {
            count += shortWaveRadiation.totalCount(subBasins);
        }
        if (longWaveRadiation != null) {
            count += longWaveRadiation.totalCount(subBasins);
        }

        // check for compatibility among methods
        if (evapotranspiration != null) {
            if (evapotranspiration.getMethod().equals(EvapotransMethod.GRIDDED_PENMAN_MONTEITH)) {
                // check for valid short-wave radiation parameters
                if (shortWaveRadiation != null && !shortWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    if (!shortWaveRadiation.getMethod().isGridded()) {
                        ++count;
                        ErrorProcessor.notifyError(20373, null,
                                                   ErrorLevel.ERROR,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                } else {
                    ++count;
                    ErrorProcessor.notifyError(20369, null,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                }
                // check for valid long-wave radiation parameters
                if (longWaveRadiation != null && !longWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    if (!longWaveRadiation.getMethod().isGridded()) {
                        ++count;
                        ErrorProcessor.notifyError(20374, null,
                                                   ErrorLevel.ERROR,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                } else {
                    ++count;
                    ErrorProcessor.notifyError(20370, null,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                }
            } else if (evapotranspiration.getMethod().equals(EvapotransMethod.PENMAN_MONTEITH)) {
                if (shortWaveRadiation != null && !shortWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    if (shortWaveRadiation.getMethod().isGridded()) {
                        ++count;
                        ErrorProcessor.notifyError(20375, null,
                                                   ErrorLevel.ERROR,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                } else {
                    ++count;
                    ErrorProcessor.notifyError(20369, null,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                }
                if (longWaveRadiation != null && !longWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    if (longWaveRadiation.getMethod().isGridded()) {
                        ++count;
                        ErrorProcessor.notifyError(20376, null,
                                                   ErrorLevel.ERROR,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                } else {
                    ++count;
                    ErrorProcessor.notifyError(20370, null,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                }
            } else if (evapotranspiration.getMethod().equals(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR)) {
                if (shortWaveRadiation != null && !shortWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    if (!shortWaveRadiation.getMethod().isGridded()) {
                        ++count;
                        ErrorProcessor.notifyError(20373, null,
                                                   ErrorLevel.ERROR,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                } else {
                    ++count;
                    ErrorProcessor.notifyError(20369, null,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                }
            } else if (evapotranspiration.getMethod().equals(EvapotransMethod.PRIESTLEY_TAYLOR)) {
                if (shortWaveRadiation != null && !shortWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    if (shortWaveRadiation.getMethod().isGridded()) {
                        ++count;
                        ErrorProcessor.notifyError(20375, null,
                                                   ErrorLevel.ERROR,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                } else {
                    ++count;
                    ErrorProcessor.notifyError(20369, null,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                }
            }
        }
        if (snowmelt != null) {
            if (snowmelt.getMethod().equals(SnowMethod.GRIDDED_ENERGY_BUDGET)) {
                // check for valid short-wave radiation parameters
                if (shortWaveRadiation != null && !shortWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    if (!shortWaveRadiation.getMethod().isGridded()) {
                        ++count;
                        ErrorProcessor.notifyError(20377, null,
                                                   ErrorLevel.ERROR,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                } else {
                    ++count;
                    ErrorProcessor.notifyError(20371, null,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                }
                // check for valid long-wave radiation parameters
                if (longWaveRadiation != null && !longWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    if (!longWaveRadiation.getMethod().isGridded()) {
                        ++count;
                        ErrorProcessor.notifyError(20378, null,
                                                   ErrorLevel.ERROR,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                } else {
                    ++count;
                    ErrorProcessor.notifyError(20372, null,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                }
            } else if (snowmelt.getMethod().equals(SnowMethod.ENERGY_BUDGET)) {
                if (shortWaveRadiation != null && !shortWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    if (shortWaveRadiation.getMethod().isGridded()) {
                        ++count;
                        ErrorProcessor.notifyError(20379, null,
                                                   ErrorLevel.ERROR,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                } else {
                    ++count;
                    ErrorProcessor.notifyError(20371, null,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                }
                if (longWaveRadiation != null && !longWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    if (longWaveRadiation.getMethod().isGridded()) {
                        ++count;
                        ErrorProcessor.notifyError(20380, null,
                                                   ErrorLevel.ERROR,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                } else {
                    ++count;
                    ErrorProcessor.notifyError(20372, null,
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                }

            }
        }


        // A success note is posted only when no problems were found.
        if (count == 0) {
            ErrorProcessor.notifyError(20364,
                                       new Object[] {name()},
                                       ErrorLevel.NOTE,
                                       ErrorDestination.DISPLAYLIST);
        }
        return count;
    }

    /**
     * Save the contents of this class to the named file. Do not add the
     * file to the project.
     * @param filePath the file path for the file
     * @return <code> 0 </code> if the save operation was successful or
     * saving is not permitted; <code> -1 </code> otherwise
     */
    public synchronized int saveToFile(String filePath) {
        // A model without precipitation cannot be saved and returns -1. A save that is not
        // permitted returns 0 after a warning.
        if (precip == null) {
            return -1;
        }

        // Basins are synchronized with the project before writing, so dropped sub-basins are not
        // saved.
        syncBasins();

        // check for limits
        if (!savePermitted()) {
            ErrorProcessor.notifyError(10215,
                                       null,
                                       ErrorLevel.WARNING,
                                       ErrorDestination.DISPLAYLIST);

            return 0;
        }

        // assign saved name
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // nothing we can do
            }
        }
        if (!file.canWrite()) {
            ErrorProcessor.notifyError(20359,
                                       new Object[] {filePath},
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);

            return -1;
        }
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(filePath));

            // Write out all information. Methods know how to write themselves.
            writer.println(new StringBuilder("Meteorology: ").
                           append(modelName).
                           toString());
            if (description != null && description.length() > 0) {
                writer.println(new StringBuilder("     Description: ").
                               append(description).
                               toString());
            }
            super.saveValues(writer);
            writer.println(new StringBuilder("     Version: ").
                           append(AppVersion.getVersionString(3)).
                           toString());
            // Code 2 writes Metric, and every other code writes English.
            if (unitSystem == 2) {
                writer.println("     Unit System: Metric");
            } else {
                writer.println("     Unit System: English");
            }
            if (missingDataToDefault) {
                writer.println("     Set Missing Data to Default: Yes");
            } else {
                writer.println("     Set Missing Data to Default: No");
            }
            writer.println(new StringBuilder("     Precipitation Method: ").
                           append(precip.getMethodName()).
                           toString());

            if (shortWaveRadiation != null) {
                writer.println(new StringBuilder("     Short-Wave Radiation Method: ").
                    append(shortWaveRadiation.getMethod().toString()).
                    toString());
            }
            if (longWaveRadiation != null) {
                writer.println(new StringBuilder("     Long-Wave Radiation Method: ").
                    append(longWaveRadiation.getMethod().toString()).
                    toString());
            }
            if (snowmelt != null) {
                writer.println(new StringBuilder("     Snowmelt Method: ").
                               append(snowmelt.getMethod().toString()).
                               toString());
            }
            if (evapotranspiration != null) {
                writer.println(new StringBuilder("     Evapotranspiration Method: ").
                               append(evapotranspiration.getMethod().toString()).
                               toString());
            }
            if (allowEtWithPrecip) {
                writer.println("     Allow ET with Precip: Yes");
            }
            if (basinModelNames.size() > 0) {
                for (String modelName : (List<String>)basinModelNames) {
                    writer.println(new StringBuilder("     Use Basin Model: ").
                                   append(modelName).
                                   toString());
                }
            }
            writer.println("End:");

            // The series are refreshed so that every basin has its methods assigned before the
            // basin reports are written.
            getPrecipSeries();
            getEtSeries();
            getSnowSeries();
            getShortWaveSeries();
            getLongWaveSeries();

            // Gages are written only for weighted and inverse-distance precipitation, not for
            // specified average.
            if (usesGageWeighting()) {
                if (gages.printGages(writer) != 0) {
                    ErrorProcessor.notifyError(20352,
                                               new Object[] {filePath},
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                    return -1;
                }

            }
            if (precip != null) {
                if (precip.writeParameters(writer) != 0) {
                    ErrorProcessor.notifyError(20353,
                                               new Object[] {filePath},
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                    return -1;
                }
            }
            if (shortWaveRadiation != null) {
                if (shortWaveRadiation.writeParams(writer) != 0) {
                    ErrorProcessor.notifyError(20365,
                                               new Object[] {filePath},
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                    return -1;
                }

            }
            if (longWaveRadiation != null) {
                if (longWaveRadiation.writeParams(writer) != 0) {
                    ErrorProcessor.notifyError(20365,
                                               new Object[] {filePath},
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                    return -1;
                }

            }
            if (snowmelt != null) {
                if (snowmelt.writeReport(writer) != 0) {
                    ErrorProcessor.notifyError(20354,
                                               new Object[] {filePath},
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                    return -1;
                }
            }
            // The evapotranspiration write result is not checked.
            if (evapotranspiration != null) {
                evapotranspiration.write(writer);
            }
            for (Subbasin b : (List<Subbasin>)basins) {
                if (b.writeReport(writer) != 0) {
                    ErrorProcessor.notifyError(20356,
                                               new Object[] {filePath},
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);
                    return -1;
                }
            }
        } catch (IOException e) {
            ErrorProcessor.notifyError(20357,
                                       new Object[] {filePath},
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);

            return -1;
        } finally {
            // The finally block closes the writer on the early error returns as well.
            if (writer != null) {
                writer.close();
            }
        }
        return 0;
    }

    /**
     * Helper method to let all interested listeners know that
     * computations have ended.
     * @param timeString the time for the current computation
     */
    @Override
    public void endElementCompute(String timeString) {
        List list = null;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                observer.computeEnded();
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Helper method called when ET with precip has changed.
     */
    private void notifyAllowEtChanged() {
        List list = null;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                ((MeteorologyListener)observer).allowEtChanged(allowEtWithPrecip);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Helper method called when the missing data has changed.
     */
    private void notifyMissingDataChanged() {
        modelModified();
        List list = null;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                ((MeteorologyListener)observer).missingDataChanged(missingDataToDefault);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Helper method called when the short-wave radiation has changed.
     */
    private void notifyShortWaveChanged(RadiationMethod method) {
        List list = null;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                ((MeteorologyListener)observer).shortWaveRadiationChanged(method);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Helper method called when the long-wave radiation has changed.
     */
    private void notifyLongWaveChanged(RadiationMethod method) {
        List list = null;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                ((MeteorologyListener)observer).longWaveRadiationChanged(method);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Called when new data is set up in a method providing information to
     * the basin.
     * @param basin the chosen basin
     * @param methodName the name of the method that implements the basin
     */
    public void notifyBasinSet(Subbasin basin, String methodName) {
        List list = null;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                ((MeteorologyListener)observer).basinSet(basin, methodName);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Called when new data is cleared in a method providing information to
     * the basin.
     * @param basin the chosen basin
     * @param methodName the name of the method that implements the basin
     */
    public void notifyBasinUnset(Subbasin basin, String methodName) {
        List list = null;
        synchronized (observers) {
            list = new ArrayList(observers);
        }
        for (ModelObserver observer : (List<ModelObserver>)list) {
            try {
                ((MeteorologyListener)observer).basinUnset(basin, methodName);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Helper method to decide whether the gages have to be written.
     * @return <code> true </code> if the current precipitation uses
     * gage weighting; <code> false </code> otherwise.
     */
    private boolean usesGageWeighting() {
        // Unlike usesGagedPrecip, specified average is not included.
        boolean result = false;
        if (getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES)) {
            result = true;
        } else if (getPrecipMethod().equals(PrecipMethod.INVERSE_DISTANCE)) {
            result = true;
        }
        return result;
    }


    /**
     * Determine whether the named sub-basin is held by this meteorology.
     * @param name the sub-basin to check
     * @return <code> true </code> if a sub-basin with this name exists;
     * <code>false</code> otherwise.
     */
    private synchronized boolean containsBasin(String name) {
        for (Subbasin basin : (List<Subbasin>)basins) {
            if (DataUtil.getNameComparator().compare(name, basin.getName()) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Allocate the basins to be included in this simulation.
     * @param list a list of basin components
     * @return <code> 0 </code> if all of the data determined OK;
     * <code> -1 </code> otherwise.
     */
    public synchronized int assignSubBasins(List list) {

        // first clear the current collections
        precipSeries.clear();
        // The radiation series are cleared through their getters, which may rebuild a dirty list
        // first and then clear it.
        snowSeries.clear();
        etSeries.clear();
        getShortWaveSeries().clear();
        getLongWaveSeries().clear();

        int size = list.size();
        for (int i = 0; i < size; ++i) {
            BasinComponent comp = (BasinComponent)list.get(i);
            if (comp.getComponentType().equals(ComponentType.SUB_BASIN)) {
                Subbasin basin = null;
                for (Subbasin b : (List<Subbasin>)basins) {
                    if (DataUtil.getNameComparator().compare(comp.getName(), b.getName()) == 0) {
                        basin = b;
                        break;
                    }
                }
                // Components with no matching sub-basin are skipped. The series are filled only
                // from the components in this list.
                if (basin != null) {
                    basin.setParentBasin((BasinElement2)comp);
                    basin.setParameters(comp.getArea());
                    if (comp.getComponentType().equals(ComponentType.SUB_BASIN)) {
                        if (includeAllBasins ||
                                    !((BasinElement2)comp).isExcluded()) {
                            if (basin.getPrecipitation() == null) {
                                if (precip != null) {
                                    basin.setPrecipitationMethod(precip);
                                    setPrecipDirty(true);
                                }
                            }
                            if (basin.getPrecipitation() != null) {
                                precipSeries.add(basin.getPrecipitation());
                            }
                        }
                    }
                    if (comp.getComponentType().equals(ComponentType.SUB_BASIN)) {
                        if (snowmelt != null) {
                            // Gridded snow is accepted only for included sub-basins, as the
                            // gridded data are computed for them. On an excluded one it is
                            // reported and returns -1, leaving the series partly filled.
                            if (!snowmelt.getMethod().isGridded() || !((BasinElement2)comp).isExcluded()) {
                                if (basin.getSnow() == null) {
                                    basin.setSnowMethod(snowmelt);
                                    setSnowDirty(true);
                                }
                                if (basin.getSnow() != null) {
                                    snowSeries.add(basin.getSnow());
                                }
                            } else {
                                ErrorProcessor.notifyError(20362,
                                                           new Object[] {snowmelt.getMethod().getDisplayString(),
                                                                         comp.getName()},
                                                           ErrorLevel.ERROR,
                                                           ErrorDestination.DISPLAYLIST);

                                return -1;
                            }
                        }
                        if (evapotranspiration != null) {
                            if (basin.getEvapotranspiration() == null) {
                                basin.setEvapotranspirationMethod(evapotranspiration);
                                setEtDirty(true);
                            }
                            if (basin.getEvapotranspiration() != null) {
                                etSeries.add(basin.getEvapotranspiration());
                            }
                        }
                        if (getShortWaveRadiation() != null) {
                            if (basin.getShortWaveRadiation() == null) {
                                basin.setRadiationMethod(getShortWaveRadiation());
                                setShortWaveDirty(true);
                            }
                            if (basin.getShortWaveRadiation() != null) {
                                shortWaveSeries.add(basin.getShortWaveRadiation());
                            }
                        }
                        if (getLongWaveRadiation() != null) {
                            if (basin.getLongWaveRadiation() == null) {
                                basin.setRadiationMethod(getLongWaveRadiation());
                                setLongWaveDirty(true);
                            }
                            if (basin.getLongWaveRadiation() != null) {
                                longWaveSeries.add(basin.getLongWaveRadiation());
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Assigns all of the methods of the current type to sub-basins in
     * this list without method representations. Sub-basins that already
     * have methods are ignored.
     * @param list a list of basin components
     * @return <code> 0 </code> if all of the data determined OK;
     * <code> -1 </code> otherwise.
     */
    public synchronized int assignRemainingBasins(List list) {
        int result = 0;

        for (BasinComponent comp : (List<BasinComponent>)list) {
            if (!comp.getComponentType().equals(ComponentType.SUB_BASIN)) {
                continue; // skip this one
            }
            BasinElement2 b = (BasinElement2)comp;

            // find the basin
            Subbasin basin = getBasin(b.getName());

            // If we are to include all basins,.... then OK
            if (includeAllBasins || !b.isExcluded()) {
                // getBasin can return null for a name that is not held, so every listed sub-basin
                // must already exist.
                if (basin.getPrecipitation() == null) {
                    if (getPrecip() != null) {
                        basin.setPrecipitationMethod(getPrecip());
                        setPrecipDirty(true);
                    }
                }
            }

            // find a snow method
            if (snowmelt != null) {
                // Gridded snow on an excluded sub-basin is reported and stops with -1.
                if (getSnowMethod().isGridded() && b.isExcluded()) {
                    ErrorProcessor.notifyError(20362,
                                               new Object[] {getSnowMethod().getDisplayString(),
                                                             comp.getName()},
                                               ErrorLevel.ERROR,
                                               ErrorDestination.DISPLAYLIST);

                    return -1;
                }
            }
            if (snowmelt != null) {
                if (basin.getSnow() == null) {
                    basin.setSnowMethod(getSnowmelt());
                    setSnowDirty(true);
                }
            }
            if (getEvapotranspiration() != null) {
                if (basin.getEvapotranspiration() == null) {
                    basin.setEvapotranspirationMethod(getEvapotranspiration());
                    setEtDirty(true);
                }
            }
            if (getShortWaveRadiation() != null) {
                if (basin.getShortWaveRadiation() == null) {
                    basin.setRadiationMethod(getShortWaveRadiation());
                    setShortWaveDirty(true);
                }
            }
            if (getLongWaveRadiation() != null) {
                if (basin.getLongWaveRadiation() == null) {
                    basin.setRadiationMethod(getLongWaveRadiation());
                    setLongWaveDirty(true);
                }
            }
        }
        return result;
    }

    /**
     * Replace a gage with another gage of the same type.
     * @param oldName the old gage name
     * @param newName the new gage name
     * @param gageType the type of gage to replace
     * @return the number of references replaced
     */
    public int replaceGage(String oldName, String newName, TimeSeriesGageType gageType) {
        int count = 0;
        // The gage set holds only precipitation gages, so other types are renamed only inside the
        // sub-basins.
        if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
            if (gages != null) {
                count += gages.renameGage(oldName, newName);
            }
        }
        // get the sub-basins used by this meteorology
        List basinList = copyBasins();

        // have each of the sub-basins for this meteorology do detailed replacements
        for (Subbasin b : (List<Subbasin>)basinList) {
            count += b.renameGageByType(oldName, newName, gageType);
        }
        return count;
    }

    /**
     * Remove a gage reference from this meteorology.
     * @param gageName the gage name to remove
     * @param gageType the type of the gage
     * @return the number of entities that had their settings changed
     */
    public int removeGage(String gageName, TimeSeriesGageType gageType) {
        int count = 0;
        if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
            if (gages != null) {
                count += gages.removeGage(gageName);
            }
        }
        // get the sub-basins used by this meteorology
        List basinList = copyBasins();

        // send the message through each methods of the sub-basins
        for (Subbasin b : (List<Subbasin>)basinList) {
            count += b.clearGage(gageName, gageType);
        }
        return count;
    }

    /**
     * Replace the old data reference in the paired data reference
     * instances with the new one.
     * @param oldName the old data reference
     * @param newName the new data reference
     * @param pairedDataType the reference type
     * @return the number of paired data entities that have been replaced with the
     * new name
     */
    public int replacePairedData(String oldName, String newName, PairedDataType pairedDataType) {
        int replaceCount = 0;
        // Both precipitation and snow must be set for this call.
        replaceCount += getPrecip().replacePairedData(oldName, newName, pairedDataType);
        replaceCount += getSnowmelt().replacePairedData(oldName, newName, pairedDataType);
        return replaceCount;
    }

    /**
     * Remove the selected reference from this meteorology.
     * @param datasetName the name of the dataset reference to remove
     * @param pairedDataType the class of the data reference to remove
     * @return the number of paired data sets that are replaced
     */
    public int removePairedData(String datasetName, PairedDataType pairedDataType) {
        int count = 0;
        // Removing a reference means replacing it with an empty name.
        count += getPrecip().replacePairedData(datasetName, "", pairedDataType);
        count += getSnowmelt().replacePairedData(datasetName, "", pairedDataType);
        return count;
    }

    /**
     * Replace the old parameter grid in the parameter grid references with the
     * new one.
     * @param oldDataRef the old data reference name
     * @param newDataRef the new data reference name
     * @param parameterGridType the changed data type
     * @return the number of changes made in swapping the data name
     */
    public int replaceParameterGrid(String oldDataRef, String newDataRef, ParameterGridType parameterGridType) {
        int replaceCount = 0;
        // All five method controllers must be set for this call.
        replaceCount += getPrecip().replaceParameterGrid(oldDataRef, newDataRef, parameterGridType);
        replaceCount += getEvapotranspiration().replaceParameterGrid(oldDataRef, newDataRef, parameterGridType);
        replaceCount += getSnowmelt().replaceParameterGrid(oldDataRef, newDataRef, parameterGridType);
        replaceCount += getLongWaveRadiation().replaceParameterGrid(oldDataRef, newDataRef, parameterGridType);
        replaceCount += getShortWaveRadiation().replaceParameterGrid(oldDataRef, newDataRef, parameterGridType);
        return replaceCount;
    }

    /**
     * Remove the named parameter grid reference from all methods.
     * @param datasetName the name of the dataset reference to remove
     * @param parameterGridType the class of the data reference to remove
     * @return number of parameter grid references that are replaced
     */
    public int removeParameterGrid(String datasetName, ParameterGridType parameterGridType) {
        int count = 0;
        count += getPrecip().replaceParameterGrid(datasetName, "", parameterGridType);
        count += getEvapotranspiration().replaceParameterGrid(datasetName, "", parameterGridType);
        count += getSnowmelt().replaceParameterGrid(datasetName, "", parameterGridType);
        count += getLongWaveRadiation().replaceParameterGrid(datasetName, "", parameterGridType);
        count += getShortWaveRadiation().replaceParameterGrid(datasetName, "", parameterGridType);
        return count;
    }

    /**
     * Check the current project basins to see if the named
     * sub-basin is used by another object.
     * @param subBasinName the sub-basin to check
     * @return the number of references found
     */
    private int countBasinReferences(String subBasinName) {
        int count = 0;

        // find the sub-basin names of each project basin
        List basinProxyList = DataManager.getProject().getBasinProxyList();
        for (int i = 0; i < basinProxyList.size(); ++i) {
            Basin2 basin = (Basin2)basinProxyList.get(i);
            List list = StringUtil.getSubBasinNamesByPath(basin.getFileName());
            for (int j = 0; j < list.size(); ++j) {
                String s = (String)list.get(j);
                // Each project basin is counted at most once, even when it names the sub-basin
                // more than once.
                if (DataUtil.getNameComparator().compare(s, subBasinName) == 0) {
                    ++count;
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Set up the link between this meteorology and the basins of the
     * current project.
     */
    private void rebuildBasinLinks() {
        // release previously allocated links
        if (basinLinks.size() > 0) {
            for (BasinLinkRef link : (List<BasinLinkRef>)basinLinks) {
                link.detach();
            }
            basinLinks.clear();
        }

        // release previously allocated proxies
        if (basinProxies.size() > 0) {
            for (BasinProxy proxy : (List<BasinProxy>)basinProxies) {
                proxy.detach();
            }
            basinProxies.clear();
        }

        Project project = DataManager.getProject();
        if (project != null) {
            List list = project.getBasinProxyList();
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                addBasinProxy((Basin2)list.get(i));
            }
        }
    }

    /**
     * Add a basin proxy for the given basin; a basin link is also
     * added when the basin is a sub-basin.
     * @param basin the basin to add
     */
    protected void addBasinProxy(Basin2 basin) {
        BasinProxy proxy = new BasinProxy(this, this, basin);
        basinProxies.add(proxy);

        // Every basin gets a proxy, and only sub-basin entries also get a link to their basin
        // model.
        if (basin.isOpen()) {
            addBasinLink(basin);
        }
    }

    /**
     * Find a proxy with the given name and remove it.
     * @param basinName the basin to remove
     */
    protected void removeBasinProxy(String basinName) {
        BasinProxy proxy = null;
        // The loop clears proxy on each miss, so proxy stays null when no name matches.
        for (Object p : basinProxies) {
            proxy = (BasinProxy)p;
            if (DataUtil.getNameComparator().equals(proxy.getBasinName(), basinName)) {
                break;
            }
            proxy = null;
        }
        if (proxy != null) {
            basinProxies.remove(proxy);
            proxy.detach();
        }

        // remove any subbasin reference
        removeBasinLink(basinName);
    }

    /**
     * Create a link to the basin model of the given basin.
     * @param basin the basin to add
     */
    protected void addBasinLink(Basin2 basin) {
        BasinModel basinModel = basin.getModel();
        BasinLinkRef link = new BasinLinkRef(this, this, basinModel);
        synchronized (basinLinks) {
            basinLinks.add(link);
        }
        basinModel = null;
        // The basin is released once the link to its model has been created.
        basin.release();
    }

    /**
     * Remove the link with the given name.
     * @param basinName the basin to remove
     */
    protected void removeBasinLink(String basinName) {
        BasinLinkRef link = null;
        synchronized (basinLinks) {
            for (Object p : basinLinks) {
                link = (BasinLinkRef)p;
                if (DataUtil.getNameComparator().equals(link.getModelName(), basinName)) {
                    break;
                }
                link = null;
            }
            if (link != null) {
                basinLinks.remove(link);
                link.detach();
            }
        }
    }

    /**
     * Set the flag to indicate whether precip has been changed.
     * @param value the value to use
     */
    private void setPrecipDirty(boolean value) {
        precipDirty = value;
    }

    /**
     * Set the flag to indicate whether snowmelt method has been changed.
     * @param value the value to use
     */
    private void setSnowDirty(boolean value) {
        snowDirty = value;
    }

    /**
     * Set the flag to indicate whether ET method has been changed.
     * @param value the value to use
     */
    private void setEtDirty(boolean value) {
        etDirty = value;
    }

    /**
     * Set the flag to indicate whether short wave method has been changed.
     * @param value the value to use
     */
    private void setShortWaveDirty(boolean value) {
        shortWaveDirty = value;
    }

    /**
     * Retrieve the flag indicating whether short wave has been changed.
     * @return the current status of the dirty flag
     */
    private boolean isShortWaveDirty() {
        return shortWaveDirty;
    }

    /**
     * Set the flag to indicate whether long wave method has been changed.
     * @param value the value to use
     */
    private void setLongWaveDirty(boolean value) {
        longWaveDirty = value;
    }

    /**
     * Fetch the flag indicating whether the long-wave radiation
     * method has been modified.
     * @return the current status of the long-wave dirty flag
     */
    private boolean isLongWaveDirty() {
        return longWaveDirty;
    }

    /**
     * Determine whether data is loaded into this object.
     * @return <code> true </code> if data has been loaded;
     * <code> false </code> otherwise
     */
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Assign the grid definitions of the gridded precipitation file to
     * the sub-basins and compute the bounds of their grids.
     * @param list the list of sub-basins to manage
     * @return a status code indicating the success of the operation;
     * <code> 0 </code> is OK
     */
    public int computeGridBounds(List list) {
        int result = 0;

        // if the bounds have already been computed, then return here.
        if (boundsComputed) {
            return result;
        }
        // The extremes start inverted, so the first basin always sets all four bounds.
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;

        // find the gridded definition
        List gridInfoList = new BasinMetFinder().readBasinFile(getGriddedPrecipFile());
        if (gridInfoList == null || gridInfoList.size() < 1) {
            ErrorProcessor.notifyError(20366,
                                       new Object[] {getGriddedPrecipFile()},
                                       ErrorLevel.ERROR,
                                       ErrorDestination.DISPLAYLIST);
            return -1;
        }
        int count = gridInfoList.size();
        int listSize = list.size();
        for (int i = 0; i < listSize; ++i) {
            Subbasin b = (Subbasin)list.get(i);
            boolean found = false;
            // The result is reset to -1 for each basin and becomes 0 only when that basin's grid
            // record is found.
            result = -1;
            try {
                for (int j = 0; j < count; ++j) {
                    BasinMetRecord gridInfo = (BasinMetRecord)gridInfoList.get(j);
                    if (DataUtil.getNameComparator().compare(b.getName(), gridInfo.getName()) == 0) {
                        b.applyGridSettings(gridInfo);
                        found = true;
                        result = 0;
                        break;
                    }
                }
                if (!found) {
                    Object[] args = new Object[] {b.getName(), getGriddedPrecipFile()};
                    ErrorProcessor.notifyError(20367,
                                               args,
                                               ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
                    // A missing grid record is reported, then the catch below reports it again for
                    // the basin and rethrows, leaving the bounds flagged as not computed.
                    boundsComputed = false;
                    throw  new ModelRuntimeException(ErrorProcessor.getMessage(20367, args));
                }
            } catch (ModelRuntimeException e) {
                ErrorProcessor.notifyError(20368,
                                           new Object[] {b.getName()},
                                           ErrorLevel.ERROR,
                                           ErrorDestination.DISPLAYLIST);
                boundsComputed = false;
                throw e;
            }
            HRAP min = b.getHrapMin();
            HRAP max = b.getHrapMax();
            float minXi = (float) min.x;
            float minYi = (float) min.y;
            if (minXi < minX) {
                minX = minXi;
            }
            if (minYi < minY) {
                minY = minYi;
            }
            float maxXi = (float) max.x;
            float maxYi = (float) max.y;
            if (maxXi > maxX) {
                maxX = maxXi;
            }
            if (maxYi > maxY) {
                maxY = maxYi;
            }
        }

        boundsComputed = true;
        return result;
    }


    // The forms in which the methods of the meteorology ask for its subbasins and run.


    /** The precipitation component of each subbasin that has one. */
    public List getComponentList() {
        List result = new ArrayList();
        for (Iterator iter = copyBasins().iterator(); iter.hasNext();) {
            MetComponent component = ((Subbasin) iter.next()).getPrecipitation();
            if (component != null) {
                result.add(component);
            }
        }
        return result;
    }







}
