package unnamed;

import java.io.File;

/** 文件操作 */
public final class FileUtils {

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
