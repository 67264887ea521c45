/*
 * Shows a meteorological station's name and six energy-budget snowmelt parameters in a grid of
 * labels and fields, writes edited field text back into the parameter object, and refreshes the
 * fields when that object changes. The constructor creates a MetStringForwarder for name changes
 * and a SnowListener on the parameter set, then builds the layout. release undoes both, drops the
 * model references and marks the panel closed. commitChanges removes the SnowListener for the
 * duration of its six writes and registers a new one afterwards. Name changes and refreshes are
 * not applied directly but posted as Runnable tasks to the Swing event thread.
 */
package hms.gui.basin;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.model.met.Meteorology;
import hms.model.met.snow.EnergyBudgetSnow3;

/**
 * Panel that displays and edits the energy budget snowmelt parameters of a
 * meteorological station.
 */
public class EnergyBudgetPanel extends ElementPanel implements StringCallback
{
    /** station data */
    private Meteorology station;
    
    /** storage of snowParams */
    private EnergyBudgetSnow3 snowParams;
    
    /** station name */
    protected JLabel nameLabel;

    /**
     * Each of the six fields is created in buildLayout and is null until it runs; accept,
     * updateEnabledState and commitChanges all dereference them. Package-private access lets other
     * classes in this package reach them.
     */
    ValueField rainThreshField;
    ValueField snowThreshField;
    ValueField newSnowAlbedoField;
    ValueField soilDepthField;
    ValueField maxLiquidField;
    ValueField conductivityField;
    
    /** callback to update name field */
    private MetStringForwarder updater;
    
    /** listener for changes of the snowmelt parameters */    
    private SnowListener listener;
    
    /**
     * Constructor.
     * 
     * @param station met station that this panel will display
     */
    public EnergyBudgetPanel(Meteorology station)
    {
        // The station must be set first, because the forwarder and the snowmelt lookup below both
        // use it.
        this.station = station;
        
        // register string listener
        this.updater = new MetStringForwarder(this, this.station);
        
        // The cast requires the station's snowmelt method to be an EnergyBudgetSnow3; any other
        // type makes the constructor throw ClassCastException after the name forwarder has been
        // created but before the SnowListener exists.
        snowParams = (EnergyBudgetSnow3)this.station.getSnowmelt();
        
        // register with changes to snowParams data
        this.listener = new SnowListener(this, this, snowParams.getParameterSet());

        // Runs last because it reads station and snowParams, both of which must already be set.
        buildLayout();
    }
    
    /* (non-Javadoc)
     * @see hms.gui.basin.ElementPanel#accept(hms.ChangeFlags)
     */
    @Override
    public boolean accept(ChangeFlags flags)
    {
        // Reports true only when the flags include SNOWMELT and at least one of the six fields is
        // modified; flags without SNOWMELT, for example only RADIATION, give false even when
        // fields were edited.
        boolean modified = false;
        
        if (flags.contains(ChangeFlags.SNOWMELT)) {
            if (rainThreshField.isModified() ||
                snowThreshField.isModified() ||
                newSnowAlbedoField.isModified() ||
                soilDepthField.isModified() ||
                maxLiquidField.isModified() ||
                conductivityField.isModified()) 
            {
                modified = true;
            }
            else {
                modified = false;
            }
        }
        
        return modified;
    }
    
    /**
     * Undoes the constructor's registrations. Each listener field is nulled after release, so a
     * second call skips them. Afterwards station and snowParams are null, so buildLayout,
     * updateEnabledState, commitChanges and the update methods must not be called again.
     */
    @Override
    public void release()
    {
        // kill snow listener / for model change monitoring
        if (listener != null) {
            listener.dispose();
            listener = null;
        }

        // kill updater / for station name monitoring
        if (updater != null) {
            updater.detach();
            updater = null;
        }
        
        // drop model reference
        station = null;
        
        // drop component reference
        snowParams = null;
        
        // SetNameTask checks this flag, so name updates still queued on the event thread leave the
        // label alone once the panel is released.
        closed = true;
    }
    
    public void buildLayout()
    {
        // The bold font keeps the panel's current font name and size and changes only the style;
        // it is used for the station caption and the name.
        Font f = getFont();
        Font boldF = new Font(f.getName(), Font.BOLD, f.getSize());
        
        JLabel metLabel = new JLabel(Messages.getString("Met_Name_L"));
        metLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        metLabel.setToolTipText(Messages.getString("Met_Name_TT"));
        metLabel.setFont(boldF);
        // Holds the name as it is at build time; later renames arrive through accept(String).
        nameLabel = new JLabel(station.name());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(boldF);
        
        // invisible buttons fill the third column of each row

        JButton sep1 = new JButton();
        sep1.setVisible(false);
        
        // The label text is the localized caption followed by the parameter's units in
        // parentheses, so caption C and units U give "C (U)". The albedo and maximum liquid
        // fraction labels below get no units suffix.
        String key1 = Messages.getString("EnergyBudget_RainThresh_L") 
            .concat(" (" + snowParams.getRainThreshold().getUnits() + ")");
        FieldLabel rainThreshLabel = new FieldLabel(key1, true);
        rainThreshLabel.setToolTipText(Messages.getString("EnergyBudget_RainThresh_TT"));
        // A defined parameter shows its toString text. An undefined one shows an empty field, and
        // commitChanges passes that empty text back to the setter if it is left unedited.
        if (snowParams.getRainThreshold().isDefined())
            rainThreshField = new ValueField(snowParams.getRainThreshold().toString(), DataTypes.NUMBER.getFormat());
        else
            rainThreshField = new ValueField("", DataTypes.NUMBER.getFormat());
        
        
        JButton sep2 = new JButton();
        sep2.setVisible(false);
        
        String key2 = Messages.getString("EnergyBudget_SnowThresh_L") 
            .concat(" (" + snowParams.getSnowThreshold().getUnits() + ")");
        FieldLabel snowThreshLabel = new FieldLabel(key2, true);
        snowThreshLabel.setToolTipText(Messages.getString("EnergyBudget_SnowThresh_TT"));
        if (snowParams.getSnowThreshold().isDefined())
            snowThreshField = new ValueField(snowParams.getSnowThreshold().toString(), DataTypes.NUMBER.getFormat());
        else
            snowThreshField = new ValueField("", DataTypes.NUMBER.getFormat());

        
        JButton sep3 = new JButton();
        sep3.setVisible(false);
        
        FieldLabel newSnowAlbedoLabel = new FieldLabel(Messages.getString("EnergyBudget_NewSnowAlbedo_L"), true);
        newSnowAlbedoLabel.setToolTipText(Messages.getString("EnergyBudget_NewSnowAlbedo_TT"));

        if (snowParams.getNewSnowAlbedo().isDefined())
            newSnowAlbedoField = new ValueField(snowParams.getNewSnowAlbedo().toString(), DataTypes.NUMBER.getFormat());
        else
            newSnowAlbedoField = new ValueField("", DataTypes.NUMBER.getFormat());
        
        
        JButton sep4 = new JButton();
        sep4.setVisible(false);

        FieldLabel maxLiquidLabel = new FieldLabel(Messages.getString("EnergyBudget_MaxLiquidFraction_L"), true);
        maxLiquidLabel.setToolTipText(Messages.getString("EnergyBudget_MaxLiquidFraction_TT"));        

        if (snowParams.getMaxLiquidFraction().isDefined())
            maxLiquidField = new ValueField(snowParams.getMaxLiquidFraction().toString(), DataTypes.NUMBER.getFormat());
        else
            maxLiquidField = new ValueField("", DataTypes.NUMBER.getFormat());
        
        JButton sep5 = new JButton();
        sep5.setVisible(false);

        String key3 = Messages.getString("EnergyBudget_Conductivity_L") 
            .concat(" (" + snowParams.getConductivity().getUnits() + ")");
        FieldLabel conductivityLabel = new FieldLabel(key3, true);
        conductivityLabel.setToolTipText(Messages.getString("EnergyBudget_Conductivity_TT"));
        if (snowParams.getConductivity().isDefined())
            conductivityField = new ValueField(snowParams.getConductivity().toString(), DataTypes.NUMBER.getFormat());
        else
            conductivityField = new ValueField("", DataTypes.NUMBER.getFormat());
        
        
        JButton sep6 = new JButton();
        sep6.setVisible(false);
        
        String key4 = Messages.getString("EnergyBudget_SoilDepth_L") 
            .concat(" (" + snowParams.getSoilDepth().getUnits() + ")");
        FieldLabel soilDepthLabel = new FieldLabel(key4, true);
        soilDepthLabel.setToolTipText(Messages.getString("EnergyBudget_SoilDepth_TT"));
        if (snowParams.getSoilDepth().isDefined())
            soilDepthField = new ValueField(snowParams.getSoilDepth().toString(), DataTypes.NUMBER.getFormat());
        else
            soilDepthField = new ValueField("", DataTypes.NUMBER.getFormat());
        
        JButton cap7 = new JButton();
        cap7.setVisible(false);
        
                
        // Seven rows by three columns: the name row plus one row for each parameter. This matches
        // the row indices 0 to 6 and column indices 0 to 2 used by the calls below.
        TableLayout lay = new TableLayout(7, 3, 
            TableLayout.DEFAULT, 
            TableLayout.FILL, 3, 0); 
        
        // relative column sizes
        lay.setColumnWidth(0, 0.75);
        lay.setColumnWidth(1, 0.5);
        lay.setColumnWidth(2, 1.0);
        
        lay.setColumnAlignment(0, TableLayout.LEFT);
        lay.setColumnAlignment(1, TableLayout.RIGHT);
        lay.setColumnAlignment(2, TableLayout.DEFAULT);

        // Each row from 0 to 6 has its own FILL entry and its own setCellAlignment entry below, so
        // adding a row needs a line in both lists.
        lay.setRowFill(0, TableLayout.FILL);
        lay.setRowFill(1, TableLayout.FILL);
        lay.setRowFill(2, TableLayout.FILL);
        lay.setRowFill(3, TableLayout.FILL);
        lay.setRowFill(4, TableLayout.FILL);
        lay.setRowFill(5, TableLayout.FILL);
        lay.setRowFill(6, TableLayout.FILL);
        
        lay.setMargins(12, 4, 4, 4);

        lay.setHorizontalGap(2);
        lay.setVerticalGap(4);
        
        // Column 0 of each row is centered with one call per row. Cell (0,0), which holds the
        // station caption, also gets explicit vertical and horizontal centering.
        lay.setCellAlignment(0, 0, TableLayout.CENTER);
        lay.setCellAlignment(1, 0, TableLayout.CENTER);
        lay.setCellAlignment(2, 0, TableLayout.CENTER);
        lay.setCellAlignment(3, 0, TableLayout.CENTER);
        lay.setCellAlignment(4, 0, TableLayout.CENTER);
        lay.setCellAlignment(5, 0, TableLayout.CENTER);
        lay.setCellAlignment(6, 0, TableLayout.CENTER);
        
        lay.setCellVerticalAlignment(0, 0, TableLayout.CENTER);
        
        lay.setCellHorizontalAlignment(0, 0, TableLayout.CENTER);
        
        // Only column 1 gets a nonzero weight; columns 0 and 2 get none.
        lay.setColumnWeight(0, 0.);
        lay.setColumnWeight(1, 1.);
        lay.setColumnWeight(2, 0.);
        
        setLayout(lay);

        // The 21 adds match the 7-by-3 grid. With the hidden buttons as each row's third cell, the
        // first row is the caption, the name and sep1. Each later row is a label, its field and
        // the next button, for rain threshold, snow threshold, albedo, maximum liquid fraction,
        // conductivity and soil depth, and cap7 closes the last row. Inserting or removing one
        // component shifts every later cell.
        add(metLabel);
        add(nameLabel);

        add(sep1);
        add(rainThreshLabel);
        add(rainThreshField);

        add(sep2);
        add(snowThreshLabel);
        add(snowThreshField);
        
        add(sep3);
        add(newSnowAlbedoLabel);
        add(newSnowAlbedoField);

        add(sep4);
        add(maxLiquidLabel);
        add(maxLiquidField);

        add(sep5);
        add(conductivityLabel);
        add(conductivityField);

        add(sep6);
        add(soilDepthLabel);
        add(soilDepthField);

        add(cap7);

        // Must come after all six fields exist, since it dereferences each of them.
        updateEnabledState();
    }
    
    /**
     * Enables all six fields when the station permits saving and disables all six otherwise. It
     * reads station, so it only works before release.
     */
    public void updateEnabledState()
    {
        if (station.savePermitted()) {
            rainThreshField.setEnabled(true);
            snowThreshField.setEnabled(true);
            newSnowAlbedoField.setEnabled(true);
            soilDepthField.setEnabled(true);
            maxLiquidField.setEnabled(true);
            conductivityField.setEnabled(true);
        }
        else {
            rainThreshField.setEnabled(false);
            snowThreshField.setEnabled(false);
            newSnowAlbedoField.setEnabled(false);
            soilDepthField.setEnabled(false);
            maxLiquidField.setEnabled(false);
            conductivityField.setEnabled(false);
        }        
    }
    
    /**
     * Writes the field values to the snowmelt parameters.
     * 
     * @return true if all values were accepted
     */
    @Override
    public boolean commitChanges()
    {
        // prevent model changes while processing
        if (listener != null) {
            // Disposing the listener before the writes keeps this panel from being notified of its
            // own changes while the setters run. The field stays null until a new listener is
            // created at the end.
            listener.dispose();
            listener = null;
        }

        boolean result = true;
        
        // set up children component errors/value objects
        int maxLiquidErr = snowParams.setMaxLiquidFraction(maxLiquidField.getText());
        
        // Each setter runs even if an earlier one failed, so the other fields are still written. A
        // setter's return value is 0 on success and nonzero otherwise, as the check below reads
        // it.
        int conductivityErr = snowParams.setConductivity(conductivityField.getText());
        
        int snowThreshErr = snowParams.setSnowThreshold(snowThreshField.getText());
        
        int rainThreshErr = snowParams.setRainThreshold(rainThreshField.getText());
        
        int soilDepthErr = snowParams.setSoilDepth(soilDepthField.getText());
        
        // HANDLE NEW SNOW ALBEDO
        
        int newSnowAlbedoErr = snowParams.setNewSnowAlbedo(newSnowAlbedoField.getText());
        
        // evaluate return conditions
        if (maxLiquidErr != 0 || 
            conductivityErr != 0 ||
            snowThreshErr != 0 ||
            rainThreshErr != 0 ||
            soilDepthErr != 0 ||
            newSnowAlbedoErr != 0) 
        {
            // Any nonzero code makes the result false. For example, rain threshold text that its
            // setter rejects gives false, while the other five values have still been passed to
            // their setters.
            result = false;
        }

        // re-register for model updates
        listener = new SnowListener(this, this, snowParams.getParameterSet());

        // The result covers all six writes together, so the caller cannot tell from it which field
        // failed. The listener above is registered again whether or not the writes succeeded.
        return result;
    }

    /**
     * Updates the station name on the event dispatch thread.
     */
    @Override
    public void accept(String newName)
    {
        // The label does not change here but later on the event thread, and not at all if release
        // has run by then.
        Runnable work = new SetNameTask(this, newName);

        SwingUtilities.invokeLater(work);
    }
    
    /**
     * Handler for Runnable notification to update params.
     */
    @Override
    public void refresh()
    {
        // Each call reads its current model value on the calling thread and posts its own task;
        // invokeLater runs the six tasks in this order.
        updateRainThreshold();
        updateSnowThreshold();
        updateConductivity();
        updateNewSnowAlbedo();
        updateMaxLiquidFraction();
        updateSoilDepth();
    }
    
    /**
     * Rain Threshold
     */
    final void updateRainThreshold()
    {
        // Starts empty so that an undefined parameter clears the field instead of leaving old text
        // in it.
        String val = "";
        
        if (snowParams.getRainThreshold().isDefined())
            val = snowParams.getRainThreshold().toString();
        
        // The value is captured now and applied later on the event thread, so a change made
        // between posting and running is only shown by a later refresh.
        final Runnable work = new RainThresholdUpdateTask(this, val);

        SwingUtilities.invokeLater(work);
    }
    
    /**
     * Snow Threshold
     */
    final void updateSnowThreshold()
    {
        // Same pattern as the rain threshold: empty text for an undefined value, captured now and
        // applied later.
        String val = "";
        
        if (snowParams.getSnowThreshold().isDefined())
            val = snowParams.getSnowThreshold().toString();
        
        final Runnable work = new SnowThresholdUpdateTask(this, val);

        SwingUtilities.invokeLater(work);
    }
    
    /**
     * Conductivity
     */
    final void updateConductivity()
    {
        // Same pattern: an undefined conductivity clears its field.
        String val = "";
        
        if (snowParams.getConductivity().isDefined())
            val = snowParams.getConductivity().toString();
        
        final Runnable work = new ConductivityUpdateTask(this, val);

        SwingUtilities.invokeLater(work);
    }
    
    /**
     * New Snow Albedo
     */
    final void updateNewSnowAlbedo()
    {
        // Same pattern: an undefined albedo clears its field.
        String val = "";
        
        if (snowParams.getNewSnowAlbedo().isDefined())
            val = snowParams.getNewSnowAlbedo().toString();
        
        final Runnable work = new NewSnowAlbedoUpdateTask(this, val);

        SwingUtilities.invokeLater(work);
    }    
    
    /**
     * Maximum Liquid Fraction
     */
    final void updateMaxLiquidFraction()
    {
        // Same pattern: an undefined maximum liquid fraction clears its field.
        String val = "";
        
        if (snowParams.getMaxLiquidFraction().isDefined())
            val = snowParams.getMaxLiquidFraction().toString();
        
        final Runnable work = new MaxLiquidFractionUpdateTask(this, val);

        SwingUtilities.invokeLater(work);
    }
    
    /**
     * Soil Depth
     */
    final void updateSoilDepth()
    {
        // Same pattern: an undefined soil depth clears its field.
        String val = "";
        
        if (snowParams.getSoilDepth().isDefined())
            val = snowParams.getSoilDepth().toString();
        
        final Runnable work = new SoilDepthUpdateTask(this, val);

        SwingUtilities.invokeLater(work);
    }
}
