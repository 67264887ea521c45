package hms.model.basin;

import hms.ParameterValue;
import hms.model.ModelElement;

/**
 * 구간 객체의 속성변화를 감지하여 해당 변화에 따자 처리여부를 결정한다.
 */
class ComponentWatcher
  extends AbstractBasinElement
{
  /**
   * Cleared by detach(); the callbacks below need it set.
   */
  private ComputeContext owner;

  ComponentWatcher(BasinComponent component, ComputeContext owner) {
    super(component);
    this.owner = owner;
  }

  @Override
  public void detach() {
    super.detach();
    owner = null;
  }

  /**
   * A series change can alter total flow, so sibling order is rebalanced. Nothing moves while
   * sorting is disabled.
   */
  @Override
  public void setSeries(ParameterValue param) {
    // 유량의 크기가 변할 수 있으므로 연결 구간들의 배치를 다시 맞춘다.
    owner.rebalanceLinks(getComponent(), false);
  }

  /**
   * A precipitation change fully repositions the component in the compute order.
   */
  @Override
  public void setPrecipitation(BasinElement e) {
    BasinComponent comp = getComponent();

    owner.reposition(comp);
  }

  public BasinComponent getComponent() {
    return ((BasinComponent)super.getElement());
  }

  @Override
  public ModelElement getElement() {
    return (getComponent());
  }
}
