/*
 * Refreshes a BaseflowPanel's layer-2 initial-value label and field, unless the panel is closed.
 * The units in the label come from layer1Model's source, while the field text comes from
 * layer2Model.
 */
package hms.gui.basin;

import hms.BaseflowType;
import hms.Messages;

class UpdateLayerTitle implements Runnable
{
  final BaseflowPanel owner;
  
  
  UpdateLayerTitle(BaseflowPanel _panel) {
    owner = _panel;
  }


  @Override
  public void run()
  {
    if(owner.closed) {
      return;
    }
    
    String text = Messages.getString("BLR_Layer2Init_L");
    
    // A BASEFLOW source shows baseflow units and any other source shows flow ratio units; caption
    // C with units U reads "C (U)".
    if(owner.layer1Model.getSource().matches(BaseflowType.BASEFLOW)) {
      text += " (" + owner.layer1Model.getBaseflowValue().getUnits() + ")";
    }
    else {
      text += " (" + owner.layer1Model.getFlowRatioValue().getUnits() + ")";
    }

    owner.layer2InitLabel.setLabelText(text);
    owner.layer2InitLabel.setToolTipText(Messages.getString("BLR_Layer2Init_TT"));
    owner.layer2InitLabel.repaint();
    
    // A missing layer-2 model, or an undefined value for its source, leaves the field empty;
    // otherwise the field shows the flow ratio or baseflow value matching the source.
    if(owner.layer2Model == null) {
      owner.layer2InitField.setInitialText("");
    }
    else if(!owner.layer2Model.getSource().matches(BaseflowType.BASEFLOW)) {
      if(owner.layer2Model.getFlowRatioValue().isDefined()) {
        owner.layer2InitField.setInitialText(owner.layer2Model.getFlowRatioValue().toString());
      }
      else {
        owner.layer2InitField.setInitialText("");
      }
    }
    else if(owner.layer2Model.getBaseflowValue().isDefined()) {
      owner.layer2InitField.setInitialText(owner.layer2Model.getBaseflowValue().toString());
    }
    else {
      owner.layer2InitField.setInitialText("");
    }
  }
}
