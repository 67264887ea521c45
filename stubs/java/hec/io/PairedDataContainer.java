// Stand-in for an outside data library: the ordinates and labels of one paired-data record.
package hec.io;

import java.io.Serializable;

public class PairedDataContainer implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String fullName;
	public String fileName;
	public String xunits = "";
	public String yunits = "";
	public String xtype = "";
	public String ytype = "";
	public int xprecision = -1;
	public int yprecision = -1;
	public int numberOrdinates;
	public int numberCurves;
	public double[] xOrdinates;
	/** One row per curve. */
	public double[][] yOrdinates;
	public boolean labelsUsed;
	public String[] labels;

	public PairedDataContainer() {
	}

	/** Copies every field into the other container. */
	public void clone(PairedDataContainer to) {
		to.fullName = fullName;
		to.fileName = fileName;
		to.xunits = xunits;
		to.yunits = yunits;
		to.xtype = xtype;
		to.ytype = ytype;
		to.xprecision = xprecision;
		to.yprecision = yprecision;
		to.numberOrdinates = numberOrdinates;
		to.numberCurves = numberCurves;
		to.xOrdinates = xOrdinates == null ? null : xOrdinates.clone();
		to.yOrdinates = null;
		if (yOrdinates != null) {
			to.yOrdinates = new double[yOrdinates.length][];
			for (int i = 0; i < yOrdinates.length; i++)
				to.yOrdinates[i] = yOrdinates[i] == null ? null : yOrdinates[i].clone();
		}
		to.labelsUsed = labelsUsed;
		to.labels = labels == null ? null : labels.clone();
	}
}
