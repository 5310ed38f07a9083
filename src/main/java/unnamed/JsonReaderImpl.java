package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * FileStorage in one folder of the app's private storage: the folder `dirName` that the wrapped
 * Context keeps for the app (Context.getDir), and in it the subfolder `subDir`.
 */
class JsonReaderImpl implements FileStorage {
  private final File folder;

  JsonReaderImpl(HttpConfig config, String dirName, String subDir) {
    Context context = ((JsonSourceImpl) config).getContext();
    this.folder = new File(context.getDir(dirName, Context.MODE_PRIVATE), subDir);
  }

  @Override
  public boolean exists(String name) {
    return new File(folder, name).exists();
  }

  @Override
  public int size(String name) {
    return (int) new File(folder, name).length();
  }

  @Override
  public boolean delete(String name) {
    return new File(folder, name).delete();
  }

  @Override
  public FileInputStream openInput(String name) {
    try {
      return new FileInputStream(new File(folder, name));
    } catch (FileNotFoundException e) {
      return null;
    }
  }

  @Override
  public FileOutputStream openOutput(String name) {
    folder.mkdirs();
    try {
      return new FileOutputStream(new File(folder, name));
    } catch (FileNotFoundException e) {
      return null;
    }
  }
}
