package hms.model.project.analysis;

import hms.model.ModelComponent;
import hms.model.ModelObserver;

/**
 * Observer of a model component that receives analysis notifications.
 * The notification methods do nothing by default.
 */
public class AnalysisSource extends ModelObserver {

    /**
     * The component is handed to the observer base class, which decides when notifications begin;
     * the input methods below are empty hooks for subclasses to override.
     */
    public AnalysisSource(ModelComponent component) {
        super(component);
    }

    @Override
    public void detach() {
        super.detach();
    }

    public void addInput(Analysis analysis) {
    }

    public void removeInput(Analysis analysis) {
    }

    public void setInput(Analysis analysis) {
    }

    public void clearInput(Analysis analysis) {
    }

    /**
     * The reference string is passed along unchanged; this default ignores both arguments.
     */
    public void loadInput(Analysis analysis, String ref) {
    }
}
