/*
 * Lists payment currencies with their ISO 4217 codes and a private tapSupported flag, which
 * callers can see only through tapSupportedValues.
 */
package com.galtedor.data.rest.galtedor.model.cart.preparecart

enum class PaymentSupportedCurrencies(val code:String,private val tapSupported:Boolean) {
    UAE_DIRHAM("AED",true),
    BAHRAINI_DINAR("BHD",true),
    EGYPTIAN_POUND("EGP",true),
    EURO("EUR",true),
    UK_POUND_STERLING("GBP",true),
    KUWAITI_DINAR("KWD",true),
    OMANI_RIYAL("OMR",true),
    QATARI_RIYAL("QAR",true),
    SAUDI_RIYAL("SAR",true),
    US_DOLLAR("USD",true)
    ;
    companion object{
        /**
         * Keeps declaration order; since every entry is flagged true, all ten are returned.
         */
        fun tapSupportedValues() : List<PaymentSupportedCurrencies>{
            return values().filter {
                it.tapSupported
            }.toList()
        }
    }
}
