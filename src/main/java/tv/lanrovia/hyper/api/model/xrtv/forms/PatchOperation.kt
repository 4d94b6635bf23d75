package tv.lanrovia.hyper.api.model.xrtv.forms

/**
 * JSON Patch operations an edit form posts; [op] is the "op" value of an operation.
 */
enum class PatchOperation(val op: String) {
    ADD("add"),
    REMOVE("remove"),
    REPLACE("replace")
}
