/*
 * Extracts zip archives into a directory and builds zip archives from a file or directory tree,
 * using Apache Commons Compress streams. Each unzip and zip overload fills in defaults (platform
 * charset, the file's parent directory, includeRoot true) and ends in one stream-based worker per
 * direction, which copies in 8192-byte chunks. Extraction checks each entry's resolved path with
 * isInside before writing. Archiving walks the tree with an explicit stack and names entries
 * through toPath.
 */
package com.WellaVik.mVaccine.update;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public class CompressionUtil {
	private static boolean debug = false;

	public void unzip(File file) throws IOException {
		unzip(file,Charset.defaultCharset().name());
	}
	
	public void unzip(File file, String encoding) throws IOException {
		File destLocation = file.getParentFile();
		unzip(file, destLocation, encoding);
	}
	
	/**
	 * A missing zipFile is only printed, so the call returns normally without extracting anything.
	 * safeIsClose accepts the null stream left behind.
	 */
	public void unzip (File zipFile, File destLocation) throws IOException {
		FileInputStream zipin = null;
		try {
			zipin = new FileInputStream(zipFile);
			unzip(zipin, destLocation, Charset.defaultCharset().name());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally
		{
			safeIsClose(zipin);
		}
	}
	
	/**
	 * Unlike the two-argument form, read errors here are printed and rethrown to the caller, while
	 * a missing file is still only printed.
	 */
	public void unzip (File zipFile, File destLocation, String encoding) throws IOException {

		FileInputStream zipin = null;
		try {
			zipin = new FileInputStream(zipFile);
			unzip(zipin, destLocation, encoding);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			if(zipin != null){
				try {
					zipin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void unzip (InputStream zipStream, File destLocation) throws IOException
	{
		unzip(zipStream, destLocation, Charset.defaultCharset().name());
	}

	public void unzip (InputStream zipStream, File destLocation, String encoding) throws IOException
	{
		final int BUFFER_SIZE = 8192;
		byte[] rcvBuff = new byte[BUFFER_SIZE];
		ZipArchiveInputStream zipin = new ZipArchiveInputStream(zipStream, encoding, false);
		BufferedOutputStream fos = null;
		try {
			while(true){
				ZipArchiveEntry entry;
				if((entry = zipin.getNextZipEntry()) == null) break;
				String zipName = entry.getName();
				File saveFile = new File(destLocation, zipName);
				// An entry whose canonical path leaves destLocation is skipped. For example, with
				// destLocation /out an entry named ../x.txt resolves to /x.txt, which lacks the
				// /out/ prefix.
				if(!isInside(destLocation, saveFile)){
					debug("skip : " + zipName);
					continue;
				}
				if(entry.isDirectory()){
					saveFile.mkdirs(); 
					debug("dir  : " + zipName);

				} else {
					try {
						// Parent directories are created here because an archive may list a file
						// before its directory entry, or without one.
						if(saveFile.getParentFile() != null) saveFile.getParentFile().mkdirs();
						saveFile.createNewFile();
						fos = new BufferedOutputStream(new FileOutputStream(saveFile));
						int readlen = 0;
						while(true){
							// zipin.read returns only the current entry's bytes and then -1 at its
							// end, so this loop copies exactly one entry.
							readlen = zipin.read(rcvBuff);
							if(readlen < 0) break;
							fos.write(rcvBuff, 0, readlen);
						}
					}catch (FileNotFoundException e) {
						e.printStackTrace();
					}catch (java.io.IOException e) {
						e.printStackTrace();
						throw e;
					}
					finally {
						// a failing close ends the whole extraction
						if(fos != null){
							fos.close();
						}
					}
					debug("file : " + zipName);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (java.io.IOException e) {
			e.printStackTrace();
			throw e;
		}finally {
			if(zipin != null){
				try {
					zipin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes <name>.zip beside the file, keeping the root's own name as the top folder of the
	 * entry paths.
	 */
	public void zip (File file) throws IOException{
		zip(file, Charset.defaultCharset().name(), true);
	}

	public void zip (File file, boolean includeRoot) throws IOException{
        zip(file, Charset.defaultCharset().name(), includeRoot);
    }

	public void zip (File file, String encoding, boolean includeRoot) throws IOException {
		File destLocation = file.getParentFile();
		zip(file, destLocation, encoding, includeRoot);
	}
	
	public void zip (File file, OutputStream out) throws IOException{
		zip(file, out, Charset.defaultCharset().name(), true);
	}
	
	public void zip (File file, File destLocation, String encoding, boolean includeRoot){

		// The extension is dropped only for plain files with a dot after the first character. So
		// report.txt gives report.zip, .profile gives .profile.zip, and a directory named data.v2
		// gives data.v2.zip.
		String fname = file.getName();
		if( !file.isDirectory() ){
			int dot = fname.lastIndexOf(".");
			if(dot>0){
				fname = fname.substring(0,dot);
			}
		}
		fname = fname + ".zip";

		File zipFile = new File(destLocation, fname);
		FileOutputStream stream = null;
		// If a zip with that name already exists, it is left untouched and nothing is written. I/O
		// errors are printed, not thrown.
		if( !zipFile.exists() ){
			try {
				zipFile.createNewFile();
				stream = new FileOutputStream(zipFile);
				zip(file, stream, encoding, includeRoot);
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}finally {
				safeOsClose(stream);
			}
		}
	}

	public static void safeIsClose(FileInputStream stream)
	{
		if(stream != null){
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
	public static void safeOsClose(FileOutputStream stream)
	{
		if(stream != null){
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
	public void zip (File file, OutputStream out, String encoding, boolean includeRoot){
		ZipArchiveOutputStream zipos = null;
		FileInputStream fis = null;
		zipos = new ZipArchiveOutputStream(out);
		zipos.setEncoding(encoding);

		File sfile = file;
		byte[] bReadBuffer = new byte[8192];
		Stack<File> stack = new Stack<File>();
		// With includeRoot false, only the directory's children are queued and paths stay relative
		// to the directory. Otherwise the root itself is queued and paths become relative to its
		// parent, so they start with the root's name.
		if(sfile.isDirectory()){
			if(!includeRoot){
				File list[] = sfile.listFiles();
				for(int i=0; i<list.length; i++){
					stack.push(list[i]);
				}
			}else{
				stack.push(sfile);
				file = file.getParentFile();
			}
		}else{
			stack.push(sfile);
			file = file.getParentFile();
		}
		while(!stack.isEmpty()){
			fis = null;
			File real_file = stack.pop();
			String zipName = toPath(file, real_file);

			if(real_file.isDirectory()){
				debug("dir  : " +zipName);
				File list[] = real_file.listFiles();
				// Subdirectories go on top of the stack and their files go to its bottom, so those
				// files are written only after every queued directory has been expanded.
				// Directories never get an entry of their own, so empty ones do not appear in the
				// archive.
				for(int i=0; i<list.length; i++){
					if(list[i].isDirectory()){
						stack.push(list[i]);
					}else{
						stack.add(0, list[i]);
					}
				}
				continue;
			}else{
				debug("file : " +zipName);
			}
			ZipArchiveEntry ze = new ZipArchiveEntry(zipName);
			// A failure on one file is printed and the walk continues with the next one.
			try {
				zipos.putArchiveEntry(ze);
				fis = new FileInputStream(real_file);
				while(true){
					int iReaded = 0;
					iReaded = fis.read(bReadBuffer,0,bReadBuffer.length);
					if(iReaded<0) break;
					zipos.write(bReadBuffer,0,iReaded);
				}
				fis.close();
				zipos.closeArchiveEntry();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}finally
			{
				safeIsClose(fis);
			}
		}
		try {
			// Closing writes the archive's central directory; without it the output is not a
			// readable zip.
			zipos.close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	private String toPath (File sFile, File file){
		// Cuts the base path off the front and then switches to forward slashes. For example, base
		// C:\a and file C:\a\b\c.txt give \b\c.txt and then b/c.txt, and a directory also gets a
		// trailing slash.
		String tPath = file.getAbsolutePath().substring(sFile.getAbsolutePath().length());
		tPath = tPath.replace(File.separatorChar, '/');
		if(tPath.startsWith("/")){
			tPath = tPath.substring(1);
		}
		if(file.isDirectory() && !tPath.endsWith("/")) {
			tPath = tPath + "/";
		}
		return tPath;
	}
	
	private static boolean isInside (File base, File target) throws IOException
	{
		// Canonical paths resolve .. before comparing, and a null base stands for the current
		// working directory.
		String basePath = (base == null ? new File("") : base).getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The separator is appended so that /out does not match a sibling path such as /output/x.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	private static void debug (String str)
	{
		if(debug){
			System.out.println(str);
		}
	}
}
