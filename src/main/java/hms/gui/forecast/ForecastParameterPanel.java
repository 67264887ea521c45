package hms.gui.forecast;

import hec.heclib.util.HecDouble;

import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.UndefinedMethod;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.Reach;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.model.ModelParameter;
import hms.ParameterValue;
import hms.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class builds the panel that is used for choosing parameters
 * for forecast adjustment.
 */
public class ForecastParameterPanel extends MethodPanel implements MouseListener, ListSelectionListener
{
    private SelectParamsDialog owner;

    private JList basinList;
    private JList basinParameterList;
    private JList reachList;
    private JList reachParameterList;

    /**
     * This creates the panel for choosing parameters for forecast adjustment.
     *
     * @param theController the top-level panel that has all the allgorithms created
     * @param theData the forecast data that we'll use for methods and parameter storage
     * @param theMethod the computation method for which this panel is created
     */
    public ForecastParameterPanel(SelectParamsDialog theController, Forecast theData, ComputationMethod theMethod)
    {
        // The superclass must be set up first because buildLayout reads the category, the method
        // and the forecast data through it.
        super(theData, theMethod);
        owner = theController;
        buildLayout();
    }

    /**
     * This builds the layout of the panel.
     */
    private void buildLayout()
    {
        JLabel basinListLabel;
        JScrollPane basinListScrollPane;
        JLabel basinParameterListLabel;
        JScrollPane basinParameterListScrollPane;
        JPanel basinPanel;
        JLabel reachListLabel;
        JScrollPane reachListScrollPane;
        JLabel reachParameterListLabel;
        JScrollPane reachParameterListScrollPane;
        JPanel reachPanel;

        //top level panel components
        basinListLabel = new JLabel(Messages.getString("Forecast_SelectParameters_ZoneLabel"));
        // Only zones that hold at least one element using this panel's method are offered, so
        // every zone listed has at least one entry for the element list.
        DefaultListModel basinListModel = buildBasinList();
        basinList = new JList(basinListModel);
        // Single selection is used because one zone drives the contents of the element list.
        basinList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        basinList.setVisibleRowCount(10);
        basinList.addListSelectionListener(this);
        basinListScrollPane = new JScrollPane(basinList);
        basinListScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Names are kept to the list width. The parameter list beside it may scroll horizontally,
        // since display strings can be long.
        basinListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        //all the parameters are editable.
        basinParameterListLabel = new JLabel(Messages.getString("Forecast_SelectParameters_ParameterLabel"));
        DefaultListModel basinParameterListModel = new DefaultListModel();
        basinParameterList = new JList(basinParameterListModel);
        // Several parameters can be chosen at once, and all of them are applied together on a
        // double click or through the owner's add button.
        basinParameterList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        basinParameterList.setVisibleRowCount(10);
        basinParameterList.addListSelectionListener(this);
        basinParameterList.addMouseListener(this);
        basinParameterListScrollPane = new JScrollPane(basinParameterList);
        basinParameterListScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        basinParameterListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        //construct the top level panel container
        basinPanel = new JPanel();
        basinPanel.setBorder(BorderFactory.createCompoundBorder(
                new EmptyBorder(6, 2, 2, 2),
                BorderFactory.createTitledBorder(Messages.getString("Forecast_SelectParameters_ZoneDescription"))));
        basinPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        //add the basin components
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(2, 2, 0, 2);
        // Labels sit in row 0 without fill, so the grid weights give only the row 1 lists any
        // extra space.
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.NONE;
        basinPanel.add(basinListLabel, c);
        c.gridx = 1;
        basinPanel.add(basinParameterListLabel, c);

        //add the scroll panes
        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        // A weight of 0.5 for each of the two columns splits extra width evenly between the name
        // list and the parameter list.
        c.weightx = 0.5;
        c.weighty = 1.0;
        basinPanel.add(basinListScrollPane, c);
        c.gridx = 1;
        basinPanel.add(basinParameterListScrollPane, c);

        //select the appropriate label message
        if (getCategory().equals(ComputationMethodCategory.CHANNEL_ROUTE))
        {
            reachListLabel = new JLabel(Messages.getString("Forecast_SelectParameters_ReachLabel"));
        }
        else
        {
            reachListLabel = new JLabel(Messages.getString("Forecast_SelectParameters_SubbasinLabel"));
        }
        // No zone is selected yet while the layout is being built, so this starts empty. It is
        // filled only when a selection in basinList triggers refreshReachList.
        DefaultListModel reachListModel = buildReachList();
        reachList = new JList(reachListModel);
        // Single selection is used because one element drives the contents of its parameter list.
        reachList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        reachList.setVisibleRowCount(10);
        reachList.addListSelectionListener(this);
        reachListScrollPane = new JScrollPane(reachList);
        reachListScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        reachListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        //all the parameters are editable.
        reachParameterListLabel = new JLabel(Messages.getString("Forecast_SelectParameters_ParameterLabel"));
        DefaultListModel reachParameterListModel = new DefaultListModel();
        reachParameterList = new JList(reachParameterListModel);
        reachParameterList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        reachParameterList.setVisibleRowCount(10);
        reachParameterList.addListSelectionListener(this);
        reachParameterList.addMouseListener(this);
        reachParameterListScrollPane = new JScrollPane(reachParameterList);
        reachParameterListScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        reachParameterListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        //construct the top level panel container
        reachPanel = new JPanel();
        EmptyBorder emptyBorder = new EmptyBorder(6, 2, 2, 2);
        TitledBorder titledBorder;
        // This must match the label choice above so the title and the label name the same kind of
        // element.
        if (getCategory().equals(ComputationMethodCategory.CHANNEL_ROUTE))
        {
            titledBorder = BorderFactory.createTitledBorder(Messages.getString("Forecast_SelectParameters_ReachDescription"));
        }
        else
        {
            titledBorder = BorderFactory.createTitledBorder(Messages.getString("Forecast_SelectParameters_SubbasinDescription"));
        }
        reachPanel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, titledBorder));
        reachPanel.setLayout(new GridBagLayout());
        c = new GridBagConstraints();

        //add the reach/subbasin components
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets(2, 2, 0, 2);
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.NONE;
        reachPanel.add(reachListLabel, c);
        c.gridx = 1;
        reachPanel.add(reachParameterListLabel, c);

        //add the scroll panes
        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.5;
        c.weighty = 1.0;
        reachPanel.add(reachListScrollPane, c);
        c.gridx = 1;
        reachPanel.add(reachParameterListScrollPane, c);

        //insert the basin and reach panel into this panel
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(basinPanel);
        add(reachPanel);
    }

    /**
     * This populates the list of zones that contain elements with computation
     * methods of the correct type so that we can select parameters for those
     * methods for forecasting.
     *
     * @return the model of zone names that contain elements with the correct
     * method; be aware that this may be empty if there are no such zones
     */
    private DefaultListModel buildBasinList()
    {
        DefaultListModel result;

        //initialize data
        result = new DefaultListModel();
        ZoneConfiguration basinData = getBasinData();

        if (basinData != null)
        {
            List<Zone> zones = basinData.getZones();
            for (Zone zone : zones)
            {
                if (listElementsForBasin(basinData, zone.getName()).getSize() > 0)
                {
                    result.addElement(zone.getName());
                }
            }
        }

        return result;
    }

    /**
     * This populates the list of parameters of the selected zone that do not
     * have a valid adjustment yet, so that we can select parameters for
     * forecasting.
     *
     * @return the model of eligible parameters
     * @see #getMethod
     * @see #getCategory
     */
    private DefaultListModel buildBasinParameterList()
    {
        DefaultListModel result;

        //initialize
        result = new DefaultListModel();
        ZoneConfiguration basinData = getBasinData();

        if (basinData != null)
        {
            // The selected zone name can be null when nothing is selected, and it is passed to
            // findZone as is.
            Zone basin = basinData.findZone((String)basinList.getSelectedValue());

            //show the parameters that do not have a valid adjustment yet
            List<ModelParameter> parameters = getForecast().getSubBasinRecords(basin, getMethod());
            for (ModelParameter parameter : parameters)
            {
                // A parameter stays listed when it has no adjustment or has one that is not valid.
                // Only valid adjustments hide it.
                if (!hasBasinForecastValue(basin, parameter))
                {
                    result.addElement(parameter.getDisplayString2(true));
                }
            }
        }

        return result;
    }

    /**
     * Return true if a valid forecast adjustment exists for the zone
     * and the given parameter.
     *
     * @param basin the zone that contains the parameter
     * @param parameter the forecast parameter
     *
     * @return true if there is a valid forecast adjustment for that parameter
     */
    private boolean hasBasinForecastValue(Zone basin,
                                          ModelParameter parameter)
    {
        boolean result;
        ForecastAdjustment basinElementForecast;

        //initialize
        result = false;

        // Returns false when no adjustment exists, and otherwise reports the adjustment's own
        // validity.
        basinElementForecast = getForecast().getZoneAdjustment(basin.getName(), parameter);
        if (basinElementForecast != null)
        {
            //if the value is valid then return true.  If it's invaild then
            //return false.
            result = basinElementForecast.isConfigured();
        }

        return result;
    }
    
    /**
     * This populates the list of elements in the selected zone that have
     * computation methods of the correct type so that we can select parameters
     * for those methods for forecasting.
     *
     * @return the model of eligible element names
     * @see #getMethod
     * @see #getCategory
     */
    private DefaultListModel buildReachList()
    {
        DefaultListModel result;

        //initialize
        result = new DefaultListModel();
        ZoneConfiguration basinData = getBasinData();

        if (basinData != null)
        {
            String basinName = (String)basinList.getSelectedValue();
            if (basinName != null)
            {
                result = listElementsForBasin(basinData, basinName);
            }
        }

        return result;
    }

    /**
     * This returns the element names that have the same computation method type.
     * The list of element names will be returned as a DefaultListModel of strings
     *
     * @param basinData the basin to use to get the list of element names
     * @param zoneName the name of the basin containing the elements.
     *
     * @return the element list model in reference to the supplied basin
     */
    private DefaultListModel listElementsForBasin(ZoneConfiguration basinData,
                                                  String zoneName)
    {
        DefaultListModel result;
        Zone basin;
        List basinElementList;
        Forecast data;
        ComputationMethod elementMethod;

        result = new DefaultListModel();
        // A null or empty zone name yields an empty model, and findZone is not called.
        if (zoneName != null && zoneName.length() >= 1)
        {
            // The zone found for a non-empty name is dereferenced without a check, so the name
            // must match a zone in basinData.
            basin = basinData.findZone(zoneName);
            basinElementList = basin.getElementNames();

            //single out elements in the appropriate computation method categories
            data = getForecast();
            for (int i = 0; i < basinElementList.size(); i++)
            {
                // Elements that are not of the type this category expects resolve to
                // UndefinedMethod.UNDEFINED. They are kept only if that equals getMethod().
                elementMethod = resolveComputationMethod(data.getBasin((String)basinElementList.get(i)));
                if (elementMethod.equals(getMethod()))
                {
                    result.addElement(basinElementList.get(i));
                }
            }
        }

        return result;
    }

    /**
     * This returns the list of computation method parameters for a selected
     * element.
     * The list of parameter names will be returned as a DefaultListModel of
     * parameters.
     *
     * @return the parameter list model
     */
    private DefaultListModel buildReachParameterList()
    {
        DefaultListModel result;
        String reachName;
        BasinComponent reach;

        result = new DefaultListModel();
        // With no element selected the returned model stays empty.
        reachName = (String)reachList.getSelectedValue();
        if (reachName != null)
        {
            Forecast data = getForecast();
            reach = data.getBasin(reachName);

            //show the parameters that do not have a valid adjustment yet
            List<ModelParameter> parameters =
                    data.getBasinRecords(reach, getCategory());
            for (ModelParameter parameter : parameters)
            {
                if (!hasReachForecastValue(reach, parameter))
                {
                    result.addElement(parameter.getDisplayString2(true));
                }
            }
        }

        return result;
    }

    /**
     * Return true if a valid forecast adjustment exists for the element
     * and the given parameter.
     */
    private boolean hasReachForecastValue(BasinComponent theReach,
                                          ModelParameter theParameter)
    {
        boolean result;
        ForecastAdjustment reachForecast;

        //initialize
        result = false;

        // A missing adjustment counts the same as an invalid one, so either way the parameter
        // stays selectable.
        reachForecast =
                getForecast().getElementAdjustment(theReach.getName(), theParameter);
        if (reachForecast != null)
        {
            result = reachForecast.isConfigured();
        }

        return result;
    }



    /**
     * This creates adjustment objects for the selected parameters in the basin
     * parameter list.
     *
     * @see #getBasinData
     * @see #getForecast
     */
    protected void applyBasinParameters()
    {
        List<String> parameterList;
        Zone basin;
        DefaultListModel listModel;
        ListSelectionModel currentSelections;
        String basinName;

        //get the selected zone
        basinName = (String)basinList.getSelectedValue();

        //collect the selected parameters
        currentSelections = basinParameterList.getSelectionModel();
        listModel = (DefaultListModel)basinParameterList.getModel();
        parameterList = new ArrayList<String>(10);

        // Selected entries are collected by index against the current model, so they must be read
        // before the model is replaced by a refresh.
        for(int i = 0; i < listModel.size(); i++)
        {
            if (currentSelections.isSelectedIndex(i))
            {
                parameterList.add((String)listModel.get(i));
            }
        }

        Forecast forecast = getForecast();
        // A missing or empty zone name skips adjustment creation, and the selection is then left
        // in place.
        if (basinName != null && basinName.length() > 0)
        {
            //basin is the basin of interest
            basin = getBasinData().findZone(basinName);

            for (int i = 0; i < parameterList.size(); i++)
            {
                //get the forecast parameters in preparation for adjustment creation
                List<ModelParameter> parameters = forecast.getSubBasinRecords(basin, getMethod());
                for (ModelParameter parameter : parameters)
                {
                    // This compares the type's display string with the strings the list was built
                    // from. A selection is applied only when the two produce the same text.
                    if (parameter.getType().getDisplayString(true).compareTo(parameterList.get(i)) == 0)
                    {
                        //create an adjustment for the parameter
                        forecast.setFactorAdjustment(basinName, parameter);
                        break;
                    }
                }
            }

            //clear the selections
            currentSelections.clearSelection();
        }
    }

    /**
     * This creates adjustment objects for the selected parameters in the reach
     * parameter list.
     *
     * @see #getBasinData
     * @see #getForecast
     */
    protected void applyReachParameters()
    {
        List<String> parameterList;
        BasinComponent reach;
        DefaultListModel listModel;
        ListSelectionModel currentSelections;
        String reachName;

        //collect the selected parameters
        currentSelections = reachParameterList.getSelectionModel();
        listModel = (DefaultListModel)reachParameterList.getModel();
        parameterList = new ArrayList<String>(10);

        for(int i = 0; i < listModel.size(); i++)
        {
            if (currentSelections.isSelectedIndex(i))
            {
                parameterList.add((String)listModel.get(i));
            }
        }

        //now apply the parameters to the selected basin element
        Forecast forecast = getForecast();
        // The element is read after the parameters are collected. With no element selected,
        // nothing is created and the selection stays.
        reachName = (String)reachList.getSelectedValue();
        if (reachName != null && reachName.length() > 0)
        {
            //reach is the element of interest
            reach = forecast.getBasin(reachName);

            //turn parameters into adjustments
            for (int i = 0; i < parameterList.size(); i++)
            {
                //get the forecast parameters in preparation for adjustment creation
                List<ModelParameter> parameters =
                        forecast.getBasinRecords(reach, getCategory());
                for (ModelParameter parameter : parameters)
                {
                    //create an adjustment for the parameter
                    if (parameter.getType().getDisplayString(true).compareTo(parameterList.get(i)) == 0)
                    {
                        forecast.setValueAdjustment(reachName, parameter);
                        break;
                    }
                }
            }

            //clear the selections
            currentSelections.clearSelection();

            // After adjustments are added for an element, every other parameter of its method that
            // still has no adjustment gets a VALUE adjustment seeded from the element's current
            // value. Zones get no such defaults.
            fillDefaultForecasts(reach);
        }
    }

    private void fillDefaultForecasts(BasinComponent theComponent)
    {
        String elementName;
        Forecast data;
        ForecastAdjustment reachFore;

        //make sure all parameters for this reach have a default forecast
        elementName = theComponent.getName();
        ComputationMethod method;
        data = getForecast();
        // The method comes from the element itself under the current category, and its full
        // parameter set decides which defaults are created.
        method = resolveComputationMethod(theComponent);

        List<ModelParameter> parameterList = data.getBasinParameters(method);
        for (ModelParameter parameter : parameterList)
        {
            reachFore = data.getElementAdjustment(elementName, parameter);
            // Only a null adjustment is filled here. An existing adjustment, valid or not, is left
            // unchanged.
            if (reachFore == null)
            {
                ParameterValue reachParam = theComponent.getParameterValue(parameter);
                // The element's current parameter value becomes the adjustment's value. For
                // example, a current value of 2.5 gives a VALUE adjustment of 2.5.
                HecDouble doubleVal = new HecDouble(reachParam.getValue());
                data.setElementAdjustment(elementName, parameter, AdjustmentType.VALUE, doubleVal);
            }
        }
    }

    /**
     * This gets the proper instance of the computation method attached to the
     * component.  If the component is not of the expected type,
     * UndefinedMethod.UNDEFINED is returned.
     *
     * @param theComponent the basin element whose method is looked up
     *
     * @return the computation method for the selected computation category
     * @throws InvalidParameterException if the category is not supported
     */
    private ComputationMethod resolveComputationMethod(BasinComponent theComponent)
    {
        ComputationMethod result;
        ComputationMethodCategory category;

        //initialize
        result = UndefinedMethod.UNDEFINED;

        //check to see that the reach is the type of object we expect.
        category = getCategory();
        // Only the four categories below are supported, and any other category throws. A component
        // of the wrong type for a supported category yields UNDEFINED instead of throwing.
        switch (category)
        {
            case CHANNEL_ROUTE:
                if (theComponent instanceof Reach)
                {
                    result = ((Reach)theComponent).getRouteMethod();
                }
                break;
            case LOSS_RATE:
                if (theComponent instanceof BasinElement2)
                {
                    result = ((BasinElement2)theComponent).getLossRate().getMethod();
                }
                break;
            case TRANSFORM:
                if (theComponent instanceof BasinElement2)
                {
                    result = ((BasinElement2)theComponent).getTransform().getMethod();
                }
                break;
            case BASEFLOW:
                if (theComponent instanceof BasinElement2)
                {
                    result = ((BasinElement2)theComponent).getBaseflow().getMethod();
                }
                break;
            default:
                throw new InvalidParameterException("Invalid method category " + category.toString());
        }

        return result;
    }

    /**
     * This refreshes the list of parameters in the basin parameter list
     *
     * @see #buildBasinParameterList
     */
    protected void refreshBasinParameters()
    {
        DefaultListModel basinParameters;

        //now refresh data by rebuilding the basin parameter list and resetting the
        //list model
        basinParameters = buildBasinParameterList();
        basinParameterList.setModel(basinParameters);
    }

    /**
     * This refreshes the list of reaches in relation to the basin list
     *
     * @see #buildReachList
     */
    private void refreshReachList()
    {
        DefaultListModel reaches;

        //now refresh data by rebuilding the reach list and resetting the
        //list model
        reaches = buildReachList();
        reachList.setModel(reaches);
    }

    /**
     * This refreshes the list of parameters associated with the reach
     *
     * @see #buildReachParameterList
     */
    protected void refreshReachParameters()
    {
        DefaultListModel parameters;

        //now refresh data by rebuilding the reach parameter list and resetting the
        //list model
        parameters = buildReachParameterList();
        reachParameterList.setModel(parameters);
    }

    /**
     * This is a mouse listener method. A double click on a parameter list
     * creates adjustments for the selected parameters.
     * 
     * @param event the mouse event
     */
    @Override
    public void mouseClicked(MouseEvent event)
    {
        // A double click commits the current selection as adjustments. The following refresh then
        // drops the committed parameters from the list, because they now have valid adjustments.
        if (event.getSource().equals(basinParameterList) && event.getClickCount() > 1)
        {
            applyBasinParameters();
            refreshBasinParameters();
        }
        else if (event.getSource().equals(reachParameterList) && event.getClickCount() > 1)
        {
            applyReachParameters();
            refreshReachParameters();
        }
    }

    /**
     * This is the mouse entered method.
     * 
     * @param theEvent the mouse event
     */
    @Override
    public void mouseEntered(MouseEvent theEvent) {}

    /**
     * This is the mouse exited method.
     * 
     * @param theEvent the mouse event
     */
    @Override
    public void mouseExited(MouseEvent theEvent) {}

    /**
     * This is the mouseReleased method.
     * 
     * @param theEvent the mouse event
     */
    @Override
    public void mouseReleased(MouseEvent theEvent) {}

    /**
     * This is the mouse pressed event method
     * @param event the mouse event
     */
    @Override
    public void mousePressed(MouseEvent event) {}

    /**
     * This returns the owner of this panel
     * @return the owner of this panel
     */
    private SelectParamsDialog getOwner()
    {
        // This is the controller whose add button is enabled and disabled by this panel.
        return owner;
    }

    /**
     * This is used to update the state of the button in the owner.
     */
    protected void updateButtonState()
    {
        // The button is disabled first and re-enabled only if either parameter list has a
        // selection. An empty selection in both lists therefore always leaves it disabled.
        getOwner().getAddButton().setEnabled(false);

        if (!basinParameterList.getSelectionModel().isSelectionEmpty())
        {
            getOwner().getAddButton().setEnabled(true);
        }
        else if (!reachParameterList.getSelectionModel().isSelectionEmpty())
        {
            getOwner().getAddButton().setEnabled(true);
        }
    }

    /**
     * This processes list selection events and refreshes the dependent lists
     * @param event the list selection event
     */
    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        // Events fired while the user is still dragging a selection are ignored. This keeps the
        // dependent lists from being rebuilt once per intermediate step.
        if (!event.getValueIsAdjusting())
        {
            // The parameter list is rebuilt before the element list is. JList.setModel clears any
            // existing selection, so if an element was selected, replacing the element list also
            // fires a reachList event. That event rebuilds the element parameter list from an
            // empty selection, leaving it empty.
            if (event.getSource().equals(basinList))
            {
                refreshBasinParameters();

                //now refresh the element list
                refreshReachList();
            }
            else if (event.getSource().equals(basinParameterList))
            {
                //no lists means that we can't do anything with the add button
                //thus the button should be disabled.
                if (basinParameterList.getSelectionModel().isSelectionEmpty())
                {
                    getOwner().getAddButton().setEnabled(false);
                }
                else
                {
                    getOwner().getAddButton().setEnabled(true);
                }
            }
            else if (event.getSource().equals(reachList))
            {
                //refresh the reach parameters
                refreshReachParameters();
            }
            else if (event.getSource().equals(reachParameterList))
            {
                //no lists means that we can't do anything with the add button
                //thus the button should be disabled.
                if (reachParameterList.getSelectionModel().isSelectionEmpty())
                {
                    getOwner().getAddButton().setEnabled(false);
                }
                else
                {
                    getOwner().getAddButton().setEnabled(true);
                }
            }
        }
    }
}
