package hms.gui.global;

import hms.model.basin.BasinElement2;
import hms.model.basin.transform.SnyderMethodType;
import hms.model.basin.transform.SnyderTransformListener;
import hms.model.basin.transform.TransformSource;

/**
 * Passes Snyder method changes from an element's transform source on to a SnyderMethodEditor.
 */
public class SnyderTransformAdapter extends SnyderTransformListener
{
    final SnyderMethodEditor outer;
    private SnyderMethodEditor panel;
    
    public SnyderTransformAdapter(final SnyderMethodEditor outer, SnyderMethodEditor panel,
        BasinElement2 comp)
    {
        // comp.getTransform() must return a TransformSource, or the cast fails before the listener is set
        // up.
        super(((TransformSource)comp.getTransform()));
        this.outer = outer;
        this.panel = panel;
    }
	
	// Detaches the listener and drops the panel
    @Override
    public void detach()
	{
        super.detach();
        // Once the panel is cleared, later events are dropped by the catch in onMethodChanged.
        panel = null;
    }
    
    /**
     *  Return the BasinElement2 associated with this listener.
     *
     *@return    The basin value.
     */
    public BasinElement2 getBasin()
	{
        return owner.getBasin();
    }
    
    /**
     *  Passes a method change on to the panel.
     *
     *@param  type       The new MethodType value.
     */
    @Override
    public void onMethodChanged(SnyderMethodType type)
	{
        // An event arriving after detach hits the cleared panel, and the resulting
        // NullPointerException is swallowed, so nothing happens.
        try
		{
            panel.scheduleRefresh(getBasin(), type);
        }
        catch(NullPointerException e) { }
    }
}
