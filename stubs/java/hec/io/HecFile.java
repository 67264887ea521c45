// Stand-in for an outside data library: a file with byte, stream and lock access.
package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public interface HecFile
{
	String getPath();
	String getName();
	boolean canWrite();
	boolean exists();
	byte[] getByteArray();
	byte[] getByteArray(long firstByte, int nBytes);
	boolean setByteArray(byte[] byteArray);
	boolean appendByteArray(byte[] byteArray);
	void writeBytes(long filePos, byte[] byteArray);
	BufferedWriter getBufferedWriter();
	BufferedWriter getAppendedBufferedWriter();
	DataOutputStream getDataOutputStream();
	DataOutputStream getAppendedDataOutputStream();
	DataInputStream getDataInputStream();
	ByteArrayOutputStream getByteArrayOutputStream();
	EndianInputStream getEndianInputStream();
	EndianOutputStream getEndianOutputStream();
	boolean save();
	boolean isNetworked();
	boolean lockFile(FileLock fileLock);
	boolean unlockFile(FileLock fileLock);
	void setUseCompression(boolean useCompression);
	void close() throws IOException;
	boolean getUsingCompression();
	void notify(String date);
	BufferedReader getBufferedReader();
	ByteArrayInputStream getByteArrayInputStream();
	ObjectOutputStream getObjectOutputStream() throws IOException;
	ObjectInputStream getObjectInputStream();
	long getCheckSum();
	void writeFloat(long filePos, float value);
}
