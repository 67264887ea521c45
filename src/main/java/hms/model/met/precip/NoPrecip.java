/*
 * Component for subbasins with no precipitation; computeValue returns 0, the status computeAmount
 * treats as letting its loop go on.
 */
package hms.model.met.precip;

import hms.model.met.Subbasin;

public class NoPrecip extends MetComponent {
	
	public NoPrecip(int index, Subbasin subbasin) {
		super(index, subbasin);
	}
	
	public NoPrecip(MetComponent source, Subbasin subbasin) {
		super(source, subbasin);
	}
	
	@Override
	public PrecipMethod getMethodType() {
		return PrecipMethod.NONE_PRECIP;
	}
	
	@Override
	public int computeValue(double factor) {
		return 0;
	}

}
