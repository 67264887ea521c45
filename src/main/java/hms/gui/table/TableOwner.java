package hms.gui.table;

import java.util.Vector;

/**
 * Provides access to cells and rows of table data.
 */
public interface TableOwner {

    /**
     * Retrieve a single cell.
     *
     * @param row Row to retrieve
     * @param col Column in row
     * @return Object in matrix at (row, col)
     */
    public Object getCell(int row, int col);

    /**
     * Retrieve the values of a row of the table
     *
     * @param row Row to retrieve
     * @return Vector of values stored in the row
     */
    public Vector getRow(int row);
}
