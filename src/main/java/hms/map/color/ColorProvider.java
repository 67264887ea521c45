/*
 * Maps a basin component to a color, reports highlighting, and releases held resources.
 */
package hms.map.color;

import hms.model.basin.BasinComponent;

import java.awt.Color;

public interface ColorProvider {    
    public Color getColor(BasinComponent component);

    public void release();

    public boolean isHighlighted();
}
