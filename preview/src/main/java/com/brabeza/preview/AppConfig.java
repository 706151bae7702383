/*
 * Serves string settings from a per-user Properties file that is loaded lazily on the first
 * lookup, with built-in defaults filling any key the file lacks. getSetting goes through
 * resolveValue, which rejects keys outside a fixed set, creates and loads the shared table once,
 * and stores defaultValue's result for absent keys before returning the stored value. setSetting
 * uses that same lookup to create the table, then sets the value and rewrites the whole file at
 * the path from resolveFilePath. addListener keeps listeners per key and fireChange calls them,
 * but setSetting does not call fireChange.
 */
package com.brabeza.preview;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class AppConfig {
   /**
    * Created by the first resolveValue call and null before it, so any code touching it directly
    * must run after a lookup.
    */
   private static Properties properties = null;
   private static boolean loaded = false;
   private static String fileStem = decode(prepareChars(""));
   private static String fileExtension = ".properties";
   public static final String fileSeparator = File.separator;
   public static final String[] propertyKeys;
   public static final String defaultMode;
   public static final String defaultFontStyle;
   public static final String defaultDisplayStyle;
   public static final String zeroString;
   private static final Vector<ChangeListener> handlers;
   private static final Map<String, Vector<ChangeListener>> listenersByKey;
   public static int count;
   /**
    * Keys, defaults and path parts are read from here by position, so inserting or removing an
    * entry shifts every later index. Static initializers run in textual order, which lets the
    * static block at the end read this array.
    */
   private static final String[] encodedStrings = new String[]{
      decode(prepareChars("")), "styleName", "/", "guest", "password", decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
      decode(prepareChars("")), "MM/dd/yyyy", "dateOrder", decode(prepareChars("")), "name", "secondaryCount", decode(prepareChars("")), decode(prepareChars("")), "MDY", decode(prepareChars("")),
      "primaryCount", "flagC", decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), "false", "flagD", decode(prepareChars("")), decode(prepareChars("")),
      decode(prepareChars("")), "value", decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), "lastPath", decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), "styleKey",
      decode(prepareChars("")), "projectDateFormat", decode(prepareChars("")), "flagB", "mode", "true", decode(prepareChars("")), "count", "dateSeparator", "number",
      decode(prepareChars("")), "5", "flagA", "dateFormat", "10", decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), ".brabeza",
      "user.home", decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
      decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")), "user.name",
      decode(prepareChars("")), decode(prepareChars(""))};

   /**
    * Never throws: an unknown key, a null key or any other failure in resolveValue shows an error
    * alert ending with the key and returns an empty string.
    */
   public static String getSetting(String key) {
      try {
         return resolveValue(key);
      } catch (Exception e) {
         Alerts.error(StringDecoder.decode(encodedStrings[81]) + encodedStrings[80] + key);
         return "";
      }
   }

   /**
    * A failed load is ignored, leaving the table empty so each key resolves to its default; with
    * no config file, for example, resolveFilePath(true) yields an empty path and opening it raises
    * FileNotFoundException.
    */
   private static String resolveValue(String key) throws Exception {
      if (!isKnownKey(key)) {
         StringBuffer message = new StringBuffer(StringDecoder.decode(encodedStrings[0]));
         message.append(key);
         throw new Exception(message.toString());
      } else {
         // Only the first lookup loads; because the table is assigned before loading, a failed
         // load is not retried.
         if (properties == null) {
            properties = new Properties();

            try {
               loadProperties();
            } catch (IOException e) {
               ;
            }
         }

         // The default is written into the table, not just returned, so the next setSetting stores
         // it to disk along with the changed key.
         if (!properties.containsKey(key)) {
            initDefault(key);
         }

         return properties.getProperty(key);
      }
   }

   /**
    * Plain case-sensitive equality against fixed entries; a null key throws NullPointerException,
    * which getSetting turns into an alert.
    */
   private static boolean isKnownKey(String key) {
      return key.equals(encodedStrings[63]) || key.equals(encodedStrings[64]) || key.equals(encodedStrings[68]) || key.equals(encodedStrings[49]) || key.equals(encodedStrings[31]) || key.equals(encodedStrings[4]) || key.equals(encodedStrings[14]) || key.equals(encodedStrings[74]) || key.equals(encodedStrings[71]) || key.equals(encodedStrings[75]) || key.equals(encodedStrings[73]) || key.equals(encodedStrings[72]) || key.equals(encodedStrings[35]) || key.equals(encodedStrings[10]) || key.equals(encodedStrings[48]) || key.equals(encodedStrings[30]) || key.equals(encodedStrings[6]) || key.equals(encodedStrings[1]) || key.equals(encodedStrings[55]) || key.equals(encodedStrings[37]) || key.equals(encodedStrings[39]) || key.equals(encodedStrings[44]) || key.equals(encodedStrings[65]) || key.equals(encodedStrings[61]) || key.equals(encodedStrings[67]) || key.equals(encodedStrings[66]) || key.equals(encodedStrings[47]) || key.equals(encodedStrings[25]) || key.equals(encodedStrings[20]) || key.equals(encodedStrings[15]) || key.equals(encodedStrings[12]) || key.equals(encodedStrings[58]) || key.equals(encodedStrings[17]) || key.equals(encodedStrings[52]) || key.equals(encodedStrings[43]) || key.equals(encodedStrings[27]) || key.equals(encodedStrings[21]) || key.equals(encodedStrings[41]) || key.equals(encodedStrings[29]) || key.equals(encodedStrings[33]) || key.equals(encodedStrings[9]) || key.equals(encodedStrings[19]) || key.equals(encodedStrings[7]) || key.equals(encodedStrings[16]) || key.equals(encodedStrings[40]) || key.equals(encodedStrings[24]) || key.equals(encodedStrings[53]) || key.equals(encodedStrings[69]) || key.equals(encodedStrings[34]) || key.equals(encodedStrings[70]) || key.equals(encodedStrings[62]) || key.equals(encodedStrings[13]) || key.equals(encodedStrings[28]) || key.equals(encodedStrings[36]) || key.equals(encodedStrings[8]);
   }

   /**
    * An if-else chain picks each key's built-in default, and any key without a branch, known or
    * not, gets an empty string. For example dateFormat gives MM/dd/yyyy, dateSeparator gives /,
    * number gives zeroString and count gives 10.
    */
   public static String defaultValue(String key) {
      if (key.equals(encodedStrings[31]) || key.equals(encodedStrings[35])) {
         return "";
      } else if (key.equals(encodedStrings[53])) {
         return encodedStrings[11];
      } else if (key.equals(encodedStrings[13])) {
         return "";
      } else if (key.equals(encodedStrings[49])) {
         return zeroString;
      } else if (key.equals(encodedStrings[14])) {
         return encodedStrings[3];
      } else if (key.equals(encodedStrings[4])) {
         // This default is the name key's default run through ValueEncoder.encode.
         return ValueEncoder.encode(encodedStrings[3]);
      } else if (!key.equals(encodedStrings[10]) && !key.equals(encodedStrings[55]) && !key.equals(encodedStrings[28]) && !key.equals(encodedStrings[36])) {
         if (key.equals(encodedStrings[48])) {
            return encodedStrings[2];
         } else if (key.equals(encodedStrings[1])) {
            return defaultFontStyle;
         } else if (key.equals(encodedStrings[39])) {
            return defaultDisplayStyle;
         } else if (key.equals(encodedStrings[30]) || key.equals(encodedStrings[6])) {
            return "";
         } else if (key.equals(encodedStrings[44])) {
            return defaultMode;
         } else if (key.equals(encodedStrings[52])) {
            // Flag keys default to true or false: flagA and flagD to true, flagB and flagC to
            // false.
            return encodedStrings[45];
         } else if (key.equals(encodedStrings[43])) {
            return encodedStrings[26];
         } else if (key.equals(encodedStrings[27])) {
            return encodedStrings[45];
         } else if (key.equals(encodedStrings[21])) {
            return encodedStrings[26];
         } else if (key.equals(encodedStrings[41])) {
            return encodedStrings[45];
         } else if (key.equals(encodedStrings[29])) {
            return encodedStrings[26];
         } else if (key.equals(encodedStrings[47])) {
            return encodedStrings[54];
         } else if (key.equals(encodedStrings[25])) {
            return encodedStrings[22];
         } else if (key.equals(encodedStrings[20])) {
            return encodedStrings[51];
         } else if (key.equals(encodedStrings[15])) {
            return encodedStrings[51];
         } else if (key.equals(encodedStrings[12])) {
            return encodedStrings[18];
         } else if (key.equals(encodedStrings[58])) {
            return encodedStrings[46];
         } else if (key.equals(encodedStrings[17])) {
            return "";
         } else if (key.equals(encodedStrings[33])) {
            return encodedStrings[57];
         } else if (key.equals(encodedStrings[9])) {
            return encodedStrings[32];
         } else if (key.equals(encodedStrings[19])) {
            return encodedStrings[42];
         } else if (key.equals(encodedStrings[7])) {
            return encodedStrings[56];
         } else if (key.equals(encodedStrings[16])) {
            return encodedStrings[38];
         } else if (key.equals(encodedStrings[40])) {
            return encodedStrings[50];
         } else if (key.equals(encodedStrings[37])) {
            return "";
         } else if (key.equals(encodedStrings[24])) {
            return "";
         } else if (key.equals(encodedStrings[34])) {
            return encodedStrings[23];
         } else {
            return key.equals(encodedStrings[8]) ? encodedStrings[5] : "";
         }
      } else {
         return "";
      }
   }

   /**
    * The getSetting call is there for its side effect of creating and loading the table before the
    * value is set; its return value is discarded.
    */
   public static void setSetting(String key, String value) {
      getSetting(key);
      properties.setProperty(key, value);
      // Passing false means writing always uses the per-user path, even when loading found no
      // file.
      File file = new File(resolveFilePath(false));
      file.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(file)) {
         // Writes the entire table with no header comment, including defaults filled in by earlier
         // lookups.
         properties.store(out, null);
      } catch (IOException e) {
         Alerts.error(e.getMessage());
      }
   }

   /**
    * Duplicates are kept, so a listener added twice for one key is called twice per change.
    */
   public static void addListener(String key, ChangeListener listener) {
      if (!listenersByKey.containsKey(key)) {
         listenersByKey.put(key, new Vector<ChangeListener>());
      }

      listenersByKey.get(key).add(listener);
   }

   /**
    * Does nothing for keys without listeners; otherwise calls them in registration order on the
    * caller's thread, passing the setting and both values through unchanged.
    */
   static void fireChange(Setting setting, String key, String oldValue, String newValue) {
      if (listenersByKey.containsKey(key)) {
         for (ChangeListener listener : listenersByKey.get(key)) {
            listener.onStateChanged(setting, oldValue, newValue);
         }
      }
   }

   static void initDefault(String key) {
      properties.setProperty(key, defaultValue(key));
   }

   /**
    * If the per-user file is absent, the file named by entry 76 is renamed onto it so later loads
    * find it there. Reading then uses the path string, which may be empty.
    */
   private static void loadProperties() throws IOException {
      String path = resolveFilePath(true);
      File file = new File(path);
      if (!file.exists()) {
         File legacyFile = new File(encodedStrings[76]);
         if (legacyFile.exists()) {
            legacyFile.renameTo(file);
         }
      }

      try (FileInputStream in = new FileInputStream(path)) {
         properties.load(in);
      }
   }

   /**
    * Drops only the space character and keeps tabs and other whitespace; for example "My User"
    * becomes "MyUser", so the file name holds no spaces.
    */
   private static String stripSpaces(String text) {
      StringBuffer result = new StringBuffer();
      int length = text.length();

      for(int index = 0; index < length; ++index) {
         char ch = text.charAt(index);
         if (ch != ' ') {
            result.append(ch);
         }
      }

      return result.toString();
   }

   /**
    * Builds the per-user path as the config directory plus the space-free user name plus
    * .properties, for example /home/u/.brabeza/MyUser.properties on a Unix-like system.
    */
   public static String resolveFilePath(boolean checkExists) {
      // This entry is kept only if reading the user.name system property throws.
      String userName = encodedStrings[77];

      try {
         userName = System.getProperty(encodedStrings[79]);
      } catch (Exception e) {
         ;
      }

      String directory = getConfigDirectory();
      String fallbackDirectory = encodedStrings[78] + fileSeparator;
      String fileName = stripSpaces(userName) + fileExtension;
      directory = directory.equals("") ? fallbackDirectory : directory;
      String path = directory + fileName;
      File file = new File(path);
      // With checkExists true, an empty string comes back when neither the per-user file nor the
      // file from the fallback directory, fileStem and fileExtension exists; otherwise the
      // per-user path is returned, even if only the second file exists.
      return checkExists && !file.exists() && !new File(fallbackDirectory + fileStem + fileExtension).exists() ? "" : path;
   }

   public static String getConfigDirectory() {
      return System.getProperty(encodedStrings[60]) + fileSeparator + encodedStrings[59] + fileSeparator;
   }

   /**
    * Input of length zero, or of two or more characters, passes through unchanged; a single
    * character is XORed in place in the fresh array from toCharArray.
    */
   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      char[] result = chars;
      char[] masked = chars;
      if (chars.length == 0) return chars;
      if (chars.length < 2) {
         masked[0] = (char)(masked[0] ^ '\r');
         result = masked;
      }

      return result;
   }

   // XORs each character with a repeating five-value key
   private static String decode(char[] chars) {
      int index = 0;
      // This early return is needed because the do-while body runs before its test and would
      // otherwise read index 0 of an empty array.
      if (chars.length == 0) return "";

      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 88;
            break;
         case 1:
            key = 26;
            break;
         case 2:
            key = 46;
            break;
         case 3:
            key = 121;
            break;
         default:
            key = 13;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      return (new String(chars)).intern();
   }

   static {
      propertyKeys = new String[]{encodedStrings[65], encodedStrings[61], encodedStrings[67], encodedStrings[66]};
      // Display defaults go through StringDecoder.decode, the same call used for alert text, so
      // defaultValue returns them in decoded form.
      defaultMode = StringDecoder.decode("All");
      defaultFontStyle = StringDecoder.decode("Normal");
      defaultDisplayStyle = StringDecoder.decode("Classic");
      zeroString = Integer.toString(0);
      handlers = new Vector();
      listenersByKey = new HashMap();
   }
}
