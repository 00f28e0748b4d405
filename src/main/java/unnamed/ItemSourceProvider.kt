/*
 * Interface for sources that build a SourceItemData flow driven by an observed active index, plus
 * two shared preset instances.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

internal interface ItemSourceProvider {
    fun createFlow(activeIndex: ValueState<Int>): Flow<SourceItemData>

    // 预置的两个数据源实例
    object ItemSourceProviders {
        @JvmField
        val firstProvider = FirstItemSourceProvider()

        @JvmField
        val secondProvider = SecondItemSourceProvider()
    }
}
