package com.pritario.genieapp.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pritario.appsdk.FeatureStatus.Entitlement
import com.pritario.genieapp.chat.ServiceLocator
import java.net.URL

/** Opens the page outside the app. */
fun Context.openUrl(url: URL) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Hands the text to the system's share sheet. */
fun Context.shareText(text: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** The text of the raw resource with this name. */
fun Context.readRawResource(name: String): String =
    resources.openRawResource(resources.getIdentifier(name, "raw", packageName)).bufferedReader().use { it.readText() }

/** True while the scan feature is enabled. */
fun Context.isProtectionEnabled(): Boolean = ServiceLocator.getFeature(this).entitlement.value == Entitlement.ENABLED
