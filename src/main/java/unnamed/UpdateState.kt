package unnamed

/**
 * 更新状态密封类，表示应用更新的不同状态。
 * 使用密封类可以确保在 when 表达式中覆盖所有可能的状态。
 */
sealed class UpdateState {
    /** 空闲状态，表示没有正在进行的更新操作。 */
    object Idle : UpdateState()

    /** 成功状态，携带有效的更新信息。 */
    data class Success(val updateInfo: UpdateInfo) : UpdateState()

    /** 错误状态，携带错误信息。 */
    data class Error(val message: String) : UpdateState()
}
