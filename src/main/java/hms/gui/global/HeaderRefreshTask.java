/*
 * Runnable queued on the event thread that rebuilds the editor's column headers and repaints,
 * doing nothing once the editor is disposed.
 */
package hms.gui.global;

class HeaderRefreshTask implements Runnable
{

    HeaderRefreshTask(PaperErosionBuildWashEditor editor, int i)
    {
        owner = editor;
        headerIndex = i;
    }

    @Override
    public void run()
    {
        if(owner.disposed)
            return;
        Object headers[] = owner.buildColumnHeaders(headerIndex);
        owner.table.setColumnNames((String[] )headers);
        owner.repaint();
    }

    final PaperErosionBuildWashEditor owner;
    private final int headerIndex;
}
