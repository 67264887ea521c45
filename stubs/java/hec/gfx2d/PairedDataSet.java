// Stand-in for an outside plotting library: a paired data curve (the first curve of the container).
package hec.gfx2d;

import hec.io.PairedDataContainer;

public class PairedDataSet extends PlotData {
	private final PairedDataContainer pdc;

	public PairedDataSet(PairedDataContainer pdc) {
		this.pdc = pdc;
	}

	public String getName() {
		return pdc.fullName;
	}

	int count() {
		if (pdc.xOrdinates == null || pdc.yOrdinates == null || pdc.yOrdinates.length == 0)
			return 0;
		return Math.min(pdc.xOrdinates.length, pdc.yOrdinates[0].length);
	}

	double x(int i) {
		return checked(pdc.xOrdinates[i]);
	}

	double y(int i) {
		return checked(pdc.yOrdinates[0][i]);
	}

	boolean isTimeAxis() {
		return false;
	}
}
