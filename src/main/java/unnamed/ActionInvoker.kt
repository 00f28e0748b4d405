package unnamed

/** 调用 SettingMenuItem 的 onClick 的 lambda */
class ActionInvoker(private val owner: SettingMenuItem) : Function0<Unit> {
    /**
     * The owner is held, not its handler, so onClick is reached on every call.
     */
    override fun invoke() {
        owner.onClick()
    }
}
