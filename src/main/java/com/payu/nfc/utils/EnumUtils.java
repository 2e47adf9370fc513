package com.payu.nfc.utils;

import com.payu.nfc.model.enums.CodedEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.NOPLogger;

public final class EnumUtils {
    /**
     * A no-op logger, so the warning in findByCode never reaches any output.
     */
    public static final Logger log;

    static {
        // Logging is disabled: the looked-up logger is replaced by a no-op logger
        LoggerFactory.getLogger(EnumUtils.class.getName());
        log = NOPLogger.NOP_LOGGER;
    }

    /**
     * Finds the enum constant of the given type that has the given code.
     *
     * @param <T>  the enum type
     * @param code the code to look for
     * @param type the enum class
     * @return the matching constant, or null if no constant has the code
     */
    public static <T extends CodedEnum> T findByCode(final int code, final Class<T> type) {
        // A non-enum class makes getEnumConstants return null and this loop throw. If two
        // constants share a code, the first declared wins.
        for (T constant : type.getEnumConstants()) {
            if (constant.getCode() == code) {
                return constant;
            }
        }
        log.warn("No enum of type {} with code {} found!", type.getSimpleName(), code);
        return null;
    }
}
