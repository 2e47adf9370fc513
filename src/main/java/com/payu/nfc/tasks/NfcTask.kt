package com.payu.nfc.tasks

/**
 * Names the NFC logger (FileUtils logs under this class name).
 */
class NfcTask
