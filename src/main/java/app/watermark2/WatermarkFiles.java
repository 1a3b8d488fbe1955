/*
 * Resolves directories and font files under the app's private files directory, creating each
 * directory when it is missing. Source and temp directories are keyed by a prefix under sy_files,
 * and fonts sit in sy_fonts.
 */
package app.watermark2;

import android.text.TextUtils;

import java.io.File;

import appcontext.AppContextHolder;

@SuppressWarnings("unused")
public final class WatermarkFiles {
  /**
   * For prefix "abc" this gives filesDir/sy_files/abc, created together with any missing parents.
   */
  public static File getSourceDir(final String prefix) {
    File sourceDir = new File(AppContextHolder.getContext().getFilesDir(), "sy_files/" + prefix + "/");
    if (!sourceDir.exists()) {
      // The mkdirs result is not checked, so the returned File might not exist if creation fails.
      sourceDir.mkdirs();
    }
    return sourceDir;
  }

  public static File getTempDir(final String prefix) {
    File tempDir = new File(AppContextHolder.getContext().getFilesDir(), "sy_files/" + prefix + "/temp/");
    if (!tempDir.exists()) {
      tempDir.mkdirs();
    }
    return tempDir;
  }

  /**
   * 获取字体文件
   *
   * @param name 字体文件名称
   * @return 文件对象
   */
  public static File getFontFile(final String name) {
    File fontDir = new File(AppContextHolder.getContext().getFilesDir(), "sy_fonts/");
    if (!fontDir.exists()) {
      //noinspection ResultOfMethodCallIgnored
      fontDir.mkdirs();
    }
    // A null or empty name returns the font directory itself.
    if (TextUtils.isEmpty(name)) {
      return fontDir;
    }
    // Each listed built-in font name also maps to the directory rather than a file in it. Any
    // other name, such as "a.ttf", resolves to sy_fonts/a.ttf.
    return "baotuxiaobaiti.ttc".equals(name) ||
        "PingFang.ttc".equals(name) ||
        "dianying_haibao.ttc".equals(name) ||
        "huakangfangyauntigb.ttc".equals(name) ||
        "ruizi_wenshuai_xiaokeai.ttc".equals(name) ||
        "xinyenianti.ttc".equals(name) ||
        "simhei.ttc".equals(name) ||
        "SimHei".equals(name) ?
        fontDir :
        new File(fontDir, name);
  }
}
