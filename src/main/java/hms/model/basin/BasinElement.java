/*
 * Links an upstream BasinComponent to a downstream one: connect stores both ends and registers the
 * link with each component, and disconnect removes it from both and clears the ends. Subclasses
 * can mark a link as special, which isDiversion also reports, and can react to component moves
 * through onUpdate.
 */
package hms.model.basin;

import java.util.Objects;

/**
 * 수문 네트워크 구간의 자료모름 제공
 */
public class BasinElement
   {
  protected BasinComponent upstream, downstream;
  /**
   * True only while doDisconnect runs, so a disconnect call reached during that run returns at
   * once instead of removing the link again.
   */
  protected boolean disconnecting;

  protected BasinElement() {
    upstream = null;
    downstream = null;
    disconnecting = false;
  }

  public BasinElement(BasinComponent upstream, BasinComponent downstream) {
    super();
    connect(upstream, downstream);
  }

  public void disconnect() {
    doDisconnect();
  }

  private void doDisconnect() {
    if (disconnecting) {
      return;
    }
    disconnecting = true;

    if (downstream != null) {
      downstream.removeLink(this);
    }
    if (upstream != null) {
      upstream.removeDownstreamLink(this);
    }

    upstream = null;
    downstream = null;

    disconnecting = false;
  }

  /**
   * Returns -3 when either end is null, after storing both ends but before registering with
   * either. Otherwise it registers with the downstream end first and stops with that call's
   * nonzero code; only on 0 does it register with the upstream end and return that result.
   */
  protected int connect(BasinComponent upstream, BasinComponent downstream) {
    this.upstream = upstream;
    this.downstream = downstream;
    if (this.upstream == null || this.downstream == null) {
      return (-3);
    }

    int rs = this.downstream.addLink(this);
    if (rs != 0) { // 에러 발생
      return (rs);
    }

    rs = this.upstream.setDownstreamLink(this);
    return (rs);
  }

  public BasinComponent getUpstream() {
    return (upstream);
  }

  public BasinComponent getDownstream() {
    return (downstream);
  }

  public String getUpstreamName() {
    if (upstream != null) {
      return upstream.getName();
    }
    return ("");
  }

  public String getDownstreamName() {
    if (downstream != null) {
      return downstream.getName();
    }
    return ("");
  }

  public void onUpdate(BasinComponent caller) {
  }

  /**
   * 특수 링크인지 검사. 기본은 false.
   */
  public boolean isSpecial() {
    return (false);
  }

  /**
   * Links are equal when both downstream ends and both upstream ends are equal, with null matching
   * null; an object that is not a link falls back to Object.equals.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return (false);
    }
    try {
      BasinElement element = (BasinElement) obj;
      if (!Objects.equals(getDownstream(), element.getDownstream())) {
        return (false);
      }
      if (!Objects.equals(getUpstream(), element.getUpstream())) {
        return (false);
      }
    } catch (ClassCastException cce) {
      return (super.equals(obj));
    }
    return (true);
  }

  /**
   * A diversion link carries diverted flow; same as isSpecial.
   */
  public boolean isDiversion() {
    return isSpecial();
  }

  /**
   * Keeps the ends of the link with a component that moved.
   */
  public void updatePosition(BasinComponent caller) {
    onUpdate(caller);
  }
}
