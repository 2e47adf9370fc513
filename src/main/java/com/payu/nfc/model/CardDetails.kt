package com.payu.nfc.model

/** What a contactless read gives of a card: its number and expiry (month "MM", year "YYYY"). */
class CardDetails(val cardNumber: String, val expiryMonth: String, val expiryYear: String?)
