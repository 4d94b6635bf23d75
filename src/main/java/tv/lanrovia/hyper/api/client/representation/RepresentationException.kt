/*
 * Unchecked exception built from either a message or a cause.
 */
package tv.lanrovia.hyper.api.client.representation

class RepresentationException : RuntimeException {
    constructor(message: String?) : super(message)
    constructor(throwable: Throwable?) : super(throwable)
}
