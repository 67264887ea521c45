/*
 * Exports the selected cells of an EditableTable to a file the user names, as tab-separated text.
 * forTable builds the modal dialog under the window that holds the table and then attaches the
 * table. The browse button fills the path field through browseForFile. OK runs exportTable and
 * then hides and disposes the dialog, while Cancel only closes it. exportTable reads the table's
 * selection at the moment OK is pressed, so the cells selected before the dialog opened are the
 * ones written.
 */
package hms.gui.table;

import hms.DialogStrings;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * TableExportDialog is the dialog displayed that exports a selection of an supplied EditableTable
 * to a file.
 */
public class TableExportDialog extends JDialog {

    /**
     * Source of the selection and of the cell values. It is null until forTable assigns it, which
     * happens after the constructor has already run buildUi.
     */
    protected EditableTable table;
    /**
     * When selected, exportTable writes one line of the selected columns' header values before the
     * data rows.
     */
    protected JCheckBox includeHeaders;
    /**
     * Holds the output path. It starts at the project directory, and browseForFile and exportTable
     * read it again each time they run.
     */
    protected ValueField pathField;

    /**
     * Creates a new TableExportDialog object.
     *
     * @param parent frame parent
     */
    public TableExportDialog(Frame parent) {
        // Modal dialog. buildUi runs here, before any table is attached.
        super(parent, true);
        buildUi();
    }

    /**
     * Creates a new TableExportDialog object.
     *
     * @param parent dialog parent
     */
    public TableExportDialog(Dialog parent) {
        super(parent, true);
        buildUi();
    }

    /**
     * Static build method for easy instantiation that is smart about the owner of the table component.
     *
     * @param table instance to base columns on
     * @return TableExportDialog instance
     */
    public static TableExportDialog forTable(EditableTable table) {
        // A table that is not yet in a window gives null here. Null fails the instanceof test and
        // is cast to Frame, which gives a dialog with no owner.
        Window parent = SwingUtilities.windowForComponent(table);
        TableExportDialog result;
        if (parent instanceof Dialog) {
            result = new TableExportDialog((Dialog) parent);
        } else {
            result = new TableExportDialog((Frame) parent);
        }
        // Assigned after construction, so buildUi cannot use it.
        result.table = table;
        return result;
    }

    /**
     * Builds the dialog's components.
     */
    protected void buildUi() {
        JPanel top = new JPanel();
        JLabel l;
        JPanel interior;

        top.setLayout(new GridBagLayout());

        // build the options panel
        this.setTitle(Messages.getMessage("HmsTableNewExport_Title"));

        includeHeaders = new JCheckBox(Messages.getMessage("HmsTableNewExport_IncludeHeaders_L"));
        includeHeaders.setToolTipText(Messages.getMessage("HmsTableNewExport_IncludeHeaders_TT"));
        includeHeaders.setSelected(false);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        top.add(includeHeaders, gridBagConstraints);

        // Build the file name field
        l = new JLabel(Messages.getMessage("ToolsSetting_ProjectDirectory_L"));
        l.setToolTipText(Messages.getMessage("ToolsSetting_ProjectDirectory_TT"));
        pathField = new ValueField(DataUtil.getProjectDirectory(), DataTypes.BLOCK_256.getSize());
        l.setLabelFor(pathField);

        JButton b = new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
        // The browse button is sized as a square whose side follows the path field's maximum,
        // minimum and preferred heights, so it lines up with the field in the same grid row.
        int max = (int) pathField.getMaximumSize().getHeight();
        int min = (int) pathField.getMinimumSize().getHeight();
        int pref = (int) pathField.getPreferredSize().getHeight();
        b.setMaximumSize(new Dimension(max, max));
        b.setMinimumSize(new Dimension(min, min));
        b.setPreferredSize(new Dimension(pref, pref));
        int height = (int) pathField.getSize().getHeight();
        b.setSize(height, height);
        b.setAlignmentX(0);
        b.setAlignmentY((float) .5);
        b.setToolTipText(Messages.getMessage("HmsTableNewExport_OutputFile_Button"));
        b.addActionListener(new BrowseListener(this));

        // The same constraints object is reused for each component, so every later component must
        // reset each field it changes, such as insets, weightx and fill, or the previous value
        // carries over.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 5, 0, 0);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        top.add(l, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(4, 2, 0, 0);
        // Only the path field takes extra width when the dialog is widened; the browse button goes
        // back to weight 0 below.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        top.add(pathField, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        gridBagConstraints.insets = new Insets(4, 2, 0, 0);
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        top.add(b, gridBagConstraints);

        // Construct the OK and Cancel buttons
        interior = new JPanel();
        interior.setLayout(new FlowLayout(FlowLayout.TRAILING));
        JButton ok = new JButton(Messages.getMessage("HmsTableNewExport_OkButton_L"));
        ok.setToolTipText(Messages.getMessage("HmsTableNewExport_OkButton_TT"));
        ok.addActionListener(new ExportOkListener(this));
        JButton cancel = new JButton(Messages.getMessage("HmsTableNewExport_CancelButton_L"));
        cancel.setToolTipText(Messages.getMessage("HmsTableNewExport_CancelButton_TT"));
        cancel.addActionListener(new ExportCancelListener(this));

        interior.add(ok);
        interior.add(cancel);

        JPanel content = new JPanel();
        content.setBorder(new javax.swing.border.EmptyBorder(10, 10, 10, 10));
        content.setLayout(new BorderLayout());

        content.add(top, BorderLayout.CENTER);
        content.add(interior, BorderLayout.SOUTH);

        this.getContentPane().add(content);

        this.pack();
        // Width is fixed at 400 pixels, while the height comes from the packed preferred height.
        this.setSize(new Dimension(400, this.getPreferredSize().height));
        // When this runs from a constructor, table is still null, and Swing then centers the
        // dialog on the screen.
        this.setLocationRelativeTo(table);
        this.setResizable(true);
        this.setModal(true);
        // Pressing Enter triggers OK, which starts the export.
        this.getRootPane().setDefaultButton(ok);
    }

    /**
     * Open a file browsing dialog.
     *
     * @param click the click event that initiated the file select dialog
     */
    protected void browseForFile(ActionEvent click) {
        JFileChooser browser = new JFileChooser();
        browser.setDialogTitle(Messages.getMessage("HmsTableNewExport_OutputFile_BrowseLabel"));
        browser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // An existing path seeds the chooser. Otherwise browsing starts from the project
        // directory.
        File current = new File(pathField.getText());
        if (current.exists()) {
            browser.setCurrentDirectory(current);
        } else {
            browser.setCurrentDirectory(new File(DataUtil.getProjectDirectory()));
        }

        int result = browser.showDialog(this, Messages.getMessage("HmsTableNewExport_Select"));
        // Cancelling or closing the chooser leaves the path field unchanged.
        if (result == JFileChooser.APPROVE_OPTION) {
            String selected = browser.getSelectedFile().getPath();
            pathField.setText(selected);
        }
    }

    /**
     * Makes the output file, checking for overwrite questions and writes the selected cells
     * out separated by tabs.
     */
    protected void exportTable() {
        // The steps run in order: reject a directory, ask before overwriting, create a missing
        // file, check that it can be written, then write. Each failure returns before any data is
        // written.
        File out = new File(pathField.getText());

        // if it is a bona fide directory,
        if (out.isDirectory()) {
            ErrorProcessor.notifyError(14977, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return;
        }

        // confirm if the file exists
        if (out.exists()) {
            int choice = JOptionPane.showConfirmDialog(this, Messages.getMessage("HmsTableNewExport_Confirm"), Messages.getMessage("HmsTableNewExport_FileExists"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Only an explicit Yes overwrites. No or closing the confirmation window cancels.
            if (choice != JOptionPane.YES_OPTION) {
                return;
            }
        } else {
            try {
                // A failed creation is ignored here. A file that still does not exist fails the
                // canWrite check below, because File.canWrite returns false for a missing file.
                out.createNewFile();
            } catch (IOException ioe) {
            }
        }

        // stop if the file can't be written
        if (!out.canWrite()) {
            ErrorProcessor.notifyError(14975, new Object[] {pathField.getText()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return;
        }

        // write the selected cells of the model
        int selectedColumns[] = table.getSelectedColumns();
        int selectedRows[] = table.getSelectedRows();
        PrintWriter dumpFile = null;
        try {
            // FileWriter replaces the contents of an existing file, which the user confirmed
            // above. PrintWriter does not throw on write errors, so the catch below handles
            // failures in opening the file.
            FileWriter fileOut = new FileWriter(out);
            dumpFile = new PrintWriter(fileOut);
            TableColumnModel columnModel = table.getColumnModel();

            // first write out the columns if that was selected
            if (includeHeaders.isSelected()) {
                StringBuffer headerLine = new StringBuffer();
                // For example, selected columns 1 and 3 with headers A and B give the line A, tab,
                // B, with no trailing tab. A header value that is not a String is written as an
                // empty field.
                for (int i = 0; i < selectedColumns.length; i++) {
                    headerLine.append(sanitizeCell(columnModel.getColumn(selectedColumns[i]).getHeaderValue()));
                    if (i < (selectedColumns.length - 1)) headerLine.append("\t");
                }
                dumpFile.println(headerLine.toString());
            }

            // then write the table
            TableModel model = table.getModel();
            for (int r = 0; r < selectedRows.length; r++) {
                StringBuffer rowLine = new StringBuffer();
                for (int c = 0; c < selectedColumns.length; c++) {
                    // Null cells become empty fields, so every row has the same number of tabs as
                    // the header line.
                    Object obj = model.getValueAt(table.convertRowIndexToModel(selectedRows[r]), table.convertColumnIndexToModel(selectedColumns[c]));
                    rowLine.append(obj == null ? "" : sanitizeCell(obj.toString()));
                    if (c < (selectedColumns.length - 1)) rowLine.append("\t");
                }
                dumpFile.println(rowLine.toString());
            }
        } catch (IOException excp) {
            System.out.println("File IO Exception: " + pathField.getText());
            System.out.println(excp.getMessage());
            excp.printStackTrace();
            ErrorProcessor.notifyError(14976, new Object[] {pathField.getText()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        } finally {
            // Closing flushes the buffered lines. dumpFile is still null if the FileWriter could
            // not be opened.
            if (dumpFile != null) dumpFile.close();
        }
    }

    /**
     * Sanitize the data by replacing tab and newline characters with spaces
     *
     * @param data The cell data as an object
     *
     * @return String The equivalent string with the bogus characters replaced, or an empty
     *         string if the data is not a string
     */
    private String sanitizeCell(Object data) {
        // Each tab or newline becomes one space, so a value cannot split a field or a row, and the
        // length stays the same; for example a, tab, b, newline, c becomes "a b c". Non-String
        // input makes the cast fail and returns the empty string.
        String result = "";
        try {
            StringBuffer data2 = new StringBuffer((String) data);
            for (int i = 0; i < data2.length(); i++) {
                if (data2.charAt(i) == '\t') data2.setCharAt(i, ' ');
                if (data2.charAt(i) == '\n') data2.setCharAt(i, ' ');
            }
            result = data2.toString();
        } catch (ClassCastException e) {
        }
        return result;
    }
}
