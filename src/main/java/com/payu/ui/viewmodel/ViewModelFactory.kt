package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the screens' view models from the application and the screen's parameter map: the model
 * class takes (Application, Map) or (Map).
 */
class ViewModelFactory(private val application: Application?, private val params: Map<String, Any?>) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        modelClass.constructors.forEach { ctor ->
            val types = ctor.parameterTypes
            if (types.size == 2 && types[0] == Application::class.java && Map::class.java.isAssignableFrom(types[1])) {
                return modelClass.cast(ctor.newInstance(application, params))!!
            }
            if (types.size == 1 && Map::class.java.isAssignableFrom(types[0])) {
                return modelClass.cast(ctor.newInstance(params))!!
            }
        }
        throw IllegalArgumentException("No (Application, Map) or (Map) constructor in ${modelClass.name}")
    }
}
