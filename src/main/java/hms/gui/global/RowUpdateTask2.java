package hms.gui.global;

/**
 * <p>Title: Row Update Task</p>
 *
 * <p>Description: This class implements the runnable interface
 * and is responsible for updating a specific row in the table
 *
 * @see SedimentLinResReachEditor
 */
class RowUpdateTask2 implements Runnable {
    /**
     * The editor whose table is updated
     */
    final SedimentLinResReachEditor editor;

    /**
     * The row to be updated
     */
    private final int rowIndex;

    /**
     * Creates a new RowUpdateTask2
     * @param sedimentLinResReachEditor The editor whose table is updated
     * @param rowIndex The row to be updated
     */
    RowUpdateTask2(SedimentLinResReachEditor sedimentLinResReachEditor, int rowIndex) {
        super();
        this.editor = sedimentLinResReachEditor;
        this.rowIndex = rowIndex;

    }

    /**
     * Updates the row specified in the constructor
     */
    @Override
    public void run() {
        // The task can run after the editor has been disposed, so it returns before reading rows.
        if (editor.disposed)
            return;
        // rowIndex is fixed when the task is created. If rows change before it runs, it reads
        // whatever row is then at that index.
        Object[] values = editor.getColumnHeaders(rowIndex);
        // The cast succeeds only if getRowValues returns an actual String[]. Any other array type
        // throws ClassCastException.
        editor.table.setColumnNames((String[]) values);
        editor.repaint();
    }
}
