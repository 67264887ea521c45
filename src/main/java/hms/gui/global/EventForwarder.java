/*
 * Relays basin model notifications to a table panel, acting only when the panel's type code
 * matches the code tied to each callback (9, 10, 2, 3, 4 or 5). Each handler casts the component
 * to BasinElement2 and compares its method of the matching kind with the owner's. On a match the
 * component is reported as selected; otherwise it is reported as removed, but only when
 * owner.removeFromInitialSelection accepts its name. Handlers for codes 9, 10 and 2 report to
 * delegate, and those for 3, 4 and 5 report to owner. Any NullPointerException inside a handler is
 * caught and the event is dropped.
 */
package hms.gui.global;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class EventForwarder extends BasinListener
{

		
		/**
		 * basinModel goes to the BasinListener base. owner supplies the type code, the methods to
		 * compare and the initial selection.
		 */
		public EventForwarder(BaseflowTablePanel owner, BaseflowTablePanel delegate, BasinModel basinModel)
		{
			super(basinModel);
			this.owner = owner;
			this.delegate = delegate;
		}

		/*--------------------------------------------------------------------*
		 * Method - dispose
		 *--------------------------------------------------------------------*/
		@Override
		public void detach()
		{
			super.detach();
			// After this, a code 9, 10 or 2 handler that reaches delegate throws a
			// NullPointerException, which its catch absorbs.
			delegate = null;
		}

		/*--------------------------------------------------------------------*
		 * Method - onType9Event
		 *--------------------------------------------------------------------*/
		@Override
		public void onElementCreated(BasinComponent c)
		{
			try
			{
				// Code 9 pairs with the canopy method.
				if (owner.getTypeCode() == 9)
				{
					if (((BasinElement2)c).getCanopyMethod().equals(owner.getCanopyMethod()))
					{
						delegate.onComponentSelected(c);
					}
					else if (owner.removeFromInitialSelection(c.getName()))
					{
						delegate.onComponentRemoved(c);
					}
				}
				
			}
			catch (NullPointerException npe)
			{ 
			
			}
		}

		/*--------------------------------------------------------------------*
		 * Method - onType10Event
		 *--------------------------------------------------------------------*/
		@Override
		public void onUpstreamChanged(BasinComponent c)
		{
			try
			{
				// SimpleSurfaceTablePanel returns code 10 and SIMPLE as its surface method, so for
				// that panel an element with a SIMPLE surface is reported as selected here.
				if (owner.getTypeCode() == 10)
				{
					if (((BasinElement2)c).getSurfaceMethod().equals(owner.getSurfaceMethod()))
					{
						delegate.onComponentSelected(c);
					}
					else if (owner.removeFromInitialSelection(c.getName()))
					{
						delegate.onComponentRemoved(c);
					}
				}
			}
			catch (NullPointerException npe)
			{}
	
		}

		/*--------------------------------------------------------------------*
		 * Method - onType2Event
		 *--------------------------------------------------------------------*/
		@Override
		public void onDownstreamChanged(BasinComponent c)
		{
			try 
			{
				// Code 2 pairs with the loss-rate method.
				if (owner.getTypeCode() == 2)
				{
					if (((BasinElement2)c).getLossRateMethod().equals(owner.getLossRateMethod()))
					{
						delegate.onComponentSelected(c);
					}
					else if (owner.removeFromInitialSelection(c.getName()))
					{
						delegate.onComponentRemoved(c);
					}
				}
			}
			catch (NullPointerException npe)
			{ 
			
			}
		}

		/*--------------------------------------------------------------------*
		 * Method - onType3Event
		 *--------------------------------------------------------------------*/
		@Override
		public void onOutflowChanged(BasinComponent c)
		{
			try 
			{
				// From code 3 on, reports go to owner, which is final and not cleared by detach.
				if (owner.getTypeCode() == 3)
				{
					if (((BasinElement2)c).getTransformMethod().equals(owner.getTransformMethod()))
					{
						owner.onComponentSelected(c);
					}
					else if (owner.removeFromInitialSelection(c.getName()))
					{
						owner.onComponentRemoved(c);
					}
				}
			}
			catch (NullPointerException npe)
			{ 
			
			}

		}

		/*--------------------------------------------------------------------*
		 * Method - onType4Event
		 *--------------------------------------------------------------------*/
		@Override
		public void onInflowChanged(BasinComponent c)
		{
			try 
			{
				// Code 4 pairs with the baseflow method.
				if (owner.getTypeCode() == 4)
				{
					if (((BasinElement2)c).getBaseflowMethod().equals(owner.getBaseflowMethod()))
					{
						owner.onComponentSelected(c);
		 			}
					else if (owner.removeFromInitialSelection(c.getName()))
					{
						owner.onComponentRemoved(c);
					}
				}
			} 
			catch (NullPointerException npe)
			{
			
			}
	
		}

		/*--------------------------------------------------------------------*
		 * Method - onType5Event
		 *--------------------------------------------------------------------*/
		@Override
		public void onParameterChanged(BasinComponent c)
		{
			try 
			{
				// Code 5 pairs with the erosion method.
				if (owner.getTypeCode() == 5)
				{
					if (((BasinElement2)c).getErosionMethod().equals(owner.getErosionMethod()))
					{
						owner.onComponentSelected(c);
					}
					else if (owner.removeFromInitialSelection(c.getName()))
					{
						owner.onComponentRemoved(c);
					}
				}
				
			}
			catch (NullPointerException npe)
			{ 
			
			}
		}
		protected BaseflowTablePanel delegate;
		final BaseflowTablePanel owner;

	
	
}
