// Stand-in for an outside data library: a data stream written to a file.
package hec.io;

import java.io.DataOutputStream;
import java.io.OutputStream;

public class EndianOutputStream extends DataOutputStream
{
	public EndianOutputStream(OutputStream out) {
		super(out);
	}
}
