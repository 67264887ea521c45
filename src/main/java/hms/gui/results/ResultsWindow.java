/*
 * Top-level frame that hosts a ResultsPanelBase and routes window closing to close(). Its display
 * methods only queue runnables on the event dispatch thread through SwingUtilities.invokeLater:
 * one to set up the default view, one for each data display, and one to refresh. close tears down
 * only while the frame is visible, disposing the panel, deregistering from the dialog manager and
 * disposing the frame. refresh does the same without disposing the panel. createToolBar builds a
 * vertical toolbar of fixed-size pointer, zoom, edit and print buttons.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.util.PrintUtil;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ResultsWindow extends JFrame implements Refreshable, Closeable {
    /**
     * refresh and close both set it to null. close calls dispose on it, so it must be set while
     * the frame is visible.
     */
    protected ResultsPanelBase panel;

    public ResultsWindow() {
        super();
        setIconImage(DialogStrings.getIcon("EX_Graph").getImage());
        setResizable(true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    @Override
    public void refresh() {
        // Unlike close, this runs even when the frame is hidden, and it only drops the panel
        // reference without calling panel.dispose.
        setVisible(false);
        panel = null;
        Hms.hmsDialogManager().removeDialog((Closeable) this);
        dispose();
    }

    public void close() {
        // The visibility check means a second close, or a close after refresh, does nothing, so
        // panel.dispose is never reached with a null panel. A window that was never shown is
        // neither disposed nor removed from the dialog manager here.
        if (isVisible()) {
            setVisible(false);
            panel.dispose();
            panel = null;
            Hms.hmsDialogManager().removeDialog((Closeable) this);
            dispose();
        }
    }

    @Override
    public void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
        } else {
            super.processWindowEvent(e);
        }
    }

    public void showDefaultView() {
        // Setup is deferred to the event dispatch thread, so the default view exists only after
        // queued events have run, not when this method returns.
        SwingUtilities.invokeLater(new GraphWindowSetup(this, this));
    }

    public void addDataDisplays(List dataDisplays) {
        // Each element must be a DataDisplayInfo or the cast throws ClassCastException. One
        // runnable is queued per element, so displays are added in list order. An empty list
        // queues nothing.
        for (Iterator i = dataDisplays.iterator(); i.hasNext();) {
            final DataDisplayInfo ddi = (DataDisplayInfo) i.next();
            SwingUtilities.invokeLater(new GraphDataUpdater(this, ddi));
        }
    }

    public void refreshViews() {
        // invokeLater runs tasks in the order they were queued, so a refresh requested after
        // addDataDisplays runs after those displays are added.
        SwingUtilities.invokeLater(new GraphRefresher(this));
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
        // The same 26 by 26 minimum, maximum and preferred size keeps each button from stretching
        // in the vertical toolbar.
        pointerButton.setMinimumSize(new Dimension(26, 26));
        pointerButton.setMaximumSize(new Dimension(26, 26));
        pointerButton.setPreferredSize(new Dimension(26, 26));
        pointerButton.setToolTipText(Messages.getString("Graph_Arrow_TT"));
        pointerButton.addActionListener(new ToolbarActionOne(this));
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
        zoomButton.setToolTipText(Messages.getString("Graph_Zoom_TT"));
        zoomButton.addActionListener(new ToolbarActionTwo(this));
        // Grouping makes pointer and zoom mutually exclusive, and pointer starts out selected.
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
        editButton.setToolTipText(Messages.getString("Graph_Edit_TT"));
        editButton.addActionListener(new ToolbarActionThree(this));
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
        printButton.setToolTipText(Messages.getString("Graph_Print_TT"));
        // When printing is off, the print button is shown disabled but keeps its listener.
        if (!PrintUtil.isPrintingEnabled()) {
            printButton.setEnabled(false);
        }
        printButton.addActionListener(new ResultsPrintListener(this));
        // Add buttons to toolbar
        toolBar.add(pointerButton);
        toolBar.add(zoomButton);
        toolBar.add(editButton);
        toolBar.add(printButton);
        return toolBar;
    }
}
