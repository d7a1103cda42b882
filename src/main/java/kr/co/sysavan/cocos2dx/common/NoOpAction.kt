/*
 * A () -> Unit object whose invocation does nothing.
 */
package kr.co.sysavan.cocos2dx.common

object NoOpAction : () -> Unit
{
    override operator fun invoke() {
    }
}
