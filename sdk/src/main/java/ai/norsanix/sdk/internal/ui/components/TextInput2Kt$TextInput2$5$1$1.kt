package ai.norsanix.sdk.internal.ui.components
