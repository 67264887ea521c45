/*
 * Window for editing a run: the constructor registers a ProjectChangeWatcher, a DataTypeWatcher
 * and a ComponentNameWatcher, then sizes and places the frame, and initTabsLater builds the four
 * tab panels later through RunEditorLayout. applyAll commits and refreshes each tab, and
 * closeWindow can offer to apply modified tabs before hiding the frame, removing it from the
 * dialog manager and releasing listeners and tabs. The tabs must exist before applyAll,
 * closeWindow or release run, since those methods use them without null checks.
 */
package hms.gui;

import hms.ChangeFlags;
import hms.Hms;
import hms.DialogStrings;
import hms.Messages;
import hms.gui.basin.RunEditorPanel;
import hms.gui.basin.RunPanel;
import hms.gui.basin.RunSavePanel;
import hms.gui.basin.RunStartPanel;
import hms.model.ProjectManager;
import hms.model.project.Run;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class RunEditorFrame
    extends BusyFrame {

    private ProjectChangeWatcher managerListener;
    private ComponentNameWatcher runListener;
    /**
     * Shared with RunEditorLayout, which passes it to each tab panel; release sets it to null.
     */
    Run run;
    private DataTypeWatcher engineListener;
    /**
     * The four tab panels are created by RunEditorLayout, not by the constructor, and stay null
     * until that task runs.
     */
    RunEditorPanel nameTab;
    RunPanel ratioTab;
    RunSavePanel saveTab;
    RunStartPanel startTab;
    JTabbedPane tabs;

    public RunEditorFrame(Run run, Point basePoint) {
        this.run = run;

        ProjectManager projectManager = Hms.hmsEngine();
        // All three listeners are undone in release, where engineListener is unregistered and the
        // other two are detached.
        managerListener = new ProjectChangeWatcher(this, this, projectManager);
        engineListener = new DataTypeWatcher(this, this);
        runListener = new ComponentNameWatcher(this, this, run);

        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setTitle(buildTitle());
        setIconImage(DialogStrings.getIcon("PROG_16").getImage());
        // size follows the explorer panel of the main frame when it is available
        int minWidth = 28;
        int minHeight = 83;
        // The frame takes the explorer's width plus 28 and its lower part's height plus 83; an
        // explorer 300 wide whose bottom part is 400 high gives 328 by 483.
        try {
            minHeight += Hms.hmsFrame().getExplorer().getBottomComponent().getHeight();
            minWidth += Hms.hmsFrame().getExplorer().getWidth();
        } catch (NullPointerException e) {
            // Without a main frame or explorer the NullPointerException selects fixed sizes: 28 +
            // 315 by 83 + 340, that is 343 by 423.
            minWidth += 315;
            minHeight += 340;
        }
        setSize(new Dimension(minWidth, minHeight));
        setResizable(true);

        // A given base point wins; otherwise the frame is centered on the screen when there is no
        // main frame, or offset from the main frame's corner.
        if (basePoint != null) {
            setLocation(basePoint);
        } else {
            MainFrame mainFrame = Hms.hmsFrame();
            if (mainFrame == null) {
                setLocationRelativeTo(null);
                Point screenCenter = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
                // The explicit centering places the corner at the screen center minus half the
                // size; a 343 by 423 frame with center (960, 540) lands at (789, 329).
                setLocation(new Point(screenCenter.x - getSize().width / 2, screenCenter.y - getSize().height / 2));
            } else {
                setLocationRelativeTo(mainFrame);
                Point frameLoc = Hms.hmsFrame().getLocation();
                // 0x136 and 0x96 are 310 and 150 pixels right of and below the main frame's
                // top-left corner, replacing the position set by setLocationRelativeTo.
                setLocation(new Point(frameLoc.x + 0x136, frameLoc.y + 0x96));
            }
        }
    }

    public void release() {
        // Listener fields are set to null after removal, so a repeated release does not remove
        // them twice.
        if(engineListener != null)
        {
            engineListener.unregister();
            engineListener = null;
        }
        if(managerListener != null)
        {
            managerListener.detach();
            managerListener = null;
        }
        if(runListener != null)
        {
            runListener.detach();
            runListener = null;
        }
        nameTab.release();
        ratioTab.release();
        startTab.release();
        saveTab.release();
        run = null;
    }

    public void initTabsLater() {
        SwingUtilities.invokeLater(new RunEditorLayout(this));
    }

    public void applyAll() {
        // Each tab is committed and then refreshed before the next tab is committed, in the order
        // name, ratio, save, start.
        nameTab.commit();
        nameTab.refresh();
        ratioTab.commit();
        ratioTab.refresh();
        saveTab.commit();
        saveTab.refresh();
        startTab.commit();
        startTab.refresh();
    }

    public void closeWindow(boolean flag) {
        // The prompt appears only for a close with flag true while some tab carries
        // ChangeFlags.MODIFIED; Yes (0) applies all tabs, No applies nothing, and the frame closes
        // either way.
        if((flag) && ((nameTab.hasFlag(ChangeFlags.MODIFIED)) || (ratioTab.hasFlag(ChangeFlags.MODIFIED)) || (saveTab.hasFlag(ChangeFlags.MODIFIED)) || (startTab.hasFlag(ChangeFlags.MODIFIED)))) {
            int n = JOptionPane.showConfirmDialog(this, Messages.getString("RunEditor_Close_Warning"), run.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if(n == 0) {
                applyAll();
            }
        }

        // release must come after the prompt because it clears run, whose name titles that prompt.
        setVisible(false);
        Hms.hmsDialogManager().removeDialog();
        release();
        dispose();
    }

    protected void updateTitle() {
        // The title is built now, while run is still set, and applied later through SetTitleTask.
        String title = buildTitle();
        SwingUtilities.invokeLater(new SetTitleTask(this, title));
    }

    private String buildTitle() {
        // Yields the RunEditor_Title text followed by " [name]", so a run named Run 1 adds " [Run
        // 1]".
        StringBuilder sb = new StringBuilder(" [");
        sb.append(run.getName()).append("]");
        return Messages.getString("RunEditor_Title").concat(sb.toString());
    }

    public void processWindowEvent(WindowEvent windowevent) {
        // 201 is WindowEvent.WINDOW_CLOSING: closing from the window's own control skips the
        // unsaved-changes prompt, and every other event gets the default handling.
        if(windowevent.getID() == 201) {
            closeWindow(false);
        } else {
            super.processWindowEvent(windowevent);
        }
    }
}
