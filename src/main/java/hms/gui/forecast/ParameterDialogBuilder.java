/*
 * Builds and shows the parameter selection dialog: a list of element names on the left, an
 * initially empty parameter list on the right, and select and close buttons below. It fills the
 * dialog's elementList, parameterList, selectButton and closeButton fields. It also registers the
 * controller as list selection, mouse and action listener, so the controller's handlers depend on
 * these fields existing. The dialog's selectedBasin must already be set, since both the title and
 * the element list come from it.
 */
package hms.gui.forecast;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import hms.Messages;

/**
 * Builder of the GUI for {@link ParameterSelectDialog} containing the GUI
 * to select computation element parameters. The builder should be run on the
 * event dispatch thread.
 */
class ParameterDialogBuilder implements Runnable
{
    private final ParameterSelectDialog controller;

    final ParameterSelectDialog dialog;

    ParameterDialogBuilder(ParameterSelectDialog dialog, ParameterSelectDialog controller)
    {
        this.dialog = dialog;
        this.controller = controller;
    }

    public void run()
    {
        // dialog title requires the selected basin
        StringBuilder buffer = new StringBuilder();
        buffer.append(Messages.getString("CompPt_SelectParameters_Title"));
        buffer.append(" [");
        // For an element named X, the title reads the localized title followed by " [X]".
        buffer.append(dialog.selectedBasin.getName());
        buffer.append("]");

        dialog.setTitle(buffer.toString());
        dialog.setSize(450, 400);
        dialog.setResizable(true);
        dialog.setModal(true);
        // This centred placement is overridden by the parent-offset location set right after.
        dialog.setLocationRelativeTo(dialog.getParent());

        // get position of parent and add an offset so that the
        // ParameterSelectDialog is placed below and to the right of the
        // parent window
        Point parentWindowLocation = dialog.getParent().getLocation();
        dialog.setLocation(new Point(parentWindowLocation.x + 30,
                parentWindowLocation.y + 30));

        // instruction labels
        JLabel elementLabel = new JLabel(Messages.getString("CompPt_SelectParameters_ElementLabel"));
        // The element list comes from the selected element and everything upstream of it, keeping
        // only sub-basins and reaches.
        DefaultListModel elementModel = dialog.createElementModel();
        dialog.elementList = new JList(elementModel);
        // Only one element can be chosen at a time, since the parameter list shows the parameters
        // of a single element.
        dialog.elementList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dialog.elementList.setVisibleRowCount(15);
        // Selecting an element makes the controller rebuild the parameter list for that element.
        dialog.elementList.addListSelectionListener(controller);

        JScrollPane leftPane = new JScrollPane(dialog.elementList);
        leftPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        leftPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        JLabel paramLabel = new JLabel(Messages.getString("CompPt_SelectParameters_ParameterLabel"));
        // The parameter list starts empty and is filled only after an element is selected.
        DefaultListModel parameterModel = new DefaultListModel();
        dialog.parameterList = new JList(parameterModel);
        // Several parameters can be selected and added in one step.
        dialog.parameterList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        dialog.parameterList.setVisibleRowCount(15);
        dialog.parameterList.addListSelectionListener(controller);
        // The mouse listener lets a double click on a parameter add the selection directly.
        dialog.parameterList.addMouseListener(controller);

        JScrollPane rightPane = new JScrollPane(dialog.parameterList);
        rightPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        rightPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // main panel
        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(
            BorderFactory.createCompoundBorder(new EmptyBorder(10, 10, 10, 10),
                BorderFactory.createTitledBorder(
                    Messages.getString("CompPt_SelectParameters_Description"))));

        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.CENTER;

        mainPanel.add(elementLabel, constraints);

        // Row 0 holds the two labels in columns 0 and 1 with no weight, so they keep their natural
        // size.
        constraints.gridx = 1;
        mainPanel.add(paramLabel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        // Row 1 holds the two scroll panes with equal weight and BOTH fill, so extra dialog space
        // is split evenly between the lists.
        constraints.weightx = 1.0;   // resize for main panel size
        constraints.weighty = 1.0;   // resize for main panel size
        constraints.insets = new Insets(4, 4, 4, 4);
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.BOTH;

        mainPanel.add(leftPane, constraints);

        constraints.gridx = 1;
        constraints.insets = new Insets(4, 4, 4, 4);

        mainPanel.add(rightPane, constraints);

        // button panels
        dialog.selectButton = new JButton(Messages.getString("CompPt_SelectParameters_SelectButton"));
        dialog.selectButton.setToolTipText(
            Messages.getString("CompPt_SelectParameters_SelectButton_TT"));
        dialog.selectButton.setActionCommand("select");
        // Select starts disabled, and the controller enables it once the parameter list has a
        // selection.
        dialog.selectButton.setEnabled(false);
        dialog.selectButton.addActionListener(controller);

        dialog.closeButton = new JButton(Messages.getString("CompPt_SelectParameters_CloseButton"));
        dialog.closeButton.setToolTipText(
            Messages.getString("CompPt_SelectParameters_CloseButton_TT"));
        dialog.closeButton.setActionCommand("close");
        dialog.closeButton.setEnabled(true);
        dialog.closeButton.addActionListener(controller);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(0, 0, 10, 8));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        buttonPanel.add(dialog.selectButton);
        buttonPanel.add(dialog.closeButton);

        // assemble all panels on main display
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(mainPanel);
        panel.add(buttonPanel);
        dialog.getContentPane().add(panel);

        // The modal dialog blocks here until it is closed.
        dialog.setVisible(true);
    }
}
