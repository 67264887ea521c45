/*
 * Pairs a basin element name with a model parameter and turns them into a value. evaluate finds
 * the element by that name in the project's basin and returns the second value of the flow
 * computed for the stored parameter. The copy constructor and setData both store a new
 * ModelParameter built from the one given.
 */
package hms.model.montecarlo;

import hms.model.ModelParameter;
import hms.model.project.ProjectSettings2;

/**
 * Contains the weighting / configuration parameters to an associated distribution.
 *
 *
 */
public class DistributionConfig {

    private SamplingMethodBase owner;
    private String name;
    private ModelParameter data;

    protected DistributionConfig(SamplingMethodBase owner) {
        this.owner = owner;
        name = "";
        data = null;
    }

    protected DistributionConfig(DistributionConfig other, SamplingMethodBase owner) {
        this.owner = owner;

        name = other.getName();
        data = new ModelParameter(other.getData());
    }

    protected String getName() {
        return name;
    }

    protected ModelParameter getData() {
        return data;
    }

    protected void setName(String name)
    {
        this.name = name;
    }

    protected void setData(ModelParameter input)
    {
        this.data = new ModelParameter(input);
    }


    protected double evaluate(ProjectSettings2 settings) {

        // The name must match an element in the settings' basin, so set it with setName before
        // calling this.
        return settings.getBasin().findElement(getName()).computeFlowFor(getData()).getValue2();
    }

}
