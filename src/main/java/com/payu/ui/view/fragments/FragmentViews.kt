package com.payu.ui.view.fragments

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Shows the view when [visible] is true, else hides it. */
internal fun View?.showIf(visible: Boolean?) {
    this?.visibility = if (visible == true) View.VISIBLE else View.GONE
}

/** Puts the text in the view and shows it only when the text is not empty. */
internal fun TextView?.showText(text: CharSequence?) {
    this?.text = text
    showIf(!text.isNullOrEmpty())
}

/** Binds one of the code-dispatching observers (raw Observer) to a LiveData of the type its code expects. */
@Suppress("UNCHECKED_CAST")
internal fun observe(owner: LifecycleOwner, data: LiveData<*>, observer: Observer<*>) =
    (data as LiveData<Any?>).observe(owner, observer as Observer<Any?>)

/** The typed input of a text field reporting where it changed. */
interface TextInputListener {
    fun onInputChanged(id: Int?, text: String)
}
