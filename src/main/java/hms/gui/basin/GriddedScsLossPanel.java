/*
 * Swing panel that edits an element's gridded SCS loss rate: a curve number grid chosen from a
 * combo, an initial abstraction ratio and a curve number scale factor. Grid data set changes
 * rebuild the combo list and loss rate changes reload the fields. These updates go through small
 * Runnables posted with SwingUtilities.invokeLater; all but the enabler return early once release
 * has set closed. applyChanges writes the edited values back to the shared loss rate object.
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
import hms.gui.widgets.ValueField;
import hms.gui.explorer.ExplorerPanel;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.GriddedScsLossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/** Panel for editing the gridded SCS loss rate method of an element */

public class GriddedScsLossPanel extends AbstractBasinPanel
    implements ActionListener {
    /** data structure shared with model*/
    protected GriddedScsLossRate lossRate = (GriddedScsLossRate)basin.getLossRate();

    //  Components used
    protected JLabel nameLabel6;
    /**
     * Initial abstraction ratio text, empty when the loss rate has no defined value.
     */
    protected ValueField ratioField;
    /**
     * Curve number scale factor text, empty when the loss rate has no defined value.
     */
    protected ValueField factorField;
    /**
     * Curve number grid names, with the none entry at index 0 and the sorted grid names after it.
     */
    protected ChoiceBox gridCombo;
    /**
     * Opens the grid chooser dialog; enabled and disabled together with gridCombo.
     */
    protected JButton gridButton;


    /***
     * Listeners for changes to the element, to the parameter grids and
     * to the loss rate data structure.
     */
    private BasinPanelListener basinListener;
    /**
     * Calls refreshGridList when a curve number grid is added, removed or changed.
     */
    private GridDataListener2 gridDataListener;
    /**
     * Reloads the fields when the loss rate changes; detached and recreated around applyChanges so
     * the panel's own writes are not reported back into it.
     */
    private LossRateListener4 lossRateListener;

/**
 * Listeners are created before initComponents; lossRate, which both use, is already set by its
 * field initializer once the superclass constructor has returned.
 */
public GriddedScsLossPanel(BasinElement2 elem, BasinModel bmodel) {
    super(elem, bmodel);
    basinListener = new BasinPanelListener(this, this, basin);
    lossRateListener = new LossRateListener4(this, this, lossRate);

    DataSet dset = DataManager.getParameterGridManager();
    gridDataListener = new GridDataListener2(this, this, dset);

    // initialize all the widgets
    initComponents();
}

/** Report whether any of the loss rate fields was edited */
@Override
public boolean isModified(ChangeFlags flags) {
    // True only when the loss rate flag is requested and at least one of the three controls
    // reports a change; any other flag set gives false.
    if (flags.contains(ChangeFlags.LOSS_RATE)) {
        if (!gridCombo.isModified() && !ratioField.isModified() && !factorField.isModified()) {
            return false;
        }
        return true;
    }
    return false;
}

/** Release listeners and disassociate */
@Override
public void release() {
    super.release();
    if (basinListener != null) {
        basinListener.detach();
        basinListener = null;
    }
    if (lossRateListener != null) {
        lossRateListener.detach();
        lossRateListener = null;
    }
    if (gridDataListener != null) {
        gridDataListener.detach();
        gridDataListener = null;
    }
    lossRate = null;
    // With closed set, tasks still queued on the event thread return without touching the widgets.
    closed = true;
}

@Override
protected void updateElement(BasinElement2 elem) {}

@Override
public LossRateMethod getLossRateMethod() {
    return LossRateMethod.GRIDDED_SCS_LOSS;
}





/** Initialize components on panel */

@Override
public void initComponents() {
    // Defer to parent to initialize name label components
    super.initComponents();

    // Bold variant of the panel font for the element title and name.
    Font font = getFont();
    Font bold = new Font(font.getName(), Font.BOLD, font.getSize());


    // Element name:
    JLabel elementTitleLabel = new JLabel(Messages.getString("Element_Name_L"));
    elementTitleLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    elementTitleLabel.setToolTipText(Messages.getString("Element_Name_TT"));
    elementTitleLabel.setFont(bold);
    nameLabel6 = new JLabel(basin.getName());
    nameLabel6.setHorizontalAlignment(SwingConstants.LEADING);
    nameLabel6.setFont(bold);
    // Invisible placeholder filling the third cell of the element name row.
    JButton hidden = new JButton();
    hidden.setVisible(false);


    // Element data name:
    FieldLabel gridTitle = new FieldLabel(Messages.getString("LGS_Grid_L"), true);
    gridTitle.setToolTipText(Messages.getString("LGS_Grid_TT"));
    gridCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());
    gridButton = new JButton(DialogStrings.getIcon("DIALOG_GridChooser"));
    // The chooser button is made square, each size bound taken from the combo's matching height,
    // so it lines up with the combo.
    int height1 = (int)gridCombo.getMaximumSize().getHeight();
    int height2 = (int)gridCombo.getMinimumSize().getHeight();
    int height3 = (int)gridCombo.getPreferredSize().getHeight();
    gridButton.setMaximumSize(new Dimension(height1,height1));
    gridButton.setMinimumSize(new Dimension(height2,height2));
    gridButton.setPreferredSize(new Dimension(height3,height3));
    int height4 = (int)gridCombo.getSize().getHeight();
    gridButton.setSize(height4,height4);
    gridButton.setToolTipText(Messages.getString("LGS_GridButton_TT"));
    gridButton.setActionCommand("grid_name");
    gridButton.addActionListener(this);
    // The list must exist before loadSelectedGrid, which can only select a name already in it.
    // ratioField and factorField are still null here, so the updateEnabled call inside
    // populateGridList skips them through its caught exceptions; the call at the end of this
    // method covers them.
    populateGridList();
    loadSelectedGrid(true);

    // User might want a special starting abstraction ratio
    FieldLabel ratioTitle = new FieldLabel(Messages.getString("LGS_Ratio_L"), true);
    ratioTitle.setToolTipText(Messages.getString("LGS_Ratio_TT"));
    // Starts with the model's value, or empty when none is defined, the same rule updateRatioField
    // uses later.
    if (lossRate.getInitialAbstractionValue().isDefined()) {
        ratioField = new ValueField(
            lossRate.getInitialAbstractionValue().toString(),
            DataTypes.BLOCK_14.getSize());
    } else {
        ratioField = new ValueField("", DataTypes.BLOCK_14.getSize());
    }
    JButton hidden1 = new JButton();
    hidden1.setVisible(false);


    // User might want to over-ride default curve number scale factor
    FieldLabel factorTitle = new FieldLabel(Messages.getString("LGS_Factor_L"), true);
    factorTitle.setToolTipText(Messages.getString("LGS_Factor_TT"));
    // Same rule as the ratio field: the defined scale factor or an empty field.
    if (lossRate.getScaleFactorValue().isDefined()) {
        factorField = new ValueField(
            lossRate.getScaleFactorValue().toString(),
            DataTypes.BLOCK_14.getSize());
    } else {
	factorField = new ValueField("", DataTypes.BLOCK_14.getSize());
    }
    JButton hidden2 = new JButton();
    hidden2.setVisible(false);


    // Five rows of three columns: name title, element name, grid, ratio and factor.
    int cols = 3;
    int rows = 5;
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
    layout.setRowHeight(2,TableLayout.PREFERRED);
    layout.setRowHeight(3,TableLayout.PREFERRED);
    layout.setRowHeight(4,TableLayout.PREFERRED);
    layout.setMargins(12, 4, 4, 4);
    layout.setHorizontalGap(2);
    layout.setVerticalGap(4);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setCellAlignment(1, 0, TableLayout.CENTER);
    layout.setCellAlignment(2, 0, TableLayout.CENTER);
    layout.setCellAlignment(3, 0, TableLayout.CENTER);
    layout.setCellAlignment(4, 0, TableLayout.CENTER);
    layout.setCellVerticalAlignment(0, 0, TableLayout.CENTER);
    layout.setCellHorizontalAlignment(0, 0, TableLayout.CENTER);
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    layout.setColumnWeight(2, 0.0);
    setLayout(layout);

    // Fifteen components fill the five-by-three table in the order added, each row a label, its
    // control and a button or invisible placeholder; the first three come from
    // super.initComponents.
    add(nameTitleLabel);
    add(nameLabel);
    add(hiddenButton);
    add(elementTitleLabel);
    add(nameLabel6);
    add(hidden);
    add(gridTitle);
    add(gridCombo);
    add(gridButton);
    add(ratioTitle);
    add(ratioField);
    add(hidden1);
    add(factorTitle);
    add(factorField);
    add(hidden2);
    // enable (or disable) components based on permissions
    updateEnabled(true);
}

    /** Check permissions and make sure the right things are active */
public void updateEnabled(boolean now) {
    // Permission is read on the calling thread even when the update is deferred, so the enabler
    // applies the value seen at call time.
    boolean ok = model.savePermitted();
    // True changes the widgets directly and so belongs on the event thread; false posts a
    // GridControlsEnabler instead.
    if (now) {
	if (ok) {
            try {
                // Size 1 means only the none entry, so there is nothing to choose and both grid
                // controls stay disabled.
                if (gridCombo.getModel().getSize() > 1) {
                    gridCombo.setEnabled(true);
                    gridButton.setEnabled(true);
                } else {
                    gridCombo.setEnabled(false);
                    gridButton.setEnabled(false);
                }
            } catch(NullPointerException e){}
            // Separate try blocks let each remaining control update even when one is still null,
            // as during initComponents.
            try {
                ratioField.setEnabled(true);
            } catch(NullPointerException e){}
            try {
                factorField.setEnabled(true);
            } catch(NullPointerException e){}
	} else {
            try {
                gridCombo.setEnabled(false);
                gridButton.setEnabled(false);
            } catch(NullPointerException e){}
            try {
                ratioField.setEnabled(false);
            } catch(NullPointerException e){}
            try {
                factorField.setEnabled(false);
            } catch(NullPointerException e){}
	}
    } else {
	SwingUtilities.invokeLater(new GridControlsEnabler(this, ok));
    }
}

    /** Populate the list with gridded SCS curve number data */
    protected void populateGridList() {
      try {
        // Names are the B parts of the SCS curve number grids, sorted with the name comparator;
        // the none entry is inserted afterwards so it stays first.
        List grids = DataManager.findParameterGrids(ParameterGridType.SCS_CURVE_NUMBER);
        int size = grids.size();
        Vector parts = new Vector();
        ParameterGrid grid = null;
        for (int i=0;i<size;i++) {
            grid = (ParameterGrid)grids.get(i);
            parts.add(grid.getBPart());
        }
        Collections.sort(parts, DataUtil.getNameComparator());
        parts.add(0, hms.Messages.getString("LGS_Grid_None"));
    	gridCombo.setModel(new DefaultComboBoxModel(parts));
        updateEnabled(true);
      } catch (NullPointerException ex) {
      }
    }

    /** Load the name of the curve number grid from the model **/
    protected void loadSelectedGrid(boolean now) {
        // True sets the combo directly; false reads the name here and posts a SelectedGridUpdater
        // that applies the same rules on the event thread.
        if (now) {
            String gridName = lossRate.getCurveNumberGrid();
            if (gridName != null && gridName.length() > 0) {
                // The name is also passed to setSavedItem so the selected and saved entries match.
                gridCombo.setSelectedItem(gridName);
                gridCombo.setSavedItem(gridName);
                // A null selection falls back to the none entry for both the selection and the
                // saved item.
                if (gridCombo.getSelectedItem() == null) {
                    gridCombo.setSelectedItem(Messages.getString("LGS_Grid_None"));
                    gridCombo.setSavedItem(Messages.getString("LGS_Grid_None"));
                }
            } else {
                gridCombo.setSelectedItem(Messages.getString("LGS_Grid_None"));
                gridCombo.setSavedItem(Messages.getString("LGS_Grid_None"));
            }
        } else {
            String gridName = lossRate.getCurveNumberGrid();
            SwingUtilities.invokeLater(new SelectedGridUpdater(this, gridName));
        }
    }

    protected void refreshGridList() {
        // Called by the grid data listener; the rebuild runs later on the event thread.
        SwingUtilities.invokeLater(new GridListRefresher(this));
    }


    /** Update the name box */
    @Override
    public void accept(String name) {
	// Deferred so the label text changes on the event thread; skipped if the panel closes first.
	SwingUtilities.invokeLater(new StatusTextUpdater2(this, name));

    }

    /** Reload parameters in all of the fields */
    @Override
    public void reloadValues() {
        // All three reloads are deferred, so the fields show the new values only after the queued
        // tasks run.
        updateRatioField();
        updateFactorField();
        loadSelectedGrid(false);
    }

    /** Update the Abstraction Ratio value */
    final void updateRatioField() {
        // An undefined value gives an empty string, which clears the field instead of leaving
        // earlier text.
        String rval = "";
        if (lossRate.getInitialAbstractionValue().isDefined()) {
            rval = lossRate.getInitialAbstractionValue().toString();
        }
	SwingUtilities.invokeLater(new RatioTextUpdater(this, rval));
    }

    /** Update the Curve Number Scale Factor */
    final void updateFactorField() {
        String rval = "";
        if (lossRate.getScaleFactorValue().isDefined()) {
            rval = lossRate.getScaleFactorValue().toString();
        }
	SwingUtilities.invokeLater(new FactorTextUpdater(this, rval));
    }

/** Store the edited values in the model; returns false if a value was rejected */

@Override
public boolean applyChanges() {

    // Detached so changes made by the setters below are not reported back into the fields while
    // they are being applied.
    if (lossRateListener != null) {
	lossRateListener.detach();
	lossRateListener = null;
    }
    boolean changed = true;
    int result1 = 0;
    int result2 = 0;
    if (lossRate != null) {
        String gridName = (String) gridCombo.getSelectedItem();
        // The none entry is stored as an empty grid name; any other entry is stored as shown.
        if (gridName.compareTo(Messages.getString("LGS_Grid_None")) == 0) {
            lossRate.setCurveNumberGrid("");
        } else {
            lossRate.setCurveNumberGrid(gridName);
        }
	// A nonzero result means the text was rejected. The grid name is already stored by then, and
	// the factor is still attempted when the ratio fails.
	result1 = lossRate.setInitialAbstractionRatio(ratioField.getText());
	result2 = lossRate.setScaleFactor(factorField.getText());
    }
    // Must start listening again, to get changes as they are applied
    lossRateListener = new LossRateListener4(this, this, lossRate);
    // Any rejection makes the method return false. Example: ratio result 0 and factor result 1
    // give false. With lossRate null no setter runs and the result is true.
    if (result1 != 0 || result2 != 0) {
	changed = false;
    }

    return changed;
}

/** Implements ActionListener.  Handles the grid chooser button. */

@Override
public void actionPerformed(ActionEvent event) {

    String command = event.getActionCommand();

    if (command.compareTo("grid_name") == 0) {
        // Maps each listed grid's B part to its description, sorted by the name comparator; index
        // 0, the none entry, is skipped and names no longer found as SCS grids are left out.
        TreeMap gridParts = new TreeMap(DataUtil.getNameComparator());
        for (int count = 1;
	     count < gridCombo.getModel().getSize();count++) {
            ParameterGrid grid = DataManager.findParameterGrid(
			(String)gridCombo.getModel().getElementAt(count),
			ParameterGridType.SCS_CURVE_NUMBER);
            if (grid != null)
                gridParts.put(grid.getBPart(), grid.getDescription());
        }

        GridChooserDialog chooser = null;
        // The owner frame depends on the panel's place: an ExplorerPanel four levels up uses the
        // application frame, a plain JPanel there uses the Frame three levels above it, and any
        // other parent opens no dialog.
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
