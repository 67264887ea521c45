package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.evapotranspiration.GriddedPriestleyTaylorEt2;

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

/**
 * A gui interface for specifying the parameters needed to describe a
 * gridded Priestley-Taylor et parameter set.
 *
 */
public class PriestTaylorEtPanel extends EditorPanel
        implements StringCallback, ActionListener
{
    /** Meteorology associated with the Et parameters we are manipulating. */
    protected Meteorology meteorology;

    /** Gridded Priestley-Taylor evapotranspiration parameters. */
    protected GriddedPriestleyTaylorEt2 etParameters;

    /** Label denoting name of the met model. */
    protected JLabel nameLabel;

    /** Value field for manually specifying the priestley-taylor et parameters
     *  grid. */
    protected ValueField dataGridField;

    /** List of temperature grids to associate with the priestley-taylor et
     *  parameters. */
    protected ChoiceBox tempGridCombo;

    /** Grid chooser button. */
    protected JButton gridChooserButton;

    /** Listener for updating the list of temperature grids. */
    private GridDataListener dataListener;

    /** Priestley-Taylor evapotranspiration model listener. */
    private EtParameterListener etListener;

    /** Listener for Met model notifications of property changes. */
    private MetStringForwarder metListener;

    /**
     * Initializing constructor.
     * @param met Met model with the et parameters we are to edit/view.
     */
    public PriestTaylorEtPanel(Meteorology met)
    {
        // The fields must be assigned before buildLayout, which reads meteorology and
        // etParameters.
        meteorology = met;
        metListener = new MetStringForwarder(this, meteorology);

        // The met model's evapotranspiration must be a GriddedPriestleyTaylorEt2, otherwise this
        // cast throws a ClassCastException.
        etParameters = (GriddedPriestleyTaylorEt2)meteorology.
                getEvapotranspiration();
        etListener = new EtParameterListener(this, this, etParameters);

        // We need a listener to get some information related to updating the
        // list of available grids.
        DataSet source = DataManager.getParameterGridManager();
        // This panel is both owner and target of the listener.
        dataListener = new GridDataListener(this, this, source);

        // Built last, once both models and all listeners are in place.
        buildLayout();
    }

    /** Reports whether the edited fields hold changes for the indicated
     *  change flags.
     *  @param madeChanges class containing information regarding made
     *     changes.
     *  @return true if the fields were modified; false otherwise.
     */

    @Override
    public boolean accept(ChangeFlags madeChanges)
    {
        // Only a SAVE request reports edits. Any other flags return false even when the fields
        // were modified.
        if (madeChanges.contains(ChangeFlags.SAVE))
        {
            // Were any fields modified.
            if (dataGridField.isModified()
                    || tempGridCombo.isModified())
            {
                return (true);
            }
        }

        return (false);
    }

    /** Release resources held be the panel. */
    @Override
    public void release()
    {
        // Release listeners first.
        if (dataListener != null)
        {
            // Listeners are released before the model references are cleared, so they stop
            // delivering callbacks first.
            dataListener.detach();
            dataListener = null;
        }
        if (etListener != null)
        {
            etListener.dispose();
            etListener = null;
        }
        if (metListener != null)
        {
            metListener.detach();
            metListener = null;
        }

        // Clean-up references.
        meteorology = null;
        etParameters = null;
        // Set last. Runnables still queued check this flag and return without touching the
        // components.
        closed = true;
    }


    public void buildLayout()
    {
        Font physicalFont = getFont();

        // A bold copy of the panel font at the same size, shared by both name labels.
        Font font =
            new Font(physicalFont.getName(), Font.BOLD, physicalFont.getSize());

        // Name label.
        JLabel nameTitle = new JLabel(Messages.getString("Met_Name_L"));
        nameTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameTitle.setToolTipText(Messages.getString("Met_Name_TT"));
        nameTitle.setFont(font);

        nameLabel = new JLabel(meteorology.name());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(font);

        // We need a button to stick within the first column title
        // so that we maintain a proper symmetry to a title row (not needed for
        // this panel; however, the layout will be best if we add it).
        JButton dummyButton = new JButton();
        dummyButton.setVisible(false);

        // Data grid.
        FieldLabel dataGridTitle
                = new FieldLabel(Messages.getString("GridPriestTaylorET_Coef_L"), true);
        dataGridTitle.setToolTipText(Messages.getString("GridPriestTaylorET_Coef_TT"));
        // Undefined coefficients are shown as an empty field rather than as their string form.
        if (etParameters.getParams().isDefined())
        {
            dataGridField = new ValueField(
                    etParameters.getParams().toString(),
                    DataTypes.BLOCK_1024_B.getSize());
        }
        else
        {
            dataGridField = new ValueField("", DataTypes.BLOCK_1024_B.getSize());
        }

        // We need a button to stick within the third column title
        // so that we maintain a proper symmetry to a title row (not needed for
        // this panel; however, the layout will be best if we add it).
        JButton dummyButton2 = new JButton();
        dummyButton2.setVisible(false);

        // Temperature grid.
        FieldLabel tempGridTitle
                = new FieldLabel(Messages.getString("GridPriestTaylorET_Temp_L"), true);
        tempGridTitle.setToolTipText(Messages.getString("GridPriestTaylorET_Temp_TT"));
        // The width comes from the BLOCK_32 size, and the coefficient field's width from the
        // BLOCK_1024_B size.
        tempGridCombo = new ChoiceBox(DataTypes.BLOCK_32.getSize());

        // Grid chooser button.
        gridChooserButton = new JButton(
                DialogStrings.getIcon("DIALOG_GridChooser"));

        // Size to look good with the combo.
        int maxDim = (int)tempGridCombo.getMaximumSize().getHeight();
        int minDim = (int)tempGridCombo.getMinimumSize().getHeight();
        int prefDim = (int)tempGridCombo.getPreferredSize().getHeight();

        gridChooserButton.setMaximumSize(new Dimension(maxDim, maxDim));
        gridChooserButton.setMinimumSize(new Dimension(minDim, minDim));
        gridChooserButton.setPreferredSize(new Dimension(prefDim, prefDim));
        int dim = (int)tempGridCombo.getSize().getHeight();
        gridChooserButton.setSize(dim, dim);

        gridChooserButton.setToolTipText(
                Messages.getString("GridPriestTaylorET_TempGrid_TT"));
        // This command string is matched in actionPerformed, so the two must stay identical.
        gridChooserButton.setActionCommand("temp_grid");
        gridChooserButton.addActionListener(this);

        // The model must be loaded first, because applyGridSelection looks its path up in the
        // combo entries.
        loadTempGrids();
        // Passing true selects synchronously during construction, not through invokeLater.
        applyGridSelection(true);


        // Layout everything.
        TableLayout l = new TableLayout(3, 3,
                TableLayout.CENTER, TableLayout.CENTER, 3, 0);

        // Three rows: the name, the coefficient grid and the temperature grid.
        l.setRowWeight(0, 0.75);
        l.setRowWeight(1, 0.5);
        l.setRowWeight(2, 1.0);

        l.setColumnAlignment(0, TableLayout.LEFT);
        l.setColumnAlignment(1, TableLayout.FILL);
        l.setColumnAlignment(2, TableLayout.CENTER);

        l.setRowAlignment(0, TableLayout.CENTER);
        l.setRowAlignment(1, TableLayout.CENTER);
        l.setRowAlignment(2, TableLayout.CENTER);

        l.setMargins(12, 4, 4, 4);

        l.setVerticalGap(2);
        l.setHorizontalGap(4);
        l.setCellAlignment(0, 0, TableLayout.DEFAULT);
        l.setCellAlignment(1, 0, TableLayout.DEFAULT);
        l.setCellAlignment(2, 0, TableLayout.DEFAULT);

        l.setCellAlignment(0, 0, TableLayout.DEFAULT);
        l.setCellFill(0, 0, TableLayout.DEFAULT);

        // Only the middle column, holding the field and combo, takes extra width.
        l.setColumnWeight(0, 0.0);
        l.setColumnWeight(1, 1.0);
        l.setColumnWeight(2, 0.0);

        setLayout(l);
        // Components fill the three-column table in add order, three per row. The hidden dummy
        // buttons take the third cell of the first two rows.
        add(nameTitle);
        add(nameLabel);
        add(dummyButton);
        add(dataGridTitle);
        add(dataGridField);
        add(dummyButton2);
        add(tempGridTitle);
        add(tempGridCombo);
        add(gridChooserButton);

        // Refresh the enabled state.
        updateEnabledState();
    }

    /** Update enabled state. */
    public void updateEnabledState()
    {
        // Enable based on edit permissions.
        if (meteorology.savePermitted())
        {
            dataGridField.setEnabled(true);

            // Fewer than two entries means only the no-grid entry is present, so there is nothing
            // to choose.
            if (tempGridCombo.getModel().getSize() < 2)
            {
                tempGridCombo.setEnabled(false);
                gridChooserButton.setEnabled(false);
            }
            else
            {
                tempGridCombo.setEnabled(true);
                gridChooserButton.setEnabled(true);
            }
        }
        else
        {
            // Without save permission every editable control is disabled, whatever the grid list
            // holds.
            dataGridField.setEnabled(false);
            tempGridCombo.setEnabled(false);
            gridChooserButton.setEnabled(false);
        }
    }

    /** Update the list of available temperature grids. */
    private void loadTempGrids()
    {
        // If this fails, the combo keeps its previous model.
        try
        {
            // Load the list of grids into the list.
            List gridList =
                DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);

            // Add the grid names to the grid selection.
            Vector v = new Vector();
            for (int i = 0; i < gridList.size(); ++i)
            {
                ParameterGrid grid = (ParameterGrid)gridList.get(i);
                v.add(grid.getBPart());
            }

            // Sort and add "no grid" selection.
            Collections.sort(v, DataUtil.getNameComparator());
            // Inserted after sorting so the no-grid entry is always at index 0. actionPerformed
            // relies on this.
            v.add(0, Messages.getString("GridPriestTaylorET_NoGrid"));

            // Update the combo box selection.
            tempGridCombo.setModel(new DefaultComboBoxModel(v));
        }
        catch(NullPointerException npe)
        {
            // Ignore failure if components are not yet initialized.
        }
    }

    /** Select the grid we are currently using based on the grid
     *  parameters. */
    private void applyGridSelection(boolean init)
    {
        // Select the temperature grid and set the item data, falling back to
        // the "no grid" entry.
        if (init)
        {
            // The init path runs synchronously. The other path defers the same logic to
            // TempGridSelectionUpdater.
            String tempPath = etParameters.getTemperatureGrid();

            // Ensure no null pointers are thrown in the event the model
            // hasn't been initialized.
            try
            {
                // Set the combo selection and item data.
                if (tempPath != null && tempPath.length() > 0)
                {
                    // A null or empty path selects the no-grid entry instead. This matches
                    // applyChanges, which stores the no-grid entry as "".
                    tempGridCombo.setSelectedItem(tempPath);
                    tempGridCombo.setSavedItem(tempPath);

                    // Ensure grid exists in gui and properties.
                    if (tempGridCombo.getSelectedItem() == null)
                    {
                        tempGridCombo.setSelectedItem(
                                Messages.getString("GridPriestTaylorET_NoGrid"));
                        tempGridCombo.setSavedItem(
                                Messages.getString("GridPriestTaylorET_NoGrid"));
                    }
                }
                else
                {
                    tempGridCombo.setSelectedItem(
                            Messages.getString("GridPriestTaylorET_NoGrid"));
                    tempGridCombo.setSavedItem(
                            Messages.getString("GridPriestTaylorET_NoGrid"));
                }
            }
            catch(NullPointerException npe)
            {
                // Ignore situations where the met model has not yet been
                // initialized.
            }
        }
        else
        {
            // Grab the grid path and update the selection via a runnable.
            String tempPath = etParameters.getTemperatureGrid();
            // Deferred to the event queue. The updater returns without action if the panel has
            // been closed by then.
            SwingUtilities.invokeLater(
                    new TempGridSelectionUpdater(this, tempPath));
        }
    }

    /** Schedule the update of any information in the panel. */
    protected void scheduleRefresh()
    {
        // Refresh the panel via a runnable.
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    /** Set the name label value. */
    @Override
    public void accept(String name)
    {
        // Update the met model name.
        SwingUtilities.invokeLater(new PriestTaylorTextUpdater(this, name, true));
    }

    /** Reinitialize page with new values. */
    @Override
    public void refresh()
    {
        // Update the data grid text and the temperature grid selection.
        updateDataGridText();
        // Both steps only queue runnables, so the displayed values change later on the event
        // thread.
        applyGridSelection(false);
    }

    /** Update the et model data grid. */
    final void updateDataGridText()
    {
        // Update the grid text.
        String value;

        if (etParameters.getParams().isDefined())
        {
            value = etParameters.getParams().toString();
        }
        else
        {
            value = "";
        }

        // Undefined coefficients are displayed as an empty string, the same as in buildLayout.
        SwingUtilities.invokeLater(new PriestTaylorTextUpdater(this, value, false));
    }

    /** Obtain the parameters set through this page and add the resulting
     *  object to the met model.
     *  @return true if the priestley-taylor et model configured successfully;
     *      false otherwise.
     */
    @Override
    public boolean applyChanges()
    {
        int result;
        boolean configured = true;

        // Remove the valuechange listener.
        if (etListener != null)
        {
            // The listener is removed while this method writes to etParameters and recreated
            // afterward.
            etListener.dispose();
            etListener = null;
        }

        // Update the Priestley-Taylor coefficients.
        result = etParameters.setParamByName(dataGridField.getText());
        // A nonzero result marks the page as not configured, but the temperature grid below is
        // still applied.
        if (result != 0)
        {
            configured = false;
        }

        // Set the temperature grid being used.
        String tempPath = (String)tempGridCombo.getSelectedItem();

        // The no-grid entry is stored as an empty path, which applyGridSelection maps back to the
        // no-grid entry.
        if (tempPath.compareTo(Messages.getString("GridPriestTaylorET_NoGrid")) == 0)
        {
            etParameters.setTemperatureGrid("");
        }
        else
        {
            etParameters.setTemperatureGrid(tempPath);
        }

        // Reattach the listener.
        etListener = new EtParameterListener(this, this, etParameters);

        return (configured);
    }

    /**
     * Invoked when an action occurs.  Will display the GridChooser dialog when
     * the grid chooser button is pushed.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Obtain the name of the action and process accordingly.
        String command = e.getActionCommand();

        // Grid chooser button ... bring up the grid chooser dialog.
        if (command.compareTo("temp_grid") == 0)
        {
            // Keyed by grid name with the name comparator, so the dialog lists names in the same
            // order as the combo.
            TreeMap cgrids = new TreeMap(DataUtil.getNameComparator());

            // Starts at 1 to skip the no-grid entry at index 0.
            for (int i = 1; i < tempGridCombo.getModel().getSize(); i++)
            {
                ParameterGrid g = DataManager.findParameterGrid(
                        (String)tempGridCombo.getModel().
                        getElementAt(i),
                        ParameterGridType.TEMPERATURE);

                cgrids.put(g.getBPart(), g.getDescription());
            }

            GridChooserDialog gc2 = null;
            // The dialog owner depends on the container four levels up: the main frame for an
            // ExplorerPanel, otherwise a Frame three levels above a JPanel.
            Component comp = getParent().getParent().getParent().getParent();

            if (comp instanceof ExplorerPanel)
            {
                gc2 = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.GRID_MODE,
                                            tempGridCombo, cgrids);
            }
            else if (comp instanceof JPanel)
            {
                // This cast throws a ClassCastException if that ancestor is not a Frame.
                Frame parent = (Frame)comp.getParent().getParent().getParent();
                gc2 = new GridChooserDialog(parent, GridChooserDialog.GRID_MODE,
                                            tempGridCombo, cgrids);
            }

            // If the ancestor is neither kind of container, no dialog is shown.
            if (gc2 != null)
            {
                gc2.open();
            }

            return;
        }
    }
}
