/*
 * Turns a QuickPay saved card into the checkout SavedCardOption. Card details come from the option
 * itself, and charges come from the response cached in PayuResponseHolder. The option's category
 * picks between the credit and debit charge lists, while the bin info's card type comes from its
 * payment type. In the chosen list, entries whose bank code matches the card's code set the
 * additional charge and the tax percentage. The option is built either way but is returned only
 * for token transactions.
 */
package com.payu.checkoutpro.reConverter;

import com.payu.base.models.CardBinInfo;
import com.payu.base.models.CardType;
import com.payu.base.models.PaymentType;
import com.payu.base.models.SavedCardOption;
import com.payu.checkoutpro.utils.OtherParamsUtils;
import com.payu.checkoutpro.utils.PayuResponseHolder;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.QuickPay.QuickPaySavedOption;
import com.payu.india.Model.TaxSpecification;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

public abstract class SavedCardConverter {



/**
 * Converts a QuickPaySavedOption to a SavedCardOption. <br/>
 * Splits the pgTitle to extract bank name and card number <br/>
 * and sets the other details with the matching conversion. <br/>
 * The returned list holds the option only for token transactions.
 */
    public static ArrayList<SavedCardOption> convertSavedOptions(QuickPaySavedOption quickPaySavedOption) {
        SavedCardOption savedCardOptions = new SavedCardOption();
        ArrayList<SavedCardOption> cardOptionArrayList = new ArrayList<>();
        String pgTitle = null;

            // There is no null check, so a null quickPaySavedOption throws NullPointerException.
            pgTitle = quickPaySavedOption.getPgTitle();

        if (pgTitle != null) {
            // Splits on every hyphen. For example, "BANK-512345XXXXXX1234" gives bank "BANK" and
            // number "512345XXXXXX1234", while a title with no hyphen or with more than one leaves
            // both unset.
            List<String> split = StringsKt.split(pgTitle, new String[]{"-"}, false, 0);
            if (split != null && split.size() == 2) {
                savedCardOptions.setCardNumber(split.get(1));
                savedCardOptions.setBankName(split.get(0));
            }
        }

        // Bank-down is the inverse of the option's pgUP flag.
        savedCardOptions.setBankDown(!quickPaySavedOption.isPgUP());


        CardBinInfo cardBinInfo = new CardBinInfo();
        // The payment type is upper-cased with Locale.ROOT, so the result does not depend on the
        // device locale. It must then name a CardType constant exactly, for example "cc" becomes
        // CC; any other value throws IllegalArgumentException.
        cardBinInfo.setCardType(CardType.valueOf(quickPaySavedOption.getPaymentType().toUpperCase(Locale.ROOT)));
        cardBinInfo.setCardScheme(OtherParamsUtils.getCardScheme(quickPaySavedOption.getIbiboCode()));
        String cardNumber = savedCardOptions.getCardNumber();
        // The bin is the first six characters, for example "512345XXXXXX1234" gives "512345". This
        // needs the split above to have set a card number; a shorter one throws
        // StringIndexOutOfBoundsException.
        cardBinInfo.setBinNumber(cardNumber.substring(0, 6));

        savedCardOptions.setCardBinInfo(cardBinInfo);

        savedCardOptions.setCardToken(quickPaySavedOption.getPgDetails());
        savedCardOptions.setTokenTxn(quickPaySavedOption.isTokenTxn());
        savedCardOptions.setPaymentType(PaymentType.CARD);
        // Charges are matched on the card's code (its scheme), under which card charges are listed.
        savedCardOptions.setBankCode(quickPaySavedOption.getIbiboCode());
        savedCardOptions.setPhoneNumber(quickPaySavedOption.getPhoneNumber());
        savedCardOptions.setPaymentMode(quickPaySavedOption.getPaymentType());
        savedCardOptions.setOtherParams(OtherParamsUtils.buildOtherParams("cc", savedCardOptions.getBankName()));
        savedCardOptions.setUserCredential(quickPaySavedOption.getUserCredential());


        // A null category becomes empty, which selects DC below.
        String category = quickPaySavedOption.getCategory();
        if (category == null) {
            category = "";
        }

        // Only a category equal to "CC", ignoring case, is treated as credit. Every other value,
        // such as "DC", "NB" or empty, takes the debit branch.
        CardType cardType = category.equalsIgnoreCase("CC") ? CardType.CC : CardType.DC;
        switch (cardType){
            case CC:
                // A null cached response or credit list becomes an empty list, so the charge and
                // tax are left unset.
                PayuResponse payuResponse = PayuResponseHolder.payuResponse;
                ArrayList<PaymentDetails> paymentDetailsArrayList = null;
                if(payuResponse!=null){
                    paymentDetailsArrayList = payuResponse.getCreditCard();
                }
                if(paymentDetailsArrayList==null){
                    paymentDetailsArrayList = new ArrayList<>();
                }
                // Each matching entry is applied in turn, so with duplicates the last match wins;
                // no match leaves the charge and tax unset.
                for(PaymentDetails paymentDetails: paymentDetailsArrayList){
                    // The comparison ignores case, so "abc" matches "ABC".
                    if(StringsKt.equals(paymentDetails.getBankCode(),savedCardOptions.getBankCode(),true)){
                        String additionalCharge = paymentDetails.getAdditionalCharge();
                        Double additionalChargeAmt = null;
                        if(additionalCharge!=null){
                            additionalChargeAmt = StringsKt.toDoubleOrNull(additionalCharge);
                        }
                        // A missing charge string, or one that is not a number, gives 0.0.
                        if(additionalChargeAmt == null){
                            additionalChargeAmt = 0.0;
                        }
                        savedCardOptions.setAdditionalCharge(additionalChargeAmt);


                        double ccTax;
                        PayuResponse taxResponse = PayuResponseHolder.payuResponse;
                        TaxSpecification taxSpecification = null;
                        if(taxResponse!=null){
                            taxSpecification = taxResponse.getTaxSpecification();
                        }

                        String ccTaxValue = null;
                        if(taxSpecification!=null){
                            ccTaxValue = taxSpecification.getCcTaxValue();
                        }
                        Double ccTaxAmt = null;
                        if(ccTaxValue!=null){
                            // For example, a ccTaxValue of "18" gives 18.0, which is stored as the
                            // GST percentage.
                            ccTaxAmt = StringsKt.toDoubleOrNull(ccTaxValue);
                        }
                        // The tax is 0.0 when the response, specification or value is absent, or
                        // when the value is not a number.
                        if(ccTaxAmt == null){
                            ccTaxAmt = 0.0;
                        }
                        ccTax = ccTaxAmt.doubleValue();
                        savedCardOptions.setGstPercentageValue(ccTax);


                    }
                }
                break;
            case DC:
                // The debit branch mirrors the credit one, reading getDebitCard for charges and
                // dcTaxValue for the tax.
                PayuResponse dcResponse = PayuResponseHolder.payuResponse;
                ArrayList<PaymentDetails> debitCard = null;
                if(dcResponse!=null){
                    debitCard = dcResponse.getDebitCard();
                }
                if(debitCard == null){
                    debitCard = new ArrayList<>();
                }
               for(PaymentDetails paymentDetails: debitCard){
                        if(StringsKt.equals(paymentDetails.getBankCode(),savedCardOptions.getBankCode(),true)){
                     String additionalCharge = paymentDetails.getAdditionalCharge();
                        Double additionalChargeAmt = null;
                        if(additionalCharge!=null){
                         additionalChargeAmt = StringsKt.toDoubleOrNull(additionalCharge);
                            }
                        if(additionalChargeAmt == null){
                            additionalChargeAmt = 0.0;
                           }
                            savedCardOptions.setAdditionalCharge(additionalChargeAmt);

                          double dcTax;
                          PayuResponse taxResponse = PayuResponseHolder.payuResponse;
                          TaxSpecification taxSpecification = null;
                           if(taxResponse!=null){
                                taxSpecification = taxResponse.getTaxSpecification();
                           }
                        String dcTaxValue = null;
                        if(taxSpecification!=null){
                                dcTaxValue = taxSpecification.getDcTaxValue();
                        }
                        Double dcTaxAmt = null;
                        if(dcTaxValue!=null){
                                dcTaxAmt = StringsKt.toDoubleOrNull(dcTaxValue);
                        }
                        if(dcTaxAmt == null){
                                dcTaxAmt = 0.0;
                        }
                          dcTax = dcTaxAmt.doubleValue();
                          savedCardOptions.setGstPercentageValue(dcTax);
                     }

               }
                break;

        }




        // A non-token option is dropped after being fully built, so callers get an empty list,
        // never null.
        if(quickPaySavedOption.isTokenTxn()) {
            cardOptionArrayList.add(savedCardOptions);
        }
        return cardOptionArrayList;

    }

}
