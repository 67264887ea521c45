/*
 * Reads and writes a Monte Carlo computation's results as an XML file, keeping the times,
 * parameter values and elements in the ComputeResults base. The constructor calls load straight
 * away, so an existing results file is read as soon as the object is built. writeResults first
 * copies the execution, start and end times from the computation. It then writes those times, the
 * computation's parameter variables and the elements to FRA_<name>.results in the computation's
 * results directory, the same path load reads.
 */
package hms.analysis;

import hec.heclib.util.HecTime;

import hms.ErrorProcessor;
import hms.model.basin.BasinComponent;
import hms.model.montecarlo.MonteCarloComputation;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class OutputResults extends ComputeResults {

	private MonteCarloComputation event;
	private List parameters;

	public OutputResults(MonteCarloComputation event) {
		this.event = event;
		load();
	}

	/**
	 * Linear search that returns null when nothing matches. The parameter argument is compared
	 * with units because loadParameters stores the ParameterName text there.
	 */
	public ParameterValue findParameter(String component, String parameter) {
		Iterator i = getParameters().iterator();
		while (i.hasNext()) {
			ParameterValue pv = (ParameterValue)i.next();
			if (pv.getName().equals(component) && pv.getUnits().equals(parameter)) {
				return pv;
			}
		}
		return null;
	}

	private MonteCarloComputation getEvent() {
		return event;
	}

	private String getEventName() {
		return getEvent().getName();
	}

	private String getEventLabel() {
		return getEvent().getRecordKey();
	}

    @Override
    protected String getName() {
        return getEventName();
    }

    @Override
    protected BasinElement createElement(BasinComponent bc) {
        return createElement(getEventName(), bc, getEventLabel());
    }

	@Override
	protected BasinElement createElement(ComponentType type, String name) {
		return createElement(getEventName(), type, name, getEventLabel());
	}

	@Override
	protected String getDataDirectory() {
		// Resolving the directory also creates it when it is absent, so load can create it as well
		// as writeResults.
		String result = StringUtil.resolvePath(getEvent().getComputeDirectory(), "results");
		File dir = new File(result);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return result;
	}

	@Override
	public void writeResults() {
		Element root = new Element("FraEventResults");
		Document doc = new Document(root);

		Element e;
		e = new Element("EventName");
		e.addContent(getEventName());
		root.addContent(e);

		// This stuff comes from the event ...

		MonteCarloComputation fraEvent = getEvent();
		// The times are refreshed from the computation before they are written, so the file
		// carries its current values rather than whatever was last loaded.
		setExecutionTime(fraEvent.getExecutionTime());
		setStartTime(fraEvent.getStartTime());
		setEndTime(fraEvent.getEndTime());

		e = new Element("ExecutionTime");
		// The execution time is written in UTC, and load converts it back to local time. The start
		// and end times are written unconverted.
		e.addContent(StringUtil.toUtc(getExecutionTime()).dateAndTime(4));
		root.addContent(e);

		e = new Element("StartTime");
		e.addContent(getStartTime().toString(4));
		root.addContent(e);

		e = new Element("EndTime");
		e.addContent(getEndTime().toString(4));
		root.addContent(e);

		// The computation adds its own parameter variables, then the base class adds the elements.
		fraEvent.addParameterVariables(root);
		writeElements(root);
		String name = getResultsFileName();
		String fullname = StringUtil.resolvePath(getDataDirectory(), name);
		Writer writer = null;
		try {
			// Write failures are reported through the error processor.
			writer = new FileWriter(fullname);
			XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
			out.output(doc, writer);
		} catch (IOException ex) {
			ErrorProcessor.notifyError(ex);
		} finally {
			if (writer != null) {
				try {
					// A close failure is ignored, because the output has already been attempted.
					writer.close();
				} catch (IOException ignored) {}
			}
		}
	}

	@Override
	public void load() {
		// The lock covers the whole reload, from reading the file to refilling both lists, and the
		// finally releases it on every return.
		lock.lock();
		try {
			Document doc = null;
			String name = getResultsFileName();
			String fullname = StringUtil.resolvePath(getDataDirectory(), name);
			SAXBuilder builder = new SAXBuilder();
			// Do not resolve external entities in the results file.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			FileReader reader = null;
			// Any read or parse failure returns before the lists are cleared, so previously loaded
			// results stay in place.
			try {
				reader = new FileReader(fullname);
				doc = builder.build(reader);
			} catch (FileNotFoundException ignored) {
				return;
			} catch (JDOMException ignored) {
				return;
			} catch (IOException ignored) {
				return;
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ignored) {
                    }
				}
			}
			List list = getElementList();
			list.clear();
			clearResults();
			if (doc == null) {
				return;
			}
			Element root = doc.getRootElement();
			String time = root.getChildText("ExecutionTime");
			// Each time entry is optional; a missing one leaves the earlier value unchanged.
			if (time != null) {
				// ExecutionTime is stored in UTC.
				setExecutionTime(StringUtil.toLocalTime(new HecTime(time)));
			}
			time = root.getChildText("StartTime");
			if (time != null) {
				setStartTime(new HecTime(time));
			}
			time = root.getChildText("EndTime");
			if (time != null) {
				setEndTime(new HecTime(time));
			}

			loadParameters(root);
			loadElements(root, list);
		}
		finally {
			lock.unlock();
		}
	}

	/**
	 * Clears only the parameter list; load empties the element list itself just before calling
	 * this.
	 */
	private void clearResults() {
		List list = getParameters();
		list.clear();
	}

	/**
	 * Created lazily, so findParameter and loadParameters work even when no file has loaded.
	 */
	private List getParameters() {
		if (parameters == null) {
			parameters = new ArrayList();
		}
		return parameters;
	}

	private void loadParameters(Element root) {
		List list = getParameters();
		Iterator i = root.getChildren("ParameterVariable").iterator();
		while (i.hasNext()) {
			Element e = (Element)i.next();
			ParameterValue pv = new ParameterValue();

			// Each ParameterVariable needs TargetName, ParameterName and Value children. They fill
			// name, units and value, and the Value element's units attribute fills the
			// description.
			pv.setName(e.getChild("TargetName").getText());
			pv.setUnits(e.getChild("ParameterName").getText());

			Element val = e.getChild("Value");
			pv.setValue(val.getText());
			pv.setDescription(val.getAttributeValue("units"));
			list.add(pv);
		}
	}

	@Override
	protected String getResultsFileName() {
		// A computation named Run1 gives FRA_Run1.results.
		StringBuilder sb = new StringBuilder("FRA_");
		sb.append(getEventName()).append(".results");
		return sb.toString();
	}

    @Override
    protected ComputeType getComputeType() {
        return ComputeType.MONTE_CARLO;
    }
}
