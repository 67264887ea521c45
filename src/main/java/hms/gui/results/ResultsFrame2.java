/*
 * Base frame for result windows tied to one compute snapshot. Both constructors set the icon, make
 * the frame resizable and route the close button to close() instead of letting Swing hide or
 * dispose the frame. close releases the view's resources, deregisters from the dialog manager and
 * disposes the frame. refresh does the same teardown without that release. createToolBar builds
 * the shared vertical toolbar, in which the pointer and zoom buttons form an exclusive pair.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;
import hms.util.PrintUtil;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

public abstract class ResultsFrame2 extends JFrame implements Refreshable, Closeable {
    /**
     * Snapshot that the name and compute-type getters read. refresh sets it to null, and after
     * that getProjectName and getComputeType throw NullPointerException.
     */
    protected AbstractSnapshot project;
    /**
     * Stays empty with the two-argument constructor. The three-argument constructor leaves it null
     * when the snapshot type is neither DEPTH_AREA nor FORECAST.
     */
    protected String forecastName;
    protected String depthAreaName;
    protected String title;
    protected GraphPanelBase view;

    public ResultsFrame2(AbstractSnapshot snapshot, String windowTitle) {
        super();
        setIconImage(DialogStrings.getIcon("EX_Graph").getImage());
        setResizable(true);
        // Enabling window events lets processWindowEvent receive them even with no WindowListener
        // attached, which the closing override below depends on.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // DO_NOTHING_ON_CLOSE leaves all teardown to close(), so the view release and
        // dialog-manager removal are not skipped by a default hide or dispose.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        project = snapshot;
        forecastName = "";
        depthAreaName = "";
        title = windowTitle;
    }

    public ResultsFrame2(AbstractSnapshot snapshot, String name, String windowTitle) {
        super();
        setIconImage(DialogStrings.getIcon("EX_Graph").getImage());
        setResizable(true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        project = snapshot;
        // The name fills exactly one name field, chosen by compute type. For example, a DEPTH_AREA
        // snapshot gives depthAreaName = name and forecastName = "". Any other type leaves both
        // fields null.
        if (snapshot.getComputeType().equals(ComputeType.DEPTH_AREA)) {
            depthAreaName = name;
            forecastName = "";
        } else if (snapshot.getComputeType().equals(ComputeType.FORECAST)) {
            forecastName = name;
            depthAreaName = "";
        }
        title = windowTitle;
    }

    @Override
    public void processWindowEvent(WindowEvent e) {
        // Only closing is intercepted. Every other window event goes to the superclass unchanged.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
        } else {
            super.processWindowEvent(e);
        }
    }

    @Override
    public void refresh() {
        // Clears view and project before deregistering and disposing. Unlike close, it never calls
        // releaseResources on the view.
        setVisible(false);
        view = null;
        project = null;
        Hms.hmsDialogManager().removeDialog((Closeable) this);
        dispose();
    }

    public void close() {
        setVisible(false);
        // view must be set at this point. If a previous close or refresh has already cleared it,
        // this call throws NullPointerException before the dialog manager is touched.
        view.releaseResources();
        view = null;
        Hms.hmsDialogManager().removeDialog((Closeable) this);
        dispose();
    }

    protected void setDefaultSize() {
        // Fixed 600 by 500 pixel size. The constructors do not apply it.
        setSize(600, 500);
    }

    /**
     * Abstract hook that each concrete subclass implements. Nothing in this class calls it.
     */
    public abstract void refresh2();

    public String getResultTitle() {
        return title;
    }

    public String getDepthAreaName() {
        return depthAreaName;
    }

    public String getSubtitle() {
        return "";
    }

    public String getProjectName() {
        return project.getName();
    }

    public ComputeType getComputeType() {
        return project.getComputeType();
    }

    protected JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setOrientation(JToolBar.VERTICAL);
        // Pointer
        JToggleButton pointerButton = new JToggleButton();
        pointerButton.setIcon(DialogStrings.getIcon("TOOLBAR_Pointer_Default"));
        pointerButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Pointer_MouseOver"));
        pointerButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Pointer_Selected"));
        pointerButton.setSelectedIcon(DialogStrings.getIcon("TOOLBAR_Pointer_Selected"));
        pointerButton.setBorderPainted(false);
        pointerButton.setFocusPainted(false);
        pointerButton.setContentAreaFilled(false);
        // Setting minimum, maximum and preferred size to the same 26 by 26 keeps the button from
        // stretching inside the vertical toolbar.
        pointerButton.setMinimumSize(new Dimension(26, 26));
        pointerButton.setMaximumSize(new Dimension(26, 26));
        pointerButton.setPreferredSize(new Dimension(26, 26));
        pointerButton.setToolTipText(Messages.getString("ElemGraph_Arrow_TT"));
        pointerButton.addActionListener(new OwnerCloseListener(this));
        // Zoom
        JToggleButton zoomButton = new JToggleButton();
        zoomButton.setIcon(DialogStrings.getIcon("TOOLBAR_Zoom_Default"));
        zoomButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Zoom_MouseOver"));
        zoomButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Zoom_Selected"));
        zoomButton.setSelectedIcon(DialogStrings.getIcon("TOOLBAR_Zoom_Selected"));
        zoomButton.setBorderPainted(false);
        zoomButton.setFocusPainted(false);
        zoomButton.setContentAreaFilled(false);
        zoomButton.setMinimumSize(new Dimension(26, 26));
        zoomButton.setMaximumSize(new Dimension(26, 26));
        zoomButton.setPreferredSize(new Dimension(26, 26));
        zoomButton.setToolTipText(Messages.getString("ElemGraph_Zoom_TT"));
        zoomButton.addActionListener(new ZoomModeListener(this));
        // In the group, selecting pointer or zoom deselects the other. Pointer starts out
        // selected.
        ButtonGroup group = new ButtonGroup();
        group.add(pointerButton);
        group.add(zoomButton);
        pointerButton.setSelected(true);
        // Edit
        JButton editButton = new JButton();
        editButton.setIcon(DialogStrings.getIcon("TOOLBAR_Edit_Default"));
        editButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Edit_Mouse"));
        editButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Edit_Presssed"));
        editButton.setBorderPainted(false);
        editButton.setFocusPainted(false);
        editButton.setContentAreaFilled(false);
        editButton.setMinimumSize(new Dimension(26, 26));
        editButton.setMaximumSize(new Dimension(26, 26));
        editButton.setPreferredSize(new Dimension(26, 26));
        editButton.setToolTipText(Messages.getString("ElemGraph_Edit_TT"));
        editButton.addActionListener(new EditPropertiesListener(this));
        // Print
        JButton printButton = new JButton();
        printButton.setIcon(DialogStrings.getIcon("TOOLBAR_Print_Default"));
        printButton.setRolloverIcon(DialogStrings.getIcon("TOOLBAR_Print_Mouse"));
        printButton.setPressedIcon(DialogStrings.getIcon("TOOLBAR_Print_Pressed"));
        printButton.setBorderPainted(false);
        printButton.setFocusPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setMinimumSize(new Dimension(26, 26));
        printButton.setMaximumSize(new Dimension(26, 26));
        printButton.setPreferredSize(new Dimension(26, 26));
        printButton.setToolTipText(Messages.getString("ElemGraph_Print_TT"));
        // The print button stays in the toolbar but is disabled when PrintUtil reports printing
        // off. Its listener is still attached.
        if (!PrintUtil.isPrintingEnabled()) {
            printButton.setEnabled(false);
        }
        printButton.addActionListener(new ResultsActionListener(this));
        // Add buttons to toolbar
        toolBar.add(pointerButton);
        toolBar.add(zoomButton);
        toolBar.add(editButton);
        toolBar.add(printButton);
        return toolBar;
    }
}
