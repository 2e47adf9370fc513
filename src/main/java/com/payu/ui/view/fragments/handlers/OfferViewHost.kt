package com.payu.ui.view.fragments.handlers

/** A screen that shows the applied-offer bar through [OfferViewHandler]. */
interface OfferViewHost
