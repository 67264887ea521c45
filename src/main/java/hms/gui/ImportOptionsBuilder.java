/*
 * Event-thread task that builds and shows an ImportChoiceDialog for a basin. It lays out two
 * titled groups of radio buttons above a continue and a cancel button: one group of three handling
 * choices, one of two external choices. The handling buttons and both push buttons report to the
 * listener dialog through action commands, and every radio button is stored in a dialog field
 * where its state can be read. The dialog is modal and made visible last, so the task blocks there
 * until the dialog is hidden.
 */
package hms.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import hms.Messages;

class ImportOptionsBuilder implements Runnable {
    final ImportChoiceDialog dialog;
    
    private final ImportChoiceDialog listener; // Dialog that handles any events.
    
    ImportOptionsBuilder(ImportChoiceDialog dialog, ImportChoiceDialog listener) {
        super();
        this.dialog = dialog;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // Set the dialog's attributes.
        dialog.setTitle(Messages.getString("IOD_Title") + " [" + dialog.basin.getName() + "]");
        // The size is fixed at 340 by 320 before placement. The final position is 150 pixels right
        // of and below the parent's top-left corner, e.g. a parent at (40, 60) gives (190, 210).
        dialog.setSize(340, 320);
        dialog.setResizable(true);
        dialog.setModal(true);
        dialog.setLocationRelativeTo(dialog.getParent());
        Point p = dialog.getParent().getLocation();
        dialog.setLocation(new Point(p.x + 150, p.y + 150));
        
        // Handling options.
        JPanel handlingOptionsPanel = new JPanel();
        handlingOptionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("IOD_HandlingOptionTitle")));
        handlingOptionsPanel.setLayout(new BorderLayout());
        JPanel handlingOptionsKernel = new JPanel();
        handlingOptionsKernel.setLayout(new GridBagLayout());
        // Each handling button's action command is what the listener receives: import, ignore or
        // create.
        dialog.importChoice = new JRadioButton(Messages.getString("IOD_HandlingOption_Import"));
        dialog.importChoice.setActionCommand("import");
        dialog.noneChoice = new JRadioButton(Messages.getString("IOD_HandlingOption_Ignore"));
        dialog.noneChoice.setActionCommand("ignore");
        dialog.createChoice = new JRadioButton(Messages.getString("IOD_HandlingOption_Create"));
        dialog.createChoice.setActionCommand("create");
        ButtonGroup handlingGroup = new ButtonGroup();
        handlingGroup.add(dialog.importChoice);
        handlingGroup.add(dialog.noneChoice);
        handlingGroup.add(dialog.createChoice);
        // One ButtonGroup keeps exactly one of the three selected, starting with import.
        dialog.importChoice.setSelected(true);
        
        // Listen.
        dialog.importChoice.addActionListener(listener);
        dialog.noneChoice.addActionListener(listener);
        dialog.createChoice.addActionListener(listener);
        
        // Add components to underlying panels.
        GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object is reused for every add. GridBagLayout copies it on each add, so
        // later edits to gridy do not move buttons already placed.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        handlingOptionsKernel.add(dialog.importChoice, gbc);
        gbc.gridy = 1;
        // Rows run import, create, ignore, so the display order differs from the order in which
        // the buttons were built.
        handlingOptionsKernel.add(dialog.createChoice, gbc);
        gbc.gridy = 2;
        handlingOptionsKernel.add(dialog.noneChoice, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        // A 32-pixel strut in column 1 pads the grid to the right of the buttons.
        handlingOptionsKernel.add(Box.createHorizontalStrut(32), gbc);
        JPanel handlingOptionsNorthPanel = new JPanel();
        handlingOptionsNorthPanel.setLayout(new BorderLayout());
        // Placing the grid North, then that panel West, pins it to the top-left at its preferred
        // size instead of stretching it across the titled border.
        handlingOptionsNorthPanel.add(handlingOptionsKernel, "North");
        JPanel handlingOptionsWestPanel = new JPanel();
        handlingOptionsWestPanel.setLayout(new BorderLayout());
        handlingOptionsWestPanel.add(handlingOptionsNorthPanel, "West");
        handlingOptionsPanel.add(handlingOptionsWestPanel, BorderLayout.CENTER);
        
        // External options.
        JPanel externalOptionsPanel = new JPanel();
        externalOptionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("IOD_ExternalOptionTitle")));
        externalOptionsPanel.setLayout(new BorderLayout());
        JPanel externalOptionsKernel = new JPanel();
        externalOptionsKernel.setLayout(new GridBagLayout());
        // These two buttons get no action command or listener. Their selection stays readable
        // through the dialog's fields, with importAllChoice selected first.
        dialog.importAllChoice = new JRadioButton(Messages.getString("IOD_ExternalOption_Reference"));
        dialog.importSelectedChoice = new JRadioButton(Messages.getString("IOD_ExternalOption_Localize"));
        
        ButtonGroup externalGroup = new ButtonGroup();
        externalGroup.add(dialog.importAllChoice);
        externalGroup.add(dialog.importSelectedChoice);
        dialog.importAllChoice.setSelected(true);
        
        // Add components to underlying panels.
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.insets = new Insets(5, 5, 0, 0);
        gbc2.anchor = GridBagConstraints.WEST;
        gbc2.fill = GridBagConstraints.NONE;
        externalOptionsKernel.add(dialog.importAllChoice, gbc2);
        gbc2.gridy = 1;
        externalOptionsKernel.add(dialog.importSelectedChoice, gbc2);
        JPanel externalOptionsNorthPanel = new JPanel();
        externalOptionsNorthPanel.setLayout(new BorderLayout());
        externalOptionsNorthPanel.add(externalOptionsKernel, "North");
        JPanel externalOptionsWestPanel = new JPanel();
        externalOptionsWestPanel.setLayout(new BorderLayout());
        externalOptionsWestPanel.add(externalOptionsNorthPanel, "West");
        externalOptionsPanel.add(externalOptionsWestPanel, BorderLayout.CENTER);
        
        // Add panels to panel.
        JPanel topPanel = new JPanel();
        // Stacks the two groups vertically with a 5-pixel gap between them.
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.add(handlingOptionsPanel);
        topPanel.add(Box.createVerticalStrut(5));
        topPanel.add(externalOptionsPanel);
        
        // Build button panel.
        JPanel buttonPanel = new JPanel();
        // Buttons are right-aligned with continue before cancel; a single variable is reused for
        // both.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        JButton button = new JButton(Messages.getString("IOD_Continue_L"));
        button.setToolTipText(Messages.getString("IOD_Continue_TT"));
        button.setActionCommand("continue");
        button.addActionListener(listener);
        buttonPanel.add(button);
        button = new JButton(Messages.getString("IOD_Cancel_L"));
        button.setToolTipText(Messages.getString("IOD_Cancel_TT"));
        button.setActionCommand("cancel");
        button.addActionListener(listener);
        buttonPanel.add(button);
        
        // Build contents panel.
        JPanel topPanel2 = new JPanel();
        topPanel2.setLayout(new BorderLayout());
        // Same North-then-West nesting as the groups, keeping the option panels at their preferred
        // size in the top-left.
        topPanel2.add(topPanel, "North");
        JPanel topPanel3 = new JPanel();
        topPanel3.setLayout(new BorderLayout());
        topPanel3.add(topPanel2, "West");
        JPanel contentsPanel = new JPanel();
        contentsPanel.setLayout(new BoxLayout(contentsPanel, BoxLayout.Y_AXIS));
        contentsPanel.add(topPanel3);
        contentsPanel.add(buttonPanel);
        // Leaves a margin of 10 pixels at the top, left and right, and 8 at the bottom.
        contentsPanel.setBorder(new EmptyBorder(10, 10, 8, 10));
        
        // Finalize.
        dialog.getContentPane().add(contentsPanel);
        // Shown last, after the content is attached; as a modal dialog it blocks this event-thread
        // task until it is hidden.
        dialog.setVisible(true);
    }
}
