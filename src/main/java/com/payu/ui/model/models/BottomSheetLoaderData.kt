package com.payu.ui.model.models

/** The text a loader sheet shows while it waits. */
class BottomSheetLoaderData(val loaderText: String)
