/*
 * Implements the HecFile interface with plain local-file I/O: whole or partial byte reads,
 * overwriting, appending and positioned writes, and factory methods that open readers, writers and
 * streams on this path. Failures are printed to standard output and returned as null or false
 * instead of being thrown, so callers must check each result. Writers and output streams from the
 * factories truncate the file unless their name says appended, and the caller owns and must close
 * each one. Locking, saving, compression and notification are fixed answers or no-ops, so the file
 * acts as a local, unlocked, uncompressed store.
 */
package hms.util;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.FileLock;
import hec.io.HecFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

/**
 * This class extends file by adding some byte array and object methods.
 */

public class HmsFile extends File implements HecFile{
    
    public HmsFile(String pathname){
        super(pathname);
    }
    
    /** Get all of the bytes of the file.
     * @return a byte array with all of the bytes of the file.
     */
    @Override
    public byte[] getByteArray() {
        // Sizes the buffer from the stream's available() count and fills it with one read call.
        // The try-with-resources closes the stream on every path, so any failure falls through to
        // the null return.
        try (FileInputStream fis = new FileInputStream(this)) {
            byte[] b = new byte[ fis.available() ];
            fis.read(b);
            fis.close();
            return b;
        } catch(FileNotFoundException e) {
            System.out.println("File Not Found: " + this.getPath());
            System.out.println(e.getMessage());
            e.printStackTrace();        
        }
        catch(IOException e) {
            System.out.println("File IO Exception: " + this.getPath());
            System.out.println(e.getMessage());
            e.printStackTrace();        
        }
        // Null means the file could not be opened or read.
        return null;
    }
    
    /** Get some of the bytes of the file.
     * @param firstByte the first byte of the byte array to return.
     * @param nBytes the number of bytes to return.
     * @return the nBytes of the file, starting at firstByte.
     */
    @Override
    public byte[] getByteArray(long firstByte, int nBytes) {
        try (FileInputStream fis = new FileInputStream(this)) {
            long avail = fis.available();
            // Clips the request at end of file. With 100 bytes available, firstByte 90 and nBytes
            // 32, only 10 bytes are returned.
            if(avail < (firstByte+nBytes))
                nBytes = (int) (avail-firstByte);
            byte[] b = new byte[ nBytes ];
            fis.skip(firstByte);
            fis.read(b);
            fis.close();
            return b;
        } catch(FileNotFoundException e) {
            System.out.println("File Not Found: " + this.getPath());
            System.out.println(e.getMessage());
            e.printStackTrace();        
        }
        catch(IOException e) {
            System.out.println("File IO Exception: " + this.getPath());
            System.out.println(e.getMessage());
            e.printStackTrace();        
        }
        return null;
    }
    
    /** Write a byte array to the file.
     * @param byteArray the byte array to put into the file.
     * @return true if successful.
     */    
    @Override
    public boolean setByteArray(byte[] byteArray){
        // A FileOutputStream opened without append truncates the file, so the array replaces all
        // of the previous content.
        try (FileOutputStream fos = new FileOutputStream(this)) {
            fos.write(byteArray);
            fos.close();
            return true;
        } catch(Exception e) {
            System.out.println(e);
            // The isFile and canWrite checks only choose which message to print, and every failure
            // path ends in false.
            if(!isFile()){ 
                System.out.println("File : \"" + getPath() +"\". is not a File");
                return false;
            } else if(!canWrite()){
                System.out.println("File : \"" + getPath() +"\" is *READ-ONLY*.");
                return false;
            } else e.printStackTrace();        
        }
        return false;
    }
    
    /**
     * Append the given bytes to the given file.
     * 
     * @param byteArray bytes to append to the file.
     * 
     * @return true indicates the bytes were written to the file OK, false
     *             means the bytes could not be written to the file.
     */
    @Override
    public boolean appendByteArray(byte[] byteArray) {
        boolean rt = false;
        RandomAccessFile raf = null; 
        try {
            // Mode rw creates the file if it is absent, and seeking to its length places the write
            // after the existing bytes.
            raf=new RandomAccessFile(this,"rw");
            raf.seek(raf.length());
            raf.write(byteArray);
            raf.close();
            // Set only after both the write and the close succeed, so any exception leaves the
            // result false.
            rt = true;
        } catch(Exception e) {
            System.out.println(e);
            if(!isFile()){ 
                System.out.println("File : \"" + getPath() +"\". is not a File");
            } else if(!canWrite()){
                System.out.println("File : \"" + getPath() +"\" is *READ-ONLY*.");
            } else e.printStackTrace();
        } finally {
            // Closes again in case the write threw before the close inside the try. Closing an
            // already closed RandomAccessFile has no effect.
            try {if(raf != null) raf.close();
            } catch(IOException e) {}
        }
        return rt;
    }
        
    /** Write a byte array to the file.
     * @param filePos to start writing at.
     * @param byteArray the byte array to put into the file.
     */    
    @Override
    public void writeBytes(long filePos,byte[] byteArray){
        // Overwrites bytes in place starting at filePos, without truncating the file, and a
        // position past the end extends the file. Errors are printed rather than returned, so
        // callers cannot tell whether the bytes were written.
        try (RandomAccessFile raf=new RandomAccessFile(this,"rw")) {
            raf.seek(filePos);
            raf.write(byteArray);
            raf.close();
        } catch(Exception e) {
            System.out.println(e);
            if(!isFile()){ 
                System.out.println("File : \"" + getPath() +"\". is not a File");
            } else if(!canWrite()){
                System.out.println("File : \"" + getPath() +"\" is *READ-ONLY*.");
            }
            e.printStackTrace();
        }
    }
    
    @Override
    public BufferedWriter getBufferedWriter() {
        BufferedWriter bw = null;
        try {
            // This file is passed as both the owner and the target. The writer truncates the file,
            // and null is returned if the file cannot be opened.
            FlushOnCloseFileWriter fw = new FlushOnCloseFileWriter(this, this);
            bw = new BufferedWriter(fw);
        } catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return bw;
    }    
    
    @Override
    public BufferedWriter getAppendedBufferedWriter() {
        BufferedWriter bw = null;
        try {
            // Opens the writer in append mode, so text goes after the current content. Closing the
            // returned BufferedWriter flushes and closes the underlying writer.
            AppendingFlushFileWriter fw = new AppendingFlushFileWriter(this, this.getPath(), true);
            bw = new BufferedWriter(fw);
        } catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return bw;
    }

    
    @Override
    public DataOutputStream getDataOutputStream() {
        DataOutputStream dos = null;
        try {
            // Truncates the file, and the caller must close the returned stream.
            FileOutputStream fos = new FileOutputStream(this);
            dos = new DataOutputStream( fos );
        } catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return dos;
    }
    
    @Override
    public DataOutputStream getAppendedDataOutputStream() {
        DataOutputStream dos = null;
        try {
            // The true flag makes the stream append instead of truncating.
            FileOutputStream fos = new FileOutputStream(this.getPath(), true);
            dos = new DataOutputStream( fos );
        } catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return dos;
    }
    
    @Override
    public DataInputStream getDataInputStream() {
        DataInputStream dis = null;
        try {
            // Loads at most the first 32768 bytes into memory, so the stream never holds the file
            // open and nothing past that offset can be read through it. If the read returns null,
            // constructing the ByteArrayInputStream throws, the handler catches it, and null is
            // returned.
            byte[] b = getByteArray(0, 32768); // <== note hardwired page size!
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            dis = new DataInputStream( bais );
        } catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return dis;
    }

    
    @Override
    public ByteArrayOutputStream getByteArrayOutputStream() {
        // Always returns null.
        return null;
    }
    
    @Override
    public EndianInputStream getEndianInputStream() {
        EndianInputStream ois = null;
        try {
            // The caller must close the returned stream, which keeps the file open.
            FileInputStream fis = new FileInputStream(this);
            ois = new EndianInputStream(fis);
        } catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return ois;
    }
    
    @Override
    public EndianOutputStream getEndianOutputStream(){
        EndianOutputStream oos = null;
        try {
            // Truncates the file on open, as getDataOutputStream does.
            FileOutputStream fos = new FileOutputStream(this);
            oos = new EndianOutputStream(fos);
        } catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return oos;
    }
    
    
    
    @Override
    public boolean save() {
        // Reports success without doing any work.
        return true;
    }
    
    @Override
    public boolean isNetworked() {
        return false;
    }
    
    
    @Override
    public boolean lockFile(FileLock fileLock) {
        // No lock is taken, and both locking and unlocking always report success without touching
        // the file.
        return true;
    }
    
    @Override
    public boolean unlockFile(FileLock fileLock) {
        return true;
    }
    
    @Override
    public void setUseCompression(boolean useCompression) {
        
    }
    
    /**
     * Does nothing: each method here either closes its own stream or hands the open stream to the
     * caller.
     */
    @Override
    public void close() throws IOException {
        
    }
    
    @Override
    public boolean getUsingCompression() {
        return false;
    }
    
    @Override
    public void notify(String date) {
        
    }
    
    
    
    @Override
    public BufferedReader getBufferedReader(){
        BufferedReader br = null;
        try {
            // FileReader decodes with the platform default charset. Null is returned if the file
            // cannot be opened.
            FileReader fr = new FileReader(this);
            br = new BufferedReader(fr);
        } catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return br;
    }
    
    
    
    @Override
    public ByteArrayInputStream getByteArrayInputStream() {
        return null;
    }
    
    
    
    @Override
    public ObjectOutputStream getObjectOutputStream() throws IOException {
        ObjectOutputStream oos = null;
        try {
            FileOutputStream fos = new FileOutputStream(this);
            // The ObjectOutputStream constructor writes its stream header at once, so the file is
            // truncated and gets a header even if nothing else is written. If that step fails, the
            // file stream is closed before rethrowing, and the outer handler catches the
            // exception, so callers get null rather than an IOException.
            try { oos = new ObjectOutputStream( fos ); }
            catch(IOException e) { fos.close(); throw e; }
        } catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return oos;
    }
    
    @Override
    public  ObjectInputStream getObjectInputStream() {
        ObjectInputStream ois = null;
        try {
            FileInputStream fis = new FileInputStream(this);
            // The ObjectInputStream constructor reads and checks the stream header, so an empty or
            // non-serialized file fails here. The file stream is then closed and null is returned.
            try { ois = new ObjectInputStream(fis); }
            catch(IOException e) { fis.close(); throw e; }
        } catch(Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return ois;
    }
    
    @Override
    public long getCheckSum() {
        // Computes a CRC-32 over the whole content as read by getByteArray, so identical content
        // always gives an identical value.
        CRC32 crc = new CRC32();
        crc.update(this.getByteArray());
        return crc.getValue();
    }
    
    @Override
    public void writeFloat(long filePos, float value) {
        RandomAccessFile raf = null;
        try {
            // Writes the float's four IEEE 754 bytes, high byte first, at filePos, overwriting in
            // place. Failures print only a one-line message with no stack trace.
            raf = new RandomAccessFile(this, "rw");
            raf.seek(filePos);
            raf.writeFloat(value);        
        } catch(Exception e) {
            System.out.println(getName()+".writeFloat: exception "+e);
        } finally {
            try {if(raf != null) raf.close();
            } catch(IOException e) {}
            raf = null;
        }
    }
}
