/*
 * Dumps the device log, keeps the lines that mention this process's id, and writes them to an
 * app-private file. Returns that File, or null on I/O failure.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogExporter {

    public static File extractLogToFile(Context context) {
        Date currentTime = new Date();
        // The name is the date as yyyy-MM-dd followed directly by appLog.log, so several exports
        // on the same day overwrite one file.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(currentTime) + "appLog.log";
        File path = new File(context.getFileStreamPath(timeStamp).getPath());
        int pid=android.os.Process.myPid();

        try {
            // The -d flag makes logcat print the current buffer and exit, so readLine reaches end
            // of stream instead of blocking.
            String command = String.format("logcat -d -v threadtime *:*");
            Process process = Runtime.getRuntime().exec(command);

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line;
            StringBuilder log = new StringBuilder();
            try {
                while ((line = reader.readLine()) != null) {
                    // keep only lines that mention the current process id
                    if (line.contains(String.valueOf(pid))) {
                        log.append(line);
                        log.append("\n");
                    }
                }
            } finally {
                // The reader is closed and the process destroyed in finally, even when reading
                // throws.
                reader.close();
                process.destroy();
            }

            FileWriter fw = new FileWriter(path);
            fw.write(log.toString());
            fw.close();
        }
        catch (IOException e) {
            String error = "extractLogToFile:" + e.getLocalizedMessage();
            Log.e("LogExporter", error, e);
            return null;
        }

        return path;
    }

}
