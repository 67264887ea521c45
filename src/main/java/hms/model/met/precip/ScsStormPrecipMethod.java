package hms.model.met.precip;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;

import java.io.PrintWriter;
import java.util.Iterator;

/**
 * SCS storm method: one 24-hour storm of a given total depth, spread in time by one of the four
 * SCS distribution types. Every subbasin component it creates reads the type and depth here.
 */
public class ScsStormPrecipMethod extends AbstractPrecip {

	/** The total storm depth. */
	protected ParameterValue depth;
	/** The SCS distribution type. */
	protected ScsStormType stormType;

	public ScsStormPrecipMethod(Meteorology met) {
		super(met);
		this.depth = new ParameterValue(hms.Constants.MEAN_PRECIPITATION, getCount());
		this.stormType = ScsStormType.TYPE_II;
	}

	public ScsStormPrecipMethod(ScsStormPrecipMethod source, Meteorology met) {
		super(source, met);
		this.depth = new ParameterValue(source.depth);
		this.stormType = source.stormType;
	}

	@Override
	public PrecipMethod getMethod() {
		return PrecipMethod.SCS_STORM;
	}

	public synchronized ScsStormType getStormType() {
		return this.stormType;
	}

	/** Children are told only of an actual change. */
	public synchronized void setStormType(ScsStormType type) {
		if (type == null || type.equals(this.stormType)) {
			return;
		}
		this.stormType = type;
		notifyType();
	}

	/** Takes the name as written by toString ("Type II"); an unknown name leaves the type as is. */
	public synchronized void setStormTypeByName(String name) {
		ScsStormType type = ScsStormType.fromString(name);
		if (!type.equals(ScsStormType.UNKNOWN)) {
			setStormType(type);
		}
	}

	/** A copy of the storm depth. */
	public synchronized ParameterValue getDepth() {
		return new ParameterValue(this.depth);
	}

	public synchronized int setDepth(HecDouble value) {
		if (this.depth.getValue().equals(value)) {
			return 0;
		}
		int retVal = this.depth.setHecValue(value);
		notifyDepth();
		return retVal;
	}

	/** Reads the depth from its text; text equal to the current value changes nothing. */
	public synchronized int setDepthByName(String text) {
		if (this.depth.toString().compareToIgnoreCase(text) == 0) {
			return 0;
		}
		int retVal = this.depth.parseValue(text);
		notifyDepth();
		return retVal;
	}

	@Override
	public synchronized void setIndex(int index) {
		this.depth.setSystem(index);
		super.setIndex(index);
	}

	@Override
	public synchronized MetComponent createComponent(Subbasin subbasin) {
		try {
			return new ScsStorm(getCount(), subbasin);
		} catch (Exception e) {
			ErrorProcessor.notifyError(20701, new Object[] {subbasin.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
	}

	@Override
	public synchronized MetComponent createCopy(MetComponent source, Subbasin subbasin) {
		try {
			return new ScsStorm((ScsStorm) source, subbasin);
		} catch (Exception e) {
			ErrorProcessor.notifyError(20701, new Object[] {subbasin.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
	}

	@Override
	public void setKey(String value) {
		return;
	}

	/** An unspecified or invalid depth, or no storm type, each count as one error. */
	@Override
	public int sumCount(java.util.List components) {
		int count = 0;
		if (!this.depth.isDefined() || this.depth.checkStatus() != 0) {
			ErrorProcessor.notifyError(20703, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			count++;
		}
		if (this.stormType.equals(ScsStormType.UNKNOWN)) {
			ErrorProcessor.notifyError(20703, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			count++;
		}
		return count + super.sumCount(components);
	}

	@Override
	public synchronized int writeParameters(PrintWriter writer) {
		writer.println();
		writer.println("Precip Method Parameters: SCS Storm");
		writeBaseParameters(writer);
		writer.println("     Storm Type: " + this.stormType.toString());
		writer.println("     Storm Depth: " + this.depth.format(2));
		writer.println("End:");
		return super.writeParameters(writer);
	}

	private void notifyDepth() {
		refreshChildren();
		ParameterValue copy = new ParameterValue(this.depth);
		Iterator it = getChildren().iterator();
		while (it.hasNext()) {
			try {
				((PrecipEventHandler) it.next()).handleEvent(copy);
			} catch (ClassCastException e) {
			}
		}
	}

	private void notifyType() {
		refreshChildren();
		Iterator it = getChildren().iterator();
		while (it.hasNext()) {
			try {
				((PrecipEventHandler) it.next()).handleType(this.stormType);
			} catch (ClassCastException e) {
			}
		}
	}
}
