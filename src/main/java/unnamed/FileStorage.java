package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Named files the app keeps for itself (the OAuth client registration caches itself in one).
 */
public interface FileStorage {
  boolean exists(String name);

  /** The size in bytes, 0 for a missing file. */
  int size(String name);

  boolean delete(String name);

  /** Null when the file can't be opened. */
  FileInputStream openInput(String name);

  /** Null when the file can't be created. */
  FileOutputStream openOutput(String name);
}
