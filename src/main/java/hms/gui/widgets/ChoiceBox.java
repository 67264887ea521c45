package hms.gui.widgets;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import rma.lang.Modifiable;

/**
 * Combo box that highlights a choice different from its saved one, in the way ValueField
 * highlights changed text.
 */
public class ChoiceBox extends JComboBox implements Modifiable {

    protected Color normalColor = Color.blue;

    protected boolean modified;
    protected Object savedItem;
    protected int maxLength;

    /**
     * Creates an empty choice box.
     */
    public ChoiceBox() {
        this(1024);
    }

    /**
     * Creates an empty choice box whose items are shown up to the given number of characters.
     *
     * @param maxLength longest item text shown
     */
    public ChoiceBox(int maxLength) {
        super();
        this.maxLength = maxLength;
        this.modified = false;
        addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    checkModified();
                }
            }
        });
    }

    /**
     * Creates a choice box over the given model.
     */
    public ChoiceBox(ComboBoxModel model) {
        this(1024);
        setModel(model);
    }

    /**
     * Creates a choice box holding the given items.
     */
    public ChoiceBox(Vector items) {
        this(1024);
        setModel(new javax.swing.DefaultComboBoxModel(items));
    }

    /**
     * Creates a choice box holding the given items.
     */
    public ChoiceBox(Object[] items) {
        this(1024);
        setModel(new javax.swing.DefaultComboBoxModel(items));
    }

    /**
     * @return the longest item text shown
     */
    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Selects an item and records it as the saved choice, so the box starts unmodified.
     */
    public void setInitialSelection(Object item) {
        savedItem = item;
        setSelectedItem(item);
        checkModified();
    }

    /**
     * @return the saved choice
     */
    public Object getSavedItem() {
        return savedItem;
    }

    /**
     * Records the saved choice; an editable box, whose text is its value, shows it too.
     */
    public void setSavedItem(Object item) {
        savedItem = item;
        if (isEditable()) {
            setSelectedItem(item);
        }
        checkModified();
    }

    /**
     * Colours the box by whether the selected choice differs from the saved one.
     */
    public void checkModified() {
        Object selected = getSelectedItem();
        boolean same = selected == null ? savedItem == null : selected.equals(savedItem);
        modified = !same;
        setForeground(modified ? normalColor : Color.black);
    }

    /**
     * @return the selected choice as text, or null when nothing is selected
     */
    public String getSelectedName() {
        Object selected = getSelectedItem();
        return selected == null ? null : selected.toString();
    }

    // Modifiable Interface
    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean state) {
        modified = state;
    }


    /**
     * @return the saved choice as text, or null when none is saved
     */
    public String getSavedText() { return savedItem == null ? null : savedItem.toString(); }
}
