// Stand-in for an outside data library: a data stream read from a file.
package hec.io;

import java.io.DataInputStream;
import java.io.InputStream;

public class EndianInputStream extends DataInputStream
{
	public EndianInputStream(InputStream in) {
		super(in);
	}
}
