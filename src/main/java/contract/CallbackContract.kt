package contract

import contracts.ResultContract

/**
 * Pairs a result contract with the callback that receives its result.
 */
class CallbackContract(val contract: ResultContract, val callback: ResultCallback)
