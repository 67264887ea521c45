package hms.gui.forecast;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.BusyDialog;
import hms.gui.ComputeIconManager;
import hms.gui.IconSink;
import hms.gui.MainFrame;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Project;
import hms.model.basin.BasinModel;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.forecast.Forecast;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Dialog combining the blend editor and the parameter editor
 * panels of a forecast.
 */
public class CombinedForecastDialog extends BusyDialog implements IconSink, ActionListener
{
    private Forecast forecast;
    BlendEditorPanel blendPanel;
    /**
     * computeInsertIndex assumes this list is grouped by category in the order canopy, surface,
     * loss rate, transform, baseflow, channel route, and sorted by natural order within each
     * group.
     */
    List panels;
    JTabbedPane tabbedPane;
    JButton applyButton;
    JButton closeButton;
    JButton graphicEditorButton;

    private DataListener      dataListener;
    private ProjectListener2  projectListener;
    private ForecastListener  forecastListener;

    protected ComputeIconManager iconManager;

    /** Standard constructor to create a new multi-method forecast dialog frame. */
    public CombinedForecastDialog(Dialog dialog, Project project, Forecast forecast)
    {
        super(dialog);
        this.forecast = forecast;
        panels = new ArrayList();
        // Model listeners are attached here and detached only in releaseResources, which close
        // calls.
        dataListener = new DataListener(this, this);
        projectListener = new ProjectListener2(this, this, Hms.hmsEngine());
        forecastListener = new ForecastListener(this, this, forecast);
        blendPanel = new BlendEditorPanel(forecast);
        iconManager = new ComputeIconManager(this);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setTitle(buildTitle());
        setIconImage(DialogStrings.getIcon("PROG_16").getImage());
        setSize(720, 440);
        setResizable(true);
        setLocationRelativeTo(getParent());
        // Places the dialog 310 pixels right of and 150 below the parent's corner, overriding
        // setLocationRelativeTo.
        Point loc = getParent().getLocation();
        setLocation(new Point(loc.x + 310, loc.y + 150));
    }

    /** Standard constructor to create a new multi-method forecast dialog frame. */
    public CombinedForecastDialog(Frame frame, Project project, Forecast forecast)
    {
        super(frame);
        this.forecast = forecast;
        panels = new ArrayList();
        dataListener = new DataListener(this, this);
        projectListener = new ProjectListener2(this, this, Hms.hmsEngine());
        forecastListener = new ForecastListener(this, this, forecast);
        blendPanel = new BlendEditorPanel(forecast);
        iconManager = new ComputeIconManager(this);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setTitle(buildTitle());
        setIconImage(DialogStrings.getIcon("PROG_16").getImage());
        setSize(720, 440);
        setResizable(true);
        setLocationRelativeTo(getParent());
        Point loc = getParent().getLocation();
        setLocation(new Point(loc.x + 310, loc.y + 150));
    }

    /* Positions the dialog relative to the main frame if there is one, else centers it on the screen. */
    public CombinedForecastDialog(Project project, Forecast forecast)
    {
        this.forecast = forecast;
        panels = new ArrayList();
        dataListener = new DataListener(this, this);
        projectListener = new ProjectListener2(this, this, Hms.hmsEngine());
        forecastListener = new ForecastListener(this, this, forecast);
        blendPanel = new BlendEditorPanel(forecast);
        iconManager = new ComputeIconManager(this);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setTitle(buildTitle());
        setIconImage(DialogStrings.getIcon("PROG_16").getImage());
        setSize(720, 440);
        setResizable(true);

        MainFrame frame = Hms.hmsFrame();

        // With no main frame, centers on screen. A center of (960, 540) and a size of 720x440 give
        // (600, 320).
        if (frame == null)
        {
            setLocationRelativeTo(null);
            Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            setLocation(new Point(center.x - getSize().width / 2 , (center.y - getSize().height / 2)));
        }
        else
        {
            setLocationRelativeTo(frame);
            Point loc = Hms.hmsFrame().getLocation();
            setLocation(new Point(loc.x + 310, loc.y + 150));
        }
    }

    /** Parent model object name accessor. */
    final String getForecastName()
    {
        return getForecast().getName();
    }

    /** Parent model object accessor. */
    final Forecast getForecast()
    {
        return forecast;
    }

    /**
     * Filters the forecast's basin elements to sub-basins. getReaches does the same for reaches.
     */
    final List getSubBasins()
    {
        List catchments = null; // result
        catchments = BasinModel.filterByType(getForecast().getBasins(), ComponentType.SUB_BASIN);
        return catchments;
    }

    final List getReaches()
    {
        List reaches = null; // result
        reaches = BasinModel.filterByType(getForecast().getBasins(), ComponentType.REACH);
        return reaches;
    }

    /** Constructs a title and returns it in a new instance of string. */
    private String buildTitle()
    {
        String title = Messages.getMessage("ForeCombined_Title");
        title = title.concat(new StringBuilder(" [").append(getForecastName()).append("]").toString());
        return title;
    }

    /** Updates the title of this dialog. */
    protected void refreshTitle()
    {
        // The title is built on the calling thread, and only setTitle runs on the event thread.
        final String title = buildTitle();
        SwingUtilities.invokeLater(new CombinedTitleTask(this, title));
    }

    final void removeMethod(final ComputationMethod method)
    {
        SwingUtilities.invokeLater(new MethodRemover(this, method));
    }

    final void removeCategory(final ComputationMethodCategory category)
    {
        SwingUtilities.invokeLater(new CategoryRemover(this, category));
    }

    /**
     * Queues a panel for the method only if the forecast names a zone for its category. Canopy and
     * surface methods match no branch, leave zoneName null, and are never inserted here.
     */
    final void insertMethod(final ComputationMethod method)
    {
        // Without a zone name for its category the method is not inserted.
        String zoneName = null;

        if (method.category().equals(ComputationMethodCategory.LOSS_RATE))
            zoneName = getForecast().getLossRateZoneName();

        else if (method.category().equals(ComputationMethodCategory.TRANSFORM))
            zoneName = getForecast().getTransformZoneName();

        else if (method.category().equals(ComputationMethodCategory.BASEFLOW))
            zoneName = getForecast().getBaseflowZoneName();

        else if (method.category().equals(ComputationMethodCategory.CHANNEL_ROUTE))
            zoneName = getForecast().getRoutingZoneName();

        if ((zoneName == null) || (zoneName.length() < 1))
            return;

        SwingUtilities.invokeLater(new MethodInserter(this, method));
    }

    /**
     * Returns the method's rank within its category, or -1 for a category not listed. Each cast
     * relies on the method class matching its category.
     */
    public static int naturalOrderOf(ComputationMethod method)
    {
        if (method.category().equals(ComputationMethodCategory.CANOPY))
            return CanopyMethod.getNaturalOrder((CanopyMethod)method);

        else if (method.category().equals(ComputationMethodCategory.SURFACE))
            return SurfaceMethod.getNaturalOrder((SurfaceMethod)method);

        else if (method.category().equals(ComputationMethodCategory.LOSS_RATE))
            return LossRateMethod.getNaturalOrder((LossRateMethod)method);

        else if (method.category().equals(ComputationMethodCategory.TRANSFORM))
            return TransformMethod.getNaturalOrder((TransformMethod)method);

        else if (method.category().equals(ComputationMethodCategory.BASEFLOW))
            return BaseflowMethod.getNaturalOrder((BaseflowMethod)method);

        else if (method.category().equals(ComputationMethodCategory.CHANNEL_ROUTE))
            return RouteMethod.getNaturalOrder((RouteMethod)method);

        return -1;
    }

    /** This method computes where in the display list
       this method should be inserted. */
    final int computeInsertIndex(ComputationMethod method)
    {
        // index first holds the natural order, then is replaced by the position inside the
        // category group.
        List categoryPanels = panelsInCategory(method);
        int index = naturalOrderOf(method);

        // Search in the order defined for the category
        if (categoryPanels.size() == 0)
        {
            index = 0; // no methods in category
        }
        else if (categoryPanels.size() == 1)
        {
            // Is insertion before or after? If the natural order of this
            // method is greater than the one already in this category, the
            // insertion is after the method already in this category.
            ForeParamEditorPanel p = (ForeParamEditorPanel)categoryPanels.get(0);
            int n = naturalOrderOf(p.getMethod());
            // With one panel of order 2, a method of order 5 gets position 1 (after it) and one of
            // order 1 gets position 0.
            index = (n < index ? 1 : 0);
        }
        else
        {
            // Insert it before the first method of a greater order
            // in this category, or after the last one if none is greater.
            int order = index;
            index = categoryPanels.size();
            for (int i = 0; i < categoryPanels.size(); i++)
            {
                ForeParamEditorPanel p = (ForeParamEditorPanel)categoryPanels.get(i);
                int n = naturalOrderOf(p.getMethod());

                // The first panel with a higher order sets the position. The loop assumes the
                // group is sorted by natural order.
                if (order < n)
                {
                    index = i;
                    break;
                }
            }
        }

        // n is a 1-based position in panels: one, plus all panels of earlier categories, plus the
        // position in the group. For example, with 2 canopy and 1 surface panel, a loss-rate
        // method at group position 1 gives 1+2+1+1 = 5. Methods of other categories yield 1.
        int n = 1;

        if (method.category().equals(ComputationMethodCategory.CANOPY))
        {
            n += index;
        }
        else if (method.category().equals(ComputationMethodCategory.SURFACE))
        {
            // Add previous items
            n += countInCategory(ComputationMethodCategory.CANOPY);
            n += index;
        }
        else if (method.category().equals(ComputationMethodCategory.LOSS_RATE))
        {
            // Add previous items
            n += countInCategory(ComputationMethodCategory.CANOPY);
            n += countInCategory(ComputationMethodCategory.SURFACE);
            n += index;
        }
        else if (method.category().equals(ComputationMethodCategory.TRANSFORM))
        {
            // Add previous items
            n += countInCategory(ComputationMethodCategory.CANOPY);
            n += countInCategory(ComputationMethodCategory.SURFACE);
            n += countInCategory(ComputationMethodCategory.LOSS_RATE);
            n += index;
        }
        else if (method.category().equals(ComputationMethodCategory.BASEFLOW))
        {
            // Add previous items
            n += countInCategory(ComputationMethodCategory.CANOPY);
            n += countInCategory(ComputationMethodCategory.SURFACE);
            n += countInCategory(ComputationMethodCategory.LOSS_RATE);
            n += countInCategory(ComputationMethodCategory.TRANSFORM);
            n += index;
        }
        else if (method.category().equals(ComputationMethodCategory.CHANNEL_ROUTE))
        {
            // Add previous items
            n += countInCategory(ComputationMethodCategory.CANOPY);
            n += countInCategory(ComputationMethodCategory.SURFACE);
            n += countInCategory(ComputationMethodCategory.LOSS_RATE);
            n += countInCategory(ComputationMethodCategory.TRANSFORM);
            n += countInCategory(ComputationMethodCategory.BASEFLOW);
            n += index;
        }

        return n;
    }

    /** Count the number of methods shown in the method tabs in a category. */
    private int countInCategory(ComputationMethodCategory category)
    {
        int count = 0;

        for (int i = 0; i < panels.size(); i++)
        {
            ForeParamEditorPanel p = (ForeParamEditorPanel)panels.get(i);
            if (p.getMethod().category().equals(category))
                count++;
        }

        return count;
    }

    /** Returns shown method panels in this category in the list. */
    private List panelsInCategory(ComputationMethod method)
    {
        List l = new ArrayList();

        for (int i = 0; i < panels.size(); i++)
        {
            ForeParamEditorPanel p = (ForeParamEditorPanel)panels.get(i);
            if (p.getMethod().category().equals(method.category()))
                l.add(p);
        }

        return l;
    }

    /** Returns the position computed by computeInsertIndex less one. */
    final int insertIndex(ComputationMethod method)
    {
        // Converts the 1-based result to a 0-based list index, so the example above gives 4.
        return computeInsertIndex(method) - 1;
    }

    /** This forces the BlendEditorPanel to save edits, and
     notifies each ParamEditorPanel to save edits. */
    public void applyChanges()
    {
        // Blends are saved before the parameter panels, then every panel is saved in list order.
        blendPanel.applyBlends();

        for (int i = 0; i < panels.size(); i++)
        {
            ForeParamEditorPanel p = (ForeParamEditorPanel)panels.get(i);
            p.saveEdits();
        }
    }

    public void rebuildPanels()
    {
        SwingUtilities.invokeLater(new PanelBuilder(this, this));
    }

    /** Schedules the icon update on the event dispatch thread. */
    @Override
    public void setIcon(final Icon icon)
    {
        // Icon changes are queued to the event thread, so any thread may call this.
        SwingUtilities.invokeLater(new IconSetter(this, icon));
    }

    private void releaseResources()
    {
        blendPanel.release();

        // Disposal walks a copy, so changes to panels during disposal do not disturb the loop.
        List p = new ArrayList(panels);

        for (int i = 0; i < p.size(); i++)
        {
            ForeParamEditorPanel panel = (ForeParamEditorPanel)p.get(i);
            panel.dispose();
        }

        panels.clear();

        // Remove all listening in the model
        if (dataListener != null)
        {
            // Each listener is nulled after detach so that a repeat call skips it.
            dataListener.detach();
            dataListener = null;
        }

        if (projectListener != null)
        {
            projectListener.detach();
            projectListener = null;
        }

        if (forecastListener != null)
        {
            forecastListener.detach();
            forecastListener = null;
        }

        // Let the compute icon manager release its listeners
        iconManager.dispose();
    }

    /** This closes this editor. It first
     checks to see if any edits are active. If so, it prompts
     the user to decide whether the edits should be applied
     before closing this editor. */
    public void close(boolean closingEditor)
    {
        // Only prompt if closing up the whole window.
        if (closingEditor)
        {
            // Valid blend entries decide on their own, and panel values are checked only when
            // there are none. At most one prompt is shown, and Yes applies the blends and all
            // panels.
            if (blendPanel.isTableValid())
            {
                // If any entries are valid, prompt the user
                // to decided whether to apply current edits.
                if (JOptionPane.showConfirmDialog(this,
                                                  Messages.getMessage("ForeCombined_Close_Warning"),
                                                  getForecastName(),
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
                {
                    applyChanges();
                }
            }
            else
            {
                // If any panel contains a value, prompt the user to decide
                // whether to apply the current edits. Note: The breaks
                // in the for loop allows this to execute only once.
                for (int i = 0; i < panels.size(); i++)
                {
                    ForeParamEditorPanel p = (ForeParamEditorPanel)panels.get(i);

                    if (p.hasAnyValue())
                    {
                        // If any entries are valid, prompt the user
                        // to decided whether to apply current edits.
                        if (JOptionPane.showConfirmDialog(this,
                            Messages.getMessage("ForeCombined_Close_Warning"),
                            getForecastName(),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
                        {
                            applyChanges();
                        }

                        break;
                    }
                }
            }
        }

        // Runs whatever the answer; passing false for closingEditor skips the prompt entirely. The
        // dialog is hidden, unregistered, released and disposed, in that order.
        setVisible(false);
        Hms.hmsDialogManager().removeDialog();
        releaseResources();

        // Release any resources held by this object
        dispose();
    }

    final void syncLossRates()
    {
        SwingUtilities.invokeLater(new LossRateSync(this));
    }

    final void syncTransforms()
    {
        SwingUtilities.invokeLater(new TransformSync(this));
    }

    final void syncBaseflows()
    {
        SwingUtilities.invokeLater(new BaseflowSync(this));
    }

    final void syncRoutes()
    {
        SwingUtilities.invokeLater(new RouteSync(this));
    }

    final void loadLossRates()
    {
        SwingUtilities.invokeLater(new LossRateLoader(this));
    }

    final void loadTransforms()
    {
        SwingUtilities.invokeLater(new TransformLoader(this));
    }

    final void loadBaseflows()
    {
        SwingUtilities.invokeLater(new BaseflowLoader(this));
    }

    final void loadRoutes()
    {
        SwingUtilities.invokeLater(new RouteLoader(this));
    }

    /** Handles the apply, close and graphic editor commands. */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Apply then marks the computation as running through the icon manager.
        if (ae.getActionCommand().compareTo("apply") == 0)
        {
            // Apply the edited parameters.
            applyChanges();

            // Show that the computation is running.
            iconManager.startCompute();
        }
        else if (ae.getActionCommand().compareTo("close") == 0 )
        {
            close(true);
        }
        else if (ae.getActionCommand().compareTo("open_graphic_editor") == 0)
        {
            Hms.hmsDialogManager().openGraphicEditor(this, getForecast());
        }
    }

    @Override
    public void processWindowEvent(WindowEvent event)
    {
        // Closing is handled here without calling super, so the window's default close handling
        // does not run for it. The constructors' WINDOW_EVENT_MASK makes these events arrive.
        if (event.getID() == WindowEvent.WINDOW_CLOSING)
        {
            close(true);
        }
        else
        {
            super.processWindowEvent(event);
        }
    }
}
