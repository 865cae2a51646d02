/*
 * Declares adding a file or directory tree to an archive, and opening and closing it.
 */
package tk.allerio.sb.tools;

import java.io.File;

public interface IZipMaker {
	void zipObject(File target, String fname);
	void openZipper();
	void closeZipper();
}
