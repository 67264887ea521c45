/*
 * Rebuilds the editor's column headers for the given selector and repaints, unless the editor is
 * already disposed.
 */
package hms.gui.global;

class TableDataRefresher implements Runnable {

    final MusleErosionEditor parent;
    private final int selector;

    TableDataRefresher(MusleErosionEditor musleerosioneditor, int i) {
        parent = musleerosioneditor;
        selector = i;
    }

    public void run() {
        if (!parent.disposed) {
            Object aobj[] = parent.buildColumnHeaders(selector);
            // This cast needs buildColumnHeaders to return an actual String[].
            parent.table.setColumnNames((String[]) aobj);
            parent.repaint();
        }
    }

}
