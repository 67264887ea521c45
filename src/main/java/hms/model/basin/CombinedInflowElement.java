/*
 * Builds an element's inflow by summing what its upstream links deliver, one step at a time and
 * for a whole run. computeFlow pulls each upstream value at index 0 and stores the sum as inflow
 * index 0. getSecondaryCount first asks each upstream for its count, then sums full series into
 * the inflow series, records statistics, and merges sediment and water quality from the same
 * links. getInflowSeries creates the inflow series lazily. The sediment state and water-quality
 * control are created only in notifyStringPairChanged, so that call must come before setTimeWindow
 * or getSecondaryCount when those features are enabled.
 */
package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.sediment.SedimentState;
import hms.model.basin.waterquality.DiversionWaterQualityControl;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.project.ComponentType;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Inflow element whose inflow is the sum of the series carried by its incoming links. For each
 * link the component returned by getUpstream() supplies the values. A special link takes the
 * diverted flow of a diversion or reservoir instead of its outflow.
 */
public abstract class CombinedInflowElement
extends BasinComponent {
    /**
     * Combined inflow, created once by getInflowSeries and reused, so a window or pathname set on
     * it stays in place.
     */
    private TimeSeriesData inflowSeries;
    /**
     * Counts the links processed by the latest getSecondaryCount(). getLinkCount() reports links.size()
     * instead.
     */
    private int linkCount = 0;
    /**
     * Combined sediment; null until notifyStringPairChanged runs with sediment enabled.
     */
    private SedimentState sedimentState = null;
    /**
     * Combined water quality; null until notifyStringPairChanged runs with water quality enabled.
     */
    private DiversionWaterQualityControl waterQuality = null;

    public CombinedInflowElement(String string, int n, BasinModel basinModel, double d, double d2, double d3, double d4) {
        super(string, n, basinModel, d, d2, d3, d4);
    }

    public CombinedInflowElement(BasinModel basinModel, CombinedInflowElement other) {
        super(basinModel, other);
    }

    @Override
    public void dispose() {
        this.inflowSeries = null;
        this.sedimentState = null;
        super.dispose();
    }

    @Override
    public void setName(String string) {
        super.setName(string);
    }

    @Override
    public void setTimeWindow(HecTime hecTime, HecTime hecTime2, int n) {
        super.setTimeWindow(hecTime, hecTime2, n);
        this.getInflowSeries().setTimeWindow(hecTime, hecTime2, n);
        if (this.isSedimentEnabled()) {
            this.sedimentState.setTimeWindow(hecTime, hecTime2, n);
        }
        if (this.isWaterQualityEnabled()) {
            this.waterQuality.setTimeWindow(hecTime, hecTime2, n);
        }
    }

    @Override
    public void notifyStringPairChanged(String string, String string2) {
        super.notifyStringPairChanged(string, string2);
        String string3 = this.getBPart();
        this.getInflowSeries().setPathnameParts(string, string3, DataUtil.getCombinedFlowCPart(), string2);
        if (this.isSedimentEnabled()) {
            if (this.sedimentState == null) {
                this.sedimentState = new SedimentState(this.getSedimentParameters(), TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.COMBINED_SEDIMENT), DssDataType.PER_CUM);
            }
            this.sedimentState.setPathParts(string, string3, DataUtil.getCombinedSedimentCPart(), string2);
        }
        if (this.isWaterQualityEnabled()) {
            if (this.waterQuality == null) {
                this.waterQuality = new DiversionWaterQualityControl();
                this.waterQuality.setCombinedTypes();
            }
            this.waterQuality.setIdentifiersB(string, string3, string2);
        }
    }

    public TimeSeriesData getInflowSeries() {
        if (this.inflowSeries == null) {
            double d = UnitValue.conversionFactor(120, 220);
            this.inflowSeries = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M3/S", "CFS", d));
            this.inflowSeries.setSeriesType(TimeSeriesTypeEnum.COMBINED_INFLOW);
        }
        return this.inflowSeries;
    }

    public HmsTimeSeries getInflowTimeSeries() {
        return this.getInflowSeries().getSeries();
    }

    /**
     * With exactly one link, returns that link's source series instead of the combined inflow. For
     * a special link that is a diversion's diverted flow or a reservoir's optional series, and
     * null for any other upstream type. For an ordinary link it is the upstream's outflow. With
     * zero or several links, returns the combined inflow series.
     */
    public HmsTimeSeries getInflowSource() {
        if (this.links.size() == 1) {
            BasinElement basinElement = (BasinElement)this.links.get(0);
            if (basinElement.isSpecial()) {
                BasinComponent basinComponent = basinElement.getUpstream();
                if (basinComponent.getComponentType().equals(ComponentType.DIVERSION)) {
                    return ((Diversion)basinComponent).getDivertedFlowSeries();
                }
                if (basinComponent.getComponentType().equals(ComponentType.RESERVOIR)) {
                    return ((ReservoirElement)basinComponent).getOptionalTimeSeries();
                }
                return null;
            }
            return basinElement.getUpstream().getOutflowTimeSeries();
        }
        return this.getInflowTimeSeries();
    }

    /**
     * Fills the second array with this element's outflow and the first with the inflow source,
     * both converted to getUnitSystem(). Returns the status of the inflow read. The inflow
     * precision follows the outflow precision, which comes from the model.
     */
    public int readSeries(HecDoubleArray hecDoubleArray, HecDoubleArray hecDoubleArray2) {
        HmsTimeSeries hmsTimeSeries = this.getOutflowTimeSeries();
        // Each series is reset before it is read, and its container is converted only when its
        // units are in a system other than the element's.
        hmsTimeSeries.reset();
        TimeSeriesContainer timeSeriesContainer = new TimeSeriesContainer();
        hmsTimeSeries.read(timeSeriesContainer, false);
        if (HecDataConversion.getUnitSystem(timeSeriesContainer.units) != getUnitSystem()) {
            HecDataConversion.convertUnits(timeSeriesContainer, getUnitSystem());
        }
        hecDoubleArray2.set(timeSeriesContainer.values);
        HmsTimeSeries hmsTimeSeries2 = this.getInflowSource();
        hmsTimeSeries2.reset();
        TimeSeriesContainer timeSeriesContainer2 = new TimeSeriesContainer();
        int n = hmsTimeSeries2.read(timeSeriesContainer2, false);
        if (HecDataConversion.getUnitSystem(timeSeriesContainer2.units) != getUnitSystem()) {
            HecDataConversion.convertUnits(timeSeriesContainer2, getUnitSystem());
        }
        hecDoubleArray.set(timeSeriesContainer2.values);
        hecDoubleArray2.setPrecision(DataManager.getModel().getFlowDigits());
        hecDoubleArray.setPrecision(hecDoubleArray2.precision());
        return n;
    }

    public SedimentState getSedimentState() {
        return this.sedimentState;
    }

    public DiversionWaterQualityControl getWaterQualityControl() {
        return this.waterQuality;
    }

    /** The combined inflow's constituents, typed as combined, follow the outflow's. */
    @Override
    public List getQualitySeriesList() {
        List list = super.getQualitySeriesList();
        if (this.isWaterQualityEnabled() && this.waterQuality != null) {
            list.addAll(this.waterQuality.getTimeSeriesList());
        }
        return list;
    }

    public int getLinkCount() {
        return this.links.size();
    }

    @Override
    public void resetTimeSeries() {
        super.resetTimeSeries();
        // Keeps the inflow series' output units in step with the element's unit system after a
        // reset.
        this.getInflowSeries().setOutputUnits(this.getUnitSystem());
    }

    @Override
    public int computeFlow(HecTime hecTime, boolean bl) {
        BasinComponent basinComponent;
        int n = 0;
        double d = 0.0;
        for (BasinElement basinElement : (List<BasinElement>)this.getLinks()) {
            double d2;
            basinComponent = basinElement.getUpstream();
            n = basinComponent.computeFlow(hecTime, bl);
            if (n < 0) return n;
            if (basinElement.isSpecial()) {
                if (basinComponent.getComponentType() == ComponentType.DIVERSION) {
                    d2 = ((Diversion)basinComponent).getDivertedFlowSeriesOrCreate().getValue(0);
                } else {
                    if (basinComponent.getComponentType() != ComponentType.RESERVOIR) {
                        // A special link from any other component type is rejected with an
                        // exception.
                        throw new IllegalArgumentException("Invalid ComponentType \"" + basinComponent.getComponentType() + "\" using DiversionFlowLink");
                    }
                    d2 = ((ReservoirElement)basinComponent).getOptionalSeries().getValue(0);
                }
            } else {
                d2 = basinComponent.getOutflowSeries().getValue(0);
            }
            // The sentinel spreads to the total. Values 5.0 and 3.0 store 8.0, but 5.0, then
            // -3.4028234663852886E38, then 2.0 store the sentinel, and no later term is added to
            // it.
            if (d2 == -3.4028234663852886E38 || d == -3.4028234663852886E38) {
                d = -3.4028234663852886E38;
                continue;
            }
            d += d2;
        }
        this.getInflowSeries().setValue(0, d);
        return n;
    }

    @Override
    public int getSecondaryCount() {
        Object object = null;
        Object object2 = null;
        int n = 1;
        int n2 = 0;
        // linkCount is reset and recounted, so it reflects only this pass and stops at the first
        // negative upstream.
        this.linkCount = 0;
        for (BasinElement basinElement : (List<BasinElement>)this.links) {
            int n3 = basinElement.getUpstream().getSecondaryCount();
            if (n3 < 0) {
                return n3;
            }
            if (n3 == 0) {
                n2 = 1;
            }
            ++this.linkCount;
        }
        HecTime hecTime = this.getOwner().getRun().getEndTime();
        if (n2 == 0 && hecTime.isDefined() && hecTime.greaterThanEqualTo(this.getLatestTime(hecTime, false))) {
            return 1;
        }
        // This length, timeSteps + 1, is also how far addLinkFlow reads into each source series.
        double[] dArray = new double[this.getProjectSettings().getTimeSteps() + 1];
        Arrays.fill(dArray, 0.0);
        Iterator iterator = this.links.iterator();
        while (iterator.hasNext()) {
            // Stops at the first link without values and leaves the inflow series unchanged.
            int n4 = this.addLinkFlow((BasinElement)iterator.next(), dArray);
            if (n4 < 0) {
                return n4;
            }
        }
        this.getInflowSeries().setOutputUnits(this.getUnitSystem());
        TimeSeriesData timeSeriesData = this.getInflowSeries();
        timeSeriesData.setValues(dArray);
        // A NullPointerException while recording statistics is caught, so the inflow buffer is
        // still written.
        try {
            double[] values = this.getInflowSeries().getValues();
            this.getStatistics().addInflow(values);
            this.getStatistics().setInflowPeriod(this.getInflowSeries().getPartMode());
        }
        catch (NullPointerException nullPointerException) {
            // statistics are skipped when they are not available
        }
        timeSeriesData.writeBuffer();
        if (this.isSedimentEnabled()) {
            // the field itself: a reservoir's getSedimentState answers its suspended sediment
            SedimentState sedimentState = this.sedimentState;
            // The sediment state is sized to timeSteps values and zeroed before each link's
            // sediment is added.
            sedimentState.setValueCount(this.getProjectSettings().getTimeSteps());
            sedimentState.zeroValues();
            for (BasinElement basinElement : (List<BasinElement>)this.links) {
                this.copySediment(basinElement, sedimentState);
            }
            sedimentState.saveSeries(this.getUnitSystem());
            sedimentState.discardValues();
        }
        if (this.isWaterQualityEnabled()) {
            // Water quality is sized like the flow array and given the summed flows before each
            // link's constituents are merged in.
            this.waterQuality.setSeriesCount(this.getProjectSettings().getTimeSteps() + 1);
            this.waterQuality.resetAll();
            this.waterQuality.setIntParam(this.getUnitSystem());
            this.waterQuality.setValues(dArray);
            for (BasinElement basinElement : (List<BasinElement>)this.links) {
                this.copyWaterQuality(basinElement, this.waterQuality);
            }
            this.waterQuality.writeToDss(this.getUnitSystem());
            return 0;
        }
        return 0;
    }

    /**
     * Sets negative values to zero and warns about the volume that was removed.
     */
    private int clampNegatives(double[] dArray) {
        int n = 0;
        double[] dArray2 = new double[1];
        dArray2[0] = 0.0;
        // Zero and positive values pass through; each negative value is added to the running sum
        // and then set to 0.
        for (int i = 0; i < dArray.length; ++i) {
            if (dArray[i] >= 0.0) continue;
            ++n;
            dArray2[0] = dArray2[0] + dArray[i];
            dArray[i] = 0.0;
        }
        if (n > 0) {
            String string = new String("cu m");
            if (this.getUnitSystem() != 2) {
                HecDataConversion.convertDoubleUnits(dArray2, 1, 120, 220);
                string = new String("cu ft");
            }
            int n3 = this.getProjectSettings().getTimeStep();
            // Worked example: values -2, 5, -1 become 0, 5, 0, with a count of 2 and a sum of -3.
            // With a time step of 15 the reported volume is -3 × 15 × 60 = -2700. The unit label
            // is cu m, or cu ft when the unit system is not 2, in which case the sum is converted
            // first.
            double d = dArray2[0] * (double)n3 * 60.0;
            Object[] objectArray = new Object[]{Integer.toString(n), this.getName(), string, null};
            NumberFormat numberFormat = NumberFormat.getNumberInstance(DataUtil.getLocale());
            numberFormat.setMaximumFractionDigits(4);
            objectArray[3] = numberFormat.format(d);
            ErrorProcessor.notifyError(41201, objectArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return n;
    }

    /**
     * Picks the link's source series as computeFlow does, clamps its negatives and adds it element
     * by element into the accumulator. A special link from a type other than reservoir or
     * diversion leaves the source empty, which is reported as an error and returns -1. The loop
     * runs over the accumulator's length, so the source must hold at least that many values.
     */
    private int addLinkFlow(BasinElement basinElement, double[] dArray) {
        double[] dArray2 = new double[]{};
        if (basinElement.isSpecial()) {
            BasinComponent basinComponent = basinElement.getUpstream();
            if (basinComponent.getComponentType().equals(ComponentType.RESERVOIR)) {
                dArray2 = ((ReservoirElement)basinComponent).getOptionalSeries().getValues();
            } else if (basinComponent.getComponentType().equals(ComponentType.DIVERSION)) {
                dArray2 = ((Diversion)basinComponent).getDivertedFlowSeriesOrCreate().getValues();
            }
        } else {
            dArray2 = basinElement.getUpstream().getOutflowSeries().getValues();
        }
        if (dArray2.length == 0) {
            Object[] objectArray = new Object[]{basinElement.getUpstream().getName(), basinElement.getDownstream().getName()};
            ErrorProcessor.notifyError(41200, objectArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        this.clampNegatives(dArray2);
        for (int i = 0; i < dArray.length; ++i) {
            dArray[i] = dArray[i] + dArray2[i];
        }
        return 0;
    }

    /**
     * A special link from a reservoir adds no sediment; one from a diversion adds the diversion's
     * sediment series, and an ordinary link adds the upstream's sediment component. Each source's
     * values are loaded only for the addition and discarded afterwards.
     */
    private void copySediment(BasinElement basinElement, SedimentState sedimentState) {
        SedimentState sedimentState2 = null;
        BasinComponent basinComponent = basinElement.getUpstream();
        if (basinElement.isSpecial()) {
            if (basinComponent.getComponentType().equals(ComponentType.RESERVOIR)) {
                sedimentState2 = null;
            } else if (basinComponent.getComponentType().equals(ComponentType.DIVERSION)) {
                sedimentState2 = ((Diversion)basinComponent).getSedimentSeries();
            }
        } else {
            sedimentState2 = basinComponent.getSedimentComponent();
        }
        if (sedimentState2 != null) {
            sedimentState2.loadValues();
            sedimentState.addValues(sedimentState2);
            sedimentState2.discardValues();
        }
    }

    /**
     * Before merging, the source control is given the flow series that carried it. A reservoir's
     * main control gets its optional series, a diversion's control gets its diverted flow, and an
     * ordinary upstream's parameters get its outflow. Nothing is merged for a special link from
     * any other type.
     */
    private void copyWaterQuality(BasinElement basinElement, DiversionWaterQualityControl diversionWaterQualityControl) {
        DiversionWaterQualityControl diversionWaterQualityControl2 = null;
        BasinComponent basinComponent = basinElement.getUpstream();
        if (basinElement.isSpecial()) {
            if (basinComponent.getComponentType().equals(ComponentType.RESERVOIR)) {
                ReservoirElement reservoirElement = (ReservoirElement)basinComponent;
                diversionWaterQualityControl2 = reservoirElement.getMainControl();
                diversionWaterQualityControl2.setValues(reservoirElement.getOptionalSeries().getValues());
            } else if (basinComponent.getComponentType().equals(ComponentType.DIVERSION)) {
                Diversion diversion = (Diversion)basinComponent;
                diversionWaterQualityControl2 = diversion.getWaterQualityControl();
                diversionWaterQualityControl2.setValues(diversion.getDivertedFlowSeriesOrCreate().getValues());
            }
        } else {
            diversionWaterQualityControl2 = basinComponent.getWaterQualityParameters();
            diversionWaterQualityControl2.setValues(basinComponent.getOutflowSeries().getValues());
        }
        if (diversionWaterQualityControl2 != null) {
            diversionWaterQualityControl.mergeFrom(diversionWaterQualityControl2);
        }
    }
}
