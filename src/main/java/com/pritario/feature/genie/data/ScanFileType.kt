/*
 * Classifies a scanned file's content as either an image or text.
 */
package com.pritario.feature.genie.data

enum class ScanFileType {
    Image,

    Text,
}
