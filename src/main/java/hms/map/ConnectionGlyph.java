/*
 * Listens to basin model events and passes them on to a map glyph. Removals and creations drop or
 * add that element's glyph, while pair changes and renames redraw the whole map.
 */
package hms.map;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class ConnectionGlyph extends BasinListener
{
    BasinMapGlyph glyph;
    final BasinMapGlyph owner;

    public ConnectionGlyph(BasinMapGlyph basinMapGlyph, BasinModel model, BasinMapGlyph glyph)
    {
        super(model);
        this.owner = basinMapGlyph;
        this.glyph = glyph;

    }

    @Override
    public void detach()
    {
        // After the superclass detach, the glyph reference is cleared so this listener no longer
        // holds the map glyph.
        super.detach();
        glyph = null;
    }

    @Override
    public void onSourceRemoved(BasinComponent component)
    {
        glyph.removeElementGlyph(component);
    }

    @Override
    public void onElementCreated(BasinComponent component)
    {
        glyph.addElementGlyph(component);
    }

    @Override
    public void onPairChanged(String name1, String name2)
    {
        glyph.redrawMap();
    }

    @Override
    public void onElementRenamed(BasinComponent component)
    {
        glyph.redrawMap();
    }
}
