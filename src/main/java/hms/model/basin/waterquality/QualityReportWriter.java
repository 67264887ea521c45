package hms.model.basin.waterquality;

import hms.model.data.DataManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Map;

/**
 * Writes an optional water quality report file during a simulation.
 */
public class QualityReportWriter
{
	private static boolean isEnabled = false;
	private PrintWriter writer;

	/**
	 * Class CTOR
	 *
	 * @param basinName String
	 */
	protected QualityReportWriter(String basinName)
	{
		if (isEnabled())
		{
			//
			// Open new file for writing
			//

			PrintWriter writer2;
			File file;

			// Example: basin "Upper" gives a file named Upper-Quality in the project directory.
			String str = basinName + "-Quality";
			file = new File(DataManager.getProject().projectDirectory(), str);

			try
			{
				// createNewFile returns false for an existing file. The PrintWriter below then
				// truncates it.
				file.createNewFile();

				writer2 = new PrintWriter(file);
			}
			catch (IOException e)
			{
				// On failure writer stays null, so writeRecord and close do nothing.
				writer2 = null;
			}

			writer = writer2;
		}
		else
		{
			writer = null;
		}
	}

	/**
	 * Returns true if this option is enabled
	 *
	 * @return boolean
	 */
	private boolean isEnabled()
	{
		return isEnabled;
	}

	/**
	 * Return the PrintWriter. A value of null indicates no writer has been
	 * defined and that logging is not enabled.
	 *
	 * @return PrintWriter
	 */
	private PrintWriter getWriter()
	{
		return writer;
	}

	/**
	 * writes the water quality values for a single time step.
	 *
	 * @param stepNum int
	 * @param dataHash Map
	 */
	protected void writeRecord(int stepNum, Map dataHash)
	{
		if (!isEnabled())
		{
			return;
		}

		PrintWriter writer = getWriter();

		if (writer != null)
		{
			NumberFormat format = NumberFormat.getInstance();
			// Example: step 7 prints as 007.
			format.setMinimumIntegerDigits(3);

			writer.print(format.format(stepNum));

			format = NumberFormat.getInstance();

			// Fixed at five decimals, so 1.5 prints as 1.50000. The default locale also sets the
			// grouping and decimal signs.
			format.setMinimumFractionDigits(5);
			format.setMaximumFractionDigits(5);

			AquaticSpeciesType key = AquaticSpeciesType.NH4;

			// dataHash must hold all four keys. A missing one unboxes null and throws.
			double value = (Double) dataHash.get(key);
			writer.print("   " + key.toString() + "  " +
				format.format(value));

			key = AquaticSpeciesType.ORGANIC_NITROGEN;

			value = (Double) dataHash.get(key);
			writer.print("   " + key.toString() + "  " +
				format.format(value));

			key = AquaticSpeciesType.CBOD;

			value = (Double) dataHash.get(key);
			writer.print("   " + key.toString() + "  " +
				format.format(value));

			key = AquaticSpeciesType.DISSOLVED_OXYGEN;

			value = (Double) dataHash.get(key);
			writer.print("   " + key.toString() + "  " +
				format.format(value));

			writer.println();
		}
	}

	/**
	 * Flushes the buffer and closes the writer
	 */
	protected void close()
	{
		PrintWriter writer = getWriter();

		if (writer != null)
		{
			// Closing flushes buffered output; without it, earlier records may never reach the
			// file.
			writer.close();
		}
	}
}
