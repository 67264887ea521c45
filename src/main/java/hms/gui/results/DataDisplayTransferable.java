package hms.gui.results;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

/**
 * Carries a list of DataDisplayInfo from a drag source to a results graph,
 * under the flavor of DataDisplayInfo.getDataFlavor().
 */
public class DataDisplayTransferable implements Transferable
{
	private final List data;

	public DataDisplayTransferable(List data)
	{
		this.data = data;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { DataDisplayInfo.getDataFlavor() };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return DataDisplayInfo.getDataFlavor().equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return data;
	}
}
