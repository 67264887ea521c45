/*
 * Makes a junction's results summary; the junction is built from its basin component, or from its
 * name alone with its type set to junction.
 */
package hms.analysis;

import hms.model.basin.BasinComponent;
import hms.model.project.ComponentType;

/**
 * Results of a junction: the outflow summary that every element has.
 */
public class JunctionElement extends BasinElement {

    JunctionElement(ComputeResults simResult, BasinComponent component,
            String runDirectory) {
        super(simResult, component, runDirectory);
    }

    JunctionElement(ComputeResults simResult, String elementName,
            String runDirectory) {
        super(simResult, elementName, ComponentType.JUNCTION, runDirectory);
    }

    @Override
    public BaseRecord createSummary() {
        JunctionResult result = new JunctionResult();
        // The base element fills the summary fields; the junction record adds none of its own.
        this.fillSummary(result);

        return result;
    }
}
