/*
 * Holds one basin element's results from a compute: its name, type, unit system, drainage area,
 * reference flow, gages, upstream flow links, and bindings from result types to DSS file and
 * pathname. Readers take a snapshot of the bindings under the host's lock, either through
 * findSeries or getTimeSeries. They then build HmsTimeSeries descriptors over the host's start and
 * end times. The fill methods turn those series into statistics for summary and result records.
 * State comes from a basin component through loadFromBasin or from XML through readElement, and
 * writeElement writes it back. Construction attaches a listener to the project manager chosen by
 * the code prefix, and dispose detaches it and releases the lists.
 */
package hms.analysis;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.DimensionType;
import hms.ParameterValue;
import hms.model.basin.BasinComponent;
import hms.model.basin.ComponentConnection;
import hms.model.basin.BasinResults;
import hms.model.data.DataException;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.SeriesComparison;
import hms.model.data.SeriesStatistics;
import hms.model.data.StageStatistics;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.VolumeSummary;
import hms.model.data.statistics.StatisticMeasure;
import hms.model.forecast.ForecastManager;
import hms.model.montecarlo.MonteCarloManager;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.RunManager;
import hms.model.project.analysis.AnalysisManager;
import hms.model.project.optimizer.BasinOptimizerManager;
import hms.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public abstract class BasinElement {
	/**
	 * The host supplies the time window, the lock that guards the binding lists, and sibling
	 * elements for link lookups. dispose sets it to null, so any method that reaches getHost fails
	 * after that.
	 */
	private ComputeResults _host;
	/**
	 * The prefix (RUN, OPT, DAA, FOR, MCA) picks the manager listener in both constructors. The
	 * same text becomes the F part of series read in the fill methods. Under a depth-area host,
	 * the text after the first ">" names the analysis component.
	 */
	String _code;
    private String _name;
    private ComponentType _type;
    private boolean _computationPoint;
    /**
     * readBasinProperties maps "English" to 1 and "SI" to 2, and writeBasinProperties maps them
     * back. Any other value, such as the 0 set by the second constructor, is written as an empty
     * UnitSystem element.
     */
    private int _unitSystem;
    private ParameterValue _drainageArea;
    /**
     * Precision 10 matches what readElement uses when it parses a stored execution time.
     */
    private HecTime _execTime;
    private ParameterValue _referenceFlow;
    private String _label;
    private String _observedFlowGage;
    private String _observedStageGage;
    
    /**
     * Holds ElementLink entries, one per upstream link. Their enabled flag marks a diversion link,
     * and fillBasinData uses it to choose which series to read from the upstream element.
     */
    private List _flowLinks;

    /**
     * The hydrology, sediment and water-quality lists hold TimeSeriesBinding entries. findSeries
     * searches them in that order.
     */
    private List _hydrology;
    private List _sediment;
    private List _waterQuality;
    /**
     * Holds StatisticMeasure objects, taken from the basin component or rebuilt from XML.
     */
    private List _statistics;
    
    /**
     * The five listener fields are set by mutually exclusive branches on the code prefix. At most
     * one is non-null, and all stay null when the prefix matches none of them.
     */
    private ProjectEventListener _lightRunLink = null;
    private OptimizerListener _lightOptLink = null;
    private AnalysisProjectListener _lightAnaLink = null;
    private ForecastChangeListener _lightForecastLink = null;
    private MonteCarloListener2 _lightMonteCarloLink = null;
    
    /**
     * Holds ChildLink entries. dispose disposes each one, removeChild drops one, and
     * refreshChildren refreshes all of them.
     */
    List _childLinks;
    
    /**
     * Copies name, type, index (as unit system), computation-point flag, reference flow and gages
     * from the basin component. The drainage area starts at a default that loadFromBasin or
     * readBasinProperties later replaces.
     */
    public BasinElement(ComputeResults host, BasinComponent basinComp, String code) {
    	_host = host;
    	setName(basinComp.getName());
    	setComponentType(basinComp.getComponentType());
        setUnitSystem(basinComp.getIndex());
        setComputationPoint(basinComp.isComputationPoint());
        _execTime = new HecTime(10);
        _drainageArea = new ParameterValue(1e-7, 1.e8, 2, DimensionType.AREA_LARGE, "KM2",  "MI2");
        setReferenceFlow(new ParameterValue(basinComp.getReferenceFlow()));
        _label = basinComp.getReferenceFlowLabel();
        _observedFlowGage = basinComp.getFlowGage();
        _observedStageGage = basinComp.getStageGage();
        
        _flowLinks = new ArrayList();
        _hydrology = new ArrayList();
        _sediment = new ArrayList();
        _waterQuality = new ArrayList();
        _statistics = new ArrayList();
        _code = code;
        // Only the first matching prefix registers a listener. For example, a code beginning "DAA"
        // attaches to the analysis manager only.
        if (_code.startsWith("RUN")) {
        	RunManager lightRun = DataManager.getProject().getRunManager();
        	_lightRunLink = new ProjectEventListener(this, lightRun, this);
        }
        else if (_code.startsWith("OPT")) {
        	BasinOptimizerManager lightOpt = DataManager.getProject().basinOptimizerManager();
        	_lightOptLink = new OptimizerListener(this, lightOpt, this);
        }
        else if (_code.startsWith("DAA")) {
        	AnalysisManager lightAna = DataManager.getProject().getAnalysisManager();
        	_lightAnaLink = new AnalysisProjectListener(this, lightAna, this);
        }
        else if (_code.startsWith("FOR")) {
        	ForecastManager lightForecast = DataManager.getProject().getForecastManager();
        	_lightForecastLink = new ForecastChangeListener(this, lightForecast, this);
        } else if (_code.startsWith("MCA")) {
        	MonteCarloManager lightMonteCarlo = DataManager.getProject().getMonteCarloManager();
        	_lightMonteCarloLink = new MonteCarloListener2(this, lightMonteCarlo, this);
        }
        _childLinks = new ArrayList();
    }
    
    /**
     * Builds an element that has no basin component. It uses unit system 0, the default reference
     * flow, an empty label and empty gage names, so writeBasinProperties writes no ReferenceFlow
     * label and no gage elements for it.
     */
    protected BasinElement(ComputeResults host, String name, ComponentType comp, String code) {
    	_host = host;
    	setName(name);
    	setComponentType(comp);
        setUnitSystem(0);
        setComputationPoint(false);
        _execTime = new HecTime(10);
        _drainageArea = new ParameterValue(1.e-7, 1.e8, 2, DimensionType.AREA_LARGE, "KM2",  "MI2");
        setReferenceFlow(new ParameterValue(Constants.REFERENCE_FLOW, 0));
        _label  = "";
        // _code must be set before the prefix tests below, or startsWith would throw on a null
        // field.
        _code = code;
        if (_code.startsWith("RUN")) {
        	RunManager lightRun = DataManager.getProject().getRunManager();
        	_lightRunLink = new ProjectEventListener(this, lightRun, this);
        }
        else if (_code.startsWith("OPT")) {
        	BasinOptimizerManager lightOpt = DataManager.getProject().basinOptimizerManager();
        	_lightOptLink = new OptimizerListener(this, lightOpt, this);
        }
        else if (_code.startsWith("DAA")) {
        	AnalysisManager lightAna = DataManager.getProject().getAnalysisManager();
        	_lightAnaLink = new AnalysisProjectListener(this, lightAna, this);
        }
        else if (_code.startsWith("FOR")) {
        	ForecastManager lightForecast = DataManager.getProject().getForecastManager();
        	_lightForecastLink = new ForecastChangeListener(this, lightForecast, this);
        } else if (_code.startsWith("MCA")) {
        	MonteCarloManager lightMonteCarlo = DataManager.getProject().getMonteCarloManager();
        	_lightMonteCarloLink = new MonteCarloListener2(this, lightMonteCarlo, this);
        }
        _observedFlowGage = "";
        _observedStageGage = "";
        _flowLinks = new ArrayList();

        _hydrology = new ArrayList();
        _sediment = new ArrayList();
        _waterQuality = new ArrayList();
        _statistics = new ArrayList();

        _childLinks = new ArrayList();
    }
    
    /**
     * Releases child links, manager listeners, all lists and the host reference. A second call
     * still completes: the null lists raise NullPointerException, and the catches below swallow
     * it.
     */
    public void dispose() {
    	// dispose all child links
    	if (_childLinks != null && _childLinks.size() > 0) {
    		// The loop iterates over a copy, so it is unaffected if a link's dispose removes the
    		// link through removeChild.
    		Iterator iter = new ArrayList(_childLinks).iterator();
    		while(iter.hasNext()) {
    			ChildLink link = (ChildLink) iter.next();
    			link.dispose();
    		}
    		_childLinks.clear();
    	}
    	
    	// dispose manager links
    	disposeLinks();
    	
    	try {
    		// Each list is cleared before the field is set to null. After a first dispose the
    		// field is already null, and clear throws into the empty catch.
    		_hydrology.clear();
    		_hydrology = null;
    	} catch(NullPointerException npe) {}
    	
    	try {
    		_sediment.clear();
    		_sediment = null;
    	} catch(NullPointerException npe) {}
    	
    	try {
    		_waterQuality.clear();
    		_waterQuality = null;
    	} catch(NullPointerException npe) {}
    	
    	try {
    		_statistics.clear();
    		_statistics = null;
    	} catch(NullPointerException npe) {}
    	
    	try {
    		_flowLinks.clear();
    		_flowLinks = null;
    	} catch (NullPointerException npe) {}
    	
    	// After this, toSeries, findSeries, the time getters and getHostName all fail, so the
    	// element must not be read again.
    	_host = null;
    }
    
    /** Lets the listeners of this element drop its manager links once its host compute is removed. */
    static void access$100(BasinElement element) {
        // Only the manager listeners are detached here. Child links, result lists and the host
        // reference stay in place, unlike dispose.
        element.disposeLinks();
    }

    /**
     * Each listener is detached and its field set to null, so calling this again does nothing.
     */
    private void disposeLinks() {
    	if (_lightRunLink != null) {
    		_lightRunLink.detach();
    		_lightRunLink = null;
    	}
    	
    	if (_lightOptLink != null) {
    		_lightOptLink.detach();
    		_lightOptLink = null;
    	}
    	
    	if (_lightAnaLink != null) {
    		_lightAnaLink.detach();
    		_lightAnaLink = null;
    	}
    	
    	if (_lightForecastLink != null) {
    		_lightForecastLink.detach();
    		_lightForecastLink = null;
    	}
    	
    	if (_lightMonteCarloLink != null) {
    		_lightMonteCarloLink.detach();
    		_lightMonteCarloLink = null;
    	}
    }
    
    protected String getCode() {
    	return _code;
    }
    
    public String getName() {
        return _name;
    }

    public abstract BaseRecord createSummary();
    
    public ComponentType getComponentType() {
        return _type;
    }

    /**
     * Returns descriptors for the chosen category, and ALL concatenates hydrology, sediment and
     * water quality in that order. Any other category value gives an empty list.
     */
    public List getTimeSeries(TimeSeriesCategory category) {
        List result = new ArrayList();
        switch (category) {
        default:
        	break;
        case ALL:
            result.addAll(toSeries(getHydrology()));
            result.addAll(toSeries(getSediment()));
            result.addAll(toSeries(getWaterQuality()));
            break;
        case HYDRO:
            result.addAll(toSeries(getHydrology()));
            break;
        case SEDIMENT:
            result.addAll(toSeries(getSediment()));
            break;
        case QUALITY:
            result.addAll(toSeries(getWaterQuality()));
            break;
        }
        return result;
    }

    /**
     * No data is read here. Each binding becomes a new HmsTimeSeries that carries its type, DSS
     * file and pathname plus the host's current start and end times.
     */
    private List toSeries(List list) {
        HecTime startTime = getStartTime();
        HecTime endTime = getEndTime();
        List result = new ArrayList();
        // a compute refills the list under its results' lock (ComputeResults.updateElements)
        getHost().lock.lock();
        try {
            // Readers iterate over this copy, so a concurrent refill cannot change the list
            // mid-loop.
            list = new ArrayList(list);
        } finally {
            getHost().lock.unlock();
        }
        for (Object o : list) {
            TimeSeriesBinding ts = (TimeSeriesBinding) o;
            HmsTimeSeries sc = new HmsTimeSeries();
            sc.setType(ts.getType());
            sc.setDSSFileName(ts.getDssFileName());
            sc.setPathname(ts.getPathname());
            sc.setStartTime(startTime);
            sc.setEndTime(endTime);
            result.add(sc);
        }
        return result;
    }

    /**
     * The first binding whose type equals the request wins, searching hydrology, then sediment,
     * then water quality. The method returns null when no list holds that type, and callers test
     * for this before reading.
     */
    public HmsTimeSeries findSeries(TimeSeriesType type) {
        // hydrology
        TimeSeriesBinding ft = null;
        List hydrology;
        List sediment;
        List quality;
        // a compute refills the lists under its results' lock (ComputeResults.updateElements)
        getHost().lock.lock();
        try {
            // All three lists are copied under a single lock hold, so the search sees one
            // consistent state.
            hydrology = new ArrayList(getHydrology());
            sediment = new ArrayList(getSediment());
            quality = new ArrayList(getWaterQuality());
        } finally {
            getHost().lock.unlock();
        }
        for (Object o : hydrology) {
            TimeSeriesBinding temp = (TimeSeriesBinding) o;
            if (type.equals(temp.getType())) {
                ft = temp;
                break;
            }
        }
        // sediment
        if (ft == null) {
            for (Object o : sediment) {
                TimeSeriesBinding temp = (TimeSeriesBinding) o;
                if (type.equals(temp.getType())) {
                    ft = temp;
                    break;
                }
            }
        }
        // water quality
        if (ft == null) {
            for (Object o : quality) {
                TimeSeriesBinding temp = (TimeSeriesBinding) o;
                if (type.equals(temp.getType())) {
                    ft = temp;
                    break;
                }
            }
        }
        // create the time series
        HmsTimeSeries sc = null;
        if (ft != null) {
            sc = new HmsTimeSeries();
            sc.setType(ft.getType());
            sc.setDSSFileName(ft.getDssFileName());
            sc.setPathname(ft.getPathname());
            sc.setStartTime(getStartTime());
            sc.setEndTime(getEndTime());
        }
        return sc;
    }

    public HecTime getStartTime() {
        return this.getHost().getStartTime();
    }

    public HecTime getEndTime() {
        return this.getHost().getEndTime();
    }

    /**
     * Stores results by position in the record. minValue holds the peak flow, minTime its time,
     * maxValue the volume in output volume units, sumValue the volume as depth over the drainage
     * area, lastTime the last time, and count the unit system of the series units.
     */
    public void fillValues(HmsTimeSeries tsc, SummaryRecord summary) {
        SeriesStatistics tsi = new SeriesStatistics(tsc);
        summary.minValue.set(tsi.getPeakValue());
        summary.minValue.setPrecision(DataManager.getModel().getFlowDigits());
        summary.minTime.set(tsi.getPeakTime());
        double volume = tsi.getVolume();
        
        summary.maxValue.set(volume * getVolumeScale());
        summary.maxValue.setPrecision(DataManager.getModel().getVolumeDigits());
        // A non-positive flow scale means the drainage area is too small to divide by (see
        // getFlowScale), so the depth is left undefined.
        if (getFlowScale() > 0.0) {
            summary.sumValue.set(volume * getFlowScale());
            summary.sumValue.setPrecision(DataManager.getModel().getDepthDigits());
        } else {
            summary.sumValue.setUndefined();
        }
        summary.lastTime.set(tsi.getLastTime());
        summary.count = HecDataConversion.getUnitSystem(tsc.units());
    }

    /**
     * The record's name and label come from this element's name and observed flow gage.
     */
    public ResultRecord getOutput() {
        ResultRecord result = new ResultRecord();
        fillOutput(result);
        result.setName(getBasinName());
        result.setLabel(getObservedFlowGage());
        return result;
    }

    /**
     * Fills the record only when an observed-flow series exists with a defined peak; otherwise it
     * clears the record. Observed peak, depth and volume go in first. Then the residual series
     * gives volume, depth and mean magnitude, and the outflow series is compared with the observed
     * series for RMSE and efficiency.
     */
    public void fillOutput(ResultRecord result) {
    	HmsTimeSeries tsc = findSeries(TimeSeriesType
                .getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW));
        SummaryRecord summary = new SummaryRecord();
        if (tsc != null) {
            fillValues(tsc, summary);
            if (!summary.minValue.isDefined()) {
                result.clear();
                return;
            }
            result.setCount(summary.count);
            HecDouble observedPeak = new HecDouble(summary.minValue);
            observedPeak.setPrecision(DataManager.getModel().getFlowDigits());
            result.setMaxFlow(observedPeak);
            result.setMaxFlowTime(summary.minTime);
            HecDouble observedDepth = new HecDouble(summary.sumValue);
            observedDepth.setPrecision(DataManager.getModel().getDepthDigits());
            // The depth goes through setMaxStageTime and the volume through setMaxStage, so
            // readers of ResultRecord must use this same pairing.
            result.setMaxStageTime(observedDepth);
            HecDouble observedVolume = new HecDouble(summary.maxValue);
            observedVolume.setPrecision(DataManager.getModel().getVolumeDigits());
            result.setMaxStage(observedVolume);
            result.setVolumeTime(summary.lastTime);
            // The volume, inflow depth and mean magnitude below come from the residual-flow
            // series, not from the observed series.
            HmsTimeSeries residual = getResidualFlow();
            SeriesStatistics tsi = new SeriesStatistics(residual);
            double volumeDouble = tsi.getVolume();
            HecDouble volume = new HecDouble(volumeDouble * getVolumeScale(), DataManager.getModel().getVolumeDigits());
            result.setVolume(volume);
            
            HmsTimeSeries outflows = findSeries(TimeSeriesType
                    .getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
            SeriesStatistics stats = new VolumeSummary(outflows);
            SeriesStatistics inputStats = new VolumeSummary(tsc);
            // The outflow statistics are passed first and the observed statistics second. A
            // DataException or ArithmeticException from either measure leaves that field as an
            // empty HecDouble instead of failing the whole record.
            SeriesComparison pi = new SeriesComparison(stats, inputStats);
            try {
                HecDouble storage = new HecDouble(pi.getRmse(), DataManager.getModel().getFlowDigits());
                result.setStorage(storage);
            } catch (DataException e) {
                HecDouble storage = new HecDouble();
                result.setStorage(storage);
            } catch (ArithmeticException exce) {
                HecDouble storage = new HecDouble();
                result.setStorage(storage);
            }
            try {
                // Efficiency is fixed at 3 digits, unlike the model-configured precisions used for
                // the other values.
                HecDouble efficiency = new HecDouble(pi.getEfficiency(), 3);
                result.setStage(efficiency);
            } catch (DataException e) {
                HecDouble efficiency = new HecDouble();
                result.setStage(efficiency);
            } catch (ArithmeticException ae) {
                HecDouble efficiency = new HecDouble();
                result.setStage(efficiency);
            }
            // Depth is written only when the area allows a scale and the residual volume is not
            // the -3.4028234663852886E38 value this check excludes. Otherwise inflow is an empty
            // HecDouble.
            if (getFlowScale() > 0.0 && volumeDouble != -3.4028234663852886E38) {
                HecDouble inflow = new HecDouble(volumeDouble * getFlowScale(),
                        DataManager.getModel().getDepthDigits());
                result.setInflow(inflow);
            } else {
                HecDouble inflow = new HecDouble();
                result.setInflow(inflow);
            }
            try {
                HecDouble outflow = new HecDouble(tsi.getMeanMagnitude(), DataManager.getModel()
                        .getFlowDigits());
                result.setOutflow(outflow);
            } catch (ArithmeticException ae) {
                HecDouble outflow = new HecDouble();
                result.setOutflow(outflow);
            }

            // clean up data
            tsc.clear();
            residual.clear();
            outflows.clear();
        } else {
            result.clear();
        }
    }
    
    /**
     * Returns an empty array when the element has no observed-flow binding.
     */
    public HecDoubleArray getObservedFlowData() {
        HecDoubleArray result = new HecDoubleArray();
        HmsTimeSeries tsc = findSeries(TimeSeriesType
                .getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW));
        if(tsc!=null){
        	tsc.read(result);
        	tsc.clear();
        }
    	return result;
    }

    /**
     * Returns an empty array when the element has no observed-stage binding.
     */
    public HecDoubleArray getObservedStageData() {
        HecDoubleArray result = new HecDoubleArray();
        HmsTimeSeries tsc = findSeries(TimeSeriesType
                .getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE));
        if(tsc!=null){
        	tsc.read(result);
        	tsc.clear();
        }
    	return result;
    }

    /**
     * Copies the output summary into the record under different field names. flag gets the unit
     * system, value the peak flow, time its time, maxValue the depth, minValue the volume,
     * sumValue the peak stage, and avgValue the drainage area. Each gets its own precision.
     */
    public void fillSummary(BaseRecord record) {
        SummaryRecord summary = new SummaryRecord();
        fillOutputValues(summary);
        record.flag = summary.count;
        record.value.set(summary.minValue);
        record.value.setPrecision(DataManager.getModel().getFlowDigits());
        record.time.set(summary.minTime);
        record.maxValue.set(summary.sumValue);
        record.maxValue.setPrecision(DataManager.getModel().getDepthDigits());
        record.minValue.set(summary.maxValue);
        record.minValue.setPrecision(DataManager.getModel().getVolumeDigits());
        record.sumValue.set(summary.lastValue);
        record.sumValue.setPrecision(DataManager.getModel().getElevationDigits());
        record.avgValue.set(getDrainageArea().getValue());
    }
    
    public SummaryRecord getValues(){
    	SummaryRecord summaryRecord = new SummaryRecord();
    	fillOutputValues(summaryRecord);
    	return summaryRecord;
    }
    
    /**
     * Runs fillValues on the outflow series and then replaces count with the series' own unit
     * system. When no outflow binding exists, the flow fields keep their defaults. A missing stage
     * binding leaves lastValue undefined.
     */
    public void fillOutputValues(SummaryRecord summary) {
        HmsTimeSeries tsc = findSeries(TimeSeriesType
                .getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
        if(tsc != null){
        	// The F part is set to this element's code before the series is read, both here and
        	// for the stage series below.
        	tsc.setFPart(_code);
        	fillValues(tsc, summary);
        	summary.count = tsc.getUnitSystem();
        	tsc.clear();
        }
        tsc = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE));
        if (tsc != null) {
        	tsc.setFPart(_code);
            StageStatistics stats = new StageStatistics(tsc);
            summary.lastValue.set(stats.getPeakValue());
            summary.lastValue.setPrecision(DataManager.getModel().getElevationDigits());
            tsc.clear();
        } else
            summary.lastValue.setUndefined();
    }

    /**
     * Converts volume to depth by dividing by the drainage area. The area is scaled by the factor
     * for its own unit system, and the method returns the reciprocal. For example, a metric area
     * of 10 gives 10 * 1e6 / 1000 = 10000, so the scale is 1e-4. An area of 0 yields a scaled area
     * below 1e-4, which becomes -1, so the result is -1.0, and callers treat any non-positive
     * result as undefined.
     */
    protected double getFlowScale() {
        double result = 1.0;
        ParameterValue area = getDrainageArea();
        double areaVal = area.getValue().value();
        double scaledArea;
        if (area.getSystem() == 1)
            scaledArea = areaVal * 2.78784E07 / 12.0;
        else
        	scaledArea = areaVal * 1.e6 / 1000.0;
        if (scaledArea < 1.e-4)
            scaledArea = -1;
        result = 1.0 / scaledArea;
        return result;
    }

    /**
     * The volume factor follows the element's unit system, while getFlowScale follows the unit
     * system stored on the drainage area. The two may differ.
     */
    protected double getVolumeScale() {
        double result = 1.e-3;
        if (getUnitSystem() == 1)
            result = 2.295684113865932e-05;
        return result;
    }

    public HmsTimeSeries getObservedFlow() {
        return findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW));
    }

    public HmsTimeSeries getResidualFlow() {
        return findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESIDUAL_FLOW));
    }
    
    /**
     * Returns the live list, so changes made through it affect this element directly.
     */
    public List getFlowLinks() {
        return _flowLinks;
    }
    
    /**
     * Adds one BasinResults entry per upstream link that resolves to an element. It then stores
     * the combined-inflow values and times, or an empty value array when there is no such binding.
     */
    public void fillBasinData(ArrayResultBase result) {
        for (Object o : getFlowLinks()) {
            ElementLink link = (ElementLink) o;
            String name = link.getName();
            if (link.isEnabled()) {
                BasinElement ch = this.getHost().getElement(name);
                if (ch != null) {
                    BasinResults ar = new BasinResults();
                    ar.name = name;
                    HecDoubleArray data = new HecDoubleArray();
                    HmsTimeSeries tsc;
                    // A diversion link reads diverted flow from a diversion and auxiliary flow
                    // from a reservoir. Any other component type adds an entry with an empty
                    // array.
                    if(ch.getComponentType().equals(ComponentType.DIVERSION)) {
                        tsc = ch.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIVERTED_FLOW));
                        tsc.read(data);
                        tsc.clear();
                    } else if (ch.getComponentType().equals(ComponentType.RESERVOIR)){
                        tsc = ch.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AUXILIARY_FLOW));
                        tsc.read(data);
                        tsc.clear();
                    }
                    ar.values.set(data);
                    ar.values.setPrecision(DataManager.getModel().getFlowDigits());
                    result.entries.add(ar);
                }
            } else {
            	Object data = null;
            	ComputeResults host = getHost();
            	BasinElement ch = null;
            	// Under a depth-area host, the upstream element is looked up by the analysis key
            	// after ">" in this code. For example, a code "DAA>x" resolves the name within
            	// component "x". Other hosts look it up among their own elements.
            	if (host.getComputeType().equals(ComputeType.DEPTH_AREA)) {
            		ch = ((DepthAreaResults) host).getAnalysisComponent(getCode().
            				substring(getCode().indexOf(">")+1), name);
            	} else ch = host.getElement(name);
            	if (ch != null) {
                    BasinResults ar = new BasinResults();
                    ar.name = name;
                    HecDoubleArray values = new HecDoubleArray();
                    HmsTimeSeries tsc;
                    tsc = ch.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
                    tsc.read(values);
                    tsc.clear();
                    ar.values.set(values);
                    ar.values.setPrecision(DataManager.getModel().getFlowDigits());
                    result.entries.add(ar);
                }
            }
        }
        HmsTimeSeries tsc = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW));
        if (tsc != null) {
            tsc.getData(result.values2);
            tsc.getTimes(result.times);
            result.values2.setPrecision(DataManager.getModel().getFlowDigits());
            tsc.clear();
        } else {
            result.values2.setSize(0);
        }
    }

    /**
     * Fills up to four series. Computed outflow values and times always come first. Observed flow,
     * computed stage and observed stage follow, each with a flag that is true only when the data
     * is defined and has at least one valid value. A missing binding gives a size-0 array and a
     * false flag.
     */
    public void fillFlowSummary(SeriesRecord result) {
    	HmsTimeSeries tsc = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
    	result.count = tsc.getUnitSystem();
    	tsc.setFPart(_code);
        tsc.getData(result.values);
        result.values.setPrecision(DataManager.getModel().getFlowDigits());
        tsc.getTimes(result.times);
        // index records how many outflow values were copied.
        result.index = result.values.numberElements();
        tsc.clear();

        tsc = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_FLOW));
        if (tsc == null) {
            result.hasValues = false;
            result.secondValues.setSize(0);
        } else {
        	// The values come from getObservedFlowData, which looks the series up again. The tsc
        	// found here serves only as the existence test and is cleared afterwards.
        	result.secondValues.set(getObservedFlowData());
        	result.secondValues.setPrecision(DataManager.getModel().getFlowDigits());
            if (result.secondValues.isDefined() && result.secondValues.numberValidElements() > 0)
                result.hasValues = true;
            else
                result.hasValues = false;
            tsc.clear();
        }

        tsc = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STAGE));
        if (tsc == null) {
            result.hasSecondValues = false;
            result.thirdValues.setSize(0);
        } else {
        	tsc.setFPart(_code);
            tsc.getData(result.thirdValues);
            result.thirdValues.setPrecision(DataManager.getModel().getElevationDigits());
            if (result.thirdValues.isDefined() && result.thirdValues.numberValidElements() > 0)
                result.hasSecondValues = true;
            else
                result.hasSecondValues = false;
            tsc.clear();
        }

        tsc = findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_STAGE));
        if (tsc == null) {
            result.hasThirdValues = false;
            result.fourthValues.setSize(0);
        } else {
            result.fourthValues.set(getObservedStageData());
            result.fourthValues.setPrecision(DataManager.getModel().getElevationDigits());
            if (result.fourthValues.isDefined() && result.fourthValues.numberValidElements() > 0)
                result.hasThirdValues = true;
            else
                result.hasThirdValues = false;
            tsc.clear();
        }
    }

    public void removeChild(ChildLink link){
    	_childLinks.remove(link);
    }
    
    /**
     * The loop iterates over a copy so a refresh can change _childLinks without breaking the loop.
     */
    protected void refreshChildren() {
    	Iterator iter = new ArrayList(_childLinks).iterator();
		while(iter.hasNext()) {
			ChildLink link = (ChildLink) iter.next();
			link.refresh();
		}
    }
    
    /**
     * Replaces this element's properties, links and bindings from the basin component. The unit
     * system and reference flow are not touched here; they stay as the constructor or
     * readBasinProperties set them. The lists are cleared in place, so references already handed
     * out see the new contents.
     */
    protected void loadFromBasin(BasinComponent basinComp, HecTime execTime) {
    	setName(basinComp.getName());
    	setComponentType(basinComp.getComponentType());
        setComputationPoint(basinComp.isComputationPoint());
        setDrainageArea(basinComp.getTotalArea());
        setExecutionTime(execTime);
        setObservedFlowGage(basinComp.getFlowGage());
        setObservedStageGage(basinComp.getStageGage());
        List lookup = getFlowLinks();
        lookup.clear();
        Iterator iter = basinComp.getLinks().iterator();
        while(iter.hasNext()) {
        	hms.model.basin.BasinElement basinLink = (hms.model.basin.BasinElement) iter.next();
            ElementLink link = new ElementLink(this);
            link.name = basinLink.getUpstreamName();
            // A link counts as enabled only when it is a ComponentConnection flagged as a
            // diversion link. fillBasinData relies on this to pick diverted or auxiliary flow.
            link.enabled = basinLink instanceof ComponentConnection
                    && ((ComponentConnection) basinLink).isDiversionLink();
            lookup.add(link);
        }
        loadHydrology(basinComp);
        loadSediment(basinComp);
        loadQuality(basinComp);
        loadStatistics(basinComp);
    }

    /**
     * Only the type, DSS file name and pathname of each component series are kept, so later reads
     * go back to the DSS record. The sediment and quality loaders below do the same.
     */
    private void loadHydrology(BasinComponent basinComp) {
        List lookup = getHydrology();
        lookup.clear();
        for (Object o : basinComp.getTimeSeries(TimeSeriesCategory.HYDRO)) {
            HmsTimeSeries tsc = (HmsTimeSeries) o;
            TimeSeriesBinding binding = new TimeSeriesBinding();
            binding.setType(tsc.getType());
            binding.setDssFileName(tsc.DSSFileName());
            binding.setPathname(tsc.pathname());
            lookup.add(binding);
        }
    }

    private void loadSediment(BasinComponent basinComp) {
        List lookup = getSediment();
        lookup.clear();
        for (Object o : basinComp.getTimeSeries(TimeSeriesCategory.SEDIMENT)) {
            HmsTimeSeries tsc = (HmsTimeSeries) o;
            TimeSeriesBinding mapper = new TimeSeriesBinding();
            mapper.setType(tsc.getType());
            mapper.setDssFileName(tsc.DSSFileName());
            mapper.setPathname(tsc.pathname());
            lookup.add(mapper);
        }
    }

    private void loadQuality(BasinComponent basinComp) {
        List lookup = getWaterQuality();
        lookup.clear();
        for (Object o : basinComp.getTimeSeries(TimeSeriesCategory.QUALITY)) {
            HmsTimeSeries tsc = (HmsTimeSeries) o;
            TimeSeriesBinding mapper = new TimeSeriesBinding();
            mapper.setType(tsc.getType());
            mapper.setDssFileName(tsc.DSSFileName());
            mapper.setPathname(tsc.pathname());
            lookup.add(mapper);
        }
    }

    /**
     * addAll shares the component's StatisticMeasure objects, so later changes to them are visible
     * here.
     */
    private void loadStatistics(BasinComponent basinComp) {
        List lookup = getStatistics();
        lookup.clear();
        List list = basinComp.getStatisticsList();
        lookup.addAll(list);
    }
    
    private void setName(String name) {
        _name = name;
    }

    private String getBasinName() {
        return _name;
    }

    private void setComponentType(ComponentType type) {
        this._type = type;
    }
    
    public boolean isComputationPoint() {
        return _computationPoint;
    }

    private void setComputationPoint(boolean value) {
        this._computationPoint = value;
    }

    public int getUnitSystem() {
        return _unitSystem;
    }

    private void setUnitSystem(int unitSystem) {
        this._unitSystem = unitSystem;
    }
    
    public ParameterValue getReferenceFlow() {
        return _referenceFlow;
    }

    private void setReferenceFlow(ParameterValue flow) {
        this._referenceFlow = flow;
    }
    
    public String getLabel() {
        return _label;
    }
    
    /**
     * A null label becomes an empty string, and writeBasinProperties relies on this when it calls
     * length.
     */
    private void setLabel(String label) {
        if (label == null) {
            this._label = "";
        } else {
            this._label = label;
        }
    }

    private ParameterValue getDrainageArea() {
        return _drainageArea;
    }

    private void setDrainageArea(ParameterValue area) {
        this._drainageArea = area;
    }
    
    public HecTime getExecutionTime() {
        return _execTime;
    }

    /**
     * A new HecTime is built from the argument so this field does not share the caller's instance.
     */
    private void setExecutionTime(HecTime newTime) {
        this._execTime = new HecTime(newTime);
    }

    private String getObservedFlowGage() {
        return _observedFlowGage;
    }

    /**
     * Null becomes an empty string, so getOutput and writeBasinProperties can call length without
     * a null check. The stage gage setter follows the same rule.
     */
    private void setObservedFlowGage(String observedFlowGage) {
        if (observedFlowGage == null) {
            this._observedFlowGage = "";
        } else {
            this._observedFlowGage = observedFlowGage;
        }
    }

    private String getObservedStageGage() {
        return _observedStageGage;
    }

    private void setObservedStageGage(String observedStageGage) {
        if (observedStageGage == null) {
            this._observedStageGage = "";
        } else {
            this._observedStageGage = observedStageGage;
        }
    }

    protected List getHydrology() {
        return _hydrology;
    }

    protected List getSediment() {
        return _sediment;
    }

    protected List getWaterQuality() {
        return _waterQuality;
    }

    protected List getStatistics(){
    	return _statistics;
    }
    
    /**
     * Writes a BasinElement child named and typed after this element. Its ExecutionTime is in
     * local time format 4, which readElement converts back to UTC. The properties and the four
     * list sections follow in the same order readElement reads them.
     */
    protected void writeElement(Element parent){
    	Element parentElement = new Element("BasinElement");
    	parentElement.setAttribute("name",getBasinName());
    	parentElement.setAttribute("type",getComponentType().toString());
    	parent.addContent(parentElement);
    	
		       Element executionTime = new Element("ExecutionTime");
    	    	executionTime.addContent(StringUtil.toLocalTime(getExecutionTime()).
    	    			dateAndTime(4));
    	    	parentElement.addContent(executionTime);
    	    	
    	    	writeBasinProperties(parentElement);
    	    	
    	    	writeHydrology(parentElement);
    	    	
    	    	writeSediment(parentElement);
    	    	
    	    	writeWaterQuality(parentElement);
    	    
    	    	writeStatistics(parentElement);
    }
    
    /**
     * ReferenceFlow, with its nested Label, is written only when the flow is defined, and the
     * label only when it is non-empty. Gage elements are written only for non-empty names.
     * diversionLink appears only on enabled links.
     */
    protected void writeBasinProperties(Element parent) {
        Element element = new Element("UnitSystem");
        if (getUnitSystem() == 1) element.addContent("English");
        else if (getUnitSystem() == 2) element.addContent("SI");
        else element.addContent("");
        parent.addContent(element);

        element = new Element("IsComputationPoint");
        element.addContent(isComputationPoint() ? "Yes" : "No");
        parent.addContent(element);

        ParameterValue flow = getReferenceFlow();
        if (flow.isDefined()) {
            element = new Element("ReferenceFlow");
            element.setAttribute("flow", flow.toString());
            element.setAttribute("units", flow.getUnits());
            parent.addContent(element);
            if (getLabel().length() > 0) {
                Element child = new Element("Label");
                child.addContent(getLabel());
                element.addContent(child);
            }
        }

        element = new Element("DrainageArea");
        element.setAttribute("area", getDrainageArea().toString());
        element.setAttribute("units", getDrainageArea().getUnits());
        parent.addContent(element);

        String gage = getObservedFlowGage();
        if (gage.length() > 0) {
            element = new Element("ObservedFlowGage");
            element.setAttribute("name", gage);
            parent.addContent(element);
        }

        gage = getObservedStageGage();
        if (gage.length() > 0) {
            element = new Element("ObservedStageGage");
            element.setAttribute("name", gage);
            parent.addContent(element);
        }

        for (Object o : getFlowLinks()) {
            ElementLink link = (ElementLink) o;
            element = new Element("FlowLink");
            element.setAttribute("upstreamName", link.getName());
            if (link.isEnabled()) element.setAttribute(
                    "diversionLink", "Yes");
            parent.addContent(element);
        }
    }
    
    /**
     * An empty Hydrology element is still written when there are no bindings, so the reader finds
     * the section and builds an empty list. The sediment and quality writers do the same.
     */
    private void writeHydrology(Element parent) {
        List lookup = getHydrology();
        Element parentElement = new Element("Hydrology");
        parent.addContent(parentElement);

        for (Object o : lookup) {
            TimeSeriesBinding mapper = (TimeSeriesBinding) o;
            mapper.saveXml(parentElement);
        }
    }
    
    private void writeSediment(Element parent) {
        List lookup = getSediment();
        Element parentElement = new Element("Sediment");
        parent.addContent(parentElement);

        for (Object o : lookup) {
            TimeSeriesBinding mapper = (TimeSeriesBinding) o;
            mapper.saveXml(parentElement);
        }
    }
    
    
    private void writeWaterQuality(Element parent) {
        List lookup = getWaterQuality();
        Element parentElement = new Element("WaterQuality");
        parent.addContent(parentElement);

        for (Object o : lookup) {
            TimeSeriesBinding mapper = (TimeSeriesBinding) o;
            mapper.saveXml(parentElement);
        }
    }
    
    /**
     * Each measure writes itself using this element's unit system.
     */
    private void writeStatistics(Element parent) {
        List lookup = getStatistics();
        Element parentElement = new Element("Statistics");
        parent.addContent(parentElement);

        for (Object o : lookup) {
            StatisticMeasure entry = (StatisticMeasure) o;
            entry.appendToElement(parentElement, _unitSystem);
        }
    }
    
    /**
     * The execution time is parsed as local text and converted to UTC, which reverses the
     * conversion in writeElement. A missing ExecutionTime element leaves the current value.
     */
    protected void readElement(Element parent){
    	HecTime tmp;
    	String timeStr = parent.getChildText("ExecutionTime");
	        if (timeStr != null) {
	            tmp = new HecTime(10);
	        
	            tmp.set(timeStr);
	            setExecutionTime(StringUtil.toUtc(tmp));
	        }
	        
	        readBasinProperties(parent);
        
	        readHydrology(parent);
      	
	        readSediment(parent);
       
	        readWaterQuality(parent);
        
	        readStatistics(parent);
    }
    
    /**
     * Each property is replaced only when its element is present. An unrecognised UnitSystem text,
     * including the empty one written for 0, leaves the unit system unchanged. The flow links are
     * always cleared and rebuilt from FlowLink children.
     */
    protected void readBasinProperties(Element parent) {
        String unitSystem = parent.getChildText("UnitSystem");
        if ("English".equalsIgnoreCase(unitSystem)) setUnitSystem(1);
        else if ("SI".equalsIgnoreCase(unitSystem)) setUnitSystem(2);

        Element child = parent.getChild("IsComputationPoint");
        if (child != null) setComputationPoint(child.getText()
                .equalsIgnoreCase("Yes"));

        child = parent.getChild("ReferenceFlow");
        if (child != null) {
            ParameterValue flow = new ParameterValue(Constants.REFERENCE_FLOW, 0);
            String unitName = child.getAttributeValue("units");
            // Units are matched without regard to case against the flow's metric and English unit
            // names. If neither matches, the flow's default system applies before the value is
            // parsed.
            if(unitName.equalsIgnoreCase(flow.getMetricUnit())){
   		    	flow.setSystem(2);
            }else if(unitName.equalsIgnoreCase(flow.getEnglishUnit())){
   		    	flow.setSystem(1);
            }
            flow.parseValue(child.getAttributeValue("flow"));
            setReferenceFlow(flow);
            // read the label
            Element label = child.getChild("Label");
            if (label != null) setLabel(label.getText());
        }

        child = parent.getChild("DrainageArea");
        if (child != null) {
            ParameterValue area = new ParameterValue(1.e-7, 1.e8, 2, DimensionType.AREA_LARGE, "KM2",  "MI2");
            // Units are matched by prefix after upper-casing, so for example "mi2" selects the
            // English system.
            String unitName = child.getAttributeValue("units").toUpperCase();
            if(unitName.startsWith("KM")){
   		    	area.setSystem(2);
            } else if(unitName.startsWith("MI")){
   		    	area.setSystem(1);
            }
            area.parseValue(child.getAttributeValue("area"));
            setDrainageArea(area);
        }

        child = parent.getChild("ObservedFlowGage");
        if (child != null) {
            setObservedFlowGage(child.getAttributeValue("name"));
        }
        child = parent.getChild("ObservedStageGage");
        if (child != null) {
            setObservedStageGage(child.getAttributeValue("name"));
        }
        
        List lookup = getFlowLinks();
        lookup.clear();
        for (Object o : parent.getChildren("FlowLink")) {
            Element element = (Element) o;
            ElementLink link = new ElementLink(this);
            link.name = element.getAttributeValue("upstreamName");
            Attribute diversion = element.getAttribute("diversionLink");
            // A missing diversionLink attribute leaves enabled as ElementLink sets it. Only the
            // text "Yes", in any case, enables the link.
            if (diversion != null) {
                link.enabled = diversion.getValue().equalsIgnoreCase("Yes");
            }
            lookup.add(link);
        }
    }
    
    /**
     * The list is cleared before the section check, so a file without a Hydrology element leaves
     * no bindings behind. The sediment, quality and statistics readers follow the same rule.
     */
    private void readHydrology(Element parent) {
        List lookup = getHydrology();
        lookup.clear();
        Element child = parent.getChild("Hydrology");
        if (child == null) return;
        for (Object o : child.getChildren("TimeSeries")) {
            Element element = (Element) o;
            TimeSeriesBinding mapper = new TimeSeriesBinding();
            mapper.loadXml(element);
            lookup.add(mapper);
        }
    }
    
    private void readSediment(Element parent) {
        List lookup = getSediment();
        lookup.clear();
        Element child = parent.getChild("Sediment");
        if (child == null) return;
        for (Object o : child.getChildren("TimeSeries")) {
            Element element = (Element) o;
            TimeSeriesBinding mapper = new TimeSeriesBinding();
            mapper.loadXml(element);
            lookup.add(mapper);
        }
    }
    
    private void readWaterQuality(Element parent) {
        List lookup = getWaterQuality();
        lookup.clear();
        Element child = parent.getChild("WaterQuality");
        if (child == null) return;
        for (Object o : child.getChildren("TimeSeries")) {
            Element element = (Element) o;
            TimeSeriesBinding mapper = new TimeSeriesBinding();
            mapper.loadXml(element);
            lookup.add(mapper);
        }
    }
    
    private void readStatistics(Element parent) {
        List lookup = getStatistics();
        lookup.clear();
        Element child = parent.getChild("Statistics");
        if (child == null) return;
        for (Object o : child.getChildren("StatisticMeasure")) {
            Element element = (Element) o;
            lookup.add(new StatisticMeasure(element));
        }
    }
    
    /**
     * Returns true here; subclasses can override it because it is protected and not final.
     */
    protected boolean isAllowed() {
        return true;
    }
    
    private ComputeResults getHost() {
    	return _host;
    }
    
    /**
     * Fails with a NullPointerException once dispose has cleared the host.
     */
    final String getHostName() {
    	return getHost().getName();
    }
}
