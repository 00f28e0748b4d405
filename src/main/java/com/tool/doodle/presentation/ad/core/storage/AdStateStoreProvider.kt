/*
 * Lazily builds one process-wide AdStateStore, backed by a DataStore file named ad_state.pb. Both
 * the store and the DataStore use double-checked locking on this object. Both are built from the
 * application context, so the context passed to get is not retained. clearForTesting cancels the
 * DataStore's scope and drops all three references, so the next get builds fresh ones.
 */
package com.tool.doodle.presentation.ad.core.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 默认 [AdStateStore] 入口，基于 [ProtoAdStateStore] 实现。
 */
object AdStateStoreProvider {

    private const val DATA_STORE_FILE_NAME = "ad_state.pb"

    @Volatile
    private var instance: AdStateStore? = null

    @Volatile
    private var dataStore: DataStore<AdStateProto>? = null

    /** The store's scope (DataStoreFactory's default one), kept so a test reset can close the store. */
    @Volatile
    private var scope: CoroutineScope? = null

    fun get(context: Context): AdStateStore {
        return instance ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a store.
            instance ?: createAdStateStore(context.applicationContext).also { instance = it }
        }
    }

    /**
     * 仅供测试使用：重置单例实例和内部 dataStore。
     */
    @Synchronized
    fun clearForTesting() {
        scope?.cancel()
        scope = null
        instance = null
        dataStore = null
    }

    private fun createAdStateStore(context: Context): AdStateStore {
        return ProtoAdStateStore(getDataStore(context))
    }

    private fun getDataStore(context: Context): DataStore<AdStateProto> {
        return dataStore ?: synchronized(this) {
            dataStore ?: DataStoreFactory.create(
                serializer = AdStateSerializer,
                scope = CoroutineScope(Dispatchers.IO + SupervisorJob()).also { scope = it },
                produceFile = {
                    context.dataStoreFile(DATA_STORE_FILE_NAME)
                },
            ).also { dataStore = it }
        }
    }
}
