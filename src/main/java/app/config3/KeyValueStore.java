/*
 * Declares a typed key-value store with get-with-default and set overloads for boolean, String,
 * int, long and byte arrays. It also offers has, delete and clear, and obtainPersist returns
 * another store for a shard name.
 */
package app.config3;

public interface KeyValueStore {
  boolean get(String key, boolean defaultValue);

  boolean set(String key, boolean value);

  String get(String key, String defValue);

  boolean set(String key, String value);

  int get(String key, int value);

  boolean set(String key, int value);

  long get(String key, long defValue);

  boolean set(String key, long value);

  byte[] get(String key, byte[] defValue);

  boolean set(String key, byte[] value);

  boolean has(String key);

  void delete(String key);

  void clear();

  KeyValueStore obtainPersist(String shardName);
}
