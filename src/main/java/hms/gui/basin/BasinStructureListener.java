package hms.gui.basin;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

/**
 * Listener to handle basin panel events. 
 *
 **/
class BasinStructureListener extends BasinListener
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
     * @param basinModel  basin model to register with
     */
    public BasinStructureListener(ElementEditorPanel panel, 
        ElementEditorPanel owner, BasinModel basinModel)
    {
        // The superclass constructor takes the basin model; panel and owner are set after it
        // returns.
        super(basinModel);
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
    public void onNameChanged(String newName)
    {
        try {
            // Callbacks after dispose find owner null; the caught NullPointerException makes them
            // do nothing.
            owner.setBasinNameText(newName);
        }
        catch(NullPointerException npe) {
            // ignore if disposed
        }
        
    }

    @Override
    public void onElementRemoved(BasinComponent component)
    {
        try {
            // Adding, removing and renaming elements all lead to one deferred rebuild of the
            // element lists.
            owner.refreshDescriptionLater();
        }
        catch(NullPointerException npe) {
            // ignore if disposed
        }
    }

    @Override
    public void onElementCreated(BasinComponent component)
    {
        try {
            owner.refreshDescriptionLater();
        }
        catch(NullPointerException npe) {
            // ignore if disposed
        }
    }
    
    @Override
    public void onElementRenamed(BasinComponent component)
    {
        try {
            owner.refreshDescriptionLater();
        }
        catch(NullPointerException npe) {
            // ignore if disposed
        }
    }
}
