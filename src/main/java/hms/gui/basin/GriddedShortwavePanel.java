/*
 * Swing panel that selects the gridded shortwave radiation data of a meteorologic model from a
 * combo of solar radiation grid names, with a none entry first. The combo is filled and set from
 * the model when the panel is built. reloadValues and refreshGridList post Runnables to the event
 * thread that redo the selection or the list. applyChanges stores the chosen name back into the
 * shared radiation object, and release detaches the three listeners and sets closed.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.explorer.ExplorerPanel;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.radiation.GridRadiation;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/** Panel for selecting the gridded shortwave radiation data of a meteorologic model */

public class GriddedShortwavePanel extends ElementPanel
        implements StringCallback, ActionListener {

    /** data structure shared with model*/
    protected Meteorology metStation;
    /**
     * Cast from the shortwave radiation of metStation; the constructor throws ClassCastException
     * if it is not a GridRadiation.
     */
    protected GridRadiation radiation;


    //  Components used
    protected JLabel nameLabel;
    /**
     * Solar radiation grid names with the none entry at index 0.
     */
    protected ChoiceBox gridCombo;
    protected JButton gridButton;


    /***
     * Listeners for the meteorologic model, the parameter grids and the
     * radiation data structure
     */

    private SolarGridDataListener gridDataListener;
    private MetStringForwarder basinListener;
    private RadiationDataListener2 radiationListener;


    /**
     * metStation and radiation are set before the listeners and initComponents, which both read
     * them.
     */
    public GriddedShortwavePanel(Meteorology met) {
        super();
        metStation = met;
        radiation = (GridRadiation) metStation.getShortWaveRadiation();
        radiationListener = new RadiationDataListener2(this, this, radiation);

        DataSet dset = DataManager.getParameterGridManager();
	gridDataListener = new SolarGridDataListener(this, this, dset);

	basinListener = new MetStringForwarder(this, metStation);

        initComponents();
    }

    /** Report whether the grid selection was edited */
    @Override
    public boolean isModified(ChangeFlags flags) {
		// True only when the shortwave flag is requested and the combo reports a change.
		if (flags.contains(ChangeFlags.SHORTWAVE)) {
			if (gridCombo.isModified()) { 
				return true;
			}
			return false;
		}
		return false;
	}


    /** Release listeners and disassociate */
    @Override
    public void release() {
        if (gridDataListener != null) {
            gridDataListener.detach();
            gridDataListener = null;
        }
        if (basinListener != null) {
            basinListener.detach();
            basinListener = null;
        }
        if (radiationListener != null) {
            radiationListener.detach();
            radiationListener = null;
        }
	metStation = null;
	radiation = null;
    	closed = true;
    }


/** Initialize components on panel */

public void initComponents() {
	Font font = getFont();
	Font bold = new Font(font.getName(), Font.BOLD, font.getSize());

    // Element name:
    JLabel nameTitleLabel = new JLabel(Messages.getString("Met_Name_L"));
    nameTitleLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    nameTitleLabel.setToolTipText(Messages.getString("Met_Name_TT"));
    nameTitleLabel.setFont(bold);
    nameLabel = new JLabel(metStation.name());
    nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    nameLabel.setFont(bold);
    // Invisible placeholder filling the third cell of the name row.
    JButton hidden = new JButton();
    hidden.setVisible(false);


    // Data grid name:
    FieldLabel dgTitle = new FieldLabel(Messages.getString("GridShortwave_DataName_L"), true);
    dgTitle.setToolTipText(Messages.getString("GridShortwave_DataName_TT"));
    gridCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
    gridButton = new JButton(DialogStrings.getIcon("DIALOG_GridChooser"));
    // The button is made square, each size bound taken from the combo's matching height.
    int height1 = (int)gridCombo.getMaximumSize().getHeight();
    int height2 = (int)gridCombo.getMinimumSize().getHeight();
    int height3 = (int)gridCombo.getPreferredSize().getHeight();
    gridButton.setMaximumSize(new Dimension(height1,height1));
    gridButton.setMinimumSize(new Dimension(height2,height2));
    gridButton.setPreferredSize(new Dimension(height3,height3));
    int height4 = (int)gridCombo.getSize().getHeight();
    gridButton.setSize(height4,height4);
    gridButton.setToolTipText(Messages.getString("GridShortwave_DataButton_TT"));
    gridButton.setActionCommand("grid_name");
    gridButton.addActionListener(this);
    // The list is filled before loadSelection, which can only select a name already present.
    populateGridList();
    loadSelection(true);


    // Two rows of three: the name row and the grid row, filled by the six components in the order
    // added.
    int cols = 3;
    int rows = 2;
    TableLayout layout = new TableLayout(rows, cols, TableLayout.FILL,
	TableLayout.PREFERRED, 3, 0);
    layout.setColumnWidth(0, 0.75);
    layout.setColumnWidth(1, 0.5);
    layout.setColumnWidth(2, 1.0);
    layout.setColumnAlignment(0, TableLayout.RIGHT);
    layout.setColumnAlignment(1, TableLayout.LEFT);
    layout.setColumnAlignment(2, TableLayout.FILL);
    layout.setRowHeight(0,TableLayout.PREFERRED);
    layout.setRowHeight(1,TableLayout.PREFERRED);
    layout.setMargins(12, 4, 4, 4);
    layout.setHorizontalGap(2);
    layout.setVerticalGap(4);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setCellAlignment(1, 0, TableLayout.CENTER);
    layout.setCellVerticalAlignment(0, 0, TableLayout.CENTER);
    layout.setCellHorizontalAlignment(0, 0, TableLayout.CENTER);
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    layout.setColumnWeight(2, 0.0);
    setLayout(layout);

    add(nameTitleLabel);
    add(nameLabel);
    add(hidden);
    add(dgTitle);
    add(gridCombo);
    add(gridButton);

    // enable (or disable) components based on permissions
    updateButtons();
}

/** Update controls by enabling or disabling them based on permissions */
public void updateButtons() {
    // The grid controls are enabled only with save permission and at least one real grid; a size
    // below 2 means the combo holds just the none entry.
    boolean ok = metStation.savePermitted();
    if (ok) {
        if (gridCombo.getModel().getSize() < 2) {
            gridCombo.setEnabled(false);
            gridButton.setEnabled(false);
        } else {
            gridCombo.setEnabled(true);
            gridButton.setEnabled(true);
        }
    } else {
        gridCombo.setEnabled(false);
        gridButton.setEnabled(false);
    }
}

    /** Populate the list with solar radiation data grids */
    protected void populateGridList() {
      try {
        // The none entry is added after sorting so it stays at index 0; a NullPointerException
        // before setModel leaves the previous model in place.
        DataSet gridSet = DataManager.getParameterGridManager();
        List grids = gridSet.getGridList(ParameterGridType.SOLAR_RADIATION);
        int size = grids.size();
        Vector parts = new Vector();
        ParameterGrid grid = null;
        for (int i=0;i<size;i++) {
            grid = (ParameterGrid)grids.get(i);
            parts.add(new String(grid.getBPart()));
        }
        Collections.sort(parts, DataUtil.getNameComparator());
        parts.add(0, hms.Messages.getString("GridShortwave_DataNoName"));
    	gridCombo.setModel(new DefaultComboBoxModel(parts));
      } catch (NullPointerException ex) {
      }
    }

    /** Load the name of the shortwave radiation grid from the model **/
    protected void loadSelection(boolean now) {
        // True sets the combo directly; false reads the grid name now and posts a
        // ShortwaveSelectionUpdater that applies the same rules on the event thread.
        if (now) {
            String partName = radiation.getGridName();
          try {
            if (partName != null && partName.length() > 0) {
                // setSavedItem gets the same name so the selected and saved entries match.
                gridCombo.setSelectedItem(partName);
                gridCombo.setSavedItem(partName);
                // A name the combo could not select leaves the previous entry selected. The none
                // entry is used instead.
                if (!partName.equals(gridCombo.getSelectedItem())) {
                    gridCombo.setSelectedItem(hms.Messages.getString("GridShortwave_DataNoName"));
                    gridCombo.setSavedItem(hms.Messages.getString("GridShortwave_DataNoName"));
                }
            } else {
                gridCombo.setSelectedItem(hms.Messages.getString("GridShortwave_DataNoName"));
                gridCombo.setSavedItem(hms.Messages.getString("GridShortwave_DataNoName"));
            }
          } catch(NullPointerException e){}
        } else {
            String partName = radiation.getGridName();
            SwingUtilities.invokeLater(new ShortwaveSelectionUpdater(this, partName));
        }
    }

    protected void refreshGridList() {
        // Runs the list reload later on the event thread.
        SwingUtilities.invokeLater(new SolarGridLoader(this));
    }

/** Store the selected grid name in the model */

@Override
public boolean applyChanges() {
    // The grid name is the only value and no check is made on it, so the result stays true.
    boolean valid = true;

    // Detached so the write below is not reported back to this panel while it is applied;
    // recreated afterwards.
    if (radiationListener != null) {
	radiationListener.detach();
	radiationListener = null;
    }

    String gridName = (String) gridCombo.getSelectedItem();
    // The none entry is stored as an empty grid name.
    if (gridName.compareTo(Messages.getString("GridShortwave_DataNoName")) == 0) {
	radiation.setGridName("");
    } else {
        radiation.setGridName(gridName);
    }

    // Begin listening to the data structure again
    radiationListener = new RadiationDataListener2(this, this, radiation);

    return valid;
}

    /*** NOTE: Swing component updates must occur on the
     * event dispatch thread.  The purpose of this callback is to
     * provide that transfer.
     */
    @Override
    public void accept(String newname) {
	// The new name appears in nameLabel once the posted task runs.
	SwingUtilities.invokeLater(new LabelTextUpdater7(this, newname));

    }

    /** Reload the grid selection from the model */
    @Override
    public void reloadValues() {
	// Only the grid selection is reloaded, deferred to the event thread.
	loadSelection(false);
    }

/** Implements ActionListener.  Handles the grid chooser button. */

@Override
public void actionPerformed(ActionEvent event) {

    String command = event.getActionCommand();

    if (command.compareTo("grid_name") == 0) {
        // Builds a sorted map from each listed grid's B part to its description, skipping the none
        // entry at index 0 and any name no longer found as a solar radiation grid.
        TreeMap gridParts = new TreeMap(DataUtil.getNameComparator());
        for (int count = 1;
	     count < gridCombo.getModel().getSize();count++) {
            ParameterGrid grid = DataManager.findParameterGrid(
			(String)gridCombo.getModel().getElementAt(count),
			ParameterGridType.SOLAR_RADIATION);
            if (grid != null)
                gridParts.put(grid.getBPart(), grid.getDescription());
        }

        GridChooserDialog chooser = null;
        // Owner frame: an ExplorerPanel four levels up uses the application frame, a plain JPanel
        // there uses the Frame three levels above it, and otherwise no dialog opens.
        Component parentComp = this.getParent().getParent().getParent().getParent();
        if (parentComp instanceof ExplorerPanel) {
    	    chooser = new GridChooserDialog(Hms.hmsFrame(),
                GridChooserDialog.GRID_MODE, gridCombo, gridParts);
        } else if (parentComp instanceof JPanel) {
            Frame parentFrame = (Frame) parentComp.getParent().getParent().getParent();
    	    chooser = new GridChooserDialog(parentFrame,
                GridChooserDialog.GRID_MODE, gridCombo, gridParts);
        }
        if (chooser != null) {
            chooser.showDialog();
        }
    }
}

}
