package hms.model.data.statistics;

import hec.heclib.util.HecDoubleArray;

import hms.model.ModelParameter;

/**
 * StatisticSeries is used as a container for statistic values for a given model element.
 */

public class StatisticSeries {

	private String name = "";
	private ModelParameter source = null;
	private HecDoubleArray values = null;
	private String unit = "";

	/**
	 * Sets the name of the series.
	 * @param p_name String that is the name of the series
	 */
	public void setName(String p_name){
		name = p_name;
		return;
	}
	
	/**
	 * Sets the model parameter that is the primary source of value information for the series.
	 * @param p_modelParameter ModelParameter reference that is the primary source for the statistic values
	 */
	public void setSource(ModelParameter p_modelParameter){
		source = p_modelParameter;
		return;
	}
	
	/**
	 * @return HecDoubleArray of statistic values
	 */
	public HecDoubleArray getValues(){
		return values;
	}

	/**
	 * Sets the statistic value array for the series.
	 * @param p_values double array of statistic values
	 */
	public void setValues(double[] p_values){
		// The array is created lazily and then reused by later calls, which replace its contents
		// through set.
		if (values == null){
			values = new HecDoubleArray();
		}
		values.set(p_values);
		return;
	}

	/**
	 * Sets the unit value for the series.
	 * @param p_unit String that is the unit
	 */
	public void setUnit(String p_unit){
		unit = p_unit;
		return;
	}
}
