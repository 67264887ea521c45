package hms.gui.table;

/**
 * A checked or unchecked mark held in a table cell.
 */
public class BooleanCell {

    protected boolean checked;

    /**
     * Creates a cell.
     *
     * @param checked true when the cell is checked
     */
    public BooleanCell(boolean checked) {
        this.checked = checked;
    }

    /**
     * @return true when the cell is checked
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Checks or unchecks the cell.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof BooleanCell) && ((BooleanCell) o).checked == checked;
    }

    @Override
    public int hashCode() {
        return checked ? 1 : 0;
    }

    @Override
    public String toString() {
        return Boolean.toString(checked);
    }
}
