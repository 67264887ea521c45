/*
 * Runnable that sets the title captured at construction on the given uncertainty editor.
 */
package hms.gui;

class TitleUpdateTask2
    implements Runnable
{

    TitleUpdateTask2(UncertaintyEditor frame, String s0)
    {
        this.frame = frame;
        this.title = s0;
    }

    public void run()
    {
        frame.setTitle(title);
    }

    final UncertaintyEditor frame;
    private final String title;
}
