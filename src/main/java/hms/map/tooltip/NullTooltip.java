/*
 * Tooltip provider whose tooltip is always null and whose release does nothing.
 */
package hms.map.tooltip;

import hms.model.basin.BasinComponent;

public class NullTooltip implements TooltipProvider {
    @Override
    public String getTooltip(BasinComponent component) {
        return null;
    }
    
    @Override
    public void release() {
    }
}
