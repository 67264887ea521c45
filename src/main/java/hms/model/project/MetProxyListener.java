package hms.model.project;

import hec.heclib.util.HecTime;

import hms.model.met.MetComponent;
import hms.model.met.MetProxy;

/**
 * Links an AbstractSnapshot to a met proxy and notifies the owner
 * when the met time changes.
 */
public class MetProxyListener extends MetComponent
{

    private AbstractSnapshot owner;
    final AbstractSnapshot snapshot; 
    
    public MetProxyListener(AbstractSnapshot snapshot, MetProxy metProxy, AbstractSnapshot owner)
    {
        super(metProxy);
        this.snapshot = snapshot;
        this.owner = owner;
    }

    
    @Override
    public void unregister()
    {
        super.unregister();
        // After unregistering, updateTime quietly does nothing because owner is null.
        owner = null;
    }
    
    
    /**
    *  Notifies the owner that the met time changed.
    */
    @Override
    public void updateTime(HecTime now)
    {
        try
        {
            // A met time change is forwarded as onComputed, the same as a basin change.
            owner.notifyComputed();
        }
        catch(NullPointerException e)
        {
        }
    }
}
