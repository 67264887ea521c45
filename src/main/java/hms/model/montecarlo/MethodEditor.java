package hms.model.montecarlo;

import hms.model.ModelParameter;
import hms.model.basin.BasinComponent;
import hms.model.project.ProjectSettings2;

/**
 * The independent variable of a combination sampling: the element named by the target name and
 * one of its parameters.
 */
class MethodEditor {
    private String name;
    private ModelParameter data;

    MethodEditor(CombinationSamplingMethod owner) {
        this.name = "";
        this.data = null;
    }

    MethodEditor(MethodEditor source, CombinationSamplingMethod owner) {
        this.name = source.name;
        this.data = (source.data == null) ? null : new ModelParameter(source.data);
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    ModelParameter getData() {
        return data;
    }

    void setData(ModelParameter data) {
        this.data = data;
    }

    /**
     * The value the independent parameter has in the basin model of the realization being
     * computed; variables are applied in dependency order, so it is already sampled.
     */
    double evaluate(ProjectSettings2 settings) {
        BasinComponent element = settings.getBasin().getElement(name);
        return element.getParameterValue(data).getValue().value();
    }
}
