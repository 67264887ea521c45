/*
 * Edits the lag value of a reach's lag routing in a panel with a header row, an element name row
 * and a lag row. The constructor registers an element listener and a RoutingStateListener, then
 * builds the components. A lag change calls refreshName, which queues the value into nameField on
 * the event thread. commitChanges writes the field with that listener detached, and release
 * removes both listeners and sets closed.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.routing.LagRouting;
import hms.model.data.DataTypes;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Parameter panel for the lag routing of a reach.
 */
public class RoutingElementPanel extends BasinElementPanelBase
{
  /**
   * Field initializers run after the super constructor returns and before the constructor body, so
   * element must already be set by then; a router that is not a LagRouting throws
   * ClassCastException here.
   */
  protected LagRouting routing = (LagRouting)element.getRouter();

  protected JLabel nameLabel;

  protected ValueField nameField;

  private ElementChangeListener routingListener;
  private RoutingStateListener routeListener;

  
  public RoutingElementPanel(Reach _R, BasinModel _B)
  {
    super(_R, _B);

    routingListener = new ElementChangeListener(this, this, element);
    routeListener = new RoutingStateListener(this, this, routing);

    createComponents();
  }
  
  @Override
  public boolean hasChanges(ChangeFlags _mask)
  {
    boolean changed = false;
    
    // Only the DATA flag is checked: any other mask returns false, and with DATA set the result is
    // whether the lag field was edited.
    if(_mask.has(ChangeFlags.DATA)) {
      if(nameField.isModified()) {
        changed = true;
      }
    }
    
    return changed;
  }
  
  @Override
  public void release()
  {
    // Superclass cleanup runs first. Then both listeners are removed, routing is dropped, and
    // closed is set so that queued label and field text tasks return without touching the widgets.
    super.release();
    
    if(routingListener != null) {
      routingListener.dispose();
      routingListener = null;
    }
    
    if(routeListener != null) {
      routeListener.detach();
      routeListener = null;
    }
    
    routing = null;
    
    closed = true;
  }
  

  /**
   * Build routing fields
   */
  @Override
  public void createComponents()
  {
    super.createComponents();
    
    Font thisFont = getFont();
    
    Font font = new Font(thisFont.getName(), Font.BOLD, thisFont.getSize());
    
    JLabel elementNameLabel = new JLabel(Messages.getString("Element_Name_L"));
    elementNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    elementNameLabel.setToolTipText(Messages.getString("Element_Name_TT"));
    elementNameLabel.setFont(font);
    
    nameLabel = new JLabel(element.getName());
    nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    nameLabel.setFont(font);
    
    // The caption is followed by the lag units in parentheses: caption C with units U gives "C
    // (U)".
    String s = (Messages.getString("HLG_Lag_L") + " (" + routing.getLagValue().getUnits() + ")");

    
    FieldLabel label = new FieldLabel(s, true);
    label.setToolTipText(Messages.getString("HLG_Lag_TT"));
      
    if(routing.getLagValue().isDefined()) {
      nameField = new ValueField(routing.getLagValue().toString(), DataTypes.BLOCK_14.getSize());
    }
    else {
      nameField = new ValueField("", DataTypes.BLOCK_14.getSize());
    }
    
    // The six components are added below in pairs: header, element name, then lag. This matches
    // the three row alignments set here.
    TableLayout layout = new TableLayout(3, 2, TableLayout.FILL, TableLayout.CENTER, 3, 0);
    
    layout.setColumnWidth(0, 0.75);
    layout.setColumnWidth(1, 0.5);
    layout.setColumnAlignment(0, TableLayout.LEFT);
    layout.setColumnAlignment(1, TableLayout.FILL);
    
    layout.setRowAlignment(0, TableLayout.CENTER);
    layout.setRowAlignment(1, TableLayout.CENTER);
    layout.setRowAlignment(2, TableLayout.CENTER);
    
    layout.setMargins(12, 4, 4, 4);
    layout.setHorizontalGap(2);
    
    layout.setVerticalGap(4);

    layout.setCellHorizontalAlignment(0, 0, TableLayout.DEFAULT);
    layout.setCellHorizontalAlignment(1, 0, TableLayout.DEFAULT);
    layout.setCellHorizontalAlignment(2, 0, TableLayout.DEFAULT);
    
    layout.setCellFill(0, 0, TableLayout.DEFAULT);
    
    layout.setCellVerticalAlignment(0, 0, TableLayout.DEFAULT);
    
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    
    setLayout(layout);
    
    add(headerLeft);
    add(headerCenter);
    
    add(elementNameLabel);
    add(nameLabel);
    
    add(label);
    add(nameField);
    
    setSaveEnabled(true);
  }
  
  public void setSaveEnabled(boolean _enabled)
  {
    // With _enabled true, the field state follows savePermitted at once. With false, an
    // EnableSaveTask carrying the savePermitted result is queued, so the field still ends up
    // matching the permission, only later.
    boolean editable = model.savePermitted();
    
    if(_enabled) {
      if(editable)
      {
        nameField.setEnabled(true);
      }
      else
      {
        nameField.setEnabled(false);
      }
    }
    else {
      // Apply the state later on the event dispatch thread.
      SwingUtilities.invokeLater(new EnableSaveTask(this, editable));
    }
  }

  @Override
  public boolean commitChanges()
  {
    // Detach the listener while the field value is written to the model.
    if(routeListener != null)
    {
      routeListener.detach();
      routeListener = null;
    }

    // The result is true only when findIndex returns 0 for the typed text; in every case the
    // listener is reattached before returning.
    boolean result = (routing.findIndex(nameField.getText()) == 0);

    routeListener = new RoutingStateListener(this, this, routing);

    return result;
  }
  
  /**
   * Sets the text of the element name label to the given value.
   * 
   * @param _labelText non-null; the new text value of the label
   */
  @Override
  public void setNameLabelText(String _labelText)
  {
    SwingUtilities.invokeLater(new SetNameLabelText2(this, _labelText));
  }

  @Override
  public void refresh()
  {
    refreshName();
  }

  protected void refreshName()
  {
    String s;
    
    // An undefined lag is queued as empty text, so the field is cleared rather than showing the
    // value's string.
    if(routing.getLagValue().isDefined()) {  
      s = routing.getLagValue().toString();
    }
    else {
      s = "";
    }
    
    SwingUtilities.invokeLater(new SetNameStatusText(this, s));
  }
}
