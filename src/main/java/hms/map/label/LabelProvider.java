/*
 * Turns a basin component into a map label, with a release hook.
 */
package hms.map.label;

import hms.model.basin.BasinComponent;

public interface LabelProvider {    
    public String getLabel(BasinComponent object);

    public void release();
}
