/*
 * Carries a future's completer so the flash step can finish it.
 */
package flash

import androidx.concurrent.futures.CallbackToFutureAdapter

class FlashCompletion(val completer: CallbackToFutureAdapter.Completer<Any?>)
