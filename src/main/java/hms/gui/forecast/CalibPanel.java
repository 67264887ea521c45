/*
 * Builds a split view of the forecast adjustments for one computation method: a zone combo box at
 * the top, sliders for zone adjustments in the upper pane, and sliders for element adjustments in
 * the lower pane, titled reach or subbasin by the method's category. populateZone rebuilds both
 * panes for a zone, disposing the old AdjustmentSlider widgets first; it runs at the end of
 * buildUi, when the combo fires select_zone, and from ForecastChangeListener when adjustments
 * change. saveAdjustments parses each slider's text into its adjustment, and clearForecast
 * disposes the sliders and detaches the listener before the parent clears the forecast.
 */
package hms.gui.forecast;

import hms.Messages;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.basin.Zone;
import hms.model.forecast.RangeAdjustment;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.gui.widgets.ItemSource;
import hms.gui.widgets.ZoneComboBox;
import hms.gui.widgets.ZoneComboRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel to show calibration parameters for one 
 * computation method.
 * 
 */
public class CalibPanel extends MethodPanel
implements ItemSource, ActionListener
{
   
   /**
    * Owning editor, asked for the compute option state by isComputeOptionSelected.
    */
   CalibEditor editor;
      
   private ZoneComboBox zoneCombo;
   
   private JPanel reachPanel;
   
   private JScrollPane reachScroll;
   
   private JPanel subbasinPanel;
   
   private JScrollPane subbasinScroll;
   
   private JSplitPane splitPane;

   /**
    * Default divider size, kept so populateZone can restore it after hiding the divider by setting
    * its size to 0.
    */
   private int dividerSize;
   
   /**
    * Repopulates this panel on forecast changes; nulled once clearForecast detaches it.
    */
   private ForecastChangeListener listener;

   protected CalibPanel(CalibEditor editor, Forecast forecast, ComputationMethod method)
   {
      super(forecast, method);
      this.editor = editor;
      buildUi();
      // Created only after buildUi, so it cannot trigger populateZone before the panes and combo
      // exist.
      listener = new ForecastChangeListener(this, forecast, this);
   }

   // ActionListener interface
   
   @Override
   public void actionPerformed(ActionEvent evt)
   {
      if (evt.getActionCommand().compareTo("select_zone") == 0) 
      {
         populateZone((String)zoneCombo.getSelectedItem());
      }
   }

   protected void buildUi()
   {
      CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(
         new EmptyBorder(10, 10, 10, 10),
         BorderFactory.createTitledBorder( Messages.getString("ForecastCalibPanel_ZoneDescription") ));
      JPanel zonePanel = new JPanel();
      zonePanel.setBorder( compoundBorder );
      zonePanel.setLayout( new BorderLayout() );

      reachPanel = new JPanel();
      reachPanel.setLayout(new BoxLayout(reachPanel, BoxLayout.Y_AXIS));
      reachScroll = new JScrollPane(reachPanel);
      reachScroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
      reachScroll.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
      reachScroll.setBorder(new EmptyBorder(5, 10, 5, 10));
      zonePanel.add(reachScroll, BorderLayout.CENTER);
      
      ComputationMethod method = getMethod();
      TitledBorder titledBorder;
      
      // Only the lower pane's title depends on the category; both panes are built the same way.
      if (method.category().equals(ComputationMethodCategory.CHANNEL_ROUTE))
      {
         titledBorder = BorderFactory.createTitledBorder( 
               Messages.getString("ForecastCalibPanel_ReachDescription"));
      }
      else 
      {
         titledBorder = BorderFactory.createTitledBorder( 
               Messages.getString("ForecastCalibPanel_SubbasinDescription"));
      }
      
      compoundBorder = BorderFactory.createCompoundBorder(
            new EmptyBorder(10, 10, 10, 10), titledBorder);
      JPanel subbasinContainer = new JPanel();
      subbasinContainer.setBorder( compoundBorder );
      subbasinContainer.setLayout( new BorderLayout() );

      subbasinPanel = new JPanel();
      subbasinPanel.setLayout(new BoxLayout(subbasinPanel, BoxLayout.Y_AXIS));
      subbasinPanel.setMinimumSize(new Dimension(580, 100));
      subbasinPanel.setPreferredSize(new Dimension(600, 180));
      subbasinScroll = new JScrollPane(subbasinPanel);
      subbasinScroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
      subbasinScroll.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
      subbasinScroll.setBorder(new EmptyBorder(5, 10, 5, 10));
      subbasinContainer.add(subbasinScroll, BorderLayout.CENTER);

      JPanel comboPanel = new JPanel();
      comboPanel.setLayout( new FlowLayout(FlowLayout.LEADING) );
      zoneCombo = new ZoneComboBox();
      zoneCombo.setRenderer(new ZoneComboRenderer());
      zoneCombo.setItemSource( this );
      // The basin must have at least one zone name, since vector.get(0) below throws on an empty
      // list.
      Vector vector = loadZoneNames();
      zoneCombo.setModel(new DefaultComboBoxModel<>(vector));
      JLabel comboLabel = new JLabel(Messages.getString("ForecastCalibPanel_ZoneLabel"));
      comboLabel.setToolTipText(Messages.getString("ForecastCalibPanel_ZoneLabel_TT"));
      comboLabel.setLabelFor( zoneCombo );
      String zoneKey = (String)vector.get(0);
      // Selecting before the action listener is added keeps this first selection from firing
      // select_zone; populateZone is called explicitly at the end instead.
      selectZone(zoneKey); 
      zoneCombo.setActionCommand( "select_zone" );
      zoneCombo.addActionListener( this );
      comboPanel.add(comboLabel);
      comboPanel.add(zoneCombo);
            
      JPanel northPanel = new JPanel();
      northPanel.setBorder(new EmptyBorder(0, 10, 0, 8));
      northPanel.setLayout(new BorderLayout());
      northPanel.add(comboPanel, BorderLayout.WEST);
      
      this.setLayout( new BorderLayout() );
      this.add(northPanel, BorderLayout.NORTH);

      splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, zonePanel, subbasinContainer);
      splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
      splitPane.setResizeWeight(0.5);
      // Saved before any call to setDividerSize(0) so the real size can be restored.
      dividerSize = splitPane.getDividerSize();
      
      // Both panes are still empty here, so the divider always starts hidden; populateZone shows
      // it once both panes hold sliders.
      if (reachPanel.getComponentCount() < 1 || subbasinPanel.getComponentCount() < 1)
         splitPane.setDividerSize(0);
      
      this.add(splitPane, BorderLayout.CENTER);
      populateZone( zoneKey );
   }   

   /**
    * Sliders are disposed but not removed from the panes here.
    */
   @Override
   public void clearForecast()
   {
      // Sliders in both the reach and subbasin panels are disposed here.
      java.awt.Component[] a = reachPanel.getComponents();
      for (int i = 0; i < a.length; i++) 
      {
         if (a[i] instanceof AdjustmentSlider)
            ((AdjustmentSlider)a[i]).dispose(); 
      }
      a = subbasinPanel.getComponents();
      for (int i = 0; i < a.length; i++) 
      {
         if (a[i] instanceof AdjustmentSlider)
            ((AdjustmentSlider)a[i]).dispose(); 
      }

      // The null check lets clearForecast run more than once without detaching twice.
      if (listener != null)
      {
         listener.detach();
         listener = null;
      }
      
      super.clearForecast();
   }

   /**
    * Builds the names from the basin's Zone objects; this is the ItemSource side used by the zone
    * combo.
    */
   @Override
   public Vector getZoneNames()
   {
      List zones = getBasinData().getZones();
      Vector vector = new Vector(zones.size());
      
      Iterator it = zones.iterator();
      while (it.hasNext()) 
      {
         Zone zone = (Zone)it.next();
         vector.add(zone.getName());
      }
      
      return vector;
   }   

   final String getSelectedZone()
   {
      return (String)zoneCombo.getSelectedItem();
   }   

   /**
    * If the name is not in the combo model, the selection falls back to the first entry.
    */
   private void selectZone(String zone)
   {
      zoneCombo.setSelectedItem(zone);
     
      if (zoneCombo.getSelectedIndex() < 0) 
      {
         zoneCombo.setSelectedIndex(0);
      }
   }   

   /**
    * Copies the basin's zone names into a Vector because DefaultComboBoxModel takes one.
    */
   private Vector loadZoneNames()
   {
      List names = getBasinData().getZoneNames();
      Vector vector = new Vector(names.size());
      
      Iterator it = names.iterator();
      while (it.hasNext()) 
      {
         String name = (String)it.next();
         vector.add(name);
      }      
      return vector;
   }

   final void populateZone(String zone)
   {
      // A null or empty zone returns early and leaves the current sliders in place.
      if (zone == null || zone.length() < 1)
         return;

      // first dispose of the existing widgets and listeners

      java.awt.Component[] comps = reachPanel.getComponents();
      for (java.awt.Component comp : comps)
      {
         if ( comp instanceof AdjustmentSlider )
            ( (AdjustmentSlider) comp ).dispose();
      }
      // Each slider is disposed before removeAll so it releases its listeners rather than only
      // leaving the pane.
      reachPanel.removeAll();

      comps = subbasinPanel.getComponents();
      for (java.awt.Component comp : comps)
      {
         if ( comp instanceof AdjustmentSlider )
            ( (AdjustmentSlider) comp ).dispose();
      }
      subbasinPanel.removeAll();

      // now add new widgets for the zone and element adjustments

      Forecast forecast = getForecast();

      List setList = forecast.getZoneAdjustments(getMethod(), zone);
      // Sorted with ElementComparator so rows appear in a stable order on every rebuild.
      Collections.sort(setList, new ElementComparator(this));
      Iterator it = setList.iterator();

      int columnWidth = 0;
      int rowCount = 0;
      while (it.hasNext())
      {
         ForecastAdjustment dataSet = (ForecastAdjustment) it.next();
         // Unconfigured adjustments get no slider and do not count as rows.
         if ( dataSet.isConfigured() )
         {
            AdjustmentSlider widget = createItemWidget( (RangeAdjustment) dataSet, true );
            reachPanel.add( widget );
            // columnWidth ends as the widest label among the new sliders.
            if ( columnWidth < widget.measureLabelWidth() )
               columnWidth = widget.measureLabelWidth();
            ++rowCount;
         }
      }

      // These are floor sizes: the pane is the widest slider or 400 wide, and each row is the
      // tallest slider or 70 high; for sliders of heights 60, 75 and 65 the row height is 75 and
      // the pane height 3 * 75 = 225.
      int defWidth = 400;
      int defHeight = 70;
      int width = defWidth;
      int height = defHeight;
      comps = reachPanel.getComponents();
      for (java.awt.Component comp : comps)
      {
         if ( comp instanceof AdjustmentSlider )
         {
            AdjustmentSlider sub = (AdjustmentSlider) comp;
            // Padding every label to the widest one lines the slider bars up in a column.
            sub.setLabelPadding( columnWidth );
            Dimension dm = sub.getPreferredSize();
            width = Math.max( width, dm.width );
            height = Math.max( height, dm.height );
         }
      }
      // With no configured rows the preferred height is 0.
      reachPanel.setPreferredSize( new Dimension( width, rowCount * height ) );

      setList = forecast.getElementAdjustments(getMethod(), zone);
      Collections.sort(setList, new ElementComparator(this));
      it = setList.iterator();

      rowCount = 0;
      columnWidth = 0;      
      while (it.hasNext())
      {
         ForecastAdjustment dataSet = (ForecastAdjustment) it.next();
         if ( dataSet.isConfigured() )
         {
            AdjustmentSlider widget = createItemWidget( (RangeAdjustment) dataSet, false );
            subbasinPanel.add( widget );
            if ( columnWidth < widget.measureLabelWidth() )
               columnWidth = widget.measureLabelWidth();
            ++rowCount;
         }
      }
      width = defWidth;
      height = defHeight;
      comps = subbasinPanel.getComponents();
      for (java.awt.Component comp : comps)
      {
         if ( comp instanceof AdjustmentSlider )
         {
            AdjustmentSlider sub = (AdjustmentSlider) comp;
            sub.setLabelPadding( columnWidth );
            Dimension dm = sub.getPreferredSize();
            width = Math.max( width, dm.width );
            height = Math.max( height, dm.height );
         }
      }
      // Hides the lower scroll pane entirely when it has no sliders.
      subbasinScroll.setVisible( rowCount > 0 );
      subbasinPanel.setPreferredSize( new Dimension( width, rowCount * height ) );
      
      // The guard skips the both-empty case, where the ratio would be 0/0; with 3 zone sliders and
      // 1 element slider the upper pane gets a resize weight of 3 / 4 = 0.75.
      if (reachPanel.getComponentCount() + subbasinPanel.getComponentCount() > 0)
      {         
         splitPane.setResizeWeight( 
               ( (double) reachPanel.getComponentCount() ) / 
               ( reachPanel.getComponentCount() + subbasinPanel.getComponentCount() ) );
      }
      // Reapplies the preferred sizes computed above to the divider position.
      splitPane.resetToPreferredSizes();
      
      // The divider is shown only when both panes hold sliders.
      if (reachPanel.getComponentCount() < 1 || subbasinPanel.getComponentCount() < 1)
         splitPane.setDividerSize(0);
      else
         splitPane.setDividerSize(dividerSize);
      
      // Needed because components were removed and added after the panel was shown.
      revalidate();
      repaint();
   }   

   private AdjustmentSlider createItemWidget(RangeAdjustment t, boolean isRouteParameter)
   {
      // The first flag value marks sliders of the upper, zone pane.
      return new AdjustmentSlider(this, t, isRouteParameter);
   }   

   /**
    * Lets sliders, which get this panel as owner, read the editor's check box.
    */
   final boolean isComputeOptionSelected()
   {
      return editor.isComputeOptionSelected();
   }   

   /**
    * Puts every slider in both panes back to its original value.
    */
   protected void updateWidgets()
   {
      java.awt.Component[] a = reachPanel.getComponents();
      for (int i = 0; i < a.length; i++) 
      {
         ((AdjustmentSlider)a[i]).resetToOriginal(); 
      }
      
      a = subbasinPanel.getComponents();
      for (int i = 0; i < a.length; i++) 
      {
         ((AdjustmentSlider)a[i]).resetToOriginal(); 
      }
   }   
   
   /**
    * Each slider's ParameterValue is built from the adjustment's current value before parsing the
    * slider text, then the parsed value is written with updateValue and the slider is told to
    * update through updateLater(null).
    */
   protected void saveAdjustments()
   {
      for (java.awt.Component comp : reachPanel.getComponents())
      {
         if ( comp instanceof AdjustmentSlider )
         {
            AdjustmentSlider slider = (AdjustmentSlider) comp;
            ForecastAdjustment dataSet = slider.getForecastTarget();
            ParameterValue parameterValue = new ParameterValue( dataSet.getValue() );
            parameterValue.parseValue( slider.getText() );
            dataSet.updateValue( parameterValue.getValue() );
            slider.updateLater( null );
         }
      }

      for (java.awt.Component comp : subbasinPanel.getComponents())
      {
         if ( comp instanceof AdjustmentSlider )
         {
            AdjustmentSlider slider = (AdjustmentSlider) comp;
            ForecastAdjustment dataSet = slider.getForecastTarget();
            ParameterValue parameterValue = new ParameterValue( dataSet.getValue() );
            parameterValue.parseValue( slider.getText() );
            dataSet.updateValue( parameterValue.getValue() );
            slider.updateLater( null );
         }
      }
   }   
   
}
