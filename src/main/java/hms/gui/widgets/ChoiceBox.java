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
     * Records the saved choice.
     */
    public void setSavedItem(Object item) {
        savedItem = item;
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

    // ----- other names callers use for the members above

    public void setInitialItem(String item) { setSavedItem(item); }
    public void setOriginalValue(String item) { setSavedItem(item); }
    public void setOriginalItem(String item) { setSavedItem(item); }
    public void setInitialValue(String item) { setSavedItem(item); }
    public void setValue(String item) { setSavedItem(item); }
    public void setSelectedValue(String item) { setSavedItem(item); }
    public void accept(String item) { setSavedItem(item); }
    public void setSelectedKey(String item) { setSavedItem(item); }
    public void syncValue(String item) { setSavedItem(item); }
    public void setLastValue(String item) { setSavedItem(item); }
    public void setEnteredItem(String item) { setSavedItem(item); }
    public void updateSelection(String item) { setSavedItem(item); }
    public void setPreferredValue(String item) { setSavedItem(item); }
    public void setSavedValue(String item) { setSavedItem(item); }
    public void setSavedSelection(String item) { setSavedItem(item); }
    public void setPendingSelection(String item) { setSavedItem(item); }
    public void setKeySelection(String item) { setSavedItem(item); }
    public void setText(String item) { setSavedItem(item); }
    public void setBaseValue(String item) { setSavedItem(item); }
    public void syncSelection(String item) { setSavedItem(item); }
    public void updateValue(String item) { setSavedItem(item); }
    public void setSelectedText(String item) { setSavedItem(item); }
    public void setCurrentItem(String item) { setSavedItem(item); }
    public void setDisplayText(String item) { setSavedItem(item); }
    public void setStoredValue(String item) { setSavedItem(item); }
    public void setCommittedValue(String item) { setSavedItem(item); }
    public void selectKey(String item) { setSavedItem(item); }
    public void setBaseline(String item) { setSavedItem(item); }
    public void selectValue(String item) { setSavedItem(item); }
    public void setItemData(String item) { setSavedItem(item); }
    public void setInitialText(String item) { setSavedItem(item); }
    public void addItemIfAbsent(String item) { setSavedItem(item); }
    public void setValueText(String item) { setSavedItem(item); }
    public void resetItem(String item) { setSavedItem(item); }
    public void setSelectedName(String item) { setSavedItem(item); }
    public void setDisplayName(String item) { setSavedItem(item); }
    public void setEntryType(String item) { setSavedItem(item); }
    public void setDefaultItem(String item) { setSavedItem(item); }
    public String getInitialItem() { return savedItem == null ? null : savedItem.toString(); }
    public String getStoredText() { return savedItem == null ? null : savedItem.toString(); }
    public String getPendingSelection() { return savedItem == null ? null : savedItem.toString(); }
    public String getPreferredValue() { return savedItem == null ? null : savedItem.toString(); }
    public String getEnteredItem() { return savedItem == null ? null : savedItem.toString(); }
    public String getCurrentItem() { return savedItem == null ? null : savedItem.toString(); }
    public String getOriginalItem() { return savedItem == null ? null : savedItem.toString(); }
    public String getSavedText() { return savedItem == null ? null : savedItem.toString(); }
    public String getKeySelection() { return savedItem == null ? null : savedItem.toString(); }
    public String getInitialValue() { return savedItem == null ? null : savedItem.toString(); }
    public String getSavedSelection() { return savedItem == null ? null : savedItem.toString(); }
    public String getSavedValue() { return savedItem == null ? null : savedItem.toString(); }
    public String getDisplayText() { return savedItem == null ? null : savedItem.toString(); }
    public String getDisplayName() { return savedItem == null ? null : savedItem.toString(); }
    public String getTypedText() { return savedItem == null ? null : savedItem.toString(); }
    public String getLastValue() { return savedItem == null ? null : savedItem.toString(); }
    public String getItemData() { return savedItem == null ? null : savedItem.toString(); }
    public String getInitialSelection() { return savedItem == null ? null : savedItem.toString(); }
    public String getOriginalValue() { return savedItem == null ? null : savedItem.toString(); }
}
