/*
 * Holds one subbasin's meteorology: up to five components (precipitation, snow,
 * evapotranspiration, short wave and long wave radiation), each guarded by its own ReentrantLock,
 * plus the names of five weather gages and lazily built series of their values. Components are
 * created, copied and disposed through the controllers passed to the set...Method calls, and every
 * change is announced to MetObserver listeners through a snapshot of the listener list. Gage
 * setters also swap a GageDataListener adapter for the named gage. For a run, prepareSeries reads
 * every gage type the components need into the series, which the index getters such as
 * getAirTemperature then serve. The grid path applies a BasinMetRecord through applyGridSettings
 * before the run methods near the end pass ElementValues to the components.
 */
package hms.model.met;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinMetRecord;
import hms.model.basin.ElementValues;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.GageSet;
import hms.model.data.HmsTimeSeries;
import hms.model.data.UnitValue;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGage;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.evapotranspiration.EvapotranspirationRecord;
import hms.model.met.evapotranspiration.GriddedPenmanMonteithMethod;
import hms.model.met.evapotranspiration.GriddedPenmanMonteithEt2;
import hms.model.met.evapotranspiration.GriddedPriestleyTaylor;
import hms.model.met.evapotranspiration.GriddedPriestleyTaylorEt2;
import hms.model.met.evapotranspiration.NoEvapState;
import hms.model.met.evapotranspiration.PenmanMonteithEt2;
import hms.model.met.evapotranspiration.PriestleyTaylorEt2;
import hms.model.met.evapotranspiration.SpecifiedEt3;
import hms.model.met.evapotranspiration.EvapotransSettings;
import hms.model.met.precip.AbstractPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.SpecifiedAveragePrecip;
import hms.model.met.precip.StandardProjectPrecip;
import hms.model.met.precip.WeightedGagesPrecip;
import hms.model.met.precip.GageSeries;
import hms.model.met.precip.ScsStorm;
import hms.model.met.precip.Hmr52MetResult;
import hms.model.met.precip.HypotheticalPrecip;
import hms.model.met.precip.GriddedPrecipMethod;
import hms.model.met.precip.StandardProjectStormPrecip;
import hms.model.met.precip.WeightedGagesMethod;
import hms.model.met.precip.MetComponent;
import hms.model.met.radiation.RadiationBase;
import hms.model.met.radiation.RadiationController;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.radiation.RadiationType;
import hms.model.met.snow.SnowModel;
import hms.model.met.snow.SnowComputation;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.SnowSettings;
import hms.model.met.snow.GriddedSnowState;
import hms.model.met.evapotranspiration.EvapotransController;
import hms.model.project.ComponentSettings;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 * Subbasin is the class containing information about the meteorology features of a subbasin.
 * These features include precipitation, evapotranspiration, snowmelt and radiation.
 */
public class Subbasin implements Comparable {

    /**
     * The display name. getKey derives a space-free key from it, and equals and compareTo both
     * compare it through DataUtil's shared name comparator, so renaming a subbasin changes how it
     * matches and sorts.
     */
    protected String subbasinName;
    /** Pointer back to owner model */
    private Meteorology model;
    /**
     * The name of the ET zone to which this subbasin belongs.
     */
    protected String etZoneName;
    /**
     * Set only through setParameters and read through getParameters or getArea; it stays null
     * until setParameters is first called.
     */
    private ParameterValue parameters;
    /**
     * Precipiation represents a subbasin's time-varying precipition and the
     * methods used to compute precipitation.
     */
    protected MetComponent precipitation;
    /**
     * Each component field has its own ReentrantLock, so work on one component never waits on
     * another. Because the lock is reentrant, a set...Method can hold it while the matching clear
     * method locks it again on the same thread.
     */
    private ReentrantLock precipitationLock = new ReentrantLock();
    /**
     * Snow represents a subbasin's time-varying snow model and the methods used
     * to compute snowmelt.
     */
    protected SnowComputation snow;
    private ReentrantLock snowLock = new ReentrantLock();
    /**
     * Evapotranspiration represents a subbasin's time-varying evapotranspiration
     * and the methods used to compute evapotranspiration.
     */
    protected EvapotransSettings evapotranspiration;
    private ReentrantLock evapotranspirationLock = new ReentrantLock();
    /**
     * ShortWaveRadiation represents a subbasin's time-varying short wave radiation
     * and the methods used to compute it.
     */
    private RadiationBase shortWaveRadiation;
    private ReentrantLock shortWaveRadiationLock = new ReentrantLock();
    /**
     * LongWaveRadiation represents a subbasin's time-varying long wave radiation
     * and the methods used to compute it.
     */
    private RadiationBase longWaveRadiation;
    private ReentrantLock longWaveRadiationLock = new ReentrantLock();
    /**
     * Owning basin element - may be null
     */
    private BasinElement2 parentBasin;
    /**
     * Elements taken from the applied grid settings
     */
    private List elements;
    /**
     * HRAP minima and maxima for this Subbasin
     */
    private HRAP hrapMin = new HRAP();
    /**
     * Both corners are replaced, not updated, by applyGridSettings, which takes the record's
     * upper-left cell as the minimum and its lower-right cell as the maximum. Until then each
     * holds a default HRAP object.
     */
    private HRAP hrapMax = new HRAP();
    /**
     * Starts as RELATIVE_HUMIDITY in the first constructor. setVaporPressureType returns early on
     * an equal value, so listeners hear only real changes.
     */
    private VaporPressureCalculationType vaporPressureType;
    /**
     * The five gage names start as empty strings, and an empty name means no gage. validateGages
     * reports an empty name as an error for any gage type the components require, and writeReport
     * leaves empty names out.
     */
    private String airTemperatureGage;
    private String atmosphericPressureGage;
    private String dewPointGage;
    private String relativeHumidityGage;
    private String windSpeedGage;
    /**
     * Each adapter follows the gage named in the matching field. The update...Adapter methods
     * release the old adapter and build a new one only when the name is non-empty and the gage
     * exists, so an adapter is null for an empty or unknown name.
     */
    private GageDataListener airTemperatureAdapter;
    private GageDataListener atmosphericPressureAdapter;
    private GageDataListener dewPointAdapter;
    private GageDataListener relativeHumidityAdapter;
    private GageDataListener windSpeedAdapter;
    /**
     * These series are filled by loadDataSeries and read by index through the public value
     * getters. Each one is created on first use by its get...Series method, with its data type and
     * unit pair, so it stays null until something asks for it.
     */
    private TimeSeriesData airTemperatureData;
    private TimeSeriesData airPressureData;
    private TimeSeriesData dewPointData;
    private TimeSeriesData humidityData;
    private TimeSeriesData windSpeedData;
    /**
     * A set of MetObserver listeners who will be notified of changes in this Subbasin
     */
    protected List listeners;

    /**
     * Construct a Subbasin instance. Upon construction, Subbasin has no met methods.
     * @param name the name of the Subbasin
     * @param model the owning meteorology model
     */
    public Subbasin(String name, Meteorology model) {
        // All five component fields start null, and the set...Method calls fill them later. Gage
        // names start empty rather than null, which the setters, validateGages and writeReport all
        // treat as no gage.
        this.subbasinName = name;
        this.model = model;
        this.etZoneName = "";
        this.precipitation = null;
        this.snow = null;
        this.evapotranspiration = null;
        this.shortWaveRadiation = null;
        this.longWaveRadiation = null;
        parentBasin = null;
        this.airTemperatureGage = "";
        this.atmosphericPressureGage = "";
        this.dewPointGage = "";
        this.relativeHumidityGage = "";
        this.windSpeedGage = "";
        this.vaporPressureType = VaporPressureCalculationType.RELATIVE_HUMIDITY;
        listeners = new ArrayList();
    }

    /**
     * Makes a deep copy of the supplied Subbasin, given a method controllers to reference
     * @param source the subbasin to copy
     * @param model the owning meteorology model
     * @param precip the precipitation controller for the subbasin
     * @param snow the snowmodel controller for the subbasin
     * @param evap the evapotranspiration controller for the subbasin
     * @param shortWaveRadiation the shortwave radiation controller for the subbasin
     * @param longWaveRadiation the longwave radiation controller for the subbasin
     * @param gages the GageSet holding the gages for the meteorology controller
     */
    public Subbasin(Subbasin source, Meteorology model, AbstractPrecip precip, SnowModel snow,
            EvapotransController evap, RadiationController shortWaveRadiation, RadiationController longWaveRadiation,
            GageSet gages) {
        // Gage names and the vapor pressure type are assigned directly instead of through the
        // setters, so the copy builds no GageDataListener adapters and fires no notifications. It
        // also starts with no listeners and no parent basin, and its gage series, grid elements
        // and HRAP corners are not taken from the source.
        this.subbasinName = source.subbasinName;
        this.model = model;
        this.etZoneName = source.etZoneName;
        this.precipitation = null;
        this.snow = null;
        this.evapotranspiration = null;
        this.shortWaveRadiation = null;
        this.longWaveRadiation = null;
        parentBasin = null;
        this.airTemperatureGage = source.getAirTemperatureGage();
        this.atmosphericPressureGage = source.getAtmosphericPressureGage();
        this.dewPointGage = source.getDewPointGage();
        this.relativeHumidityGage = source.getRelativeHumidityGage();
        this.windSpeedGage = source.getWindSpeedGage();
        this.vaporPressureType = source.getVaporPressureType();
        listeners = new ArrayList();
        // Each component is rebuilt by its copy helper against the controller passed in, so the
        // copy refers to the new controllers rather than the source's. A null source component
        // stays null, and a helper can also return null: for example copySnow returns null when
        // the snow controller is null.
        if (source.precipitation != null) {
            this.precipitation = copyPrecipitation(source.precipitation, precip, gages);
        }
        if (source.snow != null) {
            this.snow = copySnow(source.snow, snow);
        }
        if (source.evapotranspiration != null) {
            this.evapotranspiration = copyEvapotranspiration(source.evapotranspiration, evap);
        }
        if (source.shortWaveRadiation != null) {
            this.shortWaveRadiation = copyRadiation(source.shortWaveRadiation, shortWaveRadiation);
        }
        if (source.longWaveRadiation != null) {
            this.longWaveRadiation = copyRadiation(source.longWaveRadiation, longWaveRadiation);
        }
    }

    /**
     * Adds a MetObserver to the listeners collection.
     * @param listener the new MetObserver listener to add.
     */
    public void addListener(MetObserver listener) {
        // Synchronizing on the list itself uses the same monitor that copyListeners and every
        // notify method hold while they snapshot the list.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a MetObserver from the listeners collection.
     * @param listener the MetObserver subscriber to remove.
     */
    public void removeListener(MetObserver listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Cleans up resources for this Subbasin object.  This includes:
     * <ul>
     * <li>Unregistering the listeners
     * <li>Clearing the precipitation method
     * <li>Clearing the evapotranspiration method
     * <li>Clearing the snow method
     * <li>Clearing the short wave radiation method
     * <li>Clearing the long wave radiation method
     * <li>Nulling out the reference back to the meteorology model
     * <li>Nulling out the parent basin
     */
    public void dispose() {
        // The size check outside the lock only skips the work for an empty list. The loop runs
        // over a copy, so it stays valid even if an unregister call changes the listener list, and
        // the monitor is reentrant for a removeListener made on this thread.
        if (listeners != null && listeners.size() > 0) {
            synchronized (listeners) {
                Iterator iter = (new ArrayList(listeners)).iterator();
                while (iter.hasNext()) {
                    MetObserver sml = (MetObserver) iter.next();
                    sml.unregister();
                }
                listeners.clear();
            }
        }
        // Each clear call disposes its component and fires the cleared notification. The listener
        // list has already been emptied here, so no observer receives those notifications.
        clearPrecipitationMethod();
        clearEvapotranspirationMethod();
        clearSnowMethod();
        clearShortWaveRadiation();
        clearLongWaveRadiation();
        // getProject and loadDataSeries reach the project settings through model, so a disposed
        // Subbasin can't be prepared for a run again.
        model = null;
        parentBasin = null;
    }

    /**
     * Returns the gage types needed by the evapotranspiration, radiation and
     * snow components of this subbasin.
     * @return a set of MetGageType
     */
    public Set getMetGageTypes() {
        // Precondition: evapotranspiration, both radiation components and snow must all be set,
        // because each is dereferenced without a null check. Duplicates collapse in the HashSet,
        // so two components that both need air temperature give one entry. The result drives
        // validateGages, loadDataSeries, renameGage and setDataWindow, and each of those switches
        // over it as MetGageType values.
        Set s = new HashSet();
        EvapotransSettings ep = getEvapotranspiration();
        s.addAll(ep.getBasinSet());
        s.addAll(getShortWaveRadiation().getRequiredSeries());
        s.addAll(getLongWaveRadiation().getRequiredSeries());
        s.addAll(getSnow().getMethods());
        return s;
    }

    /**
     * Orders subbasins by name with DataUtil's shared comparator. compareTo delegates here, and
     * equals uses the same comparator's equals, so sorting and equality are both based on the
     * name.
     */
    public int compareByName(Subbasin o) {
        String name1 = this.getName();
        String name2 = o.getName();
        return DataUtil.getNameComparator().compare(name1, name2);
    }

    //////////////////////////////////////////
    //
    // Observer notification methods
    //
    private List copyListeners() {
        // The snapshot is taken under the list's monitor, and the callbacks then run on the copy
        // without holding it. A listener added or removed during a callback doesn't affect the
        // current round.
        List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }
        return list;
    }

    /**
     * Fires onAttach once a new precipitation component is in place. Every notify method below
     * uses the same snapshot pattern, each with its own MetObserver callback, and listeners depend
     * on those exact pairings.
     */
    private void notifyPrecipitationSet() {
        List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onAttach();
        }
    }

    /**
     * Fires onDetach after precipitation has been disposed and nulled.
     */
    private void notifyPrecipitationCleared() {
        List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onDetach();
        }
    }

    /**
     * Evapotranspiration uses the onBegin and onEnd pair: onBegin when a component is set, onEnd
     * after one is cleared.
     */
    private void notifyEvapotranspirationSet() {
        List list;
        synchronized (listeners) {
            list = new ArrayList<MetObserver>(listeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onBegin();
        }
    }

    private void notifyEvapotranspirationCleared() {
        List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onEnd();
        }
    }

    /**
     * Setting short wave radiation fires onLoad, and setting long wave radiation fires onClose.
     */
    private void notifyShortWaveSet() {
        List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onLoad();
        }
    }

    private void notifyLongWaveSet() {
        List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onClose();
        }
    }

    /**
     * Clearing short wave radiation fires onSave, and clearing long wave radiation fires
     * onRefresh.
     */
    private void notifyShortWaveCleared() {
        List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onSave();
        }
    }

    private void notifyLongWaveCleared() {
        List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onRefresh();
        }
    }

    /**
     * Setting snow fires onPause, and clearing snow fires onResume.
     */
    private void notifySnowSet() {
        List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onPause();
        }
    }

    private void notifySnowCleared() {
        List list;
        synchronized (listeners) {
            list = new ArrayList(listeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onResume();
        }
    }

    /**
     * Value-change notifications pass the new value along. The vapor pressure type goes to
     * onVaporPressureSet.
     */
    private void notifyVaporPressureTypeChanged(VaporPressureCalculationType vpt) {
        List list = copyListeners();
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onVaporPressureSet(vpt);
        }
    }

    /**
     * The gage name changes use separate callbacks: air temperature goes to onNameSet, atmospheric
     * pressure to onDescriptionSet, dew point to onUnitSet, relative humidity to onSourceSet and
     * wind speed to onTypeSet. Each is called while the setter still holds this object's monitor.
     */
    private void notifyAirTemperatureGageChanged(String name) {
        List list = copyListeners();
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onNameSet(name);
        }
    }

    private void notifyAtmosphericPressureGageChanged(String name) {
        List list = copyListeners();
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onDescriptionSet(name);
        }
    }

    private void notifyDewPointGageChanged(String name) {
        List list = copyListeners();
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onUnitSet(name);
        }
    }

    private void notifyRelativeHumidityGageChanged(String name) {
        List list = copyListeners();
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onSourceSet(name);
        }
    }

    private void notifyWindSpeedGageChanged(String name) {
        List list = copyListeners();
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onTypeSet(name);
        }
    }

    /**
     * Passes the gage type together with the new name, so one callback, onGageSet, can serve every
     * type.
     */
    void notifyGageNameChanged(TimeSeriesGageType gagetype, String name) {
        List list = copyListeners();
        for (Iterator i = list.iterator(); i.hasNext();) {
            MetObserver sml = (MetObserver) i.next();
            sml.onGageSet(gagetype, name);
        }
    }

    //////////////////////////////////////////////////////////
    //
    //	Section delegates
    //
    /**
     * Set the settings containing the run parameters
     */
    public void setProjectSettings(ComponentSettings rs) {
        // Only the precipitation component receives the settings. The other four components are
        // left as they are.
        precipitationLock.lock();
        try {
            if (precipitation != null) {
                precipitation.setParentModel(rs);
            }
        } finally {
            precipitationLock.unlock();
        }
    }

    /**
     * Checks that every required meteorologic gage is named, exists and is valid.
     * Any messages are added to the error table.
     * @return the number of errors
     */
    public int validateGages() {
        // Each problem is counted and posted to the display list instead of thrown, so one call
        // reports every gage. For a gage that is found, its own validate count is added, so the
        // return value can exceed the number of gage types. Example: a found gage whose validate
        // returns 3 adds 3 and posts one message. An unknown gage type throws
        // IllegalArgumentException, and a missing component raises the exception from
        // getMetGageTypes.
        int errors = 0;
        Set gageTypes = getMetGageTypes();
        String gage;
        for (Iterator iter = gageTypes.iterator(); iter.hasNext();) {
            MetGageType gageType = (MetGageType) iter.next();
            TimeSeriesGageType tsgType;
            // Dew point is looked up as a TEMPERATURE_GAGE, the same gage type as air temperature,
            // so one temperature gage can serve both roles.
            switch (gageType) {
                case AIR_TEMPERATURE:
                    gage = getAirTemperatureGage();
                    tsgType = TimeSeriesGageType.TEMPERATURE_GAGE;
                    break;
                case ATMOSPHERIC_PRESSURE:
                    gage = getAtmosphericPressureGage();
                    tsgType = TimeSeriesGageType.AIR_PRESSURE;
                    break;
                case DEW_POINT_TEMPERATURE:
                    gage = getDewPointGage();
                    tsgType = TimeSeriesGageType.TEMPERATURE_GAGE;
                    break;
                case HUMIDITY:
                    gage = getRelativeHumidityGage();
                    tsgType = TimeSeriesGageType.HUMIDITY;
                    break;
                case WIND_SPEED:
                    gage = getWindSpeedGage();
                    tsgType = TimeSeriesGageType.WINDSPEED;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid gage type: " + gageType);
            }
            // There are three outcomes, each with its own message: no name given, a name that
            // isn't found, or a gage found but invalid.
            if (gage == null || gage.length() == 0) {
                errors++;
                Object[] args = {gageType.getDisplayString(), getName()};
                ErrorProcessor.notifyError(20854, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            } else {
                TimeSeriesGage tsg = DataManager.findTimeSeriesGage(gage, tsgType);
                if (tsg == null) {
                    errors++;
                    Object[] args = {gageType.getDisplayString(), gage, getName()};
                    ErrorProcessor.notifyError(20855, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                } else {
                    int verrs = tsg.validate();
                    if (verrs > 0) {
                        Object[] args = {gageType.getDisplayString(), getName()};
                        ErrorProcessor.notifyError(20864, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

                        errors += verrs;
                    }
                }
            }
        }
        return errors;
    }

    /**
     * Set the starting time of all elements used in defining the subbasin's met methods
     * @param startTime the new start time to set
     */
    public void setStartTime(HecTime startTime) {
        // Precipitation doesn't receive the start time here. Each of the other four components
        // takes it under its own lock, one lock at a time, so they are never all held together.
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                evapotranspiration.setStartTime(startTime);
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                snow.setStartTime(startTime);
            }
        } finally {
            snowLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                shortWaveRadiation.setStartTime(startTime);
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                longWaveRadiation.setStartTime(startTime);
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
    }

    /**
     * Loads the gage data series and prepares the met methods for a run.
     */
    public void prepareSeries() {
        // Gage values are loaded first. If any series has missing values, loadDataSeries throws
        // ModelRuntimeException and no component is prepared. After a successful load,
        // evapotranspiration prepares, snow starts its run and both radiation components reset
        // their warnings.
        loadDataSeries();
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                evapotranspiration.prepare();
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                snow.startRun();
            }
        } finally {
            snowLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                shortWaveRadiation.resetWarning();
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                longWaveRadiation.resetWarning();
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
    }

    /**
     * Reads every required gage over the run window and stores the values in this subbasin's
     * series. Missing values are counted for each gage type and each affected type is reported,
     * but the exception waits until every type has been read, so all problems appear in one pass.
     * Needs model and its run settings.
     */
    private void loadDataSeries() {
        int errorCount = 0;
        Set gageTypes = getMetGageTypes();
        ProjectSettings2 rs = getProject();
        int noofvals = rs.getTimeSteps();
        HecTime startTime = rs.getStartTime();
        HecTime endTime = rs.getEndTime();
        int units = getModel().getUnitSystem();
        String subbasinName = getName();
        for (Iterator iter = gageTypes.iterator(); iter.hasNext();) {
            MetGageType gageType = (MetGageType) iter.next();
            // data stays null when readGageValues can't find the gage. That case has already been
            // reported inside readGageValues, and the series is then left as it was.
            double[] data = null;
            TimeSeriesData tsd;
            switch (gageType) {
                case AIR_TEMPERATURE:
                    data = readGageValues(getAirTemperatureGage(), TimeSeriesGageType.TEMPERATURE_GAGE,
                            startTime, endTime, noofvals, subbasinName);
                    tsd = getAirTemperatureSeries();
                    break;
                case ATMOSPHERIC_PRESSURE:
                    data = readGageValues(getAtmosphericPressureGage(), TimeSeriesGageType.AIR_PRESSURE,
                            startTime, endTime, noofvals, subbasinName);
                    tsd = getAirPressureSeries();
                    break;
                case DEW_POINT_TEMPERATURE:
                    data = readGageValues(getDewPointGage(), TimeSeriesGageType.TEMPERATURE_GAGE,
                            startTime, endTime, noofvals, subbasinName);
                    tsd = getDewPointSeries();
                    break;
                case HUMIDITY:
                    data = readGageValues(getRelativeHumidityGage(), TimeSeriesGageType.HUMIDITY,
                            startTime, endTime, noofvals, subbasinName);
                    tsd = getHumiditySeries();
                    break;
                case WIND_SPEED:
                    data = readGageValues(getWindSpeedGage(), TimeSeriesGageType.WINDSPEED,
                            startTime, endTime, noofvals, subbasinName);
                    tsd = getWindSpeedSeries();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown meteorologic gage type: " + gageType.toString());
            }
            if (data != null) {
                // Example: 24 values containing 2 markers report "2 of 24" for that gage type and
                // add one to errorCount, not two, because the count is per gage type.
                int missingCount = 0;
                int dataLength = data.length;
                for (int i = 0; i < dataLength; i++) {
                    // missing-value marker
                    if (data[i] == -3.4028234663852886E38) {
                        missingCount++;
                    }
                }
                if (missingCount > 0) {
                    Object[] args = {Integer.toString(missingCount), Integer.toString(dataLength), gageType.getDisplayString(), getName()};
                    ErrorProcessor.notifyError(20852, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }

                // The series is given the run window and time step, part mode 2 and the unit
                // system before the values are stored, and the output units are applied again
                // after the values are set.
                tsd.setTimeWindow(startTime, endTime, rs.getTimeStep());
                tsd.setPartMode(2);
                tsd.setOutputUnits(units);
                tsd.setValues(data);
                tsd.setOutputUnits(units);
            }
        }
        // One further message names the subbasin after the per-gage messages, and the
        // ModelRuntimeException then stops the caller.
        if (errorCount > 0) {
            Object[] args = {getName()};
            ErrorProcessor.notifyError(20853, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            throw new ModelRuntimeException();
        }
    }

    /**
     * Get data for a subbasin during a run
     * @param gageName the name of the gage to read
     * @param gageType the type of the gage
     * @param startTime the start of the data window
     * @param endTime the end of the data window
     * @param noofvals the number of values
     * @param subbasinName the subbasin name used in error messages
     * @return the gage values, or null if the gage was not found
     */
    public static double[] readGageValues(String gageName, TimeSeriesGageType gageType,
            HecTime startTime, HecTime endTime, int noofvals, String subbasinName) {
        // Static, so it uses no Subbasin state; the subbasin name is used only in the not-found
        // message. It returns null after reporting when no gage of that name and type exists.
        double[] data = null;
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(gageName, gageType);
        if (gage == null) {
            Object[] args = {gageType.toString(), gageName, subbasinName};
            ErrorProcessor.notifyError(20851, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        // When the gage has no data for the window, its stored record pathname is used to reload
        // data for exactly start to end before any values are read.
        if (gage.getTimeWindow(startTime, endTime) == null) {
            String pathname = gage.getRecord().getPathname();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), gage.getGageType(), pathname, startTime, endTime);
        }
        doubleArrayContainer container = new doubleArrayContainer();
        // the gage is read at the run's interval, the window over its step count
        int interval = (endTime.value() - startTime.value()) / noofvals;
        
        // Example: a window of 1440 time units over 24 steps gives an interval of 60. Integer
        // division truncates, so 1000 over 24 gives 41. Wind speed is read with the unit string
        // "kph", and every other gage type passes the code 2.
        if(gageType.equals(TimeSeriesGageType.WINDSPEED)) {
            gage.readValues(startTime, endTime, interval, "kph", 1, container);
        } else {
            gage.readValues(startTime, endTime, interval, 2, 1, container);
        }
        
        // The container's first element is skipped, so the result holds one fewer value: a
        // container of 25 gives 24.
        data = new double[container.length - 1];
        System.arraycopy(container.array, 1, data, 0, data.length);
        return data;
    }

    /**
     * Each series is created on its first request, whether that comes from loading, an index read,
     * a rename or setDataWindow. Air temperature and dew point use the same degree unit pair.
     */
    private TimeSeriesData getAirTemperatureSeries() {
        if (airTemperatureData == null) {
            airTemperatureData = new TimeSeriesData(DssDataType.PER_AVER, 2, new UnitValue("DEG C", "DEG F", true));
        }
        return airTemperatureData;
    }

    private TimeSeriesData getDewPointSeries() {
        if (dewPointData == null) {
            dewPointData = new TimeSeriesData(DssDataType.PER_AVER, 2, new UnitValue("DEG C", "DEG F", true));
        }
        return dewPointData;
    }

    /**
     * Humidity uses percent on both sides of the unit pair, with 1.0 as the third argument.
     */
    private TimeSeriesData getHumiditySeries() {
        if (humidityData == null) {
            humidityData = new TimeSeriesData(DssDataType.PER_AVER, 2, new UnitValue("%", "%", 1.0));
        }
        return humidityData;
    }

    /**
     * Pressure and wind speed pass a value from UnitValue.fromRange as the third UnitValue
     * argument, where the temperature series pass true and humidity passes 1.0.
     */
    private TimeSeriesData getAirPressureSeries() {
        if (airPressureData == null) {
            double replacement = UnitValue.fromRange(180, 280);
            airPressureData = new TimeSeriesData(DssDataType.PER_AVER, 2, new UnitValue("KPA", "IN HG", replacement));
        }
        return airPressureData;
    }

    private TimeSeriesData getWindSpeedSeries() {
        if (windSpeedData == null) {
            double replacement = UnitValue.fromRange(190, 290);
            windSpeedData = new TimeSeriesData(DssDataType.PER_AVER, 2, new UnitValue("KPH", "MPH", replacement));
        }
        return windSpeedData;
    }

    /**
     * Get the air temperature
     * @param i the value index
     * @return the air temperature at the index
     */
    public double getAirTemperature(int i) {
        // i indexes the values loadDataSeries stored over the run's time steps. The other index
        // getters below read their own series the same way, each creating it if needed.
        return this.getAirTemperatureSeries().getValue(i);
    }

    public double getDewPointTemperature(int i) {
        return this.getDewPointSeries().getValue(i);
    }

    public double getRelativeHumidity(int i) {
        return this.getHumiditySeries().getValue(i);
    }

    public double getAtmosphericPressure(int i) {
        return this.getAirPressureSeries().getValue(i);
    }

    public double getWindSpeed(int i) {
        return this.getWindSpeedSeries().getValue(i);
    }

    /**
     * Reset all elements.
     */
    public void reset() {
        // Re-prepares evapotranspiration, calls getFlag on snow and ends the run on both radiation
        // components. Each step runs under its own lock and is skipped when the component is null.
        // Precipitation is not touched.
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                evapotranspiration.prepare();
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                snow.getFlag();
            }
        } finally {
            snowLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                shortWaveRadiation.finishRun();
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                longWaveRadiation.finishRun();
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
    }

    /**
     * Change the name of the subbasin
     * @param name the new name
     */
    public void setSubbasinName(String name) {
        // The field changes first, so getKey reflects the new name at once. Each present component
        // then receives the name under its own lock.
        this.subbasinName = name;

        precipitationLock.lock();
        try {
            if (precipitation != null) {
                precipitation.setName(name);
            }
        } finally {
            precipitationLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                evapotranspiration.setName(name);
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                snow.setName(name);
            }
        } finally {
            snowLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                shortWaveRadiation.setName(name);
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                longWaveRadiation.setName(name);
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
    }

    public VaporPressureCalculationType getVaporPressureType() {
        return this.vaporPressureType;
    }

    /**
     * An equal value returns early with no notification. Otherwise listeners receive the value
     * that was just stored.
     */
    public void setVaporPressureType(VaporPressureCalculationType vpt) {
        if (this.vaporPressureType.equals(vpt)) {
            return;
        }
        this.vaporPressureType = vpt;
        notifyVaporPressureTypeChanged(this.vaporPressureType);
    }

    public synchronized String getAirTemperatureGage() {
        return this.airTemperatureGage;
    }

    /**
     * Synchronized on this, like the other gage accessors, so the name, the adapter and the
     * notification change together for concurrent callers. The update runs when the stored name is
     * null or the comparator says the names differ, and the adapter is swapped before listeners
     * hear the new name.
     */
    public synchronized void setAirTemperatureGage(String name) {
        if (this.airTemperatureGage == null || DataUtil.getNameComparator().compare(this.airTemperatureGage, name) != 0) {
            this.airTemperatureGage = name;
            updateAirTemperatureAdapter(this.airTemperatureGage);
            notifyAirTemperatureGageChanged(this.airTemperatureGage);
        }
    }

    // Replaces the listener that follows the named gage's data.
    private void updateAirTemperatureAdapter(String name) {
        // The old adapter is released first, so at most one adapter follows this gage field at a
        // time. An empty or null name, or a name with no matching temperature gage, leaves the
        // adapter null.
        if (this.airTemperatureAdapter != null) {
            this.airTemperatureAdapter.release();
            airTemperatureAdapter = null;
        }
        if (name != null && name.length() > 0) {
            TimeSeriesGage tsg = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
            if (tsg != null) {
                this.airTemperatureAdapter = new GageDataListener(this, tsg);
            }
        }
    }

    public synchronized String getAtmosphericPressureGage() {
        return this.atmosphericPressureGage;
    }

    public synchronized void setAtmosphericPressureGage(String name) {
        if (this.atmosphericPressureGage == null || DataUtil.getNameComparator().compare(this.atmosphericPressureGage, name) != 0) {
            this.atmosphericPressureGage = name;
            updateAtmosphericPressureAdapter(this.atmosphericPressureGage);
            notifyAtmosphericPressureGageChanged(this.atmosphericPressureGage);
        }
    }

    /**
     * Same release-then-rebuild pattern as the air temperature adapter, looking the name up as an
     * AIR_PRESSURE gage.
     */
    private void updateAtmosphericPressureAdapter(String name) {
        if (this.atmosphericPressureAdapter != null) {
            this.atmosphericPressureAdapter.release();
            atmosphericPressureAdapter = null;
        }
        if (name != null && name.length() > 0) {
            TimeSeriesGage tsg = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.AIR_PRESSURE);
            if (tsg != null) {
                this.atmosphericPressureAdapter = new GageDataListener(this, tsg);
            }
        }
    }

    public synchronized String getDewPointGage() {
        return this.dewPointGage;
    }

    public synchronized void setDewPointGage(String name) {
        if (this.dewPointGage == null || DataUtil.getNameComparator().compare(this.dewPointGage, name) != 0) {
            this.dewPointGage = name;
            updateDewPointAdapter(this.dewPointGage);
            notifyDewPointGageChanged(this.dewPointGage);
        }
    }

    /**
     * Looks the dew point name up as a TEMPERATURE_GAGE, the same gage type air temperature uses.
     */
    private void updateDewPointAdapter(String name) {
        if (this.dewPointAdapter != null) {
            this.dewPointAdapter.release();
            dewPointAdapter = null;
        }
        if (name != null && name.length() > 0) {
            TimeSeriesGage tsg = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
            if (tsg != null) {
                this.dewPointAdapter = new GageDataListener(this, tsg);
            }
        }
    }

    public synchronized String getRelativeHumidityGage() {
        return this.relativeHumidityGage;
    }

    public synchronized void setRelativeHumidityGage(String name) {
        if (this.relativeHumidityGage == null || DataUtil.getNameComparator().compare(this.relativeHumidityGage, name) != 0) {
            this.relativeHumidityGage = name;
            updateRelativeHumidityAdapter(this.relativeHumidityGage);
            notifyRelativeHumidityGageChanged(this.relativeHumidityGage);
        }
    }

    /**
     * Looks the name up as a HUMIDITY gage. Otherwise it follows the same pattern as the air
     * temperature adapter.
     */
    private void updateRelativeHumidityAdapter(String name) {
        if (this.relativeHumidityAdapter != null) {
            this.relativeHumidityAdapter.release();
            relativeHumidityAdapter = null;
        }
        if (name != null && name.length() > 0) {
            TimeSeriesGage tsg = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.HUMIDITY);
            if (tsg != null) {
                this.relativeHumidityAdapter = new GageDataListener(this, tsg);
            }
        }
    }

    public synchronized String getWindSpeedGage() {
        return this.windSpeedGage;
    }

    public synchronized void setWindSpeedGage(String name) {
        if (this.windSpeedGage == null || DataUtil.getNameComparator().compare(this.windSpeedGage, name) != 0) {
            this.windSpeedGage = name;
            updateWindSpeedAdapter(this.windSpeedGage);
            notifyWindSpeedGageChanged(this.windSpeedGage);
        }
    }

    /**
     * Looks the name up as a WINDSPEED gage. Otherwise it follows the same pattern as the air
     * temperature adapter.
     */
    private void updateWindSpeedAdapter(String name) {
        if (this.windSpeedAdapter != null) {
            this.windSpeedAdapter.release();
            windSpeedAdapter = null;
        }
        if (name != null && name.length() > 0) {
            TimeSeriesGage tsg = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.WINDSPEED);
            if (tsg != null) {
                this.windSpeedAdapter = new GageDataListener(this, tsg);
            }
        }
    }

    /**
     * Set the evapotranspiration zone name.
     * @param zoneName the zone name
     */
    public void setEtZoneName(String zoneName) {
        // Stored without a check or notification. The copy constructor carries it over, and
        // writeReport prints it when it is non-empty.
        this.etZoneName = zoneName;
    }

    /**
     * Set the basin element that owns this subbasin.
     * @param bf the owning basin element
     */
    public void setParentBasin(BasinElement2 bf) {
        this.parentBasin = bf;
    }

    /**
     * Initialize the internal objects to a pristine state
     */
    protected void initialize() {
        // Returns each component to its starting state: precipitation resets, evapotranspiration
        // gets a new accumulator, snow reinitialises its handler and both radiation components
        // clear their warnings. Null components are skipped.
        precipitationLock.lock();
        try {
            if (precipitation != null) {
                precipitation.reset();
            }
        } finally {
            precipitationLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                evapotranspiration.createAccumulator();
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                snow.initHandler();
            }
        } finally {
            snowLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                shortWaveRadiation.resetWarning();
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                longWaveRadiation.resetWarning();
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
    }

    /**
     * Returns the best guess for the begin time of the object
     * @return the best start time
     */
    public HecTime getBeginTime() {
        // bt starts undefined. Each component whose method isn't none and whose own begin time is
        // defined can move it later, so the result is the latest of the times considered, or
        // undefined if no component contributes.
        HecTime bt = new HecTime();
        precipitationLock.lock();
        try {
            if (precipitation != null) {
                // NONE and UNDEFINED precipitation contribute nothing. Precipitation is checked
                // first, so when it has a defined begin time that time seeds bt directly.
                if (precipitation.getMethod().equals(PrecipMethod.NONE_PRECIP)
                        || precipitation.getMethod().equals(PrecipMethod.UNDEFINED_PRECIP)) {
                    // no values
                } else if (precipitation.getBeginTime().isDefined()) {
                    bt.set(precipitation.getBeginTime());
                    // After the component's own time, the model-level precipitation begin and end
                    // times are folded in with the same later-wins rule. Every branch that reaches
                    // this point needs model to be set.
                    HecTime tempTime = model.getPrecip().getBeginTime();
                    if (tempTime != null && tempTime.isDefined()) {
                        if (!bt.isDefined()) {
                            bt.set(tempTime);
                        } else if (bt.lessThan(tempTime)) {
                            bt.set(tempTime);
                        }
                    }

                    tempTime = model.getPrecip().getEndTime();
                    if (tempTime != null && tempTime.isDefined()) {
                        if (!bt.isDefined()) {
                            bt.set(tempTime);
                        } else if (bt.lessThan(tempTime)) {
                            bt.set(tempTime);
                        }
                    }
                }
            }
        } finally {
            precipitationLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                // A NONE evapotranspiration method is skipped. Otherwise its own begin time and
                // the model-level evapotranspiration times go through the same later-wins
                // comparison.
                if (evapotranspiration.getMethod().equals(EvapotransMethod.NONE_EVAPOTRANS)) {
                    // no values
                } else if (evapotranspiration.getBeginTime().isDefined()) {
                    if (!bt.isDefined()) {
                        bt.set(evapotranspiration.getBeginTime());
                    } else if (bt.lessThan(evapotranspiration.getBeginTime())) {
                        bt.set(evapotranspiration.getBeginTime());
                    }

                    HecTime tempTime = model.getEvapotranspiration().getBeginTime();
                    if (tempTime != null && tempTime.isDefined()) {
                        if (!bt.isDefined()) {
                            bt.set(tempTime);
                        } else if (bt.lessThan(tempTime)) {
                            bt.set(tempTime);
                        }
                    }

                    tempTime = model.getEvapotranspiration().getEndTime();
                    if (tempTime != null && tempTime.isDefined()) {
                        if (!bt.isDefined()) {
                            bt.set(tempTime);
                        } else if (bt.lessThan(tempTime)) {
                            bt.set(tempTime);
                        }
                    }
                }
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                // Snow is skipped for NONE or UNDEFINED. Otherwise its time and the model-level
                // snowmelt times are merged the same way.
                if (snow.getSnowMethod().equals(SnowMethod.NONE) || snow.getSnowMethod().equals(SnowMethod.UNDEFINED)) {
                    // no values
                } else if (snow.getBeginTime().isDefined()) {
                    if (!bt.isDefined()) {
                        bt.set(snow.getBeginTime());
                    } else if (bt.lessThan(snow.getBeginTime())) {
                        bt.set(snow.getBeginTime());
                    }


                    HecTime tempTime = model.getSnowmelt().getBeginTime();
                    if (tempTime != null && tempTime.isDefined()) {
                        if (!bt.isDefined()) {
                            bt.set(tempTime);
                        } else if (bt.lessThan(tempTime)) {
                            bt.set(tempTime);
                        }
                    }

                    tempTime = model.getSnowmelt().getEndTime();
                    if (tempTime != null && tempTime.isDefined()) {
                        if (!bt.isDefined()) {
                            bt.set(tempTime);
                        } else if (bt.lessThan(tempTime)) {
                            bt.set(tempTime);
                        }
                    }
                }
            }
        } finally {
            snowLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                // Short wave radiation is skipped for RadiationMethod.NONE. Otherwise it merges
                // its own time and the model-level short wave times.
                if (shortWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    // no values
                } else if (shortWaveRadiation.getBeginTime().isDefined()) {
                    if (!bt.isDefined()) {
                        bt.set(shortWaveRadiation.getBeginTime());
                    } else if (bt.lessThan(shortWaveRadiation.getBeginTime())) {
                        bt.set(shortWaveRadiation.getBeginTime());
                    }

                    HecTime tempTime = model.getShortWaveRadiation().getBeginTime();
                    if (tempTime != null && tempTime.isDefined()) {
                        if (!bt.isDefined()) {
                            bt.set(tempTime);
                        } else if (bt.lessThan(tempTime)) {
                            bt.set(tempTime);
                        }
                    }

                    tempTime = model.getShortWaveRadiation().getEndTime();
                    if (tempTime != null && tempTime.isDefined()) {
                        if (!bt.isDefined()) {
                            bt.set(tempTime);
                        } else if (bt.lessThan(tempTime)) {
                            bt.set(tempTime);
                        }
                    }
                }
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                // Long wave radiation follows the same rule as short wave radiation, using the
                // model-level long wave times.
                if (longWaveRadiation.getMethod().equals(RadiationMethod.NONE)) {
                    // no values
                } else if (longWaveRadiation.getBeginTime().isDefined()) {
                    if (!bt.isDefined()) {
                        bt.set(longWaveRadiation.getBeginTime());
                    } else if (bt.lessThan(longWaveRadiation.getBeginTime())) {
                        bt.set(longWaveRadiation.getBeginTime());
                    }


                    HecTime tempTime = model.getLongWaveRadiation().getBeginTime();
                    if (tempTime != null && tempTime.isDefined()) {
                        if (!bt.isDefined()) {
                            bt.set(tempTime);
                        } else if (bt.lessThan(tempTime)) {
                            bt.set(tempTime);
                        }
                    }

                    tempTime = model.getLongWaveRadiation().getEndTime();
                    if (tempTime != null && tempTime.isDefined()) {
                        if (!bt.isDefined()) {
                            bt.set(tempTime);
                        } else if (bt.lessThan(tempTime)) {
                            bt.set(tempTime);
                        }
                    }
                }
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
        return bt;
    }

    /**
     * Sets the last modified time of every present component, as read from a file.
     * @param time the last modified time
     */
    public void setLastModifiedTime(HecTime time) {
        SnowComputationBase[] parts = { precipitation, evapotranspiration, snow, shortWaveRadiation, longWaveRadiation };
        for (SnowComputationBase part : parts) {
            if (part != null) {
                part.setLastModified(time);
            }
        }
    }

    /**
     * Returns the best guess for the last modified time of the object
     * @return the best last modified time
     */
    public HecTime getLastModifiedTime() {
        // The result is the latest defined last-modified time across the five components, or
        // undefined when none has one. writeReport prints it in local time.
        HecTime lmt = new HecTime();
        precipitationLock.lock();
        try {
            if (precipitation != null) {
                if (precipitation.getLastModifiedTime().isDefined()) {
                    lmt.set(precipitation.getLastModifiedTime());
                }
            }
        } finally {
            precipitationLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                if (evapotranspiration.getLastModifiedTime().isDefined()) {
                    if (!lmt.isDefined()) {
                        lmt.set(evapotranspiration.getLastModifiedTime());
                    } else if (lmt.lessThan(evapotranspiration.getLastModifiedTime())) {
                        lmt.set(evapotranspiration.getLastModifiedTime());
                    }
                }
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                if (snow.getLastModifiedTime().isDefined()) {
                    if (!lmt.isDefined()) {
                        lmt.set(snow.getLastModifiedTime());
                    } else if (lmt.lessThan(snow.getLastModifiedTime())) {
                        lmt.set(snow.getLastModifiedTime());
                    }
                }
            }
        } finally {
            snowLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                if (shortWaveRadiation.getLastModifiedTime().isDefined()) {
                    if (!lmt.isDefined()) {
                        lmt.set(shortWaveRadiation.getLastModifiedTime());
                    } else if (lmt.lessThan(shortWaveRadiation.getLastModifiedTime())) {
                        lmt.set(shortWaveRadiation.getLastModifiedTime());
                    }
                }
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                if (longWaveRadiation.getLastModifiedTime().isDefined()) {
                    if (!lmt.isDefined()) {
                        lmt.set(longWaveRadiation.getLastModifiedTime());
                    } else if (lmt.lessThan(longWaveRadiation.getLastModifiedTime())) {
                        lmt.set(longWaveRadiation.getLastModifiedTime());
                    }
                }
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
        return lmt;
    }

    /**
     * Returns the best guess for the end time of the object
     * @return the best end time
     */
    public HecTime getEndTime() {
        // The result is the latest defined end time across the components. Unlike getBeginTime,
        // components whose method is none still count, and no model-level times are consulted.
        HecTime et = new HecTime();
        precipitationLock.lock();
        try {
            if (precipitation != null) {
                if (precipitation.getEndTime().isDefined()) {
                    et.set(precipitation.getEndTime());
                }
            }
        } finally {
            precipitationLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                if (evapotranspiration.getEndTime().isDefined()) {
                    if (!et.isDefined()) {
                        et.set(evapotranspiration.getEndTime());
                    } else if (et.lessThan(evapotranspiration.getEndTime())) {
                        et.set(evapotranspiration.getEndTime());
                    }
                }
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                if (snow.getEndTime().isDefined()) {
                    if (!et.isDefined()) {
                        et.set(snow.getEndTime());
                    } else if (et.lessThan(snow.getEndTime())) {
                        et.set(snow.getEndTime());
                    }
                }
            }
        } finally {
            snowLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                if (shortWaveRadiation.getEndTime().isDefined()) {
                    if (!et.isDefined()) {
                        et.set(shortWaveRadiation.getEndTime());
                    } else if (et.lessThan(shortWaveRadiation.getEndTime())) {
                        et.set(shortWaveRadiation.getEndTime());
                    }
                }
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                if (longWaveRadiation.getEndTime().isDefined()) {
                    if (!et.isDefined()) {
                        et.set(longWaveRadiation.getEndTime());
                    } else if (et.lessThan(longWaveRadiation.getEndTime())) {
                        et.set(longWaveRadiation.getEndTime());
                    }
                }
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
        return et;
    }

    /**
     * Set end time of subbasin
     * @param et the end time
     */
    public void setEndTime(HecTime et) {
        // The same HecTime object is passed to every present component, each under its own lock.
        precipitationLock.lock();
        try {
            if (precipitation != null) {
                precipitation.setEndTime(et);
            }
        } finally {
            precipitationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                snow.setEndTime(et);
            }
        } finally {
            snowLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                evapotranspiration.setEndTime(et);
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                shortWaveRadiation.setEndTime(et);
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                longWaveRadiation.setEndTime(et);
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
    }

    /**
     * Renames a gage contained in this Subbasin to a new name.
     * @param oldName the name to replace
     * @param newName the new name of the gage to set
     */
    public void renameGage(String oldName, String newName) {
        // Each component receives the old gage name, this subbasin's key and the new name through
        // its own method. The key is the name with spaces removed, so "Upper Creek" passes
        // "UpperCreek".
        precipitationLock.lock();
        try {
            if (precipitation != null) {
                precipitation.writeRecord(oldName, getKey(), newName);
            }
        } finally {
            precipitationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                snow.sendMessage(oldName, getKey(), newName);
            }
        } finally {
            snowLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                evapotranspiration.setWindow(oldName, getKey(), newName);
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                shortWaveRadiation.setSeriesInfo(oldName, getKey(), newName);
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                longWaveRadiation.setSeriesInfo(oldName, getKey(), newName);
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
        // also rename yourself
        String newDescription = getName();
        // Only the series for gage types the components require are relabelled. The description is
        // the name followed by (Gage:gage), for example "Upper Creek(Gage:T1)", with the unit read
        // from DataUtil at call time. This shares getMetGageTypes' precondition that all four
        // non-precipitation components are set.
        Set types = getMetGageTypes();
        for (Iterator iter = types.iterator(); iter.hasNext();) {
            MetGageType type = (MetGageType) iter.next();
            switch (type) {
                case AIR_TEMPERATURE:
                    getAirTemperatureSeries().setSeriesInfo(oldName,
                            newDescription + "(Gage:" + getAirTemperatureGage() + ")",
                            DataUtil.getTemperatureUnit(), newName);
                    break;
                case ATMOSPHERIC_PRESSURE:
                    getAirPressureSeries().setSeriesInfo(oldName,
                            newDescription + "(Gage:" + getAtmosphericPressureGage() + ")",
                            DataUtil.getPressureUnit(), newName);
                    break;
                case DEW_POINT_TEMPERATURE:
                    getDewPointSeries().setSeriesInfo(oldName,
                            newDescription + "(Gage:" + getDewPointGage() + ")",
                            DataUtil.getDewPointUnit(), newName);
                    break;
                case HUMIDITY:
                    getHumiditySeries().setSeriesInfo(oldName,
                            newDescription + "(Gage:" + getRelativeHumidityGage() + ")",
                            DataUtil.getHumidityUnit(), newName);
                    break;
                case WIND_SPEED:
                    getWindSpeedSeries().setSeriesInfo(oldName,
                            newDescription + "(Gage:" + getWindSpeedGage() + ")",
                            DataUtil.getWindSpeedUnit(), newName);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown meteorologic gage type: " + type.toString());
            }
        }
    }

    /**
     * Set the data collection window
     */
    public void setDataWindow(HecTime start, HecTime end, int interval) {
        // The components get the window first, then this subbasin's own series for each required
        // gage type. The get...Series calls create any series that doesn't exist yet, so the
        // window is in place before loadDataSeries fills the values.
        precipitationLock.lock();
        try {
            if (precipitation != null) {
                precipitation.setInterval(start, end, interval);
            }
        } finally {
            precipitationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                snow.sendTimes(start, end, interval);
            }
        } finally {
            snowLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                evapotranspiration.setTimeWindow(start, end, interval);
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                shortWaveRadiation.setTimeWindow(start, end, interval);
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                longWaveRadiation.setTimeWindow(start, end, interval);
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
        Set gtypes = getMetGageTypes();
        for (Iterator iter = gtypes.iterator(); iter.hasNext();) {
            MetGageType type = (MetGageType) iter.next();
            switch (type) {
                case AIR_TEMPERATURE:
                    getAirTemperatureSeries().setWindow(start, end, interval);
                    break;
                case ATMOSPHERIC_PRESSURE:
                    getAirPressureSeries().setWindow(start, end, interval);
                    break;
                case DEW_POINT_TEMPERATURE:
                    getDewPointSeries().setWindow(start, end, interval);
                    break;
                case HUMIDITY:
                    getHumiditySeries().setWindow(start, end, interval);
                    break;
                case WIND_SPEED:
                    getWindSpeedSeries().setWindow(start, end, interval);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown meteorologic gage type: " + type.toString());
            }
        }
    }

    /**
     * Returns the parameter values
     * @return the ParameterValue
     */
    public synchronized ParameterValue getParameters() {
        return parameters;
    }

    /**
     * Stores a copy of the given parameter values
     * @param values the ParameterValue parameters to set
     */
    public synchronized void setParameters(ParameterValue values) {
        this.parameters = new ParameterValue(values);
    }

    /**
     * The child list and corner cells are stored before the checks, so they stay in place even
     * when the method throws. An empty child list, or an area of exactly zero, throws
     * ModelRuntimeException before any component sees the record.
     */
    public void applyGridSettings(BasinMetRecord bmr) {
        List elements = bmr.getChildren();
        this.setElements(elements);
        this.hrapMin = bmr.getUpperLeftCell();
        this.hrapMax = bmr.getLowerRightCell();
        double elevation = bmr.getArea();
        if (elements.size() == 0) {
            throw new ModelRuntimeException();
        }
        if (elevation == 0) {
            throw new ModelRuntimeException();
        }
        applyGridToMethods(bmr);
    }

    /**
     * Both radiation components register with the record and evapotranspiration applies it to its
     * cells. Snow is attached only when its method reports gridded, through a cast to
     * SnowSettings.
     */
    private void applyGridToMethods(BasinMetRecord bmr) {
        shortWaveRadiationLock.lock();
        try {
            if (this.shortWaveRadiation != null) {
                this.shortWaveRadiation.registerWithBasin(bmr);
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (this.longWaveRadiation != null) {
                this.longWaveRadiation.registerWithBasin(bmr);
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                evapotranspiration.applyToCells(bmr);
            }
        } finally {
            evapotranspirationLock.unlock();
        }

        snowLock.lock();
        try {
            if (snow != null) {
                if (this.snow.getSnowMethod().isGridded()) {
                    ((SnowSettings) this.snow).attachBasin(bmr);
                }
            }
        } finally {
            snowLock.unlock();
        }
    }

    private void setElements(List elements) {
        this.elements = elements;
    }

    /**
     * Returns the stored list itself, the one taken from the record. It is null until
     * applyGridSettings runs.
     */
    public List getElements() {
        return this.elements;
    }

    /**
     * Returns the name of the subbasin.
     * @return a string containing the subbasin name.
     */
    public String getName() {
        return this.subbasinName;
    }

    /**
     * Returns the normalized key form of the subbasin name.
     * @return the normalized subbasin name
     */
    public String getKey() {
        // Example: "Upper Creek" gives "UpperCreek". renameGage passes this key to every
        // component.
        return StringUtil.removeSpacesFromString(getName());
    }

    /**
     * Returns the name of the evapotranspiration zone associated with
     * this subbasin.
     * @return a string containing the evapotranspiration zone name.
     */
    public String getEtZoneName() {
        return this.etZoneName;
    }

    /**
     * Returns the precipitationMethod used in this subbasin.
     * The precipitationMethod contains the parameters and data series used in precipitation
     * modeling.
     * @return the current precipitation method.
     */
    public MetComponent getPrecipitation() {
        return this.precipitation;
    }

    /**
     * Returns the snowMethod used in this subbasin.
     * The snowMethod contains the parameters and data series used in snow
     * modeling.
     * @return the current snow model method.
     */
    public SnowComputation getSnow() {
        return this.snow;
    }

    /**
     * Returns the evapotranspirationMethod used in this subbasin.
     * The evapotranspirationMethod contains the parameters and data series used in evapotranspiration
     * modeling.
     * @return the current evapotranspiration method.
     */
    public EvapotransSettings getEvapotranspiration() {
        return this.evapotranspiration;
    }

    /**
     * Returns the short-wave radiation used in this subbasin.
     * The shortWaveRadiation contains the parameters and data series used in shortwave radiation definition
     * @return the current shortwave radiation .
     */
    public RadiationBase getShortWaveRadiation() {
        return this.shortWaveRadiation;
    }

    /**
     * Returns the long-wave radiation used in this subbasin.
     * The longWaveRadiation contains the parameters and data series used in longwave radiation definition
     * @return the current longwave radiation .
     */
    public RadiationBase getLongWaveRadiation() {
        return this.longWaveRadiation;
    }

    /**
     * Returns the basin element that owns this subbasin
     * @return the parent basin element
     */
    public BasinElement2 getParentBasin() {
        return this.parentBasin;
    }

    /**
     * Only snow receives the start time, and the flag is passed through unchanged.
     */
    public void setTimeWindowAndSnow(HecTime startTime, boolean flag) {
        snowLock.lock();
        try {
            if (snow != null) {
                snow.setTime(startTime, flag);
            }
        } finally {
            snowLock.unlock();
        }
    }

    /**
     * Returns the precipitation time series.
     * @return the subbasin's precipitation time series
     */
    public HmsTimeSeries getPrecipitationTimeSeries() {
        // Returns null when no precipitation is set. The lock keeps the component from being
        // swapped or cleared while the series is fetched.
        precipitationLock.lock();
        try {
            if (precipitation == null) {
                return null;
            }
            return precipitation.getPrecipSeries();
        } finally {
            precipitationLock.unlock();
        }
    }

    /**
     * Returns the precipition data for this subbasin
     * @return the precipition data
     */
    public TimeSeriesData getPrecipitationData() {
        precipitationLock.lock();
        try {
            if (precipitation == null) {
                return null;
            }
            return precipitation.getIncrementalSeries();
        } finally {
            precipitationLock.unlock();
        }
    }

    /**
     * Returns the snow data for this subbasin
     * @return the snow data
     */
    public TimeSeriesData getSnowData() {
        snowLock.lock();
        try {
            if (snow == null) {
                return null;
            }
            return snow.getOutput();
        } finally {
            snowLock.unlock();
        }
    }

    /**
     * Collects the series for a part name from every present component in a fixed order:
     * precipitation, short wave, long wave, evapotranspiration, snow. When two components return
     * the same pathname, the one met first is kept.
     */
    public List findTimeSeries(String partname) {
        List list = new ArrayList();
        precipitationLock.lock();
        try {
            if (precipitation != null) {
                addUnique(list, precipitation.getSeriesList(partname));
            }
        } finally {
            precipitationLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                addUnique(list, shortWaveRadiation.getTimeSeriesList(partname));
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                addUnique(list, longWaveRadiation.getTimeSeriesList(partname));
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                addUnique(list, evapotranspiration.listFor(partname));
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                addUnique(list, snow.getSeries(partname));
            }
        } finally {
            snowLock.unlock();
        }
        return list;
    }

    /**
     * Null or empty input leaves the list unchanged. Each new entry is compared by pathname with
     * everything already in the list, including entries added earlier in the same call, so
     * duplicates within newSeries are dropped too. Example: the list holds /A/ and newSeries holds
     * /A/, /B/, /B/, so one /B/ is added. The cost grows with both list sizes.
     */
    private void addUnique(List series, List newSeries) {
        if (series == null) {
            return;
        }
        if (newSeries == null) {
            return;
        }
        if (newSeries.size() == 0) {
            return;
        }
        for (Iterator iter = newSeries.iterator(); iter.hasNext();) {
            HmsTimeSeries hts = (HmsTimeSeries) iter.next();
            boolean duplicate = false;
            for (Iterator iter1 = series.iterator(); iter1.hasNext();) {
                HmsTimeSeries htsi = (HmsTimeSeries) iter1.next();
                if (hts.getPathname().equals(htsi.getPathname())) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                series.add(hts);
            }
        }
    }

    /**
     * The same component order and merge as findTimeSeries, but over TimeSeriesType values.
     */
    public List getTimeSeriesTypes() {
        List list = new ArrayList();
        precipitationLock.lock();
        try {
            if (precipitation != null) {
                addTypes(list, precipitation.getTimeSeriesTypes());
            }
        } finally {
            precipitationLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                addTypes(list, shortWaveRadiation.getTimeSeriesTypes());
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                addTypes(list, longWaveRadiation.getTimeSeriesTypes());
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                addTypes(list, evapotranspiration.createList());
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                addTypes(list, snow.getSeriesNames());
            }
        } finally {
            snowLock.unlock();
        }
        return list;
    }

    /**
     * Same rules as addUnique, except entries are compared with equals instead of by pathname.
     */
    private void addTypes(List series, List newTypes) {
        if (series == null) {
            return;
        }
        if (newTypes == null) {
            return;
        }
        if (newTypes.size() == 0) {
            return;
        }
        for (Iterator iter = newTypes.iterator(); iter.hasNext();) {
            TimeSeriesType tst = (TimeSeriesType) iter.next();
            boolean duplicate = false;
            for (Iterator iter1 = series.iterator(); iter1.hasNext();) {
                TimeSeriesType t = (TimeSeriesType) iter1.next();
                if (tst.equals(t)) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                series.add(tst);
            }
        }
    }

    /**
     * Sets the precipitation data for this subbasin
     * @param tsc the precipition data
     * @param dataStart the start time of the data
     * @param dataEnd the end time of the data
     */
    public void setPrecipitationData(TimeSeriesContainer tsc, HecTime dataStart, HecTime dataEnd) {
        // Precondition: a precipitation component must already be set, because it is called here
        // without a null check.
        precipitationLock.lock();
        try {
            this.precipitation.readSeries(tsc, dataStart, dataEnd);
        } finally {
            precipitationLock.unlock();
        }
    }

    /**
     * Instantiate a new precipiation method using the supplied precipitation controller
     * @param ap the precipitation controller
     * @return the new precipitation component - null if the controller was null
     */
    public MetComponent setPrecipitationMethod(AbstractPrecip ap) {
        // The old component is disposed, and its cleared notification fires, even when ap is null
        // or creation returns null. In those cases the field ends up null and null is returned.
        // The lock taken inside clearPrecipitationMethod is this same ReentrantLock, held a second
        // time by this thread.
        precipitationLock.lock();
        try {
            clearPrecipitationMethod();
            if (ap != null) {
                MetComponent pm = ap.createComponent(this);
                if (pm != null) {
                    this.precipitation = pm;
                    notifyPrecipitationSet();
                }
            }
            return this.precipitation;
        } finally {
            precipitationLock.unlock();
        }
    }

    /**
     * Like setPrecipitationMethod, but the controller builds the new component from comp through
     * createCopy.
     */
    public MetComponent setPrecipitationMethodFrom(AbstractPrecip ap, MetComponent comp) {
        precipitationLock.lock();
        try {
            clearPrecipitationMethod();
            if (ap != null) {
                MetComponent pm = ap.createCopy(comp, this);
                if (pm != null) {
                    this.precipitation = pm;
                    notifyPrecipitationSet();
                }
            }
            return this.precipitation;
        } finally {
            precipitationLock.unlock();
        }
    }

    /**
     * Instantiate a new snow model method using the supplied snowmodel controller
     * @param sm the snow model controller
     * @return the new snow method - null if the supplied argument was null
     */
    public SnowComputation setSnowMethod(SnowModel sm) {
        // Same clear-create-notify order as precipitation. The snow model builds a band for this
        // subbasin, and a null result leaves snow null.
        snowLock.lock();
        try {
            clearSnowMethod();
            if (sm != null) {
                SnowComputation comp = sm.createBand(this);
                if (comp != null) {
                    this.snow = comp;
                    notifySnowSet();
                }
            }
            return this.snow;
        } finally {
            snowLock.unlock();
        }
    }

    /**
     * Builds the snow component from snowState through createBandFrom, the same call copySnow
     * makes.
     */
    public SnowComputation setSnowMethodFrom(SnowModel sm, SnowComputation snowState) {
        snowLock.lock();
        try {
            clearSnowMethod();
            if (sm != null) {
                SnowComputation comp = sm.createBandFrom(snowState, this);
                if (comp != null) {
                    this.snow = comp;
                    notifySnowSet();
                }
            }
            return this.snow;
        } finally {
            snowLock.unlock();
        }
    }

    /**
     * Instantiate a new evapotranspiration method using the supplied evapotranspiration controller
     * @param em the evapotranspiration controller
     * @return the new evapotranspiration method - null if the supplied controller was null
     */
    public EvapotransSettings setEvapotranspirationMethod(EvapotransController em) {
        // Same clear-create-notify order. The controller's createSettings builds the component,
        // and listeners get onBegin only when it isn't null.
        evapotranspirationLock.lock();
        try {
            clearEvapotranspirationMethod();
            if (em != null) {
                EvapotransSettings esm = em.createSettings(this);
                if (esm != null) {
                    this.evapotranspiration = esm;
                    notifyEvapotranspirationSet();
                }
            }
            return this.evapotranspiration;
        } finally {
            evapotranspirationLock.unlock();
        }
    }

    /**
     * Copies emr through the controller's copySettings instead of creating fresh settings.
     */
    public EvapotransSettings setEvapotranspirationMethodFrom(EvapotransController em, EvapotransSettings emr) {
        evapotranspirationLock.lock();
        try {
            clearEvapotranspirationMethod();
            if (em != null) {
                EvapotransSettings esm = em.copySettings(emr, this);
                if (esm != null) {
                    this.evapotranspiration = esm;
                    notifyEvapotranspirationSet();
                }
            }
            return this.evapotranspiration;
        } finally {
            evapotranspirationLock.unlock();
        }
    }

    /**
     * Instantiate a new radiation method using the supplied radiation controller
     * @param rc the radiation controller
     * @return the new radiation method - null if the supplied RadiationController was null
     */
    public RadiationBase setRadiationMethod(RadiationController rc) {
        // The controller's radiation type picks which field is replaced. A null controller, or a
        // type that is neither short nor long wave, changes nothing and returns null.
        if (rc != null) {
            if (rc.getRadiationType().equals(hms.model.met.radiation.RadiationType.SHORT_WAVE)) {
                shortWaveRadiationLock.lock();
                try {
                    // The current short wave radiation is cleared first, so observers see the
                    // cleared notification before the set one, sent only for a non-null instance.
                    this.clearShortWaveRadiation();
                    shortWaveRadiation = rc.createRadiation(this);
                    if (shortWaveRadiation != null) {
                        this.notifyShortWaveSet();
                    }
                    return shortWaveRadiation;
                } finally {
                    shortWaveRadiationLock.unlock();
                }
            } else {
                // Long wave follows the same clear-create-notify order under its own lock.
                if (rc.getRadiationType().equals(RadiationType.LONG_WAVE)) {
                    longWaveRadiationLock.lock();
                    try {
                        this.clearLongWaveRadiation();
                        longWaveRadiation = rc.createRadiation(this);
                        if (longWaveRadiation != null) {
                            this.notifyLongWaveSet();
                        }
                        return longWaveRadiation;
                    } finally {
                        longWaveRadiationLock.unlock();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same as setRadiationMethod, except the component is built from radiationMethod through
     * createRadiationFrom.
     */
    public RadiationBase setRadiationMethodFrom(RadiationController rc, RadiationBase radiationMethod) {
        if (rc != null) {
            if (rc.getRadiationType().equals(RadiationType.SHORT_WAVE)) {
                shortWaveRadiationLock.lock();
                try {
                    this.clearShortWaveRadiation();
                    shortWaveRadiation = rc.createRadiationFrom(radiationMethod, this);
                    if (shortWaveRadiation != null) {
                        this.notifyShortWaveSet();
                    }
                    return shortWaveRadiation;
                } finally {
                    shortWaveRadiationLock.unlock();
                }
            } else {
                if (rc.getRadiationType().equals(RadiationType.LONG_WAVE)) {
                    longWaveRadiationLock.lock();
                    try {
                        this.clearLongWaveRadiation();
                        longWaveRadiation = rc.createRadiationFrom(radiationMethod, this);
                        if (longWaveRadiation != null) {
                            this.notifyLongWaveSet();
                        }
                        return longWaveRadiation;
                    } finally {
                        longWaveRadiationLock.unlock();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Clears the currently loaded precipition method for this subbasin.
     */
    public void clearPrecipitationMethod() {
        // Dispose runs before the field is nulled, and listeners are told only afterwards, so a
        // callback that reads getPrecipitation sees null. Nothing happens when no component is
        // set.
        precipitationLock.lock();
        try {
            if (this.precipitation != null) {
                this.precipitation.dispose();
                this.precipitation = null;
                notifyPrecipitationCleared();
            }
        } finally {
            precipitationLock.unlock();
        }
    }

    /**
     * Clears the currently loaded evapotranspiration method for this subbasin.
     */
    public void clearEvapotranspirationMethod() {
        // Same dispose, null, notify order, ending with onEnd to listeners.
        evapotranspirationLock.lock();
        try {
            if (this.evapotranspiration != null) {
                this.evapotranspiration.dispose();
                this.evapotranspiration = null;
                notifyEvapotranspirationCleared();
            }
        } finally {
            evapotranspirationLock.unlock();
        }
    }

    /**
     * Clears the currently loaded short wave radiation for this subbasin.
     */
    public void clearShortWaveRadiation() {
        // Same order, ending with onSave.
        shortWaveRadiationLock.lock();
        try {
            if (this.shortWaveRadiation != null) {
                this.shortWaveRadiation.dispose();
                this.shortWaveRadiation = null;
                notifyShortWaveCleared();
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
    }

    /**
     * Clears the currently loaded long wave radiation for this subbasin.
     */
    public void clearLongWaveRadiation() {
        // Same order, ending with onRefresh.
        longWaveRadiationLock.lock();
        try {
            if (this.longWaveRadiation != null) {
                this.longWaveRadiation.dispose();
                this.longWaveRadiation = null;
                notifyLongWaveCleared();
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
    }

    /**
     * Same order, ending with onResume.
     */
    public void clearSnowMethod() {
        snowLock.lock();
        try {
            if (this.snow != null) {
                this.snow.dispose();
                this.snow = null;
                notifySnowCleared();
            }
        } finally {
            snowLock.unlock();
        }
    }

    public Meteorology getModel() {
        return this.model;
    }

    /**
     * Needs model, which dispose sets to null.
     */
    public ProjectSettings2 getProject() {
        return getModel().getRun();
    }

    /**
     * Returns true when any one component is gridded. Precipitation, evapotranspiration and snow
     * are judged by their class, and the two radiation components by their method's isGridded. The
     * five locks are taken one after another, never together.
     */
    public boolean isGridded2() {
        boolean result = false;
        precipitationLock.lock();
        try {
            if (precipitation != null) {
                if (precipitation instanceof GriddedPrecipMethod) {
                    result = true;
                }
            }
        } finally {
            precipitationLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                if (evapotranspiration instanceof GriddedPriestleyTaylor
                        || evapotranspiration instanceof GriddedPenmanMonteithMethod) {
                    result = true;
                }
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        snowLock.lock();
        try {
            if (snow != null) {
                if (snow instanceof GriddedSnowState) {
                    result = true;
                }
            }
        } finally {
            snowLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                if (shortWaveRadiation.getMethod().isGridded()) {
                    result = true;
                }
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                if (longWaveRadiation.getMethod().isGridded()) {
                    result = true;
                }
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
        return result;
    }

    /**
     * Write a report of this subbasin meteorology data elements
     * @param bw the PrintWriter
     * @return number of errors
     */
    public int writeReport(PrintWriter bw) {
        // Writes the subbasin block line by line, leaving out empty gage names and an empty ET
        // zone name. Each component writes its own part, and a non-zero count from any of them is
        // returned at once, so the block then ends without the End: line. A return of 0 means the
        // whole block, End: included, was written.
        int errors = 0;
        bw.println();
        bw.println("Subbasin: " + subbasinName);
        HecTime dt = this.getLastModifiedTime();
        if (dt.isDefined()) {
            // The stored time is converted to local time only for printing.
            dt = StringUtil.toLocalTime(dt);
            bw.println("     Last Modified Date: " + dt.date());
            bw.println("     Last Modified Time: " + dt.time());
        }
        VaporPressureCalculationType vpt = getVaporPressureType();

        bw.println("     Vapor Pressure Type: " + vpt);
        String gage = this.getAirTemperatureGage();
        if (gage != null && gage.length() > 0) {
            bw.println("     Air Temperature Gage Name: " + gage);
        }

        gage = this.getAtmosphericPressureGage();
        if (gage != null && gage.length() > 0) {
            bw.println("     Atmospheric Pressure Gage Name: " + gage);
        }

        gage = this.getDewPointGage();
        if (gage != null && gage.length() > 0) {
            bw.println("     Dew Point Gage Name: " + gage);
        }

        gage = this.getRelativeHumidityGage();
        if (gage != null && gage.length() > 0) {
            bw.println("     Relative Humidity Gage Name: " + gage);
        }

        gage = this.getWindSpeedGage();
        if (gage != null && gage.length() > 0) {
            bw.println("     Wind Speed Gage Name: " + gage);
        }

        precipitationLock.lock();
        try {
            if (precipitation != null) {
                // Precipitation writes through writeLastModified. Its count is checked before the
                // ET zone line, so a failure there leaves that line out as well.
                errors = precipitation.writeLastModified(bw);
            }
        } finally {
            precipitationLock.unlock();
        }
        if (errors != 0) {
            return errors;
        }

        if (etZoneName != null && etZoneName.length() > 0) {
            bw.println("     ET Zone Name: " + etZoneName);
        }

        snowLock.lock();
        try {
            if (snow != null) {
                errors = snow.writeReport(bw);
            }
            // Returning inside the try block still releases the snow lock through finally. The
            // later components follow the same pattern.
            if (errors != 0) {
                return errors;
            }
        } finally {
            snowLock.unlock();
        }

        evapotranspirationLock.lock();
        try {
            if (evapotranspiration != null) {
                errors = evapotranspiration.write(bw);
            }
            if (errors != 0) {
                return errors;
            }
        } finally {
            evapotranspirationLock.unlock();
        }

        shortWaveRadiationLock.lock();
        try {
            if (shortWaveRadiation != null) {
                errors = shortWaveRadiation.writeHeader(bw);
            }
            if (errors != 0) {
                return errors;
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }

        longWaveRadiationLock.lock();
        try {
            if (longWaveRadiation != null) {
                errors = longWaveRadiation.writeHeader(bw);
            }
            if (errors != 0) {
                return errors;
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
        bw.println("End:");
        return 0;
    }

    /**
     * Handles the records for this subbasin's own keys, matched without regard to case, and marks
     * each one used. Records already marked used are passed over, and unknown keys are left
     * unmarked. Scanning stops at the first key that starts with "begin" or equals "End". Example:
     * the keys WindSpeedGageName, Begin Precip, DewPointGageName set only the wind speed gage.
     */
    public void loadProperties(List props) {
        for (Iterator iter = props.iterator(); iter.hasNext();) {
            PropertyRecord pr = (PropertyRecord) iter.next();
            if (pr.used) {
                continue;
            }
            if (pr.key.equalsIgnoreCase("VaporPressureType")) {
                // The value goes through the normal setters, so an unchanged vapor type raises no
                // notification, while the gage setters build adapters and notify as usual.
                setVaporPressureType(VaporPressureCalculationType.fromString(pr.value));
                pr.used = true;
            } else if (pr.key.equalsIgnoreCase("AirTemperatureGageName")) {
                setAirTemperatureGage(pr.value);
                pr.used = true;
            } else if (pr.key.equalsIgnoreCase("AtmosphericPressureGageName")) {
                setAtmosphericPressureGage(pr.value);
                pr.used = true;
            } else if (pr.key.equalsIgnoreCase("DewPointGageName")) {
                setDewPointGage(pr.value);
                pr.used = true;
            } else if (pr.key.equalsIgnoreCase("RelativeHumidityGageName")) {
                setRelativeHumidityGage(pr.value);
                pr.used = true;
            } else if (pr.key.equalsIgnoreCase("WindSpeedGageName")) {
                setWindSpeedGage(pr.value);
                pr.used = true;
            } else if (pr.key.toLowerCase().startsWith("begin")) {
                break;
            } else if (pr.key.equalsIgnoreCase("End")) {
                break;
            }
        }
    }

    /**
     * Renames the gage of the specified type
     * @param oldName the old gage name
     * @param newName the new gage name
     * @param type the TimeSeries gage type
     * @return number of changes
     */
    public int renameGageByType(String oldName, String newName, TimeSeriesGageType type) {
        // A temperature rename checks both the air temperature and the dew point names, so one
        // call can count two changes when both use the old gage. The components then add their own
        // change counts. Example: both temperature names match and precipitation returns 1, so
        // changes is 3.
        int changes = 0;
        if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
            if (DataUtil.getNameComparator().equals(oldName, this.getAirTemperatureGage())) {
                this.setAirTemperatureGage(newName);
                changes++;
            }
            if (DataUtil.getNameComparator().equals(oldName, this.getDewPointGage())) {
                this.setDewPointGage(newName);
                changes++;
            }
        }
        if (type.equals(TimeSeriesGageType.WINDSPEED)) {
            if (DataUtil.getNameComparator().equals(oldName, this.getWindSpeedGage())) {
                this.setWindSpeedGage(newName);
                changes++;
            }
        }
        if (type.equals(TimeSeriesGageType.HUMIDITY)) {
            if (DataUtil.getNameComparator().equals(oldName, this.getRelativeHumidityGage())) {
                this.setRelativeHumidityGage(newName);
                changes++;
            }
        }
        if (type.equals(TimeSeriesGageType.AIR_PRESSURE)) {
            if (DataUtil.getNameComparator().equals(oldName, this.getAtmosphericPressureGage())) {
                this.setAtmosphericPressureGage(newName);
                changes++;
            }
        }
        if (this.getPrecipitation() != null) {
            changes += this.getPrecipitation().checkGage(oldName, newName, type);
        }
        if (this.getEvapotranspiration() != null) {
            changes += this.getEvapotranspiration().replaceGage(oldName, newName, type);
        }
        if (this.getSnow() != null) {
            changes += this.getSnow().renameGageByType(oldName, newName, type);
        }

        if (this.getLongWaveRadiation() != null) {
            changes += this.getLongWaveRadiation().onGageValue(oldName, newName, type);
        }
        if (this.getShortWaveRadiation() != null) {
            changes += this.getShortWaveRadiation().onGageValue(oldName, newName, type);
        }
        return changes;
    }

    /**
     * Clears the gage of the specified type
     * @param gageName the gage name
     * @param type the gage type
     * @return number of changes
     */
    public int clearGage(String gageName, TimeSeriesGageType type) {
        // Same matching as renameGageByType, but each matching name is set to the empty string,
        // which releases its adapter and leaves none. The components then add their own counts.
        int changes = 0;
        if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
            if (DataUtil.getNameComparator().equals(gageName, this.getAirTemperatureGage())) {
                this.setAirTemperatureGage("");
                changes++;
            }
            if (DataUtil.getNameComparator().equals(gageName, this.getDewPointGage())) {
                this.setDewPointGage("");
                changes++;
            }
        }
        if (type.equals(TimeSeriesGageType.WINDSPEED)) {
            if (DataUtil.getNameComparator().equals(gageName, this.getWindSpeedGage())) {
                this.setWindSpeedGage("");
                changes++;
            }
        }
        if (type.equals(TimeSeriesGageType.HUMIDITY)) {
            if (DataUtil.getNameComparator().equals(gageName, this.getRelativeHumidityGage())) {
                this.setRelativeHumidityGage("");
                changes++;
            }
        }
        if (type.equals(TimeSeriesGageType.AIR_PRESSURE)) {
            if (DataUtil.getNameComparator().equals(gageName, this.getAtmosphericPressureGage())) {
                this.setAtmosphericPressureGage("");
                changes++;
            }
        }
        if (this.getPrecipitation() != null) {
            changes += this.getPrecipitation().checkGageType(gageName, type);
        }
        if (this.getEvapotranspiration() != null) {
            changes += this.getEvapotranspiration().removeGage(gageName, type);
        }
        if (this.getSnow() != null) {
            changes += this.getSnow().clearGage(gageName, type);
        }
        if (this.getLongWaveRadiation() != null) {
            changes += this.getLongWaveRadiation().onGageAdded(gageName, type);
        }
        if (this.getShortWaveRadiation() != null) {
            changes += this.getShortWaveRadiation().onGageAdded(gageName, type);
        }
        return changes;
    }

    /**
     * Gives the unit system to every component: the snow component takes it through setMode,
     * precipitation through setIndex and radiation through setSeriesStatus.
     */
    public void setUnitSystem(int whatUnits) {
        precipitationLock.lock();
        try {
            if (this.precipitation != null) {
                this.precipitation.setIndex(whatUnits);
            }
        } finally {
            precipitationLock.unlock();
        }
        snowLock.lock();
        try {
            if (this.snow != null) {
                this.snow.setMode(whatUnits);
            }
        } finally {
            snowLock.unlock();
        }
        evapotranspirationLock.lock();
        try {
            if (this.evapotranspiration != null) {
                // Evapotranspiration takes the unit system through setUnitSystem. Each component
                // is updated under its own lock.
                this.evapotranspiration.setUnitSystem(whatUnits);
            }
        } finally {
            evapotranspirationLock.unlock();
        }
        shortWaveRadiationLock.lock();
        try {
            if (this.shortWaveRadiation != null) {
                this.shortWaveRadiation.setSeriesStatus(whatUnits);
            }
        } finally {
            shortWaveRadiationLock.unlock();
        }
        longWaveRadiationLock.lock();
        try {
            if (this.longWaveRadiation != null) {
                this.longWaveRadiation.setSeriesStatus(whatUnits);
            }
        } finally {
            longWaveRadiationLock.unlock();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two subbasins are equal when the name comparator calls their names equal. Any other kind
        // of argument fails the cast and falls back to Object.equals, which is identity.
        if (o == null) {
            return false;
        }
        try {
            Subbasin s = (Subbasin) o;
            if (!DataUtil.getNameComparator().equals(this.subbasinName, s.getName())) {
                return false;
            }
            return true;
        } catch (ClassCastException cce) {
            return super.equals(o);
        }
    }

    /**
     * The source's component type picks which copy constructor runs. The standard project storm
     * and weighted gages copies also cast the controller to their own controller type, and the
     * inverse distance, specified average and weighted gages copies take the GageSet. A type not
     * listed returns null, so the copy has no precipitation.
     */
    protected MetComponent copyPrecipitation(MetComponent comp, AbstractPrecip pc, GageSet gs) {
        MetComponent precip = null;

        if (comp.getType().equals(MetComponentType.frequencyPrecipitation)) {
            precip = new HypotheticalPrecip((HypotheticalPrecip) comp, this);
        } else if (comp.getType().equals(MetComponentType.griddedSubbasinPrecipitation)) {
            precip = new GriddedPrecipMethod((GriddedPrecipMethod) comp, this);
        } else if (comp.getType().equals(MetComponentType.inverseDistancePrecipitation)) {
            precip = new GageSeries((GageSeries) comp, this, gs);
        } else if (comp.getType().equals(MetComponentType.scsStormPrecipitation)) {
            precip = new ScsStorm((ScsStorm)comp, this);
        } else if (comp.getType().equals(MetComponentType.specifiedAveragePrecipitation)) {
            precip = new SpecifiedAveragePrecip((SpecifiedAveragePrecip) comp, this, gs);
        } else if (comp.getType().equals(MetComponentType.standardProjectStormPrecipitation)) {
            precip = new StandardProjectStormPrecip((StandardProjectStormPrecip) comp, this, (StandardProjectPrecip) pc);
        } else if (comp.getType().equals(MetComponentType.weightedGagesPrecipitation)) {
            precip = new WeightedGagesMethod((WeightedGagesMethod) comp, this, (WeightedGagesPrecip) pc, gs);
        } else if (comp.getType().equals(MetComponentType.hmr52Precipitation)) {
            precip = new Hmr52MetResult((Hmr52MetResult) comp, this);
        }

        return precip;
    }

    /**
     * Returns null when either argument is null. Otherwise the snow model builds the copy for this
     * subbasin.
     */
    protected SnowComputation copySnow(SnowComputation sc, SnowModel sm) {
        SnowComputation comp = null;
        if (sc != null && sm != null) {
            comp = sm.createBandFrom(sc, this);
        }
        return comp;
    }

    /**
     * The two gridded methods cast the controller to their gridded controller class, and the
     * others copy from the source alone. A null source or controller returns null. Any method not
     * listed throws IllegalArgumentException.
     */
    private EvapotransSettings copyEvapotranspiration(EvapotransSettings es, EvapotransController etPlanController) {
        EvapotransSettings es2 = null;
        if (es != null && etPlanController != null) {
            switch (es.getMethod()) {
                case GRIDDED_PENMAN_MONTEITH:
                    es2 = new GriddedPenmanMonteithMethod((GriddedPenmanMonteithMethod) es, this,
                        (GriddedPenmanMonteithEt2) etPlanController);
                    break;
                case GRIDDED_PRIESTLEY_TAYLOR:
                    es2 = new GriddedPriestleyTaylor((GriddedPriestleyTaylor) es, this,
                        (GriddedPriestleyTaylorEt2) etPlanController);
                    break;
                case MONTHLY_EVAP:
                    es2 = new EvapotranspirationRecord((EvapotranspirationRecord) es, this);
                    break;
                case NONE_EVAPOTRANS:
                    es2 = new NoEvapState((NoEvapState) es, this);
                    break;
                case PENMAN_MONTEITH:
                    es2 = new PenmanMonteithEt2((PenmanMonteithEt2) es, this);
                    break;
                case PRIESTLEY_TAYLOR:
                    es2 = new PriestleyTaylorEt2((PriestleyTaylorEt2) es, this);
                    break;
                case SPECIFIED_ET:
                    es2 = new SpecifiedEt3((SpecifiedEt3) es, this);
                    break;
                default:
                    throw new IllegalArgumentException("Evapotranspiration method: " + es.getMethod());
            }
        }
        return es2;
    }

    /**
     * Returns null when either argument is null. Otherwise the controller builds the copy.
     */
    private RadiationBase copyRadiation(RadiationBase rb, RadiationController rc) {
        RadiationBase rb2 = null;

        if (rb != null && rc != null) {
            rb2 = rc.createRadiationFrom(rb, this);
        }

        return rb2;
    }

    public HRAP getHrapMin() {
        return this.hrapMin;
    }

    public HRAP getHrapMax() {
        return this.hrapMax;
    }

    /**
     * Precondition for this method and the run methods below: precipitation and both radiation
     * components must be set, because they are called without a null check. Only
     * evapotranspiration is optional. None of these methods takes the component locks.
     */
    public void setupData() {
        getPrecipitation().storeIndex();
        getLongWaveRadiation().onStart();
        getShortWaveRadiation().onStart();
        if (getEvapotranspiration() != null) {
            getEvapotranspiration().prepare();
        }
    }

    /**
     * Passes the value to the radiation components' setSeriesStatus and to evapotranspiration's
     * setUnitSystem, the same calls setUnitSystem makes. Precipitation and snow are skipped here.
     */
    public void setTimeStep(int whatUnits) {
        getLongWaveRadiation().setSeriesStatus(whatUnits);
        getShortWaveRadiation().setSeriesStatus(whatUnits);
        if (getEvapotranspiration() != null) {
            getEvapotranspiration().setUnitSystem(whatUnits);
        }
    }

    public void startRun()
    {
        // Precipitation initialises its weights, both radiation components start their run, and
        // evapotranspiration creates a new accumulator.
        getPrecipitation().initWeights();
        getLongWaveRadiation().onRunStart();
        getShortWaveRadiation().onRunStart();
        if (getEvapotranspiration() != null) {
            getEvapotranspiration().createAccumulator();
        }
    }

    public void endRun()
    {
        // Resets the precipitation weights, both radiation averagers and the evapotranspiration
        // accumulator.
        getPrecipitation().resetWeights();
        getLongWaveRadiation().resetAverager();
        getShortWaveRadiation().resetAverager();
        if (getEvapotranspiration() != null) {
            getEvapotranspiration().resetAccumulator();
        }
    }

    public void finishRun()
    {
        // Closes out the precipitation weights, the radiation accumulation and the
        // evapotranspiration accumulator.
        getPrecipitation().finishWeights();
        getLongWaveRadiation().endAccumulate();
        getShortWaveRadiation().endAccumulate();
        if (getEvapotranspiration() != null) {
            getEvapotranspiration().closeAccumulator();
        }
    }

    public void setOffset(int index)
    {
        // The same index goes to every component: precipitation applies its average, the
        // radiations compute theirs, and evapotranspiration moves its accumulator index.
        getPrecipitation().applyAverage(index);
        getLongWaveRadiation().computeAverage(index);
        getShortWaveRadiation().computeAverage(index);
        if (getEvapotranspiration() != null) {
            getEvapotranspiration().setAccumulatorIndex(index);
        }
    }

    public void applyTransform(ElementValues ev) {
        // Passes one ElementValues to each component's weighted accumulation. removeTransform
        // below makes the matching unweighted calls with the same argument.
        getPrecipitation().addWeightedValue(ev);
        getLongWaveRadiation().accumulateWeighted(ev);
        getShortWaveRadiation().accumulateWeighted(ev);
        if (getEvapotranspiration() != null) {
            getEvapotranspiration().addWeightedValues(ev);
        }
    }

    public void removeTransform(ElementValues ev) {
        // Uses the unweighted counterparts of applyTransform's calls: addWeight, accumulate and
        // addValues.
        getPrecipitation().addWeight(ev);
        getLongWaveRadiation().accumulate(ev);
        getShortWaveRadiation().accumulate(ev);
        if (getEvapotranspiration() != null) {
            getEvapotranspiration().addValues(ev);
        }
    }

    @Override
    public int compareTo(Object other) {
        // Casts without a type check, so a non-Subbasin argument throws ClassCastException.
        Subbasin otherSub = (Subbasin) other;
        return this.compareByName(otherSub);
    }

	/** The same as setWindSpeedGage. */
	public void setWindspeedGage(String p0) {
		setWindSpeedGage(p0);
	}

	/** The same as setAtmosphericPressureGage. */
	public void setPressureGage(String p0) {
		setAtmosphericPressureGage(p0);
	}

	/** The same as setRelativeHumidityGage. */
	public void setHumidityGage(String p0) {
		setRelativeHumidityGage(p0);
	}

	/** The same as getWindSpeedGage. */
	public String getWindspeedGage() {
		return getWindSpeedGage();
	}

	/** The same as getAtmosphericPressureGage. */
	public String getPressureGage() {
		return getAtmosphericPressureGage();
	}

	/** The same as getRelativeHumidityGage. */
	public String getHumidityGage() {
		return getRelativeHumidityGage();
	}

	/** The same as getAirTemperatureGage. */
	public String getTemperatureGage() {
		return getAirTemperatureGage();
	}

	/** The same as setAirTemperatureGage. */
	public void setTemperatureGage(String p0) {
		setAirTemperatureGage(p0);
	}

	/** The area, snow state, precipitation data and name under the names the basin side calls. */
	public ParameterValue getArea() {
		return getParameters();
	}

	public SnowComputation getSnowMethod() {
		return getSnow();
	}

	public SnowComputation getSnowModel() {
		return getSnow();
	}

	public TimeSeriesData getPrecipData() {
		return getPrecipitationData();
	}

	public String getSubbasinName() {
		return getName();
	}
}
