package com.pritario.genieapp.chat

import com.pritario.genieapp.R

/** Resources read through ResourcesProvider and Resources by their own names. */
object ResourceIds {
    /** One %s argument: the count, already formatted. */
    val number_of_scams = R.string.number_of_scams
    /** Styled text; its <annotation> spans carry the "tag" and "type" of each link. */
    val gen_ai_end_user_license_agreement = R.string.gen_ai_end_user_license_agreement
    /** The report-issue topics, in the order of UserFeedback.FeedbackIssue. */
    val issueTopics = R.array.issue_topics
}
