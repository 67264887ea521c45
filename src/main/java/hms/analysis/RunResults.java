/*
 * Stores one run's results, loading them from the run's results file when created and rewriting
 * that file from the run after each element update. The root holds the run name, the execution
 * time in UTC, the time-window start and end, and one child per element. ComputeResults.load reads
 * that same layout back. Element factories pass the run's name, and its record key as the run
 * directory.
 */
package hms.analysis;

import hec.heclib.util.HecTime;
import hms.ErrorProcessor;
import hms.model.basin.BasinComponent;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.Run;
import hms.model.project.TimeWindow;
import hms.util.StringUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class RunResults extends ComputeResults {
    private Run run;

    public RunResults(Run run) {
        super();
        this.run = run;
        // The run is assigned first because load needs it to find the results file name.
        this.load();
    }

    /**
     * The run stores its execution time before its results are written: until they hold the
     * elements (read under the lock, so after the compute has written them all) they are not ready.
     */
    @Override
    public boolean isReady() {
        return !getElementNames().isEmpty();
    }

    @Override
    protected BasinElement createElement(BasinComponent component) {
        return createElement(this.getRunName(), component, getRunDirectory());
    }

    @Override
    protected BasinElement createElement(ComponentType componentType,
            String elementName) {
        return createElement(this.getRunName(),
                componentType,
                elementName,
                getRunDirectory());
    }

    @Override
    protected String getResultsFileName() {
        return this.getRun().getResultsFileName();
    }

    @Override
    public void writeResults() {
        Element root = new Element("RunResults");
        Document doc = new Document(root);

        Element rname = new Element("RunName");

        rname.addContent(this.getRunName());
        root.addContent(rname);

        Run run = this.getRun();
        // Execution, start and end times are copied from the run at write time, so the values in
        // memory match what goes into the file.
        this.setExecutionTime(run.getExecutionTime());
        Element exeTime = new Element("ExecutionTime");
        // Written in UTC. load converts it back to local time, so a round trip keeps the same
        // instant.
        exeTime.addContent(StringUtil.toUtc(this.getExecutionTime()).dateAndTime(4));
        root.addContent(exeTime);

        TimeWindow tw = run.getTimeWindow();
        this.setStartTime(tw.getStartTime());
        Element startTime = new Element("StartTime");
        startTime.addContent(this.getStartTime().toString(4));
        root.addContent(startTime);

        this.setEndTime(tw.getEndTime());
        Element endTime = new Element("EndTime");
        endTime.addContent(this.getEndTime().toString(4));
        root.addContent(endTime);

        this.writeElements(root);

        String resultsFileName = this.getResultsFileName();
        // Uses the DataUtil data directory, which is what getDataDirectory returns unless a
        // subclass overrides it.
        String path = StringUtil.resolvePath(DataUtil.getDataDirectory(),
                resultsFileName);
        Writer output = null;
        try {
            output = new FileWriter(path);
            XMLOutputter xmlout = new XMLOutputter(Format.getPrettyFormat());
            xmlout.output(doc, output);
        } catch (IOException ex) {
            // A write failure is reported to the error processor and not thrown, so updateElements
            // still returns normally.
            ErrorProcessor.notifyError(ex);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ex2) {
                }
            }
        }
    }

    /**
     * Reloads the results file when the loaded results are older than the given compute time.
     */
    public void update(HecTime executionTime) {
        if (executionTime == null || !executionTime.isDefined()) {
            return;
        }
        HecTime loaded = this.getExecutionTime();
        // For example, results loaded from a 10:00 compute and an argument of 11:00 reload the
        // file. An argument equal to or earlier than the loaded time keeps what is loaded.
        if (loaded == null || !loaded.isDefined() || loaded.lessThan(executionTime)) {
            this.load();
        }
    }

    private Run getRun() {
        return run;
    }

    private String getRunName() {
        return this.getRun().getName();
    }

    private String getRunDirectory() {
        // The run's record key serves as the run directory for every element.
        return this.getRun().getRecordKey();
    }

    @Override
    protected String getName() {
        return this.getRunName();
    }

    @Override
    protected ComputeType getComputeType() {
        return ComputeType.RUN;
    }
}
