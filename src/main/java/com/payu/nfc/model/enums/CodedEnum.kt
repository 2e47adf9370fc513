package com.payu.nfc.model.enums

/**
 * An enum whose constants carry a numeric code (see EnumUtils.findByCode).
 */
interface CodedEnum {
    fun getCode(): Int
}
