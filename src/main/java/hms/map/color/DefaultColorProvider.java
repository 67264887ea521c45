/*
 * Fallback color provider: every component is green, nothing is highlighted, and release has
 * nothing to free.
 */
package hms.map.color;

import hms.model.basin.BasinComponent;

import java.awt.Color;

public class DefaultColorProvider implements ColorProvider {

    @Override
    public boolean isHighlighted() {
        return false;
    }
    
    @Override
    public void release() {
    }

    @Override
    public Color getColor(BasinComponent component) {
        // The component argument is never read, so a null component also gets green.
        return Color.GREEN;
    }
}
