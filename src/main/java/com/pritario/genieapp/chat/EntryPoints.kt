package com.pritario.genieapp.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pritario.appsdk.EntryPoint

/** A feature's entry points, looked up by purpose and spec, lowest priority first. */
class EntryPoints(private val static: List<EntryPoint>) {
    fun find(purpose: String, specs: Set<String>): LiveData<List<EntryPoint>> =
        MutableLiveData(static.filter { it.purpose == purpose && it.spec in specs }.sorted())
}
