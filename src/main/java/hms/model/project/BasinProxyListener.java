/*
 * Forwards basin time changes to an AbstractSnapshot: AbstractSnapshot.attachBasin builds it with
 * the basin proxy, and each onTimeChanged becomes owner.notifyComputed, which tells the snapshot's
 * observers.
 */
package hms.model.project;

import hec.heclib.util.HecTime;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

/**
 * Links an AbstractSnapshot to a basin proxy and notifies the owner
 * when the basin time changes.
 */
public class BasinProxyListener extends BasinWatcher
{
    
    
    private AbstractSnapshot owner;
    final AbstractSnapshot snapshot;
    
    
    public BasinProxyListener(AbstractSnapshot s, Basin2 basinProxy, AbstractSnapshot owner)
    {
        super(basinProxy);
        snapshot = s;
        this.owner = owner;
    }
    
    
    @Override
    public void detach()
    {
        super.detach();
        
        // Once owner is null, later onTimeChanged calls throw into the empty catch, so a detached
        // snapshot hears nothing.
        owner = null;
    }
    

    
    @Override
    public void onTimeChanged(HecTime now)
    {
        try
        {
            owner.notifyComputed();
        }
        catch(NullPointerException e)
        {   
        }
    }
    
}
