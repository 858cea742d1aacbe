/*
 * Records SDK function names, one per line, in a text file in the app's private data directory,
 * with every method gated by the static disabled flag. initRecordFile must run first to set
 * dirPath and create the file. loadRecordedFunctions reads the lines back into a set, and
 * recordFunction appends a name only when that set lacks it. submitGameInfo calls are turned into
 * per-dataType names and written together with their data payload.
 */
package com.tordetix.nsdk.tool;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Set;

public class FunctionRecorder {

    /**
     * While true, loadRecordedFunctions returns an empty set and the other two methods do nothing.
     */
    private static Boolean disabled = true;

    private static String logTag = "NSDKFUNTION";

    private static String fileName = "nsdkmethods.txt";

    /**
     * Null until initRecordFile sets it; it ends with a slash so fileName is appended directly.
     */
    private static String dirPath = null;

    public static Set<String> loadRecordedFunctions() {
        Set<String> funNames = null;
        if (disabled) {
            return new HashSet<>();
        } else {
            try {
                if (dirPath != null) {
                    File record = new File(dirPath + fileName);
                    if (record.exists()) {
                        funNames = new HashSet<>();
                        InputStreamReader reader = new InputStreamReader(
                                new FileInputStream(record));
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        String line = null;
                        while ((line = bufferedReader.readLine()) != null) {
                            // Lines containing dataType are the payload lines written after a
                            // composite name, so skipping them leaves only function names in the
                            // set.
                            if (!line.contains("dataType")) {
                                funNames.add(line);
                            }
                        }
                        Log.i(logTag, "funs size[" + funNames.size() + "] ");
                        for (String name : funNames) {
                            Log.i(logTag, "record funNames[" + name + "] ");
                        }
                        return funNames;
                    } else {
                        // A missing file returns null, unlike the empty set returned while
                        // disabled.
                        Log.e(logTag, "please create[" + fileName + "] file first");
                        return null;
                    }
                } else {
                    Log.e(logTag, "please create[" + fileName + "] file first");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void initRecordFile(Context activity) {
        if (!disabled) {
            if (null == dirPath) {
                // Built from the package name, e.g. com.example.game gives
                // /data/data/com.example.game/; it is set only once, so later calls with another
                // context keep the first path.
                dirPath = "/data/data/" + activity.getPackageName() + "/";
            }
            try {
                File record = new File(dirPath + fileName);
                if (!record.exists()) {
                    // The parent directory is created first because createNewFile throws
                    // IOException when it is missing.
                    record.getParentFile().mkdirs();
                    record.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void recordFunction(String data, String funName) {
        if (disabled) {
            return;
        } else {
            try {
                // Null when dirPath is unset or the file is missing.
                Set<String> hasFuns = loadRecordedFunctions();
                if (funName.contains("submitGameInfo")) {
                    // The type is the first character after "dataType":", e.g. {"dataType":"2"}
                    // splits into two parts and yields 2; with no such key the type stays empty
                    // and the name is unchanged.
                    String[] datastrs = data.split("\"dataType\":\"");
                    String datatype = "";
                    if (datastrs.length > 1) {
                        datatype = datastrs[1].substring(0, 1);
                    }
                    // Types 1, 2 and 3 map to the stage suffixes below; the composite name is then
                    // deduplicated by the set check that follows.
                    if ("1".equals(datatype) && !hasFuns.contains("entergame")) {
                        funName = "submitGameInfo|entergame";
                    }
                    if ("2".equals(datatype) && !hasFuns.contains("createrole")) {
                        funName = "submitGameInfo|createrole";
                    }
                    if ("3".equals(datatype) && !hasFuns.contains("revleup")) {
                        funName = "submitGameInfo|revleup";
                    }
                }
                Log.i(logTag, "" + funName + "] ");
                // A name already in the file stops here and is not appended again.
                if (null != hasFuns && hasFuns.contains(funName)) {
                    Log.i(logTag, "has record funName[" + funName + "] already");
                    return;
                } else if (dirPath != null) {
                    File record = new File(dirPath + fileName);
                    if (!record.exists()) {
                        Log.e(logTag, "please create[" + fileName + "] file first");
                        return;
                    } else {
                        // Names containing | also get their data line, which loadRecordedFunctions
                        // skips on reading through the dataType filter.
                        String writeStr = funName + "\n\r";
                        if (funName.contains("|")) {
                            writeStr = funName + "\n\r" + data + "\n\r";
                        }
                        Log.i(logTag, "writeStr[" + writeStr + "] ");
                        RandomAccessFile randomFile = new RandomAccessFile(record, "");
                        // Seeking to the current length makes the write an append.
                        randomFile.seek(record.length());
                        randomFile.write(writeStr.getBytes());
                        randomFile.close();
                    }
                } else {
                    Log.e(logTag, "please create[" + fileName + "] file first");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
