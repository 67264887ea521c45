/*
 * Holds the state and behaviour shared by the elements of a basin network: links to upstream and
 * downstream elements, area and reference flow, the gages and stage-flow table bound to the
 * element, and the simulated, observed, residual and stage time series built from them. Elements
 * form a tree in which each entry of links points to an upstream element and downstreamLink points
 * to at most one downstream element. Totals, sorting, name searches, computation and time checks
 * all recurse upstream through links. Observed series are read lazily from gages over the project
 * run window and cached behind validity flags that gage, index, path and window changes clear;
 * residuals subtract observed from simulated values point by point. The property setters change
 * state, refresh the modified time through notifyTimeChanged, and then call a snapshot of the
 * listeners, skipping any listener that is not a basin element.
 */
package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Constants;
import hms.ParameterFormat;
import hms.ParameterValue;
import hms.util.StringUtil;
import hms.model.CanvasPosition;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelElement;
import hms.model.ModelListener;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.blend.BlendComputation;
import hms.model.basin.blend.BlendMethod;
import hms.model.basin.blend.LinearTaperBlendComputation;
import hms.model.basin.blend.NoBlendComputation;
import hms.model.basin.blend.StepBlendComputation;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.FallVelocityTable;
import hms.model.basin.sediment.SedimentState;
import hms.model.basin.sediment.TransportCalculator;
import hms.model.basin.waterquality.DiversionWaterQualityControl;
import hms.model.basin.waterquality.WaterQualityBase;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedData;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.data.statistics.AbstractStatistics;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.model.project.TimeWindow;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Semaphore;

public abstract class BasinComponent extends ModelElement implements Comparable
{

    /**
     * The one element this element drains into, or null at an outlet. setDownstreamLink refuses a
     * second one while this is set, and findDownstreamComputationPoint, dispose and
     * notifyPositionChanged all follow it.
     */
    protected BasinElement           downstreamLink;
    /**
     * A second outgoing connection, kept apart from downstreamLink; removeComponent and
     * removeDiversionLink match it by its target rather than by its downstream element.
     */
    protected ComponentConnection    diversionLink;
    /**
     * Incoming links, one per upstream element; getUpstream on an entry gives the element feeding
     * this one. The recursive walks in this class go upstream through this list, most of them
     * skipping entries whose isDiversion is true. dispose empties it and then sets it to null.
     */
    protected List         links               = new Vector();
    /**
     * Whether the last computation is still current. updateComputation clears it when an upstream
     * element is stale, when the time is undefined or when this element changed after that time;
     * getComputedValue recomputes while it is false.
     */
    private boolean                     computed2;
    /**
     * Set by beginProgress and cleared by endProgress; each path in updateComputation that clears
     * computed2 also clears this.
     */
    private boolean                     inProgress;
    /**
     * Stored by setComputedValue and returned by getComputedValue, whether or not the computeFlow
     * run that getComputedValue triggers succeeds.
     */
    private double                      computedValue;

    protected Semaphore lock = new Semaphore(1);
    /**
     * Built for the current unit-system index, so setIndex can switch its system together with
     * area.
     */
    protected ParameterValue         referenceFlow;
    protected String                referenceFlowLabel;
    protected String                referencePicture;
    protected ParameterValue         area;
    protected BlendComputation             blend;

    /**
     * Supplies the run window, compute settings, unit system and simulation run. dispose sets it
     * to null, which is why resetListeners and notifyTimeChanged catch the NullPointerException
     * from calling through it.
     */
    private BasinModel owner;

    /**
     * Null until notifyStringPairChanged finds sediment enabled and calls createSedimentComponent;
     * computeResidualSediment reads its series.
     */
    private SedimentState    sedimentComponent;
    private WaterQualityBase waterQuality;
    /**
     * Elements with this flag hold their own calibration parameters in flowStorage;
     * collectSelfAndUpstream and getDownstreamComponents stop at such elements.
     */
    private boolean computationPoint;

    /**
     * Simulated outflow, created on first use by getOutflowSeries. getSeriesForType reads the
     * field directly, so it returns null until something has asked for the series.
     */
    private TimeSeriesData     outflowSeries;

    /**
     * May stay null; every statistics update in the observed-data and stage computations sits in a
     * NullPointerException catch for that case.
     */
    protected AbstractStatistics statistics;

    /**
     * Observed flow gage name; never null after construction, with the empty string meaning no
     * gage. hasFlowGage also requires DataManager to know a flow gage by this name.
     */
    private String flowGage;
    private TimeSeriesData    observedFlowSeries;
    private TimeSeriesData    residualFlowSeries;
    /**
     * Cache flag for computeObservedFlow, which returns at once while it is true. It becomes true
     * only after a read that yields at least one defined value; setFlowGage, setIndex,
     * resetTimeSeries and a path mismatch in notifyStringPairChanged clear it.
     */
    private boolean           observedFlowValid = false;

    private String          stageGage;
    private TimeSeriesData    observedStageSeries;
    private TimeSeriesData    residualStageSeries;
    /**
     * Cache flag for computeObservedStage, set and cleared on the same events as
     * observedFlowValid.
     */
    private boolean           stageValid = false;

    private String          sedimentGage;
    private TimeSeriesData    observedSedimentSeries;
    private TimeSeriesData    residualSedimentSeries;
    /**
     * Cache flag for computeObservedSediment; only setSedimentGage and a path mismatch in
     * notifyStringPairChanged clear it, so setIndex and resetTimeSeries leave cached sediment data
     * in place.
     */
    private boolean           sedimentValid = false;

    /**
     * Built by setStageFlowTable when a table name is given and disposed when the name is cleared;
     * computeStageFlow interpolates outflow through it.
     */
    private BasinAttributes          stageFlowCurve;
    private String                  stageFlowTableName;
    /**
     * Kept in step with stageFlowCurve by setStageFlowTable; hasStageFlowTable reports it.
     */
    private boolean                 stageFlowTableSet;
    /**
     * Cache flag for the stage series; set after a successful interpolation and cleared when the
     * run window or the B or F pathname parts change.
     */
    private boolean                 stageFlowComputed;
    private TimeSeriesData    stageFlowSeries;

    /**
     * Calibration parameters, present while this element is a computation point; createCalibration
     * builds it and releaseCalibration hands its variables downstream and drops it.
     */
    private CalibrationParameters flowStorage;

    /**
     * Change listeners tying this element to the gages it names; each is released before it is
     * replaced and on dispose, and stays null while the named gage does not exist.
     */
    private ComponentChangeListener flowGageBinding;
    private ComponentChangeListener stageGageBinding;
    private ComponentChangeListener sedimentGageBinding;
    /**
     * Memo for allUpstreamChecked, cleared by resetUpstreamChecked.
     */
    private boolean upstreamChecked;

    protected boolean flagged = false;
    private boolean linked = false;
    /**
     * Set by markChanged; only setChanged clears it.
     */
    private boolean changed = false;

    /**
     * Starts an element with no links, gages, stage-flow table, blend, sediment or water-quality
     * state; the empty strings for gage and table names are what the has-methods test for.
     */
    public BasinComponent(String name, int index, BasinModel owner, double x, double y, double xmid, double ymid)
    {
        super(name, index, x, y, xmid, ymid);

        this.owner = owner;
        this.downstreamLink = null;
        this.computationPoint = false;
        this.flowGage = "";
        this.flowStorage = null;
        this.observedFlowSeries = null;
        this.residualFlowSeries = null;
        this.stageGage = "";
        this.observedStageSeries = null;
        this.residualStageSeries = null;
        this.sedimentGage = "";
        this.observedSedimentSeries = null;
        this.residualSedimentSeries = null;
        this.stageFlowTableSet = false;
        this.stageFlowTableName = "";
        this.diversionLink = null;
        this.blend = null;
        // Area and reference flow are created for the index just set by the base constructor, so
        // their unit system matches the element from the start.
        this.referenceFlow = new ParameterValue(Constants.at, this.index);
        this.referenceFlowLabel = "";
        this.referencePicture = "";
        this.area = new ParameterValue(Constants.c, this.index);
        this.stageFlowCurve = null;
        this.flowGageBinding = null;
        this.stageGageBinding = null;
        this.sedimentGageBinding = null;
        this.sedimentComponent = null;
        this.waterQuality = null;
    }

    /**
     * Copies an element into another basin model. Properties, calibration parameters, gage names,
     * the table name and the blend are carried over, but links are not: the copy starts
     * unconnected, with the fresh links list from the field initializer.
     */
    public BasinComponent(BasinModel owner, BasinComponent original)
    {
        super(original);
        this.owner = owner;
        this.index = original.index;
        this.downstreamLink = null;
        this.diversionLink = null;
        this.computationPoint = original.isComputationPoint();
        this.flowStorage = new CalibrationParameters(original.getFlowStorage(), this);
        this.referenceFlow = new ParameterValue(original.referenceFlow);
        this.referenceFlowLabel = original.referenceFlowLabel;
        this.referencePicture = original.referencePicture;
        // area is rebuilt for this index and then takes the original's value through copyFrom.
        this.area = new ParameterValue(Constants.c, index);
        this.area.copyFrom(original.area);
        this.waterQuality = null;
        this.stageFlowCurve = null;
        this.stageFlowTableSet = false;
        // Going through the setter builds a new curve only when the original's table name is
        // non-empty, because stageFlowCurve and stageFlowTableSet were just reset.
        setStageFlowTable(original.stageFlowTableName);

        this.blend = null;
        if (original.blend != null)
        {
            // The blend is rebuilt around this element's own outflow series, which
            // getOutflowSeries creates here because this copy has none yet.
            this.blend = copyBlend(original.blend);
        }
        this.observedFlowSeries = null;
        this.residualFlowSeries = null;
        this.flowGage = original.flowGage;
        this.flowGageBinding = null;
        // A binding is made only when the gage exists; the name is kept either way, and
        // hasFlowGage reports false while the gage cannot be found.
        if ((this.flowGage != null) && (this.flowGage.length() > 0))
        {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.flowGage, TimeSeriesGageType.FLOW_GAGE);
            if (gage != null)
            {
                this.flowGageBinding = new ComponentChangeListener(this, gage);
            }
        }
        this.stageGage = original.stageGage;
        this.observedStageSeries = null;
        this.residualStageSeries = null;
        this.stageGageBinding = null;
        if ((this.stageGage != null) && (this.stageGage.length() > 0))
        {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.stageGage, TimeSeriesGageType.STAGE_GAGE);
            if (gage != null)
            {
                this.stageGageBinding = new ComponentChangeListener(this, gage);
            }
        }
        this.sedimentComponent = null;
        this.sedimentGage = original.sedimentGage;
        this.observedSedimentSeries = null;
        this.residualSedimentSeries = null;
        this.sedimentGageBinding = null;
        if ((this.sedimentGage != null) && (this.sedimentGage.length() > 0))
        {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.sedimentGage, TimeSeriesGageType.SEDIMENT_LOAD);
            if (gage != null)
            {
                this.sedimentGageBinding = new ComponentChangeListener(this, gage);
            }
        }
    }

    @Override
    public void dispose()
    {
        if (this.flowGageBinding != null)
        {
            this.flowGageBinding.release();
            this.flowGageBinding = null;
        }
        if (this.stageGageBinding != null)
        {
            this.stageGageBinding.release();
            this.stageGageBinding = null;
        }
        if (this.sedimentGageBinding != null)
        {
            this.sedimentGageBinding.release();
            this.sedimentGageBinding = null;
        }
        if (this.downstreamLink != null)
        {
            this.downstreamLink.disconnect();
            this.downstreamLink = null;
        }
        if (this.diversionLink != null)
        {
            this.diversionLink.disconnect();
            this.diversionLink = null;
        }
        if (this.links != null)
        {
            // The loop ends only once the disconnect calls have taken every entry out of links; it
            // always disconnects the first entry, so the list must shrink on each pass.
            while (this.links.size() > 0)
            {
                ((BasinElement)this.links.get(0)).disconnect();
            }
            this.links.clear();
            this.links = null;
        }
        this.area = null;
        this.referenceFlow = null;

        this.observedFlowSeries = null;
        this.residualFlowSeries = null;
        this.observedStageSeries = null;
        this.residualStageSeries = null;
        this.observedSedimentSeries = null;
        this.residualSedimentSeries = null;
        this.stageFlowTableSet = false;

        this.blend = null;
        this.statistics = null;
        try
        {
            this.stageFlowCurve.dispose();
            this.stageFlowCurve = null;
        }
        catch (NullPointerException ignored)
        {
        }
        this.owner = null;
        super.dispose();
    }

    @Override
    public void resetListeners()
    {
        super.resetListeners();
        try
        {
            getOwner().dependentDataModified();
        }
        catch (NullPointerException ignored)
        {
        }
    }

    @Override
    public void notifyTimeChanged()
    {

        super.notifyTimeChanged();
        try
        {
            getOwner().componentDataModified();
        }
        catch (NullPointerException ignored)
        {
        }
    }

    public void resetUpstreamChecked()
    {
        this.upstreamChecked = false;
    }

    /**
     * A call with the current value does nothing. Otherwise calibration variables are gathered or
     * handed back before listeners hear of the change, so a listener sees flowStorage already in
     * its new state.
     */
    public synchronized void setComputationPoint(boolean computationPoint)
    {
        if (this.computationPoint == computationPoint)
        {
            return;
        }
        this.computationPoint = computationPoint;
        if (this.computationPoint)
        {
            createCalibration();
        }
        else
        {
            releaseCalibration();
        }
        notifyEnabled(this.computationPoint);
    }

    public CalibrationParameters getFlowStorage()
    {
        return this.flowStorage;
    }

    /**
     * Gives this element its own calibration parameters and pulls over, from the nearest
     * downstream computation point, every variable in sets 1 to 5 whose name matches this element
     * or one of its upstream elements. Example: if the downstream point holds variables named A
     * and C and only A lies at or above this element, A moves here and C stays.
     */
    private void createCalibration()
    {
        if (this.flowStorage == null)
        {
            this.flowStorage = new CalibrationParameters(this);

            BasinComponent target = findDownstreamComputationPoint();
            if (target != null)
            {
                CalibrationParameters upstreamStorage = target.getFlowStorage();
                for (int index = 1; index <= 5; index++)
                {
                    List set = upstreamStorage.getParameterSet(index);

                    CalibrationVariable variable;
                    // Walks a copy because removeVariable changes the set being iterated.
                    for (Iterator iter = new ArrayList(set).iterator(); iter.hasNext();)
                    {
                        variable = (CalibrationVariable)iter.next();
                        if (hasComponentNamed(variable.getName()))
                        {
                            upstreamStorage.removeVariable(variable, false, index);
                            this.flowStorage.addVariable(variable, true, index);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands every variable in sets 1 to 5 to the nearest downstream computation point and then
     * clears and drops flowStorage. With no computation point downstream nothing is moved, and the
     * variables go with the cleared parameters.
     */
    private void releaseCalibration()
    {
        if (this.flowStorage != null)
        {
            for (int index = 1; index <= 5; index++)
            {
                List set = this.flowStorage.getParameterSet(index);
                if (set.size() > 0)
                {
                    BasinComponent target = findDownstreamComputationPoint();
                    if (target != null)
                    {
                        // Iterates over a copy because removeVariable shrinks the live set.
                        Iterator iter = new ArrayList(set).iterator();
                        CalibrationParameters targetParams = target.getFlowStorage();
                        while (iter.hasNext())
                        {
                            CalibrationVariable var = (CalibrationVariable)iter.next();
                            this.flowStorage.removeVariable(var, false, index);
                            targetParams.addVariable(var, true, index);
                        }
                    }
                }
            }
            this.flowStorage.clear();
            this.flowStorage = null;
        }
    }

    /**
     * Follows downstream links one step at a time and returns the first element flagged as a
     * computation point, or null when the chain reaches an outlet without one. Example: with A
     * draining to B and B to C, and only C flagged, the call on A returns C; with none flagged it
     * returns null.
     */
    private BasinComponent findDownstreamComputationPoint()
    {
        BasinComponent target = null;
        if (getDownstreamLink() != null)
        {
            target = getDownstreamLink().getDownstream();
            if (target.isComputationPoint())
            {
                return target;
            }
            return target.findDownstreamComputationPoint();
        }
        return target;
    }

    /**
     * Parses the given text into area when it differs, ignoring case, from the area's current
     * text, then sends the new area to listeners. Returns the parse status, or 0 when the text
     * matched and nothing changed.
     */
    public synchronized int notifyNameChanged(String newName)
    {
        int retVal = 0;
        if (this.area.toString().compareToIgnoreCase(newName) != 0)
        {
            retVal = this.area.parseValue(newName);
            notifyAreaChanged();
        }
        return retVal;
    }

    /**
     * Sets area only when the value differs, so listeners are not called for a no-op; returns the
     * status of setHecValue, or 0 when nothing changed.
     */
    public synchronized int setArea(HecDouble newArea)
    {
        int retVal = 0;
        if (!this.area.getValue().equals(newArea))
        {
            retVal = this.area.setHecValue(newArea);
            notifyAreaChanged();
        }
        return retVal;
    }

    /**
     * Text form: the new text is parsed only when it differs, ignoring case, from the current
     * text; returns the parse status or 0.
     */
    public int setReferenceFlow(String newRefFlow)
    {
        int retVal = 0;
        if (this.referenceFlow.toString().compareToIgnoreCase(newRefFlow) != 0)
        {
            retVal = this.referenceFlow.parseValue(newRefFlow);
            notifyReferenceChanged();
        }
        return retVal;
    }

    /**
     * Value form: set only when the value differs; returns the status of setHecValue or 0.
     */
    public int setReferenceFlow(HecDouble newRefFlow)
    {
        int retVal = 0;
        if (!this.referenceFlow.getValue().equals(newRefFlow))
        {
            retVal = this.referenceFlow.setHecValue(newRefFlow);
            notifyReferenceChanged();
        }
        return retVal;
    }

    /**
     * A null label is ignored, and so is a label that differs only in case, because the comparison
     * ignores case. Always returns 0.
     */
    public int setReferenceFlowLabel(String label)
    {
        if ((label != null) && (this.referenceFlowLabel.compareToIgnoreCase(label) != 0))
        {
            this.referenceFlowLabel = label;
            notifyReferenceChanged();
        }
        return 0;
    }

    /**
     * A relative name without a path separator is resolved against the project directory before it
     * is compared; writeReport turns paths under that directory back into relative ones. A name
     * that differs only in case is ignored. Always returns 0.
     */
    public int setReferencePicture(String pictureName, boolean relative)
    {
        if ((relative) && (pictureName.indexOf(System.getProperty("file.separator")) < 0))
        {
            pictureName = StringUtil.resolvePath(DataUtil.getProjectDirectory(), pictureName);
        }
        int retVal = 0;
        if ((pictureName != null) && (this.referencePicture.compareToIgnoreCase(pictureName) != 0))
        {
            this.referencePicture = pictureName;
            notifyPictureChanged();
            notifyTimeChanged();
        }
        return retVal;
    }

    /**
     * Switches the observed flow gage: the cached observed flow is invalidated, the change
     * listener is rebound to the new gage when it exists, and each listening basin element gets
     * the new name and enabled state. A name equal under the name comparator to the current one
     * does nothing; null or empty clears the gage. Always returns 0.
     */
    public int setFlowGage(String name)
    {
        int retVal = 0;
        if ((this.flowGage != null) && (name != null) && (DataUtil.getNameComparator().compare(this.flowGage, name) == 0))
        {
            return retVal;
        }
        if ((name != null) && (name.length() > 0))
        {
            this.flowGage = name;
        }
        else
        {
            this.flowGage = "";
        }
        // Cleared first so the next observed-flow request reads from the new gage instead of
        // returning the old cached data.
        setObservedFlowValid(false);
        notifyTimeChanged();
        if (this.flowGageBinding != null)
        {
            this.flowGageBinding.release();
            this.flowGageBinding = null;
        }
        if ((this.flowGage != null) && (this.flowGage.length() > 0))
        {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.flowGage, TimeSeriesGageType.FLOW_GAGE);
            if (gage != null)
            {
                this.flowGageBinding = new ComponentChangeListener(this, gage);
            }
        }
        List copy;
        // Listeners are copied under their lock so callbacks can add or remove listeners without
        // disturbing this walk.
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            // Listeners that are not basin elements fail the cast and are skipped.
            try
            {
                AbstractBasinElement element = (AbstractBasinElement)(ModelListener)iter.next();
                element.setFlowGageEnabled(hasFlowGage());
                element.setFlowGageName(this.flowGage);
            }
            catch (ClassCastException ignored)
            {
            }
        }
        return retVal;
    }

    /**
     * Same steps as setFlowGage, applied to the stage gage, stageValid and the stage binding.
     */
    public int setStageGage(String name)
    {
        int retVal = 0;
        if ((this.stageGage != null) && (name != null) && (DataUtil.getNameComparator().compare(this.stageGage, name) == 0))
        {
            return retVal;
        }
        if ((name != null) && (name.length() > 0))
        {
            this.stageGage = name;
        }
        else
        {
            this.stageGage = "";
        }
        setStageValid(false);
        notifyTimeChanged();
        if (this.stageGageBinding != null)
        {
            this.stageGageBinding.release();
            this.stageGageBinding = null;
        }
        if ((this.stageGage != null) && (this.stageGage.length() > 0))
        {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.stageGage, TimeSeriesGageType.STAGE_GAGE);
            if (gage != null)
            {
                this.stageGageBinding = new ComponentChangeListener(this, gage);
            }
        }
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            try
            {
                AbstractBasinElement element = (AbstractBasinElement)(ModelListener)iter.next();
                element.setStageGageEnabled(hasStageGage());
                element.setStageGageName(this.stageGage);
            }
            catch (ClassCastException ignored)
            {
            }
        }
        return retVal;
    }

    /**
     * Same steps as setFlowGage, applied to the sediment-load gage, sedimentValid and the sediment
     * binding.
     */
    public int setSedimentGage(String name)
    {
        int retVal = 0;
        if ((this.sedimentGage != null) && (name != null) && (DataUtil.getNameComparator().compare(this.sedimentGage, name) == 0))
        {
            return retVal;
        }
        if ((name != null) && (name.length() > 0))
        {
            this.sedimentGage = name;
        }
        else
        {
            this.sedimentGage = "";
        }
        setSedimentValid(false);
        notifyTimeChanged();
        if (this.sedimentGageBinding != null)
        {
            this.sedimentGageBinding.release();
            this.sedimentGageBinding = null;
        }
        if ((this.sedimentGage != null) && (this.sedimentGage.length() > 0))
        {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.sedimentGage, TimeSeriesGageType.SEDIMENT_LOAD);
            if (gage != null)
            {
                this.sedimentGageBinding = new ComponentChangeListener(this, gage);
            }
        }
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            try
            {
                AbstractBasinElement element = (AbstractBasinElement)(ModelListener)iter.next();
                element.setSedimentGageEnabled(hasSedimentGage());
                element.setSedimentGageName(this.sedimentGage);
            }
            catch (ClassCastException ignored)
            {
            }
        }
        return retVal;
    }

    private boolean isSedimentValid()
    {
        return sedimentValid;
    }

    private void setSedimentValid(boolean sedimentValid)
    {
        this.sedimentValid = sedimentValid;
    }

    /**
     * Returns true at once when the memo is set. Otherwise it scans links and returns true at the
     * first non-diversion link whose upstream element reports true. When no link qualifies,
     * including when there are no links, it sets the memo and returns false, so the next call on
     * this element returns true without scanning.
     */
    public boolean allUpstreamChecked()
    {
        if (this.upstreamChecked)
        {
            return true;
        }
        Iterator iter = getLinks().iterator();
        BasinElement current;
        do
        {
            if (!iter.hasNext())
            {
                this.upstreamChecked = true;
                return false;
            }
            current = (BasinElement)iter.next();
        }
        while ((current.isDiversion()) || (!current.getUpstream().allUpstreamChecked()));
        return true;
    }

    /**
     * Returns the blend for the requested method, creating it on first use. A blend of a different
     * method is replaced after its listeners are detached, and its parameters are not carried over
     * to the new one.
     */
    public BlendComputation getBlendMethodObject(BlendMethod method)
    {
        if ((this.blend != null) && (!this.blend.getMethod().equals(method)))
        {
            this.blend.detachListeners();
            this.blend = null;
        }
        if (this.blend == null)
        {
            this.blend = createBlend(method);
        }
        if (this.blend == null)
        {
            ErrorProcessor.notifyError(40011, new Object[] { getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            return null;
        }
        return this.blend;
    }

    /**
     * Builds a blend around this element's outflow series; any method other than the three listed,
     * such as UNSPECIFIED_BLEND, throws IllegalArgumentException.
     */
    private BlendComputation createBlend(BlendMethod method)
    {
        BlendComputation newBlend = null;
        TimeSeriesData series = getOutflowSeries();
        switch (method)
        {
        case NO_BLEND:
            newBlend = new NoBlendComputation(this, series);
            break;
        case STEP_BLEND:
            newBlend = new StepBlendComputation(this, series);
            break;
        case LINEAR_TAPER_BLEND:
            newBlend = new LinearTaperBlendComputation(this, series);
            break;
        default:
            throw new IllegalArgumentException("Blend method = " + method);
        }
        return newBlend;
    }

    /**
     * Same dispatch as createBlend, but through the copy constructors, so the old blend's settings
     * are applied to this element's outflow series; each cast matches the method the old blend
     * reports.
     */
    private BlendComputation copyBlend(BlendComputation old)
    {
        BlendComputation newBlend = null;
        TimeSeriesData series = getOutflowSeries();
        switch (old.getMethod())
        {
        case NO_BLEND:
            newBlend = new NoBlendComputation((NoBlendComputation)old, this, series);
            break;
        case STEP_BLEND:
            newBlend = new StepBlendComputation((StepBlendComputation)old, this, series);
            break;
        case LINEAR_TAPER_BLEND:
            newBlend = new LinearTaperBlendComputation((LinearTaperBlendComputation)old, this, series);
            break;
        default:
            throw new IllegalArgumentException("Blend method = " + old.getMethod());
        }
        return newBlend;
    }

    public void onNameSet(String oldName)
    {

    }

    public BasinModel getOwner()
    {
        return this.owner;
    }

    /** The run time window of the owning basin model. */
    public TimeWindow getTimeWindow()
    {
        return getOwner().getTimeWindow();
    }

    /**
     * The sediment, quality and fall-velocity getters below all read these compute settings from
     * the owner, so they require an owner.
     */
    public SedimentQualityRouting getSettings()
    {
        return getOwner().getComputeSettings();
    }

    public FallVelocityMethod getFallVelocityMethod()
    {
        return getSettings().getFallVelocityMethod();
    }

    public ElementSet getSedimentParameters()
    {
        return getSettings().getGradeScale();
    }

    public FallVelocityTable getSedimentSizes()
    {
        return getSettings().getSedimentProperties();
    }

    public boolean isSedimentEnabled()
    {
        return getSettings().isSedimentEnabled();
    }

    public boolean isWaterQualityEnabled()
    {
        return getSettings().isQualityEnabled();
    }

    /**
     * The owner's simulation run. ensureComputed and isStopRequested allow it to be null; the
     * observed-data reads require it, since they take the run window from it.
     */
    public ProjectSettings2 getProjectSettings()
    {
        return getOwner().getSimulationRun();
    }

    @Override
    public boolean ensureComputed()
    {
        int value = 0;
        ProjectSettings2 simrun = getProjectSettings();
        boolean computed;
        if (simrun != null)
        {
            computed = simrun.checkCancelled();
            if (!computed)
            {
                computed = super.ensureComputed();
            }
        }
        else
        {
            computed = super.ensureComputed();
        }
        return computed;
    }

    public WaterQualityBase getWaterQualityModel()
    {
        return this.waterQuality;
    }

    /**
     * Null when no water-quality model is attached.
     */
    public DiversionWaterQualityControl getWaterQualityParameters()
    {
        WaterQualityBase model = getWaterQualityModel();
        if (model != null)
        {
            return model.getTable();
        }
        return null;
    }

    public void setWaterQualityModel(WaterQualityBase water)
    {
        this.waterQuality = water;
    }

    /**
     * Reports the cohesive flag of the compute settings.
     */
    public boolean isSnowmeltEnabled()
    {
        return getSettings().isCohesiveEnabled();
    }

    public TransportCalculator getSedimentMethodA()
    {
        return getSettings().getTransportPotential();
    }

    public TransportCalculator getSedimentMethodB()
    {
        return getSettings().getCohesivePotential();
    }

    protected void onInitialized()
    {

    }

    @Override
    public void setIndex(int which)
    {
        this.area.setSystem(which);
        this.referenceFlow.setSystem(which);
        setObservedFlowValid(false);
        setStageValid(false);
        super.setIndex(which);

        CalibrationParameters params = getFlowStorage();
        if (params != null)
        {
            params.applyToSets(which);
        }
        notifyTimeChanged();
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        // One ParameterValue built from area is shared by every listener in the loop rather than
        // handing out the field.
        ParameterValue copiedArea = new ParameterValue(this.area);
        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            try
            {
                ((AbstractBasinElement)(ModelListener)iter.next()).onAreaChanged(copiedArea);
            }
            catch (ClassCastException ignored)
            {
            }
        }
    }

    /**
     * Applies the run window to every series this element owns. Gage series are windowed only
     * while their gage exists, and water-quality series only while quality is enabled.
     */
    public void setTimeWindow(HecTime startTime, HecTime endTime, int interval)
    {
        if (hasFlowGage())
        {
            getObservedFlowSeries().setWindow(startTime, endTime, interval);
            getResidualFlowSeries().setWindow(startTime, endTime, interval);
        }
        if (hasStageGage())
        {
            getObservedStageSeries().setWindow(startTime, endTime, interval);
            getResidualStageSeries().setWindow(startTime, endTime, interval);
        }
        if (hasSedimentGage())
        {
            getObservedSedimentSeries().setWindow(startTime, endTime, interval);
            getResidualSedimentSeries().setWindow(startTime, endTime, interval);
        }
        getOutflowSeries().setWindow(startTime, endTime, interval);
        if (hasStageFlowTable())
        {
            TimeSeriesData series = getStageFlowSeries();
            // Compared before setWindow, because afterwards the series would already match.
            // Example: moving the end one step later makes endTime differ, so the stage series is
            // recomputed on its next request.
            if ((!startTime.equalTo(series.getStartTime())) || (!endTime.equalTo(series.getEndTime())) ||
                    (interval != series.getInterval()))
            {
                setStageFlowComputed(false);
            }
            getStageFlowSeries().setWindow(startTime, endTime, interval);
        }
        if (this.blend != null)
        {
            this.blend.setSimulatedTimeRange(startTime, endTime, interval);
        }
        if (this.sedimentComponent != null)
        {
            this.sedimentComponent.setTimeWindow(startTime, endTime, interval);
        }
        if (isWaterQualityEnabled())
        {
            getWaterQualityParameters().setTimeWindow(startTime, endTime, interval);
        }
    }

    /**
     * Updates pathname parts after the A and F parts change, using getFileSafeName as the B part
     * and, for each series, the C part from its own DataUtil getter. An observed series whose
     * reported B or F part then differs from the values passed is invalidated so it is reread.
     */
    public void notifyStringPairChanged(String oldA, String newA)
    {
        String oldB = getFileSafeName();
        getOutflowSeries().setPathParts(oldA, oldB, DataUtil.getDefaultCPart(), newA);
        // The outflow series also takes owner index 2 and this element's index here, as the
        // residual series do when they are computed.
        getOutflowSeries().setOwnerIndex(2);
        getOutflowSeries().setElementIndex(getIndex());
        if (hasStageFlowTable())
        {
            getStageFlowSeries().setPathParts(oldA, oldB, DataUtil.getPairedCPart(), newA);

            TimeSeriesData series = getStageFlowSeries();
            if ((!oldB.equalsIgnoreCase(series.getBPart())) || (!newA.equalsIgnoreCase(series.getFPart())))
            {
                setStageFlowComputed(false);
            }
        }
        if (hasFlowGage())
        {
            getObservedFlowSeries().setPathParts(oldA, oldB, DataUtil.getFlowCPart(), newA);

            getResidualFlowSeries().setPathParts(oldA, oldB, DataUtil.getResidualFlowCPart(), newA);
            TimeSeriesData series = getObservedFlowSeries();
            if ((!oldB.equalsIgnoreCase(series.getBPart())) || (!newA.equalsIgnoreCase(series.getFPart())))
            {
                setObservedFlowValid(false);
            }
        }
        if (hasStageGage())
        {
            getObservedStageSeries().setPathParts(oldA, oldB, DataUtil.getStageCPart(), newA);

            getResidualStageSeries().setPathParts(oldA, oldB, DataUtil.getStageResidualCPart(), newA);

            TimeSeriesData series = getObservedStageSeries();
            if ((!oldB.equalsIgnoreCase(series.getBPart())) || (!newA.equalsIgnoreCase(series.getFPart())))
            {
                setStageValid(false);
            }
        }
        if (hasSedimentGage())
        {
            getObservedSedimentSeries().setPathParts(oldA, oldB, DataUtil.getSedimentCPart(), newA);

            getResidualSedimentSeries().setPathParts(oldA, oldB, DataUtil.getSedimentResidualCPart(), newA);

            TimeSeriesData series = getObservedSedimentSeries();
            if ((!oldB.equalsIgnoreCase(series.getBPart())) || (!newA.equalsIgnoreCase(series.getFPart())))
            {
                setSedimentValid(false);
            }
        }
        // Sediment output needs a SedimentState before its path parts can be set, so it is created
        // here on first need.
        if (isSedimentEnabled())
        {
            if (this.sedimentComponent == null)
            {
                createSedimentComponent();
            }
            this.sedimentComponent.setPathParts(oldA, getFileSafeName(), DataUtil.getSedimentLoadCPart(), newA);
        }
        if (isWaterQualityEnabled())
        {
            getWaterQualityParameters().setIdentifiersA(oldA, getFileSafeName(), newA);
        }
        if (this.blend != null)
        {
            this.blend.configureSimulatedSeries(oldA, getFileSafeName(), newA);
        }
    }

    /**
     * Null when no stage-flow table is set.
     */
    protected BasinAttributes getStageFlowCurve()
    {
        return this.stageFlowCurve;
    }

    /**
     * Four cases: no curve and no name does nothing; a curve with a null or empty name is
     * disposed; no curve with a name gets a new curve; a curve with a different name is
     * retargeted. A name equal under the name comparator does nothing. Each change notifies
     * listeners with the current curve, which is null after a clear.
     */
    public void setStageFlowTable(String newTableName)
    {
        if ((this.stageFlowCurve == null) && ((newTableName == null) || (newTableName.length() < 1)))
        {
            return;
        }
        if ((this.stageFlowCurve != null) && ((newTableName == null) || (newTableName.length() < 1)))
        {
            this.stageFlowCurve.dispose();
            this.stageFlowCurve = null;
            this.stageFlowTableName = "";
            this.stageFlowTableSet = false;
            notifyStageFlowChanged();
        }
        else if ((this.stageFlowCurve == null) && (newTableName != null) && (newTableName.length() > 0))
        {
            this.stageFlowCurve = new BasinAttributes(this);
            this.stageFlowCurve.setTableName(newTableName);
            this.stageFlowTableName = newTableName;
            this.stageFlowTableSet = true;
            notifyStageFlowChanged();
        }
        else if ((this.stageFlowCurve != null) && (newTableName != null) && (newTableName.length() > 0))
        {
            if (DataUtil.getNameComparator().compare(this.stageFlowTableName, newTableName) == 0)
            {
                return;
            }
            this.stageFlowCurve.setTableName(newTableName);
            this.stageFlowTableName = newTableName;
            this.stageFlowTableSet = true;
            notifyStageFlowChanged();
        }
    }

    public AbstractStatistics getStatistics()
    {
        return this.statistics;
    }

    public String getStageFlowTableName()
    {
        return this.stageFlowTableName;
    }

    public ParameterValue getReferenceFlow()
    {
        return this.referenceFlow;
    }

    /**
     * Never returns null; a null field reads as the empty string.
     */
    public String getReferenceFlowLabel()
    {
        if (this.referenceFlowLabel != null)
        {
            return this.referenceFlowLabel;
        }
        return "";
    }

    public String getReferencePicture()
    {
        return this.referencePicture;
    }

    public ParameterValue getArea()
    {
        return this.area;
    }

    /**
     * Drainage area of this element plus every element above it through non-diversion links.
     * Sub-basins and sources start from their own area, other types start from zero, and sources
     * add nothing from above. An undefined area anywhere makes the result undefined. Example: a
     * junction fed by sub-basins of 3 and 4 and by a reach whose own total is 5 gives 0 + 3 + 4 +
     * 5 = 12.
     */
    public ParameterValue getTotalArea()
    {
        ParameterValue total = new ParameterValue(this.area);
        if ((getComponentType().equals(ComponentType.SUB_BASIN)) || (getComponentType().equals(ComponentType.SOURCE)))
        {
            if (!this.area.getValue().isDefined())
            {
                total.getValue().setUndefined();
            }
        }
        else
        {
            total.setHecValue(new HecDouble(0.0D, -1));
        }
        if (getComponentType().equals(ComponentType.SOURCE))
        {
            return total;
        }
        // An undefined own area ends the walk early, since nothing added afterwards could make the
        // total defined.
        if (!total.isDefined())
        {
            return total;
        }
        for (int i = 0; i < this.links.size(); i++)
        {
            BasinElement element = (BasinElement)this.links.get(i);
            if (!element.isDiversion())
            {
                ParameterValue areaVal = element.getUpstream().getTotalArea();
                if (!areaVal.isDefined())
                {
                    total.getValue().setUndefined();
                    return total;
                }
                // Adds into a new HecDouble built from the running total and stores that back,
                // rather than changing the value inside total in place.
                HecDouble areaNum = new HecDouble(total.getValue());
                areaNum.add(areaVal.getValue());
                total.setValue(areaNum);
            }
        }
        return total;
    }

    /**
     * Sums the defined area values of this element and of every element above it through
     * non-diversion links, treating undefined areas as zero; every element type adds its own area
     * here, and sources add nothing from above. Example: a junction with area 1 fed by a sub-basin
     * of 2 gives 3.
     */
    double computeTotalFlow()
    {
        double total = 0.0D;
        if (this.area.isDefined())
        {
            total = this.area.getValue().value();
        }
        if (getComponentType().equals(ComponentType.SOURCE))
        {
            return total;
        }
        for (int i = 0; i < this.links.size(); i++)
        {
            BasinElement element = (BasinElement)this.links.get(i);
            if (!element.isDiversion())
            {
                total += element.getUpstream().computeTotalFlow();
            }
        }
        return total;
    }

    /**
     * Reads the outflow series into values and returns the status from read. With reset, a dirty
     * series first gets its B and C parts refreshed and then is reset before reading. A status
     * below -2 is reported as error 40005 with the file and pathname; -1 and -2 are returned
     * without a message.
     */
    public int readSeries(boolean reset, doubleArrayContainer values)
    {
        HmsTimeSeries series = getOutflowTimeSeries();
        if (reset)
        {
            if (series.dirty())
            {
                if (getName() != null)
                {
                    series.setBPart(getFileSafeName());
                }
                series.setCPart(DataUtil.getDefaultCPart());
            }
            series.reset();
            int unused = 0;
        }
        int retVal = series.read(values);
        if (retVal < -2)
        {
            ErrorProcessor.notifyError(40005, new Object[] { getName(), series.DSSFileName(), series.pathname() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return retVal;
    }

    /**
     * Reads with reset, then resizes values to the count read and copies each number across; on
     * zero or a negative status the array is emptied and the status returned. Example: a read of 3
     * values leaves values with three elements.
     */
    public int readSeries(HecDoubleArray values)
    {
        doubleArrayContainer container = new doubleArrayContainer();
        int retVal = readSeries(true, container);
        if (retVal > 0)
        {
            values.setSize(retVal);
            for (int i = 0; i < retVal; i++)
            {
                values.element(i).set(container.array[i]);
            }
            return retVal;
        }
        values.setSize(0);
        return retVal;
    }

    /**
     * Created on first request for instantaneous values, holding the metric and English flow units
     * with the factor looked up between them, and tagged as outflow.
     */
    public TimeSeriesData getOutflowSeries()
    {
        if (this.outflowSeries == null)
        {
            double factor = UnitValue.lookupFactor(120, 220);
            this.outflowSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M3/S", "CFS", factor));

            this.outflowSeries.setSeriesType(TimeSeriesTypeEnum.OUTFLOW);
        }
        return this.outflowSeries;
    }

    public HmsTimeSeries getOutflowTimeSeries()
    {
        return getOutflowSeries().getHmsSeries();
    }

    public SedimentState getSedimentComponent()
    {
        return this.sedimentComponent;
    }

    /**
     * Replaces any existing sediment state with one built from the current grade scale; within
     * this class it is called only while the field is null.
     */
    protected SedimentState createSedimentComponent()
    {
        this.sedimentComponent = new SedimentState(getSedimentParameters(), TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SEDIMENT_LOAD), DssDataType.PER_CUM);

        return this.sedimentComponent;
    }

    /**
     * Returns the residual sediment series, recomputed on every call, but only while a sediment
     * gage exists and its observed data is valid; null otherwise.
     */
    public HmsTimeSeries getSedimentOutputTimeSeries()
    {
        if ((hasSedimentGage()) && (isSedimentValid()))
        {
            computeResidualSediment();
            return getResidualSedimentSeries().getHmsSeries();
        }
        return null;
    }

    private TimeSeriesData getResidualSedimentSeries()
    {
        if (this.residualSedimentSeries == null)
        {
            double factor = UnitValue.lookupFactor(171, 271);
            this.residualSedimentSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("TONNES", "TONS", factor));
        }
        return this.residualSedimentSeries;
    }

    /**
     * True only when a name is set and DataManager knows a sediment-load gage by that name, so a
     * stale name gives false. The gage is looked up again on every call.
     */
    public boolean hasSedimentGage()
    {
        boolean result = false;
        if ((this.sedimentGage != null) && (this.sedimentGage.length() > 0))
        {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.sedimentGage, TimeSeriesGageType.SEDIMENT_LOAD);
            if (gage != null)
            {
                result = true;
            }
        }
        return result;
    }

    public String getSedimentGage()
    {
        return this.sedimentGage;
    }

    private TimeSeriesData getObservedSedimentSeries()
    {
        if (this.observedSedimentSeries == null)
        {
            double factor = UnitValue.lookupFactor(171, 271);
            this.observedSedimentSeries = new TimeSeriesData(DssDataType.PER_CUM, 2, new UnitValue("TONNES", "TONS", factor));
        }
        return this.observedSedimentSeries;
    }

    /**
     * Reads the gage on the first request and uses the cache afterwards, and returns the series
     * even when the read left every value as the missing marker.
     */
    public HmsTimeSeries getObservedSedimentTimeSeries()
    {
        if (!hasSedimentGage())
        {
            return null;
        }
        computeObservedSediment();
        return getObservedSedimentSeries().getHmsSeries();
    }

    // Base elements have no auxiliary series to read.
    public int readAuxiliarySeries(boolean reset, doubleArrayContainer values)
    {
        return -1;
    }

    /**
     * Same lookup as hasSedimentGage, for a flow gage; each call looks the gage up again.
     */
    public boolean hasFlowGage()
    {
        boolean result = false;
        if ((this.flowGage != null) && (this.flowGage.length() > 0))
        {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.flowGage, TimeSeriesGageType.FLOW_GAGE);
            if (gage != null)
            {
                result = true;
            }
        }
        return result;
    }

    public boolean isObservedFlowValid()
    {
        return this.observedFlowValid;
    }

    private void setObservedFlowValid(boolean observedFlowValid)
    {
        this.observedFlowValid = observedFlowValid;
    }

    public String getFlowGage()
    {
        return this.flowGage;
    }

    /**
     * Created on first use with the same units as the outflow series, so observed and simulated
     * values can be subtracted directly.
     */
    public TimeSeriesData getObservedFlowSeries()
    {
        if (this.observedFlowSeries == null)
        {
            double factor = UnitValue.lookupFactor(120, 220);
            this.observedFlowSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M3/S", "CFS", factor));
        }
        return this.observedFlowSeries;
    }

    /**
     * Returns null without a flow gage; otherwise reads the gage if the cache is not valid and
     * returns the series even when every value is missing.
     */
    public HmsTimeSeries getObservedFlowTimeSeries()
    {
        if (!hasFlowGage())
        {
            return null;
        }
        computeObservedFlow();
        return getObservedFlowSeries().getHmsSeries();
    }

    /**
     * Same units as the outflow series, since each residual is outflow minus observed flow.
     */
    private TimeSeriesData getResidualFlowSeries()
    {
        if (this.residualFlowSeries == null)
        {
            double factor = UnitValue.lookupFactor(120, 220);
            this.residualFlowSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M3/S", "CFS", factor));
        }
        return this.residualFlowSeries;
    }

    private TimeSeriesData getResidualStageSeries()
    {
        if (this.residualStageSeries == null)
        {
            double factor = UnitValue.lookupFactor(100, 200);
            this.residualStageSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M", "FT", factor));
        }
        return this.residualStageSeries;
    }

    /**
     * The residual is rebuilt on every request from the current stage and observed series.
     */
    public HmsTimeSeries getResidualStageTimeSeries()
    {
        // A stage gage whose data could not be read gives null here, whereas
        // getObservedStageTimeSeries still returns the all-missing observed series.
        if ((!hasStageGage()) || (!isStageValid()))
        {
            return null;
        }
        computeResidualStage();
        return getResidualStageSeries().getHmsSeries();
    }

    public boolean hasStageGage()
    {
        boolean result = false;
        if ((this.stageGage != null) && (this.stageGage.length() > 0))
        {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.stageGage, TimeSeriesGageType.STAGE_GAGE);
            if (gage != null)
            {
                result = true;
            }
        }
        return result;
    }

    public boolean isStageValid()
    {
        return this.stageValid;
    }

    public String getStageGage()
    {
        return this.stageGage;
    }

    private void setStageValid(boolean stageValid)
    {
        this.stageValid = stageValid;
    }

    /**
     * Created on first use in the same units as the computed stage series, so computeResidualStage
     * can subtract them directly.
     */
    private TimeSeriesData getObservedStageSeries()
    {
        if (this.observedStageSeries == null)
        {
            double factor = UnitValue.lookupFactor(100, 200);
            this.observedStageSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M", "FT", factor));
        }
        return this.observedStageSeries;
    }

    public HmsTimeSeries getObservedStageTimeSeries()
    {
        if (!hasStageGage())
        {
            return null;
        }
        computeObservedStage();
        return getObservedStageSeries().getHmsSeries();
    }

    public boolean hasStageFlowTable()
    {
        return this.stageFlowTableSet;
    }

    private TimeSeriesData getStageFlowSeries()
    {
        if (this.stageFlowSeries == null)
        {
            double factor = UnitValue.lookupFactor(100, 200);
            this.stageFlowSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M", "FT", factor));
        }
        return this.stageFlowSeries;
    }

    /**
     * The stage series is recomputed only when isStageFlowComputed() is false. Otherwise the stored
     * series is returned as it is.
     */
    public HmsTimeSeries getStageFlowTimeSeries()
    {
        // Without a curve there is nothing to interpolate through, so the result is null even if a
        // stage series was computed earlier.
        if (this.stageFlowCurve != null)
        {
            if (!isStageFlowComputed())
            {
                computeStageFlow();
            }
            return getStageFlowSeries().getHmsSeries();
        }
        return null;
    }

    /**
     * An element without a blend reports NO_BLEND.
     */
    public BlendMethod getBlendMethod()
    {
        if (this.blend == null)
        {
            return BlendMethod.NO_BLEND;
        }
        return this.blend.getMethod();
    }

    public BlendComputation getBlend()
    {
        return this.blend;
    }

    /**
     * Returns a new empty list when there are no statistics, so callers need no null check.
     */
    public List getStatisticsList()
    {
        if (this.statistics != null)
        {
            return this.statistics.getStatistics();
        }
        return new ArrayList();
    }

    /**
     * Scans every series from all categories in order and returns the first whose series type
     * equals type, or null. Building that list can read gages and recompute the residual stage and
     * computed stage.
     */
    public HmsTimeSeries getTimeSeries(TimeSeriesType type)
    {
        HmsTimeSeries result = null;
        List set = getTimeSeries(TimeSeriesCategory.ALL);
        int size = set.size();
        for (int i = 0; i < size; i++)
        {
            result = (HmsTimeSeries)set.get(i);
            if (type.equals(result.getSeriesType()))
            {
                break;
            }
            result = null;
        }
        return result;
    }

    /**
     * Series are added in the order hydrologic, sediment, quality; ALL takes all three.
     */
    public List getTimeSeries(TimeSeriesCategory filter)
    {
        List results = new ArrayList();
        if ((filter.equals(TimeSeriesCategory.HYDRO)) || (filter.equals(TimeSeriesCategory.ALL)))
        {
            results.addAll(getHydroSeries());
        }
        if ((filter.equals(TimeSeriesCategory.SEDIMENT)) || (filter.equals(TimeSeriesCategory.ALL)))
        {
            results.addAll(getSedimentSeriesList());
        }
        if ((filter.equals(TimeSeriesCategory.QUALITY)) || (filter.equals(TimeSeriesCategory.ALL)))
        {
            results.addAll(getQualitySeriesList());
        }
        return results;
    }

    /**
     * Only the hydrologic category contributes types; a SEDIMENT or QUALITY filter gives an empty
     * list.
     */
    public List getTimeSeriesTypes(TimeSeriesCategory filter)
    {
        List results = new ArrayList();
        if ((filter.equals(TimeSeriesCategory.HYDRO)) || (filter.equals(TimeSeriesCategory.ALL)))
        {
            results.addAll(getHydroSeriesTypes());
        }
        return results;
    }

    /**
     * Collects series in a fixed order: outflow, observed and residual flow, observed and residual
     * stage, computed stage, then the blend's simulated flow, tagging each with its series type.
     * Flow and stage entries appear only while their observed data is valid. The flow entries come
     * straight from the cached series, while the stage entries go through getters that recompute
     * the residual.
     */
    public List getHydroSeries()
    {
        List results = new ArrayList();

        HmsTimeSeries series = getOutflowTimeSeries();
        if (series != null)
        {
            series.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
            results.add(series);
        }
        if ((hasFlowGage()) && (isObservedFlowValid()))
        {
            series = getObservedFlowSeries().getHmsSeries();
            series.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW));
            results.add(series);

            series = getResidualFlowSeries().getHmsSeries();
            series.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESIDUAL_FLOW));
            results.add(series);
        }
        if ((hasStageGage()) && (isStageValid()))
        {
            series = getObservedStageTimeSeries();
            series.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE));
            results.add(series);

            series = getResidualStageTimeSeries();
            series.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESIDUAL_STAGE));
            results.add(series);
        }
        if (hasStageFlowTable())
        {
            series = getStageFlowTimeSeries();
            series.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE));
            results.add(series);
        }
        // A blend with a real method adds its simulated series; without a blend getBlendMethod
        // reports NO_BLEND and nothing is added.
        if ((getBlendMethod() != BlendMethod.UNSPECIFIED_BLEND) && (getBlendMethod() != BlendMethod.NO_BLEND))
        {
            series = getBlend().getSimulatedTimeSeries();
            series.setSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SIMULATED_FLOW));
            results.add(series);
        }
        return results;
    }

    /**
     * Lists types by gage and table presence only, without the validity checks of getHydroSeries,
     * so it can name types whose series getHydroSeries leaves out.
     */
    public List getHydroSeriesTypes()
    {
        List results = new ArrayList();
        results.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
        if (hasFlowGage())
        {
            results.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW));
            results.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESIDUAL_FLOW));
        }
        if (hasStageGage())
        {
            results.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE));
            results.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESIDUAL_STAGE));
        }
        if (hasStageFlowTable())
        {
            results.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE));
        }
        if ((getBlendMethod() != BlendMethod.UNSPECIFIED_BLEND) && (getBlendMethod() != BlendMethod.NO_BLEND))
        {
            results.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SIMULATED_FLOW));
        }
        return results;
    }

    /**
     * Sediment component series come first, then the observed and residual sediment series while
     * the sediment gage exists and its data is valid.
     */
    public List getSedimentSeriesList()
    {
        List results = new ArrayList();
        SedimentState sediment = getSedimentComponent();
        if (sediment != null)
        {
            results.addAll(sediment.toSeriesList());
        }
        if ((hasSedimentGage()) && (isSedimentValid()))
        {
            HmsTimeSeries series = getObservedSedimentTimeSeries();
            if (series != null)
            {
                results.add(series);
            }
            series = getSedimentOutputTimeSeries();
            if (series != null)
            {
                results.add(series);
            }
        }
        return results;
    }

    public List getQualitySeriesList()
    {
        List results = new ArrayList();
        if (isWaterQualityEnabled())
        {
            DiversionWaterQualityControl param = getWaterQualityParameters();
            if (param != null)
            {
                results.addAll(param.getTimeSeriesList());
            }
        }
        return results;
    }

    /**
     * Only the outflow type is mapped; every other type gives null.
     */
    public TimeSeriesData getSeriesForType(TimeSeriesType type)
    {
        TimeSeriesData result = null;
        if (type.equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW)))
        {
            result = this.outflowSeries;
        }
        return result;
    }

    /**
     * Registers the flow gage, stage gage and stage-flow table names this element depends on. The
     * sediment gage is not added, so getLatestDataTime does not consider it.
     */
    public void addDataReferences(DataCollection addTo)
    {
        PairedDataReference ref;
        if ((this.flowGage != null) && (this.flowGage.length() > 0))
        {
            ref = new PairedDataReference(addTo, this.flowGage, TimeSeriesGageType.FLOW_GAGE);
            addTo.add(ref);
        }
        if ((this.stageGage != null) && (this.stageGage.length() > 0))
        {
            ref = new PairedDataReference(addTo, this.stageGage, TimeSeriesGageType.STAGE_GAGE);
            addTo.add(ref);
        }
        if ((this.stageFlowTableName != null) && (this.stageFlowTableName.length() > 0))
        {
            ref = new PairedDataReference(addTo, this.stageFlowTableName, PairedDataType.STAGE_FLOW_TABLE);
            addTo.add(ref);
        }
    }

    public int compareByName(BasinComponent other)
    {
        String aName = getName();
        String bName = other.getName();
        return DataUtil.getNameComparator().compare(aName, bName);
    }

    /**
     * Returns every element above this one through non-diversion links, in post-order: each
     * element comes after the elements above it. With skipComputationPoints, a computation point
     * is left out together with everything above it. Example: for A fed by B, and B fed by C, the
     * result for A is C then B.
     */
    public List getDownstreamComponents(boolean skipComputationPoints)
    {
        List output = new Vector();
        List upstream = getUpstreamComponents(false);
        int numberUp = upstream.size();
        for (int i = 0; i < numberUp; i++)
        {
            BasinComponent current = (BasinComponent)upstream.get(i);
            if ((!skipComputationPoints) || (!current.isComputationPoint()))
            {
                List upstreamList = current.getDownstreamComponents(skipComputationPoints);
                int numberLower = upstreamList.size();
                for (int j = 0; j < numberLower; j++)
                {
                    output.add((BasinComponent)upstreamList.get(j));
                }
                Object unused = null;
                output.add(current);
            }
        }
        Object unused = null;
        return output;
    }

    /**
     * Orders the elements above this one: links are first sorted by DescendingElevationComparator,
     * then each upstream junction, reach, reservoir or diversion, in BasinValueComparator order,
     * follows its own sorted upstream elements, then sources and sub-basins in that order, those
     * with links after their own upstream elements. With skipComputationPoints, diversion elements
     * reached through diversion links are appended last.
     */
    public List getSortedComponents(boolean skipComputationPoints)
    {
        hms.model.basin.BasinValueComparator comparator = new hms.model.basin.BasinValueComparator();
        List output = new Vector();
        // sortLinks reorders this element's links list in place, so this call changes the order
        // that every later walk over links sees.
        sortLinks();
        List reaches = getUpstreamReaches();
        if (reaches.size() > 0)
        {
            Collections.sort(reaches, comparator);
            for (BasinComponent current : (List<BasinComponent>) reaches)
            {
                for (BasinComponent nextLow : (List<BasinComponent>) current.getSortedComponents(skipComputationPoints))
                {
                    output.add(nextLow);
                }
                Object unused = null;
                output.add(current);
            }
        }
        Object unused = null;
        List sources = getUpstreamSources();
        if (sources.size() > 0)
        {
            Collections.sort(sources, comparator);
            for (BasinComponent current : (List<BasinComponent>) sources)
            {
                if (current.links.size() > 0)
                {
                    for (BasinComponent nextLow : (List<BasinComponent>) current.getSortedComponents(skipComputationPoints))
                    {
                        output.add(nextLow);
                    }
                    Object unused2 = null;
                }
                output.add(current);
            }
        }
        Object unused2 = null;
        if (skipComputationPoints)
        {
            for (BasinComponent current : (List<BasinComponent>) getDiversionComponents())
            {
                output.add(current);
            }
            Object unused3 = null;
        }
        return output;
    }

    /**
     * Sorts the live links list, not a copy.
     */
    private void sortLinks()
    {
        Collections.sort(getLinks(), new DescendingElevationComparator());
    }

    /**
     * Returns this element and every element above it through non-diversion links, in post-order
     * with this element last. A computation point above is neither included nor walked through,
     * but this element is always included, even when it is one itself.
     */
    public List collectSelfAndUpstream()
    {
        List output = new ArrayList();
        for (BasinComponent current : (List<BasinComponent>) getUpstreamComponents(false))
        {
            if (!current.isComputationPoint())
            {
                output.addAll(current.collectSelfAndUpstream());
            }
        }
        output.add(this);
        return output;
    }

    /**
     * Refuses an element already linked directly above this one, and one whose own upstream tree
     * contains this element's name, since linking it above this element would close a loop.
     */
    public boolean canConnectTo(BasinComponent element)
    {
        int maxConnects = this.links.size();
        for (int i = 0; i < maxConnects; i++)
        {
            if (element.equals(((BasinElement)this.links.get(i)).getUpstream()))
            {
                return false;
            }
        }
        if (element.hasComponentNamed(getName()))
        {
            return false;
        }
        return true;
    }

    /**
     * Asks whether element, the proposed downstream target, may take this element above it. An
     * existing downstream link refuses at once, because an element drains into only one other.
     */
    public boolean canReceiveFrom(BasinComponent element)
    {
        if (this.downstreamLink != null)
        {
            return false;
        }
        return element.canConnectTo(this);
    }

    /**
     * Case-sensitive search of this element and everything above it, following diversion links
     * too; a null name gives false. Example: with A fed by B, asking A for B gives true and asking
     * B for A gives false.
     */
    public boolean hasComponentNamed(String name)
    {
        if (name == null)
        {
            return false;
        }
        if (name.equals(getName()))
        {
            return true;
        }
        int maxLinks = this.links.size();
        for (int i = 0; i < maxLinks; i++)
        {
            if (((BasinElement)this.links.get(i)).getUpstream().hasComponentNamed(name))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Latest data time among the gages and table this element references, starting from an
     * undefined time. Data type 0 is looked up as a time-series gage, 1 as paired data and 2 as a
     * grid; references that cannot be found are skipped. While latest is undefined the first time
     * found is taken, and afterwards a time replaces it only when it is defined and later.
     */
    public HecTime getLatestDataTime()
    {
        HecTime latest = new HecTime(10);
        DataCollection children = new DataCollection();
        addDataReferences(children);
        for (PairedDataReference ref : (Iterable<PairedDataReference>) children)
        {
            if (ref.getType().dataType() == 0)
            {
                TimeSeriesGage gage = DataManager.findTimeSeriesGage(ref.getName(), (TimeSeriesGageType)ref.getType());
                if (gage == null)
                {
                    continue;
                }
                if (!latest.isDefined())
                {
                    latest.set(gage.getLastDataTime(""));
                }
                else if ((gage.getLastDataTime("").isDefined()) && (gage.getLastDataTime("").greaterThan(latest)))
                {
                    latest.set(gage.getLastDataTime(""));
                }
            }
            else if (ref.getType().dataType() == 1)
            {
                PairedData table = DataManager.findPairedData(ref.getName(), (PairedDataType)ref.getType());
                if (table == null)
                {
                    continue;
                }
                if (!latest.isDefined())
                {
                    latest.set(table.getLastDataTime());
                }
                else if ((table.getLastDataTime().isDefined()) && (table.getLastDataTime().greaterThan(latest)))
                {
                    latest.set(table.getLastDataTime());
                }
            }
            else
            {
                if (ref.getType().dataType() != 2)
                    continue;
                ParameterGrid grid = DataManager.findParameterGrid(ref.getName(), (ParameterGridType)ref.getType());
                if (grid == null)
                {
                    continue;
                }
                if (!latest.isDefined())
                {
                    latest.set(grid.getLastWriteTime(""));
                }
                else if ((grid.getLastWriteTime("").isDefined()) && (grid.getLastWriteTime("").greaterThan(latest)))
                {
                    latest.set(grid.getLastWriteTime(""));
                }
            }
        }
        return latest;
    }

    /**
     * Combines the element's last modification with its latest data time and, when checkChildren
     * is set, the latest times of every element above it. It returns as soon as the running latest
     * passes current; a null current makes each of those tests throw, and the catch lets the walk
     * go on.
     */
    public HecTime getLatestTime(HecTime current, boolean checkChildren)
    {
        HecTime latest = getLastModified();
        HecTime dataTime = getLatestDataTime();
        if (dataTime.isDefined())
        {
            if (!latest.isDefined())
            {
                latest.set(dataTime);
            }
            else if (dataTime.greaterThan(latest))
            {
                latest.set(dataTime);
            }
        }
        try
        {
            if ((current.isDefined()) && (latest.greaterThan(current)))
            {
                return latest;
            }
        }
        catch (NullPointerException ignored)
        {
        }
        if (!checkChildren)
        {
            return latest;
        }
        int num = this.links.size();
        for (int i = 0; i < num; i++)
        {
            HecTime childTime = ((BasinElement)this.links.get(i)).getUpstream().getLatestTime(current, true);
            if (childTime.isDefined())
            {
                if (!latest.isDefined())
                {
                    latest.set(childTime);
                }
                else if (childTime.greaterThan(latest))
                {
                    latest.set(childTime);
                }
                try
                {
                    if ((current.isDefined()) && (latest.greaterThan(current)))
                    {
                        return latest;
                    }
                }
                catch (NullPointerException ignored)
                {
                }
            }
        }
        return latest;
    }

    public synchronized boolean isComputationPoint()
    {
        return this.computationPoint;
    }

    /**
     * Linking a reach, or linking a non-source into a reach, creates a LinkUpdateHandler and moves
     * the canvas endpoints to meet. Other pairs get a plain BasinElement. Returns 0 when the
     * element is already linked.
     */
    public int addComponent(BasinComponent element, boolean isUndo)
    {
        int currentLinks = this.links.size();
        for (int i = 0; i < currentLinks; i++)
        {
            if (element.equals(((BasinElement)this.links.get(i)).getUpstream()))
            {
                return 0;
            }
        }
        // The connection check runs only when isUndo is true; otherwise only the duplicate test
        // above guards the new link.
        if ((isUndo) && (!canConnectTo(element)))
        {
            return -1;
        }
        ComponentType otherType = element.getComponentType();
        if ((otherType.equals(ComponentType.REACH)) || ((getComponentType().equals(ComponentType.REACH)) && (!otherType.equals(ComponentType.SUB_BASIN)) && (!otherType.equals(ComponentType.SOURCE))))
        {
            // When this element is the reach, its from-offset is set to the upstream element's
            // position; when only the upstream element is a reach, that reach is moved to this
            // element's position.
            if (getComponentType().equals(ComponentType.REACH))
            {
                this.canvas.setFromCanvasOffset(element.getCanvas().getX(), element.getCanvas().getY());
            }
            else if (otherType.equals(ComponentType.REACH))
            {
                element.getCanvas().setPosition(this.canvas.getX(), this.canvas.getY());
            }
            LinkUpdateHandler connection = new LinkUpdateHandler(element, this);
            connection.attach(this);
        }
        else
        {
            // The link object created here is not kept in this method.
            new BasinElement(element, this);
        }
        notifyLinksChanged();
        return 0;
    }

    /**
     * Connects this element downstream to element. It refuses with error 40006, naming the current
     * target, when a downstream link already exists, and with -1 when checkConnections is set and
     * canReceiveFrom fails. The reach rule mirrors addComponent with the roles swapped. Returns 0
     * on success.
     */
    public int connectDownstream(BasinComponent element, boolean checkConnections)
    {
        if (this.downstreamLink == null)
        {
            if ((checkConnections) && (!canReceiveFrom(element)))
            {
                return -1;
            }
            ComponentType otherType = element.getComponentType();
            if ((getComponentType().equals(ComponentType.REACH)) || ((otherType.equals(ComponentType.REACH)) && (!getComponentType().equals(ComponentType.SUB_BASIN)) && (!getComponentType().equals(ComponentType.SOURCE))))
            {
                if ((otherType.equals(ComponentType.REACH)) && (getComponentType().equals(ComponentType.REACH)))
                {
                    element.getCanvas().setFromCanvasOffset(this.canvas.getX(), this.canvas.getY());
                }
                else
                {
                    if (otherType.equals(ComponentType.REACH))
                    {
                        element.getCanvas().setFromCanvasOffset(this.canvas.getX(), this.canvas.getY());
                    }
                    if (getComponentType().equals(ComponentType.REACH))
                    {
                        this.canvas.setPosition(element.getCanvas().getX(), element.getCanvas().getY());
                    }
                }
                LinkUpdateHandler connection = new LinkUpdateHandler(this, element);
                connection.attach(this);
            }
            else
            {
                new BasinElement(this, element);
            }
            return 0;
        }
        ErrorProcessor.notifyError(40006, new Object[] { getName(), this.downstreamLink.getDownstream().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        return -1;
    }

    /**
     * Removes the one connection joining this element and other, trying an upstream link, then the
     * downstream link, then the diversion, and notifies both sides. When they are not connected it
     * reports error 40007 and returns -1.
     */
    public int removeComponent(BasinComponent other)
    {
        for (int i = 0; i < this.links.size(); i++)
        {
            BasinElement element = (BasinElement)this.links.get(i);
            if (other.equals(element.getUpstream()))
            {
                element.disconnect();
                Object unused = null;
                other.notifyDownstreamChanged();
                notifyLinksChanged();
                return 0;
            }
        }
        // The downstream link is checked only after no upstream link to other was found.
        if ((this.downstreamLink != null) && (other.equals(this.downstreamLink.getDownstream())))
        {
            this.downstreamLink.disconnect();
            this.downstreamLink = null;
            other.notifyLinksChanged();
            notifyDownstreamChanged();
            return 0;
        }
        if ((this.diversionLink != null) && (other.equals(this.diversionLink.getTarget())))
        {
            this.diversionLink.disconnect();
            this.diversionLink = null;
            other.notifyLinksChanged();
            notifyDiversionChanged();
            return 0;
        }
        ErrorProcessor.notifyError(40007, new Object[] { getName(), other.getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

        return -1;
    }

    /**
     * A link already in the list is ignored and nothing is sent; both paths return 0.
     */
    protected int addLink(BasinElement element)
    {
        for (int i = 0; i < this.links.size(); i++)
        {
            if (element.equals((BasinElement)this.links.get(i)))
            {
                return 0;
            }
        }
        this.links.add(element);
        notifyLinksChanged();
        return 0;
    }

    /**
     * Accepts a link only while there is no downstream link; a second one reports error 40006 with
     * the current target and returns -1.
     */
    protected int setDownstreamLink(BasinElement element)
    {
        if (this.downstreamLink != null)
        {
            ErrorProcessor.notifyError(40006, new Object[] { getName(), this.downstreamLink.getDownstream().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            return -1;
        }
        this.downstreamLink = element;
        notifyDownstreamChanged();
        return 0;
    }

    /**
     * Unlike addLink, this sends no notification; a link not in the list reports error 40007 and
     * returns -1.
     */
    protected int removeLink(BasinElement element)
    {
        if (!this.links.remove(element))
        {
            ErrorProcessor.notifyError(40007, new Object[] { getName(), element.getUpstream().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            return -1;
        }
        return 0;
    }

    /**
     * Only the current downstream link is accepted; any other link reports error 40007 naming its
     * downstream element and returns -1.
     */
    protected int removeDownstreamLink(BasinElement element)
    {
        int retVal = 0;
        if ((element != null) && (this.downstreamLink != null) && (element.equals(this.downstreamLink)))
        {
            this.downstreamLink.disconnect();
            this.downstreamLink = null;
            notifyTimeChanged();
        }
        else
        {
            ErrorProcessor.notifyError(40007, new Object[] { getName(), element.getDownstream().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            retVal = -1;
        }
        return retVal;
    }

    /**
     * Only the current diversion link is accepted; any other connection reports error 40008 naming
     * its target and returns -1.
     */
    protected int removeDiversionLink(ComponentConnection element)
    {
        int retVal = 0;
        if ((element != null) && (this.diversionLink != null) && (element.equals(this.diversionLink)))
        {
            this.diversionLink.disconnect();
            this.diversionLink = null;
            notifyTimeChanged();
        }
        else
        {
            ErrorProcessor.notifyError(40008, new Object[] { getName(), element.getTarget().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            retVal = -1;
        }
        return retVal;
    }

    /**
     * Direct upstream elements only; elements behind diversion links are included only when
     * includeDiversions is true.
     */
    public List getUpstreamComponents(boolean includeDiversions)
    {
        List upstreamComponents = new Vector();
        for (int i = 0; i < this.links.size(); i++)
        {
            BasinElement link = (BasinElement)this.links.get(i);
            if (link.isDiversion())
            {
                if (includeDiversions)
                {
                    upstreamComponents.add(link.getUpstream());
                }
            }
            else
            {
                upstreamComponents.add(link.getUpstream());
            }
        }
        return upstreamComponents;
    }

    public List getChildComponents()
    {
        return getUpstreamComponents(true);
    }

    /**
     * Junctions, reaches, reservoirs and diversions reached through non-diversion links;
     * getUpstreamSources takes sources and sub-basins, and other types appear in neither list.
     */
    protected List getUpstreamReaches()
    {
        List upstreamComponents = new Vector();
        for (int i = 0; i < this.links.size(); i++)
        {
            BasinElement link = (BasinElement)this.links.get(i);
            if (!link.isDiversion())
            {
                ComponentType type = link.getUpstream().getComponentType();
                if ((type.equals(ComponentType.JUNCTION)) || (type.equals(ComponentType.REACH)) || (type.equals(ComponentType.RESERVOIR)) || (type.equals(ComponentType.DIVERSION)))
                {
                    upstreamComponents.add(link.getUpstream());
                }
            }
        }
        return upstreamComponents;
    }

    protected List getUpstreamSources()
    {
        List upstreamComponents = new Vector();
        for (int i = 0; i < this.links.size(); i++)
        {
            BasinElement link = (BasinElement)this.links.get(i);
            if (!link.isDiversion())
            {
                ComponentType type = link.getUpstream().getComponentType();
                if ((type.equals(ComponentType.SOURCE)) || (type.equals(ComponentType.SUB_BASIN)))
                {
                    upstreamComponents.add(link.getUpstream());
                }
            }
        }
        return upstreamComponents;
    }

    /**
     * Elements reached through diversion links whose type is DIVERSION; other element types on
     * diversion links are left out.
     */
    protected List getDiversionComponents()
    {
        List diversionYes = new Vector();
        for (int i = 0; i < this.links.size(); i++)
        {
            BasinElement link = (BasinElement)this.links.get(i);
            if (link.isDiversion())
            {
                BasinComponent next = link.getUpstream();
                if (next.getComponentType().equals(ComponentType.DIVERSION))
                {
                    diversionYes.add(next);
                }
            }
        }
        return diversionYes;
    }

    public BasinComponent getDownstreamComponent()
    {
        if (this.downstreamLink != null)
        {
            return this.downstreamLink.getDownstream();
        }
        return null;
    }

    /**
     * Returns the live list; sortLinks and reorderLinks change its order in place.
     */
    public List getLinks()
    {
        return this.links;
    }

    public BasinElement getDownstreamLink()
    {
        return this.downstreamLink;
    }

    /**
     * True when other feeds, by any link including diversions, directly into this element's
     * downstream element; it does not search further down the chain.
     */
    public boolean isInDownstreamChain(BasinComponent other)
    {
        boolean retVal = false;
        if (getDownstreamComponent() != null)
        {
            retVal = getDownstreamComponent().getChildComponents().contains(other);
        }
        return retVal;
    }

    /**
     * Moves the link from first in front of the link from second when it sits after it; otherwise
     * the order is left alone, as it is when either element is not linked here. Example: links
     * from second, X and first become first, second, X.
     */
    void reorderLinks(BasinComponent first, BasinComponent second)
    {
        List links = this.getLinks();
        int descendingIndex = -1;
        int ascendingIndex = -1;
        for (BasinElement link : (List<BasinElement>) links)
        {
            if (link.getUpstream().equals(second))
            {
                ascendingIndex = links.indexOf(link);
                continue;
            }
            if (link.getUpstream().equals(first))
            {
                descendingIndex = links.indexOf(link);
            }
        }
        // move the first component's link in front of the second's when it comes later
        if ((descendingIndex > -1) && (ascendingIndex > -1) && (descendingIndex > ascendingIndex))
        {
            BasinElement ascendingElement = (BasinElement)links.get(descendingIndex);
            BasinElement descendingElement = (BasinElement)links.get(ascendingIndex);
            links.remove(ascendingElement);
            links.add(links.indexOf(descendingElement), ascendingElement);
        }
    }

    @Override
    public void notifyPositionChanged()
    {
        if (this.downstreamLink != null)
        {
            this.downstreamLink.updatePosition(this);
        }
        if (this.diversionLink != null)
        {
            this.diversionLink.updatePosition(this);
        }
        for (int i = 0; i < this.links.size(); i++)
        {
            ((BasinElement)this.links.get(i)).updatePosition(this);
        }
        super.notifyPositionChanged();
    }

    /**
     * Computes the upstream elements for the interval. Elements override it and compute their own
     * outflow after calling this. Returns a negative value on failure and 0 otherwise.
     */
    public int computeFlow(HecTime currentTime, boolean isPertinent)
    {
        // Recursion reaches every upstream element, including those behind diversion links, and
        // stops at the first negative status.
        for (BasinElement link : (List<BasinElement>) getLinks())
        {
            int status = link.getUpstream().computeFlow(currentTime, isPertinent);
            if (status < 0)
            {
                return status;
            }
        }
        return 0;
    }

    /**
     * Writes the outflow value stored for the current step to the series buffer, so elements
     * downstream read it.
     */
    protected void updateOutflow()
    {
        getOutflowSeries().writeBuffer();
    }

    protected boolean isComputed()
    {
        return this.computed2;
    }

    /**
     * Walks upstream first, so a stale element upstream marks every element below it as stale.
     * This element is marked not computed when any upstream element is not, when currentTime is
     * null or undefined, or when its own modification or data time is later than currentTime. It
     * never sets computed2 to true.
     */
    protected void updateComputation(HecTime currentTime)
    {
        for (BasinElement link : (List<BasinElement>) getLinks())
        {
            link.getUpstream().updateComputation(currentTime);
            if (!link.getUpstream().isComputed())
            {
                setComputed(false);
                endProgress();
            }
        }
        // Already stale, so the time checks below are skipped.
        if (!isComputed())
        {
            endProgress();
            return;
        }
        if ((currentTime == null) || (!currentTime.isDefined()))
        {
            setComputed(false);
            endProgress();
        }
        else
        {
            HecTime myTime = getLatestTime(currentTime, false);
            if (myTime.greaterThan(currentTime))
            {
                setComputed(false);
                endProgress();
            }
        }
    }

    /**
     * Marks the element stale and clears inProgress in one step.
     */
    public void invalidate()
    {
        setComputed(false);
        endProgress();
    }

    protected void setComputed(boolean computed)
    {
        this.computed2 = computed;
    }

    protected boolean isInProgress()
    {
        return this.inProgress;
    }

    protected void beginProgress()
    {
        this.inProgress = true;
    }

    protected void endProgress()
    {
        this.inProgress = false;
    }

    @Override
    protected void endComputation(boolean cancelled)
    {
        super.endComputation(cancelled);
        beginProgress();
    }

    /**
     * Runs computeFlow only while the element is not computed. The status of computeFlow is not
     * used; the value returned is whatever setComputedValue last stored.
     */
    public double getComputedValue(HecTime currentTime, boolean isPertinent)
    {
        if (!isComputed())
        {
            computeFlow(currentTime, isPertinent);
        }
        return this.computedValue;
    }

    protected void setComputedValue(double value)
    {
        this.computedValue = value;
    }

    /**
     * Computes the element for the whole run window after every upstream element. Returns a
     * negative value on failure, 1 when no upstream element computed anything new and 0 otherwise.
     * Elements override it to compute their own outflow after calling this.
     */
    public int getSecondaryCount()
    {
        // Starts at 1 and drops to 0 when any upstream element returns 0; a negative status
        // returns at once. Example: upstream results 1 and 0 give 0, 1 and 1 give 1, and no links
        // give 1.
        int result = 1;
        for (BasinElement link : (List<BasinElement>) getLinks())
        {
            int status = link.getUpstream().getSecondaryCount();
            if (status < 0)
            {
                return status;
            }
            if (status == 0)
            {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Writes the element's properties in the basin file. Elements with their own parameters
     * override it and add them.
     */
    public int writeParameters(PrintWriter out)
    {
        writeReport(out);
        return 0;
    }

    /**
     * Writes the element properties for a snapshot of the run state.
     */
    public void writeState(PrintWriter out)
    {
        writeReport(out);
    }

    /**
     * Reads the block that writeState wrote. Returns a negative value on failure.
     */
    public int readState(List records)
    {
        return initializeComputation(records);
    }

    /**
     * Set when the component is the copy of an element in a computed basin.
     */
    public void setLinked(boolean linked)
    {
        this.linked = linked;
    }

    public boolean isLinked()
    {
        return this.linked;
    }

    /**
     * Unit system of the basin model: 1 English, 2 Metric.
     */
    public int getUnitSystem()
    {
        return getOwner().getUnitSystem();
    }

    /**
     * Position of the element on the basin map.
     */
    public CanvasPosition getPosition()
    {
        return getCanvas();
    }

    public CanvasPosition getCoordinates()
    {
        return getCanvas();
    }

    /**
     * Records an edit: the modified time becomes now (not while a file is read, whose time it
     * keeps) and the basin model is told.
     */
    public void markChanged()
    {
        changed = true;
        notifyTimeChanged();
        if (getOwner() != null)
        {
            getOwner().notifyElementUpdated(this);
        }
    }

    public boolean isChanged()
    {
        return changed;
    }

    public void setChanged(boolean changed)
    {
        this.changed = changed;
    }

    public void setChangeTracking(boolean enabled)
    {
        setTrackingEnabled(enabled);
    }

    /**
     * Delegates to the abstract computeFlowFor.
     */
    public ParameterValue getParameterValue(ModelParameter parameter)
    {
        return computeFlowFor(parameter);
    }

    /**
     * True when the element's observed flow can be blended with its simulated flow.
     */
    public boolean hasBlending()
    {
        return hasFlowGage();
    }

    /**
     * True when the run was cancelled or the computation aborted.
     */
    public boolean isStopRequested()
    {
        ProjectSettings2 run = getProjectSettings();
        if ((run != null) && run.checkCancelled())
        {
            return true;
        }
        // When the run is not cancelled, the answer is whatever ModelElement.isComputeEnabled
        // reports.
        return ModelElement.isComputeEnabled();
    }

    /** The B part of the element's pathnames: its name. */
    public String getBPart()
    {
        return getName();
    }

    public abstract void prepareComputation();

    public abstract int initializeComputation(List elements);

    /**
     * Writes a blank line and then a heading of the component type and the name. Always returns 0.
     */
    public int writeHeader(PrintWriter out)
    {
        out.println();
        out.println(getComponentType().toString() + ": " + getName());
        return 0;
    }

    /**
     * Copies through the public setters, so each change notifies listeners and rebinds gages as an
     * edit would. The sediment gage, reference picture and blend are not copied. Always returns 0.
     */
    public int copyPropertiesFrom(BasinComponent original)
    {
        setArea(original.getArea().getValue());

        setReferenceFlow(original.getReferenceFlow().getValue());
        setReferenceFlowLabel(original.getReferenceFlowLabel());

        setFlowGage(original.getFlowGage());

        setStageGage(original.getStageGage());

        setStageFlowTable(original.getStageFlowTableName());

        setComputationPoint(original.isComputationPoint());
        return 0;
    }

    /**
     * Writes the base properties and then only the properties that are set, each on an indented
     * line; gages are written by name even when they cannot be found.
     */
    public void writeReport(PrintWriter out)
    {
        super.write(out);
        if (isComputationPoint())
        {
            out.println("     Computation Point: Yes");
        }
        if (this.area.isDefined())
        {
            out.println("     Area: " + this.area.format(2));
        }
        if (this.referenceFlow.isDefined())
        {
            out.println("     Reference Flow: " + this.referenceFlow.format(2));
        }
        if (this.referenceFlowLabel.length() > 0)
        {
            out.println("     Reference Flow Label: " + this.referenceFlowLabel);
        }
        if (this.referencePicture.length() > 0)
        {
            // A picture under the project directory is written relative to it, skipping the
            // separator after the directory. Example: directory /p and picture /p/img.png give
            // img.png.
            if (this.referencePicture.startsWith(DataUtil.getProjectDirectory()))
            {
                String dir = DataUtil.getProjectDirectory();
                String rel = this.referencePicture.substring(dir.length() + 1);
                out.println("     Reference Picture: " + rel);
            }
            else
            {
                out.println("     Reference Picture: " + this.referencePicture);
            }
        }
        if ((this.flowGage != null) && (this.flowGage.length() > 0))
        {
            out.println("     Observed Hydrograph Gage: " + this.flowGage);
        }
        if ((this.stageGage != null) && (this.stageGage.length() > 0))
        {
            out.println("     Observed Stage Gage: " + this.stageGage);
        }
        if ((this.sedimentGage != null) && (this.sedimentGage.length() > 0))
        {
            out.println("     Observed Sediment Gage: " + this.sedimentGage);
        }
        if (this.stageFlowCurve != null)
        {
            this.stageFlowCurve.writeReport(out);
        }
        if (this.downstreamLink != null)
        {
            out.println("     Downstream: " + this.downstreamLink.getDownstreamName());
        }
    }

    public boolean isFlagged()
    {
        return this.flagged;
    }

    public void setFlagged(boolean flagged)
    {
        this.flagged = flagged;
    }

    public abstract ParameterValue computeFlowFor(ModelParameter parameter);

    public abstract int setFlowFor(ModelParameter parameter, HecDouble value);

    /**
     * Points the outflow series at the current index and unit system, then invalidates and rereads
     * observed flow and stage; observed sediment keeps its cache.
     */
    public void resetTimeSeries()
    {
        getOutflowSeries().setElementIndex(getIndex());
        getOutflowSeries().setOutputUnits(getUnitSystem());
        setObservedFlowValid(false);
        setStageValid(false);
        refreshSeries();
    }

    /**
     * Reads each observed series whose gage exists; each compute method returns at once when its
     * cache is still valid.
     */
    protected void refreshSeries()
    {
        if (hasFlowGage())
        {
            computeObservedFlow();
        }
        if (hasStageGage())
        {
            computeObservedStage();
        }
        if (hasSedimentGage())
        {
            computeObservedSediment();
        }

    }

    /**
     * Reads the flow gage over the run window of the project settings into the observed flow
     * series and caches it. Returns 0 when already valid or after a read, -1 when no gage is
     * named, -2 when DataManager has no such gage, and -3 when the gage fails validation. A read
     * with no values or with every value missing fills the series with the missing marker, leaves
     * it invalid, warns, and still returns 0.
     */
    public synchronized int computeObservedFlow()
    {
        int startIndex;
        if (isObservedFlowValid())
        {

            return 0;
        }
        if ((this.flowGage == null) || (this.flowGage.length() < 1))
        {

            ErrorProcessor.notifyError(40012, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            return -1;
        }
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.flowGage, TimeSeriesGageType.FLOW_GAGE);
        if (gage == null)
        {

            ErrorProcessor.notifyError(40012, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            return -2;
        }
        if (gage.validate() > 0)
        {

            ErrorProcessor.notifyError(40019, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            return -3;
        }
        ProjectSettings2 settings = getProjectSettings();
        HecTime startTime = new HecTime(settings.getStartTime());
        HecTime endTime = new HecTime(settings.getEndTime());
        int interval = settings.getTimeStep();

        TimeSeriesData series = getObservedFlowSeries();
        series.setWindow(startTime, endTime, interval);
        series.setOutputUnits(getUnitSystem());
        series.setElementIndex(getIndex());

        doubleArrayContainer values = new doubleArrayContainer();

        // The gage values are read in SI units (system 2), which the series holds and converts
        // for output.
        int nValues = gage.readSeries(startTime, endTime, interval, 2, 0, values);
        // When the gage has no record covering the window, the gage manager is asked to update
        // that gage's data for the window; the values already read are still used below.
        if (gage.getCoveredRecord(startTime, endTime) == null)
        {
            String path = gage.getRecord().getDssPath();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), gage.getGageType(), path, startTime, endTime);
        }
        int result = 0;
        // startIndex + 1 is taken as the number of points in the window. Example: a value of 24
        // gives arrays of 25 entries.
        startIndex = startTime.computeNumberIntervals(endTime, interval);

        if (nValues > 0)
        {
            int undefined = StringUtil.countMissing(values.array);
            // Every point missing is treated the same as no data at all.
            if (undefined == startIndex + 1)
            {
                double[] newValues = new double[startIndex + 1];
                // This marker value fills each slot; the residual loops and the missing count test
                // for exactly this value.
                Arrays.fill(newValues, -3.4028234663852886E38D);
                series.setValues(newValues);
                series.commitData();
                setObservedFlowValid(false);
                result = 0;

                ErrorProcessor.notifyError(40012, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            else
            {
                series.setValues(values.array);
                series.commitData();
                setObservedFlowValid(true);
                if (undefined > 0)
                {

                    ErrorProcessor.notifyError(40017, new Object[] { this.flowGage, getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
        }
        else
        {
            double[] newValues = new double[startIndex + 1];
            Arrays.fill(newValues, -3.4028234663852886E38D);
            series.setValues(newValues);
            series.commitData();
            setObservedFlowValid(false);
            result = 0;

            ErrorProcessor.notifyError(40012, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        // statistics may be null; the caught exception skips both updates then.
        try
        {
            getStatistics().addObservedFlow(series.getValues());

            getStatistics().setObservedFlowPeriod(series.getPartMode());
        }
        catch (NullPointerException ignored)
        {
        }
        return result;
    }

    /**
     * Makes sure observed flow is loaded, then fills the residual series with outflow minus
     * observed flow point by point, keeping the missing marker wherever the observation is
     * missing. Returns -1 without a flow gage, a negative observed status unchanged, -2 when every
     * point is missing (also when outflow has no values), -3 when the observed data is not valid,
     * else 0. Example: outflow 12 and observed 10 give 2.
     */
    protected int computeResidualFlow()
    {
        int result = 0;
        if (!hasFlowGage())
        {
            return -1;
        }
        int observedResult = computeObservedFlow();
        if (observedResult < 0)
        {
            return observedResult;
        }
        TimeSeriesData outSeries = getOutflowSeries();
        TimeSeriesData inSeries = getObservedFlowSeries();
        TimeSeriesData resSeries = getResidualFlowSeries();
        resSeries.setOwnerIndex(2);
        resSeries.setElementIndex(getIndex());
        resSeries.setOutputUnits(getUnitSystem());
        // The outflow count sets the loop length, so both series are read at the same indices.
        int numVals = outSeries.getValueCount();
        if ((hasFlowGage()) && (isObservedFlowValid()))
        {
            outSeries.setPartMode(2);
            inSeries.setPartMode(2);
            int numInvalid = 0;
            for (int i = 0; i < numVals; i++)
            {
                double currIn = inSeries.getValue(i);
                double currRes;
                if (currIn == -3.4028234663852886E38D)
                {
                    currRes = -3.4028234663852886E38D;
                    numInvalid++;
                }
                else
                {
                    currRes = outSeries.getValue(i) - currIn;
                }
                resSeries.setValue(i, currRes);
            }
            resSeries.commitData();
            if (numInvalid >= numVals)
            {
                result = -2;
            }
        }
        else
        {
            double[] newValues = new double[numVals];
            Arrays.fill(newValues, -3.4028234663852886E38D);
            resSeries.setValues(newValues);
            resSeries.commitData();
            result = -3;
        }
        // Only the -2 and -3 results reach this warning; the earlier returns send none.
        if (result != 0)
        {

            ErrorProcessor.notifyError(40013, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return result;
    }

    /**
     * Same steps and return codes as computeObservedFlow for the stage gage, with warnings 40014,
     * 40024 and 40018, except that a read with no values or with every value missing returns -3
     * rather than 0.
     */
    public int computeObservedStage()
    {
        int startIndex;
        if (isStageValid())
        {

            return 0;
        }
        if ((this.stageGage == null) || (this.stageGage.length() < 1))
        {

            ErrorProcessor.notifyError(40014, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            return -1;
        }
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.stageGage, TimeSeriesGageType.STAGE_GAGE);
        if (gage == null)
        {

            ErrorProcessor.notifyError(40014, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            return -2;
        }
        if (gage.validate() > 0)
        {

            ErrorProcessor.notifyError(40024, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            return -3;
        }
        ProjectSettings2 settings = getProjectSettings();
        HecTime startTime = new HecTime(settings.getStartTime());
        HecTime endTime = new HecTime(settings.getEndTime());
        int interval = settings.getTimeStep();

        TimeSeriesData series = getObservedStageSeries();
        series.setWindow(startTime, endTime, interval);
        series.setOutputUnits(getUnitSystem());
        series.setElementIndex(getIndex());

        doubleArrayContainer values = new doubleArrayContainer();

        int nValues = gage.readSeries(startTime, endTime, interval, 2, 0, values);
        if (gage.getCoveredRecord(startTime, endTime) == null)
        {
            String path = gage.getRecord().getDssPath();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), gage.getGageType(), path, startTime, endTime);
        }
        int result = 0;
        startIndex = startTime.computeNumberIntervals(endTime, interval);

        if (nValues > 0)
        {
            int undefined = StringUtil.countMissing(values.array);
            if (undefined == startIndex + 1)
            {
                double[] newValues = new double[startIndex + 1];
                Arrays.fill(newValues, -3.4028234663852886E38D);
                series.setValues(newValues);
                series.commitData();
                setStageValid(false);
                result = -3;

                ErrorProcessor.notifyError(40014, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            else
            {
                series.setValues(values.array);
                series.commitData();
                setStageValid(true);
                if (undefined > 0)
                {

                    ErrorProcessor.notifyError(40018, new Object[] { this.stageGage, getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
        }
        else
        {
            double[] newValues = new double[startIndex + 1];
            Arrays.fill(newValues, -3.4028234663852886E38D);
            series.setValues(newValues);
            series.commitData();
            setStageValid(false);
            result = -3;

            ErrorProcessor.notifyError(40014, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        try
        {
            getStatistics().addObservedStage(series.getValues());

            getStatistics().setObservedStagePeriod(series.getPartMode());
        }
        catch (NullPointerException ignored)
        {
        }
        return result;
    }

    /**
     * Converts simulated outflow to stage by interpolating each outflow value through the
     * stage-flow curve. A table that is found but fails isOrdered(2, 2) stops with error 40016; a
     * table DataManager cannot find passes that check. Without a curve it reports error 40010,
     * returns -1 and clears the computed flag. When interpolate returns 0 the stage series is
     * stored, marked computed and added to statistics; any other result is returned as it is.
     */
    public int computeStageFlow()
    {
        int result = 0;
        boolean tableValid = true;
        if ((this.stageFlowTableName != null) && (this.stageFlowTableName.length() > 0))
        {
            PairedDataTable table = DataManager.findPairedDataTable(this.stageFlowTableName, PairedDataType.STAGE_FLOW_TABLE);
            try
            {
                tableValid = table.isOrdered(2, 2);
            }
            catch (NullPointerException ignored)
            {
            }
        }
        if (!tableValid)
        {

            ErrorProcessor.notifyError(40016, new Object[] { this.stageFlowTableName, getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            return -1;
        }
        if (this.stageFlowCurve != null)
        {
            HecDoubleArray flowSeries = new HecDoubleArray();
            // Rereads the outflow with reset; a failed read empties flowSeries, so size becomes 0.
            readSeries(flowSeries);
            int size = flowSeries.numberElements();
            double[] valueArray = flowSeries.getDoubleArray();
            double[] stageArray = new double[size];
            result = this.stageFlowCurve.interpolate(size, valueArray, stageArray);
            if (result == 0)
            {
                TimeSeriesData series = getStageFlowSeries();
                series.setOwnerIndex(getIndex());
                series.setElementIndex(getIndex());
                series.setOutputUnits(getUnitSystem());
                series.setValues(stageArray);
                series.commitData();

                setStageFlowComputed(true);
                try
                {
                    getStatistics().addStage(series.getValues());

                    getStatistics().setStagePeriod(series.getPartMode());
                }
                catch (NullPointerException ignored)
                {
                }
            }
        }
        else
        {
            ErrorProcessor.notifyError(40010, new Object[] { getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            result = -1;
            setStageFlowComputed(false);
        }
        return result;
    }

    private boolean isStageFlowComputed()
    {
        return stageFlowComputed;
    }

    private void setStageFlowComputed(boolean stageFlowComputed)
    {
        this.stageFlowComputed = stageFlowComputed;
    }

    /**
     * Computed stage minus observed stage point by point, with the same missing-marker handling as
     * computeResidualFlow. It does not run computeStageFlow: while the stage is not computed it
     * fills the residual with the marker and returns -1. Returns -2 when every point is missing;
     * -1 and -2 raise warning 40015.
     */
    protected int computeResidualStage()
    {
        int result = 0;
        if (!hasStageGage())
        {
            return -1;
        }
        int observedResult = computeObservedStage();
        if (observedResult < 0)
        {
            return observedResult;
        }
        TimeSeriesData outSeries = getStageFlowSeries();
        TimeSeriesData inSeries = getObservedStageSeries();
        TimeSeriesData resSeries = getResidualStageSeries();
        resSeries.setOwnerIndex(2);
        resSeries.setElementIndex(getIndex());
        resSeries.setOutputUnits(getUnitSystem());
        int numVals = outSeries.getValueCount();
        if ((hasStageGage()) && (isStageFlowComputed()))
        {
            int numInvalid = 0;
            for (int i = 0; i < numVals; i++)
            {
                double currIn = inSeries.getValue(i);
                double currRes;
                if (currIn == -3.4028234663852886E38D)
                {
                    currRes = -3.4028234663852886E38D;
                    numInvalid++;
                }
                else
                {
                    currRes = outSeries.getValue(i) - currIn;
                }
                resSeries.setValue(i, currRes);
            }
            resSeries.commitData();
            if (numInvalid >= numVals)
            {
                result = -2;
            }
        }
        else
        {
            double[] newValues = new double[numVals];
            Arrays.fill(newValues, -3.4028234663852886E38D);
            resSeries.setValues(newValues);
            resSeries.commitData();
            result = -1;
        }
        if (result != 0)
        {

            ErrorProcessor.notifyError(40015, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return result;
    }

    /**
     * Same steps as computeObservedStage for the sediment-load gage, with warnings 40020, 40023
     * and 40022. The read passes 2 as its fifth argument where flow and stage pass 0, and no
     * statistics are updated.
     */
    public int computeObservedSediment()
    {
        int startIndex;
        if (isSedimentValid())
        {

            return 0;
        }
        if ((this.sedimentGage == null) || (this.sedimentGage.length() < 1))
        {

            ErrorProcessor.notifyError(40020, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            return -1;
        }
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(this.sedimentGage, TimeSeriesGageType.SEDIMENT_LOAD);
        if (gage == null)
        {

            ErrorProcessor.notifyError(40020, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            return -2;
        }
        if (gage.validate() > 0)
        {

            ErrorProcessor.notifyError(40023, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            return -3;
        }
        ProjectSettings2 settings = getProjectSettings();
        HecTime startTime = new HecTime(settings.getStartTime());
        HecTime endTime = new HecTime(settings.getEndTime());
        int interval = settings.getTimeStep();

        TimeSeriesData series = getObservedSedimentSeries();
        series.setWindow(startTime, endTime, interval);
        series.setOutputUnits(getUnitSystem());
        series.setElementIndex(getIndex());

        doubleArrayContainer values = new doubleArrayContainer();

        int nValues = gage.readSeries(startTime, endTime, interval, 2, 2, values);
        if (gage.getCoveredRecord(startTime, endTime) == null)
        {
            String path = gage.getRecord().getDssPath();
            DataManager.getTimeSeriesGageManager().updateGageData(gage.getGageName(), gage.getGageType(), path, startTime, endTime);
        }
        int result = 0;
        startIndex = startTime.computeNumberIntervals(endTime, interval);
        if (nValues > 0)
        {
            int undefined = StringUtil.countMissing(values.array);
            if (undefined == startIndex + 1)
            {
                // This array is startIndex + 1 long, like the arrays built in the flow and stage
                // versions.
                double[] newValues = new double[startIndex + 1];
                Arrays.fill(newValues, -3.4028234663852886E38D);
                series.setValues(newValues);
                series.commitData();
                setSedimentValid(false);
                result = -3;

                ErrorProcessor.notifyError(40020, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            else
            {
                series.setValues(values.array);
                series.commitData();
                setSedimentValid(true);
                if (undefined > 0)
                {

                    ErrorProcessor.notifyError(40022, new Object[] { this.sedimentGage, getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            }
        }
        else
        {
            double[] newValues = new double[startIndex + 1];
            Arrays.fill(newValues, -3.4028234663852886E38D);
            series.setValues(newValues);
            series.commitData();
            setSedimentValid(false);
            result = -3;

            ErrorProcessor.notifyError(40020, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return result;
    }

    /**
     * Requires the sediment component to exist, since its series is read directly;
     * notifyStringPairChanged creates it when sediment is enabled. Subtracts observed load from
     * that series point by point with the same missing-marker handling as the other residuals.
     * Returns -2 when every point is missing and -1 when the observed data is not valid, each with
     * warning 40021.
     */
    protected int computeResidualSediment()
    {
        int result = 0;
        if (!hasSedimentGage())
        {
            return -1;
        }
        int observedResult = computeObservedSediment();
        if (observedResult < 0)
        {
            return observedResult;
        }
        TimeSeriesData outSeries = getSedimentComponent().getSeries();
        TimeSeriesData inSeries = getObservedSedimentSeries();
        TimeSeriesData resSeries = getResidualSedimentSeries();
        resSeries.setOwnerIndex(2);
        resSeries.setElementIndex(getIndex());
        int numVals = outSeries.getValueCount();
        if ((hasSedimentGage()) && (isSedimentValid()))
        {
            int numInvalid = 0;
            for (int i = 0; i < numVals; i++)
            {
                double currIn = inSeries.getValue(i);
                double currRes;
                if (currIn == -3.4028234663852886E38D)
                {
                    currRes = -3.4028234663852886E38D;
                    numInvalid++;
                }
                else
                {
                    currRes = outSeries.getValue(i) - currIn;
                }
                resSeries.setValue(i, currRes);
            }
            resSeries.commitData();
            if (numInvalid >= numVals)
            {
                result = -2;
            }
        }
        else
        {
            double[] newValues = new double[numVals];
            Arrays.fill(newValues, -3.4028234663852886E38D);
            resSeries.setValues(newValues);
            resSeries.commitData();
            result = -1;
        }
        if (result != 0)
        {

            ErrorProcessor.notifyError(40021, new Object[] { getName() }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return result;
    }

    /**
     * Returns the reciprocal of the total area scaled by a factor for each unit system. Index 1
     * uses the English total area times 2.78784E7 divided by 12; other indices use the metric
     * total times 1000000 divided by 1000. A scaled value below 1e-6, including zero or a negative
     * value, becomes -1, so the result is -1 instead of a division by zero. Example: a metric
     * total of 2 scales to 2000 and returns 0.0005.
     */
    public double notifyIndexChanged(int index)
    {
        double value;
        if (index == 1)
        {
            value = getTotalArea().getEnglishValue().value();

            value *= 2.78784E7D;
            value /= 12.0D;
        }
        else
        {
            value = getTotalArea().getValue().value();

            value *= 1000000.0D;
            value /= 1000.0D;
        }
        if (value < 1.E-6D)
        {
            value = -1.0D;
        }
        return 1.0D / value;
    }

    /**
     * Refreshes the modified time and then tells each listening basin element whether this is now
     * a computation point.
     */
    private void notifyEnabled(boolean enabled)
    {
        notifyTimeChanged();
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            try
            {
                ((AbstractBasinElement)(ModelListener)iter.next()).onEnabledChanged(enabled);
            }
            catch (ClassCastException ignored)
            {
            }
        }
    }

    /**
     * Calls every listener, with no ClassCastException catch, since onCoordinateChanged is
     * declared on ModelListener itself.
     */
    public void notifyListeners(ModelParameter param)
    {
        notifyTimeChanged();
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        for (ModelListener listener : (List<ModelListener>) copy)
        {
            listener.onCoordinateChanged(param);
        }
    }

    /**
     * Refreshes the modified time and sends listening basin elements one ParameterValue built from
     * the current area.
     */
    protected void notifyAreaChanged()
    {
        notifyTimeChanged();
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        ParameterValue copiedArea = new ParameterValue(this.area);
        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            try
            {
                ((AbstractBasinElement)(ModelListener)iter.next()).onAreaChanged(copiedArea);
            }
            catch (ClassCastException ignored)
            {
            }
        }
    }

    /**
     * Passes the live links list rather than a copy, so listeners see later changes to it.
     */
    public void notifyLinksChanged()
    {
        notifyTimeChanged();
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            try
            {
                ((AbstractBasinElement)(ModelListener)iter.next()).onLinksChanged(this.links);
            }
            catch (ClassCastException ignored)
            {
            }
        }
    }

    /**
     * Sends the current downstream link, which is null after a removal.
     */
    protected void notifyDownstreamChanged()
    {
        notifyTimeChanged();
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            try
            {
                ((AbstractBasinElement)(ModelListener)iter.next()).onDownstreamChanged(this.downstreamLink);
            }
            catch (ClassCastException ignored)
            {
            }
        }
    }

    /**
     * Sends the current diversion link, which is null after a removal.
     */
    protected void notifyDiversionChanged()
    {
        notifyTimeChanged();
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            try
            {
                ((AbstractBasinElement)(ModelListener)iter.next()).onDiversionChanged(this.diversionLink);
            }
            catch (ClassCastException ignored)
            {
            }
        }
    }

    /**
     * Sends the current curve, which is null after the table was cleared.
     */
    protected void notifyStageFlowChanged()
    {
        notifyTimeChanged();
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            try
            {
                ((AbstractBasinElement)(ModelListener)iter.next()).onStageFlowChanged(this.stageFlowCurve);
            }
            catch (ClassCastException ignored)
            {
            }
        }
    }

    protected void notifyReferenceChanged()
    {
        notifyTimeChanged();
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            try
            {
                ((AbstractBasinElement)(ModelListener)iter.next()).onReferenceChanged(this.referenceFlow, this.referenceFlowLabel);
            }
            catch (ClassCastException ignored)
            {
            }
        }
    }

    protected void notifyPictureChanged()
    {
        notifyTimeChanged();
        List copy;
        synchronized (this.listeners)
        {
            copy = new ArrayList(this.listeners);
        }

        for (Iterator iter = copy.iterator(); iter.hasNext();)
        {
            try
            {
                ((AbstractBasinElement)(ModelListener)iter.next()).onPictureChanged(this.referencePicture);
            }
            catch (ClassCastException ignored)
            {
            }
        }
    }

    /**
     * Renames the matching gage of the given type through its setter, so the binding and listeners
     * follow. Returns 1 when this element used the old name, else 0; gage types other than flow,
     * stage and sediment load count 0.
     */
    public int renameGage(String oldGage, String newGage, TimeSeriesGageType type)
    {
        int count = 0;
        if (type.equals(TimeSeriesGageType.FLOW_GAGE))
        {
            if (DataUtil.getNameComparator().equals(oldGage, getFlowGage()))
            {
                setFlowGage(newGage);
                count++;
            }
        }
        else
        {
            if (type.equals(TimeSeriesGageType.STAGE_GAGE))
            {
                if (DataUtil.getNameComparator().equals(oldGage, getStageGage()))
                {
                    setStageGage(newGage);
                    count++;
                }
            }
            else if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD))
            {
                if (DataUtil.getNameComparator().equals(oldGage, getSedimentGage()))
                {
                    setSedimentGage(newGage);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Clears the matching gage of the given type through its setter with an empty name; returns 1
     * when this element used that name, else 0.
     */
    public int clearGage(String name, TimeSeriesGageType type)
    {
        int count = 0;
        if (type.equals(TimeSeriesGageType.FLOW_GAGE))
        {
            if (DataUtil.getNameComparator().equals(name, getFlowGage()))
            {
                setFlowGage("");
                count++;
            }
        }
        else
        {
            if (type.equals(TimeSeriesGageType.STAGE_GAGE))
            {
                if (DataUtil.getNameComparator().equals(name, getStageGage()))
                {
                    setStageGage("");
                    count++;
                }
            }
            else if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD))
            {
                if (DataUtil.getNameComparator().equals(name, getSedimentGage()))
                {
                    setSedimentGage("");
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * No grid is referenced in this class, so the count stays 0.
     */
    public int renameGrid(String oldGrid, String newGrid, ParameterGridType type)
    {
        int count = 0;

        return count;
    }

    public int clearGrid(String name, ParameterGridType type)
    {
        int count = 0;

        return count;
    }

    /**
     * Only stage-flow tables are tracked here; a match is retargeted through setStageFlowTable and
     * counts 1.
     */
    public int renameTable(String oldTable, String newTable, PairedDataType type)
    {
        int count = 0;
        if ((type.equals(PairedDataType.STAGE_FLOW_TABLE)) && (DataUtil.getNameComparator().equals(oldTable, getStageFlowTableName())))
        {
            setStageFlowTable(newTable);
            count++;
        }
        return count;
    }

    /**
     * A matching stage-flow table is cleared through setStageFlowTable, which disposes the curve;
     * returns 1 on a match, else 0.
     */
    public int clearTable(String name, PairedDataType type)
    {
        int count = 0;
        if ((type.equals(PairedDataType.STAGE_FLOW_TABLE)) && (DataUtil.getNameComparator().equals(name, getStageFlowTableName())))
        {
            setStageFlowTable("");
            count++;
        }
        return count;
    }

    /**
     * Only blending methods have items here, taken from the current blend; other categories, or no
     * blend, give an empty list.
     */
    public List getMethodItems(ComputationMethod method)
    {
        List items = new ArrayList();
        if (method.category().equals(ComputationMethodCategory.BLENDING))
        {
            BlendComputation base = getBlend();
            if (base != null)
            {
                items.addAll(base.getParametersFor(method));
            }
        }
        return items;
    }

    public List getBlendItems()
    {
        List items = new ArrayList();
        BlendComputation blend = getBlend();
        if (blend != null)
        {
            items.addAll(blend.getAllParameters());
        }
        return items;
    }

    public List getPendingItems()
    {
        List items = new ArrayList();

        return items;
    }

    public List getOtherItems()
    {
        List items = new ArrayList();

        return items;
    }

    /**
     * Wraps the value from computeFlowFor in a ParameterFormat.
     */
    public ParameterFormat toSummaryRecord(ModelParameter parameter)
    {
        ParameterValue value = computeFlowFor(parameter);
        return new ParameterFormat(value);
    }

    public ParameterOwner getOutputRecord(ModelParameter parameter)
    {
        return null;
    }

    @Override
    public int compareTo(Object other)
    {
        return compareByName((BasinComponent)other);
    }
}
