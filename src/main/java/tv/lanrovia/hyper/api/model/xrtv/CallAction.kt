package tv.lanrovia.hyper.api.model.xrtv

/**
 * Actions of the update-call-state form; [action] is the value of the form option.
 */
enum class CallAction(val action: String) {
    ANSWER("answer"),
    REJECT("reject"),
    TERMINATE("terminate")
}
