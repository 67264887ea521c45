/*
 * Writes the computed results of one named run to a pretty-printed XML file. saveRunSummary checks
 * and normalizes the target path, opens the file, and looks up the run and its basin. It then
 * walks the basin's components and hands each one, by component type, to a builder that adds one
 * child element for each defined summary value. Each builder finds the element's result through
 * the run manager, casts its summary to the matching result class, and adds a hydrograph section
 * when the element's output record is not empty. On the normal path the basin proxy is released
 * after the walk and before the document is written.
 */
package hms.util;

import hms.analysis.ChannelResult;
import hms.analysis.FlowRecord;
import hms.analysis.JunctionResult;
import hms.analysis.ReservoirResult;
import hms.analysis.ResultRecord;
import hms.analysis.SinkResult;
import hms.analysis.SourceResult;
import hms.analysis.SubBasinResult;
import hms.analysis.BasinElement;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.model.project.Run;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Holds no fields and only static methods, so it keeps no state between calls. Only saveRunSummary
 * is public, and it is the entry point that calls the others.
 */
public class RunSummaryExporter {

	/**
	 * Writes the summary of the named run to an XML file and returns a status. The status is -1
	 * for a null or empty path and -2 when the file exists and overwrite is false. It is -3 when
	 * the file cannot be opened or written, and 0 in every other case, including a missing basin.
	 */
	public static int saveRunSummary(String name, String path, boolean overwrite) {
		// The path is rejected before any file-system work, so a bad path never creates or
		// truncates a file.
		if(path == null || path.length() < 1)
			return -1;
		// The test is case-insensitive and looks only at the end of the string, so both "run.XML"
		// and "runxml" pass unchanged. Any other path is split into parent and file name, the name
		// goes through buildSafeFileName with "xml", and the two are joined again.
		if(! path.toLowerCase().endsWith("xml")) {
			String spath = StringUtil.getParentPath(path);
			String fname = StringUtil.getFileName(path);
			fname = StringUtil.buildSafeFileName(fname, "xml");
			path = StringUtil.resolvePath(spath, fname);
		}
		// The existence check uses the normalized path, so overwrite protection applies to the
		// file that is actually written.
		File f = new File(path);
		if(f.exists() && !overwrite)
			return -2;
		
		FileOutputStream o;
		try {
			f = new File(path);
			// Opening a FileOutputStream creates the file or truncates an existing one. From here
			// on, the early returns below close the stream themselves.
			o = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			return -3;
		}

		// The run is looked up only after the file is open, so a missing run leaves a zero-length
		// file behind and still returns 0.
		Run run = DataManager.getProject().getRunManager().findRun(name);
		if(run == null) {
			try { o.close(); } catch (IOException e) { /* nothing to do */}
			return 0;
		}
		String basinName = run.getBasinName();
		// The basin is fetched by the name stored in the run, not by the run name.
		Basin2 basin = DataManager.getProject().getBasinProxy(basinName);

		BufferedOutputStream out = new BufferedOutputStream(o);
		// Closing the raw stream is enough here because nothing has gone through the buffer yet.
		if(basin == null || out == null) {
			try { o.close(); } catch (IOException e) { /* nothing to do */}
			return 0;
		}
		
		// Create the document and add the header info
		Namespace ns = Namespace.getNamespace("", "http://www.hec.usace.army.mil/software/hec-hms");
		// The root uses an empty prefix, so it serializes unprefixed. The children use the "HMS"
		// prefix on the same namespace URI.
		Element root = new Element("summary", ns);	
		// The run element is added first, so it comes before all basin element entries in the
		// output. buildRunElement looks the run up again by name.
		root.addContent(RunSummaryExporter.buildRunElement(name));

		// Add all of the basin elements to the run
		Iterator it = basin.getModel().getComponentsByType(ComponentType.UNSPECIFIED).iterator();
		// Components come from getComponentsByType(UNSPECIFIED). The type chain below decides
		// which ones produce output; a component whose type matches no branch leaves e null and is
		// skipped.
		try {
		while(it.hasNext()) {
			Element e = null;
			// The iterator is raw, so each item has to be cast to BasinComponent.
			BasinComponent c = (BasinComponent)it.next();
			if(c.getComponentType().equals(ComponentType.SUB_BASIN)) {
				// Every builder takes the run name and the component name. A builder returns null
				// when the run manager finds no element for that pair.
				e = RunSummaryExporter.buildSubbasinElement(name, c.getName());
			} else if(c.getComponentType().equals(ComponentType.REACH)){
				e = RunSummaryExporter.buildReachElement(name, c.getName());
			} else if(c.getComponentType().equals(ComponentType.RESERVOIR)) {
				e = RunSummaryExporter.buildReservoirElement(name, c.getName());
			} else if(c.getComponentType().equals(ComponentType.SINK)) {
				e = RunSummaryExporter.buildSinkElement(name, c.getName());
			} else if(c.getComponentType().equals(ComponentType.SOURCE)) {
				e = RunSummaryExporter.buildSourceElement(name, c.getName());
			} else if(c.getComponentType().equals(ComponentType.JUNCTION)) {
				e = RunSummaryExporter.buildJunctionElement(name, c.getName());
			} else if(c.getComponentType().equals(ComponentType.DIVERSION)) {
				e = RunSummaryExporter.buildDiversionElement(name, c.getName());
			}
			// A null here means either no computed element or an unhandled type, and nothing is
			// added for it.
			if(e != null)
				root.addContent(e);
		}
		} catch (RuntimeException ex) {
			// A runtime failure while building, such as a summary cast that does not match, closes
			// the file and rethrows the same exception. Nothing has been written yet, so the file
			// is left empty.
			try { out.close(); } catch (IOException e) { /* nothing to do */}
			throw ex;
		}
		
		// Create the XML document
		basin.release();
		// The document is wrapped around the root only after all children are attached.
		Document doc = new Document(root);

		// Output the document
		XMLOutputter outp = new XMLOutputter();
		// Pretty format adds indentation and line breaks between elements.
		outp.setFormat(Format.getPrettyFormat());
		// The status stays 0 unless either the output step or the close in the finally block
		// fails.
		int status = 0;
		try {
			// The outputter writes into the buffered stream. Some bytes may stay buffered until
			// the close, which is why a close failure also yields -3.
			outp.output(doc, out);
		} catch (IOException e) {
			status = -3;
		} finally {
			// Closing the buffered stream flushes any bytes still buffered and closes the file
			// stream beneath it. A failure while closing makes the method return -3.
			try { out.close(); } catch (IOException e) { status = -3; }
		}
		
		return status;
	}
	
	/** Build up the xml for a Run */
	private static Element buildRunElement(String rname) {
		// The run is looked up by name again instead of being passed in. If it is absent the
		// method returns null.
		Run r = DataManager.getProject().getRunManager().findRun(rname);
		if(r == null)
			return null;

		// Create the run element
		Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
		Element rElem = new Element("run", ns);
		// The name attribute holds the run name exactly as the caller passed it.
		rElem.setAttribute("name",rname);

		// Add the description
		Element desc = new Element("description", ns);
		// The text children follow a fixed order: description, basin, meteorology, control, start,
		// end, compute.
		desc.setText(r.getDescription());
		rElem.addContent(desc);

		// Add the basin
		Element bas = new Element("basin", ns);
		bas.setText(r.getBasinName());
		rElem.addContent(bas);

		// Add the meteorology
		Element met = new Element("meteorology", ns);
		met.setText(r.getMetName());
		rElem.addContent(met);

		// Add the control
		Element ctrl = new Element("control", ns);
		ctrl.setText(r.getControlName());
		rElem.addContent(ctrl);

		// Add the run specifications
		// Add the time window
		Element start = new Element("start", ns);
		// Start and end come from the run's time window. They use dateAndTime(4), the same call
		// this class uses for every timestamp it writes.
		start.setText(r.getTimeWindow().getStartTime().dateAndTime(4));
		rElem.addContent(start);

		Element end = new Element("end", ns);
		end.setText(r.getTimeWindow().getEndTime().dateAndTime(4));
		rElem.addContent(end);

		// Add the compute time
		Element compute = new Element("compute", ns);
		// The compute child holds the run's execution time, formatted like the window times.
		compute.setText(r.getExecutionTime().dateAndTime(4));
		rElem.addContent(compute);
		
		
		return rElem;
	}

	/** Build up the xml for a Subbasin element of the model */
	protected static Element buildSubbasinElement(String rname, String ename) {
		// The third argument is passed as true in every builder. A null lookup makes the builder
		// return null, and saveRunSummary skips it.
		BasinElement be = DataManager.getRunManager().findElement(rname, ename, true);
		if(be == null)
			return null;
		
		// Get the summary for the element
		SubBasinResult sb = (SubBasinResult)be.createSummary();
		
		// Create the element
		Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
		// The summary was cast to the result class that matches the type chosen by the caller. A
		// mismatch throws ClassCastException, which reaches saveRunSummary's handler. All element
		// kinds share the tag "element" and are told apart only by the type attribute.
		Element e = new Element("element", ns);
		e.setAttribute("type","subbasin");
		e.setAttribute("name",ename);
		
		// Add the various things
		if(sb.avgValue.isDefined()) {
			Element e1 = new Element("area", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "KM2");
			else
				e1.setAttribute("units", "MI2");
			e1.setText(sb.avgValue.toString());
			e.addContent(e1);
		}
		
		if(sb.value.isDefined()) {
			Element e1 = new Element("peak_outflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.value.toString());
			e.addContent(e1);
		}
		
		if(sb.sumValue.isDefined()) {
			Element e1 = new Element("peak_stage", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M");
			else
				e1.setAttribute("units", "FT");
			e1.setText(sb.sumValue.toString());
			e.addContent(e1);
		}
		
		// Timestamp children carry no units attribute. Their text comes from dateAndTime(4) rather
		// than toString.
		if(sb.time.isDefined()) {
			Element e1 = new Element("peak_time", ns);
			e1.setText(sb.time.dateAndTime(4));
			e.addContent(e1);
		}
		
		if(sb.maxValue.isDefined()) {
			Element e1 = new Element("outflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.maxValue.toString());
			e.addContent(e1);
		}
		
		if(sb.minValue.isDefined()) {
			Element e1 = new Element("outflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.minValue.toString());
			e.addContent(e1);
		}
		
		// This block and the ones after it write the subbasin's inflow, baseflow, direct runoff,
		// excess, loss, lwass and precipitation values, each as a depth and volume pair with
		// matching units.
		if(sb.inflowFlow.isDefined()) {
			Element e1 = new Element("peak_inflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.inflowFlow.toString());
			e.addContent(e1);
		}
		
		if(sb.inflowTime.isDefined()) {
			Element e1 = new Element("peak_inflow_time", ns);
			e1.setText(sb.inflowTime.dateAndTime(4));
			e.addContent(e1);
		}
		
		if(sb.inflowVolume.isDefined()) {
			Element e1 = new Element("inflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.inflowVolume.toString());
			e.addContent(e1);
		}
		
		// inflow_volume reads inflowVolume under the same defined test as the inflow_depth block
		// above. The two tags therefore appear together or not at all, with the same text.
		if(sb.inflowVolume.isDefined()) {
			Element e1 = new Element("inflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.inflowVolume.toString());
			e.addContent(e1);
		}
		
		if(sb.baseflowDepth.isDefined()) {
			Element e1 = new Element("baseflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.baseflowDepth.toString());
			e.addContent(e1);
		}
		
		if(sb.baseflowVolume.isDefined()) {
			Element e1 = new Element("baseflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.baseflowVolume.toString());
			e.addContent(e1);
		}
		
		if(sb.directRunoffDepth.isDefined()) {
			Element e1 = new Element("direct_runoff_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.directRunoffDepth.toString());
			e.addContent(e1);
		}
		
		if(sb.directRunoffVolume.isDefined()) {
			Element e1 = new Element("direct_runoff_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.directRunoffVolume.toString());
			e.addContent(e1);
		}
		
		if(sb.excessDepth.isDefined()) {
			Element e1 = new Element("excess_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.excessDepth.toString());
			e.addContent(e1);
		}
		
		if(sb.excessVolume.isDefined()) {
			Element e1 = new Element("excess_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.excessVolume.toString());
			e.addContent(e1);
		}
		
		if(sb.lossDepth.isDefined()) {
			Element e1 = new Element("loss_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.lossDepth.toString());
			e.addContent(e1);
		}
		
		if(sb.lossVolume.isDefined()) {
			Element e1 = new Element("loss_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.lossVolume.toString());
			e.addContent(e1);
		}
		
		if(sb.lwassDepth.isDefined()) {
			Element e1 = new Element("lwass_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.lwassDepth.toString());
			e.addContent(e1);
		}
		
		if(sb.lwassVolume.isDefined()) {
			Element e1 = new Element("lwass_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.lwassVolume.toString());
			e.addContent(e1);
		}
		
		if(sb.precipDepth.isDefined()) {
			Element e1 = new Element("precip_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.precipDepth.toString());
			e.addContent(e1);
		}
		
		if(sb.precipVolume.isDefined()) {
			Element e1 = new Element("precip_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.precipVolume.toString());
			e.addContent(e1);
		}
		
		// The hydrograph section is added last, and only when the output record's count is
		// nonzero. buildHydrographElement reuses that count to pick units.
		ResultRecord hydro = be.getOutput();
		if(hydro.getCount() != 0)
			e.addContent(buildHydrographElement(hydro));

		return e;
	}

	/**
	 * Builds a reach entry. It has the same six outflow blocks as the other builders, then inflow
	 * tags filled from ChannelResult fields.
	 */
	protected static Element buildReachElement(String run, String element) {
		BasinElement be = DataManager.getRunManager().findElement(run, element, true);
		if(be == null)
			return null;
		
		// Get the summary for the element
		ChannelResult sb = (ChannelResult)be.createSummary();
		
		// Create the element
		Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
		Element e = new Element("element", ns);
		e.setAttribute("type","reach");
		e.setAttribute("name",element);
		
		// Add the various things
		if(sb.avgValue.isDefined()) {
			Element e1 = new Element("area", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "KM2");
			else
				e1.setAttribute("units", "MI2");
			e1.setText(sb.avgValue.toString());
			e.addContent(e1);
		}
		
		if(sb.value.isDefined()) {
			Element e1 = new Element("peak_outflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.value.toString());
			e.addContent(e1);
		}
		
		if(sb.sumValue.isDefined()) {
			Element e1 = new Element("peak_stage", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M");
			else
				e1.setAttribute("units", "FT");
			e1.setText(sb.sumValue.toString());
			e.addContent(e1);
		}
		
		if(sb.time.isDefined()) {
			Element e1 = new Element("peak_time", ns);
			e1.setText(sb.time.dateAndTime(4));
			e.addContent(e1);
		}
		
		if(sb.maxValue.isDefined()) {
			Element e1 = new Element("outflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.maxValue.toString());
			e.addContent(e1);
		}
		
		if(sb.minValue.isDefined()) {
			Element e1 = new Element("outflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.minValue.toString());
			e.addContent(e1);
		}
	
		// The reach inflow tags map as follows: flow goes to peak_inflow, flowTime to
		// peak_inflow_time, volume to inflow_depth, and stage to inflow_volume.
		if(sb.flow.isDefined()) {
			Element e1 = new Element("peak_inflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.flow.toString());
			e.addContent(e1);
		}
		
		if(sb.flowTime.isDefined()) {
			Element e1 = new Element("peak_inflow_time", ns);
			e1.setText(sb.flowTime.dateAndTime(4));
			e.addContent(e1);
		}
		
		if(sb.volume.isDefined()) {
			Element e1 = new Element("inflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.volume.toString());
			e.addContent(e1);
		}
		
		if(sb.stage.isDefined()) {
			Element e1 = new Element("inflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.stage.toString());
			e.addContent(e1);
		}

		// Same hydrograph rule as the subbasin builder: the section is added only when the output
		// count is not zero.
		ResultRecord hydro = be.getOutput();
		if(hydro.getCount() != 0)
			e.addContent(buildHydrographElement(hydro));

		return e;
	}

	/**
	 * Builds a reservoir entry. It adds peak_elevation and peak_storage on top of the common
	 * outflow and inflow tags.
	 */
	protected static Element buildReservoirElement(String run, String element) {
		BasinElement be = DataManager.getRunManager().findElement(run, element, true);
		if(be == null)
			return null;
		
		// Get the summary for the element
		ReservoirResult sb = (ReservoirResult)be.createSummary();
		
		// Create the element
		Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
		Element e = new Element("element", ns);
		e.setAttribute("type","reservoir");
		e.setAttribute("name",element);
		
		// Add the various things
		if(sb.avgValue.isDefined()) {
			Element e1 = new Element("area", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "KM2");
			else
				e1.setAttribute("units", "MI2");
			e1.setText(sb.avgValue.toString());
			e.addContent(e1);
		}
		
		if(sb.value.isDefined()) {
			Element e1 = new Element("peak_outflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.value.toString());
			e.addContent(e1);
		}
		if(sb.sumValue.isDefined()) {
			Element e1 = new Element("peak_stage", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M");
			else
				e1.setAttribute("units", "FT");
			e1.setText(sb.sumValue.toString());
			e.addContent(e1);
		}
		
		if(sb.time.isDefined()) {
			Element e1 = new Element("peak_time", ns);
			e1.setText(sb.time.dateAndTime(4));
			e.addContent(e1);
		}
		
		if(sb.maxValue.isDefined()) {
			Element e1 = new Element("outflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.maxValue.toString());
			e.addContent(e1);
		}
		
		if(sb.minValue.isDefined()) {
			Element e1 = new Element("outflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.minValue.toString());
			e.addContent(e1);
		}
	
		if(sb.inflow.isDefined()) {
			Element e1 = new Element("peak_inflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.inflow.toString());
			e.addContent(e1);
		}
		
		if(sb.inflowTime.isDefined()) {
			Element e1 = new Element("peak_inflow_time", ns);
			e1.setText(sb.inflowTime.dateAndTime(4));
			e.addContent(e1);
		}
		
		// For reservoirs, elevation fills inflow_depth and outflow fills inflow_volume, each with
		// the depth or volume units of that tag.
		if(sb.elevation.isDefined()) {
			Element e1 = new Element("inflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.elevation.toString());
			e.addContent(e1);
		}
		
		if(sb.outflow.isDefined()) {
			Element e1 = new Element("inflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.outflow.toString());
			e.addContent(e1);
		}
			
		// peak_elevation uses length units (M or FT), while peak_storage uses volume units (THOU
		// M3 or ACRE-FT).
		if(sb.reservoirElevation.isDefined()) {
			Element e1 = new Element("peak_elevation", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M");
			else
				e1.setAttribute("units", "FT");
			e1.setText(sb.reservoirElevation.toString());
			e.addContent(e1);
		}
		
		if(sb.storage.isDefined()) {
			Element e1 = new Element("peak_storage", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.storage.toString());
			e.addContent(e1);
		}

		ResultRecord hydro = be.getOutput();
		if(hydro.getCount() != 0)
			e.addContent(buildHydrographElement(hydro));

		return e;
	}
	
	/**
	 * Builds a junction entry. It has only the six common outflow blocks and the hydrograph; there
	 * are no inflow tags.
	 */
	protected static Element buildJunctionElement(String rname, String ename) {
		BasinElement be = DataManager.getRunManager().findElement(rname, ename, true);
		if(be == null)
			return null;
		
		// Get the summary for the element
		JunctionResult sb = (JunctionResult)be.createSummary();
		
		// Create the element
		Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
		Element e = new Element("element", ns);
		// The type attribute "junction" is what separates this entry from the others in the
		// output.
		e.setAttribute("type","junction");
		e.setAttribute("name",ename);
		
		// Add the various things
		if(sb.avgValue.isDefined()) {
			Element e1 = new Element("area", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "KM2");
			else
				e1.setAttribute("units", "MI2");
			e1.setText(sb.avgValue.toString());
			e.addContent(e1);
		}
		
		if(sb.value.isDefined()) {
			Element e1 = new Element("peak_outflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.value.toString());
			e.addContent(e1);
		}
		
		if(sb.sumValue.isDefined()) {
			Element e1 = new Element("peak_stage", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M");
			else
				e1.setAttribute("units", "FT");
			e1.setText(sb.sumValue.toString());
			e.addContent(e1);
		}
		
		if(sb.time.isDefined()) {
			Element e1 = new Element("peak_time", ns);
			e1.setText(sb.time.dateAndTime(4));
			e.addContent(e1);
		}
		
		if(sb.maxValue.isDefined()) {
			Element e1 = new Element("outflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.maxValue.toString());
			e.addContent(e1);
		}
		
		if(sb.minValue.isDefined()) {
			Element e1 = new Element("outflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.minValue.toString());
			e.addContent(e1);
		}

		ResultRecord hydro = be.getOutput();
		if(hydro.getCount() != 0)
			e.addContent(buildHydrographElement(hydro));
		
		return e;
	}
	
	/**
	 * Builds a source entry with the same tags as the junction builder, cast to SourceResult and
	 * typed "source".
	 */
	protected static Element buildSourceElement(String rname, String ename) {
		BasinElement be = DataManager.getRunManager().findElement(rname, ename, true);
		if(be == null)
			return null;
		
		// Get the summary for the element
		SourceResult sb = (SourceResult)be.createSummary();
		
		// Create the element
		Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
		Element e = new Element("element", ns);
		e.setAttribute("type","source");
		e.setAttribute("name",ename);
		
		// Add the various things
		if(sb.avgValue.isDefined()) {
			Element e1 = new Element("area", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "KM2");
			else
				e1.setAttribute("units", "MI2");
			e1.setText(sb.avgValue.toString());
			e.addContent(e1);
		}
		
		if(sb.value.isDefined()) {
			Element e1 = new Element("peak_outflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.value.toString());
			e.addContent(e1);
		}
		
		if(sb.sumValue.isDefined()) {
			Element e1 = new Element("peak_stage", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M");
			else
				e1.setAttribute("units", "FT");
			e1.setText(sb.sumValue.toString());
			e.addContent(e1);
		}
		
		if(sb.time.isDefined()) {
			Element e1 = new Element("peak_time", ns);
			e1.setText(sb.time.dateAndTime(4));
			e.addContent(e1);
		}
		
		if(sb.maxValue.isDefined()) {
			Element e1 = new Element("outflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.maxValue.toString());
			e.addContent(e1);
		}
		
		if(sb.minValue.isDefined()) {
			Element e1 = new Element("outflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.minValue.toString());
			e.addContent(e1);
		}

		ResultRecord hydro = be.getOutput();
		if(hydro.getCount() != 0)
			e.addContent(buildHydrographElement(hydro));
		
		return e;
	}

	/**
	 * Builds a sink entry. It differs from the reach builder by naming its outflow timestamp
	 * peak_outflow_time and by taking inflow values from the peakInflow, peakInflowTime,
	 * inflowDepth and inflowVolume fields.
	 */
	protected static Element buildSinkElement(String rname, String ename) {
		BasinElement be = DataManager.getRunManager().findElement(rname, ename, true);
		if(be == null)
			return null;
		
		// Get the summary for the element
		SinkResult sb = (SinkResult)be.createSummary();
		
		// Create the element
		Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
		Element e = new Element("element", ns);
		e.setAttribute("type","sink");
		e.setAttribute("name",ename);
		
		// Add the various things
		if(sb.avgValue.isDefined()) {
			Element e1 = new Element("area", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "KM2");
			else
				e1.setAttribute("units", "MI2");
			e1.setText(sb.avgValue.toString());
			e.addContent(e1);
		}
		if(sb.value.isDefined()) {
			Element e1 = new Element("peak_outflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.value.toString());
			e.addContent(e1);
		}
		
		if(sb.sumValue.isDefined()) {
			Element e1 = new Element("peak_stage", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M");
			else
				e1.setAttribute("units", "FT");
			e1.setText(sb.sumValue.toString());
			e.addContent(e1);
		}
		
		if(sb.time.isDefined()) {
			// This tag name is peak_outflow_time, not the peak_time used by the subbasin, reach,
			// reservoir, junction and source builders.
			Element e1 = new Element("peak_outflow_time", ns);
			e1.setText(sb.time.dateAndTime(4));
			e.addContent(e1);
		}
		
		if(sb.maxValue.isDefined()) {
			Element e1 = new Element("outflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.maxValue.toString());
			e.addContent(e1);
		}
		
		if(sb.minValue.isDefined()) {
			Element e1 = new Element("outflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.minValue.toString());
			e.addContent(e1);
		}
	
		// These fields map directly to the inflow tags of the same names, so the sink is the one
		// builder whose field names match its tag names.
		if(sb.peakInflow.isDefined()) {
			Element e1 = new Element("peak_inflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.peakInflow.toString());
			e.addContent(e1);
		}
		
		if(sb.peakInflowTime.isDefined()) {
			Element e1 = new Element("peak_inflow_time", ns);
			e1.setText(sb.peakInflowTime.dateAndTime(4));
			e.addContent(e1);
		}
		
		if(sb.inflowDepth.isDefined()) {
			Element e1 = new Element("inflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.inflowDepth.toString());
			e.addContent(e1);
		}
		
		if(sb.inflowVolume.isDefined()) {
			Element e1 = new Element("inflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.inflowVolume.toString());
			e.addContent(e1);
		}

		ResultRecord hydro = be.getOutput();
		if(hydro.getCount() != 0)
			e.addContent(buildHydrographElement(hydro));
		
		return e;
	}
	
	/**
	 * Builds a diversion entry from a FlowRecord summary. After the common outflow tags it writes
	 * the combined values as inflow tags and the diverted values as diversion tags.
	 */
	protected static Element buildDiversionElement(String run, String element) {
		BasinElement be = DataManager.getRunManager().findElement(run, element, true);
		if(be == null)
			return null;
		
		// Get the summary for the element
		FlowRecord sb = (FlowRecord)be.createSummary();
		
		// Create the element
		Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
		Element e = new Element("element", ns);
		e.setAttribute("type","diversion");
		e.setAttribute("name",element);
		
		// Add the various things
		if(sb.avgValue.isDefined()) {
			Element e1 = new Element("area", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "KM2");
			else
				e1.setAttribute("units", "MI2");
			e1.setText(sb.avgValue.toString());
			e.addContent(e1);
		}
		if(sb.value.isDefined()) {
			Element e1 = new Element("peak_outflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.value.toString());
			e.addContent(e1);
		}
		
		if(sb.sumValue.isDefined()) {
			Element e1 = new Element("peak_stage", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M");
			else
				e1.setAttribute("units", "FT");
			e1.setText(sb.sumValue.toString());
			e.addContent(e1);
		}
		
		if(sb.time.isDefined()) {
			// Like the sink builder, this uses peak_outflow_time for the outflow timestamp.
			Element e1 = new Element("peak_outflow_time", ns);
			e1.setText(sb.time.dateAndTime(4));
			e.addContent(e1);
		}
		
		if(sb.maxValue.isDefined()) {
			Element e1 = new Element("outflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.maxValue.toString());
			e.addContent(e1);
		}
		
		if(sb.minValue.isDefined()) {
			Element e1 = new Element("outflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.minValue.toString());
			e.addContent(e1);
		}
	
		// The combined fields fill the inflow tags: combinedValue goes to peak_inflow,
		// combinedTime to peak_inflow_time, combinedMax to inflow_depth, and combinedMin to
		// inflow_volume.
		if(sb.combinedValue.isDefined()) {
			Element e1 = new Element("peak_inflow", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.combinedValue.toString());
			e.addContent(e1);
		}
		
		if(sb.combinedTime.isDefined()) {
			Element e1 = new Element("peak_inflow_time", ns);
			e1.setText(sb.combinedTime.dateAndTime(4));
			e.addContent(e1);
		}
		
		if(sb.combinedMax.isDefined()) {
			Element e1 = new Element("inflow_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.combinedMax.toString());
			e.addContent(e1);
		}
		
		if(sb.combinedMin.isDefined()) {
			Element e1 = new Element("inflow_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.combinedMin.toString());
			e.addContent(e1);
		}
		
		// The diverted fields fill four diversion tags in the same pattern: divertedValue goes to
		// peak_diversion, divertedTime to peak_diversion_time, divertedMax to diversion_depth, and
		// divertedMin to diversion_volume.
		if(sb.divertedValue.isDefined()) {
			Element e1 = new Element("peak_diversion", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(sb.divertedValue.toString());
			e.addContent(e1);
		}
		
		if(sb.divertedTime.isDefined()) {
			Element e1 = new Element("peak_diversion_time", ns);
			e1.setText(sb.divertedTime.dateAndTime(4));
			e.addContent(e1);
		}

		if(sb.divertedMax.isDefined()) {
			Element e1 = new Element("diversion_depth", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(sb.divertedMax.toString());
			e.addContent(e1);
		}
		
		if(sb.divertedMin.isDefined()) {
			Element e1 = new Element("diversion_volume", ns);
			if(sb.flag == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(sb.divertedMin.toString());
			e.addContent(e1);
		}

		// The hydrograph is appended after the diversion tags, so it stays the last child, as in
		// the other builders.
		ResultRecord hydro = be.getOutput();
		if(hydro.getCount() != 0)
			e.addContent(buildHydrographElement(hydro));
		
		return e;
	}

	/**
	 * Builds an observed_hydrograph element from an output record. Its callers invoke it only when
	 * the record's count is nonzero.
	 */
	private static Element buildHydrographElement(ResultRecord rr) {
		Namespace ns = Namespace.getNamespace("HMS", "http://www.hec.usace.army.mil/software/hec-hms");
		Element e = new Element("observed_hydrograph", ns);
		
		// The record's count doubles as the unit selector. A count of exactly 2 gives metric
		// labels and any other count gives English labels, so a count of 1 or 50 yields CFS, IN
		// and ACRE-FT.
		int units = rr.getCount();

		if(rr.getMaxFlow().isDefined()) {
			Element e1 = new Element("peak_outflow", ns);
			if(units == 2)
				e1.setAttribute("units", "M3/S");
			else
				e1.setAttribute("units", "CFS");
			e1.setText(rr.getMaxFlow().toString());
			e.addContent(e1);
		}
		
		// The peak time text is formatted with dateAndTime(4) and carries no units attribute.
		if(rr.getMaxFlowTime().isDefined()) {
			Element e1 = new Element("peak_time", ns);
			e1.setText(rr.getMaxFlowTime().dateAndTime(4));
			e.addContent(e1);
		}
		
		// outflow_depth takes its text from getMaxStageTime().toString(), not from dateAndTime. It
		// is gated on that value's own defined test.
		if(rr.getMaxStageTime().isDefined()) {
			Element e1 = new Element("outflow_depth", ns);
			if(units == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(rr.getMaxStageTime().toString());
			e.addContent(e1);
		}
		
		// outflow_volume takes its text from getMaxStage() and uses volume units.
		if(rr.getMaxStage().isDefined()) {
			Element e1 = new Element("outflow_volume", ns);
			if(units == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(rr.getMaxStage().toString());
			e.addContent(e1);
		}
	
		// The residual tags map as follows: getOutflow goes to residual_average, getInflow to
		// residual_depth, and getVolume to residual_volume. The first two use depth units and the
		// last uses volume units.
		if(rr.getOutflow().isDefined()) {
			Element e1 = new Element("residual_average", ns);
			if(units == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(rr.getOutflow().toString());
			e.addContent(e1);
		}
		
		if(rr.getInflow().isDefined()) {
			Element e1 = new Element("residual_depth", ns);
			if(units == 2)
				e1.setAttribute("units", "MM");
			else
				e1.setAttribute("units", "IN");
			e1.setText(rr.getInflow().toString());
			e.addContent(e1);
		}
		
		if(rr.getVolume().isDefined()) {
			Element e1 = new Element("residual_volume", ns);
			if(units == 2)
				e1.setAttribute("units", "THOU M3");
			else
				e1.setAttribute("units", "ACRE-FT");
			e1.setText(rr.getVolume().toString());
			e.addContent(e1);
		}
		
		// If no value in the record is defined, the element is still returned with no children and
		// is written as an empty observed_hydrograph.
		return e;
	}

}
