/*
 * Builds and shows the element selection dialog: a type filter combo box, an observed-data check
 * box, a two-column read-only table of element names and descriptions, and select and close
 * buttons. The dialog's typeCombo, filterCheck and table fields are created here, so code that
 * reads them, such as the select button listener, depends on this builder having run. Combo box,
 * check box and table selection events go to the controller. The buttons get their own listeners,
 * which reach the dialog through this object's dialog field. The last step shows the modal dialog.
 */
package hms.gui.forecast;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.Messages;
import hms.model.basin.BasinComponent;
import hms.gui.table.EditableTable;
import hms.gui.table.ResultTableModel;

/**
 * Creates the GUI on the event dispatch thread for the dialog that allows
 * selection of computation elements.
 */
class ElementSelectUi implements Runnable
{
    private final SelectElementsDialog controller;

    final SelectElementsDialog dialog;

    /**
     * Components are stored into theDialog, while their events are sent to theController.
     */
    ElementSelectUi(SelectElementsDialog theDialog,
                    SelectElementsDialog theController)
    {
        dialog = theDialog;
        controller = theController;
    }

    public void run()
    {
        dialog.setTitle(Messages.getString("CompPt_SelectElements_Title"));
        dialog.setSize(475, 300);
        dialog.setResizable(true);
        dialog.setModal(true);
        // The centred position set here is replaced by the explicit location below, so the dialog
        // ends up 30 pixels right of and below the parent's top-left corner.
        dialog.setLocationRelativeTo(dialog.getParent());

        // get position of parent and add an offset so that the SelectElementsDialog
        // is placed below and to the right of the parent window
        Point parentWindowLocation = dialog.getParent().getLocation();
        dialog.setLocation(new Point(parentWindowLocation.x + 30,
                parentWindowLocation.y + 30));

        // main panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        // element type
        dialog.typeCombo = new JComboBox<>();
        // The list order is All followed by seven element kinds. The default is chosen by matching
        // its localized text, so the items must be in the model before the junction entry is
        // selected.
        Vector<String> elementTypes = new Vector<>(8);
        elementTypes.add(Messages.getString("CompPt_SelectElements_All"));
        elementTypes.add(Messages.getString("CompPt_SelectElements_Subbasin"));
        elementTypes.add(Messages.getString("CompPt_SelectElements_Reach"));
        elementTypes.add(Messages.getString("CompPt_SelectElements_Reservoir"));
        elementTypes.add(Messages.getString("CompPt_SelectElements_Junction"));
        elementTypes.add(Messages.getString("CompPt_SelectElements_Diversion"));
        elementTypes.add(Messages.getString("CompPt_SelectElements_Source"));
        elementTypes.add(Messages.getString("CompPt_SelectElements_Sink"));

        dialog.typeCombo.setModel(new DefaultComboBoxModel<>(elementTypes));
        dialog.typeCombo.setSelectedItem(Messages.getString("CompPt_SelectElements_Junction"));
        // These action commands are what tell combo box and check box events apart, since both go
        // to the same controller.
        dialog.typeCombo.setActionCommand("element_type");
        dialog.typeCombo.addActionListener(controller);

        JLabel comboLabel = new JLabel(Messages.getString("CompPt_SelectElements_ElementType"));
        comboLabel.setToolTipText(Messages.getString("CompPt_SelectElements_ElementType_TT"));
        comboLabel.setLabelFor(dialog.typeCombo);

        JPanel typePanel = new JPanel();
        typePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        typePanel.add(comboLabel);
        typePanel.add(dialog.typeCombo);

        //observed data
        dialog.filterCheck = new JCheckBox(Messages.getString("CompPt_SelectElements_ObsData"));
        dialog.filterCheck.setSelected(true);
        dialog.filterCheck.setActionCommand("observed_data");
        dialog.filterCheck.addActionListener(controller);

        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        filterPanel.add(dialog.filterCheck);

        // element type panel
        JPanel typePanelTop = new JPanel();
        typePanelTop.setLayout(new BorderLayout());
        typePanelTop.add(typePanel, BorderLayout.WEST);
        typePanelTop.add(filterPanel, BorderLayout.EAST);

        // table of elements
        String[] columnNames = { Messages.getString("CompPt_SelectElements_NameCol"),
                Messages.getString("CompPt_SelectElements_DescCol") };

        // The table is filled from the dialog's element list at build time. For example, three
        // elements give three rows, while none gives one blank row, so the table is never empty.
        List elements = dialog.selectedElements();
        int rows = elements.size();
        if (rows < 1)
            rows = 1;   // empty row

        Object data[][] = new Object[rows][2];
        for (int i = 0; i < rows; i++)
        {
            // A null entry makes getName throw NullPointerException, and an index past the list
            // end throws IndexOutOfBoundsException. Both leave the row blank, which is how the
            // placeholder row for an empty list gets its empty strings.
            try
            {
                BasinComponent element = (BasinComponent)elements.get(i);

                data[i][0] = element.getName();
                data[i][1] = element.getDescription();
            }
            catch (NullPointerException ex)
            {
                BasinComponent element = null;
                data[i][0] = "";
                data[i][1] = "";
            }
            catch (IndexOutOfBoundsException ex)
            {
                BasinComponent element = null;
                data[i][0] = "";
                data[i][1] = "";
            }
        }

        ResultTableModel model = new ResultTableModel(data, columnNames);
        model.setColumnEditable(false, 0);
        model.setColumnEditable(false, 1);

        dialog.table = new EditableTable(model);
        // The name column stays between 50 and 500 pixels and the description column between 100
        // and 1500, starting at 125 and 275.
        TableColumn column = dialog.table.getColumnModel().getColumn(0);
        column.setMinWidth(50);
        column.setMaxWidth(500);
        column.setPreferredWidth(125);

        column = dialog.table.getColumnModel().getColumn(1);
        column.setMinWidth(100);
        column.setMaxWidth(1500);
        column.setPreferredWidth(275);

        // When the user drags a column border, only the last column gives or takes the width.
        dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        dialog.table.setFont(dialog.getFont());

        // selection model and policy - single row
        dialog.table.setSelectionMode(0);
        dialog.table.setCellSelectionEnabled(false);
        dialog.table.setRowSelectionAllowed(true);
        dialog.table.setRowSelectionAllowed(true);

        // Row selection changes are reported to the controller. Because data always holds at least
        // one row, row 0 is selected right after.
        dialog.table.addSelectionListener(controller);

        // select first row, if there is one
        if (data.length > 0)
            dialog.table.addRowSelectionInterval(0, 0);

        JScrollPane viewport = new JScrollPane(dialog.table);
        // The horizontal bar is always shown, leaving room for a description column wider than the
        // viewport.
        viewport.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        // button panel
        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

        JButton select = new JButton(Messages.getString("CompPt_SelectElements_SelectButton"));
        select.setToolTipText(Messages.getString("CompPt_SelectElements_SelectButton_TT"));
        // The select listener reads the name in column 0 of the selected row and passes it to the
        // dialog's markElement.
        select.addActionListener(new SelectButtonListener(this));

        JButton close = new JButton(Messages.getString("CompPt_SelectElements_CloseButton"));
        close.setToolTipText(Messages.getString("CompPt_SelectElements_CloseButton_TT"));
        close.addActionListener(new CloseButtonListener(this));

        buttonPanel.add(select);
        buttonPanel.add(close);

        // assemble all panels on main display
        mainPanel.add(typePanelTop);

        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(viewport);
        mainPanel.add(Box.createVerticalStrut(10));

        mainPanel.add(buttonPanel);
        dialog.getContentPane().add(mainPanel);

        // Because the dialog is modal, setVisible does not return until it is closed, so every
        // component must be added before this call.
        dialog.setVisible(true);
    }
}
