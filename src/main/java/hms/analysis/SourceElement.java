/*
 * Result element for a source, built from a basin component or, when read from a file, from its
 * name with type SOURCE. Its summary holds only the common fields, and disposeLinks returns the
 * flow summary without basin data.
 */
package hms.analysis;

import hms.model.basin.BasinComponent;
import hms.model.project.ComponentType;

public class SourceElement extends BasinElement {

    SourceElement(ComputeResults simResult, BasinComponent component, String runDirectory)
    {
        super(simResult,component,runDirectory);
    }

    SourceElement(ComputeResults simResult, String elementName,
            String runDirectory) {
        super(simResult, elementName, ComponentType.SOURCE, runDirectory);
    }

    @Override
    public BaseRecord createSummary() {
        SourceResult result = new SourceResult();
        this.fillSummary(result);

        return result;
    }

    public SeriesRecord disposeLinks() {

        SourceElementResults result = new SourceElementResults();
        this.fillFlowSummary(result);

        return result;
    }
}
