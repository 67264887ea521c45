package hms.gui.basin;

import hms.model.basin.AbstractBasinElement;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;

/**
 * Forwards changes of a basin element to its panel.
 */
class BasinElementListener extends AbstractBasinElement
{
    /** the panel this listener is modifying */
    private ElementEditorPanel owner;
    /**
     * Stored but never read here; calls go to owner.
     */
    final ElementEditorPanel panel;

    /**
     * Creates and registers the listener.
     * 
     * @param panel   panel which will register
     * @param owner   panel to be notified
     * @param element linked element
     */
    public BasinElementListener(ElementEditorPanel panel, 
        ElementEditorPanel owner, BasinComponent element)
    {
        super(element);
        
        this.panel = panel;
        
        this.owner = owner;
    }

    /**
     * Removes the object from model callbacks.
     */
    @Override
    public void detach()
    {
        // Unregisters from the model first, then clears owner so any late callback meets null.
        super.detach();
        
        owner = null;
    }
    
    @Override
    public void onStringPairChanged(String oldName, String newName)
    {
        try {
            // After dispose owner is null; the NullPointerException from a late callback is caught
            // and dropped.
            owner.setElementNameText(newName);
        }
        catch(NullPointerException npe) {
            // ignore if disposed
        }
    }
    

    @Override
    public void onStringChanged(String newDescription)
    {
        try {
            owner.setDescriptionText(newDescription);
        }
        catch(NullPointerException npe) {
            // ignore if disposed
        }
    }
    
    /**
     * Refreshes the downstream selection when the element changes.
     */
    @Override
    public void onDownstreamChanged(BasinElement element)
    {
        try {
            // The false argument is passed through unchanged.
            owner.selectDownstreamElement(false);
        }
        catch(NullPointerException idoe) {
            // ignore exceptions on shutdown
        }
    }

}
