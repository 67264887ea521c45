package hms.gui.basin;

import hms.Hms;
import hms.gui.GridChooserDialog;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.TableLayout;
import hms.model.data.ParameterGridType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Parameter object dialog panel for editing Gridded Precipitation parameter values.
 *
 */

public class PrecipitationGridPanel extends EditorPanel implements StringCallback, ActionListener {
    //  The meteorology model being edited
    protected hms.model.met.Meteorology model;
    
    //  The gridded precipitation model being edited
    protected hms.model.met.precip.GriddedPrecip precipModel;
    
    //  The name to display for the user
    protected JLabel nameLabel;
    
    //  The name of the precipitation grid
    protected ChoiceBox gridCombo;
    protected JButton gridButton;
    
    //  The grid time shift, in hours
    protected SpinnerField shiftSpinner;
    
    //  Data grid listener
    private PrecipDataListener gridDataListener;
    
    //  Forwarder
    private MetStringForwarder metListener;
    
    //  Precipitation Model listener (listens for changes to model)
    private PrecipModelListener precipListener;
    
    //  Constructor
    /**
     * Constructor for precip gridded model panel.
     *
     * @param	source	Meteorology model to be edited.
     */
    public PrecipitationGridPanel(hms.model.met.Meteorology source) {
        //  Update the references
        model = source;
        // The precip method must be a GriddedPrecip, or this cast throws ClassCastException.
        precipModel = (hms.model.met.precip.GriddedPrecip) model.getPrecip();
        
        //  Attach listening interfaces
        precipListener = new PrecipModelListener(this, this, precipModel);
        hms.model.data.DataSet grid = hms.model.data.DataManager.getParameterGridManager();
        gridDataListener = new PrecipDataListener(this, this, grid);
        
        //  Set up Meteorology Method name listener
        metListener = new MetStringForwarder(this, model);
        
        //  Initialize the rest of the GUI objects
        initComponents();
    }
    
    //  Check whether the user changed the panel contents
    /**
     * Checks whether the panel contents were changed.
     *
     * @param	flags	Kinds of changes to check for
     * @return	True if there were changes made to the panel contents
     */
    @Override
    public boolean isModified(hms.ChangeFlags flags) {
        //  Check contents of panel
        if (flags.contains(hms.ChangeFlags.PARAMETERS)) {
            //  Check changes in grid selection or time shift
            if (gridCombo.isModified() || shiftSpinner.isModified()) return true;
        }
        return false;
    }
    
    /**
     * Detaches every listener and clears the models. The closed flag lets queued updates that
     * check it return without acting.
     */
    @Override
    public void release() {
        if (gridDataListener != null)
        {
            gridDataListener.detach();
            gridDataListener = null;
        }
        if (metListener != null)
        {
            metListener.detach();
            metListener = null;
        }
        if (precipListener != null)
        {
            precipListener.detach();
            precipListener = null;
        }
        
        model = null;
        precipModel = null;
        closed = true;
    }
    
    //  GUI initialization method
    public void initComponents() {
        //  Initialize fonts
        Font base = getFont();
        // Bold version of the panel's own font, used for the name row.
        Font font = new Font(base.getName(), Font.BOLD, base.getSize());
        
        //  Make the name panel, a display-only field containing the name of the model
        JLabel label = new JLabel(hms.Messages.getMessage("Met_Name_L"));
        label.setHorizontalTextPosition(JLabel.RIGHT);
        label.setToolTipText(hms.Messages.getMessage("Met_Name_TT"));
        label.setFont(font);
        nameLabel = new JLabel(model.name());
        nameLabel.setHorizontalAlignment(JLabel.LEADING);
        nameLabel.setFont(font);
        
        //  The button is a hidden spacer
        JButton button1 = new JButton();
        button1.setVisible(false);
        
        //  Name of the parameter grid to employ
        FieldLabel gridLabel = new FieldLabel(hms.Messages.getMessage("Grid_DataName_L"), true);
        gridLabel.setToolTipText(hms.Messages.getMessage("Grid_DataName_TT"));
        // These first entries are replaced by loadGridNames below.
        gridCombo = new ChoiceBox(hms.model.data.DataTypes.MethodCatalog.getEntries());
        gridButton = new JButton(hms.DialogStrings.getIcon("DIALOG_GridChooser"));
        // Keeps the chooser button square and as tall as the combo at each size limit.
        int maxHeight = (int) gridCombo.getMaximumSize().getHeight();
        int minHeight = (int) gridCombo.getMinimumSize().getHeight();
        int prefHeight = (int) gridCombo.getPreferredSize().getHeight();
        gridButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
        gridButton.setMinimumSize(new Dimension(minHeight, minHeight));
        gridButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        maxHeight = (int) gridCombo.getSize().getHeight();
        gridButton.setSize(maxHeight, maxHeight);
        gridButton.setToolTipText(hms.Messages.getMessage("Grid_DataButton_TT"));
        gridButton.setActionCommand("grid_name");
        gridButton.addActionListener(this);
        // The names must be loaded before selecting, since a name not in the list falls back to
        // no-grid. Force applies it now, while building.
        loadGridNames();
        selectGrid(true);
        
        //  Grid time shift, in hours
        FieldLabel shiftLabel = new FieldLabel(hms.Messages.getMessage("Grid_Shift_L"), false);
        shiftLabel.setToolTipText(hms.Messages.getMessage("Grid_Shift_TT"));
        // The model stores minutes and the spinner shows whole hours. Integer division truncates:
        // 90 gives 1, -90 gives -1.
        int value = precipModel.getTimeShift();
        value /= 60;
        // SpinnerNumberModel rejects a start value outside -24..24, so the stored shift must be
        // within -1499..1499 minutes.
        shiftSpinner = new SpinnerField(new SpinnerNumberModel(value,-24,24,1));
        
        //  The button is a hidden spacer
        JButton button2 = new JButton();
        button2.setVisible(false);
        
        //  Place components in the panel using a table layout manager
        TableLayout tl = new TableLayout(3, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
        //  Specify rows
        tl.setRowWeight(0, .75);
        tl.setRowWeight(1, .50);
        tl.setRowWeight(2, 1.0);
        tl.setRowAlign(0, TableLayout.TOP);
        tl.setRowAlign(1, TableLayout.CENTER);
        tl.setRowAlign(2, TableLayout.FILL);
        tl.setRowHeight(0, TableLayout.PREFERRED);
        tl.setRowHeight(1, TableLayout.PREFERRED);
        tl.setRowHeight(2, TableLayout.PREFERRED);
        //  Specify layout properties
        tl.setMargins(12, 4, 4, 4);
        tl.setHorizontalGap(2);
        tl.setVerticalGap(4);
        //  Specify cell placement
        tl.setCellAlignment(0, 0, TableLayout.DEFAULT);
        tl.setCellAlignment(1, 0, TableLayout.DEFAULT);
        tl.setCellAlignment(2, 0, TableLayout.DEFAULT);
        tl.setCellAlignment(0, 0, TableLayout.DEFAULT);
        tl.setCellFill(0, 0, TableLayout.DEFAULT);
        //  Specify columns
        tl.setColumnWeight(0, 0);
        tl.setColumnWeight(1, 1.0);
        tl.setColumnWeight(2, 0);
        setLayout(tl);
        // Nine components, three per row: name row, grid row, shift row.
        add(label);
        add(nameLabel);
        add(button1);
        add(gridLabel);
        add(gridCombo);
        add(gridButton);
        add(shiftLabel);
        add(shiftSpinner);
        add(button2);
        
        //  Enable or lock fields depending on save permission and available grids
        updateEnabled();
    }
    
    //  Modifies availability of editing functionality
    /**
     * Disables panel, modifies disabled fields to reflect availability of parameter grids.
     */
    public void updateEnabled() {
        // Fewer than two entries means only the no-grid entry exists. Example: no precipitation
        // grids gives a size of 1, so grid selection is locked.
        if (model.savePermitted()) {
            if (gridCombo.getModel().getSize() < 2) {
                gridCombo.setEnabled(false);
                gridButton.setEnabled(false);
            } else {
                gridCombo.setEnabled(true);
                gridButton.setEnabled(true);
            }
            shiftSpinner.setEnabled(true);
        } else {
            gridCombo.setEnabled(false);
            gridButton.setEnabled(false);
            shiftSpinner.setEnabled(false);
        }
    }
    
    //  Loads known grid names
    /**
     * Loads in parameter grid names from the data model, to populate combo box.
     */
    protected void loadGridNames() {
        try{
            //  Get the precipitation grids
            List grids = hms.model.data.DataManager.getParameterGridManager().getGridList(ParameterGridType.PRECIPITATION);
            //  Create grid selection list
            int n = grids.size();
            // The no-grid entry is inserted at index 0 after sorting so it always comes first. A
            // NullPointerException keeps the previous list.
            Vector v = new Vector();
            for (int k=0; k<n; ++k) {
                hms.model.data.ParameterGrid grid = (hms.model.data.ParameterGrid) grids.get(k);
                String str = new String(grid.getBPart());
                v.add(str);
            }
            Collections.sort(v, hms.model.data.DataUtil.getNameComparator());
            v.add(0, hms.Messages.getMessage("Grid_DataNoName"));
            gridCombo.setModel(new DefaultComboBoxModel(v));
        } catch (NullPointerException e) {
        }
    }
    
    //  Selects grid specified in model
    /**
     * Selects the grid from the parameter grid manager that is the current parameter grid.
     *
     * @param	force	True to select directly instead of through the Swing dispatcher
     */
    protected void selectGrid(boolean force) {
        // True applies the selection on the calling thread. False reads the name now and applies
        // it later on the Swing thread.
        if (force) {
            //  Code not input to Swing dispatcher
            String name = precipModel.getGridName();
            try {
                // A null or empty name, or one not in the list, selects the no-grid entry.
                if (name != null && name.length() > 0) {
                    gridCombo.setSelectedItem(name);
                    gridCombo.setSavedItem(name);
                    if (gridCombo.getSelectedItem() == null) {
                        gridCombo.setSelectedItem(hms.Messages.getMessage("Grid_DataNoName"));
                        gridCombo.setSavedItem(hms.Messages.getMessage("Grid_DataNoName"));
                    }
                } else {
                    gridCombo.setSelectedItem(hms.Messages.getMessage("Grid_DataNoName"));
                    gridCombo.setSavedItem(hms.Messages.getMessage("Grid_DataNoName"));
                }
            } catch (NullPointerException e) {
            }
        } else {
            //  Code for Swing dispatcher
            String name = precipModel.getGridName();
            SwingUtilities.invokeLater(new PrecipGridSelector(this, name));
        }
    }
    
    //  Reloads the list of grids
    /**
     * Reloads list of grids for user.  Used to trigger refresh of changed grids.
     */
    protected void reloadGrid() {
        //  Code for Swing dispatcher
        SwingUtilities.invokeLater(new PrecipGridRefresher(this));
    }
    
    //  Check the contents of the panel (from the user interface) and input
    /**
     * Checks the contents of panel (from user interface) and input
     * to data model.  Returns success, or failure.
     *
     * @return	True if panel contents were successfully input to data model
     */
    @Override
    public boolean saveChanges() {
        // The listener is removed during the writes below so the panel does not react to its own
        // changes. It is reattached afterwards.
        if (precipListener != null)
        {
            precipListener.detach();
            precipListener = null;
        }
        
        //  Update model with contents of panel
        String grid = (String) gridCombo.getSelectedItem();
        // The no-grid entry is stored as an empty grid name.
        if (grid.compareTo(hms.Messages.getMessage("Grid_DataNoName")) == 0) precipModel.setGridName("");
        else precipModel.setGridName(grid);
        Integer value = (Integer) shiftSpinner.getValue();
        int shiftValue = value.intValue();
        // Hours back to minutes: 2 is saved as the text "120".
        shiftValue *= 60;
        String shift = String.valueOf(shiftValue);
        precipModel.setTimeShiftText(shift);
        
        precipListener = new PrecipModelListener(this, this, precipModel);
        return true;
    }
    
    ////////////////////////////////////////////////////////////////////////
    //   Interface MetStringForwarder
    //   pass on requests for name from other parts of application
    ////////////////////////////////////////////////////////////////////////
    
    //  Accept text to be displayed as the model name
    /**
     * Interface accepts text string to display in an appropriate user interface object.
     *
     *  @param	text	Text to be displayed
     */
    @Override
    public void accept(String text) {
        // The name label may only be changed on the Swing thread.
        final String name = text;
        //  Code for Swing dispatcher
        SwingUtilities.invokeLater( new LabelTextUpdater8(this, name));
    }
    
    ////////////////////////////////////////////////////////////////////////
    //   Interface PrecipModelListener
    //   respond to changes in the precipitation model
    ////////////////////////////////////////////////////////////////////////
    
    //  Handle change of parameter grid name
    /**
     * Method informs parameter panel that a parameter grid name has changed.
     */
    @Override
    public void refresh() {
        // Both updates are queued, so the panel changes after this returns.
        selectGrid(false);
        updateShift();
    }
    
    final void updateShift() {
        Integer value;
        // Minutes to hours with truncation, the same as in initComponents.
        value = new Integer(precipModel.getTimeShift()/60);
        SwingUtilities.invokeLater(new SpinnerValueUpdater2(this, value));
    }
    
    ////////////////////////////////////////////////////////////////////////
    //   Listener interface
    ////////////////////////////////////////////////////////////////////////
    
    /**
     * Action performed.  Opens the grid chooser dialog for the precipitation grid.
     *
     * @param    e   ActionEvent to be handled.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        //  Grid button listener
        if (e.getActionCommand().compareTo("grid_name") == 0) {
            TreeMap gridMap = new TreeMap(hms.model.data.DataUtil.getNameComparator());
            // Starts at 1 to skip the no-grid entry. The map is keyed by B part with the grid
            // description, in name order.
            for (int k=1; k<gridCombo.getModel().getSize(); ++k) {
                hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(
                        (String) gridCombo.getModel().getElementAt(k), ParameterGridType.PRECIPITATION);
                if (grid != null)
                    gridMap.put(grid.getBPart(), grid.getDescription());
            }
            GridChooserDialog chooser = null;
            
            // Find the owner frame, which depends on where the panel is shown
            Component hierarchy = getParent();
            hierarchy = hierarchy.getParent();
            hierarchy = hierarchy.getParent();
            hierarchy = hierarchy.getParent();
            if (hierarchy instanceof hms.gui.explorer.ExplorerPanel) {
                chooser = new GridChooserDialog(Hms.hmsFrame(),
                        hms.gui.GridChooserDialog.GRID_MODE, gridCombo, gridMap);
            } else if (hierarchy instanceof JPanel) {
                hierarchy = hierarchy.getParent();
                hierarchy = hierarchy.getParent();
                hierarchy = hierarchy.getParent();
                // Assumes the container three levels higher is a Frame; anything else fails this
                // cast.
                Frame parentFrame = (java.awt.Frame) hierarchy;
                chooser = new GridChooserDialog(parentFrame,
                        hms.gui.GridChooserDialog.GRID_MODE, gridCombo, gridMap);
            }
            if (chooser != null) chooser.showDialog();
        }
    }
}
