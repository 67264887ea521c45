package hms.analysis;

import hec.heclib.util.HecTime;

import hms.ErrorProcessor;
import hms.model.basin.BasinComponent;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.analysis.DepthAreaElement;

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

/**
 * Contains the results of a Depth-Area compute analysis.
 */
public class DepthAreaResults extends hms.analysis.ComputeResults {

	private hms.model.project.analysis.DepthAreaAnalysis analysis;
	private List analysisPoints;

public DepthAreaResults(hms.model.project.analysis.DepthAreaAnalysis analysis) {
	super();
	this.analysis = analysis;
	this.analysisPoints = new ArrayList();
	// The analysis must be set before load, which builds the results file name from the analysis
	// name.
	this.load();
}
/**
 * Not supported; elements are created per analysis point.
 */
@Override
protected BasinElement createElement(BasinComponent comp) {
	throw new UnsupportedOperationException();
}
/**
 * Creates the results element for a basin component of the given analysis point.
 */
private BasinElement createSubbasinFor(ElementGroup container, BasinComponent comp) {
	return this.createElement(this.getAnalysisName(), comp, container.getTypeName());
}
/**
 * Not supported; elements are created per analysis point.
 */
@Override
protected BasinElement createElement(ComponentType type, String name) {
	throw new UnsupportedOperationException();
}
/**
 * Creates a results element of the given type for the given analysis point.
 */
private BasinElement createComponentFor(ElementGroup container, ComponentType type, String name) {
	return this.createElement(this.getAnalysisName(), type, name, container.getTypeName());
}
/**
 * Not supported; elements are looked up per analysis point.
 */
@Override
public BasinElement getElement(String fPart) {
	throw new UnsupportedOperationException();
}
/**
 * Returns the element with the given F part of the named analysis point, or null.
 */
protected BasinElement getAnalysisComponent(String name, String fPart) {
	BasinElement component = null;

	this.lock.lock();
	try {
		ElementGroup container = this.findPoint(name);
		if (container != null) {
			component = container.findElement(fPart);
		}
	} finally {
		this.lock.unlock();
	}
	return component;
}
/**
 * Clears lists of components.
 */
public void releaseAll() {
	this.lock.lock();
	try {
		List components = this.getPoints();
		for (Iterator iter = components.iterator(); iter.hasNext();) {
			ElementGroup container = (ElementGroup)iter.next();
			container.clear();
		}
		// Each point is cleared first, then the list itself is emptied.
		components.clear();
	} finally {
		this.lock.unlock();
	}
}
/**
 * Updates the results of all components of the analysis.
 */
public void updateAll(DepthAreaElement analysis, HecTime time) {
	// updatePoint takes the lock again while it is held here, as writeResults does through
	// writePoints, so the lock must allow reentry by the same thread.
	this.lock.lock();
	try {
		List components = analysis.getDisposedComponents();
		for (Iterator iter = components.iterator(); iter.hasNext();) {
			BasinComponent comp = (BasinComponent)iter.next();
			this.updatePoint(analysis, comp, time);
		}
	} finally {
		this.lock.unlock();
	}
}
/**
 * Updates the results of one component, adding the analysis point and element as needed.
 */
public void updatePoint(DepthAreaElement analysis, BasinComponent comp, HecTime time) {
	this.lock.lock();
	try {
		// Points are looked up by the point name, as they are named, using the project's name
		// comparator. A missing point is created and added on the first update.
		ElementGroup container = this.findPoint(analysis.getName());
		if (container == null) {
			container = new ElementGroup(this, analysis);
			this.addPoint(container);
		}
		BasinElement component = container.findElement(comp.getName());
		if (component == null) {
			component = this.createSubbasinFor(container, comp);
			// The new element joins its point before loadFromBasin fills it, so it is kept even if
			// loading throws.
			container.addElement(component);
		}
		component.loadFromBasin(comp, time);
	} finally {
		this.lock.unlock();
	}
}
/**
 * Writes the results to the results file.
 */
@Override
public void writeResults() {
	this.lock.lock();
	try {
		Element rootNode = new Element("DepthAreaAnalysisResults");
		Document temp = new Document(rootNode);
		Element output = new Element("AnalysisName");
		output.addContent(this.getAnalysisName());
		rootNode.addContent(output);
		hms.model.project.analysis.DepthAreaAnalysis analysis = this.getProjectAnalysis();
		// Times are taken from the project analysis at write time, so the file holds the values
		// from the latest run.
		this.setExecutionTime(analysis.getExecutionTime());
		this.setStartTime(analysis.getStartTime());
		this.setEndTime(analysis.getEndTime());
		output = new Element("ExecutionTime");
		HecTime temp2 = this.getExecutionTime();
		// Execution time is written in UTC, and load converts it back to local time. Start and end
		// times are written unchanged.
		temp2 = hms.util.StringUtil.toUtc(temp2);
		output.addContent(temp2.dateAndTime(4));
		rootNode.addContent(output);
		output = new Element("StartTime");
		output.addContent(this.getStartTime().toString(4));
		rootNode.addContent(output);
		output = new Element("EndTime");
		output.addContent(this.getEndTime().toString(4));
		rootNode.addContent(output);
		this.writePoints(rootNode);
		String fileName = this.getResultsFileName();
		String path = hms.util.StringUtil.resolvePath(hms.model.data.DataUtil.getAnalysisDirectory(), fileName);
		Writer writer = null;
		try {
			writer = new FileWriter(path);
			XMLOutputter xOut = new XMLOutputter(Format.getPrettyFormat());
			xOut.output(temp, writer);
		} catch (IOException e) {
			ErrorProcessor.notifyError(e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e1) {
				}
			}
		}
	} finally {
		this.lock.unlock();
	}
}
/**
 * Writes out an element for each analysis point.
 */
private void writePoints(Element parent) {
	this.lock.lock();
	try {
		List items = this.getPoints();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			ElementGroup container = (ElementGroup)iter.next();
			Element output = new Element("AnalysisPoint");
			output.setAttribute("name", container.getName());
			output.setAttribute("fPart", container.getTypeName());
			container.readXml(output);
			parent.addContent(output);

		}
	} finally {
		this.lock.unlock();
	}
}
/**
 * Reads the results file, if there is one.
 */
@Override
public void load() {
	this.lock.lock();
	try {
		String fileName = this.getResultsFileName();
		String path = hms.util.StringUtil.resolvePath(hms.model.data.DataUtil.getAnalysisDirectory(), fileName);
		SAXBuilder builder = new SAXBuilder();
		// Entities from outside the results file are not resolved.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document temp = null;
		FileReader reader = null;
		try {
			reader = new FileReader(path);
			temp = builder.build(reader);
		} catch (FileNotFoundException e) {
		} catch (JDOMException e) {
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		// The point list is emptied even when the file is missing or cannot be parsed, so a failed
		// load leaves no points. The times keep their previous values.
		List components = this.getPoints();
		components.clear();
		if (temp != null) {
			Element rootNode = temp.getRootElement();
			String text = rootNode.getChildText("ExecutionTime");
			if (text != null) {
				// writeResults stores this time in UTC, so it is converted back to local time.
				HecTime time = new HecTime(text);
				time = hms.util.StringUtil.toLocalTime(time);
				this.setExecutionTime(time);
			}
			text = rootNode.getChildText("StartTime");
			if (text != null)
				this.setStartTime(new HecTime(text));
			text = rootNode.getChildText("EndTime");
			if (text != null)
				this.setEndTime(new HecTime(text));
			List list = rootNode.getChildren("AnalysisPoint");
			Element output;
			String name;
			String fPart;
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				output = (Element)iter.next();
				name = output.getAttributeValue("name");
				fPart = output.getAttributeValue("fPart");
				// Loaded points are added directly, without the duplicate-name check that addPoint
				// performs.
				ElementGroup container = new ElementGroup(this, name, fPart);
				container.load(output);
				components.add(container);
			}
		}
	} finally {
		this.lock.unlock();
	}
}
/**
 * Returns the name of the results file of this analysis.
 */
@Override
protected String getResultsFileName() {
	// For example, an analysis named Storm gives "DAA_Storm", which buildSafeFileName combines
	// with ".results".
	String fileName = new StringBuilder("DAA_").append(this.getAnalysisName()).toString();
	return hms.util.StringUtil.buildSafeFileName(fileName, ".results");
}
private hms.model.project.analysis.DepthAreaAnalysis getProjectAnalysis() {
	return this.analysis;
}
private String getAnalysisName() {
	return this.getProjectAnalysis().getName();
}
private List getPoints() {
	return this.analysisPoints;
}
/**
 * Returns the analysis point with the given name, or null.
 */
private ElementGroup findPoint(String name) {
	for (Iterator iter = this.getPoints().iterator(); iter.hasNext();) {
		ElementGroup value = (ElementGroup)iter.next();
		// The first match wins.
		if (DataUtil.getNameComparator().equals(name, value.getName()))
			return value;
	}
	return null;
}
/**
 * Adds the analysis point unless one with the same name is already present.
 */
private void addPoint(ElementGroup item) {
	ElementGroup temp = null;
	List items = this.getPoints();
	boolean found = false;
	for (Iterator iter = items.iterator(); iter.hasNext();) {
		temp = (ElementGroup)iter.next();
		if (DataUtil.getNameComparator().equals(item.getName(), temp.getName())) {
			found = true;
			break;
		}
	}
	if (!found)
		items.add(item);
}
@Override
protected String getName() {
	return this.getAnalysisName(); 
}
@Override
protected ComputeType getComputeType() {
	return ComputeType.DEPTH_AREA;
}

static BasinElement access$000(DepthAreaResults results, ElementGroup container, ComponentType type, String name) {
	return results.createComponentFor(container, type, name);
}

}
