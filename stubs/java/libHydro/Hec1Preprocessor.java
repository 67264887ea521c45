// Stands in for the preprocessor of card-image input files (plain stand-in: reformats cards).
package libHydro;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes each card of the input file as a line number in five columns, the two letter code of the
 * card that follows (blank for the last; a block of cards ends where a KK or ZZ card follows), the
 * card's own two letter code, then up to ten fields of eight columns. A fixed-format card has its
 * first field in columns 3 to 8 and the others eight columns wide; a card after a *FREE card, or
 * one with a comma, has its fields separated by commas or blanks. Comment cards (starting with *) are copied
 * after the code of the card that follows, and the text of ID and KM cards after their code.
 */
public class Hec1Preprocessor
{
	/** Returns 0 on success and -1 when a file can't be read or written. */
	public static int preprocess(String inputFile, String outputFile)
	{
		BufferedReader reader = null;
		PrintWriter writer = null;
		try
		{
			reader = new BufferedReader(new FileReader(inputFile));
			writer = new PrintWriter(new FileWriter(outputFile));
			boolean free = false;
			List<String> lines = new ArrayList<String>();
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.replace('\t', ' ');
				if (line.trim().length() > 0)
				{
					lines.add(line);
				}
			}
			for (int number = 1; number <= lines.size(); ++number)
			{
				line = lines.get(number - 1);
				String next = number < lines.size() ? (lines.get(number) + "  ").substring(0, 2) : "  ";
				StringBuilder card = new StringBuilder(String.format("%5d", number)).append(next);
				if (line.startsWith("*"))
				{
					String upper = line.trim().toUpperCase();
					if (upper.startsWith("*FREE"))
					{
						free = true;
					}
					else if (upper.startsWith("*FIX"))
					{
						free = false;
					}
					writer.println(card.append(line));
					continue;
				}
				String code = (line + "  ").substring(0, 2);
				card.append(code);
				if (code.equals("ID") || code.equals("KM"))
				{
					writer.println(card.append(line.substring(2)));
					continue;
				}
				String[] fields;
				if (free || line.indexOf(',') >= 0)
				{
					fields = line.substring(2).trim().split("\\s*,\\s*|\\s+", -1);
				}
				else
				{
					fields = fixedFields(line);
				}
				for (int i = 0; i < fields.length && i < 10; ++i)
				{
					String field = fields[i].trim();
					if (field.length() > 8)
					{
						field = field.substring(0, 8);
					}
					card.append(String.format("%8s", field));
				}
				writer.println(card.toString().replaceAll("\\s+$", ""));
			}
			return 0;
		}
		catch (IOException e)
		{
			return -1;
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException e)
			{
			}
			if (writer != null)
			{
				writer.close();
			}
		}
	}

	private static String[] fixedFields(String line)
	{
		String[] fields = new String[10];
		for (int i = 0; i < 10; ++i)
		{
			int start = i == 0 ? 2 : i * 8;
			int end = (i + 1) * 8;
			fields[i] = start < line.length() ? line.substring(start, Math.min(end, line.length())) : "";
		}
		return fields;
	}
}
