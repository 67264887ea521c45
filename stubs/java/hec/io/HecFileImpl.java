// Stand-in for an outside data library: a local file with byte, stream and lock access.
package hec.io;

import java.io.*;
import java.util.zip.CRC32;

public class HecFileImpl extends File implements HecFile
{
	public HecFileImpl(FilePath path) {
		super(path.getPath());
	}

	public byte[] getByteArray() {
		try {
			return java.nio.file.Files.readAllBytes(toPath());
		}
		catch (IOException e) {
			return null;
		}
	}

	public byte[] getByteArray(long firstByte, int nBytes) {
		try (RandomAccessFile f = new RandomAccessFile(this, "r")) {
			byte[] b = new byte[nBytes];
			f.seek(firstByte);
			f.readFully(b);
			return b;
		}
		catch (IOException e) {
			return null;
		}
	}

	private boolean write(byte[] b, boolean append) {
		try (FileOutputStream out = new FileOutputStream(this, append)) {
			out.write(b);
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	public boolean setByteArray(byte[] byteArray) {
		return write(byteArray, false);
	}

	public boolean appendByteArray(byte[] byteArray) {
		return write(byteArray, true);
	}

	public void writeBytes(long filePos, byte[] byteArray) {
		try (RandomAccessFile f = new RandomAccessFile(this, "rw")) {
			f.seek(filePos);
			f.write(byteArray);
		}
		catch (IOException e) {
		}
	}

	public void writeFloat(long filePos, float value) {
		try (RandomAccessFile f = new RandomAccessFile(this, "rw")) {
			f.seek(filePos);
			f.writeFloat(value);
		}
		catch (IOException e) {
		}
	}

	public BufferedWriter getBufferedWriter() {
		try {
			return new BufferedWriter(new FileWriter(this));
		}
		catch (IOException e) {
			return null;
		}
	}

	public BufferedWriter getAppendedBufferedWriter() {
		try {
			return new BufferedWriter(new FileWriter(this, true));
		}
		catch (IOException e) {
			return null;
		}
	}

	public DataOutputStream getDataOutputStream() {
		try {
			return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this)));
		}
		catch (IOException e) {
			return null;
		}
	}

	public DataOutputStream getAppendedDataOutputStream() {
		try {
			return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this, true)));
		}
		catch (IOException e) {
			return null;
		}
	}

	public DataInputStream getDataInputStream() {
		try {
			return new DataInputStream(new BufferedInputStream(new FileInputStream(this)));
		}
		catch (IOException e) {
			return null;
		}
	}

	public ByteArrayOutputStream getByteArrayOutputStream() {
		return new ByteArrayOutputStream();
	}

	public ByteArrayInputStream getByteArrayInputStream() {
		byte[] b = getByteArray();
		return b == null ? null : new ByteArrayInputStream(b);
	}

	public EndianInputStream getEndianInputStream() {
		try {
			return new EndianInputStream(new BufferedInputStream(new FileInputStream(this)));
		}
		catch (IOException e) {
			return null;
		}
	}

	public EndianOutputStream getEndianOutputStream() {
		try {
			return new EndianOutputStream(new BufferedOutputStream(new FileOutputStream(this)));
		}
		catch (IOException e) {
			return null;
		}
	}

	public BufferedReader getBufferedReader() {
		try {
			return new BufferedReader(new FileReader(this));
		}
		catch (IOException e) {
			return null;
		}
	}

	public ObjectOutputStream getObjectOutputStream() throws IOException {
		return new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(this)));
	}

	public ObjectInputStream getObjectInputStream() {
		try {
			return new ObjectInputStream(new BufferedInputStream(new FileInputStream(this)));
		}
		catch (IOException e) {
			return null;
		}
	}

	public long getCheckSum() {
		byte[] b = getByteArray();
		CRC32 c = new CRC32();
		if (b != null)
			c.update(b);
		return c.getValue();
	}

	/** A local file: saving, locking and closing need nothing more. */
	public boolean save() {
		return true;
	}

	public boolean isNetworked() {
		return false;
	}

	public boolean lockFile(FileLock fileLock) {
		return true;
	}

	public boolean unlockFile(FileLock fileLock) {
		return true;
	}

	public void setUseCompression(boolean useCompression) {
	}

	public boolean getUsingCompression() {
		return false;
	}

	public void close() throws IOException {
	}

	public void notify(String date) {
	}
}
