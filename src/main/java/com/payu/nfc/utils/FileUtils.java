package com.payu.nfc.utils;

import com.payu.nfc.tasks.NfcTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.NOPLogger;

import java.io.File;

/**
 * Singleton class responsible for handling all the actions related to file operations.
 */
public final class FileUtils {
    public static final Logger log;

    /**
     * The singleton instance of FileUtils.
     */
    public static final FileUtils instance = new FileUtils();

    static {
        // Logging is disabled: the looked-up logger is replaced by a no-op logger
        LoggerFactory.getLogger(NfcTask.class.getName());
        log = NOPLogger.NOP_LOGGER;
    }

    /**
     * Deletes a file given a {@link File} object.
     *
     * @param file the file to be deleted
     */
    public void deleteFile(final File file) {
        // Null or missing files are ignored. A failed delete is reported only to the no-op logger,
        // so callers cannot tell whether it worked.
        if (file != null && file.exists()) {
            boolean success = file.delete();
            log.debug(success ? "File deleted successfully!" : "Failed to delete the file");
        }
    }

}
