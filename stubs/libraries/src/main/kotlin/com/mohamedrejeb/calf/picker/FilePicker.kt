// Stand-in for Calf's file picker (com.mohamedrejeb.calf.picker; its builds don't run on this Compose): launch()
// shows AWT's FileDialog, or asks FilePickerLauncher.chooser when the host (a headless test) sets it.
package com.mohamedrejeb.calf.picker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.FileDialog
import java.awt.Frame
import java.io.File

/**
 * Only Image and Single exist here, while Calf also has other file types and a Multiple selection
 * mode.
 */
enum class FilePickerFileType { Image }

enum class FilePickerSelectionMode { Single }

class FilePickerLauncher(
    private val type: FilePickerFileType,
    private val selectionMode: FilePickerSelectionMode,
    private val onResult: (List<File>) -> Unit,
) {
    fun launch() {
        onResult(chooser?.invoke(type, selectionMode) ?: showDialog())
    }

    private fun showDialog(): List<File> {
        val dialog = FileDialog(null as Frame?, "Choose an image", FileDialog.LOAD)
        dialog.setFilenameFilter { _, name -> name.substringAfterLast('.').lowercase() in imageExtensions }
        dialog.isVisible = true // modal: returns once the user has chosen or cancelled
        return dialog.files.toList()
    }

    companion object {
        private val imageExtensions = setOf("png", "jpg", "jpeg", "gif", "bmp", "webp")

        /** The host's hook: when set, launch() takes its answer instead of showing the dialog. */
        var chooser: ((FilePickerFileType, FilePickerSelectionMode) -> List<File>)? = null
    }
}

/** Like Calf's, the launcher and its onResult are kept from the first composition. */
@Composable
fun rememberFilePickerLauncher(
    type: FilePickerFileType,
    selectionMode: FilePickerSelectionMode,
    onResult: (List<File>) -> Unit,
): FilePickerLauncher = remember { FilePickerLauncher(type, selectionMode, onResult) }
