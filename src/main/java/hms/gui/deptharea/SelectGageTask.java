package hms.gui.deptharea;

/**
 * Runs on the event thread and selects a gage name in the list, scrolling to it.
 */
class SelectGageTask implements Runnable
{
    final GageManagerDialog dialog;
    private final String gageName;

    SelectGageTask(GageManagerDialog dialog, String gageName)
    {
        this.dialog = dialog;
        this.gageName = gageName;
    }

    @Override
    public void run()
    {
        this.dialog.gageList.setSelectedValue(this.gageName, true);
    }
}
