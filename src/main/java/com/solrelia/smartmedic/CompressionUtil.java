package com.solrelia.smartmedic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CompressionUtil {

	public static void mvcUnzip(String zipFile, String outputFolder) throws IOException {
		File la_path = new File(outputFolder);

		if (!la_path.exists()) {
			la_path.mkdirs();
		}

		byte[] buffer = new byte[1024];

		try {

			FileInputStream fileInputStream = new FileInputStream(zipFile);
			ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
			String outputRoot = la_path.getCanonicalPath() + File.separator;

			ZipEntry zipEntry = null;

			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				String fileName = zipEntry.getName();

				// create new File
				File newFile = new File(outputFolder + File.separator + fileName);
				// skip entries that would land outside the output folder
				if (!newFile.getCanonicalPath().startsWith(outputRoot)) {
					zipInputStream.closeEntry();
					continue;
				}
				new File(newFile.getParent()).mkdirs();
				FileOutputStream fout = new FileOutputStream(newFile);
				int n = 0;
				while ((n = zipInputStream.read(buffer)) > 0) {
					fout.write(buffer, 0, n);
				}
				fout.close();
				zipInputStream.closeEntry();
			}

			zipInputStream.closeEntry();
			zipInputStream.close();
			fileInputStream.close();

		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	public static void safeIsClose(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void safeOsClose(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
