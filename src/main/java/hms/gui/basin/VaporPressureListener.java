package hms.gui.basin;

import hms.model.met.MetObserver;
import hms.model.met.Subbasin;
import hms.model.met.VaporPressureCalculationType;

/**
 * Listener for changes to the subbasin.
 */
class VaporPressureListener extends MetObserver
{
    /**
     * This field is set to null by detach; the catch blocks below turn calls that come after
     * detach into no-ops.
     */
    private MetGagesPanel panel;
    final MetGagesPanel owner;

    public VaporPressureListener( MetGagesPanel owner, MetGagesPanel panel,
                                  Subbasin subbasin )
    {
        super( subbasin );
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * Detaches this listener and releases the panel.
     */
    @Override
    public void unregister()
    {
        super.unregister();
        panel = null;
    }

    @Override
    public void onAttach()
    {
        // Any method change can alter which gages are active, so the enabled states are
        // recomputed.
        try
        {
            panel.updateGageEnabled( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    @Override
    public void onDetach()
    {
        try
        {
            panel.updateGageEnabled( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    @Override
    public void onBegin()
    {
        try
        {
            panel.updateGageEnabled( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    @Override
    public void onPause()
    {
        try
        {
            panel.updateGageEnabled( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    @Override
    public void onLoad()
    {
        try
        {
            panel.updateGageEnabled( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    @Override
    public void onClose()
    {
        try
        {
            panel.updateGageEnabled( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    @Override
    public void onEnd()
    {
        try
        {
            panel.updateGageEnabled( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    @Override
    public void onResume()
    {
        try
        {
            panel.updateGageEnabled( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    /**
     * Notes the name of an air temperature gage changing.
     */
    @Override
    public void onNameSet( String gageName )
    {
        // The gageName argument is ignored; the panel re-reads the gage from the subbasin.
        try
        {
            panel.syncAirTempGage( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    /**
     * Notes the name of an air pressure gage changing.
     */
    @Override
    public void onDescriptionSet( String gageName )
    {
        try
        {
            panel.syncPressureGage( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    /**
     * Notes the name of an wind speed gage changing.
     */
    @Override
    public void onTypeSet( String gageName )
    {
        try
        {
            panel.syncWindspeedGage( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    /**
     * Notes the vapor pressure calculation method changing.
     */
    @Override
    public void onVaporPressureSet( VaporPressureCalculationType type )
    {
        try
        {
            // The order matters: the method is loaded first so that the choices reload for the new
            // type, and then the enabled states follow.
            panel.loadVaporMethod( false );
            panel.refreshVaporChoices();
            panel.updateGageEnabled( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    /**
     * Notes the dew point gage changing.
     */
    @Override
    public void onUnitSet( String gageName )
    {
        try
        {
            panel.syncDewPointGage( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }

    /**
     * Notes the humidity gage changing.
     */
    @Override
    public void onSourceSet( String gageName )
    {
        // Humidity and dew point share the one dew point box, so both sync it.
        try
        {
            panel.syncDewPointGage( false );
        }
        catch ( NullPointerException x )
        {
            // Panel already released.
        }
    }
}
