package com.welsavex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Single shared instance; entries are appended to error-log.txt in a Tagg folder under the user's
 * documents directory.
 */
public class Logger {
    private static Logger instance = null;

    public static int LOG_ERROR = 1;
    public static int LOG_WARNING = 2;
    public static int LOG_DEBUG = 3;

    // level at and below which we add the message
    private int loggingLevel = LOG_ERROR;

    // Error log
    String logFile = "";

    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    private Logger() {
        String userHome = TaggConfig.getInstance().getUserHomeDocsDirectory();
        if (userHome == null) {
            userHome = "";
        }

        // With no documents directory the path starts with the separator, e.g.
        // "/Tagg/error-log.txt" on a "/" system.
        logFile = userHome + File.separator + "Tagg" + File.separator + "error-log.txt";
    }


    /**
     * Logs message with the specfied level
     *
     * @param message
     */
    public void log(int level, String message) {
        // Lower numbers are more severe. At the default LOG_ERROR (1), LOG_WARNING (2) and
        // LOG_DEBUG (3) messages are dropped.
        if (level <= loggingLevel) {
            writeLog(message);
        }
    }

    /**
     * Logs message with the specfied level
     *
     * @param message
     */
    public void log(int level, String className, String methodName, String message) {
        if (level <= loggingLevel) {
            writeLog(className + " : " + methodName + " : " + message);
            System.out.println(className + " : " + methodName + " : " + message);
        }
    }

    public void setLoggingLevel(int level) {
        this.loggingLevel = level;
    }


    /**
     * Logs message with the encapsulated exception info where calling
     * method is responsible for the exception
     *
     * @param e
     */
    public void log(Exception e) {
        // Element 0 of the trace is this method, so element 1 is the method that called log(e).
        String caller = new Throwable().fillInStackTrace().getStackTrace()[1].getMethodName();

        writeLog(caller + " : " + e.toString());
    }

    /**
     * Synchronized so concurrent entries don't interleave. The file is opened in append mode and
     * closed on every call, and any IOException is swallowed.
     */
    private synchronized void writeLog(String message) {

        try {
            Date today = new Date(System.currentTimeMillis());

            try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write("\r\n");
            writer.write("------------------------------------ " + today.toString() + " ------------------------------------");
            writer.write("\r\n");
            writer.write(message);
            writer.flush();
            writer.close();
            }
        } catch (IOException e) {
            // ignore ...
            // we are trying to log an exception so if we get another one nothing really to do
        }
    }

}
