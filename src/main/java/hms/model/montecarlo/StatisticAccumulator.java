package hms.model.montecarlo;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.model.data.statistics.StatisticType;

public class StatisticAccumulator {
	private StatisticType statisticType;
	private HecDoubleArray values;
	private String units;
	final AnalysisPoint analysisPoint;

	/**
	 * Constructs the statistics accumulator for and analysis point
	 * @param analysisPoint the analysis point
	 * @param statisticType the type of statistic to calculate
	 */
	public StatisticAccumulator(AnalysisPoint analysisPoint,
			StatisticType statisticType) {
		this.analysisPoint = analysisPoint;
		this.statisticType = statisticType;
		this.values = new HecDoubleArray();
		this.units = "";
	}

	//-------------
	//ACCESSORS
	//-------------
	/**
	 * Return the statistic type
	 * @return the statistic type for the accumulator
	 */
	protected StatisticType getStatisticType() {
		return statisticType;
	}
	/**
	 * Return the values for the accumulator
	 * @return the values for the accumulator
	 */
	protected HecDoubleArray getValues() {
		return values;
	}
	protected String getUnits() {
		return units;
	}
	/**
	 * Indices start at 1; index 7 stores element 6. When full, the array grows to index plus 100
	 * to avoid resizing every realization.
	 */
	protected void setValue(int index, HecDouble value) {
		// index is one based
		if (values.numberElements() < index)
			values.resize(index + 100);
		values.set(index - 1, value);
	}
	protected void setSize(int count) {
		values.setSize(count);
	}
	protected void setUnitsText(String units) {
		this.units = units;
	}
}
