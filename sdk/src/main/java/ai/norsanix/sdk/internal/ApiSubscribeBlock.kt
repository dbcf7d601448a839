package ai.norsanix.sdk.internal

import ai.norsanix.sdk.NorsaNixChat
import ai.norsanix.sdk.CoreSubscription
import ai.norsanix.sdk.MeSubscription
import ai.norsanix.sdk.internal.state.NorsaNixChatStore
import ai.norsanix.sdk.internal.state.onCoreEvent
import ai.norsanix.sdk.internal.state.onMeEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Collects the core subscription in a child of the block's scope, and the me subscription meanwhile.
internal class ApiSubscribeBlock : suspend (CoroutineScope) -> Unit by { scope ->
    scope.launch { API.client.subscription(CoreSubscription()).toFlow().collectLatest {
        it.data?.let {
            Monitoring.log("Got subscription event $it")
            // Handling runs in the shared scope rather than inside collectLatest, so a newer event
            // cannot cancel it.
            NorsaNixChat.shared.scope.launch {
                // Events can be handled concurrently, so their order is not guaranteed.
                NorsaNixChatStore.current.onCoreEvent(it.core)
            }
        }
        // Errors are still logged when data is null, because the null case skips the let block but
        // not this line.
        it.errors?.forEach { error -> Monitoring.error(error.message) }
    } }
    /**
     * This subscription runs while the core one is active; the block's scope ends once both flows
     * end.
     */
    API.client.subscription(MeSubscription()).toFlow().collectLatest {
        it.data?.let {
            NorsaNixChat.shared.scope.launch {
                NorsaNixChatStore.current.onMeEvent(it.me)
            }
        }
        it.errors?.forEach { error -> Monitoring.error(error.message) }
    }
}
