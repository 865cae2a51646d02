/*
 * Writes files and directory trees into one zip archive that is opened when the object is built.
 * zipObject recurses through directories, adding an entry ending in "/" for each one and copying
 * each file in 1024-byte chunks through a shared buffer. closeZipper finishes the archive. An
 * error while adding an entry is printed and that entry is skipped.
 */
package tk.allerio.sb.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipMaker {
	private ZipOutputStream zipOut;
	private FileOutputStream fos;
	private byte[] bytes = new byte[1024];
	private int length;
	
	public ZipMaker(String dest) {
		try {
			this.fos = new FileOutputStream(dest);
			this.zipOut = new ZipOutputStream(fos);
		} catch (Exception e) {
			// Without the archive nothing can be zipped, so the backup stops here.
			throw new RuntimeException(e);
		}
	}
	
	public void closeZipper() {
		try {
			this.zipOut.close();
			this.fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void zipObject(File target, String fname) {
		try {
			if(target.isDirectory()) {
				String dirEntry = fname;
				// Zip readers treat only names ending in "/" as directories.
				if(!fname.endsWith("/")) {
					dirEntry += "/";
				}
				zipOut.putNextEntry(new ZipEntry(dirEntry));
				zipOut.closeEntry();
				for(File ch: target.listFiles()) {
					// Child names extend the parent's name, so a file r.mca under world/region is
					// stored as world/region/r.mca.
					this.zipObject(ch, fname + "/" + ch.getName());
				}
			} else {
				try (FileInputStream fis = new FileInputStream(target)) {
					zipOut.putNextEntry(new ZipEntry(fname));
					// read returns -1 only at end of file, so a zero-length read writes nothing
					// and the loop continues.
					while((length = fis.read(this.bytes)) >= 0) {
						zipOut.write(this.bytes, 0, length);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
