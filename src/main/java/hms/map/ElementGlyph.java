/*
 * Ties one basin component to a BasinMapGlyph. Precipitation, evaporation and position changes on
 * that component all trigger a full map redraw rather than an update of just this element.
 */
package hms.map;

import hms.model.CanvasPosition;
import hms.model.basin.AbstractBasinElement;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.ComponentConnection;

class ElementGlyph extends AbstractBasinElement
{
    protected BasinMapGlyph glyph;
    final BasinMapGlyph owner;

    public ElementGlyph(BasinMapGlyph basinMapGlyph, BasinComponent component, BasinMapGlyph glyph)
    {
        // The component is handed to the superclass, and this class keeps only the glyph
        // references.
        super(component);
        this.owner = basinMapGlyph;
        this.glyph = glyph;
    }

    @Override
    public void setPrecipitation(BasinElement p)
    {
        glyph.redrawMap();
    }

    @Override
    public void setEvaporation(ComponentConnection connection)
    {
        glyph.redrawMap();
    }

    @Override
    public void onPositionChanged(CanvasPosition position)
    {
        glyph.redrawMap();
    }
}
