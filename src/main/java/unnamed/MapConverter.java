/*
 * Turns a holder's named list into a two-key HashMap holding its name and its items. Returns null
 * when the holder has no entry.
 */
package unnamed;

import apkmanager.stringen.v1.He72594ad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapConverter {
    public static Map<String, Object> toMap(EntryHolder test) {
      NamedList data = test.getEntry();
      // A missing entry gives null rather than an empty map, so callers must check the result.
      if (data != null) {
        Map<String, Object> builder = new HashMap();
        String key = data.getName();
        builder.put(He72594ad._se_v1("").intern(), key);
        List<Object> testcase = data.getItems();
        builder.put(He72594ad._se_v1("").intern(), testcase);
        return builder;
      }
      return null;
    }
}
