/*
 * Receives blend parameter change callbacks, which do nothing here, and can unhook itself from the
 * computation it references.
 */
package hms.model.basin.blend;

import hms.ParameterValue;

public class BlendListener {
    
    BlendComputation computation;
    

    public void detach() {
        if (computation != null) {
            computation.removeListener(this);
            computation = null;
        }
    }

    public void onMaxTimeSpanChanged(ParameterValue value) {
    }

    public void onMissingAllowedChanged(ParameterValue value) {
    }
    
}
