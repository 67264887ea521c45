/*
 * Produces tooltip text for a basin component, with a release hook for held resources.
 */
package hms.map.tooltip;

import hms.model.basin.BasinComponent;

public interface TooltipProvider {
    
    public String getTooltip(BasinComponent component);

    public void release();
}
