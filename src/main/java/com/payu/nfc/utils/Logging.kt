package com.payu.nfc.utils

/**
 * Names the logger of the NFC background tasks.
 */
class Logging
