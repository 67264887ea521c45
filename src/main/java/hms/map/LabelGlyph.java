/*
 * Subscribes to data events and mirrors element selection changes onto a BasinMapGlyph, passing
 * the changed components as a list.
 */
package hms.map;

import hms.model.basin.BasinComponent;
import hms.model.data.DataSubscriber;

import java.util.Arrays;

class LabelGlyph extends DataSubscriber
{
    protected BasinMapGlyph glyph;
    final BasinMapGlyph owner;

    public LabelGlyph(BasinMapGlyph basinMapGlyph, BasinMapGlyph glyph)
    {
        this.owner = basinMapGlyph;
        this.glyph = glyph;
    }

    @Override
    public void unregister()
    {
        super.unregister();
        glyph = null;
    }

    @Override
    public void onElementsChanged(BasinComponent[] components, Class eventClass)
    {
        try
        {
            // Events whose class argument is BasinMapGlyph itself are ignored, so selections
            // reported by the map glyph are not pushed back into it.
            if (eventClass.getName().compareTo(BasinMapGlyph.class.getName()) != 0)
                glyph.setSelectedElements(Arrays.asList(components));
        }
        catch (NullPointerException e) {}
    }
}
