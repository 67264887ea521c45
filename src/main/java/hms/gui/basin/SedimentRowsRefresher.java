package hms.gui.basin;

/**
 * Rebuilds the sediment row of the owner's layout.
 */
class SedimentRowsRefresher implements Runnable {

	/** The DiversionElementPanel that owns this runnable. */
	final DiversionElementPanel owner;
  
  SedimentRowsRefresher(DiversionElementPanel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void run() {
    // Returns when the panel was released after this was queued.
    if (owner.closed) return;
    int lim = owner.getComponentCount();
    // Same removal as the immediate path: everything from index 24 on is the sediment row.
    if( lim > 24) {
      for (int i=lim; i>24; i--) owner.remove(24);
    }
    if (owner.network.isEvapotranspirationEnabled()) {
    	owner.add(owner.sedimentLabel);  //8,0
    	owner.add(owner.sedimentMethodBox);  //8,1
    	owner.add(owner.sedimentButton);  //8,2
    }
    owner.invalidate();
    // Unlike the immediate path this also validates, so the layout is redone at once.
    owner.validate();                       //force the parent gui to revalidate
    owner.repaint();
  }

}
