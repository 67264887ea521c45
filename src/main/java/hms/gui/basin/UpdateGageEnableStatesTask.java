/*
 * Sets the required flags and the enabled states of the owner's air temperature, wind speed,
 * atmospheric pressure and vapor gage controls from a set of active gage types. In the enabling
 * branch, a type found in activeGages marks its toggle required and may enable its gage box and
 * chooser, while an absent type clears the flag and disables both. In the other branch, the gage
 * boxes, the choosers and the vapor method box are simply disabled. Each control group sits in its
 * own try block, so a NullPointerException in one group does not stop the rest.
 */
package hms.gui.basin;

import hms.model.met.MetGageType;

import java.util.Set;

/**
 * Task to update the enabled state of the gage selection controls.
 */
class UpdateGageEnableStatesTask implements Runnable
{
    final MetGagesPanel owner;
    /**
     * True selects the enabling branch; false disables every gage control.
     */
    private final boolean invalidFunction;
    /**
     * A raw set of MetGageType values, only tested with contains and never changed here. A null
     * set makes the first contains call in each block throw, and the catch absorbs it, so the
     * enabling branch then changes nothing.
     */
    private final Set activeGages;

    UpdateGageEnableStatesTask( MetGagesPanel owner, boolean invalidFunction, Set activeGages )
    {
        this.owner = owner;
        this.invalidFunction = invalidFunction;
        this.activeGages = activeGages;
    }

    @Override
    public void run()
    {
        if ( invalidFunction )
        {
            // set enabled
            try
            {
                // The required flag follows membership in activeGages alone, even when the box has
                // too few entries to be enabled.
                if ( activeGages.contains( MetGageType.AIR_TEMPERATURE ) )
                {
                    owner.airTempToggle.setRequired(  true );
                    // More than one entry is needed: with a model of size 1 the box and the
                    // chooser stay disabled, and with size 2 or more both are enabled.
                    if ( owner.airTempGageBox.getModel().getSize() > 1 )
                    {
                        owner.airTempGageBox.setEnabled(  true );
                        owner.airTempChooser.setEnabled(  true );
                    }
                    else
                    {
                        owner.airTempGageBox.setEnabled(  false );
                        owner.airTempChooser.setEnabled(  false );
                    }
                }
                else
                {
                    owner.airTempToggle.setRequired(  false );
                    owner.airTempGageBox.setEnabled(  false );
                    owner.airTempChooser.setEnabled(  false );
                }
            }
            catch ( NullPointerException x )
            {
                // Component not available.
            }

            // Wind speed follows the same pattern as air temperature, in its own try block, so a
            // failure here does not stop the pressure and vapor groups.
            try
            {
                if ( activeGages.contains( MetGageType.WIND_SPEED ) )
                {
                    owner.windToggle.setRequired(  true );
                    if ( owner.windGageBox.getModel().getSize() > 1 )
                    {
                        owner.windGageBox.setEnabled(  true );
                        owner.windChooser.setEnabled(  true );
                    }
                    else
                    {
                        owner.windGageBox.setEnabled(  false );
                        owner.windChooser.setEnabled(  false );
                    }
                }
                else
                {
                    owner.windToggle.setRequired(  false );
                    owner.windGageBox.setEnabled(  false );
                    owner.windChooser.setEnabled(  false );
                }
            }
            catch ( NullPointerException x )
            {
                // Component not available.
            }

            try
            {
                if ( activeGages.contains( MetGageType.ATMOSPHERIC_PRESSURE ) )
                {
                    owner.pressureToggle.setRequired(  true );
                    if ( owner.pressureGageBox.getModel().getSize() > 1 )
                    {
                        owner.pressureGageBox.setEnabled(  true );
                        owner.pressureChooser.setEnabled(  true );
                    }
                    else
                    {
                        owner.pressureGageBox.setEnabled(  false );
                        owner.pressureChooser.setEnabled(  false );
                    }
                }
                else
                {
                    owner.pressureToggle.setRequired(  false );
                    owner.pressureGageBox.setEnabled(  false );
                    owner.pressureChooser.setEnabled(  false );
                }
            }
            catch ( NullPointerException x )
            {
                // Component not available.
            }

            try
            {
                // The vapor method box has no required flag and no entry-count check; it is
                // enabled whenever either humidity or dew point temperature is active.
                if ( activeGages.contains( MetGageType.HUMIDITY )
                        || activeGages.contains(
                        MetGageType.DEW_POINT_TEMPERATURE ) )
                    owner.vaporMethodBox.setEnabled(  true );
                else
                    owner.vaporMethodBox.setEnabled(  false );
            }
            catch ( NullPointerException x )
            {
                // Component not available.
            }

            try
            {
                // One dew point row serves both vapor types. For example, a set holding only
                // HUMIDITY, with a box of three entries, makes the toggle required and enables
                // dewPointGageBox and dewPointChooser.
                if ( activeGages.contains( MetGageType.HUMIDITY )
                        || activeGages.contains(
                        MetGageType.DEW_POINT_TEMPERATURE ) )
                {
                    owner.dewPointToggle.setRequired(  true );
                    if ( owner.dewPointGageBox.getModel().getSize() > 1 )
                    {
                        owner.dewPointGageBox.setEnabled(  true );
                        owner.dewPointChooser.setEnabled(  true );
                    }
                    else
                    {
                        owner.dewPointGageBox.setEnabled(  false );
                        owner.dewPointChooser.setEnabled(  false );
                    }
                }
                else
                {
                    owner.dewPointToggle.setRequired(  false );
                    owner.dewPointGageBox.setEnabled(  false );
                    owner.dewPointChooser.setEnabled(  false );
                }
            }
            catch ( NullPointerException x )
            {
                // Component not available.
            }
        }
        else
        {
            // set disabled
            try
            {
                // Disabling leaves every toggle's required flag as it was last set, and it reads
                // neither activeGages nor the model sizes.
                owner.airTempGageBox.setEnabled(  false );
                owner.airTempChooser.setEnabled(  false );
            }
            catch ( NullPointerException x )
            {
                // Component not available.
            }
            try
            {
                owner.windGageBox.setEnabled(  false );
                owner.windChooser.setEnabled(  false );
            }
            catch ( NullPointerException x )
            {
                // Component not available.
            }
            try
            {
                owner.pressureGageBox.setEnabled(  false );
                owner.pressureChooser.setEnabled(  false );
            }
            catch ( NullPointerException x )
            {
                // Component not available.
            }
            try
            {
                // vaporMethodBox is disabled here too, unlike in the enabling branch, where its
                // state depends on the vapor gage types.
                owner.vaporMethodBox.setEnabled(  false );
            }
            catch ( NullPointerException x )
            {
                // Component not available.
            }
            try
            {
                owner.dewPointGageBox.setEnabled(  false );
                owner.dewPointChooser.setEnabled(  false );
            }
            catch ( NullPointerException x )
            {
                // Component not available.
            }
        }
    }
}
