/*
 * Base observer that registers itself with a non-null ModelComponent when built. ModelComponent
 * calls its empty callbacks, which subclasses override, on name, description and data changes.
 */
package hms.model;

import hec.heclib.util.HecTime;

public class ModelObserver {
    protected ModelComponent model;

    public ModelObserver(ModelComponent mdl) {
        model = mdl;
        if (model != null) {
            model.registerObserver(this);
        }
    }

    public void detach() {
        // With no model attached, the NullPointerException is swallowed, so detach can be called
        // more than once.
        try {
            model.unregisterObserver(this);
            model = null;
        } catch (NullPointerException e) {
            // Do nothing.
        }
    }

    public String getModelName() {
        return model.name();
    }

    protected ModelComponent getModel() {
        return model;
    }

    public void onNameChanged(String newName) {}
    public void onDescriptionChanged(String newDescription) {}
    public void onModelModified(HecTime modTime) {}
    public void onComponentDataModified(HecTime modTime) {}
    public void onDependentDataModified(HecTime modTime) {}
    public void computeEnded() {}
    
    public void onRelease () {        
    }
}
