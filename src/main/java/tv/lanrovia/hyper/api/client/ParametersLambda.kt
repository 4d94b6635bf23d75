package tv.lanrovia.hyper.api.client

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Supplies the Koin injection parameters taken from the given [HalReader].
 */
internal class ParametersLambda(private val reader: HalReader) : () -> ParametersHolder {

  /**
   * Reads the reader's injection parameter again on every call rather than once at construction.
   */
  override fun invoke(): ParametersHolder = parametersOf(reader.injectionParameter)
}
