/*
 * Base view of a BasinMapData. The constructor registers it with the owner and detach unregisters
 * it and clears the reference, while every setter is an empty hook for subclasses.
 */
package hms.model.basin;

public class MapBasinView
{

    protected BasinMapData m_owner;

    public MapBasinView(BasinMapData owner)
    {

        m_owner = owner;
        m_owner.addListener(this);
    }

    /**
     * A second call finds a null owner, and the caught NullPointerException turns it into a no-op.
     */
    public void detach()
    {

        try
        {
            m_owner.removeListener(this);
            m_owner = null;
        }
        catch(NullPointerException _ex) { }
    }

    public void setSelectable(boolean newSelectable) { }

    public void setIndex(int newIndex) { }

    public void setHighlighted(boolean newHighlighted) { }

    public void refresh() { }

    public void setDraggable(boolean newDraggable) { }

    public void setVisibleFlag(boolean newVisible) { }

    public void setEditable(boolean newEditable) { }

    public void setLocked(boolean newLocked) { }

    public void setZOrder(int newZOrder) { }

    public void setStyle(int newStyle) { }

    public void setExtent(hec.map.WorldRect newExtent) { }

    public void setViewExtent(hec.map.WorldRect newViewExtent) { }

    public void setItems(java.util.List newItems) { }

    public void setMapObjectVisible(hec.map.MapObject object, boolean newVisible) { }

    public void setMapObjectIndex(hec.map.MapObject object, int newIndex) { }

    public void moveMapObject(hec.map.MapObject object, int newIndex) { }
}
