/*
 * Holds a frame and a title and, when run, sets that title on the frame.
 */
package hms.gui;

//Sets the title of the frame.
class SetTitleTask implements Runnable {
    @Override
	public void run() {
        frame.setTitle(title);
    }

    SetTitleTask(RunEditorFrame frame, String title) {
        this.frame = frame;
        this.title = title;
    }

    final RunEditorFrame frame;
    private final String title;

}
