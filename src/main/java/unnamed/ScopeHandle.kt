/*
 * The receiver a coroutine body is invoked with: the scope of the coroutine that runs it.
 */
package unnamed

typealias ScopeHandle = kotlinx.coroutines.CoroutineScope
