/*
 * Builds and shows the multi-compute dialog on the event thread. It sets size and position, fills
 * the type combo with only those categories the project has items for, lays out the run table and
 * the Compute, Select All and Cancel buttons, then makes the modal dialog visible. The button
 * listeners reach the dialog through this builder's dialog field. The owner receives the combo's
 * action events and backs the cell editor. The first table always holds runs; any other category
 * is loaded through the combo's listener.
 */
package hms.gui;

import hms.Messages;
import hms.gui.widgets.ComputeCellRenderer;
import hms.gui.widgets.DialogCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;
import hms.model.project.analysis.AnalysisMethod;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

class MultiComputeDialogBuilder implements Runnable {

    final MultiComputeDialog dialog;

    /**
     * MultiComputeDialog.initialize passes the dialog itself for both dialog and owner.
     */
    private final MultiComputeDialog owner;

    MultiComputeDialogBuilder(MultiComputeDialog dialog, MultiComputeDialog owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    public void run() {

        // Settings for the dialog
        dialog.setTitle(Messages.getString("MltCpt_Title"));
        dialog.setSize(340, 320);
        dialog.setResizable(true);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(dialog.getParent());

        // This overrides the centring above: the dialog sits 75 pixels right of and below the
        // parent's top-left corner, so a parent at (100, 200) puts it at (175, 275).
        Point pLoc = dialog.getParent().getLocation();
        dialog.setLocation(new Point(pLoc.x + 75, pLoc.y + 75));


        // the combo box that toggles between the different types of compute

        JPanel comboPanel = new JPanel();
        comboPanel.setLayout(new FlowLayout(FlowLayout.LEADING));

        JLabel typeLabel = new JLabel(Messages.getString("MltCpt_CompType_L"));
        typeLabel.setToolTipText(Messages.getString("MltCpt_CompType_TT"));

        Vector options = new Vector();

        // A category is offered only when the project has at least one item of it, so the combo
        // can end up empty, and its order follows these checks.
        if (dialog.project.getRunManager().getRuns().size() > 0) {
            options.add(Messages.getString("MltCpt_RunType"));
        }
        if (dialog.project.basinOptimizerManager().getTrialCount() > 0) {
            options.add(Messages.getString("MltCpt_OptType"));
        }
        if (dialog.project.getAnalysisManager().getCount(AnalysisMethod.DEPTH_AREA) > 0) {
            options.add(Messages.getString("MltCpt_DaaType"));
        }
        if (dialog.project.getForecastManager().getCount() > 0) {
            options.add(Messages.getString("MltCpt_ForType"));
        }
        if (dialog.project.getMonteCarloManager().getAnalysisCount() > 0) {
            options.add(Messages.getString("MltCpt_UncertaintyType"));
        }

        dialog.typeCombo = new JComboBox(new DefaultComboBoxModel(options));
        // Run is chosen by default and the run list is loaded below. If there are no runs, the
        // list for the type the combo shows is loaded once the dialog is built.
        dialog.typeCombo.setSelectedItem(Messages.getString("MltCpt_RunType"));
        dialog.typeCombo.setActionCommand("compute_type");
        // The listener is added after the default selection, so that selection fires no reload;
        // the run table is built directly below instead.
        dialog.typeCombo.addActionListener(owner);
        typeLabel.setLabelFor(dialog.typeCombo);

        comboPanel.add(typeLabel);
        comboPanel.add(dialog.typeCombo);


        // the table of items

        Vector rowData = dialog.runRows();
        Vector columnNames = new Vector();
        columnNames.add("Selected Computes");
        ResultTableModel model = new ResultTableModel(rowData, columnNames);
        model.setColumnEditable(true, 0);
        dialog.computeTable = new EditableTable(model);
        dialog.computeTable.setTableHeader(null);
        dialog.computeTable.setShowGrid(false);
        dialog.computeTable.setRowSelectionAllowed(false);
        dialog.computeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        TableColumn col = dialog.computeTable.getColumnModel().getColumn(0);
        col.setCellEditor(new DialogCellEditor(owner));
        col.setCellRenderer(new ComputeCellRenderer());
        col.setMinWidth(100);
        col.setPreferredWidth(400);
        col.setMaxWidth(4000);

        JScrollPane areaPane = new JScrollPane(dialog.computeTable);
        areaPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        areaPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        dialog.listPanel = new JPanel();
        dialog.listPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("MltCpt_RunList")));
        dialog.listPanel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.gridheight = 2;
        c.weightx = 2;
        c.weighty = 2;
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        dialog.listPanel.add(areaPane, c);


        // Add the buttons

        JPanel buttonPanel = new JPanel();
        FlowLayout bpLayout = new FlowLayout();
        bpLayout.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(bpLayout);

        JButton selectButton = new JButton(Messages.getString("MltCpt_SelectButton_L"));
        selectButton.setToolTipText(Messages.getString("MltCpt_SelectButton_TT"));
        // Each listener gets the builder and reaches the dialog through its dialog field.
        selectButton.addActionListener(new SelectAllListener(this));

        dialog.computeButton = new JButton(Messages.getString("MltCpt_ComputeButton_L"));
        dialog.computeButton.setToolTipText(Messages.getString("MltCpt_ComputeButton_TT"));
        // The button starts disabled because every new ComputeRow is unchecked; checking a row
        // later re-enables it through updateComputeButton.
        dialog.computeButton.setEnabled(false);
        dialog.computeButton.addActionListener(new ComputeListener2(this));

        JButton cancelButton = new JButton(Messages.getString("MltCpt_CancelButton_L"));
        cancelButton.setToolTipText(Messages.getString("MltCpt_CancelButton_TT"));
        cancelButton.addActionListener(new CancelListener(this));

        buttonPanel.add(dialog.computeButton);
        buttonPanel.add(selectButton);
        buttonPanel.add(cancelButton);

        buttonPanel.setBorder(new EmptyBorder(6, 5, 0, -3));


        // now compose dialog
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(comboPanel);
        panel.add(dialog.listPanel);
        panel.add(buttonPanel);

        panel.setBorder(new EmptyBorder(10, 10, 8, 10));

        dialog.getContentPane().add(panel);
        // With no runs, re-selecting the current item still makes JComboBox fire an action event.
        // The owner now hears it and replaces the empty run list with the first offered category.
        // With an empty combo, nothing is loaded.
        if (dialog.project.getRunManager().getRuns().size() == 0 && dialog.typeCombo.getItemCount() > 0) {
            dialog.typeCombo.setSelectedItem(dialog.typeCombo.getSelectedItem());
        }
        // For this modal dialog, the call blocks until the dialog is closed, while events keep
        // being dispatched.
        dialog.setVisible(true);
    }
}
