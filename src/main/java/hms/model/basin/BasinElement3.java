/*
 * Holds one elevation band of a subbasin. It owns a time stepper built for the subbasin and
 * connects a canopy, transform, surface and loss component to it in one call. Run lifecycle calls
 * fan out to whichever of those components are present. computeFlux scales the incoming depth by
 * the band factor and advances the stepper, while the accessors expose component values through
 * ElementValues and forward parameter access to the band's snow band record. attachComponents must
 * run before computeFlux, printReport or the component accessors are used.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.GroundwaterStorage;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateCalculator;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.SoilMoistureAccount2;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.met.snow.SnowBand;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * This class represents a single elevation band inside a SubBasin.
 */
public class BasinElement3 implements ElementValues {
	private BasinElement2 subBasin;
    private SnowBand snowModel;
    private BasinTimeStepper elementState;
    private Canopy canopy;
    private BasinElement5 transform;
    private SurfaceComponent surface;
    private LossRateCalculator lossRate;
    /**
     * Depth handed to the stepper in the last computeFlux call, after scaling.
     */
    private double adjustedDepth;
    private double scaleFactor;
	/**
	 * The stepper's remaining hours, read after the last computeFlux call, whether or not that
	 * call succeeded.
	 */
	private double cellResult;
	private double storedValue;
	private double fixedValue;

	/**
	 * The components stay null until attachComponents runs; only the stepper is built here.
	 */
	protected BasinElement3(BasinElement2 subBasin, SnowBand snowModel) {
		super();
		this.subBasin = subBasin;
		this.snowModel = snowModel;
		elementState = new BasinTimeStepper(subBasin);
	}

   	/**
   	 * Drops every reference except the snow band, so after release only the methods that reach the
   	 * snow band alone still work.
   	 */
   	public void release() {
		canopy = null;
	    transform = null;
	    surface = null;
	    lossRate = null;
		subBasin = null;
		elementState = null;
	}

	protected SnowBand getSnowModel() {
		return snowModel;
	}

	public BasinTimeStepper getElementState() {
		return elementState;
	}

	protected String getModelName() {
		return getSnowModel().getName();
	}

	protected int getModelIndex() {
		return getSnowModel().getIndex();
	}

	/**
	 * The four components are stored and handed to the stepper together; the canopy must be
	 * non-null because the subbasin's evapotranspiration settings are applied to it directly.
	 */
	protected void attachComponents(Canopy canopy, BasinElement5 transform, SurfaceComponent surface, LossRateCalculator lossRate) {
    	this.canopy = canopy;
	    this.transform = transform;
    	this.surface = surface;
	    this.lossRate = lossRate;
		elementState.setComponents(this.canopy, this.transform, this.surface, this.lossRate);
		this.canopy.setEtModel(subBasin.getEvapotranspirationSettings());
	}

	protected SurfaceComponent getSurface() {
		return surface;
	}

	protected void updateScaleFactor(ParameterValue elevationBands, ParameterValue subbasinElevation) {
		// Reset to 1.0 first, so an undefined value on either side means no scaling. For example,
		// subbasin 1200 over band 1000 gives 1.2; a band value of zero gives an infinite or NaN
		// factor.
		scaleFactor = 1.0;
		if (elevationBands.isDefined() && subbasinElevation.isDefined()) {
			scaleFactor = subbasinElevation.getValue().value() /
				              elevationBands.getValue().value();
		}
	}

	protected void writeSummary(String prjPath, String runTitle, String processName) {
		// Each component label uses the run title and the band name joined by a hyphen.
		String name = runTitle + "-" + getModelName();
		if (canopy != null) {
			canopy.setDssPaths(prjPath, name, processName);
		}
		if (transform != null) {
			transform.setLabels(prjPath, name, processName);
		}
		if (surface != null) {
			surface.setLabels(prjPath, name, processName);
		}
		if (lossRate != null) {
			lossRate.setLabels(prjPath, name, processName);
		}
	}

	protected void updateTimeWindow(HecTime firstTime, HecTime lastTime, int intervalMinutes) {
		if (canopy != null) {
			canopy.setTimeWindow(firstTime, lastTime, intervalMinutes);
		}
		if (transform != null) {
			transform.setTimeWindow(firstTime, lastTime, intervalMinutes);
		}
		if (surface != null) {
			surface.fillSeriesRange(firstTime, lastTime, intervalMinutes);
		}
		if (lossRate != null) {
			lossRate.setTimeWindow(firstTime, lastTime, intervalMinutes);
		}
	}

	protected void startRun() {
		if (canopy != null) {
			canopy.storeCurrent();
		}
		if (transform != null) {
	    	transform.finish();
		}
		if (surface != null) {
			surface.applyTimeStep();
		}
		if (lossRate != null) {
			lossRate.startRun();
		}
	}

	protected void stopRun() {
		if (canopy != null) {
			canopy.fillSeriesGaps();
		}
		if (transform != null) {
			transform.reset();
		}
		if (surface != null) {
			surface.finalizeSeries();
		}
		if (lossRate != null) {
			lossRate.finishRun();
		}
	}

	protected void finishRun() {
		if (canopy != null) {
			canopy.updateSeries();
		}
		if (transform != null) {
    		transform.initialize();
    	}
		if (surface != null) {
			surface.reset();
		}
		if (lossRate != null) {
			lossRate.finishRun();
		}
	}

	/**
	 * Sets the running state of each component of the band.
	 */
	public void setRunning(boolean run) {
		if (canopy != null) {
			canopy.setActive(run);
		}
		if (transform != null) {
			transform.setOutputEnabled(run);
		}
		if (surface != null) {
			surface.setActive(run);
		}
		if (lossRate != null) {
			((LossRateBase) lossRate).setEnabled(run);
		}
	}

    public int applyProperties(List records) {
        // Records already marked as processed are skipped.
        int count = records.size();
        // Keys are matched ignoring case. A matched component reads the whole record list, and the
        // key record is marked used even when that component is absent. Unknown keys are passed to
        // the transform without being marked used.
        for (int i = 0; i < count; i++) {
            PropertyRecord entry = (PropertyRecord)records.get(i);
            if (!entry.used) {
                if (entry.key.compareToIgnoreCase("ElevationBand") == 0) {
                	entry.used = true;
                } else if (entry.key.compareToIgnoreCase("Canopy") == 0) {
                	if (canopy != null) {
	                	canopy.loadParameters(records);
                	}
                	entry.used = true;
                } else if (entry.key.compareToIgnoreCase("Surface") == 0) {
                	if (surface != null) {
	                	surface.collectSeries(records);
                	}
                	entry.used = true;
                } else if (entry.key.compareToIgnoreCase("Loss") == 0) {
                	if (lossRate != null) {
		                lossRate.readParameters(records);
                	}
                	entry.used = true;
                } else if (entry.key.compareToIgnoreCase("EndBand") == 0) {
                	entry.used = true;
                } else if (transform != null) {
                    transform.loadRecords(records);
                }
            }
        }
        // Always returns 0, whatever was or was not consumed.
        return 0;
    }

	public void printReport(PrintWriter output) {
		// Unlike the lifecycle methods, this does not check for null, so all four components must
		// be attached.
		output.println("     Elevation Band: " + getModelName());

		// Canopy results
		canopy.printHeader(output);

		// General transform results
	    transform.writeReport(output);

	    // Surface and loss results
	    surface.printHeader(output);
	    lossRate.writeReport(output);

	    output.println("     End Band: " + getModelName());
	}

	protected int computeFlux(int step, HecTime beginning, int interval, double precipDepth) {
		// For example, a precipitation depth of 2.0 with a factor of 1.2 gives 2.4 to the stepper.
		adjustedDepth = precipDepth * scaleFactor;
		int status = elementState.stepInterval(step, beginning, interval, adjustedDepth);

		cellResult = elementState.getRemainingHours();

 		if (status < 0) {
			return status;
		}

		// The stepper's interval is advanced only when the step succeeded.
		elementState.setInterval(step);
		return status;
	}

	@Override
	public BasinElement5 getTransform() {
		return transform;
	}

	public ParameterValue getCellQuantity() {
		return getSnowModel().getElevation2();
	}

	public double getAreaFraction() {
		return getSnowModel().getPercentSubbasin().getValue2();
	}
	// Accessors to implement ElementValues interface
	@Override
	public double getPrecipDepth() {
		// Subbasin area times the band percentage over 100; for example, area 50 at 20 percent
		// gives 10.
		return (subBasin.getArea().getValue().value() * getAreaFraction() / 100.0);
	}
	@Override
	public double getAdjustedDepth() {
		return adjustedDepth;
	}
	@Override
	public double getStoredValue() {
		return storedValue;
	}
	@Override
	public double getFixedValue() {
		return fixedValue;
	}
	@Override
	public double getCellResult() {
		return cellResult;
	}
	@Override
	public double getBasinArea() {
		return subBasin.getArea().getValue2();
	}
	@Override
	public double getCanopyCapacity() {
		return canopy.getEtSum();
	}
	@Override
	public double getCanopyStorage() {
		return canopy.getExcessSum();
	}
	@Override
	public double getCanopyInitial() {
		return canopy.getStorage();
	}
	@Override
	public double getSurfaceCapacity() {
		return surface.getArea();
	}
	@Override
	public double getSurfaceStorage() {
		return surface.getOutflowTotal();
	}
	@Override
	public double getSurfaceRate() {
		return surface.getOutflowTotal();
	}
	@Override
	public double getLossCapacity() {
		return lossRate.getMaxDeficit();
	}
	@Override
	public double getLossRate() {
		return lossRate.getSmoothedRate();
	}
	@Override
	public double getLossStorage() {
		return lossRate.getMinDeficit();
	}
	@Override
	public double getLossInitial() {
		return lossRate.getAverageRate();
	}
	@Override
	public double getLossFlux() {
		return lossRate.getInitialContent();
	}
	@Override
	public double getUndefinedValue() {
		// The most negative finite float marks a value as undefined.
		return -Float.MAX_VALUE;
	}
	@Override
	public LayerState getLayerState(int index) {
		// Only soil moisture accounting yields a layer state; a layer without positive storage
		// gives a default LayerState, and any other method returns null. The loss component must
		// be a LossRateBase for this test.
		if (((LossRateBase)lossRate).getMethod().equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
			LayerState result = new LayerState();
			SoilMoistureAccount2 sms = (SoilMoistureAccount2)lossRate;
			if (sms.getLayer(index).hasPositiveStorage()) {
				GroundwaterStorage gw = sms.getLayer(index);
				result.minimum = gw.getDrainage();
				result.maximum = gw.getBaseflow();
				result.initial = gw.getLevel();
			}
			return result;
		}
		return null;
	}
	public List getRainSeries() {
		return getSnowModel().getPrimaryItems();
	}
	public List getTemperatureSeries() {
		return getSnowModel().getSecondaryItems();
	}
	public List getSnowSeries() {
		return getSnowModel().getTertiaryItems();
	}

	/**
	 * Parameter reads and writes on a band are forwarded to its snow band record.
	 */
	public int assignValue(ModelParameter parameter, HecDouble value) {
		return getSnowModel().setValueAt(parameter, value);
	}
	public ParameterValue getQuantity(ModelParameter parameter) {
		return getSnowModel().getWeight(parameter);
	}
	public ParameterOwner getRecord(ModelParameter parameter) {
		return getSnowModel().visit(parameter);
	}
}
