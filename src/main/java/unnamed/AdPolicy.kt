package unnamed

/**
 * 广告策略
 */
abstract class AdPolicy<F> {
    /**
     * 判断是否允许展示广告
     * @param request 广告请求
     * @return Boolean 是否允许展示
     */
    abstract fun isAllowed(request: AdRequest2): Boolean

    /**
     * 解析广告单元
     *
     * @param request 广告请求
     * @return 解析后的广告单元
     */
    abstract fun resolveUnits(request: AdRequest2): Array<AdUnit>
}
