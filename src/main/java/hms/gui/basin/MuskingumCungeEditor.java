/*
 * Builds and runs a Swing editor panel for a reach routed by Muskingum-Cunge. It lays out fields
 * for length, slope, Manning's n and invert elevation, an adaptive time step choice, a section
 * shape choice with up to two shape parameters, and a cross section picker for the eight-point
 * shape. Widgets are filled from the router's channel parameters when the panel is built and on
 * refresh. Widget text is written back only in applyChanges, although picking a shape switches the
 * router's shape at once. Each update method takes a direct flag: true changes widgets on the
 * calling thread, false posts a Runnable to the event dispatch thread. Listeners on the reach, the
 * router and the paired data store drive refreshes, and dispose detaches them.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.gui.explorer.ExplorerPanel;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.routing.ChannelRouteParams;
import hms.model.basin.routing.CircularChannelRouting;
import hms.model.basin.routing.CrossSectionChannel;
import hms.model.basin.routing.MuskingumCungeRouting;
import hms.model.basin.routing.RectangleRouting;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.TrapezoidalChannelRoute;
import hms.model.basin.routing.TrapezoidalChannelRoute2;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
* Editor panel for the Muskingum-Cunge routing parameters of a reach.
* <p>
* This class is responsible for gathering the model input of the routing
* method and assigning it to the reach model object.
*/
public class MuskingumCungeEditor
extends ElementPanel<Reach>
implements ActionListener {

    /** The routing object being edited. */
    protected MuskingumCungeRouting router = (MuskingumCungeRouting)element.getRouter();

    /** Name label. */
    protected JLabel nameLabel;

    /** Length parameter value entry field. */
    protected ValueField lengthField;

    /** Slope parameter value entry field. */
    protected ValueField slopeField;

    /** Manning's n parameter value entry field. */
    protected ValueField manningField;

    /** Invert elevation parameter value entry field. */
    protected ValueField invertField;

    /** Routing section shape selection box. */
    protected ChoiceBox shapeChoice;

    /** First shape parameter label. */
    protected FieldLabel primaryLabel;

    /** First shape parameter value entry field. */
    protected ValueField primaryField;

    /** Second shape parameter label. */
    protected FieldLabel secondaryLabel;

    /** Second shape parameter value entry field. */
    protected ValueField secondaryField;

    /** Cross section selection label. */
    protected FieldLabel crossSectionLabel;
    
    /** Cross section selection box. */
    protected ChoiceBox crossSectionChoice;

    /** Button to initiate cross section selection dialog. */
    protected JButton chooserButton;
    
    /** Adaptive use choice box. */
    protected ChoiceBox adaptiveChoice;

    /** Notification listener for reach object. */
    protected ReachListener reachListener;

    /** Notification listener for routing object. */
    protected RouterListener routerListener;

    /** Notification listener for paired data management. */
    protected PairedDataListener dataListener;


    /**
     * Constructs the editing panel.
     */
    public MuskingumCungeEditor(Reach reachElement,
        BasinModel basinModel) {
        // The superclass constructor runs first and sets element. The router field initializer
        // runs after it returns, so the cast to MuskingumCungeRouting happens here and throws
        // ClassCastException if the reach holds a router of another kind.
        super(reachElement, basinModel);

        // The listeners are attached before any widget exists. A store event arriving this early
        // is harmless, because PairedDataListener only posts a refresh to the event dispatch
        // thread rather than touching the cross section box directly.
        reachListener = new ReachListener(this, this, element);
        routerListener = new RouterListener(this, this, router);
        PairedDataStore dataStore = DataManager.getPairedDataManager();
        // The same panel is passed as both owner and panel. Only the panel argument is kept by the
        // listener classes below.
        dataListener = new PairedDataListener(this, this, dataStore);
        
        // Layout is built explicitly here, after the router and listeners are set, because
        // buildLayout reads router.getChannelParams() and the reach name.
        buildLayout();
    }

    /**
     * Accessor method to determine whether the user has made any changes to this
     * panel's content.
     * 
     * @param flags Kind of change being queried.
     * @return True if the caller has altered this panel's contents, false
     *         otherwise.
     */
    @Override
    public boolean hasChanges(ChangeFlags flags) {
        // Only the MODIFIED flag is answered. A query for any other kind of change returns false
        // even when fields have been edited.
        if (flags.contains(ChangeFlags.MODIFIED)) {
            // Any one edited control is enough. The nameLabel is not checked, since it is a plain
            // label the user cannot edit.
            if (invertField.isModified() ||
                lengthField.isModified() || manningField.isModified() ||
                slopeField.isModified() ||
                primaryField.isModified() || secondaryField.isModified() ||
                crossSectionChoice.isModified() ||
                shapeChoice.isModified() || adaptiveChoice.isModified() ) {

                return true;
            }
        }
        // Reached when the flag is absent or no control reports an edit.
        return false;
    }

    /**
     * Releases resources associated with this entity.
     */
    @Override
    public void dispose() {
        // The superclass is released first. Then each listener is detached and nulled, so a second
        // dispose call skips the listener blocks.
        super.dispose();

        // Nulling each reference after disposal both prevents a double detach and lets the
        // listener's own panel reference go.
        if (reachListener != null) {
            reachListener.dispose();
            reachListener = null;
        }
        if (routerListener != null) {
            routerListener.dispose();
            routerListener = null;
        }
        if (dataListener != null) {
            dataListener.dispose();
            dataListener = null;
        }
        // Dropping the router means any method that reads router after dispose will throw. The
        // listener callbacks catch NullPointerException so that late notifications end quietly.
        router = null;
        // Marks the panel as disposed through the inherited flag.
        disposed = true;
    }

    /**
     * Constructs GUI elements and inserts them into this container.
     */
    @Override
    public void buildLayout() {
        // The superclass layout is set up first. The header components added below (headerLeft,
        // headerCenter, headerRight) are not declared in this class.
        super.buildLayout();

        // A router with no channel parameters yet is given the trapezoid shape. This ensures
        // params is non-null for the length, slope and Manning lookups that follow, and
        // syncShapeChoice then selects the trapezoid entry.
        ChannelRouteParams params = router.getChannelParams();
        if (params == null) {
            router.setShape(RoutingShape.TRAPEZOID);
            params = router.getChannelParams();
        }

        // The bold font reuses the panel's font name and size, so only the weight differs from
        // surrounding text.
        Font font = this.getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
        // Show the element name in bold at the top of the panel.
        JLabel nameCaption = new JLabel(Messages.getString("Element_Name_L"));
        nameCaption.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameCaption.setToolTipText(Messages.getString("Element_Name_TT"));
        nameCaption.setFont(boldFont);
        // The label starts with the reach's current name. Later renames arrive through
        // onNameChanged.
        nameLabel = new JLabel(element.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(boldFont);

        // Invisible buttons fill the unused third column of each row.
        JButton nameSpacer = new JButton();
        // Each row holds three components in a three-column table, so hidden buttons keep the grid
        // aligned where a row has no third widget. Only the cross section row fills that column
        // with a real button.
        nameSpacer.setVisible(false);

        //
        // Set up the adaptive time step behavior parameters
        //
        FieldLabel adaptiveLabel;
        adaptiveLabel = new FieldLabel(Messages.getString("HMC_Adaptive_L"), false);
        adaptiveLabel.setToolTipText(Messages.getString("HMC_Adaptive_TT"));
        // The raw Vector and comparator sort mean the two options appear in name order of their
        // localized text, not in the order added.
        Vector items = new Vector();
        items.add(Messages.getString("HMC_Adaptive_Adaption"));
        items.add(Messages.getString("HMC_Adaptive_FixedInterval"));
        Collections.sort(items, DataUtil.getNameComparator());
        // No action listener is attached to the adaptive box, so changing it affects nothing until
        // applyChanges reads its selection.
        adaptiveChoice = new ChoiceBox(DataTypes.CHOICE_FORMAT.create());
        adaptiveChoice.setModel(new DefaultComboBoxModel(items));
        // Direct mode is used because the box was just created and is not yet shown. This selects
        // and records the option matching router.isUseVariableTimeStep().
        updateAdaptive(true);

        JButton adaptiveSpacer = new JButton();
        adaptiveSpacer.setVisible(false);

        //
        //  Set up the top third of the panel:  the reach parameters
        //
        // Message string for prompt is formed of properties string plus parameter dimension.
        //
        String lLabel = Messages.getString("HMC_Length_L").concat(
            " (" + params.getLeftSpec().getUnits() + ")");

        // The prompt is the localized label plus the units of the left parameter in parentheses.
        // With units "FT" the text becomes the label followed by " (FT)".
        FieldLabel lengthLabel = new FieldLabel(lLabel, true);
        lengthLabel.setToolTipText(Messages.getString("HMC_Length_TT"));
        // An undefined parameter shows as an empty field rather than the parameter's toString
        // text. The same pattern repeats for slope, Manning's n and invert below.
        if (params.getLeftSpec().isDefined() == true) {
            lengthField = new ValueField(params.getLeftSpec().toString(),
                DataTypes.NUMBER_FORMAT.create());
        }
        else {
            lengthField = new ValueField("",
                DataTypes.NUMBER_FORMAT.create());
        }

        JButton lengthSpacer = new JButton();
        lengthSpacer.setVisible(false);

        String sLabel = Messages.getString("HMC_Slope_L").concat(
            " (" + params.getCenterSpec().getUnits() + ")");

        // The slope prompt uses the center parameter's units, and the field holds the center
        // value, mirroring how applyChanges writes slope through setCenterValue.
        FieldLabel slopeLabel = new FieldLabel(sLabel, true);
        slopeLabel.setToolTipText(Messages.getString("HMC_Slope_TT"));
        if (params.getCenterSpec().isDefined() == true) {
            slopeField = new ValueField(params.getCenterSpec().toString(),
                DataTypes.NUMBER_FORMAT.create());
        }
        else {
            slopeField = new ValueField("",
                DataTypes.NUMBER_FORMAT.create());
        }

        JButton slopeSpacer = new JButton();
        slopeSpacer.setVisible(false);

        FieldLabel manningLabel = new FieldLabel(Messages.getString("HMC_Manning_L"), true);
        manningLabel.setToolTipText(Messages.getString("HMC_Manning_TT"));
        // Manning's n is read through the copy accessor of the right parameter. applyChanges
        // writes this field through setRightValue for most shapes, but through setManningsN for
        // the eight-point shape.
        if (params.getRightSpecCopy().isDefined() == true) {

            manningField = new ValueField(
                params.getRightSpecCopy().toString(),
                DataTypes.NUMBER_FORMAT.create());
        }
        else {
            manningField = new ValueField("", DataTypes.NUMBER_FORMAT.create());
        }

        JButton manningSpacer = new JButton();
        manningSpacer.setVisible(false);

        // The invert elevation belongs to the router itself, not to the channel parameters. This
        // is why it survives shape switches and has its own listener callback.
        String iLabel = Messages.getString("HMC_Invert_L").concat(" (" +
            router.getInvertElevRange().getUnits() + ")");

        // The false argument marks this label as not required, unlike the length, slope and
        // Manning's n labels.
        FieldLabel invertLabel = new FieldLabel(iLabel, false);
        invertLabel.setToolTipText(Messages.getString("HMC_Invert_TT"));
        if (router.getInvertElevRange().isDefined() == true) {
            invertField = new ValueField(
                router.getInvertElevRange().toString(),
                DataTypes.NUMBER_FORMAT.create());
        }
        else {
            invertField = new ValueField("", DataTypes.NUMBER_FORMAT.create());
        }

        JButton invertSpacer = new JButton();
        invertSpacer.setVisible(false);

        //
        // Set up the second third of the panel: the cross section shapes
        //
        FieldLabel sectionLabel;
        sectionLabel = new FieldLabel(Messages.getString("HMC_Shape_L"), false);
        sectionLabel.setToolTipText(Messages.getString("HMC_Shape_TT"));
        // The items Vector is reused for the five shape names. The list is sorted by localized
        // text, so the on-screen order can differ between languages.
        items = new Vector();
        items.add(Messages.getString("HMC_Circle_L"));
        items.add(Messages.getString("HMC_Trap_L"));
        items.add(Messages.getString("HMC_Rect_L"));
        items.add(Messages.getString("HMC_Trian_L"));
        items.add(Messages.getString("HMC_8pt_L"));
        Collections.sort(items, DataUtil.getNameComparator());
        shapeChoice = new ChoiceBox(DataTypes.CHOICE_FORMAT.create());
        shapeChoice.setModel(new DefaultComboBoxModel(items));
        // The selection is matched to the router's shape before the listener is attached on the
        // following lines. Because of this order, the initial programmatic selection never reaches
        // actionPerformed and cannot reset the router's shape.
        syncShapeChoice(true);
        // The "section" command string is what actionPerformed compares against to detect a shape
        // pick.
        shapeChoice.setActionCommand("section");
        shapeChoice.addActionListener(this);

        JButton shapeSpacer = new JButton();
        shapeSpacer.setVisible(false);

        //
        // Set up the third third of the panel: the corresponding shape parameters
        //
        primaryLabel = new FieldLabel();
        primaryLabel.setRequired(true);
        // The shape parameter fields also start empty. updateValues fills them later with
        // setInitialText once the shape is known.
        primaryField = new ValueField("", DataTypes.NUMBER_FORMAT.create());

        JButton primarySpacer = new JButton();
        primarySpacer.setVisible(false);

        secondaryLabel = new FieldLabel();
        secondaryLabel.setRequired(true);
        secondaryField = new ValueField("", DataTypes.NUMBER_FORMAT.create());

        JButton secondarySpacer = new JButton();
        secondarySpacer.setVisible(false);

        // The cross section row is shown only for the eight-point shape, as decided in
        // updateVisibility.
        crossSectionLabel = new FieldLabel(Messages.getString("HMC_Xsect_L") + ":");
        crossSectionLabel.setRequired(true);
        crossSectionLabel.setToolTipText(Messages.getString("HMC_Xsect_TT"));
        
        crossSectionChoice = new ChoiceBox(DataTypes.CHOICE_FORMAT.create());
        
        // The button opens the paired data chooser. Its action command "xsect_chooser" routes the
        // click to the second branch of actionPerformed.
        chooserButton = new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));

        // The button is made square, using the shape box's maximum, minimum and preferred heights
        // for both sides. This lets it sit in the cross section row at the same height as the
        // combo boxes.
        int mheight = (int)shapeChoice.getMaximumSize().getHeight();
        int nheight = (int)shapeChoice.getMinimumSize().getHeight();
        int pheight = (int)shapeChoice.getPreferredSize().getHeight();
        chooserButton.setMaximumSize(new Dimension(mheight, mheight));
        chooserButton.setMinimumSize(new Dimension(nheight, nheight));
        chooserButton.setPreferredSize(new Dimension(pheight, pheight));
        // The current size is copied as well. Before the panel is first laid out, this size may
        // still be zero.
        int height = (int)shapeChoice.getSize().getHeight();
        chooserButton.setSize(height, height);
        chooserButton.setToolTipText(Messages.getString("HMC_Xsect_Button_TT"));
        chooserButton.setActionCommand("xsect_chooser");
        chooserButton.addActionListener(this);

        // The list must be filled before syncCrossSection runs, because selecting a saved cross
        // section name only works if that name is already in the model.
        populateCrossSections();
        syncCrossSection(true);
        
        //
        // Update everything we just created
        //
        updateLabels(true);
        // Labels, values, enabled state and visibility are all applied directly here. They depend
        // on the shape selection made by syncShapeChoice above, so they must run after it.
        updateValues(true);
        updateEnabled(true);
        updateVisibility(true);
        
        //
        // Customize and show the layout manager
        //
        TableLayout manager = new TableLayout(11, 3,
            TableLayout.FILL, TableLayout.PREFERRED, 3, 0);

        // The table was created with eleven rows and three columns: the header, name, adaptive,
        // length, slope, Manning's n, invert, shape, primary, secondary and cross section rows.
        // Only the first three rows get explicit weights.
        manager.setRowWeight(0, 0.75);
        manager.setRowWeight(1, 0.5);
        manager.setRowWeight(2, 1.0);
        manager.setColumnAlignment(0, TableLayout.LEFT);
        manager.setColumnAlignment(1, TableLayout.RIGHT);
        manager.setColumnAlignment(2, TableLayout.FILL);
        manager.setRowHeight(0, TableLayout.PREFERRED);
        manager.setRowHeight(1, TableLayout.PREFERRED);
        manager.setRowHeight(2, TableLayout.PREFERRED);
        manager.setRowHeight(3, TableLayout.PREFERRED);
        manager.setRowHeight(4, TableLayout.PREFERRED);
        manager.setRowHeight(5, TableLayout.PREFERRED);
        manager.setRowHeight(6, TableLayout.PREFERRED);
        manager.setRowHeight(7, TableLayout.PREFERRED);
        manager.setRowHeight(8, TableLayout.PREFERRED);
        manager.setRowHeight(9, TableLayout.PREFERRED);
        manager.setRowHeight(10, TableLayout.PREFERRED);
        manager.setMargins(12, 4, 4, 4);
        manager.setVerticalGap(2);
        manager.setHorizontalGap(4);
        // Column zero of every row, which holds the labels, is given centered alignment.
        manager.setCellAlignment(0, 0, TableLayout.CENTER);
        manager.setCellAlignment(1, 0, TableLayout.CENTER);
        manager.setCellAlignment(2, 0, TableLayout.CENTER);
        manager.setCellAlignment(3, 0, TableLayout.CENTER);
        manager.setCellAlignment(4, 0, TableLayout.CENTER);
        manager.setCellAlignment(5, 0, TableLayout.CENTER);
        manager.setCellAlignment(6, 0, TableLayout.CENTER);
        manager.setCellAlignment(7, 0, TableLayout.CENTER);
        manager.setCellAlignment(8, 0, TableLayout.CENTER);
        manager.setCellAlignment(9, 0, TableLayout.CENTER);
        manager.setCellAlignment(10, 0, TableLayout.CENTER);

        // Cell (0,0) gets a centered fill in addition to the alignment set for it just above.
        manager.setCellFill(0, 0, TableLayout.CENTER);
        manager.setCellAlignment(0, 0, TableLayout.CENTER);

        // Only the middle column takes weight, so extra width goes to the entry fields while the
        // label and button columns keep their size.
        manager.setColumnWeight(0, 0.0);
        manager.setColumnWeight(1, 1.0);
        manager.setColumnWeight(2, 0.0);

        // The layout manager must be installed before the adds below, because the table places
        // components in the order they are added.
        this.setLayout(manager);

        // Components are added in row-major order, three per row. Inserting or removing a widget
        // without its matching row, or without changing the row count above, shifts every later
        // row.
        add(headerLeft);
        add(headerCenter);
        add(headerRight);

        add(nameCaption);
        add(nameLabel);
        add(nameSpacer);

        add(adaptiveLabel);
        add(adaptiveChoice);
        add(adaptiveSpacer);
        
        add(lengthLabel);
        add(lengthField);
        add(lengthSpacer);

        add(slopeLabel);
        add(slopeField);
        add(slopeSpacer);

        add(manningLabel);
        add(manningField);
        add(manningSpacer);
  
        add(invertLabel);
        add(invertField);
        add(invertSpacer);

        add(sectionLabel);
        add(shapeChoice);
        add(shapeSpacer);

        add(primaryLabel);
        add(primaryField);
        add(primarySpacer);

        add(secondaryLabel);
        add(secondaryField);
        add(secondarySpacer);

        // The last row is the only one whose third cell is a visible control.
        add(crossSectionLabel);
        add(crossSectionChoice);
        add(chooserButton);
    }
    
    /**
     * Sets the value of the routing shape combo box to the setting appropriate
     * for the currently selected routing method.
     * 
     * @param direct If true, changes the combo box setting directly, rather than
     * delegating this action to the event dispatch thread.
     */
    final void syncShapeChoice(boolean direct) {
        // In direct mode the router's current shape is mapped to its localized list entry. A shape
        // outside the five handled here leaves the box untouched.
        if (direct) {
            RoutingShape shape = router.getChannelParams().getRouteMethod();
            // The cast assumes the box holds Strings, as built in buildLayout. A null selection
            // would make compareTo below throw.
            String itemName = (String)shapeChoice.getSelectedItem();
            
            if (shape.equals(RoutingShape.CIRCULAR)) {
                // setSelectedItem is called only when the displayed entry differs from the
                // router's shape. The saved item is set in every branch.
                if (itemName.compareTo(Messages.getString("HMC_Circle_L")) != 0) {
                    shapeChoice.setSelectedItem(Messages.getString("HMC_Circle_L"));
                }
                shapeChoice.setSavedItem(Messages.getString("HMC_Circle_L"));
            }
            else if (shape.equals(RoutingShape.RECTANGULAR)) {
                if (itemName.compareTo(Messages.getString("HMC_Rect_L")) != 0) {
                    shapeChoice.setSelectedItem(Messages.getString("HMC_Rect_L"));
                }
                shapeChoice.setSavedItem(Messages.getString("HMC_Rect_L"));
            }
            else if (shape.equals(RoutingShape.TRIANGULAR)) {
                if (itemName.compareTo(Messages.getString("HMC_Trian_L")) != 0) {
                    shapeChoice.setSelectedItem(Messages.getString("HMC_Trian_L"));
                }
                shapeChoice.setSavedItem(Messages.getString("HMC_Trian_L"));
            }
            else if (shape.equals(RoutingShape.TRAPEZOID)) {
                if (itemName.compareTo(Messages.getString("HMC_Trap_L")) != 0) {
                    shapeChoice.setSelectedItem(Messages.getString("HMC_Trap_L"));
                }
                shapeChoice.setSavedItem(Messages.getString("HMC_Trap_L"));
            }
            else if (shape.equals(RoutingShape.EIGHT_POINT)) {
                if (itemName.compareTo(Messages.getString("HMC_8pt_L")) != 0) {
                    shapeChoice.setSelectedItem(Messages.getString("HMC_8pt_L"));
                }
                shapeChoice.setSavedItem(Messages.getString("HMC_8pt_L"));
            }
        }
        else {
            // In deferred mode the shape is read now, but the Runnable rereads it later through
            // syncShapeChoice(true). The value passed in is kept by the Runnable but not used in
            // run.
            RoutingShape shape = router.getChannelParams().getRouteMethod();
            SwingUtilities.invokeLater(new ShapeSelectionUpdater(this, shape));
        }
    }
    
    
    /**
     * Pre-loads the list of names of cross sections currently available to this
     * reach. 
     */
    protected void populateCrossSections() {
        
        try {
            // Only distance-elevation tables are listed, since the eight-point shape uses them as
            // cross sections.
            List crossSections = DataManager.getPairedDataManager().getPairedDataList(PairedDataType.DISTANCE_ELEVATION_TABLE);

            Vector tableNames = new Vector();
            // The size is read once into n, so the loop runs over a fixed count of entries.
            for (int i = 0, n = crossSections.size(); i < n; i++) {
                PairedData xSect = (PairedData)crossSections.get(i);
                tableNames.add(xSect.getName());
            }
            // Names are sorted before the "None" entry is added. This keeps "None" at index 0, an
            // order that updateEnabled and the chooser loop in actionPerformed both rely on.
            Collections.sort(tableNames, DataUtil.getNameComparator());

            // Insert the "None" selection at the top
            tableNames.add(0, Messages.getString("HMC_Xsect_None"));
            
            // A new model replaces the old one entirely. Any earlier selection is dropped, so
            // callers sync the selection again afterwards.
            crossSectionChoice.setModel(new DefaultComboBoxModel(tableNames));

        }
        catch (NullPointerException npe) {
            // Ignored; the list is left unchanged.
        }
    }
    
    /**
     * Sets the value of the cross sections combo box to the setting appropriate
     * for the currently selected routing method.
     * 
     * @param direct If true, changes the combo box setting directly, rather than
     * delegating this action to the event dispatch thread.
     */
    protected void syncCrossSection(boolean direct) {
        // Only the eight-point shape carries a cross section name. For every other shape the box
        // is left as it is, since it is hidden anyway.
        if (direct) {
            String xsectName;
           
            ChannelRouteParams rParams = router.getChannelParams();
            if (rParams.getRouteMethod().equals(RoutingShape.EIGHT_POINT)) {
                // This cast is valid because the branch is guarded by the EIGHT_POINT route
                // method.
                xsectName = ((CrossSectionChannel)rParams).getCrossSectionName();
                // Both null and empty names count as no cross section, matching applyChanges,
                // which stores an empty string when "None" is chosen.
                if (xsectName != null && xsectName.length() > 0) {
                    
                    crossSectionChoice.setSelectedItem(xsectName);
                    crossSectionChoice.setSavedItem(xsectName);

                    // Fall back to "None" when the named cross section is not in the list.
                    if (crossSectionChoice.getSelectedItem() == null) {
                        crossSectionChoice.setSelectedItem(Messages.getString("HMC_Xsect_None"));
                        crossSectionChoice.setSavedItem(Messages.getString("HMC_Xsect_None"));                       
                    }              
                    
                }
                else {
                    // With no stored name, "None" becomes both the selection and the saved value.
                    crossSectionChoice.setSelectedItem(Messages.getString("HMC_Xsect_None"));
                    crossSectionChoice.setSavedItem(Messages.getString("HMC_Xsect_None"));
                }
                
            }
        }
        else {
            // The Runnable receives the channel parameters captured now, on the calling thread.
            ChannelRouteParams rParams = router.getChannelParams();
            SwingUtilities.invokeLater(new CrossSectionUpdater(this, rParams));
        }
    }

    /**
     * Schedules a refresh of the cross section list on the event dispatch thread.
     */
    protected void refreshCrossSectionList() {
        // Callers are the paired data listener callbacks. Posting the refresh keeps the model swap
        // on the event dispatch thread.
        SwingUtilities.invokeLater(new CrossSectionListRefresher(this));
    }
    
    /**
     * Resets the text of the labels for the routing parameters in response to
     * switching of shape.
     * 
     * @param direct If true, changes label text directly, rather than
     * delegating this action to the event dispatch thread.
     */
    final void updateLabels(boolean direct) {
        // Logic has to check the selected item to know what to put in there,
        // and also check the routing method.
        if (direct) {
            // The labels change only when the combo selection and the router's shape agree. If
            // they differ, for example while a queued sync is pending, the labels keep their
            // previous text.
            String shapeName = (String)shapeChoice.getSelectedItem();
            ChannelRouteParams rParams = router.getChannelParams();
            
            // A circle has a single parameter, the diameter. The secondary label is left as it
            // was, because updateVisibility hides it for this shape.
            if (shapeName.compareTo(Messages.getString("HMC_Circle_L")) == 0 &&
                rParams.getRouteMethod().equals(RoutingShape.CIRCULAR)) {

                CircularChannelRouting route = (CircularChannelRouting)rParams;
                
                String primary = Messages.getString("HMC_Diameter_L").concat(" (" +
                    route.getDiameterValue().getUnits() + ")");
                primaryLabel.setLabelText(primary);
                primaryLabel.setToolTipText(Messages.getString("HMC_Diameter_TT"));
            }
            else if (shapeName.compareTo(Messages.getString("HMC_Trap_L")) == 0 &&
                rParams.getRouteMethod().equals(RoutingShape.TRAPEZOID)) {

                // The trapezoid is the only analytic shape that uses both labels: bottom width
                // first, side slope second.
                TrapezoidalChannelRoute route = (TrapezoidalChannelRoute)rParams;
                
                String primary = Messages.getString("HMC_Bwidth_L").concat(" (" +
                    route.getBottomWidthValue().getUnits() + ")");
                primaryLabel.setLabelText(primary);
                primaryLabel.setToolTipText(Messages.getString("HMC_Bwidth_TT"));
                
                String secondary = Messages.getString("HMC_Side_L").concat(" (" +
                    route.getSideSlopeValue().getUnits() + ")");
                secondaryLabel.setLabelText(secondary);
                secondaryLabel.setToolTipText(Messages.getString("HMC_Side_TT"));
            }
            else if (shapeName.compareTo(Messages.getString("HMC_Rect_L")) == 0 &&
                rParams.getRouteMethod().equals(RoutingShape.RECTANGULAR)) {
                
                RectangleRouting route = (RectangleRouting)rParams;

                String primary = Messages.getString("HMC_Width_L").concat(" (" +
                    route.getBottomWidthValue().getUnits() + ")");

                primaryLabel.setLabelText(primary);
                primaryLabel.setToolTipText(Messages.getString("HMC_Width_TT"));
            }
            else if (shapeName.compareTo(Messages.getString("HMC_Trian_L")) == 0 &&
                rParams.getRouteMethod().equals(RoutingShape.TRIANGULAR)) {

                // The triangle's only parameter, the side slope, goes in the primary row.
                // applyChanges matches this by reading the triangle's side slope from
                // primaryField.
                TrapezoidalChannelRoute2 route = (TrapezoidalChannelRoute2)rParams;

                String secondary = Messages.getString("HMC_Side_L").concat(" (" +
                    route.getSideSlopeValue().getUnits() + ")");
                primaryLabel.setLabelText(secondary);
                primaryLabel.setToolTipText(Messages.getString("HMC_Side_TT"));
            }
            else if (shapeName.compareTo(Messages.getString("HMC_8pt_L")) == 0 &&
                rParams.getRouteMethod().equals(RoutingShape.EIGHT_POINT)) {
    
                // For the eight-point shape the two rows hold the left and right Manning's n
                // values. The labels carry a trailing colon and no units.
                primaryLabel.setLabelText(Messages.getString("HMC_Left_L") + ":");
                primaryLabel.setToolTipText(Messages.getString("HMC_Left_TT"));
                secondaryLabel.setLabelText(Messages.getString("HMC_Right_L") + ":");
                secondaryLabel.setToolTipText(Messages.getString("HMC_Right_TT"));
            }
            
            // After we have adjusted the labels, must invoke an update if
            // we want to see the new layout in action.
            this.invalidate();
            // Revalidation is needed because changed label text can alter preferred widths in the
            // table.
            this.validate();
            this.repaint();
        }
        else {
            SwingUtilities.invokeLater(new RoutingLabelUpdater(this));
        }
    }

    /**
     * Sets the values in the routing shape parameter entry fields associated
     * with the current selection.
     * 
     * @param direct If true, changes parameter entry values directly, rather than
     * delegating this action to the event dispatch thread.
     */
    final void updateValues(boolean direct) {
        // This follows the same rule as updateLabels: values load only when the selection matches
        // the router's shape. A mismatch leaves both fields unchanged.
        if (direct) {
            String shape = (String)shapeChoice.getSelectedItem();
            ChannelRouteParams rParams = router.getChannelParams();

            if (shape.compareTo(Messages.getString("HMC_Circle_L")) == 0 &&
                rParams.getRouteMethod().equals(RoutingShape.CIRCULAR)) {
                
                CircularChannelRouting route = (CircularChannelRouting)rParams;
                
                // A defined value is shown with its toString text, while an undefined one clears
                // the field. Each shape branch repeats this pattern for each parameter.
                if (route.getDiameterValue().isDefined() == true) {
                        primaryField.setInitialText(route.getDiameterValue().toString());
                }
                else {
                    primaryField.setInitialText("");
                }
            }
            else if (shape.compareTo(Messages.getString("HMC_Trap_L")) == 0 &&
                rParams.getRouteMethod().equals(RoutingShape.TRAPEZOID)) {
 
                TrapezoidalChannelRoute route = (TrapezoidalChannelRoute)rParams;
                
                if (route.getBottomWidthValue().isDefined() == true) {
                    primaryField.setInitialText(route.getBottomWidthValue().toString());
                }
                else {
                    primaryField.setInitialText("");
                }
                if (route.getSideSlopeValue().isDefined() == true) {
                    secondaryField.setInitialText(route.getSideSlopeValue().toString());
                }
                else {
                    secondaryField.setInitialText("");
                }
            }
            else if (shape.compareTo(Messages.getString("HMC_Rect_L")) == 0 &&
                rParams.getRouteMethod().equals(RoutingShape.RECTANGULAR)) {

                RectangleRouting route = (RectangleRouting)rParams;
                
                if (route.getBottomWidthValue().isDefined() == true) {
                    primaryField.setInitialText(route.getBottomWidthValue().toString());
                }
                else {
                    primaryField.setInitialText("");
                }
            }
            else if (shape.compareTo(Messages.getString("HMC_Trian_L")) == 0 &&
                rParams.getRouteMethod().equals(RoutingShape.TRIANGULAR)) {

                // The triangle's side slope fills the primary field, matching the label placed in
                // updateLabels.
                TrapezoidalChannelRoute2 route = (TrapezoidalChannelRoute2)rParams;

                if (route.getSideSlopeValue().isDefined() == true) {
                    primaryField.setInitialText(route.getSideSlopeValue().toString());
                }
                else {
                    primaryField.setInitialText("");
                }
            }
            else if (shape.compareTo(Messages.getString("HMC_8pt_L")) == 0 &&
                rParams.getRouteMethod().equals(RoutingShape.EIGHT_POINT)) {
                
                // The left and right Manning's n values of the eight-point shape fill the primary
                // and secondary fields, respectively.
                CrossSectionChannel route = (CrossSectionChannel)rParams;
                
                if (route.getLeftManningsNValue().isDefined() == true) {
                    primaryField.setInitialText(route.getLeftManningsNValue().toString());
                }
                else {
                    primaryField.setInitialText("");
                }
                if (route.getRightManningsNValue().isDefined() == true) {
                    secondaryField.setInitialText(route.getRightManningsNValue().toString());
                }
                else {
                    secondaryField.setInitialText("");
                }                
            }
        }
        else {
            SwingUtilities.invokeLater(new RoutingValueUpdater(this));
        }
    }

    /**
     * Modifies visibility of labels and parameter entry fields based on
     * selection of routing shape combo box.
     * 
     * @param direct If true, changes visibility directly, rather than
     * delegating this action to the event dispatch thread.
     */
    final void updateVisibility(boolean direct) {
        // Visibility depends only on the selected entry, not on the router's shape. The rows
        // therefore switch as soon as the user picks a shape.
        if (direct) {
            String shape = (String)shapeChoice.getSelectedItem();
            // Circle, rectangle and triangle show only the primary row. The trapezoid adds the
            // secondary row. The eight-point shape shows every row, including the cross section
            // picker and its button.
            if (shape.compareTo(Messages.getString("HMC_Circle_L")) == 0) {
                primaryLabel.setVisible(true);
                primaryField.setVisible(true);
                secondaryLabel.setVisible(false);
                secondaryField.setVisible(false);
                crossSectionLabel.setVisible(false);
                crossSectionChoice.setVisible(false);
                chooserButton.setVisible(false);
            }
            else if (shape.compareTo(Messages.getString("HMC_Trap_L")) == 0) {
                primaryLabel.setVisible(true);
                primaryField.setVisible(true);
                secondaryLabel.setVisible(true);
                secondaryField.setVisible(true);
                crossSectionLabel.setVisible(false);
                crossSectionChoice.setVisible(false);
                chooserButton.setVisible(false);
            }
            else if (shape.compareTo(Messages.getString("HMC_Rect_L")) == 0) {
                primaryLabel.setVisible(true);
                primaryField.setVisible(true);
                secondaryLabel.setVisible(false);
                secondaryField.setVisible(false);
                crossSectionLabel.setVisible(false);
                crossSectionChoice.setVisible(false);
                chooserButton.setVisible(false);
            }
            else if (shape.compareTo(Messages.getString("HMC_Trian_L")) == 0) {
                primaryLabel.setVisible(true);
                primaryField.setVisible(true);
                secondaryLabel.setVisible(false);
                secondaryField.setVisible(false);
                crossSectionLabel.setVisible(false);
                crossSectionChoice.setVisible(false);
                chooserButton.setVisible(false);
            }
            else if (shape.compareTo(Messages.getString("HMC_8pt_L")) == 0) {
                primaryLabel.setVisible(true);
                primaryField.setVisible(true);
                secondaryLabel.setVisible(true);
                secondaryField.setVisible(true);
                crossSectionLabel.setVisible(true);
                crossSectionChoice.setVisible(true);
                chooserButton.setVisible(true);
            }
        }
        else {
            SwingUtilities.invokeLater(new RoutingVisibilityUpdater(this));
        }
    }

    /**
     * Enables or disables the editing controls according to whether saving
     * is permitted.
     * <p>
     * The cross section controls are enabled only when at least one cross
     * section is available in addition to the "None" entry.
     * 
     * @param direct If true, changes control state directly, rather than
     * delegating this action to the event dispatch thread.
     */
    public void updateEnabled(boolean direct) {
        // savePermitted is read on the calling thread even in deferred mode. The Runnable then
        // calls updateEnabled(true), which reads it again when it runs.
        boolean enable =  model.savePermitted();

        if (direct) {
            // When saving is allowed, every entry control is enabled, and the cross section pair
            // is enabled only when real entries exist.
            if (enable == true) {

                adaptiveChoice.setEnabled(true);
                lengthField.setEnabled(true);
                slopeField.setEnabled(true);
                manningField.setEnabled(true);
                invertField.setEnabled(true);
                shapeChoice.setEnabled(true);
                primaryField.setEnabled(true);
                secondaryField.setEnabled(true);

                // Only the "None" entry means no cross sections are available
                if (crossSectionChoice.getModel().getSize() > 1) {
                    // A size of 1 means the list holds only "None", so both controls stay
                    // disabled. A size of 2 or more enables them.
                    crossSectionChoice.setEnabled(true);
                    chooserButton.setEnabled(true);
                }
                else {
                    crossSectionChoice.setEnabled(false);
                    chooserButton.setEnabled(false);
                }
            }
            else {

                // When saving is not allowed, every control is disabled, regardless of how many
                // cross sections exist.
                adaptiveChoice.setEnabled(false);
                lengthField.setEnabled(false);
                slopeField.setEnabled(false);
                manningField.setEnabled(false);
                invertField.setEnabled(false);
                shapeChoice.setEnabled(false);
                primaryField.setEnabled(false);
                secondaryField.setEnabled(false);
                crossSectionChoice.setEnabled(false);
                chooserButton.setEnabled(false);
            }
        }
        else {
            SwingUtilities.invokeLater(new EnabledStateUpdater(this, enable));
        }
    }

    /**
     * Applies user-specified changes to the reach being edited.
     * 
     * @return Always true.
     */
    @Override
    public boolean applyChanges() {

        // Remove the routing listener before changing the object it watches.
        if (routerListener != null) {
            // Detaching the listener here, and creating a new one at the end, keeps the listener
            // watching the router object that is current once the changes are stored.
            routerListener.dispose();
            routerListener = null;
        }

        // The invert elevation is written as raw field text. Parsing and empty text are handled by
        // the router's setter.
        router.setInvertElevFromString(invertField.getText());

        String choiceString;
        choiceString = (String)adaptiveChoice.getSelectedItem();
        // Any selection other than the adaptive entry turns variable time steps off.
        if (choiceString.compareTo(Messages.getString("HMC_Adaptive_Adaption")) == 0) {
             router.setUseVariableTimeStep(true);
        }
        else {
            router.setUseVariableTimeStep(false);
        }

        // The shape selected at apply time decides which parameter class receives the field text.
        // The cast of getChannelParams in each branch relies on the setShape call just before it.
        choiceString = (String)shapeChoice.getSelectedItem();

        if (choiceString.compareTo(Messages.getString("HMC_Circle_L")) == 0) {
            // In each branch, the Muskingum-Cunge router is first selected on the reach, then its
            // shape is set. Only after that are the shape's parameters fetched and filled.
            router = (MuskingumCungeRouting)element.selectRouter(RouteMethod.MUSKINGUM_CUNGE);
            router.setShape(RoutingShape.CIRCULAR);

            CircularChannelRouting circCR =
                (CircularChannelRouting)router.getChannelParams();

            // Length, slope and Manning's n go to the left, center and right values in the same
            // order that buildLayout read them from.
            circCR.setLeftValue(lengthField.getText());
            circCR.setCenterValue(slopeField.getText());
            circCR.setRightValue(manningField.getText());
            circCR.findParamIndex(primaryField.getText());
        }
        else if (choiceString.compareTo(Messages.getString("HMC_Trap_L")) == 0) {
            router = (MuskingumCungeRouting)element.selectRouter(RouteMethod.MUSKINGUM_CUNGE);
            router.setShape(RoutingShape.TRAPEZOID);

            TrapezoidalChannelRoute temp =
                (TrapezoidalChannelRoute)router.getChannelParams();

            temp.setLeftValue(lengthField.getText());
            temp.setCenterValue(slopeField.getText());
            temp.setRightValue(manningField.getText());
            // The trapezoid stores the primary field as bottom width and the secondary field as
            // side slope.
            temp.setBottomWidthFromString(primaryField.getText());
            temp.setSideSlopeFromString(secondaryField.getText());

        }
        else if (choiceString.compareTo(Messages.getString("HMC_Rect_L")) == 0) {
            router = (MuskingumCungeRouting)element.selectRouter(RouteMethod.MUSKINGUM_CUNGE);
            router.setShape(RoutingShape.RECTANGULAR);

            RectangleRouting temp =
                (RectangleRouting)router.getChannelParams();

            temp.setLeftValue(lengthField.getText());
            temp.setCenterValue(slopeField.getText());
            temp.setRightValue(manningField.getText());
            temp.setBottomWidthFromString(primaryField.getText());

        }
        else if (choiceString.compareTo(Messages.getString("HMC_Trian_L")) == 0) {
            router = (MuskingumCungeRouting)element.selectRouter(RouteMethod.MUSKINGUM_CUNGE);
            router.setShape(RoutingShape.TRIANGULAR);

            TrapezoidalChannelRoute2 temp =
                (TrapezoidalChannelRoute2)router.getChannelParams();

            temp.setLeftValue(lengthField.getText());
            temp.setCenterValue(slopeField.getText());
            temp.setRightValue(manningField.getText());
            // The triangle stores its side slope from the primary field.
            temp.setSideSlopeFromString(primaryField.getText());
        }
        else if (choiceString.compareTo(Messages.getString("HMC_8pt_L")) == 0) {
            router = (MuskingumCungeRouting)element.selectRouter(RouteMethod.MUSKINGUM_CUNGE);
            router.setShape(RoutingShape.EIGHT_POINT);

            CrossSectionChannel temp =
                (CrossSectionChannel)router.getChannelParams();

            temp.setLeftValue(lengthField.getText());
            temp.setCenterValue(slopeField.getText());
            // The eight-point shape stores three Manning's n values: the primary field as left,
            // the Manning's n field as the main value and the secondary field as right.
            temp.setLeftManningsN(primaryField.getText());
            temp.setManningsN(manningField.getText());
            temp.setRightManningsN(secondaryField.getText());

            // A selection of "None" is stored as an empty name, so syncCrossSection later reads it
            // back as "None".
            String tempString = (String)crossSectionChoice.getSelectedItem();
            if (tempString.compareTo(Messages.getString("HMC_Xsect_None")) != 0) {
                temp.setCrossSectionName(tempString);
            } else {
                temp.setCrossSectionName("");
            }
        }
        // A listener is reattached to whichever router is current after the branches above.
        routerListener = new RouterListener(this, this, router);

        // The result is true on every path. Parsing of the field text is left to the parameter
        // setters.
        return true;
    }

    /**
     * Updates the contents of the panel's uneditable label in response to changes
     * in the name of the hydrologic element being edited.
     * 
     * @param newName Current name of the object, used to update label text.
     */
    @Override
    public void onNameChanged(String newName) {
        // A rename can arrive from a non-UI thread, so the label text is set later on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new NameTextUpdater(this, newName));
    }

    /**
     * Updates the contents of GUI objects associated with this panel.
     */
    @Override
    public void refresh() {
        // The router is fetched again from the reach, because applyChanges and shape picks can
        // replace it with a new selectRouter result.
        router = (MuskingumCungeRouting)element.getRouter();
        // The four text fields are always updated through posted Runnables, each holding text read
        // from the router now.
        updateLengthText();
        updateSlopeText();
        updateManningText();
        updateInvertText();
        // The calls are posted in this order and run in posting order on the event dispatch
        // thread. The shape sync therefore runs before the label, value and visibility updates
        // that read the combo selection.
        syncShapeChoice(false);
        syncCrossSection(false);
        updateLabels(false);
        updateValues(false);
        updateVisibility(false);
        // The adaptive option comes last and is also deferred. The enabled state is not refreshed
        // here.
        updateAdaptive(false);
    }

    /**
     * Updates the reach length entry field to reflect change in editor state
     * from one view to another.
     */
    final void updateLengthText() {
        // An undefined length becomes empty text. The text is computed on the calling thread and
        // handed to LengthTextUpdater, which sets it with setInitialText.
        String temp = null;
        ChannelRouteParams rParams = router.getChannelParams();

        if (rParams.getLeftSpec().isDefined() == true) {
            temp = rParams.getLeftSpec().toString();
        }
        else {
            temp = "";
        }
        SwingUtilities.invokeLater(new LengthTextUpdater(this, temp));
    }

    /**
     * Updates the invert elevation entry field to reflect change in editor state
     * from one view to another.
     */
    final void updateInvertText() {
        // The invert text comes from the router rather than from the channel parameters. This is
        // also the path RouterListener uses when the router reports an invert elevation change.
        String temp = null;

        if (router.getInvertElevRange().isDefined() == true) {
            temp = router.getInvertElevRange().toString();
        }
        else {
            temp = "";
        }
        SwingUtilities.invokeLater(new FieldTextUpdater(this, temp));
    }

    /**
     * Updates the reach slope entry field to reflect change in editor state
     * from one view to another.
     */
    final void updateSlopeText() {
        // The slope text comes from the center value of the channel parameters.
        String temp = null;
        ChannelRouteParams rParams = router.getChannelParams();

        if (rParams.getCenterSpec().isDefined() == true) {
            temp = rParams.getCenterSpec().toString();
        }
        else {
            temp = "";
        }
        SwingUtilities.invokeLater(new TextFieldUpdater(this, temp));
    }

    /**
     * Updates the reach Manning's n entry field to reflect change in editor state
     * from one view to another.
     */
    final void updateManningText() {
        String temp = null;
        ChannelRouteParams rParams = router.getChannelParams();

        // The Manning's n text comes from the right value of the channel parameters, read through
        // its copy accessor.
        if (rParams.getRightSpecCopy().isDefined() == true) {
            temp = rParams.getRightSpecCopy().toString();
        }
        else {
            temp = "";
        }
        SwingUtilities.invokeLater(new ValueTextUpdater(this, temp));
    }    

    /**
     * Updates the value of the adaptive time step size selection box.  
     * 
     * @param direct If true, changes the combo box setting directly, rather 
     * than delegating this action to the event dispatch thread.
     */
    final void updateAdaptive(boolean direct) {
        if (direct) {
            // The option name for the router's current setting becomes both the selection and the
            // saved item.
            if (router.isUseVariableTimeStep() == true) {
                adaptiveChoice.setSelectedItem(Messages.getString("HMC_Adaptive_Adaption"));
                adaptiveChoice.setSavedItem(Messages.getString("HMC_Adaptive_Adaption"));
            }
            else {
                adaptiveChoice.setSelectedItem(Messages.getString("HMC_Adaptive_FixedInterval"));
                adaptiveChoice.setSavedItem(Messages.getString("HMC_Adaptive_FixedInterval"));
            }
        }
        else {
            // In deferred mode the flag is captured now and handed to the Runnable.
            boolean useAdaptive = router.isUseVariableTimeStep();
            SwingUtilities.invokeLater(new AdaptiveOptionUpdater(this, useAdaptive));
        }
    }


    /**
     * Responds to window actions - choices made in combo boxes and button
     * clicks.
     * 
     * @param event The action event being processed.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Only two commands are handled. Any other command falls through and does nothing.
        String command = event.getActionCommand();

        if (command.compareTo("section") == 0) {
            
            // Picking a shape changes the model right away, before applyChanges. The router field
            // is replaced with the reach's Muskingum-Cunge router, and its shape is set to match
            // the pick.
            String shapeName = (String)shapeChoice.getSelectedItem();
            if (shapeName.compareTo(Messages.getString("HMC_Circle_L")) == 0) {
                router = (MuskingumCungeRouting)element.selectRouter(RouteMethod.MUSKINGUM_CUNGE);
                router.setShape(RoutingShape.CIRCULAR);
            }
            else if (shapeName.compareTo(Messages.getString("HMC_Trap_L")) == 0) {
                router = (MuskingumCungeRouting)element.selectRouter(RouteMethod.MUSKINGUM_CUNGE);
                router.setShape(RoutingShape.TRAPEZOID);
            }
            else if (shapeName.compareTo(Messages.getString("HMC_Rect_L")) == 0) {
                router = (MuskingumCungeRouting)element.selectRouter(RouteMethod.MUSKINGUM_CUNGE);
                router.setShape(RoutingShape.RECTANGULAR);
            }
            else if (shapeName.compareTo(Messages.getString("HMC_Trian_L")) == 0) {
                router = (MuskingumCungeRouting)element.selectRouter(RouteMethod.MUSKINGUM_CUNGE);
                router.setShape(RoutingShape.TRIANGULAR);
            }
            else if (shapeName.compareTo(Messages.getString("HMC_8pt_L")) == 0) {
                router = (MuskingumCungeRouting)element.selectRouter(RouteMethod.MUSKINGUM_CUNGE);
                router.setShape(RoutingShape.EIGHT_POINT);
            }
        }
        else if (command.compareTo("xsect_chooser") == 0) {
            
            // The TreeMap maps each cross section name to its description, ordered by the name
            // comparator. Names the comparator treats as equal collapse into one entry.
            TreeMap crossSections = new TreeMap(DataUtil.getNameComparator());

            // Start at index 1: the first entry is the "None" selection,
            // not an actual cross section.
            for (int i = 1, size = crossSectionChoice.getModel().getSize();
                i < size; i++) {
                
                // Index 0 is skipped because it holds "None". Each later entry is looked up in the
                // data manager by name and table type.
                String name = (String)crossSectionChoice.getModel().getElementAt(i);
                PairedData pd = DataManager.findPairedData(name, PairedDataType.DISTANCE_ELEVATION_TABLE);
                crossSections.put(pd.getName(), pd.getDescription());
            }
            
            // Find a suitable owner frame further up the container hierarchy.
            PairedChooserDialog chooser = null;
            // The owner frame is found by walking four containers up from this panel. The first
            // matching case decides how the frame is reached.
            Component parent = this.getParent().getParent().getParent().getParent();
            
            // When the panel sits in an explorer panel, the application's main frame owns the
            // dialog.
            if (parent instanceof ExplorerPanel) {
                Frame frame = Hms.hmsFrame();

                chooser = new PairedChooserDialog(frame,
                    GridChooserDialog.PD_MODE,
                    crossSectionChoice, crossSections, PairedDataType.DISTANCE_ELEVATION_TABLE);
            }
            else if (parent instanceof JPanel) {
                // Otherwise the container three levels further up is cast to Frame. If neither
                // case matches, chooser stays null and no dialog is shown.
                Frame frame = (Frame)(parent.getParent().getParent().getParent());

                chooser =  new PairedChooserDialog(frame,
                    GridChooserDialog.PD_MODE,
                    crossSectionChoice, crossSections, PairedDataType.DISTANCE_ELEVATION_TABLE);
            }
            
            if (chooser != null) {
                // The chooser is given crossSectionChoice directly, so it can act on the box
                // without this method reading a result.
                chooser.display();
            }
            // The return ends the handler after the chooser branch.
            return;
        }
    }


	/** Reloads the panel's table lists when paired data tables are added, removed or renamed. */
	static class PairedDataListener extends hms.model.data.DataEventAdapter {
		/**
		 * This reference is nulled on release. refresh relies on catching the resulting
		 * NullPointerException to ignore events that arrive after disposal.
		 */
		private MuskingumCungeEditor panel;

		/**
		 * The listener registers with the store through the superclass constructor. The owner
		 * argument is not kept.
		 */
		PairedDataListener(MuskingumCungeEditor owner, MuskingumCungeEditor panel, hms.model.data.PairedDataStore store) {
			super(store);
			this.panel = panel;
		}

		/**
		 * Detaching from the store comes first, then the panel reference is dropped.
		 */
		public void release() {
			detach();
			panel = null;
		}

		public void dispose() {
			release();
		}

		@Override
		public void onRecordAdded(hms.model.data.PairedData data) {
			// Adds, removals and renames all take the same path: a deferred reload of the whole
			// cross section list.
			refresh();
		}

		@Override
		public void onRecordRemoved(hms.model.data.PairedData data) {
			refresh();
		}

		@Override
		public void onRecordChanged(String oldName, hms.model.data.PairedData data) {
			refresh();
		}

		private void refresh() {
			try {
				// After release, panel is null, and the caught exception turns the callback into a
				// no-op.
				panel.refreshCrossSectionList();
			} catch (NullPointerException e) {
			}
		}
	}

    /**
     * Runs syncShapeChoice in direct mode on the event dispatch thread. The shape is read from the
     * router when the Runnable runs, not from the stored field.
     */
    static class ShapeSelectionUpdater implements Runnable {
        private final MuskingumCungeEditor owner;
        private final Object shape;

        ShapeSelectionUpdater(MuskingumCungeEditor owner, Object shape) {
            this.owner = owner;
            this.shape = shape;
        }

        public void run() {
            // Each updater first checks the inherited closed flag, so work queued before the panel
            // closed never touches its widgets.
            if (owner.closed) {
                return;
            }
            owner.syncShapeChoice(true);
        }
    }

    /**
     * Applies updateVisibility in direct mode, based on whatever shape is selected at run time.
     */
    static class RoutingVisibilityUpdater implements Runnable {
        private final MuskingumCungeEditor owner;

        RoutingVisibilityUpdater(MuskingumCungeEditor owner) {
            this.owner = owner;
        }

        public void run() {
            if (owner.closed) {
                return;
            }
            owner.updateVisibility(true);
        }
    }

    /**
     * The enable flag is stored, but run calls updateEnabled(true), which reads savePermitted
     * again at run time.
     */
    static class EnabledStateUpdater implements Runnable {
        private final MuskingumCungeEditor owner;
        private final boolean enable;

        EnabledStateUpdater(MuskingumCungeEditor owner, boolean enable) {
            this.owner = owner;
            this.enable = enable;
        }

        public void run() {
            if (owner.closed) {
                return;
            }
            owner.updateEnabled(true);
        }
    }

    /**
     * Carries the new reach name to the name label.
     */
    static class NameTextUpdater implements Runnable {
        private final MuskingumCungeEditor owner;
        private final String name;

        NameTextUpdater(MuskingumCungeEditor owner, String name) {
            this.owner = owner;
            this.name = name;
        }

        public void run() {
            if (owner.closed) {
                return;
            }
            // The label text is set as given, with no check against the current element name.
            owner.nameLabel.setText(name);
        }
    }

    /**
     * Carries precomputed length text into the length field.
     */
    static class LengthTextUpdater implements Runnable {
        private final MuskingumCungeEditor owner;
        private final String text;

        LengthTextUpdater(MuskingumCungeEditor owner, String text) {
            this.owner = owner;
            this.text = text;
        }

        public void run() {
            if (owner.closed) {
                return;
            }
            // The length is written with setInitialText, the same method updateValues uses for the
            // shape parameter fields.
            owner.lengthField.setInitialText(text);
        }
    }

    /** Refreshes the editor when the reach's routing changes. After dispose late callbacks do nothing. */
    static class ReachListener extends hms.model.basin.ReachObserver {
        /**
         * This reference is nulled on dispose. The callback below then throws and catches a
         * NullPointerException instead of refreshing.
         */
        private MuskingumCungeEditor panel;

        /**
         * The listener attaches to the reach through the superclass constructor. The owner
         * argument is not kept.
         */
        ReachListener(MuskingumCungeEditor owner, MuskingumCungeEditor panel, hms.model.basin.Reach reach) {
            super(reach);
            this.panel = panel;
        }

        /**
         * The listener is detached before its panel reference is dropped.
         */
        public void dispose() {
            detach();
            panel = null;
        }

        @Override
        public void onRouteChanged(hms.model.basin.routing.RouteBase route) {
            // Any route change on the reach triggers a full refresh. The refresh refetches the
            // router and posts every widget update.
            try {
                panel.refresh();
            } catch (NullPointerException e) {
            }
        }
    }

    /** Refreshes the invert field when the routing changes it. After dispose late callbacks do nothing. */
    static class RouterListener extends hms.model.basin.routing.RouteListener {
        /**
         * Holds the panel until dispose; after that the callback does nothing.
         */
        private MuskingumCungeEditor panel;

        /**
         * The listener watches the specific router passed in. Code that replaces the router, as
         * applyChanges does, must create a new listener for the new object.
         */
        RouterListener(MuskingumCungeEditor owner, MuskingumCungeEditor panel, MuskingumCungeRouting router) {
            super(router);
            this.panel = panel;
        }

        /**
         * Detaching from the router comes first, then the panel reference is dropped.
         */
        public void dispose() {
            detach();
            panel = null;
        }

        @Override
        public void invertElevationChanged(hms.ParameterValue value) {
            // Only invert elevation changes are handled here. They reuse updateInvertText, which
            // reads the value from the panel's current router and posts it to the field.
            try {
                panel.updateInvertText();
            } catch (NullPointerException e) {
            }
        }
    }
}
