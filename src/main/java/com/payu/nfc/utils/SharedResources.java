package com.payu.nfc.utils;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.NOPLogger;

/**
 * Holds static instances shared process-wide. Both fields are set once when the class loads and
 * never reassigned.
 */
public final class SharedResources {
    public static final Logger log;
    public static final MultiValuedMap cache;

    static {
        // Logging is disabled: the looked-up logger is replaced by a no-op logger
        LoggerFactory.getLogger(SharedResources.class.getName());
        // Every log call in this class is a no-op.
        log = NOPLogger.NOP_LOGGER;
        cache = new ArrayListValuedHashMap();
    }
}
