/*
 * Pairs an activity result contract with the callback meant to receive its result.
 */
package contract

import androidx.activity.result.ActivityResultCallback as ResultCallback
import androidx.activity.result.contract.ActivityResultContract as ResultContract

class CallbackContract(val contract: ResultContract<*, *>, val callback: ResultCallback<*>)
