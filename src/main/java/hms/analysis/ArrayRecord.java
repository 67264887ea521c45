/*
 * Array result record adding two value arrays, which DiversionElement fills with flows.
 */
package hms.analysis;

import hec.heclib.util.HecDoubleArray;

public class ArrayRecord extends ArrayResultBase {

	public HecDoubleArray valuesA = new HecDoubleArray();
	public HecDoubleArray valuesB = new HecDoubleArray();
	}
