package com.payu.ui.model.models

/** The help text a field shows as its tooltip. */
class ToolTipModel(val text: String?)
