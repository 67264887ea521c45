package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.ChangeFlags;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.ProgramSettings;
import hms.model.data.Coordinate;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.met.Meteorology;
import hms.model.met.radiation.FaoRadiationMethod;

/**
 * Panel that displays information about meteorological stations, including
 * editor controls.
 */
public class MetPanel extends ElementPanel implements StringCallback
{
    /** station data */
    protected Meteorology station;
    
    /**
     * subset of station interface, stored in order to get access to
     * the meridian
     */    
    protected FaoRadiationMethod radiationStation;

    /** station name */
    protected JLabel nameLabel;
    
    /** longitude degrees */
    protected FieldLabel lonDegLabel;
    protected ValueField lonDegField;
    
    /** longitude minutes */
    protected FieldLabel lonMinLabel;
    protected ValueField lonMinField;
    
    /** longitude seconds */
    protected FieldLabel lonSecLabel;
    protected ValueField lonSecField;
    
    /**
     * how we treat the meridian (longitude) parameter: 0 uses separate
     * degree, minute and second fields, 1 uses the degree field only
     */
    int mode;
    
    /** listener for changes of the radiation method */    
    private MeridianListener radiationListener;
    
    /** callback to update name field */
    private MetStringForwarder updater;
    
    /** tracks changes of the output method */
    private PlacementListener placementListener;
    
    /**
     * Constructor.
     * 
     * @param station met station that this panel will display
     */
    public MetPanel(Meteorology station)
    {
        this.station = station;
        
        // register string listener
        this.updater = new MetStringForwarder(this, this.station);
        
        // The meridian of an FAO-56 short-wave method, which an FAO-56 long-wave method follows;
        // else the long-wave method's, which must then be a FaoRadiationMethod.
        radiationStation = (FaoRadiationMethod)(station.getShortWaveRadiation() instanceof FaoRadiationMethod
            ? station.getShortWaveRadiation() : station.getLongWaveRadiation());
                    
        // register with changes to radiation station data
        this.radiationListener = new MeridianListener(this, this, radiationStation);

        // buildLayout reads station and radiationStation, so both must be set before this call.
        buildLayout();
    }
    
    /* (non-Javadoc)
     * @see hms.gui.basin.ElementPanel#accept(hms.ChangeFlags)
     */
    @Override
    public boolean accept(ChangeFlags flags)
    {
        // Reports true only when a radiation change arrives while a longitude field holds unsaved
        // edits, so the caller can tell the two apart.
        boolean modified = false;
        
        if (flags.contains(ChangeFlags.RADIATION)) {
            if (lonDegField.isModified() || 
                lonMinField.isModified() || 
                lonSecField.isModified()) {
                modified = true;
            }
        }
            
        return modified;
    }

    /* (non-Javadoc)
     * @see hms.gui.basin.ElementPanel#commitChanges()
     */
    @Override
    public boolean commitChanges()
    {
        boolean result = true;
                
        // prevent model changes while processing
        if (radiationListener != null) {
            // The listener is dropped so the meridian writes below do not call back into refresh
            // and overwrite the fields while they are being read.
            radiationListener.detach();
            radiationListener = null;
        }
        
        // set up top-level error objects
        int lon = 0;
        // No step here ever sets this above zero, so only the longitude result decides the
        // outcome.
        int otherErr = 0;
            
        // Mode 0 reads three integer fields; mode 1 reads one decimal value from the degree field.
        // Any other mode writes nothing and reports success.
        if (mode == 0) {
            // zero is a valid value, so I initialize the values here with 
            // an impossible value (ie min value of any int type)
            int deg = Integer.MIN_VALUE;
            // Integer.MIN_VALUE marks a field left empty, since zero is a valid entry.
            int min = Integer.MIN_VALUE;
            int sec = Integer.MIN_VALUE;
            
            Coordinate meridian = radiationStation.getMeridianSeries();
            
            try {
                if (lonDegField.getText().length() > 0) {
                    deg = Integer.parseInt(lonDegField.getText());
                }
                
                if (lonMinField.getText().length() > 0) {
                    min = Integer.parseInt(lonMinField.getText());
                }
                
                if (lonSecField.getText().length() > 0) {
                    sec = Integer.parseInt(lonSecField.getText());
                }
                
                // if all are still at their "null" value then reset the 
                // value object; otherwise assume zero for any component that
                // does not yet have a value
                if (deg == Integer.MIN_VALUE &&
                    min == Integer.MIN_VALUE &&
                    sec == Integer.MIN_VALUE)
                {
                    // All three fields empty clears the meridian instead of storing 0, 0, 0.
                    meridian.reset();
                }
                else {
                    if (deg == Integer.MIN_VALUE) {
                        // A partly filled entry counts missing parts as zero, so "120" with empty
                        // minutes and seconds stores 120 degrees, 0 minutes, 0 seconds.
                        deg = 0;
                    }
                    if (min == Integer.MIN_VALUE) {
                        min = 0;
                    }
                    if (sec == Integer.MIN_VALUE) {
                        sec = 0;
                    }
                    // A nonzero return from the coordinate counts as an error and makes this
                    // method return false.
                    lon = meridian.setDegreesMinutesSeconds(deg, min, sec);
                }
            }
            catch(NumberFormatException nfe) {
                // Text that is not an integer, such as "12.5", is reported as an error, and the
                // meridian may already have been changed by an earlier step in this block.
                lon = -1;
            }
        }
        else if (mode == 1) {
            // This value is never read in this branch.
            double min = -Float.MAX_VALUE;
            
            Coordinate meridian = radiationStation.getMeridianSeries();

            if (lonDegField.getText().length() > 0) {
                // a ParameterValue handles the conversion of the text held by lonDegField
                ParameterValue value = new ParameterValue();
                value.parseValue(lonDegField.getText());

                if (value.isDefined()) {
                    // Only in this mode is the text treated as one decimal degrees value; it is
                    // written without an error code, so mode 1 always reports success.
                    meridian.setValue(value.getValue2());
                }
                else {
                    // Text that does not parse to a value clears the meridian instead of failing
                    // the commit.
                    meridian.reset();
                }
            }
            else {
                meridian.reset();
            }
        }
                

        if (lon != 0 || otherErr != 0) {
            result = false;
        }
            
                
        // Re-registered on every path, including failure, so later model changes still reach the
        // panel.
        radiationListener = new MeridianListener(this, this, radiationStation);
        
        return result;
    }
            
    
    @Override
    public void release()
    {
        // kill radiationListener / for model change monitoring
        if (radiationListener != null) {
            // Each listener is disposed and cleared so a second release call does nothing more.
            radiationListener.detach();
            radiationListener = null;
        }
        
        // kill updater / for station name monitoring
        if (updater != null) {
            updater.detach();
            updater = null;
        }
                
        if (placementListener != null) {
            placementListener.detach();
            placementListener = null;
        }
            
        // drop model reference
        station = null;
        
        // drop derived model sub-reference
        radiationStation = null;
        
        // Tasks already queued on the event thread check this flag and return, because the model
        // references above are now null.
        closed = true;
    }
    
    public void buildLayout()
    {
        Font f = getFont();
        Font boldF = new Font(f.getName(), Font.BOLD, f.getSize());
        
        JLabel metLabel = new JLabel(Messages.getString("Met_Name_L"));
        metLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        metLabel.setToolTipText(Messages.getString("Met_Name_TT"));
        metLabel.setFont(boldF);
        nameLabel = new JLabel(station.name());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(boldF);
        
        // set our mode based on the output method
        ProgramSettings settings = DataManager.getModel();
        // The mode is read once here; setMode only changes the field, so fields built for one mode
        // stay until the layout is built again.
        mode = settings.getLatitudeLongitudeDisplay();
      
        // register for changes in the output method
        placementListener = new PlacementListener(this, this, settings);
        
        lonDegLabel = new FieldLabel(Messages.getString("Fao56Long_LonDeg_L"), true);
        lonDegLabel.setToolTipText(Messages.getString("Fao56Long_LonDeg_TT"));

        lonMinLabel = new FieldLabel(Messages.getString("Fao56Long_LonMin_L"), true);
        lonMinLabel.setToolTipText(Messages.getString("Fao56Long_LonMin_TT"));    

        lonSecLabel = new FieldLabel(Messages.getString("Fao56Long_LonSec_L"), true);
        lonSecLabel.setToolTipText(Messages.getString("Fao56Long_LonSec_TT"));    
        
        if (mode == 0) {
            Coordinate meridian = radiationStation.getMeridianSeries();
                
            // create text fields, but use the underlying values if they are available
            if (meridian.isValid()) {
                // The three parts are read only when the coordinate is valid; otherwise each field
                // starts empty.
                lonDegField = new ValueField(meridian.getDegreesPart(), DataTypes.NUMBER.getFormat());
            }
            else {
                lonDegField = new ValueField("", DataTypes.NUMBER.getFormat());
            }

            if (meridian.isValid()) {
                lonMinField = new ValueField(meridian.getMinutesPart(), DataTypes.NUMBER.getFormat());
            }
            else {
                lonMinField = new ValueField("", DataTypes.NUMBER.getFormat());
            }

            if (meridian.isValid()) {
                lonSecField = new ValueField(meridian.getSecondsPart(), DataTypes.NUMBER.getFormat());
            }
            else {
                lonSecField = new ValueField("", DataTypes.NUMBER.getFormat());
            }
        }
        else if (mode == 1) {
            Coordinate meridian = radiationStation.getMeridianSeries();
            
            if (meridian.isValid()) {
                double lon = meridian.getValue();
                ParameterValue value = new ParameterValue();
                // Shown as a single value with 5 as the setValue argument, matching the text mode
                // 1 parses back on commit.
                value.setValueWithPrecision(lon, 5);
                
                lonDegField = new ValueField(value.toString(), DataTypes.NUMBER.getFormat());
            }
            else {
                lonDegField = new ValueField("", DataTypes.NUMBER.getFormat());
            }
            
            // Mode 1 still creates the minute and second fields so the layout and the enable code
            // can treat all three alike; setFieldsVisible hides them.
            lonMinField = new ValueField("", DataTypes.NUMBER.getFormat());
            lonSecField = new ValueField("", DataTypes.NUMBER.getFormat());
        }
                
        
        // Four rows of two cells: the name row, then degrees, minutes and seconds, added below in
        // that row order.
        TableLayout lay = new TableLayout(4, 2, 
            TableLayout.DEFAULT, 
            TableLayout.FILL, 3, 0); 
        
        // relative column sizes
        lay.setColumnWidth(0, 0.75);
        lay.setColumnWidth(1, 0.5);
        
        lay.setColumnAlignment(0, TableLayout.LEFT);
        lay.setColumnAlignment(1, TableLayout.RIGHT);

        lay.setRowFill(0, TableLayout.FILL);
        lay.setRowFill(1, TableLayout.FILL);
        lay.setRowFill(2, TableLayout.FILL);
        lay.setRowFill(3, TableLayout.FILL);
        
        lay.setMargins(12, 4, 4, 4);

        lay.setHorizontalGap(2);
        lay.setVerticalGap(4);
        
        lay.setCellAlignment(0, 0, TableLayout.CENTER);
        lay.setCellAlignment(1, 0, TableLayout.CENTER);
        lay.setCellAlignment(2, 0, TableLayout.CENTER);
        lay.setCellAlignment(3, 0, TableLayout.CENTER);
        
        lay.setCellVerticalAlignment(0, 0, TableLayout.CENTER);
        
        lay.setCellHorizontalAlignment(0, 0, TableLayout.CENTER);
        
        lay.setColumnWeight(0, 0.);
        lay.setColumnWeight(1, 1.);
        
        setLayout(lay);

        add(metLabel);
        add(nameLabel);
        
        add(lonDegLabel);
        add(lonDegField);
        
        add(lonMinLabel);
        add(lonMinField);
        
        add(lonSecLabel);
        add(lonSecField);

        // The true branches run on the calling thread; false hands the work to the event thread
        // instead.
        setFieldsVisible(true);
        setFieldsEnabled(true);
    }

    protected void setMode(int mode)
    {
        // Changes only the stored mode; fields and visibility update on the next refresh or
        // setFieldsVisible call.
        this.mode = mode;
    }
    
    // refreshes the meridian fields
    @Override
    public void refresh()
    {
        scheduleFieldUpdate();
    }
    
    
    /**
     * Updates the meridian fields on the event dispatch thread.
     */
    protected void scheduleFieldUpdate()
    {
        // The meridian is read here, but its parts are read on the event thread when the task
        // runs.
        Coordinate meridian = radiationStation.getMeridianSeries();
      
        // launch thread that will do the update
        Runnable work = new FieldUpdateTask(this, meridian);
                                
        SwingUtilities.invokeLater(work);
    }    
    
    
    /**
     * Updates the station name on the event dispatch thread.
     */
    @Override
    public void accept(String newName)
    {
        // Name changes may come from a model thread, so the label is set later on the event
        // thread.
        Runnable work = new NameUpdateTask2(this, newName);

        SwingUtilities.invokeLater(work);
    }
    
    public void setFieldsVisible(boolean state)
    {
        if (state == true) {
            if (mode == 0) {
                lonDegLabel.setVisible(true);
                lonDegField.setVisible(true);

                lonMinLabel.setVisible(true);
                lonMinField.setVisible(true);
                
                lonSecLabel.setVisible(true);
                lonSecField.setVisible(true);
            }
            else if (mode == 1) {
                lonDegLabel.setVisible(true);
                lonDegField.setVisible(true);

                lonMinLabel.setVisible(false);
                lonMinField.setVisible(false);
                
                lonSecLabel.setVisible(false);
                lonSecField.setVisible(false);
            }
        }
        else {
            // The false argument does not hide anything; it only defers the same mode-based
            // visibility to the event thread.
            Runnable work = new VisibilityTask(this);
            
            SwingUtilities.invokeLater(work);
        }
    }
    
    public void setFieldsEnabled(boolean state)
    {
        if (state == true) {
            if (station.savePermitted()) {
                lonDegField.setEnabled(true);

                lonMinField.setEnabled(true);

                lonSecField.setEnabled(true);
            }
            else {
                lonDegField.setEnabled(false);

                lonMinField.setEnabled(false);
                
                lonSecField.setEnabled(false);
            }
        }
        else {
            // The permission is read on the event thread, when the task runs.
            SwingUtilities.invokeLater(new MeridianEnabledTask(this));
        }
    }

}
