/*
 * Uses the component's name as a plain tooltip without HTML wrapping; a null component returns
 * null.
 */
package hms.map.tooltip;

import hms.model.basin.BasinComponent;

public class NameTooltip implements TooltipProvider {
    @Override
    public String getTooltip(BasinComponent component) {
        String tooltip = null;

        if (component != null) {
            tooltip = component.getName();
        }

        return tooltip;
    }

    /**
     * Release any object resources.
     */
    @Override
    public void release() {
    }
}
