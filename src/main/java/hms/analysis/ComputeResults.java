/*
 * Holds the named result elements of one compute and keeps them in step with a results file. A
 * compute passes its basin components to updateElements, which creates or refreshes one element
 * per component name and then has the subclass write the file. load rebuilds the list from that
 * file. Subclasses supply the name, compute type, file name and element factories, and the two
 * protected createElement helpers map each component type to its element class. Public access to
 * the element list goes through one reentrant lock, so readers wait while an update or load is
 * rewriting the list.
 */
package hms.analysis;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinComponent;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Compute results are the result of computing, such as a simulation run.  Handles storing the results, calculated from
 * BasinComponents, and accessing those results.  Supports multi-threading and is designed to be
 * usable by multiple calling threads.
 */
public abstract class ComputeResults {

    /**
     * Live list of BasinElement objects. Elements added through updateElement are unique by name
     * under the name comparator. Only read or change it while holding the lock.
     */
    private List elements = new ArrayList();
    private HecTime startTime;
    private HecTime endTime;
    private HecTime executionTime;
    /**
     * Reentrant because locked methods call others that lock again: updateElements holds it while
     * updateElement calls getElement, and writeResults may call writeElements.
     */
    protected ReentrantLock lock = new ReentrantLock();

    /**
     * Package-private, so only classes in this package can extend ComputeResults.
     */
    ComputeResults() {}

    /**
     * Default readiness. A subclass can report false while its results are still missing.
     */
    public boolean isReady() { return true; }

    protected HecTime getStartTime()
    {
        return this.startTime;
    }

    protected void setStartTime(HecTime startTime) {
        this.startTime = startTime;
    }

    protected HecTime getEndTime() {
        return this.endTime;
    }

    protected void setEndTime(HecTime endTime) {
        this.endTime = endTime;
    }

    protected HecTime getExecutionTime() {
        return this.executionTime;
    }

    protected void setExecutionTime(HecTime executionTime) {
        this.executionTime = executionTime;
    }

    /**
     * Returns the live list, not a copy, so callers must hold the lock while they iterate or
     * change it.
     */
    protected List getElementList() {
        return this.elements;
    }

    /**
     * Copies the names under the lock, so the caller gets a list that later updates do not change.
     * It is empty when there are no elements.
     */
    protected List getElementNames() {
        try {
            lock.lock();
            List result = new ArrayList();
            List elements = this.getElementList();
            Iterator iter = elements.iterator();
            while (iter.hasNext()) {
                BasinElement element = (BasinElement) iter.next();
                String name = element.getName();
                result.add(name);
            }

            return result;
        } finally {
        lock.unlock();
        }
    }

    /**
     * Linear search with the project's name comparator. Returns the first match, or null when
     * nothing matches, including when the list is empty.
     */
    public BasinElement getElement(String elementName) {
        try {
            lock.lock();
            List elements = this.getElementList();
        Iterator iter = elements.iterator();
        while (iter.hasNext()) {
            BasinElement element = (BasinElement) iter.next();
            if (DataUtil.getNameComparator().equals(elementName,
                    element.getName())) {
                return element;
            }
        }

        return null;        } finally {
        lock.unlock();
        }

    }

    /**
     * Callers must hold the lock. An element whose name matches one already stored is dropped,
     * which keeps names unique in the list.
     */
    private void addElement(BasinElement element) {
        List elements = this.getElementList();
        Iterator iter = elements.iterator();
        while (iter.hasNext()) {
            BasinElement element2 = (BasinElement) iter.next();
            if (DataUtil.getNameComparator().equals(element2.getName(),
                    element.getName())) {
                return;
            }
        }

        elements.add(element);
    }

    /**
     * Reuses the element stored under the component's name, or creates and stores one first. It
     * then loads the element's values from the component, up to the given end time.
     */
    private void updateElement(BasinComponent component, HecTime simEndTime) {
        String elementName = component.getName();
        BasinElement element = this.getElement(elementName);
        if (element == null) {
            element = this.createElement(component);
            this.addElement(element);
        }

        element.loadFromBasin(component, simEndTime);
    }

    protected abstract String getName();

    protected abstract ComputeType getComputeType();

    protected abstract BasinElement createElement(BasinComponent component);

    public abstract void writeResults();

    /**
     * Items that are not a BasinComponent are skipped. The file is written while the lock is still
     * held, so a reader never sees elements that differ from the file being written.
     */
    public void updateElements(List elements, HecTime executionTime) {
        try {
            lock.lock();
            Iterator iter;
        for (iter = elements.iterator(); iter.hasNext(); ) {
            Object obj = iter.next();
            if (obj instanceof BasinComponent) {
                BasinComponent component = (BasinComponent) obj;
                this.updateElement(component, executionTime);
            }
        }

        this.writeResults();        } finally {
        lock.unlock();
        }
    }

    protected abstract String getResultsFileName();

    /** The results file, where load reads it; the project's file lists name it. */
    public String getResultsFilePath() {
        // Resolves the file name against the data directory, the same way load does.
        return StringUtil.resolvePath(this.getDataDirectory(), this.getResultsFileName());
    }

    /**
     * Each element appends its own XML under root, in list order.
     */
    protected void writeElements(Element root) {
        try {
            lock.lock();
            List elements = this.getElementList();
        for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
            BasinElement element = (BasinElement) iter.next();
            element.writeElement(root);
        }        } finally {
        lock.unlock();
        }
    }

    protected String getDataDirectory() {
        return DataUtil.getDataDirectory();
    }

    /**
     * A missing, unreadable or malformed file returns early and leaves the current elements and
     * times as they were. Only a file that parses clears the list and refills it.
     */
    public void load() {
        try {
            lock.lock();
            String resultsFileName = this.getResultsFileName();
            String path = StringUtil.resolvePath(this.getDataDirectory(),
                    resultsFileName);
            FileReader input = null;
            SAXBuilder builder = new SAXBuilder();
            Document doc = null;
            try {
                input = new FileReader(path);
                doc = builder.build(input);
            } catch (FileNotFoundException ex) {
                return;
            } catch (JDOMException ex) {
                return;
            } catch (IOException ex) {
                return;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ex1) {
                    }
                }
            }

            List simEles = this.getElementList();
            // Cleared only after a successful parse, so the list is rebuilt from the file alone
            // and not merged with old elements.
            simEles.clear();
            if (doc != null) {
                Element root = doc.getRootElement();

                // The execution time is stored in UTC and converted back to local time here. Start
                // and end times are parsed as written. A missing child leaves that time at its
                // previous value.
                String text = root.getChildText("ExecutionTime");
                if (text != null) {
                    HecTime time = new HecTime(10);
                    time.set(text);
                    this.setExecutionTime(StringUtil.toLocalTime(time));
                }

                text = root.getChildText("StartTime");
                if (text != null) {
                    this.setStartTime(new HecTime(text));
                }

                text = root.getChildText("EndTime");
                if (text != null) {
                    this.setEndTime(new HecTime(text));
                }

                this.loadElements(root, simEles);
            }        } finally {
        lock.unlock();
        }
    }

    /**
     * Builds one element per BasinElement child from its name and type attributes, then fills it
     * with readElement. addElement is not used here, so duplicate names in the file are all added.
     */
    protected void loadElements(Element root, List simEles) {
        List eles = root.getChildren("BasinElement");

        for (Iterator iter = eles.iterator(); iter.hasNext(); ) {
            Element simEle = (Element) iter.next();
            String elementName = simEle.getAttributeValue("name");
            ComponentType componentType = ComponentType.fromString(simEle.
                    getAttributeValue("type"));
            BasinElement element = this.createElement(componentType, elementName);
            element.readElement(simEle);
            simEles.add(element);
        }
    }

    protected abstract BasinElement createElement(ComponentType elementType,
            String elementName);

    /**
     * Maps the component's type to its element class, for example SINK to SinkElement and
     * SUB_BASIN to ResultHolder. Any other type throws IllegalArgumentException naming the type
     * and the component.
     */
    protected BasinElement createElement(String runName,
            BasinComponent component,
            String runDirectory) {
        BasinElement element = null;
        ComponentType componentType = component.getComponentType();

        switch (componentType) {
        case DIVERSION:
            element = new DiversionElement(this, component, runDirectory);
            break;
        case JUNCTION:
            element = new JunctionElement(this, component, runDirectory);
            break;
        case REACH:
            element = new ChannelResultBuilder(this,
                    component,
                    runDirectory);
            break;
        case RESERVOIR:
            element = new ReservoirResultBuilder(this,
                    component,
                    runDirectory);
            break;
        case SINK:
            element = new SinkElement(this, component, runDirectory);
            break;
        case SOURCE:
            element = new SourceElement(this, component, runDirectory);
            break;
        case SUB_BASIN:
            element = new ResultHolder(this, component, runDirectory);
            break;
        default:
            String componentTypeString = componentType.toString();
            String msg = "Invalid component type " + componentTypeString +
                    " for Basin Element: " + component.getName();
            throw new IllegalArgumentException(msg);
        }

        return element;
    }

    /**
     * Same mapping as the component form. Used when rebuilding from a file, where only the type
     * and the name are known.
     */
    protected BasinElement createElement(String runName,
            ComponentType componentType, String elementName,
            String runDirectory) {
        BasinElement element = null;

        switch (componentType) {
        case DIVERSION:
            element = new DiversionElement(this, elementName, runDirectory);
            break;
        case JUNCTION:
            element = new JunctionElement(this, elementName, runDirectory);
            break;
        case REACH:
            element = new ChannelResultBuilder(this,
                    elementName,
                    runDirectory);
            break;
        case RESERVOIR:
            element = new ReservoirResultBuilder(this,
                    elementName,
                    runDirectory);
            break;
        case SINK:
            element = new SinkElement(this, elementName, runDirectory);
            break;
        case SOURCE:
            element = new SourceElement(this, elementName, runDirectory);
            break;
        case SUB_BASIN:
            element = new ResultHolder(this, elementName, runDirectory);
            break;
        default:
            String componentTypeString = componentType.toString();
            String msg = "Invalid component type " + componentTypeString +
                    " for Basin Element: " + elementName;
            throw new IllegalArgumentException(msg);
        }

        return element;
    }

}
