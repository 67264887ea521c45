package hms.model.met.evapotranspiration;

import hms.model.basin.ElementValues;

/**
 * Averages a value over the subbasins of one step: the sums are cleared when a step starts, each
 * subbasin's values are added, and the average is written when the step's index is set. The
 * subclasses keep their own sums in the hooks; this class keeps the total area and the count.
 */
abstract class BasinAverager extends EvapotransAccumulator {
	protected double totalArea;
	protected int count;

	protected BasinAverager(EvapotransSettings owner) {
		super(owner);
	}

	@Override
	void reset() {
		super.reset();
		beginPass();
		onStart();
		resetSum();
		onReset();
	}

	@Override
	void add(ElementValues values) {
		super.add(values);
		beginSubbasin(values);
		onBasinAdded(values);
		addSubbasin(values);
		onBasinUpdate(values);
	}

	@Override
	void addWeighted(ElementValues values) {
		super.addWeighted(values);
		beginSubbasin(values);
		onBasinAdded(values);
		addSubbasin(values);
		onBasinUpdate(values);
	}

	@Override
	void setIndex(int index) {
		super.setIndex(index);
		finishStep(index);
		onIntervalEnd(index);
	}

	protected void beginPass() {}
	protected void onStart() {}

	protected void resetSum() {
		this.totalArea = 0.0;
		this.count = 0;
	}

	protected void onReset() {}
	protected void beginSubbasin(ElementValues values) {}
	protected void onBasinAdded(ElementValues values) {}

	protected void addSubbasin(ElementValues values) {
		this.totalArea += values.getBasinArea();
		this.count++;
	}

	protected void onBasinUpdate(ElementValues values) {}
	protected void finishStep(int index) {}
	protected void onIntervalEnd(int index) {}
}
