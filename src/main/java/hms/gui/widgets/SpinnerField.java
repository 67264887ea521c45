/*
 * A JSpinner over an integer SpinnerNumberModel that turns its editor text blue when the value
 * differs from initialValue and black when it matches. Model change events and the editor's focus
 * loss both call syncWithModel, which reads the current number and hands it to updateModifiedState
 * for the colour and the modified flag. setInitialValue checks the new baseline against the model
 * bounds and fills in missing bounds of 0 and 99 first. A clipboard paste parses an integer into
 * the model, copy puts the current value as text, and cut is never offered.
 */
package hms.gui.widgets;

import hms.Hms;
import hms.gui.ClipboardTarget;

import java.awt.Color;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.lang.Modifiable;

/**
 * Custom spinner field
 *
 */
public class SpinnerField extends JSpinner implements ClipboardTarget,
FocusListener, ChangeListener, Modifiable {

    protected boolean modified;
    protected Color modifiedColor = Color.blue;
    protected int initialValue;

    public SpinnerField(SpinnerNumberModel numberModel) {
        super(numberModel);

        //Listen to changes in the value
        addChangeListener(this);
        getEditor().addFocusListener(this);
        modified = false;
        // The model's value must be an Integer; any other Number type fails this cast.
        initialValue = ((Integer)(numberModel.getValue())).intValue();
    }

    public SpinnerField()
    {
        // The default JSpinner model is an unbounded number model starting at 0, so a baseline of
        // 0 starts the field unmodified.
        super();

        //Listen to changes in the value
        addChangeListener(this);
        getEditor().addFocusListener(this);
        modified = false;
        this.initialValue = 0;
    }

    public void setRange(int min, int max) {
        // The model must be a SpinnerNumberModel. Only the bounds change here; the current value
        // is left as it is.
        SpinnerNumberModel model = (SpinnerNumberModel)this.getModel();
        model.setMaximum(new Integer(max));
        model.setMinimum(new Integer(min));
    }

    public void updateModifiedState(int value) {
        if (initialValue != value) {
            ((DefaultEditor)this.getEditor()).getTextField().setForeground(modifiedColor);
            repaint();
            modified = true;
        } else {
            ((DefaultEditor)this.getEditor()).getTextField().setForeground(Color.black);
            repaint();
            modified = false;
        }
    }

    public void syncWithModel() {
        SpinnerNumberModel model = (SpinnerNumberModel)this.getModel();
        updateModifiedState(((Integer)model.getNumber()).intValue());
    }

    // Modifiable Interface
    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean state) {
        modified = state;
    }

    public void setInitialValue(int value)
    throws IllegalArgumentException {
        Integer intVal = new Integer(value);
        SpinnerNumberModel model = (SpinnerNumberModel)this.getModel();
        Integer max = (Integer)model.getMaximum();
        // A null bound means unbounded. Both bounds are filled in before the check, so on a
        // default field setInitialValue(150) first sets 0..99 and then throws, and those bounds
        // stay set.
        if (max == null) {
            max = new Integer(99);
            model.setMaximum(max);
        }
        Integer min = (Integer)model.getMinimum();
        if (min == null) {
            min = new Integer(0);
            model.setMinimum(min);
        }

        // Values equal to a bound are accepted: with bounds 0..99, 99 is accepted and 100 throws.
        if (min.compareTo(intVal)>0 || max.compareTo(intVal)<0) {
            throw new IllegalArgumentException("Initial value out of range");
        }
        initialValue = value;
        // Recolours immediately against the new baseline.
        syncWithModel();
    }

    // ChangeListener interface
    public void stateChanged(ChangeEvent ce) {
        syncWithModel();
    }


    //------------------------------------------------------------------------
    //ClipboardTarget Methods
    //------------------------------------------------------------------------

    /**
     * Returns true; a default number entry field can always receive data.
     */
    @Override
    public boolean canPaste() {
        return true;
    }

    /**
     * Returns false; this default number entry field can never provide data.
     */
    @Override
    public boolean canCopy() {
        return false;
    }

    @Override
    public boolean canCut() {
        return false;
    }

    @Override
    public void cutTo(Clipboard cb) {
    }

    @Override
    public boolean importData(Transferable data) {
        boolean isOkay = false;


        if (data.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            isOkay = true;
        }

        return isOkay;
    }

    /** Parses the transferred string and sets it as the spinner value. */
    @Override
    public void exportData(Transferable data) {
        if (data == null)
        {
            this.getToolkit().beep();
        }
        else
        {
            try
            {
                // The text must be a plain integer: "12" works, while " 12" or "1.5" throws
                // NumberFormatException, which is caught below as an IllegalArgumentException and
                // gives a beep.
                Integer pastedValue = Integer.parseInt(
                        (String) data.getTransferData(DataFlavor.stringFlavor));
                SpinnerNumberModel model = (SpinnerNumberModel)this.getModel();
                // Setting the value fires a change event, and stateChanged then recolours the
                // field.
                model.setValue(pastedValue);
            }
            catch(UnsupportedFlavorException ufe)
            {
                this.getToolkit().beep();
            }
            catch(IOException ex)
            {
                this.getToolkit().beep();
            }
            catch(IllegalArgumentException e)
            {
                this.getToolkit().beep();
            }
        }
    }

    @Override
    public void pasteFrom(Clipboard cb) {
        // When the clipboard is empty, getContents returns null and exportData beeps.
        exportData(cb.getContents(this));
    }

    @Override
    public void copyTo(Clipboard cb) {
        // Puts a copy of the current value on the clipboard
        Integer text = (Integer)this.getValue();
        // This assumes the spinner's value is an Integer.
        cb.setContents(new StringSelection(text.toString()), Hms.hmsFrame());
    }


    //FocusListener interface
    public void focusGained(FocusEvent fe) {}

    public void focusLost(FocusEvent fe) {
        // On focus loss the colour is checked again against the model's current number.
        syncWithModel();
    }
}
