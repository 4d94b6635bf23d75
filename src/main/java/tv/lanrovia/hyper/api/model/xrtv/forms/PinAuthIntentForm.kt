/*
 * Specializes AuthIntentForm solely by overriding assertionKey to return the fixed string
 * assertion.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

public open class PinAuthIntentForm(formRR: ReadableRepresentation) : AuthIntentForm(formRR) {

    override val assertionKey: String
        get() = "assertion"

    public companion object
}
