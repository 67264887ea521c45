/*
 * Adapts the MapBasinView callbacks to display switches on a BasinMapGlyph. Selectable toggles
 * icons, index sets name display, highlighted toggles map objects and the visible flag toggles
 * flow direction.
 */
package hms.map;

import hms.model.basin.BasinMapData;
import hms.model.basin.MapBasinView;

class DiversionGlyph extends MapBasinView
{
    protected BasinMapGlyph glyph;

    final BasinMapGlyph owner;

    public DiversionGlyph(BasinMapGlyph basinMapGlyph, BasinMapData data, BasinMapGlyph glyph)
    {
        super(data);
        this.owner = basinMapGlyph;
        this.glyph = glyph;
    }

    @Override
    public void detach()
    {
        // Drops the glyph reference after the superclass detach.
        super.detach();
        glyph = null;
    }

    @Override
    public void setSelectable(boolean selectable)
    {
        glyph.setShowIcons(selectable);
    }

    @Override
    public void setIndex(int index)
    {
        glyph.setShowNames(index);
    }

    @Override
    public void setHighlighted(boolean highlighted)
    {
        glyph.setShowMapObjects(highlighted);
    }

    @Override
    public void setVisibleFlag(boolean state)
    {
        glyph.setShowFlowDirection(state);
    }
}
