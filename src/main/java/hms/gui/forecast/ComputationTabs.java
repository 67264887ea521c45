package hms.gui.forecast;

import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.basin.BasinModel;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.blend.BlendMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.forecast.Forecast;
import hms.model.project.ComponentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * a class for computation tabbed pane
 */
public class ComputationTabs {

  // forecast
  private Forecast forecast;

  // maps methods to panel classes
  private MethodPanelFactory methodFactory;

  // main tabbed pane
  private JTabbedPane tabbedPane;

  // the actual tab data
  private List tabs;

  public ComputationTabs(MethodPanelFactory methodFactory, Forecast forecast, boolean isMultiResolution) {
    this.methodFactory = methodFactory;
    this.forecast = forecast;
    // Tabs are built once, here; the pane and tabs list exist only after this call, so every other
    // method assumes construction finished.
    buildTabs(isMultiResolution);
  }

  // clear the forecast of each tab
  protected void updateTabs() {
    MethodPanel panel;
    // Every element of tabs is a MethodPanel, since buildTabs only ever adds panels from the
    // factory.
    for (Iterator it = tabs.iterator(); it.hasNext();) {
      panel = (MethodPanel) it.next();
      panel.clearForecast();
    }
  }

  /**
   * returns the entire tabbed pane of the screen
   * 
   * @return The TabbedPane value
   */
  protected JTabbedPane getTabbedPane() {
    return (tabbedPane);
  }

  /**
   * returns the currently selected tab
   * 
   * @return The SelectedTab value
   */
  protected MethodPanel getSelectedTab() {
    MethodPanel toReturn;
    int index;
    // getSelectedIndex is -1 when the pane has no tabs, and then there is no selected tab.
    index = tabbedPane.getSelectedIndex();
    if (index < 0)
      return null;
    // Works only because tabs and tabbedPane hold the same panels in the same order, both inserted
    // at the same computed index.
    toReturn = (MethodPanel) (tabs.get(index));
    return (toReturn);
  }

  /**
   * returns the list of tabs inhabiting the tabbedpane
   * 
   * @return The Tabs value
   */
  protected List getTabs() {
    return (tabs);
  }

  /**
   * for each method type used by the forecast's sub basins and reaches,
   * creates a MethodPanel, inserts it into the tabbed pane and keeps it in
   * the tabs list
   * 
   * @param isMultiResolution
   *          true if the blend method tab is added
   */
  private void buildTabs(boolean isMultiResolution) {
    // Order of the steps below fixes tab order: blending, then loss rate, transform, baseflow, and
    // finally channel route; each category's index is offset by counts of the categories before
    // it.
    tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
    tabbedPane.setBorder(new EmptyBorder(10, 10, 10, 10));
    tabs = new ArrayList();
    Iterator methodsIterator;
    int insertIndex;
    MethodPanel panel;

    MethodPanelFactory factory = getMethodFactory();

    // create the blend method panel if needed
    if (isMultiResolution) {
      panel = factory.createPanel(BlendMethod.UNSPECIFIED_BLEND);

      // add the method panel to the tabs list
      insertIndex = insertIndex(BlendMethod.UNSPECIFIED_BLEND);
      // insertIndex and computeInsertIndex return the same value; both must be computed before the
      // panel is added, because the count includes tabs already in the list.
      int position = computeInsertIndex(BlendMethod.UNSPECIFIED_BLEND);

      tabs.add(insertIndex, panel);

      // this call to the tabbedPane to get this tab to appear in this
      // tabbedPane
      tabbedPane.add(panel, position);
    }

				// add the basin model tabs:

    List methods;

    // SUB BASIN METHODS

    List subBasins = getSubBasinMethods();
    if (subBasins != null && subBasins.size() > 0) {

      // GENERATE AND INSERT LOSS_METHOD TABS

      methods = BasinModel.collectLossRateMethods(subBasins);

      String methodId = getForecast().getLossRateZoneName();
      // A category gets tabs only when the forecast names a method id for it; an empty or null id
      // skips every loss rate tab.
      if (methodId != null && methodId.length() > 0) {

        // construct tabs for remaining methods.

        for (Iterator iter = methods.iterator(); iter.hasNext();) {
          LossRateMethod lossRateMethod = (LossRateMethod) iter.next();

          // The none and gridded Green-Ampt loss rates never get a tab.
          if (lossRateMethod.equals(LossRateMethod.LOSS_RATE_NONE))
            continue;
          if (lossRateMethod.equals(LossRateMethod.GRIDDED_GREEN_AMPT))
            continue;

          panel = factory.createPanel(lossRateMethod);

          // add the method panel to the tabs list
          insertIndex = insertIndex(lossRateMethod);
          int position = computeInsertIndex(lossRateMethod);

          tabs.add(insertIndex, panel);

          // this call to the tabbedPane to get this tab to appear in this
          // tabbedPane
          tabbedPane.add(panel, position);
        }
      }

      // GENERATE AND INSERT TRANSFORM TABS

      methods = BasinModel.collectTransformMethods(subBasins);

      methodId = getForecast().getTransformZoneName();
      if (methodId != null && methodId.length() > 0) {

        // construct tabs for remaining methods.

        for (Iterator iter = methods.iterator(); iter.hasNext();) {
          TransformMethod transformMethod = (TransformMethod) iter.next();

          if (transformMethod.equals(TransformMethod.TRANSFORM_NONE))
            continue; // never show tabs for this case.
          // Tabular transform is skipped like the none case and gets no tab.
          if (transformMethod.equals(TransformMethod.TABULAR_TRANSFORM))
            continue;

          panel = factory.createPanel(transformMethod);

          // add the method panel to the tabs list
          insertIndex = insertIndex(transformMethod);
          int position = computeInsertIndex(transformMethod);

          tabs.add(insertIndex, panel);

          // this call to the tabbedPane to get this tab to appear in this
          // tabbedPane
          tabbedPane.add(panel, position);
        }
      }

      // GENERATE AND INSERT BASEFLOW TABS

      methods = BasinModel.collectBaseflowMethods(subBasins);

      methodId = getForecast().getBaseflowZoneName();
      if (methodId != null && methodId.length() > 0) {

        for (Iterator iter = methods.iterator(); iter.hasNext();) {
          BaseflowMethod baseflowMethod = (BaseflowMethod) iter.next();

          if (baseflowMethod.equals(BaseflowMethod.BASEFLOW_NONE))
            continue;
          // Monthly constant baseflow gets no tab, same as the none case.
          if (baseflowMethod.equals(BaseflowMethod.MONTHLY_CONSTANT))
            continue;

          panel = factory.createPanel(baseflowMethod);

          insertIndex = insertIndex(baseflowMethod);
          int position = computeInsertIndex(baseflowMethod);

          tabs.add(insertIndex, panel);

          // this call to the tabbedPane to get this tab to appear in this
          // tabbedPane
          tabbedPane.add(panel, position);
        }
      }

    }

				// CHANNEL ROUTE METHODS

    List reaches = getReachMethods();
    // Returning here is fine only because channel route is the last category added.
    if (reaches == null || reaches.size() <= 0)
      return;

    methods = BasinModel.collectRouteMethods(reaches);

    String methodId = getForecast().getRoutingZoneName();
    if (methodId == null || methodId.length() <= 0)
      return;

    // construct tabs for remaining methods.

    for (Iterator iter = methods.iterator(); iter.hasNext();) {
      RouteMethod routeMethod = (RouteMethod) iter.next();

      if (routeMethod.equals(RouteMethod.ROUTE_NONE))
        continue;

      panel = factory.createPanel(routeMethod);

      // add the method panel to the tabs list
      insertIndex = insertIndex(routeMethod);
      int position = computeInsertIndex(routeMethod);

      tabs.add(insertIndex, panel);

      // this call to the tabbedpane to get this tab to appear in this
      // tabbedpane
      tabbedPane.add(panel, position);
    }

  }

  /**
   * returns the index in the tabs list where the method's tab is inserted
   * 
   * @param method
   *          method that will be added
   * @return coded index where item should be inserted
   */
  private int insertIndex(ComputationMethod method) {
    // Same index as computeInsertIndex; kept as a separate name for the list insertion.
    return (computeInsertIndex(method));
  }

  /**
   * generates a potential insert index number
   * 
   * @param method
   *          method that will be appended to the tabs list
   * @return potential insert index number
   */
  private int computeInsertIndex(ComputationMethod method) {
    // Position within the category comes from the natural order of the panels already present.
    // Example: with 2 tabs of orders 1 and 5, a method of order 3 gets 1; with one tab of order 1,
    // order 3 gets 1.
    List tabsInCategory = tabsInCategory(method);
    int order = naturalOrderOf(method);

    {
      if (tabsInCategory.size() == 0)
        order = 0;
      else if (tabsInCategory.size() != 1) {
        MethodPanel mPanel;
        int natural = order;
        order = tabsInCategory.size();
        for (int i = 0; i < tabsInCategory.size(); i++) {
          mPanel = (MethodPanel) (tabsInCategory.get(i));
          if (natural < naturalOrderOf(mPanel.getMethod())) {
            order = i;
            break;
          }
        }
      }
      else if (naturalOrderOf(((MethodPanel) (tabsInCategory.get(0))).getMethod()) < order)
        order = 1;
      else
        order = 0;
    }

    // Returned value is the category's start offset plus the position inside it. Example: 1
    // blending tab and 2 loss rate tabs put a new transform method at 1 + 0 + 0 + 2 + position.
    if (method.category().equals(ComputationMethodCategory.BLENDING)) {
      return (order);
    } else if (method.category().equals(ComputationMethodCategory.CANOPY)) {
      return (countInCategory(ComputationMethodCategory.BLENDING) + order);
    } else if (method.category().equals(ComputationMethodCategory.SURFACE)) {
      return (countInCategory(ComputationMethodCategory.BLENDING)
          + countInCategory(ComputationMethodCategory.CANOPY) + order);
    } else if (method.category().equals(ComputationMethodCategory.LOSS_RATE)) {
      return (countInCategory(ComputationMethodCategory.BLENDING)
          + countInCategory(ComputationMethodCategory.CANOPY)
          + countInCategory(ComputationMethodCategory.SURFACE) + order);
    } else if (method.category().equals(ComputationMethodCategory.TRANSFORM)) {
      return (countInCategory(ComputationMethodCategory.BLENDING)
          + countInCategory(ComputationMethodCategory.CANOPY)
          + countInCategory(ComputationMethodCategory.SURFACE)
          + countInCategory(ComputationMethodCategory.LOSS_RATE) + order);
    } else if (method.category().equals(ComputationMethodCategory.BASEFLOW)) {
      return (countInCategory(ComputationMethodCategory.BLENDING)
          + countInCategory(ComputationMethodCategory.CANOPY)
          + countInCategory(ComputationMethodCategory.SURFACE)
          + countInCategory(ComputationMethodCategory.LOSS_RATE)
          + countInCategory(ComputationMethodCategory.TRANSFORM) + order);
    } else if (method.category().equals(ComputationMethodCategory.CHANNEL_ROUTE)) {
      return (countInCategory(ComputationMethodCategory.BLENDING)
          + countInCategory(ComputationMethodCategory.CANOPY)
          + countInCategory(ComputationMethodCategory.SURFACE)
          + countInCategory(ComputationMethodCategory.LOSS_RATE)
          + countInCategory(ComputationMethodCategory.TRANSFORM)
          + countInCategory(ComputationMethodCategory.BASEFLOW) + order);
    }

    // Categories not listed above are placed at the front.
    return (0);
  }

  /**
   * counts the number of occurances in a category
   * 
   * @param category
   *          the category to count
   * @return the number of occurances in the tabs list
   */
  private int countInCategory(ComputationMethodCategory category) {
    int count;
    ComputationMethod method;
    MethodPanel mPanel;

    count = 0;
    for (int i = 0; i < tabs.size(); i++) {
      mPanel = (MethodPanel) (tabs.get(i));
      method = mPanel.getMethod();
      // Counts tabs already inserted, so the result grows while buildTabs runs.
      if (method.category().equals(category)) count++;
    }

    return (count);
  }

  /**
   * this method accepts a computationMethod and returns any MethodPanels in the
   * tabs list that are the same category
   * 
   * @param method
   *          method whose category is matched
   * @return subset of the tabs list with same category
   */
  private List tabsInCategory(ComputationMethod method) {
    List tabsInCategory;
    ComputationMethod currentMethod;
    MethodPanel mPanel;

    tabsInCategory = new ArrayList();
    for (int i = 0; i < tabs.size(); i++) {
      mPanel = (MethodPanel) (tabs.get(i));
      currentMethod = mPanel.getMethod();
      if (currentMethod.category().equals(method.category()))
        tabsInCategory.add(mPanel);
    }

    return (tabsInCategory);
  }

  /**
   * gets a natural ordering number from any computationMethod
   * 
   * @param computationMethod
   *          the method to order
   * @return natural ordering number, -1 for categories without an ordering
   */
  public static int naturalOrderOf(ComputationMethod computationMethod) {
    ComputationMethodCategory category;
    int toReturn;

    category = computationMethod.category();

    switch (category) {
      case BASEFLOW:
        BaseflowMethod baseflowMethod = (BaseflowMethod) computationMethod;
        toReturn = BaseflowMethod.getNaturalOrder(baseflowMethod);
        break;
      case BLENDING:
        // Only one blending method is ever added, so one fixed order is enough.
        toReturn = 0;
        break;
      case CANOPY:
        CanopyMethod canopyMethod = (CanopyMethod) computationMethod;
        toReturn = CanopyMethod.getNaturalOrder(canopyMethod);
        break;
      case CHANNEL_ROUTE:
        RouteMethod routeMethod = (RouteMethod) computationMethod;
        toReturn = RouteMethod.getNaturalOrder(routeMethod);
        break;
      case LOSS_RATE:
        LossRateMethod lossRateMethod = (LossRateMethod) computationMethod;
        toReturn = LossRateMethod.getNaturalOrder(lossRateMethod);
        break;
      case SURFACE:
        SurfaceMethod surfaceMethod = (SurfaceMethod) computationMethod;
        toReturn = SurfaceMethod.getNaturalOrder(surfaceMethod);
        break;
      case TRANSFORM:
        TransformMethod transformMethod = (TransformMethod) computationMethod;
        toReturn = TransformMethod.getNaturalOrder(transformMethod);
        break;
      default:
        // -1 sorts before every ordered method in computeInsertIndex.
        toReturn = -1;
        break;
    }

    return (toReturn);
  }

  /**
   * returns the method factory
   * 
   * @return The MethodFactory value
   */
  private MethodPanelFactory getMethodFactory() {
    return (methodFactory);
  }

  /**
   * returns the forecast
   * 
   * @return The Forecast value
   */
  private Forecast getForecast() {
    return (forecast);
  }

  /**
   * gets the sub-basin methods
   * 
   * @return The SubBasinMethods value
   */
  private List getSubBasinMethods() {
    Forecast forecast = getForecast();
    List subBasins = null;
    // Result may be null or empty; buildTabs then adds no sub basin tabs.
    subBasins = BasinModel.filterByType(forecast.getBasins(),
        ComponentType.SUB_BASIN);
    return (subBasins);
  }

  /**
   * gets the reach methods
   * 
   * @return The ReachMethods value
   */
  private List getReachMethods() {
    Forecast forecast = getForecast();
    List reaches = null;
    reaches = BasinModel.filterByType(forecast.getBasins(),
        ComponentType.REACH);
    return (reaches);
  }

}
