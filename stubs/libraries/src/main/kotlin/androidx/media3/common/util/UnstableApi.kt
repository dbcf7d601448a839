// Stand-in for androidx.media3.common.util.UnstableApi: media3's marker for APIs that may change.
package androidx.media3.common.util

annotation class UnstableApi
