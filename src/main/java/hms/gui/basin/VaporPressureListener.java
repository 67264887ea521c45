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
    public void detach()
    {
        super.detach();
        panel = null;
    }

    @Override
    public void precipitationMethodChanged()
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
    public void temperatureMethodChanged()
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
    public void evapotranspirationMethodChanged()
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
    public void snowmeltMethodChanged()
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
    public void shortwaveMethodChanged()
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
    public void longwaveMethodChanged()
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
    public void windspeedMethodChanged()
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
    public void pressureMethodChanged()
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
    public void airTemperatureGageChanged( String gageName )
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
    public void pressureGageChanged( String gageName )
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
    public void windspeedGageChanged( String gageName )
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
    public void vaporPressureTypeChanged( VaporPressureCalculationType type )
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
    public void dewPointGageChanged( String gageName )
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
    public void humidityGageChanged( String gageName )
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
