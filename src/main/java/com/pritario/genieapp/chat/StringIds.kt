/*
 * Collects R.string ids under role names, grouped by screen, so UI code can refer to them in one
 * place. Each member holds a resource id, an Int, and not the text, so callers resolve it through
 * a Context. A resource renamed or removed in the resources breaks the build here rather than at
 * runtime.
 */
package com.pritario.genieapp.chat

import com.pritario.genieapp.R

/** The string resources the screens name by role. */
object StringIds {
    // Settings
    val settingsEditName = R.string.settings_edit_name
    val settingsEnterNewName = R.string.settings_enter_new_name
    val saveChange = R.string.save_change
    val cancel = R.string.cancel
    val privacyNotice = R.string.privacy_notice
    val termsOfService = R.string.terms_of_service
    val openSourceLicenses = R.string.open_source_licenses
    val openSourceLicensesTitle = R.string.open_source_licenses_title
    val openLinkLabel = R.string.open_link_label
    val viewLabel = R.string.view_label
    /** One %s argument: the version name. */
    val versionFormat = R.string.version_format

    // New scan
    val addScreenTitle = R.string.add_screen_title
    val addScreenSubtitle = R.string.add_screen_subtitle
    val scanImageTitle = R.string.scan_image_title
    val scanImageSubtitle = R.string.scan_image_subtitle
    val scanTextTitle = R.string.scan_text_title
    val scanTextSubtitle = R.string.scan_text_subtitle
    val scanImageOption = R.string.scan_image_option
    val scanTextOption = R.string.scan_text_option
    val seeExample = R.string.see_example
    val seeExamples = R.string.see_examples
    /**
     * The two example labels are separate resources from the title and text pair below them, so
     * editing one leaves the others as they are.
     */
    val imageScanExample = R.string.image_scan_example
    val textScanExample = R.string.text_scan_example
    val imageScanExampleTitle = R.string.image_scan_example_title
    val imageScanExampleText = R.string.image_scan_example_text

    // Scanning
    val scanErrorTitle = R.string.scan_error_title
    val scanErrorMessage = R.string.scan_error_message
    val scanErrorCta = R.string.scan_error_cta

    // Link details
    val scamSummaryTitle = R.string.scam_summary_title
    val linkAssessmentTitle = R.string.link_assessment_title
    val diagnosisTitle = R.string.diagnosis_title
    val indicatorsTitle = R.string.indicators_title

    // Report issue
    val reportIssueTitle = R.string.report_issue_title
    val reportIssueTopicLabel = R.string.report_issue_topic_label
    val reportIssueTopicDescription = R.string.report_issue_topic_description
    val reportIssueUserInputLabel = R.string.report_issue_user_input_label
    val reportIssueSubmit = R.string.report_issue_submit
}
