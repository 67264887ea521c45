/*
 * Adds a taper-duration callback that does nothing unless a subclass overrides it.
 */
package hms.model.basin.blend;

import hms.ParameterValue;

public class LinearTaperBlendListener extends BlendListener {

    public void onTaperDurationChanged(ParameterValue value) {
    }

}
