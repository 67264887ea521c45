/*
 * An editor panel where the user picks which temperature parameter grid the GriddedBristowCampbell
 * radiation model uses. The constructor attaches two listeners and builds a name label, a
 * ChoiceBox of grid names with a placeholder at index 0, and a chooser button. The model's grid
 * name is loaded into the combo, applyChanges writes the selection back with the placeholder
 * stored as an empty name, and accept reports whether the combo was modified. Model events reach
 * the widgets through Runnables queued with SwingUtilities.invokeLater. release detaches both
 * listeners and marks the panel closed, so queued tasks stop.
 */
package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.ChangeFlags;
import hms.gui.GridChooserDialog;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.explorer.ExplorerPanel;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.radiation.GriddedBristowCampbell;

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
import javax.swing.SwingUtilities;

/**
 * TemperatureGridPanel class
 */
public class TemperatureGridPanel extends ComponentEditorPanel implements ComponentEditor, ActionListener {

    protected Meteorology metModel;
    /**
     * Cast from the met model's short wave radiation, so the constructor requires a
     * GriddedBristowCampbell there or throws ClassCastException.
     */
    protected GriddedBristowCampbell radiationModel;

    /**
     * These fields are package-private so the Runnable tasks in this package can update the
     * widgets directly.
     */
    JLabel nameLabel;
    ChoiceBox gridCombo;
    JButton gageButton;

    private TemperatureGridListener gridListener;
    private RadiationGridListener radiationListener;

    /**
     * Class constructor
     */
    public TemperatureGridPanel(Meteorology met) {

        metModel = met;
        radiationModel = (GriddedBristowCampbell)metModel.getShortWaveRadiation();

        // Both listeners exist before the widgets do; an early event reaches the combo only
        // through a queued task, where a NullPointerException is caught.
        radiationListener = new RadiationGridListener(this, this, radiationModel);
        gridListener = new TemperatureGridListener(this, this, DataManager.getParameterGridManager());

        buildComponents();

    }

    /**
     * Returns whether the grid selection was modified for the given flags
     */
    @Override
    public boolean accept(ChangeFlags flags) {

        // A modified combo counts only when the flags include MET_MODEL.
        if (flags.contains(ChangeFlags.MET_MODEL)) {
            if (gridCombo.isModified())  {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Lifecycle ends
     */
    @Override
    public void release() {

        // Each listener is detached and nulled, so a second release skips it.
        if (gridListener != null)  {
            gridListener.detach();
            gridListener = null;
        }

        if (radiationListener != null)  {
            radiationListener.detach();
            radiationListener = null;
        }

        metModel = null;
        closed = true;

    }

    /**
     * Make the text fields and label
     */
    public void buildComponents() {

        int size = 0;
        int fontSize = 0;

        Font font = getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

        JLabel nameLabelTitle = new JLabel(Messages.get("Met_Name_L"));
        nameLabelTitle.setHorizontalTextPosition(JLabel.RIGHT);
        nameLabelTitle.setToolTipText(Messages.get("Met_Name_TT"));
        nameLabelTitle.setFont(boldFont);

        nameLabel = new JLabel(metModel.name());
        nameLabel.setHorizontalAlignment(JLabel.LEADING);
        nameLabel.setFont(boldFont);

        // This invisible button only fills the layout slot that the chooser button fills for the
        // grid controls.
        JButton dummyBtn = new JButton();
        dummyBtn.setVisible(false);

        FieldLabel gageLabel = new FieldLabel(Messages.get("GridBrisCamp_TempGrid_L"), true);
        gageLabel.setToolTipText(Messages.get("GridBrisCamp_TempGrid_TT"));

        gridCombo = new ChoiceBox(DataTypes.PARAMETER_GRID.key());

        gageButton = new JButton(Icons.get("DIALOG_GageChooser"));
        // The chooser button is kept square, matching the combo's maximum, minimum and preferred
        // heights.
        size = (int)gridCombo.getMaximumSize().getHeight();
        fontSize = (int)gridCombo.getMinimumSize().getHeight();
        int prefSize = (int)gridCombo.getPreferredSize().getHeight();

        gageButton.setMaximumSize(new Dimension(size, size));
        gageButton.setMinimumSize(new Dimension(fontSize, fontSize));
        gageButton.setPreferredSize(new Dimension(prefSize, prefSize));

        size = (int)gridCombo.getSize().getHeight();
        gageButton.setSize(size, size);
        gageButton.setToolTipText(Messages.get("BrisCamp_TempGage_Button"));
        gageButton.setActionCommand("select_grid");
        gageButton.addActionListener(this);

        // The list must be filled before loadGridSelection(true), which selects the model's grid
        // name from it on the calling thread.
        populateGridList();
        loadGridSelection(true);

        TableLayout layout = new TableLayout(2, 3, TableLayout.FILL, TableLayout.CENTER, 3, 0);

        layout.setColumnWidth(0, 0.75);
        layout.setColumnWidth(1, 0.5);
        layout.setColumnWidth(2, 1.0);

        layout.setColumnAlignment(0, TableLayout.LEFT);
        layout.setColumnAlignment(1, TableLayout.RIGHT);
        layout.setColumnAlignment(2, TableLayout.FILL);

        layout.setRowAlignment(0, TableLayout.CENTER);
        layout.setRowAlignment(1, TableLayout.CENTER);

        layout.setMargins(12, 4, 4, 4);

        layout.setHorizontalGap(2);
        layout.setVerticalGap(4);

        layout.setCellAlignment(0, 0, TableLayout.CENTER);
        layout.setCellAlignment(1, 0, TableLayout.CENTER);

        layout.setCellHorizontalAlignment(0, 0, TableLayout.CENTER);
        layout.setCellVerticalAlignment(0, 0, TableLayout.CENTER);

        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        layout.setColumnWeight(2, 0.0);

        setLayout(layout);

        add(nameLabelTitle);
        add(nameLabel);
        add(dummyBtn);
        add(gageLabel);
        add(gridCombo);
        add(gageButton);

        // Passing true applies the enable rules on the calling thread instead of queuing a
        // ControlEnableTask.
        setControlsEnabled(true);

    }

    /**
     * The combo and button are enabled only when the met model permits saving and the list holds a
     * real grid beyond the index-0 placeholder; otherwise both are disabled. Passing false defers
     * the same check to the event thread through ControlEnableTask. For example, two temperature
     * grids give a list size of 3, so both controls are enabled when saving is permitted; with no
     * grids the size is 1 and both stay disabled.
     */
    public void setControlsEnabled(boolean fromEDT)  {

        if (fromEDT == true)  {

            if (metModel.savePermitted())  {

                if (gridCombo.getModel().getSize() < 2)  {
                    gridCombo.setEnabled(false);
                    gageButton.setEnabled(false);
                } else  {
                    gridCombo.setEnabled(true);
                    gageButton.setEnabled(true);
                }

            } else  {

                gridCombo.setEnabled(false);
                gageButton.setEnabled(false);

            }

        } else  {
            SwingUtilities.invokeLater(new ControlEnableTask(this));
        }

    }

    /**
     * Tells the GUI to refresh
     */
    @Override
    public void refresh() {
        loadGridSelection(false);
    }

    /**
     * Sets the name label on the event thread
     */
    @Override
    public void updateName(String s) {
        SwingUtilities.invokeLater(new NameLabelSetTask(this, s));
    }

    /**
     * Fills the combo with the getBPart name of each temperature parameter grid, sorted with the
     * data name comparator. The placeholder is inserted at index 0 after sorting, so it stays
     * first; three grids give a model of size 4. A NullPointerException before setModel leaves the
     * old model in place.
     */
    protected void populateGridList() {

        try  {

            List list = DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);
            int size = list.size();

            Vector v = new Vector();
            for (int i = 0; i < size; i++)  {
                ParameterGrid grid = (ParameterGrid)list.get(i);
                v.add(new String(grid.getBPart()));
            }

            Collections.sort(v, DataUtil.getNameComparator());
            v.add(0, Messages.get("GridBrisCamp_TempGrid_None"));

            gridCombo.setModel(new DefaultComboBoxModel<String>(v));

        } catch (NullPointerException npe)  {

        }

    }

    /**
     * Passing true updates the combo on the calling thread; false reads the grid name now and
     * hands it to a GridSelectTask on the event thread. In both paths a null or empty name, or one
     * not in the list, selects the placeholder, and the chosen entry also becomes the saved item.
     */
    protected void loadGridSelection(boolean notThreaded)  {

        if (notThreaded) {

            String name = radiationModel.getGridName();

            try {

                if (name != null && name.length() > 0)  {
                    gridCombo.setSelectedItem(name);
                    gridCombo.setSavedItem(name);
                    if (gridCombo.getSelectedItem() == null)  {
                        gridCombo.setSelectedItem(Messages.get("GridBrisCamp_TempGrid_None"));
                        gridCombo.setSavedItem(Messages.get("GridBrisCamp_TempGrid_None"));
                    }
                } else {
                    gridCombo.setSelectedItem(Messages.get("GridBrisCamp_TempGrid_None"));
                    gridCombo.setSavedItem(Messages.get("GridBrisCamp_TempGrid_None"));
                }

            } catch (NullPointerException npe) {

            }

        } else {

            String name = radiationModel.getGridName();
            SwingUtilities.invokeLater(new GridSelectTask(this, name));

        }

    }

    /**
     * Called from TemperatureGridListener; the rebuild itself runs later in GridRefreshTask.
     */
    protected void refreshGridAsync()  {
        SwingUtilities.invokeLater(new GridRefreshTask(this));
    }

    /**
     * Writes the selected grid to the radiation model
     */
    @Override
    public boolean applyChanges() {

        // The radiation listener is detached during the write and replaced by a new one
        // afterwards, so any grid name event raised by this write does not reach the panel.
        if (radiationListener != null)  {
            radiationListener.detach();
            radiationListener = null;
        }

        boolean result = true;

        String s = (String)gridCombo.getSelectedItem();
        // The placeholder is stored as an empty grid name, which loadGridSelection maps back to
        // the placeholder.
        if (s.compareTo(Messages.get("GridBrisCamp_TempGrid_None")) == 0)  {
            radiationModel.setGridName("");
        } else {
            radiationModel.setGridName(s);
        }

        radiationListener = new RadiationGridListener(this, this, radiationModel);
        return result;

    }

    // -------------------------------------------------------------------------------------------
    // ------ ActionListener ---------------------------------------------------------------------
    // -------------------------------------------------------------------------------------------

    @Override
    public void actionPerformed(ActionEvent e)  {

        // Builds a name-to-description map of the listed temperature grids, skipping index 0 (the
        // placeholder) and any name with no matching grid. It then opens a GridChooserDialog on
        // that map, with the combo passed in.
        if (e.getActionCommand().compareTo("select_grid") == 0) {

            TreeMap list = new TreeMap(DataUtil.getNameComparator());
            for (int i = 1; i < gridCombo.getModel().getSize(); i++)  {
                ParameterGrid grid = DataManager.findParameterGrid((String)gridCombo.getModel().getElementAt(i), ParameterGridType.TEMPERATURE);
                if (grid != null)
                    list.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog gcd = null;
            // The dialog's owner is found by walking up the component tree. Under an ExplorerPanel
            // the frame from Hms.hmsFrame() is used, and under any other JPanel the Frame three
            // levels above it is used; any other ancestor opens no dialog.
            Component panel = getParent().getParent().getParent().getParent();
            if (panel instanceof ExplorerPanel)  {
                gcd = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.TEMPERATURE_GRID, gridCombo, list);
            } else if (panel instanceof JPanel)  {
                Frame frame = (Frame)panel.getParent().getParent().getParent();
                gcd = new GridChooserDialog(frame, GridChooserDialog.TEMPERATURE_GRID, gridCombo, list);
            }

            if (gcd != null)  {
                gcd.open();
            }

            return;

        }

    }

}
