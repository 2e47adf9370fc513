package com.payu.nfc.utils;

import com.payu.nfc.enums.StatusWord;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.NOPLogger;

/**
 * Utility class to check the status word received in an APDU response.
 */
public final class ApduStatusChecker {
    public static final Logger log;

    static {
        // Logging is disabled: the looked-up logger is replaced by a no-op logger
        LoggerFactory.getLogger(ApduStatusChecker.class.getName());
        log = NOPLogger.NOP_LOGGER;
    }

    /**
     * Compares a status word against a list of status words.
     *
     * @param apduResponse The APDU response received.
     * @param expectedSw   The list of expected status words.
     */
    public static boolean matchesStatusWord(final byte[] apduResponse, final StatusWord... expectedSw) {
        StatusWord sw = null;
        // The status word is the last two bytes of the response. A null or one-byte response
        // leaves sw null, so the method returns false.
        if (apduResponse != null && apduResponse.length >= 2) {
            loop:
            for (StatusWord value : StatusWord.values()) {
                byte[] swValue = value.value;
                if ((swValue.length == 1
                        && apduResponse[apduResponse.length - 2] == swValue[0])
                        || (apduResponse[apduResponse.length - 2] == swValue[0]
                        && apduResponse[apduResponse.length - 1] == swValue[1])) {
                    sw = value;
                    break loop;
                }
            }
        }
        log.debug("Detected SW : {}", sw);

        // With no expected status words this is always false.
        return sw != null && ArrayUtils.contains(expectedSw, sw);
    }

    /**
     * Checks if the received status word represents a positive response.
     *
     * @param response The APDU Response received.
     * @return True if the status word is 9000
     */
    public static boolean isSuccess(final byte[] response) {
        return matchesStatusWord(response, StatusWord.SW_9000);
    }
}
