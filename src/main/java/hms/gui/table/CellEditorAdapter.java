package hms.gui.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * Makes a table cell editor out of an editing component: a TextCellEditor (or other text
 * component), a ComboCellEditor or a SpinnerCellEditor. The edited value keeps the kind of the
 * value the cell held: an IntervalValue, a BooleanCell or a NullableDouble cell gets one back.
 */
public class CellEditorAdapter extends AbstractCellEditor implements TableCellEditor, ActionListener {

    protected final JComponent editor;
    protected Object original;

    /**
     * Creates an adapter around the given editing component.
     *
     * @param editor the component that edits the cell
     */
    public CellEditorAdapter(JComponent editor) {
        this.editor = editor;
        if (editor instanceof JTextField) {
            ((JTextField) editor).addActionListener(this);
        } else if (editor instanceof JComboBox) {
            ((JComboBox) editor).addActionListener(this);
        }
    }

    /**
     * @return the wrapped editing component
     */
    public JComponent getEditor() {
        return editor;
    }

    /**
     * @return the wrapped editing component
     */
    public JComponent getEditorComponent() {
        return editor;
    }

    /**
     * @return the wrapped editing component
     */
    public JComponent getWrappedEditor() {
        return editor;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        original = value;
        if (editor instanceof JTextComponent) {
            ((JTextComponent) editor).setText(value == null ? "" : value.toString());
        } else if (editor instanceof JComboBox) {
            ((JComboBox) editor).setSelectedItem(value);
        } else if (editor instanceof JSpinner) {
            Object number = value;
            if (value instanceof IntervalValue) {
                number = Integer.valueOf(((IntervalValue) value).intValue());
            } else if (value != null && !(value instanceof Number)) {
                try {
                    number = Integer.valueOf(value.toString().trim());
                } catch (NumberFormatException e) {
                    number = null;
                }
            }
            if (number != null) {
                try {
                    ((JSpinner) editor).setValue(number);
                } catch (IllegalArgumentException e) {
                    // keep the spinner's value when the cell holds one the model refuses
                }
            }
        }
        editor.setFont(table.getFont());
        return editor;
    }

    @Override
    public Object getCellEditorValue() {
        Object value = null;
        if (editor instanceof JTextComponent) {
            value = ((JTextComponent) editor).getText();
        } else if (editor instanceof JComboBox) {
            value = ((JComboBox) editor).getSelectedItem();
        } else if (editor instanceof JSpinner) {
            value = ((JSpinner) editor).getValue();
        }
        if (original instanceof IntervalValue && value != null) {
            try {
                return new IntervalValue(Integer.parseInt(value.toString().trim()));
            } catch (NumberFormatException e) {
                return original;
            }
        }
        if (original instanceof BooleanCell && value != null) {
            String text = value.toString().trim();
            return new BooleanCell(text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes")
                    || text.equalsIgnoreCase("x"));
        }
        if (original instanceof NullableDouble && value != null) {
            NullableDouble result = new NullableDouble();
            try {
                result.setValue(Double.parseDouble(value.toString().trim()));
            } catch (NumberFormatException e) {
                result.clear();
            }
            return result;
        }
        return value;
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent && editor instanceof JTextComponent) {
            return ((MouseEvent) e).getClickCount() >= 2;
        }
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        if (editor instanceof JSpinner) {
            try {
                ((JSpinner) editor).commitEdit();
            } catch (java.text.ParseException e) {
                // the last valid value stays
            }
        }
        return super.stopCellEditing();
    }

    /**
     * Ends the edit when the user presses enter in a text editor or picks an item in a combo box.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        stopCellEditing();
    }
}
