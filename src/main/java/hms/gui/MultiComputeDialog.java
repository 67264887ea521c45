/*
 * Modal dialog that lists the project's runs, optimizer trials, depth-area analyses, forecasts or
 * uncertainty analyses, lets the user check some, and submits them together to the parallel engine
 * executors. The builder creates the widgets on the event thread and stores them in the package
 * fields here. The type combo then drives actionPerformed, which rebuilds the table for the chosen
 * category. Each ComputeRow calls updateComputeButton when its check changes, and that scan
 * enables Compute only while some row is checked. On compute, the dialog closes, gathers the names
 * of checked rows and hands them to the task matching the combo's type.
 */
package hms.gui;

import hms.Hms;
import hms.Messages;
import hms.gui.widgets.ComputeCellRenderer;
import hms.gui.widgets.DialogCellEditor;
import hms.gui.table.EditableTable;
import hms.model.Project;
import hms.model.forecast.Forecast;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.Run;
import hms.model.project.RunComparator;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.EngineExecutors;
import hms.util.task.ComputeOptimizersTask;
import hms.util.task.ComputeUncertaintyTask;
import hms.util.task.OpenForecastsTask;
import hms.util.task.OpenPathsTask;
import hms.util.task.OpenRunsTask;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MultiComputeDialog extends JDialog implements ActionListener {
    /**
     * These fields are filled in by MultiComputeDialogBuilder, and computeTable is replaced each
     * time loadTable runs, so they are null until the builder has run.
     */
    Project project;
    EditableTable computeTable;
    JPanel listPanel;
    JComboBox typeCombo;
    JButton computeButton;

    public MultiComputeDialog(Frame parent, Project project) {
        super(parent);
        this.project = project;
    }

    public void initialize() {
        // The dialog is built later on the event dispatch thread, passing itself both as the
        // dialog and as the owner.
        SwingUtilities.invokeLater(new MultiComputeDialogBuilder(this, this));
    }

    private void enableCompute() {
        // Button state changes are queued with invokeLater rather than applied directly, so they
        // happen on the event thread after any pending events.
        SwingUtilities.invokeLater(new EnableComputeButtonTask(this));
    }

    private void disableCompute() {
        SwingUtilities.invokeLater(new DisableComputeButtonTask(this));
    }

    /**
     * Swaps a new table into listPanel, built from rowData, where each element is a one-element
     * Vector holding a ComputeRow.
     */
    private void loadTable(Vector rowData) {

        Vector columnNames = new Vector();
        columnNames.add("Selected Computes");

        computeTable = new EditableTable(rowData, columnNames);
        computeTable.setTableHeader(null);
        computeTable.setShowGrid(false);
        computeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        TableColumn col = computeTable.getColumnModel().getColumn(0);
        col.setCellEditor(new DialogCellEditor(this));
        col.setCellRenderer(new ComputeCellRenderer());
        col.setMinWidth(100);
        col.setPreferredWidth(400);
        col.setMaxWidth(4000);

        JScrollPane areaPane = new JScrollPane(computeTable);
        areaPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        areaPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // The old scroll pane is removed first so only the new table is shown, and the constraints
        // let it fill the whole panel.
        listPanel.removeAll();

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
        listPanel.add(areaPane, c);

        // The panel is revalidated and repainted so the swapped table appears at once on the
        // already visible dialog.
        listPanel.invalidate();
        listPanel.validate();
        listPanel.repaint();

        // New rows start unchecked, so this normally disables Compute after a type switch, for
        // example after checking a run and then choosing forecasts.
        updateComputeButton();
    }

    /**
     * Package-visible because the builder also uses it for the first list. The list from getRuns
     * is sorted in place with RunComparator before each run's name and description is wrapped in a
     * ComputeRow.
     */
    final Vector runRows() {
        Vector rowData = new Vector();
        List runs = project.getRunManager().getRuns();
        Collections.sort(runs, new RunComparator());

        for (int i = 0; i < runs.size(); i++) {
            Run run = (Run) runs.get(i);
            Vector rowVector = new Vector();
            rowVector.add(new ComputeRow(this, this, run.getName(), run.getDescription()));
            rowData.add(rowVector);
        }

        return rowData;
    }

    /**
     * No sorting is done here; trials are listed in the order getSortedTrials returns them.
     */
    private Vector optimizerRows() {
        Vector rowData = new Vector();
        List opts = project.basinOptimizerManager().getSortedTrials();
        for (int i = 0; i < opts.size(); i++) {
            OptimizerTrial opt = (OptimizerTrial) opts.get(i);
            Vector rowVector = new Vector();
            rowVector.add(new ComputeRow(this, this, opt.getName(), opt.getDescription()));
            rowData.add(rowVector);
        }
        return rowData;
    }

    /**
     * Only depth-area analyses are listed, and each element is cast to DepthAreaAnalysis to read
     * its name and description.
     */
    private Vector analysisRows() {
        Vector rowData = new Vector();
        List analyses = project.getAnalysisManager().getAnalyses(AnalysisMethod.DEPTH_AREA);
        for (int i = 0; i < analyses.size(); i++) {
            DepthAreaAnalysis analysis = (DepthAreaAnalysis) analyses.get(i);
            Vector rowVector = new Vector();
            rowVector.add(new ComputeRow(this, this, analysis.getName(), analysis.getDescription()));
            rowData.add(rowVector);
        }
        return rowData;
    }

    private Vector forecastRows() {
        Vector rowData = new Vector();
        List forecasts = project.getForecastManager().getForecasts();
        for (int i = 0; i < forecasts.size(); i++) {
            Forecast forecast = (Forecast) forecasts.get(i);
            Vector rowVector = new Vector();
            rowVector.add(new ComputeRow(this, this, forecast.getName(), forecast.getDescription()));
            rowData.add(rowVector);
        }
        return rowData;
    }

    /**
     * The suppression covers the raw Vector additions in this method.
     */
    @SuppressWarnings("unchecked")
    private Vector uncertaintyRows() {
        Vector rowData = new Vector();
        List<MonteCarloAnalysis> analyses = project.getMonteCarloManager().getAnalyses();
        for (MonteCarloAnalysis analysis : analyses) {
            Vector rowVector = new Vector();
            rowVector.add(new ComputeRow(this, this, analysis.getName(), analysis.getDescription()));
            rowData.add(rowVector);
        }
        return rowData;
    }

    /**
     * User has requested compute
     */
    protected void compute() {

        // Closing first hides the modal dialog before any work is submitted; the table model is
        // still read afterwards to collect the checked names.
        close();
        Hms.hmsDialogManager().setBusy(true);

        // Only the names of checked rows are passed on, in table order.
        List selected = new ArrayList();
        TableModel model = computeTable.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            ComputeRow row = (ComputeRow) model.getValueAt(i, 0);
            if (row.isSelected()) {
                selected.add(row.getName());
            }
        }
        // The category is matched against the localized type labels ignoring case; a label that
        // matches none of them submits nothing.
        String type = (String) typeCombo.getSelectedItem();
        if (type.compareToIgnoreCase(Messages.getString("MltCpt_RunType")) == 0) {
            EngineExecutors.submitParallel(new OpenRunsTask(selected));
        } else if (type.compareToIgnoreCase(Messages.getString("MltCpt_OptType")) == 0) {
            EngineExecutors.submitParallel(new ComputeOptimizersTask(selected));
        } else if (type.compareToIgnoreCase(Messages.getString("MltCpt_DaaType")) == 0) {
            EngineExecutors.submitParallel(new OpenPathsTask(selected));
        } else if (type.compareToIgnoreCase(Messages.getString("MltCpt_ForType")) == 0) {
            EngineExecutors.submitParallel(new OpenForecastsTask(selected));
        } else if (type.compareToIgnoreCase(Messages.getString("MltCpt_UncertaintyType")) == 0) {
            EngineExecutors.submitParallel(new ComputeUncertaintyTask(selected));
        }

    }

    /**
     * User has selected all items
     */
    protected void selectAll() {
        // Rows already checked keep their object, while each unchecked row is replaced by a
        // checked copy that is stored back into the model rather than changed in place.
        computeTable.setBulkSelection(true);
        int rowCnt = computeTable.getRowCount();
        TableModel model = computeTable.getModel();
        ComputeRow row;
        for (int i = 0; i < rowCnt; i++) {
            row = (ComputeRow) model.getValueAt(i, 0);
            if (!row.isSelected()) {
                row = new ComputeRow(this, row);
                // setSelected on the copy triggers updateComputeButton before the copy is stored,
                // so that scan can still see the old unchecked row.
                row.setSelected(true);
                model.setValueAt(row, i, 0);
            }
        }
        computeTable.clearSelection();  // remove highlighting
        // A final scan after all copies are stored leaves Compute enabled whenever the table has
        // at least one row.
        updateComputeButton();
    }

    /**
     * tear down and exit
     */
    protected void close() {
        // Hiding and then disposing releases the window's native resources.
        setVisible(false);
        dispose();
    }

    /**
     * enabled only if item is checked in list
     */
    final void updateComputeButton() {
        // The scan stops at the first checked row. An empty table, or one with nothing checked,
        // queues the disable task instead.
        int rowCnt = computeTable.getRowCount();
        TableModel model = computeTable.getModel();
        boolean enabled = false;
        for (int i = 0; i < rowCnt; i++) {
            ComputeRow row = (ComputeRow) model.getValueAt(i, 0);
            if (row.isSelected()) {
                enabled = true;
                enableCompute();
                break;
            }
        }

        if (!enabled) {
            disableCompute();
        }
    }

    /**
     * ActionListener which reloads the list when the compute type changes
     *
     * @param e ActionEvent to be processed
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only combo events carry this command, which the builder sets. The selected label is
        // compared exactly with each localized type, and both the border title and the rows are
        // swapped to match. A label matching no type leaves the current list in place.
        if (e.getActionCommand().equals("compute_type")) {
            String itemName = (String) typeCombo.getSelectedItem();

            if (itemName.compareTo(Messages.getString("MltCpt_RunType")) == 0) {
                listPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("MltCpt_RunList")));
                loadTable(runRows());
            } else if (itemName.compareTo(Messages.getString("MltCpt_OptType")) == 0) {
                listPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("MltCpt_OptList")));
                loadTable(optimizerRows());
            } else if (itemName.compareTo(Messages.getString("MltCpt_DaaType")) == 0) {
                listPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("MltCpt_DaaList")));
                loadTable(analysisRows());
            } else if (itemName.compareTo(Messages.getString("MltCpt_ForType")) == 0) {
                listPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("MltCpt_ForList")));
                loadTable(forecastRows());
            } else if (itemName.compareTo(Messages.getString("MltCpt_UncertaintyType")) == 0) {
                listPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("MltCpt_UncertaintyList")));
                loadTable(uncertaintyRows());
            }
        }
    }
}
