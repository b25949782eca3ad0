/*
 * The same two scanned-file kinds, image or text, in the chat package.
 */
package com.pritario.feature.genie.data.chat

enum class ScanFileType {
    Image,

    Text,
}
