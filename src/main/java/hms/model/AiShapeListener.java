package hms.model;

import hec.map.aishape.AiShapeObject;

/**
 * Listens for shape changes in a model map element.
 */

public class AiShapeListener
{

	/**
	 * The shape has changed.
	 * 
	 * @param shapeObject The new shape. If null, the shape has been removed.
	 */
	public void onShapeChanged(AiShapeObject shapeObject)
	{
	}

}
