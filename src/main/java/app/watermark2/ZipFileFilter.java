/*
 * Accepts file names that begin with img and end with .zip, such as img01.zip but not photo.zip.
 * The directory is ignored.
 */
package app.watermark2;

import java.io.File;
import java.io.FilenameFilter;

 public final class ZipFileFilter implements FilenameFilter {

  @Override
   public boolean accept(File dir, String name) {
    return name.startsWith("img") && name.endsWith(".zip");
  }
}
