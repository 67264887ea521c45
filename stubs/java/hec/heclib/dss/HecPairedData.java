// Stand-in for an outside data library: reads and writes a paired-data (x, y curves) record.
package hec.heclib.dss;

import hec.heclib.util.HecDoubleArray;
import hec.io.PairedDataContainer;

public class HecPairedData extends HecDataManager
{
	private String _xUnits = "";
	private String _yUnits = "";
	private String _xType = "";
	private String _yType = "";

	public HecPairedData() {
	}

	public String unitsX() { return _xUnits; }
	public String unitsY() { return _yUnits; }
	public String typeX() { return _xType; }
	public String typeY() { return _yType; }
	public void setXUnits(String s) { _xUnits = s == null ? "" : s; }
	public void setYUnits(String s) { _yUnits = s == null ? "" : s; }
	public void setXType(String s) { _xType = s == null ? "" : s; }
	public void setYType(String s) { _yType = s == null ? "" : s; }

	/** The unit system of the y units, else of the x units. */
	public int localUnitSystem() {
		int s = HecDataConversion.getUnitSystem(_yUnits);
		return s != 0 ? s : HecDataConversion.getUnitSystem(_xUnits);
	}

	/** Fills the container; returns the number of ordinates, or -1 when there is no record. */
	public int read(PairedDataContainer pdc) {
		DssRecord r = readRecord();
		if (r == null || !(r.content instanceof PairedDataContainer))
			return -1;
		PairedDataContainer stored = (PairedDataContainer) r.content;
		stored.clone(pdc);
		pdc.fullName = pathname();
		pdc.fileName = DSSFileName();
		_xUnits = stored.xunits;
		_yUnits = stored.yunits;
		_xType = stored.xtype;
		_yType = stored.ytype;
		return stored.numberOrdinates;
	}

	/** Reads the first curve; returns the number of ordinates, or -1. */
	public int read(HecDoubleArray x, HecDoubleArray y) {
		PairedDataContainer pdc = new PairedDataContainer();
		int n = read(pdc);
		if (n < 0)
			return n;
		x.set(java.util.Arrays.copyOf(pdc.xOrdinates, n));
		x.setPrecision(pdc.xprecision);
		y.set(pdc.numberCurves > 0 ? java.util.Arrays.copyOf(pdc.yOrdinates[0], n) : new double[n]);
		y.setPrecision(pdc.yprecision);
		return n;
	}

	/** Stores the container under the current pathname; returns 0, or -1. */
	public int write(PairedDataContainer pdc) {
		DssRecord r = new DssRecord();
		r.recordType = DssRecord.PAIRED;
		PairedDataContainer stored = new PairedDataContainer();
		pdc.clone(stored);
		r.content = stored;
		return writeRecord(r);
	}

	/** Writes one curve of n points; replace is kept for callers, a record is always replaced. */
	public int write(double[] x, double[] y, int n, boolean replace) {
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.numberOrdinates = n;
		pdc.numberCurves = 1;
		pdc.xOrdinates = java.util.Arrays.copyOf(x, n);
		pdc.yOrdinates = new double[][] { java.util.Arrays.copyOf(y, n) };
		pdc.xunits = _xUnits;
		pdc.yunits = _yUnits;
		pdc.xtype = _xType;
		pdc.ytype = _yType;
		return write(pdc);
	}

	public int write(HecDoubleArray x, HecDoubleArray y, boolean replace) {
		int n = Math.min(x.numberElements(), y.numberElements());
		int status = write(x.getDoubleArray(), y.getDoubleArray(), n, replace);
		return status;
	}
}
