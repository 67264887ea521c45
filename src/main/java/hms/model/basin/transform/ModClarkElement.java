package hms.model.basin.transform;

/**
 * Listener that is notified when the parameters of a ModClark transform change.
 */

public class ModClarkElement extends ClarkObserver {

    /**
     * Only listeners of this class receive TC and R changes from
     * TransformSettings.applyModelParam.
     */
    public ModClarkElement(TransformSettings model) {
        super(model);
    }

}
