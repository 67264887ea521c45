/*
 * Builds the plot on a PairedDataEditor from its data model, with one of three layouts picked by
 * the model's runtime type. A time pattern becomes one paired-data curve against elapsed time. An
 * annual pattern becomes two time series: the stored points drawn as symbols, and a line through
 * them that is stretched to both ends of the year. A paired-data table becomes one curve whose
 * ordinates are copied in through the editor. The task reads the editor's closed flag, data, axis
 * labels and plotPanel, and ends by revalidating and repainting the plot panel unless the editor
 * was closed.
 */
package hms.gui.basin;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern;

import java.awt.Color;
import java.util.Vector;

/**
 * INTERNAL CLASS - performs initialization from the paired data container
 */
class EditorInitTask implements Runnable {
	
	final PairedDataEditor graph;
	
	EditorInitTask(PairedDataEditor dataEditor) {
		graph = dataEditor;
	}

	// overrides
	@Override
	public void run() {	
		// Returns before any component is touched, so a task queued before the editor closed does
		// not draw into it.
		if (graph.closed) return;
		
		// container1 and container2 hold the annual pattern's stored and interpolated series, and
		// container3 holds the table's curve; they stay null when there is nothing to plot, which
		// leads to clearPanel.
		TimeSeriesContainer container1 = null;
		TimeSeriesContainer container2 = null;
		PairedDataContainer container3 = null;
		int count = -1;
		
		if (graph.data instanceof TimePattern) {
			TimePattern model = (TimePattern)graph.data;
			HecDoubleArray array = new HecDoubleArray();
			model.readValues(array);
			// count is the index of the last defined value plus one, so trailing undefined entries
			// are not plotted.
			count = array.lastDefined() + 1;
			// A pattern whose defined values are all zero counts as empty: the array is marked
			// undefined and count becomes 0, so the plot is cleared instead of showing a flat
			// line; for example 0, 0, 0 gives count 0, while 0, 2, 0 keeps count 3.
			boolean notEmpty = false;
			for (int i = 0; i < count; i++)
				if (array.element(i).isDefined())
					if (array.element(i).value() != 0) {
						notEmpty = true;
						break;
					}
			if (!notEmpty) {
				array.setUndefined();
				count = 0;
			}
			// load into a paired data set and show
			if (count > 0) {
				PairedDataContainer pdc = new PairedDataContainer();
				pdc.labelsUsed = false;
				pdc.numberCurves = 1;
				pdc.numberOrdinates = count;
				pdc.xtype = "Time";
				pdc.xprecision = 1;
				pdc.xunits = graph.getLeftAxisLabel();
				// intervals of an hour or more are shown in hours
				double[] x = new double[count];
				// Example: an interval of 15 with 4 values gives x = 0, 15, 30, 45, while an
				// interval of 120 gives x = 0, 2, 4, 6 because each step is divided by 60.
				if (model.getInterval() < 60)
					for (int i = 0; i < count; i++)
						x[i] = i * model.getInterval();
				else
					for (int i = 0; i < count; i++)
						x[i] = i * model.getInterval() / 60d;
				
				pdc.xOrdinates = x;
				pdc.ytype = "Flow";
				// The y precision follows the array's own precision, while x is fixed at precision
				// 1.
				pdc.yprecision = array.precision();
				pdc.yunits = graph.getRightAxisLabel();
				// copy the values over for display
				double[][] y = new double[1][count];
				for (int i = 0; i < count; i++)
					y[0][i] = array.element(i).value();
				pdc.yOrdinates = y;
				
				PairedDataSet pds = new PairedDataSet(pdc);
				Vector dataSets = new Vector();
				dataSets.add(pds);
				// plot properties
				G2dLineProperties plp = new G2dLineProperties();
				// A single red curve drawn with both line and symbols, set up the same way as the
				// table curve below.
				plp.setDrawLine(true);
				plp.setDrawPoints(true);
				plp.setSymbolType(7);
				plp.setSymbolSize(4.f);
				plp.setSymbolLineColor(new Color(229,25,50));
				plp.setSymbolFillColor(new Color(229,25,50));
				plp.setLineWidth(1.f);
				plp.setLineColor(new Color(229,25,50));
				plp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				plp.setInterpolateMissing(true);
				plp.setLineStepStyle(0);
				
				Vector properties = new Vector();
				properties.add(plp);
				graph.plotPanel.buildComponents(dataSets, properties, false, false);
			}
			else {
				// Empty or all-zero patterns clear the plot.
				graph.plotPanel.clearPanel();
			}
		}
		else if (graph.data instanceof AnnualPattern) {
			AnnualPattern model = (AnnualPattern)graph.data;
			HecTimeArray times = new HecTimeArray();
			HecDoubleArray values = new HecDoubleArray();
			model.readData(times, values);
			// Unlike the time pattern, zero values are kept here; only a count of 0 leaves both
			// containers null and clears the plot.
			count = values.lastDefined() + 1;
			if (count > 0) {
				container1 = new TimeSeriesContainer();
				container1.type = model.getSeriesType();
				container1.precision = model.getPrecision();
				container1.units = graph.getRightAxisLabel();
				container1.numberValues = count;
				container1.times = times.getIntArray();
				container1.values = values.getDoubleArray();
				// container1 carries only the stored points, while container2 carries the same
				// points plus any year-boundary points added below.
				container1.fullName = "original points";
				container2 = new TimeSeriesContainer();
				container2.type = model.getSeriesType();
				container2.precision = model.getPrecision();
				container2.units = graph.getRightAxisLabel();
				
				// need to add interpolated points at first and last ordinate,
				// if they are not already present in the data
				int count2 = count;
				// Each year boundary that the data does not already hold adds one to count2; for
				// example, points only on 15MAR and 15SEP give count 2 and count2 4, and data that
				// already starts at 01JAN1900 00:00 gives count2 3.
				boolean interp1 = true;
				HecTime time1 = new HecTime("01JAN1900", "00:00");
				if (times.element(0).equalTo(time1)) {
					interp1 = false;
				}
				else
					count2++;
				boolean interp2 = true;
				HecTime time2 = new HecTime("31DEC1900", "24:00");
				if (times.element(times.lastDefined()).equalTo(time2)) {
					interp2 = false;
				}
				else
					count2++;
				HecTimeArray times2 = new HecTimeArray(times);
				HecDoubleArray values2 = new HecDoubleArray(values);
				
				// A missing start boundary goes in at index 0, ahead of the existing points, with
				// its value taken from model.interpolate.
				if (interp1) {
					times2.resize(times2.numberElements() + 1, 0, 1);
					values2.resize(values2.numberElements() + 1, 0, 1);
					times2.set(0, time1);
					values2.set(0, model.interpolate(time1, model.getCount()));
				}
				
				// A missing end boundary goes at the last index, after the existing points.
				if (interp2) {
					times2.resize(times2.numberElements() + 1, 0, 0);
					values2.resize(values2.numberElements() + 1, 0, 0);
					times2.set(times2.numberElements() - 1, time2);
					values2.set(values2.numberElements() - 1, model.interpolate(time2, model.getCount()));
				}
				// count2 has to match the length of the grown arrays: count plus one for each
				// boundary that was inserted.
				container2.numberValues = count2;
				container2.times = times2.getIntArray();
				container2.values = values2.getDoubleArray();
				container2.fullName = "interpolated points";
			}
			// Both containers are set together in the count > 0 branch, so this holds exactly when
			// the pattern had a defined value.
			if (container1 != null && container2 != null) {
				TimeSeriesDataSet ts1 = new TimeSeriesDataSet(container1);
				TimeSeriesDataSet ts2 = new TimeSeriesDataSet(container2);
				Vector dataSets = new Vector();
				dataSets.add(ts1);
				dataSets.add(ts2);
				
				G2dLineProperties plp1 = new G2dLineProperties();
				G2dLineProperties plp2 = new G2dLineProperties();
				// plot the original points as symbols only
				plp1.setDrawLine(false);
				plp1.setDrawPoints(true);
				plp1.setSymbolType(7);
				plp1.setSymbolSize(4.f);
				plp1.setSymbolLineColor(new Color(229,25,50));
				plp1.setSymbolFillColor(new Color(229,25,50));
				plp1.setInterpolateMissing(false);
				// plot the interpolated data as a line
				plp2.setDrawLine(true);
				plp2.setDrawPoints(false);
				plp2.setLineWidth(1.f);
				plp2.setLineColor(new Color(229,25,50));
				plp2.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				plp2.setInterpolateMissing(true);
				plp2.setLineStepStyle(0);
				
				Vector properties = new Vector();
				properties.add(plp1);
				properties.add(plp2);
				graph.plotPanel.buildComponents(dataSets, properties, false, false);
				graph.plotPanel.getViewports()[0].getAxis("X1").setNumTicLabelLevels(1);
			}
			else {
				graph.plotPanel.clearPanel();
			}
		}
		else if (graph.data instanceof PairedDataTable) {
			PairedDataTable model = (PairedDataTable)graph.data;
			HecDoubleArray x = new HecDoubleArray();
			HecDoubleArray y = new HecDoubleArray();
			// readData fills x and y and returns the number of pairs; when it returns 0,
			// container3 stays null and the plot is cleared.
			count = model.readData(x, y);
			if (count > 0) {
				container3 = new PairedDataContainer();
				container3.labelsUsed = false;
				container3.numberCurves = 1;
				container3.xtype = model.getPairedData().typeX();
				container3.xprecision = x.precision();
				container3.xunits = graph.getLeftAxisLabel();
				container3.ytype = model.getPairedData().typeY();
				container3.yprecision = y.precision();
				container3.yunits = graph.getRightAxisLabel();
				
				// copy all values to the container
				double[] values1 = x.getDoubleArray();
				double[][] values2 = new double[1][count];
				for (int i = 0; i < count; i++)
					values2[0][i] = y.element(i).value();
				
				// The editor copies the ordinates into container3; x goes in as the whole double
				// array, while y was cut to count values.
				graph.copyOrdinates(values1, values2, container3);
			}
			if (container3 != null) {
				PairedDataSet pds = new PairedDataSet(container3);
				Vector dataSets = new Vector();
				dataSets.add(pds);
				// plot properties
				G2dLineProperties plp = new G2dLineProperties();
				plp.setDrawLine(true);
				plp.setDrawPoints(true);
				plp.setSymbolType(7);
				plp.setSymbolSize(4.f);
				plp.setSymbolLineColor(new Color(229,25,50));
				plp.setSymbolFillColor(new Color(229,25,50));
				plp.setLineWidth(1.f);
				plp.setLineColor(new Color(229,25,50));
				plp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
				plp.setInterpolateMissing(true);
				// Probability distributions use line step style 1 and period step style 1, and
				// other tables use line step style 0, as the time pattern does.
				if (graph.data.getPairedDataType().equals(PairedDataType.PROBABILITY_DISTRIBUTION)) {
					plp.setLineStepStyle(1);
					plp.setPeriodStepStyle(1);
				}
				else
					plp.setLineStepStyle(0);
				
				Vector properties = new Vector();
				properties.add(plp);
				graph.plotPanel.buildComponents(dataSets, properties, false, false);
				// adjust the font sizes
				graph.plotPanel.setLabelFontSizes(12, 8, 12, 16);
				graph.plotPanel.setTicFontSizes(12, 8, 12, 16);
			}
			else {
				graph.plotPanel.clearPanel();
			}
		}
		
		// Reached after all three branches and also for data of any other type, so the panel is
		// laid out again and repainted even when it was only cleared or left unchanged.
		graph.plotPanel.revalidate();
		graph.plotPanel.paintGfx();
	}
}
