/*
 * Keeps a gage panel's choice lists in step with a DssProject's time series gages. Each of the
 * three gage callbacks looks at the gage's type and asks the panel to reload the matching list.
 * Temperature gages refresh the air temperature list, and also the vapor list when the owner's
 * vapor method box shows dew point. Humidity gages refresh the vapor list only when that box shows
 * humidity, wind speed and air pressure gages refresh their own lists, and other types are
 * ignored.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DssProject;
import hms.model.data.GroundwaterStore;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * Refreshes the panel's gage choices when time series gages are added,
 * removed or renamed.
 */
class TimeSeriesListener extends GroundwaterStore
{
    /**
     * panel is the target of every refresh call and is set to null by detach; owner stays set and
     * is only read for its vapor method selection.
     */
    private MetGagesPanel panel;
    final MetGagesPanel owner;

    public TimeSeriesListener( MetGagesPanel owner, MetGagesPanel panel,
                               DssProject dssProject )
    {
        super( dssProject );
        this.owner = owner;
        this.panel = panel;
    }

    /**
     * Detaches this listener and releases the panel.
     */
    @Override
    public void detach()
    {
        // The superclass detach runs first and then the panel is dropped, so a callback that
        // arrives afterwards meets a null panel and ends in the catch.
        super.detach();
        panel = null;
    }

    /**
     * Note a new time series gage being added
     *
     * @param timeSeriesGage the time series gage being added
     */
    @Override
    public void gageAdded( TimeSeriesGage timeSeriesGage )
    {
        // The catch covers a null panel, a null gage or gage type, and a vapor method box with no
        // selection, since the selected item is cast and compared without a null check.
        try
        {
            if ( timeSeriesGage.getGageType().equals(
                    TimeSeriesGageType.TEMPERATURE_GAGE ) )
            {
                panel.refreshAirTempChoices();
                // A temperature gage change also reloads the vapor list, but only while the vapor
                // method box shows the dew point entry.
                if ( ((String)owner.vaporMethodBox.getSelectedItem()).equals( Messages.getString( "SubbasinAtmos_DewPoint" ) ) )
                    panel.refreshVaporChoices();
            }
            else if ( timeSeriesGage.getGageType().equals(
                    TimeSeriesGageType.HUMIDITY ) )
            {
                // Humidity gages reload the vapor list only in humidity mode; in dew point mode
                // this branch does nothing.
                if ( ((String)owner.vaporMethodBox.getSelectedItem()).equals( Messages.getString( "SubbasinAtmos_Humidity" ) ) )
                    panel.refreshVaporChoices();
            }
            else if ( timeSeriesGage.getGageType().equals(
                    TimeSeriesGageType.WINDSPEED ) )
                panel.refreshWindspeedChoices();
            else if ( timeSeriesGage.getGageType().equals(
                    TimeSeriesGageType.AIR_PRESSURE ) )
                panel.refreshPressureChoices();
        }
        catch ( NullPointerException x )
        {
            // panel released or nothing selected
        }
    }

    /**
     * Note a time series gage removed
     *
     * @param timeSeriesGage the time series gage removed
     */
    @Override
    public void gageRemoved( TimeSeriesGage timeSeriesGage )
    {
        // Same type dispatch and null handling as gageAdded.
        try
        {
            if ( timeSeriesGage.getGageType().equals(
                    TimeSeriesGageType.TEMPERATURE_GAGE ) )
            {
                panel.refreshAirTempChoices();
                if ( ((String)owner.vaporMethodBox.getSelectedItem()).equals( Messages.getString( "SubbasinAtmos_DewPoint" ) ) )
                    panel.refreshVaporChoices();
            }
            else if ( timeSeriesGage.getGageType().equals(
                    TimeSeriesGageType.HUMIDITY ) )
            {
                if ( ((String)owner.vaporMethodBox.getSelectedItem()).equals( Messages.getString( "SubbasinAtmos_Humidity" ) ) )
                    panel.refreshVaporChoices();
            }
            else if ( timeSeriesGage.getGageType().equals(
                    TimeSeriesGageType.WINDSPEED ) )
                panel.refreshWindspeedChoices();
            else if ( timeSeriesGage.getGageType().equals(
                    TimeSeriesGageType.AIR_PRESSURE ) )
                panel.refreshPressureChoices();
        }
        catch ( NullPointerException x )
        {
            // panel released or nothing selected
        }
    }

    /**
     * Note a time series gage being renamed
     *
     * @param oldName name pre-change
     * @param newGage new gage object
     */
    @Override
    public void gageRenamed( String oldName, TimeSeriesGage newGage )
    {
        // Dispatch uses the renamed gage's type; oldName is never read, and the matching list is
        // simply reloaded.
        try
        {
            if ( newGage.getGageType().equals(
                    TimeSeriesGageType.TEMPERATURE_GAGE ) )
            {
                panel.refreshAirTempChoices();
                if ( ((String)owner.vaporMethodBox.getSelectedItem()).equals( Messages.getString( "SubbasinAtmos_DewPoint" ) ) )
                    panel.refreshVaporChoices();
            }
            else if ( newGage.getGageType().equals(
                    TimeSeriesGageType.HUMIDITY ) )
            {
                if ( ((String)owner.vaporMethodBox.getSelectedItem()).equals( Messages.getString( "SubbasinAtmos_Humidity" ) ) )
                    panel.refreshVaporChoices();
            }
            else if ( newGage.getGageType().equals(
                    TimeSeriesGageType.WINDSPEED ) )
                panel.refreshWindspeedChoices();
            else if ( newGage.getGageType().equals(
                    TimeSeriesGageType.AIR_PRESSURE ) )
                panel.refreshPressureChoices();
        }
        catch ( NullPointerException x )
        {
            // panel released or nothing selected
        }
    }
}
