/*
 * Shows a component's description as a wrapped HTML tooltip; a null component, a null description
 * or an empty description returns null.
 */
package hms.map.tooltip;

import hms.model.basin.BasinComponent;

public class DescriptionTooltip implements TooltipProvider {
    @Override
    public String getTooltip(BasinComponent component) {
        String description = null;
        
        if (component != null) {
            description = component.getDescription();
            
            if (null != description && description.length() < 1) {
                description = null;
            } else if (null != description) {
                // Wrapping keeps at most four lines of about 40 characters and ends with an
                // ellipsis when text is cut.
                description = TextWrapper.wrapText(description);
            }
        }
        
        return description;
    }
    
    @Override
    public void release() {
    }
}
