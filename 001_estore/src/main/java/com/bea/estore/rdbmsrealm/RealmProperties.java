package com.bea.estore.rdbmsrealm;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class is used to read in properties and their values.
 *
 * The getProperties(...) function looks for the file in the current
 * directory first and otherwise gets it as a resource through the passed
 * in class, throwing a FileNotFoundException if neither is found.
 */
public class RealmProperties {

  private Properties props;
  private String prefix;

  /**
   * Retrieve a set of properties whose values are fetched from a file. If
   * the file is not found locally, it may be pulled in from a Jar or a
   * network.
   * The class given is used to call getResourceAsStream to get the file
   * contents. The properties are loaded from the file found.
   * No prefix will be added to the properties requested.
   * These values are accessed like the other values with no indication of
   * their origin.
   *
   * @param cls Class used to call getResourceAsStream with.
   * @param file the name of the file in the path to open for reading
   * properties
   */
  public RealmProperties(Class cls, String file) throws IOException {
    // An empty prefix means every key is looked up exactly as given.
    this(cls, file, "");
  }

  /**
   * Retrieve a set of properties whose values are fetched from a file. If
   * the file is not found locally, it may be pulled in from a Jar or a
   * network.
   * The class given is used to call getResourceAsStream to get the file
   * contents. The properties are loaded from the file found.
   * The prefix passed is pre-pended to all properties requested.
   * These values are accessed like the other values with no indication of
   * their origin.
   *
   * @param cls Class used to call getResourceAsStream with.
   * @param file the name of the file in the path to open for reading
   * @param prefix the String to pre-pend to all property names
   */
  public RealmProperties(Class cls, String file, String prefix)
  throws IOException {
    props = getProperties(cls, file);
    // The prefix is joined to each key with no separator, so prefix "realm." and key "url" read
    // the property "realm.url".
    this.prefix = prefix;
  }

  /**
   * Call getString with the given key and a null default value.
   */
  public String get(String key) {
    return getString(key, null);
  }

  /**
   * Call getString with the given key and default value. This function is
   * a duplicate of getString.
   */
  public String get(String key, String def) {
    return getString(key, def);
  }

  /**
   * Returns the boolean value of a property (i.e. whether it equals
   * "True" or "true" or "TRUE").
   *
   * @param key property key
   * @param def default value
   * @returns boolean value of the specified property
   */
  public boolean getBoolean(String key, boolean def) {
    String temp;
    if ((temp = props.getProperty(prefix + key)) == null) {
      return def;
    } else {
      // Only "true" in any letter case gives true. Any other present value, such as "yes" or "1",
      // gives false rather than def.
      return Boolean.valueOf(temp).booleanValue();
    }
  }

  /**
   * Returns the double value of a property.
   *
   * @param key property key
   * @param def default value
   * @returns double value of the specified property
   */
  public double getDouble(String key, double def) {
    String temp;
    if ((temp = props.getProperty(prefix + key)) == null) {
      return def;
    } else {
      // A present but malformed value throws NumberFormatException. The default applies only when
      // the key is absent.
      return Double.valueOf(temp).doubleValue();
    }
  }

  /**
   * Returns the float value of a property.
   *
   * @param key property key
   * @param def default value
   * @returns float value of the specified property
   */
  public float getFloat(String key, float def) {
    String temp;
    if ((temp = props.getProperty(prefix + key)) == null) {
      return def;
    } else {
      return Float.valueOf(temp).floatValue();
    }
  }

  /**
   * Returns the int value of a property.
   *
   * @param key property key
   * @param def default value
   * @returns int value of the specified property
   */
  public int getInteger(String key, int def) {
    String temp;
    if ((temp = props.getProperty(prefix + key)) == null) {
      return def;
    } else {
      // Surrounding spaces or values outside the int range throw NumberFormatException instead of
      // returning def.
      return Integer.parseInt(temp);
    }
  }

  /**
   * Returns the long value of a property.
   *
   * @param key property key
   * @param def default value
   * @returns long value of the specified property
   */
  public long getLong(String key, long def) {
    String temp;
    if ((temp = props.getProperty(prefix + key)) == null) {
      return def;
    } else {
      return Long.parseLong(temp);
    }
  }

  /**
   * Retrieve a set of properties whose values are fetched from a file. If
   * the file is not found locally, it may be pulled in from a Jar or a
   * network.
   *
   * @param cls the Class used to get the resource stream
   * @param file the name of the file in the path to open for reading
   * properties
   */
  public static Properties getProperties(Class cls, String file)
  throws IOException {
    // JVM system properties act as defaults, so a prefixed key missing from the file still
    // resolves if a system property has that name.
    Properties props = new Properties(System.getProperties());
    // A file that exists but cannot be opened also falls through to the classpath lookup.
    InputStream is = null;

    //try to find it as a file
    try {
      is = new FileInputStream(file);
    } catch(IOException e) {
      is = null;
    }

    //try in the classpath
    if (is == null) {
      is = cls.getResourceAsStream(file); 
      // This is reached only when both the working-directory file and the classpath resource are
      // absent.
      if (is == null)
	throw new FileNotFoundException("properties file not found in current directory or classpath");
    }

    // Closing in finally releases the stream even when load throws on malformed input.
    try {
      // A key that appears twice in the file keeps its last value.
      props.load(is);
    } finally {
      is.close();
    }
    return props;
  }

  /**
   * Returns the short value of a property.
   *
   * @param key property key
   * @param def default value
   * @returns short value of the specified property
   */
  public short getShort(String key, short def) {
    String temp;
    if ((temp = props.getProperty(prefix + key)) == null) {
      return def;
    } else {
      // Values outside -32768..32767 throw NumberFormatException rather than being truncated.
      return Short.parseShort(temp);
    }
  }

  /**
   * Returns the String value of a property.
   *
   * @param key property key
   * @returns String value of the specified property, or null if it is not
   * found
   */
  public String getString(String key) {
    return props.getProperty(prefix + key);
  }

  /**
   * Returns the String value of a property.
   *
   * @param key property key
   * @param def default value
   * @returns String value of the specified property
   */
  public String getString(String key, String def) {
    // def is returned only when the key is found neither in the file nor among the system
    // properties.
    return props.getProperty(prefix + key, def);
  }
}
