/*
 * Lets the user pick one of nine fill operations in a modal dialog and applies it to an
 * EditableTable. The radio buttons share one ButtonGroup. Their item listeners and the caret
 * listener on the three value fields call updateOkEnabled, which keeps OK disabled while the
 * chosen option still needs a value. OK runs applyFill, which calls the matching fill method on
 * the table, and the dialog is then hidden and disposed; Cancel only closes it. forTable must
 * attach the table before OK is pressed, because applyFill calls the table directly.
 */
package hms.gui.table;

import hms.Messages;
import hms.gui.widgets.ValueField;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * TableFillDialog is the dialog displayed to choose a fill operation on a supplied EditableTable.
 */
public class TableFillDialog extends JDialog implements CaretListener {

    /**
     * Assigned by forTable after buildUi has already run, which then places the dialog relative
     * to it. The dialog reads it otherwise only when a fill is applied.
     */
    protected EditableTable table;
    /**
     * updateOkEnabled recomputes its enabled state after radio and text changes.
     */
    protected JButton okButton;
    protected JRadioButton linearFirstLastRadio;
    protected JRadioButton linearMissingRadio;
    protected JRadioButton sineMissingRadio;
    protected JRadioButton logMissingRadio;
    protected JRadioButton repeatRadio;
    protected JRadioButton replaceMissingRadio;
    protected JRadioButton addRadio;
    protected JRadioButton multipleRadio;
    protected JRadioButton stepMissingRadio;
    /**
     * The add, multiple and replace fields start disabled. AddToggleListener and
     * ReplaceToggleListener enable their field only while the matching radio is selected. The
     * field text is passed to the table's fill methods as a string.
     */
    protected JTextField addField;
    protected JTextField multipleField;
    protected JTextField replaceField;

    /**
     * Creates a new TableFillDialog object
     *
     * @param parent frame parent
     */
    public TableFillDialog(Frame parent) {
        super(parent, true);
        buildUi();
    }

    /**
     * Creates a new TableFillDialog object
     *
     * @param parent dialog parent
     */
    public TableFillDialog(Dialog parent) {
        super(parent, true);
        buildUi();
    }

    /**
     * Static build method for easy instantiation that is smart about the owner of the table component.
     *
     * @param table instance to base columns on
     * @return TableFillDialog instance
     */
    public static TableFillDialog forTable(EditableTable table) {
        // A table that is not yet in a window gives null. Null fails the instanceof test and is
        // cast to Frame, which gives a dialog with no owner.
        Window parent = SwingUtilities.windowForComponent(table);
        TableFillDialog result;
        if (parent instanceof Dialog) {
            result = new TableFillDialog((Dialog) parent);
        } else {
            result = new TableFillDialog((Frame) parent);
        }
        result.table = table;
        // Placed again here because buildUi ran while table was still null.
        result.setLocationRelativeTo(table);
        return result;
    }

    /**
     * Builds the dialog's components.
     */
    protected void buildUi() {

        // The options sit in a two-column grid on the content pane. Radio buttons are in column 0
        // and value fields in column 1, one option per row from 0 to 8, with the button panel in
        // row 9.
        getContentPane().setLayout(new GridBagLayout());

        // One constraints object is reused for every component, which is why each block sets
        // gridwidth, weightx and the other fields again; a value left from the previous block
        // would carry over.
        GridBagConstraints gbc = new GridBagConstraints();

        // build the options panel
        setTitle(Messages.getMessage("HmsTableFill_Title"));

        repeatRadio = new JRadioButton(Messages.getMessage("HmsTableFill_Repeat"));

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(repeatRadio, gbc);

        addRadio = new JRadioButton(Messages.getMessage("HmsTableFill_Add") + ":");

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(addRadio, gbc);

        addField = new ValueField();
        addField.setEnabled(false);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        // A weightx of 1.0 lets the value fields take extra width. The next radio resets it to
        // 0.0.
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(addField, gbc);

        multipleRadio = new JRadioButton(Messages.getMessage("HmsTableFill_Multiple") + ":");

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(multipleRadio, gbc);

        multipleField = new ValueField();
        multipleField.setEnabled(false);

        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(multipleField, gbc);

        // This radio and the next four are built already selected. When they are added to the
        // ButtonGroup below, the group keeps the first selected one and deselects each later one.
        // repeatRadio.setSelected then replaces that choice.
        linearFirstLastRadio =
                new JRadioButton(
                        Messages.getMessage("HmsTableFill_LinearFirstLast"), true);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(linearFirstLastRadio, gbc);

        stepMissingRadio =
                new JRadioButton(
                        Messages.getMessage("HmsTableFill_StepMissing"), true);

        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(stepMissingRadio, gbc);

        linearMissingRadio =
                new JRadioButton(
                        Messages.getMessage("HmsTableFill_LinearMissing"), true);

        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(linearMissingRadio, gbc);

        sineMissingRadio = new JRadioButton(Messages.getMessage("HmsTableFill_SineMissing"), true);

        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(sineMissingRadio, gbc);

        logMissingRadio = new JRadioButton(Messages.getMessage("HmsTableFill_LogMissing"), true);

        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(logMissingRadio, gbc);

        replaceMissingRadio =
                new JRadioButton(Messages.getMessage("HmsTableFill_ReplaceMissing") + ":");

        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(replaceMissingRadio, gbc);

        replaceField = new ValueField();
        replaceField.setEnabled(false);

        gbc.gridx = 1;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(replaceField, gbc);

        // Construct the OK and Cancel buttons
        JPanel interior = new JPanel();
        interior.setLayout(new FlowLayout(FlowLayout.TRAILING));

        okButton = new JButton(Messages.getMessage("HmsTable_OK_L"));
        okButton.setToolTipText(Messages.getMessage("HmsTable_OK_TT"));
        okButton.addActionListener(new FillOkListener(this));

        JButton cancel =
                new JButton(Messages.getMessage("HmsTable_Cancel_L"));
        cancel.setToolTipText(Messages.getMessage("HmsTable_Cancel_TT"));
        cancel.addActionListener(new FillCancelListener(this));

        interior.add(okButton);
        interior.add(cancel);

        gbc.gridx = 0;
        gbc.gridy = 9;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(interior, gbc);

        // listeners
        addField.addCaretListener(this);
        multipleField.addCaretListener(this);
        replaceField.addCaretListener(this);

        // Listeners are attached before the ButtonGroup is filled and the default is chosen, so
        // the deselections made there already fire them. okButton and the fields must exist by
        // this point, because updateOkEnabled reads them.
        addRadio.addItemListener(new AddToggleListener(this));

        multipleRadio.addItemListener(new MultipleToggleListener(this));

        repeatRadio.addItemListener(new RepeatModeListener(this));

        linearFirstLastRadio.addItemListener(new LinearFirstLastModeListener(this));

        stepMissingRadio.addItemListener(new StepMissingModeListener(this));

        linearMissingRadio.addItemListener(new LinearMissingModeListener(this));

        sineMissingRadio.addItemListener(new SineMissingModeListener(this));

        logMissingRadio.addItemListener(new FillModeListener(this));

        replaceMissingRadio.addItemListener(new ReplaceToggleListener(this));

        // The group allows only one selection, so updateOkEnabled and applyFill can test the
        // radios in a plain if-else chain.
        ButtonGroup choices = new ButtonGroup();
        choices.add(repeatRadio);
        choices.add(addRadio);
        choices.add(multipleRadio);
        choices.add(linearFirstLastRadio);
        choices.add(stepMissingRadio);
        choices.add(linearMissingRadio);
        choices.add(sineMissingRadio);
        choices.add(logMissingRadio);
        choices.add(replaceMissingRadio);

        // Repeat is the starting choice. It needs no value, so OK can be pressed at once.
        repeatRadio.setSelected(true);

        pack();
        // The dialog starts at its packed preferred size and can be resized afterwards.
        this.setSize(this.getPreferredSize());
        setLocationRelativeTo(table);
        setResizable(true);
        getRootPane().setDefaultButton(okButton);
    }

    @Override
    public void caretUpdate(CaretEvent o) {
        updateOkEnabled();
    }

    /**
     * Enables the OK button unless the selected option needs a value that has not been entered.
     */
    protected void updateOkEnabled() {
        // OK is disabled first and enabled again only by the branch for the selected option. For
        // example, with Add selected and an empty add field, OK stays off; typing 5 fires a caret
        // event and turns it on. Options without a value field always enable it. Only emptiness is
        // checked, not whether the text is a number.
        okButton.setEnabled(false);
        if (addRadio.isSelected()) {
            if (addField.getText().length() > 0) {
                okButton.setEnabled(true);
            }
        } else if (multipleRadio.isSelected()) {
            if (multipleField.getText().length() > 0) {
                okButton.setEnabled(true);
            }
        } else if (replaceMissingRadio.isSelected()) {
            if (replaceField.getText().length() > 0) {
                okButton.setEnabled(true);
            }
        } else {
            okButton.setEnabled(true);
        }
    }

    /**
     * Runs the selected fill operation on the table.
     *
     * @return false if a required value is missing, true otherwise
     */
    protected boolean applyFill() {
        // The checks run in a fixed order, but the ButtonGroup means at most one branch matches.
        if (linearFirstLastRadio.isSelected()) {
            table.fillLinearFirstLast();
        } else if (stepMissingRadio.isSelected()) {
            table.fillStepMissing();
        } else if (linearMissingRadio.isSelected()) {
            table.fillLinearMissing();
        } else if (sineMissingRadio.isSelected()) {
            table.fillSineMissing();
        } else if (logMissingRadio.isSelected()) {
            table.fillLogMissing();
        } else if (repeatRadio.isSelected()) {
            table.fillRepeat();
        } else if (addRadio.isSelected()) {
            // updateOkEnabled keeps OK disabled in this state, so this branch repeats that check.
            // It shows an error, moves focus to the field and returns false without changing the
            // table.
            if (addField.getText().length() == 0) {
                JOptionPane.showMessageDialog(
                        this,
                        Messages.getMessage("HmsTableFill_AddMessage"),
                        Messages.getMessage("HmsTableFill_AddTitle"),
                        JOptionPane.ERROR_MESSAGE);
                addField.requestFocusInWindow();
                return false;
            } else {
                // The raw text is passed on unparsed; the dialog does not check that it is a
                // number.
                table.fillAdd(addField.getText());
            }
        } else if (multipleRadio.isSelected()) {
            if (multipleField.getText().length() == 0) {
                JOptionPane.showMessageDialog(
                        this,
                        Messages.getMessage("HmsTableFill_MultipleMessage"),
                        Messages.getMessage("HmsTableFill_MultiplyTitle"),
                        JOptionPane.ERROR_MESSAGE);
                multipleField.requestFocusInWindow();
                return false;
            } else {
                table.fillMultiple(multipleField.getText());
            }
        } else if (replaceMissingRadio.isSelected()) {
            if (replaceField.getText().length() == 0) {
                JOptionPane.showMessageDialog(
                        this,
                        Messages.getMessage("HmsTableFill_ReplaceMissingMessage"),
                        Messages.getMessage("HmsTableFill_ReplaceMissingTitle"),
                        JOptionPane.ERROR_MESSAGE);
                replaceField.requestFocusInWindow();
                return false;
            } else {
                table.fillReplaceMissing(replaceField.getText());
            }
        }
        // Also returned when no radio is selected, in which case nothing is filled.
        return true;
    }
}
