/*
 * Event-thread task that builds and shows an UnselectParametersDialog. It sizes and places the
 * modal dialog and fills a read-only two-column table from buildRows. It then wires the table and
 * three buttons to the dialog as listener and makes the dialog visible last. Because the dialog is
 * modal, setVisible blocks inside this task until the dialog is hidden.
 */
package hms.gui.forecast;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;

class UnselectParametersLayout implements Runnable {
    final UnselectParametersDialog dialog;
    
    private final UnselectParametersDialog listener;
    
    UnselectParametersLayout(UnselectParametersDialog dialog, UnselectParametersDialog listener) {
        super();
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Size and place the dialog relative to its parent.
        dialog.setTitle(Messages.getString("CompPt_UnselectParameters_Title") + " [" + dialog.element.getName() + "]");
        dialog.setSize(450, 400);
        dialog.setResizable(true);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(dialog.getParent());
        Point p = dialog.getParent().getLocation();
        // The final position is 30 pixels right of and below the parent's top-left corner, e.g. a
        // parent at (100, 200) puts the dialog at (130, 230).
        dialog.setLocation(new Point(p.x + 30, p.y + 30));
        
        // Column headers and row data.
        String [] columnNames = {Messages.getString("CompPt_UnselectParameters_ElementLabel"), 
                                 Messages.getString("CompPt_UnselectParameters_ParameterLabel")};
        final Object [][] data = dialog.buildRows();
                
        // Construct and show table.
        ResultTableModel model = new ResultTableModel(data, columnNames);
        // Both columns are display-only; variables are removed through the buttons, not by editing
        // cells.
        model.setColumnEditable(false, 0);
        model.setColumnEditable(false, 1);
        dialog.table = new EditableTable(model);

        // Adjust widths of columns.
        TableColumn column = dialog.table.getColumnModel().getColumn(0);
        column.setMinWidth(50);
        column.setMaxWidth(500);
        // Preferred widths of 125 plus 275 give 400 pixels, inside the 450-pixel dialog. With
        // AUTO_RESIZE_LAST_COLUMN, dragging a column edge shifts the difference onto the parameter
        // column only.
        column.setPreferredWidth(125);
        column = dialog.table.getColumnModel().getColumn(1);
        column.setMinWidth(100);
        column.setMaxWidth(1500);
        column.setPreferredWidth(275);
        dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN); 
        dialog.table.setFont(dialog.getFont());
        // Whole rows are selected, in several ranges at once, so deleteSelected can remove many
        // variables in one go.
        dialog.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        dialog.table.setCellSelectionEnabled(false);
        dialog.table.setRowSelectionAllowed(true);
        // Guarded because an empty table has no row 0 to preselect. When rows exist, the unselect
        // button starts with a selection to act on.
        if (data.length > 0)
            dialog.table.addRowSelectionInterval(0, 0);

        // Make table display scrollable.
        JScrollPane p2 = new JScrollPane(dialog.table);
        p2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // No horizontal scroll bar, so the columns are squeezed to the viewport width.
        p2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        // Change button states when selections/changes are made.
        dialog.table.getSelectionModel().addListSelectionListener(listener);
        dialog.table.addSelectionListener(listener);
        
        // Table panel.
        JPanel p3 = new JPanel();
        p3.setLayout(new BorderLayout());
        p3.add(p2, BorderLayout.CENTER);
        p3.setBorder(new EmptyBorder(5, 5, 5, 5));
        
        // Table panel.
        JPanel p4 = new JPanel();
        p4.setBorder(BorderFactory.createCompoundBorder(
            new EmptyBorder(10, 10, 10, 10),
            BorderFactory.createTitledBorder(Messages.getString("CompPt_UnselectParameters_Description"))));
        p4.setLayout(new BorderLayout());
        p4.add(p3, BorderLayout.CENTER);
        
        // Parameter select button.
        dialog.selectButton = new JButton(Messages.getString("CompPt_UnselectParameters_SelectButton"));
        dialog.selectButton.setToolTipText(Messages.getString("CompPt_UnselectParameters_SelectButton_TT"));
        // These action commands must match the strings that
        // UnselectParametersDialog.actionPerformed tests: select, delete and close.
        dialog.selectButton.setActionCommand("select");
        dialog.selectButton.setEnabled(true);
        dialog.selectButton.addActionListener(listener);
        
        // Parameter delete button.
        dialog.unselectButton = new JButton(Messages.getString("CompPt_UnselectParameters_UnselectButton"));
        dialog.unselectButton.setToolTipText(Messages.getString("CompPt_UnselectParameters_UnselectButton_TT"));
        dialog.unselectButton.setActionCommand("delete");
        // Starts enabled; valueChanged updates it on each settled selection change.
        dialog.unselectButton.setEnabled(true);
        dialog.unselectButton.addActionListener(listener);
        
        // Close button.
        dialog.closeButton = new JButton(Messages.getString("CompPt_UnselectParameters_CloseButton"));
        dialog.closeButton.setToolTipText(Messages.getString("CompPt_UnselectParameters_CloseButton_TT"));
        dialog.closeButton.setActionCommand("close");
        dialog.closeButton.setEnabled(true);
        dialog.closeButton.addActionListener(listener);
        
        // Button panel.
        JPanel p5 = new JPanel();
        p5.setBorder(new EmptyBorder(0, 0, 10, 8));
        p5.setLayout(new FlowLayout(FlowLayout.TRAILING));
        p5.add(dialog.selectButton);
        p5.add(dialog.unselectButton);
        p5.add(dialog.closeButton);
        
        // Add panels to dialog.
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.add(p4);
        topPanel.add(p5);
        dialog.getContentPane().add(topPanel);
        
        // Shown last so every component is in place before the modal dialog starts blocking this
        // task.
        dialog.setVisible(true);
    }
}
